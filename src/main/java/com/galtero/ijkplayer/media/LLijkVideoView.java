/*
 * Adds nothing to IjkVideoView; both constructors pass straight through, so it behaves
 * identically.
 */
package com.galtero.ijkplayer.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 乐联记录仪文件播放用的视频视图，与 IjkVideoView 相同。
 */
public class LLijkVideoView extends IjkVideoView {

    public LLijkVideoView(Context context) {
        super(context);
    }

    public LLijkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
