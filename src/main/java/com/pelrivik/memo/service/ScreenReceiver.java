/*
 * Handles the screen broadcasts that MemoService registers for. On screen off, when remind_flag
 * equals REMIND_FIRSTSCREEN (the value used when it is unset), it sends the local REMIND_START
 * broadcast that MemoService turns into opening MainActivity. Screen on only logs, and other
 * actions do nothing.
 */
package com.pelrivik.memo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.UtilManager;

public class ScreenReceiver extends BroadcastReceiver {
    public static final String TAG = "ScreenReceiver";
    Context ctx;

    @Override
    public void onReceive(Context context, Intent intent) {
        ctx = context;

        int isPopup = MApp.getMAppContext().getDataManager().getPrefInteger("remind_flag", Definition.REMIND_FIRSTSCREEN);

        // A set lockscreen preference is consumed once on any screen action. It clears itself and
        // forces remind_flag back to REMIND_FIRSTSCREEN, so this same event already counts as
        // enabled.
        if(MApp.getMAppContext().getDataManager().getPrefBoolean("lockscreen", false)) {
            MApp.getMAppContext().getDataManager().setPrefBoolean("lockscreen", false);
            MApp.getMAppContext().getDataManager().setPrefInteger("remind_flag", Definition.REMIND_FIRSTSCREEN);

            isPopup = Definition.REMIND_FIRSTSCREEN;
        }

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            UtilManager.ELog(TAG, "ACTION_SCREEN_OFF");

            if(isPopup == Definition.REMIND_FIRSTSCREEN) {
                startRemind(context);
            }
        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            UtilManager.ELog(TAG, "ACTION_SCREEN_ON");
        }
    }

    public void startRemind(Context mContext) {
        UtilManager.ELog(TAG, "startRemind");
        Intent intent = new Intent("com.pelrivik.memo.REMIND_START");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
