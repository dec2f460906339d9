/*
 * Runs as a foreground service that can open MainActivity after the screen turns off. It registers
 * ScreenReceiver; on screen off that receiver sends a local REMIND_START broadcast. popReceiver
 * turns the broadcast into managePopup, which schedules startMemo 200 ms later on a one-thread
 * executor. The register methods skip work when their field is already set, so onCreate and
 * onStartCommand can both call them.
 */
package com.pelrivik.memo.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.alarm.NotificationHelper;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.UtilManager;
import com.pelrivik.memo.view.activity.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MemoService extends Service {
    public static final String TAG = "MemoService";

    ScreenReceiver sReceiver;
    PackageReceiver pReceiver;
    /**
     * Holds at most one pending startMemo; managePopup replaces it and onDestroy shuts it down.
     */
    ScheduledExecutorService service;
    BroadcastReceiver popReceiver;
    Runnable runnable;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onCreate() {
        super.onCreate();

        registerScreenReceiver();
        registerPackageReceiver();
        registerPopReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(sReceiver != null) unregisterReceiver(sReceiver);
        if(pReceiver != null) unregisterReceiver(pReceiver);
        if(popReceiver != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(popReceiver);

        // shutdownNow cancels a startMemo still waiting out its delay, so MainActivity is not
        // opened after the service is gone.
        if(service != null) service.shutdownNow();

        runnable = null;
        service = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UtilManager.ELog(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // The service goes to the foreground first, since a service started with
        // startForegroundService must call startForeground promptly or the system stops the app.
        notiUpdate();

        registerScreenReceiver();
        registerPackageReceiver();
        registerPopReceiver();

        // START_STICKY asks the system to recreate the service after it is killed and to call this
        // method again, possibly with a null intent, which this method does not read.
        return Service.START_STICKY;
    }

    public void notiUpdate() {
        startForeground(Definition.NOTIFICATION_FOREGROUND, NotificationHelper.getInstance(this).getForegroundNotification());
    }

    public void managePopup() {
        if(!Settings.canDrawOverlays(this)) { return; }

        // Cancels any start still pending, so broadcasts close together collapse. With two
        // broadcasts 100 ms apart, only the second one's start runs, 200 ms after it.
        if(service != null) {
            service.shutdownNow();
            service = null;
        }
        if(runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    startMemo();
                }
            };
        }

        service = new ScheduledThreadPoolExecutor(1);
        service.schedule(runnable, 200, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs on the executor thread and rereads remind_flag when it fires, so a flag change made
     * during the 200 ms delay is honoured.
     */
    public void startMemo() {
        // check remind_flag
        if(MApp.getMAppContext().getDataManager().getPrefInteger("remind_flag", Definition.REMIND_FIRSTSCREEN) == Definition.REMIND_FIRSTSCREEN) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK is required to start an activity from a service context. CLEAR_TASK removes
            // the existing task so that MainActivity becomes its root. NO_USER_ACTION keeps the
            // paused activity from receiving onUserLeaveHint.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_NO_USER_ACTION |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public void setRemindTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        MApp.getMAppContext().getDataManager().setPrefString("remind_last_time", sdf.format(new Date()));
    }

    public Date getRemindTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String value = MApp.getMAppContext().getDataManager().getPrefString("remind_last_time", "");
        try {
            // An empty or unparsable value throws ParseException and leads to the null return, so
            // callers must handle null.
            return sdf.parse(value);
        } catch (ParseException e) {
            // unparsable or missing time: fall through to null
        }
        return null;
    }

    public void registerScreenReceiver() {
        if(sReceiver == null) {
            sReceiver = new ScreenReceiver();

            // Screen on and off broadcasts reach only receivers registered at runtime, so this
            // filter is registered here. USER_PRESENT also reaches ScreenReceiver, which ignores
            // it.
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);

            registerReceiver(sReceiver, filter);
        }
    }

    public void registerPackageReceiver() {
        if(pReceiver == null) {
            pReceiver = new PackageReceiver();

            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: URI, so without this scheme the filter would
            // match none of them.
            filter.addDataScheme("package");

            registerReceiver(pReceiver, filter);
        }
    }

    public void registerPopReceiver() {
        // Goes through LocalBroadcastManager, so only senders inside this process, such as
        // ScreenReceiver, can trigger managePopup.
        if(popReceiver == null) {
            popReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(intent.getAction().equals("com.pelrivik.memo.REMIND_START")) {
                        UtilManager.ELog(TAG, "popReceiver : todoStart");
                        managePopup();
                    }
                }
            };

            IntentFilter filter = new IntentFilter("com.pelrivik.memo.REMIND_START");
            LocalBroadcastManager.getInstance(this).registerReceiver(popReceiver, filter);
        }
    }
}
