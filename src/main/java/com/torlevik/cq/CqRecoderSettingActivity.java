/*
 * Settings screen for a vehicle recorder: it reads the device's menu values over HTTP, shows them
 * as switches and labels, and sends a GET command for each change the user makes. On every resume,
 * getRecordMenuSettingsInfo fetches a key=value listing. parseDefaultValue then copies it into the
 * recorderSettingsBean field, stores it in shared preferences and posts UPDATEUI to mHandler,
 * which redraws the controls through updateUI. Switch flips go through onChanged and
 * sendsettingrequest, and restore-defaults goes through restoredefaultrequest; both reply
 * callbacks post GETMENUPROPERTIES, so the device is read again after every write. initView must
 * run before initData and before any reply arrives, because it binds every view and creates the
 * handler that the callbacks post to.
 */
package com.torlevik.cq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.AboutRecordInfoActivity;
import com.torlevik.dvr.hot.act.ListRadioActivity;
import com.torlevik.dvr.hot.act.RecodeWifiInfo;
import com.torlevik.dvr.hot.act.StorageManager;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.SlipButton;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.dravirel.library.eventbus.EventBus;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.net.URL;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/*
 * 行车记录仪设置
 */
public class CqRecoderSettingActivity extends BaseActivity implements
        View.OnClickListener, SlipButton.OnChangedListener,
        AlertDialog.OnDialogButtonClickListener {
    /**
     * Returns the activity itself, so the anonymous callbacks and dialog builders below can use it
     * as their context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Row that opens the storage screen, but only when getCardTotalVolume reports a capacity of at
     * least 0.01.
     */
    private LinearLayout storage;
    private LinearLayout autoOffScreenTime;

    private LinearLayout screenSaverModel;

    private LinearLayout videoQuality;

    private LinearLayout collisionSensitivity;

    /**
     * This switch, like videoOnoff, radioOnoff, delayVideoOnoff, keypadtoneOnoff and outputOnof,
     * only sends changes through onChanged; neither initData nor updateUI sets its checked state
     * from device values.
     */
    private SlipButton gsensorOnoff;

    private SlipButton videoOnoff;

    private SlipButton radioOnoff;

    private SlipButton delayVideoOnoff;

    private TextView tvScreeOffTime;

    private TextView tvVideoQuality;

    /**
     * Shows the G-sensor rate as one of three fixed Chinese labels for "common", "standa" and
     * "sensit"; any other rate value leaves the previous text in place.
     */
    private TextView tvSensitivity;

    /**
     * Together with sb_video_voiceOnoff and sb_timer_waterOnoff, these are the only switches whose
     * state is loaded from the device: AutoRec, RecAudio and Timestamp respectively.
     */
    private SlipButton sb_power_video_onoffOnoff;

    private SlipButton sb_video_voiceOnoff;

    private SlipButton sb_timer_waterOnoff;

    private LinearLayout outputfomart;

    private TextView tvOutputFormat;

    private TextView tvOutputFormatTile;

    private TextView tvScreenSaverModel;

    private SlipButton keypadtoneOnoff;

    private SlipButton outputOnof;

    private LinearLayout syncTime;

    private LinearLayout ll_cardformat;

    private LinearLayout deviceInfo;

    private LinearLayout resetPassword;

    private LinearLayout restoreDefault;

    /**
     * Hidden or shown together with source_timelapserecord, depending on the time-lapse value and
     * the device name.
     */
    private LinearLayout source_batteryprotection;

    private LinearLayout source_timelapserecord;

    private TextView tvBatteryprotection;

    private TextView tvTimelapserecord;

    private LinearLayout ll_about_007;// about007信息


    private static String urlPrefix = "http://";

    private static String command = "/cgi-bin/Config.cgi?action=set&property=";

    /**
     * Set to true the first time the handler receives UPDATEUI, that is, once device values have
     * been parsed and drawn; nothing in this class resets it.
     */
    private boolean getSettingFlag = false;

    /**
     * Holds the values parsed from device replies in this activity; updateUI reads from here,
     * while initData reads the bean held by HotApplication. parseDefaultValue only overwrites keys
     * present in a reply, so values from earlier fetches remain.
     */
    private RecorderSettingsBean recorderSettingsBean = new RecorderSettingsBean();


    /**
     * Undoes the registration made in onCreate, so the event bus stops delivering events to this
     * activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by the event bus on the main thread for each posted EventBusModel; only the
     * KEY_EVENT_ACTION_FINISH_OFF action does anything, and it closes this screen.
     */
    public void onEventMainThread(EventBusModel event) {
        String action = event.getEventBusAction();
        Log.i("jesse", "onEventMainThread action：" + action);
        if ("KEY_EVENT_ACTION_FINISH_OFF".equals(action)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cqrecodersettings);
        EventBus.getDefault().register(this);
        // initView comes first because initData writes into the views it binds, and because it
        // creates mHandler; initEvent has an empty body.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the device settings every time the screen becomes visible, so choices made in
        // the screens opened from onClick show up on return.
        getRecordMenuSettingsInfo();
    }

    /**
     * Routes row taps. The choice rows all open ListRadioActivity with a distinct type extra: 0
     * screen-off time, 1 video quality, 2 collision sensitivity, 3 output format, 4 screen saver,
     * 5 time-lapse, 6 battery protection. The other rows open their own screen or send a request.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.storage:// 存储

                // A capacity under 0.01 is treated as no card. That includes the 0 that
                // getCardTotalVolume returns for card info that is missing, empty or unparsable.
                if (getCardTotalVolume()< 0.01)
                {
                    showShortToast(R.string.nodvrcard);
                }
                else
                {
                    intent.setClass(this, StorageManager.class);
                    startActivity(intent);
                }
                break;
            case R.id.autooff_screen_time:// 自动灭屏时间
                intent.putExtra("type", 0);
                intent.setClass(this, ListRadioActivity.class);
                startActivity(intent);
                break;

            case R.id.screen_saver_model:
                Log.i("jesse", "click screen_saver_model");
                intent.putExtra("type", 4);
                intent.setClass(this, ListRadioActivity.class);
                startActivity(intent);
                break;

            case R.id.collision_sensitivity:// 振动触发录像灵敏度
                intent.putExtra("type", 2);
                intent.setClass(this, ListRadioActivity.class);
                startActivity(intent);
                break;

            case R.id.outputformat:// camera输出格式
                Log.i("jesse", "click outputformat");
                intent.putExtra("type", 3);
                intent.setClass(this, ListRadioActivity.class);
                startActivity(intent);
                break;
            case R.id.videoquality:// 视频质量
                intent.putExtra("type", 1);
                intent.setClass(this, ListRadioActivity.class);
                startActivity(intent);
                break;
            case R.id.synctime:
                // The time-sync command is sent straight away, without the progress dialog that
                // onChanged shows; the reply is handled, and the settings re-read, by
                // sendsettingrequest.
                URL cameraTimeSettingsurl = CameraCommand.commandCameraTimeSettingsUrl();
                Log.i("jesse", "synctime url=" + cameraTimeSettingsurl);
                sendsettingrequest(cameraTimeSettingsurl.toString());
                break;
            case R.id.ll_cardformat:
                // Formatting first asks for confirmation; formatDvrCard only runs from the
                // dialog's sure button.
                confirmFormat();
                break;
            case R.id.deviceinfo:
                intent.setClass(this, AboutRecordInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.resetpasswd:
                intent.setClass(this, RecodeWifiInfo.class);
                startActivity(intent);
                break;
            case R.id.restore_factory:
                // This activity is the button listener with request code 0, so the user's answer
                // arrives in onDialogButtonClick.
                new AlertDialog(
                        getActivity(),
                        getResources().getString(
                                R.string.restore_default_settings),
                        getResources().getString(
                                R.string.restore_default_settings_quote), true,
                        0, this).show();
                break;
            case R.id.source_timelapserecord:
                intent.putExtra("type", 5);
                intent.setClass(this, ListRadioActivity.class);
                startActivity(intent);
                break;
            case R.id.source_batteryprotection:
                intent.putExtra("type", 6);
                intent.setClass(this, ListRadioActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_about_007:
                intent.setClass(this, AboutRecordInfoActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Handles the restore-defaults confirmation. A negative answer does nothing. A positive one
     * shows the loading view and sends the restore command with "on"; the reply handling then
     * triggers a fresh read of the settings.
     */
    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (!isPositive) {
            return;
        }
        showLoadingUpView(mLoadingUpView);
        String defaultUrl = CameraCommand.vox_restoreDefaults("on").toString();
        restoredefaultrequest(defaultUrl);
    }

    /**
     * Fills the controls from the settings bean held by HotApplication, before the device reply
     * arrives; if that bean is null, the controls keep their layout state. updateUI repeats the
     * same mapping for freshly fetched values.
     */
    @Override
    public void initData() {
        Log.i("jesse", "initdata.............");
        RecorderSettingsBean recoderSettingsBeans = HotApplication
                .getRecoderSettingsBean();
        if (recoderSettingsBeans == null) {
            return;
        }
        // Each on/off value maps "on" to checked and any other string to unchecked; a null value
        // leaves the switch as it is.
        if (recoderSettingsBeans.getAutoRec() != null) {
            if (recoderSettingsBeans.getAutoRec().equals("on")) {
                sb_power_video_onoffOnoff.setChecked(true);
            } else {
                sb_power_video_onoffOnoff.setChecked(false);
            }
        }
        if (recoderSettingsBeans.getTimestamp() != null) {
            if (recoderSettingsBeans.getTimestamp().equals("on")) {
                sb_timer_waterOnoff.setChecked(true);
            } else {
                sb_timer_waterOnoff.setChecked(false);
            }
        }

        if (recoderSettingsBeans.getRecAudio() != null) {
            if (recoderSettingsBeans.getRecAudio().equals("on")) {
                sb_video_voiceOnoff.setChecked(true);
            } else {
                sb_video_voiceOnoff.setChecked(false);
            }
        }

        if (recoderSettingsBeans.getgSensorRate() != null) {
            if (recoderSettingsBeans.getgSensorRate().equals("common")) {
                tvSensitivity.setText("普通");
            } else if (recoderSettingsBeans.getgSensorRate().equals("standa")) {
                tvSensitivity.setText("标准");
            } else if (recoderSettingsBeans.getgSensorRate().equals("sensit")) {
                tvSensitivity.setText("灵敏");
            }
        }

        // Both rows are hidden when the time-lapse value is null or empty, or the device name
        // begins with "T91" or "X9-". The null test must stay first, because the || chain stops
        // there before calling equals on a null value.
        if (recoderSettingsBeans.getTimeLapseRecord() == null
                || recoderSettingsBeans.getTimeLapseRecord().equals("")
                || recoderSettingsBeans.getDeviceName().startsWith("T91")
                || (HotApplication.getRecoderSettingsBean().getDeviceName()
                .startsWith("X9-"))) {
            source_timelapserecord.setVisibility(View.GONE);
            source_batteryprotection.setVisibility(View.GONE);
        } else {

            source_timelapserecord.setVisibility(View.VISIBLE);
            source_batteryprotection.setVisibility(View.VISIBLE);

            // array holds the display labels and arrayVal the matching device values at the same
            // indexes, so the two resources must keep the same length and order.
            String array[] = this.getResources().getStringArray(
                    R.array.source_timelapserecordST9);
            String arrayVal[] = this.getResources().getStringArray(
                    R.array.source_timelapserecordT9);
            // With time-lapse on, the shown label is the one at the index where arrayVal equals
            // TimeLapseRecordLen; if the length equals arrayVal[2], array[2] is shown, and no
            // match leaves the text unchanged. With it off, array[0] is shown.
            if (recoderSettingsBeans.getTimeLapseRecord().equals("on")) {
                if (recoderSettingsBeans.getTimeLapseRecordLen() == null) {
                    // Returning here leaves the whole method, so the battery-protection label is
                    // not filled either.
                    return;
                }

                for (int i = 0; i < arrayVal.length; i++) {
                    Log.i("jesse", "array==" + arrayVal[i] + " val=="
                            + recoderSettingsBeans.getTimeLapseRecordLen());
                    if (recoderSettingsBeans.getTimeLapseRecordLen().equals(
                            arrayVal[i])) {
                        tvTimelapserecord.setText(array[i]);
                        break;
                    }
                }
            } else {
                tvTimelapserecord.setText(array[0]);
            }

            if (recoderSettingsBeans.getVehicleBatteryProtection() == null) {
                return;
            }

            // voiceval holds the labels and batteryprotetion the device values; the label at the
            // index whose value equals VehicleBatteryProtection is displayed, and no match keeps
            // the old text.
            String voiceval[] = this.getResources().getStringArray(
                    R.array.source_batteryprotectionS);
            String batteryprotetion[] = this.getResources().getStringArray(
                    R.array.source_batteryprotection);

            for (int i = 0; i < batteryprotetion.length; i++) {
                Log.i("jesse", "array==" + batteryprotetion[i] + " val=="
                        + recoderSettingsBeans.getVehicleBatteryProtection());
                if (recoderSettingsBeans.getVehicleBatteryProtection().equals(
                        batteryprotetion[i])) {
                    tvBatteryprotection.setText(voiceval[i]);
                    break;
                }
            }
        }

    }

    @Override
    public void initEvent() {


    }

    /**
     * Binds every view, makes this activity the listener for all switches and tappable rows, and
     * creates mHandler, through which the HTTP callbacks trigger re-reads and redraws.
     */
    @Override
    public void initView() {
        sb_power_video_onoffOnoff = (SlipButton) findViewById(R.id.sb_power_video_onoff);
        sb_timer_waterOnoff = (SlipButton) findViewById(R.id.sb_timer_water);
        sb_video_voiceOnoff = (SlipButton) findViewById(R.id.sb_video_voice);
        sb_power_video_onoffOnoff.setOnChangedListener(this);
        sb_timer_waterOnoff.setOnChangedListener(this);
        sb_video_voiceOnoff.setOnChangedListener(this);
        ll_cardformat = (LinearLayout) findViewById(R.id.ll_cardformat);// SD卡格式化
        ll_cardformat.setOnClickListener(this);

        videoOnoff = (SlipButton) findViewById(R.id.video_onoff);
        radioOnoff = (SlipButton) findViewById(R.id.radio_onoff);
        keypadtoneOnoff = (SlipButton) findViewById(R.id.keypadtone_onoff);
        delayVideoOnoff = (SlipButton) findViewById(R.id.delayvideo_onoff);
        gsensorOnoff = (SlipButton) findViewById(R.id.gsensor_onoff);
        outputOnof = (SlipButton) findViewById(R.id.output_onoff);
        videoOnoff.setOnChangedListener(this);
        radioOnoff.setOnChangedListener(this);
        delayVideoOnoff.setOnChangedListener(this);
        keypadtoneOnoff.setOnChangedListener(this);
        gsensorOnoff.setOnChangedListener(this);
        outputOnof.setOnChangedListener(this);
        autoOffScreenTime = (LinearLayout) findViewById(R.id.autooff_screen_time);
        screenSaverModel = (LinearLayout) findViewById(R.id.screen_saver_model);
        videoQuality = (LinearLayout) findViewById(R.id.videoquality);
        collisionSensitivity = (LinearLayout) findViewById(R.id.collision_sensitivity);// 振动触发录像灵敏度
        outputfomart = (LinearLayout) findViewById(R.id.outputformat);
        ll_about_007=(LinearLayout) findViewById(R.id.ll_about_007);// 关于007
        autoOffScreenTime.setOnClickListener(this);
        screenSaverModel.setOnClickListener(this);
        videoQuality.setOnClickListener(this);
        collisionSensitivity.setOnClickListener(this);
        outputfomart.setOnClickListener(this);
        syncTime = (LinearLayout) findViewById(R.id.synctime);
        storage = (LinearLayout) findViewById(R.id.storage);// 存储
        deviceInfo = (LinearLayout) findViewById(R.id.deviceinfo);
        resetPassword = (LinearLayout) findViewById(R.id.resetpasswd);
        restoreDefault = (LinearLayout) findViewById(R.id.restore_factory);
        syncTime.setOnClickListener(this);
        storage.setOnClickListener(this);
        deviceInfo.setOnClickListener(this);
        resetPassword.setOnClickListener(this);
        restoreDefault.setOnClickListener(this);
        ll_about_007.setOnClickListener(this);
        tvScreeOffTime = (TextView) findViewById(R.id.tv_autooff_screen_time);
        tvVideoQuality = (TextView) findViewById(R.id.tv_videoquality);
        tvSensitivity = (TextView) findViewById(R.id.tv_collision_sensitivity);
        tvOutputFormat = (TextView) findViewById(R.id.tv_outputformt);
        tvOutputFormatTile = (TextView) findViewById(R.id.tv_outputformt_title);
        tvScreenSaverModel = (TextView) findViewById(R.id.tv_screen_saver_model);

        source_timelapserecord = (LinearLayout) findViewById(R.id.source_timelapserecord);
        source_batteryprotection = (LinearLayout) findViewById(R.id.source_batteryprotection);
        tvTimelapserecord = (TextView) findViewById(R.id.tv_source_timelapserecord);
        tvBatteryprotection = (TextView) findViewById(R.id.tv_source_batteryprotection);
        source_batteryprotection.setOnClickListener(this);
        source_timelapserecord.setOnClickListener(this);

        // The no-argument Handler constructor binds to the looper of the thread running initView,
        // which is the main thread when called from onCreate; every message below is handled
        // there.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // A write or restore request finished, so the device values are read again.
                    case GETMENUPROPERTIES:
                        getRecordMenuSettingsInfo();
                        break;
                    // Fresh values are now in recorderSettingsBean: record that settings were
                    // loaded, remove the loading view if there is one, and redraw.
                    case UPDATEUI:
                        getSettingFlag = true;
                        if (mLoadingUpView != null) {
                            dismissLoadingUpView(mLoadingUpView);
                        }
                        updateUI();
                        break;
                    case RETURN_BACK:
                        finish();
                        break;
                    default:
                        break;
                }

            }

        };

    }

    /**
     * Message codes for mHandler; they must stay distinct because handleMessage switches on
     * msg.what.
     */
    private final int UPDATEUI = 0;

    private final int GETMENUPROPERTIES = 1;

    private final int RETURN_BACK = 2;

    private Handler mHandler;

    /**
     * Turns a switch flip into the matching CameraCommand URL for the new state. A switch that
     * gets no URL leaves url null, so no dialog is shown and nothing is sent.
     */
    @Override
    public void onChanged(View v, boolean checkState) {
        URL url = null;
        switch (v.getId()) {
            case R.id.sb_power_video_onoff:
                url = CameraCommand.vox_setAutoRec(checkState);
                break;
            case R.id.sb_timer_water:
                url = CameraCommand.vox_setTimestamp(checkState);
                break;
            case R.id.sb_video_voice:
                url = CameraCommand.vox_setRecAudio(checkState);
                break;
            case R.id.video_onoff:
                break;
            case R.id.radio_onoff:
                url = CameraCommand.vox_setAudioSwitch(checkState);
                break;
            case R.id.keypadtone_onoff:
                url = CameraCommand.vox_setKeyToneSwitch(checkState);
                break;
            case R.id.delayvideo_onoff:
                url = CameraCommand.vox_setDelayVideoSwitch(checkState);
                break;
            case R.id.gsensor_onoff:
                url = CameraCommand.vox_setGsensorSwitch(checkState);
                break;
            case R.id.output_onoff:
                url = CameraCommand.vox_setTvOutPutSwitch(checkState);
                break;
            default:
                break;
        }
        if (url != null) {
            Log.i("jesse", "url=" + url);
            // The progress dialog shown here is dismissed by sendsettingrequest's success or error
            // callback.
            showProgressDialog(com.ericssonlabs.R.string.waiting);
            sendsettingrequest(url.toString());
        }

    }

    /**
     * Redraws the controls from recorderSettingsBean, the values just parsed from the device,
     * using the same mappings as initData. It is called only from the UPDATEUI handler case.
     */
    private void updateUI() {
        RecorderSettingsBean recoderSettingsBeans = recorderSettingsBean;
        if (recoderSettingsBeans.getAutoRec() != null) {
            if (recoderSettingsBeans.getAutoRec().equals("on")) {
                sb_power_video_onoffOnoff.setChecked(true);
            } else {
                sb_power_video_onoffOnoff.setChecked(false);
            }
        }
        if (recoderSettingsBeans.getTimestamp() != null) {
            if (recoderSettingsBeans.getTimestamp().equals("on")) {
                sb_timer_waterOnoff.setChecked(true);
            } else {
                sb_timer_waterOnoff.setChecked(false);
            }
        }

        if (recoderSettingsBeans.getRecAudio() != null) {
            if (recoderSettingsBeans.getRecAudio().equals("on")) {
                sb_video_voiceOnoff.setChecked(true);
            } else {
                sb_video_voiceOnoff.setChecked(false);
            }
        }

        if (recoderSettingsBeans.getgSensorRate() != null) {
            if (recoderSettingsBeans.getgSensorRate().equals("common")) {
                tvSensitivity.setText("普通");
            } else if (recoderSettingsBeans.getgSensorRate().equals("standa")) {
                tvSensitivity.setText("标准");
            } else if (recoderSettingsBeans.getgSensorRate().equals("sensit")) {
                tvSensitivity.setText("灵敏");
            }
        }

        // Here each device-name test is null-guarded, so a null name fails its test and does not
        // hide the rows. The X9- test reads the name from the HotApplication bean, not from
        // recorderSettingsBean.
        if (recoderSettingsBeans.getTimeLapseRecord() == null
                || recoderSettingsBeans.getTimeLapseRecord().equals("")
                || (recoderSettingsBeans.getDeviceName() != null
                && recoderSettingsBeans.getDeviceName().startsWith("T91"))
                || (HotApplication.getRecoderSettingsBean().getDeviceName() != null
                && HotApplication.getRecoderSettingsBean().getDeviceName()
                .startsWith("X9-"))) {
            source_timelapserecord.setVisibility(View.GONE);
            source_batteryprotection.setVisibility(View.GONE);
        } else {

            source_timelapserecord.setVisibility(View.VISIBLE);
            source_batteryprotection.setVisibility(View.VISIBLE);

            String array[] = this.getResources().getStringArray(
                    R.array.source_timelapserecordST9);
            String arrayVal[] = this.getResources().getStringArray(
                    R.array.source_timelapserecordT9);
            // Same label lookup as in initData. A null TimeLapseRecordLen or
            // VehicleBatteryProtection ends the method early, skipping the remaining labels.
            if (recoderSettingsBeans.getTimeLapseRecord().equals("on")) {
                if (recoderSettingsBeans.getTimeLapseRecordLen() == null) {
                    return;
                }

                for (int i = 0; i < arrayVal.length; i++) {
                    Log.i("jesse", "array==" + arrayVal[i] + " val=="
                            + recoderSettingsBeans.getTimeLapseRecordLen());
                    if (recoderSettingsBeans.getTimeLapseRecordLen().equals(
                            arrayVal[i])) {
                        tvTimelapserecord.setText(array[i]);
                        break;
                    }
                }
            } else {
                tvTimelapserecord.setText(array[0]);
            }

            if (recoderSettingsBeans.getVehicleBatteryProtection() == null) {
                return;
            }

            String voiceval[] = this.getResources().getStringArray(
                    R.array.source_batteryprotectionS);
            String batteryprotetion[] = this.getResources().getStringArray(
                    R.array.source_batteryprotection);

            for (int i = 0; i < batteryprotetion.length; i++) {
                Log.i("jesse", "array==" + batteryprotetion[i] + " val=="
                        + recoderSettingsBeans.getVehicleBatteryProtection());
                if (recoderSettingsBeans.getVehicleBatteryProtection().equals(
                        batteryprotetion[i])) {
                    tvBatteryprotection.setText(voiceval[i]);
                    break;
                }
            }
        }

    }

    /**
     * Sends a setting command and reads the plain-text reply line by line. With three or more
     * lines, the third is compared with two forbid tags that block the change; otherwise a second
     * line of "OK" counts as success. Both the success and error paths then post
     * GETMENUPROPERTIES, so the screen re-reads the device.
     */
    private void sendsettingrequest(String url) {
        Log.i("jesse", "sendsettingrequest url==" + url);

        // The returned handle is stored in cancelable, replacing whatever handle it held before.
        cancelable = XutilsTool.Get(url, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", "resultJson==" + result);
                dismissProgressDialog();

                String line = System.getProperty("line.separator");
                // Lines are split on the platform line separator. On a platform whose separator is
                // "\n", a reply "0\nOK" splits into two lines, and the second line "OK" reports
                // success.
                String[] resultStr = new String(result).split(line);

                // A reply of three or more lines whose third line matches neither forbid tag shows
                // no message at all.
                if (resultStr.length >= 3) {
                    if (resultStr[2]
                            .equals("<forbid>emergVideo</forbid>")) {
                        // For the emergVideo tag the change is reported as failed, and a dialog
                        // shows the emergVideo_record_device text; its sure listener does nothing
                        // further.
                        showShortToast(R.string.set_params_fail);
                        VideoDialog
                                .createDialog(getActivity())
                                .setItem1Text(
                                        context.getResources()
                                                .getString(
                                                        R.string.emergVideo_record_device))
                                .setOnSureListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    } else if (resultStr[2]
                            .equals("<forbid>delayVideo</forbid>")) {
                        // Same handling for the delayVideo tag, using the delayVideo_record_device
                        // text.
                        showShortToast(R.string.set_params_fail);
                        VideoDialog
                                .createDialog(getActivity())
                                .setItem1Text(
                                        context.getResources()
                                                .getString(
                                                        R.string.delayVideo_record_device))
                                .setOnSureListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }

                } else {
                    // The length test keeps a one-line reply from indexing past the array; such a
                    // reply counts as a failure.
                    if (resultStr.length > 1 && resultStr[1].equals("OK")) {
                        showShortToast(R.string.set_params_success);

                    } else {
                        showShortToast(R.string.set_params_fail);

                    }
                }

                // Posting to mHandler makes handleMessage call getRecordMenuSettingsInfo, so the
                // three sb_ switches are redrawn from what the device now reports.
                Message msg = new Message();
                msg.what = GETMENUPROPERTIES;
                mHandler.sendMessage(msg);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error is reported as a failed setting but still triggers a re-read, just like
                // a reply.
                Log.i("jesse", "onErro==" + ex.toString());
                dismissProgressDialog();
                showShortToast(R.string.set_params_fail);
                Message msg = new Message();
                msg.what = GETMENUPROPERTIES;
                mHandler.sendMessage(msg);
            }

            // Cancellation and completion need no action here, since the progress dialog is
            // dismissed in onSuccess and onError.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Sends the restore-defaults command and handles the reply exactly as sendsettingrequest does,
     * ending with GETMENUPROPERTIES so the restored values are read back. The loading view shown
     * in onDialogButtonClick is cleared when that follow-up read succeeds or fails.
     */
    private void restoredefaultrequest(String url) {
        Log.i("jesse", "sendsettingrequest url==" + url);

        cancelable = XutilsTool.Get(url, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", "resultJson==" + result);
                dismissProgressDialog();

                String line = System.getProperty("line.separator");
                String[] resultStr = new String(result).split(line);

                if (resultStr.length >= 3) {
                    if (resultStr[2].equals("<forbid>emergVideo</forbid>")) {
                        showShortToast(R.string.set_params_fail);
                        VideoDialog
                                .createDialog(getActivity())
                                .setItem1Text(
                                        context.getResources()
                                                .getString(
                                                        R.string.emergVideo_record_device))
                                .setOnSureListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    } else if (resultStr[2]
                            .equals("<forbid>delayVideo</forbid>")) {
                        showShortToast(R.string.set_params_fail);
                        VideoDialog
                                .createDialog(getActivity())
                                .setItem1Text(
                                        context.getResources()
                                                .getString(
                                                        R.string.delayVideo_record_device))
                                .setOnSureListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }

                } else {
                    if (resultStr.length > 1 && resultStr[1].equals("OK")) {
                        showShortToast(R.string.set_params_success);

                    } else {
                        showShortToast(R.string.set_params_fail);

                    }
                }

                Message msg = new Message();
                msg.what = GETMENUPROPERTIES;
                mHandler.sendMessage(msg);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors count as failure and still start a re-read of the settings.
                Log.i("jesse", "onErro==" + ex.toString());
                dismissProgressDialog();
                showShortToast(R.string.set_params_fail);
                Message msg = new Message();
                msg.what = GETMENUPROPERTIES;
                mHandler.sendMessage(msg);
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
     * Fetches all menu values from the URL CameraCommand builds and passes a non-null reply to
     * parseDefaultValue. The loading view is shown before the request and dismissed in both
     * onSuccess and onError.
     */
    public void getRecordMenuSettingsInfo() {
        Log.i("jesse", "getRecordMenuSettingsInfo initdata.............");
        URL url = CameraCommand.commandGetMenuSettingsValuesUrl();
        showLoadingUpView(mLoadingUpView);
        XutilsTool.Get(url.toString(),
                new org.xutils.common.Callback.CommonCallback<String>() {

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On error, recorderSettingsBean and the controls keep their previous
                        // values; only the dialogs are dismissed.
                        Log.i("jesse", "Throwable" + ex);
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
                        if (result != null)
                            parseDefaultValue(result);
                    }
                });

    }


    /**
     * Parses key=value lines into recorderSettingsBean, ignoring unknown keys. split("=") drops
     * trailing empty strings, so a line such as "Vox.Menu.AutoRec=" yields one element and is
     * skipped, and the old value stays. Afterwards the bean is saved, wrapped into the
     * current-device record, and UPDATEUI is posted.
     */
    private void parseDefaultValue(String value) {
        String line = System.getProperty("line.separator");
        String[] resultStr = value.split(line);
        for (int i = 0; i < resultStr.length; i++) {
            // Only the text between the first and second "=" is kept: "Vox.Menu.DeviceName=A=B"
            // stores "A".
            String listStr[] = resultStr[i].split("=");
            if (listStr.length > 1) {
                if (listStr[0].equals("Vox.Menu.AutoRec")) {
                    recorderSettingsBean.setAutoRec(listStr[1]);
                } else if (listStr[0].equals("Vox.Menu.ConnectedCzx")) {
                    recorderSettingsBean.setConnectedCzx(listStr[1]);
                } else if (listStr[0].equals("Vox.Menu.DelayRecord")) {
                    recorderSettingsBean.setDelayRecord(listStr[1]);
                } else if (listStr[0].equals("Vox.Menu.GSensorRate")) {
                    recorderSettingsBean.setgSensorRate(listStr[1]);
                } else if (listStr[0].equals("Vox.Menu.GSensorRecord")) {
                    recorderSettingsBean.setgSensorRecord(listStr[1]);
                } else if (listStr[0].equals("Vox.Menu.Heartbeat")) {
                    recorderSettingsBean.setHeartbeat(listStr[1]);
                } else if (listStr[0].equals("Vox.Menu.PowerErrorTip")) {
                    recorderSettingsBean.setPowerErrorTip(listStr[1]);
                } else if (listStr[0].equals("Vox.Menu.RecAudio")) {
                    recorderSettingsBean.setRecAudio(listStr[1]);
                } else if (listStr[0].equals("Vox.Menu.Timestamp")) {
                    recorderSettingsBean.setTimestamp(listStr[1]);
                    // A reply containing the Timestamp key also sets the hardware-version field to
                    // a fixed string.
                    recorderSettingsBean.setHwVersion("V2.7");
                } else if (listStr[0].equals("Vox.Menu.Barcode")) {
                    recorderSettingsBean.setBarcode(listStr[1]);
                } else if (listStr[0].equals("Vox.Menu.FirmwareVersion")) {
                    recorderSettingsBean.setDeviceVersion(listStr[1]);
                } else if (listStr[0].equals("Vox.Menu.DeviceName")) {
                    recorderSettingsBean.setDeviceName(listStr[1]);
                } else if (listStr[0].equals("Vox.Menu.WifiAPInfo")) {
                    recorderSettingsBean.setWifiApInfo(listStr[1]);
                } else if (listStr[0].equals("Vox.Menu.TimeLapseRecord")) {
                    recorderSettingsBean.setTimeLapseRecord(listStr[1]);
                } else if (listStr[0].equals("Vox.Menu.BatteryProtection")) {
                    recorderSettingsBean.setBatteryProtection(listStr[1]);
                } else if (listStr[0].equals("Vox.Menu.TimeLapseRecordLen")) {
                    recorderSettingsBean.setTimeLapseRecordLen(listStr[1]);
                } else if (listStr[0]
                        .equals("Vox.Menu.VehicleBatteryProtection")) {
                    recorderSettingsBean
                            .setVehicleBatteryProtection(listStr[1]);
                }

            }

        }
        SharedPrefUtils.saveRecorSettings(getActivity(), recorderSettingsBean);
        DeviceInfoModel model = new DeviceInfoModel();
        // The + "" concatenation turns a null barcode into the four-letter string "null" instead
        // of passing null.
        model.setBarcode(recorderSettingsBean.getBarcode() + "");
        model.setRecorderSettingsBean(recorderSettingsBean);
        // The stored device record is always marked as recording and not mirrored, whatever the
        // parsed values say.
        model.setRecord(true);
        model.setMirror(false);
        SharedPrefUtils.saveCurrentDeviceInfo(getActivity(), model);

        Message msg = new Message();
        msg.what = UPDATEUI;

        // The redraw goes through the handler, where UPDATEUI also sets getSettingFlag and removes
        // the loading view.
        mHandler.sendMessage(msg);

    }

    /**
     * Reads the total card capacity from the HotApplication bean's card info: the part before the
     * first "/", with its last character dropped, is parsed as a float. For "31.2A/7.5A" the first
     * part is "31.2A", which becomes "31.2" and returns 31.2. Null info, an empty first part and
     * unparsable text all return 0.
     */
    private float getCardTotalVolume() {
        String cardInfo = HotApplication.getRecoderSettingsBean().getCardInfo();
        if (cardInfo == null) {
            return 0;
        }
        String cardStr = cardInfo.split("/")[0];
        // An empty string or a leading "/" leaves an empty first part, and this test returns 0
        // before substring would be given an end index of -1, which the catch below would not
        // handle.
        if (cardStr.length() == 0) {
            return 0;
        }
        try {
            // A one-character first part becomes "" after the cut; parseFloat rejects it, and the
            // catch returns 0.
            return Float.parseFloat(cardStr.substring(0, cardStr.length()-1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Builds a confirmation dialog with the format message; only its sure button starts
     * formatDvrCard, and its cancel listener does nothing more.
     */
    private void confirmFormat() {
        CustomDialog.createDialog(getActivity())
                .setDialogType(0).setCanceledOnTouch(false)
                .setItem1Text(getString(R.string.dialog_format_dvr_card_msg))
                .setOnSureListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        formatDvrCard();
                    }
                })
                .setOnCancelListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Sends the card-format command behind a progress dialog and decides the outcome from the
     * reply text. The substrings "901", "902" and "903" map to the no-card, recording and
     * format-failed messages. Otherwise the line rules of sendsettingrequest apply, and a
     * confirmed "OK" closes this screen. No settings re-read follows a format.
     */
    private void formatDvrCard() {
        URL url = CameraCommand.vox_cardFormat("on");
        String formatUrl=url.toString();
        Log.i("jesse","formatUrl=="+formatUrl);
        showProgressDialog(com.ericssonlabs.R.string.waiting);
        XutilsTool.Get(formatUrl, new CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                android.util.Log.i("jesse", "onError ==");
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissProgressDialog();
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                Log.i("jesse", "sucess ==" + result);
                // contains matches anywhere in the reply, and the checks run in order, so a reply
                // holding both "901" and "903" shows the no-card message.
                if (result.contains("901")) {
                    showShortToast(R.string.nodvrcard);
                } else if (result.contains("902")) {
                    showShortToast(R.string.recording);
                } else if (result.contains("903")) {
                    showShortToast(R.string.formatfail);
                } else{
                    String line = System.getProperty("line.separator");
                    String[] resultStr = new String(result).split(line);
                    if (resultStr.length >= 3) {
                        if (resultStr[2]
                                .equals("<forbid>emergVideo</forbid>")) {
                            // A forbid tag on the third line reports the format as failed and
                            // explains why in a dialog, mirroring the setting-request handling.
                            showShortToast(R.string.formatfail);
                            VideoDialog
                                    .createDialog(getActivity())
                                    .setItem1Text(
                                            context.getResources()
                                                    .getString(
                                                            R.string.emergVideo_record_device))
                                    .setOnSureListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                        } else if (resultStr[2]
                                .equals("<forbid>delayVideo</forbid>")) {
                            showShortToast(R.string.formatfail);
                            VideoDialog
                                    .createDialog(getActivity())
                                    .setItem1Text(
                                            context.getResources()
                                                    .getString(
                                                            R.string.delayVideo_record_device))
                                    .setOnSureListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                        }

                    } else {
                        // A two-line reply whose second line is "OK" is treated as a completed
                        // format, and this settings screen is closed with finish.
                        if (resultStr.length > 1 && resultStr[1].equals("OK")) {
                            showShortToast(R.string.formatsuccess);
                            getActivity().finish();

                        } else {
                            showShortToast(R.string.formatfail);
                        }
                    }
                }

            }
        });
    }
}
