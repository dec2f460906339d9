/*
 * Picks one of two layouts from PopupSize, then fills the title, message and button text from the
 * extras that BaseActivity.moveToNoticeActivity puts in. The button and the back key close it the
 * same way, so the caller learns only that the notice was dismissed.
 */
package com.pelrivik.memo.view.popup;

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
 * Notice with a title, a message and one close button (extras PopupTitle, PopupMessage,
 * PopupCloseButton). PopupSize true picks the long, scrolling layout. Closing returns RESULT_OK.
 */
public class PopupNotice extends BaseActivity {

    TextView textNoticeTitle;
    TextView textNoticeMessage;
    Button btnNoticeConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because both layouts are searched for the same
        // view ids.
        if (getIntent().getBooleanExtra("PopupSize", false))
            setContentView(R.layout.popup_notice_long);
        else
            setContentView(R.layout.popup_notice);

        initView();
        setBtnClickListener();

        textNoticeTitle.setText(getIntent().getStringExtra("PopupTitle"));
        textNoticeMessage.setText(getIntent().getStringExtra("PopupMessage"));
        btnNoticeConfirm.setText(getIntent().getStringExtra("PopupCloseButton"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    private void initView() {
        textNoticeTitle = findViewById(R.id.textNoticeTitle);
        textNoticeMessage = findViewById(R.id.textNoticeMessage);
        btnNoticeConfirm = findViewById(R.id.btnNoticeConfirm);

        // The title is bold; the message and the button use the normal font.
        MApp.getMAppContext().setBoldFontToView(textNoticeTitle);
        MApp.getMAppContext().setNormalFontToView(textNoticeMessage, btnNoticeConfirm);
    }

    private void setBtnClickListener() {
        btnNoticeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every way out reports RESULT_OK; no path returns RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Back counts as confirming here, unlike the category popups, where back cancels.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
