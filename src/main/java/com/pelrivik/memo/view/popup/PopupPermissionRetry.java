package com.pelrivik.memo.view.popup;

import android.content.Intent;

import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.Definition;

/**
 * Asks again for both missing permissions (request 4007 from MainActivity.checkRetry). Confirm opens
 * the overlay setting and then the battery request; their return, or Later, comes back as from
 * PopupPermissionOverlay, telling whether both are granted.
 */
public class PopupPermissionRetry extends PopupPermissionOverlay {

    public PopupPermissionRetry() {
        layout = R.layout.popup_permission_retry;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The system settings give no answer of their own, so the permissions are checked again.
        if (requestCode == Definition.REQ_MANAGE_OVERLAY_PERMISSION)
            moveToBatterySetting(Definition.REQ_BATTERY_IGNORE_SETTINGS);
        else
            sendResult(checkPermission(Definition.PERMISSION_DRAW_OVERLAYS) && checkPermission(Definition.PERMISSION_IG_BATTERY_OPTIMIZATION));
    }
}
