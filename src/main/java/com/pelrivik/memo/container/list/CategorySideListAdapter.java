/*
 * Holds a list of categories for a side-panel RecyclerView and builds a CategorySideListViewHolder
 * for each row it creates. Callers change the list with the add, delete and clear methods, none of
 * which notify the RecyclerView, so the caller has to call a notify method. onBindViewHolder then
 * passes each category to its holder, and every holder gets the same click listener.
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

public class CategorySideListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /*************************************************************************
     * DECLARATION OF VARIABLES
     *************************************************************************/
    public MainListClickListener clickListener;
    Context mContext;
    List<CategoryData> categoryDataList = new ArrayList<CategoryData>();

    /*************************************************************************
     * COSNTRUCT
     *************************************************************************/
    public CategorySideListAdapter(Context context,MainListClickListener listener) {
        clickListener = listener;
        mContext = context;
    }

    /*************************************************************************
     * INIT
     *************************************************************************/
    public void addList(List<CategoryData> dataList){
        // addAll copies the elements, so later changes to the caller's list do not reach the
        // adapter.
        categoryDataList.addAll(dataList);
    }

    public void addListAtFirst(List<CategoryData> dataList){
        // Inserting at index 0 puts the given items ahead of the existing ones in their own order,
        // e.g. [C, D] added to [A, B] gives [C, D, A, B].
        categoryDataList.addAll(0,dataList);
    }

    public void addData(CategoryData data) {
        categoryDataList.add(data);
    }

    public void delData(CategoryData data) {
        // remove(Object) matches by equals, removes only the first match and does nothing if the
        // category is absent.
        categoryDataList.remove(data);
    }

    public void modifiedData(int pos, CategoryData data) {
        // Replaces the item at pos in place; a pos outside 0..size-1 throws
        // IndexOutOfBoundsException before anything is added.
        categoryDataList.remove(pos);
        categoryDataList.add(pos, data);
    }

    public void clear() {
        categoryDataList.clear();
    }

    public CategoryData getItem(int pos) {
        return categoryDataList.get(pos);
    }

    @Override
    public int getItemCount() {
        return categoryDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_side_category_select, parent, false);
        return new CategorySideListViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderItemList, int position) {
        // Binding runs only when the list has items, and the cast relies on onCreateViewHolder
        // returning this holder type.
        if (categoryDataList.size() > 0) {
            CategorySideListViewHolder itemHolder = (CategorySideListViewHolder) holderItemList;
            itemHolder.setData(categoryDataList.get(position), mContext);
        }
    }


}
