/*
 * Goes through one full trip through the trash. Deleting category 1 puts the six guide memos in
 * the trash, and RestoreActivity lists them. Restoring one memo brings it back along with its
 * category state. Emptying the trash asks through PopupSelection: a declined answer keeps the
 * trash and a confirmed one removes it for good. Back in the side menu and the main list, only the
 * restored memo remains. Screens are opened and answered with CategoryTest's helpers.
 */
package com.pelrivik.memo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.manager.DBManager;
import com.pelrivik.memo.view.activity.MainActivity;
import com.pelrivik.memo.view.activity.RestoreActivity;
import com.pelrivik.memo.view.popup.PopupSelection;
import com.pelrivik.memo.view.popup.PopupSideMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrashTest {

    @Test
    public void trashRestoresOneMemoWithItsCategoryAndEmptiesAfterConfirmation() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DBManager db = MApp.getMAppContext().getDatabase();
        // Deleting category 1 sends its memos to the trash, which then lists six.
        db.deleteCategory(1, "2024-05-01 10:00:00");
        main.findViewById(R.id.btnMenu).performClick();
        PopupSideMenu menu = CategoryTest.open(main, PopupSideMenu.class);
        menu.findViewById(R.id.layoutRestore).performClick();
        RestoreActivity trash = CategoryTest.open(menu, RestoreActivity.class);
        RecyclerView list = trash.findViewById(R.id.listMemo);
        assertEquals(6, list.getAdapter().getItemCount());

        View row = CategoryTest.row(trash, R.id.listMemo, 0);
        // Each trash row shows the category its memo came from.
        assertEquals(main.getString(R.string.guide_memo_category), ((TextView) row.findViewById(R.id.textCategory)).getText().toString());
        String restored = ((TextView) row.findViewById(R.id.textContents)).getText().toString();
        // Restoring the first row takes the count from 6 to 5, both in the adapter and in the
        // database.
        row.findViewById(R.id.btnRestore).performClick();
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(5, CategoryTest.count(db.fetchDeletedMemo()));
        // After the restore, category 1's state reads 1.
        assertEquals(1, db.getCategoryState(1));

        // Declining keeps the trash; confirming empties it for good.
        trash.findViewById(R.id.btnDelete).performClick();
        ShadowActivity.IntentForResult ask = CategoryTest.next(trash, PopupSelection.class);
        // The test answers PopupSelection with false, as if the user declined; all 5 memos stay in
        // the trash.
        shadowOf(trash).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("PopupSelectResult", false));
        assertEquals(5, CategoryTest.count(db.fetchDeletedMemo()));
        trash.findViewById(R.id.btnDelete).performClick();
        ask = CategoryTest.next(trash, PopupSelection.class);
        // The question the popup asks is restore_delete_guide.
        assertEquals(main.getString(R.string.restore_delete_guide), ask.intent.getStringExtra("PopupMessage"));
        shadowOf(trash).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("PopupSelectResult", true));
        // Confirming removes all 5 for good. The list empties, the empty-trash guide shows, and
        // only the restored memo is left in total.
        assertEquals(0, CategoryTest.count(db.fetchDeletedMemo()));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, trash.findViewById(R.id.textGuide).getVisibility());
        assertEquals(1, db.numOfTotalMemo());

        trash.findViewById(R.id.btnBack).performClick();
        // Once the trash closes, the menu shows a count of 1 and two rows in listEdit.
        CategoryTest.reply(menu, trash);
        assertEquals("1", CategoryTest.text(menu, R.id.textNum));
        assertEquals(2, ((RecyclerView) menu.findViewById(R.id.listEdit)).getAdapter().getItemCount());
        // Choosing all categories goes back to the main list, which holds only the restored memo.
        menu.findViewById(R.id.layoutTotalCategory).performClick();
        CategoryTest.reply(main, menu);
        RecyclerView memos = main.findViewById(R.id.listMemo);
        assertEquals(1, memos.getAdapter().getItemCount());
        assertEquals(restored, ((TextView) CategoryTest.row(main, R.id.listMemo, 0).findViewById(R.id.textContents)).getText().toString());
    }
}
