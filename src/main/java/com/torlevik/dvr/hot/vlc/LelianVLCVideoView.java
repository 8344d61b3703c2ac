/*
 * A VLCVideoView subclass that adds no behaviour; both constructors pass straight through to the
 * parent.
 */
package com.torlevik.dvr.hot.vlc;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 乐联记录仪实时画面的播放视图，与 VLCVideoView 相同（回调接口同为 ONVLCPlayListener）。
 */
public class LelianVLCVideoView extends VLCVideoView {

    public LelianVLCVideoView(Context context) {
        super(context);
    }

    public LelianVLCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
