/*
 * Top pull-down indicator; it adds nothing to LoadingLayout and gives the header its own type.
 */
package com.dravirel.library.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * 下拉刷新的头部
 */
public class HeaderLoadingLayout extends LoadingLayout {

    public HeaderLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        super(context, mode, attrs);
    }
}
