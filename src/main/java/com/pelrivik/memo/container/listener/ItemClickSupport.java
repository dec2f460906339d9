/*
 * Gives each RecyclerView row one click listener as the row attaches, and turns taps into single
 * or double clicks. A first tap posts a delayed Runnable for that position. A second tap on the
 * same position before the double-tap timeout cancels the Runnable and reports a double click
 * instead. Create an instance with addTo, then register the callbacks with setOnItemClickListener.
 */
package com.pelrivik.memo.container.listener;

import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tap and double tap on the rows of a RecyclerView. A tap is reported once the double-tap time
 * has passed without a second tap on the same row.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View view);

        void onItemDoubleClicked(RecyclerView recyclerView, int position, View view);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private Runnable pendingClick;
    private int pendingPosition = RecyclerView.NO_POSITION;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (mOnItemClickListener == null) return;
            final int position = mRecyclerView.getChildViewHolder(view).getAdapterPosition();
            // Rows with no adapter position, such as one being removed, are ignored.
            if (position == RecyclerView.NO_POSITION) return;
            if (pendingClick != null && pendingPosition == position) {
                mRecyclerView.removeCallbacks(pendingClick);
                pendingClick = null;
                mOnItemClickListener.onItemDoubleClicked(mRecyclerView, position, view);
                return;
            }
            // A tap on another row cancels the earlier pending tap, so the first row gets no
            // single-click callback.
            if (pendingClick != null) mRecyclerView.removeCallbacks(pendingClick);
            pendingPosition = position;
            pendingClick = new Runnable() {
                @Override
                public void run() {
                    pendingClick = null;
                    mOnItemClickListener.onItemClicked(mRecyclerView, position, view);
                }
            };
            // Example with a 300 ms timeout: taps at 0 and 200 ms on row 3 give one double click.
            // Taps at 0 and 400 ms give two single clicks, because the first Runnable has already
            // run and cleared pendingClick.
            mRecyclerView.postDelayed(pendingClick, ViewConfiguration.getDoubleTapTimeout());
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Only rows attached after addTo get the click listener.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
