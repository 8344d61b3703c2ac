/*
 * Grid layout manager that refuses vertical scrolling, so a RecyclerView using it inside a
 * ScrollView leaves vertical drags to the outer scroll container.
 */
package com.torlevik.dvr.hot.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在ScrollView中的网格：列表自身不滚动，高度按全部行计算，由外层ScrollView滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
