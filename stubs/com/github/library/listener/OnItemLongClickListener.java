/*
 * Stand-in for BaseRecyclerAdapter's item long-click listener (HpWens, com.github.library; not
 * served by Maven Central): added with RecyclerView.addOnItemTouchListener, reports a long press
 * on an item row.
 */
package com.github.library.listener;

import android.view.View;

import com.github.library.BaseQuickAdapter;

public abstract class OnItemLongClickListener extends SimpleClickListener {

    public abstract void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onItemLongPress(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemLongClick(adapter, view, position);
    }
}
