/*
 * Pull-to-refresh wrapper around a ListView that, while refreshing, can show a second copy of the
 * header or footer loading view inside the list instead of the wrapper's own one.
 * createRefreshableView builds the InternalListView with a non-selectable header frame and a
 * footer frame, and InternalListView.setAdapter attaches the footer frame later; both in-list
 * loading views start GONE. When show-while-refreshing is on and the adapter has items,
 * setRefreshingInternal mostly hides the wrapper's view and shows the in-list one, and resetHeader
 * swaps them back. mListViewHasShow carries state between those two calls. Label setters copy text
 * to the in-list views, and InternalListView records whether each touch ended as a tap.
 */
package com.dravirel.library.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dravirel.library.R;

public class PullToRefreshListView extends
		PullToRefreshAdapterViewBase<ListView> {

	/**
	 * Holds the in-list footer loading view; it is created in createRefreshableView but added to
	 * the list only by InternalListView.setAdapter.
	 */
	private FrameLayout mLvFooterLoadingFrame;

	/**
	 * Set on each ACTION_UP the inner list sees: true when horizontal travel since ACTION_DOWN
	 * stayed under half of mDefaultXDistance.
	 */
	private boolean mIsOnclick;

	private FooterLoadingLayout mFooterLoadingView;

	public PullToRefreshListView(Context context) {
		super(context);
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
		setDisableScrollingWhileRefreshing(false);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// The cast is needed because ListView keeps getContextMenuInfo protected, and
		// InternalListView widens it to public.
		return ((InternalListView) getRefreshableView()).getContextMenuInfo();
	}

	private HeaderLoadingLayout mHeaderLoadingView;

	/**
	 * Becomes true once the in-list header has been shown; while true, resetHeader takes the
	 * swap-back path even when the adapter is null or empty.
	 */
	private boolean mListViewHasShow;

	@Override
	public void setHeaderLabel(CharSequence headerlabel) {
		super.setHeaderLabel(headerlabel);
		if (mHeaderLoadingView != null
				&& getMode().canPullDown())
			mHeaderLoadingView.setSubHeaderText(headerlabel);
		refreshLoadingViewsHeight();
	}

	public boolean isOnclick() {
		return mIsOnclick;
	}

	@Override
	public void setPullLabel(final String pullLabel, final Mode mode) {
		super.setPullLabel(pullLabel, mode);
		// Only the header receives the pull text; unlike the refreshing and release labels,
		// nothing is copied to the footer.
		if (mHeaderLoadingView != null && mode.canPullDown()) {
			mHeaderLoadingView.setPullLabel(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(final String refreshingLabel,
			final Mode mode) {
		super.setRefreshingLabel(refreshingLabel, mode);
		if (mHeaderLoadingView != null && mode.canPullDown()) {
			mHeaderLoadingView.setRefreshingLabel(refreshingLabel);
		}
		if (mFooterLoadingView != null && mode.canPullUp())
			mFooterLoadingView.setRefreshingLabel(refreshingLabel);
	}

	@Override
	public void setReleaseLabel(final String releaseLabel, final Mode mode) {
		super.setReleaseLabel(releaseLabel, mode);
		if (mHeaderLoadingView != null && mode.canPullDown()) {
			mHeaderLoadingView.setReleaseLabel(releaseLabel);
		}
		if (mFooterLoadingView != null && mode.canPullUp())
			mFooterLoadingView.setReleaseLabel(releaseLabel);
	}

	@Override
	protected final ListView createRefreshableView(final Context context,
			final AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PullToRefresh);
		FrameLayout hdFrameLayout = new FrameLayout(context);
		mHeaderLoadingView = new HeaderLoadingLayout(context, Mode.PULL_DOWN_TO_REFRESH, a);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		hdFrameLayout.addView(mHeaderLoadingView, -1, -2);
		mHeaderLoadingView.setVisibility(View.GONE);
		// Added as a header that has no data and cannot be selected; the header goes in now, while
		// the footer waits for setAdapter.
		lv.addHeaderView(hdFrameLayout, null, false);
		mLvFooterLoadingFrame = new FrameLayout(context);
		mFooterLoadingView = new FooterLoadingLayout(context,
				Mode.PULL_UP_TO_REFRESH, a);
		mLvFooterLoadingFrame.addView(mFooterLoadingView, -1, -2);
		mFooterLoadingView.setVisibility(View.GONE);
		// Recycled only after both loading layouts have read their styling from it.
		a.recycle();
		// Gives the list the standard android.R.id.list id used by ListActivity and ListFragment.
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected int getNumberInternalFooterViews() {
		// Counts the footer as soon as it exists, even before setAdapter has added its frame to
		// the list.
		return mFooterLoadingView != null ? 1 : 0;
	}

	@Override
	protected int getNumberInternalHeaderViews() {
		return mHeaderLoadingView != null ? 1 : 0;
	}

	@Override
	protected void resetHeader() {
		ListAdapter adapter = mRefreshableView.getAdapter();
		// The superclass reset alone is enough when the in-list view was never shown and had
		// nothing to replace.
		if (!mListViewHasShow
				&& (!getShowViewWhileRefreshing() || adapter == null || adapter
						.isEmpty())) {
			// Let the superclass reset its header
			super.resetHeader();
			return;
		} else {
			int scrollToHeight = getHeaderHeight();
			boolean scrollLvToEdge = true;
			int selection = 0;
			HeaderLoadingLayout originalLoadingLayout = null;
			HeaderLoadingLayout listViewLoadingLayout = null;
			FooterLoadingLayout originalfootloadlayout = null;
			FooterLoadingLayout listViewFooterLoadingLayout = null;

			switch (getCurrentMode()) {
			case PULL_UP_TO_REFRESH:
				originalfootloadlayout = getFooterLayout();
				listViewFooterLoadingLayout = mFooterLoadingView;
				selection = mRefreshableView.getCount() - 1;
				// For pull-up the target is the last row, and the scroll happens only if that row
				// is already on screen.
				scrollLvToEdge = mRefreshableView.getLastVisiblePosition() == selection;
				break;
			case PULL_DOWN_TO_REFRESH:
			default:
				originalLoadingLayout = getHeaderLayout();
				listViewLoadingLayout = mHeaderLoadingView;
				// For pull-down the wrapper scrolls by minus the header height, so a 120 px header
				// gives setHeaderScroll(-120), and only when row 0 is visible.
				scrollToHeight *= -1;
				scrollLvToEdge = mRefreshableView.getFirstVisiblePosition() == 0;
			}

			// Set our Original View to Visible
			if (originalLoadingLayout != null)
				originalLoadingLayout.setVisibility(View.VISIBLE);
			else
				originalfootloadlayout.setVisibility(View.VISIBLE);
			// If the list sits at the refreshing edge, scroll the
			// Refreshable View to it (state 3 is left alone)
			if (scrollLvToEdge && getState() != 3) {
				mRefreshableView.setSelection(selection);
				setHeaderScroll(scrollToHeight);
			}

			// Hide the ListView Header/Footer
			if (listViewLoadingLayout != null) {
				listViewLoadingLayout.setVisibility(View.GONE);

				// Removes the top padding that setRefreshingInternal added for the in-list header.
				setTimeLineTopPadding(0);

			} else
				listViewFooterLoadingLayout.setVisibility(View.GONE);
		}

		// Reached only on the swap path, because the early branch has already made its own super
		// call and returned.
		super.resetHeader();
	}

	@Override
	protected void setRefreshingInternal(final boolean doScroll) {
		ListAdapter adapter = mRefreshableView.getAdapter();
		// Same condition as the fallback in resetHeader: without show-while-refreshing or without
		// items, the wrapper's own view does the work and scrolls as asked.
		if (!getShowViewWhileRefreshing() || adapter == null
				|| adapter.isEmpty()) {
			super.setRefreshingInternal(doScroll);
			return;
		}
		// The superclass updates the refreshing state without scrolling, because the scroll target
		// is computed below from this class's header or footer height.
		super.setRefreshingInternal(false);
		int scrollToY = 0;
		HeaderLoadingLayout originalLoadingLayout = null;
		HeaderLoadingLayout listViewLoadingLayout = null;
		FooterLoadingLayout originalfootloadlayout = null;
		FooterLoadingLayout listViewFooterLoadingLayout = null;
		int selection = 0;
		switch (getCurrentMode()) {
		case PULL_UP_TO_REFRESH:
			originalfootloadlayout = getFooterLayout();
			listViewFooterLoadingLayout = mFooterLoadingView;
			selection = mRefreshableView.getCount() - 1;
			// For example, a scrollY of 0 and a 90 px footer give -90; the header case adds its
			// height instead.
			scrollToY = getScrollY() - getFooterHeight();
			break;
		case PULL_DOWN_TO_REFRESH:
		default:
			originalLoadingLayout = getHeaderLayout();
			listViewLoadingLayout = mHeaderLoadingView;
			scrollToY = getScrollY() + getHeaderHeight();
			break;
		}

		// Scroll to the correct position
		if (doScroll)
			setHeaderScroll(scrollToY);

		// True only in pull-up mode, because originalfootloadlayout stays null otherwise, so
		// pull-down always takes the else branch.
		if (originalfootloadlayout != null
				&& originalfootloadlayout.HasMoreData) {
			// Hide our original Loading View
			if (originalLoadingLayout != null)
				originalLoadingLayout.setVisibility(View.INVISIBLE);
			else
				originalfootloadlayout.setVisibility(View.INVISIBLE);

			if (listViewLoadingLayout != null) {
				listViewLoadingLayout.setVisibility(View.VISIBLE);
				// measure(0, 0) passes an UNSPECIFIED spec, so getMeasuredHeight returns the
				// header's natural height, which then becomes the top padding.
				listViewLoadingLayout.measure(0, 0);
				setTimeLineTopPadding(listViewLoadingLayout
						.getMeasuredHeight());
				mListViewHasShow = true;

				listViewLoadingLayout.refreshing();

			} else {
				listViewFooterLoadingLayout.setVisibility(View.VISIBLE);

				listViewFooterLoadingLayout.refreshing();
			}
		} else {
			if (originalLoadingLayout != null)
				originalLoadingLayout.setVisibility(View.INVISIBLE);
			else
				originalfootloadlayout.setVisibility(View.VISIBLE);

			if (listViewLoadingLayout != null) {
				mListViewHasShow = true;

				listViewLoadingLayout.setVisibility(View.VISIBLE);
				listViewLoadingLayout.measure(0, 0);
				setTimeLineTopPadding(listViewLoadingLayout
						.getMeasuredHeight());
				listViewLoadingLayout.refreshing();
			} else {
				// Pull-up with no more data: the in-list footer stays hidden, and the wrapper's
				// footer, made visible just above, shows the refreshing state.
				listViewFooterLoadingLayout.setVisibility(View.GONE);

				originalfootloadlayout.refreshing();
			}
		}

		if (doScroll) {
			// Jumps to row 0 or to the last row, then smoothScrollTo(0) animates the wrapper back
			// to rest.
			mRefreshableView.setSelection(selection);
			smoothScrollTo(0);
		}
	}

	@Override
	protected void setHeaderVisible() {
		// Only a first showing with at least one item uses the in-list header; every other call
		// goes to the superclass.
		if (!mIsFisrtHeaderShowing
				&& getItemCount() > 0) {
			setTimeTask();
			HeaderLoadingLayout originalLoadingLayout = getHeaderLayout();
			HeaderLoadingLayout listViewLoadingLayout = mHeaderLoadingView;
			// The wrapper scroll resets to 0 because the header now appears inside the list rather
			// than above it.
			setHeaderScroll(0);
			if (originalLoadingLayout != null)
				originalLoadingLayout.setVisibility(View.INVISIBLE);
			if (listViewLoadingLayout != null) {
				mListViewHasShow = true;
				listViewLoadingLayout.setVisibility(View.VISIBLE);
				listViewLoadingLayout.refreshing();
			}
		} else {
			super.setHeaderVisible();
		}
	}

	@Override
	protected boolean isNeedTimeLine() {
		// The plain list turns the timeline off; PullToRefreshWithTimeLineListView overrides this
		// to return true.
		return false;
	}

	class InternalListView extends ListView implements
			EmptyViewMethodAccessor {

		private boolean mAddedLvFooter;

		private float mStartX = 0;

		private float mStartY = 0;

		public InternalListView(final Context context, AttributeSet attrs) {
			super(context, attrs);
			// The paging touch slop, scaled for the display, is the vertical travel that
			// isMovingInY must exceed.
			touchSlop = ViewConfigurationCompat
					.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));

			// The static minimum fling velocity is used here as a pixel distance, and isMovingInX
			// compares against half of it.
			mDefaultXDistance = ViewConfiguration.getMinimumFlingVelocity();
		}

		private int mDefaultYDistance;

		private int mDefaultXDistance;

		private float mRate = 1;

		private int touchSlop = 0;

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// Coordinates are truncated to whole pixels before they are stored.
				mStartX = (int) ev.getX();
				mStartY = (int) ev.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				// Returning false without calling super stops the list from intercepting a mostly
				// sideways move, so a child view can handle it.
				if (!isMovingInY((int) ev.getX(), (int) ev.getY()))
					return false;
				break;
			case MotionEvent.ACTION_UP:
				if (!isMovingInX(ev.getX()))
					mIsOnclick = true;
				else
					mIsOnclick = false;
				break;
			default:
				break;
			}

			return super.onInterceptTouchEvent(ev);
		}

		private boolean isMovingInY(final float xMoveAbs, final float yMoveAbs) {
			int absX = (int) Math.abs(xMoveAbs - mStartX);
			int absY = (int) Math.abs(yMoveAbs - mStartY);
			// Integer division makes absY / absX >= 1 the same as absY >= absX; with a slop of 16,
			// dx 10 and dy 30 give true, while dx 30 and dy 10 give false. Zero horizontal travel
			// always counts as vertical.
			return absX == 0 ? true
					: absY / absX >= 1 && absY > touchSlop ? true : false;
		}

		private boolean isMovingInX(final float xMoveAbs) {
			int absX = (int) Math.abs(xMoveAbs - mStartX);
			// The halving is integer division, so a value of 75 gives a 37 px threshold.
			if (absX >= mDefaultXDistance / 2)
				return true;
			return false;
		}

		private boolean isMovingHorizontal(int startX, int startY, int endX,
				int endY) {
			boolean moveRight = false;
			boolean moveLeft = false;
			moveRight = (endX - startX >= mDefaultXDistance)
					&& (Math.abs(endY - startY) < mDefaultYDistance) ? true : false;
			moveLeft = (Math.abs(endY - startY) >= mDefaultYDistance)
					&& (endX - startX < -mDefaultXDistance)
					&& (Math.abs(endX - startX) / Math.abs(endY - startY) > mRate) ? true
					: false;
			return moveRight || moveLeft;
		}

		@Override
		public void draw(final Canvas canvas) {
			// Drawing errors are logged instead of crashing the list
			try {
				super.draw(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}

		@Override
		public void setAdapter(final ListAdapter adapter) {
			// Add the Footer View at the last possible moment

				if (!mAddedLvFooter
						&& mIsFooterViewEnabled) {
					// Older ListView versions need footer views added before setAdapter, so the
					// frame is added here, only once, guarded by mAddedLvFooter.
					addFooterView(mLvFooterLoadingFrame, null, false);
					mAddedLvFooter = true;
				}

			if (mIsShowHeaderFresh) {
				setHeaderVisible(false);
			}
			super.setAdapter(adapter);
		}

		@Override
		public View getEmptyView() {
			// Empty-view calls go to the wrapper, which decides placement; setEmptyViewInternal is
			// the only way through to ListView's own setEmptyView.
			return PullToRefreshListView.this.getEmptyView();
		}

		@Override
		public void setEmptyView(final View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(final View emptyView) {
			super.setEmptyView(emptyView);
		}

	}// end InternalListView
}
