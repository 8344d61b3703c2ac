/*
 * Shows a dash-cam recorder's name, version, barcode and hardware details, and runs a firmware
 * update for it. When the user taps the new-firmware row, the phone leaves the recorder's Wi-Fi,
 * and once mobile data is up it asks an upgrade server for a newer build. A found build is
 * downloaded, after which the phone rejoins the recorder. The Wi-Fi listener then drives the
 * recorder into update mode, uploads the MD5-checked file and sends the burn command. Every step
 * reports through mHandler messages, and the steps share the md5, mNewVer, otaUrl and flag fields.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlevik.dvr.hot.R;
import com.torlevik.cq.appinterface.WifiStateChangeListener;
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
import com.dravirel.library.eventbus.EventBus;

import org.xutils.common.Callback;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class XhVersionInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Codes for mHandler messages. Network callbacks post these instead of touching views, so the
     * UI work runs on the main thread where onCreate built the handler. The handler also handles
     * the codes 255, 256 and -1, which are not declared here.
     */
    private static final int FIND_NEW_VER = 0;
    private static final int NOT_FIND_NEW_VER = 1;
    private static final int START_BURN = 2;
    private static final int CHECK_ERROR = 3;
    private static final int START_PUSH = 4;
    private static final int ENTER_UPDATE_ERRO = 5;
    private static final int SET_UIMODE = 6;

    private TextView tvDeviceName, tvVersion, tvLastestVer;
    private LinearLayout lyNewFw;
    /**
     * Counts update-mode attempts for the lifetime of this activity. Only the SET_UIMODE case
     * increments it, and nothing here resets it.
     */
    private int setUimodeTimes = 0;

    private Handler mHandler;
    private IntentFilter mFilter;
    private NetworkReceiver mReceiver;
    private WifiManager mWifiManager;
    private WifiUtil wifiutil;
    //现在保存下来的路径
    private String otaPath = FileUtil.getSaveFolder() + File.separator + HotApplication.getRecoderSettingsBean().getDeviceName() + "/ota/";
    /**
     * These hold the server's answer from FIND_NEW_VER. The download, the MD5 check in uploadNewFw
     * and the saved FirmWareModel all read md5 later.
     */
    private String otaUrl = null;
    private String md5 = null;
    private DeviceInfoModel currentDeviceInfoModel;


    public static Intent createIntent(Context context) {
        return new Intent(context, XhVersionInfoActivity.class);
    }

    @Override
    protected void onDestroy() {
        // The unregister call is wrapped in a catch because the receiver is registered only after
        // a tap, and it unregisters itself once mobile data connects. Unregistering a receiver
        // that is not registered throws IllegalArgumentException, which is silently ignored here.
        EventBus.getDefault().unregister(this);
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
        }
        super.onDestroy();
    }

    /**
     * The EventBus delivers this on the main thread while the activity is registered, from
     * onCreate until onDestroy. Only the one finish action closes the screen; any other action is
     * just logged.
     */
    public void onEventMainThread(EventBusModel event) {
        String action = event.getEventBusAction();
        Log.i("jesse", "onEventMainThread action：" + action);
        if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)) {
            finish();
        }
    }

    private TextView device_barcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The filter and receiver are only prepared here. Connectivity changes are not watched
        // until onClick registers the receiver.
        mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetworkReceiver();
        setContentView(R.layout.activity_versioninfo_xh006);

        // Handler() with no looper binds to the thread running onCreate, which is the main thread.
        // Handing this handler to GetRecorderSettingsUtil and FileDownWindow lets them post the
        // 256 and 255 codes back here.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 256:
                        // Refreshes the views from the settings bean and closes the "waiting"
                        // dialog that initData opened.
                        updateUI();
                        dismissProgressDialog();
                        break;
                    case 255:

                        // Logged as download finished. It stores version, path and md5 so the
                        // download can be found again later. findNewVerFlag must be set before
                        // addNetwork: when the recorder's Wi-Fi comes back, the listener reads the
                        // flag to decide whether to start update mode.
                        Log.i("jesse", "DOWNLOAD_FILE_FINISHED..............");
                        FirmWareModel model = new FirmWareModel();
                        model.setVerison(mNewVer);
                        model.setPath(HotApplication.getFirmwarePath());
                        model.setMd5(md5);
                        SharedPrefUtils.saveFirmwareInfo(getActivity(), model);
                        findNewVerFlag = true;
                        showProgressDialog(R.string.reconnecting_recorder);
                        HotService.getInstance().addNetwork(currentDeviceInfoModel, false);
                        break;
                    case FIND_NEW_VER:
                        if (mLoadingUpView != null) {
                            dismissLoadingUpView(mLoadingUpView);
                        }

                        // A missing or unparsable data field leaves data null. Then no dialog is
                        // shown and the phone just rejoins the recorder.
                        JSONObject data = JSON.parseObject(msg.getData().getString("data"));
                        if (data == null) {
                            showProgressDialog(R.string.reconnecting_recorder);
                            HotService.getInstance().addNetwork(currentDeviceInfoModel, false);
                            break;
                        }
                        mNewVer = data.getString("version");
                        otaUrl = data.getString("path");
                        md5 = data.getString("md5");
                        // Confirming starts the download. Cancelling rejoins the recorder without
                        // the flag set, so the reconnect only closes the progress dialog.
                        CustomDialog.createDialog(getActivity()).setDialogType(0).setCanceledOnTouch(false)
                                .setItem1Text(getString(R.string.find_new_ver) + " " + mNewVer)
                                .setOnSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        downNewVersion(otaUrl);
                                    }
                                }).setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgressDialog(R.string.reconnecting_recorder);
                                HotService.getInstance().addNetwork(currentDeviceInfoModel, false);
                            }
                        }).show();
                        break;
                    case NOT_FIND_NEW_VER:
                        if (mLoadingUpView != null) {
                            dismissLoadingUpView(mLoadingUpView);
                        }
                        // Clearing the flag keeps the coming reconnect from entering update mode.
                        // The "latest version" label is shown instead.
                        findNewVerFlag = false;
                        tvLastestVer.setVisibility(View.VISIBLE);
                        showProgressDialog(R.string.reconnecting_recorder);
                        HotService.getInstance().addNetwork(currentDeviceInfoModel, false);
                        break;
                    case CHECK_ERROR:
                        if (mLoadingUpView != null) {
                            dismissLoadingUpView(mLoadingUpView);
                        }
                        // If the server query fails, the phone still rejoins the recorder so the
                        // user is not left on mobile data.
                        showProgressDialog(R.string.reconnecting_recorder);
                        HotService.getInstance().addNetwork(currentDeviceInfoModel, false);
                        break;
                    case START_BURN:
                        start2burn();
                        break;
                    case START_PUSH:
                        uploadNewFw();
                        break;
                    case SET_UIMODE:
                        android.util.Log.i("jesse", "SET_UIMODE");
                        // Worked example: with the counter at 0 through 5, each message schedules
                        // one more attempt and raises it, so six attempts run at most. The seventh
                        // SET_UIMODE, seen with the counter at 6, only shows the failure toast.
                        if (setUimodeTimes > 5) {
                            showShortToast(R.string.enter_uimode_fail);
                        } else {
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
                    case -1:
                        // The -1 code closes the progress dialog and then falls through to the
                        // empty default.
                        dismissProgressDialog();
                    default:
                        break;
                }
            }
        };

        initView();
        initData();
        initEvent();

    }

    @Override
    public void initView() {
        tvDeviceName = (TextView) findViewById(R.id.device_name);
        device_barcode = (TextView) findViewById(R.id.device_barcode);
        tvVersion = (TextView) findViewById(R.id.ver_number);
        lyNewFw = (LinearLayout) findViewById(R.id.getNewFw);
        tvLastestVer = (TextView) findViewById(R.id.lastestver);
        tv_version_date = (TextView) findViewById(R.id.tv_version_date);
        tv_version_scm = (TextView) findViewById(R.id.tv_version_scm);
        tv_version_hardware = (TextView) findViewById(R.id.tv_version_hardware);


        lyNewFw.setOnClickListener(this);

        // This listener reacts only to the recorder's Wi-Fi coming back. While an upload is
        // running, postflag makes it ignore reconnects. After a download it clears findNewVerFlag
        // first, so one download leads to only one update-mode sequence.
        HotService.getInstance().registerWifiStateChangeListener(new WifiStateChangeListener() {
            @Override
            public void wifiNameChangeConnected() {
                Log.i("jesse", "wifiNameChangeConnected findNewVerFlag==" + findNewVerFlag);
                if (postflag) { //正在上传升级数据。
                    return;
                }
                if (findNewVerFlag) {
                    findNewVerFlag = false;
                    Message msg = new Message();
                    msg.what = SET_UIMODE;
                    mHandler.sendMessage(msg);
                }
                dismissProgressDialog();
            }

            @Override
            public void wifiNamedisConnect() {
            }

            @Override
            public void wifiStateDisenable() {
            }

            @Override
            public void wifiStateEnable() {
            }
        });
    }

    private TextView tv_version_date;
    private TextView tv_version_scm;
    private TextView tv_version_hardware;

    @Override
    public void initData() {
        // Asks for fresh recorder settings, which arrive as message 256. Meanwhile the views below
        // show the cached bean values. updateUI later refreshes name, version and barcode only.
        new GetRecorderSettingsUtil(getActivity(), mHandler).getRecordMenuSettingsInfo();
        showProgressDialog(R.string.waiting);

        tvDeviceName.setText(HotApplication.getRecoderSettingsBean().getDeviceName());
        tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
        device_barcode.setText(HotApplication.getRecoderSettingsBean().getBarcode());
        //添加版本信息

        tv_version_date.setText(HotApplication.getRecoderSettingsBean().getFirmwareDate());
        tv_version_scm.setText(HotApplication.getRecoderSettingsBean().getMcuVersion());
        tv_version_hardware.setText(HotApplication.getRecoderSettingsBean().getHwVersion());

    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getNewFw:
                // The current device is captured before Wi-Fi is turned off. Every later
                // addNetwork call uses it to rejoin the same recorder. The receiver is registered
                // after closeWifi so it catches the switch to mobile data that follows.
                currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
                Log.i("jesse", "HotService.getInstance().closeWifi()");
                HotService.getInstance().closeWifi();
                getActivity().registerReceiver(mReceiver, mFilter);
                showLoadingUpView(mLoadingUpView);
                break;
            default:
                break;
        }
    }

    private void logout() {
        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Waits for a connected mobile network, which is when the upgrade server can be reached. A
     * connected Wi-Fi network is ignored. A missing or disconnected network shows a toast and
     * leaves the receiver registered, so a later connection can still start the query.
     */
    private class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            Log.i("jesse", "activeNetwork=======" + activeNetwork);
            if (activeNetwork != null) {
                if (activeNetwork.isConnected()) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Unregistering before the query keeps further connectivity broadcasts
                        // from starting a second server request.
                        getActivity().unregisterReceiver(mReceiver);
                        getNewFireWare();
                    }
                } else {
                    Log.i("jesse", "activeNetwork.isConnected()=======" + activeNetwork.isConnected());
                    showNetworkConnectMsg();
                }
            } else {
                showNetworkConnectMsg();
            }

        }
    }

    private String mNewVer;

    private void getNewFireWare() {
        Log.i("jesse", "getNewFireWare..............");
        Map<String, Object> params = new HashMap<>();
        params.put("barcode", HotApplication.getRecoderSettingsBean().getBarcode());
        params.put("model", HotApplication.getRecoderSettingsBean().getDeviceName());
        // sysver joins name and version with an underscore. For example, name X1 and version V1.2
        // give X1_V1.2.
        params.put("sysver", HotApplication.getRecoderSettingsBean().getDeviceName() + "_" + HotApplication.getRecoderSettingsBean().getDeviceVersion());
        params.put("upgradetype", "4");
        params.put("hwver", HotApplication.getRecoderSettingsBean().getHwVersion());

        XutilsTool.Get("http://203.0.113.10:9080/app/requpgrade", params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("jesse", "result==" + result);
                Message msg = new Message();
                JSONObject resultVal = JSONObject.parseObject(result);
                Bundle b = new Bundle();
                // Code 4000 means no newer build. Any other code is treated as a find, and its
                // data string is passed on for the handler to parse.
                if (resultVal.getInteger("code") == 4000) {
                    msg.what = NOT_FIND_NEW_VER;
                } else {
                    msg.what = FIND_NEW_VER;
                    b.putString("data", resultVal.getString("data"));
                    msg.setData(b);
                }
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "onError==");
                Message msg = new Message();
                msg.what = CHECK_ERROR;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("jesse", "onCancelled==");
            }

            @Override
            public void onFinished() {
                Log.i("jesse", "onFinished==");
            }
        });
    }

    private void downNewVersion(String url) {
        // The file is saved as SD_CarDV.bin under otaPath, a per-device ota folder built when the
        // activity object is created. Passing mHandler lets the download window report back with
        // code 255.
        toActivity(FileDownWindow.createIntent(
                getActivity(),
                otaUrl,
                otaPath,
                "SD_CarDV.bin",
                mHandler));

    }

    /**
     * postflag is true while an upload is being prepared or running. findNewVerFlag is true
     * between a finished download and the next recorder reconnect.
     */
    private boolean postflag = false;
    private boolean findNewVerFlag = false;

    /**
     * post新的固件给记录仪
     */
    private void uploadNewFw() {
        // postflag is set before the checks so a second START_PUSH cannot start a parallel upload.
        // Each early exit below clears it again, so a later attempt is not blocked.
        if (postflag) {
            return;
        }
        postflag = true;
        if (HotApplication.getFirmwarePath() == null) {
            postflag = false;
            return;
        }
        String fileMd5 = getFileMD5(HotApplication.getFirmwarePath());
        // The comparison ignores case, so a server hash in upper case still matches the lower-case
        // hex from getFileMD5. A missing file, a read error or a missing server hash all stop the
        // upload with no message shown.
        if (fileMd5 == null || md5 == null || !fileMd5.toLowerCase().equals(md5.toLowerCase())) { //校验固件MD5
            postflag = false;
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("fileupload", new File(HotApplication.getFirmwarePath()));
        params.put("filename", "SD_CarDV.bin");
        showProgressDialog(R.string.uploading);

        // Sends the file as a multipart upload with fileupload and filename fields. A success is
        // what triggers START_BURN, so the burn command is sent only after the recorder has the
        // whole file.
        XutilsTool.UpLoadFile("http://192.72.1.1/cgi-bin/FWupload.cgi", params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                showShortToast(R.string.upload_ok);
                Message msg = new Message();
                msg.what = START_BURN;
                mHandler.sendMessage(msg);
                postflag = false;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "UpLoadFile onError:" + ex.getMessage());
                dismissProgressDialog();
                showShortToast(R.string.upload_fail);
                postflag = false;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissProgressDialog();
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
            public void onLoading(long total, long current, boolean isUploading) {
                // The percentage uses long integer division. For example, 512000 of 2048000 bytes
                // shows 25%.
                setProgressDialogMessage(getString(R.string.uploading) + current * 100 / total + "%");
            }
        });

    }

    private String getFileMD5(String path) {
        File file = new File(path);
        // Returns null for a directory or a missing path. Any exception while reading also returns
        // null, which uploadNewFw treats as a failed check.
        if (!file.isFile())
            return null;
        MessageDigest digest = null;
        FileInputStream in;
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
        // Signum 1 makes the 16 digest bytes read as a non-negative number, so the hex form has no
        // minus sign even when the top bit is set.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // 补齐前导零，保证32位十六进制
        return String.format("%032x", bigInt);
    }


    /**
     * 开始烧录
     */
    private void start2burn() {
        // Sends the recorder command built by CameraCommand.voxRebootUrl. Each reply is only
        // logged, so nothing on screen changes after a success or a failure.
        String burnUrl = CameraCommand.voxRebootUrl("OK").toString();
        Log.i("jesse", burnUrl);
        XutilsTool.Get(burnUrl, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", "onSuccess " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "burnUrl onError " + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("jesse", "onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i("jesse", " burnUrl onFinished");
            }
        });
    }

    /**
     * 进入升级模式
     */
    private void enterUpdateMode() {
        // Asks the recorder to switch to firmware-update mode. A reply without OK, or a network
        // error, posts SET_UIMODE again, which retries under the attempt limit. An OK that also
        // reports no card, emergency video or delayed video shows a toast and stops without
        // retrying or uploading.
        String uiModeUrl = "http://192.72.1.1/cgi-bin/Config.cgi?action=set&property=UIMode&value=UPDATEFW";
        XutilsTool.Get(uiModeUrl, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Message msg = new Message();
                Log.i("jesse", "result:" + result);
                if (result.contains("OK")) {
                    if (result.contains("noCard")) { //没有存储卡。
                        showShortToast(R.string.nodvrcard);
                        return;
                    }
                    if (result.contains("emergVideo")) {
                        showShortToast(R.string.emergVideo_record_device);
                        return;
                    }
                    if (result.contains("delayVideo")) {
                        showShortToast(R.string.delayVideo_record_device);
                        return;
                    }
                    // Only a plain OK reply reaches here. It starts the upload through START_PUSH.
                    msg.what = START_PUSH;
                } else {
                    msg.what = SET_UIMODE;

                }
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "enterUpdateMode onError " + ex.getMessage());
                //升级模式访问失败，重试。
                Message msg = new Message();
                msg.what = SET_UIMODE;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("jesse", "enterUpdateMode onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i("jesse", " enterUpdateMode onFinished");
            }
        });
    }

    /**
     * 检查是否有最新的固件保存在了本地，判断机器版本和当前版本就行了。
     */
    private boolean checkLocalFirmware() {
        FirmWareModel localModel = SharedPrefUtils.getFirmWareInfo(getActivity());
        if (localModel == null) {
            return false;
        }
        String deviceVer = HotApplication.getRecoderSettingsBean().getDeviceVersion();
        float deviceVerNum = Float.parseFloat(deviceVer.substring(1, deviceVer.length()));
        String localDeviceVer = localModel.getVerison().split("_")[1];
        float localFirmWareVerNum = Float.parseFloat(localDeviceVer.substring(1, localDeviceVer.length()));
        File file = new File(localModel.getPath());
        if ((deviceVerNum < localFirmWareVerNum) && file.isFile() && file.exists()) {
            md5 = localModel.getMd5();
            mNewVer = localModel.getVerison();
            HotApplication.setFirmwarePath(localModel.getPath());
            return true;
        }
        return false;
    }

    private void findLocalNewVersion() {
        CustomDialog.createDialog(getActivity()).setDialogType(0).setCanceledOnTouch(false)
                .setItem1Text(getString(R.string.find_new_ver) + " " + mNewVer)
                .setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = SET_UIMODE;
                        mHandler.sendMessage(msg);
                    }
                }).setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }


    /**
     * Refreshes only name, version and barcode. Firmware date, MCU version and hardware version
     * keep the values set in initData.
     */
    private void updateUI() {
        tvDeviceName.setText(HotApplication.getRecoderSettingsBean().getDeviceName());
        tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
        device_barcode.setText(HotApplication.getRecoderSettingsBean().getBarcode());
    }

    private void showNetworkConnectMsg() {
        // Hides the spinner that onClick showed, since the server query cannot start without a
        // connection.
        if (mLoadingUpView != null) {
            dismissLoadingUpView(mLoadingUpView);
        }
        showShortToast(R.string.net_unavailable);
    }

}
