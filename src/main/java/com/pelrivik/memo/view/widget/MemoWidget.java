/*
 * Drives the home-screen memo widget. It builds each widget's layout, with home and add buttons
 * that open MainActivity and a list backed by MemoRemoteViewsService, and it flips a memo's
 * completion when a row is tapped. updateAppWidget rebuilds one widget id, and updateAllWidget
 * repeats that for every id of this provider; onUpdate, LIST_REFRESH_LOAD and size changes all
 * take that path. A row tap arrives in onReceive as LIST_ACTION with the row's fill-in extras.
 */
package com.pelrivik.memo.view.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.RemoteViews;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.UtilManager;
import com.pelrivik.memo.view.activity.MainActivity;

import java.util.Date;

public class MemoWidget extends AppWidgetProvider {
    
    public static final String ADD_ACTION = "com.pelrivik.memo.ADD_ACTION";
    public static final String LIST_ACTION = "com.pelrivik.memo.LIST_ACTION";
    public static final String LIST_REFRESH_LOAD = "com.pelrivik.memo.LIST_REFRESH_LOAD";
    
    /**
     * The factory uses these keys for its fill-in extras, so they must stay the same on both
     * sides.
     */
    public static final String LIST_MEMO_ID = "com.pelrivik.memo.LIST_MEMO_ID";
    public static final String LIST_MEMO_COMPLETE = "com.pelrivik.memo.LIST_MEMO_COMPLETE";

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_memo);
        
        // 이 intent 는 홈버튼 사용할때
        Intent homeIntent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task and discards any
        // activities already in it.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent homePendingIntent = PendingIntent.getActivity(context, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.btnHome, homePendingIntent);
        
        // 이 intent 는 등록 버튼 사용할때
        Intent addIntent = new Intent(context, MainActivity.class);
        addIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Both PendingIntents use request code 0 and target MainActivity, so this action is the
        // only thing that keeps them apart. Without it, FLAG_UPDATE_CURRENT would make both
        // buttons share one PendingIntent.
        addIntent.setAction(ADD_ACTION);
        PendingIntent addPendingIntent = PendingIntent.getActivity(context, 0, addIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.btnAdd, addPendingIntent);

         // 이 intent 는 위젯 listView 를 생성하는데 사용한다.(adpater)
        Intent serviceIntent = new Intent(context, MemoRemoteViewsService.class);

        views.setRemoteAdapter(R.id.listMemo, serviceIntent);

        Intent listIntent = new Intent(context, MemoWidget.class);
        listIntent.setAction(LIST_ACTION);
        
        PendingIntent listPendingIntent;
        
        // From Android 12 (S) a mutability flag is required. This template must be mutable so the
        // host can merge each row's fill-in extras into it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            
            listPendingIntent = PendingIntent.getBroadcast(context, 0, listIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            
            listPendingIntent = PendingIntent.getBroadcast(context, 0, listIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // 위젯 listView set Click
        views.setPendingIntentTemplate(R.id.listMemo, listPendingIntent);

        // Makes the host call the factory's onDataSetChanged, so a rebuild also reloads the rows.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listMemo);
        
        // 메모가 하나도 없는 경우 안내 문구를 보여준다.
        Cursor cursor = MApp.getMAppContext().getDatabase().fetchAllMemo();
        // Only the count is needed, so the cursor closes at once. Zero memos shows textGuide; any
        // other count hides it.
        int count = cursor.getCount();
        cursor.close();

        if (count == 0) {

            views.setViewVisibility(R.id.textGuide, View.VISIBLE);
        } else {

            views.setViewVisibility(R.id.textGuide, View.GONE);
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
    
    public void updateAllWidget(Context context) {
        
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MemoWidget.class));
        
        for (int appWidgetId : appWidgetIds) {

            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // There may be multiple widgets active, so update all of them
        UtilManager.ELog("WIDGET", "onUpdate:" + new Date());
        
        // Ignores appWidgetIds, because updateAllWidget looks up every id itself.
        updateAllWidget(context);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /*
      listMemo 항목 클릭은 Provider 로 broadcast 되어 여기서 처리한다.
      (System 은 Provider 의 onReceive 를 호출)
    */
    @Override
    public void onReceive(Context context, Intent intent) {

        UtilManager.ELog("WIDGET", "onReceive:" + intent.getAction());
        
        String action = intent.getAction();
        
        // A null action goes straight to the superclass, which keeps the equals calls below from
        // running on null.
        if (action == null) {
            
            super.onReceive(context, intent);
            return;
        }

        if (intent.getAction().equals(LIST_ACTION)) {
            
            // 0 marks a missing memo id and -1 a missing completion flag. A broadcast that lacks
            // either one changes nothing.
            int memoID = intent.getIntExtra(LIST_MEMO_ID, 0);

            if (memoID != 0) {
                
                int complete = intent.getIntExtra(LIST_MEMO_COMPLETE, -1);
                
                if (complete != -1) {
                    
                    int reverse;
                    
                    // complete 1 becomes 0, and any other value becomes 1.
                    if (complete == 1) {
                        
                        reverse = 0;
                    } else {
                        
                        reverse = 1;
                    }
                    
                    // vibration
                    if (MApp.getMAppContext().getDataManager().getPrefBoolean("vibration", true)) {
                        
                        // Runs only when the "vibration" preference is on (default true), for 100
                        // ms at amplitude 50. Any exception is printed, so the update below still
                        // runs.
                        try {
                            
                            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(VibrationEffect.createOneShot(100, 50));
                        } catch (Exception e) {
                            
                            e.printStackTrace();
                        }
                    }
                    
                    UtilManager.ELog("WIDGET", "MemoID:" + memoID + ", Complete:" + reverse);
                    MApp.getMAppContext().getDatabase().updateMemo(memoID, -1, null, null, -1, reverse, -1, -1, -1, null);

                    // 위젯을 갱신한다.
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MemoWidget.class));
                    // Invalidating listMemo on every widget makes the factories reload, so the
                    // tapped row redraws with its new color.
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listMemo);
                }
            }
        } else if (intent.getAction().equals(LIST_REFRESH_LOAD)) {

            // LIST_REFRESH_LOAD broadcast intent 를 통한 요청에 따라, 위젯을 강제 갱신한다.
            updateAllWidget(context);
        } else if (intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE_OPTIONS")) {
            
            // 위젯 사이즈가 변경되면 다시 계산되기 위해 갱신한다.
            updateAllWidget(context);
        }
        
        // Every non-null action, including the ones handled above, also reaches
        // AppWidgetProvider.onReceive, which dispatches standard broadcasts such as
        // APPWIDGET_UPDATE to onUpdate.
        super.onReceive(context, intent);
    }
    
    @Override
    public void onEnabled(Context context) {
        
        UtilManager.ELog("WIDGET", "onEnabled");
    }
    
    @Override
    public void onDisabled(Context context) {
        
        UtilManager.ELog("WIDGET", "onDisabled");
    }
}
