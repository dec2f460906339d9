/*
 * Loads every category from the database into a single-column list. A tap on a row hands that row
 * to the editor through the static DataManager.categoryData, then finishes. The shared field is
 * the only channel for the choice; the result intent carries no extras. The back button and the
 * back key both cancel without touching it.
 */
package com.pelrivik.memo.view.popup;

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
import com.pelrivik.memo.container.list.CategorySelectListAdapter;
import com.pelrivik.memo.container.listener.MainListClickListener;
import com.pelrivik.memo.manager.DataManager;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.model.Common.CategoryData;
import com.pelrivik.memo.view.activity.BaseActivity;

/**
 * Category picker of the memo editor. A picked category goes to DataManager.categoryData and the
 * popup returns RESULT_OK; back returns RESULT_CANCELED.
 */
public class PopupCategorySelect extends BaseActivity {

    TextView textTitle;
    Button btnBack;

    RecyclerView listEdit;
    CategorySelectListAdapter categoryListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_category_select);

        initView();
        setBtnClickListener();
        loadCategoryListData();
    }

    private void initView() {
        textTitle = findViewById(R.id.textTitle);
        btnBack = findViewById(R.id.btnBack);

        MApp.getMAppContext().setBoldFontToView(textTitle);

        listEdit = findViewById(R.id.listEdit);
        listEdit.setLayoutManager(new LinearLayoutManager(this));
        categoryListAdapter = new CategorySelectListAdapter(this, new MainListClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The holder reports -1 while a reload is pending.
                if (position < 0) return;
                // Written before setResult so the editor finds the choice as soon as it sees
                // RESULT_OK.
                DataManager.categoryData = categoryListAdapter.getItem(position);
                setResult(RESULT_OK);
                finish();
            }
        });
        listEdit.setAdapter(categoryListAdapter);
    }

    private void setBtnClickListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    public void loadCategoryListData() {
        Cursor cursor = MApp.getMAppContext().getDatabase().fetchAllCategory();
        // Emptied before filling so a second call does not duplicate rows.
        categoryListAdapter.clear();
        while (cursor.moveToNext()) {
            CategoryData data = new CategoryData();
            // Same column positions as in PopupCategoryManage: id, name, colour, order.
            data.category_id = cursor.getInt(0);
            data.category_name = cursor.getString(1);
            data.category_color = cursor.getInt(2);
            data.category_order = cursor.getInt(3);
            categoryListAdapter.addData(data);
        }
        // Closed once all rows are read.
        cursor.close();
        categoryListAdapter.notifyDataSetChanged();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Same as the back button: no choice is made and DataManager.categoryData keeps its
            // old value.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
