/*
 * Picks a background three ways through the chain main screen, PopupSettingDisplay,
 * BackgroundActivity: a built-in picture, random, and a gallery picture. choose hands each result
 * back down the chain with receiveResult. The test then checks the "background_bg" preference and
 * compares the centre pixel of the image in imgLockBG with the centre pixel of the matching
 * decoded resource. shown clears the ImageView and waits for Glide to set a new drawable, so each
 * check sees the picture just chosen and not the previous one.
 */
package com.pelrivik.memo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.manager.UtilManager;
import com.pelrivik.memo.view.activity.BackgroundActivity;
import com.pelrivik.memo.view.activity.MainActivity;
import com.pelrivik.memo.view.popup.PopupSettingDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives decoded bitmaps real pixel data, which the centre-pixel comparisons
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {

    @Test
    public void builtInRandomAndOwnBackgroundsShowOnTheMainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        choose(main, bg -> {
            View decor = bg.getWindow().getDecorView();
            // The layout pass makes the RecyclerView bind the holder for position 11. Without it,
            // findViewHolderForAdapterPosition returns null.
            decor.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            ((RecyclerView) bg.findViewById(R.id.listBG)).findViewHolderForAdapterPosition(11).itemView.performClick();
        });
        // Adapter position 11 is the twelfth item, which is stored as "#BG12".
        assertEquals("#BG12", pref());
        assertEquals(centre(BitmapFactory.decodeResource(main.getResources(), R.drawable.bg_12)), shown(main));

        choose(main, bg -> bg.findViewById(R.id.btnRandomBackground).performClick());
        assertEquals("#BG_RANDOM", pref());
        // A random choice has no fixed picture, so the test only checks that something is shown.
        // If nothing appears within the wait, shown fails.
        shown(main);

        // a gallery picture: the file of bg_40
        Uri uri = Uri.parse("content://media/7");
        // The registered stream makes the content resolver serve bg_40's bytes when the app opens
        // this Uri.
        shadowOf(main.getContentResolver()).registerInputStream(uri, main.getResources().openRawResource(R.drawable.bg_40));
        choose(main, bg -> {
            bg.findViewById(R.id.btnSelectBackground).performClick();
            // Answers the picker that BackgroundActivity started for result, passing the Uri as
            // the chosen data.
            shadowOf(bg).receiveResult(shadowOf(bg).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        });
        // The preference holds the path UtilManager gives for the background file, not the content
        // Uri.
        assertEquals(UtilManager.getInstance().getBGFilePath(main), pref());
        assertEquals(centre(BitmapFactory.decodeResource(main.getResources(), R.drawable.bg_40)), shown(main));
    }

    /** Main screen -> display settings -> background screen, act, results back down. */
    private static void choose(MainActivity main, Consumer<Activity> act) {
        main.findViewById(R.id.btnDisplay).performClick();
        ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        // Skips other activities the main screen started for result. If the queue empties first, r
        // becomes null and the loop throws.
        while (!r.intent.getComponent().getClassName().equals(PopupSettingDisplay.class.getName()))
            r = shadowOf(main).getNextStartedActivityForResult();
        Activity popup = Robolectric.buildActivity(PopupSettingDisplay.class, r.intent).setup().get();
        popup.findViewById(R.id.layoutBackground).performClick();
        ShadowActivity.IntentForResult b = shadowOf(popup).getNextStartedActivityForResult();
        Activity bg = Robolectric.buildActivity(BackgroundActivity.class, b.intent).setup().get();
        act.accept(bg);
        // Order matters: the background screen's result goes to the display popup first, the popup
        // then closes through its back button, and only then does the main screen get the popup's
        // result and reload the background.
        shadowOf(popup).receiveResult(b.intent, shadowOf(bg).getResultCode(), shadowOf(bg).getResultIntent());
        popup.findViewById(R.id.btnBack).performClick();
        shadowOf(main).receiveResult(r.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
    }

    private static String pref() {
        // Returns "" when no background has been stored.
        return MApp.getMAppContext().getDataManager().getPrefString("background_bg", "");
    }

    /** Waits for Glide to show the main screen's background; its centre pixel. */
    private static int shown(MainActivity main) throws InterruptedException {
        ImageView img = main.findViewById(R.id.imgLockBG);
        // Clearing the drawable first lets the loop tell Glide's new picture apart from the one
        // already shown.
        img.setImageDrawable(null);
        // Waits up to 500 × 20 ms, which is ten seconds. Sleeping gives Glide's worker threads
        // time, and idle runs the callbacks they post to the main thread.
        for (int i = 0; i < 500 && img.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Assumes Glide set a BitmapDrawable. Any other drawable type fails the cast.
        return centre(((BitmapDrawable) img.getDrawable()).getBitmap());
    }

    private static int centre(Bitmap b) {
        // Uses integer halves, so a 1080×1920 bitmap is sampled at x 540, y 960.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
