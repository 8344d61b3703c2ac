/*
 * Stand-in for XRefreshView (com.andview.refreshview, not served by Maven Central): a vertical
 * layout around the content given in XML. Pulling the content down past its top and letting go
 * refreshes (listener onRefresh), pushing it up past its end and letting go loads more (listener
 * onLoadMore); startRefresh() and notifyLoadMore() do the same from code. Each runs once until
 * stopRefresh() / stopLoadMore(). The custom header is shown while refreshing and for the pinned
 * time after.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {
    /** A pull must reach this many dp before letting go refreshes or loads more. */
    private static final int TRIGGER_DISTANCE_DP = 60;

    private SimpleXRefreshListener mListener;
    private View mHeaderView;
    private View mEmptyView;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mSilenceLoadMore;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private long mLastRefreshTime = -1;
    private int mPinnedTime;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    private boolean mDragging;

    private final Runnable mHideHeader = new Runnable() {
        @Override
        public void run() {
            if (!mRefreshing && mHeaderView != null) {
                mHeaderView.setVisibility(GONE);
            }
        }
    };

    /** Listener whose methods do nothing until overridden. */
    public static class SimpleXRefreshListener {

        /** isPullDown: started by a pull, not by startRefresh(). */
        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }

        /** direction: how far the pull went when let go, in px; positive down, negative up. */
        public void onRelease(float direction) {
        }
    }

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (TRIGGER_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    /** true refreshes once the view is attached and its queue runs. */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    /** Loading more here always waits for a pull past the end or for notifyLoadMore(). */
    public void setAutoLoadMore(boolean autoLoadMore) {
    }

    /** Passed on as onLoadMore's isSilence. */
    public void setSilenceLoadMore(boolean silenceLoadMore) {
        mSilenceLoadMore = silenceLoadMore;
    }

    /** Sideways drags are always left to the content here. */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
    }

    /** How long, in ms, the header stays after stopRefresh(). */
    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    /** Replaces the previous header; it sits above the content. */
    public void setCustomHeaderView(View headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        headerView.setVisibility(mRefreshing ? VISIBLE : GONE);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Inflates the empty view below the content; it stays hidden, callers reach it by getEmptyView(). */
    public void setEmptyView(int layoutId) {
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }
        mEmptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView);
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /** When the last refresh ended, in ms since the epoch; -1 before any. */
    public long getLastRefreshTime() {
        return mLastRefreshTime;
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        mLastRefreshTime = lastRefreshTime;
    }

    public void startRefresh() {
        refresh(false);
    }

    public void stopRefresh() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mLastRefreshTime = System.currentTimeMillis();
        postDelayed(mHideHeader, mPinnedTime);
    }

    public void notifyLoadMore() {
        if (mLoadingMore) {
            return;
        }
        mLoadingMore = true;
        if (mListener != null) {
            mListener.onLoadMore(mSilenceLoadMore);
        }
    }

    public void stopLoadMore() {
        // Only clears the flag; no footer is kept here, so unlike the library no footer state
        // changes and nothing is told through IFooterCallBack.
        mLoadingMore = false;
    }

    private void refresh(boolean isPullDown) {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(VISIBLE);
        }
        if (mListener != null) {
            mListener.onRefresh(isPullDown);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return true;
    }

    /** Follows a vertical drag; true once it is a pull this view handles instead of the content. */
    private boolean trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dy = ev.getY() - mDownY;
                    View content = getContentView();
                    boolean atTop = content == null || !content.canScrollVertically(-1);
                    boolean atEnd = content == null || !content.canScrollVertically(1);
                    mDragging = dy > mTouchSlop && atTop && mPullRefreshEnable
                            || dy < -mTouchSlop && atEnd && mPullLoadEnable;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    release(ev.getY() - mDownY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    private void release(float dy) {
        if (mListener != null) {
            mListener.onRelease(dy);
        }
        if (dy >= mTriggerDistance && mPullRefreshEnable) {
            refresh(true);
        } else if (-dy >= mTriggerDistance && mPullLoadEnable) {
            notifyLoadMore();
        }
    }

    /** The first child given in XML, i.e. neither the header nor the empty view. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mEmptyView) {
                return child;
            }
        }
        return null;
    }
}
