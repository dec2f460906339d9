/*
 * Lists all categories and routes each row's buttons. The edit button opens PopupCategoryAdd
 * prefilled with the row's name and colour; any other view opens a delete confirmation. The row is
 * kept in selectedCategoryData before the popup opens, and onActivityResult applies the rename or
 * deletion to that row in the database, then reloads the list. is_refresh records that something
 * changed, and exitManage turns it into the result code for both the back button and the back key.
 */
package com.pelrivik.memo.view.popup;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.container.list.CategoryEditListAdapter;
import com.pelrivik.memo.container.listener.MainListClickListener;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.model.Common.CategoryData;
import com.pelrivik.memo.view.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Renames categories (through PopupCategoryAdd) and deletes them after a PopupSelection
 * confirmation: the category and its memos go to the trash. RESULT_OK tells the caller to reload.
 */
public class PopupCategoryManage extends BaseActivity {

    TextView textTitle;
    Button btnBack;
    RecyclerView listEdit;
    CategoryEditListAdapter categoryEditListAdapter;

    // The category the rename or delete popup was opened for.
    CategoryData selectedCategoryData;
    /**
     * Stays true once any rename or delete has gone through, even if later popups are cancelled.
     */
    boolean is_refresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_category_manage);

        initView();
        setBtnClickListener();

        loadCategoryListData();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
    }

    private void initView() {
        textTitle = findViewById(R.id.textTitle);
        btnBack = findViewById(R.id.btnBack);
        MApp.getMAppContext().setNormalFontToView(textTitle, btnBack);

        listEdit = findViewById(R.id.listEdit);
        listEdit.setLayoutManager(new LinearLayoutManager(this));
        categoryEditListAdapter = new CategoryEditListAdapter(this, new MainListClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Set on every click so that onActivityResult acts on the row whose popup just
                // closed.
                selectedCategoryData = categoryEditListAdapter.getItem(position);

                // Any clicked view other than the edit button is treated as delete.
                if (view.getId() == R.id.btnEdit) {
                    Intent intent = new Intent(PopupCategoryManage.this, PopupCategoryAdd.class);
                    intent.putExtra("CategoryName", selectedCategoryData.category_name);
                    intent.putExtra("CategoryColor", selectedCategoryData.category_color);
                    // The prefilled name switches PopupCategoryAdd to its rename title.
                    moveToActivityForResult(intent, Definition.REQ_POPUP_CATEGORY_NAME_MODIFY);
                } else {
                    Intent intent = new Intent(PopupCategoryManage.this, PopupSelection.class);
                    intent.putExtra("PopupTitle", getString(R.string.category_manage_delete));
                    intent.putExtra("PopupMessage", getString(R.string.category_manage_delete_guide));
                    intent.putExtra("PopupFirstButton", getString(R.string.ok));
                    intent.putExtra("PopupSecondButton", getString(R.string.close));
                    // OK is the first button; the answer comes back as PopupSelectResult.
                    moveToActivityForResult(intent, Definition.REQ_POPUP_DELETE);
                }
            }
        });
        listEdit.setAdapter(categoryEditListAdapter);
    }

    private void setBtnClickListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitManage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled popup changes nothing and leaves is_refresh as it was.
        if (resultCode != RESULT_OK) return;

        if (requestCode == Definition.REQ_POPUP_CATEGORY_NAME_MODIFY) {
            // The new name and colour from PopupCategoryAdd replace the stored ones; the two
            // trailing -1 arguments are passed unchanged on every rename.
            MApp.getMAppContext().getDatabase().updateCategory(selectedCategoryData.category_id, data.getStringExtra("CategoryName"), data.getIntExtra("CategoryColor", 0), -1, -1);
        } else if (requestCode == Definition.REQ_POPUP_DELETE && data.getBooleanExtra("PopupSelectResult", false)) {
            // The deletion time is written in the device locale as year-month-day
            // hours:minutes:seconds on a 24-hour clock.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            MApp.getMAppContext().getDatabase().deleteCategory(selectedCategoryData.category_id, date);
        } else {
            // A delete answered with anything but OK, or an unknown request, gives no reload and
            // no refresh flag.
            return;
        }

        is_refresh = true;
        loadCategoryListData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routed through exitManage so that the back key also reports changes.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            exitManage();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void exitManage() {
        // RESULT_OK only when a change was made, which tells the caller to reload its own list.
        setResult(is_refresh ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    public void loadCategoryListData() {
        // Cleared first so each reload replaces the rows instead of adding to them.
        categoryEditListAdapter.clear();
        Cursor cursor = MApp.getMAppContext().getDatabase().fetchAllCategory();
        while (cursor.moveToNext()) {
            CategoryData data = new CategoryData();
            // Columns are read by position (id, name, colour, order), so they depend on the column
            // order of fetchAllCategory.
            data.category_id = cursor.getInt(0);
            data.category_name = cursor.getString(1);
            data.category_color = cursor.getInt(2);
            data.category_order = cursor.getInt(3);
            categoryEditListAdapter.addData(data);
        }
        // Closed after the loop so the database cursor is not left open.
        cursor.close();
        categoryEditListAdapter.notifyDataSetChanged();
    }
}
