/*
 * Plays a local video file with a play/pause toggle, a draggable progress bar and an elapsed/total
 * time label. call() starts the activity with the file path as an extra, and onCreate wires the
 * views, sets the path, starts playback and attaches the listeners. A Handler-driven task
 * refreshes the bar and label every 500 ms, from the moment the player is prepared until an error,
 * a drag or onPause removes it. onPause saves the position and pauses the view. onResume seeks
 * back to it and restarts playback unless the user had paused or playback had reached the end.
 */
package com.torlevik.dvr.hot.videoedit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtero.ijkplayer.media.IjkVideoView;
import com.torlevik.dvr.hot.R;

import java.io.File;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import zuo.biao.library.base.BaseActivity;

/**
 * 查看手机上的一段录像（记录仪不在线时从相册进入）：标题是文件名，打开即播放，可暂停/继续、拖动进度。
 * 离开界面时释放播放器，回来后从原位置继续。
 */
public class VideoEditActivity extends BaseActivity {

    private static final String EXTRA_PATH = "EXTRA_PATH";
    /** 进度刷新间隔 ms */
    private static final int PROGRESS_INTERVAL = 500;

    private IjkVideoView videoView;
    private TextView tvPlay;
    private TextView tvTime;
    private SeekBar seekBar;
    private String path;
    /** 离开界面时的播放位置，ms */
    private int position;
    /** 用户按了暂停 */
    private boolean userPaused;
    /**
     * Created on the main thread, so progressTask runs there and may update views directly.
     */
    private final Handler handler = new Handler();

    /**
     * Reschedules itself until removed. onPrepared removes any pending copy before posting, so
     * only one refresh chain runs.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            showProgress(videoView.getCurrentPosition(), videoView.getDuration());
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /** 打开本地视频文件 path */
    public static void call(Context context, String path) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        videoView = (IjkVideoView) findViewById(R.id.video_edit_view);
        tvPlay = (TextView) findViewById(R.id.tv_video_edit_play);
        tvTime = (TextView) findViewById(R.id.tv_video_edit_time);
        seekBar = (SeekBar) findViewById(R.id.sb_video_edit);
    }

    @Override
    public void initData() {
        path = getIntent().getStringExtra(EXTRA_PATH);
        // The title shows only the name part of the path; for example, /sdcard/DCIM/a.mp4 shows
        // a.mp4.
        tvBaseTitle.setText(new File(path).getName());
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    public void initEvent() {
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The duration in ms becomes the bar's max, so progress values are milliseconds
                // and can be passed to seekTo directly.
                seekBar.setMax((int) mp.getDuration());
                handler.removeCallbacks(progressTask);
                handler.post(progressTask);
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Treated like a user pause, so onResume does not restart a finished video and the
                // button offers play again.
                userPaused = true;
                tvPlay.setText(R.string.video_edit_play);
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Stops the refresh and returns true to report the error as handled.
                handler.removeCallbacks(progressTask);
                showShortToast(R.string.video_edit_error);
                return true;
            }
        });
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the player's real state rather than the button text, and records
                // the result for onResume.
                userPaused = videoView.isPlaying();
                if (userPaused) {
                    videoView.pause();
                    tvPlay.setText(R.string.video_edit_play);
                } else {
                    videoView.start();
                    tvPlay.setText(R.string.video_edit_pause);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here, because the refresh task already calls
                // showProgress itself.
                if (fromUser) {
                    showProgress(progress, seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops refreshing during the drag so the task does not pull the thumb back to the
                // playing position.
                handler.removeCallbacks(progressTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the dropped position in ms, then restarts the refresh that was removed
                // when the drag began.
                videoView.seekTo(seekBar.getProgress());
                handler.post(progressTask);
            }
        });
    }

    private void showProgress(int current, int duration) {
        seekBar.setProgress(current);
        tvTime.setText(formatTime(current) + "/" + formatTime(duration));
    }

    /** ms 转成 分:秒 */
    private static String formatTime(int ms) {
        // Integer division drops the remainder: 125900 ms gives 125 s, shown as 02:05. Minutes do
        // not wrap at 60, so 3700000 ms shows 61:40.
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
        // Restores the position saved by onPause. On the first resume the position is 0.
        videoView.seekTo(position);
        if (!userPaused) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(progressTask);
        // Read before the view's onPause so onResume can seek back to it.
        position = videoView.getCurrentPosition();
        videoView.onPause();
    }
}
