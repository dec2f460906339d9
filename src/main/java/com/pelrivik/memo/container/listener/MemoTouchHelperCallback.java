/*
 * ItemTouchHelper callback that allows vertical drags and horizontal swipes on every row. It
 * forwards each move and swipe to an OnItemMoveListener, which makes the data changes.
 */
package com.pelrivik.memo.container.listener;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Memo rows move up and down by a drag that a long press starts (MemoDragListener), and are
 * swiped right to complete or reopen a memo and left to delete it.
 */
public class MemoTouchHelperCallback extends ItemTouchHelper.Callback {

    public interface OnItemMoveListener {
        boolean onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);

        void onItemComplete(int position);
    }

    private final OnItemMoveListener moveListener;

    public MemoTouchHelperCallback(OnItemMoveListener moveListener, MemoDragListener dragListener) {
        this.moveListener = moveListener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Built-in long-press drag is off, so a drag starts only when something calls
        // ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper that the move happened, so dragging continues from
        // the new position.
        return moveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Any direction other than RIGHT, that is LEFT, deletes. The listener must notify the
        // adapter, or the swiped row stays off screen.
        if (direction == ItemTouchHelper.RIGHT)
            moveListener.onItemComplete(viewHolder.getAdapterPosition());
        else
            moveListener.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
