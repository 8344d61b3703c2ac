/*
 * Plays a path or stream through an IjkMediaPlayer onto the Surface of a full-size TextureView
 * child. openVideo always releases the old player, then builds a new one whose listeners forward
 * to the caller's, sets the data source and prepares asynchronously. The Surface is attached
 * either there or when the texture becomes available, whichever comes second. mPrepared,
 * mSeekWhenPrepared and mBufferPercentage hold per-player state that release resets. The query
 * methods return 0 until the player is prepared.
 */
package com.galtero.ijkplayer.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 用 IjkMediaPlayer 播放本地文件或直播流的视图，画面画在里面的 TextureView 上。
 * onPause 释放播放器，onResume/resume 重新打开同一地址；播放器准备好之前的 seekTo 等准备好后再执行。
 */
public class IjkVideoView extends FrameLayout {

    /** 画面旋转 180°（改后调用 invalidate 生效） */
    public boolean isReverse = false;

    /**
     * Child that shows the video; it is protected so subclasses can read its size.
     */
    protected final TextureView mTextureView;
    /**
     * Wraps the TextureView's SurfaceTexture, and is null while no texture exists.
     */
    private Surface mSurface;
    private IjkMediaPlayer mMediaPlayer;
    private String mPath;
    /**
     * True between onPrepared and the next release; guards the calls that need a prepared player.
     */
    private boolean mPrepared;
    /**
     * Position in milliseconds to seek to once the player is prepared; 0 means no seek is pending.
     */
    private int mSeekWhenPrepared;
    private int mBufferPercentage;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // If the player was created before the texture existed, it gets its surface here.
                mSurface = new Surface(surface);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Detaches the player before the Surface is released so it stops drawing into it.
                // Returning true lets the TextureView release the SurfaceTexture itself.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(null);
                }
                mSurface.release();
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // Matches the parent in both directions and is centred, so the picture covers the whole
        // view.
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** 播放本地文件 */
    public void setVideoPath(String path) {
        mPath = path;
        // A new path starts from the beginning, so a seek still pending for the old one is
        // dropped.
        mSeekWhenPrepared = 0;
        openVideo();
    }

    /** 打开直播流（rtmp/http） */
    public void openVideoView(String url) {
        setVideoPath(url);
    }

    private void openVideo() {
        // Releasing first leaves at most one player at a time; with mPath null the view ends up
        // with none.
        release();
        if (mPath == null) {
            return;
        }
        mMediaPlayer = new IjkMediaPlayer();
        // All listeners are registered before prepareAsync so that no early callback is missed.
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mPrepared = true;
                // Replays a seekTo made before preparation and then clears it. For example,
                // seekTo(30000) called during prepareAsync seeks to 30 s here.
                if (mSeekWhenPrepared != 0) {
                    mp.seekTo(mSeekWhenPrepared);
                    mSeekWhenPrepared = 0;
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Reports the error as handled only when a caller's listener exists and returns
                // true.
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }
        });
        mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                mBufferPercentage = percent;
            }
        });
        mMediaPlayer.setDataSource(mPath);
        // Attaches now only if the texture already exists; otherwise onSurfaceTextureAvailable
        // does it later.
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        mMediaPlayer.prepareAsync();
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Reset even when there is no player, so the getters report 0 and seekTo queues its
        // position instead of calling a released player.
        mPrepared = false;
        mBufferPercentage = 0;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /** 准备好之前调用则准备好后开始 */
    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    public void stopPlayback() {
        release();
    }

    public void seekTo(int msec) {
        // Before preparation the position is only stored and then applied in onPrepared; only the
        // last stored value survives.
        if (mPrepared) {
            mMediaPlayer.seekTo(msec);
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public int getDuration() {
        // The player returns a long in milliseconds, which is narrowed to int here.
        return mPrepared ? (int) mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mPrepared ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    /** 界面暂停时释放播放器 */
    public void onPause() {
        // Drops the player but keeps mPath and mSeekWhenPrepared, so resume can reopen the same
        // source.
        release();
    }

    /** 界面恢复时重新打开 */
    public void onResume() {
        resume();
    }

    public void resume() {
        // Reopens only when no player exists, so calling it during playback does nothing. A seekTo
        // made after onPause is stored and applied once the reopened player is prepared.
        if (mMediaPlayer == null) {
            openVideo();
        }
    }

    /** 当前画面截图；没有画面时截下视图本身 */
    public Bitmap getShortcut() {
        // getBitmap returns null while the SurfaceTexture is not available.
        Bitmap frame = mTextureView.getBitmap();
        // A null frame is also returned when the view has no size, because a bitmap cannot be 0
        // wide or high.
        if (frame != null || getWidth() == 0 || getHeight() == 0) {
            return frame;
        }
        // Falls back to drawing the whole view, children included, into a bitmap of its own size.
        frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(frame));
        return frame;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (isReverse) {
            canvas.save();
            // Pivots at the centre, for example (640, 360) in a 1280×720 view, so the flipped
            // picture stays in place. save and restore keep the rotation away from any later
            // drawing.
            canvas.rotate(180, getWidth() / 2f, getHeight() / 2f);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
