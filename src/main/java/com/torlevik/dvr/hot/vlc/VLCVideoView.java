/*
 * Plays a URL or file through an IjkMediaPlayer that draws into an internal SurfaceView. It
 * reports playback events to ONVLCPlayListener and surface events to an IVLCVout.Callback. Callers
 * first call init to set the activity, path and listeners, then createPlayer or onResume to open a
 * URL. Each open releases the previous player, and notifyListener drops events from a player that
 * has since been replaced. mPosition is shared by the progress task, seeks, pause and onPause, so
 * reopening the same URL resumes where it left off. applySize fits the surface to the video size
 * given by setSize, and a double-tap toggles fullscreen.
 */
package com.torlevik.dvr.hot.vlc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import org.videolan.libvlc.IVLCVout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放本地视频文件或记录仪 rtsp/http 直播流的视图，画面画在里面的 SurfaceView 上，由 IjkMediaPlayer 播放。
 * 播放事件按 libVLC 的次序回调 ONVLCPlayListener：打开 → 播放 → 暂停 / 停止 / 结束 / 出错；
 * 画面的创建、销毁回调 IVLCVout.Callback。
 * 画面按 setSize 给的视频宽高等比缩放居中；全屏时铺满视图。双击画面切换全屏并回调 onScaleChange。
 * 有时长的视频（本地文件）底部显示可拖动的进度条，setIsShowSeekBar(false) 隐藏。
 */
public class VLCVideoView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "VLCVideoView";
    /** 进度刷新间隔 ms */
    private static final int PROGRESS_INTERVAL = 500;

    /** 播放状态回调 */
    public interface ONVLCPlayListener {
        void openingListener();

        void playingListener();

        void pauseListener();

        void stopListener();

        void endListener();

        void encounteredErrorListener();

        /** 双击画面切换全屏 */
        void onScaleChange(boolean isFullscreen);
    }

    /** 播放位置（毫秒）：播放时随进度更新，onPause 记下，onResume 重新打开同一地址后从这里继续 */
    public long mPosition;

    /** 回调所在线程的 Handler，默认主线程 */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * May be null; notifyListener then skips every playback callback.
     */
    protected ONVLCPlayListener mListener;
    protected IVLCVout.Callback mVoutCallback;

    /**
     * Empty IVLCVout instance handed to the vout callback when the surface is created and
     * destroyed.
     */
    private final IVLCVout mVout = new IVLCVout() {
    };
    private final SurfaceView mSurfaceView;
    private final SeekBar mSeekBar;
    private final GestureDetector mGestureDetector;
    private Activity mActivity;
    private IjkMediaPlayer mPlayer;
    private String mPath;
    /**
     * The current surface, or null while it is destroyed. A player created without one gets it
     * later in surfaceCreated.
     */
    private SurfaceHolder mSurfaceHolder;
    private boolean mHWDecoderEnabled;
    private boolean mIsShowSeekBar = true;
    private boolean mFullscreen;
    /**
     * Set by setSize; 0 in either value means the size is unknown, and the surface then fills the
     * view.
     */
    private int mVideoWidth, mVideoHeight;

    /**
     * Runs on this view's message queue through post. It copies the player position into mPosition
     * and the bar every 500 ms and stops itself once mPlayer is null.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null) {
                return;
            }
            mPosition = mPlayer.getCurrentPosition();
            mSeekBar.setProgress((int) mPosition);
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VLCVideoView(Context context) {
        this(context, null);
    }

    public VLCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        // This view takes the surface lifecycle callbacks itself so it can hand the holder to the
        // player.
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mSeekBar = new SeekBar(context);
        // Stays hidden until a prepared player reports a positive duration; see updateSeekBar.
        mSeekBar.setVisibility(GONE);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the refresh during a drag so the thumb is not pulled back.
                removeCallbacks(mProgressTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null) {
                    // Progress is in ms because the bar max is the duration in ms. mPosition is
                    // updated too, so a later reopen of the same URL starts at the new spot.
                    mPlayer.seekTo(seekBar.getProgress());
                    mPosition = seekBar.getProgress();
                    post(mProgressTask);
                }
            }
        });
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector see the rest of the gesture, including
                // the second tap.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setFullscreen(!mFullscreen);
                if (mListener != null) {
                    mListener.onScaleChange(mFullscreen);
                }
                return true;
            }
        });
    }

    /**
     * @param path         要播放的地址（onResume 传入的地址会覆盖它）
     * @param listener     播放状态回调
     * @param voutCallback 画面回调
     */
    public void init(Activity activity, String path, ONVLCPlayListener listener, IVLCVout.Callback voutCallback) {
        // Only stores state; nothing plays until createPlayer or onResume is called.
        mActivity = activity;
        mPath = path;
        mListener = listener;
        mVoutCallback = voutCallback;
    }

    public void setHWDecoderEnabled(boolean enabled) {
        mHWDecoderEnabled = enabled;
    }

    public void setIsShowSeekBar(boolean isShowSeekBar) {
        mIsShowSeekBar = isShowSeekBar;
        updateSeekBar();
    }

    /**
     * 打开并播放 url，先释放正在播放的。换了地址时从头播放，同一地址从 mPosition 继续。
     *
     * @param fullscreen 画面铺满视图（否则按视频比例显示）
     */
    public void createPlayer(String url, boolean fullscreen) {
        // Releasing first keeps a single player. It also sends stopListener for the old player
        // before openingListener for the new one.
        releasePlayer();
        // url must not be null. Reopening the same URL after onPause keeps mPosition, while
        // switching to another URL resets it to 0.
        if (!url.equals(mPath)) {
            mPosition = 0;
        }
        mPath = url;
        mFullscreen = fullscreen;
        // Applies the new fullscreen flag to the layout only; unlike setFullscreen, it leaves the
        // window flags unchanged.
        applySize();
        Log.i(TAG, "createPlayer " + url + " HWDecoder=" + mHWDecoderEnabled);

        final IjkMediaPlayer player = new IjkMediaPlayer();
        // The listeners below capture this player, so notifyListener can ignore their events once
        // mPlayer points elsewhere.
        mPlayer = player;
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // 直播流没有时长，不续播
                if (mPosition > 0 && mp.getDuration() > 0) {
                    // Seeks before start so playback resumes at the saved position in ms.
                    mp.seekTo(mPosition);
                }
                mp.start();
                // A live stream reports duration 0, and updateSeekBar then hides the bar.
                mSeekBar.setMax((int) mp.getDuration());
                updateSeekBar();
                // Removing first keeps a single refresh chain if one is already queued.
                removeCallbacks(mProgressTask);
                post(mProgressTask);
                notifyListener(player, new Runnable() {
                    @Override
                    public void run() {
                        mListener.playingListener();
                    }
                });
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                removeCallbacks(mProgressTask);
                // The position is reset so a later reopen of the same URL starts from the
                // beginning.
                mPosition = 0;
                notifyListener(player, new Runnable() {
                    @Override
                    public void run() {
                        mListener.endListener();
                    }
                });
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.i(TAG, "onError what=" + what + " extra=" + extra);
                removeCallbacks(mProgressTask);
                notifyListener(player, new Runnable() {
                    @Override
                    public void run() {
                        mListener.encounteredErrorListener();
                    }
                });
                // Returning true reports the error as handled.
                return true;
            }
        });
        player.setDataSource(url);
        // With no surface yet, the display is attached later in surfaceCreated.
        if (mSurfaceHolder != null) {
            player.setDisplay(mSurfaceHolder);
        }
        setKeepScreenOn(true);
        // Issued before prepareAsync, so openingListener comes before playingListener or
        // encounteredErrorListener for this player.
        notifyListener(player, new Runnable() {
            @Override
            public void run() {
                mListener.openingListener();
            }
        });
        player.prepareAsync();
    }

    /** 停止并释放播放器（回调 stopListener） */
    public void releasePlayer() {
        // With no player this returns at once, so repeated calls send only one stopListener.
        if (mPlayer == null) {
            return;
        }
        removeCallbacks(mProgressTask);
        mPlayer.stop();
        mPlayer.release();
        // Cleared before updateSeekBar so the bar is hidden.
        mPlayer = null;
        setKeepScreenOn(false);
        updateSeekBar();
        // Passes null so the stop event is delivered even though mPlayer is now null and may
        // already be replaced when a posted task runs.
        notifyListener(null, new Runnable() {
            @Override
            public void run() {
                mListener.stopListener();
            }
        });
    }

    public void play() {
        // Acts only when a player exists and is not playing, so repeated calls send only one
        // playingListener.
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
            // pause removed the refresh chain, so it is restarted here.
            post(mProgressTask);
            notifyListener(mPlayer, new Runnable() {
                @Override
                public void run() {
                    mListener.playingListener();
                }
            });
        }
    }

    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            removeCallbacks(mProgressTask);
            // Saved so a reopen of the same URL continues from the paused point.
            mPosition = mPlayer.getCurrentPosition();
            notifyListener(mPlayer, new Runnable() {
                @Override
                public void run() {
                    mListener.pauseListener();
                }
            });
        }
    }

    public boolean isPlay() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /** 总时长，秒；直播流为 0 */
    public long getTotalTime() {
        // Integer division truncates; for example, 90500 ms gives 90.
        return mPlayer == null ? 0 : mPlayer.getDuration() / 1000;
    }

    /** 当前播放到的时间，秒 */
    public long getCurrentTime() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition() / 1000;
    }

    /** 视频画面的宽高（来自 IVLCVout.Callback.onNewLayout）；任一为 0 时铺满视图 */
    public void setSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        applySize();
    }

    /** 全屏时画面铺满视图并隐藏状态栏 */
    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
        // Without an activity from init, only the layout changes.
        if (mActivity != null) {
            if (fullscreen) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        applySize();
    }

    /** 界面暂停：记下位置并释放播放器 */
    public void onPause() {
        if (mPlayer != null) {
            // Read before releasePlayer clears the player. onResume then reopens at this ms
            // position if the URL is the same.
            mPosition = mPlayer.getCurrentPosition();
        }
        releasePlayer();
    }

    /** 界面恢复：重新打开 path，同一地址从暂停时的位置继续 */
    public void onResume(String path) {
        // Keeps the current fullscreen state. The path given here replaces the one from init.
        createPlayer(path, mFullscreen);
    }

    public void onDestroy() {
        releasePlayer();
    }

    /**
     * 在 mHandler 的线程回调监听；player 不为 null 时，回调前它已被释放（换了播放器）则不再回调。
     */
    private void notifyListener(final IjkMediaPlayer player, final Runnable callback) {
        // Checked here and again inside the task, because the listener may be cleared before a
        // posted task runs.
        if (mListener == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Drops events from a stale player; for example, an error from a player already
                // released by createPlayer no longer reaches the listener.
                if (mListener != null && (player == null || player == mPlayer)) {
                    callback.run();
                }
            }
        };
        // On the handler's own thread the callback runs inline, so main-thread callers get it
        // synchronously; other threads have it posted.
        if (Looper.myLooper() == mHandler.getLooper()) {
            task.run();
        } else {
            mHandler.post(task);
        }
    }

    private void updateSeekBar() {
        // Live streams report duration 0 and so never show the bar.
        boolean show = mIsShowSeekBar && mPlayer != null && mPlayer.getDuration() > 0;
        mSeekBar.setVisibility(show ? VISIBLE : GONE);
    }

    /** 按视频宽高比把画面缩放到视图内居中；全屏或尺寸未知时铺满 */
    private void applySize() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        LayoutParams lp = (LayoutParams) mSurfaceView.getLayoutParams();
        // A product of 0 means either the video size is unknown or the view is not yet measured.
        if (mFullscreen || mVideoWidth * mVideoHeight == 0 || viewWidth * viewHeight == 0) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Example: a 1920x1080 video (ratio 1.78) in a 1080x1920 view (0.56) is wider than the
            // view, so it gets width 1080 and height 607.
            float videoRatio = (float) mVideoWidth / mVideoHeight;
            if (videoRatio > (float) viewWidth / viewHeight) {
                lp.width = viewWidth;
                lp.height = (int) (viewWidth / videoRatio);
            } else {
                // Otherwise the view is the wider one; for example, a 4:3 video in a 1920x1080
                // view gets height 1080 and width 1440.
                lp.width = (int) (viewHeight * videoRatio);
                lp.height = viewHeight;
            }
        }
        mSurfaceView.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 布局过程中不能再改子视图尺寸，放到下一轮
        post(new Runnable() {
            @Override
            public void run() {
                applySize();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the double-tap detector. Its onDown returns true, so this view
        // consumes every gesture it receives.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stored so a player created later can attach to this surface.
        mSurfaceHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
        if (mVoutCallback != null) {
            mVoutCallback.onSurfacesCreated(mVout);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is detached from the destroyed surface, and a later surfaceCreated attaches
        // the new one.
        mSurfaceHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
        if (mVoutCallback != null) {
            mVoutCallback.onSurfacesDestroyed(mVout);
        }
    }
}
