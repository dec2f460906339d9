/*
 * Walks the ad flow under Robolectric: MainActivity at two start counts, then its side menu, then
 * the reward popup. Each popup is built from the Intent its opener queued, and its result is
 * handed back by hand with receiveResult. The start count and the reward time live in the app's
 * shared preferences, so values written here are seen by activities built later. The checks cover
 * banner visibility, the menu's remove-ads label before and after the reward, and the hidden
 * banner once the menu's result reaches the main screen.
 */
package com.pelrivik.memo;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrivik.memo.manager.DataManager;
import com.pelrivik.memo.view.activity.MainActivity;
import com.pelrivik.memo.view.popup.PopupRewardAd;
import com.pelrivik.memo.view.popup.PopupSideMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The banner from the sixth start; a reward ad removes it for 24 hours. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * This is the same DataManager the activities use, so a value set here is read by MainActivity
     * when it starts.
     */
    final DataManager prefs = MApp.getMAppContext().getDataManager();

    @Test
    public void bannerFromTheSixthStartUntilARewardRemovesIt() {
        // With 4 stored, the first build below is the fifth start and keeps the banner hidden, and
        // the second build is the sixth and shows it.
        prefs.setPrefInteger("open_num_n", 4);
        assertEquals(View.GONE, banner(Robolectric.buildActivity(MainActivity.class).setup().get()).getVisibility());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, banner(main).getVisibility());

        main.findViewById(R.id.btnMenu).performClick();
        // The main screen may queue other popups for result first. next drops them until the side
        // menu.
        IntentForResult menuIntent = next(main, PopupSideMenu.class);
        PopupSideMenu menu = Robolectric.buildActivity(PopupSideMenu.class, menuIntent.intent).setup().get();
        assertEquals(main.getString(R.string.ad_remove_today), removeAds(menu));
        menu.findViewById(R.id.layoutRemoveAds).performClick();
        IntentForResult rewardIntent = next(menu, PopupRewardAd.class);
        // Pins the request code, so the receiveResult below reaches the menu's handler for the
        // reward popup.
        assertEquals(2504, rewardIntent.requestCode);
        PopupRewardAd reward = Robolectric.buildActivity(PopupRewardAd.class, rewardIntent.intent).setup().get();
        // Lets queued main-thread work run before the click, so the ad load callback has set
        // rewardedAd and the click takes the reward path rather than the toast.
        shadowOf(Looper.getMainLooper()).idle();
        reward.findViewById(R.id.btnReward).performClick();
        assertTrue(reward.isFinishing());
        shadowOf(menu).receiveResult(rewardIntent.intent, shadowOf(reward).getResultCode(), shadowOf(reward).getResultIntent());
        // Right after the reward, the label shows 24 hours left.
        assertEquals(main.getString(R.string.ad_remove) + " (24" + main.getString(R.string.ad_remove_remained) + ")", removeAds(menu));

        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The menu finishes only after delayed work on the main looper, so the clock is moved on
        // two seconds before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(menu.isFinishing());
        shadowOf(main).receiveResult(menuIntent.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        assertEquals(View.GONE, banner(main).getVisibility());
    }

    static RelativeLayout banner(MainActivity main) {
        return main.findViewById(R.id.layoutAdView);
    }

    static String removeAds(PopupSideMenu menu) {
        return ((TextView) menu.findViewById(R.id.textRemoveAds)).getText().toString();
    }

    /**
     * Drains the queue of activities started for result. Entries before the match are lost, and
     * null is returned once the queue is empty.
     */
    static IntentForResult next(Activity activity, Class<?> cls) {
        for (IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; )
            if (r.intent.getComponent().getClassName().equals(cls.getName())) return r;
        return null;
    }
}
