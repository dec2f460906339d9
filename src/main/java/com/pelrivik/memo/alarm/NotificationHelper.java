package com.pelrivik.memo.alarm;

import android.app.Notification;
import android.content.Context;

public class NotificationHelper {

    private static NotificationHelper m_instance;
    private final Context mContext;

    private NotificationHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static NotificationHelper getInstance(Context context) {
        if (m_instance == null) m_instance = new NotificationHelper(context);
        return m_instance;
    }

    public Notification getForegroundNotification() {
        return null;
    }
}
