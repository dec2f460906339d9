/*
 * Sets up the app's shared state when it starts. It stores itself in a static field, hands itself
 * to the DataManager singleton, creates the DBManager helper and builds two typefaces from the
 * font index saved in preferences. Screens reach all of this through getMAppContext and apply the
 * typefaces with setNormalFontToView and setBoldFontToView. After the font preference changes,
 * setBaseFont must be called again; views styled before that keep the typeface they were given.
 */
package com.pelrivik.memo;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Typeface;
import android.widget.TextView;

import com.pelrivik.memo.manager.DBManager;
import com.pelrivik.memo.manager.DataManager;
import com.pelrivik.memo.manager.Definition;

/**
 * The application: holds the preferences, the database and the typefaces of the chosen font.
 */
public class MApp extends Application {

    /**
     * Null until onCreate runs, so getMAppContext returns null if called before the application
     * has started.
     */
    private static MApp m_instance;
    private DBManager database;
    private Typeface normalFont;
    private Typeface boldFont;

    public static MApp getMAppContext() { return m_instance; }

    @Override
    public void onCreate() {
        super.onCreate();
        m_instance = this;
        // Must come before setBaseFont, which reads the selected font through DataManager's
        // preferences.
        DataManager.getInstance().setContext(this);
        database = new DBManager(this);
        setBaseFont();
    }

    public DataManager getDataManager() { return DataManager.getInstance(); }

    public DBManager getDatabase() { return database; }

    /** Builds the typefaces of the font stored under selected_font (0 to 7, Definition.FONT_*). */
    public void setBaseFont() {
        String[] fonts = {Definition.FONT_NOTO_REGULAR, Definition.FONT_NANUMMYUNGJO_REGULAR, Definition.FONT_HANNA_REGULAR,
                Definition.FONT_YEONSUNG_REGULAR, Definition.FONT_JUA_REGULAR, Definition.FONT_DOHYUN_REGULAR,
                Definition.FONT_GODO_REGULAR, Definition.FONT_JALNAN_REGULAR};
        int selected = getDataManager().getPrefInteger(Definition.SELECTED_FONT, Definition.FONT_NOTO);
        // An index outside the array, such as 8 or -1, falls back to FONT_NOTO instead of
        // throwing.
        if (selected < 0 || selected >= fonts.length) selected = Definition.FONT_NOTO;
        normalFont = Typeface.createFromAsset(getAssets(), fonts[selected]);
        // Noto has its own bold file; every other font gets a synthesized bold built from its
        // regular face.
        boldFont = selected == Definition.FONT_NOTO ? Typeface.createFromAsset(getAssets(), Definition.FONT_NOTO_BOLD) : Typeface.create(normalFont, Typeface.BOLD);
    }

    public void setNormalFontToView(TextView... views) {
        for (TextView view : views) view.setTypeface(normalFont);
    }

    public void setBoldFontToView(TextView... views) {
        for (TextView view : views) view.setTypeface(boldFont);
    }

    public void createNotiChannels() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        // The channel id comes from the same string resource that NotificationHelper builds its
        // notification with, so both sides name one channel.
        NotificationChannel foreground = new NotificationChannel(getString(R.string.channel_foreground_id), getString(R.string.channel_foreground_title), NotificationManager.IMPORTANCE_LOW);
        foreground.setDescription(getString(R.string.channel_foreground_description));
        manager.createNotificationChannel(foreground);
    }
}
