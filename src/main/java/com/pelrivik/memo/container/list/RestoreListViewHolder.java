/*
 * Shows one memo's text in the restore list with its category name and reports taps on the row's
 * restore button. Only the button is clickable here, not the whole row. Its handler passes the
 * adapter position and the button to the listener, and setData looks up the category name in the
 * database on every bind.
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
import com.pelrivik.memo.model.Common.MemoData;

public class RestoreListViewHolder extends RecyclerView.ViewHolder {
    /*************************************************************************
     * DECLARATION OF VARIABLES
     *************************************************************************/
    public MainListClickListener clickListener;
    TextView textContents;
    TextView textCategory;
    Button btnRestore;

    /*************************************************************************
     * COSNTRUCT
     *************************************************************************/
    public RestoreListViewHolder(View v, MainListClickListener listener) {
        super(v);

        clickListener = listener;
        initView(v);
        setBtnClickListener();
    }

    /*************************************************************************
     * INIT
     *************************************************************************/
    public void initView(View v) {
        textContents = v.findViewById(R.id.textContents);
        textCategory = v.findViewById(R.id.textCategory);

        btnRestore = v.findViewById(R.id.btnRestore);
        btnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it reflects the row's current place, or
                // RecyclerView.NO_POSITION (-1) if the row is being removed.
                clickListener.onItemClick(getAdapterPosition(), view);
            }
        });

        MApp.getMAppContext().setNormalFontToView(textContents,textCategory);
    }

    public void setData(MemoData item, Context mContext) {
        textContents.setText(item.contents);
        // The name is looked up by the memo's category ID each time the row is bound, not stored
        // in the holder.
        String categoryName = MApp.getMAppContext().getDatabase().getCategoryName(item.categoryID);
        textCategory.setText(categoryName);
    }

    public void setBtnClickListener() {

    }

}
