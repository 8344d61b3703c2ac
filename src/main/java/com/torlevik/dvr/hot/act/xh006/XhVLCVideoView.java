/*
 * A playback view for XH006 live video that adds nothing to VLCVideoView and only forwards both
 * constructors.
 */
package com.torlevik.dvr.hot.act.xh006;

import android.content.Context;
import android.util.AttributeSet;

import com.torlevik.dvr.hot.vlc.VLCVideoView;

/**
 * XH006 记录仪实时画面的播放视图，与 VLCVideoView 相同（回调接口同为 ONVLCPlayListener）。
 */
public class XhVLCVideoView extends VLCVideoView {

    public XhVLCVideoView(Context context) {
        super(context);
    }

    public XhVLCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
