/*
 * Stand-in for BaseRecyclerAdapter's item click listener (HpWens, com.github.library; not served
 * by Maven Central): added with RecyclerView.addOnItemTouchListener, reports a tap on an item row.
 */
package com.github.library.listener;

import android.view.View;

import com.github.library.BaseQuickAdapter;

public abstract class OnItemClickListener extends SimpleClickListener {

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onItemTap(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }
}
