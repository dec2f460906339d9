package com.pelrivik.memo.view.popup;

import android.Manifest;

import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.Definition;

/**
 * Asks for the notification permission (request REQ_NOTIFICATION_PERMISSION from MainActivity and PopupSideMenu). Agree
 * opens the system request; its answer, or Later, comes back as from PopupPermissionOverlay.
 */
public class PopupPermissionNoti extends PopupPermissionOverlay {

    public PopupPermissionNoti() {
        layout = R.layout.popup_permission_noti;
    }

    @Override
    void confirm() {
        requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, Definition.REQ_NOTIFICATION_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sendResult(checkNotiPermission());
    }
}
