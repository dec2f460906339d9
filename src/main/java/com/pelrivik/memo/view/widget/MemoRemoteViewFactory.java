/*
 * Feeds the widget's memo list by reading every memo row from the database into a MemoData list
 * and building one RemoteViews row per entry. loadTodoData fills memoDataList on onCreate and
 * again in onDataSetChanged, which the host calls after MemoWidget's
 * notifyAppWidgetViewDataChanged. getCount and getViewAt read only that list. Each row carries a
 * fill-in Intent with its memo id and completion flag, which the host merges into MemoWidget's
 * LIST_ACTION template so that a tap reaches the provider.
 */
package com.pelrivik.memo.view.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.UtilManager;
import com.pelrivik.memo.model.Common.MemoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 위젯의 콜렉션 뷰(listMemo)에 데이터를 공급하는 RemoteViewsFactory.
 * Adapter 처럼 동작하며, 메모 목록을 읽어 Row 마다 RemoteViews 를 만든다.
 * */
public class MemoRemoteViewFactory implements RemoteViewsService.RemoteViewsFactory {
  
    public Context mContext;
    
    /**
     * Written only by loadTodoData and indexed by position in getCount and getViewAt.
     */
    List<MemoData> memoDataList = new ArrayList<>();
    
    public MemoRemoteViewFactory(Context context) {
        
        mContext = context;
    }

    @Override
    public void onCreate() {

        loadTodoData();
    }
    
    private void loadTodoData() {
        
        // Cleared first so that a reload replaces the rows instead of appending duplicates.
        memoDataList.clear();

        Cursor cursor = MApp.getMAppContext().getDatabase().fetchAllMemo();

        int count = cursor.getCount();

        // The cursor starts before its first row, so a moveToNext per iteration, bounded by
        // getCount, visits each row once. An empty result leaves the list empty.
        for (int i = 0; i < count; i++) {

            cursor.moveToNext();
            
            // Columns are read by index, so this order must match the column order that
            // fetchAllMemo returns. Note that state sits at index 8, between order and createDate.
            int memoID = cursor.getInt(0);
            int categoryID = cursor.getInt(1);
            int favorite = cursor.getInt(2);
            String contents = cursor.getString(3);
            String imgUrl = cursor.getString(4);
            int complete = cursor.getInt(5);
            int color = cursor.getInt(6);
            int order = cursor.getInt(7);
            int state = cursor.getInt(8);
            String createDate = cursor.getString(9);
            String editDate = cursor.getString(10);
            String deleteDate = cursor.getString(11);

            MemoData memoData = new MemoData();

            memoData.memoID = memoID;
            memoData.categoryID = categoryID;
            memoData.favorite = favorite;
            memoData.contents = contents;
            memoData.imgUrl = imgUrl;
            memoData.complete = complete;
            memoData.color = color;
            memoData.order = order;
            memoData.createDate = createDate;
            memoData.editDate = editDate;
            memoData.deleteDate = deleteDate;
            memoData.state = state;

            memoDataList.add(memoData);
        }

        cursor.close();
    }

    @Override
    public void onDataSetChanged() {
        
        UtilManager.ELog("WIDGET", "onDataSetChanged");
        loadTodoData();
    }

    @Override
    public void onDestroy() { }

    @Override
    public int getCount() {
        
        return memoDataList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        
        RemoteViews view = new RemoteViews(mContext.getPackageName(), R.layout.widget_listview_memo);

        // 텍스트를 입력한다.
        view.setTextViewText(R.id.textContents, memoDataList.get(position).contents);
        
        // A memo with complete == 1 is drawn in dark gray whatever its color. Otherwise its color
        // picks the text color, and a value that matches none of the five keeps the layout's own
        // color.
        if (memoDataList.get(position).complete == 1) {
            
            view.setTextColor(R.id.textContents, UtilManager.getColor(mContext, R.color.color_dark_gray2));
        } else {
     
            if (memoDataList.get(position).color == Definition.COLOR_MEMO_WHITE) {
                
                view.setTextColor(R.id.textContents, UtilManager.getColor(mContext, R.color.color_memo_white));
            } else if (memoDataList.get(position).color == Definition.COLOR_MEMO_YELLOW) {
                
                view.setTextColor(R.id.textContents, UtilManager.getColor(mContext, R.color.color_memo_yellow));
            } else if (memoDataList.get(position).color == Definition.COLOR_MEMO_RED) {
                
                view.setTextColor(R.id.textContents, UtilManager.getColor(mContext, R.color.color_memo_red));
            } else if (memoDataList.get(position).color == Definition.COLOR_MEMO_BLUE) {
                
                view.setTextColor(R.id.textContents, UtilManager.getColor(mContext, R.color.color_memo_blue));
            } else if (memoDataList.get(position).color == Definition.COLOR_MEMO_GREEN) {
                
                view.setTextColor(R.id.textContents, UtilManager.getColor(mContext, R.color.color_memo_green));
            }
        }
  
        // Example: the row for memo 7 with complete 0 carries LIST_MEMO_ID 7 and
        // LIST_MEMO_COMPLETE 0, and MemoWidget.onReceive then stores 1.
        Bundle extras = new Bundle();
        extras.putInt(MemoWidget.LIST_MEMO_ID, memoDataList.get(position).memoID);
        extras.putInt(MemoWidget.LIST_MEMO_COMPLETE, memoDataList.get(position).complete);

        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        
        // 항목을 누르면 위젯 Provider 로 Broadcast 되어 처리된다.
        view.setOnClickFillInIntent(R.id.layoutTodo, fillInIntent);

        return view;
    }
    
    @Override
    public RemoteViews getLoadingView() {
        
        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        
        // Every row is built from widget_listview_memo.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        
        return false;
    }

}
