/*
 * Drives a dash-recorder firmware upgrade from one screen: it loads the recorder's menu settings,
 * finds a newer firmware image either on local storage or from an upgrade server, downloads and
 * MD5-checks it, then pushes it to the recorder and asks the recorder to burn it. Network
 * callbacks do not call each other directly; most steps post a numeric code to mHandler, whose
 * handleMessage runs the next step on the UI thread. The push chain is fixed: code 0xff checks the
 * storage card and sends the send-up-file flag, enterUpdateMode switches the recorder's UI mode,
 * START_PUSH uploads the file, and START_BURN sends the reboot command. The text of bt_down and
 * the fields otaUrl, md5 and mNewVer carry state between the version check and the later button
 * tap.
 */
package com.torlevik.cq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.model.FirmWareModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.util.WifiUtil;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.dravirel.library.eventbus.EventBus;

import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;

import java.io.File;
import java.io.FileInputStream;
import java.net.ConnectException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * The activity is its own click listener for the two views wired in initEvent, and onClick tells
 * them apart by view id.
 */
public class CqCheckRecordUpdateActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Builds an intent with no extras, because the screen reads everything it needs from
     * HotApplication and SharedPrefUtils rather than from the intent.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context,CqCheckRecordUpdateActivity.class);
    }

    private TextView tvVersion;
    private ProgressBar progressBar;

    /**
     * 当前文件名 称
     */
    private TextView tvFileName;

    /**
     * 文件百分比显示
     */
    private TextView tvFilePercent;
    /**
     * Tap target that starts the version check in onClick; it is hidden as soon as a newer version
     * is offered.
     */
    private LinearLayout lyNewFw;

    private WifiManager mWifiManager;

    private Handler mHandler;

    /**
     * Panel shown when the server reports no newer firmware or the check fails with a
     * non-connection error.
     */
    private LinearLayout tvLastestVer;
    private TextView tv_version_date;
    private WifiUtil wifiutil;

    /**
     * Codes for mHandler; the card-check code 0xff and the codes 256 and -1 appear as literals in
     * handleMessage instead of as named constants.
     */
    private static final int START_BURN = 0x2;
    private static final int START_PUSH = 0x4;

    private static final int ENTER_UPDATE_ERRO = 0x5;

    private DeviceInfoModel currentDeviceInfoModel;
    /**
     * Panel that offers the new version; newver_number shows the version and bt_down's label
     * records whether the next tap downloads or pushes.
     */
    private LinearLayout ll_find_new;
    /**
     * Progress panel that replaces ll_find_new while a download runs.
     */
    LinearLayout ll_down;
    private TextView newver_number;
    Button bt_down;
    /**
     * Kept so that onDestroy can cancel a download that is still running.
     */
    Cancelable downLoadCancelable;
    /**
     * Download URL from the server reply; the download reads this field, not the method's
     * parameter.
     */
    private String otaUrl = null;
    /**
     * Expected checksum, taken from the server reply or from the stored FirmWareModel, and
     * compared case-insensitively with the downloaded file.
     */
    private String md5 = null;
    private static final int CHECK_ERROR = 0x3;
    private boolean postflag = false;
    /**
     * Set to true before each push is started and to false when the server reports that the
     * firmware is current.
     */
    private boolean findNewVerFlag = false;
    private String mHwVer;

    /**
     * Evaluated once, when the activity instance is constructed, so it uses whatever device name
     * the settings bean holds at that moment.
     */
    private String otaPath = FileUtil.getSaveFolder() + File.separator + HotApplication.getRecoderSettingsBean().getDeviceName() + "/ota/";


    /**
     * 接收EventBus发出的事件
     *
     * @param eventBusModel 事件model
     */
    public void onEventMainThread(EventBusModel eventBusModel) {
        String eventBusAction = eventBusModel.getEventBusAction();
        Log.i("jesse", "onEventMainThread action：" + eventBusAction);
        "KEY_EVENT_ACTION_FINISH_OFF".equals(eventBusAction);
    }

    /**
     * Captured when the activity is constructed; parseDefaultValue writes the parsed menu values
     * into this object and then persists it.
     */
    private RecorderSettingsBean recorderSettingsBean = HotApplication.getRecoderSettingsBean();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_cqrecord_update);
        // Created in onCreate without an explicit Looper, so it binds to the main thread and every
        // step it starts may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Refreshes the version labels from the settings bean and removes any progress
                    // dialog.
                    case 256:
                        updateUI();

                        dismissProgressDialog();
                        break;
                    // Posted by enterUpdateMode once the recorder has accepted the switch into
                    // update mode.
                    case START_PUSH:
                        uploadNewFw();
                        break;
                    // Posted after a successful upload; the progress dialog stays up through the
                    // delay that HandlerUtils.DelayedShow is given (1000) and is then replaced by
                    // start2burn's result dialog.
                    case START_BURN:
                        showProgressDialog(R.string.uploading);

                        HandlerUtils.DelayedShow(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingUpView(mLoadingUpView);
                                start2burn();

                            }
                        }, 1000);

                        break;
                    // Start of the push chain, posted from the upgrade label of bt_down, after a
                    // verified download, and by the retry button of the card dialog below. It
                    // first asks the recorder for its card capacity info.
                    case 0xff:
                        showProgressDialog(R.string.uploading);
                        String burnUrl = CameraCommand.commandCardCapacityInfo().toString();
                        Log.i("jesse", burnUrl);
                        XutilsTool.Get(burnUrl, new org.xutils.common.Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.i("jesse", "onSuccess " + result);
                                showProgressDialog(R.string.uploading);
                                String lineSeparator = System.getProperty("line.separator");
                                // Splits the reply on the platform line separator, so the reply's
                                // third line sits at index 2.
                                String[] dataStrings = new String(result).split(lineSeparator);

                                // When the third line reports the capacity as null, the push stops
                                // with a non-cancelable dialog; confirming posts 0xff again to
                                // retry the check, and cancelling closes the screen.
                                if (dataStrings[2].equals("Vox.Menu.CardCapacityInfo=null")) {
                                    dismissLoadingUpView(mLoadingUpView);
                                    CustomDialog.createDialog(getActivity())
                                            .setDialogType(0)
                                            .setCanceledOnTouch(false)
                                            .setItem1Text("请检查DVR存储卡和设备是否写入条码！！")
                                            .setOnSureListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Message msg = new Message();
                                                    android.util.Log.i("jesse", "uiHandler !=null DOWNLOAD_FILE_FINISHED");
                                                    msg.what = 0xff;
                                                    mHandler.sendMessage(msg);

                                                }
                                            })
                                            .setOnCancelListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    getActivity().finish();
                                                }
                                            })
                                            .show();


                                } else {

                                    // After a delay, sends the send-up-file flag "true" to the
                                    // recorder and moves on only when the reply's second line is
                                    // exactly OK.
                                    HandlerUtils.DelayedShow(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.i("jesse", "DOWNLOAD_FILE_FINISHED..............");
                                            String sendUpfileuri = CameraCommand.voxSendUpFile("true").toString();
                                            Log.i("jesse", sendUpfileuri);
                                            XutilsTool.Get(sendUpfileuri, new org.xutils.common.Callback.CommonCallback<String>() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    Log.i("jesse", "onSuccess " + result);
                                                    showProgressDialog(R.string.uploading);
                                                    String lineSeparator = System.getProperty("line.separator");
                                                    String[] dataStrings = new String(result).split(lineSeparator);
                                                    if (dataStrings[1].equals("OK")) {

                                                        // The extra delay comes before enterUpdateMode,
                                                        // which itself sleeps 1000 before it sends its
                                                        // request.
                                                        HandlerUtils.DelayedShow(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                enterUpdateMode();

                                                            }
                                                        }, 1000);

                                                    } else {
                                                        dismissLoadingUpView(mLoadingUpView);
                                                        showShortToast(R.string.ErrorReturnData);
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable ex, boolean isOnCallback) {
                                                    Log.i("jesse", "burnUrl onError " + ex.getMessage());
                                                    dismissProgressDialog();
                                                    showShortToast("推送失败");
                                                }

                                                @Override
                                                public void onCancelled(CancelledException cex) {
                                                    Log.i("jesse", "onCancelled");

                                                }

                                                @Override
                                                public void onFinished() {
                                                    Log.i("jesse", " burnUrl onFinished");

                                                }
                                            });

                                        }
                                    }, 1000);
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.i("jesse", "burnUrl onError " + ex.getMessage());
                                dismissLoadingUpView(mLoadingUpView);
                                Log.i("jesse", "DOWNLOAD_FILE_FINISHEDonError..............");
                                String sendUpfileuri = CameraCommand.voxSendUpFile("true").toString();
                                Log.i("jesse", sendUpfileuri);
                                XutilsTool.Get(sendUpfileuri, new org.xutils.common.Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Log.i("jesse", "onSuccess " + result);
                                        showProgressDialog(R.string.uploading);
                                        String lineSeparator = System.getProperty("line.separator");
                                        String[] dataStrings = new String(result).split(lineSeparator);
                                        if (dataStrings[1].equals("OK")) {

                                            HandlerUtils.DelayedShow(new Runnable() {
                                                @Override
                                                public void run() {
                                                    enterUpdateMode();

                                                }
                                            }, 1000);

                                        } else {
                                            dismissLoadingUpView(mLoadingUpView);
                                            showShortToast(R.string.ErrorReturnData);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        Log.i("jesse", "burnUrl onError " + ex.getMessage());
                                        dismissProgressDialog();
                                        showShortToast("推送失败");
                                    }

                                    @Override
                                    public void onCancelled(CancelledException cex) {
                                        Log.i("jesse", "onCancelled");

                                    }

                                    @Override
                                    public void onFinished() {
                                        Log.i("jesse", " burnUrl onFinished");
                                    }
                                });
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {
                                Log.i("jesse", "onCancelled");
                                dismissLoadingUpView(mLoadingUpView);
                            }

                            @Override
                            public void onFinished() {
                                Log.i("jesse", " burnUrl onFinished");
                            }
                        });
                        break;
                    case CHECK_ERROR:
                        // Posted by getNewFireWare for request failures other than
                        // ConnectException; the loading view is dismissed only if one is showing.
                        if (mLoadingUpView != null) {
                            dismissLoadingUpView(mLoadingUpView);
                        }

                        tvLastestVer.setVisibility(View.VISIBLE);

                        break;
                    // Closes the progress dialog and changes nothing else.
                    case -1:

                        dismissProgressDialog();

                        break;
                }


            }
        };
        // The views must be bound before initData writes to them, and listeners are attached last.
        initView();
        initData();
        initEvent();


    }


    @Override
    public void initView() {
        // Binds the progress and version widgets; ll_find_new starts hidden until a newer version
        // is known.
        progressBar = (ProgressBar) findViewById(R.id.percent);
        tvFileName = (TextView) findViewById(R.id.filename);
        tvFilePercent = (TextView) findViewById(R.id.filepercent);
        tvVersion = (TextView) findViewById(R.id.ver_number);

        lyNewFw = (LinearLayout) findViewById(R.id.getNewFw);
        tvLastestVer = (LinearLayout) findViewById(R.id.lastestver);
        tv_version_date = (TextView) findViewById(R.id.tv_version_date);

        ll_find_new = (LinearLayout) findViewById(R.id.ll_find_new);
        newver_number = (TextView) findViewById(R.id.newver_number);
        bt_down = (Button) findViewById(R.id.bt_down);
        ll_down = (LinearLayout) findViewById(R.id.ll_down);
        ll_find_new.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        // Shows the cached version and date at once; conectRecord then replaces them with values
        // read from the recorder.
        tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
        tv_version_date.setText("(" + HotApplication.getRecoderSettingsBean().getFirmwareDate() + ")");
        conectRecord();

    }

    private String mNewVer;


    /**
     * Reads every menu setting from the recorder in one GET and, when the reply's second line is
     * OK, parses it into the settings bean before refreshing the version labels. Any other second
     * line only shows a toast, and a request error shows the device error string.
     */
    protected void conectRecord() {
        URL url = CameraCommand.commandGetMenuSettingsValuesUrl();
        android.util.Log.i("jesse", url.toString());

        XutilsTool.Get(url.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                android.util.Log.i("jesse", result);
                // The progress dialog is closed before the reply is checked, so it goes away on
                // both the OK and the failure branch.
                dismissProgressDialog();
                JsonUtils.PrintJson(result);

                final String lineSeparator = System.getProperty("line.separator");
                String[] dataStrings = new String(result).split(lineSeparator);
                if (dataStrings[1].equals("OK")) {
                    parseDefaultValue(result);
                    // Rereads the version through HotApplication after parsing, so the label shows
                    // the firmware version the recorder just reported.
                    tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
                    tv_version_date.setText("(" + HotApplication.getRecoderSettingsBean().getFirmwareDate() + ")");

                } else {
                    showShortToast("连接失败，请重新连接");

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "ex.getMessage()" + ex.getMessage() + "ex.toString()" + ex.toString());
                dismissProgressDialog();
                showShortToast(R.string.error_record_device);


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
     * Turns the key=value reply lines into bean setters, saves the bean, and stores a
     * DeviceInfoModel marked as a recorder (record true, mirror false) as the current device.
     */
    private void parseDefaultValue(String result) {

        String lineSeparator = System.getProperty("line.separator");


        String[] values = result.split(lineSeparator);

        for (int i = 0; i < values.length; i++) {

            // For example "Vox.Menu.AutoRec=ON" splits into the key and "ON". A line without "=",
            // or with nothing after it, gives a single element and is skipped, and a value that
            // itself contains "=" keeps only the part before its first "=".
            String[] ss = values[i].split("=");
            if (ss.length > 1) {
                if (ss[0].equals("Vox.Menu.AutoRec")) {
                    recorderSettingsBean.setAutoRec(ss[1]);
                } else if (ss[0].equals("Vox.Menu.ConnectedCzx")) {
                    recorderSettingsBean.setConnectedCzx(ss[1]);

                } else if (ss[0].equals("Vox.Menu.DelayRecord")) {
                    recorderSettingsBean.setDelayRecord(ss[1]);

                } else if (ss[0].equals("Vox.Menu.GSensorRate")) {
                    recorderSettingsBean.setgSensorRate(ss[1]);

                } else if (ss[0].equals("Vox.Menu.GSensorRecord")) {
                    recorderSettingsBean.setgSensorRecord(ss[1]);

                } else if (ss[0].equals("Vox.Menu.Heartbeat")) {
                    recorderSettingsBean.setHeartbeat(ss[1]);

                } else if (ss[0].equals("Vox.Menu.PowerErrorTip")) {
                    recorderSettingsBean.setPowerErrorTip(ss[1]);

                } else if (ss[0].equals("Vox.Menu.RecAudio")) {
                    recorderSettingsBean.setRecAudio(ss[1]);

                } else if (ss[0].equals("Vox.Menu.Timestamp")) {
                    // Receiving the Timestamp key also writes the fixed hardware version string
                    // onto the bean.
                    recorderSettingsBean.setTimestamp(ss[1]);
                    recorderSettingsBean.setHwVersion("V2.7");


                } else if (ss[0].equals("Vox.Menu.Barcode")) {
                    recorderSettingsBean.setBarcode(ss[1]);


                } else if (ss[0].equals("Vox.Menu.FirmwareVersion")) {
                    recorderSettingsBean.setDeviceVersion(ss[1]);

                } else if (ss[0].equals("Vox.Menu.DeviceName")) {
                    recorderSettingsBean.setDeviceName(ss[1]);

                }

            }
        }
        // Saved only after all lines are read; the barcode is concatenated with an empty string,
        // so a null barcode is stored as the text "null".
        SharedPrefUtils.saveRecorSettings(getActivity(), recorderSettingsBean);
        DeviceInfoModel model = new DeviceInfoModel();
        model.setBarcode(recorderSettingsBean.getBarcode() + "");
        model.setRecorderSettingsBean(recorderSettingsBean);

        model.setRecord(true);
        model.setMirror(false);
        SharedPrefUtils.saveCurrentDeviceInfo(getActivity(), model);
    }

    @Override
    public void initEvent() {
        // Only these two views react to taps; the other panels change through visibility alone.
        lyNewFw.setOnClickListener(this);
        bt_down.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getNewFw:
                // Prefers a firmware file already on the device. A stored model for this device
                // name with a higher version string and an existing file skips the server query
                // completely.
                String strCurVer = HotApplication.getRecoderSettingsBean().getDeviceVersion();

                FirmWareModel model = SharedPrefUtils.getCqFirmWareInfo(getActivity(), HotApplication.getRecoderSettingsBean().getDeviceName());

                if (model != null) {
                    String modelVer = model.getVerison();
                    Log.i("jesse", "strCurVer==" + strCurVer);
                    Log.i("jesse", "modelVer==" + modelVer);
                    Log.i("jesse", "model.getHwVersion()==" + model.getHwVersion());
                    File file = new File(model.getPath());
                    Log.i("jesse", "modelVe file.exist==" + file.exists());
                    // Uses plain String.compareTo. For example, current "V1.2" against stored
                    // "V1.3" gives a negative result, so the stored file counts as newer. An equal
                    // or greater current version falls through to the server check.
                    if (strCurVer.compareTo(modelVer) < 0) {
                        // The file may have been deleted since the model was saved; in that case
                        // the server is asked instead of offering a missing file.
                        if (file.isFile() && file.exists()) {
                            md5 = model.getMd5();
                            mNewVer = model.getVerison();
                            // Publishes the file path through HotApplication, because uploadNewFw
                            // and the MD5 check read it from there.
                            HotApplication.setCqFirmwarePath(model.getPath());
                            ll_find_new.setVisibility(View.VISIBLE);
                            lyNewFw.setVisibility(View.GONE);
                            tvLastestVer.setVisibility(View.GONE);
                            newver_number.setText(getString(R.string.find_local_new_ver) + " " + mNewVer);
                            // This exact label is what the bt_down branch tests, so changing the
                            // text here requires the same change in that comparison.
                            bt_down.setText("立即升级");

                        } else {
                            getNewFireWare();
                        }

                    } else {
                        getNewFireWare();
                    }
                } else {
                    getNewFireWare();
                }

                break;
            case R.id.bt_down:

                // The label decides the action. The local-file label starts the push chain at
                // once, and any other label, such as the one getNewFireWare sets, starts a
                // download and switches to the progress panel.
                if (bt_down.getText().equals("立即升级")) {


                    findNewVerFlag = true;
                    Message msg = new Message();
                    android.util.Log.i("jesse", "uiHandler !=null DOWNLOAD_FILE_FINISHED");
                    msg.what = 0xff;
                    mHandler.sendMessage(msg);

                } else {
                    ll_find_new.setVisibility(View.GONE);
                    ll_down.setVisibility(View.VISIBLE);
                    // The fixed file name shown here is the same name the upload sends to the
                    // recorder.
                    tvFileName.setText("SD_CarDV.bin");
                    downLoadCancelable = downNewVersion(otaUrl);
                }
                break;
        }

    }


    @Override
    protected void onDestroy() {

        // Cancelling after the superclass call stops the download, so its callbacks no longer
        // update this screen's views.
        super.onDestroy();

    if(downLoadCancelable!=null){
        downLoadCancelable.cancel();

    }


    }

    private void logout() {
        // Closes this screen only.
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Asks the upgrade server whether newer firmware exists for this recorder and sets up either
     * the latest-version view or the offer panel with its download label.
     */
    private void getNewFireWare() {
        Log.i("jesse", "getNewFireWare..............");
        // The device version comes from conectRecord or from saved settings; without it the method
        // returns silently and leaves the screen as it is.
        if (HotApplication.getRecoderSettingsBean().getDeviceVersion() == null) {
            Log.i("jesse", "getNewFireWare..............HotApplication.getRecoderSettingsBean().getDeviceVersion() == null");

            return;
        }

        // sysver joins the device name and version with an underscore; for name "X" and version
        // "V1.0" it becomes "X_V1.0". The upgrade type and the hardware version are fixed values.
        Map<String, Object> macMap = new HashMap<>();

        macMap.put("barcode", HotApplication.getRecoderSettingsBean().getBarcode());
        macMap.put("model", HotApplication.getRecoderSettingsBean().getDeviceName());
        macMap.put("sysver", HotApplication.getRecoderSettingsBean().getDeviceName() + "_" + HotApplication.getRecoderSettingsBean().getDeviceVersion());
        macMap.put("upgradetype", "4");
        macMap.put("hwver", "V2.7");
        Log.i("jesse", "getNewFireWare..............HotApplication.getRecoderSettingsBean().getDeviceVersion() == " + HotApplication.getRecoderSettingsBean().getBarcode() + HotApplication.getRecoderSettingsBean().getDeviceName() + "_" + HotApplication.getRecoderSettingsBean().getDeviceVersion());

        XutilsTool.Get("http://203.0.113.14:9080/app/requpgrade", macMap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", "result==" + result);
                Message mesg = new Message();
                JSONObject jsonObject = JSONObject.parseObject(result);

                // Reply code 4000 or 9999 means there is nothing to offer; every other code is
                // treated as an offer and its data is read.
                if (jsonObject.getInteger("code") == 4000||jsonObject.getInteger("code") == 9999) {
                    if (mLoadingUpView != null) {
                        dismissLoadingUpView(mLoadingUpView);

                    }
                    findNewVerFlag = false;
                    tvLastestVer.setVisibility(View.VISIBLE);
                    ll_find_new.setVisibility(View.GONE);

                } else {
                    if (mLoadingUpView != null) {
                        dismissLoadingUpView(mLoadingUpView);
                    }
                    ll_find_new.setVisibility(View.VISIBLE);
                    lyNewFw.setVisibility(View.GONE);
                    tvLastestVer.setVisibility(View.GONE);

                    // The data field holds a JSON object of its own; its version, path and md5
                    // fill mNewVer, otaUrl and md5 for the download that follows.
                    JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                    mNewVer = data.getString("version");
                    otaUrl = data.getString("path");
                    md5 = data.getString("md5");


                    newver_number.setText(getString(R.string.find_new_ver) + " " + mNewVer);

                    bt_down.setText("立即下载");

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "onError==" + ex);
                // A refused connection only shows the no-network toast; any other failure posts
                // CHECK_ERROR so the latest-version panel appears.
                if(ex instanceof ConnectException){
                    showShortToast(R.string.net_unavailable);

                }else{
                    Message mesg = new Message();
                    mesg.what = CHECK_ERROR;
                    mHandler.sendMessage(mesg);
                }


            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("jesse", "onCancelled==");

            }

            @Override
            public void onFinished() {

                Log.i("jesse", "onFinished==");
            }
        });
    }


    /**
     * 这个方法用来处下载，还有就是监听ui
     */
    private <T> Cancelable downNewVersion(final String  fileUrl) {
        HotService service = HotService.getInstance();
        android.util.Log.i("jesse", "fileUrl==" + otaUrl+"HotServiceservice="+service);

        return  HotService.downLoadCqRecordfile(otaUrl,new MirrorCallback.ProgressCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                String tmpMd5 = getFileMD5(new File(HotApplication.getCqFirmwarePath()));

                android.util.Log.i("jesse", "tmpMd5.toLowerCase()==" + tmpMd5.toLowerCase() + "---" + "md5.toLowerCase()=" + md5.toLowerCase());
                // On a checksum mismatch only a toast is shown; nothing is saved and no push
                // starts, so ll_down stays visible.
                if (!tmpMd5.toLowerCase().equals(md5.toLowerCase())) {
                    showShortToast("下载失败");

                    return;
                }
                // Stored under the device name; this is the record that the getNewFw branch of
                // onClick reads back.
                FirmWareModel fireWareModel = new FirmWareModel();
                fireWareModel.setVerison(mNewVer);
                fireWareModel.setPath(HotApplication.getCqFirmwarePath());
                fireWareModel.setMd5(md5);
                fireWareModel.setHwVersion(mHwVer);
                SharedPrefUtils.saveCqFirmwareInfo(getActivity(), fireWareModel, HotApplication.getRecoderSettingsBean().getDeviceName());
                findNewVerFlag = true;
                Message msg = new Message();
                android.util.Log.i("jesse", "uiHandler !=null DOWNLOAD_FILE_FINISHED");
                msg.what = 0xff;
                mHandler.sendMessage(msg);


            }



            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                android.util.Log.i("JAVA", "current：" + current + "，total：" + total);
                // The multiplication happens in long before the int cast; for example 512000 of
                // 2048000 bytes gives 51200000 / 2048000 = 25.
                progressBar.setProgress((int) ((current * 100) / total));
                tvFilePercent.setText(getFileSize(current) + "/" + getFileSize(total));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                    // Confirming the error dialog puts the offer panel back; bt_down still has its
                    // download label, so tapping it again restarts the download.
                    CustomDialog.createDialog(getActivity())
                            .setDialogType(1)
                            .setItem1Text("下载失败")
                            .setOnSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   ll_find_new.setVisibility(View.VISIBLE);
                                    ll_down.setVisibility(View.GONE);



                                }
                            })

                            .show();


            }

        });
    }


    /**
     * Formats a byte count for the progress label. For example 1572864 is above 1048576 and gives
     * "1.50M", 2048 gives "2.00K", and exactly 1024 is not above 1024, so it gives the plain
     * "1024".
     */
    private String getFileSize(long total) {
        String tmpStr = "";

        if (total > (1024 * 1024)) {
            tmpStr = String.format("%.2f", total / (1024 * 1024.0)) + "M";
        } else if (total > 1024) {
            tmpStr = String.format("%.2f", total / 1024.0) + "K";

        } else {
            tmpStr = total + "";

        }
        return tmpStr;
    }


    /**
     * Uploads the firmware file to the recorder's upload CGI as a multipart form with the file and
     * a fixed file name. If the file is missing, nothing is sent and no dialog appears.
     */
    private void uploadNewFw() {
        File saveFile = new File(HotApplication.getCqFirmwarePath());
        Log.i("JAVA", "saveFile.exists()==" + saveFile.exists());
        if (saveFile.exists()) {
            String uploadurl = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/FWupload.cgi";
            Map<String, Object> upLoadParams = new HashMap<>();
            upLoadParams.put("fileupload", saveFile);
            upLoadParams.put("filename", "SD_CarDV.bin");
            showProgressDialog(R.string.uploading);
            XutilsTool.UpLoadFile(uploadurl, upLoadParams, new Callback.ProgressCallback<String>() {

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // Shows an integer percentage in the progress dialog, for example current 300
                    // of total 1200 gives "…25%".
                    setProgressDialogMessage(getString(R.string.uploading) + (current * 100 / total) + "%");


                }

                @Override
                public void onSuccess(String result) {
                    // A successful upload posts START_BURN, which makes the recorder reboot and
                    // flash the file.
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
                    postflag = false;

                    // The retry dialog calls uploadNewFw again with the same file, without
                    // repeating the update-mode switch.
                    CustomDialog.createDialog(getActivity())
                            .setDialogType(1)
                            .setItem1Text(getResources().getString(R.string.upload_fail) + ",点击重新推送！")
                            .setOnSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    uploadNewFw();

                                }
                            })
                            .show();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    dismissProgressDialog();
                    postflag = false;
                }

                @Override
                public void onFinished() {
                    postflag = false;
                }
            });

        }
    }


    /**
     * 获取文件的MD5值
     *
     * @param file 文件
     * @return 此文件的 MD5 值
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
     * @param bytes bytes
     * @return byte 转换为字符串
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }


    /**
     * Sends the reboot command with "OK". On success it shows a non-cancelable dialog whose button
     * closes this screen and posts the event that returns to the main screen; errors are only
     * logged.
     */
    private void start2burn() {
        String burnUrl = CameraCommand.voxRebootUrl("OK").toString();
        Log.i("jesse", burnUrl);
        XutilsTool.Get(burnUrl, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", "onSuccess " + result);

                CustomDialog.createDialog(getActivity())
                        .setDialogType(1)
                        .setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.start2burn))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                                EventBusModel eventBusModel = new EventBusModel();
                                eventBusModel.setEventBusAction("KEY_EVENT_ACTION_FINISH_BACK_TO_CQMAIN_ACTIVTY");
                                EventBus.getDefault().post(eventBusModel);

                            }
                        })

                        .show();


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "burnUrl onError " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("jesse", "onCancelled");

            }

            @Override
            public void onFinished() {
                Log.i("jesse", " burnUrl onFinished");
            }
        });
    }


    /**
     * Reports a failed send-up to the recorder; the failure toast is shown in onFinished, so it
     * appears whether the request succeeds or fails.
     */
    private void sendUpFileFail() {

        String sendUpfileuri = CameraCommand.voxSendUpFileFail("true").toString();
        Log.i("jesse", sendUpfileuri);
        XutilsTool.Get(sendUpfileuri, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", "onSuccess " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "burnUrl onError " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("jesse", "onCancelled");

            }

            @Override
            public void onFinished() {
                Log.i("jesse", " burnUrl onFinished");
                showShortToast("推送失败");

            }
        });
    }

    /**
     * 进入升级模式，成功后推送固件
     */

    private void enterUpdateMode() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String enterDpmUriString = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?action=set&property=UIMode&value=UPDATEFW";
        XutilsTool.Get(enterDpmUriString, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Message msg = new Message();

                Log.i("jesse", "result:" + result);
                // The checks use contains, so the tokens may appear anywhere in the reply text.
                if (result.contains("OK")) {
                    if(result.contains("noCard")){
                        ShowHint(R.string.nodvrcard);
                        return;

                    } else if(result.contains("emergVideo")){
                        ShowHint(R.string.emergVideo_record_device);
                        return;

                    }else if(result.contains("delayVideo")){
                        ShowHint(R.string.delayVideo_record_device);
                        return;

                    }else{
                        msg.what = START_PUSH;
                    }
                }
                mHandler.sendMessage(msg);


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "enterUpdateMode onError " + ex.getMessage());
                // The error dialog's button calls enterUpdateMode again, so each retry sleeps and
                // sends the same request.
                CustomDialog.createDialog(getActivity())
                        .setDialogType(1)
                        .setItem1Text(getResources().getString(R.string.enter_uimode_fail) + ",点击重新推送！")
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                enterUpdateMode();
                            }
                        })
                        .show();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("jesse", "enterUpdateMode onCancelled");

            }

            @Override
            public void onFinished() {
                Log.i("jesse", " enterUpdateMode onFinished");

            }
        });
    }
    /**
     * Shows a single-button dialog whose button only closes it; nothing is posted afterwards, so
     * the upgrade stops until the user starts it again.
     */
    private void ShowHint(int resid){
        CustomDialog.createDialog(getActivity())
                .setDialogType(1)
                .setItem1Text(getString(resid))
                .setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();


    }

    private void updateUI() {
        // Reads the version and date from the application's settings bean; both labels show the
        // date wrapped in parentheses, the same way as in initData.
        tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
        tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
        tv_version_date.setText("(" + HotApplication.getRecoderSettingsBean().getFirmwareDate() + ")");


    }

    /**
     * Dismisses the loading view only when one exists, then shows the no-network toast.
     */
    private void showNetworkConnectMsg() {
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
