package com.pelrivik.memo.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class UtilManager {

    private static UtilManager m_instance;

    public static UtilManager getInstance() {
        if (m_instance == null) m_instance = new UtilManager();
        return m_instance;
    }

    public static void ELog(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static int getColor(Context context, int colorID) {
        return context.getColor(colorID);
    }

    /** Whole hours from one date to a later one. */
    public static int getDiffTime(Date from, Date to) {
        return (int) ((to.getTime() - from.getTime()) / (60 * 60 * 1000));
    }

    /** Parses yyyy-MM-dd HH:mm:ss, the pattern of every stored date; null when it does not parse. */
    public static Date stringToDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getAppVersionString(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The file that holds the user's own background picture. */
    public String getBGFilePath(Context context) {
        return new File(context.getFilesDir(), "background.jpg").getAbsolutePath();
    }
}
