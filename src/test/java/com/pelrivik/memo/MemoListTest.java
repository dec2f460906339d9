/*
 * Robolectric tests of the main list's gestures and menus over three memos written straight to the
 * database in category 2. Each test acts through the swipe callback, the view holders or the sort
 * popup, and reads the adapter's order as a string of first letters. It then calls restart, which
 * builds a new main screen, adapter and callback, to show that the result was stored.
 */
package com.pelrivik.memo;

import android.database.Cursor;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.container.list.MemoListAdapter;
import com.pelrivik.memo.container.listener.MemoTouchHelperCallback;
import com.pelrivik.memo.manager.DBManager;
import com.pelrivik.memo.model.Common.MemoData;
import com.pelrivik.memo.view.activity.MainActivity;
import com.pelrivik.memo.view.popup.PopupSortMemo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** On the main list: complete, delete, reorder, search, sort; each kept after a restart. */
@RunWith(RobolectricTestRunner.class)
public class MemoListTest {
    DBManager db;
    /**
     * Replaced by restart, so the list and the callback always belong to the newest main screen.
     */
    MainActivity main;
    RecyclerView list;
    MemoTouchHelperCallback touch;

    /** Category 2 holds Apple (created 1st, edited 5th), Banana (2nd, 3rd, done), Cherry (3rd, 4th). */
    @Before
    public void setUp() {
        // One screen is set up before the writes; the screen under test comes from restart
        // afterwards, so it loads them.
        Robolectric.buildActivity(MainActivity.class).setup();
        db = MApp.getMAppContext().getDatabase();
        // The list opens on category 2, which holds only the three memos written below.
        MApp.getMAppContext().getDataManager().setPrefInteger("selected_category", 2);
        String[] memo = {"Apple", "Banana", "Cherry"};
        int[] edited = {5, 3, 4};
        for (int i = 0; i < 3; i++) {
            // i % 2 marks only Banana (i = 1) as done, and each memo takes the next order value,
            // so Cherry, written last, opens on top.
            int id = (int) db.createMemo(2, memo[i], null, i % 2, i, db.getNextMemoOrder(), 1, "2024-01-0" + (i + 1) + " 10:00:00");
            // Only the edit time is given here; the other fields are passed as -1 or null.
            db.updateMemo(id, -1, null, null, -1, -1, -1, -1, -1, "2024-01-0" + edited[i] + " 10:00:00");
        }
        restart();
        assertEquals("CBA", rows());
    }

    void restart() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.listMemo);
        touch = new MemoTouchHelperCallback((MemoListAdapter) list.getAdapter(), main);
        lay();
    }

    void lay() {
        shadowOf(Looper.getMainLooper()).idle();
        View v = main.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * First letters of the adapter's data in list order, for example CBA after setUp.
     */
    String rows() {
        String s = "";
        for (MemoData m : ((MemoListAdapter) list.getAdapter()).getAllData()) s += m.contents.charAt(0);
        return s;
    }

    RecyclerView.ViewHolder row(int pos) {
        return list.findViewHolderForAdapterPosition(pos);
    }

    /** Complete flag in the database and whether row 0 is grey and struck through. */
    String cherry() {
        // fetchMemo(2) reads category 2, where Cherry comes first; column 5 holds its complete
        // flag.
        Cursor c = db.fetchMemo(2);
        c.moveToFirst();
        TextView t = row(0).itemView.findViewById(R.id.textContents);
        String s = c.getString(3) + c.getInt(5) + (t.getCurrentTextColor() == main.getColor(R.color.color_gray))
                + ((t.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        c.close();
        return s;
    }

    @Test
    public void swipeRightTogglesComplete() {
        touch.onSwiped(row(0), ItemTouchHelper.RIGHT);
        lay();
        // One right swipe sets flag 1, grey text and strike-through.
        assertEquals("Cherry1truetrue", cherry());
        restart();
        assertEquals("Cherry1truetrue", cherry());
        // A second right swipe clears all three again.
        touch.onSwiped(row(0), ItemTouchHelper.RIGHT);
        lay();
        assertEquals("Cherry0falsefalse", cherry());
    }

    @Test
    public void swipeLeftMovesToTrash() {
        // Row 1 is Banana.
        touch.onSwiped(row(1), ItemTouchHelper.LEFT);
        assertEquals("CA", rows());
        Cursor c = db.fetchDeletedMemo();
        c.moveToFirst();
        assertEquals("Banana 1", c.getString(3) + " " + c.getCount());
        // Column 11 is filled in once the memo is in the trash.
        assertNotNull(c.getString(11));
        c.close();
        restart();
        assertEquals("CA", rows());
    }

    @Test
    public void longPressDragSwapsOrder() {
        // The long press comes before onMove, as it does in a real drag.
        row(0).itemView.performLongClick();
        assertTrue(touch.onMove(list, row(0), row(1)));
        assertEquals("BCA", rows());
        restart();
        assertEquals("BCA", rows());
    }

    @Test
    public void searchFiltersAsYouType() {
        main.findViewById(R.id.btnSearch).performClick();
        lay();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutSearch).getVisibility());
        EditText search = main.findViewById(R.id.editSearch);
        // Only Banana contains an, so the list narrows to one row as soon as the text changes.
        search.setText("an");
        assertEquals("B", rows());
        lay();
        touch.onSwiped(row(0), ItemTouchHelper.LEFT); // a memo deleted while searching stays gone
        // Clearing the search shows the full list again, still without Banana.
        search.setText("");
        assertEquals("CA", rows());
    }

    @Test
    public void sortsAndKeepsTheOrder() {
        int[] button = {R.id.btnCreatedateOldest, R.id.btnCreatedateLatest, R.id.btnEditdateLatest,
                R.id.btnEditdateOldest, R.id.btnCheckIncomplete, R.id.btnCheckComplete};
        // Worked from setUp's times: edited latest gives Apple (5), Cherry (4), Banana (3);
        // incomplete first keeps C before A from the previous BCA and puts done Banana last.
        String[] expected = {"ABC", "CBA", "ACB", "BCA", "CAB", "BCA"};
        for (int i = 0; i < 6; i++) {
            main.findViewById(R.id.btnSort).performClick();
            ShadowActivity.IntentForResult r;
            // Other starts may be queued ahead of the sort popup, so they are skipped.
            do r = shadowOf(main).getNextStartedActivityForResult();
            while (!r.intent.getComponent().getClassName().equals(PopupSortMemo.class.getName()));
            PopupSortMemo sort = Robolectric.buildActivity(PopupSortMemo.class, r.intent).setup().get();
            sort.findViewById(button[i]).performClick();
            shadowOf(main).receiveResult(r.intent, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
            assertEquals(expected[i], rows());
        }
        restart();
        // The last sort chosen survives the restart.
        assertEquals("BCA", rows());
    }
}
