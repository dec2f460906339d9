package com.pelrivik.memo.view.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.view.activity.BaseActivity;

/**
 * Asks again for both missing permissions (request 4007 from MainActivity.checkRetry). Confirm opens
 * the overlay setting and then the battery request; their return, or Later, comes back with
 * RESULT_OK and "PopupSelectResult" telling whether both are granted.
 */
public class PopupPermissionRetry extends BaseActivity {

    TextView textTitle;
    TextView textMessage;
    Button btnConfirm;
    Button btnLater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_permission_retry);

        initView();
        setBtnClickListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The system settings give no answer of their own, so the permissions are checked again.
        if (requestCode == Definition.REQ_MANAGE_OVERLAY_PERMISSION)
            moveToBatterySetting(Definition.REQ_BATTERY_IGNORE_SETTINGS);
        else
            sendResult(checkPermission(Definition.PERMISSION_DRAW_OVERLAYS) && checkPermission(Definition.PERMISSION_IG_BATTERY_OPTIMIZATION));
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
                moveToOverlaySetting(Definition.REQ_MANAGE_OVERLAY_PERMISSION);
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
