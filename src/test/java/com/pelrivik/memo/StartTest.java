/*
 * Checks MainActivity's first launch on a phone-size screen. The guide data shows as six memo rows
 * that fit without scrolling. The guide category name is shown whole and the lock time is filled
 * in. A second launch must not create the guide data again.
 */
package com.pelrivik.memo;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstLaunchCreatesTheGuideOnceAndListsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listMemo);
        // Queued main-thread work, such as the list filling, runs before the layout below.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // At xxhdpi (3 px per dp) the configured 360x640 dp screen is 1080x1920 px, so the decor
        // is laid out at that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertEquals(6, list.getChildCount());
        // The sixth row ends inside the list's height, so all six guide memos fit on screen.
        assertTrue(list.getChildAt(5).getBottom() <= list.getHeight());
        assertEquals(activity.getString(R.string.guide_memo_6), ((TextView) list.getChildAt(0).findViewById(R.id.textContents)).getText().toString());
        assertEquals(activity.getString(R.string.guide_memo_category), ((TextView) activity.findViewById(R.id.textCategory)).getText().toString());
        assertEquals(0, ((TextView) activity.findViewById(R.id.textCategory)).getLayout().getEllipsisCount(0)); // shows whole on a phone
        assertFalse(((TextView) activity.findViewById(R.id.textLockTime)).getText().toString().isEmpty());

        // A second launch on the same database; afterwards there are still 2 categories and 6
        // memos, so the guide set was not added twice.
        Robolectric.buildActivity(MainActivity.class).setup();
        Cursor categories = MApp.getMAppContext().getDatabase().fetchAllCategory();
        assertEquals(2, categories.getCount());
        categories.close();
        assertEquals(6, MApp.getMAppContext().getDatabase().numOfTotalMemo());
    }
}
