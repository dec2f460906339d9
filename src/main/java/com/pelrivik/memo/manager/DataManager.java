/*
 * Keeps one lazily created instance that holds an Android Context, plus static fields for screen
 * size and for category and memo data that every caller shares. Each typed getter and setter opens
 * the private preferences file named by the app_label string resource and reads or writes one key.
 * setContext must run before any preference call, because every one of them dereferences the
 * stored context and a null one throws NullPointerException.
 */
package com.pelrivik.memo.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrivik.memo.R;
import com.pelrivik.memo.model.Common.CategoryData;
import com.pelrivik.memo.model.Common.MemoData;

public class DataManager {

    /**
     * Set only through setContext; the preference methods read it both through getContext() and
     * directly.
     */
    private Context m_context;

    private static DataManager m_instance;
    private DataManager() {

    }

    /**
     * Static, so these belong to the class rather than the singleton and hold one value for the
     * whole process until reassigned.
     */
    public static float screenSize;
    public static CategoryData categoryData;
    public static MemoData memoData;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DataManager getInstance() {
        if( m_instance == null ) {
            m_instance = new DataManager();
        }
        return m_instance;
    }

    public void setContext( Context context ) { m_context = context; }
    public Context getContext() { return m_context; }


    public void setPrefBoolean(String strKey, boolean nValue) {
        SharedPreferences pref = getContext().getSharedPreferences(m_context.getString(R.string.app_label), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(strKey, nValue); // Storing boolean - true/false
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getPref call right after already sees the new value.
        editor.apply(); // commit changes
    }

    public void setPrefInteger(String strKey, int nValue) {
        SharedPreferences pref = getContext().getSharedPreferences(m_context.getString(R.string.app_label), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(strKey, nValue);
        editor.apply(); // commit changes
    }

    public void setPrefLong(String strKey, long nValue) {
        SharedPreferences pref = getContext().getSharedPreferences(m_context.getString(R.string.app_label), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(strKey, nValue);
        editor.apply(); // commit changes
    }

    public void setPrefString(String strKey, String strValue) {
        SharedPreferences pref = getContext().getSharedPreferences(m_context.getString(R.string.app_label), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(strKey, strValue);
        editor.apply(); // commit changes
    }


    /**
     * Each getter returns the given default when the key is absent; a key stored under a different
     * type makes the SharedPreferences getter throw ClassCastException.
     */
    public boolean getPrefBoolean(String strKey, boolean nValue) {
        SharedPreferences pref = getContext().getSharedPreferences(m_context.getString(R.string.app_label), Context.MODE_PRIVATE);
        return pref.getBoolean(strKey, nValue);
    }

    public int getPrefInteger(String strKey, int nValue) {
        SharedPreferences pref = getContext().getSharedPreferences(m_context.getString(R.string.app_label), Context.MODE_PRIVATE);
        return pref.getInt(strKey, nValue);
    }

    public long getPrefLong(String strKey, long nValue) {
        SharedPreferences pref = getContext().getSharedPreferences(m_context.getString(R.string.app_label), Context.MODE_PRIVATE);
        return pref.getLong(strKey, nValue);
    }

    public String getPrefString(String strKey, String strValue) {
        SharedPreferences pref = getContext().getSharedPreferences(m_context.getString(R.string.app_label), Context.MODE_PRIVATE);
        return pref.getString(strKey, strValue);
    }
}
