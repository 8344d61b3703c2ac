package com.torlevik.dvr.hot.vlc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.dravirel.library.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.videolan.libvlc.IVLCVout;

import zuo.biao.library.base.BaseActivity;

/**播放视频
 *
 */
public class VLCVideoPlayActivity extends BaseActivity implements IVLCVout.Callback,
        VLCVideoView.ONVLCPlayListener{

    /**
     * Intent extra key for the video's path or URL; onCreate reads it and calls split and
     * startsWith on it, so callers must always supply it.
     */
    public static final String ARGUMENT_FILEURL="ARGUMENT_FILEURL";

    private VLCVideoView mvlc;
    private RelativeLayout rl_title_part;
    private RelativeLayout rl_back;
    private TextView mback;
    TextView tv_name;
    LinearLayout ll_videoControllerLayout;
    SeekBar videoSeekBar;
    TextView videoTotalTime;
    TextView videoCurTime;
    ImageView videoPauseImg;
    ImageView screen;
    ImageView iv_fullscreen_no;
    private LinearLayout ll_full_screen;
    private LinearLayout ll_full_screen_no;
    private String mPath;

    /**
     * Set by onNewLayout and reapplied in onConfigurationChanged, so a rotation keeps the last
     * size VLC reported.
     */
    private int mVideoHeight;
    private int mVideoWidth;

    private ProgressDialog mPd;

    VideoDialog mVideoDialog;

    int duration;
    /**启动这个Activity
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, VLCVideoPlayActivity.class);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = 1;
        EventBus.getDefault().register(this);
        setContentView(R.layout.videoplay_activity);

        mvlc = (VLCVideoView) findViewById(R.id.vlc);
        rl_title_part=(RelativeLayout)findViewById(R.id.rl_title_part);
        rl_back=(RelativeLayout)findViewById(R.id.rl_back);
        ll_videoControllerLayout=(LinearLayout)findViewById(R.id.ll_videoControllerLayout);
        mback=(TextView)findViewById(R.id.topbar_return_tv);
        tv_name=(TextView)findViewById(R.id.tv_name);
        videoSeekBar = (SeekBar) this.findViewById(R.id.videoSeekBar);
        videoPauseImg = (ImageView) this.findViewById(R.id.videoPauseImg);
        videoTotalTime = (TextView) this.findViewById(R.id.videoTotalTime);
        videoCurTime= (TextView) this.findViewById(R.id.videoCurTime);
        screen=(ImageView)findViewById(R.id.screen);
        iv_fullscreen_no=(ImageView)findViewById(R.id.iv_fullscreen_no);
        ll_full_screen=(LinearLayout)findViewById(R.id.ll_full_screen);
        ll_full_screen_no=(LinearLayout)findViewById(R.id.ll_full_screen_no);
        ll_full_screen_no.setVisibility(View.GONE);

        mPath =getIntent().getStringExtra(ARGUMENT_FILEURL);
        String[] array = mPath.split(File.separator);
        String currName = array[array.length-1];

        Log.i("cd","cd---MediaPlayActivityfileUrl=="+mPath+"cd---currName=="+currName);
        tv_name.setText(currName);
        // The activity is passed in several places because it implements both IVLCVout.Callback
        // and VLCVideoView.ONVLCPlayListener, whose methods below receive the player's events.
        mvlc.init(this,mPath,this,this);
        // Streams hide the total time and seek bar, but the timer still updates the current-time
        // label.
        if (mPath.startsWith("http://")){
            videoTotalTime.setVisibility(View.GONE);
            videoSeekBar.setVisibility(View.GONE);
        }

        initData();
        initEvent();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this between onStart and onResume, so the restored path and position are
        // in place before onResume hands mPath to mvlc.onResume.
        mPath = savedInstanceState.getString("filename");
        mvlc.mPosition  = savedInstanceState.getLong("position");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("filename", mPath);
        outState.putLong("position", mvlc.mPosition);
        super.onSaveInstanceState(outState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // detect orientation change
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //detect the orientation is landscape
            // set the HUD params of landscape
            mvlc.setFullscreen(true);
            ll_full_screen.setVisibility(View.GONE);
            ll_full_screen_no.setVisibility(View.VISIBLE);
            ll_videoControllerLayout.setLayoutParams(rlp);
        } else {
            mvlc.setFullscreen(false);
            rlp.bottomMargin = 25;
            ll_videoControllerLayout.setLayoutParams(rlp);
            ll_full_screen_no.setVisibility(View.GONE);
            ll_full_screen.setVisibility(View.VISIBLE);
        }

        // Reapplies the size from the last onNewLayout; before any layout both values are still 0.
        mvlc.setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public void openingListener() {
        showDialog("正在加载中...");
    }

    /**
     * Each call builds a new non-cancelable dialog and replaces mPd; only playingListener and
     * encounteredErrorListener dismiss it.
     */
    private void showDialog(String msg) {
        mPd = new ProgressDialog(this);
        mPd.setMessage(msg);
        mPd.setCancelable(false);
        mPd.show();
    }

    @Override
    public void playingListener() {
        // mPd is assigned only in showDialog, so this relies on openingListener having fired
        // before playback starts.
        if (!this.isFinishing()){
            mPd.dismiss();
        }

        videoPauseImg.setImageResource(R.mipmap.pause);

        // The total is read as seconds: 125 gives 125/60 = 2 and 125%60 = 5, shown as "02:05".
        int total =   (int) (mvlc.getTotalTime ());
        videoTotalTime.setText(String.format("%02d:%02d",total/60,total%60));
        //启动定时器
        if (timer != null) {
            timer.cancel();
        }
         timer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {

                mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        };
        // The task runs on the timer thread, so it only posts MSG_UPDATE_TIME; the handler then touches the
        // views on the main thread. The first tick is immediate, then one every 200 ms.
        timer.schedule(task,0,200);
    }


    @Override
    public void pauseListener() {
        videoPauseImg.setImageResource(R.mipmap.play);
    }

    @Override
    public void stopListener() {

    }

    @Override
    public void endListener() {
        if (!this.isFinishing()){
            Log.d("jesse","play end~");
            this.finish();
        }
    }

    @Override
    public void encounteredErrorListener() {
        // Unlike endListener, the toast and finish run even when the activity is already
        // finishing.
        if (!this.isFinishing()){
            mPd.dismiss();
        }
        Toast.makeText(this,"视频播放出错了",Toast.LENGTH_LONG).show();
        this.finish();
    }

    @Override
    public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth,
                            int visibleHeight, int sarNum, int sarDen) {
        // A layout with zero width or height is ignored, so the last valid size stays in effect.
        if (width * height == 0)
            return;

        mVideoWidth = width;
        // Width comes from the full frame width, while height comes from the visible height.
        mVideoHeight = visibleHeight;
        mvlc.setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public void onSurfacesCreated(IVLCVout vout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {

    }

    @Override
    public void onHardwareAccelerationError(IVLCVout vlcVout) {

    }

    @Override
    public void onScaleChange(boolean isdoublesize) {

    }

    /**
     * 将时间转换为时间格式
     * @param time 单位为毫秒
     */
    private String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        return format.format(time);
    }

    /**
     * Tracks the orientation this activity last requested; only the buttons and back handling
     * change it, and onConfigurationChanged does not read or set it.
     */
    private boolean is_landscape=false;

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait and stays open; a second press leaves.
        if (is_landscape){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            is_landscape=!is_landscape;

        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void initEvent() {
        ll_full_screen_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fullscreen rows share this toggle: flip the flag, then request landscape
                // when it is true and portrait when it is false.
                is_landscape=!is_landscape;

                if (is_landscape==false){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

        ll_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_landscape=!is_landscape;

                if (is_landscape==false){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onBackPressed so the on-screen back control behaves the same as the
                // hardware key.
                if (is_landscape){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    is_landscape=!is_landscape;
                }else{
                    finish();
                }

            }
        });
        //一开始播放视频就开启消息
        mHandler.sendEmptyMessageDelayed(0, 5000);
        mvlc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // A tap toggles the title bar. Showing it schedules a hide in five seconds, and
                // hiding it removes any pending hide so a later tap starts a fresh delay.
                if (rl_title_part.getVisibility() == View.GONE) {
                    rl_title_part.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(0, 5000);
                } else if (rl_title_part.getVisibility() == View.VISIBLE) {
                    rl_title_part.setVisibility(View.GONE);
                    mHandler.removeMessages(0);
                }
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        //单击暂停、开始
        videoPauseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play and pause follow the player's real state, not the icon, and the icon is
                // updated to match.
                if (mvlc.isPlay()){//在播放
                    mvlc.pause();
                    ((ImageView)v).setImageResource(R.mipmap.play);
                }else{//暂停的
                    mvlc.play();
                    ((ImageView)v).setImageResource(R.mipmap.pause);
                }
            }
        });
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * 当拖动条的滑块位置发生改变时触发该方法
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            /**
             * 当滑块滑动结束的时候 调用该方法
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }



    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    private Timer timer=null;
    private final static int MSG_UPDATE_TIME = 1;
    /**
     * A Handler created without a Looper binds to the thread that constructs it, which is the main
     * thread here, so both messages may touch views.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 hides the title bar and MSG_UPDATE_TIME refreshes time and progress, so the two
                // codes must stay distinct.
                case 0:
                    rl_title_part.setVisibility(View.GONE);
                    break;
                case MSG_UPDATE_TIME:
                    // Times are whole seconds, and the progress is a percentage. With cur = 30 and
                    // a total of 120, the float division gives 25.0, so the progress is 25.
                    int cur= (int) (mvlc.getCurrentTime());
                    // While the reported time is not yet positive, the label and bar stay at zero
                    // instead of flickering.
                    if(cur>0){//避免播放一开始时间闪烁
                        videoCurTime.setText(String.format("%02d:%02d",cur/60,cur%60));
                        double d=((float)cur/mvlc.getTotalTime())*100;
                        videoSeekBar.setProgress((int)d);
                    }else{
                        videoCurTime.setText("00:00");
                        videoSeekBar.setProgress(0);
                    }
                    break;

            }
        };
    };

    @Override
    public void onPause() {
        super.onPause();
        // Forwards lifecycle changes to the view; onResume passes mPath so the view knows which
        // media to resume.
        mvlc.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mvlc.onResume(mPath);
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before queued update messages are removed, so no new tick can land
        // after the removal and touch mvlc after it is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeMessages(MSG_UPDATE_TIME);
        mvlc.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    public void onEventMainThread(EventBusModel messageModel) {
        String action = messageModel.getEventBusAction();
        Log.i("jesse", "onEventMainThread action：" + action);
        if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)) {
            if (mPath.startsWith("http://")){//播放的是在线视频
                finish();
            }
        }else if ("KEY_EVENT_ACTION_EMERGVIDEO".equals(action)) {
            if (mPath.startsWith("http://")){//播放的是在线视频
                mvlc.onDestroy();
                finish();
            }
        }else if ("KEY_EVENT_ACTION_DELAYVIDEO".equals(action)){
            if (mPath.startsWith("http://")){//播放的是在线视频
                mvlc.onDestroy();
                finish();
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
