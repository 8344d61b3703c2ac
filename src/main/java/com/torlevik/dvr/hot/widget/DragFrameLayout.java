/*
 * Lets the topmost visible ImageView child be dragged inside this layout, and treats a press that
 * never passes the touch slop as a tap. onInterceptTouchEvent picks the drag target on ACTION_DOWN
 * and records the start point and translation. Returning true then routes the whole gesture to
 * onTouchEvent, which moves the view by translation, clamped to the layout bounds. dragView also
 * serves as the gesture state and is cleared on up or cancel.
 */
package com.torlevik.dvr.hot.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 带悬浮按钮的 FrameLayout：最上层（最后一个）可见的 ImageView 子视图是悬浮按钮，按住可拖到布局内任意位置，
 * 轻点（未拖动）回调 DragImageClickListener.onClick()。其余子视图照常接收触摸。
 */
public class DragFrameLayout extends FrameLayout {

    /** 悬浮按钮被点击 */
    public interface DragImageClickListener {
        void onClick();
    }

    private DragImageClickListener dragImageListener;
    private final int touchSlop;
    private View dragView;
    private float downX, downY;
    private float startTranslationX, startTranslationY;
    private boolean dragging;

    public DragFrameLayout(Context context) {
        this(context, null);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform distance, in pixels, that a finger may travel before a press counts as a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragImageListener(DragImageClickListener listener) {
        this.dragImageListener = listener;
    }

    /** 悬浮按钮：最后一个可见的 ImageView 子视图 */
    private View findDragView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // Searches from the last child, which is drawn on top.
            if (child instanceof ImageView && child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }

    private boolean isOnView(View view, float x, float y) {
        Rect rect = new Rect();
        // getHitRect accounts for translation, so the hit test follows the button to wherever it
        // was dragged.
        view.getHitRect(rect);
        return rect.contains((int) x, (int) y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View view = findDragView();
            // A down outside the button clears dragView, so the rest of the gesture goes to the
            // children as usual.
            dragView = view != null && isOnView(view, ev.getX(), ev.getY()) ? view : null;
            if (dragView != null) {
                downX = ev.getX();
                downY = ev.getY();
                startTranslationX = dragView.getTranslationX();
                startTranslationY = dragView.getTranslationY();
                // Reset for each gesture so an earlier drag does not suppress this tap.
                dragging = false;
            }
        }
        // 按在悬浮按钮上的手势全部由本布局处理
        return dragView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child took a down outside the button; falls back to normal FrameLayout
        // handling.
        if (dragView == null) {
            return super.onTouchEvent(ev);
        }
        // Offsets are measured from the down point in layout coordinates. The layout itself does
        // not move, so they stay stable while the button moves.
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, the gesture stays a drag. With a 24 px slop, a 30 px move
                // starts dragging, and the button then follows its start translation plus the full
                // offset.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    moveDragView(startTranslationX + dx, startTranslationY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release without dragging counts as a tap, even if the finger moved up to the
                // slop distance.
                if (!dragging && dragImageListener != null) {
                    dragImageListener.onClick();
                }
                dragView = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragView = null;
                break;
        }
        return true;
    }

    /** 移动悬浮按钮，不超出本布局 */
    private void moveDragView(float translationX, float translationY) {
        // The bounds keep the view's laid-out box inside the layout. A 100 px button laid out at
        // left 20 in a 500 px layout may translate from -20 to 380.
        float minX = -dragView.getLeft();
        float maxX = getWidth() - dragView.getRight();
        float minY = -dragView.getTop();
        float maxY = getHeight() - dragView.getBottom();
        dragView.setTranslationX(Math.max(minX, Math.min(maxX, translationX)));
        dragView.setTranslationY(Math.max(minY, Math.min(maxY, translationY)));
    }
}
