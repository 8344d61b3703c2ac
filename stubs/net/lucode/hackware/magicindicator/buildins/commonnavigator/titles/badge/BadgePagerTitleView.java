/*
 * Stand-in for the MagicIndicator library (not served by Maven Central): a frame around an inner
 * title (the place a badge would sit over it), passing the page events on to that title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInnerPagerTitleView != null) {
            removeView((View) mInnerPagerTitleView);
        }
        mInnerPagerTitleView = innerPagerTitleView;
        addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // With no inner title set, this throws, whereas the library checks for null and can also
        // clear its badge on selection.
        mInnerPagerTitleView.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mInnerPagerTitleView.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
    }
}
