/*
 * Walks the user through joining the recorder's Wi-Fi network and, once the recorder answers,
 * hands off to LelianRecordDeviceActivity. onResume reads the current SSID and phone IP and stores
 * a recorder address in HotApplication. If the SSID carries the expected model tag, it probes a
 * TCP host and port on a worker thread, and the result returns through mHandler on the UI thread.
 * On success, parseDefaultDevicesValue fills recorderSettingsBean, saves it and a DeviceInfoModel
 * through SharedPrefUtils, and finishes. A failure, or the delayed timeout runnable, switches the
 * screen to its go-to-settings state.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.WifiUtil;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.dravirel.library.eventbus.EventBus;

import org.xutils.common.Callback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.manager.SystemBarTintManager;
import zuo.biao.library.util.XutilsTool;

public class LelianConnectWifiActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "LelianConnectWifiActivity";

    TextView tv_re_connect,tv_scan_connect,tv_tip,tv_reason;
    TextView textView,tv_connect,connect_wifi_name,text_xh003;
    ImageView iv_tip,iv_xh007,iv_phone,iv_outtime_state;
    TextView tv_connect_state;
    /**
     * Application-context WifiManager, set in onCreate and read later by the delayed runnable in
     * onResume and by the network-id lookup when device info is saved.
     */
    private WifiManager mWifiManager;
    private WifiUtil mWifiUtil;
    RelativeLayout rl_connecting_state;
    /**
     * Starts at 1 and is set to 0 when the handoff to LelianRecordDeviceActivity succeeds.
     */
    int ii=1;
    /**
     * Fetched from HotApplication once, when the instance is built. Both parse paths write into
     * this reference and save it, but their barcode checks fetch
     * HotApplication.getLelianRecoderSettingsBean() again.
     */
    private LelianRecorderSettingsBean recorderSettingsBean= HotApplication.getLelianRecoderSettingsBean();

    /**
     * Without the isF extra, onResume reads 0 and opens in the normal "connecting" display.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LelianConnectWifiActivity.class);
    }

    /**
     * Passing isF as 1 makes onResume open straight in the failure display, with the Wi-Fi name
     * hidden.
     */
    public static Intent createIntent(Context context,int isF) {
        Intent intent= new Intent(context, LelianConnectWifiActivity.class);
        intent.putExtra("isF",isF);
        return intent;
    }


    /**
     * Runs once the location permission from onCreate is granted. It reads the SSID again, because
     * the denial toast below ties reading the Wi-Fi name to this permission, and refreshes the
     * label.
     */
    @PermissionSuccess(requestCode = 100)
    public void onRequestPermissionSuccess(){
        if(mWifiUtil == null){
            mWifiUtil = new WifiUtil();
        }
        String wifiName = mWifiUtil.getConnectWifiSsid(getApplicationContext());
        connect_wifi_name.setText(getResources().getText(R.string.wifi_name)+wifiName);
    }
    /**
     * On denial only a toast is shown; the Wi-Fi name label keeps whatever text it had.
     */
    @PermissionFail(requestCode = 100)
    private void onRequestPermissionFail() { //失败回调
        showShortToast("权限被拒绝，android9.0系统无法获取WIFI名称");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_wifi);
        // Asks for fine location under request code 100, which routes the answer to the two
        // annotated methods above.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .request();
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(WIFI_SERVICE);
        mWifiUtil = new WifiUtil();
        LogUtils.i("mWifiManager.isWifiEnabled()"+mWifiManager.isWifiEnabled());
        // When Wi-Fi is off on API 23 or later and the app may not write system settings, this
        // opens the write-settings screen for this package. It does not wait for the user, so
        // setup continues right away.
        if (!mWifiManager.isWifiEnabled()) {
            Log.i("jesse","Build.VERSION.SDK_INT="+Build.VERSION.SDK_INT);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean settingsCanWrite = Settings.System.canWrite(getActivity());
                if (! settingsCanWrite){
                    //跳转界面，请求用户授予权限
                    Intent intent=new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    showShortToast(getString(R.string.agreePermission));
                }
            }

        }

        // Must follow setContentView, because initView looks up views in the layout just set.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.gray_slight);
    }

    private static String IP = "192.72.1.1";// 需要测试的ip
    private static int PORT = 80;// 端口号

    @Override
    public void onResume() {
        super.onResume();
        zuo.biao.library.util.Log.i("jesse","LelianConnectWifiActivityonResume");
        // isF equal to 1 shows the timeout icon, enables the connect button and hides the Wi-Fi
        // name. Any other value shows the connecting spinner.
        if (getIntent().getIntExtra("isF",0)==1){
            iv_outtime_state.setVisibility(View.VISIBLE);
            rl_connecting_state.setVisibility(View.GONE);
            tv_connect.setEnabled(true);
            tv_connect_state.setText(getResources().getText(R.string.no_coneecting_wifi));
            connect_wifi_name.setVisibility(View.GONE);
        }else {
            iv_outtime_state.setVisibility(View.GONE);
            rl_connecting_state.setVisibility(View.VISIBLE);
            tv_connect_state.setText(getResources().getText(R.string.coneecting_wifi));
        }
        // Starts HotService only when no instance exists yet.
        if (HotService.getInstance()==null){
            startService(new Intent(getActivity(), HotService.class));
        }

        // Switches to the failure state and relabels the button to go-to-settings with no
        // condition checked; it has the larger delay of the two runnables, 3500 against 500.
        // Because the click handler in initEvent compares this label, it is what lets a click open
        // Wi-Fi settings.
        HandlerUtils.DelayedShow(new Runnable() {
            @Override
            public void run() {
                iv_outtime_state.setVisibility(View.VISIBLE);
                rl_connecting_state.setVisibility(View.GONE);
                tv_connect.setEnabled(true);
                tv_connect.setText(getResources().getText(R.string.goSetting));
            }
        },3500);

        HandlerUtils.DelayedShow(new Runnable() {
            @Override
            public void run() {

                // Stores the current Wi-Fi enabled flag in the static HotService.mPreWifiStatus,
                // where other code can read it.
                HotService.mPreWifiStatus = mWifiManager.isWifiEnabled();

                if (HotService.mPreWifiStatus){

                    connect_wifi_name.setVisibility(View.VISIBLE);
                    if (mWifiUtil == null) {
                        mWifiUtil = new WifiUtil();
                    }
                    String wifiName = mWifiUtil.getConnectWifiSsid(getApplicationContext());
                    connect_wifi_name.setText(getResources().getText(R.string.wifi_name) + wifiName);

                    if(getIp().contains("192.72.1")) {
                        HotApplication.setRecoderIp("192.72.1.1");
                    }else{
                        HotApplication.setRecoderIp("192.168.11.8");
                    }

                }else {
                    tv_connect.setEnabled(true);
                    tv_connect_state.setText(getResources().getText(R.string.no_coneecting_wifi));
                    connect_wifi_name.setVisibility(View.GONE);
                    iv_outtime_state.setVisibility(View.VISIBLE);
                    rl_connecting_state.setVisibility(View.GONE);
                }

                // The SSID is read again whether or not Wi-Fi was on, and it is upper-cased so the
                // model tag matches in any case.
                String connectWifiSsid = mWifiUtil.getConnectWifiSsid(getApplicationContext());
                if(connectWifiSsid!=null&&connectWifiSsid.toUpperCase().contains("XH003")) {
                    // The socket probe can block for up to its connect timeout, so it runs off the
                    // UI thread and reports back only through the two message codes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (pingIpAndPort(System.getProperty("lelian.probe.host", IP), Integer.parseInt(System.getProperty("lelian.probe.port", String.valueOf(PORT))))) {
                                mHandler.sendEmptyMessage(CONNECT_RECORD_SUCCEED);
                            } else {
                                mHandler.sendEmptyMessage(CONNECT_RECORD_FAIL);
                            }
                        }
                    }).start();
                }else{
                    // No probe starts here, so only the earlier timeout runnable changes the
                    // screen.
                    Toast.makeText(LelianConnectWifiActivity.this.context,"当前连接设备不是 XH003 机型！！！",Toast.LENGTH_LONG).show();
                }
            }
        },500);
        zuo.biao.library.util.Log.i("jesse","LelianConnectWifiActivityonResume--end");
    }

    public String getIp(){
        WifiManager wifimanage = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);//获取WifiManager
        if (!wifimanage.isWifiEnabled()) {
            wifimanage.setWifiEnabled(true);
        }
        WifiInfo wifiinfo= wifimanage.getConnectionInfo();
        String wifiip=intToIp(wifiinfo.getIpAddress());
        Log.i("jesse","wifiip=="+wifiip);
        return wifiip;
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }


    /**
     * Codes the probe thread sends to mHandler.
     */
    private static final int CONNECT_RECORD_SUCCEED =1;
    private static final int CONNECT_RECORD_FAIL =2;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread. Probe results therefore run on the UI thread, where the views may be touched.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case CONNECT_RECORD_SUCCEED:
                    //连接记录仪
                    connectRecordDevices(true);
                    break;
                case CONNECT_RECORD_FAIL:
                    connectRecordDevices(false);
                    break;
            }
        }
    };


    /**
     * HTTP path to the recorder: GETs the menu-settings URL from CameraCommand and hands a
     * non-null reply to parseDefaultValue. isfromRecord only chooses which error toast appears.
     */
    protected void conectRecord(boolean isfromRecord) {
        tv_connect.setText(getResources().getText(R.string.coneecting_wifi));
        String url = CameraCommand.commandGetLelianMenuSettingsValuesUrl().toString();
        XutilsTool.Get(url, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("LelianConnectWifiActivity",result);

                // A null reply is treated like a network error: the progress dialog closes and the
                // screen shows go-to-settings.
                if (result != null) {
                    parseDefaultValue(result);
                }else {
                    dismissProgressDialog();
                    iv_outtime_state.setVisibility(View.VISIBLE);
                    rl_connecting_state.setVisibility(View.GONE);
                    tv_connect.setEnabled(true);
                    tv_connect.setText(getResources().getText(R.string.goSetting));
                    if(isfromRecord) {
                        showShortToast(R.string.error_get_data);
                    }else {
                        showShortToast(R.string.error_record_device);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure lands here and leaves the button enabled, so the user can
                // open Wi-Fi settings.
                Log.i("LelianConnectWifiActivity","ex.getMessage()"+ex.getMessage()+"ex.toString()"+ex.toString());
                dismissProgressDialog();
                iv_outtime_state.setVisibility(View.VISIBLE);
                rl_connecting_state.setVisibility(View.GONE);
                tv_connect.setEnabled(true);
                tv_connect.setText(getResources().getText(R.string.goSetting));

                if(isfromRecord) {
                    showShortToast(R.string.error_get_data);
                }else {
                    showShortToast(R.string.error_record_device);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * A probe that connected goes straight to the default-settings handoff. A failed probe shows
     * the timeout state and the device error toast.
     */
    protected void connectRecordDevices(boolean probeConnected) {
        if (probeConnected) {
            parseDefaultDevicesValue();
        }else {
            dismissProgressDialog();
            iv_outtime_state.setVisibility(View.VISIBLE);
            rl_connecting_state.setVisibility(View.GONE);
            tv_connect.setEnabled(true);
            tv_connect.setText(getResources().getText(R.string.goSetting));
            if(probeConnected) {
                showShortToast(R.string.error_get_data);
            }else {
                showShortToast(R.string.error_record_device);
            }
        }
    }

    /**
     *设置默认值
     */
    private void parseDefaultDevicesValue() {
        // The probe path reads no menu from the recorder, so every setting is reset to an empty
        // string and the barcode is set directly.
        recorderSettingsBean.setVideoRes("");
        recorderSettingsBean.setSoundRecord("");
        recorderSettingsBean.setVoiceControl("");
        recorderSettingsBean.setVoiceSwitch("");
        recorderSettingsBean.setLoopingVideo("");
        recorderSettingsBean.setTimelapse("");
        recorderSettingsBean.setTimelapseTime("");
        recorderSettingsBean.setGSensor("");
        recorderSettingsBean.setPowerOnGSensor("");
        recorderSettingsBean.setFlicker("");
        recorderSettingsBean.setDateLogoStamp("");
        recorderSettingsBean.setFirmwareVersion("");
            recorderSettingsBean.setBarcode("XH003");

        // Reads the barcode from the application-held bean, not from the field just written; on
        // null nothing is saved and the screen stays as it is.
        if (HotApplication.getLelianRecoderSettingsBean().getBarcode() == null) {
            return;
        }
        if (mWifiUtil == null) {
            mWifiUtil = new WifiUtil();
        }
        String wifiName = mWifiUtil.getConnectWifiSsid(getApplicationContext());
        recorderSettingsBean.setWifiName(wifiName);
        recorderSettingsBean.setWifiPasswd("");
        recorderSettingsBean.setWifiApInfo(wifiName);
        recorderSettingsBean.setTfCardTotalInfo("");
        // Saves the settings first; the DeviceInfoModel below embeds the same bean and is saved
        // separately.
        SharedPrefUtils.saveLelianRecorSettings(getApplicationContext(),recorderSettingsBean);

        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        String cardCapacityInfo = SharedPrefUtils.getCardCapacityInfo(getApplicationContext());
        String replace ="";
        // Slashes become commas, so "3.2G/29.8G" is stored as "3.2G,29.8G". An empty value passes
        // through unchanged.
        if(!cardCapacityInfo.equals("")){
            replace = cardCapacityInfo.replaceAll("\\/", ",");
        }else {
            replace = cardCapacityInfo;
        }

        deviceInfoModel.setCardCapacityInfo(replace);
        deviceInfoModel.setBarcode(recorderSettingsBean.getBarcode()+"");
        deviceInfoModel.setDeviceWifiName(wifiName);
        deviceInfoModel.setLelianRecorderSettingsBean(recorderSettingsBean);
        // Keeps the current network id so the same Wi-Fi network can be found again from the saved
        // device record.
        deviceInfoModel.setWifiNetworkId(mWifiUtil.getNetworkId(mWifiManager));
        deviceInfoModel.setRecord(true);
        deviceInfoModel.setMirror(false);
        SharedPrefUtils.saveCurrentDeviceInfo(getApplicationContext(), deviceInfoModel);
        dismissProgressDialog();
        // A barcode containing the model tag opens the record screen, posts the string event to
        // EventBus and finishes this activity. Any other barcode leaves the go-to-settings state.
        if (HotApplication.getLelianRecoderSettingsBean().getBarcode().contains("XH003")) {
            startActivity(new Intent(getActivity(),LelianRecordDeviceActivity.class));
            EventBus.getDefault().post("replaceToSelectDeviceRecordFragment");
            tv_connect.setEnabled(true);
            finish();
            ii=0;
        }else {
            iv_outtime_state.setVisibility(View.VISIBLE);
            rl_connecting_state.setVisibility(View.GONE);
            tv_connect.setEnabled(true);
            tv_connect.setText(getResources().getText(R.string.goSetting));
        }
    }

    /**
     * 检查IP地址能否解析
     *
     * @return boolean
     */
    private boolean pingIp(String mIpAddress) {

        // Null or empty input fails without a lookup.
        if (mIpAddress == null || mIpAddress.length() == 0) {
            return false;
        }
        try {
            // A numeric address is parsed locally, while a host name needs a DNS lookup; a failed
            // lookup throws UnknownHostException, an IOException, and so yields false.
            InetAddress.getByName(mIpAddress);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 测试IP端口能否连通
     *
     * @return boolean
     */
    private boolean pingIpAndPort(final String mIPAddress, final int port) {
        if (!pingIp(mIPAddress)) {
            return false;
        }

        // Returns true only when a TCP connect to the address succeeds within 3000 ms.
        Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(mIPAddress, port), 3000);
            } catch (IOException e) {
                return false;
            } finally {
                // The socket is always closed, whether or not the connect succeeded, and errors
                // from closing are ignored.
                try {
                    socket.close();
                } catch (Exception ex) {

                }
            }
        return true;
    }
    @Override
    public void initView() {
        // Binds every view field; later methods assume these are non-null, so this must run before
        // onResume.
        textView = (TextView) findViewById(R.id.tv_tip_1);
        textView.setText(R.string.tip_lelian);

        tv_re_connect = (TextView) findViewById(R.id.tv_re_connect);
        tv_scan_connect = (TextView) findViewById(R.id.tv_scan_connect);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        iv_tip = (ImageView) findViewById(R.id.iv_tip);
        tv_connect_state = (TextView) findViewById(R.id.tv_connect_state);
        iv_xh007 = (ImageView) findViewById(R.id.iv_xh007);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_outtime_state = (ImageView) findViewById(R.id.iv_outtime_state);
        text_xh003 = (TextView) findViewById(R.id.tv_tip_3);
        rl_connecting_state= (RelativeLayout) findViewById(R.id.rl_connecting_state);

        // These three views are hidden, though initEvent still gives two of them click listeners.
        tv_reason.setVisibility(View.GONE);
        tv_re_connect.setVisibility(View.GONE);
        tv_scan_connect.setVisibility(View.GONE);

        tv_connect = (TextView) findViewById(R.id.tv_connect);
        connect_wifi_name = (TextView) findViewById(R.id.connect_wifi_name);

        String text3="3、如果某些品牌的手机出现连接不上，请关闭移动数据重新连接设备WIFI再试。";
        text_xh003.setText(Html.fromHtml(text3));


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
                // The button's role comes from its label: once a failure path or the timeout has
                // set it to go-to-settings, a click opens the system Wi-Fi settings; otherwise it
                // only repeats the "connecting" toast.
                if (tv_connect.getText().toString().equals(getResources().getText(R.string.goSetting))){
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }else {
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

    /**
     * Returns itself so BaseActivity helpers and the code above can use the activity as a Context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分析获取到的默认参数
     */
    private void parseDefaultValue(String result) {
        // The reply is read line by line as key=value pairs. Lines without "=", or with nothing
        // after it, are skipped, and unknown keys are ignored.
        String[] temp = result.split("\\n");
        if (temp==null)return;
        for (int i=0;i<temp.length;i++){
            if( temp[i]!=null&&temp[i].indexOf("=")!=-1) {
                // split drops everything after a second "=", so "Camera.Menu.VideoRes=a=b" stores
                // "a".
                String[] tempString = temp[i].split("=");
                if (tempString.length>1){

                    // Only the key is stripped of CR and LF; the value is stored as it stands.
                    String key = tempString[0].replaceAll("\r|\n","");
                    if (key.equals("Camera.Menu.VideoRes")) {
                        recorderSettingsBean.setVideoRes(tempString[1]);
                    } else if (key.equals("Camera.Menu.SoundRecord")) {
                        recorderSettingsBean.setSoundRecord(tempString[1]);
                    } else if (key.equals("Camera.Menu.VoiceControl")) {
                        recorderSettingsBean.setVoiceControl(tempString[1]);
                    } else if (key.equals("Camera.Menu.VoiceSwitch")) {
                        recorderSettingsBean.setVoiceSwitch(tempString[1]);
                    } else if (key.equals("Camera.Menu.LoopingVideo")) {
                        recorderSettingsBean.setLoopingVideo(tempString[1]);
                    } else if (key.equals("Camera.Menu.Timelapse")) {
                        recorderSettingsBean.setTimelapse(tempString[1]);
                    } else if (key.equals("Camera.Menu.TimelapseTime")) {
                        recorderSettingsBean.setTimelapseTime(tempString[1]);
                    } else if (key.equals("Camera.Menu.GSensor")) {
                        recorderSettingsBean.setGSensor(tempString[1]);
                    } else if (key.equals("Camera.Menu.PowerOnGSensor")) {
                        recorderSettingsBean.setPowerOnGSensor(tempString[1]);
                    } else if (key.equals("Camera.Menu.Flicker")) {
                        recorderSettingsBean.setFlicker(tempString[1]);
                    } else if (key.equals("Camera.Menu.DateLogoStamp")) {
                        recorderSettingsBean.setDateLogoStamp(tempString[1]);
                    } else if (key.equals("Camera.Menu.FWversion")) {
                        recorderSettingsBean.setFirmwareVersion(tempString[1]);
                        // A firmware-version line also sets the barcode, which lets the handoff
                        // check below pass.
                        recorderSettingsBean.setBarcode("XH003");
                    }
                }
            }
        }
        // A reply whose second line is exactly "OK" sets the barcode even when no firmware-version
        // line appeared.
        if (temp.length>1&&temp[1].equals("OK")){
            recorderSettingsBean.setBarcode("XH003");
        }

        // From here on, the steps match parseDefaultDevicesValue: save the settings and device
        // record, then either hand off or show go-to-settings.
        if (HotApplication.getLelianRecoderSettingsBean().getBarcode() == null) {
            return;
        }
        if (mWifiUtil == null) {
            mWifiUtil = new WifiUtil();
        }
        String wifiName = mWifiUtil.getConnectWifiSsid(getApplicationContext());
        recorderSettingsBean.setWifiName(wifiName);
        recorderSettingsBean.setWifiPasswd("");
        recorderSettingsBean.setWifiApInfo(wifiName);
        recorderSettingsBean.setTfCardTotalInfo("");
        SharedPrefUtils.saveLelianRecorSettings(getApplicationContext(),recorderSettingsBean);

        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        String cardCapacityInfo = SharedPrefUtils.getCardCapacityInfo(getApplicationContext());
        String replace ="";
        if(!cardCapacityInfo.equals("")){
            replace = cardCapacityInfo.replaceAll("\\/", ",");
        }else {
            replace = cardCapacityInfo;
        }

        deviceInfoModel.setCardCapacityInfo(replace);
        deviceInfoModel.setBarcode(recorderSettingsBean.getBarcode()+"");
        deviceInfoModel.setDeviceWifiName(wifiName);
        deviceInfoModel.setLelianRecorderSettingsBean(recorderSettingsBean);
        deviceInfoModel.setWifiNetworkId(mWifiUtil.getNetworkId(mWifiManager));
        deviceInfoModel.setRecord(true);
        deviceInfoModel.setMirror(false);
        SharedPrefUtils.saveCurrentDeviceInfo(getApplicationContext(),deviceInfoModel);

        dismissProgressDialog();


        if (HotApplication.getLelianRecoderSettingsBean().getBarcode().contains("XH003")) {
            startActivity(new Intent(getActivity(),LelianRecordDeviceActivity.class));
            EventBus.getDefault().post("replaceToSelectDeviceRecordFragment");
            tv_connect.setEnabled(true);
            finish();
            ii=0;
        }else {
            iv_outtime_state.setVisibility(View.VISIBLE);
            rl_connecting_state.setVisibility(View.GONE);
            tv_connect.setEnabled(true);
            tv_connect.setText(getResources().getText(R.string.goSetting));
        }

    }
}
