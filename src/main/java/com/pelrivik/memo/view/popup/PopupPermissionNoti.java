package com.pelrivik.memo.view.popup;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.view.activity.BaseActivity;

/**
 * Asks for the notification permission (request 4000 from MainActivity and PopupSideMenu). Agree
 * opens the system request; its answer, or Later, comes back with RESULT_OK and
 * "PopupSelectResult" telling whether the permission is granted.
 */
public class PopupPermissionNoti extends BaseActivity {

    TextView textTitle;
    TextView textMessage;
    Button btnConfirm;
    Button btnLater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_permission_noti);

        initView();
        setBtnClickListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sendResult(checkNotiPermission());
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
        textTitle = findViewById(R.id.textTitle);
        textMessage = findViewById(R.id.textMessage);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnLater = findViewById(R.id.btnLater);

        MApp.getMAppContext().setBoldFontToView(textTitle);
        MApp.getMAppContext().setNormalFontToView(textMessage, btnConfirm, btnLater);
    }

    private void setBtnClickListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 4000);
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResult(false);
            }
        });
    }

    private void sendResult(boolean granted) {
        Intent intent = new Intent();
        intent.putExtra("PopupSelectResult", granted);
        setResult(RESULT_OK, intent);
        finish();
    }
}
