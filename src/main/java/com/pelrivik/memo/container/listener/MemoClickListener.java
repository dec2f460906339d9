package com.pelrivik.memo.container.listener;

public interface MemoClickListener {
    void onItemClick(int position);

    /** The memo at the position is swiped away to the trash. */
    void onItemDelte(int position);

    /** The memo at the position is swiped to toggle its completion. */
    void onItemComplete(int position);
}
