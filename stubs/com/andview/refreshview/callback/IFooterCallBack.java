/*
 * Stand-in for XRefreshView (com.andview.refreshview, not served by Maven Central): what a custom
 * load-more footer view is told about the load-more states.
 */
package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

public interface IFooterCallBack {

    /** Loading more waits for the user; the footer may call xRefreshView.notifyLoadMore(). */
    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

    void onStateReady();

    void onStateRefreshing();

    void onReleaseToLoadMore();

    void onStateFinish(boolean hideFooter);

    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
