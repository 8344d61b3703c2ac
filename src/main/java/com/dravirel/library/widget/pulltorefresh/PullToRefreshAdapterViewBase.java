/*
 * Specializes the pull-to-refresh container for list views: it nests the list in a FrameLayout so
 * an empty view can be stacked over it, and counts items without the rows the control adds itself.
 */
package com.dravirel.library.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 列表类的下拉刷新：列表放在一个 FrameLayout 里，空视图盖在列表上，没有数据时显示。
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    private FrameLayout mRefreshableViewHolder;
    private View mEmptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
    }

    /** 列表里由本控件加的底部视图个数 */
    protected abstract int getNumberInternalFooterViews();

    /** 列表里由本控件加的头部视图个数 */
    protected abstract int getNumberInternalHeaderViews();

    @Override
    protected void addRefreshableView(Context context, T refreshableView) {
        // Called from the superclass constructor, so mRefreshableViewHolder must stay without a
        // field initializer or it would be reset to null after this runs.
        mRefreshableViewHolder = new FrameLayout(context);
        mRefreshableViewHolder.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Zero height with weight 1 lets the holder fill whatever the header and footer leave.
        addView(mRefreshableViewHolder, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    public final View getEmptyView() {
        return mEmptyView;
    }

    /** 设置列表没有数据时显示的视图 */
    public final void setEmptyView(View newEmptyView) {
        if (mEmptyView != null) {
            mRefreshableViewHolder.removeView(mEmptyView);
        }
        mEmptyView = newEmptyView;
        if (newEmptyView != null) {
            // A view that already has a parent cannot be added again, so it is detached first.
            if (newEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            }
            // Added after the list, so the FrameLayout draws it on top; the list then gets it
            // through setEmptyViewInternal, which requires the list to implement
            // EmptyViewMethodAccessor.
            mRefreshableViewHolder.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
    }

    /** 列表的数据条数，不算本控件加的头部和底部 */
    @Override
    protected int getItemCount() {
        // For example 12 rows with one internal header and one internal footer gives 10; max keeps
        // the result at 0 if the subtraction goes below zero.
        return Math.max(0, mRefreshableView.getCount() - getNumberInternalHeaderViews()
                - getNumberInternalFooterViews());
    }
}
