/*
 * Lazily created singleton that builds the ongoing notification for the foreground service, using
 * a custom layout and a tap action that opens MainActivity.
 */
package com.pelrivik.memo.alarm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.pelrivik.memo.R;
import com.pelrivik.memo.view.activity.MainActivity;

public class NotificationHelper {

    private static NotificationHelper m_instance;
    private final Context mContext;

    private NotificationHelper(Context context) {
        // Keeps the application context, so the static instance never holds an activity, whichever
        // context the first caller passes.
        mContext = context.getApplicationContext();
    }

    public static NotificationHelper getInstance(Context context) {
        if (m_instance == null) m_instance = new NotificationHelper(context);
        return m_instance;
    }

    /** The notification MemoService stays in the foreground with; a tap opens the memos. */
    public Notification getForegroundNotification() {
        Intent intent = new Intent(mContext, MainActivity.class);
        // Android 12 requires a mutability flag on PendingIntents. With request code 0 and
        // FLAG_UPDATE_CURRENT, every call reuses one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return new Notification.Builder(mContext, mContext.getString(R.string.channel_foreground_id))
                .setSmallIcon(R.drawable.ic_stat_name)
                .setCustomContentView(new RemoteViews(mContext.getPackageName(), R.layout.notification_custom))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }
}
