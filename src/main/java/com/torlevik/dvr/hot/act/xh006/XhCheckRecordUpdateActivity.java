/*
 * Guides the user through updating the recorder's firmware, either from a previously downloaded
 * file or from a newer version found on the upgrade server. Tapping the new-firmware row first
 * looks for a saved file that is newer than the device version and has the same hardware version.
 * If there is none, it drops the recorder Wi-Fi and waits in NetworkReceiver for mobile data, then
 * queries the server, downloads the file, rejoins the recorder, switches it into update mode with
 * retries, checks the MD5 and uploads the file. Every asynchronous callback reports through
 * mHandler messages, and the fields otaUrl, md5, mNewVer, mHwVer and currentDeviceInfoModel carry
 * state from one step to the next.
 */
package com.torlevik.dvr.hot.act.xh006;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlevik.cq.util.APPUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.model.FirmWareModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.util.GetRecorderSettingsUtil;
import com.torlevik.dvr.hot.util.WifiUtil;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.FileDownWindow;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.dravirel.library.eventbus.EventBus;

import org.xutils.common.Callback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

// 检测行车记录仪升级界面
public class XhCheckRecordUpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for mHandler. The switch also handles -1, 0xFF and 0x100, and mHandler is
     * handed to GetRecorderSettingsUtil and FileDownWindow, so any new code must not reuse those
     * values.
     */
    private static final int FIND_NEW_VER = 0;
    private static final int NOT_FIND_NEW_VER = 1;
    private static final int START_BURN = 2;
    private static final int CHECK_ERROR = 3;
    private static final int START_PUSH = 4;
    private static final int ENTER_UPDATE_ERRO = 5;
    private static final int SET_UIMODE = 6;

    private WifiManager mWifiManager;
    private WifiUtil wifiutil;


    /**
     * Counts update-mode attempts across the whole activity and is never reset. SET_UIMODE
     * schedules a try while the count is 0 through 5, so at most six requests are made before the
     * failure toast.
     */
    private int setUimodeTimes = 0;
    /**
     * Built when the field is initialised, so the recorder settings bean must already hold a
     * device name when the activity is created. Downloads go to the ota subfolder of a folder
     * named after the device, under the save folder.
     */
    private String otaPath = FileUtil.getSaveFolder() + File.separator
            + HotApplication.getRecoderSettingsBean().getDeviceName()
            + "/ota/";
    /**
     * otaUrl is filled from the server reply. md5 comes from that reply or from the saved firmware
     * record, and uploadNewFw compares it with the hash of the file before sending.
     */
    private String otaUrl = null;
    private String md5 = null;
    /**
     * Stops a second upload from starting while one is running. Every upload callback clears it
     * again.
     */
    private boolean postflag = false;

    private boolean findNewVerFlag = false;
    private LinearLayout lyNewFw;
    private TextView tvVersion;
    private TextView tvLastestVer;
    private TextView tv_version_date;

    private CustomDialog customDialog;
    /**
     * mNewVer is the version shown in the dialogs and saved with the download. mHwVer is taken
     * when the server is queried, so the saved record keeps the hardware version that
     * checkLocalFirmware later matches.
     */
    private String mNewVer;
    private String mHwVer;
    private Handler mHandler;

    private NetworkReceiver mReceiver;
    private IntentFilter mFilter;
    /**
     * Read from preferences before the phone's Wi-Fi is turned off, so the reconnect steps know
     * which recorder network to rejoin.
     */
    private DeviceInfoModel currentDeviceInfoModel;

    /**
     * Static, so it keeps its value while the user is in the system Wi-Fi settings. onResume
     * restarts the check when it is set; START_BURN and onDestroy clear it.
     */
    public static boolean isUpdataFw = false;

    public static Intent createIntent(Context context) {

        return new Intent(context, XhCheckRecordUpdateActivity.class);
    }


    @Override
    protected void onDestroy() {
        try {
            // The receiver may not be registered at this point, either because no online check
            // started or because it unregistered itself on mobile data. unregisterReceiver then
            // throws IllegalArgumentException, which is ignored.
            getActivity().unregisterReceiver(mReceiver);
        }catch (IllegalArgumentException e){
        }
        //清除人工操作标记
        isUpdataFw=false;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for connectivity changes, but the receiver is only registered once an online
        // check begins.
        mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetworkReceiver();
        setContentView(R.layout.activity_check_record_update);

        // Created on the main thread without a Looper argument, so network callbacks that post
        // here have their dialogs and view updates run on the UI thread.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case FIND_NEW_VER: {
                        if(mLoadingUpView!=null){
                            dismissLoadingUpView(mLoadingUpView);
                        }
                        Bundle b = msg.getData();
                        String data = b.getString("data");
                        // data is the "data" field of the server reply, passed as a string. If it
                        // does not parse to a JSON object, the phone just rejoins the recorder
                        // because there is nothing to download.
                        JSONObject object = JSON.parseObject(data);
                        if (object == null) {
                            connectWifi();
                            break;
                        }
                        // Reads the version, path and md5 fields of the reply; path becomes the
                        // download URL.
                        mNewVer = object.getString("version");
                        otaUrl = object.getString("path");
                        md5 = object.getString("md5");

                        CustomDialog.createDialog(getActivity())
                                .setDialogType(0)
                                .setCanceledOnTouch(false)
                                .setItem1Text(getString(R.string.find_new_ver)+" "+mNewVer)
                                .setOnSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // downNewVersion ignores its argument and reads the otaUrl
                                        // field, which holds the same value here.
                                        downNewVersion(otaUrl);
                                    }
                                })
                                .setOnCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The phone's Wi-Fi was turned off to reach the server, so
                                        // declining the download still has to rejoin the recorder.
                                        connectWifi();
                                    }
                                })
                                .show();
                    }
                    break;
                    // No newer firmware: show the latest-version label and return to the recorder
                    // network.
                    case NOT_FIND_NEW_VER:
                        if (mLoadingUpView != null) {
                            dismissLoadingUpView(mLoadingUpView);
                        }
                        findNewVerFlag = false;
                        tvLastestVer.setVisibility(View.VISIBLE);
                        connectWifi();
                        break;
                    case START_BURN:
                        String msgStr;
                        // A device name such as "xh006s" becomes "XH006S" when upper-cased and
                        // matches. Only these devices get the reboot command and the power-cycle
                        // instructions; other models get only the manual-restart message.
                        if (HotApplication.getRecoderSettingsBean().getDeviceName().toUpperCase().contains("XH006")) {
                            start2burn();
                            msgStr = "请长按设备电源键5秒松开，待设备关机后再按电源键开机，等待设备自动升级！";
                        } else {
                            msgStr = "请长按设备电源键10s，手动重启设备并完成固件更新！";
                        }
                        CustomDialog.createDialog(getActivity())
                                .setDialogType(1)
                                .setCanceledOnTouch(false)
                                .setItem1Text(msgStr)
                                .setOnSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                        // After the activity finishes, an EventBusModel with the
                                        // back-to-main action string is posted on the default
                                        // EventBus.
                                        EventBusModel event = new EventBusModel();
                                        event.setEventBusAction("KEY_EVENT_ACTION_FINISH_BACK_TO_MAIN_ACTIVTY");
                                        EventBus.getDefault().post(event);
                                    }
                                })
                                .show();

                        // The update has reached the device, so onResume should no longer restart
                        // the check.
                        isUpdataFw = false;
                        break;
                    // Any server failure other than a connection refusal ends up here. It drops
                    // the loading view and rejoins the recorder.
                    case CHECK_ERROR:
                        if(mLoadingUpView!=null){
                            dismissLoadingUpView(mLoadingUpView);
                        }
                        connectWifi();
                        break;
                    // The recorder accepted update mode, so the file can be pushed.
                    case START_PUSH:
                        uploadNewFw();
                        break;
                    case ENTER_UPDATE_ERRO:
                        break;
                    case SET_UIMODE:
                        android.util.Log.i("jesse","SET_UIMODE");
                        // Each retry comes from enterUpdateMode sending SET_UIMODE again, after a
                        // reply without OK or after a request error.
                        if(setUimodeTimes>5){
                            showShortToast(R.string.enter_uimode_fail);
                        }else{
                            setUimodeTimes++;
                            // the device gets a second before each try, on a timer so the screen is not held
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enterUpdateMode();
                                }
                            }, 1000);
                        }
                        break;
                    // Only closes the progress dialog.
                    case -1:
                    {
                        dismissProgressDialog();
                    }
                    break;
                    // Reached when the download has finished. The version, path, MD5 and hardware
                    // version are saved to preferences so that a later visit can reuse the file
                    // through checkLocalFirmware. The phone is still on mobile data, so it must
                    // rejoin the recorder before the upload.
                    case 0xFF:
                        Log.i("jesse","DOWNLOAD_FILE_FINISHED..............");
                        FirmWareModel fw = new FirmWareModel();
                        fw.setVerison(mNewVer);
                        // The saved path is whatever HotApplication holds at this point, not
                        // otaPath.
                        fw.setPath(HotApplication.getFirmwarePath());
                        fw.setMd5(md5);
                        fw.setHwVersion(mHwVer);
                        SharedPrefUtils.saveFirmwareInfo(getActivity(), fw);
                        findNewVerFlag = true;

                        showProgressDialog(R.string.reconnecting_recorder);

                        final HotService service = HotService.getInstance();
                        service.checkAddNetworkwifi(currentDeviceInfoModel, false, new MirrorCallback.CommonCallback<Object>() {

                            @Override
                            public void onSuccess(Object resultJson) {
                                Log.i("jesse","resultJson"+resultJson);
                                dismissProgressDialog();
                                showShortToast("重新连接行车记录仪成功");
                                findNewVerFlag = false;
                                // Once the recorder is reachable again, the chain of switching to
                                // update mode and uploading begins.
                                Message msg = new Message();
                                msg.what = SET_UIMODE;
                                mHandler.sendMessage(msg);
                                service.stopCheckAddNetworkwifi();

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                dismissProgressDialog();
                                service.stopCheckAddNetworkwifi();
                                // If the automatic reconnect fails, the user is sent to the system
                                // Wi-Fi settings with isUpdataFw set. On return, onResume runs the
                                // check again; the firmware record is now saved, so
                                // checkLocalFirmware finds the file and offers to push it.
                                VideoDialog videoDialog = VideoDialog.createDialog(getActivity())
                                        .setItem1Text(context.getResources().getString(R.string.device_wifi_disconnect))
                                        .setOnSureListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //手动重新连接设备
                                                isUpdataFw=true;//向OnResume传递参数，告诉人工操作固件升级
                                                Intent intent= new Intent(Settings.ACTION_WIFI_SETTINGS);
                                                startActivity(intent);

                                            }
                                        });
                                videoDialog.setCanceledOnTouchOutside(false);
                                videoDialog.setCancelable(false);
                                videoDialog.show();



                            }
                        });
                        break;
                    // Refreshes the version and date labels from the settings bean.
                    case 0x100:
                        updateUI();
                        dismissProgressDialog();
                        break;
                }

            };
        };

        // The views must be looked up first, because initData writes to the text views and
        // initEvent needs lyNewFw.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs the same branch as a tap on the new-firmware row. This continues the flow after the
        // user comes back from the Wi-Fi settings.
        if(isUpdataFw){

            if (checkLocalFirmware()) {
                findLocalNewVersion();
            } else {
                // Turns off the phone's Wi-Fi so it falls back to mobile data. NetworkReceiver
                // then waits for that connection before querying the server.
                currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
                Log.i("jesse", "HotService.getInstance().closeWifi()");
                HotService.getInstance().closeWifi();
                getActivity().registerReceiver(mReceiver, mFilter);
                showLoadingUpView(mLoadingUpView);
            }
        }

    }

    /**
     * Rejoins the recorder saved in currentDeviceInfoModel. On success it only shows a toast and
     * stops the reconnect check. On failure it offers the Wi-Fi settings; the cancel button does
     * nothing.
     */
    private void connectWifi() {

        showProgressDialog(R.string.reconnecting_recorder);
        final HotService service = HotService.getInstance();
        service.checkAddNetworkwifi(currentDeviceInfoModel, false, new MirrorCallback.CommonCallback<Object>() {

            @Override
            public void onSuccess(Object resultJson) {
                Log.i("jesse","resultJson"+resultJson);
                dismissProgressDialog();
                showShortToast("重新连接行车记录仪成功");
                service.stopCheckAddNetworkwifi();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();
                service.stopCheckAddNetworkwifi();
                showShortToast("重新连接行车记录仪失败");
                CustomDialog.createDialog(getActivity())
                        .setDialogType(0)
                        .setCanceledOnTouch(false)
                        .setItem1Text("点击确定重新连接行车记录仪")
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //手动重新连接设备

                                Intent intent= new Intent(Settings.ACTION_WIFI_SETTINGS);
                                // The activity closes after opening the settings, so the user does
                                // not come back to this screen.
                                startActivity(intent);
                                finish();

                            }
                        })
                        .setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }

                        })
                        .show();

            }
        });
    }

    @Override
    public void initView() {
        tvVersion = findViewById(R.id.ver_number);
        lyNewFw = findViewById(R.id.getNewFw);
        tvLastestVer = findViewById(R.id.lastestver);
        tv_version_date = findViewById(R.id.tv_version_date);
    }

    @Override
    public void initData() {
        //UI更新
        new GetRecorderSettingsUtil(getActivity(), mHandler).getRecordMenuSettingsInfo();
        tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
        tv_version_date.setText("(" + HotApplication.getRecoderSettingsBean().getFirmwareDate() + ")");

    }

    @Override
    public void initEvent() {
        lyNewFw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getNewFw:
                // A matching local file is used first, so no server round trip or download is
                // needed.
                if (checkLocalFirmware()) {
					findLocalNewVersion();
				} else {
                    currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
                    Log.i("jesse", "HotService.getInstance().closeWifi()");

                    HotService.getInstance().closeWifi();
					getActivity().registerReceiver(mReceiver, mFilter);
					showLoadingUpView(mLoadingUpView);
				}

                break;

            default:
                break;
        }
    }

    /**
     * Runs the system ping command with 3 packets and a 100 second deadline and reads all of its
     * output before waitFor. It returns true only when the exit status is 0. IOException and
     * InterruptedException give false, and any other Throwable is logged and rethrown.
     */
    public final static boolean ping() {
        String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网

        Process p;
        try {
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);//ping3次
            // 读取ping的内容，可以不加
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            Log.d("------ping-----", "result content : " + stringBuffer.toString());
            // ping的状态
            int status = p.waitFor();
            if (status == 0) {
                Log.d("----result---", "result = " + "success");
                return true;
            } else {
                Log.d("----result---", "result = " + "failed");

            }
        } catch (IOException e) {
            Log.d("----result---", "result = " + "IOException");

        } catch (InterruptedException e) {
            Log.d("----result---", "result = " + "InterruptedException");

        } catch (Throwable e) {
            Log.d("----result---", "result = " + "null");
            throw e;
        }
        return false;

    }

    private void logout() {
        this.context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the upgrade server whether newer firmware exists for this device. For example, device
     * name "XH006" and version "1.2" give sysver "XH006_1.2"; the barcode, model, app version code
     * and hardware version are sent as well.
     */
    private void getNewFireWare() {
        Log.i("jesse", "getNewFireWare..............");
        Map<String, String> params = new HashMap<String, String>();
        params.put("barcode", HotApplication.getRecoderSettingsBean().getBarcode());
        params.put("model", HotApplication.getRecoderSettingsBean().getDeviceName());
        params.put("sysver", HotApplication.getRecoderSettingsBean().getDeviceName()+"_"+HotApplication.getRecoderSettingsBean().getDeviceVersion());
        params.put("upgradetype", "4");
        params.put("appver", APPUtils.getVersionCode(getActivity())+"");
        // Kept so that the download can be saved with the hardware version it was requested for.
        mHwVer = HotApplication.getRecoderSettingsBean().getHwVersion();
        params.put("hwver", HotApplication.getRecoderSettingsBean().getHwVersion());
        Log.i("jesse","params=="+HotApplication.getRecoderSettingsBean().getBarcode()+params.toString());


        XutilsTool.Get("http://203.0.113.10:9080/app/requpgrade", params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String arg0) {
                Log.i("jesse", "result==" + arg0);
                Message msg = new Message();
                Bundle b;
                //响应数据为JSON格式
                JSONObject jsonObject = JSONObject.parseObject(arg0);
                //响应中的status
                int status = jsonObject.getInteger("code");

                // Only code 4000 means no new version. Any other code goes to FIND_NEW_VER, where
                // missing or unparseable data falls back to rejoining the recorder.
                if (status == 4000) {
                    //无新版本
                    msg.what = NOT_FIND_NEW_VER;
                } else{
                    msg.what = FIND_NEW_VER;
                    b = new Bundle();
                    b.putString("data",jsonObject.getString("data"));
                    msg.setData(b);
                }
                mHandler.sendMessage(msg);

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                Log.i("jesse", "onCancelled==");
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // A connection refusal means the mobile network could not reach the server. The
                // user is told the network is unavailable and the phone rejoins the recorder
                // straight away.
                if (arg0 instanceof ConnectException) {
                    showNetworkConnectMsg();
                    connectWifi();
                } else {
                    Message msg = new Message();
                    msg.what = CHECK_ERROR;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFinished() {
                Log.i("jesse", "onFinished==");
            }
        });
    }
    /**
     * Opens the download window for otaUrl, saving to otaPath as SD_CarDV.bin and passing mHandler
     * to the window.
     */
    private void downNewVersion(String path) {
        toActivity(FileDownWindow.createIntent(getActivity(), otaUrl, otaPath, "SD_CarDV.bin",mHandler));
    }

    /**
     * Returns without any message unless all of these hold: no upload is running, a firmware path
     * is set, and the file's MD5 matches md5, ignoring case.
     */
    private void uploadNewFw() {
        if (postflag) {
            return;
        }
        if (null == HotApplication.getFirmwarePath()) {
            return;
        }

        if (!this.getFileMD5(new File(HotApplication.getFirmwarePath())).toLowerCase().equals(md5.toLowerCase())) {
            return;
        }
        postflag = true;

        // Posts the file as a multipart field named fileupload to the upload CGI at the recorder's
        // IP. It uses the same SD_CarDV.bin name as the download.
        String burnUrl = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/FWupload.cgi";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fileupload", new File(HotApplication.getFirmwarePath()));
        params.put("filename", "SD_CarDV.bin");
        showProgressDialog(R.string.uploading);
        XutilsTool.UpLoadFile(burnUrl, params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String arg0) {
                dismissProgressDialog();
                showShortToast(R.string.upload_ok);
                Message msg = new Message();
                msg.what = START_BURN;
                mHandler.sendMessage(msg);
                // A successful upload moves on to START_BURN, which shows the restart
                // instructions.
                postflag = false;
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                dismissProgressDialog();
                postflag = false;
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("jesse", "UpLoadFile onError:" + arg0.getMessage());
                dismissProgressDialog();
                showShortToast(R.string.upload_fail);
                postflag = false;
            }

            @Override
            public void onFinished() {
                postflag = false;
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean arg2) {
                // The percentage uses long arithmetic: 3,000,000 of 12,000,000 bytes gives
                // 300,000,000 / 12,000,000 = 25%.
                setProgressDialogMessage(getString(R.string.uploading)+current * 100 / total + "%");
            }
        });
    }

    /**
     * Reads the file in 1024-byte chunks into an MD5 digest. It returns null if the path is not a
     * regular file or if any exception occurs while reading.
     */
    private String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits. For example, 0x0A
     * gives "a", which is padded to "0a", so a 16-byte MD5 becomes 32 characters. A null or empty
     * array gives null.
     */
    private String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Sends the reboot command that CameraCommand builds with "OK". On success it shows a second
     * dialog whose OK button finishes the activity and posts the back-to-main event; errors are
     * only logged.
     */
    private void start2burn() {
        String burnUrl = CameraCommand.voxRebootUrl("OK").toString();
        Log.i("jesse", burnUrl);
        XutilsTool.Get(burnUrl, new Callback.CommonCallback<String>() {

            @Override
            public void onFinished() {
                Log.i("jesse", " burnUrl onFinished");
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("jesse", "burnUrl onError " + arg0.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                Log.i("jesse", "onCancelled");
            }

            @Override
            public void onSuccess(String arg0) {
                Log.i("jesse", "onSuccess " + arg0);

                CustomDialog.createDialog(getActivity())
                        .setDialogType(1)
                        .setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.start2burn))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                                EventBusModel event = new EventBusModel();
                                event.setEventBusAction("KEY_EVENT_ACTION_FINISH_BACK_TO_MAIN_ACTIVTY");
                                EventBus.getDefault().post(event);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Asks the recorder to set its UIMode to UPDATEFW. A reply containing OK leads to the upload
     * unless it also reports a problem. A reply without OK, or a request error, sends SET_UIMODE
     * so the request is retried.
     */
    private void enterUpdateMode() {
        XutilsTool.Get("http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?action=set&property=UIMode&value=UPDATEFW", new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String arg0) {
                // 得到行车记录仪的响应值
                Message msg = new Message();
                Log.i("jesse", "result:" + arg0);
                // For example, a reply containing both "OK" and "noCard" shows the no-card hint.
                // No upload follows and no retry is scheduled.
                if (arg0.contains("OK")) {
                    if (arg0.contains("noCard")) {
                        ShowHint(R.string.nodvrcard);
                        return;
                    }

                    if (arg0.contains("emergVideo") ) {
                        ShowHint(R.string.emergVideo_record_device);
                        return;
                    }
                    if(arg0.contains("delayVideo")){
                        ShowHint(R.string.delayVideo_record_device);
                        return;
                    }

                    msg.what = START_PUSH;
                } else {
                    msg.what = SET_UIMODE;
                }
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                Log.i("jesse", "enterUpdateMode onCancelled");
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("jesse", "enterUpdateMode onError " + arg0.getMessage());
                Message msg = new Message();
                msg.what = SET_UIMODE;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFinished() {
                Log.i("jesse", " enterUpdateMode onFinished");
            }
        });
    }

    /**
     * Deletes only the file named in the saved record and leaves the preference entry in place.
     * checkLocalFirmware then fails its file test and the flow falls back to the server.
     */
    private void deleteOTAUpgradeFirmware() {
        FirmWareModel currentFirmwareModel = SharedPrefUtils.getFirmWareInfo(getActivity());
        if (currentFirmwareModel != null) {
            File file = new File(currentFirmwareModel.getPath());
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * A saved file is used only when it exists as a regular file, its version is newer than the
     * device version, and its hardware version equals the device's.
     */
    private boolean checkLocalFirmware() {
        FirmWareModel model = SharedPrefUtils.getFirmWareInfo(getActivity());
        if (model == null) {
            return false;
        }
        String strCurVer = HotApplication.getRecoderSettingsBean().getDeviceVersion();
        String strCurHwVer = HotApplication.getRecoderSettingsBean().getHwVersion();
        String modelVer = model.getVerison();
        Log.i("jesse", "strCurVer==" + strCurVer);
        Log.i("jesse", "strCurHwVer==" + strCurHwVer);
        Log.i("jesse", "modelVer==" + modelVer);
        Log.i("jesse", "model.getHwVersion()==" + model.getHwVersion());
        // The version test compares strings character by character. For example, a device at
        // "1.2.3" and a saved "XH006_1.2.4" give "1.2.3" against "1.2.4"; '3' is less than '4', so
        // the result is negative and the file counts as newer. With no underscore, indexOf returns
        // -1 and the whole saved string is compared.
        File file = new File(model.getPath());
        Log.i("jesse", "modelVe file.exist==" + file.exists());
        // 保存的版本为"型号_版本"，去掉型号后比设备版本新，表示发现本地有新版本
        if (strCurVer.compareTo(modelVer.substring(modelVer.indexOf('_') + 1)) < 0
                && file.isFile()
                && file.exists()
                && strCurHwVer.equals(model.getHwVersion())) {
            // On a match, these fields are filled in for the later MD5 check, the dialog text and
            // the upload path.
            md5 = model.getMd5();
            mNewVer = model.getVerison();
            HotApplication.setFirmwarePath(model.getPath());
            return true;
        }
        Log.i("jesse", "notfindlocal new firmware version");
        return false;
    }

    /**
     * Confirming starts the update-mode requests directly, so the phone must already be on the
     * recorder network. Cancelling deletes the saved file.
     */
    private void findLocalNewVersion() {
        customDialog = CustomDialog.createDialog(getActivity())
                .setDialogType(0)
                .setCanceledOnTouch(false)
                .setItem1Text(getString(R.string.find_local_new_ver) + " " + mNewVer+" "+getString(R.string.push_now))
                .setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message msg = new Message();
                        msg.what = SET_UIMODE;
                        mHandler.sendMessage(msg);
                    }
                })
                .setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOTAUpgradeFirmware();
                        Toast.makeText(context, "已删除下载OTA升级文件。", Toast.LENGTH_LONG).show();
                    }
                });
        // The dialog was just created, so this check only stops show from being called on a dialog
        // that is already on screen.
        if(!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * Shows a one-button information dialog; its OK listener does nothing.
     */
    private void ShowHint(int hint) {
        CustomDialog.createDialog(getActivity())
                .setDialogType(1)
                .setItem1Text(getString(hint))
                .setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })

                .show();

    }

    private void updateUI() {
        tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
        tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
        tv_version_date.setText("(" + HotApplication.getRecoderSettingsBean().getFirmwareDate() + ")");
    }

    /**
     * Hides the loading view if there is one and shows the network-unavailable toast.
     */
    private void showNetworkConnectMsg() {
        if (mLoadingUpView != null) {
            dismissLoadingUpView(mLoadingUpView);
        }
        showShortToast(R.string.net_unavailable);
    }

    @Override
    public Activity getActivity() {
        return XhCheckRecordUpdateActivity.this;
    }

    /**
     * Waits for the phone to reach mobile data after its Wi-Fi is turned off. A connected Wi-Fi
     * network is ignored; no active network or a disconnected one shows the network-unavailable
     * message.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        /**
         * 当连接网络发送改变时会调用此函数
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            Log.i("jesse", "activeNetwork=======" + activeNetInfo);
            if (activeNetInfo != null) {
                if (activeNetInfo.isConnected()) {
                    // 仅在移动数据连接后检查服务器上的新固件
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Unregisters first so that later connectivity changes cannot start a
                        // second server query. Because of this, onDestroy has to tolerate a
                        // receiver that is already unregistered.
                        getActivity().unregisterReceiver(mReceiver);
                        getNewFireWare();
                    }
                } else {
                    Log.i("jesse", "activeNetwork.isConnected()=======" + activeNetInfo.isConnected());
                    showNetworkConnectMsg();
                }
            } else {
                showNetworkConnectMsg();
            }
        }
    }
}
