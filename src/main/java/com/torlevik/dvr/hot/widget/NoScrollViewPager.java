/*
 * Adds a flag to a ViewPager that turns off swipe paging by refusing both touch interception and
 * touch handling. setCurrentItem is then the only way to change pages.
 */
package com.torlevik.dvr.hot.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的 ViewPager：setNoScroll(true) 后只能用 setCurrentItem 切换页面。
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true 禁止左右滑动翻页 */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 禁止滑动时不处理触摸，交给子视图
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets children receive the swipe, and together with onTouchEvent
        // returning false, the pager never starts a drag.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
