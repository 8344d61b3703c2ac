/*
 * Switch drawn entirely from the checked flag: a rounded track coloured by state, and a white knob
 * at the right end when on or the left end when off. onTouchEvent records the X of the press and
 * decides on release whether it was a swipe or a tap. Only that path changes state and calls the
 * listener, while setChecked just redraws.
 */
package com.torlevik.dvr.hot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关按钮：点击或左右滑动切换开/关。用户切换时回调 OnChangedListener，
 * 代码里 setChecked 只改变显示，不回调（设置页用它显示设备当前状态）。
 */
public class SlipButton extends View {

    public interface OnChangedListener {
        void onChanged(View v, boolean checkState);
    }

    private static final int ON_COLOR = Color.parseColor("#4CD964");
    private static final int OFF_COLOR = Color.parseColor("#CCCCCC");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnChangedListener listener;
    private boolean checked;
    private float downX;

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size of 50dp by 28dp becomes 100 by 56 px at density 2. resolveSize lets an
        // exact or smaller parent spec override it.
        float density = getResources().getDisplayMetrics().density;
        // 默认 50dp x 28dp
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button returns false, so touches pass to the parent and the state cannot
        // change.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Consuming DOWN is what makes this view receive the matching UP.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                boolean newState;
                // A move longer than a quarter of the width is a swipe, and its direction sets the
                // state; anything shorter is a tap that flips it. At 100 px wide the threshold is
                // 25 px: dx 30 turns it on, dx -30 turns it off, and dx 10 toggles.
                if (Math.abs(dx) > getWidth() / 4f) {
                    // 向右滑为开，向左滑为关
                    newState = dx > 0;
                } else {
                    newState = !checked;
                }
                // A swipe toward the side it is already on changes nothing, so the listener fires
                // only on a real change.
                if (newState != checked) {
                    checked = newState;
                    invalidate();
                    if (listener != null) {
                        listener.onChanged(this, checked);
                    }
                }
                return true;
        }
        // Other actions, including MOVE and CANCEL, are consumed without changing state.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        // 底槽
        paint.setColor(checked ? ON_COLOR : OFF_COLOR);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 滑块：开在右，关在左
        paint.setColor(Color.WHITE);
        // The knob centre sits one radius in from either end, on the track's vertical centre. Its
        // radius is 2 px smaller, so a rim of track colour stays visible.
        float cx = checked ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}
