/*
 * RecyclerView adapter over an in-memory list of BackgroundData. The screen fills the list with
 * addData, and each row inflates cardview_list_bg into a BackgroundListViewHolder that draws the
 * item's picture. Taps go to the shared MainListClickListener with the row position, which getItem
 * turns back into the data.
 */
package com.pelrivik.memo.container.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.R;
import com.pelrivik.memo.container.listener.MainListClickListener;
import com.pelrivik.memo.model.Common.BackgroundData;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the built-in backgrounds of BackgroundActivity.
 */
public class BackgroundListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MainListClickListener clickListener;
    Context mContext;
    List<BackgroundData> backgroundDataList = new ArrayList<BackgroundData>();

    public BackgroundListAdapter(Context context, MainListClickListener listener) {
        clickListener = listener;
        mContext = context;
    }

    public void addData(BackgroundData data) {
        // Does not notify the RecyclerView, so items added after the first layout stay hidden
        // until the caller calls a notify method.
        backgroundDataList.add(data);
    }

    public BackgroundData getItem(int pos) {
        return backgroundDataList.get(pos);
    }

    @Override
    public int getItemCount() {
        return backgroundDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_list_bg, parent, false);
        return new BackgroundListViewHolder(v, clickListener);
    }

    /**
     * There is a single view type, so every holder is a BackgroundListViewHolder and the cast
     * holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderItemList, int position) {
        ((BackgroundListViewHolder) holderItemList).setData(backgroundDataList.get(position), mContext);
    }
}
