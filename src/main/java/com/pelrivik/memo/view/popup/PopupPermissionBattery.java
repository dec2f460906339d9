package com.pelrivik.memo.view.popup;

import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.Definition;

/**
 * Asks again to leave the app out of battery optimisation (request 4008 from
 * MainActivity.checkRetry), as PopupPermissionOverlay does for its permission.
 */
public class PopupPermissionBattery extends PopupPermissionOverlay {

    public PopupPermissionBattery() {
        permission = Definition.PERMISSION_IG_BATTERY_OPTIMIZATION;
        requestCode = Definition.REQ_BATTERY_IGNORE_SETTINGS;
        layout = R.layout.popup_permission_battery;
    }
}
