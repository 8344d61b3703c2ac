/*
 * Shows the live RTSP stream of a connected recording device and keeps the screen in step with
 * whether that device can be reached. Each resume resets the screen to its offline look and reads
 * the stored current device. If the files fragment left the recorder in file mode, the code exits
 * that mode first and may switch recording back on. It then sends a stream-enable request over
 * HTTP: a positive reply calls onLine, which creates the VLC player, while errors and forbid
 * replies call offLine. Player callbacks, EventBus actions and the static isRecordDeviceOnling
 * flag keep the overlay, spinner, dialogs and menus in step with that state. Two tabs below the
 * video switch between a photo fragment and an album fragment, and each new photo pops up as a
 * growing thumbnail that hides itself after a delay.
 */
package com.torlevik.dvr.hot.act;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.andview.refreshview.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.AndroidPhotoFragment;
import com.torlevik.dvr.hot.activity_fragment.RecoderDirFilesFragment;
import com.torlevik.dvr.hot.activity_fragment.TakePhotoFragment;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.cq.appinterface.ClickCallback;
import com.torlevik.cq.appinterface.MirrorCallback;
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
import com.torlevik.dvr.hot.vlc.VLCVideoView;
import com.torlevik.dvr.hot.vlc.VLCVideoView.ONVLCPlayListener;
import com.torlevik.dvr.hot.widget.BottomMeanDialog;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dravirel.library.eventbus.EventBus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.URL;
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
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * The activity is the click listener for its own views, the player-state listener and the VLC
 * video-output callback; initView passes this instance to vlc_videoview.init in both listener
 * roles.
 */
public class RecordDeviceActivity extends BaseActivity implements OnClickListener, ONVLCPlayListener, IVLCVout.Callback {
    private static final String TAG = "RecordDeviceActivity";


    private static CameraSniffer cameraSniffer;
    private Context mContext;
    public static Intent createIntent(Context context) {
        return new Intent(context, RecordDeviceActivity.class);
    }

    public static CameraSniffer getSniffer() {
        return cameraSniffer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity returns this activity, so mContext is the activity itself; getOverflowMenu
        // just below uses it.
        mContext = getActivity();
        Log.i(TAG, "onCreateView !" + HotApplication.getRecoderSettingsBean().getDeviceName());
        setContentView(R.layout.activty_recorder_fragment);
        // This registration is paired with the unregister in onDestroy; from here on, posted
        // EventBusModel events reach onEventMainThread.
        EventBus.getDefault().register(this);
        // The heartbeat started here is stopped in onDestroy, and only when a service instance
        // still exists at that point.
        HotService.getInstance().startXh007Heart();
        getOverflowMenu(mContext);
        // initView must run first: initData reads iv_record_line and initEvent sets listeners on
        // views that initView looks up. onResume later needs rotateAnimator from initData through offLine.
        initView();
        initData();
        initEvent();
    }

    private LinearLayout title_part;
    private LinearLayout ll_full_screen_;
    private ImageButton mBtnRecoderOption;// menu 设置选项
    private VLCVideoView vlc_videoview;
    private LinearLayout ll_record_view;
    private TextView videoview_time;
    private TextView tvBaseTitle;
    private SlidingUpPanelLayout mLayout;
    ImageView full_screen_;
    /**
     * Static flag, true from onResume until onPause, so other classes can check whether this
     * screen is in the foreground.
     */
    public static boolean isOnResume = false;

    protected void onLine() {
        isRecordDeviceOnling = true;
        String url = "rtsp://"+HotApplication.getRecoderIp()+STREAMTYPE;
        Log.i("taren", "Get Camera IP IP=" + url);
        vlc_videoview.createPlayer(url,false);
    }

    /**
     * Puts the screen in its disconnected state: the photo popup is hidden, the reconnect overlay
     * is shown and cancelRotateAnim stops the spinner. cancelRotateAnim also re-enables the
     * overlay so a tap can retry through onClick. onResume calls this before every reconnect, so
     * rotateAnimator must already exist from initData.
     */
    protected void offLine() {
        img_photo.setVisibility(View.GONE);
        img_cancel.setVisibility(View.GONE);
        RecordDeviceActivity.isRecordDeviceOnling = false;
        ll_record_view.setVisibility(View.VISIBLE);
        cancelRotateAnim();
    }

    /**
     * Shared online flag. onLine and playingListener set it, offLine clears it, and the settings
     * menu, the update check and the file-browser event all refuse to act while it is false.
     */
    public static Boolean isRecordDeviceOnling = false;
    /**
     * Reset to true on every resume. It is cleared just before this screen opens recorder settings
     * or the file browser, or when the album event arrives while the device is online.
     */
    public static Boolean isCloseWifi =true;
    @Override
    public void onResume() {
        super.onResume();
        Log.i("taren", "HotApplication.getRecoderSettingsBean().getDeviceVersion().compareTo(\"V13B\")=" + HotApplication.getRecoderSettingsBean().getDeviceVersion().compareTo("V13B"));
        // Cancels whatever scale animation and photo popup were left from before the pause, so a
        // new session starts without them.
        if (myAnimation_Scale != null){
            myAnimation_Scale.cancel();
            myAnimation_Scale = null;
        }
        img_photo.setVisibility(View.GONE);
        img_cancel.setVisibility(View.GONE);
        isOnResume = true;
        isCloseWifi = true;
        RecordDeviceActivity.isOnDestroy = false;
        Log.i("taren","onResumeVideoViewer.isPlaying()==isFirst"+isFirst);
        // Going offline first puts state and overlay in a known condition. Early returns after
        // this point, such as having no stored device, leave the screen offline, and
        // connectDeviceWifi then starts the spinner for a new check.
        offLine();
        DeviceInfoModel currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
        if (currentDeviceInfoModel == null || currentDeviceInfoModel.getRecorderSettingsBean() == null) {
            return;
        }
        // The device name is the text after the first colon in the first space-separated token of
        // the Wi-Fi AP info. For example, ssid:"Cam1" pw:x gives "Cam1" with its quotes, which are
        // stripped only for the title. The first token is expected to contain a colon.
        final String current_device_name = "" + currentDeviceInfoModel.getRecorderSettingsBean().getWifiApInfo().split(" ")[0].split(":")[1];
        // A name the user set through onActivityResult takes precedence over the name taken from
        // the AP info.
        if (currentDeviceInfoModel.getNameByUser() == null) {
            tvBaseTitle.setText(current_device_name.replace("\"",""));
        } else {
            tvBaseTitle.setText(currentDeviceInfoModel.getNameByUser());
        }
        HotService service = HotService.getInstance();
        // WifiUtil is created lazily here and on the overlay click, destroy and return-event
        // paths, whichever runs first.
        if (mWifiUtil == null) {
            mWifiUtil = new WifiUtil();
        }
        Log.i("taren", "addNetworkmWifiUtiltimeservice.getConnectWifiSsid()==" + mWifiUtil.getConnectWifiSsid(getApplicationContext()) + "currentDeviceInfoModel.getDeviceWifiName()" + current_device_name);
        // Without a service instance the recorder cannot be queried, so the screen stays offline
        // and any progress dialog is closed.
        if (service != null) {
            connectDeviceWifi(currentDeviceInfoModel, current_device_name, service);
        }  else {
            dismissProgressDialog();
            offLine();
        }
        isFirst = false;
        Log.i("taren","onResume--end");
    }

    /**
     * Starts the connecting spinner, then either leaves the recorder's file mode first or goes
     * straight to checkOnline. The spinner keeps turning until playingListener or offLine ends it.
     */
    private void connectDeviceWifi(DeviceInfoModel currentDeviceInfoModel, String current_device_name, HotService service) {
        if (currentDeviceInfoModel != null) {
            startRotateAnim();
            // Closes a forbid or disconnect dialog left from an earlier attempt so it does not
            // stay over the new one.
            if (customDialog != null) {
                customDialog.dismiss();
            }
            // The files fragment raises this flag while it is paused. In that case
            // exitRecordFileAct is sent first, and the stream check runs only after that call
            // succeeds.
            if (RecoderDirFilesFragment.isRecoderFilesFragmentOnPause) {
                service.exitRecordFileAct(new MirrorCallback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String rsp) {
                        // Clearing the flag on success means the next resume goes straight to
                        // checkOnline without another exit request.
                        RecoderDirFilesFragment.isRecoderFilesFragmentOnPause = false;
                        dismissProgressDialog();
                        Log.i("taren", "exitRecordFileAct---OK");
                        // isStopVideo is set by enterPlayback when recording was on before browsing.
                        // Recording is switched back on before the online check.
                        if (RecoderDirFilesFragment.isStopVideo) {
                            openVideo(currentDeviceInfoModel, service);
                        } else {
                            checkOnline(currentDeviceInfoModel, service);
                        }
                    }
                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        LogUtils.i("RecordDeviceActivityonFailure--->" + e.toString());
                        dismissProgressDialog();
                        // On failure the flag stays raised, so the next resume sends
                        // exitRecordFileAct again.
                        offLine();
                    }
                });
            } else {
                dismissProgressDialog();
                checkOnline(currentDeviceInfoModel, service);
            }
        }
    }
    /**
     * Sends the stream-enable command and reads the reply line by line to choose between online
     * and offline. The reply is split with the platform line separator. For example, "0\nOK"
     * splits into two entries, and because entry 1 is "OK" the code calls onLine.
     */
    private void checkOnline(final DeviceInfoModel currentDeviceInfoModel, final HotService service) {
        if (currentDeviceInfoModel != null) {
            URL urlsetStreamEnable = CameraCommand.vox_SetStreamEnable(getActivity());
            Log.i("taren", "url" + urlsetStreamEnable);
            XutilsTool.Get(urlsetStreamEnable.toString(), new CommonCallback<String>() {
                @Override
                public void onSuccess(String resultJson) {
                    Log.i("taren", "resultJson" + resultJson);
                    dismissProgressDialog();
                    LogUtils.i("bt_connect----->onSuccesrecorderSettingsBean" + HotApplication.getRecoderSettingsBean().getDeviceName());
                    final String lineSeparator = System.getProperty("line.separator");
                    String[] stringArray = new String(resultJson).split(lineSeparator);
                    // For replies of three or more lines, a forbid tag on the third line shows a
                    // dialog and goes offline. Otherwise the second line must be OK, and either
                    // the third line must be 703 or the fourth line must be OK, to go online.
                    if (stringArray.length >= 3) {
                        if (stringArray.length >= 2 && stringArray[2].equals("<forbid>emergVideo</forbid>")) {
                            offLine();
                            // In this dialog the confirm button only closes the dialog and the
                            // activity stays open. The same forbid reply in enterPlayback finishes the
                            // activity instead.
                            customDialog = VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.emergVideo_record_device)).setOnSureListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            customDialog.show();
                        } else if (stringArray.length >= 2 && stringArray[2].equals("<forbid>delayVideo</forbid>")) {
                            offLine();
                            if (customDialog != null) {
                                customDialog.dismiss();
                            }
                            customDialog = VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.delayVideo_record_device)).setOnSureListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            customDialog.show();
                        } else if (stringArray.length >= 4 && stringArray[2].equals("703") && stringArray[1].equals("OK")) {
                            // For example, the lines "0", "OK", "703", "x" reach this branch and
                            // start the stream.
                            onLine();
                        } else if (stringArray.length >= 4 && stringArray[3].equals("OK") && stringArray[1].equals("OK")) {
                            // For example, the lines "0", "OK", "x", "OK" pass because both the
                            // second and the fourth line read OK.
                            onLine();
                        }
                    } else {
                        // Shorter replies need only OK on the second line; any other short reply,
                        // including a single line, goes offline.
                        if (stringArray.length >= 2 && stringArray[1].equals("OK")) {
                            onLine();
                        } else {
                            offLine();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("taren", "ex.getMessage()" + ex.getMessage() + "ex.toString()" + ex.toString());
                    // Any request error closes the progress dialog and leaves the screen offline.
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

    boolean isFirst = true;

    @Override
    public void onPause() {
        super.onPause();
        isOnResume = false;
        Log.i("taren", "onPause");
        // The player is released on every pause. The next onResume always runs offLine and
        // checkOnline again, and a positive reply recreates the player in onLine.
        vlc_videoview.releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("taren", "onstop");
    }

    RelativeLayout vlc_layout;
    RelativeLayout rlBottomTabTopbar;
    ProgressBar pg;

    RelativeLayout rl_tip;
    ImageView iv_dismiss;

    @Override
    public void initView() {// 必须调用
        rlBottomTabTopbar = (RelativeLayout) findViewById(R.id.rlBottomTabTopbar);
        vlc_layout = (RelativeLayout) findViewById(R.id.vlc_layout);
        img_cancel = (ImageView) findViewById(R.id.img_cancel);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        ll_record_view = (LinearLayout) findViewById(R.id.ll_record_view);
        ll_magic_indicator = (LinearLayout) findViewById(R.id.ll_magic_indicator);
        mBtnRecoderOption = (ImageButton) findViewById(R.id.recoder_option);
        tv_record_line = (TextView) findViewById(R.id.tv_record_line);
        iv_record_line = (ImageView) findViewById(R.id.iv_record_line);
        full_screen_ = (ImageView) findViewById(R.id.full_screen_);
        ll_full_screen_ = (LinearLayout) findViewById(R.id.ll_full_screen_);
        videoview_time = (TextView) findViewById(R.id.videoview_time);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        Log.i(TAG, "onCreateView !" + HotApplication.getRecoderSettingsBean().getDeviceName());
        // Device names containing XH007 or XH003 keep the clock overlay that getVideoTime fills;
        // for all others it is hidden. The path assigned here is the same as STREAMTYPE's initial
        // value.
        if (HotApplication.getRecoderSettingsBean().getDeviceName().contains("XH007") || HotApplication.getRecoderSettingsBean().getDeviceName().contains("XH003")) {
            STREAMTYPE = "/liveRTSP/av4";
        } else {
            videoview_time.setVisibility(View.GONE);
        }
        // Tab order is fixed by position: index 0 is TakePhotoFragment and index 1 is
        // AndroidPhotoFragment, matching CHANNELS, ICONS and SELECT_ICONS.
        mFragments = new ArrayList<>();
        mFragments.add(TakePhotoFragment.createInstance());
        mFragments.add(AndroidPhotoFragment.createInstance());
        // Marks page 0 on the helper without animation before the indicator is attached;
        // switchPages(0) then actually shows the first fragment.
        mFragmentContainerHelper.handlePageSelected(0, false);
        initMagicIndicator();
        switchPages(0);
        tvBaseTitle = (TextView) findViewById(R.id.tvBaseTitle);
        pg = ((ProgressBar) findViewById(R.id.progress));
        // The container's size is unknown until the first layout pass. This listener removes
        // itself after that pass, so width and height are stored once. Until then both are 0,
        // which makes onNewLayout skip resizing and makes ScaleOutAnimation size the popup to 0.
        vlc_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vlc_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = vlc_layout.getWidth();
                height = vlc_layout.getHeight();
                Log.i("taren", "onGlobalLayout width--=" + width +" height--="+ height);
            }
        });
        vlc_videoview = (VLCVideoView) findViewById(R.id.vlc_videoview);
        // The hardware-decoding setting comes from the starting intent's extra and is false when
        // the extra is absent.
        vlc_videoview.setHWDecoderEnabled(getIntent().getBooleanExtra("HWDecoderstatus",false));
        vlc_videoview.setIsShowSeekBar(false);
        String url = "rtsp://"+HotApplication.getRecoderIp()+STREAMTYPE;
        Log.i("taren", "Get Camera IP IP=" + url);
        // The view receives the stream address here, but playback starts only from onLine's
        // createPlayer after a positive online check.
        vlc_videoview.init(this,url, this, this);
        rl_tip = (RelativeLayout) findViewById(R.id.rl_tip);
        iv_dismiss = (ImageView) findViewById(R.id.iv_dismiss);
    }

    @Override
    public void initData() {// 必须调用
        // Reads iv_record_line, so initView must already have looked it up.
        iv_record_lineX = iv_record_line.getPivotX();
        iv_record_lineY = iv_record_line.getPivotY();
        // The animator turns the status icon around its vertical axis from 0 to 360 and back to 0;
        // startRotateAnim sets its duration and repeat each time it starts.
        rotateAnimator = ObjectAnimator.ofFloat(iv_record_line, "rotationY", 0.0F, 360.0F, 0.0F);
        HotService service = HotService.getInstance();
        Log.i("taren", "initDataservice===" + service);
        // When no service instance exists yet, the service is started here; onResume and the click
        // handlers still check getInstance for null on their own.
        if (service == null) {
            HotService.startService(getActivity());
        }
    }

    private void logout() {
        context.finish();
    }

    ImageView back_btn;

    @Override
    public void initEvent() {// 必须调用
        mBtnRecoderOption.setOnClickListener(this);
        ll_record_view.setOnClickListener(this);
        img_cancel.setOnClickListener(this);
        img_photo.setOnClickListener(this);
        ll_full_screen_.setOnClickListener(this);

        // The tip bar opens storage management, while its close icon only hides the bar.
        rl_tip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转至存储空间管理界面
                toActivity(new Intent(context, StorageManagerActivity.class));
            }
        });
        iv_dismiss.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rl_tip.setVisibility(View.GONE);
            }
        });
    }

    BottomMeanDialog bottomMeanDialog;
    VideoDialog customDialog;
    /**
     * Order matters: handleBottomMenuClick treats position 0 as settings and 1 as the update
     * check, and position 2 does nothing.
     */
    private static final int[] POP_MENU_TITLES = new int[]{R.string.recoder_setting, R.string.check_new_ver, R.string.cancel};
    private static final String[] CHANNELS = new String[]{"拍照", "相册"};
    private static final int[] ICONS = new int[]{R.drawable.takephoto_unpressed, R.drawable.album_unpressed};
    private static final int[] SELECT_ICONS = new int[]{R.drawable.takephoto_pressed, R.drawable.album_pressed};
    /**
     * Wraps CHANNELS; its size, 2, gives the tab count in initMagicIndicator.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    ImageView img_cancel, img_photo;
    /**
     * Created during construction so initView can call handlePageSelected before the indicator is
     * attached.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private LinearLayout ll_magic_indicator;
    private List<Fragment> mFragments;

    @Override
    public void onClick(View v) {// setOnClickListener

        switch (v.getId()) {
            // Opens the preview with a one-item list holding the last photo path from the photo
            // event. pathPic stays "" until the first such event arrives.
            case R.id.img_photo:
                Log.i("taren", "toURLDecoded pathPic:" + pathPic);
                List<PhotoGraphBean> photoBeans = new ArrayList<>();
                PhotoGraphBean photoGraphBean = new PhotoGraphBean();
                photoGraphBean.setFrontpath(pathPic);
                photoBeans.add(photoGraphBean);
                Intent intent = new Intent(context,
                        ShowPhotoPreviewActivity.class);
                intent.putExtra(ShowPhotoPreviewActivity.PHOTO_LIST, (Serializable) photoBeans);
                intent.putExtra("index", 0);
                context.startActivity(intent);
                break;
            case R.id.img_cancel:
                img_photo.setVisibility(View.GONE);
                img_cancel.setVisibility(View.GONE);
                break;
            case R.id.recoder_option:
                // The titles are rebuilt on every click, but only the first dialog creation uses
                // them; later clicks reuse that dialog and its callback.
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < POP_MENU_TITLES.length; i++) {
                    list.add(context.getResources().getString(POP_MENU_TITLES[i]));
                }
                if (bottomMeanDialog == null) {
                    bottomMeanDialog = new BottomMeanDialog(getActivity(), list);
                    bottomMeanDialog.setOnClickCallbackListener(new ClickCallback() {
                        @Override
                        public void clickItem(final int selectedPosition) {
                            Log.i("taren", "selectedPosition==" +selectedPosition);
                            // Positions outside 0 to 2 are dropped, and the dialog is dismissed
                            // whatever was picked.
                            if (selectedPosition >= 0 && selectedPosition < POP_MENU_TITLES.length){
                              handleBottomMenuClick(selectedPosition);
                            }
                            bottomMeanDialog.dismiss();
                        }
                    });
                }
                bottomMeanDialog.show();
                break;
            // A tap retries only in one case. The toast warns whenever the current SSID does not
            // contain the device name, but connectDeviceWifi runs only when the SSID text contains
            // "unknown ssid". On some other network the user sees just the toast.
            case R.id.ll_record_view:
                HotService service = HotService.getInstance();
                Log.i("taren", "service==" + service + "wifiInfo==" + HotApplication.getRecoderSettingsBean().getWifiApInfo());
                if (service != null) {
                    DeviceInfoModel currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
                    if (currentDeviceInfoModel == null || currentDeviceInfoModel.getRecorderSettingsBean() == null) {
                        break;
                    }
                    final String current_device_name = "" + currentDeviceInfoModel.getRecorderSettingsBean().getWifiApInfo().split(" ")[0].split(":")[1];
                    if (mWifiUtil == null) {
                        mWifiUtil = new WifiUtil();
                    }
                    String currentConnectSsid = mWifiUtil.getConnectWifiSsid(getApplicationContext());
                    Log.i("taren", "service.getConnectWifiSsid().contains(current_device_name)===" + currentConnectSsid.contains(current_device_name));
                    if (!currentConnectSsid.contains(current_device_name)) {
                        Toast.makeText(getApplicationContext(), "设备wifi已断开", Toast.LENGTH_SHORT).show();
                    }
                    if (currentConnectSsid.contains("unknown ssid")){
                        connectDeviceWifi(currentDeviceInfoModel,current_device_name,service);
                    }
                }
                break;
            case R.id.back_btn:
                // Only clears the fullscreen flag; onScaleChange is the other place that writes
                // it.
                if (isFullscreen) {
                    isFullscreen = false;
                }
                break;
            case R.id.ll_full_screen_:
                Log.i("taren","screen---bt");
                // Fullscreen playback runs in a separate activity. This screen gets onPause, which
                // releases its player, and reconnects through onResume on return.
                toActivity(FullVideoPlayActivity.createIntent(getActivity()));
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int configuration = newConfig.orientation;
    }

    private long firstTime = 0;

    /**
     * 2秒内连续按两次返回键才退出当前界面。
     */
    @Override
    public void onBackPressed() {
        // Trace: with firstTime 0, a press at 10000 ms shows the toast and stores 10000. A press
        // at 11500 ms is 1500 apart and closes the screen, while one at 12500 would only show the
        // toast again. While isFullscreen is true, back presses do nothing here.
        if (!isFullscreen) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                showShortToast("再按一次断开");
                firstTime = secondTime;
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Sets the private sHasPermanentMenuKey field of the ViewConfiguration through reflection. Any
     * exception, for example NoSuchFieldException, is only printed and the setting stays as it
     * was.
     */
    private void getOverflowMenu(Context context) {

        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        try {
            // 强制按无实体菜单键处理，以显示溢出菜单
            Field field = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (field != null) {
                field.setAccessible(true);
                field.setBoolean(viewConfiguration, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both menu actions need the online flag; without it the user gets a toast. Opening settings
     * first clears isCloseWifi.
     */
    private void handleBottomMenuClick(int selectedPosition) {
        if (selectedPosition != 0) {
            if (selectedPosition == 1) {// 检测升级
                if (isRecordDeviceOnling) {
                    startActivity(new Intent(this, CheckRecordUpdateActivity.class));
                } else {
                    showShortToast(R.string.please_connect_device);
                }
            }
        } else {
            // 记录仪设置
            if (isRecordDeviceOnling) {
                isCloseWifi = false;
                Intent intent = new Intent();
                intent.setClass(getActivity(), RecoderSettingActivity.class);
                startActivity(intent);
            } else {
                showShortToast(R.string.please_connect_device);
            }
        }
    }

    private void editDeviceName(int requestCode, String valueNameEn, String valueNameCn) {
        // The result comes back through onActivityResult, which acts on it only when requestCode
        // equals REQUESET_TO_EDIT.
        Intent intent = EditTextInfoActivity.createIntent(getActivity(), 200,
                valueNameEn, valueNameCn);
        toActivity(intent, requestCode, true);
    }

    private boolean isFullscreen = false;

    private static final int REQUESET_TO_EDIT = 1;
    /**
     * Static; it starts true, becomes false in onResume and becomes true again in onDestroy.
     */
    public static boolean isOnDestroy = true;

    @Override
    public void onDestroy() {
        // Undoes onCreate's setup: EventBus registration, heartbeat and Wi-Fi listener. The SSID
        // is read before the service check.
        isOnDestroy = true;
        EventBus.getDefault().unregister(this);
        HotService service = HotService.getInstance();
        if (service != null) {
            service.stopXh007Heart();
        }
        if (mWifiUtil == null) {
            mWifiUtil = new WifiUtil();
        }
        String currentConnectSsid = mWifiUtil.getConnectWifiSsid(getApplicationContext());
        Log.i("taren", " videoView.releasePlayer()--service==closeWifi=" + service);
        if (service != null) {
            DeviceInfoModel currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
            if (currentDeviceInfoModel != null && currentDeviceInfoModel.getRecorderSettingsBean() != null) {
                final String current_device_name = "" + currentDeviceInfoModel.getRecorderSettingsBean().getWifiApInfo().split(" ")[0].split(":")[1];
                Log.i("taren", "service.getConnectWifiSsid().contains(current_device_name)===" + currentConnectSsid.contains(current_device_name));
                // The device network is closed only while the phone's current SSID contains the
                // device name, so another network the phone is on is left alone.
                if (currentConnectSsid.contains(current_device_name)) {
                    service.closeWifiNetworkId();
                }
            }
            service.unregisterWifiStateChangeListener();
        }
        // Stops the once-a-second clock loop that getVideoTime posts on mHandler.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void switchTitleBar(boolean show) {
        // Uses the framework action bar and does nothing when the theme provides none.
        ActionBar supportActionBar = getActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    private static final int REQUEST_TO_SelectDevice = 100;
    private WifiUtil mWifiUtil;

    private static final int FADE_OUT = 3000;
    int width, height;
    Runnable runnablePhoto;
    Animation myAnimation_Scale;

    /**
     * Shrinks the view to half the container size, for example 500×300 in a 1000×600 container.
     * After 800 ms it resets growStep to 1 and starts scanAnimation, which grows the view back to
     * full size. 100 ms after that, the photo and cancel buttons become visible, and the photo
     * event's 7000 ms timer hides them later.
     */
    public void ScaleOutAnimation(final View view) {
        img_photo.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams para;
        para = (RelativeLayout.LayoutParams) view.getLayoutParams();
        para.width = (int) (width * 0.5);
        para.height = (int) (height * 0.5);
        view.setLayoutParams(para);
        HandlerUtils.DelayedShow(new Runnable() {
            @Override
            public void run() {
                growStep = 1;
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

    int growStep = 1;
    String pathPic = "";

    // 设置多层局放的动画
    private void scanAnimation(final View view) {
        HandlerUtils.DelayedShow(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams para;
                para = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Each step grows the view by 5% of the container from the 50% start. For example,
                // with width 1000, growStep=1 gives 550 and growStep=10 gives 1000. growStep then reaches 11, resets
                // to 1 and the growth stops, after ten steps about 10 apart.
                para.width = (int) (width * 0.5 + width * 0.5 * growStep * 0.1);
                para.height = (int) (height * 0.5 + height * 0.5 * growStep * 0.1);
                view.setLayoutParams(para);
                growStep++;
                if (growStep >= 11) {
                    growStep = 1;
                    return;
                }
                scanAnimation(view);
            }
        }, 10);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    TextView tv_loading;

    /**
     * The runnable is built once and reposts itself every 1000 ms, writing the current time as
     * yyyy-MM-dd HH:mm:ss. Removing pending callbacks before posting keeps a single chain even
     * when openingListener runs again after a reconnect.
     */
    void getVideoTime() {
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    videoview_time.setText(DateUtils
                            .timestamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    mHandler.postDelayed(this, 1000);
                }
            };
        }
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 1000);
    }

    private Runnable runnable;

    /**
     * Built during construction on the main thread, so its posts run on the UI thread. Message
     * 1003 maps to onLine and 1001 to offLine, and the handler also carries the clock and
     * photo-hide runnables.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1003:
                    onLine();
                    break;
                case 1001:
                    offLine();
                    break;
            }
        }
    };
    /**
     * Created in initData; startRotateAnim and cancelRotateAnim both use it, so neither may run
     * before initData.
     */
    ObjectAnimator rotateAnimator;
    ImageView iv_record_line;
    TextView tv_record_line;
    float iv_record_lineX, iv_record_lineY;

    /**
     * Builds a title per tab from an icon-and-text layout. Selecting a tab turns its text red and
     * swaps in the SELECT_ICONS image; deselecting turns it light gray with the ICONS image.
     * Clicking a title moves the indicator through the helper and swaps fragments with
     * switchPages.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the titles across the available width instead of letting them
        // scroll.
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
                commonPagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFragmentContainerHelper.handlePageSelected(index);
                        switchPages(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A fully opaque red in ARGB, matching the red text of the selected title.
                indicator.setColors(0xffff0000);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The gap between titles comes from a ColorDrawable that reports an intrinsic width of 41
        // dp and serves as the middle divider.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(context, 41);
            }
        });
        // Attaching lets the handlePageSelected calls in the title click handler move the
        // indicator line.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }
    /**
     * Fragments are tagged "tab" plus their index. A fragment found under a tag that is not the
     * current instance, such as one the fragment manager restored, is removed. Every other tab is
     * hidden if added, and the target is shown or, on first use, added. For example, the first
     * switch to index 1 hides tab0 and adds tab1 to fragment_container.
     */
    private void switchPages(int index) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        int n = mFragments.size();
        for (int i = 0; i < n; i++) {
            Fragment old = getSupportFragmentManager().findFragmentByTag("tab" + i);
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
        // commitAllowingStateLoss lets a switch that happens after the state was saved go through
        // without an exception.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Asks the recorder to enter playback mode and opens RecorderFileBrowser when the second line
     * is OK. A forbid tag on the third line shows a dialog whose confirm button finishes this
     * activity. A three-line reply without a forbid tag only closes the progress dialog.
     */
    protected void enterPlayback() {
        showProgressDialog(R.string.loading);
        XutilsTool.Get(CameraCommand.commandEnterPlayback().toString(), new CommonCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                Log.i("taren", resultJson);
                dismissProgressDialog();
                final String lineSeparator = System.getProperty("line.separator");
                String[] stringArray = new String(resultJson).split(lineSeparator);
                if (stringArray.length >= 3) {
                    if (stringArray[2].equals("<forbid>emergVideo</forbid>")) {
                        VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.emergVideo_record_device)).setOnSureListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        }).show();
                    } else if (stringArray[2].equals("<forbid>delayVideo</forbid>")) {
                        VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.delayVideo_record_device)).setOnSureListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        }).show();
                    }
                } else {
                    if (stringArray[1].equals("OK")) {
                        RecorderSettingsBean recorderSettingsBean = HotApplication.getRecoderSettingsBean();
                        Log.i("taren", "recorderSettingsBean.getVideoSwitch()==" + recorderSettingsBean.getVideoSwitch() + RecoderDirFilesFragment.isStopVideo);
                        // When recording is on, isStopVideo is raised, so connectDeviceWifi on the
                        // next resume switches recording back on through openVideo before the
                        // online check.
                        if (recorderSettingsBean.getVideoSwitch().equals("on")) {
                            showShortToast(R.string.stop_video);
                            RecoderDirFilesFragment.isStopVideo = true;
                        }
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), RecorderFileBrowser.class);
                        startActivity(intent);
                    } else {
                        showShortToast(R.string.ErrorReturnData);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("taren", "Throwable" + ex);
                dismissProgressDialog();
                showShortToast(R.string.get_data_fail);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Receives the EventBusModel posts this activity registered for in onCreate and acts on the
     * action string.
     */
    public void onEventMainThread(EventBusModel event) {
        String action = event.getEventBusAction();
        LogUtils.i("RecordDeviceActivityonEventMainThread-action---->" + action);
        if ("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_ONLINE".equals(action)) {
            // The online action is posted again as a plain String event, so it reaches String
            // subscribers; this method itself takes only EventBusModel.
            EventBus.getDefault().post("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_ONLINE");
        } else if ("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_OFFLINE".equals(action)) {
            offLine();
        } else if ("KEY_EVENT_ACTION_RECORD_DEVICE_GET_TAKE_PHOTO".equals(action)) {
            // Stores the path for the preview click and loads the image without a disk cache. Any
            // pending hide is cancelled, so a second photo within 7 seconds restarts the 7000 ms
            // timer before the popup animates again.
            pathPic = (String) event.getEventBusObject();
            Glide.with(this).load(pathPic).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_photo);
            if (runnablePhoto != null) {
                mHandler.removeCallbacks(runnablePhoto);
            }
            ScaleOutAnimation(img_photo);
            runnablePhoto = new Runnable() {
                @Override
                public void run() {
                    if (myAnimation_Scale != null){
                        myAnimation_Scale.cancel();
                        myAnimation_Scale = null;
                    }
                    img_photo.setVisibility(View.GONE);
                    img_cancel.setVisibility(View.GONE);
                }
            };
            mHandler.postDelayed(runnablePhoto, 7000);
        } else if ("KEY_EVENT_ACTION_RECORD_DEVICE_GOTO_RECORD_DEVICE_FILE".equals(action)) {
            // Opening the file browser is allowed only while online and is throttled by
            // isNotFastClick; isCloseWifi is cleared before leaving this screen.
            if (isRecordDeviceOnling) {
                isCloseWifi = false;
                if (Utils.isNotFastClick()) {
                    enterPlayback();
                }
            } else {
                showShortToast(R.string.please_connect_device);
            }
        } else if ("KEY_EVENT_ACTION_FINISH_BACK_TO_CONNECTWIFIACTIVITY_ACTIVTY".equals(action)) {
            getActivity().startActivity(ConnectWifiActivity.createIntent(getActivity()));
            finish();
        } else if ("KEY_EVENT_ACTION_FINISH_BACK_TO_MAIN_ACTIVTY".equals(action)) {
            finish();
        } else if ("KEY_EVENT_ACTION_RECORD_DEVICE_GOTO_RECORD_PIC_FILE".equals(action)) {
            if (isRecordDeviceOnling) {
                isCloseWifi = false;
            }
        } else if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)) {
            // On returning to this screen, if the phone is no longer on the device's SSID, the
            // screen goes offline. A dialog that cannot be cancelled then sends the user to
            // ConnectWifiActivity and finishes this activity.
            DeviceInfoModel currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
            if (currentDeviceInfoModel == null || currentDeviceInfoModel.getRecorderSettingsBean() == null) {
                return;
            }
            final String current_device_name = "" + currentDeviceInfoModel.getRecorderSettingsBean().getWifiApInfo().split(" ")[0].split(":")[1];
            if (mWifiUtil == null) {
                mWifiUtil = new WifiUtil();
            }
            String currentConnectSsid = mWifiUtil.getConnectWifiSsid(getApplicationContext());
            Log.i("taren", "mWifiUtil.getConnectWifiSsid(getApplicationContext())==" + currentConnectSsid);
          if (!currentConnectSsid.contains(current_device_name)){
              offLine();
              if (customDialog == null){
                  customDialog = VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.device_wifi_disconnect)).setOnSureListener(new OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          getActivity().startActivity(ConnectWifiActivity.createIntent(getActivity()));
                          finish();
                      }
                  });
                  customDialog.setCanceledOnTouchOutside(false);
                  customDialog.setCancelable(false);
                  customDialog.show();
              }else {
                  // An existing dialog is reused with new text and a new listener instead of being
                  // rebuilt, so only one customDialog instance is ever shown.
                  customDialog.dismiss();
                  customDialog.setCanceledOnTouchOutside(false);
                  customDialog.setCancelable(false);
                  customDialog.setmBtnItem1(context.getResources().getString(R.string.device_wifi_disconnect));
                  customDialog.setOnSureListener(new OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          getActivity().startActivity(ConnectWifiActivity.createIntent(getActivity()));
                          finish();
                      }
                  });
                  customDialog.show();
              }

          }
        }
    }

    private void startRotateAnim() {
        // Disabling the overlay means taps are ignored while a check runs. The 2000 ms rotation
        // repeats without end until cancelRotateAnim calls end.
        tv_record_line.setText(R.string.device_conetting);
        ll_record_view.setEnabled(false);
        rotateAnimator.setDuration(2000);// 设置动画时间
        rotateAnimator.setRepeatCount(Animation.INFINITE);// 设置动画重复次数
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);// 动画重复模式
        rotateAnimator.start();
    }

    private void cancelRotateAnim() {
        // end jumps the animation to its final value 0 and stops the repeats. The offline text is
        // set even when playingListener calls this while the overlay is hidden.
        rotateAnimator.end();
        ll_record_view.setEnabled(true);
        tv_record_line.setText(R.string.device_offline);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are handled. For REQUESET_TO_EDIT the new name goes into the
        // current device and into every history entry with the same barcode; for example, two
        // history entries that share barcode B both get the name. The current device info must
        // exist at this point.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUESET_TO_EDIT:
                Log.i("taren", "REQUESET_TO_EDIT return " + intent.getStringExtra(EditTextInfoActivity.RESULT_VALUE));
                DeviceInfoModel currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
                currentDeviceInfoModel.setNameByUser(intent.getStringExtra(EditTextInfoActivity.RESULT_VALUE));
                SharedPrefUtils.saveCurrentDeviceInfo(getActivity(), currentDeviceInfoModel);
                tvBaseTitle.setText(currentDeviceInfoModel.getNameByUser());
                List<DeviceInfoModel> list = SharedPrefUtils.getHistoryDeviceInfoList(getActivity());
                for (DeviceInfoModel deviceInfoModel : list) {
                    Log.i("taren", "device.getDeviceName()==" + deviceInfoModel.getBarcode());
                    Log.i("taren", "currentDeviceInfoModel.getDeviceName()==" + currentDeviceInfoModel.getBarcode());
                    if (deviceInfoModel.getBarcode().equals(currentDeviceInfoModel.getBarcode())) {
                        deviceInfoModel.setNameByUser(currentDeviceInfoModel.getNameByUser());
                    }
                }
                SharedPrefUtils.saveHistoryDeviceInfoList(getActivity(), list);
                break;

        }
    }

    private String STREAMTYPE = "/liveRTSP/av4";

    /**
     * Sends the command that turns recording on. Success and failure both clear isStopVideo and
     * continue to checkOnline, and only the toast differs, so a failed switch never blocks the
     * live view and is not tried again.
     */
    public void openVideo(final DeviceInfoModel currentDeviceInfoModel, final HotService service) {
        URL urlStart = CameraCommand.vox_setRecorderVideoSwitch(true);
        Log.i("taren", "recorderSettingsBean.getVideoSwitch()=urlStart=" + urlStart.toString());
        XutilsTool.Get(urlStart.toString(),
                new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String resultJson) {
                        Log.i("taren", resultJson);
                        showShortToast(R.string.open_video);
                        RecoderDirFilesFragment.isStopVideo = false;
                        checkOnline(currentDeviceInfoModel, service);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        android.util.Log.i("taren", "Throwable" + throwable);
                        showShortToast(R.string.open_video_fail);
                        RecoderDirFilesFragment.isStopVideo = false;
                        checkOnline(currentDeviceInfoModel, service);
                    }

                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }


    @Override
    public void openingListener() {
        // Called while the stream opens: it shows the loading text and starts the clock loop.
        tv_record_line.setText("正在加载视频中,请稍等...");
        getVideoTime();
    }

    @Override
    public void playingListener() {
        Log.i("taren","playingListener");
        // The first frames are playing, so the overlay is hidden and the spinner stopped. While
        // the activity is finishing, the online flag is left untouched.
        ll_record_view.setVisibility(View.GONE);
        cancelRotateAnim();
        if(!isFinishing())
            isRecordDeviceOnling= true;
    }
    @Override
    public void pauseListener() {
        Log.i("taren","pauseListener");
    }

    @Override
    public void endListener() {
        Log.i("taren","endListener");
        // When the stream ends, the overlay and spinner return and checkOnline runs again; a
        // positive reply calls onLine, which recreates the player. Without stored device info no
        // new check is sent.
        ll_record_view.setVisibility(View.VISIBLE);
        startRotateAnim();
        DeviceInfoModel currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
        HotService service = HotService.getInstance();
        if(currentDeviceInfoModel !=null)
        checkOnline(currentDeviceInfoModel, service);
    }

    @Override
    public void stopListener() {
        Log.i("taren","stopListener");
    }


    /**
     * 设备无响应
     */
    @Override
    public void encounteredErrorListener() {
        Log.i("taren","encounteredErrorListener");
        // A player error goes offline unless the activity is already finishing.
        if(!isFinishing())
        offLine();
    }

    private int mVideoWidth, mVideoHeight;
    @Override
    public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNumber, int sarDen) {
        // Stores the decoded frame size and passes it to the view only once the container size is
        // known. The product width*height is 0 if either is 0, for example before the first layout
        // pass.
        mVideoWidth = width;
        mVideoHeight = height;
        Log.i("taren", "onNewLayout  width--=" + mVideoWidth + " height--="+ mVideoHeight + "onNewLayout  visibleWidth--=" + visibleWidth +" visibleHeight--="+ visibleHeight + "getLayoutParams  width--=" + this.width + " height--=" + this.height);
        if (this.width * this.height == 0)
            return;
        vlc_videoview.setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
        Log.i("taren","onSurfacesCreated"+vlcVout);
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
        Log.i("taren","onSurfacesDestroyed"+vlcVout);
    }
    @Override
    public void onHardwareAccelerationError(IVLCVout vlcVout) {
        Log.i("taren","onHardwareAccelerationError"+vlcVout);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        // The video view reports fullscreen changes here: the action bar is hidden while
        // fullscreen, and onBackPressed ignores back presses during that time.
        this.isFullscreen = isFullscreen;
        switchTitleBar(!isFullscreen);
    }
}
