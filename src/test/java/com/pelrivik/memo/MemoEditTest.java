/*
 * Robolectric tests that write, read and edit memos by driving the main screen, the editor, the
 * category picker, the details screen and the exit prompt. Each screen is started from the intent
 * the previous one queued: next takes that intent from the queue, open builds and lays out the
 * activity, and reply hands its result back to the screen that started it, so the three must run
 * in that order. write chains these steps for one new memo, and database cursors are read
 * afterwards to check what was stored.
 */
package com.pelrivik.memo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.container.list.MemoListAdapter;
import com.pelrivik.memo.manager.DataManager;
import com.pelrivik.memo.view.activity.MainActivity;
import com.pelrivik.memo.view.activity.MemoAddActivity;
import com.pelrivik.memo.view.activity.MemoDetailsActivity;
import com.pelrivik.memo.view.popup.PopupCategorySelect;
import com.pelrivik.memo.view.popup.PopupSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Write, read and edit a memo, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MemoEditTest {

    /**
     * Takes queued starts one by one until one targets c; anything taken before it is dropped, so
     * a later call cannot find those, and an empty queue fails the test.
     */
    static Intent next(Activity a, Class<?> c) {
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(a).getNextStartedActivityForResult()) != null)
            if (r.intent.getComponent().getClassName().equals(c.getName())) return r.intent;
        throw new AssertionError(c.getSimpleName() + " not started");
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return lay(Robolectric.buildActivity(c, i).setup().get());
    }

    /**
     * Idles the main looper, then measures and lays out the window at 1080 by 1920; without layout
     * the RecyclerViews bind no view holders and position lookups return null.
     */
    static <T extends Activity> T lay(T a) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return a;
    }

    static void reply(Activity to, Intent i, Activity from) {
        shadowOf(to).receiveResult(i, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * The drawable resource the view's background was created from, used to tell a selected color
     * button from an unselected one.
     */
    static int bg(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Adds a memo through the editor, in the category at position pick of the picker. */
    static void write(MainActivity main, String contents, int colorBtn, int pick) {
        main.findViewById(R.id.btnAdd).performClick();
        Intent addIntent = next(main, MemoAddActivity.class);
        MemoAddActivity add = open(MemoAddActivity.class, addIntent);
        ((EditText) add.findViewById(R.id.editText)).setText(contents);
        add.findViewById(colorBtn).performClick();
        // Once another color is chosen the white button no longer shows its selected drawable.
        assertNotEquals(bg(add, R.id.btnColorWhite), R.drawable.memo_btn_white_selected);
        add.findViewById(R.id.layoutCategory).performClick();
        Intent selIntent = next(add, PopupCategorySelect.class);
        PopupCategorySelect sel = open(PopupCategorySelect.class, selIntent);
        ((RecyclerView) sel.findViewById(R.id.listEdit)).findViewHolderForAdapterPosition(pick).itemView.performClick();
        // The picked category goes back to the editor before confirming, so it is saved with the
        // memo.
        reply(add, selIntent, sel);
        add.findViewById(R.id.btnConfirm).performClick();
        assertTrue(add.isFinishing());
        // The editor has finished; its result reaches the main screen, and lay rebinds the list.
        reply(main, addIntent, add);
        lay(main);
    }

    @Test
    public void writeMemos() {
        MainActivity main = open(MainActivity.class, null);
        // an empty memo is refused with the hint
        main.findViewById(R.id.btnAdd).performClick();
        MemoAddActivity add = open(MemoAddActivity.class, next(main, MemoAddActivity.class));
        add.findViewById(R.id.btnConfirm).performClick();
        assertEquals(add.getString(R.string.memo_add_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // leaving with text asks first; "no" stays, "yes" leaves
        ((EditText) add.findViewById(R.id.editText)).setText("draft");
        // The second button runs first because it leaves the editor open, while the first finishes
        // it.
        for (int btn : new int[]{R.id.btnPopupSecond, R.id.btnPopupFirst}) {
            add.findViewById(R.id.btnBack).performClick();
            Intent ask = next(add, PopupSelection.class);
            PopupSelection popup = open(PopupSelection.class, ask);
            assertEquals(add.getString(R.string.memo_exit_title), text(popup, R.id.textPopupTitle));
            popup.findViewById(btn).performClick();
            reply(add, ask, popup);
            assertEquals(btn == R.id.btnPopupFirst, add.isFinishing());
        }
        // The draft was never saved, so the count is still the six memos the database holds at
        // start.
        assertEquals(6, MApp.getMAppContext().getDatabase().numOfTotalMemo());

        // Picking position 1 switches the main screen to that category, where the new memo is the
        // only row.
        write(main, "Buy milk", R.id.btnColorRed, 1);
        assertEquals(main.getString(R.string.guide_memo_category2), text(main, R.id.textCategory));
        RecyclerView list = main.findViewById(R.id.listMemo);
        assertEquals(1, list.getAdapter().getItemCount());
        write(main, "Call Ann", R.id.btnColorBlue, 0);
        assertEquals(main.getString(R.string.guide_memo_category), text(main, R.id.textCategory));
        // Position 0's category shows the six starting memos plus the new one; the milk memo sits
        // in the other category.
        assertEquals(7, list.getAdapter().getItemCount());

        // With 0 the cursor covers every memo, eight rows: the six starting memos and both new
        // ones.
        Cursor c = MApp.getMAppContext().getDatabase().fetchMemo(0);
        assertEquals(8, c.getCount());
        c.moveToFirst(); // newest on top: category, contents, color
        // Column 3 is the text, 1 the category and 6 the color: picker position 0 is stored as
        // category 1 and position 1 as 2, blue as 3 and red as 2.
        assertEquals("Call Ann 1 3", c.getString(3) + " " + c.getInt(1) + " " + c.getInt(6));
        c.moveToNext();
        assertEquals("Buy milk 2 2", c.getString(3) + " " + c.getInt(1) + " " + c.getInt(6));
        c.close();
    }

    @Test
    public void tapReadsMemo() {
        MainActivity main = open(MainActivity.class, null);
        write(main, "Buy milk", R.id.btnColorRed, 0);
        RecyclerView list = main.findViewById(R.id.listMemo);
        assertEquals(7, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A single tap starts the details screen only after the main looper's clock moves on,
        // unlike the double tap in doubleTapEditsMemo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent detIntent = next(main, MemoDetailsActivity.class);
        MemoDetailsActivity det = open(MemoDetailsActivity.class, detIntent);
        assertEquals("Buy milk", text(det, R.id.textContents));
        // The memo's red color is applied to the text itself.
        assertEquals(det.getColor(R.color.color_memo_red), ((TextView) det.findViewById(R.id.textContents)).getCurrentTextColor());
        assertEquals(det.getString(R.string.guide_memo_category), text(det, R.id.textCategory));
        assertFalse(text(det, R.id.textCreateDate).isEmpty());
        det.findViewById(R.id.btnShare).performClick();
        // The share button starts a chooser; the actual send intent travels in its EXTRA_INTENT.
        Intent share = shadowOf(det).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Buy milk", share.getStringExtra(Intent.EXTRA_TEXT));
        det.findViewById(R.id.btnEdit).performClick();
        // Edit finishes the details screen; handing its result to the main screen makes the main
        // screen start the editor.
        reply(main, detIntent, det);
        MemoAddActivity edit = open(MemoAddActivity.class, next(main, MemoAddActivity.class));
        assertEquals("Buy milk", text(edit, R.id.editText));
        // The editor opens with the memo's color already selected.
        assertEquals(R.drawable.memo_btn_red_selected, bg(edit, R.id.btnColorRed));
    }

    @Test
    public void doubleTapEditsMemo() {
        MainActivity main = open(MainActivity.class, null);
        write(main, "Buy milk", R.id.btnColorRed, 0);
        RecyclerView list = main.findViewById(R.id.listMemo);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Two clicks with no time between them open the editor directly.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent editIntent = next(main, MemoAddActivity.class);
        MemoAddActivity edit = open(MemoAddActivity.class, editIntent);
        ((EditText) edit.findViewById(R.id.editText)).setText("Buy oat milk");
        edit.findViewById(R.id.btnColorGreen).performClick();
        edit.findViewById(R.id.btnConfirm).performClick();
        reply(main, editIntent, edit);
        lay(main);
        // After the delay a single tap needs, the loop below confirms that no details screen was
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (ShadowActivity.IntentForResult r; (r = shadowOf(main).getNextStartedActivityForResult()) != null; )
            assertNotEquals(MemoDetailsActivity.class.getName(), r.intent.getComponent().getClassName());
        // Editing replaced the memo rather than adding one.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Buy oat milk", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textContents)).getText().toString());
        Cursor c = MApp.getMAppContext().getDatabase().fetchMemo(1);
        c.moveToFirst();
        // Category 1 still holds seven memos, and green is stored as 4.
        assertEquals("Buy oat milk 4 7", c.getString(3) + " " + c.getInt(6) + " " + c.getCount());
        c.close();
    }

    @Test
    public void editWithNoCurrentCategoryKeepsTheMemosCategory() {
        MainActivity main = open(MainActivity.class, null);
        // The details screen and the editor read the memo from DataManager's static fields, so
        // both are opened below with a null intent.
        DataManager.memoData = ((MemoListAdapter) ((RecyclerView) main.findViewById(R.id.listMemo)).getAdapter()).getItem(0);
        DataManager.categoryData = null;
        MApp.getMAppContext().getDataManager().setPrefInteger("selected_category", 2);
        // With no current category the memo's own category name is shown, not that of the saved
        // selection.
        assertEquals(main.getString(R.string.guide_memo_category), text(open(MemoDetailsActivity.class, null), R.id.textCategory));
        MemoAddActivity edit = open(MemoAddActivity.class, null);
        assertEquals(main.getString(R.string.guide_memo_category), text(edit, R.id.textCategory));
        edit.findViewById(R.id.btnConfirm).performClick();
        assertTrue(edit.isFinishing());
        // Confirming the edit leaves the saved selection at 2.
        assertEquals(2, MApp.getMAppContext().getDataManager().getPrefInteger("selected_category", -1));
    }
}
