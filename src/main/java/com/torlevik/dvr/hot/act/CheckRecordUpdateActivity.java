/*
 * Runs a firmware upgrade of a recorder from the phone. On a tap it drops the recorder's Wi-Fi,
 * waits for mobile data, asks an upgrade server for a newer build, downloads it, rejoins the
 * recorder, switches the recorder into update mode and uploads the file over HTTP. Nearly every
 * network callback ends by posting a message to mHandler, whose switch chooses the next step. The
 * fields mNewVer, md5, otaUrl and mHwVer are filled by the server query and read later by the
 * download-finished and upload steps. postflag and setUimodeTimes guard against overlapping
 * uploads and endless mode-switch retries.
 */
package com.torlevik.dvr.hot.act;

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

import java.io.File;
import java.io.FileInputStream;
import java.net.ConnectException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * 软件版本升级
 */
public class CheckRecordUpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Builds the explicit intent other screens use to open this one; it carries no extras, since
     * the activity reads its data from HotApplication and shared preferences.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CheckRecordUpdateActivity.class);
    }

    /**
     * Both are created in onCreate, but the receiver is registered only when the user taps the
     * get-new-firmware row, so it listens just while the phone leaves the recorder's Wi-Fi.
     */
    private IntentFilter mFilter;
    private NetworkReceiver mReceiver;

    /**
     * Reacts to connectivity broadcasts after the recorder Wi-Fi has been dropped. Only a
     * connected mobile network moves the flow on; a connected Wi-Fi network changes nothing and
     * the receiver keeps waiting, while a missing or disconnected network shows the unavailable
     * toast.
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
                        // Unregisters before querying so that later connectivity changes, such as
                        // rejoining the recorder, cannot start a second query.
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

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // which happens if the row was never tapped or the receiver already removed itself on
        // reaching mobile data.
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // 接收器未注册
        }
        super.onDestroy();
    }

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetworkReceiver();
        setContentView(R.layout.activity_check_record_update);
        // Created on the main thread in onCreate, so every case below runs on the UI thread even
        // when posted from network callbacks; GetRecorderSettingsUtil and FileDownWindow are
        // handed this handler and post into the same switch.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 255:// 固件下载完成
                        Log.i("jesse", "DOWNLOAD_FILE_FINISHED..............");
                        // Stores the downloaded build's version, path, md5 and hardware version in
                        // shared preferences, so a later tap can find the file again and delete it
                        // through deleteOTAUpgradeFirmware.
                        FirmWareModel model = new FirmWareModel();
                        model.setVerison(mNewVer);
                        model.setPath(HotApplication.getFirmwarePath());
                        model.setMd5(md5);
                        model.setHwVersion(mHwVer);
                        SharedPrefUtils.saveFirmwareInfo(getActivity(), model);
                        findNewVerFlag = true;
                        showProgressDialog(R.string.reconnecting_recorder);
                        final HotService service = HotService.getInstance();
                        // After the download the phone is on mobile data, so it must rejoin the
                        // recorder's Wi-Fi before the recorder can be told to enter update mode;
                        // success posts SET_UIMODE, failure sends the user to the Wi-Fi setup
                        // screen.
                        service.checkAddNetworkwifi(currentDeviceInfoModel, false,
                                new MirrorCallback.CommonCallback<Object>() {
                                    @Override
                                    public void onSuccess(Object resultJson) {
                                        Log.i("jesse", "resultJson" + resultJson);
                                        dismissProgressDialog();
                                        showShortToast("重新连接行车记录仪成功");
                                        findNewVerFlag = false;
                                        Message msg = new Message();
                                        msg.what = SET_UIMODE;
                                        mHandler.sendMessage(msg);
                                        // Called in both branches so the reconnect attempt ends
                                        // once a result is in.
                                        service.stopCheckAddNetworkwifi();
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        dismissProgressDialog();
                                        service.stopCheckAddNetworkwifi();
                                        VideoDialog videoDialog = VideoDialog.createDialog(getActivity())
                                                .setItem1Text(context.getResources().getString(R.string.device_wifi_disconnect))
                                                .setOnSureListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        getActivity().startActivity(
                                                                ConnectWifiActivity.createIntent(getActivity()));
                                                        finish();
                                                    }
                                                });
                                        // With both cancel paths off, the dialog can only be left
                                        // through its confirm button, which opens
                                        // ConnectWifiActivity and closes this screen.
                                        videoDialog.setCanceledOnTouchOutside(false);
                                        videoDialog.setCancelable(false);
                                        videoDialog.show();
                                    }
                                });
                        break;
                    // Server errors other than a refused connection arrive here; the upgrade stops
                    // and the phone is put back on the recorder's Wi-Fi.
                    case CHECK_ERROR:
                        if (mLoadingUpView != null) {
                            dismissLoadingUpView(mLoadingUpView);
                        }
                        connectWifi();
                        break;
                    case START_BURN:
                        String txt = null;
                        // The name is upper-cased before the match, so "xh006" and "XH006" both
                        // take the first branch, which also sends the reboot command through
                        // start2burn; other models are only told to restart by hand with a 10
                        // second press.
                        if (HotApplication.getRecoderSettingsBean().getDeviceName().toUpperCase().contains("XH006")) {
                            start2burn();
                            txt = "请长按设备电源键5秒松开，待设备关机后再按电源键开机，等待设备自动升级！";
                        } else {
                            txt = "请长按设备电源键10s，手动重启设备并完成固件更新！";
                        }

                        CustomDialog.createDialog(getActivity()).setDialogType(1).setCanceledOnTouch(false)
                                .setItem1Text(txt).setOnSureListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Finishing first and then posting the event lets the
                                        // listener for that action unwind to the main screen.
                                        finish();
                                        EventBusModel eventBus = new EventBusModel();
                                        eventBus.setEventBusAction("KEY_EVENT_ACTION_FINISH_BACK_TO_MAIN_ACTIVTY");
                                        EventBus.getDefault().post(eventBus);
                                    }
                                }).show();
                        break;
                    case FIND_NEW_VER:
                        if (mLoadingUpView != null) {
                            dismissLoadingUpView(mLoadingUpView);
                        }
                        // The string is the server's "data" member passed through the bundle; when
                        // it is absent parseObject yields null and the flow falls back to
                        // rejoining the recorder.
                        JSONObject jsonObject = JSON.parseObject(msg.getData().getString("data"));
                        if (jsonObject == null) {
                            connectWifi();
                            break;
                        }

                        // These fields stay set for later steps: otaUrl is the download source and
                        // md5 is checked against the downloaded file before upload.
                        mNewVer = jsonObject.getString("version");
                        otaUrl = jsonObject.getString("path");
                        md5 = jsonObject.getString("md5");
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
                                        // Declining the update still needs the recorder's Wi-Fi
                                        // back, since it was closed when the check began.
                                        connectWifi();
                                    }
                                }).show();
                        break;
                    case NOT_FIND_NEW_VER:
                        if (mLoadingUpView != null) {
                            dismissLoadingUpView(mLoadingUpView);
                        }
                        findNewVerFlag = false;
                        // Shows the label telling the user the current build is the newest, then
                        // rejoins the recorder.
                        tvLastestVer.setVisibility(View.VISIBLE);
                        connectWifi();
                        break;
                    case -1:
                        dismissProgressDialog();
                        break;
                    case 256:// 设备配置获取完成，更新界面
                        // updateUI rereads the settings bean that GetRecorderSettingsUtil has just
                        // refreshed.
                        updateUI();
                        dismissProgressDialog();
                        break;
                    case START_PUSH:
                        // START_PUSH is posted only after the recorder has accepted update mode.
                        uploadNewFw();
                        break;
                    case SET_UIMODE:
                        android.util.Log.i("jesse", "SET_UIMODE");
                        // The counter starts at 0 and grows on each pass where it is 5 or less, so
                        // passes at 0 through 5 schedule six tries, and the seventh message, with
                        // the counter at 6, shows the failure toast. The count is shared by all
                        // attempts made while this activity lives.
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
                    case ENTER_UPDATE_ERRO:
                        break;
                }
            }
        };
        initView();
        initData();
        initEvent();
    }

    private DeviceInfoModel currentDeviceInfoModel;

    /**
     * Rejoins the recorder's Wi-Fi using the device read in onClick. On failure a dialog offers a
     * retry whose confirm calls this method again, so the user can retry as often as needed;
     * cancel leaves the phone off the recorder network.
     */
    private void connectWifi() {
        showProgressDialog(R.string.reconnecting_recorder);
        final HotService service = HotService.getInstance();
        service.checkAddNetworkwifi(currentDeviceInfoModel, false,
                new MirrorCallback.CommonCallback<Object>() {
                    @Override
                    public void onSuccess(Object resultJson) {
                        Log.i("jesse", "resultJson" + resultJson);
                        dismissProgressDialog();
                        showShortToast("重新连接行车记录仪成功");
                        service.stopCheckAddNetworkwifi();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dismissProgressDialog();
                        service.stopCheckAddNetworkwifi();
                        showShortToast("重新连接行车记录仪失败");
                        CustomDialog.createDialog(getActivity()).setDialogType(0).setCanceledOnTouch(false)
                                .setItem1Text("点击确定重新连接行车记录仪").setOnSureListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                connectWifi();
                            }
                        }).setOnCancelListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }
                });
    }

    /**
     * Message codes for mHandler; 255, 256 and -1 are handled as literals in the switch, so new
     * codes must not reuse those values.
     */
    private static final int FIND_NEW_VER = 0;
    private static final int NOT_FIND_NEW_VER = 1;
    private static final int START_BURN = 2;
    private static final int CHECK_ERROR = 3;
    private static final int START_PUSH = 4;
    private static final int ENTER_UPDATE_ERRO = 5;
    private static final int SET_UIMODE = 6;

    private TextView tvVersion;
    private LinearLayout lyNewFw;
    private TextView tvLastestVer;
    private WifiUtil wifiutil;
    private WifiManager mWifiManager;
    private String mNewVer;
    private String mHwVer;
    /**
     * Counts SET_UIMODE passes against the limit checked in the handler.
     */
    private int setUimodeTimes = 0;

    @Override
    public void initView() {
        tvVersion = (TextView) findViewById(R.id.ver_number);
        lyNewFw = (LinearLayout) findViewById(R.id.getNewFw);
        tvLastestVer = (TextView) findViewById(R.id.lastestver);
        tv_version_date = (TextView) findViewById(R.id.tv_version_date);
    }

    private TextView tv_version_date;

    @Override
    public void initData() {
        // Asks the recorder for fresh settings in the background; when done it posts 256 to
        // mHandler, so the two lines below first show the cached values and updateUI later
        // replaces them.
        new GetRecorderSettingsUtil(getActivity(), mHandler).getRecordMenuSettingsInfo();
        tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
        tv_version_date.setText("(" + HotApplication.getRecoderSettingsBean().getFirmwareDate() + ")");
    }

    @Override
    public void initEvent() {
        lyNewFw.setOnClickListener(this);
    }

    /**
     * Built during construction, before onCreate, from the device name held at that moment: save
     * folder F and device name N give F/N/ota/.
     */
    private String otaPath = FileUtil.getSaveFolder() + File.separator
            + HotApplication.getRecoderSettingsBean().getDeviceName() + "/ota" + "/";
    private String otaUrl = null;
    private String md5 = null;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getNewFw:
                // Removes any previously downloaded build first, so an earlier file cannot be
                // uploaded in place of the one about to be fetched.
                deleteOTAUpgradeFirmware();
                currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
                Log.i("jesse", "HotService.getInstance().closeWifi()");
                // The update server is reached over mobile data, so the recorder's Wi-Fi is
                // dropped and the receiver registered next waits for the mobile connection before
                // querying.
                HotService.getInstance().closeWifi();
                getActivity().registerReceiver(mReceiver, mFilter);
                // The loading view stays up until a handler case or showNetworkConnectMsg
                // dismisses it.
                showLoadingUpView(mLoadingUpView);
                break;
            default:
                break;
        }
    }

    private void logout() {
        this.context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean findNewVerFlag = false;

    private void getNewFireWare() {
        Log.i("jesse", "getNewFireWare..............");
        Map<String, String> params = new HashMap<String, String>();
        // The query carries barcode, model, a model_version system string, the app version code
        // and the hardware version; model "R1" with version "2.0" gives sysver "R1_2.0". mHwVer is
        // kept so the download-finished step can store it with the file.
        params.put("barcode", HotApplication.getRecoderSettingsBean().getBarcode());
        params.put("model", HotApplication.getRecoderSettingsBean().getDeviceName());
        params.put("sysver", HotApplication.getRecoderSettingsBean().getDeviceName() + "_"
                + HotApplication.getRecoderSettingsBean().getDeviceVersion());
        params.put("upgradetype", "4");
        params.put("appver", APPUtils.getVersionCode(getActivity()) + "");
        mHwVer = HotApplication.getRecoderSettingsBean().getHwVersion();
        params.put("hwver", HotApplication.getRecoderSettingsBean().getHwVersion());
        Log.i("jesse", "params==" + HotApplication.getRecoderSettingsBean().getBarcode() + params.toString());
        XutilsTool.Get("http://203.0.113.1:9080/app/requpgrade", params,
                new org.xutils.common.Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Log.i("jesse", "result==" + result);
                        Message msg = new Message();
                        JSONObject json = JSONObject.parseObject(result);
                        Bundle b = new Bundle();
                        // Code 4000 is the only reply treated as no update; every other code is
                        // taken as an offer and its "data" member is forwarded.
                        if (json.getInteger("code") == 4000) {
                            msg.what = NOT_FIND_NEW_VER;
                        } else {
                            msg.what = FIND_NEW_VER;
                            b.putString("data", json.getString("data"));
                            msg.setData(b);
                        }
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A refused connection is reported at once and the recorder is rejoined
                        // directly; other failures go through CHECK_ERROR.
                        if (ex instanceof ConnectException) {
                            showNetworkConnectMsg();
                            connectWifi();
                        } else {
                            Message msg = new Message();
                            msg.what = CHECK_ERROR;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        Log.i("jesse", "onCancelled==");
                    }

                    @Override
                    public void onFinished() {
                        Log.i("jesse", "onFinished==");
                    }
                });
    }

    private void downNewVersion(String url) {
        // Opens FileDownWindow with the server's download address, the folder otaPath and the
        // fixed name SD_CarDV.bin, passing mHandler so the window can report back; the upload
        // later sends the same file name.
        toActivity(FileDownWindow.createIntent(getActivity(), otaUrl, otaPath, "SD_CarDV.bin", mHandler));
    }

    /**
     * Set while an upload runs so a repeated START_PUSH does not start a second one; every
     * callback exit clears it, including onFinished.
     */
    private boolean postflag = false;

    private void uploadNewFw() {
        if (postflag) {
            return;
        } else {
            postflag = true;
        }
        // With no firmware path, or a file whose MD5 differs from the server's, the upload is
        // dropped without a message and the guard is released.
        if (HotApplication.getFirmwarePath() == null) {
            postflag = false;
            return;
        }
        String fileMd5 = getFileMD5(new File(HotApplication.getFirmwarePath()));
        // Both sides are lower-cased, so the hex case of the server value does not matter against
        // bytesToHexString's lower-case output.
        if (fileMd5.toLowerCase().equals(md5.toLowerCase())) {

        } else {
            postflag = false;
            return;
        }

        // The recorder receives the file as a multipart upload at its FWupload.cgi endpoint,
        // addressed by the recorder IP held in HotApplication.
        String url = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/FWupload.cgi";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fileupload", new File(HotApplication.getFirmwarePath()));
        params.put("filename", "SD_CarDV.bin");
        showProgressDialog(R.string.uploading);

        XutilsTool.UpLoadFile(url, params, new org.xutils.common.Callback.ProgressCallback<String>() {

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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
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
                // Percent is computed in long arithmetic as current*100/total, so 3,000,000 of
                // 12,000,000 bytes shows 25%.
                setProgressDialogMessage(getString(R.string.uploading) + current * 100 / total + "%");
            }
        });
    }

    /**
     * Feeds the file to an MD5 digest in 1024-byte chunks and returns lower-case hex; returns null
     * when the path is not a regular file or any read fails.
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

    private String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking turns the signed byte into 0..255, so -1 becomes 255 and prints "ff" instead
            // of "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 print as one digit, such as 10 giving "a", so a leading 0 keeps
            // every byte at two characters and a 16-byte MD5 at 32.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Sends the recorder command built by CameraCommand.voxRebootUrl("OK"); only on success is a
     * dialog shown whose confirm returns to the main screen, while errors are only logged.
     */
    private void start2burn() {
        String burnUrl = CameraCommand.voxRebootUrl("OK").toString();
        Log.i("jesse", burnUrl);
        XutilsTool.Get(burnUrl, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onFinished() {
                Log.i("jesse", " burnUrl onFinished");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "burnUrl onError " + ex.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.i("jesse", "onCancelled");
            }

            @Override
            public void onSuccess(String result) {
                Log.i("jesse", "onSuccess " + result);
                CustomDialog.createDialog(getActivity()).setDialogType(1).setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.start2burn)).setOnSureListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                        EventBusModel eventBus = new EventBusModel();
                        eventBus.setEventBusAction("KEY_EVENT_ACTION_FINISH_BACK_TO_MAIN_ACTIVTY");
                        EventBus.getDefault().post(eventBus);
                    }
                }).show();
            }
        });
    }

    private void enterUpdateMode() {
        // Asks the recorder to set UIMode to UPDATEFW; a transport error or a reply without "OK"
        // posts SET_UIMODE again, so retries count against the handler's limit.
        String url = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?action=set&property=UIMode&value=UPDATEFW";
        XutilsTool.Get(url, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "enterUpdateMode onError " + ex.getMessage());
                Message msg = new Message();
                msg.what = SET_UIMODE;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.i("jesse", "enterUpdateMode onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i("jesse", " enterUpdateMode onFinished");
            }

            @Override
            public void onSuccess(String result) {
                Message msg = new Message();
                Log.i("jesse", "result:" + result);
                // "OK" is checked first, so a reply naming noCard, emergVideo or delayVideo
                // without "OK" is retried instead of shown; with "OK", each of those states shows
                // its hint and ends the flow without uploading.
                if (result.contains("OK")) {
                    if (result.contains("noCard")) {
                        ShowHint(R.string.nodvrcard);
                        return;
                    } else if (result.contains("emergVideo")) {
                        ShowHint(R.string.emergVideo_record_device);
                        return;
                    } else if (result.contains("delayVideo")) {
                        ShowHint(R.string.delayVideo_record_device);
                        return;
                    }
                    msg.what = START_PUSH;
                } else {
                    msg.what = SET_UIMODE;
                }
                mHandler.sendMessage(msg);
            }
        });
    }

    private void deleteOTAUpgradeFirmware() {
        // Uses the path saved by the download-finished step; with no saved record nothing is
        // deleted.
        FirmWareModel model = SharedPrefUtils.getFirmWareInfo(getActivity());
        if (model != null) {
            File newFile = new File(model.getPath());
            if (newFile.exists() && newFile.isFile()) {
                newFile.delete();
            }
        }
    }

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
        File newFile = new File(model.getPath());
        Log.i("jesse", "modelVe file.exist==" + newFile.exists());
        if ((strCurVer.compareTo(modelVer) < 0) && newFile.isFile() && newFile.exists()
                && strCurHwVer.equals(model.getHwVersion())) {
            md5 = model.getMd5();
            mNewVer = model.getVerison();
            HotApplication.setFirmwarePath(model.getPath());
            return true;
        } else {
            Log.i("jesse", "notfindlocal new firmware version");
            return false;
        }
    }

    private void findLocalNewVersion() {
        CustomDialog.createDialog(getActivity()).setDialogType(0).setCanceledOnTouch(false)
                .setItem1Text(getString(R.string.find_local_new_ver) + " " + mNewVer + " "
                        + getString(R.string.push_now))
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
     * One-button dialog whose confirm does nothing; it tells the user why the recorder refused
     * update mode.
     */
    private void ShowHint(int resourse) {
        CustomDialog.createDialog(getActivity()).setDialogType(1).setItem1Text(getString(resourse))
                .setOnSureListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void updateUI() {
        // Reads the version and firmware date from the settings bean that the settings request
        // refreshed.
        tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
        tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
        tv_version_date.setText("(" + HotApplication.getRecoderSettingsBean().getFirmwareDate() + ")");
    }

    private void showNetworkConnectMsg() {
        // Hides the loading view shown by onClick before the toast, since the flow stops waiting
        // here.
        if (mLoadingUpView != null) {
            dismissLoadingUpView(mLoadingUpView);
        }
        showShortToast(R.string.net_unavailable);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
