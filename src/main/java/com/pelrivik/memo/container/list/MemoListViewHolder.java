/*
 * Fills one memo row from a MemoData and from the user's display preferences, and reports row taps
 * by adapter position. setData reads every preference on each bind, so a changed setting shows
 * once rows are rebound. It decides, in order, the completed look, colour, alignment, date
 * visibility and format, divider, font size and line limit.
 */
package com.pelrivik.memo.container.list;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.container.listener.MemoClickListener;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.UtilManager;
import com.pelrivik.memo.model.Common.MemoData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MemoListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /*************************************************************************
     * DECLARATION OF VARIABLES
     *************************************************************************/
    public MemoClickListener clickListener;
    TextView textContents;
    TextView textCreateDate;
    /**
     * layoutMemo is package-visible so the adapter can attach its long-press drag handler to it.
     */
    RelativeLayout layoutMemo;
    View viewBottom;

    /*************************************************************************
     * COSNTRUCT
     *************************************************************************/
    public MemoListViewHolder(View v, MemoClickListener listener) {
        super(v);

        clickListener = listener;
        v.setOnClickListener(this);
        initView(v);
        setBtnClickListener();
    }

    /*************************************************************************
     * INIT
     *************************************************************************/
    public void initView(View v) {
        layoutMemo = v.findViewById(R.id.layoutMemo);

        textContents = v.findViewById(R.id.textContents);
        textCreateDate = v.findViewById(R.id.textCreateDate);
        viewBottom = v.findViewById(R.id.viewBottom);

        MApp.getMAppContext().setNormalFontToView(textContents,textCreateDate);

    }

    public void setData(MemoData item,int pos,Context context) {
        textContents.setText(item.contents);
        // A complete value of 1 turns both texts gray. The strikethrough then follows the
        // "complete_line" preference, which defaults to true.
        if(item.complete == 1){ //완료
            textContents.setTextColor(UtilManager.getColor(context,R.color.color_gray));
            textCreateDate.setTextColor(UtilManager.getColor(context,R.color.color_gray));
            if(MApp.getMAppContext().getDataManager().getPrefBoolean("complete_line",true)){
                textContents.setPaintFlags(textContents.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                // Clearing ANDs with the inverted flag, so the other paint flags are kept.
                textContents.setPaintFlags(textContents.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            }
        }
        else{
            textCreateDate.setTextColor(UtilManager.getColor(context,R.color.color_light_gray));
            // Only five colour constants are handled; any other value leaves the text colour set
            // by this holder's earlier binding.
            if(item.color == Definition.COLOR_MEMO_WHITE){
                textContents.setTextColor(UtilManager.getColor(context,R.color.color_memo_white));
            }else if(item.color == Definition.COLOR_MEMO_YELLOW){
                textContents.setTextColor(UtilManager.getColor(context,R.color.color_memo_yellow));
            }else if(item.color == Definition.COLOR_MEMO_RED){
                textContents.setTextColor(UtilManager.getColor(context,R.color.color_memo_red));
            }else if(item.color == Definition.COLOR_MEMO_BLUE){
                textContents.setTextColor(UtilManager.getColor(context,R.color.color_memo_blue));
            }else if(item.color == Definition.COLOR_MEMO_GREEN){
                textContents.setTextColor(UtilManager.getColor(context,R.color.color_memo_green));
            }

            if(MApp.getMAppContext().getDataManager().getPrefBoolean("complete_line",true)){
                // The strikethrough is cleared here only when "complete_line" is true; otherwise
                // the paint flags stay as they were.
                textContents.setPaintFlags(textContents.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            }
        }

        // A "text_alignment" of 0 (the default) centres both texts; any other value aligns them
        // left.
        if(MApp.getMAppContext().getDataManager().getPrefInteger("text_alignment",0) == 0){
            textCreateDate.setGravity(Gravity.CENTER);
            textContents.setGravity(Gravity.CENTER);
        }else{
            textCreateDate.setGravity(Gravity.LEFT);
            textContents.setGravity(Gravity.LEFT);
        }

        if(MApp.getMAppContext().getDataManager().getPrefBoolean("view_time",false)){
            textCreateDate.setVisibility(View.VISIBLE);
            SimpleDateFormat getTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date;
            try{
                // createDate must match "yyyy-MM-dd HH:mm:ss"; if parsing fails, the current time
                // is shown instead.
                date = getTimeFormat.parse(item.createDate);
            } catch (ParseException ex){
                ex.printStackTrace();
                date = new Date();
            }
            Configuration configuration = context.getResources().getConfiguration();
            // The language comes from the resource configuration, while month names come from
            // Locale.getDefault(), so the pattern and the month names can follow different
            // locales.
            Locale locale = configuration.locale;
            SimpleDateFormat timeFormat;

            // English gets a month-first pattern, Korean gets year, month and day with Korean unit
            // suffixes, and every other language gets day-first.
            if(locale.getLanguage().contentEquals("en")){
                timeFormat = new SimpleDateFormat("MMM d yyyy", Locale.getDefault());
            }else if(locale.getLanguage().contentEquals("ko")){
                timeFormat = new SimpleDateFormat("yyyy년 M월 d일", Locale.getDefault());
            }else{
                timeFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
            }

            textCreateDate.setText(timeFormat.format(date));

        }else{
            textCreateDate.setVisibility(View.GONE);
        }


        if(MApp.getMAppContext().getDataManager().getPrefBoolean("view_divider",true)){
            viewBottom.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the divider's space, so the row height does not change with this
            // setting.
            viewBottom.setVisibility(View.INVISIBLE);
        }

        // A preference of 0 gives 12, 1 (the default) gives 16 and any other value gives 22;
        // setTextSize(float) takes scaled pixels.
        int fontPosition = MApp.getMAppContext().getDataManager().getPrefInteger("selected_font_size",1);

        if(fontPosition == 0){
            textContents.setTextSize(12);
        }else if(fontPosition == 1){
            textContents.setTextSize(16);
        }else{
            textContents.setTextSize(22);
        }

        // A value of 0 (the default) shows the whole memo, 1 caps it at 5 lines and any other
        // value caps it at 10.
        int memoSummary = MApp.getMAppContext().getDataManager().getPrefInteger("memo_summary",0);
        if(memoSummary == 0){
            textContents.setMaxLines(Integer.MAX_VALUE);
        }else if(memoSummary == 1){
            textContents.setMaxLines(5);
        }else{
            textContents.setMaxLines(10);
        }

    }


    public void setBtnClickListener() {

    }

    @Override
    public void onClick(View view) {
        // Unlike the category rows, only the position is passed, not the view.
        clickListener.onItemClick(getAdapterPosition());
    }
}
