package com.pelrivik.memo;

import android.os.Looper;
import android.view.KeyEvent;

import com.pelrivik.memo.manager.DataManager;
import com.pelrivik.memo.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The review flow is asked for on the 7th, 17th... back press; the app ends either way.
 * The Play review library logs each request under "PlayCore"; without the Play Store here the
 * request fails, so the app ends through its failure branch.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Test
    public void reviewOnTheSeventhBackPressOnlyAndTheAppEnds() {
        DataManager prefs = MApp.getMAppContext().getDataManager();
        // the last press is a 7th again, after a review has completed once
        int[] before = {5, 6, 16, 6};
        boolean[] reviewed = {false, true, true, false};
        for (int i = 0; i < before.length; i++) {
            prefs.setPrefInteger("review_count_nv", before[i]);
            prefs.setPrefBoolean("review_enable", i == 3);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLog.clear();
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            boolean requested = ShadowLog.getLogsForTag("PlayCore").stream()
                    .anyMatch(log -> log.msg.contains("requestInAppReview"));
            assertEquals("press " + (before[i] + 1), reviewed[i], requested);
            assertEquals(before[i] + 1, prefs.getPrefInteger("review_count_nv", 0));
            assertTrue(main.isFinishing());
        }
    }
}
