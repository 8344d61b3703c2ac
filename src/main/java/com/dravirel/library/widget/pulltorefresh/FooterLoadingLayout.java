/*
 * Bottom load-more indicator that, once told there is no more data, shows a "no more data" label
 * instead of the spinner when refreshing.
 */
package com.dravirel.library.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import com.dravirel.library.R;

/**
 * 上拉加载的底部；没有更多数据时（HasMoreData 为 false）只提示没有更多，不转圈。
 */
public class FooterLoadingLayout extends LoadingLayout {

    /**
     * Public and set by callers; reset does not touch it, so it stays false until set back.
     */
    public boolean HasMoreData = true;

    public FooterLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        super(context, mode, attrs);
    }

    @Override
    public void refreshing() {
        if (HasMoreData) {
            super.refreshing();
        } else {
            mLabelText.setText(R.string.ptr_no_more_data);
            mProgress.setVisibility(View.GONE);
        }
    }
}
