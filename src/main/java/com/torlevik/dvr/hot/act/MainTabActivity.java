/*
 * Hosts the app's four bottom tabs and runs background account and device syncing around them.
 * Each resume fetches user info and the device list, and a self-reposting runnable repeats the
 * device fetch every five seconds. Results are cached through SharedPrefUtils and broadcast over
 * EventBus, which this activity also listens to, so some of its own posts trigger further fetches.
 * Device responses can start per-device DSM status queries, paced onto the main thread through
 * dmsHandler. At creation it also requests runtime permissions, checks the notification channel
 * and asks the server for an upgrade, whose download and install flow runs through normalUpdate,
 * installApk and the permission and activity-result callbacks.
 */
package com.torlevik.dvr.hot.act;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.cq.util.APPUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.couldact.ALiMsgReceiveActivity;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.activity_fragment.CouldTabFragment;
import com.torlevik.dvr.hot.activity_fragment.MeFragment;
import com.torlevik.dvr.hot.activity_fragment.MirrorAndRecordFragment;
import com.torlevik.dvr.hot.activity_fragment.MyPhotoFragment;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.appbean.HttpPostCallback;
import com.torlevik.dvr.hot.appbean.JsonDeviceBean;
import com.torlevik.dvr.hot.appbean.JsonUserInfoBean;
import com.torlevik.cq.appinterface.ClickCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.constants.AppConstants;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.CheckString;
import com.torlevik.dvr.hot.utils.AppInnerDownLoder;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.utils.UpdateUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.PublishDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravirel.library.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import zuo.biao.library.base.BaseMainBottomTabActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;
import zuo.biao.library.util.XutilsTool;

/**
 * Overrides the base class's tab hooks (container id, tab ids, fragment per position) and
 * registers itself with EventBus, so onEventMainThread receives the events that its own network
 * callbacks post.
 */
public class MainTabActivity extends BaseMainBottomTabActivity implements  OnBottomDragListener {
    private final static String TAG = "MainTabActivity";

    /**
     * Device count from the last non-empty device-list response, shared statically. It starts at
     * -1 so the first non-empty list always differs and runs the barcode scan in
     * updateDevicelistHttp. Example: -1 and then a list of 2 runs the scan and stores 2; a later
     * list of 2 skips it, and a list of 3 runs it again.
     */
    public static int size = -1;
    /**
     * Used together with isFirstBind: when a device-list response contains this barcode while
     * isFirstBind is true, getDmsStatusFlag is called with that device's IMEI and isFirstBind is
     * cleared, so later polls skip it.
     */
    public static String firstBindBarcode = "";
    public static boolean isFirstBind = false;

    /**
     * EventBusModel action that getDmsStatusFlag posts, with an empty object, only when the DSM
     * query reports success.
     */
    public static String DSM = "Dsm.UpdataButton";

    public static Intent createIntent(Context context) {
        return new Intent(context, MainTabActivity.class);
    }

    /**
     * Request code that onRequestPermissionsResult matches to show the storage-denied dialog; the
     * other codes used here are 100 (PermissionGen), 101 (install packages) and 321 (storage from
     * startRequestPermission).
     */
    public static final int WRITE_EXTERNAL_STORAGE = 1000;
    /**
     * Main-thread handler used only to schedule runnableGetDevicelist; it adds no message handling
     * of its own.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    // 每5秒刷新一次设备列表
    Runnable runnableGetDevicelist = new Runnable() {
        @Override
        public void run() {
            updateDevicelistHttp();
            // Reposting from inside run keeps the loop going with no stop condition of its own.
            // initData schedules the first run, so fetches happen 5 s after creation and every 5 s
            // after that, in addition to the fetch on each resume.
            handler.postDelayed(this, 5 * 1000);
        }
    };

    @Override
    public int getFragmentContainerResId() {
        return R.id.flMainTabFragmentContainer;
    }

    /**
     * 返回点击即可以切换Fragment的Tab的id数组
     *
     * @return
     */
    @Override
    protected int[] getTabClickIds() {
        // Tab ids in order 0 to 3, matching the positions getFragment maps to fragments and the
        // column order of getTabSelectIds.
        return new int[]{R.id.llBottomTabTab0, R.id.llBottomTabTab1, R.id.llBottomTabTab2, R.id.llBottomTabTab3};
    }


    /**
     * 返回Tab选中时对应的ImageView和TextView的id数组
     *
     * @return
     */
    @Override
    protected int[][] getTabSelectIds() {
        return new int[][]{
                {R.id.ivBottomTabTab0, R.id.ivBottomTabTab1, R.id.ivBottomTabTab2, R.id.ivBottomTabTab3},
                {R.id.tvBottomTabTab0, R.id.tvBottomTabTab1, R.id.tvBottomTabTab2, R.id.tvBottomTabTab3}};
    }

    /**
     * 返回对应位置Tab的Fragment
     *
     * @param position
     * @return
     */
    @Override
    protected Fragment getFragment(int position) {
        Log.i("jesse", "MainTabActivity..... position===" + position);
        switch(position){
            case 0:
                return MirrorAndRecordFragment.createInstance();//首页
            case 1:
                return CouldTabFragment.createInstance();//云平台
            case 2:
                return   MyPhotoFragment.createInstance();//我的照片
            case 3:
                return MeFragment.createInstance();//我的
        }
        // Positions outside 0 to 3 fall back to the first tab's fragment instead of returning
        // null. Every call creates a fresh fragment instance.
        return MirrorAndRecordFragment.createInstance();//首页
    }

    /**
     * Restarts the app flow from SplashActivity and closes this activity, so the splash screen's
     * setup runs again before the tabs are shown.
     */
    @Override
    protected void protectApp() {
        // 重新从启动页进入
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    /**
     * Shared singleton HTTP client. Device-list fetches and DSM queries go through it, and
     * onDestroy passes this activity to its cancelAllRequests.
     */
    private AsyncHttpClientUtils clientUtils;
    /**
     * Holds the go-to-settings storage dialog so onActivityResult can dismiss it once the
     * permission has been granted.
     */
    private AlertDialog dialog;
    /**
     * Single-entry array; index 0 (write storage) is the permission checked in onCreate and
     * onActivityResult and requested by startRequestPermission.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It is 0 at start, so
     * the first press always shows the toast.
     */
    private long firstTime = 0L;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_activity, this);

        // Registered before any request is sent, so the events that later network callbacks post
        // already reach onEventMainThread.
        EventBus.getDefault().register(this);

        // Copies the base activity's measured screen size into AppStatics for other screens to
        // read.
        AppStatics.mScreenW = mScreenWidth;
        AppStatics.mScreenH = mScreenHeight;

        // Requests the listed permissions through PermissionGen under code 100. The outcome is
        // routed to the methods annotated with that code, which only log.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.CHANGE_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE
                )
                .request();

        clientUtils = AsyncHttpClientUtils.getInstance();

        initView();//必须放在onCreate方法里，须保证在initData前执行
        // Refreshes AppStatics.mSDPathList with the writable storage volumes before initData
        // starts polling.
        getVolumePaths();
        initData();
        initEvent();

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        //检查是否打开通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Looks up the channel by its fixed id. The dialog below appears only when this
            // channel's importance has been set to none.
            NotificationChannel channel = notificationManager.getNotificationChannel("aliNotificationChannel");
            if(channel.getImportance() == NotificationManager.IMPORTANCE_NONE){
                CustomDialog.createDialog(getActivity())
                        .setDialogType(0)
                        .setCanceledOnTouch(false)
                        .setItem1Text("" + getResources().getString(R.string.open_news))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the system settings page for this exact channel and app so
                                // notifications can be re-enabled there.
                                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
                                startActivity(intent);
                                Toast.makeText(MainTabActivity.this, getResources().getString(R.string.open_news), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Declining closes this activity rather than continuing without
                                // notifications.
                                finish();
                            }
                        }).show();
            }
        }

        //检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            // Only write storage is checked here. If it is missing, an explanation dialog is shown
            // first, and the real request happens only when the user confirms.
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
               showDialogTipUserRequestPermission();
            }
        }
        // Asks the server for a newer build on every creation; a positive answer leads to
        // normalUpdate's dialog.
        checkUpdate();
    }

    @Override
    public void initView() {//必须调用
        super.initView();
        exitAnim = R.anim.bottom_push_out;
    }

    @Override
    public void initData() {//必须调用
        super.initData();

        // Starts the 5-second device-list polling. The runnable reposts itself, so this single
        // post keeps it running.
        handler.postDelayed(runnableGetDevicelist, 5 * 1000);
    }

    /**
     * Called on every resume. It sends the device-list and user-info requests independently, with
     * no ordering between their callbacks.
     */
    private void upDateUserInfo(){
        updateDevicelistHttp();
        updataUserinfohttp();
    }

    /**
     * Handle of the running user-info request, kept so onPause can cancel it.
     */
    org.xutils.common.Callback.Cancelable cancelableQueryUserInfo;
    /**
     * Fetches the profile for the stored token and decides the account state. Present data saves
     * the profile and posts the ok event; empty account and phone log out; a phone without an
     * account forces registration; otherwise an optional one-time dialog may appear.
     */
    private void updataUserinfohttp() {
        final String token = SharedPrefUtils.getToken(getActivity());
        Log.i("jesse","token====="+(token != null && !token.equals("") ? "***" : token));
        if(token!=null&&!token.equals("")){
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", token);
            cancelableQueryUserInfo = XutilsTool.Post("http://203.0.113.10:9080/app/issue?j_action=queryUserInfoByToken", params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("jesse",result);
                    if (result != null  ) {
                        // A null result is ignored entirely. An unparseable body or missing data
                        // clears the cached device info and posts saveUserInfo_fail.
                        JsonUserInfoBean userInfoResponse = JsonUtils.json2JaveBean(result, JsonUserInfoBean.class);
                        if (userInfoResponse != null && userInfoResponse.getData() != null) {
                            DataUserInfoBean data = userInfoResponse.getData();
                            if (data != null) {
                                // The profile is saved and announced before the completeness
                                // checks, so listeners receive saveUserInfo_ok even when the
                                // branch below then logs the user out.
                                SharedPrefUtils.saveUserInfo(MainTabActivity.this, data);
                                // let profile know this change
                                EventBus.getDefault().post("saveUserInfo_ok");
                                //if user info is not perfected
                                if (CheckString.isNull(data.getAccount())) {
                                    // With no account and no phone, the token and device info are
                                    // removed, and saveUserInfo_fail follows the ok event already
                                    // posted.
                                    if (CheckString.isNull(data.getPhone())) {
                                        SharedPrefUtils.deleteToken(getActivity());
                                        SharedPrefUtils.cleanDeviceinfo(MainTabActivity.this);
                                        EventBus.getDefault().post("saveUserInfo_fail");
                                    } else {
                                        // With no account but a known phone, the phone is stored
                                        // in AppConstants for the registration screen. That screen
                                        // opens in mode 1 without finishing this activity.
                                        AppConstants.userRegisterPhone = data.getPhone();
                                        Intent intent = new Intent(RegisterActivity.createIntent(getActivity()));
                                        intent.putExtra(RegisterActivity.TYPE, 1);
                                        ActivityUtils.jumpActivity(getActivity(), intent, false);
                                    }
                                } else {
                                    // Shown at most once per process, because the flag is cleared
                                    // right after the dialog opens. Only users whose isDiyihh is
                                    // false see it.
                                    if (!data.getIsDiyihh() && HotApplication.OpenDiyihhDialog) {
                                        showDiyihhDialog();
                                        HotApplication.OpenDiyihhDialog = false;
                                    }
                                }
                            } else {
                                SharedPrefUtils.cleanDeviceinfo(MainTabActivity.this);
                                EventBus.getDefault().post("saveUserInfo_fail");
                            }
                        } else {
                            SharedPrefUtils.cleanDeviceinfo(MainTabActivity.this);
                            EventBus.getDefault().post("saveUserInfo_fail");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("jesse", "ex.getMessage()" + ex.getMessage() + "ex.toString()" + ex.toString());
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    Log.i("jesse","onFinished");
                }
            });
        }else{
            // Without a token no profile request is sent, and the dialog flag is cleared so the
            // dialog cannot appear later in the same process.
            HotApplication.OpenDiyihhDialog = false;
        }
    }

    /**
     * Fetches the device list through UpdateUtils and syncs local state. A 3001 code or missing
     * data logs out, an empty list unbinds but keeps the token, and a non-empty list is cached
     * with the main-device flag and user id. It runs from polling, on resume and when a
     * CouldNewFragment_barcode event arrives.
     */
    private void updateDevicelistHttp() {
        UpdateUtils.httpPostDeviceListUtils(getActivity(), clientUtils, new HttpPostCallback() {
            @Override
            public void success(int statusCode, Header[] headers, byte[] responseBody) {
                JsonUtils.PrintJson(responseBody);
                JsonDeviceBean deviceListResponse = JsonUtils.json2JaveBean(responseBody, JsonDeviceBean.class);
                // Code 3001 is handled as a rejected token: the token, the device info and the
                // cached list are all cleared, and an unbind string event is posted.
                if (deviceListResponse != null && deviceListResponse.getCode() == 3001) {
                    Log.i("jesse", "msgtoken or ticket error");
                    SharedPrefUtils.deleteToken(getActivity());
                    SharedPrefUtils.cleanDeviceinfo(MainTabActivity.this);
                    SharedPrefUtils.saveDeviceInfoList(MainTabActivity.this, null);
                    EventBus.getDefault().post("unbind");
                } else {
                    if(deviceListResponse != null && deviceListResponse.getData() != null){
                        List<DataDeviceBean> list = deviceListResponse.getData();
                        // The user id is taken from any response with data, even when the list
                        // turns out to be empty.
                        AppConstants.userid = deviceListResponse.getUserid();
                        if (null != list && list.size() > 0){
                            SharedPrefUtils.saveDeviceInfoList(MainTabActivity.this, list);
                            // The response's isHasMainDeviceFlag is stored as the device bind
                            // state.
                            boolean isBind = deviceListResponse.isHasMainDeviceFlag();
                            SharedPrefUtils.setDeviceState(MainTabActivity.this, isBind);
                            // The scan below runs only when the device count differs from the
                            // previous response, so polls that return the same number of devices
                            // post nothing.
                            if (size != list.size()) {
                                boolean isNet = false;
                                for (int i = 0; i < list.size(); i++) {
                                    // 当前条码是否仍在设备列表中
                                    if(list.get(i).getBarcode().equals(CouldNewFragment.barcode)){
                                        isNet = true;
                                    }
                                    // The first-bind DSM query fires at most once, because
                                    // isFirstBind is cleared as soon as the matching barcode is
                                    // seen.
                                    if(isFirstBind && list.get(i).getBarcode().equals(firstBindBarcode)){
                                        getDmsStatusFlag(firstBindBarcode,list.get(i).getImei());
                                        isFirstBind = false;
                                    }
                                }
                                // Posts the selected barcode if it is still in the list, or an
                                // empty string if it is gone. This activity receives that event
                                // too and fetches the list again. The second fetch sees an
                                // unchanged size, so the exchange stops after one round.
                                if (isNet) {
                                    EventBusModel model = new EventBusModel();
                                    model.setEventBusAction("CouldNewFragment_barcode");
                                    model.setEventBusObject(CouldNewFragment.barcode);
                                    EventBus.getDefault().post(model);
                                } else {
                                    EventBusModel model = new EventBusModel();
                                    model.setEventBusAction("CouldNewFragment_barcode");
                                    model.setEventBusObject("");
                                    EventBus.getDefault().post(model);
                                }
                            }
                            // Recorded after the scan so the comparison above always uses the
                            // previous response's count.
                            size = list.size();
                        } else {
                            // An empty list clears the device info and the cached list and posts
                            // unbind, but unlike the error branches it keeps the token. size is
                            // left at the last non-empty count.
                            SharedPrefUtils.cleanDeviceinfo(MainTabActivity.this);
                            SharedPrefUtils.saveDeviceInfoList(getActivity(), null);
                            EventBus.getDefault().post("unbind");
                        }
                    } else {
                        // A response without data, including one that could not be parsed, is
                        // treated like an invalid token.
                        Log.i("jesse", "msgtoken or ticket error");
                        SharedPrefUtils.deleteToken(getActivity());
                        SharedPrefUtils.cleanDeviceinfo(MainTabActivity.this);
                        EventBus.getDefault().post("unbind");
                    }
                }
            }

            @Override
            public void failure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Asks the DSM endpoint about the device with this IMEI and stores 1 or 0 for its barcode in
     * SharedPrefUtils. Only a positive answer also posts the DSM event.
     */
    public void getDmsStatusFlag(final String barcode, String imei) {
        // A null IMEI or one shorter than 11 characters is skipped without storing any status.
        if (imei != null && imei.length() >= 11) {
            String clientId = imei;
            // Example: the 15-character IMEI 123456789012345 gives substring(4, 15), so clientId
            // is 56789012345. An IMEI of exactly 11 characters is sent unchanged.
            if (clientId.length() > 11) {
                // 取后11位作为clientId
                clientId = clientId.substring(clientId.length() - 11, clientId.length());
            }
            RequestParams params = new RequestParams();

            params.add("clientId", clientId);
            clientUtils.get("http://203.0.113.20:8000/jt/getDsm", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    JsonUtils. PrintJson(responseBody);
                    JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                    // success is compared as text, ignoring case, so both the string true and a
                    // boolean true pass. A missing field counts as a negative answer.
                    if (jsonObject.getString("success") != null && jsonObject.getString("success").toLowerCase().equals("true")) {
                        SharedPrefUtils.saveDmsHasStatus(getActivity(), barcode, 1);
                        EventBusModel model = new EventBusModel();
                        model.setEventBusAction(DSM);
                        model.setEventBusObject("");
                        EventBus.getDefault().post(model);
                    } else {
                        SharedPrefUtils.saveDmsHasStatus(getActivity(), barcode, 0);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request stores 0 as well, replacing any earlier positive status for
                    // this barcode.
                    SharedPrefUtils.saveDmsHasStatus(getActivity(), barcode, 0);
                }
            });
        }
    }

    @Override
    public void initEvent() {//必须调用
        super.initEvent();
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        int index = currentPosition;
    }


    /**
     * Lets onResume auto-select the cloud tab only on the first resume of this instance.
     */
    private boolean firstResume = true;
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the user-info request so its callback does not open screens or dialogs while
        // paused; the next onResume sends a new one.
        if (cancelableQueryUserInfo != null) {
            cancelableQueryUserInfo.cancel();
        }
        if (cancelableMyDevices != null) {
            cancelableMyDevices.cancel();
        }
    }


    /**
     * Each resume refetches user info and the device list and opens a pending splash ad page once.
     * On the first resume it may also switch tabs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //刷新设备列表，并判断是否绑定设备
        upDateUserInfo();


        // isAD is cleared after launching, so the ad page opens once rather than on every resume.
        if (SplashActivity.isAD && !SplashActivity.url.equals("")) {
            Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.INTENT_URL, SplashActivity.url);
            startActivity(intent);
            SplashActivity.isAD = false;
        }

        if (firstResume) {
            firstResume = false;
            // 如果是绑定的，跳转到云平台
            List<DataDeviceBean> listDeice = SharedPrefUtils.getDeviceInfoList(getActivity());
            // Reads the cached list from SharedPrefUtils, because the fetch started above has not
            // returned yet. A user with saved devices lands on tab 1.
            if (listDeice != null && listDeice.size() > 0) {
                selectFragment(1);
            }
        }
    }

    /**
     * Handles install-permission code 101 and storage code 1000; other codes reach only the base
     * implementation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 comes from installApk. When granted, the APK at fileName is installed via
        // FileProvider. Otherwise the unknown-sources settings for this package open with request
        // code 1, and onActivityResult retries the install when that returns RESULT_OK.
        if (requestCode == 101) {//安装权限回调
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startInstallN(getActivity(), fileName);
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 1);
            }
            return;
        } else if (requestCode == WRITE_EXTERNAL_STORAGE) {
            // Checks the length first, because grantResults is empty when the permission request
            // is interrupted.
            boolean permission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!permission) {
                Log.i("jesse", "RecordWlanConnectFragment onRequestPermissionFail");
                // The denial dialog cannot be dismissed by touching outside; its only choices are
                // app settings or closing the activity.
                CustomDialog.createDialog(getActivity())
                        .setDialogType(0)
                        .setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.onRequeststorageePrmission))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openAppDetailSettings(getActivity());
                            }
                        })
                        .setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        }).show();
            }
        }
    }

    //<<<<<<<<<<<<<<<<<<请求权限 和 触发系统设置>>>>>>>>>>>>>>>>>>
    public void openAppDetailSettings(Context context) {

        Intent intent = new Intent();
        // NEW_TASK is needed because the passed context may not be an Activity, and starting an
        // activity from such a context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // On API 9 and later the standard app-details page opens for this package; the other
        // branch targets the older settings component by class name.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back needs two presses within 2 seconds to exit. Example: a press at 10000 ms
                // shows the toast and stores 10000. A press at 11500 ms, 1500 apart, exits; a
                // press at 12500 ms would show the toast again.
                final long secondTime = System.currentTimeMillis();
                if ((secondTime - firstTime) > 2000) {//如果两次按键时间间隔大于2秒，则不退出
                    showShortToast("再按一次退出");
                    firstTime = secondTime;//更新firstTime
                } else {//两次按键小于2秒时，退出应用
                    // Before exiting, closeWifiNetworkId is called if a HotService instance
                    // exists. The task then moves to the back and System.exit ends the process, so
                    // onDestroy may not run.
                    HotService hotService = HotService.getInstance();

                    if (hotService != null) {
                        hotService.closeWifiNetworkId();
                    }
                    moveTaskToBack(false);
                    System.exit(0);
                }
                // Returning true consumes back, so the default back handling does not also finish
                // the activity.
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onDestroy() {
        // Cancels this activity's pending HTTP requests, removes the EventBus subscription made in
        // onCreate and stops HotService.
        clientUtils.cancelAllRequests(this);
        EventBus.getDefault().unregister(this);
        stopService(new Intent(this, HotService.class));
        super.onDestroy();
    }

    /**
     * EventBus delivers posted events here on the main thread, and Strings and EventBusModel
     * objects are told apart by type. Several string events, including unbind posted by this
     * activity, are accepted but do nothing here.
     */
    public void onEventMainThread(Object event) {
        SharedPrefUtils.getToken(getActivity());
        if (null != event && event instanceof String) {
            String eventStr = (String) event;
            Log.i("MainTabActivity", "UpdateUtils--ok=" + eventStr);
            if (eventStr == null) return;
            if (eventStr.equals("CHANGLANGE")) {

            } else if (eventStr.equals("unbind")) {
            } else if (eventStr.equals("replaceToSelectDeviceRecordFragment")) {
            } else if (eventStr.equals("replaceToMirrorFragment")) {
            } else if (eventStr.equals("replaceToRecordFragment")) {
            } else if (eventStr.equals(SelectDeviceTypeActivity.GT8_4G)) {
                // The switch to tab 1 is delayed by 100 ms and wrapped in a try, so a failure in
                // selectFragment only logs.
                HandlerUtils.DelayedShow(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            selectFragment(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);
            }
            else if (eventStr.equals("updata_dsm_state")) {
                // updata_dsm_state starts a fresh device query followed by a DSM check for every
                // device.
                Log.i(TAG, "getDeviceDsmState===getDeviceDsmState");
                getDeviceDsmState();
            }
        } else {
            if (null != event && event instanceof EventBusModel) {
                EventBusModel model = (EventBusModel) event;
                String action = model.getEventBusAction();
                LogUtils.i("onEventMainThread-action---->" + action);
                //当前条码显示模块代码
                if ("CouldNewFragment_barcode".equals(action)) {
                    // Any CouldNewFragment_barcode model, including the one updateDevicelistHttp
                    // itself posts, causes another device-list fetch.
                    updateDevicelistHttp();
                }
            }
        }
    }


    /**
     * Cancelled in onPause when non-null.
     */
    org.xutils.common.Callback.Cancelable cancelableMyDevices;

    public Handler mHandler;

    /**
     * Fetches the device list with the stored token and queues a DSM status check for each device.
     * Unlike updateDevicelistHttp, a 3001 code, missing data or an empty list simply ends it
     * without changing stored state.
     */
    private void getDeviceDsmState() {
        final String token = SharedPrefUtils.getToken(getActivity());
        Log.i(TAG, "token=" + (token != null && !token.equals("") ? "***" : token));
        if (token != null && !token.equals("")) {

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", token);
            XutilsTool.Post("http://203.0.113.10:9080/app/my_device?j_action=query", params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    Log.i(TAG, result);
                    if (result != null) {
                        JsonDeviceBean deviceListResponse = JsonUtils.json2JaveBean(result, JsonDeviceBean.class);
                        if (deviceListResponse != null && deviceListResponse.getCode() == 3001) {
                            Log.i(TAG, "msgtoken or ticket error");
                            return;
                        } else {
                            if (deviceListResponse != null && deviceListResponse.getData() != null) {
                                final List<DataDeviceBean> list = deviceListResponse.getData();
                                if (list == null || list.isEmpty()) return;

                                // 逐个设备查询DMS状态，每次间隔300ms
                                Thread t = new Thread(new Runnable() {
                                    // The worker thread only paces the work: it hands one message
                                    // per device to dmsHandler, and the DSM request itself runs on
                                    // the main thread. Example: three devices are handed over at
                                    // roughly 0, 300 and 600 ms.
                                    public void run() {
                                        for (int i = 0; i < list.size(); i++) {
                                            Message msg = Message.obtain();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("barcode", list.get(i).getBarcode());
                                            bundle.putString("imei", list.get(i).getImei());
                                            msg.setData(bundle);
                                            dmsHandler.sendMessage(msg);
                                            try {
                                                Thread.sleep(300);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                t.start();
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("jesse", "ex.getMessage()" + ex.getMessage() + "ex.toString()" + ex.toString());
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    Log.i("jesse", "onFinished");

                }
            });
        }

    }

    /**
     * Created during construction on the main thread, so its callback runs there; it unpacks the
     * barcode and IMEI bundle built in getDeviceDsmState. Returning false lets the Handler's own
     * handleMessage run afterwards, which adds nothing.
     */
    Handler dmsHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            String barcode = msg.getData().getString("barcode");
            String imei = msg.getData().getString("imei");
            getDmsStatusFlag(barcode, imei);
            return false;
        }
    });

    PublishDialog pDialog;

    int i = 0;

    /**
     * Creates the publish dialog on the first click and reuses it afterwards; choosing any item
     * only dismisses it.
     */
    public void onClickPublish(View view) {
        if (pDialog == null) {
            pDialog = new PublishDialog(MainTabActivity.this);
            pDialog.setOnClickCallbackListener(new ClickCallback() {
                @Override
                public void clickItem(int item) {
                    pDialog.dismiss();
                }
            });
        }
        pDialog.show();
    }


    protected void onRestart() {
        Log.i("MainTabActivity", "onRestart currentPosition" + currentPosition);
        super.onRestart();
    }

    /**
     * Reselects the tab saved under the position key before the base restoration. This runs before
     * onResume, so the first-resume check there can still switch to tab 1 when devices are cached.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        currentPosition = savedInstanceState.getInt("position");
        Log.i("MainTabActivity", "onRestoreInstanceState currentPosition" + currentPosition);
        selectFragment(currentPosition);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Saves the current tab so onRestoreInstanceState can reselect it after the activity is
     * recreated.
     */
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        Log.i("MainTabActivity", "onSaveInstanceState currentPosition" + currentPosition);
        savedInstanceState.putInt("position", currentPosition);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Called by PermissionGen when the code-100 permissions are granted; it only logs.
     */
    @PermissionSuccess(requestCode = 100)
    public void onRequestPermissionSuccess() {
        Log.i("MainTabActivity", "onRequestPermissionSuccess");
    }

    /**
     * Called by PermissionGen when a code-100 permission is denied; it only logs, so the app
     * continues without it.
     */
    @PermissionFail(requestCode = 100)
    private void onRequestPermissionFail() {
        Log.i("MainTabActivity", "onRequestPermissionFail");
    }

    /**
     * 获取存储卡路径列表
     *
     * @return
     */
    private String[] getVolumePaths() {
        // Reads all storage volume paths through a getVolumePaths method found by reflection on
        // StorageManager. It keeps the writable directories whose path does not contain usb in
        // AppStatics.mSDPathList and returns the unfiltered array. No volumes, or any exception,
        // leaves mSDPathList as it was.
        String[] paths = null;
        try {
            StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
            Class<?> sm_Class = sm.getClass();
            Method getVolumePathsMethod = sm_Class.getMethod("getVolumePaths");
            paths = (String[]) getVolumePathsMethod.invoke(sm);
            if (paths == null || paths.length <= 0) {
                return null;
            }

            List<String> pathList = new ArrayList<>();

            for (String item : paths) {
                File itemFile = new File(item);
                // Example: from an internal volume, a writable SD card and a path containing usb,
                // only the first two are kept. Paths that are not writable directories are dropped
                // as well.
                if (itemFile.isDirectory() && itemFile.canWrite()) {
                    if (!item.contains("usb")) {
                        pathList.add(item);
                    }
                }
            }
            AppStatics.mSDPathList = pathList;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return paths;
    }

    //======================阿里云客服 处理start========================//

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles links delivered to the running instance. Only URIs with the alimsg scheme whose
        // path contains /conversation are acted on. Their conversationType, targetId and title
        // query parameters pass to ALiMsgReceiveActivity, and absent ones arrive as null extras.
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data == null || !"alimsg".equals(data.getScheme())) {
            return;
        }
        String path = data.getPath();

        if (path.contains("/conversation")) {
            String type = data.getQueryParameter("conversationType");
            String targetId = data.getQueryParameter("targetId");
            String title =data.getQueryParameter("title");
            Intent alimsg = new Intent(this, ALiMsgReceiveActivity.class);
            alimsg.putExtra("title", title);
            alimsg.putExtra("targetId", targetId);
            alimsg.putExtra("conversationType", type);
            startActivity(alimsg);
        }
    }
    //======================阿里云客服 处理end========================//

    private void checkUpdate(){
        // Sends the package name and the current version code. A response code of 1000 leads to
        // the update dialog, using the file path and the encryptvalue field from data as the MD5.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appname", "com.torlevik.dvr.hot");
        params.put("ver", APPUtils.getVersionCode(this));
        XutilsTool.Post("http://203.0.113.10:9080/app/requpgrade?j_action=appUpgrade", params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", result);
                JSONObject object = JSON.parseObject(result);
                int code = object.getInteger("code");
                if (code == 1000) {
                    JSONObject apkInfo = object.getJSONObject("data");
                    String apkPath = apkInfo.getString("filepath");
                    String apkMd5 = apkInfo.getString("encryptvalue");
                    // The local file name is the last path segment. Example: a filepath of
                    // files/app/v2.apk splits into files, app and v2.apk, so v2.apk is used.
                    String[] split = apkPath.split("\\/");
                    String name = split[split.length - 1];
                    normalUpdate(name, "车智享Apk下载", apkPath, apkMd5);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "ex.getMessage()" + ex.getMessage() + "ex.toString()" + ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                Log.i("jesse", "onFinished");
            }
        });
    }

    //普通更新
    private void normalUpdate(final String appName, String updateMsg, final String downUrl, final String md5) {
        // Shows a non-cancelable dialog; declining does nothing. Confirming reuses a previously
        // downloaded APK whose MD5 matches, and otherwise downloads it again.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.upadate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Looks for the local copy under AppInnerDownLoder.SD_FOLDER, using the
                        // same name that is passed to the download.
                        String path = AppInnerDownLoder.SD_FOLDER + appName;
                        File file = new File(path);//判断本地是否存在该文件
                        if (!file.exists()) {       //1：本地不存在 则直接下载
                            AppInnerDownLoder.downLoadApk(MainTabActivity.this, downUrl, appName, md5, new AppInnerDownLoder.OnDownLoadListener() {
                                @Override
                                public void downLoadListener(String name) {
                                    // fileName keeps the downloaded path so the install can be
                                    // retried after the unknown-sources permission flow.
                                    fileName = name;
                                    installApk(MainTabActivity.this, name);
                                }
                            });
                        } else {  //本地存在该文件
                            String md5Text = APPUtils.getFileMD5(file);//获取本地文件的MD5 再与服务端返回的md5比对
                            // Only an exact match between the server MD5 and the local file's MD5
                            // skips the download.
                            if (md5.equals(md5Text)) {//校验成功直接安装 无需再次下载
                                fileName = path;
                                installApk(MainTabActivity.this, fileName);
                            } else {  //校验未通过 再次下载
                                AppInnerDownLoder.downLoadApk(MainTabActivity.this, downUrl, appName, md5, new AppInnerDownLoder.OnDownLoadListener() {
                                    @Override
                                    public void downLoadListener(String name) {
                                        fileName = name;
                                        installApk(MainTabActivity.this, fileName);
                                    }
                                });
                            }
                        }
                    }
                }).setNegativeButton(R.string.no_upadate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 一般更新 什么都不用做
                    }
                }).setTitle(R.string.find_version)
                .setCancelable(false)
                .setMessage(updateMsg)
                .show();
    }


    // 待安装的apk文件路径
    String fileName = "";

    /**
     * Code 123 returns from goToAppSetting and rechecks storage: still denied shows the settings
     * dialog again, while granted dismisses it. Code 1 with RESULT_OK (-1) returns from
     * unknown-sources settings and retries installing fileName.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("cd", "requestCode==" + requestCode);
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSettting();
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (resultCode == -1 && requestCode == 1) {
            installApk(this, fileName);
        }
    }

    /**
     * 安装apk（7.0以下）
     **/
    private void startInstall(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Below API 24, a plain file URI is handed to the package installer.
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 安装apk（7.0及以上，通过FileProvider）
     **/
    private void startInstallN(Activity activity, String path) {
        // The authority has to match a FileProvider declared in the manifest, and the file must
        // lie inside one of its configured roots, or getUriForFile throws.
        Uri fileUri = FileProvider.getUriForFile(activity, "com.torlevik.dvr.hot.FileProvider", new File(path));

        //兼容8.0
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Grants the installer temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * 安装apk文件
     *
     * @param activity
     * @param path     本地路径
     */
    private void installApk(Activity activity, String path) {
        // Picks the install route by API level: 26 and up needs the can-request-installs
        // permission first, 24 and up uses FileProvider, and older versions use a file URI. An
        // empty path, which is fileName's initial value, only shows the download-error toast.
        Log.d("cd", "fileUri==" + path + Build.VERSION.SDK_INT);
        if (path.equals("")) {
            Toast.makeText(activity, "升级文件下载错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0及以上需要安装未知应用权限
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            Log.d("cd", "getPackageManager().canRequestPackageInstalls()==" + getPackageManager().canRequestPackageInstalls());
            if (canInstall) {
                startInstallN(this, path);
            } else {
                // Without that permission, a request with code 101 is made, and
                // onRequestPermissionsResult then either installs or opens unknown-sources
                // settings.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 101);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            startInstallN(this, path);
        } else {
            startInstall(this, path);
        }
    }

    private void showDialogTipUserGoToAppSettting() {
        // Stored in dialog so onActivityResult can dismiss it; the cancel button only closes it.
        dialog = new AlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许车智享使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false).show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 123 makes onActivityResult recheck storage when the user comes back from
        // settings.
        startActivityForResult(intent, 123);
    }

    private void showDialogTipUserRequestPermission() {

        // Explains the storage need first. Only confirming calls startRequestPermission;
        // cancelling leaves the permission ungranted.
        new AlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setMessage("由于车智享需要获取存储空间，为你存储个人信息；\n否则，您将无法正常使用车智享")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRequestPermission();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false).show();
    }

    private void startRequestPermission() {
        // Requests write storage under code 321.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    /**
     * Created once and reused; each showDiyihhDialog call replaces its content view.
     */
    private Dialog diyihh_dialog;

    private void showDiyihhDialog(){

        if (diyihh_dialog == null) {
            diyihh_dialog = new Dialog(getActivity(), R.style.dialog);
        }

        // A fresh view is inflated on every call, so the listeners below are bound to new buttons
        // each time.
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.diyihh_dialog, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.diyihh_qr_image);
        Button butQJFX = (Button) inflate.findViewById(R.id.diyihh_qr_save);
        Button butDismiss = (Button) inflate.findViewById(R.id.diyihh_dialog_dismiss);

        butDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (diyihh_dialog != null) {
                    diyihh_dialog.dismiss();
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        butQJFX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });


        diyihh_dialog.setContentView(inflate);
        diyihh_dialog.setCanceledOnTouchOutside(false);

        // The isShowing check keeps the reused dialog from being shown twice.
        if (!diyihh_dialog.isShowing()) {
            diyihh_dialog.show();
        }

    }

    /**
     * Returns this activity so anonymous callbacks can reach it without the outer-class syntax.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void selectTab(int position) {
    }
}
