/*
 * Shows the live RTSP video from a recorder device reached over that device's Wi-Fi, with a
 * two-tab area below it for taking photos and for the album, and a bottom menu for settings and
 * update checks. On each resume it first forces the offline look. It then reads the saved current
 * device, may first tell HotService to leave record-file mode and switch recording back on, and
 * only then builds the stream URL and creates the VLC player. Player callbacks switch between the
 * reconnect overlay and the playing state. Once playing, the code asks the device over HTTP which
 * camera is active. EventBus events bring in new photos, navigation requests and Wi-Fi loss. The
 * static flags here, and the static flags of RecoderDirFilesFragment, are state shared with other
 * screens.
 */
package com.torlevik.dvr.hot.act.xh006;

import android.animation.ObjectAnimator;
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
import android.provider.Settings;
import android.support.v4.app.Fragment;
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

import com.andview.refreshview.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ConnectWifiActivity;
import com.torlevik.dvr.hot.act.EditTextInfoActivity;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
import com.torlevik.dvr.hot.act.StorageManagerActivity;
import com.torlevik.dvr.hot.activity_fragment.RecoderDirFilesFragment;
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

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * Passes itself to the video view as click listener, play-state listener and VLC surface callback.
 * The player's events therefore drive this activity's connection UI directly.
 */
public class XhRecordDeviceActivity extends BaseActivity implements View.OnClickListener, XhVLCVideoView.ONVLCPlayListener, IVLCVout.Callback {
	private static final String TAG = "XhRecordDeviceActivity";
	/**
	 * Request code that onActivityResult matches to save an edited device name. It must equal the
	 * requestCode passed to editDeviceName.
	 */
	private static final int REQUESET_TO_EDIT = 1;
	private static final int REQUEST_TO_SelectDevice = 0x64;
	/**
	 * Bottom menu entries, in order. Index 0 opens settings and index 1 checks for updates. Index
	 * 2 (cancel) has no case in handleBottomMenuClick, so it only closes the dialog.
	 */
	private static final int[] POP_MENU_TITLES = {R.string.recoder_setting, R.string.check_new_ver, R.string.cancel};
	/**
	 * Tab titles, in the same order as ICONS, SELECT_ICONS and mFragments. All four must keep the
	 * same length, because the indicator indexes each of them by tab position.
	 */
	private static final String[] CHANNELS = new String[]{"拍照", "相册"};
	private static final int[] ICONS = {R.drawable.takephoto_unpressed, R.drawable.album_unpressed};
	private static final int[] SELECT_ICONS = {R.drawable.takephoto_pressed, R.drawable.album_pressed};
	private static final int FADE_OUT = 3000;
	private static CameraSniffer cameraSniffer;
	/**
	 * True from onResume until onPause. Other screens can read it to know whether this activity is
	 * in front.
	 */
	public static boolean isOnResume = false;
	/**
	 * Set by onLine, offLine and playingListener. The settings, update and file-browser actions
	 * open only while it is true.
	 */
	public static Boolean isRecordDeviceOnling = false;
	/**
	 * Reset to true on every resume and cleared just before opening a screen that still needs the
	 * device connection.
	 */
	public static Boolean isCloseWifi = true;
	/**
	 * False from onResume until onDestroy.
	 */
	public static boolean isOnDestroy = true;
	RelativeLayout rlBottomTabTopbar;
	/**
	 * Cleared after the first resume that finds saved device info. The shown code only logs it.
	 */
	boolean isFirst = true;
	/**
	 * Path of the most recent photo from a take-photo event. The thumbnail tap opens it in the
	 * preview.
	 */
	String pathPic = "";
	/**
	 * Step counter for the thumbnail growth in scanAnimation. It runs from 1 to 10 and then resets
	 * to 1.
	 */
	int scanIndex = 1;
	RelativeLayout vlc_layout;
	ImageView img_cancel, img_photo;
	ImageView back_btn;
	ImageView channel_imageview;
	ProgressBar pg;
	ImageView full_screen_;
	TextView videoview_time;
	TextView tv_loading;
	ObjectAnimator rotateAnimator;
	TextView tv_record_line;
	ImageView iv_record_line;
	Animation myAnimation_Scale;
	private LinearLayout ll_record_view;
	BottomMeanDialog bottomMeanDialog;  //底部弹出对话框
	RelativeLayout rl_tip;
	ImageView iv_dismiss;
	private TextView tvBaseTitle;
	private Context mContext;
	private LinearLayout title_part;
	private ImageButton mBtnRecoderOption;
	private int mVideoHeight;
	private String streamPath = "/liveRTSP/v1";
	private LinearLayout ll_channel_switch;
	private LinearLayout ll_full_screen_;//全屏按钮
	private int mVideoWidth;
	private LinearLayout ll_magic_indicator;//魔法指示器
	private SlidingUpPanelLayout mLayout;
	/**
	 * Fixed-size list view of CHANNELS that backs the indicator's title count.
	 */
	private List<String> mDataList = Arrays.asList(CHANNELS);
	private List<Fragment> mFragments;
	/**
	 * Keeps the tab indicator's selection in step with clicks handled in switchPages. The
	 * indicator is attached in initMagicIndicator.
	 */
	private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
	/**
	 * Which camera the device reports as the active preview source. It changes only when
	 * getCameraPreviewBackOrFront parses a reply, not when a switch command succeeds.
	 */
	private boolean isFrontCamera = true;//默认是前置
	/**
	 * Cleared when the device reports no rear camera. playingListener then skips the camera-id
	 * query.
	 */
	private boolean isHasBackCamera = true;//默认有后置

	public static Intent createIntent(Context context) {
		return new Intent(context, XhRecordDeviceActivity.class);
	}

	public static CameraSniffer getSniffer() {
		return cameraSniffer;
	}

	/**
	 * Runs on the thread that built the activity, which is the UI thread. Message code 1001 goes
	 * to offLine and 1003 goes to onLine. The same handler also runs the clock ticks, the photo
	 * auto-hide and the 500 ms delayed queries.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					offLine();
					break;
				case 1003:
					onLine();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Size of vlc_layout, captured once at its first layout pass. Both stay 0 until then, which
	 * makes onNewLayout skip resizing and makes the thumbnail start at 0 by 0.
	 */
	int height, width;
	private XhVLCVideoView vlc_videoview;
	/**
	 * Updated by onScaleChange. While it is true, a back press does nothing.
	 */
	private boolean isFullscreen = false;
	private long firstTime = 0;
	/**
	 * runnable re-posts itself every second to update the clock text. runnablePhoto hides the
	 * photo thumbnail 7 seconds after the latest photo event.
	 */
	Runnable runnable, runnablePhoto;
	private WifiUtil mWifiUtil;
	/**
	 * Dialog for a lost device Wi-Fi. It is created once and reused, and connectDeviceWifi
	 * dismisses it when a new connection attempt starts.
	 */
	VideoDialog customDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		Log.i(TAG, "onCreateView !" + HotApplication.getRecoderSettingsBean().getDeviceName());
		// The layout must be set before initView, because every findViewById below depends on it.
		setContentView(R.layout.activty_recorder_fragment_xh006);
		// Registered here so onEventMainThread gets events for the whole life of the activity. The
		// matching unregister is in onDestroy.
		EventBus.getDefault().register(this);

		getOverflowMenu(mContext);
		// Views first, then initData, which needs iv_record_line for the animator, then listeners.
		// The two HTTP calls at the end need only the recorder IP. The rear-camera query is
		// delayed by 500 ms.
		initView();
		initData();
		initEvent();
		sendSettingTimeRequest();
		getRearConnectStatus();
	}

	/**
	 * Whether the saved device model is null decides the result. Non-null goes to onLine and
	 * starts the player; null goes to offLine. The progress dialog is dismissed in both cases.
	 */
	private void checkOnline(DeviceInfoModel currentDeviceInfoModel, HotService service) {
		if (currentDeviceInfoModel != null) {
			dismissProgressDialog();
			onLine();
		} else {
			dismissProgressDialog();
			offLine();
		}
	}

	protected void onLine() { //已连接,创建视频播放
		// The online flag is raised before the stream actually plays. playingListener sets it
		// again once frames arrive.
		isRecordDeviceOnling = true;
		String streamUrl = "";
		// The IP is read again on every call, so a changed recorder address is picked up on the
		// next reconnect.
		streamUrl = "rtsp://" + HotApplication.getRecoderIp() + streamPath;
		Log.i("jesse", "Get Camera IP IP=" + streamUrl);
		vlc_videoview.createPlayer(streamUrl, false);
	}

	/**
	 * Hides the photo thumbnail and its close button, shows the reconnect overlay, and stops the
	 * spinner. cancelRotateAnim also re-enables overlay taps and sets the label to offline.
	 */
	protected void offLine() {   //断线,显示重新连接按钮
		img_photo.setVisibility(View.GONE);
		img_cancel.setVisibility(View.GONE);
		isRecordDeviceOnling = false;
		ll_record_view.setVisibility(View.VISIBLE);
		cancelRotateAnim();    //取消 标签左右旋转
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("jesse", "HotApplication.getRecoderSettingsBean().getDeviceVersion().compareTo(\"V13B\")=" + HotApplication.getRecoderSettingsBean().getDeviceVersion().compareTo("V13B"));

		// Drops any scale animation left over from a photo shown before the pause.
		if (myAnimation_Scale != null) {
			myAnimation_Scale.cancel();
			myAnimation_Scale = null;
		}
		img_photo.setVisibility(View.GONE);
		img_cancel.setVisibility(View.GONE);
		isOnResume = true;
		isCloseWifi = true;
		isOnDestroy = false;

		Log.i("jesse", "onResumeVideoViewer.isPlaying()==isFirst" + isFirst);

		// Starts every resume in the offline state. The overlay stays until playingListener hides
		// it.
		offLine();
		// With no saved device, or one without settings, nothing else happens. The title stays
		// unchanged and the overlay stays visible.
		final DeviceInfoModel currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
		if (currentDeviceInfoModel != null) {
			RecorderSettingsBean recoderSettingsBean = currentDeviceInfoModel.getRecorderSettingsBean();
			if (recoderSettingsBean == null) {
				return;
			}
			// Takes the text before the first space, then the part after the first colon. For
			// example SSID:"CAM01" PWD:x gives "CAM01", still quoted. The quotes are removed only
			// for the title.
			String deviceWifiName = "" + recoderSettingsBean.getWifiApInfo().split(" ")[0].split(":")[1];     //从wifiInfo中截取wifi名称
			if (currentDeviceInfoModel.getNameByUser() == null) {
				tvBaseTitle.setText(deviceWifiName.replace("\"", ""));
			} else {
				tvBaseTitle.setText(currentDeviceInfoModel.getNameByUser());
			}

			// Can be null if the service has not started yet. initData starts it when missing, so
			// a later resume or reconnect tap can succeed.
			final HotService service = HotService.getInstance();
			if (mWifiUtil == null) {
				mWifiUtil = new WifiUtil();
			}
			Log.i("jesse", "addNetworkmWifiUtiltimeservice.getConnectWifiSsid()==" + mWifiUtil.getConnectWifiSsid(getApplicationContext()) + "currentDeviceInfoModel.getDeviceWifiName()" + deviceWifiName);
			if (service != null) {
				connectDeviceWifi(currentDeviceInfoModel, deviceWifiName, service);
			} else {
				dismissProgressDialog();
				offLine();
			}
			isFirst = false;
			Log.i("jesse", "onResume--end");
		}
	}

	/**
	 * Starts the connecting spinner, which also disables overlay taps, and closes any Wi-Fi-lost
	 * dialog. If the file fragment was left paused, the device is first told to exit record-file
	 * mode. On success, recording is switched back on via openVideo if it was stopped for file
	 * work, otherwise it connects directly. On failure it goes offline.
	 */
	private void connectDeviceWifi(DeviceInfoModel currentDeviceInfoModel, String deviceWifiName, HotService service) {
		if (currentDeviceInfoModel != null) {
			startRotateAnim();                     //标签左右旋转动画
			if (customDialog != null) {
				customDialog.dismiss();
			}
			if (RecoderDirFilesFragment.isRecoderFilesFragmentOnPause) {
				service.exitRecordFileAct(new MirrorCallback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						// Cleared only after the device confirms, so a failed exit is tried again
						// on the next resume.
						RecoderDirFilesFragment.isRecoderFilesFragmentOnPause = false;
						dismissProgressDialog();
						Log.i("jesse", "exitRecordFileAct---OK");
						if (RecoderDirFilesFragment.isStopVideo) {//操作文件之前停止视频,退出文件夹后恢复视频
							openVideo(currentDeviceInfoModel, service);
						} else {
							checkOnline(currentDeviceInfoModel, service);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						LogUtils.i("XhRecordDeviceActivityonFailure--->" + ex.toString());
						dismissProgressDialog();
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
	 * The player is released on every pause. onResume builds a new one through onLine.
	 */
	@Override
	public void onPause() {
		super.onPause();

		isOnResume = false;
		Log.i("jesse", "onPause");
		vlc_videoview.releasePlayer();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("jesse", "onstop");
	}

	@Override
	public void initView() {
		rlBottomTabTopbar = findViewById(R.id.rlBottomTabTopbar);
		channel_imageview = findViewById(R.id.channel_switch_imageview);
		vlc_layout = findViewById(R.id.vlc_layout);
		img_cancel = findViewById(R.id.img_cancel);
		img_photo = findViewById(R.id.img_photo);
		ll_record_view = findViewById(R.id.ll_record_view);
		ll_magic_indicator = findViewById(R.id.ll_magic_indicator);
		mBtnRecoderOption = (ImageButton) findViewById(R.id.recoder_option);
		tv_record_line = findViewById(R.id.tv_record_line);
		iv_record_line = findViewById(R.id.iv_record_line);
		full_screen_ = findViewById(R.id.full_screen_);
		ll_full_screen_ = findViewById(R.id.ll_full_screen_);
		ll_channel_switch = findViewById(R.id.ll_channel_switch);
		videoview_time = findViewById(R.id.videoview_time);
		tv_loading = findViewById(R.id.tv_loading);

		Log.i(TAG, "onCreateView !" + HotApplication.getRecoderSettingsBean().getDeviceName());

		videoview_time.setVisibility(View.GONE);

		// Order must match CHANNELS and ICONS: index 0 is the photo tab and index 1 is the album
		// tab.
		mFragments = new ArrayList<>();
		XhTakePhotoFragment fragment1 = XhTakePhotoFragment.createInstance();
		XhAndroidPhotoFragment fragment2 = XhAndroidPhotoFragment.createInstance();
		mFragments.add(fragment1);
		mFragments.add(fragment2);

		// Sets the starting selection to tab 0 without a smooth-scroll animation. switchPages(0)
		// then puts the first fragment on screen.
		mFragmentContainerHelper.handlePageSelected(0, false);
		initMagicIndicator();
		switchPages(0);
		//视频播放控件
		tvBaseTitle = (TextView) findViewById(R.id.tvBaseTitle);
		pg = (ProgressBar) findViewById(R.id.progress);

		// The listener removes itself on its first call, so width and height hold the first
		// measured size. Later resizes are not tracked.
		vlc_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				vlc_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				width = vlc_layout.getWidth();//layout的宽度
				height = vlc_layout.getHeight();
				Log.i("jesse", "onGlobalLayout width--=" + width + " height--=" + height);
			}
		});
		vlc_videoview = (XhVLCVideoView) findViewById(R.id.vlc_videoview);
		// Hardware decoding comes from a launch extra and stays off when the extra is absent.
		vlc_videoview.setHWDecoderEnabled(getIntent().getBooleanExtra("HWDecoderstatus", false));
		vlc_videoview.setIsShowSeekBar(false);
		String streamUrl = "rtsp://" + HotApplication.getRecoderIp() + streamPath;
		Log.i("jesse", "Get Camera IP IP=" + streamUrl);
		// Binds the view with the stream URL and registers this activity for play-state and
		// surface callbacks. The player itself is created later in onLine.
		vlc_videoview.init(this, streamUrl, this, this);

		rl_tip = findViewById(R.id.rl_tip);
		iv_dismiss = findViewById(R.id.iv_dismiss);
	}

	@Override
	public void initData() {   //标签左右摇摆

		iv_record_lineX = iv_record_line.getPivotX();
		iv_record_lineY = iv_record_line.getPivotY();
		rotateAnimator = ObjectAnimator.ofFloat(iv_record_line, "rotationY", 0.0f, 360f, 0.0f);
		HotService service = HotService.getInstance();
		Log.i("jesse", "initDataservice===" + service);
		if (service == null) {
			HotService.startService(getActivity());
		}

	}

	private void logout() {
		context.finish();
	}

	@Override
	public void initEvent() {
		mBtnRecoderOption.setOnClickListener(this);
		ll_record_view.setOnClickListener(this);
		img_cancel.setOnClickListener(this);
		img_photo.setOnClickListener(this);
		ll_full_screen_.setOnClickListener(this);   //全屏播放视频
		ll_channel_switch.setOnClickListener(this);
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_channel_switch:
				// isFrontCamera true sends the switch to rear, and false sends it to front. The
				// boolean passed is the current side, not the target.
				showLoadingUpView(mLoadingUpView, "正在发送指令");
				if (isFrontCamera) {
					channelSwitchBackOrFront(true);
				} else {
					channelSwitchBackOrFront(false);
				}
				break;
			// Only clears the fullscreen flag. It does not change the title bar.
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
				Log.i("jesse", "toURLDecoded pathPic:" + pathPic);
				// Previews a single photo: a one-item list holding pathPic as the front path,
				// opened at index 0.
				List<PhotoGraphBean> list = new ArrayList<>();
				PhotoGraphBean photoGraphBean = new PhotoGraphBean();
				photoGraphBean.setFrontpath(pathPic);
				list.add(photoGraphBean);
				Intent intent2 = new Intent(context, ShowPhotoPreviewActivity.class);  //图片预览
				intent2.putExtra("photo_list", (Serializable) list);
				intent2.putExtra("index", 0);
				context.startActivity(intent2);
				break;
			case R.id.ll_full_screen_:
				Log.i("jesse", "screen---bt");
				toActivity(XhFullVideoPlayActivity.createIntent(getActivity()));
				break;
			// Manual reconnect. A toast warns when the current SSID lacks the saved device name.
			// The reconnect itself runs whenever the SSID contains XH006, so both can happen: an
			// SSID with XH006 but another name shows the toast and still reconnects.
			case R.id.ll_record_view:
				HotService service = HotService.getInstance();
				Log.i("jesse", "service==" + service + "wifiInfo==" + HotApplication.getRecoderSettingsBean().getWifiApInfo());
				if (service != null) {
					final DeviceInfoModel currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
					if (currentDeviceInfoModel == null) {
						break;
					}
					RecorderSettingsBean recoderSettingsBean = currentDeviceInfoModel.getRecorderSettingsBean();
					String current_device_name = "" + recoderSettingsBean.getWifiApInfo().split(" ")[0].split(":")[1];
					if (mWifiUtil == null) {
						mWifiUtil = new WifiUtil();
					}
					String name = mWifiUtil.getConnectWifiSsid(getApplicationContext());
					Log.i("jesse", "service.getConnectWifiSsid().contains(current_device_name)===" + name.contains(current_device_name));
					if (!name.contains(current_device_name)) {
						Toast.makeText(getApplicationContext(), "设备wifi已断开", Toast.LENGTH_SHORT).show();
					}
					if (name.contains("XH006")) {
						connectDeviceWifi(currentDeviceInfoModel, current_device_name, service);
					}
				}
				break;
			case R.id.recoder_option:
				// Titles are rebuilt on every tap, but the dialog is built only once, so later
				// taps reuse the first list.
				ArrayList<String> popMenuTitles = new ArrayList<>();     //弹出菜单提示信息  参数设置和版本更新
				for (int i = 0; i < POP_MENU_TITLES.length; i++) {
					popMenuTitles.add(context.getResources().getString(POP_MENU_TITLES[i]));
				}
				if (bottomMeanDialog == null) {
					bottomMeanDialog = new BottomMeanDialog(getActivity(), popMenuTitles);//底部弹出
					bottomMeanDialog.setOnClickCallbackListener(new ClickCallback() {
						@Override
						public void clickItem(int selectedPosition) {
							Log.i("jesse", "selectedPosition==" + selectedPosition);
							// Keeps positions 0 to 2 in range. Position 2 reaches
							// handleBottomMenuClick but matches no case.
							if (selectedPosition >= 0 && selectedPosition < POP_MENU_TITLES.length) {
								handleBottomMenuClick(selectedPosition);
							}
							bottomMeanDialog.dismiss();    //底部菜单关闭
						}
					});
				}
				bottomMeanDialog.show();
				break;

			default:
				break;
		}
	}

	/**
	 * The device replies with key=value lines. The loop stops at the Camid line, and rear means
	 * the rear camera is active. The icon shows the side a tap would switch to: rear active gives
	 * the front icon. When no Camid line is present, isFrontCamera keeps its old value.
	 */
	private void getCameraPreviewBackOrFront() {
		String url = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?action=get&property=Camera.Preview.Source.1.Camid";
		// The inherited cancelable field holds only the latest request. Each query here overwrites
		// it.
		cancelable = XutilsTool.Get(url.toString(), new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("jesse", "resultJson==>" + result);
				String lineSeparator = System.getProperty("line.separator");
				String[] lines = result.split(lineSeparator);
				for (String line : lines) {
					String[] tmpArray = line.split("=");
					if (tmpArray.length > 1 && tmpArray[0].equals("Camera.Preview.Source.1.Camid")) {
						Log.i("my", "tmpArray[1]==>" + tmpArray[1]);
						if ((tmpArray[1]).equals("rear"))//为后置，显示点击切换为前置
							isFrontCamera = false;
						else
							isFrontCamera = true;
						break;
					}
				}
				if (isFrontCamera) {
					channel_imageview.setBackgroundResource(R.mipmap.xh_channel_back);
				} else {
					channel_imageview.setBackgroundResource(R.mipmap.xh_channel_front);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("jesse", "onErro==" + ex.toString());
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
	 * An off value hides the switch button and blocks later camera-id queries. Any other value
	 * shows the button. When the key is missing, both stay as they were, which defaults to having
	 * a rear camera.
	 */
	private void getRearCameraConnectStatus() {
		String url = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?action=get&property=Vox.Menu.RearCameraConnect";
		cancelable = XutilsTool.Get(url.toString(), new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("jesse", "resultJson===>" + result);
				String lineSeparator = System.getProperty("line.separator");
				String[] lines = result.split(lineSeparator);
				for (String line : lines) {
					String[] tmpArray = line.split("=");
					if (tmpArray.length > 1 && tmpArray[0].equals("Vox.Menu.RearCameraConnect")) {
						Log.i("my", "tmpArray[1]===>" + tmpArray[1]);
						if (tmpArray[1].equals("off")) {//没有接后置摄像头，隐藏切换按钮
							isHasBackCamera = false;
							channel_imageview.setVisibility(View.GONE);
						} else {
							isHasBackCamera = true;
							channel_imageview.setVisibility(View.VISIBLE);
						}
						break;
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("jesse", "onErro==" + ex.toString());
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
	 * The URL asks for the opposite side of front. A reply of three or more lines is checked on
	 * its third line for the emergency or delay recording refusal, and the matching explanation
	 * dialog is shown. Shorter replies count as success only when line two is OK. The player is
	 * then rebuilt so the new source shows, and the camera icon updates after playback resumes.
	 */
	private void channelSwitchBackOrFront(final boolean front) {
		String url = "http://" + HotApplication.getRecoderIp();
		if (front) {
			url = url + "/cgi-bin/Config.cgi?action=setcamid&property=Camera.Preview.Source.1.Camid&value=rear";
		} else {
			url = url + "/cgi-bin/Config.cgi?action=setcamid&property=Camera.Preview.Source.1.Camid&value=front";
		}
		Log.i("jesse", "channelSwitchBackOrFront url==" + url);

		cancelable = XutilsTool.Get(url.toString(), new org.xutils.common.Callback.CommonCallback<String>() { //切换视频通道
			@Override
			public void onSuccess(String result) {
				Log.i("jesse", "resultJson==" + result);
				dismissProgressDialog();
				String lineSeparator = System.getProperty("line.separator");
				String[] lines = new String(result).split(lineSeparator);
				// A three-or-more-line reply without either refusal tag shows nothing beyond
				// dismissing the dialog.
				if (lines.length >= 3) {
					if (lines[2].equals("<forbid>emergVideo</forbid>")) {
						showShortToast(R.string.business_live_switch_channel_fail);
						VideoDialog.createDialog(getActivity())
								.setItem1Text(XhRecordDeviceActivity.this.context.getResources().getString(R.string.emergVideo_record_device))
								.setOnSureListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
									}
								}).show();

					} else if (lines[2].equals("<forbid>delayVideo</forbid>")) {
						showShortToast(R.string.business_live_switch_channel_fail);
						VideoDialog.createDialog(getActivity())
								.setItem1Text(XhRecordDeviceActivity.this.context.getResources().getString(R.string.delayVideo_record_device))
								.setOnSureListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {

									}
								}).show();

					}
				} else {
					if (lines[1].equals("OK")) {
						if (vlc_videoview != null) {
							vlc_videoview.releasePlayer();
							onLine();
						}
						if (!isFinishing()) {
							// front true means the device now shows the rear camera, so the
							// rear-side success message is used.
							if (front) {
								showShortToast(R.string.switch_back_channel_success);
							} else {
								showShortToast(R.string.switch_front_channel_success);
							}
						}
					} else {
						if (!isFinishing()) {
							showShortToast(R.string.business_live_switch_channel_fail);
						}
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("jesse", "onErro==" + ex.toString());
				dismissProgressDialog();
				if (!isFinishing()) {
					showShortToast(R.string.business_live_switch_channel_fail);
				}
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
	 * Sends the time-setting command from CameraCommand once at creation. The reply is only
	 * logged, and a failure does not affect the UI.
	 */
	private void sendSettingTimeRequest() {
		URL url = CameraCommand.commandCameraTimeSettingsUrl();
		Log.i("jesse", "sendSettingTimeRequest url==" + url);
		cancelable = XutilsTool.Get(url.toString(), new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("jesse", "resultJson==" + result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("jesse", "onErro==" + ex.toString());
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
	 * Does nothing when the theme gives no action bar.
	 */
	private void switchTitleBar(boolean show) {    //设置actionbar是否可见
		ActionBar supportActionBar = getActionBar();
		if (supportActionBar != null) {
			if (show) {
				supportActionBar.show();
			} else {
				supportActionBar.hide();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (!isFullscreen) {
			XhToSettingsDialog.createDialog(getActivity())
					.setItem1Text(context.getResources().getString(R.string.exit_to_wifisettings_dialog))
					.setOnSureListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (view.getId() == R.id.tv_sure_btn) {
								getActivity().finish();
							} else {
								Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
								startActivity(intent);
								getActivity().finish();
							}
						}
					}).show();
		}
	}

	/**
	 * 强制显示溢出菜单，忽略实体菜单键
	 */
	private void getOverflowMenu(Context context) {
		// Sets the private sHasPermanentMenuKey field on the shared ViewConfiguration to false
		// through reflection. Any reflection failure is printed and the menu behaves as before.
		ViewConfiguration config = ViewConfiguration.get(context);
		try {
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both actions need the online flag. Settings also clears isCloseWifi before opening, so the
	 * device connection is kept while settings are shown.
	 */
	private void handleBottomMenuClick(int selectedPosition) {
		switch (selectedPosition) {
			case 0:   //参数设置
				if (isRecordDeviceOnling) {
					isCloseWifi = false;
					final Intent intent = new Intent();
					intent.setClass(getActivity(), XhRecoderSettingActivity.class);
					startActivity(intent);

				} else {
					showShortToast(R.string.please_connect_device);
				}
				break;
			case 1://版本更新
				if (isRecordDeviceOnling) {
					startActivity(new Intent(this, XhCheckRecordUpdateActivity.class));
				} else {
					showShortToast(R.string.please_connect_device);
				}
				break;
		}
	}

	/**
	 * 编辑车机设备名称
	 *
	 * @param title
	 * @param value
	 */
	private void editDeviceName(final int requestCode, final String title, final String value) {
		// The result comes back through onActivityResult, which acts only on RESULT_OK with
		// REQUESET_TO_EDIT.
		Intent intent = EditTextInfoActivity.createIntent(getActivity(), 200, title, value);  //标题，编辑框中显示的内容
		toActivity(intent, requestCode, true);
	}

	void getVideoTime() {
		// One Runnable is built lazily and reused. Removing it before posting stops repeated
		// calls, such as each openingListener, from starting parallel one-second chains. onDestroy
		// removes it.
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

	/**
	 * 获取当前使用的是前置还是后置
	 */
	private void getCameraPreviewId() {
		// The 500 ms delay gives the stream time to settle before the device is queried.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getCameraPreviewBackOrFront();
			}
		}, 500);
	}

	private void getRearConnectStatus() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getRearCameraConnectStatus();
			}
		}, 500);
	}

	/**
	 * Adjust mode spreads the two titles across the width. A selected title turns red with its
	 * pressed icon, and a deselected one turns light gray with its normal icon. A click updates
	 * the helper and then swaps fragments, so the index must stay within ICONS and mFragments.
	 */
	private void initMagicIndicator() {
		MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
		CommonNavigator commonNavigator = new CommonNavigator(context);
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return mDataList == null ? 0 : mDataList.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				CommonPagerTitleView titleView = new CommonPagerTitleView(context);
				View customLayout = LayoutInflater.from(context).inflate(R.layout.pager_title_layout, null);
				final ImageView titleImg = customLayout.findViewById(R.id.title_img);
				final TextView titleText = customLayout.findViewById(R.id.title_text);
				titleImg.setImageResource(ICONS[index]);
				titleText.setText(mDataList.get(index));
				titleView.setContentView(customLayout);
				titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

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
					public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
					}

					@Override
					public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
					}
				});
				titleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mFragmentContainerHelper.handlePageSelected(index);
						switchPages(index);
					}
				});
				return titleView;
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
		// A transparent divider whose only role is its intrinsic width, which spaces the titles 41
		// dp apart.
		titleContainer.setDividerDrawable(new ColorDrawable() {
			@Override
			public int getIntrinsicWidth() {
				return UIUtil.dip2px(context, 41);
			}
		});
		mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
	}

	/**
	 * Removes any fragment found under a tab tag that is not this activity's instance, such as one
	 * restored by the fragment manager. It hides the other added tabs, then shows the chosen one
	 * or adds it under tab plus its index. For index 1 on the first call, tab1 is added and tab0
	 * is hidden if present.
	 */
	private void switchPages(int index) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0, j = mFragments.size(); i < j; i++) {
			Fragment old = getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (old != null && old != mFragments.get(i)) {
				fragmentTransaction.remove(old);
			}
			if (i == index) {
				continue;
			}

			Fragment pagerFragment = mFragments.get(i);
			if (pagerFragment.isAdded()) {
				fragmentTransaction.hide(pagerFragment);
			}
		}
		Fragment fragment = mFragments.get(index);
		if (fragment.isAdded()) {
			fragmentTransaction.show(fragment);
		} else {
			fragmentTransaction.add(R.id.fragment_container, fragment, "tab" + index);
		}
		// Allows the swap even after state is saved, at the cost of possibly losing it on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Same reply format as the channel switch. The refusal dialogs finish the activity when
	 * confirmed. On OK, a video switch that is on marks isStopVideo, so the next reconnect in
	 * connectDeviceWifi turns recording back on through openVideo. Then the file browser opens.
	 */
	protected void enterPlayback() {
		showProgressDialog(R.string.loading);
		XutilsTool.Get(CameraCommand.commandEnterPlayback().toString(), new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("jesse", result);
				dismissProgressDialog();
				String lineSeparator = System.getProperty("line.separator");
				String[] lines = new String(result).split(lineSeparator);
				if (lines.length >= 3) {
					if (lines[2].equals("<forbid>emergVideo</forbid>")) {
						VideoDialog.createDialog(getActivity())
								.setItem1Text(XhRecordDeviceActivity.this.context.getResources().getString(R.string.emergVideo_record_device))
								.setOnSureListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										getActivity().finish();
									}
								}).show();

					} else if (lines[2].equals("<forbid>delayVideo</forbid>")) {
						VideoDialog.createDialog(getActivity())
								.setItem1Text(XhRecordDeviceActivity.this.context.getResources().getString(R.string.delayVideo_record_device))
								.setOnSureListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										getActivity().finish();
									}
								}).show();

					}
				} else if (lines[1].equals("OK")) {
					RecorderSettingsBean recoderSettingsBean = HotApplication.getRecoderSettingsBean();
					Log.i("jesse", "recorderSettingsBean.getVideoSwitch()==" + recoderSettingsBean.getVideoSwitch() + RecoderDirFilesFragment.isStopVideo);
					if (recoderSettingsBean.getVideoSwitch().equals("on")) {
						RecoderDirFilesFragment.isStopVideo = true;
					}
					Intent intent = new Intent();
					intent.setClass(getActivity(), XhRecorderFileBrowser.class);
					startActivity(intent);

				} else {
					showShortToast(R.string.ErrorReturnData);
				}
			}

			@Override
			public void onError(Throwable e, boolean b) {
				Log.i("jesse", "Throwable" + e);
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
	 * EventBus delivers to this method on the main thread because of its name, so touching views
	 * here is allowed.
	 */
	public void onEventMainThread(EventBusModel eventBusModel) {
		String action = eventBusModel.getEventBusAction();
		LogUtils.i("XhRecordDeviceActivityonEventMainThread-action---->" + action);
		if ("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_ONLINE".equals(action)) {
			// Posts the action again as a plain String event for String subscribers.
			EventBus.getDefault().post("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_ONLINE");
			if (isOnResume == true) {
			}
		} else if ("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_OFFLINE".equals(action)) {
			offLine();
		} else if ("KEY_EVENT_ACTION_RECORD_DEVICE_GET_TAKE_PHOTO".equals(action)) {
			// Glide skips the disk cache so a reused path still loads the new picture. Any pending
			// hide is cancelled before the new 7 second timer starts, so each new photo gets a
			// full 7 seconds.
			pathPic = (String) eventBusModel.getEventBusObject();

			Glide.with(this)
					.load(pathPic)
					.diskCacheStrategy(DiskCacheStrategy.NONE) //关闭缓存
					.into(img_photo);

			if (runnablePhoto != null) {
				mHandler.removeCallbacks(runnablePhoto);
			}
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
				// Debounces repeated events so one request does not open the browser twice.
				if (Utils.isNotFastClick()) {
					final Intent intent = new Intent();
					intent.setClass(getActivity(), XhRecorderFileBrowser.class);
					startActivity(intent);
				}
			} else {
				showShortToast(R.string.please_connect_device);
			}

		} else if ("KEY_EVENT_ACTION_FINISH_BACK_TO_CONNECTWIFIACTIVITY_ACTIVTY".equals(action)) {
			// Leaving is refused while a firmware update is running.
			if (XhCheckRecordUpdateActivity.isUpdataFw) {  //正在更新固件时不退出
				return;
			}
			getActivity().startActivity(ConnectWifiActivity.createIntent(getActivity()));
			this.finish();
		} else if ("KEY_EVENT_ACTION_FINISH_BACK_TO_MAIN_ACTIVTY".equals(action)) {
			this.finish();
		} else if ("KEY_EVENT_ACTION_RECORD_DEVICE_GOTO_RECORD_PIC_FILE".equals(action)) {
			if (isRecordDeviceOnling) {
				isCloseWifi = false;
			}

		} else if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)) {
			// If the current SSID no longer contains the saved device name, it goes offline and
			// shows a dialog that cannot be cancelled. Its button leads back to the Wi-Fi connect
			// screen. A dialog from earlier is dismissed, given its text again and shown again
			// instead of creating a new one.
			final DeviceInfoModel currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
			if (currentDeviceInfoModel != null) {
				RecorderSettingsBean recoderSettingsBean = currentDeviceInfoModel.getRecorderSettingsBean();
				if (recoderSettingsBean == null) return;
				String current_device_name = recoderSettingsBean.getWifiApInfo().split(" ")[0].split(":")[1];


				if (mWifiUtil == null) {
					mWifiUtil = new WifiUtil();
				}
				String name = mWifiUtil.getConnectWifiSsid(getApplicationContext());
				Log.i("jesse", "mWifiUtil.getConnectWifiSsid(getApplicationContext())==" + name);
				if (!name.contains(current_device_name)) {
					offLine();//断开连接
					if (customDialog == null) {
						customDialog = VideoDialog.createDialog(getActivity())
								.setItem1Text(context.getResources().getString(R.string.device_wifi_disconnect))
								.setOnSureListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										getActivity().startActivity(ConnectWifiActivity.createIntent(getActivity()));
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

	/**
	 * Sets the thumbnail to half the video area at once. After 800 ms it grows in ten 10 ms steps.
	 * The close and photo views are made visible 100 ms after growth begins.
	 */
	public void ScaleOutAnimation(View view) {
		img_photo.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = (int) (width * 0.5);
		layoutParams.height = (int) (height * 0.5);
		view.setLayoutParams(layoutParams);
		HandlerUtils.DelayedShow(new Runnable() {
			@Override
			public void run() {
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

	/**
	 * Each step adds a tenth of the remaining half. With width 1000, steps 1 to 10 give 550, 600
	 * and so on up to 1000. The index then reaches 11, resets to 1 and stops.
	 */
	private void scanAnimation(final View view) {       //逐步放大到完整尺寸
		HandlerUtils.DelayedShow(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				layoutParams.width = (int) (width * 0.5 + width * 0.5 * scanIndex * 0.1);
				layoutParams.height = (int) (height * 0.5 + height * 0.5 * scanIndex * 0.1);
				view.setLayoutParams(layoutParams);
				scanIndex++;
				if (scanIndex >= 11) {
					scanIndex = 1;
					return;
				}
				scanAnimation(view);
			}
		}, 10);
	}

	float iv_record_lineX;
	float iv_record_lineY;

	/**
	 * Disables the overlay so taps are ignored while a connection is in progress. It loops the
	 * flip every 2 s, starting over each time.
	 */
	private void startRotateAnim() {
		tv_record_line.setText(R.string.device_conetting);
		ll_record_view.setEnabled(false);
		rotateAnimator.setDuration(2000);
		rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
		rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);//从头重播
		rotateAnimator.start();
	}

	/**
	 * Ends the flip, which leaves the image at its final 0 rotation. It re-enables taps and sets
	 * the label to offline, even when it is called because playback started.
	 */
	private void cancelRotateAnim() {
		rotateAnimator.end();
		ll_record_view.setEnabled(true);
		tv_record_line.setText(R.string.device_offline);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode != RESULT_OK) {
			return;
		}
		// 编辑设备名称返回
		if (requestCode == REQUESET_TO_EDIT) {
			Log.i("jesse", "REQUESET_TO_EDIT return " + intent.getStringExtra("RESULT_VALUE"));
			DeviceInfoModel currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
			currentDeviceInfoModel.setNameByUser(intent.getStringExtra("RESULT_VALUE"));//修改当前设备名称
			SharedPrefUtils.saveCurrentDeviceInfo(getActivity(), currentDeviceInfoModel);
			tvBaseTitle.setText(currentDeviceInfoModel.getNameByUser());

			List<DeviceInfoModel> historyDeviceInfoList = SharedPrefUtils.getHistoryDeviceInfoList(getActivity());
			for (DeviceInfoModel device : historyDeviceInfoList) {
				Log.i("jesse", "device.getDeviceName()==" + device.getBarcode());
				Log.i("jesse", "currentDeviceInfoModel.getDeviceName()==" + currentDeviceInfoModel.getBarcode());
				if (device.getBarcode().equals(currentDeviceInfoModel.getBarcode())) {//同步历史设备列表中的名称
					device.setNameByUser(currentDeviceInfoModel.getNameByUser());
				}
			}
			SharedPrefUtils.saveHistoryDeviceInfoList(getActivity(), historyDeviceInfoList);
		}
	}

	/**
	 * Turns the device's recording switch on. Success and failure both clear isStopVideo and go on
	 * to checkOnline, so the stream reconnects either way and only the toast differs.
	 */
	public void openVideo(final DeviceInfoModel currentDeviceInfoModel, final HotService service) {       //打开设备录像开关
		URL url = CameraCommand.vox_setRecorderVideoSwitch(true);
		Log.i("jesse", "recorderSettingsBean.getVideoSwitch()=urlStart=" + url.toString());
		XutilsTool.Get(url.toString(), new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("jesse", result);
				showShortToast(R.string.open_video);
				RecoderDirFilesFragment.isStopVideo = false;
				checkOnline(currentDeviceInfoModel, service);
			}

			@Override
			public void onError(Throwable e, boolean b) {
				android.util.Log.i("jesse", "Throwable" + e);
				showShortToast(R.string.open_video_fail);
				RecoderDirFilesFragment.isStopVideo = false;
				checkOnline(currentDeviceInfoModel, service);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}

	@Override

	public void openingListener() {
		tv_record_line.setText("正在加载视频中,请稍等...");
		getVideoTime();
	}

	@Override
	public void playingListener() {
		Log.i("jesse", "playingListener");
		ll_record_view.setVisibility(View.GONE);
		cancelRotateAnim();
		if (!isFinishing()) {
			isRecordDeviceOnling = true;
		}
		if (isHasBackCamera) {
			getCameraPreviewId();//查询当前使用前置还是后置摄像头
		}
	}

	@Override
	public void pauseListener() {
		Log.i("jesse", "pauseListener");
	}

	@Override
	public void endListener() {
		Log.i("jesse", "endListener");
		ll_record_view.setVisibility(View.VISIBLE);
		startRotateAnim();
		final DeviceInfoModel currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
		HotService service = HotService.getInstance();
		if (currentDeviceInfoModel != null) {
			checkOnline(currentDeviceInfoModel, service);
		}
		if (isFinishing()) {
			return;
		}
	}

	@Override
	public void stopListener() {
		Log.i("jesse", "stopListener");

	}

	@Override
	public void encounteredErrorListener() {
		Log.i("jesse", "encounteredErrorListener");
		if (!isFinishing()) {
			offLine();
		}
	}

	@Override
	public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
		mVideoWidth = width;
		mVideoHeight = height;
		Log.i("jesse", "onNewLayout  width--=" + mVideoWidth + " height--=" + mVideoHeight + "onNewLayout  visibleWidth--=" + visibleWidth + " visibleHeight--=" + visibleHeight + "getLayoutParams  width--=" + this.width + " height--=" + this.height);
		if (this.width * this.height == 0)
			return;
		vlc_videoview.setSize(mVideoWidth, mVideoHeight);
	}

	@Override
	public void onSurfacesCreated(IVLCVout vout) {
		Log.i("jesse", "onSurfacesCreated" + vout);
	}

	@Override
	public void onSurfacesDestroyed(IVLCVout vout) {
		Log.i("jesse", "onSurfacesDestroyed" + vout);
	}

	@Override
	public void onHardwareAccelerationError(IVLCVout vout) {
		Log.i("jesse", "onHardwareAccelerationError" + vout);
	}

	@Override
	public void onScaleChange(boolean isFullscreen) {
		this.isFullscreen = isFullscreen;
		switchTitleBar(!isFullscreen);
	}

	@Override
	public void onDestroy() {
		isOnDestroy = true;
		if (runnable != null) {
			mHandler.removeCallbacks(runnable);
		}
		EventBus.getDefault().unregister(this);
		final HotService service = HotService.getInstance();
		Log.i("jesse", " videoView.releasePlayer()--service==" + "closeWifi=" + service);
		if (service != null) {
			service.unregisterWifiStateChangeListener();
		}
		super.onDestroy();
	}

	@Override
	public Activity getActivity() {
		return XhRecordDeviceActivity.this;
	}
}
