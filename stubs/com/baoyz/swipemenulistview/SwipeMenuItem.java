/* Stand-in for SwipeMenuListView's SwipeMenuItem (not served by Maven Central): one button of a
 * row's menu: its background, icon and width in pixels. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private final Context mContext;
    private Drawable mBackground;
    private int mIconRes;
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public Drawable getIcon() {
        return mIconRes == 0 ? null : mContext.getResources().getDrawable(mIconRes);
    }

    public void setIcon(int resId) {
        mIconRes = resId;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
