/*
 * Draws a translucent dot at the point given to doClick and clears it SHOW_TIME milliseconds
 * later. doClick stores the point, sets mShowing and schedules mHide. onDraw paints only while
 * mShowing is true, and mHide clears the flag and redraws.
 */
package com.galtero.ijkplayer.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 投屏画面上的点击标记：doClick 在点过的位置画一个圆点，一会儿后消失。
 */
public class ClickPointView extends View {

    /** 圆点显示的时间 */
    private static final long SHOW_TIME = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private float mX;
    private float mY;
    private boolean mShowing;

    /**
     * Runs on the view's message queue, and invalidate makes the next onDraw draw nothing.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            mShowing = false;
            invalidate();
        }
    };

    public ClickPointView(Context context) {
        this(context, null);
    }

    public ClickPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        // 12 dp converted to pixels, so at density 2.0 the dot has a radius of 24 px.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    }

    /** 在 (x, y) 处显示点击标记 */
    public void doClick(float x, float y) {
        mX = x;
        mY = y;
        mShowing = true;
        // Dropping the pending hide first keeps the dot up until SHOW_TIME after the last of
        // several quick clicks.
        removeCallbacks(mHide);
        postDelayed(mHide, SHOW_TIME);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShowing) {
            canvas.drawCircle(mX, mY, mRadius, mPaint);
        }
    }
}
