/*
 * Runs a Wi-Fi settings screen for a recording device. It fetches the device's menu settings over
 * HTTP as key=value text lines, stores them in a RecorderSettingsBean taken from HotApplication,
 * and shows them as switches and labelled rows. Fetches go through mHandler: onResume schedules
 * GETMENUPROPERTIES one second later, getRecordMenuSettingsInfo parses the reply and posts
 * UPDATEUI, and the handler then redraws through updateUI. Switch changes and factory reset each
 * send one GET command built by CameraCommand and then schedule another fetch, so the screen
 * resyncs with the device; card formatting sends its command without a refetch. Option rows open
 * XhListRadioActivity with a type code.
 */
package com.torlevik.dvr.hot.act.xh006;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.RecodeWifiInfo;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.cq.appinterface.WifiStateChangeListener;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.WifiUtil;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.SlipButton;
import com.torlevik.dvr.hot.widget.SlipButton.OnChangedListener;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.dravirel.library.eventbus.EventBus;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.net.URL;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.ui.AlertDialog.OnDialogButtonClickListener;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * Acts as its own listener for row clicks, switch changes and the factory-reset confirmation
 * dialog, so each callback dispatches on the view id or on the dialog result.
 */
public class XhRecoderSettingActivity extends BaseActivity implements
		OnClickListener,OnChangedListener,OnDialogButtonClickListener {
	
	/**
	 * Only videoOnoff and radioOnoff have a branch in onChanged; backRecordOnoff is registered as
	 * well, but its changes leave commandUrl null and send nothing.
	 */
	private SlipButton videoOnoff,radioOnoff,backRecordOnoff;
	private LinearLayout source_timelapserecord,collisionSensitivity,gsensorOnoffLayout,sourceBatteryProtection;
	private LinearLayout versionLayout,wifiPasswdLayout,formatSdcardLayout,factoryResetLayout,loopingRecordLayout;
	private LinearLayout timelapseFpsLayout,voiceSpeakLayout,datelogoWatermarkLayout;
	private TextView tvTimelapserecord,tvSensitivity,gsensorOnoffLayoutText,tvsourceBatteryProtection,devicModelText,wifissidModelText,wifiPasswdModelText,tfcardInfoModelText;
	private RecorderSettingsBean recorderSettingsBean; 
	private TextView loopingRecordText,timelapserecordFpsText,voiceSpeakText,datelogoWatermarkText;
	private Handler mHandler;
	/**
	 * Message codes for mHandler: UPDATEUI redraws from the bean, GETMENUPROPERTIES starts a
	 * fetch, and RETURN_BACK finishes the activity.
	 */
	private final int UPDATEUI = 0;
	private final int GETMENUPROPERTIES = 1;
	private final int RETURN_BACK = 2;
	/**
	 * Set to true each time a fetched result reaches the UPDATEUI branch of the handler; a failed
	 * fetch leaves it unchanged.
	 */
	private boolean getSettingFlag = false;
	private static String urlPrefix = "http://";    //url命令前缀
	private static String command = "/cgi-bin/Config.cgi?action=set&property=";  //url命令
	
	/**
	 * Receives EventBusModel posts while registered, between onCreate and onDestroy; every action
	 * other than the finish-back one is ignored.
	 */
	public void onEventMainThread(EventBusModel event) {
		String action = event.getEventBusAction();
		Log.i("jesse", "onEventMainThread action："+action);
		if("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)){
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate, so the bus stops delivering events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		// The same null check guards the registration in onCreate, so when the service is absent
		// neither side touches it.
		if (HotService.getInstance() != null) {
			HotService.getInstance().unregisterWifiStateChangeListener();
		}
		super.onDestroy();
	}
	
	/**
	 * The bean is whatever the application getter returns at construction; this screen reads and
	 * writes that object directly rather than a copy of its own.
	 */
	public XhRecoderSettingActivity(){
		recorderSettingsBean = HotApplication.getRecoderSettingsBean();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recodersettings_xh006);
		EventBus.getDefault().register(this);
		// initView must run before onResume, because it creates mHandler, which onResume uses to
		// schedule the first fetch.
		initView();
		initData();
		initEvent();
		if(HotService.getInstance()!=null){
			// Only the disconnect callback acts. While mLoadingUpView is non-null it hides the
			// loading view, shows the set-params success toast, posts the device-offline action on
			// the EventBus for any subscriber, and closes this screen.
			HotService.getInstance().registerWifiStateChangeListener(new WifiStateChangeListener() {
				
				@Override
				public void wifiStateEnable() {
					
				}
				
				@Override
				public void wifiStateDisenable() {
					
				}
				
				@Override
				public void wifiNameChangeConnected() {
					
					
				}
				
				@Override
				public void wifiNamedisConnect() {
					if(mLoadingUpView != null){
						Log.i("jesse", "wifiNamedisConnect");
						dismissLoadingUpView(mLoadingUpView);
						showShortToast(R.string.set_params_success);	
						LogUtils.i("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_OFFLINE");
						EventBusModel eventBus = new EventBusModel();
						eventBus.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_OFFLINE");
						EventBus.getDefault().post(eventBus);
						getActivity().finish();
					}
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// A fetch is attempted only while Wi-Fi is available, and it starts one second later
		// through the handler rather than directly; without Wi-Fi the screen just shows the cached
		// bean.
		if(new WifiUtil().isWifiAvailable(getActivity())){
			showLoadingUpView(mLoadingUpView);
			Message message = new Message();
			message.what = GETMENUPROPERTIES;
			mHandler.sendMessageDelayed(message, 1000);
		}
		// Runs at once with whatever the bean already holds, so the rows show the last known
		// values until the delayed fetch posts UPDATEUI.
		updateUI();
	}
	
	@Override
	public void initData() {
		Log.i("jesse", "initdata.............");
	}

	@Override
	public void initEvent() {
		

	}

	@Override
	public void initView() {
		videoOnoff = (SlipButton)findViewById(R.id.video_onoff);
		radioOnoff = (SlipButton)findViewById(R.id.radio_onoff);
		backRecordOnoff = (SlipButton)findViewById(R.id.back_record_onoff);
		
		// Each switch reports through onChanged with its own view id, and that id picks the
		// command to send.
		videoOnoff.setOnChangedListener(this);
		radioOnoff.setOnChangedListener(this);
		backRecordOnoff.setOnChangedListener(this);
		
		source_timelapserecord = (LinearLayout)findViewById(R.id.source_timelapserecord);
		collisionSensitivity = (LinearLayout)findViewById(R.id.collision_sensitivity);
		gsensorOnoffLayout = (LinearLayout)findViewById(R.id.gsensor_onoff_layout);
		sourceBatteryProtection = (LinearLayout)findViewById(R.id.source_batteryprotection);
		versionLayout = (LinearLayout)findViewById(R.id.version_llayout);
		wifiPasswdLayout = (LinearLayout)findViewById(R.id.wifi_passwd_llayout);
		formatSdcardLayout = (LinearLayout)findViewById(R.id.format_sdcard_layout);
		factoryResetLayout = (LinearLayout)findViewById(R.id.factoryreset_layout);
		loopingRecordLayout = (LinearLayout)findViewById(R.id.looping_record_layout);
		timelapseFpsLayout = (LinearLayout)findViewById(R.id.timelapse_fps_llayout);
		voiceSpeakLayout = (LinearLayout)findViewById(R.id.voice_speak_layout);
		datelogoWatermarkLayout = (LinearLayout) findViewById(R.id.datelogo_watermark_layout);
		
		source_timelapserecord.setOnClickListener(this);
		collisionSensitivity.setOnClickListener(this);
		gsensorOnoffLayout.setOnClickListener(this);
		sourceBatteryProtection.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		wifiPasswdLayout.setOnClickListener(this);
		formatSdcardLayout.setOnClickListener(this);
		factoryResetLayout.setOnClickListener(this);
		loopingRecordLayout.setOnClickListener(this);
		timelapseFpsLayout.setOnClickListener(this);
		voiceSpeakLayout.setOnClickListener(this);
		datelogoWatermarkLayout.setOnClickListener(this);
		
		tvTimelapserecord = (TextView)findViewById(R.id.tv_source_timelapserecord);
		tvSensitivity = (TextView)findViewById(R.id.tv_collision_sensitivity);
		gsensorOnoffLayoutText = (TextView)findViewById(R.id.gsensor_onoff_layout_text);
		tvsourceBatteryProtection = (TextView)findViewById(R.id.tv_source_batteryprotection);
		devicModelText = (TextView)findViewById(R.id.devic_model_text);
		wifissidModelText = (TextView)findViewById(R.id.wifi_ssid_model_text);
		wifiPasswdModelText = (TextView)findViewById(R.id.wifi_passwd_model_text);
		tfcardInfoModelText = (TextView)findViewById(R.id.tfcard_info_model_text);
		loopingRecordText = (TextView)findViewById(R.id.looping_record_model);
		timelapserecordFpsText = (TextView)findViewById(R.id.timelapserecord_fps_text);
		voiceSpeakText = (TextView)findViewById(R.id.voice_speak_text);
		datelogoWatermarkText = (TextView)findViewById(R.id.datelogo_watermark_text);
		
		
		// Created with no Looper argument, the handler binds to the thread running initView, which
		// is the main thread during onCreate, so messages sent from the network callbacks are
		// handled where the views live.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case UPDATEUI:
					// Marks that a fetch completed, hides the loading view shown by onResume or by
					// the reset flow, then redraws.
					getSettingFlag = true;
					if(mLoadingUpView != null){
						dismissLoadingUpView(mLoadingUpView);
					}
					updateUI();
					break;
				case GETMENUPROPERTIES:
					getRecordMenuSettingsInfo();
					break;
				case RETURN_BACK:
					finish();
					break;
				}
				
			}
			
		};
	}

	@Override
	public void onChanged(View v, boolean checkState) {
		// Stays null for any view without a case below, so only the video and audio switches send
		// a request and show the waiting dialog.
		URL commandUrl = null;
		switch(v.getId()){
		case R.id.video_onoff:
			commandUrl = CameraCommand.vox_setRecorderSwitch(checkState);
			Log.i("jesse", "url="+commandUrl);
			break;
		case R.id.radio_onoff:
			commandUrl = CameraCommand.vox_setAudioSwitch(checkState);
			break;
		}
		
		if(commandUrl != null){
			// The waiting dialog is dismissed by either the error or the success callback in
			// sendsettingrequest.
			showProgressDialog(R.string.waiting);
			sendsettingrequest(commandUrl.toString(), v.getId(),checkState);
		}
	}

	@Override
	public void onClick(View v) {
		// Each option row passes a "type" extra to XhListRadioActivity, judged by the row ids: 0
		// time-lapse record, 1 collision sensitivity, 2 g-sensor, 3 battery protection, 4 looping
		// record, 5 time-lapse fps, 6 voice prompt and 7 date watermark. The version and Wi-Fi
		// rows open their own screens without extras.
		Intent intent = new Intent();
		
		switch (v.getId()) {
		case R.id.version_llayout:
			intent.setClass(this, XhVersionInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.wifi_passwd_llayout:
			intent.setClass(this, RecodeWifiInfo.class);
			startActivity(intent);
			break;
		case R.id.source_timelapserecord:
			intent.putExtra("type", 0);
			intent.setClass(this, XhListRadioActivity.class);
			startActivity(intent);
			break;
		case R.id.collision_sensitivity:
			intent.putExtra("type", 1);
			intent.setClass(this, XhListRadioActivity.class);
			startActivity(intent);
			break;
		case R.id.gsensor_onoff_layout:
			intent.putExtra("type", 2);
			intent.setClass(this, XhListRadioActivity.class);
			startActivity(intent);
			break;
		case R.id.source_batteryprotection:
			intent.putExtra("type", 3);
			intent.setClass(this, XhListRadioActivity.class);
			startActivity(intent);
			break;
		case R.id.looping_record_layout:
			intent.putExtra("type", 4);
			intent.setClass(this, XhListRadioActivity.class);
			startActivity(intent);
			break;
		case R.id.timelapse_fps_llayout:
			intent.putExtra("type", 5);
			intent.setClass(this, XhListRadioActivity.class);
			startActivity(intent);
			break;
			
		case R.id.voice_speak_layout:
			intent.putExtra("type", 6);
			intent.setClass(this, XhListRadioActivity.class);
			startActivity(intent);
			break;
			
		case R.id.datelogo_watermark_layout:
			intent.putExtra("type", 7);
			intent.setClass(this, XhListRadioActivity.class);
			startActivity(intent);
			break;
		case R.id.format_sdcard_layout:
			// Formatting asks for confirmation first; only the dialog's sure button reaches
			// formatDvrCard.
			confirmFormat();
			break;
		case R.id.factoryreset_layout:
			// Uses request code 0 with this activity as the listener, so the user's choice arrives
			// in onDialogButtonClick.
			new AlertDialog(getActivity(),
					getResources().getString(R.string.restore_default_settings) ,
					getResources().getString(R.string.restore_default_settings_quote),
					true, 0, this).show();
			break;
		}
	}

	@Override
	public void onDialogButtonClick(int requestCode, boolean isPositive) {
		if(!isPositive)
			return;
		// restoredefaultrequest never hides this loading view itself. It stays until the follow-up
		// fetch hides it, or until the Wi-Fi disconnect callback does.
		showLoadingUpView(mLoadingUpView);
		restoredefaultrequest(CameraCommand.vox_restoreDefaults("on").toString());
		
	}
	
	
	/**
	 * 获取记录仪的当前配置参数
	 */
	public void getRecordMenuSettingsInfo(){
		Log.i("jesse", "getRecordMenuSettingsInfo initdata.............");
		// Asks the device for its full menu settings; the reply is read as text with one key=value
		// setting per line.
		XutilsTool.Get(CameraCommand.commandGetMenuSettingsValuesUrl().toString(),new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException e) {
				
			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				// On failure both dialogs are hidden and no UPDATEUI is posted, so the rows keep
				// their previous values and getSettingFlag is not set.
				Log.i("jesse", "Throwable"+e);
				dismissProgressDialog();
				dismissLoadingUpView(mLoadingUpView);
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String result) {
				// the settings contain the Wi-Fi password, so only the size is logged
				Log.i("jesse", "menu settings length=="+(result != null ? result.length() : 0));
				dismissLoadingUpView(mLoadingUpView);
				dismissProgressDialog();
				// A null body skips parsing but still posts UPDATEUI, which hides the loading view
				// and redraws from the values already in the bean.
				if(result != null){
					parseDefaultValue(result);
				}
				Message message = new Message();
				message.what = UPDATEUI;
				mHandler.sendMessage(message);
			}
			
		});
	}
	
	/**
	 * Copies each recognised key into the bean as raw text, except VideoQuality, which is stored
	 * as its display string, and TVOutFormat, which is upper-cased. Keys not listed are ignored,
	 * and a key seen twice keeps the later value.
	 */
	private void parseDefaultValue(String result){
		// The reply is split on the platform line separator, so each element should be one
		// key=value line.
		String[] strArray = result.split(System.getProperty("line.separator"));
		for(int i=0;i<strArray.length;i++){
			// split drops trailing empty strings, so a line such as "Vox.Menu.DeviceName=" yields
			// one element and is skipped, leaving the bean's earlier value in place. A value
			// holding another '=' is cut there: "k=a=b" stores "a".
			String[] attrValue = strArray[i].split("=");
			if(attrValue.length>1){
				if(attrValue[0].equals("Vox.Menu.Watermark")){				//datelog watermark
					recorderSettingsBean.setDatelogoWatermark(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.AudioVolume")){		//语音提示
					recorderSettingsBean.setVoiceSpeak(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.TimeLapseRecordFPS")){//延时录像帧率
					recorderSettingsBean.setLoopingRecordFps(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.AudioSwitch")){		//收音开关 
					recorderSettingsBean.setAudioSwitch(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.DelayVideoSwitch")){	//延时录像开关
					recorderSettingsBean.setDelayVideoSwitch(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.DeviceName")){		//设备名称
					recorderSettingsBean.setDeviceName(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.FirmwareVersion")){	//设备版本号
					recorderSettingsBean.setDeviceVersion(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.FirmwareDate")){	    //固件版本时间
					recorderSettingsBean.setFirmwareDate(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.GSensorSensitivity")){ //碰撞灵敏度
					recorderSettingsBean.setSensorSensitivity(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.KeyToneSwitch")){	//按键音开关
					recorderSettingsBean.setKeyToneSwitch(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.TVOutFormat")){			//tv制式
					// The TV format is stored upper-cased, so "pal" is kept as "PAL".
					recorderSettingsBean.setTvOutFormat((attrValue[1].toUpperCase()));
				}else if(attrValue[0].equals("Vox.Menu.TVOutSwitch"))        //tv输出开关
					recorderSettingsBean.setTvOutSwitch(attrValue[1]);
				else if(attrValue[0].equals("Vox.Menu.UserProtocal")){
					recorderSettingsBean.setUserProtocal(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.VideoQuality")){		//录像质量
					// The device value is looked up in the command array, and the display string
					// at the same index is stored. When nothing matches, the loop ends with index
					// equal to the command array's length; with three entries in each array that
					// is 3, the guard fails, and the bean keeps its old quality.
					String[] commandStrList = getResources().getStringArray(R.array.source_video_quality);
					String[] dispStrList =  getResources().getStringArray(R.array.video_quality);
					int index =0;
					for(;index<commandStrList.length;index++){
						if(attrValue[1].equals(commandStrList[index])){
							break;
						}
					}
					if(index < dispStrList.length){
						recorderSettingsBean.setVideoQuality(dispStrList[index]);
					}
				}else if(attrValue[0].equals("Vox.Menu.VideoSwitch")){		//录像开关
					recorderSettingsBean.setVideoSwitch(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.WifiAPInfo")){		//wifiap账号密码
					recorderSettingsBean.setWifiApInfo(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.WifiAPSwitch")){		//wifiap开关
					recorderSettingsBean.setWifiSwitch(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.CardSpaceInfo")){	//查询出来的已用空间和总空间TFCard Info
					recorderSettingsBean.setCardInfo(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.GSensorSwitch")){    //gsensor开关
					recorderSettingsBean.setGsensorSwitch(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.Barcode")){    		//Barcode 
					recorderSettingsBean.setBarcode(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.HWVersion")){    		//HWVersion 
					recorderSettingsBean.setHwVersion(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.MCUVersion")){    		//mcu版本 
					recorderSettingsBean.setMcuVersion(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.TimeLapseRecord")){    		//延时录像 
					recorderSettingsBean.setTimeLapseRecord(attrValue[1]);
				}else if(attrValue[0].equals("Vox.Menu.BatteryProtection")){    		//电池保护 
					recorderSettingsBean.setBatteryProtection(attrValue[1]);
				}
			}
		}
	}
	
	/**
	 * Redraws every row from the cached bean without any network call. Most rows map the bean's
	 * device value to a label through two parallel resource arrays, command and display, matched
	 * by index; a null value or a value with no match leaves the row's current text unchanged.
	 */
	private void updateUI(){
		String wifiInfo = recorderSettingsBean.getWifiApInfo();
		Log.i("jesse", "wifiInfo available=="+(wifiInfo != null));
		// WifiApInfo is read as two space-separated "label:value" parts, the SSID first and the
		// password second. For example, "ssid:Cam01 pwd:12345678" shows Cam01 and 12345678. The
		// password part follows the last space, and each value is the text after its first ':'.
		if(wifiInfo != null && wifiInfo.split(" ").length > 1){
			int sep = wifiInfo.lastIndexOf(" ");
			String ssidPart = wifiInfo.substring(0, sep);
			String pwdPart = wifiInfo.substring(sep + 1);
			String ssid = ssidPart.substring(ssidPart.indexOf(':') + 1);
			String pwd = pwdPart.substring(pwdPart.indexOf(':') + 1);
			wifissidModelText.setText(ssid);
			wifiPasswdModelText.setText(pwd);
		}
		// The card info is read as "first/second" and shown in reverse order: "29.7G/3.2G" is
		// displayed as "3.2G/29.7G". A value without a slash splits into one part and leaves the
		// row as it was.
		String[] infolist = recorderSettingsBean.getCardInfo().split("/");
		if(infolist != null && infolist.length > 1){
			String totalStr = infolist[0];
			String usedStr = infolist[1];
			tfcardInfoModelText.setText(usedStr+"/"+totalStr);
		}
		// Only the exact string "on" checks the switch; any other non-null value unchecks it, and
		// null leaves it alone. The audio switch below follows the same rule.
		if(recorderSettingsBean.getVideoSwitch() != null){
			if(recorderSettingsBean.getVideoSwitch().equals("on")){
				videoOnoff.setChecked(true);
			}else{
				videoOnoff.setChecked(false);
			}
		}
		if(recorderSettingsBean.getAudioSwitch() != null){
			if(recorderSettingsBean.getAudioSwitch().equals("on")){
				radioOnoff.setChecked(true);
			}else{
				radioOnoff.setChecked(false);
			}
		}
		// The device name is shown as stored, with no lookup table.
		devicModelText.setText(recorderSettingsBean.getDeviceName());
		if(recorderSettingsBean.getTimeLapseRecord() != null){
			// Example: if the bean holds the string at index 2 of source_timelapserecord_command,
			// the row shows index 2 of source_timelapserecord_display, so the two arrays must keep
			// the same length and order.
			String[] strarray_display = this.getResources().getStringArray(R.array.source_timelapserecord_display);	
			String[] strarray_command = this.getResources().getStringArray(R.array.source_timelapserecord_command);
			for(int i=0;i<strarray_command.length;i++){
				if(recorderSettingsBean.getTimeLapseRecord().equals(strarray_command[i])){
					tvTimelapserecord.setText(strarray_display[i]);
					break;
				}
			}
		}
		if(recorderSettingsBean.getBatteryProtection() != null){
			String[] strarray_display = this.getResources().getStringArray(R.array.source_batteryprotectionS);	
			String[] strarray_command = this.getResources().getStringArray(R.array.source_batteryprotection);
			for(int i=0;i<strarray_command.length;i++){
				if(recorderSettingsBean.getBatteryProtection().equals(strarray_command[i])){
					tvsourceBatteryProtection.setText(strarray_display[i]);
					break;
				}
			}
		}
		if(recorderSettingsBean.getSensorSensitivity() != null){
			String[] strarray_display = this.getResources().getStringArray(R.array.col_sensitivity_display);	
			String[] strarray_command = this.getResources().getStringArray(R.array.source_sensitivity_command);
			for(int i=0;i<strarray_command.length;i++){
				if(recorderSettingsBean.getSensorSensitivity().equals(strarray_command[i])){
					tvSensitivity.setText(strarray_display[i]);
					break;
				}
			}
			
		}
		if(recorderSettingsBean.getGsensorSwitch() != null){
			String[] strarray_display = this.getResources().getStringArray(R.array.gsensor_onoff_display);	
			String[] strarray_command = this.getResources().getStringArray(R.array.gsensor_onoff_command);
			for(int i=0;i<strarray_command.length;i++){
				if(recorderSettingsBean.getGsensorSwitch().equals(strarray_command[i])){
					gsensorOnoffLayoutText.setText(strarray_display[i]);
					break;
				}
			}
			
		}
		//延时录像帧率
		if(recorderSettingsBean.getLoopingRecordFps() != null){
			// The bean field read here is named for looping record, but parseDefaultValue fills it
			// from the TimeLapseRecordFPS key, so it drives the time-lapse fps row.
			String[] strarray_display = this.getResources().getStringArray(R.array.timelapse_fps_displays);	
			String[] strarray_command = this.getResources().getStringArray(R.array.timelapse_fps_commands);
			for(int i=0;i<strarray_command.length;i++){
				if(recorderSettingsBean.getLoopingRecordFps().equals(strarray_command[i])){
					timelapserecordFpsText.setText(strarray_display[i]);
					break;
				}
			}
		}
		//语音提示
		if(recorderSettingsBean.getVoiceSpeak() != null){
			// This value comes from the AudioVolume key in parseDefaultValue.
			String[] strarray_display = this.getResources().getStringArray(R.array.voice_speak_display);	
			String[] strarray_command = this.getResources().getStringArray(R.array.voice_speak_command);
			for(int i=0;i<strarray_command.length;i++){
				if(recorderSettingsBean.getVoiceSpeak().equals(strarray_command[i])){
					voiceSpeakText.setText(strarray_display[i]);
					break;
				}
			}
		}
		//日期水印
		if(recorderSettingsBean.getDatelogoWatermark() != null){
			String[] strarray_display = this.getResources().getStringArray(R.array.datelogo_watermark_display);	
			String[] strarray_command = this.getResources().getStringArray(R.array.datelogo_watermark_command);
			for(int i=0;i<strarray_command.length;i++){
				if(recorderSettingsBean.getDatelogoWatermark().equals(strarray_command[i])){
					datelogoWatermarkText.setText(strarray_display[i]);
					break;
				}
			}
		}
	}

	//录像开关、录音开关的请求
	private void sendsettingrequest(String url,int viewid,boolean checkState) {
		// Sends one switch command and reads the reply as lines. A reply of three or more lines is
		// checked only for a refusal marker on its third line; otherwise a second line of exactly
		// "OK" counts as success. Every outcome, errors included, schedules a fetch one second
		// later so the switches end up matching the device.
		Log.i("jesse", "sendsettingrequest url=="+url);
		cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				// An error leaves the bean untouched; the refetch scheduled below then restores
				// the switch from the device's own state.
				Log.i("jesse", "onErro=="+e.toString());
				dismissProgressDialog();
				showShortToast(R.string.set_params_fail);
				Message message = new Message();
				message.what = GETMENUPROPERTIES;
				mHandler.sendMessageDelayed(message, 1000);
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				Log.i("jesse", "resultJson=="+result);
				dismissProgressDialog();
				String lineSeparator = System.getProperty("line.separator");
				String[] lines = new String(result).split(lineSeparator);
				// Example: a reply whose third line is "<forbid>delayVideo</forbid>" shows the
				// failure toast and a dialog with the delayVideo_record_device text. A three-line
				// reply with any other third line shows nothing but still triggers the refetch.
				if(lines.length >= 3){
					if(lines[2].equals("<forbid>emergVideo</forbid>")){
						showShortToast(R.string.set_params_fail);
						VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.emergVideo_record_device)).setOnSureListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							}
						}).show();
					}else if(lines[2].equals("<forbid>delayVideo</forbid>")){
						showShortToast(R.string.set_params_fail);
						VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.delayVideo_record_device)).setOnSureListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							}
						}).show();
					}
				}else{
					// With fewer than three lines, a second line of "OK" records the requested
					// state in the bean, and anything else records the opposite state. For
					// example, checkState true with a two-line reply ending in "OK" stores "on",
					// while a one-line reply stores "off".
					if(lines.length > 1 && lines[1].equals("OK")){
						showShortToast(R.string.set_params_success);
						switch(viewid){
						case R.id.video_onoff:
							recorderSettingsBean.setVideoSwitch(checkState?"on":"off");
							break;
						case R.id.radio_onoff:
							recorderSettingsBean.setAudioSwitch(checkState?"on":"off");
							break;
						}
					}else{
						showShortToast(R.string.set_params_fail);
						switch(viewid){
						case R.id.video_onoff:
							recorderSettingsBean.setVideoSwitch(checkState?"off":"on");
							break;
						case R.id.radio_onoff:
							recorderSettingsBean.setAudioSwitch(checkState?"off":"on");
							break;
						}
					}
				}
				
				// Runs after success and refusal alike, so the state written above is overwritten
				// by what the device reports once the fetch completes.
				Message message = new Message();
				message.what = GETMENUPROPERTIES;
				mHandler.sendMessageDelayed(message, 1000);
			}
			
		});
	}
	
	//恢复默认设置
	private void restoredefaultrequest(String url) {
		// Sends the restore-defaults command and reads the reply with the same line rules as
		// sendsettingrequest, but changes no bean field; the restored values arrive through the
		// fetch scheduled at the end.
		Log.i("jesse", "sendsettingrequest url=="+url);
		cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				Log.i("jesse", "onErro=="+e.toString());
				dismissProgressDialog();
				// An error here shows the failure toast and still schedules a fetch, and that
				// fetch is what hides the loading view shown before the request.
				showShortToast(R.string.set_params_fail);
				Message message = new Message();
				message.what = GETMENUPROPERTIES;
				mHandler.sendMessageDelayed(message, 1000);
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				Log.i("jesse", "resultJson=="+result);
				dismissProgressDialog();
				String lineSeparator = System.getProperty("line.separator");
				String[] lines = new String(result).split(lineSeparator);
				if(lines.length >= 3){
					if(lines[2].equals("<forbid>emergVideo</forbid>")){
						showShortToast(R.string.set_params_fail);
						VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.emergVideo_record_device)).setOnSureListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							}
						}).show();
					}else if(lines[2].equals("<forbid>delayVideo</forbid>")){
						showShortToast(R.string.set_params_fail);
						VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.delayVideo_record_device)).setOnSureListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							}
						}).show();
					}
				}else{
					if(lines.length > 1 && lines[1].equals("OK")){
						showShortToast(R.string.set_params_success);
					}else{
						showShortToast(R.string.set_params_fail);
					}
				}
				
				Message message = new Message();
				message.what = GETMENUPROPERTIES;
				mHandler.sendMessageDelayed(message, 1000);
			}
			
		});
	}

	private void confirmFormat(){
		// The dialog cannot be dismissed by touching outside it, so the user must press sure or
		// cancel; cancel does nothing.
		CustomDialog.createDialog(getActivity())
				.setDialogType(0)
				.setCanceledOnTouch(false)
				.setItem1Text(getString(R.string.dialog_format_dvr_card_msg))
				.setOnSureListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						formatDvrCard();
					}
				})
				.setOnCancelListener(new OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				})
				.show();
	}

	private void formatDvrCard(){
		// Sends the card-format command with argument "0" and shows the waiting dialog until the
		// request ends.
		String formatUrl = CameraCommand.vox_cardFormat("0").toString();
        Log.i("jesse", "formatUrl=="+formatUrl);
		showProgressDialog(R.string.waiting);
		// onFinished also hides the waiting dialog, so it is gone after success, error and cancel
		// alike.
		XutilsTool.Get(formatUrl, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException e) {
				dismissProgressDialog();
			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				android.util.Log.i("jesse", "onError ==");
				dismissProgressDialog();
			}

			@Override
			public void onFinished() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				Log.i("jesse", "sucess =="+result);
				// The body is searched for the three codes in this order, anywhere in the text,
				// and the first match picks the toast: nodvrcard, recording or formatfail. Only
				// when none appears is the reply read with the same line rules as the switch
				// commands.
				if(result.contains("901")){
					showShortToast(R.string.nodvrcard);
				}else if(result.contains("902")){
					showShortToast(R.string.recording);
				}else if(result.contains("903")){
					showShortToast(R.string.formatfail);
				}else{
					String lineSeparator = System.getProperty("line.separator");
					String[] lines = new String(result).split(lineSeparator);
					// Three or more lines with a refusal marker show formatfail plus the matching
					// dialog; three or more lines without a marker show nothing.
					if(lines.length >= 3){
						if(lines[2].equals("<forbid>emergVideo</forbid>")){
							showShortToast(R.string.formatfail);
							VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.emergVideo_record_device)).setOnSureListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
								}
							}).show();
						}else if(lines[2].equals("<forbid>delayVideo</forbid>")){
							showShortToast(R.string.formatfail);
							VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.delayVideo_record_device)).setOnSureListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
								}
							}).show();
						}
					}else{
						// A successful format closes the settings screen instead of refreshing it.
						if(lines.length > 1 && lines[1].equals("OK")){
							showShortToast(R.string.formatsuccess);
							getActivity().finish();
						}else{
							showShortToast(R.string.formatfail);
						}
					}
					
				}
			
			}
		});
	}

	private float getCardTotalVolume(){
		String totalVolumeStr = HotApplication.getRecoderSettingsBean().getCardInfo().split("/")[0];
		totalVolumeStr = totalVolumeStr.substring(0, totalVolumeStr.length()-1);
		return Float.parseFloat(totalVolumeStr);
	}

	/**
	 * Returns this activity so code inside anonymous classes, where this refers to the callback
	 * object, can still reach it.
	 */
	@Override
	public Activity getActivity() {
		return this;
	}
}
