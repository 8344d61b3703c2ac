/*
 * Draws a smiley with two filled eyes and a stroked mouth arc, and animates itself. Each onDraw
 * advances the mouth angle and asks for the next frame while the view is visible and attached.
 * onVisibilityChanged resets the angle, so each new showing starts from the plain smile.
 */
package com.torlevik.dvr.hot.widget.ui.smileyloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * XRefreshView 的下拉刷新头部：一张笑脸，显示（刷新中）时嘴巴绕着脸转圈。
 */
public class SmileyHeaderView extends View {

    /** 头部高度，dp */
    private static final int HEIGHT_DP = 56;
    /** 嘴巴每帧转过的角度 */
    private static final int STEP_DEGREES = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF faceRect = new RectF();
    private int mouthAngle;

    public SmileyHeaderView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#FFB300"));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at HEIGHT_DP converted to px (56dp at density 2 is 112 px), while the
        // width follows the parent.
        int height = (int) (HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Everything scales with the height: at 112 px the face radius is about 37 px and the
        // stroke about 7.5 px.
        float radius = getHeight() / 3f;
        float stroke = radius / 5;
        paint.setStrokeWidth(stroke);

        // 眼睛
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx - radius / 2.5f, cy - radius / 3, stroke / 1.5f, paint);
        canvas.drawCircle(cx + radius / 2.5f, cy - radius / 3, stroke / 1.5f, paint);

        // 嘴巴：下半圆弧，刷新中不停转动
        paint.setStyle(Paint.Style.STROKE);
        faceRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Angles run clockwise from 3 o'clock, so at angle 0 the 140-degree arc spans 20 to 160
        // degrees, the lower part of the face.
        canvas.drawArc(faceRect, 20 + mouthAngle, 140, false, paint);

        // The window token check ends the frame loop once the view is detached; hiding the view
        // ends it too.
        if (getVisibility() == VISIBLE && getWindowToken() != null) {
            // At 6 degrees a frame the mouth makes a full turn every 60 frames, and the modulo
            // keeps the angle in 0..359.
            mouthAngle = (mouthAngle + STEP_DEGREES) % 360;
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            // 收起后下次从笑脸开始
            mouthAngle = 0;
        }
    }
}
