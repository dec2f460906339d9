package com.pelrivik.memo;

import android.database.Cursor;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchCreatesTheGuideOnceAndListsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listMemo);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.guide_memo_category), ((TextView) activity.findViewById(R.id.textCategory)).getText().toString());
        assertFalse(((TextView) activity.findViewById(R.id.textLockTime)).getText().toString().isEmpty());

        Robolectric.buildActivity(MainActivity.class).setup();
        Cursor categories = MApp.getMAppContext().getDatabase().fetchAllCategory();
        assertEquals(2, categories.getCount());
        categories.close();
        assertEquals(6, MApp.getMAppContext().getDatabase().numOfTotalMemo());
    }
}
