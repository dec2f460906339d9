/*
 * Walks from the main screen to the system settings popup and checks each entry there. Guide and
 * service agreement open a PopupNotice with the right title, message and close button. The friend
 * entry sends a share intent and the QnA entry sends an email intent. The privacy entry only
 * appears under the Korean locale. Robolectric records started activities instead of launching
 * them. For that reason each next screen is built from the intent the previous one recorded, using
 * next, and notice checks the common parts of a notice.
 */
package com.pelrivik.memo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrivik.memo.view.activity.MainActivity;
import com.pelrivik.memo.view.popup.PopupNotice;
import com.pelrivik.memo.view.popup.PopupSettingSystem;
import com.pelrivik.memo.view.popup.PopupSideMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {

    @Test
    public void eachSystemEntryOpensItsNoticeOrSendsItsIntent() {
        Activity system = openFromMainScreen();
        // Hidden in the default locale; privacyPolicyOnlyInKorean covers the Korean case.
        assertEquals(View.GONE, system.findViewById(R.id.layoutPrivate).getVisibility());

        system.findViewById(R.id.layoutGuide).performClick();
        Activity notice = notice(system, R.string.system_menu_guide);
        // The message sits in a ScrollView, so a long guide can scroll.
        assertTrue(notice.findViewById(R.id.textNoticeMessage).getParent() instanceof ScrollView);
        notice.findViewById(R.id.btnNoticeConfirm).performClick();
        // Closing a notice returns RESULT_OK to the settings screen.
        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());

        system.findViewById(R.id.layoutService).performClick();
        assertEquals(system.getString(R.string.agreement_service), text(notice(system, R.string.system_menu_service_agreement), R.id.textNoticeMessage));

        system.findViewById(R.id.layoutFriend).performClick();
        // The started activity carries the real share intent in EXTRA_INTENT, so the share intent
        // is unwrapped before checking.
        Intent share = shadowOf(system).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Try this memo app: https://"));

        system.findViewById(R.id.layoutQnA).performClick();
        Intent mail = shadowOf(system).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the first address of EXTRA_EMAIL is checked.
        assertEquals("support@memo.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    @Config(qualifiers = "ko")
    public void privacyPolicyOnlyInKorean() {
        // With the ko qualifier the privacy entry is shown and clickable.
        Activity system = openFromMainScreen();
        system.findViewById(R.id.layoutPrivate).performClick();
        // The returned notice is not used; notice itself asserts the privacy title and the close
        // label.
        notice(system, R.string.system_menu_private_agreement);
    }

    /**
     * Clicks btnMenu, then layoutSetting, building each popup from the intent the screen before it
     * started.
     */
    private static Activity openFromMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnMenu).performClick();
        Activity menu = Robolectric.buildActivity(PopupSideMenu.class, next(main, PopupSideMenu.class)).setup().get();
        menu.findViewById(R.id.layoutSetting).performClick();
        return Robolectric.buildActivity(PopupSettingSystem.class, next(menu, PopupSettingSystem.class)).setup().get();
    }

    /** The notice the screen started, with its title and close button. */
    private static Activity notice(Activity from, int title) {
        // Takes the next PopupNotice started by the screen, so it must follow the click that
        // opened the notice.
        Activity notice = Robolectric.buildActivity(PopupNotice.class, next(from, PopupNotice.class)).setup().get();
        assertEquals(from.getString(title), text(notice, R.id.textNoticeTitle));
        assertEquals(from.getString(R.string.close), text(notice, R.id.btnNoticeConfirm));
        return notice;
    }

    /**
     * Consumes started-for-result intents until one targets cls, and skips any others started on
     * the way. If none targets cls, the queue runs out and the loop fails on a null.
     */
    private static Intent next(Activity from, Class<?> cls) {
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        while (!r.intent.getComponent().getClassName().equals(cls.getName()))
            r = shadowOf(from).getNextStartedActivityForResult();
        return r.intent;
    }

    /**
     * The id must belong to a TextView or a subclass such as Button, as the close button's label
     * is read this way.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
