/*
 * Shows one category name in a RecyclerView row and reports taps on the whole row. The constructor
 * stores the listener, makes this holder the row's click handler and then finds the views. An
 * adapter calls setData for each position it shows, and onClick passes the current adapter
 * position and the tapped view to the listener.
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

public class CategorySelectListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /*************************************************************************
     * DECLARATION OF VARIABLES
     *************************************************************************/
    public MainListClickListener clickListener;
    TextView textContents;
    RelativeLayout layoutCategoryList;

    /*************************************************************************
     * COSNTRUCT
     *************************************************************************/
    public CategorySelectListViewHolder(View v, MainListClickListener listener) {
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
        // Both IDs come from the inflated row layout. The normal font is applied once here, so
        // later rebinds of this holder reuse it without setting it again.
        textContents = v.findViewById(R.id.textContents);
        layoutCategoryList = v.findViewById(R.id.layoutCategoryList);
        MApp.getMAppContext().setNormalFontToView(textContents);
    }

    public void setData(CategoryData item, Context mContext) {
        textContents.setText(item.category_name);
    }

    public void setBtnClickListener() {

    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed
        // or a layout is pending, and that value is passed on unchanged.
        clickListener.onItemClick(getAdapterPosition(), view);
    }
}
