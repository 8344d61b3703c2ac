/*
 * Lets the pull-to-refresh wrapper reach a list's built-in empty-view setter while routing the
 * public one through itself.
 */
package com.dravirel.library.widget.pulltorefresh;

import android.view.View;

/**
 * 列表的空视图由外层的 PullToRefreshAdapterViewBase 管理；列表自己的 setEmptyView 转给外层，
 * setEmptyViewInternal 才是列表原来的 setEmptyView。
 */
public interface EmptyViewMethodAccessor {

    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
