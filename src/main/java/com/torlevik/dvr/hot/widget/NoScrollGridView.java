/*
 * An ExpandableGridView subclass that adds no behaviour of its own; the constructors pass straight
 * through to the parent.
 */
package com.torlevik.dvr.hot.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在列表条目里的网格：与 ExpandableGridView 相同，按全部条目的高度展开，自身不滚动。
 */
public class NoScrollGridView extends ExpandableGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
