/*
 * VLCVideoView with convenience setters: one VideoViewCallback object fills both inherited
 * callback fields, and the Handler field is set on its own. The createPlayer overload that takes a
 * caching value forwards to the two-argument createPlayer.
 */
package com.torlevik.dvr.hot.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.torlevik.dvr.hot.vlc.VLCVideoView;

import org.videolan.libvlc.IVLCVout;

/**
 * 全屏实时画面的播放视图：即 VLCVideoView，播放状态和画面回调合在一个 VideoViewCallback 里，
 * 回调在 setHandler 给的 Handler 所在线程执行。
 */
public class VideoViewer extends VLCVideoView {

    /** 播放状态回调 + 画面回调 */
    public interface VideoViewCallback extends ONVLCPlayListener, IVLCVout.Callback {
    }

    public VideoViewer(Context context) {
        super(context);
    }

    public VideoViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        // The same object is stored as both the play listener and the video output callback, which
        // the combined interface allows.
        mListener = callback;
        mVoutCallback = callback;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * @param fullscreen     画面铺满视图
     * @param networkCaching 网络缓存时长 ms（libVLC 的选项；这里的播放器没有此设置）
     */
    public void createPlayer(String url, boolean fullscreen, int networkCaching) {
        createPlayer(url, fullscreen);
    }
}
