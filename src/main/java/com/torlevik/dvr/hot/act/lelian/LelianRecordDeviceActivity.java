/*
 * Shows the live stream of a dash-cam recorder that the phone reaches over the recorder's own
 * Wi-Fi, with three tab fragments below it and a thumbnail pop-up for photos the recorder takes.
 * onCreate builds the views, starts the LelianSocket thread and sends a time-sync command, then
 * after 2 s mHandler fetches the camera menu XML, takes its livePath as the RTSP address and calls
 * onLine, which starts the VLC player and sends a record-on command. Player callbacks drive the
 * connecting overlay: playing hides it, end shows it and re-checks the stream, and error marks the
 * device offline. The public static flags and HotApplication.isRecordLelian are shared beyond one
 * instance, and onDestroy turns Wi-Fi off if the phone is still on the recorder's access point.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.CheckRecordUpdateActivity;
import com.torlevik.dvr.hot.act.EditTextInfoActivity;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
import com.torlevik.dvr.hot.act.StorageManagerActivity;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.recoderUtils.CameraSniffer;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.Utils;
import com.torlevik.dvr.hot.util.WifiUtil;
import com.torlevik.business.car.utils.DateUtils;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.vlc.LelianVLCVideoView;
import com.torlevik.dvr.hot.widget.BottomMeanDialog;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dravirel.library.eventbus.EventBus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.videolan.libvlc.IVLCVout;
import org.xutils.common.Callback;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * The activity is both the player's event listener and the IVLCVout callback, so passing this
 * twice to vlc_videoview.init routes play-state events and video layout sizes here.
 */
@SuppressLint({"InflateParams", "DefaultLocale"})
public class LelianRecordDeviceActivity extends BaseActivity implements View.OnClickListener, LelianVLCVideoView.ONVLCPlayListener, IVLCVout.Callback {

    private final static String TAG = "LelianRecordDeviceActivity";

    // Flipped on each RECORD_STATUS_CHANGE tick so record_status blinks while the recorder reports
    // recording.
    private boolean showDot = false;

    private WifiUtil mWifiUtil;
    TextView tv_record_line, tv_loading;
    ImageView iv_record_line;
    ImageView full_screen_;
    float iv_record_lineX, iv_record_lineY;
    // Spins iv_record_line on its Y axis from 0 to 360 and back to 0. It is built in initData, so
    // startRotateAnim and cancelRotateAnim, and offLine through the latter, must not run before
    // initData.
    ObjectAnimator rotateAnimator;
    ProgressBar pg;
    ImageView record_status, img_photo, img_cancel;
    RelativeLayout rl_tip;
    ImageView iv_dismiss, back_btn;
    private TextView videoview_time;
    // A static final field is evaluated once, when the class is initialised, so it keeps whatever
    // recorder IP getRecoderIp returned at that moment even if the IP changes later.
    private final static String livePathXml = "http://" + HotApplication.getRecoderIp() + "/cdv/cammenu.xml";
    // Used by initView and onResume to initialise the player until getStraeamUrl replaces it with
    // the livePath parsed from the camera menu XML.
    private String streamUrl = "rtsp://203.0.113.1/liveRTSP/av4";


    private static CameraSniffer cameraSniffer;

    public static CameraSniffer getSniffer() {
        return cameraSniffer;
    }


    // Request code matched in onActivityResult to apply a device name returned by
    // EditTextInfoActivity.
    private static final int REQUESET_TO_EDIT = 1;
    private static final int FADE_OUT = 3000;
    private static final int[] POP_MENU_TITLES = {R.string.recoder_setting, R.string.check_new_ver, R.string.cancel};

    private ImageButton mBtnRecoderOption;

    private LinearLayout title_part;
    // Tracks the selected tab so the indicator line follows switchPages, including the initial
    // selection set in initView.
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    // CHANNELS is static, so it is already set when this instance field is initialised, even
    // though it is declared further down.
    private List<String> mDataList = Arrays.asList(CHANNELS);
    // Holds the photo, record and album fragments, in the same order as the tabs, and is filled in
    // initView.
    private List<Fragment> mFragments;

    // ICONS, SELECT_ICONS and CHANNELS are parallel arrays indexed by tab position. All three hold
    // three entries, matching mFragments.
    private static final int[] ICONS = {R.drawable.takephoto_unpressed, R.drawable.record_normal, R.drawable.album_unpressed};
    private static final int[] SELECT_ICONS = {R.drawable.takephoto_pressed, R.drawable.record_press, R.drawable.album_pressed};
    private static final String[] CHANNELS = new String[]{"拍照", "录像", "相册"};

    // True from onResume until onPause.
    public static boolean isOnResume = false;
    // Set by onLine and playingListener and cleared by offLine. Because it is static it outlives
    // an instance, but onResume calls offLine, which clears it before the delayed
    // GET_LIVEPATH_RTSP message can see a stale true.
    public static Boolean isRecordDeviceOnling = false;
    public static Boolean isCloseWifi = true;
    public static boolean isOnDestroy = true;
    // Size of vlc_layout, captured once by the global layout listener in initView. Both stay 0
    // until that first layout pass, and ScaleOutAnimation and onNewLayout depend on them.
    int height;
    int width;
    BottomMeanDialog bottomMeanDialog;
    VideoDialog customDialog;
    boolean isFirst = true;

    public static Intent createIntent(Context context) {
        return new Intent(context, LelianRecordDeviceActivity.class);
    }

    private Context mContext;
    private SlidingUpPanelLayout mLayout;
    private LelianSocket leliansocket;
    RelativeLayout rlBottomTabTopbar;
    RelativeLayout vlc_layout;
    private LinearLayout ll_record_view, ll_full_screen_, ll_magic_indicator;
    private TextView tvBaseTitle;

    private LelianVLCVideoView vlc_videoview;
    private int mVideoHeight;
    private int mVideoWidth;
    Animation myAnimation_Scale;
    private Runnable runnable;
    Runnable runnablePhoto;

    // The order matters: the socket and content view come first, then the views, data and
    // listeners, and the socket thread starts only after those are ready.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Host and port come from system properties, each falling back to a built-in default, and
        // are joined as host:port.
        leliansocket = new LelianSocket(getActivity(), System.getProperty("lelian.status.host", "203.0.113.1") + ":" + System.getProperty("lelian.status.port", "2020"));
        setContentView(R.layout.activty_recorder_lelianfragment);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initEvent();

        leliansocket.startSocketThread();
        DeviceInfoModel deviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
        // Pushes the time setting to the recorder only when a current device is stored. The
        // outcome is only logged.
        TimeSettings(deviceInfo);
        // Fetching the stream path is delayed 2 s and runs through mHandler, which skips it if the
        // device has gone online in the meantime.
        mHandler.sendEmptyMessageDelayed(GET_LIVEPATH_RTSP, 2000);
    }

    // Downloads the camera menu XML and, if it contains a livePath element, uses that text as the
    // RTSP address for this screen and the full-screen player. It then goes online unless it is
    // online already. Errors and cancellation leave streamUrl unchanged, and nothing here
    // schedules another attempt.
    public void getStraeamUrl() {
        XutilsTool.Get(livePathXml, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null body ends the call with no change.
                if (result == null)
                    return;
                // Takes the text between the first <livePath> and the next </livePath>. For
                // example, "<m><livePath>X</livePath></m>" splits into "<m>" and
                // "X</livePath></m>", which gives "X". If either tag is missing, streamUrl keeps
                // its default.
                String[] parts = result.split("<livePath>");
                if (parts == null || parts.length <= 1)
                    return;
                if (parts[1] == null || parts[1].indexOf("</livePath>") == -1)
                    return;
                streamUrl = parts[1].substring(0, parts[1].indexOf("</livePath>"));
                // Shares the same stream address with the full-screen player, so opening it from
                // ll_full_screen_ plays the same path.
                LelianFullVideoPlayActivity.streamUrl = streamUrl;
                DeviceInfoModel streamObj = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
                HotService recorderService = HotService.getInstance();
                // Skipped when already online, so a late response does not create a second player
                // over a running one.
                if (!isRecordDeviceOnling) {
                    onLine();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // Sends the stream-enable command and decides the device state from the reply. A body
    // containing OK goes online, any other body goes offline, and a request error goes offline.
    // With no stored device it goes offline at once.
    private void checkOnline(DeviceInfoModel deviceInfo, HotService recorderService) {
        if (deviceInfo != null) {
            XutilsTool.Get(CameraCommand.lelian_SetStreamEnable(getActivity()).toString(), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissProgressDialog();
                    if (result.contains("OK")) {
                        onLine();
                    } else {
                        offLine();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(LelianRecordDeviceActivity.TAG, "ex.getMessage()" + ex.getMessage() + "ex.toString()" + ex.toString());
                    dismissProgressDialog();
                    offLine();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            dismissProgressDialog();
            offLine();
        }
    }

    // Both outcomes dismiss the progress dialog, and nothing else depends on the reply.
    private void TimeSettings(DeviceInfoModel deviceInfo) {
        if (deviceInfo != null) {
            XutilsTool.Get(CameraCommand.leliancommandCameraTimeSettingsUrl().toString(), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissProgressDialog();
                    if (result.contains("OK")) {
                        Log.i(LelianRecordDeviceActivity.TAG, "===TimeSettings OK===");
                    } else {
                        Log.i(LelianRecordDeviceActivity.TAG, "===TimeSettings FAIL===");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i(LelianRecordDeviceActivity.TAG, "ex.getMessage()" + ex.getMessage() + "ex.toString()" + ex.toString());
                    dismissProgressDialog();
                    Log.i(LelianRecordDeviceActivity.TAG, "===TimeSettings FAIL===");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            dismissProgressDialog();
        }
    }

    // The flag is set before the player is created, so clicks and handler messages that arrive
    // meanwhile treat the device as online. Each call also sends the record-on command again.
    protected void onLine() {
        isRecordDeviceOnling = true;
        boolean isLive = false;
        vlc_videoview.createPlayer(streamUrl, isLive);
        recordEnapledSwitch(true);
    }


    // Hides any photo thumbnail and shows the connecting overlay. cancelRotateAnim then stops the
    // spin, re-enables the overlay click and sets the label to the offline text.
    protected void offLine() {
        img_photo.setVisibility(View.GONE);
        img_cancel.setVisibility(View.GONE);
        isRecordDeviceOnling = false;
        ll_record_view.setVisibility(View.VISIBLE);
        cancelRotateAnim();
    }

    // Each resume starts from the offline state with no pending thumbnail animation. The overlay
    // stays up until playingListener hides it. With no stored device or no recorder settings, only
    // those resets happen.
    @Override
    public void onResume() {
        super.onResume();
        if (myAnimation_Scale != null) {
            myAnimation_Scale.cancel();
            myAnimation_Scale = null;
        }
        img_photo.setVisibility(View.GONE);
        img_cancel.setVisibility(View.GONE);
        isOnResume = true;
        isCloseWifi = true;
        isOnDestroy = false;
        offLine();
        DeviceInfoModel deviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
        if (deviceInfo != null && deviceInfo.getLelianRecorderSettingsBean() != null) {
            // Concatenating with an empty string turns a null Wi-Fi AP value into the text null
            // rather than throwing.
            String ssid = "" + deviceInfo.getLelianRecorderSettingsBean().getWifiApInfo();
            // The name the user gave the device takes priority, and the SSID is used only when no
            // name is set.
            if (deviceInfo.getNameByUser() == null) {
                tvBaseTitle.setText(ssid);
            } else {
                tvBaseTitle.setText(deviceInfo.getNameByUser());
            }

            HotService recorderService = HotService.getInstance();
            if (mWifiUtil == null)
                mWifiUtil = new WifiUtil();
            if (recorderService != null) {
                if (vlc_videoview != null) {
                    // onPause released the player, so it is re-initialised here with the current
                    // streamUrl.
                    vlc_videoview.init(this, streamUrl, this, this);
                }
            } else {
                // Without the service, the activity starts it and stays offline, and the player is
                // not re-initialised on this resume.
                HotService.startService(getActivity());
                dismissProgressDialog();
                offLine();
            }
            isFirst = false;
            recordEnapledSwitch(true);
        }
    }

    // Shows the connecting spin and closes any open dialogs, then goes online straight away. The
    // spin keeps running until playingListener or offLine cancels it. It does nothing when no
    // device is given or the device is already online.
    private void connectDeviceWifi(final DeviceInfoModel deviceInfo, HotService recorderService) {
        if (deviceInfo == null || isRecordDeviceOnling)
            return;
        startRotateAnim();
        if (customDialog != null)
            customDialog.dismiss();
        dismissProgressDialog();

        onLine();
    }

    // Releases the player whenever the activity leaves the foreground, which is why onResume
    // initialises it again.
    @Override
    public void onPause() {
        super.onPause();
        isOnResume = false;
        vlc_videoview.releasePlayer();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Step counter for scanAnimation, running from 1 to 10 and reset to 1 after the last step.
    int scanIndex = 1;

    // Finds the views, builds the three tab fragments and shows tab 0, records the video container
    // size after its first layout, and prepares the VLC view with the current streamUrl.
    @Override
    public void initView() {
        rlBottomTabTopbar = (RelativeLayout) findViewById(R.id.rlBottomTabTopbar);
        vlc_layout = (RelativeLayout) findViewById(R.id.vlc_layout);
        img_cancel = (ImageView) findViewById(R.id.img_cancel);
        img_photo = (ImageView) findViewById(R.id.img_photo);

        record_status = (ImageView) findViewById(R.id.record_status);

        ll_record_view = (LinearLayout) findViewById(R.id.ll_record_view);
        ll_magic_indicator = (LinearLayout) findViewById(R.id.ll_magic_indicator);

        mBtnRecoderOption = (ImageButton) findViewById(R.id.recoder_option);

        tv_record_line = (TextView) findViewById(R.id.tv_record_line);
        iv_record_line = (ImageView) findViewById(R.id.iv_record_line);
        full_screen_ = (ImageView) findViewById(R.id.full_screen_);
        ll_full_screen_ = (LinearLayout) findViewById(R.id.ll_full_screen_);
        videoview_time = (TextView) findViewById(R.id.videoview_time);
        tv_loading = (TextView) findViewById(R.id.tv_loading);

        mFragments = new ArrayList<>();

        mFragments.add(LelianTakePhotoFragment.createInstance());
        mFragments.add(LelianRecordFragment.createInstance());
        mFragments.add(LelianAndroidPhotoFragment.createInstance());

        // Selects tab 0 in the helper without animation so the indicator starts on the same tab
        // that switchPages(0) shows below.
        mFragmentContainerHelper.handlePageSelected(0, false);
        initMagicIndicator();
        switchPages(0);

        tvBaseTitle = (TextView) findViewById(R.id.tvBaseTitle);
        pg = (ProgressBar) findViewById(R.id.progress);

        vlc_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so width and height reflect only
                // the first layout and are not updated by later size changes.
                vlc_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = vlc_layout.getWidth();
                height = vlc_layout.getHeight();
            }
        });

        vlc_videoview = (LelianVLCVideoView) findViewById(R.id.vlc_videoview);
        // Hardware decoding follows the HWDecoderstatus intent extra and is off when the extra is
        // absent.
        vlc_videoview.setHWDecoderEnabled(getIntent().getBooleanExtra("HWDecoderstatus", false));
        vlc_videoview.setIsShowSeekBar(false);
        vlc_videoview.init(this, streamUrl, this, this);
        rl_tip = (RelativeLayout) findViewById(R.id.rl_tip);
        iv_dismiss = (ImageView) findViewById(R.id.iv_dismiss);
    }

    // Builds the spin animator and makes sure the recorder service is running.
    @Override
    public void initData() {
        iv_record_lineX = iv_record_line.getPivotX();
        iv_record_lineY = iv_record_line.getPivotY();
        rotateAnimator = ObjectAnimator.ofFloat(iv_record_line, "rotationY", 0.0f, 360f, 0f);
        if (HotService.getInstance() == null)
            HotService.startService(getActivity());

    }

    private void logout() {
        context.finish();
    }

    // rl_tip opens the storage manager, and iv_dismiss only hides that tip.
    @Override
    public void initEvent() {
        mBtnRecoderOption.setOnClickListener(this);
        ll_record_view.setOnClickListener(this);
        img_cancel.setOnClickListener(this);
        img_photo.setOnClickListener(this);
        ll_full_screen_.setOnClickListener(this);
        rl_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StorageManagerActivity.class);
                toActivity(intent);
            }
        });
        iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_tip.setVisibility(View.GONE);
            }
        });
    }

    // Views registered in initEvent are dispatched by their id. Settings need the device online.
    // The thumbnail opens a one-photo preview, the overlay tries to reconnect, and the full-screen
    // area opens the full-screen player.
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recoder_option:
                if (isRecordDeviceOnling) {
                    // Cleared before opening settings and set back to true in onResume.
                    isCloseWifi = false;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LelianRecoderSettingActivity.class);
                    startActivity(intent);
                } else {
                    showShortToast(R.string.please_connect_device);
                }
                break;
            case R.id.back_btn:
                if (isFullscreen) {
                    isFullscreen = false;
                }
                break;
            case R.id.img_cancel:
                img_photo.setVisibility(View.GONE);
                img_cancel.setVisibility(View.GONE);
                break;
            case R.id.img_photo:
                // The preview gets a one-item list holding the last taken photo, starting at index
                // 0. ArrayList is Serializable, so the list can travel as an intent extra.
                List<PhotoGraphBean> previewList = new ArrayList<>();
                PhotoGraphBean pb = new PhotoGraphBean();
                pb.setFrontpath(pathPic);
                previewList.add(pb);
                Intent intent = new Intent(context, ShowPhotoPreviewActivity.class);
                intent.putExtra("photo_list", (Serializable) previewList);
                intent.putExtra("index", 0);
                context.startActivity(intent);
                break;
            case R.id.ll_record_view:
                // Reconnecting needs the service and a stored device with recorder settings. When
                // the phone's current SSID does not contain the recorder's SSID, only a toast is
                // shown.
                HotService recorderService = HotService.getInstance();
                if (recorderService != null) {
                    DeviceInfoModel deviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
                    if (deviceInfo == null || deviceInfo.getLelianRecorderSettingsBean() == null)
                        break;
                    String ssid = "" + deviceInfo.getLelianRecorderSettingsBean().getWifiApInfo();
                    if (mWifiUtil == null)
                        mWifiUtil = new WifiUtil();
                    // This path runs only when a current device with recorder settings is stored.
                    if (!mWifiUtil.getConnectWifiSsid(getApplicationContext()).contains(ssid)) {
                        Toast.makeText(getApplicationContext(), "设备wifi已断开", Toast.LENGTH_SHORT).show();
                    } else {
                        connectDeviceWifi(deviceInfo, recorderService);
                    }
                }
                break;
            case R.id.ll_full_screen_:
                toActivity(LelianFullVideoPlayActivity.createIntent(getActivity()));
                break;
        }
    }

    // Sends the record-on or record-off config command. The reply is split into lines and accepted
    // only if its second line is exactly OK. For example, a body of "0\nOK" gives lines[1] = "OK",
    // so the state is stored in HotApplication.isRecordLelian and the status blink loop is kicked.
    // A one-line body or an error changes nothing.
    private void recordEnapledSwitch(boolean isRecord) {
        String recordEnableCmd;
        if (isRecord) {
            recordEnableCmd = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?action=set&property=Video&value=recordon";
        } else {
            recordEnableCmd = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?action=set&property=Video&value=recordoff";
        }
        cancelable = XutilsTool.Get(recordEnableCmd, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String[] lines = result.split("\\n");
                if (lines.length <= 1)
                    return;
                if (lines[1].equals("OK")) {
                    HotApplication.isRecordLelian = isRecord;
                    mHandler.sendEmptyMessage(RECORD_STATUS_CHANGE);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private static final int REQUEST_TO_SelectDevice = 100;
    // Message codes handled by mHandler. Codes 1001 and 1003 are matched as literals in the
    // handler.
    private static final int GET_LIVEPATH_RTSP = 99;
    private static final int RECORD_STATUS_CHANGE = 88;
    private static final int CONNECT_DEVICE_WIFI = 111;

    // Created while the activity is being constructed on the main thread, so messages and posted
    // runnables run on the UI thread and can touch views.
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // While recording, each tick flips record_status, so the dot is shown for one
                // second and hidden for the next. When not recording it stays hidden. The message
                // always re-posts itself after 1000 ms until onDestroy clears the handler, and
                // removeMessages first keeps at most one tick pending when several triggers
                // arrive.
                case RECORD_STATUS_CHANGE:
                    if (HotApplication.isRecordLelian) {
                        if (showDot) {
                            record_status.setVisibility(View.VISIBLE);
                            showDot = false;
                        } else {
                            record_status.setVisibility(View.INVISIBLE);
                            showDot = true;
                        }
                    } else {
                        record_status.setVisibility(View.INVISIBLE);
                    }
                    mHandler.removeMessages(RECORD_STATUS_CHANGE);
                    mHandler.sendEmptyMessageDelayed(RECORD_STATUS_CHANGE, 1000);
                    break;
                case GET_LIVEPATH_RTSP:
                    if (!isRecordDeviceOnling) {
                        getStraeamUrl();
                    }
                    break;
                // Looks up the stored device and reconnects only when the service exists.
                case CONNECT_DEVICE_WIFI:
                    HotService recorderService = HotService.getInstance();
                    if (recorderService != null) {
                        final DeviceInfoModel deviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
                        connectDeviceWifi(deviceInfo, recorderService);
                    }
                    break;
                // wifi disconnected
                case 1001:
                    offLine();
                    break;
                // wifi connected
                case 1003:
                    onLine();
                    break;
            }

        }
    };

    // Set by onScaleChange. While true, the back key is ignored.
    private boolean isFullscreen = false;

    // Time in milliseconds of the back press that showed the hint toast.
    private long firstTime = 0;

    // getActionBar returns null when the theme has no action bar, so the guard avoids a crash
    // there.
    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    // Back needs a second press within 2000 ms. For example, a press at 10000 ms with firstTime 0
    // shows the toast and sets firstTime to 10000, and a second press at 11500 (1500 ms later)
    // falls through to super.onBackPressed.
    @Override
    public void onBackPressed() {
        if (isFullscreen)
            return;
        long secondeTime = System.currentTimeMillis();
        if (secondeTime - firstTime > 2000) {
            showShortToast("再按一次断开");
            firstTime = secondeTime;
        } else {
            super.onBackPressed();
        }
    }

    // Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false on this
    // context's configuration, so the overflow menu is offered. Any reflection failure is only
    // printed.
    private void getOverflowMenu(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        try {
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // Positions follow POP_MENU_TITLES: 0 opens recorder settings and 1 opens the update check,
    // both only while online, and any other position, such as cancel, does nothing.
    private void handleBottomMenuClick(int position) {
        switch (position) {
            case 0:
                if (isRecordDeviceOnling) {
                    isCloseWifi = false;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LelianRecoderSettingActivity.class);
                    startActivity(intent);
                } else {
                    showShortToast(R.string.please_connect_device);
                }
                break;
            case 1:
                if (isRecordDeviceOnling) {
                    Intent otaIntent = new Intent(this, CheckRecordUpdateActivity.class);
                    startActivity(otaIntent);
                } else {
                    showShortToast(R.string.please_connect_device);
                }
                break;
            default:
                break;
        }
    }

    // The edited text returns to onActivityResult under the given request code.
    private void editDeviceName(int request, String name, String text) {
        toActivity(EditTextInfoActivity.createIntent(getActivity(), 200, name, text), request, true);
    }

    // Builds the bottom tab bar. Adjust mode spreads the titles across the width, and each title
    // is an inflated icon and text pair. Selection turns the text red with the pressed icon, and
    // deselection turns it light gray with the normal icon. A click updates the helper and swaps
    // the fragment.
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.pager_title_layout, null);
                final ImageView titleImg = (ImageView) customLayout.findViewById(R.id.title_img);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.title_text);
                titleImg.setImageResource(ICONS[index]);
                titleText.setText(mDataList.get(index));
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.RED);
                        titleImg.setImageResource(SELECT_ICONS[index]);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.LTGRAY);
                        titleImg.setImageResource(ICONS[index]);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The helper is updated before switchPages so the indicator line and the
                        // visible fragment change together.
                        mFragmentContainerHelper.handlePageSelected(index);
                        switchPages(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.RED);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A drawable with a 41 dp intrinsic width, converted to pixels, is used as a spacer
        // between titles through the middle divider setting.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 41);
            }
        });
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    // Only one tab fragment is visible at a time. Tagged fragments that are not the instances in
    // mFragments are removed, such as ones the FragmentManager restored after the activity was
    // recreated. The other added tabs are hidden, and the target is shown, or added under tag
    // "tab"+index if it is new. For example, switching to 1 with only tab0 added hides tab0 and
    // adds tab1, while tab2 stays untouched.
    private void switchPages(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int size = mFragments.size();
        for (int i = 0; i < size; i++) {
            Fragment old = fragmentManager.findFragmentByTag("tab" + i);
            if (old != null && old != mFragments.get(i)) {
                fragmentTransaction.remove(old);
            }
            if (i == index) {
                continue;
            }
            Fragment fragment = mFragments.get(i);
            if (fragment.isAdded()) {
                fragmentTransaction.hide(fragment);
            }
        }
        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.fragment_container, fragment, "tab" + index);
        }
        // Allows the commit after the state is saved instead of throwing, at the cost of losing
        // the change if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


    protected void openFileBrowser() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LelianRecorderFileBrowser.class);
        startActivity(intent);
    }

    // Path of the most recent photo reported by the take-photo event, and the image that the
    // thumbnail click previews.
    String pathPic = "";

    // Dispatches EventBusModel actions by string: going offline, finishing, blinking the record
    // status, showing a new photo, opening the file browser, or checking that the phone is still
    // on the recorder's Wi-Fi when returning to this screen.
    public void onEventMainThread(EventBusModel event) {
        final String action = event.getEventBusAction();
        if ("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_ONLINE".equals(action)) {
            EventBus.getDefault().post("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_ONLINE");
        }
        else if ("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_OFFLINE".equals(action)) {
            offLine();
        } else if ("KEY_EVENT_ACTION_WIFI_MODULE_RESET".equals(action)) {
            finish();
        } else if ("KEY_EVENT_ACTION_RECORD_STATUS_CHANGE".equals(action)) {
            mHandler.sendEmptyMessage(RECORD_STATUS_CHANGE);
        } else if ("KEY_EVENT_ACTION_RECORD_DEVICE_GET_TAKE_PHOTO".equals(action)) {
            pathPic = (String) event.getEventBusObject();
            // Disk caching is off, so a new photo saved under a path already used is loaded again
            // instead of served from the cache.
            Glide.with(this)
                    .load(pathPic)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(img_photo);
            // Drops the hide task of an earlier photo, so a new photo gets its full 7000 ms before
            // both views are hidden.
            if (runnablePhoto != null)
                mHandler.removeCallbacks(runnablePhoto);
            ScaleOutAnimation(img_photo);
            runnablePhoto = new Runnable() {
                @Override
                public void run() {
                    if (myAnimation_Scale != null) {
                        myAnimation_Scale.cancel();
                        myAnimation_Scale = null;
                    }
                    img_photo.setVisibility(View.GONE);
                    img_cancel.setVisibility(View.GONE);
                }
            };
            mHandler.postDelayed(runnablePhoto, 7000);
        } else if ("KEY_EVENT_ACTION_RECORD_DEVICE_GOTO_RECORD_DEVICE_FILE".equals(action)) {
            if (isRecordDeviceOnling) {
                isCloseWifi = false;
                // Repeated fast taps are ignored, so the file browser is not opened twice.
                if (!Utils.isNotFastClick()) {
                    return;
                }
                openFileBrowser();
            } else {
                showShortToast(R.string.please_connect_device);
            }
        } else if ("KEY_EVENT_ACTION_FINISH_BACK_TO_CONNECTWIFIACTIVITY_ACTIVTY".equals(action)) {
            getActivity().startActivity(LelianConnectWifiActivity.createIntent(getActivity()));
            finish();
        } else if ("KEY_EVENT_ACTION_FINISH_BACK_TO_MAIN_ACTIVTY".equals(action)) {
            finish();
        } else if ("KEY_EVENT_ACTION_RECORD_DEVICE_GOTO_RECORD_PIC_FILE".equals(action)) {
            if (isRecordDeviceOnling) {
                isCloseWifi = false;
            }
        } else if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)) {
            DeviceInfoModel deviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
            // When the phone's SSID no longer contains the recorder's SSID, the screen goes
            // offline and a dialog that cannot be cancelled is shown, whose button opens the Wi-Fi
            // connect screen and finishes this one. The dialog is created once and reused, with
            // its text reset, on later events.
            if (deviceInfo != null && deviceInfo.getLelianRecorderSettingsBean() != null) {
                String ssid = "" + deviceInfo.getLelianRecorderSettingsBean().getWifiApInfo();
                if (mWifiUtil == null)
                    mWifiUtil = new WifiUtil();
                if (!mWifiUtil.getConnectWifiSsid(getApplicationContext()).contains(ssid))
                {
                    offLine();
                    if (customDialog == null) {
                        customDialog = VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.device_wifi_disconnect)).setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().startActivity(LelianConnectWifiActivity
                                        .createIntent(getActivity()));
                                finish();
                            }
                        });
                        customDialog.setCanceledOnTouchOutside(false);
                        customDialog.setCancelable(false);
                        customDialog.show();
                    } else {
                        customDialog.dismiss();
                        customDialog.setCanceledOnTouchOutside(false);
                        customDialog.setCancelable(false);
                        customDialog.setmBtnItem1(context.getResources().getString(R.string.device_wifi_disconnect));
                        customDialog.show();
                    }
                }
            }
        }
    }

    // Sets the view to half the measured container size, then after 800 ms starts the growth steps
    // and 100 ms after that shows the photo and its cancel button. If the container has not been
    // measured yet, width and height are 0 and the view gets zero size.
    public void ScaleOutAnimation(final View view) {
        img_photo.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (int) (width * 0.5);
        layoutParams.height = (int) (height * 0.5);
        view.setLayoutParams(layoutParams);

        HandlerUtils.DelayedShow(new Runnable() {

            @Override
            public void run() {
                // scanIndex is a shared field, so it is reset here in case an earlier run left it
                // mid-way.
                scanIndex = 1;
                scanAnimation(view);
                HandlerUtils.DelayedShow(new Runnable() {
                    @Override
                    public void run() {
                        img_photo.setVisibility(View.VISIBLE);
                        img_cancel.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        }, 800);
    }

    // Each step sets the size from scanIndex and schedules the next step through
    // HandlerUtils.DelayedShow 10 ms later, rather than looping, so the UI thread is not blocked
    // between steps.
    private void scanAnimation(final View view) {
        HandlerUtils.DelayedShow(new Runnable() {

            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Width uses scanIndex before the post-increment and height uses scanIndex - 1 after it, so both
                // grow by the same factor. With a 1000-wide container, tick 1 gives 550, tick 5
                // gives 750 and tick 10 gives 1000, the full container size.
                layoutParams.width = (int) (width * 0.5 + width * 0.5 * scanIndex++ * 0.1);
                layoutParams.height = (int) (height * 0.5 + height * 0.5 * (scanIndex - 1) * 0.1);
                view.setLayoutParams(layoutParams);
                // scanIndex reaches 11 after ten ticks of 10 ms each, so the thumbnail grows from half
                // size to full size in about 100 ms. scanIndex is then reset to 1 so the next photo
                // starts from the same factor.
                if (scanIndex >= 11) {
                    scanIndex = 1;
                } else {
                    scanAnimation(view);
                }
            }
        }, 10);
    }

    // Shows the connecting label and disables the overlay so taps cannot start another connect
    // while one is in progress. The spin repeats every 2000 ms until ended.
    private void startRotateAnim() {
        tv_record_line.setText(R.string.device_conetting);
        ll_record_view.setEnabled(false);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.start();
    }

    // end() jumps the animator to its final value, rotationY 0, so the icon stops facing forward,
    // and the overlay becomes clickable again with the offline label.
    private void cancelRotateAnim() {
        rotateAnimator.end();
        ll_record_view.setEnabled(true);
        tv_record_line.setText(R.string.device_offline);
    }

    @Override
    public android.app.Activity getActivity() {
        return this;
    }

    // Only RESULT_OK results are applied. For an edit, the new name is saved on the current device
    // and shown as the title, then copied to every history entry with the same barcode before the
    // history list is saved back.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUESET_TO_EDIT:
                DeviceInfoModel deviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
                deviceInfo.setNameByUser(data.getStringExtra("RESULT_VALUE"));
                SharedPrefUtils.saveCurrentDeviceInfo(getActivity(), deviceInfo);
                tvBaseTitle.setText(deviceInfo.getNameByUser());

                List<DeviceInfoModel> deviceList = SharedPrefUtils.getHistoryDeviceInfoList(getActivity());
                for (DeviceInfoModel d : deviceList) {
                    if (d.getBarcode().equals(deviceInfo.getBarcode())) {
                        d.setNameByUser(deviceInfo.getNameByUser());
                    }
                }
                SharedPrefUtils.saveHistoryDeviceInfoList(getActivity(), deviceList);
                break;
            default:
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    // Shows the loading text and starts the on-screen clock once the player begins opening the
    // stream.
    @Override
    public void openingListener() {
        tv_record_line.setText("正在加载视频中,请稍等...");
        getVideoTime();
    }

    // The overlay is hidden and its spin stopped once frames play. The online flag is not set
    // while the activity is finishing.
    @Override
    public void playingListener() {
        ll_record_view.setVisibility(View.GONE);
        cancelRotateAnim();
        if (!isFinishing())
            isRecordDeviceOnling = true;
    }

    @Override
    public void pauseListener() {
        Log.i("playerlog", "pauseListener");
    }

    // When playback ends, the overlay and spin return, and checkOnline re-sends the stream-enable
    // command. That command either goes online again with a new player or goes offline, which
    // stops the spin.
    @Override
    public void endListener() {
        ll_record_view.setVisibility(View.VISIBLE);
        startRotateAnim();
        DeviceInfoModel deviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
        HotService recorderService = HotService.getInstance();
        if (deviceInfo != null)
            checkOnline(deviceInfo, recorderService);
        if (!isFinishing())
            ;
    }

    @Override
    public void stopListener() {
        Log.i("playerlog", "stopListener");
    }

    // A player error marks the device offline and shows the overlay, except while the activity is
    // finishing.
    @Override
    public void encounteredErrorListener() {
        if (!isFinishing())
            offLine();
    }

    // The parameters width and height shadow the fields, so the container size is read through
    // this. The video size is stored first and then applied to the view.
    @Override
    public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        mVideoWidth = width;
        mVideoHeight = height;
        // skip until the video container has been measured
        if (this.width * this.height == 0)
            return;
        vlc_videoview.setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    @Override
    public void onHardwareAccelerationError(IVLCVout vlcVout) {

    }


    // Hides the action bar in full screen and shows it again when leaving full screen.
    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        switchTitleBar(!isFullscreen);
    }

    // Unregisters from EventBus first so no events reach a dying activity, then clears every
    // pending handler message and runnable, including the blink loop, the clock, the photo hide
    // task and any pending stream fetch. Wi-Fi is turned off and the service's Wi-Fi listener
    // removed only when the service exists, and super.onDestroy runs last.
    @Override
    public void onDestroy() {
        isOnDestroy = true;
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        HotService recorderService = HotService.getInstance();
        if (mWifiUtil == null)
            mWifiUtil = new WifiUtil();
        String ssid = mWifiUtil.getConnectWifiSsid(getApplicationContext());
        if (recorderService != null) {
            // Wi-Fi is turned off only when the phone is still joined to the recorder's access
            // point. It is skipped when no device with recorder settings is stored.
            DeviceInfoModel deviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
            if (deviceInfo != null && deviceInfo.getLelianRecorderSettingsBean() != null
                    && ssid.contains("" + deviceInfo.getLelianRecorderSettingsBean().getWifiApInfo())) {
                Log.i("my", "=======mWifiManager.setWifiEnabled(false)=======");
                WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                mWifiManager.setWifiEnabled(false);
            }
            recorderService.unregisterWifiStateChangeListener();
        }
        super.onDestroy();
    }

    // A single runnable is created lazily and reused. Removing it before posting keeps only one
    // clock chain running even if the player opens several times. Each run shows the phone's
    // current time and re-posts itself every 1000 ms until onDestroy clears the handler.
    void getVideoTime() {
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    videoview_time.setText(DateUtils.timestamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    mHandler.postDelayed(this, 1000);
                }
            };
        }
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 1000);
    }
}
