/*
 * Shows a waiting screen until the phone is on the recorder's Wi‑Fi. It then fetches the
 * recorder's menu settings over HTTP and opens the matching device screen. onCreate requests
 * location permission, which the failure toast ties to reading the SSID. If Wi‑Fi is off it sends
 * the user to the write-settings page, then binds the views. onResume schedules two delayed tasks:
 * at 500 ms it shows the SSID, picks the recorder IP from the phone's own address and calls
 * conectRecord; at 3500 ms it switches to the timeout state with a go-to-settings button. On
 * success, parseDefaultValue fills the RecorderSettingsBean, saves it and a DeviceInfoModel
 * through SharedPrefUtils, and finishes once a device name is known.
 */
package com.torlevik.dvr.hot.act;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.xh006.XhRecordDeviceActivity;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.WifiUtil;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.dravirel.library.eventbus.EventBus;

import org.xutils.common.Callback;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.manager.SystemBarTintManager;
import zuo.biao.library.util.XutilsTool;

public class ConnectWifiActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ConnectWifiActivity";
    TextView helpPromptText, tv_re_connect, tv_scan_connect, tv_tip,tv_reason;//wifi名称前面的提示
    ImageView iv_tip;
    TextView tv_connect_state;//连接状态
    ImageView iv_xh007, iv_phone, iv_outtime_state;//iv_xh007录播设备，iv_phone扫描连接到手机wifi待连接状态，iv_outtime_state，过期状态
    RelativeLayout rl_connecting_state;
    TextView tv_connect;
    /**
     * Set to 0 after parseDefaultValue hands off to a device screen.
     */
    int ii = 1;//初始请求wifi值
    TextView connect_wifi_name;
    /**
     * Fetched once when the activity is constructed. parseDefaultValue only sets fields for keys
     * present in the response, so other fields keep whatever this bean already held.
     */
    private RecorderSettingsBean recorderSettingsBean = HotApplication.getRecoderSettingsBean();
    private WifiManager mWifiManager;
    private WifiUtil mWifiUtil;
    TextView text_xh006;

    public static Intent createIntent(Context context) {
        return new Intent(context, ConnectWifiActivity.class);
    }

    /**
     * With isF set to 1, onResume starts in the not-connected state instead of the connecting
     * state. A missing extra reads as 0, which means connecting.
     */
    public static Intent createIntent(Context context, int isF) {
        Intent intent = new Intent(context, ConnectWifiActivity.class);
        intent.putExtra("isF", isF);
        return intent;
    }

    /**
     * PermissionGen calls this when request code 100 is granted. WifiUtil is created lazily
     * because the request is issued in onCreate before mWifiUtil is assigned.
     */
    @PermissionSuccess(requestCode = 100)
    public void onRequestPermissionSuccess() {
        Log.i(TAG, "onRequestPermissionSuccess");
        if (mWifiUtil == null) {
            mWifiUtil = new WifiUtil();
        }
        String wifiName = mWifiUtil.getConnectWifiSsid(getApplicationContext());
        connect_wifi_name.setText(getResources().getText(R.string.wifi_name) + wifiName);

    }

    /**
     * Only informs the user. The SSID label stays unset, and the connection attempt in onResume
     * still runs.
     */
    @PermissionFail(requestCode = 100)
    private void onRequestPermissionFail() {
        Log.i(TAG, "onRequestPermissionFail");
        showShortToast("权限被拒绝，android9.0系统无法获取WIFI名称");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_wifi);
        // Request code 100 routes the result to the two annotated methods above.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .request();
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(WIFI_SERVICE);
        mWifiUtil = new WifiUtil();
        LogUtils.i("mWifiManager.isWifiEnabled()" + mWifiManager.isWifiEnabled());
        // Only when Wi‑Fi is off on API 23+ without write-settings permission does this open the
        // system page for this package. The rest of onCreate continues without waiting for the
        // user.
        if (!mWifiManager.isWifiEnabled()) {
            Log.i("jesse", "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.System.canWrite(getActivity())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    showShortToast(getString(R.string.agreePermission));
                }
            }

        }
        // initView must run before initEvent, because the listeners are attached to the views it
        // looks up.
        initView();
        initData();
        initEvent();
    }

    /**
     * Overridden so the status bar is tinted every time a layout is set, including the call in
     * onCreate.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.gray_slight);
    }



    @Override
    public void onResume() {
        super.onResume();
        zuo.biao.library.util.Log.i("jesse", "ConnectWifiActivityonResume");
        // Read on every resume, so returning to this screen re-applies the initial state chosen by
        // createIntent.
        int isF = getIntent().getIntExtra("isF", 0);
        if (isF == 1) {
            iv_outtime_state.setVisibility(View.VISIBLE);
            rl_connecting_state.setVisibility(View.GONE);
            tv_connect.setEnabled(true);
            tv_connect_state.setText(getResources().getText(R.string.no_coneecting_wifi));
            connect_wifi_name.setVisibility(View.GONE);
        } else {
            iv_outtime_state.setVisibility(View.GONE);
            rl_connecting_state.setVisibility(View.VISIBLE);
            tv_connect_state.setText(getResources().getText(R.string.coneecting_wifi));
        }
        // Starts HotService if it has no instance yet. conectRecord repeats this check.
        if (HotService.getInstance() == null) {
            startService(new Intent(getActivity(), HotService.class));
        }
        //延时后切换到超时状态，按钮改为去设置
        HandlerUtils.DelayedShow(new Runnable() {
            @Override
            public void run() {
                // This runs 3500 ms after each onResume whether or not the fetch has finished. It
                // also changes the button label to the goSetting text, which initEvent's click
                // handler checks to decide whether to open Wi‑Fi settings.
                iv_outtime_state.setVisibility(View.VISIBLE);
                rl_connecting_state.setVisibility(View.GONE);
                tv_connect.setEnabled(true);
                tv_connect.setText(getResources().getText(R.string.goSetting));
            }
        }, 3500);

        // The 500 ms delay makes this run before the 3500 ms timeout task.
        HandlerUtils.DelayedShow(new Runnable() {
            @Override
            public void run() {
                // Publishes the current Wi‑Fi state through HotService's static field.
                HotService.mPreWifiStatus = mWifiManager.isWifiEnabled();
                if (HotService.mPreWifiStatus) {
                    connect_wifi_name.setVisibility(View.VISIBLE);
                    if (mWifiUtil == null) {
                        mWifiUtil = new WifiUtil();
                    }
                    String wifiName = mWifiUtil.getConnectWifiSsid(getApplicationContext());
                    connect_wifi_name.setText(getResources().getText(R.string.wifi_name) + wifiName);
                    if (getIp().contains("192.72.1")) {
                        HotApplication.setRecoderIp("192.72.1.1");
                    } else {
                        HotApplication.setRecoderIp("192.168.11.8");
                    }
                } else {
                    tv_connect.setEnabled(true);
                    tv_connect_state.setText(getResources().getText(R.string.no_coneecting_wifi));
                    connect_wifi_name.setVisibility(View.GONE);
                    iv_outtime_state.setVisibility(View.VISIBLE);
                    rl_connecting_state.setVisibility(View.GONE);
                }
                // Called in both branches, even with Wi‑Fi off, and always with error=false, so a
                // failure shows the error_record_device toast.
                conectRecord(false);
            }
        }, 500);

        zuo.biao.library.util.Log.i("jesse", "ConnectWifiActivityonResume--end");
    }

    /**
     * 获取本地IP函数
     */

    public String getIp() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        //判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        Log.i("jesse", "wifiip==" + ip);
        return ip;
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * 链接录制设备中，请求录像机数据
     */
    protected void conectRecord(final boolean error) {
        // While the label is the connecting text, the click handler only toasts instead of opening
        // settings. A failure path or the timeout task changes the label back.
        tv_connect.setText(getResources().getText(R.string.coneecting_wifi));
        if (HotService.getInstance() == null) {
            startService(new Intent(getActivity(), HotService.class));
        }

        Log.i("jesse", "getRecordMenuSettingsInfo initdata.............");
        // Asynchronous GET. The success, error and null-result paths are the only places this
        // method changes the UI after the request.
        XutilsTool.Get(CameraCommand.commandGetMenuSettingsValuesUrl().toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", result);
                //解析recorderSettings
                if (result != null) {
                    parseDefaultValue(result);
                } else {
                    dismissProgressDialog();
                    iv_outtime_state.setVisibility(View.VISIBLE);
                    rl_connecting_state.setVisibility(View.GONE);
                    tv_connect.setEnabled(true);
                    tv_connect.setText(getResources().getText(R.string.goSetting));
                    // The error flag only chooses the toast: true gives error_get_data, false
                    // gives error_record_device.
                    if (error) showShortToast(R.string.error_get_data);
                    else showShortToast(R.string.error_record_device);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "ex.getMessage()" + ex.getMessage() + "ex.toString()" + ex.toString());
                // Same timeout state as the null-result branch, so the user is pointed to Wi‑Fi
                // settings after either kind of failure.
                dismissProgressDialog();
                iv_outtime_state.setVisibility(View.VISIBLE);
                rl_connecting_state.setVisibility(View.GONE);
                tv_connect.setEnabled(true);
                tv_connect.setText(getResources().getText(R.string.goSetting));
                if (error) showShortToast(R.string.error_get_data);
                else showShortToast(R.string.error_record_device);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void initView() {
        helpPromptText = (TextView) findViewById(R.id.tv_tip_1);
        tv_re_connect = (TextView) findViewById(R.id.tv_re_connect);
        tv_scan_connect = (TextView) findViewById(R.id.tv_scan_connect);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        iv_tip = (ImageView) findViewById(R.id.iv_tip);
        tv_connect_state = (TextView) findViewById(R.id.tv_connect_state);
        iv_xh007 = (ImageView) findViewById(R.id.iv_xh007);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_outtime_state = (ImageView) findViewById(R.id.iv_outtime_state);
        text_xh006 = (TextView) findViewById(R.id.tv_tip_3);
        rl_connecting_state = (RelativeLayout) findViewById(R.id.rl_connecting_state);

        // The reconnect and scan buttons start hidden. Only tv_connect is visible as an action.
        tv_reason.setVisibility(View.GONE);
        tv_re_connect.setVisibility(View.GONE);
        tv_scan_connect.setVisibility(View.GONE);

        tv_connect = (TextView) findViewById(R.id.tv_connect);
        connect_wifi_name = (TextView) findViewById(R.id.connect_wifi_name);
        // Each occurrence of "12345678" in tip_q3 is wrapped in black, enlarged font markup, which
        // Html.fromHtml renders as styled text.
        String str = getResources().getString(R.string.tip_q3).replace("12345678", "<font color='#000000'><big>12345678</big></font>");
        text_xh006.setText(Html.fromHtml(str));


    }


    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        tv_re_connect.setOnClickListener(this);
        tv_scan_connect.setOnClickListener(this);
        tv_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as its state: the goSetting text opens system Wi‑Fi
                // settings, and any other text just repeats the connecting toast.
                if (tv_connect.getText().toString().equals(getResources().getText(R.string.goSetting))) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                } else {
                    showShortToast(R.string.coneecting_wifi);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void logout() {
        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns this instance, so the getActivity() calls in onCreate, onResume and
     * parseDefaultValue all use this activity as their Context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The body is split into lines by the platform line separator, then each line is split on "=".
     * Lines without "=" are skipped. Only the first value part is used, so "k=a=b" stores "a". For
     * example, "Vox.Menu.DeviceName=XH006" sets the device name.
     */
    private void parseDefaultValue(String result) {
        String[] temp_array = result.split(System.getProperty("line.separator"));
        for (int i = 0; i < temp_array.length; i++) {
            String[] item = temp_array[i].split("=");
            if (item.length > 1) {
                if (item[0].equals("Vox.Menu.Watermark")) {
                    recorderSettingsBean.setDatelogoWatermark(item[1]);
                } else if (item[0].equals("Vox.Menu.AudioVolume")) {
                    recorderSettingsBean.setVoiceSpeak(item[1]);
                } else if (item[0].equals("Vox.Menu.TimeLapseRecordFPS")) {
                    recorderSettingsBean.setLoopingRecordFps(item[1]);
                } else if (item[0].equals("Vox.Menu.AudioSwitch")) {
                    recorderSettingsBean.setAudioSwitch(item[1]);
                } else if (item[0].equals("Vox.Menu.DelayVideoSwitch")) {
                    recorderSettingsBean.setDelayVideoSwitch(item[1]);
                } else if (item[0].equals("Vox.Menu.DeviceName")) {
                    recorderSettingsBean.setDeviceName(item[1]);
                } else if (item[0].equals("Vox.Menu.FirmwareVersion")) {
                    recorderSettingsBean.setDeviceVersion(item[1]);
                } else if (item[0].equals("Vox.Menu.FirmwareDate")) {
                    recorderSettingsBean.setFirmwareDate(item[1]);
                } else if (item[0].equals("Vox.Menu.GSensorSensitivity")) {
                    // Maps a device value to a display value by position: j is its index in the
                    // source array, or the source length if there is no match. When both arrays
                    // are the same length, an unmatched value is stored raw here.
                    int j = 0;
                    String[] source_col_sensitivity = getResources().getStringArray(R.array.source_col_sensitivity);
                    String[] col_sensitivity = getResources().getStringArray(R.array.col_sensitivity);
                    while (j < source_col_sensitivity.length) {
                        if (item[1].equals(source_col_sensitivity[j])) {
                            break;
                        }
                        j++;
                    }
                    if (j < col_sensitivity.length) {
                        recorderSettingsBean.setSensorSensitivity(col_sensitivity[j]);
                    } else {
                        recorderSettingsBean.setSensorSensitivity(item[1]);
                    }
                } else if (item[0].equals("Vox.Menu.KeyToneSwitch")) {
                    recorderSettingsBean.setKeyToneSwitch(item[1]);
                } else if (item[0].equals("Vox.Menu.ScreensaverTrigger")) {
                    // Same positional mapping as the sensitivity branch. But when the arrays have
                    // equal length, an unmatched value leaves the bean's previous screensaver
                    // value unchanged.
                    int j = 0;
                    String[] source_screen_saver_model = getResources().getStringArray(R.array.source_screen_saver_model);
                    String[] screen_saver_model = getResources().getStringArray(R.array.screen_saver_model);
                    while (j < source_screen_saver_model.length) {
                        if (item[1].equals(source_screen_saver_model[j])) {
                            break;
                        }
                        j++;
                    }
                    if (j < screen_saver_model.length) {
                        recorderSettingsBean.setScreensaverTrigger(screen_saver_model[j]);
                    }
                } else if (item[0].equals("Vox.Menu.TVOutFormat")) {
                    recorderSettingsBean.setTvOutFormat(item[1]);
                } else if (item[0].equals("Vox.Menu.TVOutSwitch")) {
                    recorderSettingsBean.setTvOutSwitch(item[1]);
                } else if (item[0].equals("Vox.Menu.UserProtocal")) {
                    recorderSettingsBean.setUserProtocal(item[1]);
                } else if (item[0].equals("Vox.Menu.VideoQuality")) {
                    // Same mapping as above. With equal-length arrays, an unknown quality value
                    // also keeps the previous setting.
                    int j = 0;
                    String[] source_video_quality = getResources().getStringArray(R.array.source_video_quality);
                    String[] video_quality = getResources().getStringArray(R.array.video_quality);
                    while (j < source_video_quality.length) {
                        if (item[1].equals(source_video_quality[j])) {
                            break;
                        }
                        j++;
                    }
                    if (j < video_quality.length) {
                        recorderSettingsBean.setVideoQuality(video_quality[j]);
                    }
                } else if (item[0].equals("Vox.Menu.VideoSwitch")) {
                    recorderSettingsBean.setVideoSwitch(item[1]);
                } else if (item[0].equals("Vox.Menu.WifiAPInfo")) {
                    recorderSettingsBean.setWifiApInfo(item[1]);
                } else if (item[0].equals("Vox.Menu.WifiAPSwitch")) {
                    recorderSettingsBean.setWifiSwitch(item[1]);
                } else if (item[0].equals("Vox.Menu.CardSpaceInfo")) {
                    recorderSettingsBean.setCardInfo(item[1]);
                } else if (item[0].equals("Vox.Menu.GSensorSwitch")) {
                    recorderSettingsBean.setGsensorSwitch(item[1]);
                } else if (item[0].equals("Vox.Menu.Barcode")) {
                    // An empty barcode aborts the whole parse. It shows the timeout state and
                    // returns before the bean or device info is saved, and any later lines are
                    // ignored.
                    if (item[1] == null || item[1].isEmpty()) {
                        dismissProgressDialog();
                        iv_outtime_state.setVisibility(View.VISIBLE);
                        rl_connecting_state.setVisibility(View.GONE);
                        tv_connect.setEnabled(true);
                        tv_connect.setText(getResources().getText(R.string.goSetting));
                        showShortToast(R.string.error_record_device);
                        return;
                    }
                    recorderSettingsBean.setBarcode(item[1]);
                } else if (item[0].equals("Vox.Menu.HWVersion")) {
                    recorderSettingsBean.setHwVersion(item[1]);
                } else if (item[0].equals("Vox.Menu.MCUVersion")) {
                    recorderSettingsBean.setMcuVersion(item[1]);
                } else if (item[0].equals("Vox.Menu.CardCapacityInfo")) {
                    // The literal text "null" is treated as absent and stored as a real null.
                    if (item[1] == null || item[1].equals("null")) {
                        SharedPrefUtils.saveCardCapacityInfo(getApplicationContext(), null);
                    } else {
                        SharedPrefUtils.saveCardCapacityInfo(getApplicationContext(), item[1]);
                    }
                } else if (item[0].equals("Vox.Menu.CardTimeInfo")) {
                    if (item[1] == null || item[1].equals("null")) {
                        SharedPrefUtils.saveCardTimeInfo(getApplicationContext(), null);
                    } else {
                        SharedPrefUtils.saveCardTimeInfo(getApplicationContext(), item[1]);
                    }
                }
            }
        }

        // Saved only after every line is processed, so the stored settings reflect the whole
        // response.
        SharedPrefUtils.saveRecorSettings(getApplicationContext(), recorderSettingsBean);
        JsonUtils.PrintJson("" + recorderSettingsBean.getWifiApInfo().split(" ")[0].split(":")[1]);
        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        String cardCapacityInfo = SharedPrefUtils.getCardCapacityInfo(getApplicationContext());
        // getCardCapacityInfo must return non-null here. Every "/" becomes ",", so "8/16" is
        // stored as "8,16".
        if (!cardCapacityInfo.equals("")) {
            cardCapacityInfo = cardCapacityInfo.replaceAll("\\/", ",");
        }
        deviceInfoModel.setCardCapacityInfo(cardCapacityInfo);
        // The + "" turns a missing barcode into the string "null" rather than null.
        deviceInfoModel.setBarcode(recorderSettingsBean.getBarcode() + "");
        if (recorderSettingsBean.getDeviceName() != null && recorderSettingsBean.getDeviceName().toUpperCase().equals("XH006") && recorderSettingsBean.getBarcode().equals("Torlevik_Machine_Code")) {
            deviceInfoModel.setBarcode("XH006");//设置固定值，如果设备返回机身码是固定值才替换
        }
        // Takes the first space-separated token of the AP info and the part after its first colon.
        // For example, "A:B C:D" gives "B".
        deviceInfoModel.setDeviceWifiName(recorderSettingsBean.getWifiApInfo().split(" ")[0].split(":")[1] + "");
        deviceInfoModel.setRecorderSettingsBean(recorderSettingsBean);
        deviceInfoModel.setWifiNetworkId(mWifiUtil.getNetworkId(mWifiManager));

        // Marks the saved device as a recorder rather than a mirror device.
        deviceInfoModel.setRecord(true);
        deviceInfoModel.setMirror(false);

        SharedPrefUtils.saveCurrentDeviceInfo(getApplicationContext(), deviceInfoModel);
        Log.i("jesse", "result " + SharedPrefUtils.getCurrentDeviceInfo(getApplicationContext()).getCardCapacityInfo());
        dismissProgressDialog();
        // An empty or missing device name leaves the user on this screen in the timeout state,
        // with no toast. The device info saved above stays stored.
        if (recorderSettingsBean.getDeviceName() == null || recorderSettingsBean.getDeviceName().equals("")) {
            iv_outtime_state.setVisibility(View.VISIBLE);
            rl_connecting_state.setVisibility(View.GONE);
            tv_connect.setEnabled(true);
            tv_connect.setText(getResources().getText(R.string.goSetting));
        } else {
            // The case-insensitive contains check sends names like "xh006-a" to
            // XhRecordDeviceActivity. The barcode override above needs an exact match, so such a
            // name keeps the device's own barcode.
            if (recorderSettingsBean.getDeviceName().toUpperCase().contains("XH006")) {
                startActivity(new Intent(getActivity(), XhRecordDeviceActivity.class));
            } else {
                startActivity(new Intent(getActivity(), RecordDeviceActivity.class));
            }
            // Posts a plain string event for subscribers to react to, then closes this screen so
            // back navigation skips it.
            EventBus.getDefault().post("replaceToSelectDeviceRecordFragment");
            tv_connect.setEnabled(true);
            finish();
            ii = 0;
        }


    }
}
