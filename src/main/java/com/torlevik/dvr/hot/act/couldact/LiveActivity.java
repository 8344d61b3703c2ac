/*
 * Plays a remote device's live video stream next to a map that tracks the device's position. Play
 * requests go through queryswitchVideoLiveUrl and queryDeviceLiveUrl to get a stream address for
 * initPlayer, then queryDeviceLiveAcc starts a status poll that keeps the stream going, stops it,
 * or offers a three-minute countdown, depending on the device's ignition and sleep flags. Location
 * follows a separate loop: getCurrentOrbit posts a request, and the single main-thread handler
 * reschedules it, with getCutOffLocation as the fallback for offline positions. The lifecycle
 * callbacks and the pause button cancel both loops by removing the handler's runnables and
 * messages. A bound screen-record service, snapshot saving, a volume, brightness and watermark
 * dialog, and a channel picker share the same flag fields.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.andview.refreshview.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtero.ijkplayer.media.IjkVideoView;
import com.torlevik.cq.util.timer.BaseTimerTask;
import com.torlevik.cq.util.timer.ITimerListener;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.JsonLocationDean;
import com.torlevik.dvr.hot.appbean.JsonResponseBean;
import com.torlevik.dvr.hot.appbean.JsonXmlBodyBean;
import com.torlevik.dvr.hot.appbean.LiveData;
import com.torlevik.dvr.hot.appbean.LocationDean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.service.ScreenRecordService;
import com.torlevik.dvr.hot.service.ScreenUtil;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.utils.ConvertUtil;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.utils.ToastUtil;
import com.torlevik.dvr.hot.widget.CommonDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import zuo.biao.library.base.BaseActivity;

public class LiveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from both the device-status and the location responses. True widens the location poll
     * from 3 s to 30 s and sends the ACC handler branch into its stop or countdown paths.
     */
    boolean accOff = false;
    /**
     * Mute toggle shared by the two sound buttons. True means STREAM_MUSIC was set to 0; going
     * back to false restores the level held in mVolume.
     */
    boolean slience = false;
    /**
     * Stream address taken from the data field of a code-1000 live-URL response and handed to
     * initPlayer.
     */
    String urlLive = "";
    /**
     * Currently selected video channel, 1 to 4, sent as the aisle parameter of the switchVideo
     * request and changed by DevicesDialog.
     */
    private int liveChannel = 1;
    /**
     * Number of channels reported by the status query. It decides how many radio buttons
     * DevicesDialog shows and whether the change button is visible.
     */
    private int channelCount = 1;
    private TextView barcodeTv;
    private TextView livingDurationTv;
    private ImageView playPauseImgv;
    private ImageView videoSwitchImgv;
    private ImageView videoLoadingImgv;
    private IjkVideoView myIjkPlayer;
    private RelativeLayout playerControlRl, livingPlayerRl;
    private TextView tv_rotate;
    private TextView backIconTv;
    /**
     * Countdown label written by the three-minute timer; it stays empty until fewer than 30
     * seconds remain.
     */
    TextView mTvTimer = null;
    /**
     * True until a switchVideo request succeeds. While it is true, the play button goes through
     * switchVideo, whose response then fetches the stream URL. A non-1000 code or a parse
     * exception sets it back to true, so the next attempt repeats the switch.
     */
    boolean isFirstResume = true;
    LinearLayout mLlAccoff;
    /**
     * Starts true, so the map shows on first launch. The map button recomputes it from the map's
     * current visibility, and onResume, setVideoHalfScreen and the location response read it to
     * restore the map state.
     */
    boolean isShowMap = true;
    /**
     * Set when playback is requested and cleared after every successful switchVideo response;
     * together with isSleep it decides whether that response fetches a fresh stream URL.
     */
    boolean isPlay = false;
    boolean isOnline = false;
    float bearing = 0; // 地图旋转角度
    boolean isWatermark = false; // 是否有水印
    private boolean isSleep = false; // 设备是否休眠
    CommonDialog commonDialog;
    private MarkerOptions markerOption;
    private Marker marker;
    /**
     * Last online position, already converted to GCJ-02, that was placed on the map with the
     * online icon.
     */
    private LatLng deviceLatLng = null;
    private String barcode = "";
    /**
     * Incremented on every failed or fallback location lookup and reset to 0 once an online fix
     * with a location list arrives.
     */
    private int noLocationIndex = 0;
    /**
     * addMarkersToMap recentres the camera only while this is false and the flag below is true.
     * onCameraChangeFinish clears the flag below, and WHAT_MOVE_CAMERA_DELAY sets it again 3 s
     * later, so a user pan is not undone at once.
     */
    private boolean isCameraStartChange = false; // 地图缩放变化中
    private boolean isCameraChangeFinishedDelay = true; // 地图缩放是否完全结束
    private boolean isFullScreen = false; // 视频是否全屏
    private boolean isPlayerFirstPrepare = false; // 视频播放器第一次初始化
    private boolean isPlayingPrevious = false; // 进入后台前视频是否正在播放
    private boolean isFirstWindowFocusChanged = false; // 是否第一次onWindowFocusChanged回调
    private boolean isFirstAddMarkerToMap = true; // 第一次添加Marker到地图
    private boolean isFirstQueryCarPos = true; // 第一次查询离线车辆位置
    /**
     * Raw list of the twelve loading-frame drawable ids, stored as Integers, so every read needs a
     * cast. The last element marks the end of one animation cycle.
     */
    private ArrayList loadingPicList = new ArrayList(); // 加载中的画面集合
    /**
     * Countdown state for the three-minute viewing offer. mCount holds the seconds left, and 0
     * means no countdown is running; queryDeviceLiveAcc only re-sends the ACC message while it is
     * 0.
     */
    private Timer mTimer = null;
    private int mCount = 0;        //3分钟定时

    // 查询设备ACC状态
    private static final int WHAT_GET_CURRENT_ACC = 1000;

    // 自动隐藏视频控制面板延时时间
    private static final int HIND_PANEL_DELAY_TIME = 6000;

    // 定时请求经纬度
    private static final int WHAT_GET_CURRENT_LOC = 0x1;

    // 移动地图到中心点延迟
    private static final int WHAT_MOVE_CAMERA_DELAY = 0x2;

    // 自动隐藏视频控制面板延时
    private static final int WHAT_HIND_CONTROL_PANEL_DELAY = 0x3;

    // 视频加载图片
    private static final int WHAT_UPDATE_LOADING_PIC = 0x4;

    /**
     * Main-thread handler that drives all timed work here: hiding the control panel, stepping the
     * loading animation, rescheduling the location and status polls, and ending the map-gesture
     * quiet period.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Hides the panel only if it is still visible. Callers remove any pending copy of
                // this message before sending a new one, so each tap restarts the full 6000 ms
                // wait.
                case WHAT_HIND_CONTROL_PANEL_DELAY:
                    if (playerControlRl != null && playerControlRl.getVisibility() == View.VISIBLE) {
                        playerControlRl.setVisibility(View.GONE);
                    }
                    break;
                // Each message carries one frame id, loaded without disk caching. When the frame
                // is the last one in the list, updateLoadingImageView queues another round, so the
                // animation loops until initVideo removes the pending frame messages. For example,
                // frames arrive at 0, 100, ..., 1100 ms, and the frame at 1100 ms starts the next
                // cycle.
                case WHAT_UPDATE_LOADING_PIC:
                    try {
                        int resId = (Integer) msg.obj;
                        Glide.with(getActivity()).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE).
                                into(videoLoadingImgv);
                        loadingPicList.get(loadingPicList.size() - 1);
                        if (loadingPicList != null && loadingPicList.size() > 0) {
                            if (resId == ((Integer) loadingPicList.get(loadingPicList.size() - 1))) {
                                updateLoadingImageView();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Continues the location loop only while the map is visible: the next
                // getCurrentOrbit runs after 30000 ms when ignition is off and 3000 ms otherwise.
                // A hidden map drops any pending run, which ends the loop until something sends
                // this message again.
                case WHAT_GET_CURRENT_LOC:
                    if (mapView != null) {
                        if (mapView.getVisibility() == View.VISIBLE) {
                            if (accOff) {
                                handler.postDelayed(runnableGetCurrentOrbit, 30000);
                            } else {
                                handler.postDelayed(runnableGetCurrentOrbit, 3000);
                            }
                        } else {
                            handler.removeCallbacks(runnableGetCurrentOrbit);
                        }
                    }
                    break;

                // Ends the 3 s quiet period after a camera gesture, so the next marker update may
                // recentre the map again.
                case WHAT_MOVE_CAMERA_DELAY:
                    isCameraChangeFinishedDelay = true;
                    break;
                // Acts on the flags just read by queryDeviceLiveAcc. With ignition on, the status
                // poll repeats every 3 s and any countdown is cancelled. With ignition off and the
                // device asleep, polling stops and the three-minute offer is shown. With ignition
                // off and the device awake, polling stops, playback stops and a stop-live notice
                // appears.
                case WHAT_GET_CURRENT_ACC:
                    if (myIjkPlayer != null) {
                        if (!accOff) {
                            handler.postDelayed(runnableGetCurrentAcc, 3000);
                            mCount = 0;
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                        } else if (accOff && isSleep) {
                            handler.removeCallbacks(runnableGetCurrentAcc);
                            initTimer();
                        } else if (accOff && !isSleep) {
                            handler.removeCallbacks(runnableGetCurrentAcc);
                            myIjkPlayer.setVisibility(View.GONE);
                            myIjkPlayer.stopPlayback();
                            playPauseImgv.setImageResource(R.mipmap.play);
                            final CommonDialog dialog = CommonDialog.createDialog(getActivity());
                            dialog.setDialogType(1)
                                    .setItem1Text(getString(R.string.dialog_stop_live))
                                    .setOnSureListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .show();
                        } else {
                            myIjkPlayer.setVisibility(View.GONE);
                            myIjkPlayer.stopPlayback();
                            playPauseImgv.setImageResource(R.mipmap.play);

                        }
                    }
                    break;
            }
        }
    };
    /**
     * Wrapped as a field so the same instance can be posted and later removed by identity with
     * removeCallbacks.
     */
    Runnable runnableGetCurrentAcc = new Runnable() {
        @Override
        public void run() {
            queryDeviceLiveAcc();
        }
    };
    /**
     * Same as the runnable above, for the location loop; the handler, the map button and the
     * lifecycle callbacks remove it by identity.
     */
    Runnable runnableGetCurrentOrbit = new Runnable() {
        @Override
        public void run() {
            getCurrentOrbit();
        }
    };
    private RelativeLayout topBarRl, viewRl;
    private MapView mapView = null;
    private AMap aMap;
    private AsyncHttpClientUtils clientUtils, clientUtilsCurrentOrbit;
    /**
     * Display size measured once in onCreate while the screen is in portrait; setSize swaps its
     * axes for landscape full screen.
     */
    private Point screenSize = new Point();
    private LiveData mLiveData;
    private Button mBtON, mBtCancel;

    /**
     * Lets the anonymous listeners and inner dialogs reach the activity as a Context without
     * qualifying this.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The BaseActivity hooks below are left empty; every view, listener and request is set up
     * directly in onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * GET with the barcode, isrtmp=1 and the login token. On code 1000 the data field is the
     * stream address: the player starts first, then the status poll begins, so the ACC branch can
     * stop a stream the device cannot serve. Any other code shows the server message, parse errors
     * are only printed, and a network failure just closes the progress dialog and logs.
     */
    private void queryDeviceLiveUrl() {
        showProgressDialog(R.string.loading);
        String url = "http://203.0.113.10:9080/lva/getlva?barcode=" + barcode + "&isrtmp=1&token=" + SharedPrefUtils.getToken(getActivity());

        clientUtils.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    dismissProgressDialog();
                    JsonUtils.PrintJson(response);
                    JSONObject object = JSON.parseObject(new String(response));
                    if (object != null) {
                        if (object.getIntValue("code") == 1000) {
                            urlLive = object.getString("data");
                            initPlayer(urlLive);
                            queryDeviceLiveAcc();
                        } else {
                            showShortToast("" + object.getString("msg"));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                dismissProgressDialog();
                Log.i("LiveActivity", "onFailure() statusCode=" + statusCode);
            }
        });

    }

    /**
     * Shows the three-minute viewing offer. It returns early while an earlier offer is still on
     * screen, so repeated status results do not stack dialogs.
     */
    private void initTimer() {
        if (commonDialog != null && commonDialog.isShowing()) {
            return;
        }
        final CommonDialog dialog = CommonDialog.createDialog(getActivity());
        commonDialog = dialog.setDialogType(1)
                .setItem1Text(getString(R.string.delay_to_3m)).setOnSureListener(new View.OnClickListener() {

                    // Accepting restarts the stream if it is not playing. Because isSleep is true
                    // on this path, setting isPlay makes the switchVideo response fetch a new
                    // stream URL.
                    @Override
                    public void onClick(View v) {
                        if ((myIjkPlayer != null) && (!myIjkPlayer.isPlaying())) {
                            isPlay = true;
                            queryswitchVideoLiveUrl(liveChannel);
                        }
                        // 180 ticks of one second each make three minutes. A nonzero mCount also
                        // keeps queryDeviceLiveAcc from re-sending the ACC message while the
                        // countdown runs.
                        mCount = 180;
                        mTimer = new Timer();
                        BaseTimerTask task = new BaseTimerTask(new ITimerListener() {
                            @Override
                            public void onTimer() {
                                // The timer task runs on the Timer's own thread, so the counter
                                // and views are changed inside runOnUiThread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mTvTimer != null) {
                                            mCount--;
                                            // The label updates only under 30 s. The first tick
                                            // comes at once and leaves 179, so the label first
                                            // shows 29S at the 151st tick. At the 181st tick, 180
                                            // s after the first, mCount reaches -1: the timer is
                                            // cancelled, the label is cleared and a playing stream
                                            // is stopped and hidden.
                                            if (mCount < 30) {
                                                mTvTimer.setText(MessageFormat.format("{0}S", mCount));// 倒记时

                                                if (mCount < 0) {
                                                    if (mTimer != null) {
                                                        mTimer.cancel();
                                                        mTimer = null;
                                                        mTvTimer.setText("");
                                                        // 停止视频，停止计时器
                                                        if (myIjkPlayer.isPlaying()) {
                                                            myIjkPlayer.stopPlayback();
                                                            playPauseImgv.setImageResource(R.mipmap.play);
                                                            myIjkPlayer.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                });
                            }
                        });
                        // A delay of 0 makes the first decrement happen immediately, followed by
                        // one every 1000 ms.
                        mTimer.schedule(task, 0, 1000);
                    }
                });
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Builds the screen. The record service is bound first, and the Intent must carry a LiveData
     * under livedata, whose name becomes the barcode used by every request. After the views are
     * looked up, the listeners are wired, the loading frames and map are set up, and the watermark
     * state is fetched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        startScreenRecordService();
        clientUtils = AsyncHttpClientUtils.getInstance();
        clientUtilsCurrentOrbit = AsyncHttpClientUtils.getInstance();
        mLiveData = (LiveData) getIntent().getSerializableExtra("livedata");
        barcode = mLiveData.getName();

        mTvTimer = (TextView) findViewById(R.id.tv_timer);
        mLlAccoff = (LinearLayout) findViewById(R.id.ll_dg_accoff);

        myIjkPlayer = (IjkVideoView) findViewById(R.id.living_player);

        barcodeTv = (TextView) findViewById(R.id.barcode_tv);
        backIconTv = (TextView) findViewById(R.id.back_icon_tv);
        livingDurationTv = (TextView) findViewById(R.id.living_duration_tv);
        topBarRl = (RelativeLayout) findViewById(R.id.rlBottomTabTopbar);
        viewRl = (RelativeLayout) findViewById(R.id.rl_view);
        tv_rotate = (TextView) findViewById(R.id.tv_rotate);
        // 获取当前音量和最大音量
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The level read here is what the mute buttons restore on unmute; SettingDialog refreshes
        // it when opened.
        mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Tapping the video area resets the settings button to its normal icon and black label.
        viewRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置按钮复位
                setting_img.setImageResource(R.mipmap.gt_setting_off);
                setting_text.setTextColor(getResources().getColor(R.color.black));

            }
        });
        playerControlRl = (RelativeLayout) findViewById(R.id.player_control_rl);
        livingPlayerRl = (RelativeLayout) findViewById(R.id.living_player_rl);
        playPauseImgv = (ImageView) findViewById(R.id.play_pause_imgv);
        videoSwitchImgv = (ImageView) findViewById(R.id.video_switch_imgv);
        videoLoadingImgv = (ImageView) findViewById(R.id.video_loading_imgv);
        // The loading image starts hidden; initVideo stops the frame messages only when it finds
        // this view visible.
        videoLoadingImgv.setVisibility(View.GONE);

        rotate = (ImageView) findViewById(R.id.rotate);
        rotate_img_full = (ImageView) findViewById(R.id.rotate_img_full);
        rotate_ll_full = (LinearLayout) findViewById(R.id.rotate_ll_full);

        //点击事件
        livingPlayerRl.setOnClickListener(this);
        playPauseImgv.setOnClickListener(this);
        videoSwitchImgv.setOnClickListener(this);

        mBtON = (Button) findViewById(R.id.ok);
        mBtCancel = (Button) findViewById(R.id.cancel);

        lLMap = (LinearLayout) findViewById(R.id.map_ll);
        lLsound = (LinearLayout) findViewById(R.id.sound_ll);
        lLTakephoto = (LinearLayout) findViewById(R.id.photo_ll);
        lLchange = (LinearLayout) findViewById(R.id.change_ll);
        lLSetting = (LinearLayout) findViewById(R.id.setting_ll);
        lLfulltype = (LinearLayout) findViewById(R.id.ll_full_type);

//宽屏视频状态的图片
        map_img = (ImageView) findViewById(R.id.map_img);
        photo_img = (ImageView) findViewById(R.id.photo_img);
        change_img = (ImageView) findViewById(R.id.change_img);
        setting_img = (ImageView) findViewById(R.id.setting_img);
        sound_img = (ImageView) findViewById(R.id.sound_img);

        map_text = (TextView) findViewById(R.id.map_text);
        photo_text = (TextView) findViewById(R.id.photo_text);
        change_text = (TextView) findViewById(R.id.change_text);
        setting_text = (TextView) findViewById(R.id.setting_text);
        sound_text = (TextView) findViewById(R.id.sound_text);

//全屏视频状态的图片
        photo_img_full = (ImageView) findViewById(R.id.photo_img_full);
        change_img_full = (ImageView) findViewById(R.id.change_img_full);
        setting_img_full = (ImageView) findViewById(R.id.setting_img_full);
        sound_img_full = (ImageView) findViewById(R.id.sound_img_full);

        //画面旋转
        ll_rotate = (LinearLayout) findViewById(R.id.ll_rotate);
//录屏
        img_record = (ImageView) findViewById(R.id.img_record);
        ll_record = (LinearLayout) findViewById(R.id.ll_record);
        ll_record.setVisibility(View.GONE);
        // Recording toggles on release only while a stream plays. Starting passes REQUEST_CODE,
        // and the capture permission result comes back through onActivityResult.
        ll_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction(); //获取事件
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_UP:
                        if ((myIjkPlayer != null) && (myIjkPlayer.isPlaying())) {
                            isRecording = !isRecording;
                            if (isRecording == false) {
                                img_record.setImageResource(R.mipmap.record_off);
                                ScreenUtil.stopScreenRecord(getActivity());
                            } else {
                                img_record.setImageResource(R.mipmap.record_on);
                                ScreenUtil.startScreenRecord(getActivity(), REQUEST_CODE);
                            }

                        } else {
                            showShortToast("请播放后再操作");
                        }
                        break;
                }
                return true;
            }
        });
//通道切换
        change_img_full.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction(); //获取事件
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        change_img_full.setImageResource(R.mipmap.gt_change_g);
                        break;
                    case MotionEvent.ACTION_UP:
                        change_img_full.setImageResource(R.mipmap.gt_change_w);
                        if (myIjkPlayer.isPlaying()) {
                            DevicesDialog dialog = new DevicesDialog(getActivity());
                            dialog.show();
                        } else {
                            showShortToast("请播放后再操作");
                        }
                        break;
                }
                return true;
            }
        });
//静音
        sound_img_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slience = !slience;
                if (slience == true) {
                    if (mAudioManager != null) {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);  //静音将音量设置到0 mute
                    }
                    sound_img.setImageResource(R.mipmap.gt_sond_off);
                    sound_text.setTextColor(getResources().getColor(R.color.red));
                    sound_img_full.setImageResource(R.mipmap.gt_sond_off_w);

                } else {
                    if (mAudioManager != null) {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);  //恢复静音
                    }
                    sound_img.setImageResource(R.mipmap.gt_sond_on);
                    sound_text.setTextColor(getResources().getColor(R.color.black));
                    sound_img_full.setImageResource(R.mipmap.gt_sond_w);
                }
            }
        });
//拍照
        photo_img_full.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction(); //获取事件
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        photo_img_full.setImageResource(R.mipmap.gt_photo_g);
                        break;
                    case MotionEvent.ACTION_UP:
                        photo_img_full.setImageResource(R.mipmap.gt_photo_w);//恢复原图片
                        if ((myIjkPlayer != null) && (myIjkPlayer.isPlaying())) {
                            //点击了，拍摄照片

                            onSaveBitmap(myIjkPlayer.getShortcut());

                            String path = FileUtil.getSaveFolder();
                            File file = new File(path + File.separator + "GT");
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            Date date = new Date(System.currentTimeMillis());
                        } else {
                            showShortToast("请播放后再操作");
                        }
                        break;
                }
                return true;
            }
        });
        // The full-screen button row stays hidden until setVideoFullScreen shows it.
        lLfulltype.setVisibility(View.INVISIBLE);
        barcodeTv.setText(barcode);

        // Both flags are consumed once: initVideo reads the first and onWindowFocusChanged the
        // second.
        isPlayerFirstPrepare = true; // 视频播放器第一次初始化
        isFirstWindowFocusChanged = true; // 是否第一次onWindowFocusChanged回调
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        initLoadingPicArraylist();
        initMap(savedInstanceState);
        mLlAccoff.setVisibility(View.GONE);
        // Half-screen channel button: red while pressed, black again on release, and the release
        // opens DevicesDialog only while the stream plays.
        lLchange.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction(); //获取事件
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        change_img.setImageResource(R.mipmap.gt_chang_on);
                        change_text.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case MotionEvent.ACTION_UP:
                        change_img.setImageResource(R.mipmap.gt_chang_off);
                        change_text.setTextColor(getResources().getColor(R.color.black));
                        if ((myIjkPlayer != null) && (myIjkPlayer.isPlaying())) {
                            DevicesDialog dialog = new DevicesDialog(getActivity());
                            dialog.show();
                        } else {
                            showShortToast("请播放后再操作");
                        }
                        break;
                }
                return true;
            }
        });
        // Toggles mute by setting STREAM_MUSIC to 0 or back to mVolume, with flags 0 so no system
        // volume panel appears.
        lLsound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slience = !slience;
                if (slience == true) {
                    if (mAudioManager != null) {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);  //静音将音量设置到0 mute
                    }
                    sound_img.setImageResource(R.mipmap.gt_sond_off);
                    sound_text.setTextColor(getResources().getColor(R.color.red));
                    sound_img_full.setImageResource(R.mipmap.gt_sond_off_w);

                } else {
                    if (mAudioManager != null) {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);  //恢复静音
                    }
                    sound_img.setImageResource(R.mipmap.gt_sond_on);
                    sound_text.setTextColor(getResources().getColor(R.color.black));
                    sound_img_full.setImageResource(R.mipmap.gt_sond_w);
                }

            }
        });
        // Half-screen snapshot button; it gives the same press feedback as the other buttons and
        // saves a frame only while playing.
        lLTakephoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction(); //获取事件
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        photo_img.setImageResource(R.mipmap.gt_photo_on);
                        photo_text.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case MotionEvent.ACTION_UP:
                        photo_img.setImageResource(R.mipmap.gt_photo_off);
                        photo_text.setTextColor(getResources().getColor(R.color.black));
                        if ((myIjkPlayer != null) && (myIjkPlayer.isPlaying())) {
                            //点击了，拍摄照片
                            onSaveBitmap(myIjkPlayer.getShortcut());
                        } else {
                            showShortToast("请播放后再操作");
                        }
                        break;
                }
                return true;
            }
        });
        // The map button works on release. Showing the map clears any pending location run and
        // message before calling getCurrentOrbit, so only one loop runs; hiding it clears them and
        // the loop stops.
        lLMap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction(); //获取事件
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        map_img.setImageResource(R.mipmap.gt_map_on);
                        map_text.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case MotionEvent.ACTION_UP:
                        // Computed from the visibility before the toggle, so it holds the new
                        // state: a visible map gives false and gets hidden.
                        isShowMap = mapView.getVisibility() != View.VISIBLE; // 是否显示定位界面
                        if (isShowMap) {
                            mapView.setVisibility(View.VISIBLE);
                            map_img.setImageResource(R.mipmap.gt_map_on);
                            map_text.setTextColor(getResources().getColor(R.color.red));
                            handler.removeCallbacks(runnableGetCurrentOrbit);
                            handler.removeMessages(WHAT_GET_CURRENT_LOC);
                            getCurrentOrbit();
                        } else {
                            mapView.setVisibility(View.GONE);
                            map_img.setImageResource(R.mipmap.gt_map_off);
                            map_text.setTextColor(getResources().getColor(R.color.black));
                            handler.removeCallbacks(runnableGetCurrentOrbit);
                            handler.removeMessages(WHAT_GET_CURRENT_LOC);

                        }
                        break;
                }

                return true;
            }
        });
        // Applies the starting map state. isShowMap starts true, so the first branch is taken on
        // launch; the loop itself starts in onResume.
        if (isShowMap) {
            mapView.setVisibility(View.VISIBLE);
            map_img.setImageResource(R.mipmap.gt_map_on);
            map_text.setTextColor(getResources().getColor(R.color.red));
        } else {
            mapView.setVisibility(View.GONE);
            map_img.setImageResource(R.mipmap.gt_map_off);
            map_text.setTextColor(getResources().getColor(R.color.black));
            handler.removeCallbacks(runnableGetCurrentOrbit);
            handler.removeMessages(WHAT_GET_CURRENT_LOC);
        }
        // On release, while playing, flips the player's isReverse flag and redraws it. In the same
        // step, screen recording stops when the flag was set and starts with REQUEST_CODE when it
        // was clear.
        ll_rotate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction(); //获取事件
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (myIjkPlayer.isReverse) {
                            rotate_img_full.setImageResource(R.mipmap.full_rotate_r_press);
                        } else {
                            rotate_img_full.setImageResource(R.mipmap.full_rotate_l_press);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if ((myIjkPlayer != null) && (myIjkPlayer.isPlaying())) {
                            if (myIjkPlayer.isReverse) {
                                rotate.setImageResource(R.mipmap.rotate_r);
                                rotate_img_full.setImageResource(R.mipmap.full_rotate_r);
                                ScreenUtil.stopScreenRecord(getActivity());
                            } else {
                                rotate_img_full.setImageResource(R.mipmap.full_rotate_l);
                                rotate.setImageResource(R.mipmap.rotate_l);
                                ScreenUtil.startScreenRecord(getActivity(), REQUEST_CODE);
                            }
                            myIjkPlayer.isReverse = !myIjkPlayer.isReverse;
                            myIjkPlayer.invalidate();// 重新绘画屏幕
                        } else {
                            showShortToast("请播放后再操作");
                        }
                        break;
                }
                return true;
            }
        });
        // Full-screen rotate button: it flips isReverse and swaps the icons like ll_rotate, but
        // does not touch screen recording.
        rotate_ll_full.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction(); //获取事件
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (myIjkPlayer.isReverse) {
                            rotate_img_full.setImageResource(R.mipmap.full_rotate_r_press);
                        } else {
                            rotate_img_full.setImageResource(R.mipmap.full_rotate_l_press);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if ((myIjkPlayer != null) && (myIjkPlayer.isPlaying())) {
                            if (myIjkPlayer.isReverse) {
                                rotate.setImageResource(R.mipmap.rotate_r);
                                rotate_img_full.setImageResource(R.mipmap.full_rotate_r);
                            } else {
                                rotate_img_full.setImageResource(R.mipmap.full_rotate_l);
                                rotate.setImageResource(R.mipmap.rotate_l);
                            }
                            myIjkPlayer.isReverse = !myIjkPlayer.isReverse;
                            myIjkPlayer.invalidate();// 重新绘画屏幕
                        } else {
                            showShortToast("请播放后再操作");
                        }
                        break;
                }
                return true;
            }
        });
        // Both settings buttons open a new SettingDialog on release; other touch actions are
        // consumed and ignored.
        setting_img_full.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction(); //获取事件
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        SettingDialog dialog = new SettingDialog(getActivity());
                        dialog.show();
                        break;
                }
                return true;
            }
        });
        lLSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction(); //获取事件
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        SettingDialog dialog = new SettingDialog(getActivity());
                        dialog.show();
                        break;
                }
                return true;
            }
        });
        //获取水印状态
        /*
		status:1 打开   0：关闭
		barcode：设备条形码
		token：登录验证码
		 */
        RequestParams params = new RequestParams();
        // Queried with type=0 and status=0. The response's data.status equal to 1 sets
        // isWatermark, which SettingDialog uses as the switch's starting state.
        params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        params.add("barcode", "" + barcode);
        String path = "http://203.0.113.10:9080/lva/getlva?j_action=setAndqueryWatermark&type=0&status=0";
        clientUtils.get(path, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    dismissProgressDialog();
                    JsonUtils.PrintJson(bytes);

                    try {
                        JsonUtils.PrintJson(bytes);
                        JsonResponseBean jsonResponseBean = JsonUtils.json2JaveBean(bytes, JsonResponseBean.class);
                        if (jsonResponseBean.getCode() == 1000) {
                            String jsonData = jsonResponseBean.getData();
                            JSONObject object = JSON.parseObject(jsonData);
                            // If status is absent, unboxing throws inside the inner try, the
                            // exception is printed and isWatermark keeps its default false.
                            isWatermark = object.getInteger("status") == 1 ? true : false;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dismissProgressDialog();
                JsonUtils.PrintJson(bytes);
                Log.i("LiveActivity", "getCutOffLocation statusCode=" + i);
            }
        });

    }

    /**
     * Asks the server to switch the device to channel N through the aisle parameter; for example,
     * channel 2 sends aisle=2. On code 1000, the first request, or a request made while playing
     * with the device asleep, goes on to fetch the stream URL; otherwise only the switch is sent
     * and the current stream keeps playing. isPlay and isFirstResume are cleared afterwards.
     */
    private void queryswitchVideoLiveUrl(int liveChannel) {
        String path = "";
        showProgressDialog(R.string.loading);
        if (liveChannel == 1) {
            path = "http://203.0.113.10:9080/lva/getlva?j_action=switchVideo&barcode=" + barcode + "&aisle=1&token=" + SharedPrefUtils.getToken(getActivity());
        } else if (liveChannel == 2) {
            path = "http://203.0.113.10:9080/lva/getlva?j_action=switchVideo&barcode=" + barcode + "&aisle=2&token=" + SharedPrefUtils.getToken(getActivity());

        } else if (liveChannel == 3) {
            path = "http://203.0.113.10:9080/lva/getlva?j_action=switchVideo&barcode=" + barcode + "&aisle=3&token=" + SharedPrefUtils.getToken(getActivity());

        } else if (liveChannel == 4) {
            path = "http://203.0.113.10:9080/lva/getlva?j_action=switchVideo&barcode=" + barcode + "&aisle=4&token=" + SharedPrefUtils.getToken(getActivity());

        }
        clientUtils.get(path, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    dismissProgressDialog();
                    JsonUtils.PrintJson(response);
                    JSONObject object = JSON.parseObject(new String(response));
                    if (object != null) {
                        if (object.getIntValue("code") == 1000) {
                            if (isFirstResume) { // 第一次进入先获取直播地址
                                queryDeviceLiveUrl();
                            } else {
                                if (isPlay && (isSleep)) { // 休眠时重新获取直播地址
                                    queryDeviceLiveUrl();
                                }
                            }
                            isPlay = false;
                            isFirstResume = false;
                        } else {
                            // A rejected switch or a parse error puts the flow back into
                            // first-time mode, so the next play tap repeats the switch before
                            // fetching a URL.
                            isFirstResume = true;
                            showShortToast("" + object.getString("msg"));
                        }

                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                    isFirstResume = true;

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                dismissProgressDialog();
                Log.i("LiveActivity", "onFailure() statusCode=" + statusCode);

            }
        });
    }

    /**
     * Writes the frame as a JPEG at quality 100 into a GT folder under FileUtil's save folder,
     * named from the current time in the pattern yyyyMMdd_HHmmss.jpg. It then adds the bitmap to
     * MediaStore and broadcasts a scan for the new file so galleries see it. A null bitmap is
     * logged and skipped, and IO errors are printed without a toast.
     */
    private void onSaveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            Log.i("LiveActivity", "onSaveBitmapbitmap == null");
            return;
        }
        String path = FileUtil.getSaveFolder();
        File file = new File(path + File.separator + "GT");
        if (!file.exists()) {
            // mkdir creates only this last directory, so it assumes the save folder already
            // exists.
            file.mkdir();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date(System.currentTimeMillis());
        File picture = new File(file + "/" + dateFormat.format(date) + ".jpg");

        try {
            FileOutputStream fos = new FileOutputStream(picture);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The success toast appears once the file is closed, before the MediaStore insert and
            // the scan broadcast.
            showShortToast(R.string.takephoto_success);
            // 创建 更新MediaStore数据库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");

            // 创建 发送广播，更新 相册数据库
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + picture.getAbsolutePath())));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards onResume to the map view, shows the control panel, and restarts the location loop
     * when the map is shown. onPause stopped playback, so the player is hidden, the play icon
     * returns and the user must tap play again. The loading animation starts meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        playerControlRl.setVisibility(View.VISIBLE);
        if (isShowMap) {
            mapView.setVisibility(View.VISIBLE);
            map_img.setImageResource(R.mipmap.gt_map_on);
            map_text.setTextColor(getResources().getColor(R.color.red));
            handler.removeCallbacks(runnableGetCurrentOrbit);
            handler.removeMessages(WHAT_GET_CURRENT_LOC);
            // Entering through the message rather than calling getCurrentOrbit means the first
            // location request waits 3 s, or 30 s with ignition off.
            handler.sendEmptyMessage(WHAT_GET_CURRENT_LOC);
        } else {
            mapView.setVisibility(View.GONE);
            map_img.setImageResource(R.mipmap.gt_map_off);
            map_text.setTextColor(getResources().getColor(R.color.black));
            handler.removeCallbacks(runnableGetCurrentOrbit);
            handler.removeMessages(WHAT_GET_CURRENT_LOC);
        }
        playPauseImgv.setImageResource(R.mipmap.play);
        livingPlayerRl.setBackgroundResource(R.mipmap.live_bg);
        myIjkPlayer.setVisibility(View.INVISIBLE);
        // 设置视频加载图片
        updateLoadingImageView();
    }

    /**
     * Remembers whether a stream was playing before stopping it; initVideo reads this after the
     * next prepare to decide whether to re-arm the panel auto-hide.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (null != myIjkPlayer) {
            isPlayingPrevious = myIjkPlayer.isPlaying(); // 判断视频是否正在播放
            myIjkPlayer.stopPlayback();
        }
    }

    /**
     * The player container has no size until layout, so its portrait width and height are captured
     * on the first focus callback. setSize uses them to restore half-screen mode.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirstWindowFocusChanged) { // 第一次回调时赋值
            isFirstWindowFocusChanged = false;
            mWidth = livingPlayerRl.getWidth();
            mHeigth = livingPlayerRl.getHeight();

        }
    }

    /**
     * Stops both polling loops and the pending panel and animation messages while the activity is
     * hidden; the countdown Timer is only cancelled in onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnableGetCurrentOrbit);
        handler.removeCallbacks(runnableGetCurrentAcc);
        handler.removeMessages(WHAT_GET_CURRENT_LOC);
        handler.removeMessages(WHAT_HIND_CONTROL_PANEL_DELAY);
        handler.removeMessages(WHAT_UPDATE_LOADING_PIC);
    }

    /**
     * Releases resources in roughly the reverse order of setup: map view, player, countdown timer,
     * location requests, every handler message, the record listener and the service binding made
     * in startScreenRecordService. myIjkPlayer is set to null, which the ACC handler branch
     * checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (null != myIjkPlayer) { // 停止播放、销毁播放器
            myIjkPlayer.stopPlayback();
            myIjkPlayer = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (clientUtilsCurrentOrbit != null) {
            clientUtilsCurrentOrbit.cancelAllRequests(getActivity());
        }
        handler.removeCallbacksAndMessages(null);
        ScreenUtil.removeRecordListener(recordListener);
        unbindService(mServiceConnection);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the video toggles the control panel. Showing it arms the 6 s auto-hide, and
            // in full screen it also brings back the back icon.
            case R.id.living_player_rl: // 视频播放器界面
                handler.removeMessages(WHAT_HIND_CONTROL_PANEL_DELAY);
                if (playerControlRl.getVisibility() == View.VISIBLE) {
                    playerControlRl.setVisibility(View.GONE);
                } else {
                    playerControlRl.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(WHAT_HIND_CONTROL_PANEL_DELAY, HIND_PANEL_DELAY_TIME);
                    if (isFullScreen) {
                        backIconTv.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Both branches restart the 6 s auto-hide. Pausing stops the stream, cancels any
            // countdown and stops the status poll, and also drops a pending location message.
            // Playing with the device asleep always goes through switchVideo, whose response then
            // fetches a URL because isPlay and isSleep are true. An awake device uses switchVideo
            // only the first time and queries the URL directly afterwards.
            case R.id.play_pause_imgv: // 播放、暂停视频
                handler.removeMessages(WHAT_HIND_CONTROL_PANEL_DELAY);
                handler.sendEmptyMessageDelayed(WHAT_HIND_CONTROL_PANEL_DELAY, HIND_PANEL_DELAY_TIME);
                if (myIjkPlayer.isPlaying()) {
                    mCount = 0;
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    myIjkPlayer.setVisibility(View.INVISIBLE);
                    myIjkPlayer.stopPlayback();
                    playPauseImgv.setImageResource(R.mipmap.play);
                    handler.removeMessages(WHAT_GET_CURRENT_LOC);
                    handler.removeMessages(WHAT_GET_CURRENT_ACC);
                    handler.removeCallbacks(runnableGetCurrentAcc);
                    isPlay = false;

                } else {
                    mCount = 0;
                    handler.removeMessages(WHAT_GET_CURRENT_ACC);
                    if (isSleep) {
                        isPlay = true;
                        queryswitchVideoLiveUrl(liveChannel);
                    } else {
                        isPlay = true;
                        if (isFirstResume) {
                            queryswitchVideoLiveUrl(liveChannel);
                        } else {
                            queryDeviceLiveUrl();
                        }
                    }
                }
                break;
            // The current orientation picks the direction: portrait goes to full screen and
            // landscape goes back to half screen.
            case R.id.video_switch_imgv: // 切换视频显示的大小
                handler.removeMessages(WHAT_HIND_CONTROL_PANEL_DELAY);
                handler.sendEmptyMessageDelayed(WHAT_HIND_CONTROL_PANEL_DELAY, HIND_PANEL_DELAY_TIME);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏切换到横屏
                    setVideoFullScreen();
                } else {  // 横屏回到竖屏
                    setVideoHalfScreen();
                }

                break;
        }
    }

    /**
     * 初始化视频加载图片集合
     */
    private void initLoadingPicArraylist() {
        // Fills the twelve frames in display order. Clearing first avoids duplicates, and the
        // order matters because the last id triggers the next animation cycle.
        loadingPicList.clear();
        loadingPicList.add(R.mipmap.loading_01);
        loadingPicList.add(R.mipmap.loading_02);
        loadingPicList.add(R.mipmap.loading_03);
        loadingPicList.add(R.mipmap.loading_04);
        loadingPicList.add(R.mipmap.loading_05);
        loadingPicList.add(R.mipmap.loading_06);
        loadingPicList.add(R.mipmap.loading_07);
        loadingPicList.add(R.mipmap.loading_08);
        loadingPicList.add(R.mipmap.loading_09);
        loadingPicList.add(R.mipmap.loading_10);
        loadingPicList.add(R.mipmap.loading_11);
        loadingPicList.add(R.mipmap.loading_12);
    }

    /**
     * 设置视频加载图片
     */
    private void updateLoadingImageView() {
        // Queues one message per frame, each 100 ms after the previous: with 12 frames they land
        // at 0 to 1100 ms. Pending frames are not cleared here, so initVideo removes them by
        // message kind.
        for (int i = 0; i < loadingPicList.size(); i++) {
            Message msg = new Message();
            msg.what = WHAT_UPDATE_LOADING_PIC;
            msg.obj = loadingPicList.get(i);
            handler.sendMessageDelayed(msg, i * 100);
        }
    }

    /**
     * 设置视频全屏
     */
    private void setVideoFullScreen() {
        // Hides the map, which makes the next location message stop rescheduling, then hides the
        // top bar and shows the full-screen buttons. It forces landscape with the full-screen
        // window flag and finally resizes the player with the swapped screen size.
        isFullScreen = true;
        lLfulltype.setVisibility(View.VISIBLE);
        if (mapView.getVisibility() == View.VISIBLE) {
            mapView.setVisibility(View.GONE);
        }
        topBarRl.setVisibility(View.GONE);
        backIconTv.setVisibility(View.VISIBLE);
        videoSwitchImgv.setImageResource(R.mipmap.fullscreen_no);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);
        updateStatusBar(isFullScreen);
        setSize();
    }

    /**
     * 设置视频半全屏
     */
    private void setVideoHalfScreen() {
        // Undoes full screen. The map returns according to isShowMap, and showing it restarts the
        // location loop with the same remove-then-send pattern as onResume. Portrait and the top
        // bar come back, the full-screen flag is cleared and the player returns to its captured
        // size.
        lLfulltype.setVisibility(View.INVISIBLE);
        isFullScreen = false;
        if (isShowMap) {
            mapView.setVisibility(View.VISIBLE);
            map_img.setImageResource(R.mipmap.gt_map_on);
            map_text.setTextColor(getResources().getColor(R.color.red));
            handler.removeCallbacks(runnableGetCurrentOrbit);
            handler.removeMessages(WHAT_GET_CURRENT_LOC);
            handler.sendEmptyMessage(WHAT_GET_CURRENT_LOC);
        } else {
            mapView.setVisibility(View.GONE);
            map_img.setImageResource(R.mipmap.gt_map_off);
            map_text.setTextColor(getResources().getColor(R.color.black));
            handler.removeCallbacks(runnableGetCurrentOrbit);
            handler.removeMessages(WHAT_GET_CURRENT_LOC);
        }
        topBarRl.setVisibility(View.VISIBLE);
        backIconTv.setVisibility(View.GONE);
        videoSwitchImgv.setImageResource(R.mipmap.fullscreen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        updateStatusBar(isFullScreen);
        setSize();
    }

    /**
     * 设置状态栏颜色
     *
     * @param isFullScreen
     */
    private void updateStatusBar(boolean isFullScreen) {
        // In full screen the status bar tint is turned off. Otherwise, on Lollipop and later, the
        // window draws its own system bar background and the status bar is colored red_interest.
        if (isFullScreen) {
            tintManager.setStatusBarTintEnabled(false);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                win.setStatusBarColor(getResources().getColor(R.color.red_interest));
            }
        }
    }

    /**
     * 设置视频播放器的大小
     */
    private void setSize() {
        // In full screen, width and height take the portrait screen size swapped, because the
        // orientation is now landscape; for example, a 1080x1920 portrait display gives a
        // 1920x1080 player. Half screen uses the size captured in onWindowFocusChanged, which is 0
        // before that first callback.
        ViewGroup.LayoutParams lp = livingPlayerRl.getLayoutParams();
        if (isFullScreen) {
            lp.width = screenSize.y;
            lp.height = screenSize.x;
        } else {
            lp.width = mWidth;
            lp.height = mHeigth;
        }
        livingPlayerRl.setLayoutParams(lp);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer(String urlPlayer) {
        // Opens the stream only for a non-empty address. The prepare listener starts the media
        // player and calls initVideo, which ends the loading animation and arms the panel
        // auto-hide. The view is then shown and started, and the button shows pause.
        if (urlPlayer != null && !urlPlayer.isEmpty()) {
            myIjkPlayer.openVideoView(urlPlayer);
        }
        myIjkPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                iMediaPlayer.start();
                initVideo();
            }
        });
        myIjkPlayer.setVisibility(View.VISIBLE);
        myIjkPlayer.start();

        playPauseImgv.setImageResource(R.mipmap.pause);

        // 设置视频加载图片
        updateLoadingImageView();

    }

    @Override
    public void onBackPressed() {
        // In full screen, Back returns to half screen instead of closing the activity.
        if (isFullScreen) {
            setVideoHalfScreen();
        } else {
            super.onBackPressed();
        }
    }

    private void initVideo() {
        // The first prepare always arms the 6 s panel auto-hide. Later prepares re-arm it only if
        // a stream was playing before the last pause and the panel is visible. A visible loading
        // image is hidden, and its pending frame messages are removed, which also ends the
        // animation loop.
        if (isPlayerFirstPrepare) {
            isPlayerFirstPrepare = false;
            handler.sendEmptyMessageDelayed(WHAT_HIND_CONTROL_PANEL_DELAY, HIND_PANEL_DELAY_TIME);
        } else {
            if (isPlayingPrevious && playerControlRl.getVisibility() == View.VISIBLE) { // 如果之前是正在播放的话，且控制面板是显示状态
                handler.sendEmptyMessageDelayed(WHAT_HIND_CONTROL_PANEL_DELAY, HIND_PANEL_DELAY_TIME);
            }
        }
        if (videoLoadingImgv.getVisibility() == View.VISIBLE) {
            videoLoadingImgv.setVisibility(View.GONE);
            handler.removeMessages(WHAT_UPDATE_LOADING_PIC);
        }
    }

    /**
     * 初始化地图
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {

        // Must run after setContentView, and it forwards the saved state to the map view as the
        // map library requires. Rotation gestures are off, so the map's bearing changes only
        // through setAnimateCamera using the device heading. The camera listener sets the gesture
        // flags that addMarkersToMap checks before recentring.
        mapView = (MapView) findViewById(R.id.living_mapView);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setRotateGesturesEnabled(false); // 禁止旋转
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                isCameraStartChange = true;
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                isCameraStartChange = false;
                isCameraChangeFinishedDelay = false;
                handler.removeMessages(WHAT_MOVE_CAMERA_DELAY);
                // Restarts the 3 s quiet period on each finished move. For example, after a pan
                // ends, a location fix 1 s later only moves the marker, and the first fix after 3
                // s also recentres the map.
                handler.sendEmptyMessageDelayed(WHAT_MOVE_CAMERA_DELAY, 3000);
            }
        });
    }

    /**
     * Polls the device status. On code 1000, pending status work is removed first so only one poll
     * chain exists. A channel value of the string null shows a notice whose button closes the
     * activity. Otherwise accOff, isSleep and channelCount are updated and the ACC handler branch
     * decides what happens next. A failed request only logs, so the poll waits for the next call.
     */
    private void queryDeviceLiveAcc() {
        String path = "http://203.0.113.10:9080/app/my_device?j_action=getDEVstatus&barcode=" + barcode +
                "&token=" + SharedPrefUtils.getToken(getActivity());
        clientUtils.get(path, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    JsonUtils.PrintJson(response);
                    JSONObject object = JSON.parseObject(new String(response));
                    if (object != null) {
                        if (object.getIntValue("code") == 1000) {
                            handler.removeCallbacks(runnableGetCurrentAcc);
                            handler.removeMessages(WHAT_GET_CURRENT_ACC);
                            JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                            if (jsonObject.getString("channel").equals("null")) {
                                final CommonDialog dialog = CommonDialog.createDialog(getActivity());
                                dialog.setDialogType(1)
                                        .setItem1Text(getString(R.string.dialog_no_live_text))
                                        .setOnSureListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                accOff = jsonObject.getBoolean("accOff");
                                isSleep = jsonObject.getBoolean("isSleep");
                                // A non-numeric channel value throws here, and the exception is
                                // caught below, leaving the earlier flags set but skipping the ACC
                                // message.
                                channelCount = Integer.parseInt(jsonObject.getString("channel"));
                                // A single-channel device hides the channel switch button; any
                                // other value shows it.
                                if (jsonObject.getString("channel").equals("1")) {
                                    lLchange.setVisibility(View.GONE);

                                } else {
                                    lLchange.setVisibility(View.VISIBLE);
                                }
                                if (mCount == 0) { // 防止视频和时间同时执行
                                    handler.sendEmptyMessage(WHAT_GET_CURRENT_ACC);
                                }

                            }
                        } else {
                            showShortToast("" + object.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                Log.i("LiveActivity", "onFailure() statusCode=" + statusCode);
            }
        });

    }

    /**
     * 获取设备当前位置
     */
    private void getCurrentOrbit() {
        // Cancels earlier requests on this client first, so only one location request and its
        // fallbacks are in flight. A code-1000 response with a location list places the online
        // marker and lets the handler schedule the next poll. Every other outcome falls back to
        // the offline lookup in getCutOffLocation or to the init location request, and failures
        // retry after 3 s or 5 s.
        if (clientUtilsCurrentOrbit != null) {
            clientUtilsCurrentOrbit.cancelAllRequests(getActivity());
        }
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        params.add("barcode", barcode);
        LogUtils.i("barcode:" + barcode);
        clientUtilsCurrentOrbit.post("http://203.0.113.10:9080/app/get_current_loc", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                // Every response refreshes the map button from isShowMap, since the map may have
                // been toggled while the request was pending.
                if (isShowMap) {
                    map_img.setImageResource(R.mipmap.gt_map_on);
                    map_text.setTextColor(getResources().getColor(R.color.red));
                } else {
                    map_img.setImageResource(R.mipmap.gt_map_off);
                    map_text.setTextColor(getResources().getColor(R.color.black));
                }
                try {
                    JsonUtils.PrintJson(arg2);
                    JsonResponseBean jsonResponseBean = JsonUtils.json2JaveBean(arg2, JsonResponseBean.class);
                    Log.i("LiveActivity", "jsonResponseBean=" + jsonResponseBean);
                    // A body that cannot be parsed gives null. The offline lookup runs, but no
                    // next poll is scheduled from this branch.
                    if (jsonResponseBean == null) {
                        getCutOffLocation();
                        noLocationIndex++;
                    } else {
                        // An offline device reposts the runnable directly, so it polls every 3 s
                        // without the map-visibility check that the handler message applies.
                        if (jsonResponseBean.getCode() != 1000) { // 车辆不在线，查询离线位置
                            getCutOffLocation();
                            noLocationIndex++;
                            handler.postDelayed(runnableGetCurrentOrbit, 3000); // 3秒没在线继续请求
                        } else {
                            isOnline = true;
                            String jsonData = jsonResponseBean.getData();
                            Log.i("LiveActivity", "jsonData=" + jsonData);
                            if (jsonData != null && !jsonData.equals("")) {
                                JsonXmlBodyBean mJsonXmlBodyBean = JsonUtils.json2JaveBean(jsonData, JsonXmlBodyBean.class);
                                if (mJsonXmlBodyBean != null) {
                                    accOff = mJsonXmlBodyBean.isAccOff();
                                    List<LocationDean> locationDeans = mJsonXmlBodyBean.getLocationInfos();
                                    Log.i("LiveActivity", "locationDeans.size()=" + (locationDeans == null ? 0 : locationDeans.size()));
                                    if (locationDeans != null && locationDeans.size() > 0) {
                                        LocationDean locationDean = locationDeans.get(0);
                                        LogUtils.i("locationDean-->" + locationDean.toString());
                                        // The device reports raw coordinates; they are converted
                                        // to GCJ-02 before being placed on the map.
                                        LatLonPoint convertLatLonPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                                        if (convertLatLonPoint != null) {
                                            deviceLatLng = new LatLng(convertLatLonPoint.getLatitude(), convertLatLonPoint.getLongitude());
                                            // 在线设备bearing=0，就直接用之前的bearing
                                            if (locationDean.getBearing() != 0) {
                                                bearing = locationDean.getBearing();
                                            }
                                            addMarkersToMap(aMap, deviceLatLng, R.mipmap.car_online);
                                        }

                                        noLocationIndex = 0;
                                    } else {
                                        // Online but with an empty location list: the init
                                        // location endpoint supplies the position, still drawn
                                        // with the online icon. It runs on the orbit client, so
                                        // the next getCurrentOrbit cancels it if it is still
                                        // pending.
                                        RequestParams params = new RequestParams();
                                        params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
                                        params.add("barcode", "" + barcode);
                                        clientUtilsCurrentOrbit.post("http://203.0.113.10:9080/app/mylocation?j_action=init", params, new AsyncHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                                try {
                                                    JsonUtils.PrintJson(bytes);
                                                    JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(bytes, JsonLocationDean.class);
                                                    if (jsonLocationDean != null) {
                                                        List<LocationDean> locationDeans = jsonLocationDean.getData();
                                                        if ((locationDeans != null) && (locationDeans.size() > 0)) {
                                                            LocationDean locationDean = locationDeans.get(0);
                                                            if (locationDean == null) {
                                                                return;
                                                            }
                                                            LatLonPoint convertLatLonPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(),
                                                                    locationDean.getLongitude());
                                                            if (convertLatLonPoint != null) {
                                                                deviceLatLng = new LatLng(convertLatLonPoint.getLatitude(), convertLatLonPoint.getLongitude());
                                                                addMarkersToMap(aMap, deviceLatLng, R.mipmap.car_online);
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                                JsonUtils.PrintJson(bytes);
                                                dismissProgressDialog();
                                                Log.i("LiveActivity", "getCutOffLocation statusCode=" + i);
                                            }
                                        });
                                        noLocationIndex++;
                                    }
                                } else {
                                    // Same fallback as above, used when the data string does not
                                    // parse into a body object.
                                    RequestParams params = new RequestParams();
                                    params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
                                    params.add("barcode", "" + barcode);
                                    clientUtilsCurrentOrbit.post("http://203.0.113.10:9080/app/mylocation?j_action=init", params, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                            try {
                                                JsonUtils.PrintJson(bytes);
                                                JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(bytes, JsonLocationDean.class);
                                                if (jsonLocationDean != null) {
                                                    List<LocationDean> locationDeans = jsonLocationDean.getData();
                                                    if ((locationDeans != null) && (locationDeans.size() > 0)) {
                                                        LocationDean locationDean = locationDeans.get(0);
                                                        if (locationDean == null) {
                                                            return;
                                                        }
                                                        LatLonPoint convertLatLonPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(),
                                                                locationDean.getLongitude());
                                                        if (convertLatLonPoint != null) {
                                                            deviceLatLng = new LatLng(convertLatLonPoint.getLatitude(), convertLatLonPoint.getLongitude());
                                                            addMarkersToMap(aMap, deviceLatLng, R.mipmap.car_online);
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                            JsonUtils.PrintJson(bytes);
                                            dismissProgressDialog();
                                            Log.i("LiveActivity", "getCutOffLocation statusCode=" + i);
                                        }
                                    });
                                }

                            } else {
                                // A success code with empty data is treated as offline, and the
                                // offline icon is drawn from getCutOffLocation.
                                getCutOffLocation();
                                noLocationIndex++;
                            }

                        }

                        // Only a success code continues the loop through the handler, where the
                        // map visibility and accOff pick the next delay; an exception thrown
                        // earlier skips this and ends the loop.
                        if (jsonResponseBean.getCode() == 1000) {
                            handler.sendEmptyMessage(WHAT_GET_CURRENT_LOC);
                        }

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                // A transport failure shows the offline position and tries the handler loop again
                // after 5 s.
                getCutOffLocation();
                noLocationIndex++;
                dismissProgressDialog();
                handler.sendEmptyMessageDelayed(WHAT_GET_CURRENT_LOC, 5000);
                Log.i("LiveActivity", "getCurrentOrbit statusCode=" + statusCode);
            }
        });
    }

    /**
     * 添加标记到地图
     *
     * @param aMap
     * @param latLng
     */
    private void addMarkersToMap(AMap aMap, LatLng latLng, int iconId) {
        // Keeps a single marker by removing the previous one before adding the new one. The camera
        // follows only when no gesture is in progress and the 3 s quiet period has ended. The
        // first marker zooms to 18; later ones keep the user's current zoom. A null map does
        // nothing.
        if (aMap != null) {
            if (marker != null) {
                marker.remove();
            }
            markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.draggable(true);
            markerOption.icon(BitmapDescriptorFactory.fromResource(iconId));
            marker = aMap.addMarker(markerOption);

            Log.i("TAG", "aMap.getCameraPosition().zoom-----" + aMap.getCameraPosition().zoom);

            if ((!isCameraStartChange) && (isCameraChangeFinishedDelay)) {
                if (isFirstAddMarkerToMap) {
                    isFirstAddMarkerToMap = false;
                    setAnimateCamera(latLng, 18.0f);
                } else {
                    setAnimateCamera(latLng, aMap.getCameraPosition().zoom);
                }
            }
        }
    }

    /**
     * 移动地图到中心点
     */
    private void setAnimateCamera(LatLng deviceLatLng, float zoom) {
        // Uses the deviceLatLng parameter, not the field of the same name, keeps the current tilt
        // and applies the field bearing from the last nonzero device heading. The move is animated
        // over 500 ms with no callback.
        CameraPosition cp = new CameraPosition(deviceLatLng, zoom, aMap.getCameraPosition().tilt, // 倾斜度
                bearing);

        CameraUpdate cu = new CameraUpdateFactory().newCameraPosition(cp);
        aMap.animateCamera(cu, 500, null);

    }

    /**
     * 获取离线坐标
     */
    private void getCutOffLocation() {
        // Only the first call shows a progress dialog, so repeated offline polls do not flash one
        // every 3 s. The request uses clientUtils, so getCurrentOrbit does not cancel it, and the
        // result uses the offline icon without changing deviceLatLng.
        if (isFirstQueryCarPos) {
            isFirstQueryCarPos = false;
            showProgressDialog(R.string.get_car_position);
        }
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        params.add("barcode", "" + barcode);
        clientUtils.post("http://203.0.113.10:9080/app/mylocation?j_action=init", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    dismissProgressDialog();
                    JsonUtils.PrintJson(bytes);
                    JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(bytes, JsonLocationDean.class);
                    if (jsonLocationDean != null) {
                        List<LocationDean> locationDeans = jsonLocationDean.getData();
                        if ((locationDeans != null) && (locationDeans.size() > 0)) {
                            Log.i("MoveOrbitActivity", "getCutOffLocation locationDeans.size()=" + locationDeans.size());
                            LocationDean locationDean = locationDeans.get(0);
                            if (locationDean == null) {
                                return;
                            }
                            LatLonPoint convertLatLonPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                            if (convertLatLonPoint != null) {
                                LatLng latLng = new LatLng(convertLatLonPoint.getLatitude(), convertLatLonPoint.getLongitude());

                                addMarkersToMap(aMap, latLng, R.mipmap.car_off);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dismissProgressDialog();
                JsonUtils.PrintJson(bytes);

                Log.i("LiveActivity", "getCutOffLocation statusCode=" + i);
            }
        });
    }

    /**
     * Settings panel for the watermark switch, media volume and this window's brightness. It
     * writes the activity's isWatermark, mVolume and mMaxVolume fields, and it has its own
     * AudioManager field that hides the activity's.
     */
    class SettingDialog extends Dialog {
        private Context context;

        private AudioManager mAudioManager; // 声明一个音频管理类
        private float mBrightness = -1f; // 当前屏幕亮度
        SeekBar sondSeekBar;
        SeekBar lightSeekBar;
        TextView sond_operatio_text;
        TextView light_operatio_text;
        TextView sond_full_operatio_text;
        TextView light_full_operatio_text;
        Switch mSwitch;

        public SettingDialog(Context context) {
            super(context, R.style.CommonDialog);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            init();
        }

        /**
         * The watermark switch starts from isWatermark. The volume bar is scaled to the stream's
         * maximum, the brightness bar uses 0 to 255 to match the system setting, and the window is
         * widened to the full screen width.
         */
        public void init() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_setting, null);
            setContentView(view);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_setting_dialog);
            // 设置是否有水印
            mSwitch = (Switch) view.findViewById(R.id.s_switch);
            mSwitch.setChecked(isWatermark);
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A change sends type=1 with status 1 or 0 and updates isWatermark at once.
                    // The reply is checked through retCode: any value other than 1000 shows a
                    // failure toast and sets the switch back.
                    String barcode_temp = barcode;
                    String path = "";
                    if (isChecked) {
                        path = "http://203.0.113.10:9080/lva/getlva?j_action=setAndqueryWatermark&type=1&status=1";
                    } else {
                        path = "http://203.0.113.10:9080/lva/getlva?j_action=setAndqueryWatermark&type=1&status=0";
                    }
                    isWatermark = isChecked;
                    RequestParams params = new RequestParams();
                    params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
                    params.add("barcode", "" + barcode);
                    clientUtils.get(path, params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            JsonUtils.PrintJson(response);
                            try {
                                dismissProgressDialog();
                                try {
                                    JSONObject jsonObject = JSON.parseObject(new String(response));
                                    if (!jsonObject.getString("retCode").equals("1000")) {
                                        showShortToast(getString(R.string.get_data_fail));
                                        mSwitch.setChecked(!isChecked);
                                    }
                                    isWatermark = isChecked;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                            dismissProgressDialog();
                            JsonUtils.PrintJson(response);

                            Log.i("LiveActivity", "getCutOffLocation statusCode=" + statusCode);
                        }
                    });
                }
            });
            // 获取系统服务
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // 获取最大音量
            mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // 获取当前音量
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);


            sondSeekBar = (SeekBar) findViewById(R.id.sond_seekbar);
            lightSeekBar = (SeekBar) findViewById(R.id.light_seekbar);
            sond_operatio_text = (TextView) findViewById(R.id.sond_operatio_text);
            light_operatio_text = (TextView) findViewById(R.id.light_operatio_text);

            // 获取当前音量,设置SeekBar进度
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume == -1 && mVolume < 0) {
                mVolume = 0;
            }
            // 设置seekbar最大进度和当前进度
            sondSeekBar.setMax(mMaxVolume);
            sondSeekBar.setProgress(mVolume);
            lightSeekBar.setMax(255);
            // Integer percentages: for example, volume 7 of 15 gives (int) 46.67 = 46%, and
            // brightness 128 of 255 gives (int) 50.19 = 50%.
            sond_operatio_text.setText((int) (mVolume / (float) mMaxVolume * 100) + "%");
            light_operatio_text.setText((int) (getSystemBrightness() / 255f * 100) + "%");
            lightSeekBar.setProgress(getSystemBrightness());

            // Only drags by the user change the volume, so calls to setProgress in code do not
            // feed back into the audio stream.
            sondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    onVolumeSlide(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Only drags by the user change the brightness, for the same reason as the volume bar.
            lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    changeAppBrightness(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            params.width = (int) (1.0 * screenWidth);
            window.setAttributes(params);
        }

        /**
         * 滑动改变声音大小
         *
         * @param percent
         */
        private void onVolumeSlide(float percent) {
            // The volume applied is read from the seek bar's progress, so the percent argument
            // only appears in the log. The -1 branch fills mVolume if it was never read.
            Log.i("LiveActivity", "onVolumeSlide(float percent)" + percent);
            if (mVolume == -1) {
                mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (mVolume < 0) {
                    mVolume = 0;
                }
            }

            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sondSeekBar.getProgress(), 0);
        }

        /**
         * 获取系统亮度
         *
         * @return
         */
        private int getSystemBrightness() {
            // Reads the system brightness, 0 to 255, and returns 0 when the setting cannot be
            // found.
            int systemBrightness = 0;
            try {
                systemBrightness = Settings.System.getInt(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return systemBrightness;
        }

        /**
         * 改变App当前Activity的亮度
         *
         * @param brightness
         */
        public void changeAppBrightness(float brightness) {
            // Changes brightness only for this activity's window, not the system setting. The
            // value -1 returns control to the system; any other value maps to a 0 to 1 range, with
            // 0 or less raised to 1, so 128 gives 0.502 and 0 gives 1/255.
            Window window = LiveActivity.this.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (brightness == -1) {
                layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            } else {
                layoutParams.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255.0f;
            }
            window.setAttributes(layoutParams);
            light_operatio_text.setText((int) (lightSeekBar.getProgress() / 255f * 100) + "%");
            lightSeekBar.setProgress((int) brightness);
        }
    }

    /**
     * Channel picker: it shows one radio button per reported channel, up to 4, and preselects
     * liveChannel. Picking another channel stores it, sends the switch request and closes the
     * dialog.
     */
    class DevicesDialog extends Dialog {
        private Context context;

        public DevicesDialog(Context context) {
            super(context, R.style.CommonDialog);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            init();
        }

        public void init() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_switch_video, null);
            setContentView(view);
            TextView title = (TextView) view.findViewById(R.id.title);
            Button mCancel = (Button) view.findViewById(R.id.cancel);
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_switch);
            RadioButton radioButton1 = (RadioButton) view.findViewById(R.id.radiobt1);
            RadioButton radioButton2 = (RadioButton) view.findViewById(R.id.radiobt2);
            RadioButton radioButton3 = (RadioButton) view.findViewById(R.id.radiobt3);
            RadioButton radioButton4 = (RadioButton) view.findViewById(R.id.radiobt4);
            // A channelCount outside 1 to 4 changes no visibility, so the buttons keep their
            // layout defaults.
            if (channelCount == 1) {
                radioButton1.setVisibility(View.VISIBLE);
                radioButton2.setVisibility(View.GONE);
                radioButton3.setVisibility(View.GONE);
                radioButton4.setVisibility(View.GONE);
            } else if (channelCount == 2) {
                radioButton1.setVisibility(View.VISIBLE);
                radioButton2.setVisibility(View.VISIBLE);
                radioButton3.setVisibility(View.GONE);
                radioButton4.setVisibility(View.GONE);
            } else if (channelCount == 3) {
                radioButton1.setVisibility(View.VISIBLE);
                radioButton2.setVisibility(View.VISIBLE);
                radioButton3.setVisibility(View.VISIBLE);
                radioButton4.setVisibility(View.GONE);
            } else if (channelCount == 4) {
                radioButton1.setVisibility(View.VISIBLE);
                radioButton2.setVisibility(View.VISIBLE);
                radioButton3.setVisibility(View.VISIBLE);
                radioButton4.setVisibility(View.VISIBLE);
            }
            // The initial check is set before the listener is attached, so opening the dialog
            // sends no switch request.
            if (liveChannel == 1) {
                radioButton1.setChecked(true);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);
            } else if (liveChannel == 2) {
                radioButton1.setChecked(false);
                radioButton2.setChecked(true);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);
            } else if (liveChannel == 3) {
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(true);
                radioButton4.setChecked(false);
            } else if (liveChannel == 4) {
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(true);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // 获取变更后的选中项的ID
                    switch (checkedId) {
                        case R.id.radiobt1:
                            liveChannel = 1;
                            queryswitchVideoLiveUrl(liveChannel);
                            dismiss();
                            break;
                        case R.id.radiobt2:
                            liveChannel = 2;
                            queryswitchVideoLiveUrl(liveChannel);
                            dismiss();
                            break;
                        case R.id.radiobt3:
                            liveChannel = 3;
                            queryswitchVideoLiveUrl(liveChannel);
                            dismiss();
                            break;
                        case R.id.radiobt4:
                            liveChannel = 4;
                            queryswitchVideoLiveUrl(liveChannel);
                            dismiss();
                            break;
                    }

                }
            });
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The dialog is sized to 80% of the screen width.
            params.width = (int) (0.8 * screenWidth);
            window.setAttributes(params);
        }
    }

    /**
     * View references shared by the half-screen and full-screen button sets, all assigned in
     * onCreate.
     */
    ImageView map_img, photo_img, change_img, setting_img, sound_img;
    TextView map_text, photo_text, change_text, setting_text, sound_text;
    LinearLayout lLMap, lLsound, lLchange, lLTakephoto, lLSetting, lLfulltype;
    private ImageView rotate,rotate_img_full;
    ImageView photo_img_full, change_img_full, setting_img_full, sound_img_full,img_record;
    /**
     * Used by both mute buttons; onCreate assigns it before any listener can run.
     */
    AudioManager mAudioManager;
    LinearLayout rotate_ll_full,ll_record;
    /**
     * -1 means the volume has not been read yet. onCreate and SettingDialog overwrite it, and the
     * mute buttons restore to it.
     */
    private int mVolume = -1;
    private int mMaxVolume; // 最大音量

    LinearLayout ll_rotate;   //旋转切换按钮
    boolean isRecording=false;    //是否正在录屏
    /**
     * Request code for the screen-capture permission; onActivityResult matches it before passing
     * the result to ScreenUtil.
     */
    private int REQUEST_CODE=1;
    /**
     * Portrait size of the player container, captured on the first window focus and used by
     * setSize for half screen.
     */
    private int mWidth,mHeigth;
    private ServiceConnection mServiceConnection;
    /**
     * Registered with ScreenUtil when the service is bound and removed in onDestroy. Only the stop
     * callback does anything: it shows a toast with the saved file path.
     */
    private ScreenUtil.RecordListener recordListener =
            new ScreenUtil.RecordListener() {
                /**
                 * 录屏结束的回调
                 *
                 * @param recordPath 录屏文件存储路径
                 */
                @Override
                public void onStopRecord(String recordPath) {
                    ToastUtil.show(getActivity(),recordPath);
                }

                /**
                 * 开始录屏的回调
                 */
                @Override
                public void onStartRecord() {

                }

                /**
                 * 暂停录屏的回调
                 */
                @Override
                public void onPauseRecord() {

                }

                /**
                 * 继续录屏的回调
                 */
                @Override
                public void onResumeRecord() {

                }

                /**
                 * 正在录屏的回调
                 *
                 * @param progress 当前录屏的进度
                 */
                @Override
                public void onRecording(String progress) {

                }
            };


    /**
     * Binds the record service with BIND_AUTO_CREATE. Once it is connected, the service instance
     * is handed to ScreenUtil, whose start and stop calls depend on it. onDestroy unbinds with
     * this same connection object.
     */
    private void startScreenRecordService() {
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ScreenRecordService recordService = ((ScreenRecordService.RecordBinder) service).getRecordService();
                ScreenUtil.setScreenService(recordService);
            }
        };
        //绑定开启录屏的服务
        Intent intent = new Intent(this, ScreenRecordService.class);
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
        ScreenUtil.addRecordListener(recordListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts as true, so an empty result array counts as fully granted and shows no dialog.
        boolean isAllGranted=true;

        for (int grantResult : grantResults){//判断是否全部授权
            if (grantResult== PackageManager.PERMISSION_DENIED){
                isAllGranted=false;
                break;
            }
        }
        // If any permission was denied, a dialog offers to open this app's system settings page,
        // where the permissions can be granted by hand.
        if (!isAllGranted){
            AlertDialog.Builder builder=new AlertDialog.Builder(LiveActivity.this);
            builder.setTitle("申请权限")
                    .setMessage("这些权限很重要")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtil.show(getActivity(),"取消");
                        }
                    })
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //启动系统的“应用设置”页
                            Intent intent=new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
                            getActivity().startActivity(intent);
                        }
                    })
                    .create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //接收录屏权限的返回参数
        if (requestCode==REQUEST_CODE&&resultCode==RESULT_OK){
            try {
                ScreenUtil.setUpData(resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            ToastUtil.show(this,"拒绝录屏");
        }
    }
}
