/*
 * A single-line, vertically centred text tab that draws a right-pointing chevron near its right
 * edge, using a line colour over a background colour loaded from resources. Each constructor calls
 * init, which sets up the colours, paint and path once. onDraw then reuses that one path and paint
 * on every draw.
 */
package com.torlevik.dvr.hot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;

public class TabView extends TextView {


    private int mBgColor;
    private int mLineColor;
    private Paint mPaint;
    private Path mPath;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes the path left over from the previous draw in the background colour before the
        // path is rebuilt; on the first draw the path is still empty.
        mPaint.setColor(mBgColor);
        canvas.drawPath(mPath, mPaint);
        mPaint.setColor(mLineColor);
        mPath.reset();
        // The chevron's tip sits 20 px in from the right edge and spans the full height; for width
        // 200 and height 40 the points are (160,0), (180,20), (160,40).
        mPath.moveTo(getWidth() - 20 - getHeight() / 2, 0);
        mPath.lineTo(getWidth() - 20, getHeight() / 2);
        mPath.lineTo(getWidth() - 20 - getHeight() / 2, getHeight());
        canvas.drawPath(mPath, mPaint);
    }

    public void setTab(String title) {
        setText(title);
    }


    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setMaxLines(1);
        mBgColor = super.getContext().getResources().getColor(R.color.TabBackGroundColor);
        mLineColor = super.getContext().getResources().getColor(R.color.TabLineColor);
        setBackgroundColor(mBgColor);
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
    }

}
