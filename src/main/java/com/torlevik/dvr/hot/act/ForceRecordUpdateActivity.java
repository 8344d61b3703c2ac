/*
 * Runs a firmware update for a connected recorder from one screen. It asks an update server for
 * the newest firmware for the recorder's hardware version and model, downloads it, and reconnects
 * to the recorder's Wi-Fi. It then puts the recorder into update mode, uploads the file once its
 * MD5 matches, and sends the reboot request that starts the burn. Each stage ends by sending a
 * message to mHandler, whose switch starts the next stage on the thread that built it in onCreate.
 * The fields mNewVer, md5 and mHwVer are filled at the server check and read by the later stages,
 * so the stages must run in that order.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlevik.dvr.hot.R;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.model.FirmWareModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.dravirel.library.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class ForceRecordUpdateActivity extends BaseActivity implements OnClickListener {

    private TextView tvVersion;
    private TextView tv_version_date;
    private LinearLayout lyNewFw;
    private NetworkReceiver mReceiver;
    private IntentFilter mFilter;
    /**
     * Version string from the server's reply; it is stored with the downloaded file's record once
     * the download finishes.
     */
    private String mNewVer;
    /**
     * Hardware version sent to the server in getNewFireWare, kept so the saved firmware record
     * names the hardware it was fetched for.
     */
    private String mHwVer;
    private Handler mHandler;
    /**
     * Counts scheduled update-mode attempts and is never reset here. Messages 1 to 6 raise it from
     * 0 to 6 and each schedules a try. Message 7 sees 6 > 5 and shows the failure toast, so there
     * are at most six tries per screen instance.
     */
    private int setUimodeTimes = 0;

    private String otaPath = FileUtil.getSaveFolder()+ File.separator+ HotApplication.getRecoderSettingsBean().getDeviceName()+"/ota/";
    private String otaUrl = null;
    /**
     * Expected MD5 hex digest from the server's reply; uploadNewFw compares it, ignoring case,
     * against the digest of the downloaded file before pushing it.
     */
    private String md5 = null;
    DeviceInfoModel currentDeviceInfoModel;

    /**
     * Message codes for mHandler. The download-finished step uses the literal 255 instead of a
     * named constant.
     */
    private final static int FIND_NEW_VER = 0;
    private final static int NOT_FIND_NEW_VER = 1;
    private final static int START_BURN = 2;
    private final static int CHECK_ERROR = 3;
    private static final int START_PUSH = 4;
    private static final int SET_UIMODE = 6;
    public static Intent createIntent(Context context) {
        return new Intent(context, ForceRecordUpdateActivity.class);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not currently
        // registered; that case is swallowed so super.onDestroy still runs.
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {

        }
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_record_update);
        initView();
        initData();
        initEvent();
    }
    @Override
    public void initView() {
        tvVersion = (TextView)findViewById(R.id.ver_number);
        tv_version_date = (TextView)findViewById(R.id.tv_version_date);
        lyNewFw = (LinearLayout) findViewById(R.id.getNewFw);

    }
    /**
     * 检查手机网络连接是否可用
     * @param context
     * @return
     */
    private boolean isMobileConnected(Context context){
        // Reports whether a mobile-data network is available, not whether it is connected. It
        // returns false for a null context or when the platform has no mobile network info.
        if(context!=null){
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info =  connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(info!=null){
                if(info.isAvailable()){
                    return true;
                }}
        }
        return false;
    }
    @Override
    public void initData() {
        mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetworkReceiver();
        // Recorder entry used later to rejoin its Wi-Fi and to remove it from the device history
        // after the burn.
        currentDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
        // A no-argument Handler binds to the looper of the thread that creates it, so every case
        // below runs on the UI thread and can touch dialogs and views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FIND_NEW_VER:
                        Log.i("jesse","FIND_NEW_VER0");
                        if (mLoadingUpView != null){
                            dismissLoadingUpView(mLoadingUpView);
                        }
                        // The server's data field is itself a JSON text holding version, path (the
                        // download URL) and md5; these fill the shared fields before the download
                        // starts.
                        JSONObject root = JSON.parseObject(msg.getData().getString("data"));
                        mNewVer = root.getString("version");
                        otaUrl = root.getString("path");
                        md5 = root.getString("md5");
                        downNewVersion(otaUrl);
                        break;
                    case -1:
                        dismissProgressDialog();
                        break;
                    case NOT_FIND_NEW_VER: {
                        if (mLoadingUpView != null){
                            dismissLoadingUpView(mLoadingUpView);
                        }
                        // Reached when the server reports no newer firmware or the request fails.
                        // The recorder's Wi-Fi is rejoined, and the checker is stopped in both
                        // outcomes so it does not keep running.
                        showProgressDialog(R.string.reconnecting_recorder);
                        final HotService service = HotService.getInstance();
                        service.checkAddNetworkwifi(currentDeviceInfoModel,false,new MirrorCallback.CommonCallback<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                Log.i("jesse", "resultJson" + result);
                                dismissProgressDialog();
                                showShortToast("重新连接行车记录仪成功");
                                service.stopCheckAddNetworkwifi();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                dismissProgressDialog();
                                service.stopCheckAddNetworkwifi();
                                showShortToast("重新连接行车记录仪失败");
                            }
                        });
                        break;
                    }
                    case SET_UIMODE:
                        Log.i("jesse", "SET_UIMODE");
                        // Also reached from enterUpdateMode whenever the recorder's reply lacks OK
                        // or the request errors, so this case is the retry loop for entering
                        // update mode.
                        if(setUimodeTimes>5){
                            showShortToast(R.string.enter_uimode_fail);
                        }else {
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
                    case 255: {

                        Log.i("jesse","DOWNLOAD_FILE_FINISHED..............");
                        // Records the downloaded firmware (version, local path, expected MD5,
                        // hardware version) in shared preferences before switching networks, so
                        // the download's details are kept even if the later steps fail.
                        FirmWareModel model = new FirmWareModel();
                        model.setVerison(mNewVer);
                        model.setPath(HotApplication.getFirmwarePath());
                        model.setMd5(md5);
                        model.setHwVersion(mHwVer);
                        SharedPrefUtils.saveFirmwareInfo(getActivity(),model);
                        showProgressDialog(R.string.reconnecting_recorder);
                        final HotService service = HotService.getInstance();
                        // Only after the recorder's Wi-Fi is rejoined does the chain go on to
                        // SET_UIMODE; on error the chain stops with a toast.
                        service.checkAddNetworkwifi(currentDeviceInfoModel,false,new MirrorCallback.CommonCallback<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                Log.i("jesse", "resultJson" + result);
                                dismissProgressDialog();
                                showShortToast("重新连接行车记录仪成功");
                                Message msg = new Message();
                                msg.what = SET_UIMODE;
                                mHandler.sendMessage(msg);
                                service.stopCheckAddNetworkwifi();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                dismissProgressDialog();
                                showShortToast("重新连接行车记录仪失败");
                                service.stopCheckAddNetworkwifi();
                            }
                        });

                        break;
                    }
                    case 256:
                        updateUI();
                        dismissProgressDialog();
                        break;
                    case START_BURN: {
                        // Sent only after a successful upload; it asks the recorder to reboot,
                        // which begins flashing.
                        start2burn();
                        break;
                    }
                    case CHECK_ERROR: {
                        if (mLoadingUpView != null){
                            dismissLoadingUpView(mLoadingUpView);
                        }
                        break;
                    }
                    case START_PUSH: {
                        // Sent only when the recorder has accepted update mode; uploadNewFw checks
                        // the file again before sending it.
                        uploadNewFw();
                        break;
                    }

                }
            }
        };

        // Shows the recorder's current firmware version and date from the app-wide settings bean,
        // with the date wrapped in parentheses.
        tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
        tv_version_date.setText("("+HotApplication.getRecoderSettingsBean().getFirmwareDate()+")");

        //自动检测新版本
        Log.i("jesse","HotService.getInstance().closeWifi()");
        showLoadingUpView(mLoadingUpView);
        // closeWifi is called before the server check, and the check waits 1.5 s. After the wait
        // it runs only if a mobile-data network reports available; otherwise a toast asks the user
        // to turn on mobile data.
        HotService.getInstance().closeWifi();

        HandlerUtils.DelayedShow(new Runnable() {
            @Override
            public void run() {
                if(isMobileConnected(ForceRecordUpdateActivity.this)){
                    getNewFireWare();

                }else{
                    showShortToast("请打开网络数据流量开关下载最新固件");
                }
            }
        },1500);

    }


    @Override
    public void initEvent() {
        lyNewFw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Manual retry of the same steps as the automatic check in initData: closeWifi, a 1.5 s
        // wait, then a server request only when mobile data is available.
        if (id == R.id.getNewFw) {
            showLoadingUpView(mLoadingUpView);
            HotService.getInstance().closeWifi();

            HandlerUtils.DelayedShow(new Runnable() {
                @Override
                public void run() {
                    if(isMobileConnected(ForceRecordUpdateActivity.this)){
                        getNewFireWare();

                    }else{
                        showShortToast("请打开网络数据流量开关下载最新固件");
                    }
                }
            },1500);
        }
    }
//显示本地固件描述并选择是否升级
    private void findLocalNewVersion() {
        CustomDialog.createDialog(getActivity())
                .setDialogType(0)
                .setCanceledOnTouch(false)
                .setItem1Text(getString(R.string.find_local_new_ver) + " "
                        + mNewVer + " "
                        + getString(R.string.push_now))
                .setOnSureListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = SET_UIMODE;
                        mHandler.sendMessage(msg);
                    }
                })
                .setOnCancelListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }
    //判断本地固件是否需要升级
    private boolean checkLocalFirmware() {
        FirmWareModel model = SharedPrefUtils.getFirmWareInfo(getActivity());
        if(model==null) return false;

        String strCurHwVer;
        String strCurVer;
        String modelVer;

        strCurVer = HotApplication.getRecoderSettingsBean().getDeviceVersion();
        strCurHwVer = HotApplication.getRecoderSettingsBean().getHwVersion();
        modelVer = model.getVerison();
        Log.i("jesse","strCurVer=="+strCurVer);
        Log.i("jesse","strCurHwVer=="+strCurHwVer);
        Log.i("jesse","modelVer=="+modelVer);
        Log.i("jesse","model.getHwVersion()=="+model.getHwVersion());
        File file = new File(model.getPath());
        Log.i("jesse","modelVe file.exist=="+file.exists());


        if(strCurVer.compareTo(modelVer) < 0 && file.isFile() && file.exists() && strCurHwVer.equals(model.getHwVersion())){
            md5 = model.getMd5();
            mNewVer = model.getVerison();
            HotApplication.setFirmwarePath(model.getPath());
            return true;
        }else{
            Log.i("jesse","notfindlocal new firmware version");
            return false;
        }



    }

    private void logout() {

        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    private void getNewFireWare() {
        Log.i("jesse", "getNewFireWare..............");
        Map<String, Object> params = new HashMap<>();
       // The server looks up the latest firmware by hardware version and model name, both read
       // from the recorder settings bean.
       params.put("hwver", HotApplication.getRecoderSettingsBean().getHwVersion());
        params.put("model",HotApplication.getRecoderSettingsBean().getDeviceName());
        mHwVer = HotApplication.getRecoderSettingsBean().getHwVersion();

       // The query is an HTTP POST with form parameters; the reply is JSON with a numeric code and
       // a data field.
       String url = "http://203.0.113.10:9080/app/requpgrade?j_action=getLastestVerByHwAndModel";
        org.xutils.common.Callback.CommonCallback<String> callback = new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", "result==" + result);
                Message msg = new Message();
                JSONObject root = JSONObject.parseObject(result);
                Bundle bundle = new Bundle();
                // Only code 1000 counts as a newer version found; any other code takes the same
                // reconnect path as a failed request.
                if (root.getInteger("code") == 1000) {
                    msg.what = FIND_NEW_VER;
                    bundle.putString("data", root.getString("data"));
                    msg.setData(bundle);
                } else {
                   msg.what = NOT_FIND_NEW_VER;
                }
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {

                Log.i("jesse", "onCancelled==");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.i("jesse", "onError==");
                // A failed request is treated like no new version, so the recorder's Wi-Fi is
                // still rejoined.
                mHandler.sendEmptyMessage(NOT_FIND_NEW_VER);
            }

            @Override
            public void onFinished() {

                Log.i("jesse", "onFinished==");
            }
        };

        XutilsTool.Post(url, params, callback);
    }

    private void downNewVersion(final String url){
        // The dialog is not cancelable, so the user cannot leave the screen by the back key while
        // the download runs. It is closed in both onSuccess and onError.
        final ProgressDialog progressDialog = new ProgressDialog(this);//进度条对话框
        progressDialog.setCancelable(false);//对话框不可取消
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置进度条样式
        progressDialog.setMessage("正在固件更新升级中，请耐心待机器升级完成后重新连接车智享！");//对话框消息
        progressDialog.setTitle("固件升级");//对话框标题
        progressDialog.show();//是对话框显现出来
        final HotService service = HotService.getInstance();

        // Download progress updates this dialog. Success sends message 255, which saves the
        // firmware record and reconnects to the recorder.
        service.downLoadRecordfile(url, new MirrorCallback.ProgressCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Message msg = new Message();
                Log.i("jesse", "uiHandler !=null DOWNLOAD_FILE_FINISHED");
                msg.what = 255;
                mHandler.sendMessage(msg);
                progressDialog.dismiss();

            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Log.i("JAVA","current："+current+"，total："+total);
                // The dialog's maximum and progress are set from the byte counts on every
                // callback, so the bar stays in step even if the total becomes known late.
                progressDialog.setMax((int)total);
                progressDialog.setProgress((int)current);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.dismiss();
                showShortToast("固件下载失败，请退出应用重新连接试试");

            }
        });


    }
    /**
     * Guard set for the length of one upload; each exit path of uploadNewFw and each terminal
     * callback clears it, so a repeated START_PUSH cannot start a second upload in parallel.
     */
    private boolean postflag = false;
    private void uploadNewFw() {
        if (postflag) return;
        postflag = true;
        // HotApplication.getFirmwarePath is the downloaded file's path; without it there is
        // nothing to send, so the guard is cleared and the call returns.
        if (HotApplication.getFirmwarePath() == null) {
            postflag = false;
            return;
        }

       String fileMd5 = getFileMD5(HotApplication.getFirmwarePath());
       // The file's MD5 must equal the expected digest, ignoring case. A missing file or a read
       // error makes getFileMD5 return null, which also stops the upload.
       if(fileMd5 == null || !fileMd5.toLowerCase().equals(md5.toLowerCase())){
            postflag = false;
            return;
        }
        // The file is posted to the recorder's own address as a multipart upload, sent under a
        // fixed file name given in the filename parameter.
        String uri = "http://"+ HotApplication.getRecoderIp() + "/cgi-bin/FWupload.cgi";
        Map<String, Object> params = new HashMap<>();

        params.put("fileupload", new File(HotApplication.getFirmwarePath()));
        params.put("filename", "SD_CarDV.bin");
        showProgressDialog(R.string.uploading);

        org.xutils.common.Callback.ProgressCallback<String> callback = new org.xutils.common.Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {


            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Percent is computed in long arithmetic before the int-free string concat; for
                // example current 512000 of total 2048000 gives 512000*100/2048000 = 25, shown as
                // 25%.
                setProgressDialogMessage(getString(R.string.uploading) + "" + current * 100 / total + "%");

            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                showShortToast(R.string.upload_ok);

                Message msg = new Message();
                // A finished upload is what allows the burn request; failures only show a toast
                // and do not retry.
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
            public void onCancelled(CancelledException cex) {
                dismissProgressDialog();
                postflag = false;
            }

            @Override
            public void onFinished() {
                postflag = false;

            }
        };

        XutilsTool.UpLoadFile(uri, params, callback);
    }


    private String getFileMD5(String fileName) {
        File file = new File(fileName);
        // Returns null for a path that is not a regular file and for any exception while hashing,
        // so callers treat null as cannot verify.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            // Reads the file in 1024-byte blocks and feeds only the bytes actually read, so the
            // last short block is hashed correctly.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 keeps the digest positive. %032x left-pads with zeros to 32 hex digits, so a
        // digest whose first byte is 0x0a comes out as 0a... rather than losing the leading zero.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }


    private void start2burn() {
        // The reboot URL comes from CameraCommand with the argument OK. The request's success is
        // what shows the burning notice; an error is only logged and nothing retries.
        String uri = CameraCommand.voxRebootUrl("OK").toString();
        Log.i("jesse",uri);
        org.xutils.common.Callback.CommonCallback<String> callback = new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", "onSuccess " + result);
                CustomDialog.createDialog(getActivity())
                        .setDialogType(1)
                        .setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.start2burn))
                        .setOnSureListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After the burn is confirmed, every history entry whose barcode
                                // matches the current recorder is removed. Iterator.remove is used
                                // so the list can be changed during the loop without a
                                // ConcurrentModificationException.
                                List<DeviceInfoModel>  list = SharedPrefUtils.getHistoryDeviceInfoList(getActivity());
                                Iterator iterator = list.iterator();
                                while (iterator.hasNext()){
                                    DeviceInfoModel item = (DeviceInfoModel) iterator.next();
                                    String barcode = item.getBarcode();
                                    if (currentDeviceInfoModel.getBarcode().equals(barcode)){
                                        iterator.remove();
                                    }
                                }
                                // The trimmed list is saved back before this screen closes and the
                                // finish action is posted on the event bus for any subscribers.
                                SharedPrefUtils.saveIsReverseHistoryDeviceInfoList(getActivity(), list);
                                finish();
                                EventBusModel ebm = new EventBusModel();
                                ebm.setEventBusAction("KEY_EVENT_ACTION_FINISH_BACK_TO_MAIN_ACTIVTY");
                                EventBus.getDefault().post(ebm);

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
        };

        XutilsTool.Get(uri, callback);

    }

    private void enterUpdateMode() {           //通过WIFI升级
        // Asks the recorder, over plain HTTP at its current IP, to set its UI mode to firmware
        // update; the reply text is checked for substrings.
        String uri = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?action=set&property=UIMode&value=UPDATEFW";
        org.xutils.common.Callback.CommonCallback<String> callback = new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Message msg = new Message();
                Log.i("jesse", "result:" + result);
                // A reply containing OK can still carry a reason the recorder will not update: no
                // card, emergency recording or time-lapse recording. Each shows a hint and returns
                // without a message, which ends the chain. Only a plain OK sends START_PUSH.
                if (result.contains("OK")) {
                    if (result.contains("noCard")) {
                        ShowHint( R.string.nodvrcard);
                        return;
                    } else if (result.contains("emergVideo")) {
                        ShowHint( R.string.emergVideo_record_device);
                        return;
                    } else if (result.contains("delayVideo")) {
                        ShowHint( R.string.delayVideo_record_device);
                        return;
                    }
                   msg.what = START_PUSH;
                } else {
                    // Any reply without OK sends SET_UIMODE again, which waits one second and
                    // retries until the count in setUimodeTimes is used up.
                    msg.what = SET_UIMODE;
                }
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "enterUpdateMode onError " + ex.getMessage());
                Message msg = new Message();
                // A failed request also goes back into the SET_UIMODE retry loop; a cancelled one
                // only logs and ends the chain.
                msg.what = SET_UIMODE;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("jesse", "enterUpdateMode onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i("jesse", " enterUpdateMode onFinished");
            }
        };
        XutilsTool.Get(uri, callback);
    }

    private void ShowHint(int id) {
        // A one-button notice dialog whose confirm action does nothing, used to tell the user why
        // update mode was refused.
        CustomDialog.createDialog(getActivity())
                .setDialogType(1)
                .setItem1Text(getString(id))
                .setOnSureListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }
    private void updateUI() {
        tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
        tvVersion.setText(HotApplication.getRecoderSettingsBean().getDeviceVersion());
        tv_version_date.setText("("+HotApplication.getRecoderSettingsBean().getFirmwareDate()+")");
    }

    private void showNetworkConnectMsg() {
        // Hides the loading view only if it exists, then tells the user the network is
        // unavailable.
        if (mLoadingUpView != null){
            dismissLoadingUpView(mLoadingUpView);
        }
        showShortToast(R.string.net_unavailable);
    }


    private class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Works from the active network rather than the mobile network in particular. A
            // connected Wi-Fi network is ignored; a connected mobile network unregisters this
            // receiver first, so the firmware query is sent once, and then queries the server.
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectMgr.getActiveNetworkInfo();
            Log.i("jesse", "activeNetwork=======" + activeNetwork);
            if (activeNetwork != null) {
                if (activeNetwork.isConnected()) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {

                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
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
    public Activity getActivity() {
        // Returns this screen itself, so getActivity() gives the Activity used as a Context for
        // dialogs, preferences and receivers throughout the class.
        return ForceRecordUpdateActivity.this;
    }
}
