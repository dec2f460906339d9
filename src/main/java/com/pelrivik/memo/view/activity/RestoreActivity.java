/*
 * Lists memos returned by fetchDeletedMemo and lets the user bring them back one at a time or
 * erase all of them. Tapping an item sets its category and the memo to state 1 in the database and
 * removes it from the adapter. Delete asks for confirmation through PopupSelection, then calls
 * deleteMemoCompletely for every listed memo and reloads the list. is_refresh records that
 * something may have changed, and exitRestore turns it into RESULT_OK for the caller.
 */
package com.pelrivik.memo.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.container.list.RestoreListAdapter;
import com.pelrivik.memo.container.listener.MainListClickListener;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.manager.UtilManager;
import com.pelrivik.memo.model.Common.MemoData;
import com.pelrivik.memo.view.popup.PopupSelection;

public class RestoreActivity extends BaseActivity {

    Button btnBack, btnDelete;
    TextView textTitle, textGuide;
    RecyclerView listMemo;
    LinearLayoutManager linearLayoutManager;
    RestoreListAdapter restoreListAdapter;

    //data
    boolean is_refresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);

        initView();
        setBtnClickListener();

        loadMemoData();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // 모든 뷰에서 백그라운드 해제
        super.onDestroy();

        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        btnBack = findViewById(R.id.btnBack);
        btnDelete = findViewById(R.id.btnDelete);
        textTitle = findViewById(R.id.textTitle);

        textGuide = findViewById(R.id.textGuide);

        MApp.getMAppContext().setNormalFontToView(textTitle, btnDelete, textGuide);

        listMemo = findViewById(R.id.listMemo);
        linearLayoutManager = new LinearLayoutManager(this);
        listMemo.setLayoutManager(linearLayoutManager);
        // Each tap restores one memo in the database and updates the adapter in place, without
        // reloading from the cursor.
        restoreListAdapter = new RestoreListAdapter(this, new MainListClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                is_refresh = true;
                MemoData selected_memo = restoreListAdapter.getItem(position);

                // A category whose state is not 1 is also set to state 1 before the memo, so the
                // restored memo and its category share that state.
                if (MApp.getMAppContext().getDatabase().getCategoryState(selected_memo.categoryID) != 1)
                    MApp.getMAppContext().getDatabase().updateCategory(selected_memo.categoryID, null, -1, -1, 1);

                // Only the state argument is set, to 1. The other arguments are null or -1.
                MApp.getMAppContext().getDatabase().updateMemo(selected_memo.memoID, -1, null, null, -1, -1, -1, -1, 1, null);
                // The row is removed from the adapter directly. The guide text appears once the
                // last row is gone.
                restoreListAdapter.delData(selected_memo);
                restoreListAdapter.notifyDataSetChanged();
                if (restoreListAdapter.getItemCount() == 0)
                    textGuide.setVisibility(View.VISIBLE);
                Toast.makeText(RestoreActivity.this, getString(R.string.restore_complete), Toast.LENGTH_SHORT).show();
            }
        });
        listMemo.setAdapter(restoreListAdapter);

    }

    private void setBtnClickListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitRestore();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the confirmation, so even a cancelled delete makes
                // exitRestore report RESULT_OK.
                is_refresh = true;
                moveToPopupActivity(getString(R.string.restore_delete), getString(R.string.restore_delete_guide), getString(R.string.ok), getString(R.string.close), Definition.REQ_POPUP_DELETE);
            }
        });
    }

    public void exitRestore() {
        if (is_refresh) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Rebuilds the adapter from scratch on each call, so the loop at the end of a bulk delete
     * leaves only the memos still returned by the query. The guide is shown for an empty list and
     * hidden otherwise.
     */
    public void loadMemoData() {
        restoreListAdapter.clear();
        Cursor cursor = MApp.getMAppContext().getDatabase().fetchDeletedMemo();

        int row_num = cursor.getCount();

        // Steps the cursor once per counted row, starting before the first row, so moveToNext
        // lands on rows 0 to count minus 1.
        for (int i = 0; i < row_num; i++) {
            cursor.moveToNext();

            // Columns are read by position 0 to 11. This order must match the column order of the
            // query behind fetchDeletedMemo, or fields will be read into the wrong slots.
            int memo_id = cursor.getInt(0);
            int category_id = cursor.getInt(1);
            int favorite = cursor.getInt(2);
            String contents = cursor.getString(3);
            String img_url = cursor.getString(4);
            int complete = cursor.getInt(5);
            int color = cursor.getInt(6);
            int order = cursor.getInt(7);
            int state = cursor.getInt(8);
            String create_date = cursor.getString(9);
            String edit_date = cursor.getString(10);
            String delete_date = cursor.getString(11);

            MemoData memo = new MemoData();
            memo.memoID = memo_id;
            memo.categoryID = category_id;
            memo.favorite = favorite;
            memo.contents = contents;
            memo.imgUrl = img_url;
            memo.complete = complete;
            memo.color = color;
            memo.order = order;
            memo.createDate = create_date;
            memo.editDate = edit_date;
            memo.deleteDate = delete_date;
            memo.state = state;

            UtilManager.ELog("MainActivity", "Memo:" + memo.memoID + ",categoryID:" + memo.categoryID + ",contents:" + memo.contents);

            restoreListAdapter.addData(memo);
        }
        // The cursor is closed once every row has been copied into MemoData objects, which are all
        // the adapter keeps.
        cursor.close();

        restoreListAdapter.notifyDataSetChanged();

        if (restoreListAdapter.getItemCount() == 0) {
            textGuide.setVisibility(View.VISIBLE);
        } else {
            textGuide.setVisibility(View.GONE);
        }

    }

    /**
     * Same popup launcher as in MemoAddActivity. The choice returns in onActivityResult under
     * request code from.
     */
    public void moveToPopupActivity(String title, String message, String button1, String button2, int from) {
        Intent intent = new Intent(this, PopupSelection.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("PopupTitle", title);
        intent.putExtra("PopupMessage", message);
        intent.putExtra("PopupFirstButton", button1);
        intent.putExtra("PopupSecondButton", button2);
        startActivityForResult(intent, from);
        overridePendingTransition(R.anim.fade_in, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are ignored.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        switch (requestCode) {

            case Definition.REQ_POPUP_DELETE: // delete all confirmation
                // A missing PopupSelectResult counts as yes. Every memo currently in the adapter
                // is erased by id, then loadMemoData re-queries, so the list and guide reflect the
                // database afterwards.
                if (data.getBooleanExtra("PopupSelectResult", true)) {
                    for (int i = 0; i < restoreListAdapter.getItemCount(); i++) {
                        MemoData selected_memo = restoreListAdapter.getItem(i);
                        MApp.getMAppContext().getDatabase().deleteMemoCompletely(selected_memo.memoID);
                    }

                    loadMemoData();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key exits through exitRestore, like the back button, and the event is consumed.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            exitRestore();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
