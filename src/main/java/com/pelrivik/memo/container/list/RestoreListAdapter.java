/*
 * Holds memos for a restore list and builds a RestoreListViewHolder for each row, showing the memo
 * text and its category name. The list changes only through the add, delete and clear methods,
 * none of which notify the RecyclerView. The click listener passed in goes to every holder, so
 * taps on a row's restore button reach it.
 */
package com.pelrivik.memo.container.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.R;
import com.pelrivik.memo.container.listener.MainListClickListener;
import com.pelrivik.memo.model.Common.MemoData;

import java.util.ArrayList;
import java.util.List;

public class RestoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /*************************************************************************
     * DECLARATION OF VARIABLES
     *************************************************************************/
    public MainListClickListener clickListener;
    Context mContext;
    List<MemoData> memoDataList = new ArrayList<MemoData>();

    /*************************************************************************
     * COSNTRUCT
     *************************************************************************/
    public RestoreListAdapter(Context context,MainListClickListener listener) {
        clickListener = listener;
        mContext = context;
    }

    /*************************************************************************
     * INIT
     *************************************************************************/
    public void addList(List<MemoData> dataList){
        // addAll copies the elements, so later changes to the given list do not reach the adapter.
        memoDataList.addAll(dataList);
    }

    public void addListAtFirst(List<MemoData> dataList){
        memoDataList.addAll(0,dataList);
    }

    public void addData(MemoData data) {
        memoDataList.add(data);
    }

    public void delData(MemoData data) {
        // Matches by equals on MemoData; only the first equal memo is removed, and a missing one
        // is ignored.
        memoDataList.remove(data);
    }

    public void modifiedData(int pos, MemoData data) {
        // pos must be within 0..size-1, or IndexOutOfBoundsException is thrown before the new memo
        // is inserted.
        memoDataList.remove(pos);
        memoDataList.add(pos, data);
    }

    public void clear() {
        memoDataList.clear();
    }

    public MemoData getItem(int pos) {
        return memoDataList.get(pos);
    }

    @Override
    public int getItemCount() {
        return memoDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_restore, parent, false);
        return new RestoreListViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderItemList, int position) {
        // Binding is skipped when the list is empty, and the cast relies on onCreateViewHolder
        // returning this holder type.
        if (memoDataList.size() > 0) {
            RestoreListViewHolder itemHolder = (RestoreListViewHolder) holderItemList;
            itemHolder.setData(memoDataList.get(position),mContext);
        }
    }


}
