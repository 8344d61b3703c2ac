/*
 * Makes a ListView measure its full content height, so it can be nested in a scrolling parent
 * without scrolling itself.
 */
package com.torlevik.dvr.hot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在列表条目或滚动视图里的列表：按全部条目的高度展开，自身不滚动。
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使全部条目展开显示
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // AT_MOST with the largest size a MeasureSpec can hold lets the list grow to the total
        // height of its rows instead of the parent's height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
