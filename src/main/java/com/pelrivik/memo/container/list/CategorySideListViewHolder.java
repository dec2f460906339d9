/*
 * Shows a category's name and its memo count in a side-list row and reports taps on the whole row.
 * The constructor wires the row click to this holder and finds the views. setData runs on each
 * bind and reads the count from the app database at that moment, so the number shown is the one
 * current at bind time.
 */
package com.pelrivik.memo.container.list;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.container.listener.MainListClickListener;
import com.pelrivik.memo.model.Common.CategoryData;

public class CategorySideListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /*************************************************************************
     * DECLARATION OF VARIABLES
     *************************************************************************/
    public MainListClickListener clickListener;
    TextView textContents;
    TextView textNum;
    RelativeLayout layoutCategoryList;

    /*************************************************************************
     * COSNTRUCT
     *************************************************************************/
    public CategorySideListViewHolder(View v, MainListClickListener listener) {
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
        textContents = v.findViewById(R.id.textContents);
        textNum = v.findViewById(R.id.textNum);
        layoutCategoryList = v.findViewById(R.id.layoutCategoryList);
        MApp.getMAppContext().setNormalFontToView(textContents,textNum);
    }

    public void setData(CategoryData item, Context mContext) {
        textContents.setText(item.category_name);

        // The count goes through String.valueOf because setText given an int would treat it as a
        // string resource ID.
        textNum.setText(String.valueOf(MApp.getMAppContext().getDatabase().numOfMemo(item.category_id)));

    }

    public void setBtnClickListener() {

    }

    @Override
    public void onClick(View view) {
        // Passes the adapter position (possibly NO_POSITION) and the tapped view, the same as the
        // category select row does.
        clickListener.onItemClick(getAdapterPosition(), view);
    }
}
