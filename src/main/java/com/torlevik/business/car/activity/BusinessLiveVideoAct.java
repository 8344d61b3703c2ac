/*
 * Plays a device's live RTMP stream in the first of four video windows and shows the device's
 * position as a marker on an AMap map, with capture, mute, play/pause, fullscreen and
 * camera-channel controls. The static createIntent methods store the device id and info in static
 * fields before launch, because the intent carries no extras. onResume requests the channel list
 * and calls initData, which opens the stream and arms a 10-second load-failure message on
 * mHandler. EventBus messages with action "single_device_info_changed" replace the device info,
 * set the offline flag, pause or resume playback and rebuild the marker. Fullscreen moves
 * fl_lv_player into the window's decor view, and gotoNormalScreen puts it back in its saved
 * parent, index and layout params.
 */
package com.torlevik.business.car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.galtero.ijkplayer.media.IjkVideoView;
import com.torlevik.business.car.bean.BusinessDeviceInfo;
import com.torlevik.business.car.model.BusinessEventBusModel;
import com.torlevik.business.car.utils.UiActUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.utils.ConvertUtil;
import com.lorroza.library.platform.PlatformConstant;
import com.lorroza.library.platform.PlatformUtils;
import com.lorroza.pb.Common;
import com.lorroza.pb.DevMgr;
import com.dravirel.library.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import zuo.biao.library.base.BaseActivity;

/**
 * onClick serves the views looked up in initView with this as the second argument.
 * onCheckedChanged serves the four channel radio buttons wired in initEvent.
 */
public class BusinessLiveVideoAct extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "bbbb";
    /**
     * A compile-time true, so every Log.d guarded by it in this class runs.
     */
    private static final boolean DEBUG = true;

    // 视频相关
    private IMediaPlayer mIMediaPlayer;
    /**
     * Filled only by the "single_device_info_changed" event and searched by getSingleDeviceInfo to
     * find the current device.
     */
    private List<BusinessDeviceInfo> mDeviceInfoList;

    /**
     * Starts true and is flipped by taps on fl_lv_player; the delayed hide message sets it back to
     * true.
     */
    private boolean mIsPanelControllerHide = true;
    private boolean mIsMute = false;
    /**
     * Starts true, so the first play/pause tap passes false and pauses.
     */
    private boolean mIsPlay = true;
    private boolean mIsMapHidden = true;
    /**
     * The first marker is added through the batched addMarkers call; every later one goes through
     * addMarker followed by setAnimateCamera.
     */
    private boolean mIsFirstAdd = true;
    /**
     * Makes only the first camera animation force zoom level 18; later animations keep the user's
     * zoom.
     */
    private boolean mIsFirstSetAnim = true;
    /**
     * Set only by the EventBus handler from the device status. While true, fullscreen, play/pause,
     * mute, capture and channel switching are refused with a toast.
     */
    private boolean mIsOffline = false;
    private int mChannel = 0;

    private AMap aMap;
    /**
     * Static, so it outlives the activity and is shared by createIntent and every instance. While
     * null, initData sets no titles and addMarkerOnMap adds no marker.
     */
    private static BusinessDeviceInfo mSingleDeviceInfo; // 当前正在播放视频的设备信息
    private Marker mSingleMarker;
    private MarkerOptions mSingleOption;
    /**
     * Holds the markers returned by the first batched add; removeSingleMarkerInfo removes them
     * together with mSingleMarker.
     */
    private ArrayList<Marker> mDeviceMarkerList;

    /**
     * mLiving_player is the view that the stream, listeners, pause and capture act on.
     */
    private IjkVideoView mLiving_player, mLiving_player1, mLiving_player2, mLiving_player3;
    private RadioButton multi_ch_1, multi_ch_2, multi_ch_3, multi_ch_4;
    private RelativeLayout rl_lv_player, rl_lv_player1, rl_lv_player2, rl_lv_player3;
    private TextView tv_lv_title, tv_lv_title1, tv_lv_title2, tv_lv_title3, goto_normal_screen;
    private TextView tv_full_title;
    private FrameLayout fl_lv_player;
    private ImageButton live_ch_pre, live_ch_next, live_func_capture, live_func_zoom,
                        live_func_sound, live_func_compute, live_func_location;
    private ImageView play_pause_imgv;

    /**
     * Values for the screen field; screen starts at -1, which matches neither, so
     * isVideoFullScreen is false until gotoFullscreen runs.
     */
    private static final int SCREEN_NORMAL = 0;
    private static final int SCREEN_FULLSCREEN = 1;
    /**
     * Saved by gotoFullscreen so gotoNormalScreen can re-add fl_lv_player with the same params and
     * at the same child index.
     */
    protected ViewGroup.LayoutParams blockLayoutParams; //记录窗口布局
    private int blockWidth, blockHeight; // 窗口宽高
    private int blockIndex; // 窗口在父容器中的索引

    /**
     * 6 * 1000 = 6000 ms between showing the control panel and hiding it again.
     */
    private static final int HIND_PANEL_DELAY_TIME = 6 * 1000; // 隐藏控制按钮面板延时
    private static final int WHAT_HIDE_CONTROL_PANEL_DELAY = 100; // 隐藏控制按钮面板消息
    private static final int WHAT_VIDEO_LOADING_FAIL = 101; // 视频加载失败消息
    private static final int WHAT_SET_VIDEO_CHANNEL = 102; // 重置视频通道消息

    /** 按设备ID打开界面 */
    public static Intent createIntent(Context context, int deviceId) {
        // The id is kept in a static field for onResume to read. Cached info for a different
        // device is dropped so its name and marker are not shown for this one.
        mDeviceId = deviceId;
        if (mSingleDeviceInfo != null && mSingleDeviceInfo.getDeviceId() != deviceId) {
            mSingleDeviceInfo = null;
        }
        return new Intent(context, BusinessLiveVideoAct.class);
    }

    /** 按设备信息打开界面 */
    public static Intent createIntent(Context context, BusinessDeviceInfo singleDeviceInfo) {
        // A null argument leaves mDeviceId at whatever an earlier call stored.
        mSingleDeviceInfo = singleDeviceInfo; // 同时记录当前设备信息
        if (mSingleDeviceInfo != null) {
            mDeviceId = mSingleDeviceInfo.getDeviceId();
        }
        return new Intent(context, BusinessLiveVideoAct.class);
    }

    /**
     * Static and 0 by default, so the stream URL and platform requests use 0 if no createIntent
     * ran first.
     */
    private static int mDeviceId; // 当前正在播放视频的设备ID
    /**
     * 0 until the first pause, so the first resume after launch always counts as a pause longer
     * than 5 s.
     */
    private long mLastPauseTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the stream is watched.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 不息屏
        setContentView(R.layout.business_live_video_act);
        // Registering lets onEventMainThread receive device updates; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Views must be found before initMap builds the marker and initEvent attaches listeners to
        // the radio buttons.
        initView();
        initMap(savedInstanceState);
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. Because onPause stops playback, initData reopens the stream each
        // time the activity returns to the front.
        getChannels();
        initData();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void initView() {
        if (DEBUG) {
            Log.d(TAG, "initView()......mDeviceId = " + mDeviceId + ", PlatformConstant.PlatformAddress = " + PlatformConstant.PlatformAddress);
        }
        rl_lv_player = findViewById(R.id.rl_lv_player, this);
        rl_lv_player1 = findViewById(R.id.rl_lv_player1, this);
        rl_lv_player2 = findViewById(R.id.rl_lv_player2, this);
        rl_lv_player3 = findViewById(R.id.rl_lv_player3, this);

        tv_lv_title = findViewById(R.id.tv_lv_title);
        tv_lv_title1 = findViewById(R.id.tv_lv_title1);
        tv_lv_title2 = findViewById(R.id.tv_lv_title2);
        tv_lv_title3 = findViewById(R.id.tv_lv_title3);

        fl_lv_player = findViewById(R.id.fl_lv_player, this);
        mLiving_player = findViewById(R.id.living_player);
        mLiving_player1 = findViewById(R.id.living_player1);
        mLiving_player2 = findViewById(R.id.living_player2);
        mLiving_player3 = findViewById(R.id.living_player3);

        tv_full_title = findViewById(R.id.tv_full_title);
        goto_normal_screen = findViewById(R.id.goto_normal_screen);

        play_pause_imgv = findViewById(R.id.play_pause_imgv, this);
        live_ch_pre = findViewById(R.id.live_ch_pre, this);
        live_ch_next = findViewById(R.id.live_ch_next, this);
        live_func_sound = findViewById(R.id.live_func_sound, this);
        live_func_capture = findViewById(R.id.live_func_capture, this);
        live_func_compute = findViewById(R.id.live_func_compute, this);
        live_func_location = findViewById(R.id.live_func_location, this);
        live_func_zoom = findViewById(R.id.live_func_zoom, this);

        multi_ch_1 = findViewById(R.id.multi_ch_1);
        multi_ch_2 = findViewById(R.id.multi_ch_2);
        multi_ch_3 = findViewById(R.id.multi_ch_3);
        multi_ch_4 = findViewById(R.id.multi_ch_4);
        // Simulates a tap so onClick gives the first window the selected background at start.
        rl_lv_player.performClick();
    }

    /** 地图初始化 */
    private void initMap(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.map);
        // MapView needs onCreate with the saved state. The other lifecycle calls are forwarded in
        // onResume, onPause, onDestroy and onSaveInstanceState.
        mMapView.onCreate(savedInstanceState);
        // 设置地图图层
        if(aMap == null){
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);//禁用缩放按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//禁用定位按钮
        // The marker is built from mSingleDeviceInfo; without it the map starts with no marker.
        addMarkerOnMap();
    }

    @Override
    public void initData() {
        if (DEBUG) {
            Log.d(TAG, "initData()......mDeviceId = " + mDeviceId);
        }
        showProgressDialog(R.string.business_live_video_is_loading_tip);
        initPlayer("rtmp://" + PlatformConstant.PlatformAddress + "/myapp/" + mDeviceId);
        if (mSingleDeviceInfo != null) {
            // Each window title is prefixed with its channel number 1 to 4; the fullscreen title
            // uses channel 1.
            setTitleText(tv_lv_title, 1, mSingleDeviceInfo.getDeviceName());
            setTitleText(tv_lv_title1, 2, mSingleDeviceInfo.getDeviceName());
            setTitleText(tv_lv_title2, 3, mSingleDeviceInfo.getDeviceName());
            setTitleText(tv_lv_title3, 4, mSingleDeviceInfo.getDeviceName());
            setTitleText(tv_full_title, 1, mSingleDeviceInfo.getDeviceName());
        }
        if (mHandler != null) {
            // Removing before sending keeps a single pending timeout. onPrepared or onError cancel
            // it through removeMsgAndDismissDialog.
            mHandler.removeMessages(WHAT_VIDEO_LOADING_FAIL); // 避免重复发消息
            mHandler.sendEmptyMessageDelayed(WHAT_VIDEO_LOADING_FAIL, 10000L); // 10s内未加载成功则提示失败
        }
    }

    /**
     * Stops the 10 s failure toast once the player has prepared or failed.
     */
    private void removeMsgAndDismissDialog() {
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_VIDEO_LOADING_FAIL);
        }
        dismissProgressDialog();
    }

    @Override
    public void initEvent() {
        multi_ch_1.setOnCheckedChangeListener(this);
        multi_ch_2.setOnCheckedChangeListener(this);
        multi_ch_3.setOnCheckedChangeListener(this);
        multi_ch_4.setOnCheckedChangeListener(this);
    }

    private void setTitleText(TextView tv, int ch, String text) {
        if (tv != null) {
            StringBuilder sb = new StringBuilder();
            // For example, ch 2 and name "Bus" produce "2  Bus", with two spaces.
            sb.append(ch).append("  ").append(text);
            tv.setText(sb.toString());
        }
    }

    /**
     * Listeners are set again on every call, so each reload replaces the previous ones.
     */
    private void initPlayer(String url) {
        if (DEBUG) {
            Log.d(TAG, "initPlayer()......url = " + url);
        }
        mLiving_player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (DEBUG) {
                    Log.d(TAG, "onPrepared()......isPlaying = " + iMediaPlayer.isPlaying() + ", iMediaPlayer = " + iMediaPlayer);
                }
                removeMsgAndDismissDialog();
                // Kept for mute and the play/pause null check; it stays null until the first
                // successful prepare, and until then those actions show an initializing toast.
                mIMediaPlayer = iMediaPlayer;
                mIMediaPlayer.start();
            }
        });
        mLiving_player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (DEBUG) {
                    Log.d(TAG, "initPlayer....onError()......what = " + what + ", extra = " + extra);
                }
                removeMsgAndDismissDialog();
                showShortToast(R.string.business_live_video_loading_fail_tip);
                return false;
            }
        });
        // An empty or null URL skips opening, but start is still called on the view.
        if (url != null && !url.isEmpty()) {
            mLiving_player.openVideoView(url);
        }
        mLiving_player.start();
    }

    @Override
    public void onClick(View v) {
        if (DEBUG) {
            Log.d(TAG, "onClick()......id = " + v.getId() + ", v = " + v);
        }
        switch (v.getId()) {
            case R.id.live_func_capture: // 截图
                remoteCapturePhoto();
                break;
            case R.id.live_func_zoom: // 全屏
                // Going fullscreen is refused while the device is offline.
                if (mIsOffline) {
                    showShortToast(R.string.business_live_video_offline_tip);
                    return;
                }
                gotoFullscreen();
                break;
            case R.id.live_func_location: // 地图/定位
                // Passing the negation toggles the map each tap.
                hideOrShowMap(!mIsMapHidden);
                break;
            case R.id.play_pause_imgv: // 播放 暂停
                if (mIMediaPlayer == null) {
                    showShortToast(R.string.business_live_video_initialize_title);
                    return;
                }
                if (mIsOffline) {
                    showShortToast(R.string.business_live_video_offline_tip);
                    return;
                }
                // Passing the negation toggles between play and pause.
                playOrPauseVideo(!mIsPlay);
                break;
            case R.id.live_func_sound: // 静音 有声
                setVolumeMuteOrSound(!mIsMute);
                break;
            case R.id.rl_lv_player: // 第1个视频
                setVideoViewChooseBg(rl_lv_player);
                break;
            case R.id.rl_lv_player1: // 第2个视频
                setVideoViewChooseBg(rl_lv_player1);
                break;
            case R.id.rl_lv_player2: // 第3个视频
                setVideoViewChooseBg(rl_lv_player2);
                break;
            case R.id.rl_lv_player3: // 第4个视频
                setVideoViewChooseBg(rl_lv_player3);
                break;
            case R.id.fl_lv_player: // 视频播放窗口 点击一次控制窗口显示与隐藏
                // In normal screen a tap on the container also selects the first window. In
                // fullscreen only the panel toggles.
                if (!isVideoFullScreen()) {
                    setVideoViewChooseBg(rl_lv_player);
                }
                hideOrShowPanelController(!mIsPanelControllerHide);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (DEBUG) {
            Log.d(TAG, "onCheckedChanged()......id = " + buttonView.getId() + ", buttonView = " + buttonView);
        }
        switch (buttonView.getId()) {
            case R.id.multi_ch_1:
                if (isChecked) {
                    // Channel numbers sent to the platform are zero-based: multi_ch_1 to
                    // multi_ch_4 map to 0 to 3.
                    switchChannel(0);
                }
                break;
            case R.id.multi_ch_2:
                if (isChecked) {
                    switchChannel(1);
                }
                break;
            case R.id.multi_ch_3:
                if (isChecked) {
                    switchChannel(2);
                }
                break;
            case R.id.multi_ch_4:
                if (isChecked) {
                    switchChannel(3);
                }
                break;
        }
    }

    /** 设置视频播放窗口背景 */
    private void setVideoViewChooseBg(View lv) {
        boolean isChecked = rl_lv_player == lv;
        setBackgroundForVideoView(rl_lv_player, isChecked);
        isChecked = rl_lv_player1 == lv;
        setBackgroundForVideoView(rl_lv_player1, isChecked);
        isChecked = rl_lv_player2 == lv;
        setBackgroundForVideoView(rl_lv_player2, isChecked);
        isChecked = rl_lv_player3 == lv;
        setBackgroundForVideoView(rl_lv_player3, isChecked);
    }

    /** 设置视频播放窗口背景 */
    private void setBackgroundForVideoView(View lv, boolean isChecked) {
        if (lv != null) {
            lv.setBackgroundResource(isChecked ? R.drawable.business_monitor_lv_media_pressed
                    : R.drawable.business_monitor_lv_media_normal);
        }
    }

    private void logout() {
        if (context == null) return;
        context.finish();
    }

    /**
     *  获取视频频道
     */
    private void getChannels() {
        if (DEBUG) {
            Log.d(TAG, "getChannels().....");
        }
        // Asks for the channels of mDeviceId; both callbacks only write debug logs.
        PlatformUtils.sendDeviceChannelList(mDeviceId, new PlatformUtils.DeviceChannelsCallback() {
            @Override
            public void onSuccessChannels(List<DevMgr.device_channel> device_channels) {
                if (DEBUG) {
                    Log.d(TAG, "sendDeviceChannelList......onSuccessChannels()...... list = " + device_channels);
                }
            }

            @Override
            public void onFailed(int catalog, Common.common_response common_response) {
                if (DEBUG) {
                    Log.d(TAG, "sendDeviceChannelList......onFailed()...... catalog = " + catalog
                            + ", code = " + common_response.getCode()
                            + ", status = " + common_response.getStatus()
                            + ", desc = " + common_response.getDescription());
                }
            }
        });
    }

    /**
     * 切换视频通道
     * @param chanelNum
     */
    private void switchChannel(final int chanelNum) {
        // The offline check runs before the progress dialog is shown, so a refused switch leaves
        // no dialog open.
        if (mIsOffline) {
            showShortToast(R.string.business_live_video_offline_switch_tip);
            return;
        }
        // Both callbacks dismiss this dialog after their toast.
        showProgressDialog(R.string.business_live_switch_channel_going);
        PlatformUtils.sendSwitchCameraRequest(mDeviceId, chanelNum , new PlatformUtils.CommonCallback() {
            @Override
            public void onSuccess(int catalog, Common.common_response common_response) {
                if (DEBUG) {
                    Log.d(TAG, "switchChanel......onSuccess()...... catalog = " + catalog
                            + ", code = " + common_response.getCode()
                            + ", status = " + common_response.getStatus()
                            + ", desc = " + common_response.getDescription());
                }
                showShortToast(R.string.business_live_switch_channel_success);
                dismissProgressDialog();
            }

            @Override
            public void onFailed(int catalog, Common.common_response common_response) {
                if (DEBUG) {
                    Log.d(TAG, "switchChanel......onFailed()...... catalog = " + catalog
                            + ", code = " + common_response.getCode()
                            + ", status = " + common_response.getStatus()
                            + ", desc = " + common_response.getDescription());
                }
                showShortToast(R.string.business_live_switch_channel_fail);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Created during field initialization, so it is bound to the thread that builds the activity
     * and handles the delayed panel-hide and load-failure messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_HIDE_CONTROL_PANEL_DELAY: // 延时隐藏控制按钮面板
                    hideOrShowPanelController(true);
                    break;
                case WHAT_SET_VIDEO_CHANNEL: // 设置视频通道
                    break;
                case WHAT_VIDEO_LOADING_FAIL: // 视频加载失败处理
                    // Reached when neither onPrepared nor onError ran within 10 s of initData; the
                    // play icon is shown again.
                    showShortToast(R.string.business_live_video_loading_fail_tip);
                    dismissProgressDialog();
                    if (play_pause_imgv != null) {
                        play_pause_imgv.setImageResource(R.mipmap.play);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private MapView mMapView = null;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (DEBUG) {
            Log.d(TAG, "onWindowFocusChanged: hasFocus = " + hasFocus);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        if (mLiving_player != null) {
            // Stops the stream; onResume reopens it through initData.
            mLiving_player.stopPlayback();
        }
    }

    /** 方法必须重写 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mHandler != null) {
            // Drops pending hide and failure messages. Nulling the field makes later null-guarded
            // posts do nothing.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /** 方法必须重写 */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back returns to normal screen instead of leaving the activity.
        if (isVideoFullScreen()) {
            gotoNormalScreen();
        } else {
            super.onBackPressed();
        }
    }

    private void gotoFullscreen() {
        ViewGroup contentView = ((ViewGroup) fl_lv_player.getParent());
        blockLayoutParams = fl_lv_player.getLayoutParams();
        // The index and params are taken before removal, while the view is still a child of
        // contentView.
        blockIndex = contentView.indexOfChild(fl_lv_player);
        blockWidth = fl_lv_player.getWidth();
        blockHeight = fl_lv_player.getHeight();

        contentView.removeView(fl_lv_player);
        // Pushes the old parent so gotoNormalScreen knows where to put the view back.
        parentContainers.add(contentView);
        ViewGroup fullContentView = (ViewGroup) getWindow().getDecorView();
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullContentView.addView(fl_lv_player, layoutParams);

        // Must come before hideOrShowPanelController, which checks isVideoFullScreen to decide
        // whether the exit button and fullscreen title are shown.
        setScreenFullscreen();
        // false shows the panel, which also schedules its auto-hide 6 s later.
        hideOrShowPanelController(false);
        UiActUtils.hideStatusBar(this);
        UiActUtils.setRequestedOrientation(this, true);
        UiActUtils.hideSystemUI(this);
    }

    private void gotoNormalScreen() {
        ViewGroup fullContentView = (ViewGroup) getWindow().getDecorView();
        fullContentView.removeView(fl_lv_player);
        // Reinserts at the saved index with the saved params, restoring the layout as it was
        // before fullscreen.
        parentContainers.getLast().addView(fl_lv_player, blockIndex, blockLayoutParams);
        parentContainers.pop();

        // Set before hiding the panel so the fullscreen-only views are treated as normal-screen
        // views.
        setScreenNormal();
        hideOrShowPanelController(true);
        UiActUtils.showStatusBar(this);
        UiActUtils.setRequestedOrientation(this, false);
        UiActUtils.showSystemUI(this);
    }

    private int screen = -1;
    private void setScreenNormal() {
        screen = SCREEN_NORMAL;
    }

    private void setScreenFullscreen() {
        screen = SCREEN_FULLSCREEN;
    }

    private boolean isVideoFullScreen() {
        return screen == SCREEN_FULLSCREEN;
    }

    /**
     * 全屏前视频播放窗口所在的父容器
     */
    private LinkedList<ViewGroup> parentContainers = new LinkedList<>();

    /**
     * 隐藏地图
     */
    private void hideOrShowMap(boolean isHideMap) {
        // The flag and the location icon follow the same value: the normal icon when hidden, the
        // pressed icon when shown.
        mIsMapHidden = isHideMap;
        hideOrShowView(mMapView, isHideMap);
        if (live_func_location != null) {
            live_func_location.setImageResource(isHideMap ? R.drawable.business_location_normal
                    : R.drawable.business_location_pressed);
        }
    }

    /**
     * 控制面板显示/隐藏
     */
    private void hideOrShowPanelController(boolean isHide) {
        mIsPanelControllerHide = isHide;
        if (isVideoFullScreen()) { // 全屏
            hideOrShowView(goto_normal_screen, isHide);
            hideOrShowView(tv_full_title, isHide);
        } else { // 普通屏 隐藏
            // In normal screen the exit button and fullscreen title are always hidden, whatever
            // isHide is.
            hideOrShowView(goto_normal_screen, true);
            hideOrShowView(tv_full_title, true);
        }
        hideOrShowView(play_pause_imgv, isHide);
        if (!isHide) { // 显示控制面板
            // Each show restarts the 6 s timer, so repeated taps keep the panel up.
            sendHidePanelMessage(); // 6s后自动隐藏
        }
    }

    /**
     * 显示或隐藏控件
     */
    private void hideOrShowView(View view, boolean isHiden) {
        if (view != null) {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            view.setVisibility(isHiden ? View.GONE : View.VISIBLE);
        }
    }

    private void sendHidePanelMessage() {
        if (mHandler != null) {
            // Removing first means the 6 s count starts from the latest show rather than an
            // earlier one.
            mHandler.removeMessages(WHAT_HIDE_CONTROL_PANEL_DELAY);
            mHandler.sendEmptyMessageDelayed(WHAT_HIDE_CONTROL_PANEL_DELAY, HIND_PANEL_DELAY_TIME);
        }
    }

    /** 视频静音/有声设置 */
    private void setVolumeMuteOrSound(boolean isMute) {
        if (DEBUG) {
            Log.d(TAG, "setVolumeMuteOrSound()......isMute = " + isMute + ", mIMediaPlayer = " + mIMediaPlayer);
        }
        // When either guard returns, mIsMute and the icon stay as they were, so the next tap tries
        // the same change again.
        if (mIsOffline) {
            showShortToast(R.string.business_live_video_offline_all_tip);
            return;
        }
        if (mIMediaPlayer == null) {
            showShortToast(R.string.business_live_video_initialize_title);
            return;
        }
        mIsMute = isMute;
        // Volume 0 mutes and 1 restores full volume, on both channels.
        float volume = isMute ? 0 : 1;
        if (mIMediaPlayer != null) {
            mIMediaPlayer.setVolume(volume, volume);
        }
        if (live_func_sound != null) {
            live_func_sound.setImageResource(isMute ? R.drawable.business_sound_mute
                    : R.drawable.business_sound_open);
        }
    }

    private void playOrPauseVideo(boolean isPlay) {
        if (DEBUG) {
            Log.d(TAG, "playOrPauseVideo()......isPlay = " + isPlay);
        }
        // Updated even when mLiving_player is null, so the icon and flag still flip.
        mIsPlay = isPlay;
        if (mLiving_player != null) {
            if (isPlay) {
                // Example: paused at t, then resumed at t + 3000 ms calls start; resumed at t +
                // 6000 ms reloads through initData, which also re-arms the failure timeout.
                if (System.currentTimeMillis() - mLastPauseTime > 5000L) { // 暂停超过5s则重新加载
                    initData();
                } else {
                    mLiving_player.start();
                }
            } else { // 暂停
                mLiving_player.pause();
                // Records when the pause began for the 5 s check above.
                mLastPauseTime = System.currentTimeMillis();
            }
        }
        if (play_pause_imgv != null) {
            play_pause_imgv.setImageResource(isPlay ? R.mipmap.pause : R.mipmap.play);
        }
    }

    //********************************************************************** 远程截图相关
    /**
     * 远程截图
     */
    private void remoteCapturePhoto() {
        if (mIsOffline) {
            showShortToast(R.string.business_live_video_offline_capture_tip);
            return;
        }
        // A frame can only be captured while the player reports it is playing.
        if (mLiving_player != null && mLiving_player.isPlaying()) {
            onSaveBitmap(mLiving_player.getShortcut());
        } else {
            showShortToast("请播放后再操作");
        }
    }

    private void onSaveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            Log.d(TAG, "onSaveBitmapbitmap == null");
            return;
        }
        // Path is the save folder, then "ShangYongChe", then the current device name, so captures
        // are grouped per device.
        String folderName = FileUtil.getSaveFolder() + File.separator
                + "ShangYongChe" + File.separator + mSingleDeviceInfo.getDeviceName();
        File file = new File(folderName);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file name is the capture time to the second, for example 20xx0102_030405.jpg.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        String fileName = sdf.format(date);
        File pictureFile = new File(file + File.separator + fileName + ".jpg");

        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(pictureFile);
            // JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            showShortToast(R.string.business_live_takephoto_success);
            // Besides the file, the bitmap is also inserted into the system image store. IO errors
            // only print a stack trace, with no toast.
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //********************************************************************** 地图、定位相关

    /**
     * 在地图上添加marker
     */
    private void addMarkerOnMap() {
        // 单个
        if (mSingleDeviceInfo == null) return;
        // Null when the coordinates cannot be parsed. Old markers are still removed below, and
        // addSingleMarkerInfo then adds nothing.
        MarkerOptions singleOption = createMarkerOptions(mSingleDeviceInfo);
        removeSingleMarkerInfo();
        addSingleMarkerInfo(singleOption);
    }

    /**
     * 清除单个marker数据
     */
    private void removeSingleMarkerInfo() {
        if (mSingleMarker != null) {
            mSingleMarker.remove();
            mSingleMarker.destroy();
        }
        // Also removes the markers from the first batched add, which are not held in
        // mSingleMarker.
        if (mDeviceMarkerList != null && mDeviceMarkerList.size() > 0) {
            for (Marker marker : mDeviceMarkerList) {
                marker.remove();
                marker.destroy();
            }
        }
    }

    /**
     * 添加单个marker 设备定位相关
     */
    private void addSingleMarkerInfo(MarkerOptions singleOption) {
        if (singleOption == null) return;
        if (mDeviceMarkerList != null) {
            mDeviceMarkerList.clear();
        }
        if (mIsFirstAdd) {
            mIsFirstAdd = false;
            ArrayList<MarkerOptions> options = new ArrayList<>();
            options.clear();
            options.add(singleOption);
            // The true flag asks AMap to move the camera to the added markers. Only this first add
            // uses it; later adds animate through setAnimateCamera.
            mDeviceMarkerList = aMap.addMarkers(options, true);
        } else {
            mSingleMarker = aMap.addMarker(singleOption);
            setAnimateCamera();
        }
    }

    private void setAnimateCamera() {
        // Not null here: addSingleMarkerInfo only runs with non-null options, which required these
        // same coordinates to parse.
        LatLng latLng = convertGpsToGJ02Point(mSingleDeviceInfo.getLatitude(), mSingleDeviceInfo.getLongitude());
        float zoom = aMap.getCameraPosition().zoom; // 保持变化前的缩放级别
        float tilt = aMap.getCameraPosition().tilt;
        float bearing = aMap.getCameraPosition().bearing; // 地图方向（方位角）
        // The device's bearing string replaces the map's current bearing when it parses as a
        // float; otherwise the current bearing is kept.
        if (!TextUtils.isEmpty(mSingleDeviceInfo.getBearing())) {
            try {
                bearing = Float.parseFloat(mSingleDeviceInfo.getBearing());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (DEBUG) {
            Log.d(TAG,  "setAnimateCamera()......zoom = " + aMap.getCameraPosition().zoom
                    + ", tilt = " + aMap.getCameraPosition().tilt
                    + ", bearing = " + aMap.getCameraPosition().bearing
                    + ", bearing2 = " + bearing);
        }
        if (mIsFirstSetAnim) { // 首次设置地图缩放级别
            mIsFirstSetAnim = false;
            zoom = 18f;
        }
        CameraPosition cameraPosition = new CameraPosition(latLng, zoom, tilt, bearing);
        CameraUpdateFactory cameraUpdateFactory = new CameraUpdateFactory();
        CameraUpdate cameraUpdate = cameraUpdateFactory.newCameraPosition(cameraPosition);
        // Animates over 200 ms with no callback.
        aMap.animateCamera(cameraUpdate, 200, null);
    }

    /**
     * 创建markerOption
     */
    private MarkerOptions createMarkerOptions(BusinessDeviceInfo deviceInfo) {
        LatLng latLng = convertGpsToGJ02Point(deviceInfo.getLatitude(), deviceInfo.getLongitude());
        if (latLng == null) return null;
        // One MarkerOptions object is reused and updated in place on every call.
        if (mSingleOption == null) {
            mSingleOption = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(createViewForMarker(deviceInfo)));
        } else {
            mSingleOption.position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(createViewForMarker(deviceInfo)));
        }
        return mSingleOption;
    }

    /**
     * 坐标转换：GPS到国测局坐标系02
     */
    private LatLng convertGpsToGJ02Point(String latitudeStr, String longitudeStr) {
        double latitude, longitude;
        try {
            latitude = Double.parseDouble(latitudeStr);
            longitude = Double.parseDouble(longitudeStr);
        } catch (Exception e) {
            return null;
        }
        LatLonPoint latLonPoint = ConvertUtil.toGCJ02Point(latitude, longitude);
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    private View createViewForMarker(BusinessDeviceInfo deviceInfo){
        View view = View.inflate(this, R.layout.business_autonavi_marker_info, null);

        TextView tvTitle = (TextView) view.findViewById(com.lorroza.library.R.id.title);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iconIv);

        tvTitle.setText(deviceInfo.getDeviceName());
        // Only status 1 gets the online icon and title background; every other value uses the
        // offline ones.
        boolean isOnline = deviceInfo.getStatus() == 1; // 在线
        ivIcon.setImageResource(isOnline ?  R.drawable.business_location_online
                : R.drawable.business_location_offline);
        tvTitle.setBackgroundResource(isOnline ? R.drawable.business_carno_online
                : R.drawable.business_carno_offline);

        float rotation = 0;
        // The device bearing in degrees rotates the icon, for example "90" turns it a quarter
        // turn. Empty or unparsable values leave it at 0.
        if (!TextUtils.isEmpty(deviceInfo.getBearing())) {
            try {
                rotation = Float.parseFloat(deviceInfo.getBearing());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        ivIcon.setRotation(rotation);
        return view;
    }

//********************************************************************** EventBus相关

    /** 接收设备信息变化消息，更新视频播放状态和地图 */
    public void onEventMainThread(BusinessEventBusModel eventBusModel) {
        if (eventBusModel != null) {
            String action = eventBusModel.getEventBusAction();
            if (DEBUG) {
                Log.d(TAG, "onEventMainThread()......BusinessLiveVideoAct.....action = " + action
                        + ", object = " + eventBusModel.getEventBusObject());
            }
            if ("single_device_info_changed".equals(action)) { // 车辆信息发生变化
                // The event carries the whole device list as its object and the changed device's
                // id as object2.
                mDeviceInfoList = (List<BusinessDeviceInfo>)eventBusModel.getEventBusObject();
                int deviceId = (int)eventBusModel.getEventBusObject2();
                if (mDeviceId == deviceId) { // 视频对应的设备信息发生变化 更新之
                    BusinessDeviceInfo singleDeviceInfo = getSingleDeviceInfo(mDeviceId);
                    if (singleDeviceInfo != null) {
                        mSingleDeviceInfo = singleDeviceInfo;
                        // Status 0 marks the device offline. Any other status clears the flag,
                        // even though the marker view counts only status 1 as online.
                        if (mSingleDeviceInfo.getStatus() == 0) { // 设备下线
                            mIsOffline = true;
                            showShortToast(R.string.business_live_video_offline_tip);
                            playOrPauseVideo(false); // 暂停视频
                        } else {
                            mIsOffline = false;
                            // Resumes only a paused video. playOrPauseVideo reloads the stream if
                            // the pause lasted over 5 s.
                            if (!mIsPlay) { // 操作暂停视频后收到在线，则播放视频
                                playOrPauseVideo(true);
                            }
                        }
                        addMarkerOnMap(); // 设备信息变化 更新地图
                    }
                }
            }
        }
    }

    /**
     * Linear search returning the first entry with a matching id. Returns null when the list is
     * null or has no match, and the caller then changes nothing.
     */
    private BusinessDeviceInfo getSingleDeviceInfo(int deviceId) {
        if (mDeviceInfoList != null) {
            for (BusinessDeviceInfo deviceInfo : mDeviceInfoList) {
                if (deviceId == deviceInfo.getDeviceId()) {
                    return deviceInfo;
                }
            }
        }
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
