/*
 * Drives category handling through the side menu, the manage popup, the add/rename popup and the
 * confirmation popup. Each popup is built with the Intent its opener queued for result, and reply
 * hands the result back. Each check compares what the screens show with DBManager queries. The
 * data the app starts with has "My memos" holding 6 memos and an empty "To do". Deleting a
 * category sends its memos to the deleted list, and a declined deletion leaves categories and
 * memos untouched.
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

import com.pelrivik.memo.manager.DBManager;
import com.pelrivik.memo.view.activity.MainActivity;
import com.pelrivik.memo.view.popup.PopupCategoryAdd;
import com.pelrivik.memo.view.popup.PopupCategoryManage;
import com.pelrivik.memo.view.popup.PopupSelection;
import com.pelrivik.memo.view.popup.PopupSideMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Read only after a MainActivity has been built, as both tests do.
     */
    DBManager db;

    @Test
    public void sideMenuListsAddsRenamesAndDeletesCategories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        db = MApp.getMAppContext().getDatabase();
        main.findViewById(R.id.btnMenu).performClick();
        PopupSideMenu menu = open(main, PopupSideMenu.class);
        // The first numeric argument is the total shown at the top, and each row is "name:count".
        assertMenu(menu, "6", "My memos:6", "To do:0");

        // "To do" is picked and the main screen follows.
        row(menu, 1).performClick();
        reply(main, menu);
        assertEquals("To do", text(main, R.id.textCategory));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.listMemo)).getAdapter().getItemCount());

        // An empty name is refused, then two categories are added.
        main.findViewById(R.id.btnMenu).performClick();
        menu = open(main, PopupSideMenu.class);
        // With an empty name the add popup stays open, so add returns without relaying a result.
        add(menu, "");
        assertEquals(main.getString(R.string.category_add_err_name), ShadowToast.getTextOfLatestToast());
        add(menu, "Work");
        add(menu, "Home");
        // New categories are added after the existing ones, in the order they were created.
        assertMenu(menu, "6", "My memos:6", "To do:0", "Work:0", "Home:0");

        // "Work" is renamed, "My memos" is deleted with its memos after the confirmation.
        menu.findViewById(R.id.btnManage).performClick();
        PopupCategoryManage manage = open(menu, PopupCategoryManage.class);
        // Row 2 is "Work", and its edit button opens the add popup filled with the current name.
        row(manage, 2).findViewById(R.id.btnEdit).performClick();
        PopupCategoryAdd rename = open(manage, PopupCategoryAdd.class);
        assertEquals("Work", ((EditText) rename.findViewById(R.id.editTitle)).getText().toString());
        ((EditText) rename.findViewById(R.id.editTitle)).setText("Office");
        rename.findViewById(R.id.btnConfirm).performClick();
        reply(manage, rename);
        assertEquals("Office", ((TextView) row(manage, 2).findViewById(R.id.textContents)).getText().toString());

        // Row 0 is "My memos". Deletion waits for a PopupSelection answer, given below as true.
        row(manage, 0).findViewById(R.id.btnDelete).performClick();
        ShadowActivity.IntentForResult ask = next(manage, PopupSelection.class);
        assertEquals(main.getString(R.string.category_manage_delete), ask.intent.getStringExtra("PopupTitle"));
        shadowOf(manage).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("PopupSelectResult", true));
        assertEquals(3, ((RecyclerView) manage.findViewById(R.id.listEdit)).getAdapter().getItemCount());
        // All 6 memos of the deleted category are now counted as deleted, which brings the total
        // shown to 0.
        assertEquals(6, count(db.fetchDeletedMemo()));
        manage.findViewById(R.id.btnBack).performClick();
        reply(menu, manage);
        assertMenu(menu, "0", "To do:0", "Office:0", "Home:0");

        // "total" (id 0) lists every live memo.
        menu.findViewById(R.id.layoutTotalCategory).performClick();
        reply(main, menu);
        assertEquals(main.getString(R.string.category_total), text(main, R.id.textCategory));
        // Every memo was deleted with "My memos", so even the total list is empty.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.listMemo)).getAdapter().getItemCount());
    }

    @Test
    public void declinedDeleteChangesNothing() {
        Robolectric.buildActivity(MainActivity.class).setup();
        db = MApp.getMAppContext().getDatabase();
        // Built without an Intent, straight from the starting data.
        PopupCategoryManage manage = Robolectric.buildActivity(PopupCategoryManage.class).setup().get();
        row(manage, 0).findViewById(R.id.btnDelete).performClick();
        // Answering false through "PopupSelectResult" must leave everything as it was.
        shadowOf(manage).receiveResult(next(manage, PopupSelection.class).intent, Activity.RESULT_OK, new Intent().putExtra("PopupSelectResult", false));
        manage.findViewById(R.id.btnBack).performClick();
        // Nothing changed, so closing returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(manage).getResultCode());
        assertEquals(2, count(db.fetchAllCategory()));
        assertEquals(6, db.numOfTotalMemo());
    }

    private void add(PopupSideMenu menu, String name) {
        menu.findViewById(R.id.btnAdd).performClick();
        PopupCategoryAdd add = open(menu, PopupCategoryAdd.class);
        ((EditText) add.findViewById(R.id.editTitle)).setText(name);
        // Blue is sent back as "CategoryColor" 3, which is checked below.
        add.findViewById(R.id.btnColorBlue).performClick();
        add.findViewById(R.id.btnConfirm).performClick();
        // An empty name leaves the popup open, so there is no result to relay.
        if (name.isEmpty()) {
            assertFalse(add.isFinishing());
            return;
        }
        assertEquals(3, shadowOf(add).getResultIntent().getIntExtra("CategoryColor", 0));
        reply(menu, add);
    }

    /** The total count and the rows "name:count" shown by the side menu agree with the database. */
    private void assertMenu(PopupSideMenu menu, String total, String... rows) {
        assertEquals(total, text(menu, R.id.textNum));
        // The displayed total must match the database count of live memos.
        assertEquals(Integer.parseInt(total), db.numOfTotalMemo());
        assertEquals(rows.length, count(db.fetchAllCategory()));
        assertEquals(rows.length, ((RecyclerView) menu.findViewById(R.id.listEdit)).getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            View row = row(menu, i);
            // Builds "name:count" from the row's two text views, in the format assertMenu's
            // arguments use.
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.textContents)).getText() + ":" + ((TextView) row.findViewById(R.id.textNum)).getText());
        }
    }

    static View row(Activity activity, int position) {
        return row(activity, R.id.listEdit, position);
    }

    static View row(Activity activity, int listId, int position) {
        // Runs pending main-thread work, then lays the window out at 1080×1920 so the RecyclerView
        // binds holders. A position that is not laid out gives a null holder and throws here.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    static ShadowActivity.IntentForResult next(Activity from, Class<?> cls) {
        ShadowActivity.IntentForResult r;
        // Discards activities started for result until one of the wanted class. If none is left, r
        // is null and the loop throws.
        do r = shadowOf(from).getNextStartedActivityForResult();
        while (!r.intent.getComponent().getClassName().equals(cls.getName()));
        return r;
    }

    static <T extends Activity> T open(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, next(from, cls).intent).setup().get();
    }

    /** Hands the popup's result back to the screen that opened it. */
    static void reply(Activity from, Activity popup) {
        // Moves the main looper on 500 ms so work the popup posted with a delay runs before its
        // result is read. The popup's own Intent serves as the request being answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(from).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
    }

    static int count(Cursor cursor) {
        int n = cursor.getCount();
        // Closes the cursor once it has been counted, so callers can pass a fresh query straight
        // in.
        cursor.close();
        return n;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
