/*
 * Draws a ring progress indicator in three steps that share one Paint: a full background circle,
 * then an arc for the current progress, then the percentage text centred on top. The Paint's style
 * is reset before each step. Setters only store a value and call postInvalidate, so the next
 * onDraw picks it up. setProgress also clamps its input to 0..MAX.
 */
package com.torlevik.dvr.hot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色圆环上从 12 点方向顺时针画出进度弧，中间显示百分比（进度 0~100）。
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /** 圆环底色 */
    private int roundColor = Color.parseColor("#DDDDDD");
    /** 进度弧颜色 */
    private int cricleProgressColor = Color.GREEN;
    private int textColor = Color.GREEN;
    /** 文字大小、圆环宽度，单位 px */
    private float textSize = 40;
    private float roundWidth = 10;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
        postInvalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        postInvalidate();
    }

    public void setRoundWidth(int roundWidth) {
        this.roundWidth = roundWidth;
        postInvalidate();
    }

    /** 超出 0~100 的值按边界处理；可在子线程调用 */
    public void setProgress(int progress) {
        // Clamps into 0..MAX, so 150 becomes 100 and -5 becomes 0, and the sweep in onDraw never
        // goes past a full circle.
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2f;
        // Half the stroke width is taken off so the stroke stays inside the view. A 200x200 view
        // with width 10 gives radius 95, whose outer edge reaches exactly 100.
        float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;
        float centreY = getHeight() / 2f;

        // 圆环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(centre, centreY, radius, paint);

        // 进度弧
        paint.setColor(cricleProgressColor);
        oval.set(centre - radius, centreY - radius, centre + radius, centreY + radius);
        // Start angle -90 is 12 o'clock and the sweep is 360 * progress / MAX, so progress 25
        // sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);

        // 百分比
        paint.setStyle(Paint.Style.FILL);
        // Switches from stroke to fill and clears the stroke width so the text is drawn solid.
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        // The text is centred horizontally by its measured width. Adding a third of textSize to
        // the centre Y lowers the baseline so the digits sit roughly at the vertical middle.
        canvas.drawText(text, centre - textWidth / 2, centreY + textSize / 3, paint);
    }
}
