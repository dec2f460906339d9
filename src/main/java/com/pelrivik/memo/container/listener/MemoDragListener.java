/*
 * Lets a memo row ask for its drag to start.
 */
package com.pelrivik.memo.container.listener;

import com.pelrivik.memo.container.list.MemoListViewHolder;

public interface MemoDragListener {
    void onStartDrag(MemoListViewHolder holder);
}
