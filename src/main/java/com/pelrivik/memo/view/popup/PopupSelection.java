/*
 * Fills the title, the message and the two button labels from the starting Intent's extras
 * "PopupTitle", "PopupMessage", "PopupFirstButton" and "PopupSecondButton". Both buttons go
 * through exitPopup, which puts the chosen boolean in a fresh result Intent and closes with the
 * fade-out from the overridden finish. onKeyDown turns Back into RESULT_CANCELED with no data
 * Intent. Callers therefore have to check the result code before reading "PopupSelectResult".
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

/**
 * Two-button question. Either button returns RESULT_OK with PopupSelectResult: true for the first,
 * false for the second. Back returns RESULT_CANCELED.
 */
public class PopupSelection extends BaseActivity {

    TextView textPopupTitle;
    TextView textPopupMessage;
    Button btnPopupFirst;
    Button btnPopupSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_selection);

        initView();
        setBtnClickListener();
    }

    private void initView() {
        textPopupTitle = findViewById(R.id.textPopupTitle);
        textPopupMessage = findViewById(R.id.textPopupMessage);
        btnPopupFirst = findViewById(R.id.btnPopupFirst);
        btnPopupSecond = findViewById(R.id.btnPopupSecond);

        Intent intent = getIntent();
        // If an extra is missing, getStringExtra returns null, and a TextView shows null text as
        // empty.
        textPopupTitle.setText(intent.getStringExtra("PopupTitle"));
        textPopupMessage.setText(intent.getStringExtra("PopupMessage"));
        btnPopupFirst.setText(intent.getStringExtra("PopupFirstButton"));
        btnPopupSecond.setText(intent.getStringExtra("PopupSecondButton"));

        MApp.getMAppContext().setNormalFontToView(textPopupMessage, btnPopupFirst, btnPopupSecond);
        MApp.getMAppContext().setBoldFontToView(textPopupTitle);
    }

    private void setBtnClickListener() {
        btnPopupFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPopup(true);
            }
        });

        btnPopupSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPopup(false);
            }
        });
    }

    /**
     * Every button answer passes through here, so RESULT_OK always comes with a
     * "PopupSelectResult" extra.
     */
    public void exitPopup(boolean result) {
        Intent intent = new Intent();
        intent.putExtra("PopupSelectResult", result);
        setResult(RESULT_OK, intent);
        finish();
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
        // Only the press of Back is handled. Returning true stops the default Back handling from
        // finishing the activity a second time. All other keys go to the superclass.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // No Intent is attached, so getResultIntent on this path is null.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
