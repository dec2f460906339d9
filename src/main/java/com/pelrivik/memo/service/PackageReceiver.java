package com.pelrivik.memo.service;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pelrivik.memo.MApp;

/**
 * Starts MemoService again after an update (MY_PACKAGE_REPLACED from the manifest, PACKAGE_REPLACED
 * while the service runs), when it was running: the app starts it once notifications are allowed.
 */
public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            MApp.getMAppContext().createNotiChannels();
            context.startForegroundService(new Intent(context, MemoService.class));
        }
    }
}
