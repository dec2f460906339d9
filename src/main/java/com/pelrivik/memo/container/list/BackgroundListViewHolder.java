/*
 * RecyclerView row that looks up the drawable named bg_ plus the item's bg_id and loads it
 * center-cropped with Glide. Taps anywhere on the row go to a MainListClickListener.
 */
package com.pelrivik.memo.container.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pelrivik.memo.R;
import com.pelrivik.memo.container.listener.MainListClickListener;
import com.pelrivik.memo.model.Common.BackgroundData;

/**
 * Row holder for one built-in background: shows the picture bg_(bg_id).
 */
public class BackgroundListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public MainListClickListener clickListener;
    ImageView imgContents;

    public BackgroundListViewHolder(View v, MainListClickListener listener) {
        super(v);

        clickListener = listener;
        v.setOnClickListener(this);
        imgContents = v.findViewById(R.id.imgContents);
    }

    public void setData(BackgroundData item, Context context) {
        // getIdentifier returns 0 when no drawable has that name, for example bg_12 when no such
        // resource exists.
        int resourceID = context.getResources().getIdentifier("bg_" + item.bg_id, "drawable", context.getPackageName());
        Glide.with(context)
                .load(resourceID)
                .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                .into(imgContents);
    }

    @Override
    public void onClick(View view) {
        // The adapter position is -1 (RecyclerView.NO_POSITION) while the row is being removed,
        // and that value is passed on unchecked.
        clickListener.onItemClick(getAdapterPosition(), view);
    }
}
