/*
 * Robolectric tests of how the push token reaches the token server that UpdateTest.startServer
 * runs as a separate process. The main screen stores the token under fcm_value and keeps
 * fcm_registration set while the token still has to be sent; a successful send clears the flag.
 * The tests point the app either at a port where sending fails or at a live server that writes
 * tokens to a temporary file, and awaitRegistration polls the flag while running main-looper
 * tasks.
 */
package com.pelrivik.memo;

import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelrivik.memo.manager.DataManager;
import com.pelrivik.memo.view.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push token goes to stubs/server/MemoServer.java until the server takes it. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    Process server;
    /**
     * Read before any test changes the address, so stopServer can restore it.
     */
    final String defaultUrl = System.getProperty("memo.server.url");

    @After
    public void stopServer() throws Exception {
        if (server != null) server.destroy();
        UpdateTest.useServer(defaultUrl);
        // Clears FirebaseMessaging's stored instance so the fake from the last test cannot leak
        // into the next.
        setFirebase(null);
    }

    @Test
    public void tokenIsSentUntilTheServerKeepsIt() throws Exception {
        DataManager prefs = MApp.getMAppContext().getDataManager();
        UpdateTest.useServer("http://127.0.0.1:1/");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String token = prefs.getPrefString("fcm_value", "");
        assertTrue(token.length() >= 10);
        // Gives the failing send time to end before its main-looper work is run.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The send failed, so the token stays marked as due.
        assertTrue(prefs.getPrefBoolean("fcm_registration", false));

        File tokens = startServer();
        // Resuming again sends the pending token to the server that is now running.
        controller.pause().resume();
        awaitRegistration(prefs);
        assertEquals(Collections.singletonList(token), Files.readAllLines(tokens.toPath()));

        // A further start keeps the same token and sends nothing, since the flag is already clear.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(token, prefs.getPrefString("fcm_value", ""));
        assertFalse(prefs.getPrefBoolean("fcm_registration", false));
    }

    @Test
    public void aFreshStartSendsItsTokenDuringThatStart() throws Exception {
        DataManager prefs = MApp.getMAppContext().getDataManager();
        File tokens = startServer();
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitRegistration(prefs);
        assertEquals(Collections.singletonList(prefs.getPrefString("fcm_value", "")), Files.readAllLines(tokens.toPath()));
    }

    @Test
    public void aTokenStillOnItsWayIsKeptWhenItArrives() throws Exception {
        TaskCompletionSource<String> pending = new TaskCompletionSource<>();
        setFirebase(new FirebaseMessaging() {
            @Override
            public Task<String> getToken() {
                return pending.getTask();
            }
        });
        DataManager prefs = MApp.getMAppContext().getDataManager();
        // Set before start so the token that arrives late is still marked as due.
        prefs.setPrefBoolean("fcm_registration", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Completing the task only queues its listeners; idling the main looper runs them.
        pending.setResult("token-on-its-way");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-on-its-way", prefs.getPrefString("fcm_value", ""));
        assertTrue(prefs.getPrefBoolean("fcm_registration", false));
    }

    File startServer() throws Exception {
        File tokens = File.createTempFile("tokens", ".txt");
        // Deleted at once so the file exists only after the server writes to it; the path is
        // passed to the server as tokens=<path>.
        tokens.delete();
        tokens.deleteOnExit();
        server = UpdateTest.startServer("tokens=" + tokens);
        return tokens;
    }

    static void awaitRegistration(DataManager prefs) throws Exception {
        // Up to 100 rounds 50 ms apart, about five seconds, stopping as soon as the flag clears;
        // each round idles the main looper so posted callbacks run.
        for (int i = 0; i < 100 && prefs.getPrefBoolean("fcm_registration", false); i++, Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getPrefBoolean("fcm_registration", false));
    }

    static void setFirebase(FirebaseMessaging messaging) throws Exception {
        // Sets FirebaseMessaging's private static instance field by reflection; null clears it.
        Field instance = FirebaseMessaging.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, messaging);
    }
}
