/*
 * Reports the inner TextureView's new width and height to one static listener whenever a layout
 * pass changes them. The size is read before and after the parent layout, and the two readings are
 * compared.
 */
package com.galtero.ijkplayer.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 投屏用的视频视图：画面区域大小变化时通知监听者，用来把点在视图上的位置换算成车机屏幕上的位置。
 */
public class IjkCastVideoView extends IjkVideoView {

    /**
     * Static, so one listener serves every instance and stays set until it is replaced or cleared
     * with null.
     */
    private static OnSurfaceSizeChangedListener sOnSurfaceSizeChangedListener;

    public IjkCastVideoView(Context context) {
        super(context);
    }

    public IjkCastVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 传 null 取消 */
    public static void setOnSurfaceSizeChangedListener(OnSurfaceSizeChangedListener listener) {
        sOnSurfaceSizeChangedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Read before super.onLayout, which is what resizes the TextureView; reading afterwards
        // would never see a change.
        int oldWidth = mTextureView.getWidth();
        int oldHeight = mTextureView.getHeight();
        super.onLayout(changed, left, top, right, bottom);
        if ((mTextureView.getWidth() != oldWidth || mTextureView.getHeight() != oldHeight)
                && sOnSurfaceSizeChangedListener != null) {
            sOnSurfaceSizeChangedListener.surfaceSize(mTextureView.getWidth(), mTextureView.getHeight());
        }
    }

    public interface OnSurfaceSizeChangedListener {
        void surfaceSize(int width, int height);
    }
}
