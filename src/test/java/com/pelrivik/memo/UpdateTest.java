/*
 * Runs stubs/server/MemoServer.java as a separate process and points the app's app-info request at
 * it. The server is set up with key=value arguments. The tests check three things: the update
 * popup (request 1053) opens the update page and ends the app; the notice popup shows once a day;
 * and version parts compare as numbers. startServer and useServer replace the cached
 * RetrofitManager so the next request goes to the new URL. nextNotice polls until the app starts a
 * PopupNotice. After each test the process is destroyed and the default URL is restored.
 */
package com.pelrivik.memo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelrivik.memo.network.RManager.RetrofitManager;
import com.pelrivik.memo.view.activity.MainActivity;
import com.pelrivik.memo.view.popup.PopupNotice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App info once a day against stubs/server/MemoServer.java; update popup, notice popup. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Stays null in tests that start no server, which stopServer allows for.
     */
    Process server;
    /**
     * Read when the test instance is built, before any test changes the property.
     */
    final String defaultUrl = System.getProperty("memo.server.url");

    @After
    public void stopServer() throws Exception {
        if (server != null) server.destroy();
        // Puts the default URL back and drops the cached client, so later tests don't reach a
        // stopped server.
        useServer(defaultUrl);
    }

    @Test
    public void olderAppGetsTheUpdatePopupWhichOpensTheUpdatePage() throws Exception {
        // latest_version is above the app's own version here, so the first notice started is the
        // update one, not the server notice.
        server = startServer("latest_version=1.0.1", "update_msg=Version 1.0.1 is out", "update_url=https://example.org/memo", "notice_enable=1", "notice_msg=Hi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up to 100 tries of 50 ms, about 5 s, for the server's answer.
        IntentForResult update = nextNotice(main, 100);
        assertEquals(1053, update.requestCode);
        assertEquals(main.getString(R.string.update_title), update.intent.getStringExtra("PopupTitle"));
        assertEquals("Version 1.0.1 is out", update.intent.getStringExtra("PopupMessage"));

        // Answering RESULT_OK opens the update URL as the data of the next activity and finishes
        // MainActivity.
        shadowOf(main).receiveResult(update.intent, Activity.RESULT_OK, new Intent());
        assertEquals("https://example.org/memo", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void upToDateAppGetsTheNoticeOnceADay() throws Exception {
        server = startServer("latest_version=1.0.0", "notice_enable=1", "notice_msg=Hello from the server");
        // The controller is kept so the same activity can be paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        IntentForResult notice = nextNotice(controller.get(), 100);
        assertEquals(controller.get().getString(R.string.notice), notice.intent.getStringExtra("PopupTitle"));
        assertEquals("Hello from the server", notice.intent.getStringExtra("PopupMessage"));

        // A resume on the same day brings no second notice within 10 tries, about 500 ms.
        controller.pause().resume();
        assertNull(nextNotice(controller.get(), 10));
    }

    @Test
    public void versionPartsCompareAsNumbers() throws Exception {
        MApp app = MApp.getMAppContext();
        // Compared as strings, "1.0.10" sorts below "1.0.9" because '1' < '9', which would look
        // like an update. Compared part by part, 10 > 9, so no update popup may appear.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.10";
        app.getDataManager().setPrefString("update_version", "1.0.9");
        // One try (50 ms) is enough; no server is started, so the default URL is used.
        assertNull(nextNotice(Robolectric.buildActivity(MainActivity.class).setup().get(), 1));
    }

    /** Starts stubs/server/MemoServer.java on a free port and points the app at it. */
    static Process startServer(String... config) throws Exception {
        // Runs the server source file with this JVM's java launcher; port 0 lets it take a free
        // port, and config follows.
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "stubs/server/MemoServer.java", "0"));
        cmd.addAll(Arrays.asList(config));
        // stderr is merged into stdout, so the first line read comes from whichever stream writes
        // first.
        Process server = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Blocks until the server prints its first line. The URL is taken from the first "http" in
        // that line onward.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        useServer(line.substring(line.indexOf("http")));
        return server;
    }

    /**
     * Clearing m_instance by reflection makes the next RetrofitManager.getInstance build a new
     * client, not reuse the cached one.
     */
    static void useServer(String url) throws Exception {
        System.setProperty("memo.server.url", url);
        Field instance = RetrofitManager.class.getDeclaredField("m_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The next PopupNotice the activity starts, waiting up to tries * 50 ms for the server's answer. */
    static IntentForResult nextNotice(Activity activity, int tries) throws InterruptedException {
        // Each round idles the main looper, where the Retrofit callbacks run, then reads every
        // started-for-result intent and sleeps 50 ms. Intents that are not a PopupNotice are
        // consumed and lost.
        for (int i = 0; i < tries; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; )
                if (r.intent.getComponent().getClassName().equals(PopupNotice.class.getName())) return r;
        }
        // Returns null when no PopupNotice appears within tries rounds.
        return null;
    }
}
