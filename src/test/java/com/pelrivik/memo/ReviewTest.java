package com.pelrivik.memo;

import android.view.KeyEvent;

import com.pelrivik.memo.manager.DataManager;
import com.pelrivik.memo.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 23: the review flow on the 7th, 17th... back press; the app ends either way. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Test
    public void reviewOnTheSeventhBackPressOnlyAndTheAppEnds() {
        DataManager prefs = MApp.getMAppContext().getDataManager();
        int[] before = {0, 7, 16, 6};
        boolean[] reviewed = {false, false, true, true};
        for (int i = 0; i < before.length; i++) {
            prefs.setPrefInteger("review_count_nv", before[i]);
            prefs.setPrefBoolean("review_enable", false);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("press " + (before[i] + 1), reviewed[i], prefs.getPrefBoolean("review_enable", false));
            assertEquals(before[i] + 1, prefs.getPrefInteger("review_count_nv", 0));
            assertTrue(main.isFinishing());
        }
    }
}
