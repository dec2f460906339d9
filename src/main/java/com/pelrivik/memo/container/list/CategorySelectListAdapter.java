/*
 * RecyclerView adapter for the category picker. The caller clears the list, refills it with
 * addData, then notifies. Each row inflates listview_category_select into a
 * CategorySelectListViewHolder that reports taps to the shared MainListClickListener, and getItem
 * maps the reported position back to a CategoryData.
 */
package com.pelrivik.memo.container.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.R;
import com.pelrivik.memo.container.listener.MainListClickListener;
import com.pelrivik.memo.model.Common.CategoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the category picker. The mutators do not notify; callers do.
 */
public class CategorySelectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /*************************************************************************
     * DECLARATION OF VARIABLES
     *************************************************************************/
    public MainListClickListener clickListener;
    /**
     * Context handed to each holder's setData when a row is bound.
     */
    Context mContext;
    /**
     * Rows appear in insertion order; the adapter does no sorting, so callers add categories in
     * the order they should be shown.
     */
    List<CategoryData> categoryDataList = new ArrayList<CategoryData>();

    /*************************************************************************
     * COSNTRUCT
     *************************************************************************/
    public CategorySelectListAdapter(Context context, MainListClickListener listener) {
        clickListener = listener;
        mContext = context;
    }

    /*************************************************************************
     * INIT
     *************************************************************************/
    public void addData(CategoryData data) {
        categoryDataList.add(data);
    }

    public void clear() {
        categoryDataList.clear();
    }

    public CategoryData getItem(int pos) {
        // Throws IndexOutOfBoundsException for any position outside 0..size-1, including
        // NO_POSITION.
        return categoryDataList.get(pos);
    }

    @Override
    public int getItemCount() {
        return categoryDataList.size();
    }

    /**
     * There is a single view type, so the cast in onBindViewHolder always holds.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_category_select, parent, false);
        return new CategorySelectListViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderItemList, int position) {
        ((CategorySelectListViewHolder) holderItemList).setData(categoryDataList.get(position), mContext);
    }
}
