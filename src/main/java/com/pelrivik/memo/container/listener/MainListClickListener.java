/*
 * Row tap callback carrying the adapter position and the tapped view.
 */
package com.pelrivik.memo.container.listener;

import android.view.View;

public interface MainListClickListener {
    void onItemClick(int position, View view);
}
