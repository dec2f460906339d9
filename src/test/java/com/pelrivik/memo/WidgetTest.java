/*
 * Exercises the home-screen memo widget. Before any memos it shows its guide text. After
 * MainActivity creates the guide memos, leaving the app refreshes the widget and hides the guide.
 * The rows from MemoRemoteViewsService match the database in text and color. A LIST_ACTION
 * broadcast turns a row gray, and the home and add buttons start MainActivity; the add path goes
 * on to MemoAddActivity.
 */
package com.pelrivik.memo;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.pelrivik.memo.view.activity.MainActivity;
import com.pelrivik.memo.view.activity.MemoAddActivity;
import com.pelrivik.memo.view.widget.MemoRemoteViewsService;
import com.pelrivik.memo.view.widget.MemoWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void widgetListsMemosTogglesCompletionAndAdds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The view from getViewFor is kept and checked after later updates, which the shadow
        // applies to that same view.
        int widgetId = widgets.createWidget(MemoWidget.class, R.layout.widget_memo);
        View widget = widgets.getViewFor(widgetId);
        // No memos exist yet, so the guide text is visible.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.textGuide).getVisibility());

        // six guide memos, then leaving the app refreshes the widget
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // userLeaving runs the leave hint; idling lets the widget update it queues reach the view.
        main.userLeaving();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, widget.findViewById(R.id.textGuide).getVisibility());

        // The factory is taken straight from the service; onCreate must run before the rows are
        // read.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(MemoRemoteViewsService.class).onGetViewFactory(new Intent());
        rows.onCreate();
        // A memo's column 6 indexes this array, so a value of 2 means color_memo_red text.
        int[] colors = {R.color.color_memo_white, R.color.color_memo_yellow, R.color.color_memo_red, R.color.color_memo_blue, R.color.color_memo_green};
        Cursor memos = MApp.getMAppContext().getDatabase().fetchAllMemo();
        assertEquals(6, rows.getCount());
        // Rows follow fetchAllMemo's order, with column 3 as the memo text.
        for (int i = 0; memos.moveToNext(); i++) {
            TextView text = row(app, rows, i);
            assertEquals(memos.getString(3), text.getText().toString());
            assertEquals(app.getColor(colors[memos.getInt(6)]), text.getCurrentTextColor());
        }
        memos.moveToFirst();
        int memoID = memos.getInt(0);
        memos.close();

        // A LIST_ACTION for the first memo with LIST_MEMO_COMPLETE 0. After onDataSetChanged, that
        // row is drawn in color_dark_gray2.
        app.sendBroadcast(new Intent(app, MemoWidget.class).setAction(MemoWidget.LIST_ACTION)
                .putExtra(MemoWidget.LIST_MEMO_ID, memoID).putExtra(MemoWidget.LIST_MEMO_COMPLETE, 0));
        shadowOf(Looper.getMainLooper()).idle();
        rows.onDataSetChanged();
        assertEquals(app.getColor(R.color.color_dark_gray2), row(app, rows, 0).getCurrentTextColor());

        widget.findViewById(R.id.btnHome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        widget.findViewById(R.id.btnAdd).performClick();
        // The intent btnAdd started is used to build MainActivity, which is how the add path
        // begins.
        MainActivity added = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // moveToAdd opens the editor 500 ms later, handed from its executor thread to the main thread
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // Skips other started-for-result intents until MemoAddActivity. If it was never started,
        // the loop fails on a null.
        ShadowActivity.IntentForResult r = shadowOf(added).getNextStartedActivityForResult();
        while (!r.intent.getComponent().getClassName().equals(MemoAddActivity.class.getName()))
            r = shadowOf(added).getNextStartedActivityForResult();
    }

    /**
     * Applies the row's RemoteViews inside a throwaway FrameLayout and returns its textContents.
     */
    private static TextView row(Application app, RemoteViewsService.RemoteViewsFactory rows, int position) {
        return rows.getViewAt(position).apply(app, new FrameLayout(app)).findViewById(R.id.textContents);
    }
}
