/*
 * Robolectric test of the display settings: it completes a memo with a right swipe under default
 * settings, opens the display popup from the main screen, taps every setting, hands the popup's
 * result back, and checks how the first list row and a second swipe change. firstRow idles the
 * main looper and lays the window out at 1080 by 1920 so the RecyclerView has bound view holders,
 * and swipeComplete calls it before invoking the swipe callback directly.
 */
package com.pelrivik.memo;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.container.list.MemoListAdapter;
import com.pelrivik.memo.container.listener.MemoTouchHelperCallback;
import com.pelrivik.memo.view.activity.MainActivity;
import com.pelrivik.memo.view.popup.PopupSettingDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DisplayTest {

    @Test
    public void eachDisplaySettingChangesTheMainList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.listMemo);
        Vibrator vibrator = main.getSystemService(Vibrator.class);
        // With default settings a completing swipe vibrates, which the assertion below checks.
        swipeComplete(main, list, 0);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Kept so the check after the popup can prove the font changed.
        Typeface before = ((TextView) firstRow(main, list).findViewById(R.id.textContents)).getTypeface();

        main.findViewById(R.id.btnDisplay).performClick();
        ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        // Activities the main screen started earlier stay queued, so entries are skipped until the
        // display popup's intent comes up.
        while (!r.intent.getComponent().getClassName().equals(PopupSettingDisplay.class.getName()))
            r = shadowOf(main).getNextStartedActivityForResult();
        Activity popup = Robolectric.buildActivity(PopupSettingDisplay.class, r.intent).setup().get();
        // every font is built from its asset on the way round; the ninth tap picks the second font
        for (int i = 0; i < 9; i++) popup.findViewById(R.id.btnFont).performClick();
        // assertSame checks identity, so each preview text must share the very Typeface object
        // shown on the font label.
        for (int id : new int[]{R.id.textBackground, R.id.textCompleteLine})
            assertSame(((TextView) popup.findViewById(R.id.textFont)).getTypeface(), ((TextView) popup.findViewById(id)).getTypeface());
        // Each of these is tapped once; their effects are checked on the main row after the popup
        // returns.
        for (int id : new int[]{R.id.btnFontSize, R.id.btnAlignment, R.id.btnSummary, R.id.layoutCreateTime,
                R.id.layoutLineView, R.id.layoutCompleteLine, R.id.layoutVibrate})
            popup.findViewById(id).performClick();
        popup.findViewById(R.id.btnBack).performClick();
        // Robolectric does not deliver activity results by itself, so the popup's result code and
        // intent are passed to the main screen here.
        shadowOf(main).receiveResult(r.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());

        // firstRow idles and lays out again so the row is rebound with the new settings.
        View row = firstRow(main, list);
        TextView text = row.findViewById(R.id.textContents);
        assertFalse((text.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Size in pixels as the TextView reports it, compared within 0.01.
        assertEquals(22f, text.getTextSize(), 0.01);
        assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(5, text.getMaxLines());
        assertNotSame(before, text.getTypeface());
        // The same object as the category title's, so the chosen font reaches both the title and
        // the rows.
        assertSame(((TextView) main.findViewById(R.id.textCategory)).getTypeface(), text.getTypeface());
        assertEquals(View.VISIBLE, row.findViewById(R.id.textCreateDate).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.viewBottom).getVisibility());
        // Moving the main looper's clock a second ahead lets the first swipe's vibration end, so
        // the check after the next swipe reflects that swipe alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        swipeComplete(main, list, 1);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    /**
     * Lays the list out first, since findViewHolderForAdapterPosition finds nothing before layout,
     * then calls onSwiped on a new callback over the list's adapter, skipping the touch gesture.
     */
    private static void swipeComplete(MainActivity main, RecyclerView list, int position) {
        firstRow(main, list);
        new MemoTouchHelperCallback((MemoListAdapter) list.getAdapter(), main)
                .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.RIGHT);
    }

    private static View firstRow(Activity activity, RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
