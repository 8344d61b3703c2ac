/*
 * Builds, in code, a horizontal row of a spinner and two stacked labels, and switches the main
 * label between pull, release and refreshing texts as PullToRefreshBase calls reset,
 * pullToRefresh, releaseToRefresh and refreshing. The mode passed in picks the bottom or the top
 * set of default strings.
 */
package com.dravirel.library.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravirel.library.R;

/**
 * 刷新时显示的头部/底部：转圈 + 提示文字（下拉/松开/正在刷新）+ 副标题（如上次更新时间）。
 */
public class LoadingLayout extends FrameLayout {

    protected final ProgressBar mProgress;
    protected final TextView mLabelText;
    protected final TextView mSubHeaderText;

    protected String mPullLabel;
    protected String mReleaseLabel;
    protected String mRefreshingLabel;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        super(context);
        // 10 dp converted to pixels for the current density, e.g. 30 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        // Small spinner, hidden until refreshing makes it visible.
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(View.GONE);
        content.addView(mProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, 0, 0, 0);
        mLabelText = new TextView(context);
        mSubHeaderText = new TextView(context);
        mSubHeaderText.setVisibility(View.GONE);
        // The same TypedArray is read by both header and footer before the caller recycles it, so
        // it must still be open here.
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
            int color = attrs.getColor(R.styleable.PullToRefresh_ptrHeaderTextColor, 0);
            mLabelText.setTextColor(color);
            mSubHeaderText.setTextColor(color);
        }
        texts.addView(mLabelText);
        texts.addView(mSubHeaderText);
        content.addView(texts);
        // Content wraps its size and is centered horizontally inside this full-width frame.
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL));

        if (mode == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
            mPullLabel = context.getString(R.string.ptr_from_bottom_pull_label);
            mReleaseLabel = context.getString(R.string.ptr_from_bottom_release_label);
            mRefreshingLabel = context.getString(R.string.ptr_from_bottom_refreshing_label);
        } else {
            mPullLabel = context.getString(R.string.ptr_pull_label);
            mReleaseLabel = context.getString(R.string.ptr_release_label);
            mRefreshingLabel = context.getString(R.string.ptr_refreshing_label);
        }
        // Shows the pull label and hides the spinner so a new layout starts in the idle look.
        reset();
    }

    /** 回到初始状态 */
    public void reset() {
        mLabelText.setText(mPullLabel);
        mProgress.setVisibility(View.GONE);
    }

    /**
     * Unlike reset, leaves the spinner as it is.
     */
    public void pullToRefresh() {
        mLabelText.setText(mPullLabel);
    }

    public void releaseToRefresh() {
        mLabelText.setText(mReleaseLabel);
    }

    public void refreshing() {
        mLabelText.setText(mRefreshingLabel);
        mProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Label setters only store the text; it appears the next time the matching state method runs.
     */
    public void setPullLabel(String pullLabel) {
        mPullLabel = pullLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    public void setRefreshingLabel(String refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    /** 副标题，空时不占位置 */
    public void setSubHeaderText(CharSequence label) {
        mSubHeaderText.setText(label);
        // Switching to GONE changes this layout's height, which PullToRefreshBase only picks up
        // when refreshLoadingViewsHeight measures it again.
        mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }
}
