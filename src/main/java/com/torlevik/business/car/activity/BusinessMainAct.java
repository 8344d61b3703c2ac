/*
 * Main screen of a vehicle monitoring app. It starts the platform connection from the saved login,
 * hosts four bottom tabs, and keeps a two-level in-memory list: groups keyed by organization id,
 * with that group's devices under each. Platform callbacks set flags or post debounced Handler
 * messages. The Handler either refreshes adapters on the main thread or hands list rebuilds, saves
 * and selection toggles to a single-thread executor, and finished lists go out as EventBus posts.
 * A pop-up panel for one clicked device offers a text-to-speech message, photo capture, live
 * video, track and push-to-talk intercom, each sent through PlatformUtils.
 */
package com.torlevik.business.car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlevik.business.car.adapter.BusinessCarListAdapter;
import com.torlevik.business.car.adapter.SingleChoiceBsCarListAdapter;
import com.torlevik.business.car.bean.AccountLoginInfo;
import com.torlevik.business.car.bean.BusinessDeviceInfo;
import com.torlevik.business.car.bean.BusinessGroupInfo;
import com.torlevik.business.car.fragment.BusinessMonitorFragment;
import com.torlevik.business.car.fragment.BusinessSettingFragment;
import com.torlevik.business.car.fragment.DataStatisticsFragment;
import com.torlevik.business.car.fragment.TrackPlaybackFragment;
import com.torlevik.business.car.model.BusinessEventBusModel;
import com.torlevik.business.car.utils.BusinessSharePrefUtils;
import com.torlevik.dvr.hot.R;
import com.lorroza.library.platform.PlatformConstant;
import com.lorroza.library.platform.PlatformDataObserver;
import com.lorroza.library.platform.PlatformInitializer;
import com.lorroza.library.platform.PlatformUtils;
import com.lorroza.pb.Common;
import com.lorroza.pb.DevMgr;
import com.lorroza.pb.Gpsservice;
import com.lorroza.pb.UsrMgr;
import com.dravirel.library.eventbus.EventBus;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zuo.biao.library.base.BaseMainBottomTabActivity;

public class BusinessMainAct extends BaseMainBottomTabActivity implements View.OnClickListener, View.OnTouchListener {
	private static final String TAG = "bbbb";
	private static final boolean DEBUG = true;

	/**
	 * Handler message codes. Every sender removes any pending message with the same code before
	 * posting, so a burst of triggers collapses into one delayed run.
	 */
	private static final int WHAT_UPDATE_LIST_VIEW = 100;
	private static final int WHAT_DELAY_UPDATE_DEVICE_LIST = 101;
	private static final int WHAT_DELAY_SEND_DEVICE_CHANGED = 102;
	private static final int WHAT_DELAY_DEVICE_CHANGED_MSG = 103;
	private static final int WHAT_DELAY_ONLY_UPDATE_DEVICE_MSG = 104;
	private static final int WHAT_DELAY_UPDATE_DEVICE_CHANGED = 105;
	private static final int WHAT_UPDATE_SINGLE_CHOICE_LIST_VIEW = 106;
	private static final int WHAT_DELAY_START_INTERCOM = 107;
	private static final int WHAT_DELAY_STOP_INTERCOM = 108;

	/**
	 * Time of the last back press that showed the exit toast; onBackPressed compares against it to
	 * get the 2000 ms double-press exit.
	 */
	private long firstTime = 0;
	public static Intent createIntent(Context context) {
		return new Intent(context, BusinessMainAct.class);
	}

	private LinearLayout business_car_range;
	private ImageView refresh_car_status, search_car;
	private FrameLayout business_car_touch_dismiss;
	private EditText et_search_content;

	private ExpandableListView business_car_list, single_bs_car_list;
	private BusinessCarListAdapter mCarListAdapter;
	private SingleChoiceBsCarListAdapter mSingleChoiceListAdapter;

	private RelativeLayout business_single_device_info;
	private TextView single_car_no, single_device_gps_time, single_device_speed, single_device_track, single_device_tts,
			single_device_capture, single_device_talkback;
	private ImageView single_live_video, single_pull_down;

	private RelativeLayout single_device_tts_send_rl;
	private ImageView hide_tts_send_iv, send_tts_content;
	private EditText et_tts_content;

	private LinearLayout single_device_talkback_rl;
	private LinearLayout single_device_talkback_ll;
	private FrameLayout business_talkback_touch_dismiss;
	private ImageView business_talkback_begin_action;

	/**
	 * Id of the device whose info panel is shown, or -1 when none. remoteCapturePhoto and the
	 * intercom start path do nothing for values of zero or below.
	 */
	private Integer mClickDeviceId = -1;

	private PlatfomrDeviceDataListener mDeviceDataListener;

	private AlertDialog dialog;

	private String[] permissions = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * The platform is started before the layout is set. initView must run before initEvent because
	 * the listeners are attached to the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DEBUG) {
			Log.d(TAG, "onCreate()........");
		}

		//启动平台
		startSsvPlatform();

		setContentView(R.layout.business_main_act);

		EventBus.getDefault().register(this);

		initView();
		initData();
		initEvent();

		// mHandler is a field initializer, so it already exists here. The first device load is
		// deferred by 100 ms and then runs on the executor through mUpdateDeviceAndPostRun.
		if (mHandler != null) {
			mHandler.removeMessages(WHAT_DELAY_UPDATE_DEVICE_LIST);
			mHandler.sendEmptyMessageDelayed(WHAT_DELAY_UPDATE_DEVICE_LIST, 100);
		}
	}

	/**
	 * Copies the saved account's user name, server, port and token into the static
	 * PlatformConstant fields, then starts a new PlatformInitializer. accountInfo is used without
	 * a null check, so a saved account must exist before this screen opens.
	 */
	private void startSsvPlatform() {
		AccountLoginInfo accountInfo = BusinessSharePrefUtils.getAccountInfo(getApplicationContext());
		String token = BusinessSharePrefUtils.getToken(getApplicationContext());

		PlatformConstant.PlatformUserName = accountInfo.getUserName();
		PlatformConstant.PlatformAddress = accountInfo.getServerName();
		PlatformConstant.PlatformPort = accountInfo.getPort();
		PlatformConstant.PlatformToken = token;

		PlatformInitializer initializer = new PlatformInitializer();
		initializer.start();
	}

	/**
	 * Each of the next four flags is true while its panel is hidden; onBackPressed closes the
	 * first visible one in a fixed order.
	 */
	private boolean isCarRangeHidden = true;
	private boolean mIsTtsUiHidden = true;
	private boolean mIsVoiceUiHidden = true;
	private boolean mIsSingleDeviceInfoHidden = true;
	/**
	 * False until saved checked states have been copied onto a freshly built list. It is reset to
	 * false by mReloadDeviceRun so the next rebuild copies them again.
	 */
	private boolean mIsResetCheck = false;
	/**
	 * Set when the user changes the multi-select list. WHAT_DELAY_SEND_DEVICE_CHANGED then posts
	 * the update_monitor_ui_by_choose event and clears it.
	 */
	private boolean mClickChoose = false;
	/**
	 * Set by the per-device data callback and cleared by mDeviceChangeRun once it has scheduled a
	 * rebuild.
	 */
	private boolean mSingleDeviceDataChanged = false;
	private boolean mSingleDeviceStateChanged = false;
	private boolean mSingleDeviceLocationChanged = false;
	/**
	 * True after an intercom start request has been sent; onDestroy uses it to stop a running
	 * intercom.
	 */
	private boolean mSingleDeviceInterStart = false;
	/**
	 * The push-to-talk button gets a touch listener rather than a click listener, because onTouch
	 * needs both the press and the release.
	 */
	@Override
	public void initView() {
		super.initView();

		business_car_range = (LinearLayout) findViewById(R.id.business_car_range);
		business_car_touch_dismiss = (FrameLayout) findViewById(R.id.business_car_touch_dismiss, this);
		refresh_car_status = (ImageView) findViewById(R.id.refresh_car_status, this);
		search_car = (ImageView) findViewById(R.id.search_car, this);

		et_search_content = (EditText) findViewById(R.id.et_search_content, this);

		business_car_list = (ExpandableListView) findViewById(R.id.business_car_list);
		single_bs_car_list = (ExpandableListView) findViewById(R.id.single_bs_car_list);

		business_single_device_info = (RelativeLayout) findViewById(R.id.business_single_device_info, this);
		single_car_no = (TextView) findViewById(R.id.single_car_no);
		single_device_gps_time = (TextView) findViewById(R.id.single_device_gps_time);
		single_device_speed = (TextView) findViewById(R.id.single_device_speed);
		single_device_track = (TextView) findViewById(R.id.single_device_track, this);
		single_device_tts = (TextView) findViewById(R.id.single_device_tts, this);
		single_device_capture = (TextView) findViewById(R.id.single_device_capture, this);
		single_device_talkback = (TextView) findViewById(R.id.single_device_talkback, this);
		single_live_video = (ImageView) findViewById(R.id.single_live_video, this);
		single_pull_down = (ImageView) findViewById(R.id.single_pull_down, this);

		single_device_tts_send_rl = (RelativeLayout) findViewById(R.id.single_device_tts_send_rl, this);
		hide_tts_send_iv = (ImageView) findViewById(R.id.hide_tts_send_iv, this);
		send_tts_content = (ImageView) findViewById(R.id.send_tts_content, this);

		et_tts_content = (EditText) findViewById(R.id.et_tts_content);

		single_device_talkback_rl = (LinearLayout) findViewById(R.id.single_device_talkback_rl);
		single_device_talkback_ll = (LinearLayout) findViewById(R.id.single_device_talkback_ll, this);
		business_talkback_touch_dismiss = (FrameLayout) findViewById(R.id.business_talkback_touch_dismiss, this);
		business_talkback_begin_action = (ImageView) findViewById(R.id.business_talkback_begin_action);
		business_talkback_begin_action.setOnTouchListener(this);
	}

	/**
	 * Created in initData, then shut down and nulled in onDestroy. Every submit site checks for
	 * null, so Handler messages or events arriving after destroy queue nothing.
	 */
	private ExecutorService mExecutorService;

	@Override
	public void initData() {
		super.initData();

		// One worker runs list rebuilds, saves and selection toggles off the main thread, one at a
		// time, as they all change or read the same unsynchronized lists.
		mExecutorService = Executors.newSingleThreadExecutor();
	}

	/**
	 * Group taps in both lists expand or collapse by hand. Child taps in the multi-select list
	 * toggle a device's check on the worker. Child taps in the single-choice list pick, save and
	 * announce one device. Last, the platform listener is registered; onDestroy unregisters it.
	 */
	@Override
	public void initEvent() {
		super.initEvent();

		business_car_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				Log.d(TAG, "onGroupClick().....groupPosition = " + groupPosition + ", id = " + id);
				// Making the search box non-focusable drops its focus whenever the list is used;
				// tapping the box in onClick makes it focusable again.
				et_search_content.setFocusable(false);
				if (parent.isGroupExpanded(groupPosition)) {
					parent.collapseGroup(groupPosition);
				} else {
					parent.expandGroup(groupPosition, false);
				}
				// Returning true consumes the tap so the list's default expand handling does not
				// run on top of the manual toggle.
				return true;
			}
		});

		business_car_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				Log.d(TAG, "onChildClick().....groupPosition = " + groupPosition + ", childPosition = " + childPosition);
				// The positions are kept in fields because mListChooseRun reads them later on the
				// worker thread. mClickChoose makes the next panel close post the choose event.
				mClickChoose = true;
				mGroupPosition = groupPosition;
				mChildPosition = childPosition;
				et_search_content.setFocusable(false);
				if (mExecutorService != null) {
					mExecutorService.submit(mListChooseRun);
				}
				return true;
			}
		});

		single_bs_car_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				Log.d(TAG, "onGroupClick().....groupPosition = " + groupPosition + ", id = " + id);
				et_search_content.setFocusable(false);
				if (parent.isGroupExpanded(groupPosition)) {
					parent.collapseGroup(groupPosition);
				} else {
					parent.expandGroup(groupPosition, false);
				}
				return true;
			}
		});

		single_bs_car_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				Log.d(TAG, "onChildClick().....groupPosition = " + groupPosition + ", childPosition = " + childPosition);
				et_search_content.setFocusable(false);
				// mDeviceInfoList is indexed in the same group and child order the adapters show,
				// so the tap positions map straight onto it.
				mSingleChoiceDevice = mDeviceInfoList.get(groupPosition).get(childPosition);
				BusinessSharePrefUtils.saveSingleChoiceDeviceInfo(BusinessMainAct.this, mSingleChoiceDevice);

				sendSingleChoiceDeviceChanged();
				if (mHandler != null) {
					mHandler.removeMessages(WHAT_UPDATE_SINGLE_CHOICE_LIST_VIEW);
					// Refreshes the single-choice adapter 10 ms later on the main thread so it
					// marks the new pick.
					mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_SINGLE_CHOICE_LIST_VIEW, 10);
				}
				return true;
			}
		});

		mDeviceDataListener = new PlatfomrDeviceDataListener();
		PlatformDataObserver.registerDeviceDataListener(mDeviceDataListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Closes the top visible layer first, in this order: voice panel, TTS bar, car range list,
	 * device panel. Closing the TTS bar also re-shows the device panel it covered. Only when all
	 * are hidden does the exit rule apply. Example: presses at 0 ms and 1500 ms exit; presses at 0
	 * ms and 2500 ms show the toast twice.
	 */
	@Override
	public void onBackPressed() {
		if (!mIsVoiceUiHidden) {
			hideVoiceUi(true);
			return;
		}
		if (!mIsTtsUiHidden) {
			showOrHideTtsUi(true);
			hideView(business_single_device_info, false);
			return;
		}

		if (!isCarRangeHidden) {
			hideCarRange(true);
			return;
		}

		if (!mIsSingleDeviceInfoHidden) {
			hideSingleDeviceInfoUi(true);
			return;
		}
		long secondTime = System.currentTimeMillis();
		if (secondTime - firstTime > 2000) {
			showShortToast(getString(R.string.business_press_again_exit_tip));
			firstTime = secondTime;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * After unregistering from EventBus, a started intercom is stopped and the platform listener
	 * is removed. shutdownNow interrupts any running task and drops queued ones. Clearing and
	 * nulling mHandler makes every later post site a no-op.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();

		if (mSingleDeviceInterStart) {
			remoteTalkBack(false);
		}

		if (mDeviceDataListener != null) {
			PlatformDataObserver.unregisterDeviceDataListener(mDeviceDataListener);
			mDeviceDataListener = null;
		}

		if (mExecutorService != null) {
			Log.d(TAG, "onDestroy().....isShutdown = " + mExecutorService.isShutdown() + ", isTerminated = "
					+ mExecutorService.isTerminated());
			if (!mExecutorService.isShutdown()) {
				mExecutorService.shutdownNow();
			}
			Log.d(TAG, "onDestroy()....after.....isShutdown = " + mExecutorService.isShutdown() + ", isTerminated = "
					+ mExecutorService.isTerminated());
			mExecutorService = null;
		}

		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	/**
	 * On the notify_save_device_flag string, marks the change as a user choice and queues a save
	 * of the full flattened list on the worker.
	 */
	public void onEventBackgroundThread(String model) {
		Log.d(TAG, "onEventBackgroundThread()......String model = " + model);
		if ("notify_save_device_flag".equals(model)) {
			mClickChoose = true;
			saveDevicesList();
		}
	}

	/**
	 * For popup_single_device_info, the event object is the device id: the TTS bar and voice panel
	 * are closed before the panel is filled. For hide_single_device_info_by_offline, the panel is
	 * hidden but the id is kept and no hide event is posted.
	 */
	public void onEventMainThread(BusinessEventBusModel model) {
		if (model != null) {
			Log.d(TAG, "onEventMainThread()......BusinessEventBusModel.....action = " + model.getEventBusAction());
			if ("popup_single_device_info".equals(model.getEventBusAction())) {
				mClickDeviceId = (Integer) model.getEventBusObject();
				if (!mIsTtsUiHidden) {
					showOrHideTtsUi(true);
					hideView(business_single_device_info, false);
				}
				if (!mIsVoiceUiHidden) {
					hideVoiceUi(true);
				}
				updateClickDeviceInfo();
			} else if ("hide_single_device_info_by_offline".equals(model.getEventBusAction())) {
				mClickDeviceId = (Integer) model.getEventBusObject();
				hideSingleDeviceInfoUi2(true);
			}
		}
	}

	/**
	 * If the id is not in the current list, for example before the first load, the panel is hidden
	 * instead, which resets mClickDeviceId to -1.
	 */
	private void updateClickDeviceInfo() {
		BusinessDeviceInfo deviceInfo = getSingleDeviceInfo(mClickDeviceId);
		if (deviceInfo != null) {
			hideSingleDeviceInfoUi(false);
			single_car_no.setText(deviceInfo.getDeviceName());
			single_device_gps_time.setText(deviceInfo.getLastGpstimes());
			single_device_speed.setText(getSpeedByUnit(deviceInfo.getSpeed()));
		} else {
			hideSingleDeviceInfoUi(true);
		}
	}

	/**
	 * Formats a speed string with the unit chosen in settings. Index 0 keeps the value as is; any
	 * other index multiplies by 0.6213712, the kilometre-to-mile factor. The result is rounded
	 * half-up to two decimals. Example: "100" with index 1 gives 62.13712, formatted "62.14",
	 * followed by that unit's label. The index is used directly on the string array, so it must be
	 * within its length.
	 */
	private String getSpeedByUnit(String speed) {
		if (TextUtils.isEmpty(speed)) {
			return "";
		}
		String speedByUnit = "";
		// 未保存过设置时按默认单位（0，km/h）
		int unitValue = BusinessSharePrefUtils.getSettingsInfo(getActivity()) != null ? BusinessSharePrefUtils.getSettingsInfo(getActivity()).getSpeedUnit() : 0;
		String[] speedUnits = getResources().getStringArray(R.array.business_speed_unit_resource);
		String strUnit = speedUnits[unitValue];
		float tmpSpeed = -1;
		try {
			tmpSpeed = Float.parseFloat(speed);
			if (unitValue != 0) {
				tmpSpeed = tmpSpeed * 0.6213712f;
			}
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			speedByUnit = decimalFormat.format(tmpSpeed);
		} catch (Exception e) {
			Log.d(TAG, "getSpeedByUnit()......messge = " + e.getMessage());
		}
		Log.d(TAG, "getSpeedByUnit()......unitValue = " + unitValue + ", strUnit = " + strUnit + ", tmpSpeed = "
				+ tmpSpeed + ", speed = " + speed);
		// A parse failure leaves tmpSpeed at -1, and any negative parsed value lands here as well;
		// either way the raw text is returned with the unit. Example: "n/a" returns "n/a" followed
		// by the unit label.
		return tmpSpeed < 0 ? (speed + strUnit) : (speedByUnit + strUnit);
	}

	/**
	 * Four tabs, in the same order as the positions handled by getFragment.
	 */
	@Override
	protected int[] getTabClickIds() {
		return new int[] { R.id.llBottomTabTab0, R.id.llBottomTabTab1, R.id.llBottomTabTab2, R.id.llBottomTabTab3 };
	}

	@Override
	protected int[][] getTabSelectIds() {
		// The first row holds the icon ids and the second the label ids, each indexed by tab
		// position.
		return new int[][] { { R.id.ivBottomTabTab0, R.id.ivBottomTabTab1, R.id.ivBottomTabTab2,
				R.id.ivBottomTabTab3 },
				{ R.id.tvBottomTabTab0, R.id.tvBottomTabTab1, R.id.tvBottomTabTab2, R.id.tvBottomTabTab3 } };
	}

	/**
	 * A new fragment instance is created on each call; unknown positions fall back to the monitor
	 * fragment.
	 */
	@Override
	protected Fragment getFragment(int position) {
		Log.d(TAG, "getFragment()..... position===" + position);
		switch (position) {
		case 0:
			return BusinessMonitorFragment.createInstance();
		case 1:
			return TrackPlaybackFragment.createInstance();
		case 2:
			return DataStatisticsFragment.createInstance();
		case 3:
			return BusinessSettingFragment.createInstance();
		default:
			return BusinessMonitorFragment.createInstance();
		}
	}

	/**
	 * Tab 1 shows the single-choice list and every other tab shows the multi-select list. This is
	 * also how getSingleDeviceFromName decides which list to scroll.
	 */
	@Override
	protected void selectTab(int position) {
		Log.d(TAG, "selectTab()...... position =" + position);
		switch (position) {
		case 0:
			hideView(business_car_list, false);
			hideView(single_bs_car_list, true);
			break;
		case 1:
			hideView(business_car_list, true);
			hideView(single_bs_car_list, false);
			break;
		default:
			hideView(business_car_list, false);
			hideView(single_bs_car_list, true);
			break;
		}
	}

	@Override
	protected void onRestart() {
		Log.d(TAG, "onRestart currentPosition = " + currentPosition);
		super.onRestart();
	}

	/**
	 * Restores the tab index stored under "position" and selects its fragment before the
	 * superclass restores view state.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		currentPosition = savedInstanceState.getInt("position");
		Log.d(TAG, "onRestoreInstanceState currentPosition = " + currentPosition);
		selectFragment(currentPosition);
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Writes the current tab index under "position"; the superclass method is not called here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "onSaveInstanceState currentPosition = " + currentPosition);
		outState.putInt("position", currentPosition);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches the clicks for views registered in initView. Opening the TTS bar hides the device
	 * panel, and closing it re-shows the panel. Live video receives
	 * getSingleDeviceInfo(mClickDeviceId), which is null when the id is not in the list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.business_car_touch_dismiss:
			hideCarRange(true);
			break;
		case R.id.refresh_car_status:
			et_search_content.setFocusable(false);
			reloadDeviceList();
			break;
		case R.id.search_car:
			et_search_content.setFocusable(false);
			String content = et_search_content.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				// An empty search box is ignored; otherwise the first device whose name contains
				// the text is scrolled to.
				getSingleDeviceFromName(content);
			}
			break;
		case R.id.et_search_content:
			et_search_content.setEnabled(true);
			et_search_content.setFocusable(true);
			et_search_content.setFocusableInTouchMode(true);
			et_search_content.requestFocus();
			break;
		case R.id.single_pull_down:
			hideSingleDeviceInfoUi(true);
			break;
		case R.id.single_device_track:
			toActivity(BusinessDeviceTrackAct.createIntent(this));
			break;
		case R.id.single_device_tts:
			showOrHideTtsUi(false);
			hideView(business_single_device_info, true);
			break;
		case R.id.single_device_capture:
			remoteCapturePhoto();
			break;
		case R.id.single_device_talkback:
			hideVoiceUi(false);
			break;
		case R.id.single_live_video:
			toActivity(BusinessLiveVideoAct.createIntent(this, getSingleDeviceInfo(mClickDeviceId)));
			break;
		case R.id.business_talkback_touch_dismiss:
			hideVoiceUi(true);
			break;
		case R.id.hide_tts_send_iv:
			showOrHideTtsUi(true);
			hideView(business_single_device_info, false);
			break;
		case R.id.send_tts_content:
			remoteSendTts();
			break;
		default:
			break;
		}
	}

	/**
	 * Start time of the current push-to-talk press, or 0 when none is active. It keeps release and
	 * timeout from stopping speaking twice.
	 */
	private long pttBeginTime = 0;

	/**
	 * Pressing the button starts speaking; release or cancel stops it if it is still active. While
	 * the finger moves, a hold of 20000 ms or more stops it early. Example: press at 0 ms and move
	 * at 20500 ms stops and zeroes pttBeginTime, so the later release only restores the icon.
	 * Returning true consumes every event so the view receives the whole gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d(TAG, "onTouch()......action = " + event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v == business_talkback_begin_action) {
				business_talkback_begin_action.setImageResource(R.drawable.business_talkback_voice_pressed);
				pttBeginTime = System.currentTimeMillis();
				Log.d(TAG, "begin ptt");
				PlatformUtils.startSpeaking();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (v == business_talkback_begin_action) {
				business_talkback_begin_action.setImageResource(R.drawable.business_talkback_voice_normal);
				if (pttBeginTime > 0) {
					Log.d(TAG, "Stop PTT because of up");
					PlatformUtils.stopSpeaking();
					pttBeginTime = 0;
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (pttBeginTime > 0 && (System.currentTimeMillis() - pttBeginTime) >= 20000) {
				pttBeginTime = 0;
				PlatformUtils.stopSpeaking();
				Log.d(TAG, "Stop PTT because of timeout");
			}
			break;
		}
		return true;
	}

	/**
	 * Showing the voice panel schedules an intercom start and hiding it schedules a stop, both
	 * through startOrStopIntercom.
	 */
	private void hideVoiceUi(boolean hidden) {
		mIsVoiceUiHidden = hidden;
		hideView(single_device_talkback_rl, hidden);
		startOrStopIntercom(!mIsVoiceUiHidden);
	}

	/**
	 * Hiding clears the typed text, drops focus and closes the keyboard. Showing focuses the field
	 * and opens the keyboard on it.
	 */
	private void showOrHideTtsUi(boolean hidden) {
		mIsTtsUiHidden = hidden;
		hideView(single_device_tts_send_rl, hidden);
		if (hidden) {
			et_tts_content.setText("");
			et_tts_content.setFocusable(false);
			hideKeyboard(single_device_tts_send_rl);
		} else {
			et_tts_content.setFocusable(true);
			et_tts_content.setFocusableInTouchMode(true);
			et_tts_content.requestFocus();
			showKeyboard(et_tts_content);
		}
	}

	/**
	 * Sends the typed text to mClickDeviceId. The progress dialog is dismissed in both callbacks.
	 * The text is cleared only on success, so a failed message can be sent again without retyping.
	 */
	private void remoteSendTts() {
		String content = et_tts_content.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showShortToast(R.string.business_monitor_tts_content_tip);
			return;
		}
		showProgressDialog(R.string.business_monitor_tts_sending_tip);
		PlatformUtils.sendTextMessageRequest(mClickDeviceId, content, new PlatformUtils.CommonCallback() {
			@Override
			public void onSuccess(int catalog, Common.common_response response) {
				Log.d(TAG, "onSuccess()...... catalog = " + catalog + ", code = " + response.getCode() + ", status = "
						+ response.getStatus() + ", desc = " + response.getDescription());
				dismissProgressDialog();
				showShortToast(R.string.business_monitor_tts_send_success_tip);
				et_tts_content.setText("");
			}

			@Override
			public void onFailed(int catalog, Common.common_response response) {
				Log.d(TAG, "onFailed()...... catalog = " + catalog + ", code = " + response.getCode() + ", status = "
						+ response.getStatus() + ", desc = " + response.getDescription());
				dismissProgressDialog();
				showShortToast(getString(R.string.business_monitor_tts_send_fail_tip) + response.getDescription());
			}
		});
	}

	/**
	 * An id of zero or below means no device panel is open, so nothing is sent.
	 */
	private void remoteCapturePhoto() {
		if (mClickDeviceId <= 0) {
			return;
		}
		PlatformUtils.sendTakePhotoRequest(mClickDeviceId, new PlatformUtils.CommonCallback() {
			@Override
			public void onSuccess(int catalog, Common.common_response response) {
				Log.d(TAG, "remoteCapturePhoto......onSuccess()...... catalog = " + catalog + ", code = " + response.getCode()
						+ ", status = " + response.getStatus() + ", desc = " + response.getDescription());
				showShortToast("Capture photo success!");
			}

			@Override
			public void onFailed(int catalog, Common.common_response response) {
				Log.d(TAG, "remoteCapturePhoto......onFailed()...... catalog = " + catalog + ", code = " + response.getCode()
						+ ", status = " + response.getStatus() + ", desc = " + response.getDescription());
				showShortToast("Capture photo failed!");
			}
		});
	}

	/**
	 * Start and stop callbacks for the intercom only log the platform's response; no state changes
	 * on failure.
	 */
	private PlatformUtils.CommonCallback mStartInterCb = new PlatformUtils.CommonCallback() {
		@Override
		public void onSuccess(int catalog, Common.common_response response) {
			Log.d(TAG,
					"mStartInterCb()......onSuccess()...... catalog = " + catalog + ", code = " + response.getCode()
							+ ", status = " + response.getStatus() + ", desc = " + response.getDescription());
		}

		@Override
		public void onFailed(int catalog, Common.common_response response) {
			Log.d(TAG,
					"mStartInterCb()......onFailed()...... catalog = " + catalog + ", code = " + response.getCode() + ", status = "
							+ response.getStatus() + ", desc = " + response.getDescription());
		}
	};
	private PlatformUtils.CommonCallback mStopInterCb = new PlatformUtils.CommonCallback() {
		@Override
		public void onSuccess(int catalog, Common.common_response response) {
			Log.d(TAG,
					"mStopInterCb()......onSuccess()...... catalog = " + catalog + ", code = " + response.getCode() + ", status = "
							+ response.getStatus() + ", desc = " + response.getDescription());
		}

		@Override
		public void onFailed(int catalog, Common.common_response response) {
			Log.d(TAG,
					"mStopInterCb()......onFailed()...... catalog = " + catalog + ", code = " + response.getCode() + ", status = "
							+ response.getStatus() + ", desc = " + response.getDescription());
		}
	};

	/**
	 * The stop path runs whatever the id is and clears mSingleDeviceInterStart. The start path
	 * needs a positive id and the device found in userDeviceList, the platform map keyed by device
	 * id. Before the first list load that map is null, so the start is skipped.
	 */
	private void remoteTalkBack(boolean isStart) {
		Log.d(TAG, "remoteTalkBack()......mClickDeviceId = " + mClickDeviceId + ", isStart = " + isStart);
		if (!isStart) {
			mSingleDeviceInterStart = false;
			PlatformUtils.stopIntercomWithDevice(mStopInterCb);
			return;
		}
		if (mClickDeviceId <= 0) {
			return;
		}
		if (userDeviceList != null && userDeviceList.size() > 0) {
			DevMgr.device_detail device_detail = userDeviceList.get(mClickDeviceId);
			if (device_detail != null) {
				mSingleDeviceInterStart = true;
				PlatformUtils.startIntercomWithDevice(device_detail, mStartInterCb);
			}
		}
	}

	/**
	 * Both pending requests are removed first, so only the latest one survives. Example: show and
	 * then hide within 10 ms sends only the stop, 100 ms after the hide.
	 */
	private void startOrStopIntercom(boolean isStart) {
		if (mHandler != null) {
			mHandler.removeMessages(WHAT_DELAY_START_INTERCOM);
			mHandler.removeMessages(WHAT_DELAY_STOP_INTERCOM);
			if (isStart) {
				mHandler.sendEmptyMessageDelayed(WHAT_DELAY_START_INTERCOM, 10);
			} else {
				mHandler.sendEmptyMessageDelayed(WHAT_DELAY_STOP_INTERCOM, 100);
			}
		}
	}

	/**
	 * Takes a View so it can act as a click handler. Closes the device panel, TTS bar and voice
	 * panel, then shows the car range list.
	 */
	public void onDisplayAllCar(View v) {
		if (!mIsSingleDeviceInfoHidden) {
			hideSingleDeviceInfoUi(true);
		}
		if (!mIsTtsUiHidden) {
			showOrHideTtsUi(true);
		}
		if (!mIsVoiceUiHidden) {
			hideVoiceUi(true);
		}
		hideCarRange(false);
	}

	/**
	 * Hiding clears the search text and the keyboard. If the user changed any check since the last
	 * post, the choose event is posted 200 ms later.
	 */
	private void hideCarRange(boolean isHidden) {
		et_search_content.setFocusable(false);
		isCarRangeHidden = isHidden;
		hideView(business_car_range, isHidden);
		if (isHidden) {
			if (et_search_content != null && !TextUtils.isEmpty(et_search_content.getText().toString())) {
				et_search_content.setText("");
			}
			hideKeyboard(business_car_range);
			if (mClickChoose) {
				postDeviceChangeInfo(200);
			}
		}
	}

	/**
	 * Hiding clears mClickDeviceId, closes the TTS bar and voice panel, and posts
	 * hide_single_device_info. The id can be cleared before hideVoiceUi because the intercom stop
	 * path does not use it.
	 */
	private void hideSingleDeviceInfoUi(boolean isHidden) {
		mIsSingleDeviceInfoHidden = isHidden;
		hideView(business_single_device_info, isHidden);
		if (isHidden) {
			mClickDeviceId = -1;
			if (!mIsTtsUiHidden) {
				showOrHideTtsUi(true);
			}
			if (!mIsVoiceUiHidden) {
				hideVoiceUi(true);
			}
			EventBus.getDefault().post(new BusinessEventBusModel("hide_single_device_info"));
		}
	}

	/**
	 * Same as hideSingleDeviceInfoUi but keeps mClickDeviceId and posts no event; used when a
	 * device goes offline.
	 */
	private void hideSingleDeviceInfoUi2(boolean isHidden) {
		mIsSingleDeviceInfoHidden = isHidden;
		hideView(business_single_device_info, isHidden);
		if (isHidden) {
			if (!mIsTtsUiHidden) {
				showOrHideTtsUi(true);
			}
			if (!mIsVoiceUiHidden) {
				hideVoiceUi(true);
			}
		}
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden view takes no layout space; a null view is ignored.
	 */
	private void hideView(View view, boolean isHide) {
		if (view != null) {
			view.setVisibility(isHide ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * The hide request is made only while the input method is active.
	 */
	private void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	private void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	private void saveDevicesList() {
		if (mExecutorService != null) {
			mExecutorService.submit(mSaveDeviceRun);
		}
	}

	private void reloadDeviceList() {
		if (mExecutorService != null) {
			mExecutorService.submit(mReloadDeviceRun);
		}
	}

	/**
	 * Parallel to mDeviceInfoList: group i here owns device list i there. Both only grow in
	 * updateGroupAndSingleDeviceList and are cleared together in mReloadDeviceRun. A device the
	 * platform drops stays listed until the next reload.
	 */
	private List<BusinessGroupInfo> mGroupInfoList = new ArrayList<BusinessGroupInfo>();
	// 里面的就是子项目录（组下面的子项）
	private List<List<BusinessDeviceInfo>> mDeviceInfoList = new ArrayList<List<BusinessDeviceInfo>>();

	/**
	 * Only logs the current user detail and the organization map; no field is changed.
	 */
	private void updateUserInfo() {
		UsrMgr.user_detail user_detail = PlatformUtils.getCurrentUserDetail();
		ConcurrentHashMap userOrgs = PlatformUtils.getUserOrgs();
		Log.d(TAG, "updateUserInfo()........currentUserDetail = " + user_detail + ", userOrgs = " + userOrgs);
		if (user_detail != null) {
			Log.d(TAG, "updateUserInfo()......FullName = " + user_detail.getFullName() + ", Mobile = "
					+ user_detail.getMobile() + ", OrgName = " + user_detail.getOrgName() + ", devCount = "
					+ user_detail.getDevicesCount() + ", DevId = " + user_detail.getDevId() + ", devList = "
					+ user_detail.getDevicesList());
		}
	}

	/**
	 * Platform device map keyed by device id. updateDeviceList and mDeviceChangeRun replace it on
	 * the worker, and remoteTalkBack reads it on the main thread.
	 */
	private ConcurrentHashMap<Integer, DevMgr.device_detail> userDeviceList;

	/**
	 * Runs on the worker: rebuilds the lists, then posts the full device list 500 ms later.
	 */
	private Runnable mUpdateDeviceAndPostRun = new Runnable() {
		@Override
		public void run() {
			updateDeviceList();
			postDeviceChangeInfo(500);
		}
	};

	/**
	 * Rebuilds the lists without posting them; queued by WHAT_DELAY_ONLY_UPDATE_DEVICE_MSG.
	 */
	private Runnable mOnlyUpdateDeviceRun = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "mOnlyUpdateDeviceRun().....");
			updateDeviceList();
		}
	};

	/**
	 * Runs on the worker. Converts each platform entry to an unchecked BusinessDeviceInfo and
	 * sorts them by name, restoring saved checks the first time. It then merges them into the
	 * group lists, recomputes group check flags and reloads the saved single choice. Adapter
	 * refreshes are scheduled on the main thread at 100 and 200 ms. Speed is not copied here;
	 * updateSingleDeviceInfo fills it from GPS updates.
	 */
	private void updateDeviceList() {
		userDeviceList = PlatformUtils.getUserDeviceList();
		Log.d(TAG, "updateDeviceList()........userDeviceList = " + userDeviceList.size() + ", thread_name = "
				+ Thread.currentThread().getName() + ", thread_id = " + Thread.currentThread().getId() + ", thread = "
				+ Thread.currentThread());
		List<BusinessDeviceInfo> deviceList = new ArrayList<BusinessDeviceInfo>();
		// ConcurrentHashMap iteration order is unspecified, which is why the list is sorted
		// afterwards.
		userDeviceList.forEach((devId, deviceDetail) -> {
			BusinessDeviceInfo info = new BusinessDeviceInfo();
			info.setDeviceId(deviceDetail.getDeviceId());
			info.setDeviceName(deviceDetail.getDeviceName());
			info.setGroupId(deviceDetail.getGroupId());
			info.setGroupName(deviceDetail.getGroupName());
			info.setDevOnline(deviceDetail.getDevOnline());
			info.setOrgId(deviceDetail.getOrgId());
			info.setOrgName(deviceDetail.getOrgName());
			info.setStatus(deviceDetail.getStatus());
			info.setLastGpstimes(deviceDetail.getLastGpstimestr());
			info.setLatitude(deviceDetail.getPosLat());
			info.setLongitude(deviceDetail.getPosLng());

			// Unchecked by default. For devices already in the lists the merge keeps their
			// existing check, because its update branch does not copy this flag.
			info.setChecked(false);
			deviceList.add(info);
		});
		sortDeviceList(deviceList);
		updateGroupAndSingleDeviceList(deviceList);
		updateGroupListCheckFlag();
		mSingleChoiceDevice = BusinessSharePrefUtils.getSingleChoiceDeviceInfo(BusinessMainAct.this);
		if (mHandler != null) {
			mHandler.removeMessages(WHAT_UPDATE_LIST_VIEW);
			mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_LIST_VIEW, 100);
			mHandler.removeMessages(WHAT_UPDATE_SINGLE_CHOICE_LIST_VIEW);
			mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_SINGLE_CHOICE_LIST_VIEW, 200);
		}
	}

	/**
	 * Sorts by device name using String.compareTo, so the order is case-sensitive: "B1" comes
	 * before "a1". A null entry or name compares equal to anything. Then, if saved checks have not
	 * yet been applied, each device takes the checked flag of the saved device with the same id.
	 * The flag is set only when the saved list is non-empty, so with nothing saved the restore is
	 * tried again on the next rebuild.
	 */
	private void sortDeviceList(List<BusinessDeviceInfo> deviceList) {
		if (deviceList == null || deviceList.size() <= 0) {
			return;
		}
		Collections.sort(deviceList, new Comparator<BusinessDeviceInfo>() {
			public int compare(BusinessDeviceInfo info1, BusinessDeviceInfo info2) {
				if (info1 == null || info2 == null || info1.getDeviceName() == null
						|| info2.getDeviceName() == null) {
					return 0;
				}
				return info1.getDeviceName().compareTo(info2.getDeviceName());
			}
		});
		if (DEBUG) {
			Log.d(TAG, "sortDeviceList()........mIsResetCheck = " + mIsResetCheck);
		}
		if (!mIsResetCheck) {
			List<BusinessDeviceInfo> tmpList = BusinessSharePrefUtils.getDeviceInfoList(BusinessMainAct.this);
			if (tmpList != null && tmpList.size() > 0) {
				for (BusinessDeviceInfo info : deviceList) {
					for (BusinessDeviceInfo tmpInfo : tmpList) {
						if (info.getDeviceId() == tmpInfo.getDeviceId()) {
							info.setChecked(tmpInfo.isChecked());
							break;
						}
					}
				}
				mIsResetCheck = true;
			}
		}
	}

	/**
	 * Merges the sorted devices into the group lists. Groups are keyed by organization id, not by
	 * getGroupId, and appear in first-seen order. Example: sorted devices with org ids 7, 3, 7
	 * give groups "7" then "3", with the two org-7 devices in name order. Presence is tested with
	 * List.contains, so it follows BusinessDeviceInfo.equals.
	 */
	private void updateGroupAndSingleDeviceList(List<BusinessDeviceInfo> deviceList) {
		if (deviceList == null) {
			return;
		}

		for (BusinessDeviceInfo info : deviceList) {
			boolean found = false;
			// Check for the group info, add new group info
			if (mGroupInfoList != null && mGroupInfoList.size() > 0) {
				for (int i = 0; i < mGroupInfoList.size(); i++) {
					BusinessGroupInfo tmpInfo = mGroupInfoList.get(i);
					if (Integer.toString(info.getOrgId()).equals(tmpInfo.getGroupId())) {
						found = true;
						break;
					}
				}
			}
			if (!found) {
				BusinessGroupInfo groupInfo = new BusinessGroupInfo();
				// The group id is stored as the decimal string of the org id, and every lookup
				// compares against Integer.toString(getOrgId()).
				groupInfo.setGroupId(Integer.toString(info.getOrgId()));
				groupInfo.setGroupName(info.getOrgName());
				groupInfo.setChecked(false);

				// A group and its empty device list are appended together so both lists keep the
				// same indices.
				mGroupInfoList.add(groupInfo);
				ArrayList<BusinessDeviceInfo> deviceInfoList = new ArrayList<BusinessDeviceInfo>();
				mDeviceInfoList.add(deviceInfoList);
			}

			// Check for the device info, add new device info
			found = false;
			if (mDeviceInfoList != null && mDeviceInfoList.size() > 0) {
				for (int i = 0; i < mDeviceInfoList.size(); i++) {
					List<BusinessDeviceInfo> tmpDeviceList = mDeviceInfoList.get(i);
					if (tmpDeviceList != null && tmpDeviceList.contains(info)) {
						found = true;

						break;
					}
				}
			}
			if (!found) {
				BusinessDeviceInfo deviceInfo = new BusinessDeviceInfo();
				deviceInfo.setDeviceId(info.getDeviceId());
				deviceInfo.setDeviceName(info.getDeviceName());
				deviceInfo.setGroupId(info.getGroupId());
				deviceInfo.setGroupName(info.getGroupName());
				deviceInfo.setDevOnline(info.getDevOnline());
				deviceInfo.setOrgId(info.getOrgId());
				deviceInfo.setOrgName(info.getOrgName());
				deviceInfo.setStatus(info.getStatus());
				deviceInfo.setLastGpstimes(info.getLastGpstimes());
				deviceInfo.setLatitude(info.getLatitude());
				deviceInfo.setLongitude(info.getLongitude());
				// A new device keeps the check restored in sortDeviceList.
				deviceInfo.setChecked(info.isChecked());

				for (int i = 0; i < mGroupInfoList.size(); i++) {
					BusinessGroupInfo tmpInfo = mGroupInfoList.get(i);
					if (Integer.toString(info.getOrgId()).equals(tmpInfo.getGroupId())) {
						List<BusinessDeviceInfo> deviceInfoList = mDeviceInfoList.get(i);
						if (deviceInfoList != null) {
							deviceInfoList.add(deviceInfo);
						}
						break;
					}
				}
			} else {
				// found then update the data
				List<BusinessDeviceInfo> tmpDeviceList = null;
				for (int i = 0; i < mGroupInfoList.size(); i++) {
					BusinessGroupInfo tmpInfo = mGroupInfoList.get(i);
					if (Integer.toString(info.getOrgId()).equals(tmpInfo.getGroupId())) {
						tmpDeviceList = mDeviceInfoList.get(i);
						break;
					}
				}

				if (tmpDeviceList != null && tmpDeviceList.size() > 0) {
					for (int i = 0; i < tmpDeviceList.size(); i++) {
						BusinessDeviceInfo tmpInfo = tmpDeviceList.get(i);
						// Matched by device id and updated in place. The checked flag, speed and
						// address are left alone, so the user's selection and the last GPS data
						// survive a refresh.
						if (info.getDeviceId() == tmpInfo.getDeviceId()) {
							tmpInfo.setDeviceName(info.getDeviceName());
							tmpInfo.setGroupId(info.getGroupId());
							tmpInfo.setGroupName(info.getGroupName());
							tmpInfo.setDevOnline(info.getDevOnline());
							tmpInfo.setOrgId(info.getOrgId());
							tmpInfo.setOrgName(info.getOrgName());
							tmpInfo.setStatus(info.getStatus());
							tmpInfo.setLastGpstimes(info.getLastGpstimes());
							tmpInfo.setLatitude(info.getLatitude());
							tmpInfo.setLongitude(info.getLongitude());
							break;
						}
					}
				}
			}
		}// End for
	}

	/**
	 * A group counts as checked only when every device in it is checked; the count is the number
	 * of checked devices. Example: three devices with two checked give false and 2. An empty group
	 * gives true and 0.
	 */
	private void updateGroupListCheckFlag() {
		for (int i = 0; i < mGroupInfoList.size(); i++) {
			BusinessGroupInfo groupInfo = mGroupInfoList.get(i);
			boolean allChecked = true;
			int checkeds = 0;
			List<BusinessDeviceInfo> deviceList = mDeviceInfoList.get(i);
			for (BusinessDeviceInfo info : deviceList) {
				if (!info.isChecked()) {
					allChecked = false;
				} else {
					checkeds++;
				}
			}
			groupInfo.setChecked(allChecked);
			groupInfo.setCheckedCount(checkeds);
		}
	}

	/**
	 * Persists the flattened list, with checked flags, from the worker thread.
	 */
	private Runnable mSaveDeviceRun = new Runnable() {
		@Override
		public void run() {
			BusinessSharePrefUtils.saveDeviceInfoList(getApplicationContext(), getAllDeviceList());
		}
	};

	/**
	 * Compares the flattened list size with the platform map size. A rebuild is scheduled 1000 ms
	 * later if they differ or a per-device change was flagged. Example: 12 listed and 13 in the
	 * map triggers it; equal sizes with no flag do nothing.
	 */
	private Runnable mDeviceChangeRun = new Runnable() {
		@Override
		public void run() {
			List<BusinessDeviceInfo> allList = getAllDeviceList();
			userDeviceList = PlatformUtils.getUserDeviceList();
			int listSize = allList != null ? allList.size() : 0;
			int mapSize = userDeviceList != null ? userDeviceList.size() : 0;
			Log.d(TAG, "mDeviceChangeRun()..... mSingleDeviceDataChanged = " + mSingleDeviceDataChanged
					+ ", listSize = " + listSize + ", mapSize = " + mapSize);
			if (mSingleDeviceDataChanged || listSize != mapSize) {
				if (mHandler != null) {
					mHandler.removeMessages(WHAT_DELAY_UPDATE_DEVICE_LIST);
					mHandler.sendEmptyMessageDelayed(WHAT_DELAY_UPDATE_DEVICE_LIST, 1000);
				}
				mSingleDeviceDataChanged = false;
			}
		}
	};

	/**
	 * Saves the current checks first and resets mIsResetCheck, so the rebuild from empty lists
	 * restores them from storage. Both lists are cleared together to keep their indices aligned.
	 * The full list is posted 500 ms after the rebuild.
	 */
	private Runnable mReloadDeviceRun = new Runnable() {
		@Override
		public void run() {
			BusinessSharePrefUtils.saveDeviceInfoList(getApplicationContext(), getAllDeviceList());
			mIsResetCheck = false;
			if (mDeviceInfoList != null) {
				mDeviceInfoList.clear();
			}
			if (mGroupInfoList != null) {
				mGroupInfoList.clear();
			}

			updateDeviceList();
			postDeviceChangeInfo(500);
		}
	};

	/**
	 * Flattens groups in order into a new list. The BusinessDeviceInfo objects are the same ones
	 * held in mDeviceInfoList, so changes made through the returned list reach the lists shown
	 * here.
	 */
	private List<BusinessDeviceInfo> getAllDeviceList() {
		List<BusinessDeviceInfo> allList = new ArrayList<BusinessDeviceInfo>();
		if (mDeviceInfoList != null) {
			for (List<BusinessDeviceInfo> tmpList : mDeviceInfoList) {
				for (BusinessDeviceInfo info : tmpList) {
					allList.add(info);
				}
			}
		}
		return allList;
	}

	/**
	 * Written on the main thread by a child tap and read by mListChooseRun on the worker.
	 */
	private int mGroupPosition = -1;
	private int mChildPosition = -1;
	/**
	 * Flips the tapped device's check and recomputes the check state and count for that group
	 * only. The adapter refreshes 10 ms later, and the whole list is saved. Example: a group of
	 * four with three checked, toggling the fourth on, becomes checked with a count of 4.
	 */
	private Runnable mListChooseRun = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "mListChooseRun.....mGroupPosition = " + mGroupPosition + ", mChildPosition = " + mChildPosition);
			if (mDeviceInfoList != null && mDeviceInfoList.get(mGroupPosition) != null
					&& mDeviceInfoList.get(mGroupPosition).get(mChildPosition) != null) {
				BusinessDeviceInfo deviceInfo = mDeviceInfoList.get(mGroupPosition).get(mChildPosition);
				boolean tmpChecked = deviceInfo.isChecked();
				deviceInfo.setChecked(!tmpChecked);

				boolean checkedAll = true;
				int checkeds = 0;
				for (BusinessDeviceInfo tmpInfo : mDeviceInfoList.get(mGroupPosition)) {
					if (!tmpInfo.isChecked()) {
						checkedAll = false;
					} else {
						checkeds++;
					}
				}
				if (mGroupInfoList != null && mGroupInfoList.get(mGroupPosition) != null) {
					mGroupInfoList.get(mGroupPosition).setChecked(checkedAll);
					mGroupInfoList.get(mGroupPosition).setCheckedCount(checkeds);
				}

				if (mHandler != null) {
					mHandler.removeMessages(WHAT_UPDATE_LIST_VIEW);
					mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_LIST_VIEW, 10);
				}
				BusinessSharePrefUtils.saveDeviceInfoList(getApplicationContext(), getAllDeviceList());
			}
		}
	};

	/**
	 * Pending online states by device id from onDeviceStatusChange. A later value for the same id
	 * replaces the earlier one, and checkDeviceStatusChanged empties the map.
	 */
	private Map<Integer, Boolean> mDeviceStatusMap = new HashMap<Integer, Boolean>();
	/**
	 * Time the last status flush was scheduled at the short 100 ms delay; used to throttle bursts.
	 */
	private long mDeviceChangeTime = 0;

	/**
	 * A new call replaces any pending post with its own delay. Example: a call with 500 and then
	 * one with 200 leaves a single post 200 ms after the second call.
	 */
	private void postDeviceChangeInfo(long delay) {
		if (mHandler != null) {
			mHandler.removeMessages(WHAT_DELAY_SEND_DEVICE_CHANGED);
			mHandler.sendEmptyMessageDelayed(WHAT_DELAY_SEND_DEVICE_CHANGED, delay);
		}
	}

	/**
	 * Turns platform callbacks into flags or debounced Handler messages; no list is changed
	 * directly in these methods.
	 */
	class PlatfomrDeviceDataListener implements PlatformDataObserver.DeviceDataListener {
		@Override
		public void onDeviceDataChange() {
			if (mHandler != null) {
				mHandler.removeMessages(WHAT_DELAY_DEVICE_CHANGED_MSG);
				mHandler.sendEmptyMessageDelayed(WHAT_DELAY_DEVICE_CHANGED_MSG, 500);
			}
		}

		@Override
		public void onDeviceDataChange(DevMgr.device_detail deviceDetail) {
			Log.d(TAG,
					"onSingleDeviceDataChange().....device_detail = " + deviceDetail + ", DeviceId = "
							+ deviceDetail.getDeviceId() + ", DeviceName = " + deviceDetail.getDeviceName()
							+ ", DeviceCatalog = " + deviceDetail.getDeviceCatalog() + ", DevOnline = "
							+ deviceDetail.getDevOnline() + ", OrgId = " + deviceDetail.getOrgId() + ", OrgName = "
							+ deviceDetail.getOrgName() + ", GroupId = " + deviceDetail.getGroupId() + ", GroupName = "
							+ deviceDetail.getGroupName());
			mSingleDeviceDataChanged = true;
		}

		@Override
		public void onDeviceStatusChange(int deviceId, boolean value) {
			Log.d(TAG, "onDeviceStatusChange().....deviceId = " + deviceId + ", status = " + value
					+ ", mClickDeviceId = " + mClickDeviceId + ", deltaTime = "
					+ (System.currentTimeMillis() - mDeviceChangeTime));
			if (mDeviceStatusMap == null) {
				mDeviceStatusMap = new HashMap<Integer, Boolean>();
			}
			mDeviceStatusMap.put(deviceId, value);

			if ((System.currentTimeMillis() - mDeviceChangeTime) > 2000) {
				mDeviceChangeTime = System.currentTimeMillis();
				if (mHandler != null) {
					mHandler.removeMessages(WHAT_DELAY_UPDATE_DEVICE_CHANGED);
					mHandler.sendEmptyMessageDelayed(WHAT_DELAY_UPDATE_DEVICE_CHANGED, 100);
				}
			} else {
				if (mHandler != null) {
					mHandler.removeMessages(WHAT_DELAY_UPDATE_DEVICE_CHANGED);
					mHandler.sendEmptyMessageDelayed(WHAT_DELAY_UPDATE_DEVICE_CHANGED, 2000);
				}
			}
		}

		@Override
		public void onDeviceLocationChange(int deviceId, Gpsservice.gps_detail gpsDetail) {
			Log.d(TAG,
					"onDeviceLocationChange().....deviceId = " + deviceId + ", Lat = " + gpsDetail.getLat()
							+ ", Lng = " + gpsDetail.getLng() + ", speed = " + gpsDetail.getSpeed() + ", address = "
							+ gpsDetail.getAddress() + ", bear = " + gpsDetail.getBearing() + ", gpsTime = "
							+ gpsDetail.getGpsTime());
			// 面板的时间、速度在主线程刷新（本回调在平台线程）
			runOnUiThread(() -> updateSingleDeviceInfo(deviceId, gpsDetail));
		}
	}

	/**
	 * Updates the stored record for this id; an unknown id is ignored. A checked device triggers
	 * an event carrying the whole list. If it is the device in the open panel, its time and speed
	 * are refreshed.
	 */
	private void updateSingleDeviceInfo(int deviceId, Gpsservice.gps_detail gd) {
		BusinessDeviceInfo info = getSingleDeviceInfo(deviceId);
		if (info != null) {
			info.setLatitude(gd.getLat());
			info.setLongitude(gd.getLng());
			info.setSpeed(gd.getSpeed());
			info.setAddress(gd.getAddress());
			info.setBearing(gd.getBearing());
			info.setLastGpstimes(gd.getGpsTime());
			if (info.isChecked()) {
				sendSingleDeviceChanged(deviceId);
			}

			if (mClickDeviceId == deviceId) {
				single_device_gps_time.setText(info.getLastGpstimes());
				single_device_speed.setText(getSpeedByUnit(info.getSpeed()));
			}
		}
	}

	/**
	 * Carries the full flattened list together with the one changed id.
	 */
	private void sendSingleDeviceChanged(int deviceId) {
		EventBus.getDefault().post(
				new BusinessEventBusModel("single_device_info_changed", getAllDeviceList(), deviceId));
	}

	/**
	 * Same as the single event, but with every changed id that is also checked.
	 */
	private void sendMultiDeviceChanged(List<Integer> deviceIdList) {
		EventBus.getDefault().post(
				new BusinessEventBusModel("multi_device_info_changed", getAllDeviceList(), deviceIdList));
	}

	/**
	 * Device picked in the single-choice list. It is saved when picked, reloaded on each rebuild,
	 * and passed to the single-choice adapter.
	 */
	private BusinessDeviceInfo mSingleChoiceDevice;

	private void sendSingleChoiceDeviceChanged() {
		EventBus.getDefault().post(new BusinessEventBusModel("single_choice_device_changed", mSingleChoiceDevice));
	}

	/**
	 * Runs on the main thread from the Handler. Each pending boolean becomes status 1 or 0. If the
	 * open panel's device went offline, the panel is hidden and the id cleared. Changed statuses
	 * are written back and their checked ids collected. Example: with {5: true, 8: false} where 5
	 * is checked at 0 and 8 is already 0, only 5 changes, so one single event is sent and the
	 * adapters refresh.
	 */
	private void checkDeviceStatusChanged() {
		Log.d(TAG, "checkDeviceStatusChanged().....size = " + mDeviceStatusMap.size());
		try {
			if (mDeviceStatusMap != null) {
				boolean needUpdateList = false;
				List<Integer> deviceIdList = new ArrayList<Integer>();
				Iterator<Map.Entry<Integer, Boolean>> it = mDeviceStatusMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, Boolean> entry = it.next();
					int deviceId = entry.getKey();
					boolean value = entry.getValue();
					int status = value ? 1 : 0;
					BusinessDeviceInfo info = getSingleDeviceInfo(deviceId);
					Log.d(TAG, "checkDeviceStatusChanged().....deviceId = " + deviceId + ", value = " + value
							+ ", status = " + status + ", curDeviceStatus = "
							+ (info != null ? String.valueOf(info.getStatus()) : "null") + ", mClickDeviceId = "
							+ mClickDeviceId);
					// hideSingleDeviceInfoUi2 keeps the id, so it is cleared here directly.
					if (mClickDeviceId.equals(deviceId)) {
						if (!value) {
							hideSingleDeviceInfoUi2(true);
							mClickDeviceId = -1;
						}
					}
					if (info != null && status != info.getStatus()) {
						info.setStatus(status);
						if (info.isChecked()) {
							deviceIdList.add(deviceId);
						}
						needUpdateList = true;
					}
				}
				// Cleared only after the loop, so the next flush sees only states reported after
				// this one.
				mDeviceStatusMap.clear();

				Log.d(TAG, "checkDeviceStatusChanged().....needUpdateList = " + needUpdateList + ", size = "
						+ deviceIdList.size());
				// One changed checked device sends the single event and several send the multi
				// event; none sends nothing.
				if (deviceIdList.size() == 1) {
					sendSingleDeviceChanged(deviceIdList.get(0));
				} else if (deviceIdList.size() > 1) {
					sendMultiDeviceChanged(deviceIdList);
				}
				if (needUpdateList) {
					if (mHandler != null) {
						mHandler.removeMessages(WHAT_UPDATE_LIST_VIEW);
						mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_LIST_VIEW, 100);

						mHandler.removeMessages(WHAT_UPDATE_SINGLE_CHOICE_LIST_VIEW);
						mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_SINGLE_CHOICE_LIST_VIEW, 200);
					}
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "checkDeviceStatusChanged().....message = " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Linear search over all groups that returns the first device with the id, or null when it is
	 * absent or nothing is loaded yet.
	 */
	private BusinessDeviceInfo getSingleDeviceInfo(int deviceId) {
		BusinessDeviceInfo info = null;
		boolean find = false;
		if (mDeviceInfoList != null) {
			for (int i = 0; i < mDeviceInfoList.size(); i++) {
				List<BusinessDeviceInfo> tmpList = mDeviceInfoList.get(i);
				for (BusinessDeviceInfo tmpInfo : tmpList) {
					if (deviceId == tmpInfo.getDeviceId()) {
						find = true;
						info = tmpInfo;
						break;
					}
				}
				if (find) {
					break;
				}
			}
		}
		return info;
	}

	/**
	 * Finds the first device, in group then child order, whose name contains the text as a
	 * case-sensitive substring. The visible list is scrolled to it and its adapter asked to
	 * animate that row. Example: "12" matches "AB-123" before "X12" if "AB-123" comes earlier.
	 * With no match a toast is shown.
	 */
	private BusinessDeviceInfo getSingleDeviceFromName(String content) {
		BusinessDeviceInfo info = null;
		int groupPosition = 0;
		int childPosition = 0;
		if (mDeviceInfoList != null) {
			loop: for (int i = 0; i < mDeviceInfoList.size(); i++) {
				List<BusinessDeviceInfo> tmpList = mDeviceInfoList.get(i);
				for (int j = 0; j < tmpList.size(); j++) {
					BusinessDeviceInfo tmpInfo = tmpList.get(j);
					String name = tmpInfo.getDeviceName();
					if (!TextUtils.isEmpty(name) && name.contains(content)) {
						groupPosition = i;
						childPosition = j;
						info = tmpInfo;
						break loop;
					}
				}
			}
		}
		Log.d(TAG, "getSingleDeviceFromName().....groupPosition = " + groupPosition + ", childPosition = " + childPosition);
		if (info != null) {
			hideKeyboard(et_search_content);
			if (business_car_list.getVisibility() == View.VISIBLE) {
				scrollToPosition(business_car_list, groupPosition, childPosition);
				mCarListAdapter.setAnimationToSearchId(groupPosition, childPosition);
			} else if (single_bs_car_list.getVisibility() == View.VISIBLE) {
				scrollToPosition(single_bs_car_list, groupPosition, childPosition);
				mSingleChoiceListAdapter.setAnimationToSearchId(groupPosition, childPosition);
			}
		} else {
			showShortToast(R.string.business_search_no_car_tip);
		}
		return info;
	}

	/**
	 * The group is expanded first. The selection is posted to the view so it runs after the
	 * expansion has been handled, once the child row exists.
	 */
	private void scrollToPosition(final ExpandableListView elv, final int groupPosition, final int childPosition) {
		if (!elv.isGroupExpanded(groupPosition)) {
			elv.expandGroup(groupPosition);
		}
		elv.post(new Runnable() {
			@Override
			public void run() {
				elv.setSelectedChild(groupPosition, childPosition, true);
			}
		});
	}

	/**
	 * Returns this activity; getSpeedByUnit uses it to read the saved settings.
	 */
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getFragmentContainerResId() {
		return R.id.flMainTabFragmentContainer;
	}

	/**
	 * Created while the activity is constructed on the main thread, so every message here runs
	 * there. Adapter work and panel updates happen directly, and list rebuilds are passed on to
	 * the executor. Each adapter is created on its first message and fed new data with a notify
	 * afterwards.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_UPDATE_LIST_VIEW:
				if (mCarListAdapter == null) {
					// The adapters receive the same list objects the worker changes, so a later
					// notifyDataSetChanged shows the current contents.
					mCarListAdapter = new BusinessCarListAdapter(BusinessMainAct.this, mGroupInfoList, mDeviceInfoList);
					business_car_list.setAdapter(mCarListAdapter);
				} else {
					mCarListAdapter.setData(mGroupInfoList, mDeviceInfoList);
					mCarListAdapter.notifyDataSetChanged();
				}
				break;
			case WHAT_UPDATE_SINGLE_CHOICE_LIST_VIEW:
				if (mSingleChoiceListAdapter == null) {
					mSingleChoiceListAdapter = new SingleChoiceBsCarListAdapter(BusinessMainAct.this, mGroupInfoList,
							mDeviceInfoList, mSingleChoiceDevice);
					single_bs_car_list.setAdapter(mSingleChoiceListAdapter);
				} else {
					mSingleChoiceListAdapter.setData(mGroupInfoList, mDeviceInfoList, mSingleChoiceDevice);
					mSingleChoiceListAdapter.notifyDataSetChanged();
				}
				break;
			case WHAT_DELAY_UPDATE_DEVICE_LIST:
				if (mExecutorService != null) {
					mExecutorService.submit(mUpdateDeviceAndPostRun);
				}
				break;
			case WHAT_DELAY_ONLY_UPDATE_DEVICE_MSG:
				if (mExecutorService != null) {
					mExecutorService.submit(mOnlyUpdateDeviceRun);
				}
				break;
			case WHAT_DELAY_SEND_DEVICE_CHANGED:
				// A user-made change posts the choose event and resets the flag; otherwise the
				// plain flattened list is posted as the event.
				if (mClickChoose) {
					EventBus.getDefault().post(
							new BusinessEventBusModel("update_monitor_ui_by_choose", getAllDeviceList()));
					mClickChoose = false;
				} else {
					EventBus.getDefault().post(getAllDeviceList());
				}
				break;
			case WHAT_DELAY_DEVICE_CHANGED_MSG:
				if (mExecutorService != null) {
					mExecutorService.submit(mDeviceChangeRun);
				}
				break;
			case WHAT_DELAY_UPDATE_DEVICE_CHANGED:
				// Runs here on the main thread because it may hide the device panel and touches
				// the same records the adapters show.
				checkDeviceStatusChanged();
				break;
			case WHAT_DELAY_START_INTERCOM:
				remoteTalkBack(true);
				break;
			case WHAT_DELAY_STOP_INTERCOM:
				remoteTalkBack(false);
				break;
			default:
				break;
			}
		}
	};

}
