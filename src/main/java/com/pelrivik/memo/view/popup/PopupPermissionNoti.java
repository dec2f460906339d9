package com.pelrivik.memo.view.popup;

import android.Manifest;

import com.pelrivik.memo.R;

/**
 * Asks for the notification permission (request 4000 from MainActivity and PopupSideMenu). Agree
 * opens the system request; its answer, or Later, comes back as from PopupPermissionOverlay.
 */
public class PopupPermissionNoti extends PopupPermissionOverlay {

    public PopupPermissionNoti() {
        layout = R.layout.popup_permission_noti;
    }

    @Override
    void confirm() {
        requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 4000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sendResult(checkNotiPermission());
    }
}
