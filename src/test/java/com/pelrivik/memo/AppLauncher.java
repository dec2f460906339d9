/*
 * Finds the launcher activity by asking the package manager for MAIN/LAUNCHER activities in the
 * app's own package, then starts it with that Intent. Once queued main-thread work has run and the
 * window is laid out at 1080×1920, it prints the category, time and date texts and the contents of
 * each memo row that was laid out. It also prints the guide text, but only when visible, and the
 * first activity the screen asked to open, if any.
 */
package com.pelrivik.memo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, under Robolectric, and prints what the main screen shows.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match. If no launcher activity resolves, get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Makes the Intent explicit, so the built activity receives the same component a launcher
        // would send.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Without a measure and layout pass the RecyclerView creates no rows and getChildCount is
        // 0. Only rows that fit in 1920 pixels are printed.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.println("category: " + text(activity, R.id.textCategory));
        System.out.println("time:     " + text(activity, R.id.textLockTime));
        System.out.println("date:     " + text(activity, R.id.textLockDate));
        RecyclerView list = activity.findViewById(R.id.listMemo);
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println("memo " + (i + 1) + ":   " + ((TextView) list.getChildAt(i).findViewById(R.id.textContents)).getText());
        TextView guide = activity.findViewById(R.id.textGuide);
        if (guide.getVisibility() == View.VISIBLE) System.out.println("guide:    " + guide.getText());
        // Only the first queued Intent is printed, and further ones are left in the queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) System.out.println("opened:   " + next.getComponent().getShortClassName());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
