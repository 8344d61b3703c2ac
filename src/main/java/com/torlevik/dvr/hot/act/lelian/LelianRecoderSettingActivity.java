/*
 * Shows a dash-cam recorder's settings and changes them through HTTP GET requests to the
 * recorder's CGI endpoint. onCreate asks the recorder to stop recording and, when Wi-Fi is
 * available, queues three handler messages one second apart that fetch the full settings menu, the
 * Wi-Fi password and the card info. Each reply is read as newline-separated key=value lines into
 * the settings bean held by HotApplication, and a handler message then copies the bean into the
 * views. The two switches send a set request and roll back on failure, list rows open
 * LelianListRadioActivity with a type code, and factory reset and card format go through a confirm
 * dialog whose choice is kept in DIALOG.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.cq.appinterface.WifiStateChangeListener;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.WifiUtil;
import com.torlevik.dvr.hot.widget.SlipButton;
import com.dravirel.library.eventbus.EventBus;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;

import java.net.URL;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * Acts as its own click, switch-change and dialog-button listener, so onClick, onChanged and
 * onDialogButtonClick each tell sources apart by view id or by the DIALOG field.
 */
public class LelianRecoderSettingActivity extends BaseActivity implements
		View.OnClickListener, SlipButton.OnChangedListener,
		AlertDialog.OnDialogButtonClickListener {
	/**
	 * Every hand-built set request is urlPrefix + recorder IP + command + property name +
	 * "&value=" + value, for example ...Config.cgi?action=set&property=Video&value=recordoff.
	 */
	private static String urlPrefix = "http://";
	private static String command = "/cgi-bin/Config.cgi?action=set&property=";

	// 第一組
	private LinearLayout videoresolution_layout;
	private TextView videoresolution_model;

	private SlipButton soundrecord_onoff;
	private SlipButton voiceswitch;

	private LinearLayout loopingvideo_layout;
	private TextView loopingvideo_model;

	private LinearLayout timelapsefps_layout;
	private TextView timelapsefps_model;
	private LinearLayout timelapsetime_layout;
	private TextView timelapsetime_model;

	private LinearLayout gsensor_layout;
	private TextView gsensor_model;
	private LinearLayout soundvolume_layout;
	private TextView soundvolume_model;

	private LinearLayout powerongsensor_layout;
	private TextView powerongsensor_model;
	private LinearLayout flicker_layout;
	private TextView flicker_model;

	private LinearLayout datelogostamp_layout;
	private TextView datelogostamp_model;

	// 第二組
	private LinearLayout wifissid_layout;
	private TextView wifissid_model;
	private LinearLayout wifipasswd_layout;
	private TextView wifipasswd_model;
	private LinearLayout tfcardinfo_layout;
	private TextView tfcardinfo_model;

	// 第三組
	private LinearLayout factoryreset_layout;
	private LinearLayout formatsdcard_layout;

	private LinearLayout version_layout;
	private TextView version_model;

	private Handler mHandler;

	/**
	 * Both URLs read the recorder IP when the instance is constructed, before onCreate runs, and
	 * are reused unchanged for every confirmed dialog.
	 */
	String URL_FORMAT_CARD = urlPrefix + HotApplication.getRecoderIp()
			+ command + "SD0"
			+ "&value=format";

	String URL_FACTORY_RESET = urlPrefix + HotApplication.getRecoderIp()
			+ command
			+ "reset_to_default"
			+ "&value=" + "1";

	/**
	 * Holds 1 for the factory-reset dialog or 2 for the format dialog, because both dialogs pass
	 * the same request code 0 and onDialogButtonClick can only tell them apart through this field.
	 */
	private int DIALOG = 0;

	/**
	 * Message codes for mHandler; handleMessage switches on them, so every code must stay
	 * distinct, including 10 to 12 below.
	 */
	private final int UPDATEUI = 0;
	private final int UPDATEUI_TFCARDINFO_WIFIPASSWD = 3;
	private final int GETMENUPROPERTIES = 1;
	private final int RETURN_BACK = 2;

	private boolean getSettingFlag = false;

	/**
	 * The parsers write into this bean and updateUI and the handler read it back; a key missing
	 * from a reply leaves the value from any earlier parse in place.
	 */
	private LelianRecorderSettingsBean recorderSettingsBean = HotApplication.getLelianRecoderSettingsBean();

	private final int UPDATEUI_MENU_SETTINGS_INFO = 10;
	private final int UPDATEUI_MENU_CARD_INFO = 11;
	private final int UPDATEUI_MENU_WIFIPASSWD_INFO = 12;

	private int count = 0;

	/**
	 * 加载设置中的默认参数
	 */
	public void getMenuSettingsInfo(URL url) {
		// Used for both the card-info URL and the Wi-Fi password URL, and each reply is checked
		// against all three keys, whichever URL was asked. Each line that has '=' is split on '=';
		// the key is the text before the first '=' with CR and LF removed, and the value is the
		// text between the first and second '='. A line such as "Key=" splits to one part and is
		// skipped.
		XutilsTool.Get(url.toString(),
				new Callback.CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException arg0) {
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {

					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onSuccess(String result) {
						// onError is empty here, so after a failed request no message is posted
						// and the card and password fields keep their old text.
						dismissLoadingUpView(mLoadingUpView);
						dismissProgressDialog();
						if (result != null) {
							String[] resultString = result.split("\\n");
							if (resultString == null) {
								return;
							}
							for (int i = 0; i < resultString.length; i++) {
								if (resultString[i] != null
										&& resultString[i].indexOf("=") != -1) {
									String menuresult[] = resultString[i]
											.split("=");
									if (menuresult.length > 1) {
										String menu = menuresult[0]
												.replaceAll("\r|\n", "");
										if (menu
												.equals("Camera.Menu.CardInfo.RemainLifeTime")) {
											recorderSettingsBean
													.setTfCardRemainInfo(menuresult[1]);
										} else if (menu
												.equals("Camera.Menu.CardInfo.LifeTimeTotal")) {
											recorderSettingsBean
													.setTfCardTotalInfo(menuresult[1]);
										} else if (menu
												.equals("Net.WIFI_AP.CryptoKey")) {
											recorderSettingsBean
													.setWifiPasswd(menuresult[1]);
										}
									}
								}
							}
						}

						// Posted even when no key matched, so the handler writes whatever the bean
						// holds into the card and password views.
						Message message = new Message();
						message.what = UPDATEUI_TFCARDINFO_WIFIPASSWD;
						mHandler.sendMessage(message);
					}
				});
	}

	/**
	 * 加载设置中的默认参数
	 */
	public void getRecordMenuSettingsInfo() {
		// Fetches the full menu, stores recognised keys through parseDefaultValue, then posts
		// UPDATEUI so updateUI redraws every row; on error it only hides the indicators.
		URL url = CameraCommand.commandGetLelianMenuSettingsValuesUrl();
		showLoadingUpView(mLoadingUpView);
		XutilsTool.Get(url.toString(),
				new Callback.CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException arg0) {
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						dismissProgressDialog();
						dismissLoadingUpView(mLoadingUpView);
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onSuccess(String result) {
						Log.i("jesse", result);
						dismissLoadingUpView(mLoadingUpView);
						dismissProgressDialog();
						if (result != null) {
							parseDefaultValue(result);
						}
						Message message = new Message();
						message.what = UPDATEUI;
						mHandler.sendMessage(message);
					}
				});
	}

	/**
	 * Copies every recognised Camera.Menu key into the shared bean. Unrecognised keys are ignored.
	 */
	private void parseDefaultValue(String result) {
		// Same line format as getMenuSettingsInfo: "Camera.Menu.GSensor=X" stores X through
		// setGSensor. Only the key is stripped of CR and LF, so the value is stored exactly as it
		// sits after the first '='. Camera.Menu.VoiceSwitch is stored as the voice switch value,
		// which updateUI shows in the volume row, while Camera.Menu.VoiceControl drives the
		// voiceswitch button.
		String[] resultString = result.split("\\n");
		if (resultString == null) {
			return;
		}
		for (int i = 0; i < resultString.length; i++) {
			if (resultString[i] != null && resultString[i].indexOf("=") != -1) {
				String menuresult[] = resultString[i].split("=");
				if (menuresult.length > 1) {
					String menu = menuresult[0].replaceAll("\r|\n", "");
					if (menu.equals("Camera.Menu.VideoRes")) {
						recorderSettingsBean.setVideoRes(menuresult[1]);
					} else if (menu
							.equals("Camera.Menu.SoundRecord")) {
						recorderSettingsBean.setSoundRecord(menuresult[1]);
					} else if (menu
							.equals("Camera.Menu.VoiceControl")) {
						recorderSettingsBean.setVoiceControl(menuresult[1]);
					} else if (menu
							.equals("Camera.Menu.VoiceSwitch")) {
						recorderSettingsBean.setVoiceSwitch(menuresult[1]);
					} else if (menu
							.equals("Camera.Menu.LoopingVideo")) {
						recorderSettingsBean.setLoopingVideo(menuresult[1]);
					} else if (menu
							.equals("Camera.Menu.Timelapse")) {
						recorderSettingsBean.setTimelapse(menuresult[1]);
					} else if (menu
							.equals("Camera.Menu.TimelapseTime")) {
						recorderSettingsBean.setTimelapseTime(menuresult[1]);
					} else if (menu.equals("Camera.Menu.GSensor")) {
						recorderSettingsBean.setGSensor(menuresult[1]);
					} else if (menu
							.equals("Camera.Menu.PowerOnGSensor")) {
						recorderSettingsBean.setPowerOnGSensor(menuresult[1]);
					} else if (menu.equals("Camera.Menu.Flicker")) {
						recorderSettingsBean.setFlicker(menuresult[1]);
					} else if (menu
							.equals("Camera.Menu.DateLogoStamp")) {
						recorderSettingsBean.setDateLogoStamp(menuresult[1]);
					} else if (menu
							.equals("Camera.Menu.FWversion")) {
						recorderSettingsBean.setFirmwareVersion(menuresult[1]);
					}
				}
			}
		}
	}

	/**
	 * Redraws from the bean only; a null bean field leaves its view as it was. Each list setting
	 * first shows the raw value, then looks it up in a value array and shows the entry at the same
	 * index of the matching display array, so each pair of arrays must have the same order and
	 * length. If the value is at index 2 of R.array.video_res, entry 2 of
	 * R.array.video_res_display is shown; with no match the raw value stays.
	 */
	private void updateUI() {
		String videoRes = null;
		String soundRecord = null;
		String voiceControl = null;
		String voiceSwitch = null;
		String loopingVideo = null;
		String timelapse = null;
		String timelapseTime = null;
		String gSensor = null;
		String powerOnGSensor = null;
		String flicker = null;
		String dateLogoStamp = null;

		if (recorderSettingsBean.getSoundRecord() != null) {
			soundRecord = recorderSettingsBean.getSoundRecord();
			// The compare is exact and case-sensitive: only "ON" checks the switch, and any other
			// text, "on" included, unchecks it.
			if (soundRecord.equals("ON")) {
				soundrecord_onoff.setChecked(true);
			} else {
				soundrecord_onoff.setChecked(false);
			}
		}

		if (recorderSettingsBean.getVoiceControl() != null) {
			voiceControl = recorderSettingsBean.getVoiceControl();
			if (voiceControl.equals("ON")) {
				voiceswitch.setChecked(true);
			} else {
				voiceswitch.setChecked(false);
			}
		}
		if (recorderSettingsBean.getVideoRes() != null) {
			videoRes = recorderSettingsBean.getVideoRes();
			String[] camera_videores = getResources().getStringArray(
					R.array.video_res);
			String[] camera_videores_display = getResources().getStringArray(
					R.array.video_res_display);
			// The loop does not break, so if a value occurs twice in the value array the later
			// display entry wins.
			videoresolution_model.setText(videoRes);
			for (int i = 0; i < camera_videores.length; i++) {
				if (videoRes.equals(camera_videores[i])) {
					videoresolution_model.setText(camera_videores_display[i]);
				}
			}
		}
		if (recorderSettingsBean.getLoopingVideo() != null) {
			loopingVideo = recorderSettingsBean.getLoopingVideo();
			String[] camera_loopingvideo = getResources().getStringArray(
					R.array.looping_video);
			String[] camera_loopingvideo_display = getResources()
					.getStringArray(R.array.looping_video_display);
			loopingvideo_model.setText(loopingVideo);
			for (int i = 0; i < camera_loopingvideo.length; i++) {
				if (loopingVideo.equals(camera_loopingvideo[i])) {
					loopingvideo_model.setText(camera_loopingvideo_display[i]);
				}
			}
		}
		if (recorderSettingsBean.getTimelapse() != null) {
			timelapse = recorderSettingsBean.getTimelapse();
			String[] timelapsefps_value = getResources().getStringArray(
					R.array.timelapse_fps);
			String[] timelapsefps_display = getResources().getStringArray(
					R.array.timelapse_fps_display);
			timelapsefps_model.setText(timelapse);
			for (int i = 0; i < timelapsefps_value.length; i++) {
				if (timelapse.equals(timelapsefps_value[i])) {
					timelapsefps_model.setText(timelapsefps_display[i]);
				}
			}
		}
		if (recorderSettingsBean.getTimelapseTime() != null) {
			timelapseTime = recorderSettingsBean.getTimelapseTime();
			String[] timelapsetime_value = getResources().getStringArray(
					R.array.timelapse_time);
			String[] timelapsetime_display = getResources().getStringArray(
					R.array.timelapse_time_display);
			timelapsetime_model.setText(timelapseTime);
			for (int i = 0; i < timelapsetime_value.length; i++) {
				if (timelapseTime.equals(timelapsetime_value[i])) {
					timelapsetime_model.setText(timelapsetime_display[i]);
				}
			}
		}
		// The voice switch value feeds the volume row through R.array.volume, not the voiceswitch
		// button, which follows VoiceControl above.
		if (recorderSettingsBean.getVoiceSwitch() != null) {
			voiceSwitch = recorderSettingsBean.getVoiceSwitch();
			String[] camera_volume = getResources().getStringArray(
					R.array.volume);
			String[] camera_volume_display = getResources().getStringArray(
					R.array.volume_display);
			soundvolume_model.setText(voiceSwitch);
			for (int i = 0; i < camera_volume.length; i++) {
				if (voiceSwitch.equals(camera_volume[i])) {
					soundvolume_model.setText(camera_volume_display[i]);
				}
			}
		}
		if (recorderSettingsBean.getGSensor() != null) {
			gSensor = recorderSettingsBean.getGSensor();
			String[] camera_gsensor = getResources().getStringArray(
					R.array.gsensor);
			String[] camera_gsensor_display = getResources().getStringArray(
					R.array.gsensor_display);
			gsensor_model.setText(gSensor);
			for (int i = 0; i < camera_gsensor.length; i++) {
				if (gSensor.equals(camera_gsensor[i])) {
					gsensor_model.setText(camera_gsensor_display[i]);
				}
			}
		}
		if (recorderSettingsBean.getPowerOnGSensor() != null) {
			powerOnGSensor = recorderSettingsBean.getPowerOnGSensor();
			String[] camera_powerongsensor = getResources().getStringArray(
					R.array.powerongsensor);
			String[] camera_powerongsensor_display = getResources()
					.getStringArray(R.array.powerongsensor_display);
			powerongsensor_model.setText(powerOnGSensor);
			for (int i = 0; i < camera_powerongsensor.length; i++) {
				if (powerOnGSensor.equals(camera_powerongsensor[i])) {
					powerongsensor_model
							.setText(camera_powerongsensor_display[i]);
				}
			}
		}
		if (recorderSettingsBean.getFlicker() != null) {
			flicker = recorderSettingsBean.getFlicker();
			String[] camera_flicker = getResources().getStringArray(
					R.array.flicker);
			String[] camera_flicker_display = getResources().getStringArray(
					R.array.flicker_display);
			flicker_model.setText(flicker);
			for (int i = 0; i < camera_flicker.length; i++) {
				if (flicker.equals(camera_flicker[i])) {
					flicker_model.setText(camera_flicker_display[i]);
				}
			}
		}
		if (recorderSettingsBean.getDateLogoStamp() != null) {
			dateLogoStamp = recorderSettingsBean.getDateLogoStamp();
			String[] camera_datelogostamp = getResources().getStringArray(
					R.array.datelogostamp);
			String[] camera_datelogostamp_display = getResources()
					.getStringArray(R.array.datelogostamp_display);
			datelogostamp_model.setText(dateLogoStamp);
			for (int i = 0; i < camera_datelogostamp.length; i++) {
				if (dateLogoStamp.equals(camera_datelogostamp[i])) {
					datelogostamp_model
							.setText(camera_datelogostamp_display[i]);
				}
			}
		}

		if (recorderSettingsBean.getWifiName() != null) {
			wifissid_model.setText(recorderSettingsBean.getWifiName());
		}
		if (recorderSettingsBean.getWifiPasswd() != null) {
			wifipasswd_model.setText(recorderSettingsBean.getWifiPasswd());
		}
		// Shown as "remain/total", but guarded on the total alone.
		if (recorderSettingsBean.getTfCardTotalInfo() != null) {
			tfcardinfo_model.setText(recorderSettingsBean.getTfCardRemainInfo()
					+ "/" + recorderSettingsBean.getTfCardTotalInfo());
		}

		if (recorderSettingsBean.getFirmwareVersion() != null) {
			version_model.setText(recorderSettingsBean.getFirmwareVersion());
		}
	}

	/**
	 * type 0 means the sound-record switch and 1 the voice switch; flag is the state the user just
	 * picked. A reply counts as success only if it has at least two lines and the second is
	 * exactly "OK"; then the switch is set to flag. Any other reply, or a network error, sets it
	 * back to !flag and shows the failure toast. The request handle goes into cancelable.
	 */
	private void sendsettingrequest(String url, final int type,
			final boolean flag) {
		cancelable = XutilsTool.Get(url,
				new Callback.CommonCallback<String>() {
					@Override
					public void onCancelled(CancelledException arg0) {
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						// The SlipButton already shows the new state when onChanged fires, so a
						// failed request has to undo it here.
						if (type == 0) {
							if (soundrecord_onoff != null) {
								soundrecord_onoff.setChecked(!flag);
							}
						} else if (type == 1) {
							if (voiceswitch != null) {
								voiceswitch.setChecked(!flag);
							}
						}
						dismissProgressDialog();
						showShortToast(R.string.set_params_fail);
					}

					@Override
					public void onFinished() {

					}

					@Override
					public void onSuccess(String result) {
						dismissProgressDialog();
						String[] yuyin = result.split("\\n");
						// A one-line reply cannot hold the status line that index 1 reads below,
						// so it counts as failure before that access.
						if (yuyin.length <= 1) {
							if (type == 0) {
								if (soundrecord_onoff != null) {
									soundrecord_onoff.setChecked(!flag);
								}
							} else if (type == 1) {
								if (voiceswitch != null) {
									voiceswitch.setChecked(!flag);
								}
							}
							showShortToast(R.string.set_params_fail);
							return;
						}
						if (yuyin[1].equals("OK")) {
							showShortToast(R.string.set_params_success);
							if (type == 0) { // 设置录音开关
								if (soundrecord_onoff != null) {
									soundrecord_onoff.setChecked(flag);
								}
							} else if (type == 1) { // 设置语音开关
								if (voiceswitch != null) {
									voiceswitch.setChecked(flag);
								}
							}

						} else {
							if (type == 0) {
								if (soundrecord_onoff != null) {
									soundrecord_onoff.setChecked(!flag);
								}
							} else if (type == 1) {
								if (voiceswitch != null) {
									voiceswitch.setChecked(!flag);
								}
							}
							showShortToast(R.string.set_params_fail);
						}
					}
				});
	}

	/**
	 * Shared by factory reset and card format. A success toast appears only when the second reply
	 * line is "OK"; any other reply and any error just close the progress dialog without a
	 * message.
	 */
	private void restoredefaultrequest(String url) {
		cancelable = XutilsTool.Get(url,
				new Callback.CommonCallback<String>() {
					@Override
					public void onCancelled(CancelledException arg0) {
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						dismissProgressDialog();
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onSuccess(String result) {
						dismissProgressDialog();
						if (result != null) {
							String[] strResult = result.split("\\n");
							if (strResult.length <= 1)
								return;
							if (strResult[1].equals("OK")) {
								showShortToast(R.string.set_params_success);
							}
						}
					}
				});

	}

	@Override
	public Activity getActivity() {
		return LelianRecoderSettingActivity.this;
	}

	/**
	 * Binds every view and listener and builds mHandler; onCreate calls it before any message is
	 * queued and before onResume runs updateUI, both of which need these fields set. The flicker
	 * row is hidden but still gets a click listener.
	 */
	@Override
	public void initView() {
		videoresolution_layout = (LinearLayout) findViewById(R.id.video_resolution_layout);
		videoresolution_model = (TextView) findViewById(R.id.video_resolution_model);

		soundrecord_onoff = (SlipButton) findViewById(R.id.soundrecord_onoff);

		voiceswitch = (SlipButton) findViewById(R.id.voiceswitch_onoff);

		loopingvideo_layout = (LinearLayout) findViewById(R.id.looping_video_layout);
		loopingvideo_model = (TextView) findViewById(R.id.looping_video_model);

		timelapsefps_layout = (LinearLayout) findViewById(R.id.timelapse_fps_layout);
		timelapsefps_model = (TextView) findViewById(R.id.timelapse_fps_model);

		timelapsetime_layout = (LinearLayout) findViewById(R.id.timelapse_time_layout);
		timelapsetime_model = (TextView) findViewById(R.id.timelapse_time_model);

		gsensor_layout = (LinearLayout) findViewById(R.id.gsensor_layout);
		gsensor_model = (TextView) findViewById(R.id.gsensor_model);

		soundvolume_layout = (LinearLayout) findViewById(R.id.volume_layout);
		soundvolume_model = (TextView) findViewById(R.id.volume_model);

		powerongsensor_layout = (LinearLayout) findViewById(R.id.powerongsensor_layout);
		powerongsensor_model = (TextView) findViewById(R.id.powerongsensor_model);

		flicker_layout = (LinearLayout) findViewById(R.id.flicker_layout);
		flicker_model = (TextView) findViewById(R.id.flicker_model);
		flicker_layout.setVisibility(View.GONE);

		datelogostamp_layout = (LinearLayout) findViewById(R.id.datelogostamp_layout);
		datelogostamp_model = (TextView) findViewById(R.id.datelogostamp_model);

		wifissid_layout = (LinearLayout) findViewById(R.id.wifi_ssid_layout);
		wifissid_model = (TextView) findViewById(R.id.wifi_ssid_model);

		wifipasswd_layout = (LinearLayout) findViewById(R.id.wifi_passwd_layout);
		wifipasswd_model = (TextView) findViewById(R.id.wifi_passwd_model);

		tfcardinfo_layout = (LinearLayout) findViewById(R.id.tfcard_info_layout);
		tfcardinfo_model = (TextView) findViewById(R.id.tfcard_info_model);

		factoryreset_layout = (LinearLayout) findViewById(R.id.factoryreset_layout);

		formatsdcard_layout = (LinearLayout) findViewById(R.id.format_sdcard_layout);

		version_layout = (LinearLayout) findViewById(R.id.version_layout);
		version_model = (TextView) findViewById(R.id.version_model);

		wifipasswd_layout.setOnClickListener(this);
		factoryreset_layout.setOnClickListener(this);
		formatsdcard_layout.setOnClickListener(this);

		videoresolution_layout.setOnClickListener(this);
		loopingvideo_layout.setOnClickListener(this);
		timelapsefps_layout.setOnClickListener(this);
		timelapsetime_layout.setOnClickListener(this);
		gsensor_layout.setOnClickListener(this);
		soundvolume_layout.setOnClickListener(this);
		timelapsetime_layout.setOnClickListener(this);
		powerongsensor_layout.setOnClickListener(this);
		flicker_layout.setOnClickListener(this);
		datelogostamp_layout.setOnClickListener(this);

		soundrecord_onoff.setOnChangedListener(this);
		voiceswitch.setOnChangedListener(this);

		// The no-argument Handler binds to the looper of the thread that creates it, here the main
		// thread inside onCreate, so handleMessage runs there and may touch views.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UPDATEUI:
					getSettingFlag = true;
					if (mLoadingUpView != null) {
						dismissLoadingUpView(mLoadingUpView);
					}
					updateUI();
					break;

				// Fetches the full menu again, the same as UPDATEUI_MENU_SETTINGS_INFO.
				case GETMENUPROPERTIES:
					// 加载设置中的模式
					getRecordMenuSettingsInfo();
					break;

				case RETURN_BACK:
					finish();
					break;

				// Updates only the card and password views instead of calling updateUI, so the
				// other rows are not redrawn after these smaller fetches.
				case UPDATEUI_TFCARDINFO_WIFIPASSWD:
					tfcardinfo_model.setText(recorderSettingsBean
							.getTfCardRemainInfo()
							+ "/"
							+ recorderSettingsBean.getTfCardTotalInfo());
					wifipasswd_model.setText(recorderSettingsBean
							.getWifiPasswd());
					break;

				case UPDATEUI_MENU_SETTINGS_INFO:
					getRecordMenuSettingsInfo();
					break;

				case UPDATEUI_MENU_CARD_INFO:
					getMenuSettingsInfo(CameraCommand
							.commandGetLelianMenuCardInfoSettingsValuesUrl());
					break;

				case UPDATEUI_MENU_WIFIPASSWD_INFO:
					getMenuSettingsInfo(CameraCommand
							.commandGetLelianMenuWifiPasswdUrl());
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}

	/**
	 * 录像开关
	 * 
	 * @param on
	 */
	private void recordEnapledSwitch(boolean on) {
		// Sends Video=recordon or recordoff. HotApplication.isRecordLelian changes only when the
		// second reply line is "OK"; errors and short replies leave it as it was.
		String url = urlPrefix + HotApplication.getRecoderIp();
		final boolean isRecord;
		if (on) {
			isRecord = true;
			url += command + "Video" + "&value=" + "recordon";
		} else {
			isRecord = false;
			url += command + "Video" + "&value=" + "recordoff";
		}

		cancelable = XutilsTool.Get(url,
				new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						String[] strResult = result.split("\\n");
						if (strResult.length <= 1)
							return;

						if (strResult[1].equals("OK")) {
							HotApplication.isRecordLelian = isRecord;
						}
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
					}

					@Override
					public void onCancelled(CancelledException arg0) {
					}

					@Override
					public void onFinished() {
					}
				});
	}

	/**
	 * Undoes the two registrations made in onCreate, the EventBus subscription and the Wi-Fi
	 * listener, before the base class tears down.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (HotService.getInstance() != null) {
			HotService.getInstance().unregisterWifiStateChangeListener();
		}
		super.onDestroy();
	}

	/**
	 * The layout must be set before initView looks up views, and initView must run before the
	 * handler messages below are queued, since it creates mHandler.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.lelian_recodersettings);
		EventBus.getDefault().register(this);
		initView();
		initData();
		initEvent();

		if (HotService.getInstance() != null) {
			HotService.getInstance().registerWifiStateChangeListener(
					new WifiStateChangeListener() {
						@Override
						public void wifiStateEnable() {
						}

						@Override
						public void wifiStateDisenable() {
						}

						// Acts only while mLoadingUpView is non-null: it shows the success toast,
						// posts the device-offline event and closes this screen.
						@Override
						public void wifiNamedisConnect() {
							if (mLoadingUpView != null) {
								dismissLoadingUpView(mLoadingUpView);
								showShortToast(R.string.set_params_success);
								EventBusModel busModel = new EventBusModel();
								busModel.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_OFFLINE");
								EventBus.getDefault().post(busModel);
								getActivity().finish();
							}
						}

						@Override
						public void wifiNameChangeConnected() {
						}
					});
		}

		// Asks the recorder to stop recording each time this screen is created.
		recordEnapledSwitch(false);

		// The three fetches are spread out at 1000, 2000 and 3000 ms, so the menu, Wi-Fi password
		// and card info requests go out one at a time. Without Wi-Fi, nothing is fetched and the
		// views show only what the bean already holds.
		if (new WifiUtil().isWifiAvailable(this)) {
			mHandler.sendEmptyMessageDelayed(
					UPDATEUI_MENU_SETTINGS_INFO, 1000);
			mHandler.sendEmptyMessageDelayed(
					UPDATEUI_MENU_WIFIPASSWD_INFO, 2000);
			mHandler.sendEmptyMessageDelayed(
					UPDATEUI_MENU_CARD_INFO, 3000);
		}
	}

	/**
	 * Redraws from the bean on every return to this screen, for example after
	 * LelianListRadioActivity closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		updateUI();
	}

	/**
	 * The "type" extra tells LelianListRadioActivity which row was tapped: 0 resolution, 1 loop
	 * video, 2 timelapse fps, 3 timelapse time, 4 g-sensor, 5 power-on g-sensor, 6 flicker, 7 date
	 * stamp, 8 volume. Reset and format set DIALOG before showing the dialog so the button
	 * callback knows which request to send.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.video_resolution_layout:
			intent.putExtra("type", 0);
			intent.setClass(this, LelianListRadioActivity.class);
			startActivity(intent);
			break;

		case R.id.looping_video_layout:
			intent.putExtra("type", 1);
			intent.setClass(this, LelianListRadioActivity.class);
			startActivity(intent);
			break;

		case R.id.timelapse_fps_layout:
			intent.putExtra("type", 2);
			intent.setClass(this, LelianListRadioActivity.class);
			startActivity(intent);
			break;

		case R.id.timelapse_time_layout:
			intent.putExtra("type", 3);
			intent.setClass(this, LelianListRadioActivity.class);
			startActivity(intent);
			break;

		case R.id.gsensor_layout:
			intent.putExtra("type", 4);
			intent.setClass(this, LelianListRadioActivity.class);
			startActivity(intent);
			break;

		case R.id.powerongsensor_layout:
			intent.putExtra("type", 5);
			intent.setClass(this, LelianListRadioActivity.class);
			startActivity(intent);
			break;

		case R.id.flicker_layout:
			intent.putExtra("type", 6);
			intent.setClass(this, LelianListRadioActivity.class);
			startActivity(intent);
			break;

		case R.id.datelogostamp_layout:
			intent.putExtra("type", 7);
			intent.setClass(this, LelianListRadioActivity.class);
			startActivity(intent);
			break;

		case R.id.volume_layout:
			intent.putExtra("type", 8);
			intent.setClass(this, LelianListRadioActivity.class);
			startActivity(intent);
			break;

		case R.id.wifi_passwd_layout:
			intent.setClass(this, LeianRecodeWifiPasswd.class);
			startActivity(intent);
			break;

		case R.id.factoryreset_layout:
			DIALOG = 1;

			new AlertDialog(
					getActivity(),
					getResources().getString(
							R.string.restore_default_settings),
					getResources().getString(
							R.string.restore_default_settings_quote), true,
					0, LelianRecoderSettingActivity.this).show();
			break;

		case R.id.format_sdcard_layout:
			DIALOG = 2;

			new AlertDialog(
					getActivity(),
					getResources().getString(
							R.string.format_sdcard),
					getResources().getString(
							R.string.dialog_format_card_msg), true, 0,
					LelianRecoderSettingActivity.this).show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onChanged(View v, boolean checkState) {
		// type stays 0 for the sound-record switch and becomes 1 for the voice switch; any other
		// view leaves url null, so no request is sent.
		URL url = null;
		int type = 0;

		switch (v.getId()) {

		case R.id.soundrecord_onoff:
			url = CameraCommand.lelian_setSoundrecordSwitch(checkState);
			break;

		case R.id.voiceswitch_onoff:
			url = CameraCommand.lelian_setVoiceSwitch(checkState);
			type = 1;
			break;

		default:
			break;
		}

		if (url != null) {
			sendsettingrequest(url.toString(), type, checkState);
		}
	}

	@Override
	public void onDialogButtonClick(int requestCode, boolean isPositive) {
		// A negative answer sends nothing; a positive one sends the URL chosen by DIALOG.
		if (!isPositive)
			return;

		switch (DIALOG) {
		case 1:
			restoredefaultrequest(URL_FACTORY_RESET);
			break;

		case 2:
			restoredefaultrequest(URL_FORMAT_CARD);
			break;

		default:
			break;
		}
	}

	public void onEventMainThread(EventBusModel model) {
		// Compared with equals on the literal, so a null action matches nothing; both listed
		// actions close this screen and all others are ignored.
		String message = model.getEventBusAction();
		
		if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY"
				.equals(message)) {
			finish();
		} else if ("KEY_EVENT_ACTION_WIFI_MODULE_RESET"
				.equals(message)) {
			finish();
		}
	}
}
