/*
 * Robolectric tests of the permission path the main screen walks before reminders run. On a first
 * start it asks for notifications, starts MemoService once they are granted, and opens a paged
 * guide for the overlay and battery settings; later starts ask only for what is still missing.
 * Each popup or settings screen is found in the started-activity queues and its result is handed
 * back by hand. Permission state is set through the shadows, because every settings screen returns
 * RESULT_CANCELED here and the outcome follows the granted state.
 */
package com.pelrivik.memo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.viewpager.widget.ViewPager;

import com.pelrivik.memo.service.MemoService;
import com.pelrivik.memo.view.activity.MainActivity;
import com.pelrivik.memo.view.activity.SettingGuideActivity;
import com.pelrivik.memo.view.popup.PopupPermissionBattery;
import com.pelrivik.memo.view.popup.PopupPermissionNoti;
import com.pelrivik.memo.view.popup.PopupPermissionRetry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartWalksThroughNotificationsAndGuideIntoTheForegroundService() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult r = next(main, PopupPermissionNoti.class, 4000);
        Activity noti = Robolectric.buildActivity(PopupPermissionNoti.class, r.intent).setup().get();
        noti.findViewById(R.id.btnConfirm).performClick();
        // Confirming the popup requests the notification permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(noti).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Robolectric does not answer permission requests, so the callback is called directly with
        // 4000, the same code the popup was started with.
        noti.onRequestPermissionsResult(4000, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        giveBack(main, r, noti);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MemoService.class.getName(), started.getComponent().getClassName());

        // The guide follows the notification step and is started with request code 2506.
        r = next(main, SettingGuideActivity.class, 2506);
        Activity guide = Robolectric.buildActivity(SettingGuideActivity.class, r.intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.guidePager);
        assertEquals(2, pager.getAdapter().getCount());
        guide.findViewById(R.id.btnNext).performClick();
        // After the first Next the pager's adapter holds one page.
        assertEquals(1, pager.getAdapter().getCount());
        guide.findViewById(R.id.btnNext).performClick();
        Intent setting = settings(guide, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // Returning without the overlay permission shows the failure toast.
        shadowOf(guide).receiveResult(setting, Activity.RESULT_CANCELED, null);
        assertEquals(guide.getString(R.string.permission_overlay_failed), ShadowToast.getTextOfLatestToast());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(guide).receiveResult(setting, Activity.RESULT_CANCELED, null);
        // Once overlays may be drawn, the same return brings the pager back to two pages.
        assertEquals(2, pager.getAdapter().getCount());
        guide.findViewById(R.id.btnNext).performClick();
        setting = settings(guide, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        grantBattery();
        shadowOf(guide).receiveResult(setting, Activity.RESULT_CANCELED, null);
        // With battery optimisation ignored, the guide finishes itself.
        assertTrue(guide.isFinishing());
        giveBack(main, r, guide);
        // The reminder flag is stored as 1 once the guide's result reaches the main screen.
        assertEquals(1, MApp.getMAppContext().getDataManager().getPrefInteger("remind_flag", 0));
        assertEquals(main.getString(R.string.guide_complete), ShadowToast.getTextOfLatestToast());

        // Built from the intent the main screen started, then created and given one start command.
        MemoService service = Robolectric.buildService(MemoService.class, started).create().startCommand(0, 1).get();
        assertEquals(44479, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.channel_foreground_id), n.getChannelId());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void laterStartsAskAgainForWhatIsMissing() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // These stored values set up a start after the guide has run; with notifications granted
        // but overlay and battery still missing, the retry popup comes first.
        MApp.getMAppContext().getDataManager().setPrefBoolean("setting_guide_open", true);
        MApp.getMAppContext().getDataManager().setPrefInteger("remind_flag", 1);
        MApp.getMAppContext().getDataManager().setPrefInteger("open_num_n", 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult r = next(main, PopupPermissionRetry.class, 4007);
        Activity retry = Robolectric.buildActivity(PopupPermissionRetry.class, r.intent).setup().get();
        retry.findViewById(R.id.btnConfirm).performClick();
        Intent setting = settings(retry, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(retry).receiveResult(setting, Activity.RESULT_CANCELED, null);
        setting = settings(retry, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // Both settings screens return with nothing granted, so the retry ends with the failure
        // toast.
        shadowOf(retry).receiveResult(setting, Activity.RESULT_CANCELED, null);
        giveBack(main, r, retry);
        assertEquals(main.getString(R.string.permission_retry_faied), ShadowToast.getTextOfLatestToast());

        // Overlays are now allowed, so the next start asks only about battery.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        r = next(main, PopupPermissionBattery.class, 4008);
        Activity battery = Robolectric.buildActivity(PopupPermissionBattery.class, r.intent).setup().get();
        battery.findViewById(R.id.btnConfirm).performClick();
        setting = settings(battery, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        grantBattery();
        shadowOf(battery).receiveResult(setting, Activity.RESULT_CANCELED, null);
        giveBack(main, r, battery);
        assertEquals(main.getString(R.string.guide_complete), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Skips queued starts until one targets cls, then checks that its request code matches.
     */
    private ShadowActivity.IntentForResult next(Activity activity, Class<?> cls, int requestCode) {
        ShadowActivity.IntentForResult r;
        do {
            r = shadowOf(activity).getNextStartedActivityForResult();
        } while (!r.intent.getComponent().getClassName().equals(cls.getName()));
        assertEquals(requestCode, r.requestCode);
        return r;
    }

    /**
     * Takes started intents until one has the action; each settings intent must point at this
     * app's package.
     */
    private Intent settings(Activity activity, String action) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (!action.equals(intent.getAction()));
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        return intent;
    }

    private void grantBattery() {
        // Makes PowerManager report this app as exempt from battery optimisation.
        shadowOf((PowerManager) app.getSystemService(Application.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    private void giveBack(Activity main, ShadowActivity.IntentForResult r, Activity popup) {
        shadowOf(main).receiveResult(r.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
    }
}
