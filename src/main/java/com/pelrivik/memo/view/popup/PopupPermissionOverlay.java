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
 * Asks again for drawing over other apps (request 4009 from MainActivity.checkRetry). Confirm
 * opens the system setting; its return, or Later, comes back with RESULT_OK and
 * "PopupSelectResult" telling whether the permission is granted. PopupPermissionBattery,
 * PopupPermissionNoti and PopupPermissionRetry ask the same way for their permissions.
 */
public class PopupPermissionOverlay extends BaseActivity {

    int permission = Definition.PERMISSION_DRAW_OVERLAYS;
    int requestCode = Definition.REQ_MANAGE_OVERLAY_PERMISSION;
    int layout = R.layout.popup_permission_overlay;

    TextView textTitle;
    TextView textMessage;
    Button btnConfirm;
    Button btnLater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        initView();
        setBtnClickListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The system setting gives no answer of its own, so the permission is checked again.
        if (requestCode == this.requestCode)
            sendResult(checkPermission(permission));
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
                confirm();
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResult(false);
            }
        });
    }

    /** Opens the system setting of the permission. */
    void confirm() {
        if (permission == Definition.PERMISSION_DRAW_OVERLAYS)
            moveToOverlaySetting(requestCode);
        else
            moveToBatterySetting(requestCode);
    }

    void sendResult(boolean granted) {
        Intent intent = new Intent();
        intent.putExtra("PopupSelectResult", granted);
        setResult(RESULT_OK, intent);
        finish();
    }
}
