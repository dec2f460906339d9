/*
 * Backs the main memo RecyclerView with an in-memory list of memos and lets the user reorder rows
 * by dragging. A long press on a row asks the drag listener to start a drag. The touch helper
 * callback then calls onItemMove for each step, which swaps the two rows in the list and writes
 * their swapped order values to the database. Swipe results arrive as onItemDismiss or
 * onItemComplete and go straight to the click listener by position. The other public list methods
 * do not notify the RecyclerView.
 */
package com.pelrivik.memo.container.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.container.listener.MemoClickListener;
import com.pelrivik.memo.container.listener.MemoDragListener;
import com.pelrivik.memo.container.listener.MemoTouchHelperCallback;
import com.pelrivik.memo.model.Common.MemoData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MemoTouchHelperCallback.OnItemMoveListener {

    /*************************************************************************
     * DECLARATION OF VARIABLES
     *************************************************************************/
    public MemoClickListener clickListener;
    Context mContext;
    List<MemoData> memoDataList = new ArrayList<MemoData>();
    private final MemoDragListener dragListener;

    /*************************************************************************
     * COSNTRUCT
     *************************************************************************/
    public MemoListAdapter(Context context, MemoClickListener listener, MemoDragListener dragListener) {
        clickListener = listener;
        this.dragListener = dragListener;
        mContext = context;
    }

    /*************************************************************************
     * INIT
     *************************************************************************/
    public void addList(List<MemoData> dataList){
        memoDataList.addAll(dataList);
    }

    public void addListAtFirst(List<MemoData> dataList){
        memoDataList.addAll(0,dataList);
    }

    public List<MemoData> getAllData(){
        // Returns the live list, not a copy, so a caller's changes alter what the adapter shows.
        return memoDataList;
    }

    public void addData(MemoData data) {
        memoDataList.add(data);
    }

    public void delData(MemoData data) {
        memoDataList.remove(data);
    }

    public void clear() {
        memoDataList.clear();
    }

    public MemoData getItem(int pos) {
        return memoDataList.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // The ID comes from the memo rather than from the position, so it stays with the memo when
        // rows move.
        return memoDataList.get(position).memoID;
    }
    @Override
    public int getItemCount() {
        return memoDataList.size();
    }

    public void addDataReplace(MemoData data, int pos) {
        memoDataList.remove(pos);
        memoDataList.add(pos, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_memo, parent, false);
        return new MemoListViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderItemList, final int position) {
        final MemoListViewHolder memoListViewHolder = (MemoListViewHolder) holderItemList;

        // The listener is set on every bind and replaces the one left from the holder's previous
        // position; returning false leaves the long press unconsumed.
        memoListViewHolder.layoutMemo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dragListener.onStartDrag(memoListViewHolder);
                return false;
            }
        });

        if (memoDataList.size() > 0) {
            // The second argument is the list's last index, not this row's position.
            memoListViewHolder.setData(memoDataList.get(position),memoDataList.size()-1,mContext);
        }

    }

    //아이템 이동
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(memoDataList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // After the swap, fromData is the memo now at fromPosition, which is the one that started
        // at toPosition. Example: A sits at 2 with order 5 and B at 3 with order 7. Moving 2 to 3
        // puts B at 2 and A at 3, then B is stored with order 5 and A with order 7. The swap below
        // mirrors this in memory, so each position keeps its order value. The other updateMemo
        // arguments are -1 or null; only the order argument carries a value here.
        MemoData fromData = memoDataList.get(fromPosition);
        MemoData toData = memoDataList.get(toPosition);
        MApp.getMAppContext().getDatabase().updateMemo(fromData.memoID,-1,null,null,-1,-1,-1,toData.order,-1,null);
        MApp.getMAppContext().getDatabase().updateMemo(toData.memoID,-1,null,null,-1,-1,-1,fromData.order,-1,null);
        int temp = fromData.order;
        fromData.order = toData.order;
        toData.order = temp;


        if(toPosition == memoDataList.size() -1 || fromPosition == memoDataList.size() -1){
            notifyItemChanged(fromPosition);
            notifyItemChanged(toPosition);
        }
        return true;
    }

    public void onItemDismiss(int position) {
        clickListener.onItemDelte(position);
    }
    public void onItemComplete(int position) {
        clickListener.onItemComplete(position);
    }

}
