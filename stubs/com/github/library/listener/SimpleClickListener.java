/*
 * Stand-in for BaseRecyclerAdapter's item listeners (HpWens, com.github.library; not served by
 * Maven Central): watches the touches on a RecyclerView whose adapter is a BaseQuickAdapter and
 * reports a tap or a long press on one of its item rows (not on the empty view or the footer).
 */
package com.github.library.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.library.BaseQuickAdapter;

abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mGestureDetector;

    void onItemTap(BaseQuickAdapter adapter, View view, int position) {
    }

    void onItemLongPress(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    dispatch(rv, ev, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    dispatch(rv, ev, true);
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(RecyclerView rv, MotionEvent e, boolean longPress) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        int position = rv.getChildAdapterPosition(child);
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        if (longPress) {
            onItemLongPress(adapter, child, position);
        } else {
            onItemTap(adapter, child, position);
        }
    }
}
