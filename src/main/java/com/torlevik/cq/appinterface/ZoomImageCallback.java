package com.torlevik.cq.appinterface;

import android.view.View;

/**
 * Passes the tapped image view and its position.
 */
public interface ZoomImageCallback {
    /**
     * @param view 图片View
     * @param position 所在位置
     */
    void ZoomImage(View view,int position);
}
