/*
 * Lists nearby recorder hotspots and connects the phone to a chosen one, then loads the recorder's
 * menu settings and moves on to the recorder device screen. onResume registers WifiReceiver and
 * starts a scan. When results arrive, the receiver filters them into mScanResultList, which backs
 * the ListView adapter. A tap either reconnects through HotService using a saved DeviceInfoModel
 * whose hotspot name matches, or asks for a password and connects by SSID. Both paths end in
 * conectRecord, whose HTTP reply parseDefaultValue turns into the settings bean and the saved
 * current device.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.RecordDeviceActivity;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.base.SocketServer;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.WifiUtil;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.ConnectWifiDialog;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.SlipButton;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.dravirel.library.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.XutilsTool;

/**
 * The views, the WifiManager and the saved device history are all set up in onCreateView. The
 * lifecycle runs onCreateView before onResume, so the scan in onResume finds mWifiManager already
 * set.
 */
public class RecordWlanConnectFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "RecordWlanConnectFragment";
	/**
	 * 新建RecordWlanConnectFragment实例
	 */
	public static RecordWlanConnectFragment createInstance() {
		return new RecordWlanConnectFragment();
	}

	/**
	 * Key and default for the optional range argument. onCreateView reads it back into range and
	 * falls back to RANGE_RECORD when no arguments were set.
	 */
	public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
	public static final int RANGE_RECORD = 0;
	private int range = RANGE_RECORD;
	public static RecordWlanConnectFragment createInstance(int range) {
		RecordWlanConnectFragment fragment = new RecordWlanConnectFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ARGUMENT_RANGE, range);
		fragment.setArguments(bundle);
		return fragment;
	}
	/**
	 * Settings bean taken from HotApplication when the fragment is constructed. parseDefaultValue
	 * writes every recognised menu value into this object before saving it.
	 */
	private RecorderSettingsBean recorderSettingsBean=HotApplication.getRecoderSettingsBean();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		argument = getArguments();
		if (argument != null) {
			range = argument.getInt(ARGUMENT_RANGE, range);
		}
		// setContentView must run before initView, which looks views up with findViewById.
		// initEvent then attaches listeners to those views, so the three init calls depend on this
		// order.
		setContentView(R.layout.record_wifi_list_fragment);
		// The receiver is created here and recreated in onResume if it is missing, because
		// onResume registers it on every resume.
		receiverWifi = new WifiReceiver();
		initView();
		initData();
		initEvent();
		return view;
	}

	/**
	 * Each return to the foreground registers for scan-result broadcasts, restarts the spinner and
	 * triggers a fresh scan. The GPS prompt is dismissed because the user may be coming back from
	 * the location settings screen it opened.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (receiverWifi==null){
			receiverWifi = new WifiReceiver();
		}
		getActivity().registerReceiver(receiverWifi, new IntentFilter(	WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		Log.i("wlanlog", "RecordWlanConnectFragment scanWifi");
		rotateAnim();
		scanWifi();
		if (gpsSettingsDialog!=null){
			gpsSettingsDialog.dismiss();
		}
	}

	/**
	 * Unregisters the receiver registered in onResume. The two calls must stay paired, because
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	@Override
	public void onPause(){
		super.onPause();
		getActivity().unregisterReceiver(receiverWifi);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView() {
		sw_wlan_onoff = (SlipButton) findViewById(R.id.sw_wlan_onoff);
		ll_scan = (LinearLayout) findViewById(R.id.ll_scan);
		wifi_list = (ListView) findViewById(R.id.wifi_list);
		iv_scan = (ImageView) findViewById(R.id.iv_scan);
	}
	/**
	 * Makes sure Wi-Fi is on before asking for a scan. When Wi-Fi is off, the phone's hotspot is
	 * closed through WifiUtil and the socket queue is shut before Wi-Fi is enabled. On API 23 and
	 * later this needs the write-settings permission. Without it, the user is sent to that
	 * permission screen, the switch is reset and a toast asks for consent. startScan runs in every
	 * case, and its results come back as a broadcast handled by WifiReceiver.
	 */
	private void scanWifi() {
		LogUtils.i("mWifiManager.isWifiEnabled()" + mWifiManager.isWifiEnabled());
		if (!mWifiManager.isWifiEnabled()) {
			Log.i("wlanlog","Build.VERSION.SDK_INT="+Build.VERSION.SDK_INT);
			if (Build.VERSION.SDK_INT >= 23) {
				if (android.provider.Settings.System.canWrite(getActivity())){
					if (mWifiUtil != null) {
						mWifiUtil.closeWifiAp(mWifiManager);
					}
					if (SocketServer.getInstance()!=null){
						SocketServer.getInstance().closeSocketQueue();
					}
					if (!mWifiManager.isWifiEnabled()) {
						mWifiManager.setWifiEnabled(true);
					}
				}else {
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
					sw_wlan_onoff.setChecked(false);
					showShortToast(getString(R.string.agreePermission));
				}
			} else {
				if (mWifiUtil != null) {
					mWifiUtil.closeWifiAp(mWifiManager);
				}
				if (SocketServer.getInstance()!=null){
					SocketServer.getInstance().closeSocketQueue();
				}
				if (!mWifiManager.isWifiEnabled()) {
					mWifiManager.setWifiEnabled(true);
				}
			}
		}
		mWifiManager.startScan();
	}

	/**
	 * Gets the WifiManager from the application context and loads the saved device history.
	 * deviceInfoModelList is created at its declaration, so it is not null here and the else
	 * branch runs. The list is emptied and then refilled from SharedPrefUtils, so repeated calls
	 * do not duplicate entries.
	 */
	@Override
	public void initData() {
		mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mWifiUtil = new WifiUtil();
		if (deviceInfoModelList==null){
			deviceInfoModelList = new ArrayList<DeviceInfoModel>();
		}else {
			deviceInfoModelList.clear();
			deviceInfoModelList.addAll(SharedPrefUtils.getIsReverseHistoryDeviceInfoList(getActivity()));
		}
	}

	/**
	 * Appends to mScanResultList only SSIDs that look like recorder hotspots. An SSID must be
	 * longer than 7 characters and either have "xh" or "XH" within its first four characters or
	 * contain "AIT-Streaming". The length test also keeps substring(0,4) in range. This method
	 * does not clear the list, so callers clear it first. Example: "XH_12345" has 8 characters and
	 * "XH_1" contains "XH", so it is kept; "XH1234" has only 6 and is dropped.
	 */
	private void addRecorderScanResults(final List<ScanResult> results){
		if (results!=null && results.size() >0){
			int mListSize = results.size();
			for(int i=0; i<mListSize; i++) {
				ScanResult mScanResult = results.get(i);
				if(results.get(i).SSID.length()>7 && (results.get(i).SSID.substring(0,4).contains("xh")|| results.get(i).SSID.substring(0,4).contains("XH")||results.get(i).SSID.contains("AIT-Streaming"))) {
					mScanResultList.add(mScanResult);
				}
			}
		}
	}

	/**
	 * Finishes the activity held in context. conectRecord calls this after starting
	 * RecordDeviceActivity, so this screen leaves the back stack.
	 */
	private void logout() {
		context.finish();
	}


	/**
	 * Wires the scan button and the list taps. It must run after initView, because it uses ll_scan
	 * and wifi_list.
	 */
	@Override
	public void initEvent() {
		ll_scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("wlanlog", "RecordWlanConnectFragment scanWifi");
				rotateAnim();
				scanWifi();
			}
		});

		wifi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mScanResultList directly. This works because the adapter that
				// WifiReceiver sets on the list is built from that same list.
				final ScanResult scanResult = mScanResultList.get(position);
				// Looks for a saved recorder that this SSID belongs to. The first match reconnects
				// with its stored details and returns, skipping the password dialog.
				if (deviceInfoModelList != null && deviceInfoModelList.size()>0){
					for (int i=0;i<deviceInfoModelList.size();i++){
						DeviceInfoModel deviceInfoModel=deviceInfoModelList.get(i);
						if (deviceInfoModel.getRecord()){
							String barcode=""+deviceInfoModel.getBarcode();
							// The barcode is built with ""+, so a null barcode becomes "null".
							// Math.min keeps substring in range for barcodes shorter than five
							// characters. Records whose first five characters contain T90, T91 or
							// T92 are never matched here.
							String prefix=barcode.substring(0,Math.min(5,barcode.length()));
							if (!prefix.contains("T90") && !prefix.contains("T91") && !prefix.contains("T92")){
								// The hotspot name is the part after the first colon in the first
								// space-separated token of the stored Wifi AP info. For example,
								// "x:REC01 y:z" gives "x:REC01" and then "REC01". A first token
								// with no colon makes index 1 throw
								// ArrayIndexOutOfBoundsException.
								String current_device_wifi_name = ""+deviceInfoModel.getRecorderSettingsBean().getWifiApInfo().split(" ")[0].split(":")[1];
								// The test uses contains, not equals, so any SSID that includes
								// the saved name counts as a match.
								if (scanResult.SSID.contains(current_device_wifi_name)){
									addNetWifi(deviceInfoModel,current_device_wifi_name);
									return;
								}
							}
						}
					}
				}

				// With no saved match, the user is asked for a password and the connection is made
				// by SSID through addNetWifi(String, String).
				connectWifiDialog = new ConnectWifiDialog(getActivity(),scanResult.SSID);
				connectWifiDialog.setOnConnectListener(new ConnectWifiDialog.OnConnectListener() {
					@Override
					public void connectListener(String pwd) {
						addNetWifi(scanResult.SSID,pwd);
					}
				});
				connectWifiDialog.show();
			}
		});
	}

	/**
	 *连续旋转扫描按钮动画
	 */
	public void rotateAnim(){
		// Each call builds a fresh rotation around the icon's centre, 1500 ms per turn, repeating
		// forever. WifiReceiver cancels it one second after scan results arrive. The anim field
		// holds only the latest animation, and that is the one cancelled.
		anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setFillAfter(false);
		anim.setDuration(1500);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new AccelerateInterpolator());
		iv_scan.startAnimation(anim);
	}

	/**
	 * Requests the recorder's menu settings over HTTP through XutilsTool, using the URL from
	 * CameraCommand. On success, the reply is parsed before the EventBus string event is posted,
	 * RecordDeviceActivity is started, this activity is finished and any open connect dialog is
	 * closed. Parsing first means the settings and current device are saved before any of those
	 * steps. On failure, the progress dialog is closed and an error toast is shown.
	 */
	protected void conectRecord() {
		showProgressDialog(R.string.conencting);
		XutilsTool.Get(CameraCommand.commandGetMenuSettingsValuesUrl().toString(), new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(final String result) {
						Log.i("wlanlog", result);
						dismissProgressDialog();
						JsonUtils.PrintJson(result);
						parseDefaultValue(result);
						EventBus.getDefault().post("replaceToRecordFragment");
						toActivity(RecordDeviceActivity.createIntent(getActivity()));
						logout();
						if (connectWifiDialog!=null){
							connectWifiDialog.outputDialog();
						}
					}
					@Override
					public void onError(final Throwable ex, boolean isOnCallback) {
						Log.i("wlanlog", "ex.getMessage()" + ex.getMessage() + "ex.toString()" + ex.toString());
						dismissProgressDialog();
						showShortToast(R.string.error_record_device);
					}

					@Override
					public void onCancelled(final Callback.CancelledException cex) {
					}

					@Override
					public void onFinished() {
					}
				});
	}

	/**
	 * Parses a plain-text reply holding one key=value pair per line, split on the platform line
	 * separator. A line such as "key=" splits into one part and is skipped. Keys not listed below
	 * are ignored, and a repeated key keeps its last value. Text after a second "=" is lost:
	 * "Vox.Menu.DeviceName=Cam=1" splits into three parts and only "Cam" is stored.
	 */
	private void parseDefaultValue(String result) {

		String[] resultSplit = result.split(System.getProperty("line.separator"));
		for (int i=0;i<resultSplit.length;i++){
			String[] defaultValues=resultSplit[i].split("=");
			if (defaultValues.length>1){
				if (defaultValues[0].equals("Vox.Menu.AudioSwitch")){
					recorderSettingsBean.setAudioSwitch(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.DelayVideoSwitch")){
					recorderSettingsBean.setDelayVideoSwitch(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.DeviceName")){//设备名称
					recorderSettingsBean.setDeviceName(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.FirmwareVersion")){//固件版本
					recorderSettingsBean.setDeviceVersion(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.FirmwareDate")){//固件日期
					recorderSettingsBean.setFirmwareDate(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.GSensorSensitivity")){//重力感应
					// Three keys are stored as display text rather than as the raw value. The raw
					// value is looked up in a source array, and the text at the same index in the
					// paired array is stored, so each pair must have the same length and order.
					// Example: a value matching source entry 2 stores text entry 2. If nothing
					// matches, select ends equal to the array length and the bean keeps its
					// previous value.
					String[] GSensorSensitivity_value=getResources().getStringArray(R.array.source_col_sensitivity);
					String[] GSensorSensitivity_text=getResources().getStringArray(R.array.col_sensitivity);
					int select;
					for (select=0;select<GSensorSensitivity_value.length;select++){
						if (defaultValues[1].equals(GSensorSensitivity_value[select])){
							break;
						}
					}
					if (select<GSensorSensitivity_value.length){
						recorderSettingsBean.setSensorSensitivity(GSensorSensitivity_text[select]);
					}
				}
				else if (defaultValues[0].equals("Vox.Menu.KeyToneSwitch")){

					recorderSettingsBean.setKeyToneSwitch(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.ScreensaverTrigger")){
					String[] ScreensaverTrigger_value=getResources().getStringArray(R.array.source_screen_saver_model);
					String[] ScreensaverTrigger_text=getResources().getStringArray(R.array.screen_saver_model);
					int select;
					for (select=0;select<ScreensaverTrigger_value.length;select++){
						if (defaultValues[1].equals(ScreensaverTrigger_value[select])){
							break;
						}
					}
					if (select<ScreensaverTrigger_value.length){
						recorderSettingsBean.setScreensaverTrigger(ScreensaverTrigger_text[select]);
					}
				}
				else if (defaultValues[0].equals("Vox.Menu.TVOutFormat")){//TV制式

					recorderSettingsBean.setTvOutFormat(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.TVOutSwitch")){//输出AV设置

					recorderSettingsBean.setTvOutSwitch(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.UserProtocal")){//用户使用协议

					recorderSettingsBean.setUserProtocal(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.VideoQuality")){//视频质量
					String[] Vox_Menu_VideoQuality_value=getResources().getStringArray(R.array.source_video_quality);
					String[] Vox_Menu_VideoQuality_text=getResources().getStringArray(R.array.video_quality);
					int select;
					for (select=0;select<Vox_Menu_VideoQuality_value.length;select++){
						if (defaultValues[1].equals(Vox_Menu_VideoQuality_value[select])){
							break;
						}
					}
					if (select<Vox_Menu_VideoQuality_value.length){
						recorderSettingsBean.setVideoQuality(Vox_Menu_VideoQuality_text[select]);
					}
				}
				else if (defaultValues[0].equals("Vox.Menu.VideoSwitch")){
					recorderSettingsBean.setVideoSwitch(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.WifiAPInfo")){//Wifi名称
					recorderSettingsBean.setWifiApInfo(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.WifiAPSwitch")){//Wifi状态
					recorderSettingsBean.setWifiSwitch(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.CardSpaceInfo")){
					recorderSettingsBean.setCardInfo(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.GSensorSwitch")){
					recorderSettingsBean.setGsensorSwitch(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.Barcode")){
					recorderSettingsBean.setBarcode(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.HWVersion")){
					recorderSettingsBean.setHwVersion(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.MCUVersion")){
					recorderSettingsBean.setMcuVersion(defaultValues[1]);
				}
				else if (defaultValues[0].equals("Vox.Menu.CardCapacityInfo")){
					// A value that is the literal text "null" is not saved, so the previously
					// stored card capacity stays in place.
					if (defaultValues[1]!=null && !defaultValues[1].equals("null")){
						SharedPrefUtils.saveCardCapacityInfo(getActivity(),defaultValues[1]);
					}
				}
				else if (defaultValues[0].equals("Vox.Menu.CardTimeInfo")){
					if (defaultValues[1]!=null && !defaultValues[1].equals("null")){
						SharedPrefUtils.saveCardTimeInfo(getActivity(),defaultValues[1]);
					}
				}
			}
		}
		// After the loop the bean is saved. The current device is then built from it: the barcode,
		// the hotspot name derived the same way as in the list-tap code, the network id of the
		// current Wi-Fi connection, and flags marking it as a recorder rather than a mirror.
		// WifiApInfo must be set and have a colon in its first token, or the lines below throw.
		SharedPrefUtils.saveRecorSettings(getActivity(),recorderSettingsBean);
		JsonUtils.PrintJson(""+recorderSettingsBean.getWifiApInfo().split(" ")[0].split(":")[1]);
		DeviceInfoModel deviceInfoModel=new DeviceInfoModel();
		deviceInfoModel.setBarcode(""+recorderSettingsBean.getBarcode());
		deviceInfoModel.setDeviceWifiName(""+recorderSettingsBean.getWifiApInfo().split(" ")[0].split(":")[1]);
		deviceInfoModel.setRecorderSettingsBean(recorderSettingsBean);
		deviceInfoModel.setWifiNetworkId(mWifiUtil.getNetworkId(mWifiManager));
		deviceInfoModel.setRecord(true);
		deviceInfoModel.setMirror(false);
		SharedPrefUtils.saveCurrentDeviceInfo(getActivity(),deviceInfoModel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	AdapterM<ScanResult> mAdapter;
	/**
	 * Builds a row adapter over the given list. Each row shows the SSID. When the SSID matches a
	 * saved recorder, under the same rules as the list tap, the row appends a marker and turns
	 * red.
	 */
	private AdapterM<ScanResult> getAdapter(List<ScanResult> infos) {
		return new AdapterM<ScanResult>(getActivity(), R.layout.item_scan_list, infos) {
			@Override
			public void convert(ViewHolderM helper, ScanResult item, int position) {
				TextView wifi_name = (TextView) helper.getView(R.id.tv_wifi_name);
				ImageView iv_wlan = (ImageView) helper.getView(R.id.iv_wlan);
				Log.i("wlanlog","scanResult.SSID="+item);
				wifi_name.setText(item.SSID);

				if (deviceInfoModelList != null && deviceInfoModelList.size()>0){
					for (int i=0;i<deviceInfoModelList.size();i++){
						DeviceInfoModel deviceInfoModel=deviceInfoModelList.get(i);
						if (deviceInfoModel.getRecord()){
							String barcode=""+deviceInfoModel.getBarcode();
							String prefix=barcode.substring(0,Math.min(5,barcode.length()));
							if (!prefix.contains("T90") && !prefix.contains("T91") && !prefix.contains("T92")){
								String current_device_wifi_name = ""+deviceInfoModel.getRecorderSettingsBean().getWifiApInfo().split(" ")[0].split(":")[1];
								if (item.SSID.contains(current_device_wifi_name)){
									wifi_name.setText(item.SSID+"(已添加)");
									wifi_name.setTextColor(Color.RED);
								}
							}
						}
					}
				}
			}
		};
	}


	/**
	 * Reconnects to a saved recorder through HotService. If no service instance exists, the method
	 * only starts the service and returns, and nothing is connected in this call. On success, the
	 * network check is stopped and conectRecord loads the settings. On error, the check is stopped
	 * and the device is removed from history. A timeout dialog then offers to retry with a
	 * password for the same hotspot name.
	 */
	private void addNetWifi(final DeviceInfoModel deviceInfoModel, final String current_device_wifi_name){
		showProgressDialog(R.string.conencting);
		final HotService service = HotService.getInstance();
		if (service != null) {
			Log.i("wlanlog", "service==" + service + "wifiInfo==" + deviceInfoModel.getRecorderSettingsBean().getWifiApInfo());
			showProgressDialog(R.string.wifi_conencting);
			service.checkAddNetworkwifi(deviceInfoModel,true,new MirrorCallback.CommonCallback<Object>() {
				@Override
				public void onSuccess(final Object resultJson) {
					Log.i("wlanlog", "resultJson" + resultJson);
					dismissProgressDialog();
					String ip = service.getIp();
					// The service's IP shows which of two address ranges the phone joined. The
					// matching fixed recorder address is stored in HotApplication before
					// conectRecord runs.
					if (ip.contains("192.72.1")) {
						HotApplication.setRecoderIp("192.72.1.1");
					} else {
						HotApplication.setRecoderIp("192.168.11.8");
					}
					// Here the network check stops before conectRecord. The other overload
					// performs these two steps in the reverse order.
					service.stopCheckAddNetworkwifi();
					conectRecord();
				}

				@Override
				public void onError(final Throwable ex, boolean isOnCallback) {
					dismissProgressDialog();
					service.stopCheckAddNetworkwifi();
					// the stored device could not be reached, drop it from the history
					deviceInfoModelList.remove(deviceInfoModel);
					SharedPrefUtils.saveHistoryDeviceInfoList(getActivity(), deviceInfoModelList);
					// The sure button opens a password dialog for the same hotspot name, which
					// goes through addNetWifi(String, String). The cancel handler is empty.
					CustomDialog.createDialog(getActivity()).setDialogType(0).setCanceledOnTouch(false).setItem1Text(getString(R.string.conectingwifi_tmeout_scan)).setOnSureListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							connectWifiDialog = new ConnectWifiDialog(getActivity(),current_device_wifi_name);
							connectWifiDialog.setOnConnectListener(new ConnectWifiDialog.OnConnectListener() {
								@Override
								public void connectListener(String pwd) {
									addNetWifi(current_device_wifi_name,pwd);
								}
							});
							connectWifiDialog.show();
						}
					}).setOnCancelListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();

				}
			});

		}else {
			HotService.startService(getActivity());
			return;
		}

	}



	/**
	 * Runs on each scan-results broadcast while registered, between onResume and onPause. It
	 * schedules the spinner to stop after 1000 ms, then sleeps 300 ms on the receiving thread,
	 * which is the main thread for a receiver registered this way. It then reads the deduplicated
	 * results.
	 */
	class WifiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				Log.i("wlanlog", "WifiManager.SCAN_RESULTS_AVAILABLE_ACTIONandroid.net.wifi.SCAN_RESULTS");
				HandlerUtils.DelayedShow(new Runnable() {
					@Override
					public void run() {
						anim.cancel();
					}
				}, 1000);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				final List<ScanResult> scanResults = getScanResults(mWifiManager, getActivity());
				if (scanResults != null) {
					// On API 23 and later, a non-empty result list rebuilds the display. An empty
					// list leaves the displayed list unchanged and prompts the user instead. On
					// API 26 and later the prompt asks to turn Wi-Fi on in system settings. A GPS
					// prompt is also shown if the GPS provider is off.
					if (Build.VERSION.SDK_INT >= 23) {
						if (scanResults.size() > 0) {
							// The list is cleared, refilled and given a new adapter each time. The
							// toast below therefore fires whenever none of the results is a
							// recorder hotspot.
							mScanResultList.clear();
							addRecorderScanResults(scanResults);
							if (mScanResultList != null && mScanResultList.size() <= 0) {
								showShortToast("设备wifi未找到，请稍后扫描试试");
							}
							mAdapter = getAdapter(mScanResultList);
							wifi_list.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							return;
						} else {
							if (Build.VERSION.SDK_INT >= 26) {
								// The dialog is built once and kept in the field, so repeated
								// empty scans reuse it instead of creating new dialogs.
								if (wifiSettingsDialog == null) {
									wifiSettingsDialog = VideoDialog.createDialog(getActivity()).setItem1Text("安卓8.0以上手机系统，请打开手机系统设置，打开手机WIFI开关扫描记录仪设备热点").setOnSureListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intent);
										}
									});
									wifiSettingsDialog.setCanceledOnTouchOutside(false);
									wifiSettingsDialog.setCancelable(false);
									wifiSettingsDialog.show();
								}
								wifiSettingsDialog.show();
							}
							LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
							boolean hasPlatformGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
							if (!hasPlatformGPS) {
								// The GPS dialog is also built once and reused. onResume dismisses
								// it when the user returns.
								if (gpsSettingsDialog == null) {
									gpsSettingsDialog = CustomDialog.createDialog(getActivity()).setDialogType(0).setCanceledOnTouch(false).setItem1Text(getString(R.string.onRequestGPSPermission)).setSureBtnText(getString(R.string.goSetting)).setOnSureListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
											startActivityForResult(gpsIntent, 0);
										}
									}).setOnCancelListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									});
								}
								gpsSettingsDialog.show();
							}
						}
					} else {
						// Below API 23, results are applied even when empty. An empty scan
						// therefore clears the list and shows the not-found toast.
						mScanResultList.clear();
						addRecorderScanResults(scanResults);
						if (mScanResultList != null && mScanResultList.size() <= 0) {
							showShortToast("设备wifi未找到，请稍后扫描试试");
						}
						mAdapter = getAdapter(mScanResultList);
						wifi_list.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * mScanResultList holds the recorder hotspots currently shown. It is filled only by
	 * WifiReceiver and read by position in the item-click listener.
	 */
	List<ScanResult> mScanResultList= new ArrayList<ScanResult>();
	LinearLayout ll_scan;
	ListView wifi_list;
	ImageView iv_scan;
	private WifiManager mWifiManager;
	private WifiUtil mWifiUtil;
	private WifiReceiver receiverWifi;
	SlipButton sw_wlan_onoff;
	ConnectWifiDialog connectWifiDialog;
	RotateAnimation anim;
	VideoDialog wifiSettingsDialog;
	/**
	 * deviceInfoModelList is the saved device history. It is matched against SSIDs in the list and
	 * on taps, pruned and persisted by addNetWifi when a reconnect fails.
	 */
	private List<DeviceInfoModel>deviceInfoModelList=new ArrayList<DeviceInfoModel>();
	CustomDialog gpsSettingsDialog;


	/**
	 * Reads the latest scan results and returns a new list. Empty SSIDs and ad-hoc [IBSS] networks
	 * are removed and duplicates are collapsed. The method never returns null. When the system
	 * returns null, a toast explains why based on the Wi-Fi state (enabled, enabling, or anything
	 * else) and an empty list is returned.
	 */
	public List<ScanResult> getScanResults(WifiManager mWifiManager, Context context) {
		List<ScanResult> results = mWifiManager.getScanResults();
		//List<ScanResult> 是返回结果list，用来做筛选用
		List<ScanResult> filter_results = new ArrayList<>();

		if (results == null) {
			if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				Toast.makeText(context, "当前区域没有无线网络", Toast.LENGTH_SHORT).show();
			} else if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
				Toast.makeText(context, "wifi正在开启，请稍后刷新试试", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "WiFi没有开启", Toast.LENGTH_SHORT).show();
			}
		} else {
			//过滤重复的ssid值
			boolean flag;
			// Duplicates are entries with equal SSID and equal capabilities, and the first one
			// seen is kept. Example: two access points named REC01, both with
			// "[WPA2-PSK-CCMP][ESS]", give one entry, but a third REC01 with "[ESS]" is kept
			// separately. The inner loop makes this quadratic in the number of results.
			for (ScanResult result : results) {
				if (result.SSID == null || result.SSID.length() == 0 || result.capabilities.contains("[IBSS]")) {
					continue;
				}
				flag = false;
				for (ScanResult result1 : filter_results) {
					if (result1.SSID.equals(result.SSID) && result1.capabilities.equals(result.capabilities)) {
						flag = true;
						break;
					}
				}
				if (!flag) {
					filter_results.add(result);
				}
			}
		}

		return filter_results;
	}

	private void sortByLevel(List<ScanResult> list) {
		for (int i = 0; i < list.size(); i++) {
			for (int j = 1; j < list.size(); j++) {
				if (list.get(i).level < list.get(j).level) {
					ScanResult temp = list.get(i);
					list.set(i, list.get(j));
					list.set(j, temp);
				}
			}
		}
	}

	/**
	 * Connects by SSID and password through HotService. As in the other overload, a missing
	 * service is only started and the call returns. On success, the recorder address is stored and
	 * conectRecord runs before the network check is stopped. On error, isOnCallback true gives a
	 * short toast. Otherwise a timeout dialog with empty button handlers is shown, and no retry is
	 * offered.
	 */
	private void addNetWifi(final String current_device_wifi_name, final String pwd) {
		showProgressDialog(R.string.conencting);
		final HotService service = HotService.getInstance();
		if (service != null) {
			Log.i("wlanlog", "service==" + service + "current_device_wifi_name==" + current_device_wifi_name);
			showProgressDialog(R.string.wifi_conencting);
			service.checkAddNetworkwifi(current_device_wifi_name,pwd,new MirrorCallback.CommonCallback<Object>() {
				@Override
				public void onSuccess(final Object resultJson) {
					Log.i("wlanlog", "resultJson" + resultJson);
					dismissProgressDialog();
					String ip = service.getIp();
					if (ip.contains("192.72.1")) {
						HotApplication.setRecoderIp("192.72.1.1");
					} else {
						HotApplication.setRecoderIp("192.168.11.8");
					}
					conectRecord();
					service.stopCheckAddNetworkwifi();
				}

				@Override
				public void onError(final Throwable ex, boolean isOnCallback) {
					dismissProgressDialog();
					service.stopCheckAddNetworkwifi();
					if (isOnCallback) {
						showShortToast(R.string.error_record_device_wif);
					} else {
						CustomDialog.createDialog(getActivity()).setDialogType(0).setCanceledOnTouch(false).setItem1Text(getString(R.string.conectingwifi_tmeout_scan)).setOnSureListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).setOnCancelListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
					}
				}
			});

		} else {
			HotService.startService(getActivity());
			return;
		}

	}

}
