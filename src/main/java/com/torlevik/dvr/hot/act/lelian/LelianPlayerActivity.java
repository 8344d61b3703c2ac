/*
 * Plays one local video file, whose path arrives as an intent extra, with a tap-to-show control
 * panel, a per-mille seek bar and a portrait/landscape full-screen toggle. onCreate finds the
 * views, wires the listeners, starts playback and a background polling thread, and shows a loading
 * dialog that the prepared or error callback dismisses. The polling thread samples the position
 * every 500 ms and posts UPDATE_PROGRESS to the main-thread handler, which redraws the bar and the
 * elapsed time. The same handler hides the control panel 3 s after the latest interaction through
 * EXIT_CONTROL_PANEL. The thread runs while stopThread is false and mVideoView is non-null, so
 * completion and onDestroy end it, and pressing play starts a new one when none is alive.
 */
package com.torlevik.dvr.hot.act.lelian;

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

import com.galtero.ijkplayer.media.LLijkVideoView;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.RecoderDirFilesFragment;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import zuo.biao.library.ui.LoadingProgressDialog;
import zuo.biao.library.util.StringUtil;

public class LelianPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Extra key under which createIntent stores the file path and initVideoView reads it back.
     */
    public static final String ARGUMENT_FILEURL = "ARGUMENT_FILEURL";

    /**
     * What codes for the main-thread handler: UPDATE_PROGRESS redraws the bar and time,
     * EXIT_CONTROL_PANEL hides the panel.
     */
    private static final int UPDATE_PROGRESS = 0;
    private static final int EXIT_CONTROL_PANEL = 1;
    /**
     * Set true only once the ijkplayer native libraries load without throwing.
     */
    private boolean playerSupport;
    /**
     * Builds the launch intent carrying the file path; initVideoView splits it for the title and
     * passes it to setVideoPath.
     */
    public static Intent createIntent(Context context, String fileurl) {
        Intent actionIntent =  new Intent(context, LelianPlayerActivity.class);
        actionIntent.putExtra(ARGUMENT_FILEURL, fileurl);
        return actionIntent;
    }

    LinearLayout ll;
    private ImageView mPlayBtn;
    private RelativeLayout mControlPanel;
    /**
     * Volatile because the polling thread reads it while onDestroy sets it to null on the main
     * thread.
     */
    private volatile LLijkVideoView mVideoView;
    private SeekBar mPlayProgressBar;
    private TextView mPlayTime, mPlayEndTime,mTvName;
    /**
     * Last position in milliseconds sampled by the polling thread; the handler formats it for the
     * elapsed-time label.
     */
    private int mCurrentProgress;
    private int mVideoDuration;
    private Thread mUpdateThread;
    private Runnable mUpdateTask;
    private ImageView mFullScreenBtn;

    private AudioManager audioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume;
    /**
     * 当前声音
     */
    private int volume;

    protected LoadingProgressDialog progressDialog = null;

    private Uri mVideoUri = null;
    private Animation inAnima;
    private Animation outAnima;

    /**
     * Loop guard for the polling thread, volatile so a write on the main thread is seen by the
     * worker; it starts true so no loop runs until a thread is launched.
     */
    private volatile boolean stopThread = true;

    public LelianPlayerActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.No_Actionbar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lelian_palyer_activity);

        initVideoView();
        // Portrait layout starts with a 200 px controller margin; setFullScreen drops it to 0.
        setControllerLayoutButtomMargins(200);

    }


    /**
     * The cast needs the controller layout to sit inside a RelativeLayout; the margin is in
     * pixels.
     */
    private void setControllerLayoutButtomMargins(int bottomMargin){
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.videoControllerLayout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        linearLayout.setLayoutParams(layoutParams);
    }


    public void initVideoView() {
        ll = (LinearLayout) findViewById(R.id.ll);
        mPlayBtn = (ImageView) findViewById(R.id.play_button);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mFullScreenBtn = (ImageView) findViewById(R.id.screen);
        mPlayProgressBar = (SeekBar) findViewById(R.id.progress_bar);
        mPlayTime = (TextView) findViewById(R.id.start_time);
        mPlayEndTime = (TextView) findViewById(R.id.end_time);
        mControlPanel = (RelativeLayout) findViewById(R.id.control_panel);
        mVideoView = (LLijkVideoView) findViewById(R.id.video_view);


        // Captures the display size in the starting orientation; setSize later applies it with x
        // and y swapped for landscape.
        getWindowManager().getDefaultDisplay()
                .getSize(screenSize);
        // The panel starts hidden; tapping ll shows it.
        mControlPanel.setVisibility(View.GONE);


                // A load failure is caught and logged, leaving playerSupport false, and setup
                // carries on.
                try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            playerSupport = true;
                } catch (Throwable e) {
            Log.e("TAG", "loadLibraries error", e);
                }

        String filePath = getIntent().getStringExtra(ARGUMENT_FILEURL);
        // The last segment after File.separator becomes the title, e.g. "/sdcard/DVR/clip01.mp4"
        // gives "clip01.mp4"; a path without a separator is shown whole.
        String[] result = filePath.split(File.separator);
        String fileName = result[result.length-1];

        mTvName.setText(""+fileName);
        mVideoView.setVideoPath(filePath);
        mVideoView.seekTo(0);

        audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                // An error ends the loading state started at the end of initVideoView.
                dismissProgressDialog();
                return false;
            }
        });
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Duration and seek-bar listeners are wired only here, because the duration is not
                // known before preparation.
                initVideo();
            }
        });

        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                //视频播放完成回调，此时应该把进度条置为初始状态
                mPlayBtn.setImageResource(R.mipmap.play);
                mVideoView.seekTo(0);
                mPlayProgressBar.setProgress(0);
                setPlayTime(0);
                //停止UpdateThread线程
                stopThread = true;
                // Starts the 3 s countdown so the panel hides after the clip ends; a play press
                // later starts a new polling thread.
                sendHideControlPanelMessage();
            }
        });

        //这里没写状态机去跟踪Thread的状态，只是简单的把mVideoView的引用置为空，赋未知状态
        mUpdateTask = new Runnable() {
            @Override
            public void run() {
                // Each pass samples the position and asks the handler to redraw on the main
                // thread, then sleeps 500 ms.
                while (!stopThread) {
                    //如果mVideo为空，说明view已经销毁了
                    LLijkVideoView videoView = mVideoView;
                    if (videoView == null) {
                        return;
                    }
                    mCurrentProgress = videoView.getCurrentPosition();
                    handler.sendEmptyMessage(UPDATE_PROGRESS);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        //启动进度更新线程
        if (mUpdateThread == null || !mUpdateThread.isAlive()) {
            // Only reached when no polling thread is alive, which keeps two loops from posting
            // updates; stopThread is cleared before start so the new loop does not exit on its
            // first check.
            mUpdateThread = new Thread(mUpdateTask);
            stopThread = false;
            mUpdateThread.start();
        }

        //VideoView自动开始播放
        mVideoView.start();
        mPlayBtn.setImageResource(R.mipmap.pause);
        ((TextView)findViewById(R.id.topbar_return_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The dialog stays up until onPrepared or onError dismisses it.
        showProgressDialog(null,"");
    }


    private void onVolumeSlide( float percent) {

            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMaxVolume, 0);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMaxVolume ,0);
    }

    private int mWidth, mHeigth;

    /**
     * Runs on preparation: dismisses the loading dialog, shows the total time, puts the seek bar
     * on a 0..1000 scale, attaches click and seek listeners, records ll's size for leaving full
     * screen, and starts playback.
     */
    private void initVideo() {
        dismissProgressDialog();

        mVideoDuration = mVideoView.getDuration();
        int second = mVideoDuration / 1000;
        mPlayTime.setText("00:00");
        mPlayEndTime.setText(generateTime(mVideoDuration));
        // Max 1000 makes the bar per-mille of the duration, the same scale the handler and
        // onStopTrackingTouch use.
        mPlayProgressBar.setMax(1000);
        mPlayProgressBar.setProgress(0);
        ll.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mFullScreenBtn.setOnClickListener(this);
        mPlayProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }
                long duration = mVideoView.getDuration();
                double newposition = duration * progress;

                String time = generateTime((int) (newposition * 1.0 / 1000));

                mPlayTime.setText(time+"");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //视频播放的时候，拖动进度条需要删除退出控制面板的消息，持续显示控制面板
                handler.removeMessages(EXIT_CONTROL_PANEL);
            }

            // Converts per-mille back to milliseconds: duration 120000 ms and progress 250 seek to
            // 120000*250/1000 = 30000 ms; the long cast keeps the product from overflowing int.
            // The delayed hide restarts the countdown removed when the touch began.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //拖动进度条松开的时候，才去设置播放的位置
                mVideoView.seekTo((int) ((long) mVideoView.getDuration() * seekBar.getProgress() * 1.0 / 1000));
                //延迟3s发消息，隐藏控制面板
                handler.sendEmptyMessageDelayed(EXIT_CONTROL_PANEL, 3000);
            }
        });

        // Read after preparation; setSize restores this size to the video view when leaving full
        // screen.
        mWidth = ll.getWidth();
        mHeigth = ll.getHeight();

        mVideoView.start();
    }
    /**
     * Posts to the UI thread so player callbacks can call it; one dialog is reused, dismissed
     * first if already showing, and title and message are applied only when non-empty.
     */
    public void showProgressDialog(final String title, final String message) {

        runUiThread(new Runnable() {
            public void run() {

                if (progressDialog == null) {
                    progressDialog = new LoadingProgressDialog(LelianPlayerActivity.this, R.style.loading_dialog);

                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (StringUtil.isNotEmpty(title, false)) {
                    progressDialog.setTitle(title);
                }
                if (StringUtil.isNotEmpty(message, false)) {
                    progressDialog.setMessage(message);
                }
                progressDialog.setCanceledOnTouchOutside(false);

                progressDialog.show();
            }
        });
    }

    /**
     * dismiss progress dialog
     */
    public void dismissProgressDialog() {

        // Posted like showProgressDialog; with no dialog, or one not showing, it only logs a
        // warning.
        runUiThread(new Runnable() {
            public void run() {

                if (progressDialog == null || progressDialog.isShowing() == false) {
                    zuo.biao.library.util.Log.w("dvrplayer", "dismissProgressDialog  progressDialog == null || progressDialog.isShowing() == false >> return;");
                } else {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public final void runUiThread(Runnable action) {

        runOnUiThread(action);
    }

    /**
     * ll toggles the panel, the play button pauses or resumes, and the screen button picks its
     * direction from the current configuration orientation rather than mIsFullScreen.
     */
    public void onClick(View v) {
        if (v==ll) {
            if (mControlPanel.getVisibility() == View.VISIBLE) {
                mControlPanel.setVisibility(View.GONE);
            } else {
                mControlPanel.setVisibility(View.VISIBLE);
                // Showing the panel starts the 3 s auto-hide; hiding it leaves any pending hide
                // message, which then finds the panel gone and does nothing.
                sendHideControlPanelMessage();
            }
        } else if (v.getId() == R.id.play_button) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mPlayBtn.setImageResource(R.mipmap.play);
            } else {
                //启动进度更新线程
                if (mUpdateThread == null || !mUpdateThread.isAlive()) {
                    // Completion may have ended the polling thread, so resuming starts a fresh
                    // one.
                    mUpdateThread = new Thread(mUpdateTask);
                    stopThread = false;
                    mUpdateThread.start();
                }

                mVideoView.start();
                mPlayBtn.setImageResource(R.mipmap.pause);
            }
            //延迟隐藏控制面板
            sendHideControlPanelMessage();
        } else if (v.getId() == R.id.screen) {
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                //点击全屏按钮，更新信息
                setFullScreen();
            } else {
                //点击全屏按钮，更新信息
                setNoFullScreen();
            }
            sendHideControlPanelMessage();
        }
    }

    //格式化播放时间，毫秒转化成00:00形式
    private void setPlayTime(int pos) {

        // Truncates to whole seconds and zero-pads: 75000 ms gives "01:15"; minutes are not
        // wrapped into hours, so 3725000 ms gives "62:05".
        int time = pos / 1000;
        String timeS = "" + (time / 60 > 9 ? time / 60 + "" : "0" + time / 60)
                + ":"
                + (time % 60 > 9 ? time % 60 + "" : "0" + time % 60);


        mPlayTime.setText(timeS+"");
    }

    //横竖屏切换 宽高也切换
    private Point screenSize = new Point();
    /**
     * In full screen the captured screen size is applied with x and y swapped, since it was
     * measured before the switch to landscape; otherwise ll's size from initVideo is restored.
     */
    private void setSize() {
        //重新设置VideoView的宽高
        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        if (mIsFullScreen) {
            layoutParams.width = screenSize.y;
            layoutParams.height = screenSize.x;
        } else {
            layoutParams.width = mWidth;
            layoutParams.height = mHeigth;
        }

        mVideoView.setLayoutParams(layoutParams);
    }

    /**
     * Removing any pending hide before posting a new one makes the panel hide 3 s after the latest
     * interaction rather than the first.
     */
    private void sendHideControlPanelMessage() {
        handler.removeMessages(EXIT_CONTROL_PANEL);
        handler.sendEmptyMessageDelayed(EXIT_CONTROL_PANEL, 3000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    if (mVideoView == null) {
                        break;
                    }
                    // The bar uses this fresh position, while the time label below uses
                    // mCurrentProgress from the polling thread.
                    long position = mVideoView.getCurrentPosition();
                    long duration = mVideoView.getDuration();

                    if (mPlayProgressBar != null) {
                        // Position 30000 ms of 120000 ms gives 1000*30000/120000 = 250; a duration
                        // of 0 or less skips this to avoid dividing by zero. Buffer percent times
                        // 10 maps 0..100 onto the same scale, e.g. 40 becomes 400.
                        if (duration > 0) {
                            // use long to avoid overflow
                            long pos = 1000L * position / duration;
                            mPlayProgressBar.setProgress((int) pos);
                        }
                        int percent = mVideoView.getBufferPercentage();
                        mPlayProgressBar.setSecondaryProgress(percent * 10);
                    }

                    //根据当前进度更新显示的时间
                    setPlayTime(mCurrentProgress);
                    break;
                case EXIT_CONTROL_PANEL:
                    //到时间后，会执行这条语句.如果此时控制面板没显示，就不管他否则隐藏
                    if (mControlPanel.getVisibility() != View.GONE) {
                        mControlPanel.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };




    /**
     * Set by setFullScreen and setNoFullScreen; setSize and onBackPressed read it.
     */
    private boolean mIsFullScreen = false;

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Restores portrait: 200 px controller margin, portrait lock, fullscreen flag cleared, icon
     * reset and saved video size; mIsFullScreen must change before setSize because setSize picks
     * its size from it.
     */
    public void setNoFullScreen() {
        setControllerLayoutButtomMargins(200);
        mIsFullScreen = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //改变全屏按钮的图标
        mFullScreenBtn.setImageResource(R.mipmap.fullscreen);
        setSize();
    }

    /**
     * Mirror of setNoFullScreen: zero margin, landscape lock, fullscreen flag added, then the
     * swapped screen size through setSize.
     */
    public void setFullScreen() {
        setControllerLayoutButtomMargins(0);
        mIsFullScreen = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //改变全屏按钮的图标
        mFullScreenBtn.setImageResource(R.mipmap.fullscreen_no);
        setSize();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mVideoView != null) {
            // Saves the position into currentPosition before pausing the view, so onResume can
            // seek back to it.
            getCurrentPosition();
            mVideoView.onPause();
        }
    }

    public int getCurrentPosition() {
        currentPosition = mVideoView.getCurrentPosition();
        return currentPosition;
    }
    private int currentPosition;
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.onResume();


            // On the first resume after onCreate currentPosition is still 0, so playback seeks to
            // the start.
            mVideoView.seekTo(currentPosition);
            mVideoView.start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //removeCallbacksAndMessages()，参数是null
        handler.removeCallbacksAndMessages(null);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            RecoderDirFilesFragment.isRecoderFilesFragmentonResume = false;
            // Setting the field to null is what ends the polling loop, which returns on its next
            // null check; stopThread is not changed here.
            mVideoView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only a back press in portrait closes the activity.
        if (isFullScreen()) {
            setNoFullScreen();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up: 65000 ms gives "01:05", 3725000
     * ms gives "01:02:05"; minutes wrap at 60 here, unlike setPlayTime.
     */
    private String generateTime(long time) { // 显示时长
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d",
                minutes, seconds);
    }
    }
