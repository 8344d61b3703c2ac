/*
 * Refresh header driven entirely by setVisibility. Showing it enters the refreshing state; hiding
 * it while refreshing swaps in a completion label and hides the view later through hideTask. The
 * refreshing flag links the two calls, and hideTask is the only delayed work.
 */
package com.torlevik.dvr.hot.widget.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;

/**
 * XRefreshView 的下拉刷新头部：刷新中显示转圈和“正在刷新…”；XRefreshView 收起它时，
 * 先显示“刷新完成”停留 pinnedTime 毫秒再隐藏。
 */
public class CustomHeader extends LinearLayout {

    private final int pinnedTime;
    private final ProgressBar progressBar;
    private final TextView tvState;
    /** 显示着刷新中状态，收起时要先显示完成 */
    private boolean refreshing;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // Calls the base setVisibility directly, skipping the override's state handling and
            // label changes.
            CustomHeader.super.setVisibility(GONE);
        }
    };

    /**
     * @param pinnedTime 刷新完成后“刷新完成”停留的时长，毫秒
     */
    public CustomHeader(Context context, int pinnedTime) {
        super(context);
        this.pinnedTime = pinnedTime;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        tvState = new TextView(context);
        tvState.setPadding(padding, 0, 0, 0);
        tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(tvState);
    }

    @Override
    public void setVisibility(int visibility) {
        // Every call first cancels a pending hide, so an old delayed hide cannot hide a header
        // that was shown again for a new refresh.
        removeCallbacks(hideTask);
        if (visibility == VISIBLE) {
            refreshing = true;
            progressBar.setVisibility(VISIBLE);
            tvState.setText(R.string.ptr_refreshing_label);
            super.setVisibility(VISIBLE);
        } else if (refreshing && pinnedTime > 0) {
            refreshing = false;
            progressBar.setVisibility(View.GONE);
            tvState.setText(R.string.refresh_header_complete);
            postDelayed(hideTask, pinnedTime);
        } else {
            // Also used when pinnedTime is 0 or the header was not refreshing, so the view hides
            // without the completion label.
            refreshing = false;
            super.setVisibility(visibility);
        }
    }
}
