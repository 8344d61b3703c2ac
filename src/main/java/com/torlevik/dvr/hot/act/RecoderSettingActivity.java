/*
 * Shows a dash recorder's settings, reads their current values from the device over HTTP and sends
 * changes back to it. onResume fetches the menu values, parseDefaultValue stores them in the
 * shared RecorderSettingsBean, and the handler's UPDATEUI message has updateUI copy them onto
 * switches and labels. Each switch flip or sync/restore command goes out through a request method
 * whose callback posts GETMENUPROPERTIES, so every change ends in a fresh read from the device.
 * List-type settings are edited in ListRadioActivity, which gets a numeric type code. A Wi-Fi
 * listener closes the screen if the link drops while the loading view is up.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.cq.appinterface.WifiStateChangeListener;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.WifiUtil;
import com.torlevik.dvr.hot.widget.SlipButton;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.dravirel.library.eventbus.EventBus;

import org.xutils.common.Callback;

import java.net.URL;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * 记录仪设置
 */
public class RecoderSettingActivity extends BaseActivity implements
        View.OnClickListener, SlipButton.OnChangedListener, AlertDialog.OnDialogButtonClickListener {
    /**
     * Clickable rows; ll_outputformat and ll_output_onoff start hidden in initView and are shown
     * only for devices whose name contains XH007.
     */
    private LinearLayout                   screenSaverModel, autoOffScreenTime, videoQuality, syncTime,
            storage, deviceInfo, resetPassword, restoreDefault, collisionSensitivity,source_timelapserecord,source_batteryprotection,ll_outputformat,ll_output_onoff,ll_about_007;
    /**
     * Value labels beside the rows, filled by updateUI from the settings bean.
     */
    private TextView                       tvSensitivity, tvVideoQuality,tvTimelapserecord,tvBatteryprotection,tvOutputFormatTile;
    private TextView                       tvScreeOffTime,tvOutputFormat,tvScreenSaverModel;
    /**
     * Toggle switches; each reports to onChanged, which turns the new state into a device command.
     */
    private SlipButton                     videoOnoff;
    private SlipButton                     radioOnoff;
    private SlipButton                     keypadtoneOnoff;
    private SlipButton                     delayVideoOnoff;
    private SlipButton                     gsensorOnoff;
    private SlipButton                     outputOnof;
    /**
     * what codes for mHandler: UPDATEUI redraws after a read, GETMENUPROPERTIES starts a new read,
     * RETURN_BACK finishes the activity.
     */
    private final int                      UPDATEUI           = 0;
    private final int                      GETMENUPROPERTIES  = 1;
    private final int                      RETURN_BACK = 2;
    private static String                  urlPrefix          = "http://";
    private static String                  command            = "/cgi-bin/Config.cgi?action=set&property=";
    private Handler                        mHandler;

    /**
     * Becomes true once a settings read has reached the UPDATEUI branch of the handler.
     */
    private boolean                        getSettingFlag     = false;
    /**
     * Taken once when the activity object is built; parseDefaultValue writes into this reference
     * and updateUI reads from it, so cached values stay on screen between reads.
     */
    private RecorderSettingsBean recorderSettingsBean = HotApplication.getRecoderSettingsBean();

    /**
     * Undoes both registrations made in onCreate, the event bus and the Wi-Fi listener, so neither
     * one calls into a destroyed activity.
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
     * Gets EventBusModel events once onCreate has registered; only the finish-back action closes
     * this screen, and any other action is ignored.
     */
    public void onEventMainThread(EventBusModel model) {
        String action = model.getEventBusAction();
        Log.i("jesse","onEventMainThread action："+action);
        if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)){
            finish();
        }

    }
    /**
     * initView must run before any request starts, because it creates mHandler, which every
     * network callback posts to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recodersettings);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initEvent();

        if (HotService.getInstance()!=null){
            HotService.getInstance().registerWifiStateChangeListener(new WifiStateChangeListener() {
                @Override
                public void wifiNamedisConnect() {
                    // The loading view is only non-null during a read or a factory restore, and a
                    // drop seen then is handled as the device going offline: the offline event is
                    // posted and the screen closes.
                    if (mLoadingUpView!=null) {
                        Log.i("jesse", "wifiNamedisConnect");
                        dismissLoadingUpView(mLoadingUpView);
                        showShortToast(R.string.set_params_success);
                        LogUtils.i("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_OFFLINE");
                        EventBusModel model = new EventBusModel();
                        model.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_OFFLINE");
                        EventBus.getDefault().post(model);
                        getActivity().finish();
                    }
                }


                @Override
                public void wifiStateEnable() {

                }

                @Override
                public void wifiNameChangeConnected() {

                }

                @Override
                public void wifiStateDisenable() {
                }
            });
        }

    }
    /**
     * A read is sent on every resume, including after coming back from ListRadioActivity, so
     * values changed there show up here; updateUI runs at once with the cached bean so the screen
     * isn't empty while the request is pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Without usable Wi-Fi no request is made, and the screen shows only what the bean already
        // holds.
        WifiUtil wifiutil = new WifiUtil();
        if (wifiutil.isWifiAvailable(getActivity())){
            getRecordMenuSettingsInfo();
        }
        updateUI();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
    /**
     * List settings open ListRadioActivity with a type code: 0 auto-off screen time, 1 video
     * quality, 2 collision sensitivity, 3 output format, 4 screen saver model, 5 time-lapse
     * record, 6 battery protection.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.autooff_screen_time:
                intent.putExtra("type", 0);
                intent.setClass(this, ListRadioActivity.class);
                startActivity(intent);
                break;
            case R.id.screen_saver_model:
                Log.i("jesse","click screen_saver_model");
                intent.putExtra("type", 4);
                intent.setClass(this, ListRadioActivity.class);
                startActivity(intent);
                break;
            case R.id.videoquality:
                intent.putExtra("type", 1);
                intent.setClass(this, ListRadioActivity.class);
                startActivity(intent);
                break;
            case R.id.synctime:
                // Time sync has no screen of its own; the command goes straight to the device and
                // sendsettingrequest reports the result as a toast.
                URL url = CameraCommand.commandCameraTimeSettingsUrl();
                Log.i("jesse","synctime url="+url);
                sendsettingrequest(url.toString());
                break;
            case R.id.storage:
                // Storage opens only when the number parsed from the card info is at least 0.01;
                // with no card info getCardTotalVolume returns 0 and the no-card toast is shown
                // instead.
                if (getCardTotalVolume()<0.01){
                    showShortToast(R.string.nodvrcard);
                    return;
                }
                intent.setClass(this, StorageManager.class);
                startActivity(intent);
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
                // Request code 0 and this activity as listener send the user's choice to
                // onDialogButtonClick.
                new AlertDialog(getActivity(),
                        getResources().getString(R.string.restore_default_settings),
                        getResources().getString(R.string.restore_default_settings_quote), true, 0,
                        this).show();
                break;
            case R.id.ll_about_007:
                intent.setClass(this, AboutRecordInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.collision_sensitivity:
                intent.putExtra("type", 2);
                intent.setClass(this, ListRadioActivity.class);
                startActivity(intent);
                break;
            case R.id.outputformat:
                Log.i("jesse","click outputformat");
                intent.putExtra("type", 3);
                intent.setClass(this, ListRadioActivity.class);
                startActivity(intent);
                break;
            case R.id.source_batteryprotection:
                intent.putExtra("type", 6);
                intent.setClass(this, ListRadioActivity.class);
                startActivity(intent);
                break;
            case R.id.source_timelapserecord:
                intent.putExtra("type", 5);
                intent.setClass(this, ListRadioActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Only a confirming tap sends the restore command; the loading view shown first also arms the
     * Wi-Fi-drop handler from onCreate, in case the device leaves the network during the reset.
     */
    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (!isPositive)
            return;
        showLoadingUpView(mLoadingUpView);
        restoredefaultrequest(CameraCommand.vox_restoreDefaults("on").toString());
    }

    @Override
    public void initData() {
        Log.i("jesse", "initdata.............");
    }

    /**
     * Views are bound and listeners set here; the XH007 check below decides which optional rows
     * appear.
     */
    @Override
    public void initView() {
        ll_outputformat = (LinearLayout) findViewById(R.id.ll_outputformat);
        ll_output_onoff = (LinearLayout) findViewById(R.id.ll_output_onoff);
        // Output rows start hidden so that device types other than XH007 never show them.
        ll_output_onoff.setVisibility(View.GONE);
        ll_outputformat.setVisibility(View.GONE);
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
        collisionSensitivity = (LinearLayout) findViewById(R.id.collision_sensitivity);
        ll_about_007 = (LinearLayout) findViewById(R.id.ll_about_007);
        autoOffScreenTime.setOnClickListener(this);
        screenSaverModel.setOnClickListener(this);
        videoQuality.setOnClickListener(this);
        collisionSensitivity.setOnClickListener(this);
        syncTime = (LinearLayout) findViewById(R.id.synctime);
        storage = (LinearLayout) findViewById(R.id.storage);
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
        tvScreenSaverModel= (TextView)findViewById(R.id.tv_screen_saver_model);
        source_timelapserecord  = (LinearLayout)findViewById(R.id.source_timelapserecord);
        source_batteryprotection = (LinearLayout)findViewById(R.id.source_batteryprotection);
        tvTimelapserecord = (TextView)findViewById(R.id.tv_source_timelapserecord);
        tvBatteryprotection = (TextView)findViewById(R.id.tv_source_batteryprotection);
        source_batteryprotection.setOnClickListener(this);
        source_timelapserecord.setOnClickListener(this);

        // XH007 devices swap the time-lapse and battery-protection rows for the TV output rows.
        if (HotApplication.getRecoderSettingsBean().getDeviceName().contains("XH007")){
            ll_output_onoff.setVisibility(View.VISIBLE);
            ll_outputformat.setVisibility(View.VISIBLE);
            source_timelapserecord.setVisibility(View.GONE);
            source_batteryprotection.setVisibility(View.GONE);
        }

        // A Handler built with no arguments uses the looper of the thread that creates it, here
        // the main thread, so network callbacks that post to it get their UI work done on the UI
        // thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATEUI:
                        // The loading view from getRecordMenuSettingsInfo is dismissed here as
                        // well as in its callback; the null check keeps the call off a view that
                        // was never created.
                        getSettingFlag = true;
                        if (mLoadingUpView!=null) {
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
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Maps the switch that changed to its device command, built from the new checked state; an
     * unknown view id leaves url null, so nothing is sent and no progress dialog is shown.
     */
    @Override
    public void onChanged(View v, boolean checkState) {
        URL url = null;
        switch (v.getId()) {
            case R.id.video_onoff:
                url = CameraCommand.vox_setRecorderSwitch(checkState);
                Log.i("jesse","url="+url);
                break;
            case R.id.radio_onoff:
                url = CameraCommand.vox_setAudioSwitch(checkState);
                break;
            case R.id.delayvideo_onoff:
                url = CameraCommand.vox_setDelayVideoSwitch(checkState);
                break;
            case R.id.keypadtone_onoff:
                url = CameraCommand.vox_setKeyToneSwitch(checkState);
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
            // The progress dialog is closed in sendsettingrequest's callback, on both success and
            // error.
            showProgressDialog(R.string.waiting);
            sendsettingrequest(url.toString());
        }
    }

    /**
     * Fetches every menu value in one GET; on success the reply is parsed into the bean and
     * UPDATEUI is posted, and on error the dialogs close but the UI keeps its old values.
     */
    public void getRecordMenuSettingsInfo() {
        Log.i("jesse", "getRecordMenuSettingsInfo initdata.............");
        URL url = CameraCommand.commandGetMenuSettingsValuesUrl();
        showLoadingUpView(mLoadingUpView);
        XutilsTool.Get(url.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", result);
                dismissLoadingUpView(mLoadingUpView);
                dismissProgressDialog();
                if (result != null) {
                    parseDefaultValue(result);
                }
                Message msg = new Message();
                msg.what = UPDATEUI;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("jesse", "Throwable" + throwable);
                dismissProgressDialog();
                dismissLoadingUpView(mLoadingUpView);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*
     * parse data from record device result
     * 根据行分割
     */
    private void parseDefaultValue(String str) {
        // The reply is read one key=value line at a time, split on the platform line separator.
        String[] data = str.split(System.getProperty("line.separator"));
        for (int i = 0; i < data.length; i++) {
            // Lines without = give one part and are skipped; a value holding another = keeps only
            // the text up to it, so A=b=c stores b.
            String[] ss = data[i].split("=");
            if (ss.length>1) {
                if (ss[0].equals("Vox.Menu.AudioSwitch")) {
                    recorderSettingsBean.setAudioSwitch(ss[1]);
                } else if (ss[0].equals("Vox.Menu.DelayVideoSwitch")) {
                    recorderSettingsBean.setDelayVideoSwitch(ss[1]);
                } else if (ss[0].equals("Vox.Menu.DeviceName")) {
                    recorderSettingsBean.setDeviceName(ss[1]);
                } else if (ss[0].equals("Vox.Menu.FirmwareVersion")) {
                    recorderSettingsBean.setDeviceVersion(ss[1]);

                } else if (ss[0].equals("Vox.Menu.FirmwareDate")) {
                    recorderSettingsBean.setFirmwareDate(ss[1]);
                } else if (ss[0].equals("Vox.Menu.GSensorSensitivity")) {
                    // The device's sensitivity token is looked up in the source array, and the
                    // label at the same index in the display array is stored; if the token matches
                    // at index 2, col_sensitivity[2] is stored. If nothing matches, j ends at the
                    // array length and the old value stays.
                    String[] sensitivitys = getResources().getStringArray(
                            R.array.source_col_sensitivity);
                    String[] sensitivitySs = getResources().getStringArray(R.array.col_sensitivity);
                    int j = 0;
                    for (; j < sensitivitys.length; j++) {
                        if (ss[1].equals(sensitivitys[j])) {
                            break;
                        }
                    }
                    if (j < sensitivitys.length) {
                        recorderSettingsBean.setSensorSensitivity(sensitivitySs[j]);
                    }
                } else if (ss[0].equals("Vox.Menu.KeyToneSwitch")) {
                    recorderSettingsBean.setKeyToneSwitch(ss[1]);
                } else if (ss[0].equals("Vox.Menu.ScreensaverTrigger")) {
                    String[] screenSavers = getResources().getStringArray(
                            R.array.source_screen_saver_model);
                    String[] screenSaversS = getResources().getStringArray(
                            R.array.screen_saver_model);
                    // 自动关屏 and 屏保模式 both show this one setting. The labels are set only when a
                    // token matches; an unknown value leaves them from the previous read.
                    for (int j = 0; j < screenSavers.length; j++) {
                        if (ss[1].equals(screenSavers[j])) {
                            Log.i("jesse", "recorderSettingsBean.setScreensaverModel()===" + screenSaversS[j]);
                            recorderSettingsBean.setScreensaverModel(screenSaversS[j]);
                            recorderSettingsBean.setScreensaverTrigger(screenSaversS[j]);
                            break;
                        }
                    }
                } else if (ss[0].equals("Vox.Menu.TVOutFormat")) {
                    // Stored in upper case, so the output format label shows it that way whatever
                    // case the device sends.
                    recorderSettingsBean.setTvOutFormat(ss[1].toUpperCase());
                } else if (ss[0].equals("Vox.Menu.TVOutSwitch")) {
                    recorderSettingsBean.setTvOutSwitch(ss[1]);
                } else if (ss[0].equals("Vox.Menu.UserProtocal")) {
                    recorderSettingsBean.setUserProtocal(ss[1]);
                } else if (ss[0].equals("Vox.Menu.VideoQuality")) {
                    // Same index mapping as the sensitivity: device token from
                    // source_video_quality, label from video_quality at that index, nothing stored
                    // when there is no match.
                    String[] source_video_quality = getResources().getStringArray(R.array.source_video_quality);
                    String[] video_quality = getResources().getStringArray(R.array.video_quality);
                    int j = 0;
                    for (; j < source_video_quality.length; j++) {
                        if (ss[1].equals(source_video_quality[j])) {
                            break;
                        }
                    }
                    if (j < source_video_quality.length) {
                        recorderSettingsBean.setVideoQuality(video_quality[j]);
                    }
                } else if (ss[0].equals("Vox.Menu.VideoSwitch")) {
                    recorderSettingsBean.setVideoSwitch(ss[1]);
                } else if (ss[0].equals("Vox.Menu.WifiAPInfo")) {
                    recorderSettingsBean.setWifiApInfo(ss[1]);
                } else if (ss[0].equals("Vox.Menu.WifiAPSwitch")) {
                    recorderSettingsBean.setWifiSwitch(ss[1]);
                } else if (ss[0].equals("Vox.Menu.CardSpaceInfo")) {
                    recorderSettingsBean.setCardInfo(ss[1]);
                } else if (ss[0].equals("Vox.Menu.GSensorSwitch")) {
                    Log.i("jesse", "get Vox.menu.GSensorSwitch==" + ss[1]);
                    recorderSettingsBean.setGsensorSwitch(ss[1]);
                } else if (ss[0].equals("Vox.Menu.Barcode")) {
                    recorderSettingsBean.setBarcode(ss[1]);
                } else if (ss[0].equals("Vox.Menu.HWVersion")) {
                    recorderSettingsBean.setHwVersion(ss[1]);
                } else if (ss[0].equals("Vox.Menu.MCUVersion")) {
                    recorderSettingsBean.setMcuVersion(ss[1]);
                }else if (ss[0].equals("Vox.Menu.TimeLapseRecord")){
                    recorderSettingsBean.setTimeLapseRecord(ss[1]);
                }else if (ss[0].equals("Vox.Menu.BatteryProtection")){
                    recorderSettingsBean.setBatteryProtection(ss[1]);
                }
            }
        }

    }

    /**
     * Copies the bean onto the widgets; a null video switch means no read has filled the bean yet,
     * so the method stops before touching any view.
     */
    private void updateUI() {

        if (recorderSettingsBean.getVideoSwitch()==null){
            return;
        }
        if (recorderSettingsBean.getVideoSwitch().equals("on")) {
            videoOnoff.setChecked(true);
        } else {
            videoOnoff.setChecked(false);
        }

        if (recorderSettingsBean.getAudioSwitch().equals("on")) {
            radioOnoff.setChecked(true);
        } else {
            radioOnoff.setChecked(false);
        }

        if (recorderSettingsBean.getDelayVideoSwitch().equals("on")) {
            delayVideoOnoff.setChecked(true);
        } else {
            delayVideoOnoff.setChecked(false);
        }
        Log.i("jesse", "================gsensorswitch==="+recorderSettingsBean.getGsensorSwitch());
        // These checks call equals on the literal "on", so a missing value shows the switch as
        // off.
        if ("on".equals(recorderSettingsBean.getGsensorSwitch())) {
            gsensorOnoff.setChecked(true);
        } else {
            gsensorOnoff.setChecked(false);
        }

        if ("on".equals(recorderSettingsBean.getKeyToneSwitch())) {
            keypadtoneOnoff.setChecked(true);
        } else {
            keypadtoneOnoff.setChecked(false);
        }

        // With TV output off, the format row is disabled and both of its labels turn gray, so a
        // format can only be picked while output is on.
        if ("on".equals(recorderSettingsBean.getTvOutSwitch())) {
            outputOnof.setChecked(true);
            ll_outputformat.setEnabled(true);
            tvOutputFormatTile.setTextColor(getResources().getColor(R.color.black));
            tvOutputFormat.setTextColor(getResources().getColor(R.color.black));
        } else {
            outputOnof.setChecked(false);
            ll_outputformat.setEnabled(false);
            tvOutputFormatTile.setTextColor(getResources().getColor(R.color.gray));
            tvOutputFormat.setTextColor(getResources().getColor(R.color.gray));
        }
        tvScreeOffTime.setText(recorderSettingsBean.getScreensaverTrigger());
        tvScreenSaverModel.setText(recorderSettingsBean.getScreensaverModel());
        Log.i("jesse","recorderSettingsBean.getScreensaverTrigger()==="+recorderSettingsBean.getScreensaverTrigger());
        tvVideoQuality.setText(recorderSettingsBean.getVideoQuality());
        Log.i("jesse","recorderSettingsBean.getSensorSensitivity()==="+recorderSettingsBean.getSensorSensitivity());
        tvSensitivity.setText(recorderSettingsBean.getSensorSensitivity());
        tvOutputFormat.setText(recorderSettingsBean.getTvOutFormat());
        String barcode = HotApplication.getRecoderSettingsBean().getBarcode();
        // For barcodes whose first five characters contain T90, T91 or T92 the time-lapse and
        // battery labels are skipped; a barcode XT91A… matches because XT91A contains T91.
        // Barcodes shorter than five characters skip this check.
        if (barcode != null && barcode.length() >= 5 && (barcode.substring(0,5).contains("T90")||
                barcode.substring(0,5).contains("T91")||
                barcode.substring(0,5).contains("T92"))){
            return;
        }
        // A missing time-lapse value also stops the method before the battery-protection label is
        // set.
        if (recorderSettingsBean.getTimeLapseRecord()==null){
            return;
        }
        // Same index mapping as in parseDefaultValue: the stored device token is found in
        // source_timelapserecord, and the label at that index in source_timelapserecordS is shown.
        String[] array = getResources().getStringArray(R.array.source_timelapserecordS);
        String[] sourceArray = getResources().getStringArray(R.array.source_timelapserecord);
        for (int i=0;i<sourceArray.length;i++){
            Log.i("jesse","array=="+sourceArray[i]+" val=="+recorderSettingsBean.getTimeLapseRecord());
            if (recorderSettingsBean.getTimeLapseRecord().equals(sourceArray[i])){
                tvTimelapserecord.setText(array[i]);
                break;
            }
        }
        String[] arrayBattery = getResources().getStringArray(R.array.source_batteryprotectionS);
        if (recorderSettingsBean.getBatteryProtection()==null){
            return;
        }
        // Battery protection uses the same pairing: token in source_batteryprotection, label in
        // source_batteryprotectionS.
        String[] sourceArrayBattery = getResources().getStringArray(R.array.source_batteryprotection);
        for (int i=0;i<sourceArrayBattery.length;i++){
            Log.i("jesse","array=="+sourceArrayBattery[i]+" val=="+recorderSettingsBean.getBatteryProtection());
            if (recorderSettingsBean.getBatteryProtection().equals(sourceArrayBattery[i])){
                tvBatteryprotection.setText(arrayBattery[i]);
                break;
            }
        }
    }

    /**
     * Sends one setting command and reads the reply line by line. With three or more lines, only a
     * third line that is the emergVideo or delayVideo forbid tag gives a fail toast and a dialog,
     * and any other third line shows nothing. A shorter reply whose second line is OK counts as
     * success, and anything else as failure.
     */
    private void sendsettingrequest(String url) {
        Log.i("jesse", "sendsettingrequest url==" + url);
        // The returned handle is kept in cancelable, which is written again by every new request.
        cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", "resultJson==" + result);
                dismissProgressDialog();
                String lineSeparator = System.getProperty("line.separator");
                String[] data = new String(result).split(lineSeparator);
                if (data.length >= 3) {
                    if (data[2].equals("<forbid>emergVideo</forbid>")) {
                        showShortToast(R.string.set_params_fail);
                        VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.emergVideo_record_device)).setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    } else if (data[2].equals("<forbid>delayVideo</forbid>")) {
                        showShortToast(R.string.set_params_fail);
                        VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.delayVideo_record_device)).setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                } else if (data.length > 1 && data[1].equals("OK")) {
                    showShortToast(R.string.set_params_success);
                } else {
                    showShortToast(R.string.set_params_fail);
                }
                // A new read follows every reply, success or refusal, so each switch shows the
                // state the device actually holds, for example a toggle the device refused.
                Message msg = new Message();
                msg.what = GETMENUPROPERTIES;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("jesse", "onErro==" + throwable.toString());
                dismissProgressDialog();
                showShortToast(R.string.set_params_fail);
                // Errors also trigger a read, so a switch flipped in the UI is put back if the
                // command never took effect.
                Message msg = new Message();
                msg.what = GETMENUPROPERTIES;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Reads the reply of the factory-restore command with the same line rules as
     * sendsettingrequest. The loading view from onDialogButtonClick is not closed here; the read
     * posted below shows and closes it again, or the Wi-Fi-drop handler closes it first.
     */
    private void restoredefaultrequest(String url) {
        Log.i("jesse", "sendsettingrequest url==" + url);
        cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", "resultJson==" + result);
                dismissProgressDialog();
                String lineSeparator = System.getProperty("line.separator");
                String[] data = new String(result).split(lineSeparator);
                if (data.length >= 3) {

                    if (data[2].equals("<forbid>emergVideo</forbid>")) {
                        showShortToast(R.string.set_params_fail);
                        VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.emergVideo_record_device)).setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    } else if (data[2].equals("<forbid>delayVideo</forbid>")) {
                        showShortToast(R.string.set_params_fail);
                        VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.delayVideo_record_device)).setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                } else if (data.length > 1 && data[1].equals("OK")) {
                    showShortToast(R.string.set_params_success);
                } else {
                    showShortToast(R.string.set_params_fail);
                }
                // The read after a restore fills the bean with the device's new defaults.
                Message msg = new Message();
                msg.what = GETMENUPROPERTIES;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("jesse", "onErro==" + throwable.toString());
                dismissProgressDialog();
                showShortToast(R.string.set_params_fail);
                Message msg = new Message();
                msg.what = GETMENUPROPERTIES;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 获取当前记录仪卡空间
     */
    private float getCardTotalVolume() {
        // Takes the number before the first slash of the card info and drops its last character
        // before parsing; for a value shaped like 12.5G/29.8G, 12.5G becomes 12.5.
        String cardInfo = HotApplication.getRecoderSettingsBean().getCardInfo();
        if (cardInfo == null) {
            return 0;
        }
        String[] split = cardInfo.split("/");
        String cardT = split[0];

        return Float.parseFloat(cardT.substring(0, cardT.length()-1));
    }

    @Override
    public void initEvent() {
    }
}
