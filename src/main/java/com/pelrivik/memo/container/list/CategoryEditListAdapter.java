/*
 * RecyclerView adapter holding the categories shown for editing. The screen refills it with clear
 * and addData, and each row inflates listview_category_edit into a CategoryEditListViewHolder.
 * Holders report button taps with the row position, which getItem maps back to a CategoryData.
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
 * Adapter for the category management list. Mutators do not notify, so callers must.
 */
public class CategoryEditListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MainListClickListener clickListener;
    Context mContext;
    List<CategoryData> categoryDataList = new ArrayList<CategoryData>();

    public CategoryEditListAdapter(Context context, MainListClickListener listener) {
        clickListener = listener;
        mContext = context;
    }

    public void addData(CategoryData data) {
        categoryDataList.add(data);
    }

    public void clear() {
        // Used together with addData for a reload: clear, add every category, then notify once.
        categoryDataList.clear();
    }

    public CategoryData getItem(int pos) {
        // Throws IndexOutOfBoundsException for a position outside the list, including -1.
        return categoryDataList.get(pos);
    }

    @Override
    public int getItemCount() {
        return categoryDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_category_edit, parent, false);
        return new CategoryEditListViewHolder(v, clickListener);
    }

    /**
     * There is a single view type, so the cast always holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderItemList, int position) {
        ((CategoryEditListViewHolder) holderItemList).setData(categoryDataList.get(position), mContext);
    }
}
