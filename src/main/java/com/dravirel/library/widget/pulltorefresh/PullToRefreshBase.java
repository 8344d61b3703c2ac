/*
 * Stacks a header, the refreshable view and a footer vertically, hides header and footer with
 * negative padding, then scrolls the whole container to reveal them as the user drags. Touch
 * handling takes a move only when the child is already at its top or bottom edge, turns finger
 * distance into scroll through FRICTION, and moves mState from PULL_TO_REFRESH to
 * RELEASE_TO_REFRESH once the scroll passes the header or footer height. Releasing there calls
 * OnRefreshListener and holds the refreshing position until onRefreshComplete, or the timeout for
 * code-started refreshes, scrolls back to 0.
 */
package com.dravirel.library.widget.pulltorefresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.dravirel.library.R;

/**
 * 下拉刷新/上拉加载的容器：头部、可刷新的视图、底部竖着排列，头部和底部用负的内边距藏在外面，
 * 拉动时整体滚动把它们露出来。拉过头部（底部）的高度后松手开始刷新，通知 OnRefreshListener，
 * 刷新完由 onRefreshComplete 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 可拉动的方向 */
    public enum Mode {
        /**
         * Values are bit flags: BOTH is 3, the union of 1 and 2, so canPullDown and canPullUp both
         * test true for it.
         */
        PULL_DOWN_TO_REFRESH(0x1), PULL_UP_TO_REFRESH(0x2), BOTH(0x3);

        private final int value;

        Mode(int value) {
            this.value = value;
        }

        public boolean canPullDown() {
            return (value & PULL_DOWN_TO_REFRESH.value) != 0;
        }

        public boolean canPullUp() {
            return (value & PULL_UP_TO_REFRESH.value) != 0;
        }

        static Mode mapIntToMode(int value) {
            for (Mode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            // Any ptrMode value that matches no mode falls back to pull-down only.
            return PULL_DOWN_TO_REFRESH;
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** 状态：拉动中、可松手刷新、刷新中、由代码开始的刷新 */
    static final int PULL_TO_REFRESH = 0;
    static final int RELEASE_TO_REFRESH = 1;
    static final int REFRESHING = 2;
    /**
     * MANUAL_REFRESHING marks a refresh started by setHeaderVisible rather than by a drag;
     * isRefreshing treats it like REFRESHING.
     */
    static final int MANUAL_REFRESHING = 3;

    /** 拉动距离与滚动距离之比 */
    private static final float FRICTION = 2.0f;
    /** 由代码开始的刷新最多显示这么久 */
    private static final long REFRESH_TIMEOUT = 10000;

    protected T mRefreshableView;
    /** 由代码开始的刷新正在用外层头部显示 */
    protected boolean mIsFisrtHeaderShowing;
    /** 列表里放底部加载视图 */
    protected boolean mIsFooterViewEnabled = true;
    /** 由代码开始的刷新正在显示，数据到来（setAdapter）时收起 */
    protected boolean mIsShowHeaderFresh;

    /**
     * mMode is the configured set of allowed directions, while mCurrentMode records which of them
     * the current drag or refresh uses.
     */
    private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
    private Mode mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
    private int mState = PULL_TO_REFRESH;
    private HeaderLoadingLayout mHeaderLayout;
    private FooterLoadingLayout mFooterLayout;
    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mShowViewWhileRefreshing = true;
    private boolean mDisableScrollingWhileRefreshing = true;
    private OnRefreshListener mOnRefreshListener;

    private int mTouchSlop;
    /**
     * mInitialMotionY is the Y where the pull began past the touch slop, and mLastMotionY the
     * latest Y; their difference drives the scroll.
     */
    private float mInitialMotionY;
    private float mLastMotionY;
    private boolean mIsBeingDragged;
    private ObjectAnimator mScrollAnimator;

    private int mTimeLineTopPadding;
    private Paint mTimeLinePaint;

    /**
     * Posted only by setTimeTask, so only code-started refreshes collapse on their own after
     * REFRESH_TIMEOUT, 10 seconds.
     */
    private final Runnable mRefreshTimeout = new Runnable() {
        @Override
        public void run() {
            onRefreshComplete();
        }
    };

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        // Set before init so header and footer visibility and padding follow this mode unless a
        // ptrMode attribute overrides it.
        mMode = mode;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The array is handed to both loading layouts before being recycled, so they must finish
        // reading it inside their constructors.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            mMode = Mode.mapIntToMode(a.getInteger(R.styleable.PullToRefresh_ptrMode, 1));
        }
        mHeaderLayout = new HeaderLoadingLayout(context, Mode.PULL_DOWN_TO_REFRESH, a);
        mFooterLayout = new FooterLoadingLayout(context, Mode.PULL_UP_TO_REFRESH, a);
        a.recycle();

        // Children are added in header, refreshable view, footer order; the vertical layout and
        // the negative padding depend on that order.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addRefreshableView(context, mRefreshableView);
        addView(mFooterLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mHeaderLayout.setVisibility(mMode.canPullDown() ? View.VISIBLE : View.GONE);
        mFooterLayout.setVisibility(mMode.canPullUp() ? View.VISIBLE : View.GONE);
        // Heights are measured only after both layouts are built, and the padding hides only the
        // edges the mode allows.
        refreshLoadingViewsHeight();

        if (isNeedTimeLine()) {
            mTimeLinePaint = new Paint();
            mTimeLinePaint.setColor(getResources().getColor(R.color.ptr_time_line));
            mTimeLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    getResources().getDisplayMetrics()));
            // ViewGroups skip their own drawing by default; this turns it back on while the time
            // line is used.
            setWillNotDraw(false);
        }
    }

    /** 生成可刷新的视图（如列表） */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 把可刷新的视图放在头部和底部之间，占满其余空间 */
    protected void addRefreshableView(Context context, T refreshableView) {
        // Zero height with weight 1 gives the view all space left after header and footer.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /** 是否在左侧画一条竖的时间线 */
    protected boolean isNeedTimeLine() {
        return false;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    /** 正在进行的拉动（刷新）的方向 */
    protected final Mode getCurrentMode() {
        return mCurrentMode;
    }

    protected final int getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == REFRESHING || mState == MANUAL_REFRESHING;
    }

    protected final HeaderLoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    protected final FooterLoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    protected final int getHeaderHeight() {
        return mHeaderHeight;
    }

    protected final int getFooterHeight() {
        return mFooterHeight;
    }

    /** 刷新时是否一直显示头部（底部） */
    public final boolean getShowViewWhileRefreshing() {
        return mShowViewWhileRefreshing;
    }

    /** 刷新时是否禁止拉动和滚动 */
    public final void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing) {
        mDisableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /** 头部副标题，如上次更新时间 */
    public void setHeaderLabel(CharSequence headerLabel) {
        mHeaderLayout.setSubHeaderText(headerLabel);
    }

    public void setPullLabel(String pullLabel, Mode mode) {
        if (mode.canPullDown()) {
            mHeaderLayout.setPullLabel(pullLabel);
        }
        if (mode.canPullUp()) {
            mFooterLayout.setPullLabel(pullLabel);
        }
    }

    public void setRefreshingLabel(String refreshingLabel, Mode mode) {
        if (mode.canPullDown()) {
            mHeaderLayout.setRefreshingLabel(refreshingLabel);
        }
        if (mode.canPullUp()) {
            mFooterLayout.setRefreshingLabel(refreshingLabel);
        }
    }

    public void setReleaseLabel(String releaseLabel, Mode mode) {
        if (mode.canPullDown()) {
            mHeaderLayout.setReleaseLabel(releaseLabel);
        }
        if (mode.canPullUp()) {
            mFooterLayout.setReleaseLabel(releaseLabel);
        }
    }

    /** 刷新完成，收起头部（底部） */
    public final void onRefreshComplete() {
        removeCallbacks(mRefreshTimeout);
        // Nothing scrolls when already idle, so calling this twice or before any refresh does
        // nothing more; the pending timeout is cancelled either way.
        if (mState != PULL_TO_REFRESH) {
            resetHeader();
        }
    }

    /** 显示（true）或收起（false）由代码开始的刷新 */
    public void setHeaderVisible(boolean visible) {
        if (visible) {
            setHeaderVisible();
        } else if (mIsShowHeaderFresh) {
            onRefreshComplete();
        }
    }

    /** 由代码开始刷新，用外层头部显示 */
    protected void setHeaderVisible() {
        // Order matters: setTimeTask sets the direction to pull-down and starts the timeout,
        // setRefreshingInternal shows the header and sets REFRESHING, and the last line puts the
        // state back to MANUAL_REFRESHING.
        setTimeTask();
        mIsFisrtHeaderShowing = true;
        setRefreshingInternal(true);
        mState = MANUAL_REFRESHING;
    }

    /** 记下由代码开始的刷新，超过 REFRESH_TIMEOUT 还没完成就自动收起 */
    protected void setTimeTask() {
        mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
        mState = MANUAL_REFRESHING;
        mIsShowHeaderFresh = true;
        removeCallbacks(mRefreshTimeout);
        // Removing first means repeated calls restart the 10-second window instead of stacking
        // timeouts.
        postDelayed(mRefreshTimeout, REFRESH_TIMEOUT);
    }

    protected void resetHeader() {
        // Clears every refresh flag, returns both layouts to their pull label and scrolls back to
        // 0, hiding header and footer behind the padding.
        mState = PULL_TO_REFRESH;
        mIsBeingDragged = false;
        mIsShowHeaderFresh = false;
        mIsFisrtHeaderShowing = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        smoothScrollTo(0);
    }

    protected void setRefreshingInternal(boolean doScroll) {
        mState = REFRESHING;
        if (mCurrentMode == Mode.PULL_UP_TO_REFRESH) {
            mFooterLayout.refreshing();
        } else {
            mHeaderLayout.refreshing();
        }
        if (doScroll) {
            // Scroll targets: 0 hides both ends, a positive footer height reveals the footer and a
            // negative header height reveals the header; with a 50-pixel footer the view scrolls
            // to 50.
            if (!mShowViewWhileRefreshing) {
                smoothScrollTo(0);
            } else if (mCurrentMode == Mode.PULL_UP_TO_REFRESH) {
                smoothScrollTo(mFooterHeight);
            } else {
                smoothScrollTo(-mHeaderHeight);
            }
        }
    }

    /** 可刷新视图的数据条数 */
    protected int getItemCount() {
        // Subclasses override this; the base view reports no items.
        return 0;
    }

    /** 时间线从可刷新视图顶部往下空出的距离 */
    protected final void setTimeLineTopPadding(int padding) {
        mTimeLineTopPadding = padding;
        invalidate();
    }

    /** 头部、底部内容变了后重新量高度，用负内边距把它们藏起来 */
    protected final void refreshLoadingViewsHeight() {
        mHeaderHeight = measureHeight(mHeaderLayout);
        mFooterHeight = measureHeight(mFooterLayout);
        // Padding of minus the height pushes each edge view outside the visible area; with a
        // 60-pixel header, top padding -60 places it just above the top, and scrolling to -60
        // shows it fully.
        setPadding(0, mMode.canPullDown() ? -mHeaderHeight : 0, 0, mMode.canPullUp() ? -mFooterHeight : 0);
    }

    private static int measureHeight(View view) {
        // UNSPECIFIED lets each layout report its natural height before it has been laid out.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredHeight();
    }

    protected final void setHeaderScroll(int y) {
        // Cancelling a running animation stops it from overriding the finger-driven position.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        scrollTo(0, y);
    }

    protected final void smoothScrollTo(int y) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // Animates the scrollY property from the current offset over 200 ms; any previous
        // animation was cancelled just above.
        mScrollAnimator = ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y).setDuration(200);
        mScrollAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mTimeLinePaint != null) {
            // The line sits 20 dp right of the refreshable view's left edge and runs from its top
            // plus mTimeLineTopPadding to its bottom.
            float x = mRefreshableView.getLeft() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            canvas.drawLine(x, mRefreshableView.getTop() + mTimeLineTopPadding, x, mRefreshableView.getBottom(),
                    mTimeLinePaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing with scrolling disabled, every touch is taken here so the child list
        // cannot scroll.
        if (isRefreshing() && mDisableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both Y values start at the down point so the first move is measured from there.
                mInitialMotionY = mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfPulled(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        // Returning true once a pull starts steals the rest of the gesture from the child.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRefreshing() && mDisableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 列表没有接住按下（如空列表）时由这里接着判断拉动
                mInitialMotionY = mLastMotionY = event.getY();
                // Claims the gesture only at an edge the mode allows, so later moves are delivered
                // here; otherwise the touch goes back up the hierarchy.
                return (mMode.canPullDown() && isReadyForPullDown()) || (mMode.canPullUp() && isReadyForPullUp());
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfPulled(event);
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Without a listener, a release past the threshold just collapses like a short
                    // pull.
                    if (mState == RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        // setRefreshingInternal runs before onRefresh so a listener that calls
                        // onRefreshComplete at once still collapses the view; in the other order
                        // REFRESHING would be set after the collapse.
                        setRefreshingInternal(true);
                        mOnRefreshListener.onRefresh();
                    } else {
                        mState = PULL_TO_REFRESH;
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** 在可拉的方向上移动超过 touch slop 时开始拉动 */
    private void startDragIfPulled(MotionEvent event) {
        // Measured from the last recorded Y, which is the down point until a pull starts.
        float dy = event.getY() - mLastMotionY;
        if (Math.abs(dy) <= mTouchSlop) {
            return;
        }
        // Positive dy is a downward finger move, allowed only when the child is at its top;
        // negative is upward and needs the child at its bottom.
        if (dy > 0 && mMode.canPullDown() && isReadyForPullDown()) {
            mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
        } else if (dy < 0 && mMode.canPullUp() && isReadyForPullUp()) {
            mCurrentMode = Mode.PULL_UP_TO_REFRESH;
        } else {
            return;
        }
        mIsBeingDragged = true;
        mState = PULL_TO_REFRESH;
        // Restarting the origin here makes the pull start at 0 instead of jumping by the slop
        // distance.
        mInitialMotionY = mLastMotionY = event.getY();
    }

    private void pullEvent() {
        int scrollY;
        int loadingHeight;
        LoadingLayout loadingLayout;
        if (mCurrentMode == Mode.PULL_UP_TO_REFRESH) {
            // Pull-up distance is clamped at 0 so moving the finger back past the start cannot
            // scroll the other way; 150 pixels up with FRICTION 2 scrolls to 75.
            scrollY = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            loadingHeight = mFooterHeight;
            loadingLayout = mFooterLayout;
        } else {
            // Pull-down gives a zero or negative scroll; 150 pixels down scrolls to -75, and with
            // a 60-pixel header 75 > 60 switches to RELEASE_TO_REFRESH.
            scrollY = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            loadingHeight = mHeaderHeight;
            loadingLayout = mHeaderLayout;
        }
        setHeaderScroll(scrollY);
        // Labels change only when the scroll crosses the height, in either direction, not on every
        // move.
        if (mState == PULL_TO_REFRESH && Math.abs(scrollY) > loadingHeight) {
            mState = RELEASE_TO_REFRESH;
            loadingLayout.releaseToRefresh();
        } else if (mState == RELEASE_TO_REFRESH && Math.abs(scrollY) <= loadingHeight) {
            mState = PULL_TO_REFRESH;
            loadingLayout.pullToRefresh();
        }
    }

    /** 可刷新视图已到顶 */
    private boolean isReadyForPullDown() {
        // canScrollVertically(-1) false means the child cannot scroll further up, so it is at its
        // top.
        return !mRefreshableView.canScrollVertically(-1);
    }

    /** 可刷新视图已到底 */
    private boolean isReadyForPullUp() {
        return !mRefreshableView.canScrollVertically(1);
    }
}
