/*
 * Plays one video file, whose path arrives as an Intent extra, in an IjkVideoView, with a control
 * panel holding a seek bar, elapsed and total time labels, a play/pause button and a full-screen
 * toggle. initVideoView finds the views, registers the player listeners and starts playback. It
 * also starts a worker thread that every 500 ms samples the position and posts UPDATE_PROGRESS to
 * the main-thread handler, which maps the position onto a 0–1000 seek bar. The volatile stopThread
 * flag, shared by the UI thread and that worker, ends the loop on completion, and a later play
 * click starts a fresh worker. Delayed EXIT_CONTROL_PANEL messages hide the panel, and
 * onPause/onResume save and restore the playback position.
 */
package com.torlevik.dvr.hot.videoedit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtero.ijkplayer.media.IjkVideoView;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.RecoderDirFilesFragment;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Extra key written by createIntent and read by initVideoView, which splits the value without
     * a null check, so callers must supply a path.
     */
    public static final String ARGUMENT_FILEURL = "ARGUMENT_FILEURL";
    /**
     * Message codes for handler: UPDATE_PROGRESS redraws the seek bar and elapsed time,
     * EXIT_CONTROL_PANEL hides the panel.
     */
    private final int UPDATE_PROGRESS = 0;
    private final int EXIT_CONTROL_PANEL = 1;
    /**
     * Volatile because the worker thread reads it; onDestroy sets it to null, and the worker
     * returns when it sees that.
     */
    private volatile IjkVideoView mVideoView;
    private Uri mVideoUri = null;
    private SeekBar mPlayProgressBar;
    private TextView mPlayTime, mPlayEndTime;
    private ImageView mFullScreenBtn,mPlayBtn;
    private TextView mTvName;
    private RelativeLayout mControlPanel;
    private Runnable mUpdateTask;
    /**
     * Starts true; set false just before each worker start and true on completion, so the loop
     * ends after its current sleep.
     */
    private volatile boolean stopThread = true;
    private Thread mUpdateThread;
    /**
     * Both in milliseconds: the duration read in initVideo and the last position sampled by the
     * worker, which setPlayTime displays.
     */
    private int mVideoDuration,mCurrentProgress;
    //当前视频播放宽度和高度
    private int mWidth, mHeigth;
    /**
     * Display size in pixels, filled in initVideoView; setSize assigns its y to the width and its
     * x to the height in full screen.
     */
    private Point screenSize = new Point();
    private boolean mIsFullScreen = false;
    private boolean playerSupport;

    private AudioManager audioManager;
    private int mMaxVolume,volume;
    private Animation inAnima;
    private Animation outAnima;
    LinearLayout videoArea;
    /**
     * Position in milliseconds, saved in onPause through getCurrentPosition and sought back to in
     * onResume.
     */
    private int currentPosition;

    // 创建播放指定视频文件的 Intent
    public static Intent createIntent(Context context, String fileUrl) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(ARGUMENT_FILEURL, fileUrl);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.No_Actionbar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.palyer_activity);
        initVideoView();

    }

    /**
     * 功能描述：视频初始化
     */
    public void initVideoView() {
        videoArea=(LinearLayout)findViewById(R.id.ll);
        mPlayBtn= (ImageView) findViewById(R.id.play_button);
        mTvName= (TextView) findViewById(R.id.tv_name);
        mFullScreenBtn = (ImageView) findViewById(R.id.screen);
        mPlayProgressBar = (SeekBar) findViewById(R.id.progress_bar);
        mPlayTime = (TextView) findViewById(R.id.start_time);
        mPlayEndTime = (TextView) findViewById(R.id.end_time);
        mControlPanel = (RelativeLayout) findViewById(R.id.control_panel);
        mVideoView = (IjkVideoView) findViewById(R.id.video_view);
        // Read once here; a later rotation does not refresh screenSize.
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The panel stays hidden until the user taps the video area.
        mControlPanel.setVisibility(View.GONE);
        // A load failure is caught as Throwable, since native linking errors are Errors rather
        // than Exceptions, and only logged; setup continues either way.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            playerSupport = true;
        } catch (Throwable e) {
            Log.e("TAG", "loadLibraries error", e);
        }
        Intent intent = getIntent();
        String path = intent.getStringExtra(ARGUMENT_FILEURL);
        // The title is the last path segment, e.g. "/sdcard/dvr/a.mp4" gives "a.mp4".
        String[] sp=path.split(File.separator);
        String fileNname=sp[sp.length-1];
        mTvName.setText(""+fileNname);
        mVideoView.setVideoPath(path);
        mVideoView.seekTo(0);
        audioManager = (AudioManager) getBaseContext().getSystemService(AUDIO_SERVICE);
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  //获取系统最大音量
        // initVideo waits for preparation because it reads the duration and registers the control
        // listeners.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                initVideo();
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Completion rewinds to the start, resets the bar and label, lets the worker loop
                // end and schedules the panel to hide.
                mPlayBtn.setImageResource(R.mipmap.play);
                mVideoView.seekTo(0);
                mPlayProgressBar.setProgress(0);
                setPlayTime(0);
                stopThread = true;
                sendHideControlPanelMessage();
            }
        });
        mUpdateTask = new Runnable() {
            @Override
            public void run() {
                while (!stopThread) {
                    // Copying the volatile field once means the null check and the position read
                    // use the same reference.
                    IjkVideoView videoView = mVideoView;
                    if (videoView == null) {
                        return;
                    }
                    // Written on the worker thread and read on the main thread in handler's
                    // UPDATE_PROGRESS case.
                    mCurrentProgress = videoView.getCurrentPosition();
                    // Views are only touched in handler on the main thread; this thread just
                    // signals.
                    handler.sendEmptyMessage(UPDATE_PROGRESS);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Starts a worker only when none is alive, so repeated calls do not run two loops.
        if (mUpdateThread == null || !mUpdateThread.isAlive()) {
            mUpdateThread = new Thread(mUpdateTask);
            stopThread = false;
            mUpdateThread.start();
        }
        // Called before preparation; initVideo calls start again once prepared.
        mVideoView.start();
        mPlayBtn.setImageResource(R.mipmap.pause);
        TextView  topbarReturnTv= (TextView) findViewById(R.id.topbar_return_tv);
        topbarReturnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The current volume is read only for the log line; the stream is then set to its maximum
     * whatever percent is.
     */
    private void onVolumeSlide(float percent) {
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d("cd", "volume:" + volume + ",percent:" + percent);
        // 将音量设为系统最大音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMaxVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMaxVolume, 0);
    }


    /**
     * Runs from onPrepared, so the controls respond only after the player is prepared.
     */
    private void initVideo() {
        this.mVideoDuration = mVideoView.getDuration();
        int time = mVideoDuration / 1000;
        mPlayTime.setText("00:00");
        mPlayEndTime.setText(generateTime(mVideoDuration));
        // Progress is per-mille of duration: at 90,000 ms, progress 250 means 22,500 ms.
        mPlayProgressBar.setMax(1000);
        mPlayProgressBar.setProgress(0);
        videoArea.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this); //播放按钮添加监听
        mFullScreenBtn.setOnClickListener(this);
        mPlayProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    //不是用户拖动引起的变化
                    return;
                }
                //获取视频总长成
                long duration = mVideoView.getDuration();
                //根据progress计算调整到哪个时间点
                long newPosition = (long) ((duration * progress) * 1.0 / 1000);
                // While dragging, only the label previews the target time; the actual seek happens
                // in onStopTrackingTouch.
                String time = generateTime(newPosition);
                mPlayTime.setText("" + time);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //拖动期间取消控制面板的自动隐藏
                handler.removeMessages(EXIT_CONTROL_PANEL);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //获取视频总长成
                long duration = mVideoView.getDuration();
                //根据progress计算调整到哪个时间点
                long newPosition = (long) ((duration * seekBar.getProgress()) * 1.0 / 1000);
                // Example: duration 180,000 ms and progress 500 seek to 90,000 ms.
                mVideoView.seekTo((int) newPosition);
                //停止后3秒钟没有操作，则播放条消失
                handler.sendEmptyMessageDelayed(EXIT_CONTROL_PANEL, 3000);
            }
        });
        // Records the non-full-screen size so setSize can restore it.
        mWidth = videoArea.getWidth();
        mHeigth = videoArea.getHeight();
        mVideoView.start();
    }


    @Override
    public void onClick(View v) {
        // A tap that hides the panel leaves any pending hide message, which then finds it already
        // gone and does nothing.
        if (v == videoArea) {
            if (mControlPanel.getVisibility() == View.VISIBLE) {
                mControlPanel.setVisibility(View.GONE);
            } else {
                mControlPanel.setVisibility(View.VISIBLE);
                //3秒后隐藏控制面板
                sendHideControlPanelMessage();
            }
        } else if (v.getId() == R.id.play_button) {//播放和暂停
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mPlayBtn.setImageResource(R.mipmap.play);
            } else {
                // After completion the worker has exited, so resuming needs a new thread.
                if (mUpdateThread == null || !mUpdateThread.isAlive()) {
                    mUpdateThread = new Thread(mUpdateTask);
                    stopThread = false;
                    mUpdateThread.start();
                }
                mVideoView.start();
                mPlayBtn.setImageResource(R.mipmap.pause);
            }
            //3秒后隐藏控制面板
            sendHideControlPanelMessage();
        } else if (v.getId() == R.id.screen) {
            //全屏和 不全屏切换
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The current orientation, not mIsFullScreen, picks the direction of the toggle.
                setFullScreen();
            } else {
                setNoFullScreen();
            }
            //3秒后隐藏控制面板
            sendHideControlPanelMessage();
        }
    }
    /**
     * A Handler built without a Looper binds to the constructing thread, here the main thread, so
     * the UI updates below are on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    if (mVideoView == null) {
                        break;
                    }
                    long position = mVideoView.getCurrentPosition();
                    long duration = mVideoView.getDuration();
                    if (mPlayProgressBar != null) {
                        // Duration is not positive before preparation, so the bar is left
                        // unchanged then; e.g. position 45,000 of 180,000 gives 250.
                        if (duration > 0) {
                            // use long to avoid overflow
                            long pos = 1000L * position / duration;
                            mPlayProgressBar.setProgress((int) pos);
                        }
                        int percent = mVideoView.getBufferPercentage();
                        // Buffer percentage 0–100 is scaled by 10 to match the bar's maximum of
                        // 1000.
                        mPlayProgressBar.setSecondaryProgress(percent * 10);
                    }
                    // The label uses the worker's last sample, not the position read just above.
                    setPlayTime(mCurrentProgress);
                    break;
                case EXIT_CONTROL_PANEL:
                    if (mControlPanel.getVisibility() != View.GONE) {
                        mControlPanel.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Formats milliseconds as mm:ss without wrapping minutes into hours: 3,725,000 ms gives 3725 s
     * and "62:05".
     */
    private void setPlayTime(int progress) {
        int nowTime = progress / 1000;  ////单位为s
        String time = "";
        StringBuilder tb = new StringBuilder();
        int minute = nowTime / 60;
        String mm = (minute > 9 ? minute + "" : ("0" + minute));
        tb.append(mm + ":");
        int second = nowTime % 60;
        mm = (second > 9 ? second + "" : ("0" + second));
        tb.append(mm);
        time = tb.toString();
        mPlayTime.setText("" + time);
    }

    /**
     * 功能描述：设置全屏和不全屏
     */
    private void setSize() {
        // The layout params are changed in place and then reapplied so the view relayouts.
        ViewGroup.LayoutParams layoutParam = mVideoView.getLayoutParams();
        if (mIsFullScreen) {
            layoutParam.width = screenSize.y;
            layoutParam.height = screenSize.x;
        } else {
            // Restores the size of videoArea as read in onPrepared.
            layoutParam.width = mWidth;
            layoutParam.height = mHeigth;
        }
        mVideoView.setLayoutParams(layoutParam);
    }

    private void sendHideControlPanelMessage() {
        // Removing first restarts the 3-second countdown instead of stacking several hide
        // messages.
        handler.removeMessages(EXIT_CONTROL_PANEL);
        handler.sendEmptyMessageDelayed(EXIT_CONTROL_PANEL, 3000);
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * 功能描述：不全屏
     */
    public void setNoFullScreen() {
        mIsFullScreen = false;
        // Leaving full screen returns to portrait, clears the full-screen window flag and resizes
        // the video view.
        PlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PlayerActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFullScreenBtn.setImageResource(R.mipmap.fullscreen);
        setSize();
    }

    /**
     * 功能描述：全屏
     */
    public void setFullScreen() {
        mIsFullScreen = true;
        // Entering full screen forces landscape, hides the status bar through the window flag and
        // resizes the video view.
        PlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFullScreenBtn.setImageResource(R.mipmap.fullscreen_no);
        setSize();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // The position is saved before the view is paused so onResume can seek back to it.
            getCurrentPosition();
            mVideoView.onPause();
        }
    }

    public int getCurrentPosition() {
        currentPosition = mVideoView.getCurrentPosition();
        return currentPosition;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.onResume();
            // Seeks to the saved position; before any pause it is 0.
            mVideoView.seekTo(currentPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending progress and hide messages so none run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            // Clears a static flag on the fragment once playback has stopped here.
            RecoderDirFilesFragment.isRecoderFilesFragmentonResume = false;
            // Setting this to null makes a running worker loop return on its next pass.
            mVideoView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back first leaves full screen; a second press closes the activity.
        if (isFullScreen()) {
            setNoFullScreen();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * 将毫秒时长格式化为 mm:ss 或 hh:mm:ss
     */
    private String generateTime(long time) {
        // Example: 3,725,000 ms gives 3725 s, hours 1, minutes 2, seconds 5, "01:02:05"; 125,000
        // ms gives "02:05".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }


}
