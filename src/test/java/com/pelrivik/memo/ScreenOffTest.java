/*
 * Checks under Robolectric two ways MemoService gets involved. A screen-off broadcast opens
 * MainActivity only while the reminder chosen in PopupSettingAlarm is on. An update broadcast
 * starts the service again. The first test starts the service, then flips the remind button twice,
 * checking its label and what screenOff returns each time. The second test grants the notification
 * permission before broadcasting, because PackageReceiver checks it.
 */
package com.pelrivik.memo;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.pelrivik.memo.service.MemoService;
import com.pelrivik.memo.view.activity.MainActivity;
import com.pelrivik.memo.view.popup.PopupSettingAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffTest {

    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenOffOpensTheMemosOnlyWhileTheReminderIsOn() throws InterruptedException {
        ShadowSettings.setCanDrawOverlays(true);
        // The service has to exist before any screen-off broadcast, since it is what reacts to
        // one.
        Robolectric.buildService(MemoService.class).create().startCommand(0, 1);
        PopupSettingAlarm alarm = Robolectric.buildActivity(PopupSettingAlarm.class).setup().get();
        Button remind = alarm.findViewById(R.id.btnRemindType);
        // A fresh install starts on the first-screen remind type.
        assertEquals(alarm.getString(R.string.remind_type_firstscreen), remind.getText().toString());

        // One click switches the reminder off, so screen-off must start nothing.
        remind.performClick();
        assertEquals(alarm.getString(R.string.remind_off), remind.getText().toString());
        assertNull(screenOff());

        // A second click turns it on again, stored as remind_flag 1, and screen-off then starts
        // MainActivity.
        remind.performClick();
        assertEquals(1, MApp.getMAppContext().getDataManager().getPrefInteger("remind_flag", 0));
        assertEquals(MainActivity.class.getName(), screenOff().getComponent().getClassName());
    }

    @Test
    public void anUpdateStartsTheServiceAgain() {
        // On Android 13 and up, PackageReceiver starts nothing without POST_NOTIFICATIONS.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // setPackage aims the broadcast at this app, as the system does for MY_PACKAGE_REPLACED.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        // Idling runs the receiver and the start it queues, so the started service is recorded
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MemoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Returns the activity started after a screen-off, or null when none was started.
     */
    private Intent screenOff() throws InterruptedException {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // MemoService opens the memos 200 ms later on its own thread.
        Thread.sleep(1000);
        // A one-second sleep leaves room for the service's delayed start before the recorded
        // starts are read.
        return shadowOf(app).getNextStartedActivity();
    }
}
