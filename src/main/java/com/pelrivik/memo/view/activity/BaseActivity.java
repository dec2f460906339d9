/*
 * Gives subclasses shared helpers that they call directly: permission queries, a foreground start
 * of MemoService, and opening screens for a result with common flags and a fade-in. It also builds
 * the notice popup, a banner AdView and the rule that decides whether the banner shows. The class
 * keeps no state of its own.
 */
package com.pelrivik.memo.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.UtilManager;
import com.pelrivik.memo.service.MemoService;
import com.pelrivik.memo.view.popup.PopupNotice;

import java.util.Date;

/**
 * Base of every screen: permission checks, the memo service, the banner and the popups that open
 * with the shared flags.
 */
public class BaseActivity extends Activity {

    public boolean checkNotiPermission() {
        // Below API 33 notifications need no runtime grant, so the check passes there without
        // asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /** 1 drawing over other apps, 2 no battery optimisation (Definition.PERMISSION_*). */
    public boolean checkPermission(int permission) {
        // Any value other than the overlay constant falls through to the battery check.
        switch (permission) {
            case Definition.PERMISSION_DRAW_OVERLAYS:
                return Settings.canDrawOverlays(this);
            default:
                return ((PowerManager) getSystemService(POWER_SERVICE)).isIgnoringBatteryOptimizations(getPackageName());
        }
    }

    public void serviceStart() {
        // After startForegroundService the platform requires MemoService to call startForeground
        // within a short limit.
        startForegroundService(new Intent(this, MemoService.class));
    }

    /** The system setting for drawing over other apps; it returns no result of its own. */
    public void moveToOverlaySetting(int requestCode) {
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), requestCode);
    }

    /** The system request to leave this app out of battery optimisation. */
    public void moveToBatterySetting(int requestCode) {
        startActivityForResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + getPackageName())), requestCode);
    }

    public void moveToActivityForResult(Activity activity, Class className, int requestCode) {
        moveToActivityForResult(new Intent(activity, className), requestCode);
    }

    public void moveToActivityForResult(Intent intent, int requestCode) {
        // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target and removes the
        // screens above it; NO_USER_ACTION keeps this screen from receiving onUserLeaveHint.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, requestCode);
        // Fade-in for the new screen and no exit animation for this one; it pairs with the
        // fade-out the popups use in finish.
        overridePendingTransition(R.anim.fade_in, 0);
    }

    public void moveToNoticeActivity(Activity activity, String title, String message, String closeText, int requestCode, boolean longType) {
        // The activity argument only serves as the intent's context; the four extras use the keys
        // PopupNotice reads.
        Intent intent = new Intent(activity, PopupNotice.class);
        intent.putExtra("PopupTitle", title);
        intent.putExtra("PopupMessage", message);
        intent.putExtra("PopupCloseButton", closeText);
        intent.putExtra("PopupSize", longType);
        moveToActivityForResult(intent, requestCode);
    }

    public AdView getAdView(Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner));
        // The view is returned without any ad request made.
        return adView;
    }

    /** Banner when ads are enabled, nothing was bought, and no reward removed them within 24 hours. */
    public boolean checkBannerEnable() {
        // With ads off or a purchase made there is no banner, whatever the removal time says.
        if (!MApp.getMAppContext().getDataManager().getPrefBoolean(Definition.AD_ENABLE, false)
                || MApp.getMAppContext().getDataManager().getPrefBoolean(Definition.INAPP_PURCHASED, false))
            return false;
        String adRemoveTime = MApp.getMAppContext().getDataManager().getPrefString(Definition.AD_REMOVE_TIME, "");
        // An empty removal time means no reward was ever taken, so the banner shows. Otherwise
        // getDiffTime between that time and now must reach 24; for example, a difference of 23
        // still hides it.
        return adRemoveTime.length() == 0 || UtilManager.getDiffTime(UtilManager.stringToDate(adRemoveTime), new Date()) >= 24;
    }
}
