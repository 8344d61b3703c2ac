/*
 * Plays a live video stream from a remote in-car device, identified by the barcode in the passed
 * LiveData, next to a map that shows the device's current or last-known position. A play tap first
 * asks the server to switch the device to a channel, then fetches the stream URL and opens it in
 * the ijk cast player. A main-thread handler drives automatic restarts, location polling, sleep
 * and offline checks, the loading animation and control-panel timing. Shared flags such as
 * isFirstResume, isPlay, isSleep, accOff and mCount decide which request runs next. Touches on the
 * video are mapped into an 800×480 space and posted to the server as taps, long presses or swipes,
 * and inner dialogs change volume, brightness, watermark and channel.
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
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.galtero.ijkplayer.media.ClickPointView;
import com.galtero.ijkplayer.media.IjkCastVideoView;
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

/**
 * 直播播放 传入barcode播放视频并可视频转屏
 */
public class ScreenCastActivity extends BaseActivity implements View.OnClickListener, IjkCastVideoView.OnSurfaceSizeChangedListener, View.OnTouchListener{

    private static final String TAG = "ScreenCastActivity";

    private static int FIRST_RESUME_PLAY_DELAY = 1;

    /**
     * Message that schedules the next location poll; the handler posts runnableGetCurrentOrbit
     * rather than fetching directly, so sending it again only re-arms the delay.
     */
    private static final int WHAT_GET_CURRENT_LOC = 0x01;
    /**
     * Handled only after queryDeviceLiveAcc has refreshed accOff and isSleep, and that method
     * sends it only while mCount is 0.
     */
    private static final int WHAT_GET_CURRENT_ACC = 1000; // 查询车机休眠/断网状态

    private TextView barcodeTv;

    /**
     * Kept in a field so initTimer can see that the sleep offer is already showing and not stack a
     * second copy.
     */
    CommonDialog commonDialog; // 车机休眠 延时3分钟直播

    LinearLayout lLTakephoto;
    LinearLayout lLchange;
    LinearLayout lLSetting;
    LinearLayout lLfulltype;
    LinearLayout lLsound;
    LinearLayout lLMap;

    private ImageView videoSwitchImgv; // 全屏/半屏切换
    private ImageView videoLoadingImgv; // 视频加载图
    Button mBtCancel;
    LinearLayout mLlAccoff; // 对话框
    AudioManager mAudioManager; // 声音类
    private ClickPointView mClickPointView;

    ImageView change_img; // 切换频道按钮
    ImageView change_img_full;
    ImageView sound_img; // 声音按钮
    ImageView sound_img_full;
    ImageView setting_img; // 设置按钮
    ImageView setting_img_full;
    ImageView map_img; // 地图按钮
    ImageView photo_img_full; // 拍照按钮
    ImageView photo_img;
    LinearLayout ll_record; // 录屏按钮
    ImageView img_record; // 录屏按钮图片
    private RelativeLayout viewRl;
    Button mBtON;

    TextView sound_text;
    TextView setting_text;
    TextView map_text;
    TextView change_text;
    TextView photo_text;

    private TextView backIconTv; // 返回按钮
    private MapView mapView = null;//地图控件
    private AMap aMap;//地图对象
    private RelativeLayout topBarRl;//标题栏
    private RelativeLayout livingPlayerRl;//视频所在布局
    private RelativeLayout playerControlRl;//进度条布局
    /**
     * Set to null in onDestroy, which is why most handlers null-check it before calling isPlaying
     * or stopPlayback.
     */
    private IjkCastVideoView myIjkPlayer;
    private TextView livingDurationTv; // 直播时长计数
    private ImageView topbarPlayPause; // 顶部暂停播放按钮
    private ImageView playPauseImgv;//播放或暂停
    private Marker marker;
    private MarkerOptions markerOption;
    private LatLng deviceLatLng = null;
    private static final int WHAT_MOVE_CAMERA_DELAY = 0x02;//延时执行地图移动
    private static final int WHAT_HIND_CONTROL_PANEL_DELAY = 0x03;//延时隐藏进度条
    private static final int WHAT_UPDATE_LOADING_PIC = 0x04;//视频加载图片
    private static final int WHAT_REBOOT_PLAY_LIVE = 0x05;//重新启动直播
    /**
     * Counts automatic restart attempts made by the WHAT_REBOOT_PLAY_LIVE message. onResume resets
     * it to 0 and the handler retries only while it is at most 2, so each resume allows three
     * retries (0, 1, 2).
     */
    private int connectLive = 0;
    /**
     * Delay in milliseconds used every time the hide-panel message is scheduled; a new tap removes
     * the old message first, so the 6 s count restarts.
     */
    private static final int HIND_PANEL_DELAY_TIME = 6000;
    /**
     * Width and height of the coordinate space that onTouch maps finger positions into before
     * sending them to the device.
     */
    private static final int REMOTE_DEVICES_WIDTH = 800;//远程给定的视频宽度
    private static final int REMOTE_DEVICES_HEIGHT = 480;//远程给定的视频高度
    private AsyncHttpClientUtils clientUtils;
    /**
     * Location requests go through this reference so getCurrentOrbit can cancel its own
     * outstanding calls before polling again, and onDestroy can cancel them.
     */
    private AsyncHttpClientUtils clientUtilsCurrentOrbit;//上传轨迹工具
    private String barcode = "";
    /**
     * Incremented on each failed or empty location lookup and reset to 0 when a fresh position
     * arrives.
     */
    private int noLocationIndex = 0;
    /**
     * Together with the next flag, this stops the map from re-centering on the car while the
     * camera is moving. isCameraStartChange is true during a move, and isCameraChangeFinishedDelay
     * stays false for 3 s after the move ends.
     */
    private boolean isCameraStartChange = false;
    private boolean isCameraChangeFinishedDelay = true;
    private boolean isFullScreen = false;
    /**
     * While true, a play request first asks the server to switch channel and that switch then
     * fetches the URL. It is set false after a successful switch and back to true when the switch
     * fails, so the next tap retries the switch.
     */
    boolean isFirstResume = true;  // 是否是第一次播放
    /**
     * Lets initVideo tell the very first prepare, which always schedules the panel hide, from
     * later prepares after a pause.
     */
    private boolean isPlayerFirstPrepare = false;
    /**
     * Size of the rendered video inside the player view, reported through surfaceSize. onTouch
     * subtracts the letterbox margins with it; 1280×720 is used until the first report.
     */
    private int surfaceWidth = 1280;
    private int surfaceHeight = 720;
    /**
     * Time of the last operation sent to the device; sendUserOperationAction drops any new one
     * that comes within 2000 ms of it.
     */
    private long lastOperationSentMillis = 0;
    /**
     * Captured in onPause just before playback stops, and read by initVideo to decide whether to
     * re-arm the panel hide after a resume.
     */
    private boolean isPlayingPrevious = false;
    private boolean isFirstWindowFocusChanged = false;//窗口完全显示时，获取播放控件大小
    /**
     * Half-screen size of the player layout, captured once at first window focus and applied again
     * by setSize on return from full screen.
     */
    private int mWidth, mHeigth;//视频播放宽高
    private LiveData mLiveData;
    /**
     * The first marker zooms the map to level 18; later markers keep whatever zoom the user has
     * set.
     */
    private boolean isFirstAddMarkerToMap = true;
    /**
     * Shows the "getting car position" progress dialog only on the first last-stop lookup, so
     * repeated polls do not flash it.
     */
    private boolean isFirstQueryCarPos = true;
    /**
     * Display size read once in onCreate. setSize swaps its x and y for landscape full screen.
     */
    private Point screenSize = new Point(); // 屏幕
    /**
     * Heading applied to the map camera. It is only overwritten by a non-zero bearing from the
     * server, so a report with bearing 0 keeps the last heading.
     */
    float bearing = 0f;

    //半全屏切换事件
    private float leftMargin = 0f, topMargin = 0f;
    /**
     * Classification sent to the device: 1 tap, 2 press held over 1000 ms, 3 swipe moving more
     * than 30 units on either axis.
     */
    private int gestureAction = 1;   //。。。监听到的动作
    private float eventX = 0f;
    private float eventY = 0f;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * Holds the press timestamp after ACTION_DOWN; on ACTION_UP it is replaced by the elapsed
     * press time in milliseconds.
     */
    private long durationTimeMillis = 100;

    /**
     * Raw list of drawable ids for the 12 loading frames; the handler casts each entry back to
     * int.
     */
    private ArrayList loadingPicList = new ArrayList(); // 加載圖片列表

    private Timer mTimer = null;
    /**
     * Seconds left in the 3-minute sleep viewing window counted by mTimer. A value of 0 means no
     * countdown is running, and only then does queryDeviceLiveAcc keep its status loop going.
     */
    private int mCount = 0;             // 设置倒时器调用用时
    /**
     * Volume restored when sound is unmuted. It is read in onCreate and read again when
     * SettingDialog opens.
     */
    private int mVolume = -1;
    private int mMaxVolume;
    boolean isOnline = false;
    boolean isShowMap = true; // 是否显示地图
    /**
     * Marks that the user asked to play. In sleep mode queryswitchVideoLiveUrl goes on to fetch
     * the stream only when both this flag and isSleep are set.
     */
    boolean isPlay = false; // 是否请求播放

    boolean hasBackCamera = false; // 是否有后摄像头
    boolean accOff = false; // 车机是休眠状态
    boolean slience = false; // 静音状态

    /**
     * Last stream URL returned by the server and passed to initPlayer.
     */
    String urlLive = "";

    /**
     * Channel 1, 2 or 3, sent as the aisle value when switching; touches are forwarded to the
     * device only on channel 1.
     */
    int liveChannel = 2; // 车机摄像视频频路 ---默认频道

    /**
     * Watermark state read from the server at startup; it seeds the switch in SettingDialog.
     */
    boolean isWatermark = false;//是否启动去掉水印


    private boolean isSleep = false;//是否是3分钟车机休眠

    /**
     * Sets up the whole screen. It binds the recording service, reads the barcode, wires every
     * button, prepares the map and asks the server for the back-camera and watermark state;
     * playback itself starts only when the user taps play.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screencast);
        startScreenRecordService();
        // The listener is registered on the player class rather than the view instance, so
        // onDestroy clears it again to release this activity.
        IjkCastVideoView.setOnSurfaceSizeChangedListener(this);
        clientUtils = AsyncHttpClientUtils.getInstance();
        clientUtilsCurrentOrbit = AsyncHttpClientUtils.getInstance();

        // The serialized LiveData extra supplies the barcode that every server request and the
        // title use.
        mLiveData = (LiveData) getIntent().getSerializableExtra("livedata");
        barcode = mLiveData.getName();

        mTvTimer = (TextView) findViewById(R.id.tv_timer);
        mLlAccoff = (LinearLayout) findViewById(R.id.ll_dg_accoff);
        myIjkPlayer = (IjkCastVideoView) findViewById(R.id.living_player);
        myIjkPlayer.setOnTouchListener(this);
        mClickPointView = (ClickPointView) findViewById(R.id.click_pointview);
        barcodeTv = (TextView) findViewById(R.id.barcode_tv);
        backIconTv = (TextView) findViewById(R.id.back_icon_tv);
        livingDurationTv = (TextView) findViewById(R.id.living_duration_tv);
        topBarRl = (RelativeLayout) findViewById(R.id.rlBottomTabTopbar);
        viewRl = (RelativeLayout) findViewById(R.id.rl_view);
        tv_rotate = (TextView) findViewById(R.id.tv_rotate);

        // Records the current music volume so unmuting can return to it, and records the maximum
        // for SettingDialog's slider.
        mAudioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  // 获取当前值
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  // 获取最大系统音量值

        // Asks the server once for the device's channel count; hasBackCamera decides whether the
        // third option appears in DevicesDialog.
        queryDeviceLiveAccStatus(); // 查询是否有后摄像头

        // Clicking the transparent overlay resets the settings button to its idle look.
        viewRl.setOnClickListener(new OnClickListener() { // 透明布局隐藏所有  点击其他隐藏全屏选择界面
            @Override
            public void onClick(View v) {
                setting_img.setImageResource(R.mipmap.gt_setting_off);
                setting_text.setTextColor(getResources().getColor(R.color.black));
            }
        });

        playerControlRl = (RelativeLayout) findViewById(R.id.player_control_rl);
        livingPlayerRl = (RelativeLayout) findViewById(R.id.living_player_rl);
        playPauseImgv = (ImageView) findViewById(R.id.play_pause_imgv);
        topbarPlayPause = (ImageView) findViewById(R.id.topbar_play_pause_imgv);
        videoSwitchImgv = (ImageView) findViewById(R.id.video_switch_imgv);
        videoLoadingImgv = (ImageView) findViewById(R.id.video_loading_imgv);
        // The loading frame view starts hidden.
        videoLoadingImgv.setVisibility(View.GONE);
        rotate = (ImageView) findViewById(R.id.rotate);
        rotate_img_full = (ImageView) findViewById(R.id.rotate_img_full); //全屏旋转按钮
        rotate_ll_full = (LinearLayout) findViewById(R.id.rotate_ll_full);

        playPauseImgv.setOnClickListener(this);
        topbarPlayPause.setOnClickListener(this);
        videoSwitchImgv.setOnClickListener(this);

        mBtON = (Button) findViewById(R.id.ok); // 开启dialog
        mBtCancel = (Button) findViewById(R.id.cancel); // 取消dialog

        lLMap = (LinearLayout) findViewById(R.id.map_ll);
        lLsound = (LinearLayout) findViewById(R.id.sound_ll);
        lLTakephoto = (LinearLayout) findViewById(R.id.photo_ll);
        lLchange = (LinearLayout) findViewById(R.id.change_ll);
        lLSetting = (LinearLayout) findViewById(R.id.setting_ll);
        lLfulltype = (LinearLayout) findViewById(R.id.ll_full_type);

        map_img = (ImageView) findViewById(R.id.map_img); // 地图按钮
        photo_img = (ImageView) findViewById(R.id.photo_img);
        change_img = (ImageView) findViewById(R.id.change_img);
        setting_img = (ImageView) findViewById(R.id.setting_img);
        sound_img = (ImageView) findViewById(R.id.sound_img);

        map_text = (TextView) findViewById(R.id.map_text);
        photo_text = (TextView) findViewById(R.id.photo_text);
        change_text = (TextView) findViewById(R.id.change_text);
        setting_text = (TextView) findViewById(R.id.setting_text);
        sound_text = (TextView) findViewById(R.id.sound_text);

        photo_img_full = (ImageView) findViewById(R.id.photo_img_full);
        change_img_full = (ImageView) findViewById(R.id.change_img_full);
        setting_img_full = (ImageView) findViewById(R.id.setting_img_full);
        sound_img_full = (ImageView) findViewById(R.id.sound_img_full);

        ll_rotate = (LinearLayout) findViewById(R.id.ll_rotate); //半屏旋转按钮

        img_record = (ImageView) findViewById(R.id.img_record);
        ll_record = (LinearLayout) findViewById(R.id.ll_record); // 录屏
        // The screen-record button starts hidden.
        ll_record.setVisibility(View.GONE);
        // On finger-up while the stream plays, flips isRecording and starts or stops recording
        // through ScreenUtil. Starting passes REQUEST_CODE so the capture grant comes back to
        // onActivityResult.
        ll_record.setOnTouchListener(new View.OnTouchListener() { // 录屏
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (myIjkPlayer != null && myIjkPlayer.isPlaying()) {
                        isRecording = !isRecording;
                        if (!isRecording) {
                            img_record.setImageResource(R.mipmap.record_off);
                            ScreenUtil.stopScreenRecord(getActivity());
                        } else {
                            img_record.setImageResource(R.mipmap.record_on);
                            ScreenUtil.startScreenRecord(getActivity(), REQUEST_CODE);
                        }
                    } else {
                        showShortToast("请播放后再操作");
                    }
                }
                return true;
            }
        });

        // Full-screen channel button: pressing shows the highlighted icon, and releasing restores
        // it and opens DevicesDialog, but only while the stream is playing.
        change_img_full.setOnTouchListener(new View.OnTouchListener() { // 切换频道
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        change_img_full.setImageResource(R.mipmap.gt_change_g);
                        break;
                    case MotionEvent.ACTION_UP:
                        change_img_full.setImageResource(R.mipmap.gt_change_w);
                        if (myIjkPlayer.isPlaying()) {  // 播放状态下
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

        // Full-screen mute toggle. Muting sets the music stream to 0 and unmuting restores
        // mVolume, and both the half-screen and full-screen icons change so the two control sets
        // stay in step.
        sound_img_full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slience = !slience;

                if (slience) {
                    if (mAudioManager != null) mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            0,
                            0);  // 改变声音
                    sound_img.setImageResource(R.mipmap.gt_sond_off);
                    sound_text.setTextColor(getResources().getColor(R.color.red));
                    sound_img_full.setImageResource(R.mipmap.gt_sond_off_w);
                } else {
                    if (mAudioManager != null) mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            mVolume,
                            0);  // 改变声音
                    sound_img.setImageResource(R.mipmap.gt_sond_on);
                    sound_text.setTextColor(getResources().getColor(R.color.black));
                    sound_img_full.setImageResource(R.mipmap.gt_sond_w);
                }
            }
        });

        // Full-screen snapshot: on release while playing, the current player frame from
        // getShortcut is handed to onSaveBitmap.
        photo_img_full.setOnTouchListener(new OnTouchListener() { // 流程--拍照 ---- 保存图片--本地/专用文件夹(gallery)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        photo_img_full.setImageResource(R.mipmap.gt_photo_g);
                        break;
                    case MotionEvent.ACTION_UP:
                        photo_img_full.setImageResource(R.mipmap.gt_photo_w);
                        if (myIjkPlayer != null && myIjkPlayer.isPlaying()) {
                            onSaveBitmap(myIjkPlayer.getShortcut());

                            String saveFolder = FileUtil.getSaveFolder();
                            String galleryPath = saveFolder + File.separator + "GT";
                            File fileFolder = new File(galleryPath);
                            if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
                                fileFolder.mkdir();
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

        // Full-screen-only buttons stay hidden until setVideoFullScreen shows them.
        lLfulltype.setVisibility(View.INVISIBLE);  // 全屏类型按钮都隐藏
        barcodeTv.setText(barcode);
        isPlayerFirstPrepare = true;
        isFirstWindowFocusChanged = true;
        // Read here, before any rotation, so setSize can swap the axes for landscape.
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        initLoadingPicArraylist();
        // initMap must run before the map code below and before onResume, because mapView stays
        // null until it does.
        initMap(savedInstanceState);

        mLlAccoff.setVisibility(View.GONE);
        // Half-screen channel button, behaving like the full-screen one but also turning the label
        // red while pressed.
        lLchange.setOnTouchListener(new OnTouchListener() {  // 切换频道
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        change_img.setImageResource(R.mipmap.gt_chang_on);
                        change_text.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case MotionEvent.ACTION_UP:
                        change_img.setImageResource(R.mipmap.gt_chang_off);
                        change_text.setTextColor(getResources().getColor(R.color.black));
                        if (myIjkPlayer != null && myIjkPlayer.isPlaying()) {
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

        // Half-screen mute toggle; it shares the slience flag with the full-screen button so
        // either can undo the other.
        lLsound.setOnClickListener(new OnClickListener() { // 声音按钮
            @Override
            public void onClick(View v) {
                slience = !slience;
                if (slience) {
                    if (mAudioManager != null) mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            0,
                            0);  // 改变声音
                    sound_img.setImageResource(R.mipmap.gt_sond_off);
                    sound_text.setTextColor(getResources().getColor(R.color.red));
                    sound_img_full.setImageResource(R.mipmap.gt_sond_off_w);
                } else {
                    if (mAudioManager != null) mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            mVolume,
                            0);  // 改变声音
                    sound_img.setImageResource(R.mipmap.gt_sond_on);
                    sound_text.setTextColor(getResources().getColor(R.color.black));
                    sound_img_full.setImageResource(R.mipmap.gt_sond_w);
                }
            }
        });

        // Half-screen snapshot button; the frame is saved only while the stream plays.
        lLTakephoto.setOnTouchListener(new OnTouchListener() { // 流程--拍照 ---- 保存图片--本地/专用文件夹(gallery)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        photo_img.setImageResource(R.mipmap.gt_photo_on);
                        photo_text.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case MotionEvent.ACTION_UP:
                        photo_img.setImageResource(R.mipmap.gt_photo_off);
                        photo_text.setTextColor(getResources().getColor(R.color.black));
                        if (myIjkPlayer != null && myIjkPlayer.isPlaying()) {
                            onSaveBitmap(myIjkPlayer.getShortcut());
                        } else {
                            showShortToast("请播放后再操作");
                        }
                        break;
                }
                return true;
            }
        });

        // The new map state comes from the map's current visibility, not from the old flag.
        // Showing it first clears queued polls so only one poll chain exists, then polls
        // immediately; hiding it stops polling.
        lLMap.setOnTouchListener(new OnTouchListener() { // 切换  地图显示
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        map_img.setImageResource(R.mipmap.gt_map_on);
                        map_text.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case MotionEvent.ACTION_UP:
                        isShowMap = !(mapView.getVisibility() == View.VISIBLE);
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

        // isShowMap starts true, so the map is shown here; the polling loop itself is started by
        // onResume.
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

        // Half-screen rotate button. Pressing picks the highlighted icon from the player's
        // isReverse; releasing while playing flips isReverse and invalidates the player so it
        // redraws mirrored or back to normal.
        ll_rotate.setOnTouchListener(new OnTouchListener() { // 画面 ---半屏旋转
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (myIjkPlayer.isReverse) {
                            rotate_img_full.setImageResource(R.mipmap.full_rotate_r_press);
                        } else {
                            rotate_img_full.setImageResource(R.mipmap.full_rotate_l_press);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (myIjkPlayer != null && myIjkPlayer.isPlaying()) {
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
                            myIjkPlayer.invalidate();
                        } else {
                            showShortToast("请播放后再操作");
                        }
                        break;
                }
                return true;
            }
        });

        // Full-screen rotate button; it flips the same isReverse field as the half-screen one and
        // updates both icons.
        rotate_ll_full.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (myIjkPlayer.isReverse) {
                            rotate_img_full.setImageResource(R.mipmap.full_rotate_r_press);
                        } else {
                            rotate_img_full.setImageResource(R.mipmap.full_rotate_l_press);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (myIjkPlayer != null && myIjkPlayer.isPlaying()) {
                            if (myIjkPlayer.isReverse) {
                                rotate.setImageResource(R.mipmap.rotate_r);
                                rotate_img_full.setImageResource(R.mipmap.full_rotate_r);
                            } else {
                                rotate_img_full.setImageResource(R.mipmap.full_rotate_l);
                                rotate.setImageResource(R.mipmap.rotate_l);
                            }
                            myIjkPlayer.isReverse = !myIjkPlayer.isReverse;
                            myIjkPlayer.invalidate();
                        } else {
                            showShortToast("请播放后再操作");
                        }
                        break;
                }
                return true;
            }
        });

        // Down and cancel are consumed without action, so the settings dialog opens only on
        // release.
        setting_img_full.setOnTouchListener(new OnTouchListener() { // 设置弹出框
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_UP:
                        SettingDialog dialog = new SettingDialog(getActivity());
                        dialog.show();
                        break;
                }
                return true;
            }
        });

        // Half-screen settings button; it opens the same dialog as the full-screen one.
        lLSetting.setOnTouchListener(new OnTouchListener() { // 设置弹出框
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_UP:
                        SettingDialog dialog = new SettingDialog(getActivity());
                        dialog.show();
                        break;
                }
                return true;
            }
        });

        // Reads the watermark status for this barcode using the read form of the watermark
        // request. On code 1000 the data's status decides isWatermark (1 means on).
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        params.add("barcode", barcode + "");

        clientUtils.get("http://203.0.113.10:9080/lva/getlva?j_action=setAndqueryWatermark&type=0&status=0", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    dismissProgressDialog();
                    JsonUtils.PrintJson(responseBody);

                    // Parsing errors are caught here so the progress dialog, already dismissed
                    // above, is not touched twice.
                    try {
                        JsonUtils.PrintJson(responseBody);
                        JsonResponseBean jsonResponseBean = JsonUtils.json2JaveBean(responseBody, JsonResponseBean.class);
                        if (jsonResponseBean.getCode() == 1000) {
                            JSONObject json = JSON.parseObject(jsonResponseBean.getData());

                            isWatermark = json.getInteger("status") == 1 ? true : false;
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                Log.i(TAG, "getCutOffLocation statusCode=" + statusCode);
            }
        });
    }

    /**
     * Asks the server to switch the device's stream to channel 1, 2 or 3. After a code-1000 reply,
     * the stream URL is fetched only on the first switch, or later when the user asked to play
     * during sleep. A switch from the channel dialog or from the restart message after that only
     * changes the channel on the server. A non-1000 code or a parse error sets isFirstResume back
     * to true, so the next play tap retries the switch.
     */
    private void queryswitchVideoLiveUrl(int channel) { // 切换直播频道
        showProgressDialog(R.string.loading);

        String url = "";
        // The channel becomes the aisle value; any other number leaves the URL empty.
        if (channel == 1) {
            url = "http://203.0.113.10:9080/lva/getlva?j_action=switchVideo&barcode=" + barcode + "&aisle=1&token=" + SharedPrefUtils.getToken(getActivity());
        } else if (channel == 2) {
            url = "http://203.0.113.10:9080/lva/getlva?j_action=switchVideo&barcode=" + barcode + "&aisle=2&token=" + SharedPrefUtils.getToken(getActivity());
        } else if (channel == 3) {
            url = "http://203.0.113.10:9080/lva/getlva?j_action=switchVideo&barcode=" + barcode + "&aisle=3&token=" + SharedPrefUtils.getToken(getActivity());
        }

        clientUtils.get(url, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    dismissProgressDialog();
                    JsonUtils.PrintJson(responseBody);
                    JSONObject result = JSON.parseObject(new String(responseBody));
                    if (result != null) {
                        int code = result.getIntValue("code");
                        if (code == 1000) {
                            // Example: first play tap, so isFirstResume is true, the URL is
                            // fetched and the player opens. A later tap in sleep mode has isPlay
                            // and isSleep true and also fetches.
                            if (isFirstResume) {
                                queryDeviceLiveUrl();
                            } else {  // 检测休眠状态 动作只有休眠时
                                if (isPlay && isSleep) {
                                    queryDeviceLiveUrl();
                                }
                            }
                            // Both flags are cleared after any successful switch, so later
                            // switches do not reopen the player unless a play request sets isPlay
                            // again.
                            isPlay = false;
                            isFirstResume = false;
                        } else {
                            isFirstResume = true;
                            String msg = result.getString("msg");
                            showShortToast(msg + "");
                        }
                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                    isFirstResume = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure leaves the flags unchanged, so the next attempt follows the
                // same path.
                dismissProgressDialog();
                Log.i(TAG, "onFailure() statusCode=" + statusCode);
            }
        });

    }

    /**
     * Offers a 3-minute viewing window while the device sleeps. It returns early if the offer is
     * already on screen, because the sleep check can fire repeatedly. On confirm it requests
     * playback if the stream is stopped and starts a 1-second countdown that stops playback when
     * it runs out.
     */
    private void initTimer() {
        if (commonDialog != null && commonDialog.isShowing()) {
            return;
        }

        commonDialog = CommonDialog.createDialog(getActivity())
                .setDialogType(1)
                .setItem1Text(getString(R.string.delay_to_3m))
                .setOnSureListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // isPlay together with isSleep lets queryswitchVideoLiveUrl go on to fetch
                        // the stream URL.
                        if (myIjkPlayer != null && !myIjkPlayer.isPlaying()) {
                            isPlay = true;
                            queryswitchVideoLiveUrl(liveChannel);
                        }
                        // A non-zero mCount also stops queryDeviceLiveAcc from re-arming its
                        // status loop during the window.
                        mCount = 180;
                        mTimer = new Timer();
                        BaseTimerTask baseTimerTask = new BaseTimerTask(new ITimerListener() {
                            @Override
                            public void onTimer() {
                                // The timer task runs on a background thread, so counting and
                                // every view change are posted to the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mTvTimer != null) {
                                            // The first tick runs at once, giving 179. After n
                                            // ticks mCount is 180 − n: the label appears at n =
                                            // 151 ("29S") and playback stops at n = 181, when
                                            // mCount reaches −1.
                                            mCount -= 1;
                                            if (mCount < 30) { // 小于30秒 执行倒计时
                                                mTvTimer.setText(MessageFormat.format("{0}S", mCount)); // 倒计时

                                                if (mCount < 0) {
                                                    if (mTimer != null) {
                                                        mTimer.cancel();
                                                        mTimer = null;
                                                        mTvTimer.setText("");
                                                        // 播放状态下
                                                        if (myIjkPlayer.isPlaying()) {
                                                            myIjkPlayer.stopPlayback();
                                                            playPauseImgv.setImageResource(R.mipmap.play);
                                                            topbarPlayPause.setImageResource(R.mipmap.play);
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

                        // No initial delay and one tick per second.
                        mTimer.schedule(baseTimerTask, 0, 1000);
                    }
                }).setCanceledOnTouch(false);
        commonDialog.show();
    }

    LinearLayout ll_rotate; // 旋转半全屏一个界面 使用setvisible控制显隐藏
    LinearLayout rotate_ll_full; //旋转全屏一个界面
    private ImageView rotate; // 半屏旋转按钮
    private ImageView rotate_img_full; //  全屏旋转按钮
    private TextView tv_rotate;

    TextView mTvTimer = null; // 休眠看直播倒时器

    /**
     * Polls the device's status and drives the sleep and offline logic. On code 1000 it removes
     * pending checks so only one loop runs, then reads channel, accOff and isSleep. A "null"
     * channel means the device is offline, and a dialog finishes the activity. It sends
     * WHAT_GET_CURRENT_ACC only while no sleep countdown runs, so the handler can schedule the
     * next check in 3 s or react to sleep or disconnection.
     */
    private void queryDeviceLiveAcc() { // 查询车机休眠/断网状态
        clientUtils.get("http://203.0.113.10:9080/app/my_device?j_action=getDEVstatus&barcode=" + barcode + "&token=" + SharedPrefUtils.getToken(getActivity()), null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JsonUtils.PrintJson(responseBody);
                    JSONObject result = JSON.parseObject(new String(responseBody));
                    if (result != null) {
                        int code = result.getIntValue("code");
                        if (code == 1000) {
                            handler.removeCallbacks(runnableGetCurrentAcc);
                            handler.removeMessages(WHAT_GET_CURRENT_ACC);
                            JSONObject result2 = JSON.parseObject(result.getString("data"));

                            String channel = result2.getString("channel");
                            // A JSON null channel arrives here as the string "null"; returning
                            // skips the status update and stops the loop.
                            if (channel.equals("null")) { // 返回null提示已下线
                                CommonDialog.createDialog(getActivity())
                                        .setDialogType(1)
                                        .setItem1Text(getString(R.string.dialog_no_live_text))
                                        .setOnSureListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        }).show();

                                return;
                            }


                            accOff = result2.getBoolean("accOff");
                            isSleep = result2.getBoolean("isSleep");


                            String channel2 = result2.getString("channel");

                            // A channel value of "1" is read as a single camera; any other value
                            // enables the third channel option.
                            if (channel2.equals("1")) {
                                hasBackCamera = false;
                            } else {
                                hasBackCamera = true;
                            }

                            if (mCount == 0) {
                                handler.sendEmptyMessage(WHAT_GET_CURRENT_ACC);
                            }
                        } else {
                            String msg = result.getString("msg");
                            showShortToast(msg + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i(TAG, "onFailure() statusCode=" + statusCode);
            }
        });
    }

    /**
     * One-shot startup query that sets only hasBackCamera. A "null" or "1" channel, as well as any
     * error that leaves the default false, hides the third option in DevicesDialog.
     */
    private void queryDeviceLiveAccStatus() { // 查询是否有后摄像头
        clientUtils.get("http://203.0.113.10:9080/app/my_device?j_action=getDEVstatus&barcode=" + barcode + "&token=" + SharedPrefUtils.getToken(getActivity()), null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    JsonUtils.PrintJson(responseBody);
                    JSONObject result = JSON.parseObject(new String(responseBody));
                    if (result != null) {
                        int code = result.getIntValue("code");
                        if (code == 1000) {

                            JSONObject result2 = JSON.parseObject(result.getString("data"));

                            String channel = result2.getString("channel");
                            if (channel.equals("null") || channel.equals("1")) { // 不支持后摄像头
                                hasBackCamera = false;
                            } else {
                                hasBackCamera = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i(TAG, "onFailure() statusCode=" + statusCode);
            }
        });
    }

    /**
     * Writes the frame as a quality-100 JPEG into a "GT" folder under FileUtil's save folder,
     * named by the current time to the second. It then also inserts the bitmap into the system
     * image store and broadcasts a media scan for the file so gallery apps list it. A null frame
     * is logged and skipped, and I/O errors are only printed.
     */
    private void onSaveBitmap(Bitmap bp) {
        if (bp == null) {
            Log.i(TAG, "onSaveBitmapbitmap == null");
            return;
        }

        String saveFolder = FileUtil.getSaveFolder();
        String galleryPath = saveFolder + File.separator + "GT";
        File fileFolder = new File(galleryPath);
        // mkdir creates only the last folder level, so the save folder from FileUtil has to exist
        // already.
        if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
            fileFolder.mkdir();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date(System.currentTimeMillis());
        File file = new File(fileFolder + "/" + dateFormat.format(date) + ".jpg");

        try {
            FileOutputStream out = new FileOutputStream(file);
            bp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            showShortToast(R.string.screenshot_success);

            //执行插入相册
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bp, "", "");

            // 最后发送广播，通知系统图库刷新数据
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the screen to a stopped state on every resume: play icons, background image, hidden
     * player, loading animation and a zeroed restart counter. If the map is shown, the location
     * loop restarts. Playback does not resume by itself; the user taps play.
     */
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
            // This message only schedules the first poll, 3 s later, or 30 s later if the device
            // reported accOff.
            handler.sendEmptyMessage(WHAT_GET_CURRENT_LOC);
        } else {
            mapView.setVisibility(View.GONE);
            map_img.setImageResource(R.mipmap.gt_map_off);
            map_text.setTextColor(getResources().getColor(R.color.black));
            handler.removeCallbacks(runnableGetCurrentOrbit);
            handler.removeMessages(WHAT_GET_CURRENT_LOC);
        }
        playPauseImgv.setImageResource(R.mipmap.play);
        topbarPlayPause.setImageResource(R.mipmap.play);
        livingPlayerRl.setBackgroundResource(R.mipmap.live_bg);
        myIjkPlayer.setVisibility(View.INVISIBLE);
        updateLoadingImageView();
        connectLive = 0;
    }

    /**
     * Removes a pending automatic restart so playback is not reopened in the background. It
     * records whether the stream was playing, for initVideo, then stops playback.
     */
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (handler.hasMessages(WHAT_REBOOT_PLAY_LIVE)) {
            handler.removeMessages(WHAT_REBOOT_PLAY_LIVE);
        }
        if (myIjkPlayer != null) {
            isPlayingPrevious = myIjkPlayer.isPlaying();
            myIjkPlayer.stopPlayback();
        }
    }

    /**
     * Layout sizes are 0 before the window is first shown, so the half-screen player size is
     * captured on the first focus change only.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //窗口完全显示时，获取播放控件大小
        if (isFirstWindowFocusChanged) {
            isFirstWindowFocusChanged = false;
            mWidth = livingPlayerRl.getWidth();
            mHeigth = livingPlayerRl.getHeight();
        }
    }

    /**
     * Stops the location and status loops and the loading animation while the screen is hidden;
     * onResume starts location polling again.
     */
    protected void onStop() {
        super.onStop();
        //handler移除所有消息
        handler.removeCallbacks(runnableGetCurrentOrbit);
        handler.removeCallbacks(runnableGetCurrentAcc);
        handler.removeMessages(WHAT_GET_CURRENT_LOC);
        handler.removeMessages(WHAT_HIND_CONTROL_PANEL_DELAY);
        handler.removeMessages(WHAT_UPDATE_LOADING_PIC);
    }

    /**
     * Releases the map, the player and the countdown timer, cancels location requests, and clears
     * every handler message and callback with the null token. It also unregisters the record
     * listener and unbinds the service bound in onCreate.
     */
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (myIjkPlayer != null) {
            myIjkPlayer.stopPlayback();
            myIjkPlayer = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (clientUtilsCurrentOrbit != null)
            clientUtilsCurrentOrbit.cancelAllRequests(getActivity());

        handler.removeCallbacksAndMessages(null);
        ScreenUtil.removeRecordListener(recordListener);
        unbindService(mServiceConnection);
        IjkCastVideoView.setOnSurfaceSizeChangedListener(null);
    }

    /**
     * Handles play/pause and full-screen taps. Both play buttons share one branch that toggles on
     * isPlaying().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_pause_imgv:
            case R.id.topbar_play_pause_imgv://播放或暂停
                // Any tap restarts the 6 s panel-hide countdown.
                handler.removeMessages(WHAT_HIND_CONTROL_PANEL_DELAY);
                handler.sendEmptyMessageDelayed(WHAT_HIND_CONTROL_PANEL_DELAY, HIND_PANEL_DELAY_TIME);
                // Stop branch: ends a running sleep countdown, stops the stream and clears the
                // status loop, the queued location message and any pending restart. isPlay is
                // cleared so a later channel switch does not reopen the player.
                if (myIjkPlayer.isPlaying()) {
                    playerControlRl.setVisibility(View.VISIBLE);
                    mCount = 0; // 倒时器结束
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }

                    myIjkPlayer.setVisibility(View.INVISIBLE);
                    myIjkPlayer.stopPlayback();
                    playPauseImgv.setImageResource(R.mipmap.play);
                    topbarPlayPause.setImageResource(R.mipmap.play);
                    handler.removeMessages(WHAT_GET_CURRENT_LOC);
                    handler.removeMessages(WHAT_GET_CURRENT_ACC);
                    handler.removeCallbacks(runnableGetCurrentAcc);
                    if (handler.hasMessages(WHAT_REBOOT_PLAY_LIVE)) {
                        handler.removeMessages(WHAT_REBOOT_PLAY_LIVE);
                    }
                    isPlay = false;
                } else {
                    playerControlRl.setVisibility(View.GONE);
                    if (isFullScreen) {
                        backIconTv.setVisibility(View.VISIBLE);
                    }
                    mCount = 0;
                    handler.removeMessages(WHAT_GET_CURRENT_ACC);
                    if (isSleep) { // 是否是休眠
                        isPlay = true;
                        queryswitchVideoLiveUrl(liveChannel);
                    } else {  // 正常播放
                        isPlay = true;
                        if (isFirstResume) {
                            queryswitchVideoLiveUrl(liveChannel);
                        } else {
                            queryDeviceLiveUrl();
                        }
                    }
                }
                break;
            // Tapping the player area toggles the control panel; showing it arms the auto-hide
            // and, in full screen, shows the back button.
            case R.id.living_player_rl:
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
            // The current orientation picks the direction: portrait goes to full screen, anything
            // else goes back to half screen.
            case R.id.video_switch_imgv:
                //全屏/半屏切换
                handler.removeMessages(WHAT_HIND_CONTROL_PANEL_DELAY);
                handler.sendEmptyMessageDelayed(WHAT_HIND_CONTROL_PANEL_DELAY, HIND_PANEL_DELAY_TIME);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setVideoFullScreen();
                } else {
                    setVideoHalfScreen();
                }
                break;
        }
    }

    /**
     * Clearing first means a repeated call never duplicates frames; the order here is the playback
     * order of the loading animation.
     */
    private void initLoadingPicArraylist() {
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
     * Queues each frame at i × 100 ms, so the 12 frames span 0 to 1100 ms. When the last one is
     * handled the handler calls this again, which keeps the animation looping until
     * WHAT_UPDATE_LOADING_PIC messages are removed.
     */
    private void updateLoadingImageView() {
        for (int i = 0; i < loadingPicList.size(); i++) {
            Message msg = new Message();
            msg.what = WHAT_UPDATE_LOADING_PIC;
            msg.obj = loadingPicList.get(i);
            handler.sendMessageDelayed(msg, i * 100);
        }
    }

    /**
     * 设置全屏显示
     */
    private void setVideoFullScreen() {
        // The flag is set first because updateStatusBar and setSize both read it.
        isFullScreen = true;
        lLfulltype.setVisibility(View.VISIBLE);
        if (mapView.getVisibility() == View.VISIBLE) {
            // The map is hidden without touching isShowMap, so setVideoHalfScreen can restore the
            // user's choice.
            mapView.setVisibility(View.GONE);
        }
        topBarRl.setVisibility(View.GONE);
        backIconTv.setVisibility(View.VISIBLE);
        videoSwitchImgv.setImageResource(R.mipmap.fullscreen_no);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 全屏

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);

        updateStatusBar(isFullScreen);
        setSize();
    }

    /**
     * 设置半屏显示
     */
    private void setVideoHalfScreen() {
        // Reverses setVideoFullScreen. It shows the map again and restarts polling if the user had
        // it on, restores the title bar and portrait orientation, and re-sizes the player.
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
     * Full screen turns the status bar tint off. Half screen on API 21 and above draws the status
     * bar in the app's red; older versions get no change here.
     */
    private void updateStatusBar(boolean isFull) {
        if (isFull) {
            tintManager.setStatusBarTintEnabled(false);
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                win.setStatusBarColor(getResources().getColor(R.color.red_interest));
            }
        }
    }

    /*设置屏幕尺寸*/
    private void setSize() {
        ViewGroup.LayoutParams params = livingPlayerRl.getLayoutParams();
        if (isFullScreen) {//全屏
            params.width = screenSize.y;
            params.height = screenSize.x;
        } else {//半屏
            params.width = mWidth;
            params.height = mHeigth;
        }
        livingPlayerRl.setLayoutParams(params);
    }

    /**
     * Opens the URL only when it is non-empty, then shows the player and pause icons and restarts
     * the loading animation. The prepared listener starts playback and runs initVideo. A check 3 s
     * later, WHAT_REBOOT_PLAY_LIVE, switches channel again if the stream is still not playing,
     * limited by connectLive.
     */
    private void initPlayer(String url) {
        if (url != null && !url.isEmpty()) {
            myIjkPlayer.openVideoView(url);
        }
        Log.i(TAG, "initPlayer url==:" + url);
        myIjkPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mp.start();
                initVideo();
            }
        });

        myIjkPlayer.setVisibility(View.VISIBLE);
        myIjkPlayer.start();
        playPauseImgv.setImageResource(R.mipmap.pause);
        topbarPlayPause.setImageResource(R.mipmap.pause);
        updateLoadingImageView();

        // Removing the earlier check first keeps only one pending restart at a time.
        if (handler.hasMessages(WHAT_REBOOT_PLAY_LIVE)) {
            handler.removeMessages(WHAT_REBOOT_PLAY_LIVE);
        }
        handler.sendEmptyMessageDelayed(WHAT_REBOOT_PLAY_LIVE, 3000);
    }

    /**
     * Back in full screen returns to half screen instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            setVideoHalfScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs on each prepare. The first prepare always arms the panel hide; a later one arms it only
     * if the stream was playing before the pause and the panel is visible. The loading frames are
     * stopped if their view is visible.
     */
    private void initVideo() {
        if (isPlayerFirstPrepare) {
            isPlayerFirstPrepare = false;
            handler.sendEmptyMessageDelayed(WHAT_HIND_CONTROL_PANEL_DELAY, HIND_PANEL_DELAY_TIME);
        } else {
            if (isPlayingPrevious && playerControlRl.getVisibility() == View.VISIBLE) {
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
        mapView = (MapView) findViewById(R.id.living_mapView);
        //此方法必须重写
        mapView.onCreate(savedInstanceState);
        if (aMap == null) { // 初始化地图控制器对象
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setRotateGesturesEnabled(false);//旋转手势
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            /**
             * 当地图的位置改变时回调此方法
             */
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                isCameraStartChange = true;
            }

            /**
             * 当地图的位置永久改变之后，会调用此方法，手势操作，动画操作均会导致地图位置发生改变
             */
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Animated moves started by setAnimateCamera also end here, so each automatic
                // re-center also blocks the next one for 3 s.
                isCameraStartChange = false;
                isCameraChangeFinishedDelay = false;
                handler.removeMessages(WHAT_MOVE_CAMERA_DELAY);
                handler.sendEmptyMessageDelayed(WHAT_MOVE_CAMERA_DELAY, 3000);
            }
        });
    }


    /**
     * Created on the main thread as an activity field, so every case below runs on the UI thread
     * and may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Re-arms the poll: 30 s when the device reported accOff, 3 s otherwise; a hidden
                // map cancels it instead.
                case WHAT_GET_CURRENT_LOC: //获取当前经纬度启动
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
                // The 3 s quiet period after a camera move is over, so addMarkersToMap may follow
                // the car again.
                case WHAT_MOVE_CAMERA_DELAY: //执行地图移动
                    isCameraChangeFinishedDelay = true;
                    break;
                // Loads one frame into the loading view through Glide without disk caching. When
                // the id matches the last list entry the whole sequence is queued again, which
                // closes the loop.
                case WHAT_UPDATE_LOADING_PIC: //更新启动图
                    try {
                        int resId = (int) msg.obj;
                        Glide.with(getActivity()).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE).into(videoLoadingImgv);
                        Object o = loadingPicList.get(loadingPicList.size() - 1);
                        if (loadingPicList != null && loadingPicList.size() > 0 && resId == ((int) loadingPicList.get(loadingPicList.size() - 1))) {
                            //进行回环展示
                            updateLoadingImageView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Automatic restart. If the stream is still not playing 3 s after initPlayer, it
                // re-sends the channel switch for the current channel, at most three times per
                // resume.
                case WHAT_REBOOT_PLAY_LIVE: // 重新开启启动直播
                    if (!myIjkPlayer.isPlaying()) {
                        if (connectLive <= 2) {
                            Log.i(TAG, "reboot open live !!!");

                            connectLive += 1;
                            queryswitchVideoLiveUrl(liveChannel); // 切换视频查询直播url
                        }
                    }
                    break;

                // Reacts to the status from queryDeviceLiveAcc. Awake means the next check runs in
                // 3 s and any sleep countdown is cancelled. Sleep stops the checks and offers the
                // 3-minute window. accOff without sleep is treated as disconnected: playback stops
                // and a notice is shown.
                case WHAT_GET_CURRENT_ACC:
                    if (myIjkPlayer != null) {
                        if (!accOff) { // 唤醒
                            handler.postDelayed(runnableGetCurrentAcc, 3000);
                            mCount = 0; // 倒时器结束
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                        } else if (accOff && isSleep) { // 休眠
                            handler.removeCallbacks(runnableGetCurrentAcc);
                            initTimer();
                        } else if (accOff && !isSleep) { // 断网
                            handler.removeCallbacks(runnableGetCurrentAcc);
                            myIjkPlayer.setVisibility(View.GONE);
                            myIjkPlayer.stopPlayback();
                            playPauseImgv.setImageResource(R.mipmap.play);
                            topbarPlayPause.setImageResource(R.mipmap.play);
                            CommonDialog.createDialog(getActivity())
                                    .setDialogType(1)
                                    .setItem1Text(getString(R.string.dialog_stop_live))
                                    .setOnSureListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                        } else {
                            myIjkPlayer.setVisibility(View.GONE);
                            myIjkPlayer.stopPlayback();
                            playPauseImgv.setImageResource(R.mipmap.play);
                            topbarPlayPause.setImageResource(R.mipmap.play);
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Each run sends one status request; the response decides whether another run is scheduled.
     */
    Runnable runnableGetCurrentAcc = new Runnable() { // 查询断网或休眠
        @Override
        public void run() {
            queryDeviceLiveAcc();
        }
    };

    /**
     * Each run sends one location request; the handler message schedules the next run.
     */
    Runnable runnableGetCurrentOrbit = new Runnable() {
        @Override
        public void run() {
            getCurrentOrbit(); //获取当前经纬度
        }
    };

    /**
     * Fetches the stream address for this barcode. On code 1000 the data field is the URL; it is
     * opened in the player and the sleep/offline status loop starts. Other codes show the server
     * message.
     */
    private void queryDeviceLiveUrl() { // 直播url
        showProgressDialog(R.string.loading);
        clientUtils.get("http://203.0.113.10:9080/lva/getlva?barcode=" + barcode + "&isrtmp=1&token=" + SharedPrefUtils.getToken(getActivity()), null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    dismissProgressDialog();
                    JsonUtils.PrintJson(responseBody);
                    JSONObject result = JSON.parseObject(new String(responseBody));
                    if (result != null) {
                        int code = result.getIntValue("code");
                        if (code == 1000) {
                            urlLive = result.getString("data");
                            Log.i(TAG, "urlLive====:" + urlLive);
                            initPlayer(urlLive);

                            queryDeviceLiveAcc(); // 休眠
                        } else {
                            String msg = result.getString("msg");
                            Log.i(TAG, "======:" + result.getString("msg"));
                            showShortToast(msg + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                Log.i(TAG, "onFailure() statusCode=" + statusCode);
            }
        });
    }

    /**
     * 获取当前位置
     */
    private void getCurrentOrbit() {
        if (clientUtilsCurrentOrbit != null) {
            clientUtilsCurrentOrbit.cancelAllRequests(getActivity());
        }

        RequestParams requestParams = new RequestParams();
        requestParams.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        requestParams.add("barcode", barcode);
        LogUtils.i("barcode:" + barcode);
        clientUtilsCurrentOrbit.post("http://203.0.113.10:9080/app/get_current_loc", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Refreshes the map button look on every reply, since the reply can arrive after
                // the user toggled the map.
                if (isShowMap) {
                    map_img.setImageResource(R.mipmap.gt_map_on);
                    map_text.setTextColor(getResources().getColor(R.color.red));
                } else {
                    map_img.setImageResource(R.mipmap.gt_map_off);
                    map_text.setTextColor(getResources().getColor(R.color.black));
                }


                try {
                    JsonUtils.PrintJson(responseBody);
                    JsonResponseBean jsonResponseBean = JsonUtils.json2JaveBean(responseBody, JsonResponseBean.class);
                    Log.i(TAG, "jsonResponseBean=" + jsonResponseBean);
                    if (jsonResponseBean == null) {
                        getCutOffLocation();
                        noLocationIndex++;
                    } else if (jsonResponseBean.getCode() != 1000) {//后台数据不存在或错误时
                        getCutOffLocation();
                        noLocationIndex++;
                        handler.postDelayed(runnableGetCurrentOrbit, 3000);
                    } else {//查询当前实时轨迹点数据
                        //如果和服务器连接成功则认为肯定在线
                        isOnline = true;
                        String jsonData = jsonResponseBean.getData(); //具体数据
                        Log.i(TAG, "jsonData=" + jsonData);
                        if (jsonData != null && !jsonData.equals("")) {
                            JsonXmlBodyBean xmlBodyBean = JsonUtils.json2JaveBean(jsonData, JsonXmlBodyBean.class);
                            if (xmlBodyBean != null) {
                                //accoff
                                accOff = xmlBodyBean.isAccOff();

                                //locationDeans
                                List<LocationDean> locationInfos = xmlBodyBean.getLocationInfos();
                                Log.i(TAG, "locationDeans.size()=" + (locationInfos == null ? 0 : locationInfos.size()));
                                if (locationInfos != null && locationInfos.size() > 0) {
                                    LocationDean locationDean = locationInfos.get(0);
                                    LogUtils.i("locationDean-->" + locationDean.toString());
                                    // Only the first location entry is used; it is converted with
                                    // ConvertUtil.toGCJ02Point before it becomes a map LatLng.
                                    LatLonPoint latLonPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                                    if (latLonPoint != null) {
                                        deviceLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                                        if (locationDean.getBearing() != 0f) {
                                            bearing = locationDean.getBearing();
                                        }
                                        addMarkersToMap(aMap, deviceLatLng, R.mipmap.car_online);
                                    }
                                    noLocationIndex = 0;
                                } else {//在线但是没有获取到数据
                                    //获取车机最后停靠点
                                    RequestParams requestParams = new RequestParams();
                                    requestParams.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
                                    requestParams.add("barcode", "" + barcode);

                                    clientUtilsCurrentOrbit.post("http://203.0.113.10:9080/app/mylocation?j_action=init", requestParams, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            try {
                                                JsonUtils.PrintJson(responseBody);
                                                JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(responseBody, JsonLocationDean.class);
                                                if (jsonLocationDean != null) {
                                                    List<LocationDean> locationDeans = jsonLocationDean.getData();

                                                    if (locationDeans != null && locationDeans.size() > 0) {
                                                        LocationDean locationDean = locationDeans.get(0);
                                                        if (locationDean == null) return;
                                                        LatLonPoint latLonPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                                                        if (latLonPoint != null) {
                                                            deviceLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                                                            addMarkersToMap(aMap, deviceLatLng, R.mipmap.car_online);
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                            JsonUtils.PrintJson(responseBody);
                                            dismissProgressDialog();
                                            Log.i(TAG, "getCutOffLocation statusCode=" + statusCode);
                                        }
                                    });
                                    noLocationIndex++;
                                }
                            } else {
                                // Data was present but did not parse into a body bean, so the same
                                // last-stop fallback runs.
                                RequestParams requestParams = new RequestParams();
                                requestParams.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
                                requestParams.add("barcode", "" + barcode);

                                clientUtilsCurrentOrbit.post("http://203.0.113.10:9080/app/mylocation?j_action=init", requestParams, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            JsonUtils.PrintJson(responseBody);
                                            JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(responseBody, JsonLocationDean.class);
                                            if (jsonLocationDean != null) {
                                                List<LocationDean> locationDeans = jsonLocationDean.getData();

                                                if (locationDeans != null && locationDeans.size() > 0) {
                                                    LocationDean locationDean = locationDeans.get(0);
                                                    if (locationDean == null) return;
                                                    LatLonPoint latLonPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                                                    if (latLonPoint != null) {
                                                        deviceLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                                                        addMarkersToMap(aMap, deviceLatLng, R.mipmap.car_online);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        JsonUtils.PrintJson(responseBody);
                                        dismissProgressDialog();
                                        Log.i(TAG, "getCutOffLocation statusCode=" + statusCode);
                                    }
                                });
                            }
                        } else {
                            // An empty data field is handled as no location, with the offline
                            // icon.
                            getCutOffLocation();
                            noLocationIndex++;
                        }
                        // Reached for every code-1000 reply, whichever branch ran above, so the
                        // loop continues.
                        handler.sendEmptyMessage(WHAT_GET_CURRENT_LOC);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                getCutOffLocation();
                noLocationIndex++;
                dismissProgressDialog();
                // After a network failure the next poll waits 5 s, plus the 3 s or 30 s the
                // message itself adds.
                handler.sendEmptyMessageDelayed(WHAT_GET_CURRENT_LOC, 5000);
                Log.i(TAG, "getCurrentOrbit statusCode=" + statusCode);
            }
        });
    }

    /**
     * 在地图上添加标记
     *
     * @param aMap
     * @param position 当前在线位置定位
     */
    private void addMarkersToMap(AMap aMap, LatLng position, int resource) {
        if (aMap != null) {
            if (marker != null) {
                marker.remove();
            }
            markerOption = new MarkerOptions();
            markerOption.position(position);
            markerOption.draggable(true);//设置Marker可拖动
            markerOption.icon(BitmapDescriptorFactory.fromResource(resource));//设置自定义图片

            marker = aMap.addMarker(markerOption);

            Log.i("TAG", "aMap.getCameraPosition().zoom-----" + aMap.getCameraPosition().zoom);
            if (!isCameraStartChange && isCameraChangeFinishedDelay) {
                if (isFirstAddMarkerToMap) {
                    isFirstAddMarkerToMap = false;
                    setAnimateCamera(position, 18);
                } else {
                    setAnimateCamera(position, aMap.getCameraPosition().zoom);
                }
            }
        }
    }

    /**
     * 通过动画方式定位到指定位置，并且设置指定缩放等级
     */
    private void setAnimateCamera(LatLng location, float zoom) {
        // Keeps the map's current tilt, applies the stored heading and animates over 500 ms.
        CameraPosition cameraPosition = new CameraPosition(location, zoom, aMap.getCameraPosition().tilt, bearing);
        CameraUpdateFactory cameraUpdateFactory = new CameraUpdateFactory();
        aMap.animateCamera(cameraUpdateFactory.newCameraPosition(cameraPosition), 500, null);
    }

    /**
     * 获取最后停靠点
     */

    private void getCutOffLocation() {
        if (isFirstQueryCarPos) {
            isFirstQueryCarPos = false;
            showProgressDialog(R.string.get_car_position);
        }

        RequestParams requestParams = new RequestParams();
        requestParams.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        requestParams.add("barcode", "" + barcode);

        clientUtils.post("http://203.0.113.10:9080/app/mylocation?j_action=init", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    dismissProgressDialog();
                    JsonUtils.PrintJson(responseBody);
                    JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(responseBody, JsonLocationDean.class);
                    if (jsonLocationDean != null) {
                        List<LocationDean> locationDeans = jsonLocationDean.getData();

                        if (locationDeans != null && locationDeans.size() > 0) {
                            Log.i("MoveOrbitActivity", "getCutOffLocation locationDeans.size()=" + locationDeans.size());
                            LocationDean locationDean = locationDeans.get(0);
                            if (locationDean == null) return;
                            LatLonPoint latLonPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                            if (latLonPoint != null) {
                                LatLng position = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                                addMarkersToMap(aMap, position, R.mipmap.car_off);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                Log.i(TAG, "getCutOffLocation statusCode=" + statusCode);
            }
        });
    }

    /**
     * Called by the player when the rendered video size changes; onTouch needs it to strip
     * letterbox borders.
     */
    @Override
    public void surfaceSize(int w, int h) {
        surfaceWidth = w;
        surfaceHeight = h;
    }

    /**
     * Maps a finger press and release from view pixels into the 800×480 device space, classifies
     * the gesture and, on channel 1, sends it to the device. Touches on the borders return false
     * and are not consumed. Every other event, including moves, is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eventX = event.getX();
                eventY = event.getY();
                // Example: a view 1080 wide with video 960 wide gives a 60 px margin, so a touch
                // at x = 540 maps to (540 − 60) / 960 × 800 = 400, and x = 30 is rejected.
                if (v.getWidth() > surfaceWidth) {//视频宽度小于播放界面宽度，需要减去左右边框宽度
                    leftMargin = (v.getWidth() - surfaceWidth) / 2;
                    if (eventX - leftMargin > 0) {
                        startX = (eventX - leftMargin) / surfaceWidth * REMOTE_DEVICES_WIDTH;
                        if (startX > REMOTE_DEVICES_WIDTH) return false;
                    } else {
                        return false;
                    }
                } else {
                    // When the video fills the width, the view width is the scale.
                    startX = eventX / v.getWidth() * REMOTE_DEVICES_WIDTH;
                }
                // Example: a view 608 high with video 540 high gives a 34 px margin, so y = 304
                // maps to (304 − 34) / 540 × 480 = 240.
                if (v.getHeight() > surfaceHeight) {//视频高度小于播放界面高度，需要减去上下边框高度
                    topMargin = (v.getHeight() - surfaceHeight) / 2;
                    if (eventY - topMargin > 0) {
                        startY = (eventY - topMargin) / surfaceHeight * REMOTE_DEVICES_HEIGHT;
                        if (startY > REMOTE_DEVICES_HEIGHT) return false;
                    } else {
                        return false;
                    }
                } else {
                    startY = eventY / v.getHeight() * REMOTE_DEVICES_HEIGHT;
                }

                //记录手指在屏幕中按下时的时间
                durationTimeMillis = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                eventX = event.getX();
                eventY = event.getY();
                if (v.getWidth() > surfaceWidth) {//视频宽度小于播放界面宽度，需要减去左右边框宽度
                    leftMargin = (v.getWidth() - surfaceWidth) / 2;
                    if (eventX - leftMargin > 0) {
                        endX = (eventX - leftMargin) / surfaceWidth * REMOTE_DEVICES_WIDTH;
                        if (endX > REMOTE_DEVICES_WIDTH) return false;
                    } else {
                        return false;
                    }
                } else {
                    endX = eventX / v.getWidth() * REMOTE_DEVICES_WIDTH;
                }
                if (v.getHeight() > surfaceHeight) {//视频高度小于播放界面高度，需要减去上下边框高度
                    topMargin = (v.getHeight() - surfaceHeight) / 2;
                    if (eventY - topMargin > 0) {
                        endY = (eventY - topMargin) / surfaceHeight * REMOTE_DEVICES_HEIGHT;
                        if (endY > REMOTE_DEVICES_HEIGHT) return false;
                    } else {
                        return false;
                    }
                } else {
                    endY = eventY / v.getHeight() * REMOTE_DEVICES_HEIGHT;
                }

                // The press timestamp becomes the held duration in milliseconds.
                durationTimeMillis = System.currentTimeMillis() - durationTimeMillis;
                // Movement is checked before duration, so a slow drag still counts as a swipe.
                // Example: start (400, 240), end (420, 250), held 300 ms, gives a tap; the same
                // points held 1500 ms give a long press.
                if (endX - startX > 30 || startX - endX > 30 || endY - startY > 30 || startY - endY > 30) {
                    gestureAction = 3;
                } else if (durationTimeMillis > 1000) {
                    gestureAction = 2;
                } else {
                    gestureAction = 1;
                }
                Log.i("my", "gestureAction===" + gestureAction + ",durationTimeMillis===" + durationTimeMillis + ",start_x===" + startX + ",start_y===" + startY + ",endX===" + endX + " ,endY===" + endY);

                // Only channel 1 accepts remote operations, so gestures on other channels are
                // classified but not sent.
                if (liveChannel == 1) {// 只有车机可以操作
                    sendUserOperationAction(gestureAction, durationTimeMillis, (int) startX, (int) startY, (int) endX, (int) endY);
                }
                break;
        }
        return true;
    }

    /**
     * Drops the operation silently if one was sent less than 2000 ms ago or the barcode is empty.
     * For taps it shows a click marker at the raw screen point. It then posts the action, duration
     * and device coordinates and ignores the reply. The throttle time is updated when the request
     * is sent, not when it succeeds.
     */
    private void sendUserOperationAction(int action, long dura, int sX, int sY, int eX, int eY) {
        long now = System.currentTimeMillis();
        if ((now - lastOperationSentMillis) < 2000) {
            return;
        } else {
            if (barcode == null || barcode.equals("")) return;
            if (mClickPointView != null && action == 1) {
                mClickPointView.doClick(eventX, eventY);
            }

            RequestParams requestParams = new RequestParams();
            requestParams.add("action", action + "");
            requestParams.add("duration", dura + "");
            requestParams.add("startX", sX + "");
            requestParams.add("startY", sY + "");
            requestParams.add("endX", eX + "");
            requestParams.add("endY", eY + "");
            requestParams.add("barcode", barcode);
            clientUtils.post("http://203.0.113.10:9080/app/setting?j_action=sendUserOperation", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });

            lastOperationSentMillis = System.currentTimeMillis();
        }
    }

    //录屏
    boolean isRecording = false;
    /**
     * Any message sent here re-requests the channel switch for the current channel on the main
     * looper.
     */
    Handler playHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            queryswitchVideoLiveUrl(liveChannel);
        }
    };
    /**
     * Created in startScreenRecordService and released by unbindService in onDestroy.
     */
    private ServiceConnection mServiceConnection;
    //申请录屏权限的requestCode
    private int REQUEST_CODE = 0x0001;

    /**
     * Only the stop event has an effect: the saved recording's path is shown as a toast.
     */
    private ScreenUtil.RecordListener recordListener = new ScreenUtil.RecordListener() {
        @Override
        public void onStartRecord() {

        }

        @Override
        public void onRecording(String filePath) {
        }

        @Override
        public void onPauseRecord() {

        }

        @Override
        public void onResumeRecord() {

        }

        @Override
        public void onStopRecord(String filePath) {
            ToastUtil.show(getActivity(), filePath);
        }
    };

    /**
     * Binds the recording service, creating it if needed; on connection the service instance is
     * handed to ScreenUtil. The record listener is added immediately, before the connection
     * completes, and removed in onDestroy.
     */
    private void startScreenRecordService() {
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ScreenUtil.setScreenService(((ScreenRecordService.RecordBinder) service).getRecordService());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

        };
        bindService(new Intent(this, ScreenRecordService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        ScreenUtil.addRecordListener(recordListener);
    }

    /**
     * For the first denied permission it shows one dialog offering to open this app's system
     * settings page, then returns so further denials do not stack more dialogs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                new AlertDialog.Builder(this)
                        .setTitle("申请权限")
                        .setMessage("这些权限很重要")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtil.show(getActivity(), "取消");
                            }
                        }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        getActivity().startActivity(intent);
                    }
                }).create().show();
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A granted screen-capture request hands the result code and data to ScreenUtil so
        // recording can begin; setup errors are only printed.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {//录屏权限成功回调
            try {

                ScreenUtil.setUpData(resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(this, "拒绝录屏");
        }
    }

    /**
     * 自定义设置页面对话框
     */
    class SettingDialog extends Dialog {

        /**
         * Used to inflate the dialog layout and to read the display width.
         */
        private Context context;
        /**
         * The dialog's own AudioManager; it writes the activity's mVolume and mMaxVolume so muting
         * later restores the volume read here.
         */
        private AudioManager mAudioManager;

        public SettingDialog(Context context) {
            super(context, R.style.CommonDialog);
            this.context = context;
        }

        /**
         * The layout is built in init during onCreate, so the views exist only after show().
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            init();
        }

        Switch mSwitch;
        SeekBar sondSeekBar, lightSeekBar;
        TextView sond_operatio_text, light_operatio_text, sond_full_operatio_text, light_full_operatio_text;

        /**
         * Builds the settings sheet: a watermark switch backed by the server, a volume slider on
         * the music stream and a brightness slider that changes only this activity's window.
         */
        public void init() {
            View view = LayoutInflater.from(context).inflate(R.layout.screencast_dialog_setting, null);
            setContentView(view);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_setting_dialog);

            mSwitch = (Switch) view.findViewById(R.id.s_switch);
            // The switch is set before its listener is attached, so the initial state does not
            // send a request.
            mSwitch.setChecked(isWatermark);
            // Each toggle sends the on or off form of the watermark request and updates
            // isWatermark at once. If the reply's retCode is not "1000", a toast appears and the
            // switch is turned back.
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String param = barcode;
                    String url = "";
                    if (isChecked) { // 打开
                        url = "http://203.0.113.10:9080/lva/getlva?j_action=setAndqueryWatermark&type=1&status=1";
                    } else {   // 关闭水印
                        url = "http://203.0.113.10:9080/lva/getlva?j_action=setAndqueryWatermark&type=1&status=0";
                    }
                    isWatermark = isChecked;
                    RequestParams params = new RequestParams();
                    params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
                    params.add("barcode", barcode + "");


                    clientUtils.get(url, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            JsonUtils.PrintJson(responseBody);
                            try {
                                dismissProgressDialog();

                                try {
                                    JSONObject result = JSON.parseObject(new String(responseBody));
                                    if (!result.getString("retCode").equals("1000")) {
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
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            dismissProgressDialog();
                            JsonUtils.PrintJson(responseBody);
                            Log.i(TAG, "getCutOffLocation statusCode=" + statusCode);
                        }
                    });
                }
            });


            /*获取mAudioManager,获取当前音量,设置slider的对应值*/
            mAudioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
            // Re-reading here means the slider starts at the current system volume even if it was
            // changed outside the app.
            mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  // 最大音量值
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  // 获取当前值

            sondSeekBar = (SeekBar) findViewById(R.id.sond_seekbar);
            lightSeekBar = (SeekBar) findViewById(R.id.light_seekbar);

            sond_operatio_text = (TextView) findViewById(R.id.sond_operatio_text);
            light_operatio_text = (TextView) findViewById(R.id.light_operatio_text);

            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  // 获取当前值
            if (mVolume == -1 && mVolume < 0) {
                mVolume = 0;
            }

            // The slider range equals the stream's volume steps, so progress can be passed
            // straight to setStreamVolume.
            sondSeekBar.setMax(mMaxVolume);
            sondSeekBar.setProgress(mVolume);

            // 255 matches the system brightness setting's range, so its value can be used directly
            // as progress.
            lightSeekBar.setMax(255);
            // Shown as a percentage; for example volume 9 of 15 shows "60%".
            sond_operatio_text.setText((int) ((float) mVolume / (float) mMaxVolume * 100) + "%");
            light_operatio_text.setText((int) (((float) getSystemBrightness() / 255f) * 100) + "%");

            lightSeekBar.setProgress(getSystemBrightness());

            // Only user drags change the volume, so setting progress in code does not write the
            // stream.
            sondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    onVolumeSlide((float) progress);
                    sond_operatio_text.setText((int) ((float) progress / (float) mMaxVolume * 100) + "%");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // User drags go to changeAppBrightness, which applies the value and refreshes the
            // label.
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

            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog spans the full screen width.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 1.0);  // 宽度为屏幕宽度
            dialogWindow.setAttributes(lp);
        }

        /*声音滑动调节*/
        private void onVolumeSlide(float percent) {
            Log.i(TAG, "onVolumeSlide(float percent)" + percent);
            if (mVolume == -1) {

                mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (mVolume < 0) {
                    mVolume = 0;
                }
            }

            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sondSeekBar.getProgress(), 0);
        }

        /**
         * Reads the system brightness through the activity's content resolver; if the setting is
         * missing it returns 0.
         */
        private int getSystemBrightness() {
            int systemBrightness = 0;
            try {
                systemBrightness = Settings.System.getInt(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return systemBrightness;
        }

        private float mBrightness = -1f;

        /**
         * 设置当前APP屏幕亮度值 并使之生效
         *
         * @param brightness 0~255
         */
        public void changeAppBrightness(float brightness) {

            Window window = ScreenCastActivity.this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();

            if (brightness == -1f) {
                lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            } else {
                lp.screenBrightness = (brightness > 0 ? brightness : 1) / 255;
            }

            window.setAttributes(lp);
            light_operatio_text.setText((int) (((float) lightSeekBar.getProgress() / 255f) * 100) + "%");
            lightSeekBar.setProgress((int) brightness);
        }

    }

    /**
     * 设备选择对话框
     */
    class DevicesDialog extends Dialog {

        /**
         * Used to inflate the dialog layout and to read the display width.
         */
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

        /**
         * Builds the channel picker. The current liveChannel is pre-checked before the listener is
         * attached, so opening the dialog sends no switch. Channel 1 is hidden while the device is
         * asleep or accOff, and channel 3 when there is no back camera. Picking one sets
         * liveChannel, requests the switch and closes the dialog.
         */
        public void init() {
            View view = LayoutInflater.from(context).inflate(R.layout.screencast_dialog_switch_video, null);
            setContentView(view);
            TextView mTitle = (TextView) view.findViewById(R.id.title);


            Button mCancel = (Button) view.findViewById(R.id.cancel);
            // Looked up through the dialog after setContentView, which finds the same inflated
            // view.
            RadioGroup rgSwitch = (RadioGroup) findViewById(R.id.rg_switch);
            RadioButton radioButton0 = (RadioButton) view.findViewById(R.id.radiobt0);
            RadioButton radioButton1 = (RadioButton) view.findViewById(R.id.radiobt1);
            RadioButton radioButton2 = (RadioButton) view.findViewById(R.id.radiobt2);
            if (liveChannel == 1) {
                radioButton0.setChecked(true);
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
            } else if (liveChannel == 2) {
                radioButton0.setChecked(false);
                radioButton1.setChecked(true);
                radioButton2.setChecked(false);
            } else {
                radioButton0.setChecked(false);
                radioButton1.setChecked(false);
                radioButton2.setChecked(true);
            }

            if (accOff || isSleep) {
                radioButton0.setVisibility(View.GONE);
            } else {
                radioButton0.setVisibility(View.VISIBLE);
            }

            if (!hasBackCamera) {
                radioButton2.setVisibility(View.GONE);
            }

            rgSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.radiobt0:
                            liveChannel = 1;
                            queryswitchVideoLiveUrl(liveChannel); // 切换视频查询直播url
                            dismiss();
                            break;
                        case R.id.radiobt1:
                            liveChannel = 2;
                            queryswitchVideoLiveUrl(liveChannel); // 切换视频查询直播url
                            dismiss();
                            break;
                        case R.id.radiobt2:
                            liveChannel = 3;
                            queryswitchVideoLiveUrl(liveChannel); // 切换视频查询直播url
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

            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog is 80% of the screen width.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);  // 宽度为屏幕宽度的80%
            dialogWindow.setAttributes(lp);

        }
    }

    /**
     * The base class's setup hooks stay empty; this activity does all setup in onCreate.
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
     * Gives inner listeners, dialogs and the handler a reference to this activity.
     */
    @Override
    public Activity getActivity() {
        return ScreenCastActivity.this;
    }
}
