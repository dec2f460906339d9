/*
 * Row for one category in the edit list. It shows the name and wires the edit and delete buttons,
 * not the row itself, to a MainListClickListener, passing the adapter position.
 */
package com.pelrivik.memo.container.list;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.container.listener.MainListClickListener;
import com.pelrivik.memo.model.Common.CategoryData;

/**
 * Row holder for the category management list. The rename and delete buttons both report to the
 * listener, which tells them apart by the clicked view.
 */
public class CategoryEditListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public MainListClickListener clickListener;
    TextView textContents;
    Button btnEdit;
    Button btnDelete;

    public CategoryEditListViewHolder(View v, MainListClickListener listener) {
        super(v);

        clickListener = listener;
        initView(v);
    }

    public void initView(View v) {
        textContents = v.findViewById(R.id.textContents);
        btnEdit = v.findViewById(R.id.btnEdit);
        btnDelete = v.findViewById(R.id.btnDelete);
        btnEdit.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        // Fonts are set once, when the holder is created, so recycled holders keep that typeface
        // even after setBaseFont changes it.
        MApp.getMAppContext().setNormalFontToView(textContents, btnEdit, btnDelete);
    }

    public void setData(CategoryData item, Context mContext) {
        textContents.setText(item.category_name);
    }

    @Override
    public void onClick(View view) {
        // The view passed on is the button itself, and the position is -1 if the row is being
        // removed.
        clickListener.onItemClick(getAdapterPosition(), view);
    }
}
