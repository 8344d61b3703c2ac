/* Stand-in for SlideAndDragListView (com.yydcdut.sdlv, not served by Maven Central): a ListView
 * whose rows slide sideways to show the Menu's buttons of that side, and whose rows can be dragged
 * to a new place once startDrag(position) is called during a touch.
 *  - Slide: a row slid left shows the DIRECTION_RIGHT buttons at its right end, slid right the
 *    DIRECTION_LEFT ones at its left end (OnSlideListener reports open and close). A tap on a
 *    button asks the OnMenuItemClickListener, whose answer (Menu.ITEM_*) leaves the row open,
 *    slides it back, or deletes it: the row closes and OnItemDeleteListener is told to remove it.
 *  - Drag: while the finger moves over other rows, OnDragDropListener gets each one-row step
 *    (from, to), and the drop position when the finger lifts; the app moves its data, and the
 *    list redraws after each step.
 * Slide, menu and delete positions count header views (ListView positions); drag positions are
 * adapter positions, as startDrag gets them. */
package com.yydcdut.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SlideAndDragListView extends ListView {

    public interface OnDragDropListener {
        void onDragViewStart(int beginPosition);

        void onDragDropViewMoved(int fromPosition, int toPosition);

        void onDragViewDown(int finalPosition);
    }

    public interface OnSlideListener {
        void onSlideOpen(View itemView, View parentView, int position, int direction);

        void onSlideClose(View itemView, View parentView, int position, int direction);
    }

    public interface OnItemDeleteListener {
        void onItemDeleteAnimationFinished(View view, int position);
    }

    public interface OnMenuItemClickListener {
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    private Menu mMenu;
    private OnDragDropListener mOnDragDropListener;
    private OnSlideListener mOnSlideListener;
    private OnItemDeleteListener mOnItemDeleteListener;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mTouchPosition = INVALID_POSITION;
    private boolean mSliding;
    /** ListView position of the open row, and the side of its open menu. */
    private int mOpenPosition = INVALID_POSITION;
    private int mOpenDirection;
    /** Adapter position the dragged row has now; INVALID_POSITION when no drag goes on. */
    private int mDragPosition = INVALID_POSITION;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenu(Menu menu) {
        closeMenu();
        mMenu = menu;
    }

    public void setOnDragDropListener(OnDragDropListener listener) {
        mOnDragDropListener = listener;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Starts dragging the row at this adapter position; the current touch moves it. */
    public void startDrag(int position) {
        if (mDragPosition != INVALID_POSITION) {
            return;
        }
        closeMenu();
        mDragPosition = position;
        if (mOnDragDropListener != null) {
            mOnDragDropListener.onDragViewStart(position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDragPosition != INVALID_POSITION && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            drag(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev) || mDragPosition != INVALID_POSITION;
    }

    private void drag(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            int target = pointToPosition((int) ev.getX(), (int) ev.getY()) - getHeaderViewsCount();
            if (target < 0 || target >= getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                return;
            }
            while (mDragPosition != target) {
                int next = mDragPosition + (target > mDragPosition ? 1 : -1);
                if (mOnDragDropListener != null) {
                    mOnDragDropListener.onDragDropViewMoved(mDragPosition, next);
                }
                mDragPosition = next;
            }
            invalidateViews();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int finalPosition = mDragPosition;
            mDragPosition = INVALID_POSITION;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            if (mOnDragDropListener != null) {
                mOnDragDropListener.onDragViewDown(finalPosition);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackSlide(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return trackSlide(ev) || super.onTouchEvent(ev);
    }

    /** Follows a sideways slide over a row; true while one goes on. */
    private boolean trackSlide(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
                if (mOpenPosition != INVALID_POSITION && mTouchPosition != mOpenPosition) {
                    closeMenu();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mSliding && mMenu != null && mMenu.isSlidable() && mTouchPosition >= getHeaderViewsCount()
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSliding = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // In this stub the row does not move with the finger, and the menu opens only when
                // the finger lifts. The library slides the row along as the touch moves.
                return mSliding;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mSliding) {
                    return false;
                }
                mSliding = false;
                int direction = ev.getX() < mDownX ? MenuItem.DIRECTION_RIGHT : MenuItem.DIRECTION_LEFT;
                if (mOpenPosition == mTouchPosition && mOpenDirection == -direction) {
                    closeMenu();
                } else if (mOpenPosition != mTouchPosition && !mMenu.getItems(direction).isEmpty()) {
                    openMenu(mTouchPosition, direction);
                }
                return true;
            default:
                return mSliding;
        }
    }

    private void openMenu(int position, int direction) {
        closeMenu();
        mOpenPosition = position;
        mOpenDirection = direction;
        // In this stub the open menu just appears on the next redraw. The library animates the row
        // sliding open.
        invalidateViews();
        if (mOnSlideListener != null) {
            View row = getChildAt(position - getFirstVisiblePosition());
            mOnSlideListener.onSlideOpen(contentOf(row), row, position, direction);
        }
    }

    private void closeMenu() {
        if (mOpenPosition == INVALID_POSITION) {
            return;
        }
        int position = mOpenPosition;
        mOpenPosition = INVALID_POSITION;
        View row = getChildAt(position - getFirstVisiblePosition());
        invalidateViews();
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlideClose(contentOf(row), row, position, mOpenDirection);
        }
    }

    private static View contentOf(View row) {
        return row instanceof SlideRow ? ((SlideRow) row).mContent : row;
    }

    private void onMenuButtonClick(View button, int position, int buttonPosition, int direction) {
        int answer = mOnMenuItemClickListener == null ? Menu.ITEM_NOTHING
                : mOnMenuItemClickListener.onMenuItemClick(button, position, buttonPosition, direction);
        if (answer == Menu.ITEM_SCROLL_BACK) {
            closeMenu();
        } else if (answer == Menu.ITEM_DELETE) {
            View row = getChildAt(position - getFirstVisiblePosition());
            // No deletion animation plays in this stub. The menu closes and
            // onItemDeleteAnimationFinished is called at once, while the library first animates
            // the row away.
            closeMenu();
            if (mOnItemDeleteListener != null) {
                mOnItemDeleteListener.onItemDeleteAnimationFinished(row, position);
            }
        }
    }

    /** A row: the app's view between the two menus; only the open side's buttons are shown. */
    private static class SlideRow extends LinearLayout {
        View mContent;

        SlideRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }
    }

    /** Wraps each row of the app's adapter with its menus. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SlideRow row = convertView instanceof SlideRow ? (SlideRow) convertView : new SlideRow(getContext());
            View content = mAdapter.getView(position, row.mContent, parent);
            row.removeAllViews();
            if (content != row.mContent) {
                ViewGroup.LayoutParams params = content.getLayoutParams();
                int height = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height;
                content.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1));
                row.mContent = content;
            }
            row.addView(content);
            int listPosition = position + getHeaderViewsCount();
            if (listPosition == mOpenPosition && mMenu != null) {
                List<MenuItem> items = mMenu.getItems(mOpenDirection);
                for (int i = 0; i < items.size(); i++) {
                    View button = menuButton(items.get(i), listPosition, i, mOpenDirection);
                    if (mOpenDirection == MenuItem.DIRECTION_LEFT) {
                        row.addView(button, i);
                    } else {
                        row.addView(button);
                    }
                }
            }
            return row;
        }

        private View menuButton(MenuItem item, final int listPosition, final int buttonPosition, final int direction) {
            ImageView button = new ImageView(getContext());
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setBackground(item.background);
            button.setImageDrawable(item.icon);
            button.setLayoutParams(new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuButtonClick(v, listPosition, buttonPosition, direction);
                }
            });
            return button;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
