/*
 * Shows a sort and filter menu as a popup activity and sends the user's choice back to the
 * activity that started it for a result. onCreate inflates the layout, fills the view fields in
 * initView, and then attaches one listener per button. Each option button stores its integer code
 * under POPUP_MENU_RESULT, sets RESULT_OK and finishes. The back button and the hardware back key
 * set RESULT_CANCELED with no Intent, so a caller must check the result code before it reads the
 * extra.
 */
package com.pelrivik.memo.view.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.view.activity.BaseActivity;

public class PopupSortMemo extends BaseActivity {

    /**
     * Extra key that carries the chosen option code in the result Intent.
     */
    public static final String POPUP_MENU_RESULT = "PopupMenuResult";

    /**
     * Codes 0 to 3 choose a sort by creation or edit date. The caller compares the returned extra
     * with these same constants, so changing a value changes what it receives.
     */
    public static final int POPUP_CREATEDATE_LATEST = 0;
    public static final int POPUP_CREATEDATE_OLDEST = 1;
    public static final int POPUP_EDITDATE_LATEST = 2;
    public static final int POPUP_EDITDATE_OLDEST = 3;

    /**
     * These continue the numbering after the date codes, so all six option codes stay distinct.
     */
    public static final int POPUP_CHECK_INCOMPLETE = 4;
    public static final int POPUP_CHECK_COMPLETE = 5;

    TextView textCreatedateLabel;
    TextView textEditdateLabel;
    TextView textCheckLabel;

    Button btnBack;

    Button btnCreatedateLatest;
    Button btnCreatedateOldest;

    Button btnEditdateLatest;
    Button btnEditdateOldest;

    Button btnCheckIncomplete;
    Button btnCheckComplete;

    int selected_menu = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_sort_memo);

        // initView must run first because setBtnClickListener attaches listeners to the Button
        // fields that it fills. In the reverse order, every setOnClickListener call would hit a
        // null field.
        initView();
        setBtnClickListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the framework teardown, the view tree under the window's decor view goes to
        // RecycleUtils.recursiveRecycle, and then a garbage collection is requested.
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
    }

    @Override
    public void finish() {

        super.finish();
        // Called right after super.finish so the system applies it to this close: no enter
        // animation (0) for the activity below, and a fade-out for this popup.
        overridePendingTransition(0, R.anim.fade_out);
    }

    private void initView() {

        textCreatedateLabel = findViewById(R.id.textCreatedateLabel);
        textEditdateLabel = findViewById(R.id.textEditdateLabel);
        textCheckLabel = findViewById(R.id.textCheckLabel);

        btnBack = findViewById(R.id.btnBack);

        btnCreatedateLatest = findViewById(R.id.btnCreatedateLatest);
        btnCreatedateOldest = findViewById(R.id.btnCreatedateOldest);
        
        btnEditdateLatest = findViewById(R.id.btnEditdateLatest);
        btnEditdateOldest = findViewById(R.id.btnEditdateOldest);
        
        btnCheckIncomplete = findViewById(R.id.btnCheckIncomplete);
        btnCheckComplete = findViewById(R.id.btnCheckComplete);

        MApp.getMAppContext().setNormalFontToView(btnCreatedateLatest, btnCreatedateOldest, btnEditdateLatest, btnEditdateOldest, btnCheckIncomplete, btnCheckComplete);
        MApp.getMAppContext().setBoldFontToView(textCreatedateLabel, textEditdateLabel, textCheckLabel);
    }

    private void setBtnClickListener() {

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel path, the same as the back key in onKeyDown: RESULT_CANCELED with no
                // data.
                PopupSortMemo.this.setResult(RESULT_CANCELED);
                finish();
            }
        });

        btnCreatedateLatest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Every option listener does the same thing: an empty Intent with its code under
                // POPUP_MENU_RESULT, then RESULT_OK, then finish. For example, the oldest-edit
                // button returns RESULT_OK with 3.
                Intent intent = new Intent();

                intent.putExtra(POPUP_MENU_RESULT, POPUP_CREATEDATE_LATEST);
                PopupSortMemo.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

        btnCreatedateOldest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                intent.putExtra(POPUP_MENU_RESULT, POPUP_CREATEDATE_OLDEST);
                PopupSortMemo.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        
        btnEditdateLatest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                intent.putExtra(POPUP_MENU_RESULT, POPUP_EDITDATE_LATEST);
                PopupSortMemo.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        
        btnEditdateOldest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                intent.putExtra(POPUP_MENU_RESULT, POPUP_EDITDATE_OLDEST);
                PopupSortMemo.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        
        btnCheckIncomplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                intent.putExtra(POPUP_MENU_RESULT, POPUP_CHECK_INCOMPLETE);
                PopupSortMemo.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        
        btnCheckComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                intent.putExtra(POPUP_MENU_RESULT, POPUP_CHECK_COMPLETE);
                PopupSortMemo.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Opens PopupSelection with a title, a message and two button labels, and uses what as the
     * request code so the answer returns to this activity tagged with it. SINGLE_TOP and CLEAR_TOP
     * reuse a PopupSelection already on the stack instead of stacking a new one. Fade-in is the
     * enter animation.
     */
    public void moveToPopupActivity(String first_title, String message, String first_btn_title, String second_btn_title, int what) {

        Intent intent = new Intent(this, PopupSelection.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        intent.putExtra("PopupTitle", first_title);
        intent.putExtra("PopupMessage", message);
        intent.putExtra("PopupFirstButton", first_btn_title);
        intent.putExtra("PopupSecondButton", second_btn_title);

        startActivityForResult(intent, what);
        overridePendingTransition(R.anim.fade_in, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the ACTION_DOWN of the back key is consumed. It gives the same cancelled result as
        // the back button and returns true, so the default back handling does not also run.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    PopupSortMemo.this.setResult(RESULT_CANCELED);
                    finish();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
