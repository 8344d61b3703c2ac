/*
 * Android background service that keeps the app in contact with recorder and mirror devices. It
 * listens for Wi-Fi, hotspot, connectivity and screen-off broadcasts and runs a socket server, and
 * it joins the phone to a device's Wi-Fi network, reporting the outcome through a callback guarded
 * by a 20 s timeout. Three optional heartbeat threads poll the current device every 5 s while the
 * app is in front, and static download helpers save device files under per-device folders and
 * announce them to the media scanner. State reaches the UI through EventBus posts keyed by action
 * strings, through static flags, and through single-slot listener fields that screens fill and
 * clear. The static instance is set in onCreate and cleared in onDestroy, and several helpers,
 * including every static download callback that broadcasts, use it.
 */
package com.torlevik.dvr.hot.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.cq.CqRecordDeviceActivity;
import com.torlevik.dvr.hot.act.MirrorDeviceActivity;
import com.torlevik.dvr.hot.act.RecordDeviceActivity;
import com.torlevik.dvr.hot.act.xh006.XhRecordDeviceActivity;
import com.torlevik.dvr.hot.activity_fragment.RecoderDirFilesFragment;
import com.torlevik.dvr.hot.appbean.Sdcard2Entity;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.cq.appinterface.PhoneFileListListener;
import com.torlevik.cq.appinterface.RecordCallback;
import com.torlevik.cq.appinterface.TakePhotoClickListener;
import com.torlevik.cq.appinterface.WifiAPChangeListener;
import com.torlevik.cq.appinterface.WifiStateChangeListener;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.base.SocketServer;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.common.ConstantSet;
import com.torlevik.dvr.hot.common.ServerAPIConstant;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.model.IPPortModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.requst.UserRequest;
import com.torlevik.dvr.hot.util.CheckString;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.util.NetUtils;
import com.torlevik.dvr.hot.util.WifiUtil;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.datepicker.DateFormatUtils;
import com.dravirel.library.app.JsonResult;
import com.dravirel.library.eventbus.EventBus;
import com.dravirel.library.http.HttpClientUtil;
import com.dravirel.library.util.EvtLog;
import com.dravirel.library.util.NetUtil;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import zuo.biao.library.authentication.ActionResult;
import zuo.biao.library.util.XutilsTool;

/**
 * Started with startService and never bound, so it lives until stopped. Other code reaches it
 * through the static instance, and most public methods assume onCreate has already run and filled
 * the Wi-Fi and socket fields.
 */
public class HotService extends Service {

    private static final String TAG = "HotService";
    /**
     * Written only by NetReceiver: true after a connectivity broadcast that reports a connection,
     * false otherwise. Before the first broadcast it reads true.
     */
    public static boolean isHasNet = true;
    public static boolean isRecoderFilesFragmentonResumeFirst = true;
    /**
     * Created in onCreate, has its socket queue closed on every hotspot on or off event, and is
     * stopped and cleared in onDestroy.
     */
    private SocketServer mSocketServer;
    private NetReceiver mReceiver;
    private ScreenOffReceiver mScreenOffReceiver;
    /**
     * Both helpers are filled in onCreate, but connectWif and the online checks re-create them
     * when null, so those paths still work if the fields were never set.
     */
    private WifiUtil mWifiUtil;
    private WifiManager mWifiManager;
    private Thread mReceiveAddressBroadcastThread;
    /**
     * 判断wifi热点之前的状态
     */
    public static boolean mPreWifiStatus = false;
    /**
     * Receives every socket-server message and error together with mPhoneFileListListener; see
     * HotServerMsgListener.
     */
    private ShowReceiverInfo mShowReceiverInfo;
    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * service. Its only job here is to hold the 20 s join-timeout runnables.
     */
    Handler handler = new Handler();
    /**
     * Each heartbeat thread field is null while no thread of that kind is running. The start
     * methods create a thread only when the field is null, and the stop methods interrupt it and
     * null the field.
     */
    Thread mirrorHeartThread;
    Thread xh007HeartThread;
    Thread cqHeartThread;
    /**
     * Non-null only between onCreate and onDestroy. The static download callbacks broadcast
     * through it, so a download that finishes after the service is destroyed cannot reach the
     * media scanner.
     */
    public static HotService instance;
    int runCount = 0;
    /**
     * Holds the SSID of the device being joined. Its starting value is a sentinel equal to its own
     * name, and WifiChangeReceiver compares against that literal to tell whether any device SSID
     * has been set yet.
     */
    String current_device_wifi_name = "current_device_wifi_name";
    /**
     * Outcome sink for a Wi-Fi join attempt. Set by checkAddNetworkwifi and cleared by
     * stopCheckAddNetworkwifi. While it is set it can be reached from connectWif, from the 20 s
     * timeout, from the CONNECTED broadcast (onSuccess) and from the supplicant
     * authentication-error broadcast (onError with true).
     */
    MirrorCallback.CommonCallback<Object> mAddNetworkwifiCallback;
    /**
     * The delayed card-capacity upload in NetReceiver runs only while this is true.
     */
    boolean isdisconnectWifi = false;
    /**
     * Registered once in onCreate and unregistered in onDestroy. It handles four Wi-Fi related
     * actions.
     */
    private WifiChangeReceiver mWifiChangeReceiver;
    public WifiAPChangeListener mWifiAPChangeListener;
    public WifiStateChangeListener mWifiStateChangeListener;
    private static final String TAG2 = "jeese";

    /**
     * Uses an explicit intent, so onCreate runs only the first time, while the service is not yet
     * running. Later calls only reach onStartCommand.
     */
    public static void startService(Context context) {
        context.startService(new Intent(context, HotService.class));
    }

    /**
     * Returns null before onCreate or after onDestroy; callers must check.
     */
    public static HotService getInstance() {
        return instance;
    }

    /**
     * Passes the start request to the base class unchanged, so restart behaviour is the platform
     * default for a started service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG2, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The order matters. instance is set first so getInstance works from receivers registered
     * below, and the socket server exists before the Wi-Fi receiver is registered. The hotspot
     * branch of that receiver calls mSocketServer.closeSocketQueue, and sticky broadcasts such as
     * the Wi-Fi state can arrive right after registration.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "HotService onCreate");
        instance = this;
        // mServerListener is a field initializer, so it is already non-null here and socket
        // messages are routed to HotServerMsgListener from the start.
        mSocketServer = SocketServer.getInstance(12345, mServerListener);
        mSocketServer.beginListen();
        mWifiUtil = new WifiUtil();
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mShowReceiverInfo = new ShowReceiverInfo(this);
        //注册Wifi热点变化的广播
        registerWifiReceiver();
        //注册网络变化监听
        initReceive();
        //注册屏幕锁屏
        initScreenOffReceive();
        // Drops any device entries left in the discovery list, so online checks start from an
        // empty set.
        iPPortModelList.clear();
    }

    /**
     * Undoes onCreate. All three receivers registered there are unregistered; unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered, so this must stay
     * paired with the registrations in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSocketServer.stopListner();
        mSocketServer.clearServer();
        unregisterReceiver(mReceiver);
        unregisterReceiver(mScreenOffReceiver);
        unregisterReceiver(mWifiChangeReceiver);
        // Tells other components in the app that the service is going away, using a plain intent
        // action string.
        sendBroadcast(new Intent("com.torlevik.dvr.hot.destroy"));
        Log.i(TAG, "HotService onDestroy");
        // Removes any foreground notification. instance is cleared last so the teardown above can
        // still run while it is set.
        stopForeground(true);
        instance = null;
    }

    /**
     * 注册Wifi热点变化的广播
     */
    private void registerWifiReceiver() {
        // One receiver covers hotspot state, Wi-Fi on/off, network connect/disconnect and
        // supplicant errors. The hotspot action is a raw string because WifiManager does not
        // publish it as a public constant.
        mWifiChangeReceiver = new WifiChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");//wifi热点状态改变
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//wifi状态改变
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//监听wifi的网络状态改变或连接状态 这里是wifi网络状态
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);//监听wifi的连接状态信息 这里是wifi 状态中的填写密码 失败
        registerReceiver(mWifiChangeReceiver, intentFilter);
    }

    /**
     * Feeds NetReceiver with every connectivity change. It updates isHasNet and may start the
     * card-capacity upload.
     */
    private void initReceive() {
        mReceiver = new NetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * ACTION_SCREEN_OFF is delivered only to receivers registered in code, not to manifest
     * receivers, so it has to be registered here.
     */
    private void initScreenOffReceive() {
        mScreenOffReceiver = new ScreenOffReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOffReceiver, intentFilter);
    }


    /**
     * Each listener kind has a single slot: registering replaces the previous listener and
     * unregistering sets it to null. Every use in the receivers checks for null first, so an empty
     * slot just skips the notification.
     */
    public void registerWifiAPChangeListener(WifiAPChangeListener mWifiAPChangeListener) {
        this.mWifiAPChangeListener = mWifiAPChangeListener;
    }

    public void registerWifiStateChangeListener(WifiStateChangeListener mWifiStateChangeListener) {
        this.mWifiStateChangeListener = mWifiStateChangeListener;
    }
    public void unregisterWifiAPChangeListener() {
        this.mWifiAPChangeListener = null;
    }

    public void unregisterWifiStateChangeListener() {
        this.mWifiStateChangeListener = null;
    }

    /**
     * Like mWifiAPChangeListener, this also hears hotspot enabled and disabled events from
     * WifiChangeReceiver.
     */
    public TakePhotoClickListener mTakePhotoClickListener;
    public void registerTakePhotoClickListener(TakePhotoClickListener mTakePhotoClickListener) {
        this.mTakePhotoClickListener = mTakePhotoClickListener;
    }

    public void unregisterTakePhotoClickListener() {
        this.mTakePhotoClickListener = null;
    }


    /**
     * Public field with no register method; callers set it directly. HotServerMsgListener forwards
     * socket messages and errors to it when non-null.
     */
    public PhoneFileListListener mPhoneFileListListener;

    private HotServerMsgListener mServerListener = new HotServerMsgListener();

    /**
     * Binding is not supported. Clients use startService and getInstance instead.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Starts the mirror heartbeat only when none is running, so repeated calls do not add threads.
     * The thread keeps running until stopHeart interrupts it.
     */
    public void startHeart() {
        try {
            if (mirrorHeartThread == null) {
                mirrorHeartThread = new Thread(checkMirrorOnlineRunnable);
                mirrorHeartThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The interrupt ends the thread at its next sleep or loop check. Nulling the field lets the
     * next startHeart create a fresh thread.
     */
    public void stopHeart() {
        if (mirrorHeartThread != null) {
            mirrorHeartThread.interrupt();
            mirrorHeartThread = null;
        }
    }

    /**
     * Same start-once guard as startHeart, for the XH and AE recorder heartbeat loop.
     */
    public void startXh007Heart() {
        try {
            if (xh007HeartThread == null) {
                xh007HeartThread = new Thread(checkXH007OnlineRunnable);
                xh007HeartThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the recorder heartbeat as stopHeart does; the field is cleared at once even if the old
     * thread is still finishing.
     */
    public void stopXh007Heart() {
        if (xh007HeartThread != null) {
            xh007HeartThread.interrupt();
            xh007HeartThread = null;
        }
    }

    /**
     * Same start-once guard, for the CQ heartbeat. That loop performs blocking HTTP on its own
     * thread.
     */
    public void startCQHeart() {
        try {
            if (cqHeartThread == null) {
                cqHeartThread = new Thread(cqHeartbeatThreadRunnable);
                cqHeartThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Interrupts and forgets the CQ heartbeat thread. A request already inside setCqMenuHeart
     * still runs to its 3 s socket timeout before the thread notices.
     */
    public void stopCQHeart() {


        if (cqHeartThread != null) {
            cqHeartThread.interrupt();
            cqHeartThread = null;
        }


    }

    /**
     * Expects wifiApInfo as two space-separated tokens, each "key:value", the first holding the
     * SSID and the second the password. For example "ssid:CAM01 pwd:abc12345" yields SSID CAM01
     * and password abc12345. Only the text between the first and second colon is taken, and a
     * token without a colon throws ArrayIndexOutOfBoundsException.
     */
    public void checkAddNetworkwifi(DeviceInfoModel mDeviceInfoModel, boolean iscreat, MirrorCallback.CommonCallback<Object> callback) {
        String wifiinfo = mDeviceInfoModel.getRecorderSettingsBean().getWifiApInfo();
        Log.i("jesse", "wifiInfo==" + wifiinfo);
        mAddNetworkwifiCallback = callback;

        // Saved before joining so the CONNECTED broadcast handler can match the new SSID and call
        // mAddNetworkwifiCallback.
        current_device_wifi_name = wifiinfo.split(" ")[0].split(":")[1];
        runCount = 0;
        // The token is split again here instead of reusing current_device_wifi_name, but both give
        // the same SSID.
        connectWif(iscreat, wifiinfo.split(" ")[0].split(":")[1], wifiinfo.split(" ")[1].split(":")[1]);
    }

    public String getIp() {
        WifiManager wifi_service = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (!wifi_service.isWifiEnabled()) {
            wifi_service.setWifiEnabled(true);
        }
        WifiInfo wifiinfo = wifi_service.getConnectionInfo();
        String wifiip = intToIp(wifiinfo.getIpAddress());
        Log.i("jesse", "wifiip==" + wifiip);

        return wifiip;
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * Variant for callers that already have the SSID and password. It always passes true for the
     * create flag and otherwise sets the same shared state as the DeviceInfoModel overload.
     */
    public void checkAddNetworkwifi(String wifiinfo, String pass, MirrorCallback.CommonCallback<Object> callback) {
        Log.i("jesse", "wifiInfo==" + wifiinfo);
        mAddNetworkwifiCallback = callback;
        current_device_wifi_name = wifiinfo;
        runCount = 0;
        connectWif(true, wifiinfo, pass);
    }

    /**
     * 连接wifi
     *
     * @param iscreat
     * @param ssid
     */
    private void connectWif(boolean iscreat, final String ssid, final String password) {
        // Lazily re-creates the helpers because this method can be reached through addNetwork even
        // when the fields were never set.
        if (mWifiUtil == null) {
            mWifiUtil = new WifiUtil();
        }
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        }
        // Wi-Fi must be on for the connection info and network configurations read below to mean
        // anything.
        if (!mWifiManager.isWifiEnabled()) {
                mWifiManager.setWifiEnabled(true);
        }
        // The 3.5 s wait before the join logic gives Wi-Fi, possibly just enabled above, time to
        // report a connection before its SSID is read.
        int delayTime =3500;


        HandlerUtils.DelayedShow(new Runnable() {
            @Override
            public void run() {

                final WifiConfiguration tempConfig;
                // getConnectionInfo().getSSID() usually returns the SSID wrapped in double quotes,
                // which is why every comparison below uses contains rather than equals.
                final String wifiSSID =  mWifiManager.getConnectionInfo().getSSID();
                // When the phone is not already on the target network, SSIDs starting with "XH006"
                // are not joined at all: the callback gets onError at once and no timeout is
                // armed. A null ssid skips this check.
                if (ssid != null && !wifiSSID.contains(ssid)) {
                    if (ssid.startsWith("XH006")) {
                        if (mAddNetworkwifiCallback != null)
                            mAddNetworkwifiCallback.onError(null,false);
                        return;
                    }

                }
                // A non-null tempConfig sends control into the saved-network branches below. A
                // null one goes straight to adding a new network.
                tempConfig = mWifiUtil.isExist(ssid, mWifiManager);
                if (tempConfig != null) {
                    Log.i("jesse", " 搜索连接wifi tempConfig != null");
                    // Already on the target network: success is reported 1 s later with the quoted
                    // SSID, and no timeout is armed, so nothing needs cancelling.
                    if (wifiSSID.contains(ssid)) {
                        HandlerUtils.DelayedShow(new Runnable() {
                            @Override
                            public void run() {
                                if (mAddNetworkwifiCallback != null)
                                    mAddNetworkwifiCallback.onSuccess(wifiSSID);
                            }
                        }, 1000);

                        return;
                    }
                    // Below API 23 the saved entry is disconnected and a new configuration is
                    // built and added, with type argument 2 when a password is present and 0
                    // otherwise. A 20 s timeout then waits for the CONNECTED broadcast to report
                    // success.
                    if (Build.VERSION.SDK_INT< Build.VERSION_CODES.M) {
                        Log.i("jesse", " 搜索连接wifi disconnectWifi ");
                        mWifiUtil.disconnectWifi(tempConfig.networkId, mWifiManager);
                        Log.i("jesse", "addNetworkmWifiUtil.getNetworkId(mWifiManager=ssid==" + ssid);
                        if (CheckString.isNotNull(password)) {
                            mWifiUtil.addNetwork(mWifiUtil.createWifiConfig(mWifiManager, ssid, password, 2), mWifiManager);
                        } else {
                            mWifiUtil.addNetwork(mWifiUtil.createWifiConfig(mWifiManager, ssid, password, 0), mWifiManager);
                        }
                        // Each arming overwrites this field, so stopCheckAddNetworkwifi can remove
                        // only the runnable stored here at the time it runs.
                        addNetworkTimeout = new Runnable() {
                            @Override
                            public void run() {
                                Log.i("jesse", " 搜索连接wifi超时=");
                                if (mAddNetworkwifiCallback != null)
                                    mAddNetworkwifiCallback.onError(null,false);
                            }
                        };
                        handler.postDelayed(addNetworkTimeout, 20 * 1000);
                    } else {
                        // On API 23 and later the saved entry is enabled directly, and true
                        // disconnects other networks. If the platform accepts it, the code only
                        // waits. If it refuses, the same disconnect-and-add path as the older
                        // branch runs.
                        boolean iret = mWifiManager.enableNetwork(tempConfig.networkId, true);
                        Log.i("jesse", " 搜索连接wifi enableNetworkiret= " + iret);
                        if (iret)
                        {
                            addNetworkTimeout = new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("jesse", " 搜索连接wifi超时=");
                                    if (mAddNetworkwifiCallback != null)
                                        mAddNetworkwifiCallback.onError(null,false);
                                }
                            };
                            handler.postDelayed(addNetworkTimeout, 20 * 1000);
                        }else {
                            Log.i("jesse", " 搜索连接wifi disconnectWifi ");
                            mWifiUtil.disconnectWifi(tempConfig.networkId, mWifiManager);
                            Log.i("jesse", "addNetworkmWifiUtil.getNetworkId(mWifiManager=ssid==" + ssid);
                            if (CheckString.isNotNull(password)) {
                                mWifiUtil.addNetwork(mWifiUtil.createWifiConfig(mWifiManager, ssid, password, 2), mWifiManager);
                            } else {
                                mWifiUtil.addNetwork(mWifiUtil.createWifiConfig(mWifiManager, ssid, password, 0), mWifiManager);
                            }
                            addNetworkTimeout = new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("jesse", " 搜索连接wifi超时=");
                                    if (mAddNetworkwifiCallback != null)
                                        mAddNetworkwifiCallback.onError(null,false);
                                }
                            };
                            handler.postDelayed(addNetworkTimeout, 20 * 1000);
                        }
                    }
                } else {
                    // No saved entry matches: a configuration is created and added directly, then
                    // the same 20 s timeout is armed.
                    Log.i("jesse", "搜索连接wifi tempConfig == null" + "addNetworkmWifiUtil.getNetworkId(mWifiManager=ssid==" + ssid);
                    if (CheckString.isNotNull(password)) {
                        mWifiUtil.addNetwork(mWifiUtil.createWifiConfig(mWifiManager, ssid, password, 2), mWifiManager);
                    } else {
                        mWifiUtil.addNetwork(mWifiUtil.createWifiConfig(mWifiManager, ssid, password, 0), mWifiManager);
                    }
                    addNetworkTimeout = new Runnable() {
                        @Override
                        public void run() {
                            Log.i("jesse", " 搜索连接wifi超时=");
                            if (mAddNetworkwifiCallback != null)
                                mAddNetworkwifiCallback.onError(null,false);
                        }
                    };
                    handler.postDelayed(addNetworkTimeout, 20 * 1000);
                }
            }
        }, delayTime);

    }
    /**
     * The latest armed join-timeout runnable, or null when none is pending or it has been
     * cancelled.
     */
    Runnable addNetworkTimeout;

    /**
     * Cancels a pending join attempt. The timeout is removed and the callback dropped, so later
     * CONNECTED or authentication-error broadcasts no longer reach the old caller. When no timeout
     * is stored the field is null and nothing is removed.
     */
    public void stopCheckAddNetworkwifi() {
        runCount = 0;
        handler.removeCallbacks(addNetworkTimeout);
        addNetworkTimeout = null;
        mAddNetworkwifiCallback = null;

    }

    /**
     * Receive timeout in milliseconds for both UDP listeners. Each receive call gives up after 2 s
     * so its loop can check receiveUDPRun again.
     */
    private DatagramSocket broadcastSocket;
    private int timeOut = 2000;// 设置接收数据的超时时间
    /**
     * Per-listener flags for the last receive. The multicast listener treats the devices as
     * offline only when both flags are true.
     */
    private boolean isBroadcastTimeout = false;
    private boolean isMulticastTimeout = false;

    private boolean receiveUDPRun = true;

    /**
     * Devices discovered over UDP, each with a last-seen time. Entries older than reFreshTime are
     * dropped when a packet arrives, and checkDeciceOnLine matches the current barcode against it.
     */
    private List<IPPortModel> iPPortModelList = new ArrayList<>();
    private long beforeTime = 0;
    /**
     * 10 s window, used both for expiring discovered devices and for rate-limiting
     * checkDeciceOnLine against ConstantSet.currentDeviceOnLine.
     */
    private long reFreshTime = 10000;

    /**
     * Mirror heartbeat loop. The current device is re-read from preferences on every pass, so
     * switching devices takes effect without restarting the thread. Only a mirror device in the
     * foreground leads to the 5 s sleep and an online check. Otherwise the loop goes round again
     * at once without sleeping.
     */
    Runnable checkMirrorOnlineRunnable = new Runnable() {
        @Override
        public void run() {

            while (!Thread.currentThread().isInterrupted()) {
                // Foreground is judged by the package of the top task; see
                // isApplicationBroughtToBackground.
                boolean isBack = isApplicationBroughtToBackground(getApplicationContext());

                if (!isBack) {
                    DeviceInfoModel mDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(HotService.this);
                    if (mDeviceInfoModel != null) {
                        if (mDeviceInfoModel.getMirror()) { //目前是否是魔镜
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                return;
                            }
                            checkDeciceOnLine(mDeviceInfoModel);
                        }
                    }

                }
            }
        }
    };

    /**
     * Recorder heartbeat loop. It acts only when the app is in front, RecordDeviceActivity is not
     * destroyed, the current device is not a mirror, and the first five barcode characters contain
     * "XH" or "AE". A barcode shorter than five characters makes substring throw and ends the
     * thread.
     */
    Runnable checkXH007OnlineRunnable = new Runnable() {
        @Override
        public void run() {

            while (!Thread.currentThread().isInterrupted()) {
                boolean isBack = isApplicationBroughtToBackground(getApplicationContext());

                if (!isBack && !RecordDeviceActivity.isOnDestroy) {
                    DeviceInfoModel mDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(HotService.this);
                    if (mDeviceInfoModel != null) {
                        if (!mDeviceInfoModel.getMirror()) { //目前是否是魔镜
                            String barcode = mDeviceInfoModel.getBarcode().substring(0, 5);
                            if (barcode.contains("XH") || barcode.contains("AE")) {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    return;
                                }
                                // After the 5 s sleep, nothing is sent while RecordDeviceActivity
                                // is resumed. Otherwise the playback heartbeat is sent when the
                                // files fragment is resumed and the menu heartbeat in every other
                                // case.
                                if (!RecordDeviceActivity.isOnResume) {
                                    if (RecoderDirFilesFragment.isRecoderFilesFragmentonResume) {
                                        Log.i("jesse", "checkAppHeartbeatThreadToBackground=" + isBack + "RecordDeviceActivity.isOnDestroy==" + RecordDeviceActivity.isOnDestroy + "RecordDeviceActivity.isnResume=" + RecordDeviceActivity.isOnResume + "RecoderDirFilesFragment.isRecoderFilesFragmentonResume=" + RecoderDirFilesFragment.isRecoderFilesFragmentonResume);

                                        setPlaybackHeart();
                                    } else {
                                        Log.i("jesse", "checkAppHeartbeatThreadToBackground=" + isBack + "RecordDeviceActivity.isOnDestroy==" + RecordDeviceActivity.isOnDestroy + "RecordDeviceActivity.isnResume=" + RecordDeviceActivity.isOnResume + "RecoderDirFilesFragment.isRecoderFilesFragmentonResume=" + RecoderDirFilesFragment.isRecoderFilesFragmentonResume);

                                        setMenuHeart();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * CQ heartbeat loop. While the app is in front and CqRecordDeviceActivity is alive, it sleeps
     * 5 s and then calls setCqMenuHeart. That method does blocking HTTP, so it belongs on this
     * background thread and not the main thread.
     */
    Runnable cqHeartbeatThreadRunnable = new Runnable() {
        @Override
        public void run() {

            while (!Thread.currentThread().isInterrupted()) {
                boolean isBack = isApplicationBroughtToBackground(getApplicationContext());

                if (!isBack && !CqRecordDeviceActivity.isOnDestroy) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        return;
                    }



                    Log.i("jesse", "checkAppHeartbeatThreadToBackground=" + isBack + "CqRecordDeviceActivity.isOnDestroy==" + RecordDeviceActivity.isOnDestroy);
                    setCqMenuHeart();
                }
            }
        }
    };

    /**
     * Looks at the single top running task. It returns true only when that task's top activity
     * belongs to another package. An empty task list counts as foreground and returns false.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only when more than reFreshTime has passed since ConstantSet.currentDeviceOnLine. For
     * example, a value 4 s old skips the whole check. Both branches then send the setclientip
     * request, and its result sets MirrorDeviceActivity.isMirrorDeviceOnling last, overriding any
     * match from the discovery list.
     */
    private void checkDeciceOnLine(DeviceInfoModel mDeviceInfoModel) {
        if (System.currentTimeMillis() - ConstantSet.currentDeviceOnLine > reFreshTime) {
            // The discovery-list scan can only set the online flag to true. It happens in this
            // branch alone, and the HTTP request below runs either way.
            if (iPPortModelList != null && iPPortModelList.size() != 0) {
                for (int i = 0; i < iPPortModelList.size(); i++) {
                    Log.i("jesse", "doDevice----->" + iPPortModelList.get(i).getIp().toString());

                    // Matches when devid and ip joined together contain the barcode. For example
                    // devid "AB12" with the barcode "AB12" matches whatever the ip is.
                    if ((iPPortModelList.get(i).getDevid() + iPPortModelList.get(i).getIp()).contains(mDeviceInfoModel.getBarcode())) {
                        MirrorDeviceActivity.isMirrorDeviceOnling = true;
                    }
                }

                // actionResult is filled in on failure but is not returned or passed on; the
                // outcome leaves this method only through the static flag and the EventBus post.
                ActionResult actionResult = new ActionResult();
                String ulr = ServerAPIConstant.getAPIUrl();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("method", "setclientip"));
                params.add(new BasicNameValuePair("params", NetUtil.getIP()));
                Log.i("jesse", "NetUtil.getIP()===" + NetUtil.getIP());
                try {
                    LogUtils.i("HttpGetUrl1--------->" + ulr);
                    JsonResult result = HttpClientUtil.get(ulr, null, params);
                    Log.i("jesse", "setclientip return===" + result);
                    // HttpClientUtil.get runs synchronously on the heartbeat thread. Any non-null
                    // JsonResult counts as online. Null or an exception posts
                    // KEY_EVENT_ACTION_DEVICE_SET_DEVICENAME and marks the mirror offline.
                    if (result != null) {
                        MirrorDeviceActivity.isMirrorDeviceOnling = true;
                    } else {
                        actionResult.ResultCode = "111";
                        LogUtils.i("KEY_EVENT_ACTION_DEVICE_network_is__error");
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_DEVICE_SET_DEVICENAME");
                        EventBus.getDefault().post(eventBusModel);
                        MirrorDeviceActivity.isMirrorDeviceOnling = false;
                    }
                } catch (Exception e) {
                    actionResult.ResultCode = "111";
                    LogUtils.i("KEY_EVENT_ACTION_DEVICE_network_is__error");

                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setEventBusAction("KEY_EVENT_ACTION_DEVICE_SET_DEVICENAME");
                    EventBus.getDefault().post(eventBusModel);
                    EvtLog.w("HotService", e);
                    MirrorDeviceActivity.isMirrorDeviceOnling = false;
                }
            } else {
                // Same request and outcome handling as the branch above, used when no devices have
                // been discovered; only the list scan is missing.
                ActionResult actionResult = new ActionResult();
                String ulr = ServerAPIConstant.getAPIUrl();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("method", "setclientip"));
                params.add(new BasicNameValuePair("params", NetUtil.getIP()));
                Log.i("jesse", "NetUtil.getIP()===" + NetUtil.getIP());
                try {
                    LogUtils.i("HttpGetUrl1--------->" + ulr);
                    JsonResult result = HttpClientUtil.get(ulr, null, params);
                    Log.i("jesse", "setclientip return===" + result);
                    if (result != null) {
                        MirrorDeviceActivity.isMirrorDeviceOnling = true;
                    } else {
                        actionResult.ResultCode = "111";
                        LogUtils.i("KEY_EVENT_ACTION_DEVICE_network_is__error");

                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_DEVICE_SET_DEVICENAME");
                        EventBus.getDefault().post(eventBusModel);

                        MirrorDeviceActivity.isMirrorDeviceOnling = false;
                    }
                } catch (Exception e) {
                    MirrorDeviceActivity.isMirrorDeviceOnling = false;
                    actionResult.ResultCode = "111";
                    LogUtils.i("KEY_EVENT_ACTION_DEVICE_network_is__error");

                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setEventBusAction("KEY_EVENT_ACTION_DEVICE_SET_DEVICENAME");
                    EventBus.getDefault().post(eventBusModel);
                    EvtLog.w("HotService", e);
                }
            }
        }
    }

    /**
     * Posts KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_ONLINE when the current SSID contains wlanName,
     * and the OFFLINE event otherwise, including when no SSID can be read. An empty wlanName
     * matches any non-null SSID.
     */
    private void checkRecordDeciceOnLine(String wlanName) {
        if (mWifiUtil == null)
            mWifiUtil = new WifiUtil();
        String wlan_name = mWifiUtil.getConnectWifiSsid(getApplicationContext());
        if (wlan_name != null && wlan_name.contains(wlanName)) {
            LogUtils.i("wlan_name != null && wlan_name.contains(wlanName)" + wlan_name.contains(wlanName));
            LogUtils.i("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_ONLINE");
            EventBusModel eventBusModel = new EventBusModel();
            eventBusModel.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_ONLINE");
            EventBus.getDefault().post(eventBusModel);


        } else {
            LogUtils.i("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_OFFLINE");
            EventBusModel eventBusModel = new EventBusModel();
            eventBusModel.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_OFFLINE");
            EventBus.getDefault().post(eventBusModel);
        }

    }

    /**
     * Joins the device network with the same wifiApInfo parsing as checkAddNetworkwifi, but leaves
     * mAddNetworkwifiCallback and current_device_wifi_name unchanged. Any outcome therefore goes
     * to whichever callback and SSID are already stored.
     */
    public void addNetwork(DeviceInfoModel mDeviceInfoModel, boolean iscreat) {
        String wifiinfo = mDeviceInfoModel.getRecorderSettingsBean().getWifiApInfo();
        Log.i("jesse", "wifiInfo==" + wifiinfo);
        connectWif(iscreat, wifiinfo.split(" ")[0].split(":")[1] + "", wifiinfo.split(" ")[1].split(":")[1]);
    }



    /**
     * The callback goes into a shared field, so if a second call starts before the first task
     * finishes, both results reach the newer callback.
     */
    public void controlRecord(int type, RecordCallback callback) {
        mRecordCallback = callback;
        new ControlRecordTask(type).execute();
    }

    /**
     * Last callback passed to controlRecord; read by ControlRecordTask.onPostExecute.
     */
    private RecordCallback mRecordCallback;

    /**
     * AsyncTask that runs UserRequest.controlRecord off the main thread and reports back on the
     * main thread.
     */
    class ControlRecordTask extends AsyncTask<Void, Void, ActionResult> {
        int status = 0;
        public ControlRecordTask(int type) {
            this.status = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(final Void... arg0) {
            return UserRequest.controlRecord(status);
        }

        /**
         * onPostExecute reads result.ResultCode, so UserRequest.controlRecord must return a
         * non-null result. A ResultCode of "0" calls onSucces only when status is 0; other status
         * values succeed silently. Any other code calls onError.
         */
        @Override
        protected void onPostExecute(ActionResult result) {

            if ("0".equals(result.ResultCode)) {
                if (status== 0){
                        if (mRecordCallback != null)
                            mRecordCallback.onSucces("");
                    }
            } else {
                if (mRecordCallback != null)
                    mRecordCallback.onError();
            }

        }
    }

    /**
     * Asks the device to leave playback mode. A non-null body is passed to callback.onSuccess and
     * errors go to callback.onError. Cancellation is ignored, so the callback then hears nothing.
     */
    public void exitRecordFileAct(final MirrorCallback.CommonCallback<String> callback) {
        URL url_exitPlayback = CameraCommand.commandExitPlayback();
        Log.i("jesse", "" + url_exitPlayback.toString());
        XutilsTool.Get(url_exitPlayback.toString(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", result);
                if (result != null)
                    callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "Throwable" + ex);
                callback.onError(ex, isOnCallback);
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
     * Fire-and-forget request that turns device recording on. Success and failure are only logged,
     * so callers get no result.
     */
    public void openVideo() {
        URL videoOnUrl = CameraCommand.vox_setRecorderSwitch(true);
        XutilsTool.Get(videoOnUrl.toString(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("jesse", result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "Throwable" + ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {


            }

            @Override
            public void onFinished() {

                Log.i("jesse", "onFinished");


            }
        });
    }

    /**
     * Heartbeat sent while the playback file list is shown. The reply is split on the system line
     * separator, "\n" on Android. With three or more lines, a third line naming emergVideo or
     * delayVideo posts the matching EventBus action. A two-line reply such as "0\nOK" posts
     * nothing.
     */
    public void setPlaybackHeart() {
        URL urlSetHeartbeatUrl = CameraCommand.commandHeartbeatUrl();
        Log.i("jesse", "urlSetHeartbeatUrl.toString()" + urlSetHeartbeatUrl.toString());
        XutilsTool.Get(urlSetHeartbeatUrl.toString(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("jesse", result);
                // The reply is split into lines so that the third line, index 2, can be compared
                // exactly; trailing spaces or a carriage return would stop the match.
                String newLineChar = System.getProperty("line.separator");
                String[] strList = new String(result).split(newLineChar);
                if (strList.length >= 3) {
                    if (strList[2].equals("<forbid>emergVideo</forbid>")) {
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_EMERGVIDEO");
                        EventBus.getDefault().post(eventBusModel);


                    } else if (strList[2].equals("<forbid>delayVideo</forbid>")) {
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_DELAYVIDEO");
                        EventBus.getDefault().post(eventBusModel);


                    }
                } else if (strList[1].equals("OK")) {


                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "Throwable" + ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {


            }

            @Override
            public void onFinished() {

                Log.i("jesse", "onFinished");


            }
        });
    }

    /**
     * Menu heartbeat. A reply of three or more lines is handled as in setPlaybackHeart. A shorter
     * reply whose second line is not "OK", and any request error, trigger the SSID online check
     * for XH or AE devices, so the UI gets an ONLINE or OFFLINE event.
     */
    public void setMenuHeart() {
        URL urlSetMenuHeartUrl = CameraCommand.commandSetMenuHeartUrl();
        Log.i("jesse", "urlSetMenuHeartUrl.toString()" + urlSetMenuHeartUrl.toString());
        XutilsTool.Get(urlSetMenuHeartUrl.toString(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("jesse", result);
                String newLineChar = System.getProperty("line.separator");
                String[] strList = new String(result).split(newLineChar);
                if (strList.length >= 3) {
                    if (strList[2].equals("<forbid>emergVideo</forbid>")) {
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_EMERGVIDEO");
                        EventBus.getDefault().post(eventBusModel);


                    } else if (strList[2].equals("<forbid>delayVideo</forbid>")) {
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_DELAYVIDEO");
                        EventBus.getDefault().post(eventBusModel);


                    }
                } else if (!strList[1].equals("OK"))

                {
                    // The device is re-read at reply time, so the SSID checked belongs to
                    // whichever device is current then, not the one current when the request was
                    // sent.
                    DeviceInfoModel mDeviceInfoModel1 = SharedPrefUtils.getCurrentDeviceInfo(HotService.this);
                    String barcode = mDeviceInfoModel1.getBarcode().substring(0, 5);
                    if (barcode.contains("XH") || barcode.contains("AE")) {

                        String wifiName = mDeviceInfoModel1.getDeviceWifiName();
                        checkRecordDeciceOnLine(wifiName);


                    }

                }
            }

            // A failed request cannot tell a busy device from a lost one, so the SSID comparison
            // in checkRecordDeciceOnLine decides which event is posted.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "Throwable" + ex);
                DeviceInfoModel mDeviceInfoModel1 = SharedPrefUtils.getCurrentDeviceInfo(HotService.this);
                String barcode = mDeviceInfoModel1.getBarcode().substring(0, 5);
                if (barcode.contains("XH") || barcode.contains("AE")) {

                    String wifiName = mDeviceInfoModel1.getDeviceWifiName();
                    checkRecordDeciceOnLine(wifiName);


                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {


            }

            @Override
            public void onFinished() {

                Log.i("jesse", "onFinished");


            }
        });
    }

    /**
     * Synchronous CQ menu heartbeat, to be called only from a background thread. A new client is
     * built on every call, and the connect timeout of 500 ms and socket timeout of 3 s keep a
     * vanished device from holding the heartbeat thread for long.
     */
    public void setCqMenuHeart() {
        URL urlSetMenuHeartUrl = CameraCommand.commandSetMenuHeartUrl();
        Log.i("jesse", "urlSetMenuHeartUrl.toString()" + urlSetMenuHeartUrl.toString());

        RequestParams params = new RequestParams(urlSetMenuHeartUrl.toString());
        HttpClient httpclient = HttpClients.createSystem();
        RequestConfig requestConfig = RequestConfig.custom()
                .setSocketTimeout(3000).setConnectTimeout(500).build();
        HttpGet httpGet = new HttpGet(urlSetMenuHeartUrl.toString());
        httpGet.setConfig(requestConfig);
        try {

            HttpResponse httpResponse = httpclient.execute(httpGet);
            Log.i("jesse", "httpResponse.getStatusLine().getStatusCode())" + httpResponse.getStatusLine().getStatusCode());
            // Only HTTP 200 replies are read. Other statuses do nothing and leave the counter
            // below unchanged.
            if (200 == httpResponse.getStatusLine().getStatusCode()) {

                // The body is decoded as UTF-8 and then split on the system line separator, the
                // same way as in setPlaybackHeart.
                String result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");

                Log.i("jesse", result + "");
                String newLineChar = System.getProperty("line.separator");
                String[] strList = new String(result).split(newLineChar);
                if (strList.length >= 3) {
                    if (strList[2].equals("<forbid>emergVideo</forbid>")) {
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_EMERGVIDEO");
                        EventBus.getDefault().post(eventBusModel);


                    } else if (strList[2].equals("<forbid>delayVideo</forbid>")) {
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_DELAYVIDEO");
                        EventBus.getDefault().post(eventBusModel);


                    }
                } else if (!strList[1].equals("OK") && !strList[0].equals("703") && !strList[0].equals("709")) {
                    // Counts unexpected replies in a row. A reply with fewer than three lines is
                    // unexpected only when its second line is not "OK" and its first line is
                    // neither "703" nor "709"; any other short reply resets the count. Because
                    // unexpectedReplyCount starts at 1 and resets to 1, the second unexpected reply in a row
                    // posts FINISH_OFF: the first moves it from 1 to 2, the second from 2 to 3. A
                    // non-200 status leaves the count untouched.
                    unexpectedReplyCount = unexpectedReplyCount + 1;
                    if (unexpectedReplyCount >= 3) {
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_FINISH_OFF");
                        EventBus.getDefault().post(eventBusModel);
                        unexpectedReplyCount = 1;
                    }
                } else {
                    unexpectedReplyCount = 1;
                }

            }
        } catch (Exception e) {
            // Any exception, such as a timeout or refused connection, posts
            // KEY_EVENT_ACTION_DEVICE_OFF_WIFI_ENBLE once per failed heartbeat and restarts the
            // unexpected-reply count.
            e.printStackTrace();
            Log.i("jesse", "Throwable" + e);
            EventBusModel eventBusModel = new EventBusModel();
            eventBusModel.setEventBusAction("KEY_EVENT_ACTION_DEVICE_OFF_WIFI_ENBLE");
            EventBus.getDefault().post(eventBusModel);
            unexpectedReplyCount = 1;

        }
    }


    /**
     * Written only by setCqMenuHeart; with the reset value of 1, the FINISH_OFF threshold of 3 is
     * reached after two unexpected replies in a row.
     */
    int unexpectedReplyCount = 1;

    /**
     * Posts the offline event first, so the UI reacts before the device answers. It then sends the
     * disconnect command. onFinished runs after either success or error and switches Wi-Fi off
     * only for a record device whose SSID the phone is still on.
     */
    private void disconnectDevice() {
        LogUtils.i("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_OFFLINE");
        EventBusModel eventBusModel = new EventBusModel();
        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_WIFI_OFFLINE");
        EventBus.getDefault().post(eventBusModel);
        // The "OK" argument is passed through to CameraCommand unchanged; its meaning is decided
        // there.
        URL url_closeWifi = CameraCommand.vox_disconnectWifi("OK");
        Log.i("jesse", "close wifi url==" + url_closeWifi.toString());
        XutilsTool.Get(url_closeWifi.toString(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {


                Log.i("jesse", "sucess ==" + result);


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.i("jesse", "onError ==");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {


            }

            @Override
            public void onFinished() {
                // wifiApInfo is parsed as in checkAddNetworkwifi. For "ssid:CAM01 pwd:x" the name
                // is CAM01, and Wi-Fi is disabled only if the current SSID contains it.
                DeviceInfoModel mDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(HotService.this);
                String wifiinfo = mDeviceInfoModel.getRecorderSettingsBean().getWifiApInfo();
                String name = "" + wifiinfo.split(" ")[0].split(":")[1];
                if (mWifiUtil == null)
                    mWifiUtil = new WifiUtil();
                String wlan_name = mWifiUtil.getConnectWifiSsid(getApplicationContext());

                if (mDeviceInfoModel.getRecord() && wlan_name.contains(name)) {
                    Log.i("jesse", "closeWifi mWifiUtil.getNetworkId(mWifiManager=" + mWifiUtil.getNetworkId(mWifiManager));

                    mWifiManager.setWifiEnabled(false);
                }
            }
        });
    }

    /**
     * Sends the device disconnect only when Wi-Fi is on; otherwise it does nothing, and no offline
     * event is posted either.
     */
    public void closeWifiNetworkId() {
        if (mWifiManager.isWifiEnabled())
            disconnectDevice();
    }

    /**
     * Unlike closeWifiNetworkId, this always sends the disconnect and then switches Wi-Fi off
     * after 500 ms whatever the SSID is. The delay is not tied to the disconnect request
     * finishing.
     */
    public void closeWifi() {
        disconnectDevice();
        HandlerUtils.DelayedShow(new Runnable() {
            @Override
            public void run() {
                if (mWifiManager.isWifiEnabled()) {
                    mWifiManager.setWifiEnabled(false);
                }
            }
        }, 500);
    }

    /**
     * Dispatches on the four registered actions. Hotspot changes go to the AP listeners. Wi-Fi
     * on/off goes to mWifiStateChangeListener. Connect and disconnect drive the join callback and
     * the return-to-device-screen event. Supplicant authentication errors fail the pending join.
     */
    class WifiChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored, and the equals checks below never receive
            // null.
            if (intent.getAction() == null) {
                return;
            }

            final String action = intent.getAction();
            Log.i("jesse", "WifiChangeReceiver action：" + action);
            // 监听 热点变化
            if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
                // A missing extra gives 0, which matches neither case, so nothing happens;
                // intermediate states are ignored as well.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                Log.i(TAG,"android.net.wifi.WIFI_AP_STATE_CHANGEDstate= "+state);
                switch (state) {
                    case 13://wifi Ap已经开启
                        // The socket queue is closed on both hotspot transitions, so clients
                        // connected under the old network state have to reconnect.
                        mSocketServer.closeSocketQueue();
                        if (mWifiAPChangeListener != null)
                            mWifiAPChangeListener.wifiAPEnable();
                        if (mTakePhotoClickListener!=null)
                            mTakePhotoClickListener.wifiAPEnable();

                        break;
                    case 11://wifi Ap已经关闭
                        mSocketServer.closeSocketQueue();
                        if (mWifiAPChangeListener != null)
                            mWifiAPChangeListener.wifiAPDisenable();
                        if (mTakePhotoClickListener!=null)
                            mTakePhotoClickListener.wifiAPDisenable();
                        // Restores the Wi-Fi state saved before the hotspot was turned on.
                        if (mPreWifiStatus) {//如果原先WiFi是开启的
                            mWifiManager.setWifiEnabled(true);//重新连接WiFi
                        }
                        break;
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                //wifi状态改变
                int mWifiState =  intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                Log.i(TAG,"WifiManager.WIFI_STATE_CHANGED_ACTION==mWifiState= "+mWifiState);
                // Only fully enabled and fully disabled states are forwarded; enabling, disabling
                // and unknown are ignored.
                switch (mWifiState) {

                    case WifiManager.WIFI_STATE_ENABLED:
                        if (mWifiStateChangeListener!=null)
                            mWifiStateChangeListener.wifiStateEnable();
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        if (mWifiStateChangeListener!=null)
                            mWifiStateChangeListener.wifiStateDisenable();
                        break;
                }
            }else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                //Wifi当前状态通过monitoring网络改变 检测当前网络是否已连接
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // info comes from EXTRA_NETWORK_INFO on NETWORK_STATE_CHANGED, which carries it,
                // so it is dereferenced without a null check.
                Log.i(TAG,"网络状态改变info.getState()="+info.getState());
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    if (mWifiStateChangeListener!=null)
                        mWifiStateChangeListener.wifiNamedisConnect();
                    // Fires unless both record activities are destroyed, and only when the stored
                    // current device is a record device. It shows a toast and posts
                    // KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY so the UI returns to
                    // the device screen.
                    if ((!RecordDeviceActivity.isOnDestroy || !XhRecordDeviceActivity.isOnDestroy)  && SharedPrefUtils.getCurrentDeviceInfo(getApplicationContext()).getRecord()) {
                        Toast.makeText(getApplicationContext(), "设备wifi已断开", Toast.LENGTH_SHORT).show();
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY");
                        EventBus.getDefault().post(eventBusModel);
                    }

                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    if (mWifiStateChangeListener!=null)
                        mWifiStateChangeListener.wifiNameChangeConnected();
                    // Read here rather than from mWifiManager, so the SSID comes from the context
                    // that delivered the broadcast.
                    WifiManager wifiManager = (WifiManager) context.getSystemService(
                            Context.WIFI_SERVICE);
                    //当前连接的wifi
                    final String wifiSSID = wifiManager.getConnectionInfo().getSSID();
                    Log.i("jesse", "网络状态改变info.getState()=" + "wifiSSID" + wifiSSID + "current_device_wifi_name+" + current_device_wifi_name + "wifiSSID.contains(current_device_wifi_name)" + wifiSSID.contains(current_device_wifi_name));
                    // A join counts as successful when the new quoted SSID contains the stored
                    // device SSID. Success is reported 1 s later to whatever callback is set at
                    // that moment.
                    if (wifiSSID.contains(current_device_wifi_name)) {
                        HandlerUtils.DelayedShow(new Runnable() {
                            @Override
                            public void run() {
                                if (mAddNetworkwifiCallback != null)
                                    mAddNetworkwifiCallback.onSuccess(wifiSSID);
                            }
                        }, 1000);

                    }
                    if (!RecordDeviceActivity.isOnDestroy || !XhRecordDeviceActivity.isOnDestroy) {
                        Log.i("jesse","current_device_wifi_name=="+current_device_wifi_name);
                        // The sentinel check skips this until a device SSID has been stored. For
                        // example, with "CAM01" stored and a record activity alive, connecting to
                        // "\"Home\"" posts the finish-back event, while "\"CAM01\"" does not.
                        if (!current_device_wifi_name.equals("current_device_wifi_name") && !wifiSSID.contains(current_device_wifi_name)) {
                            Toast.makeText(getApplicationContext(), "设备wifi已断开", Toast.LENGTH_SHORT).show();
                            EventBusModel eventBusModel = new EventBusModel();
                            eventBusModel.setEventBusAction("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY");
                            EventBus.getDefault().post(eventBusModel);
                        }
                    }
                }
            }
            // 监听 wifi密码错误广播
            else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                //wifi密码错误广播
                int linkWifiResult = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 123);
                // The default of 123 matches no error code, so only a broadcast that carries
                // ERROR_AUTHENTICATING fails the join.
                Log.i("jesse", "wifi密码错误广播linkWifiResult=1为错误" + linkWifiResult);
                // onError is given true here, while the join-timeout path passes false, so callers
                // can tell a wrong password from a timeout.
                if (linkWifiResult == WifiManager.ERROR_AUTHENTICATING) {

                    if (mAddNetworkwifiCallback != null)
                        mAddNetworkwifiCallback.onError(null,true);
                }
            }

        }
    }

    /**
     * Builds the save path from the last three URL segments, split on File.separator. For example
     * ".../A/B/C.MP4" is saved as "<save folder>/XH007/A/B_C.MP4". Fewer than three segments
     * throws ArrayIndexOutOfBoundsException before any download starts.
     */
    public static<T>  org.xutils.common.Callback.Cancelable downLoadRecordfile(String url,final MirrorCallback.ProgressCallback<Object> callback )
    {
        String saveFolder = FileUtil.getSaveFolder()+ File.separator+"XH007";;

        String[] urlList = url.split(File.separator);
        Log.i("cd", " fileDir="+urlList[urlList.length-2]+ urlList[urlList.length-1]);
        String fileDir = saveFolder +File.separator+urlList[urlList.length-3]+File.separator+urlList[urlList.length-2];
        String savename = fileDir + "_" + urlList[urlList.length-1];
        // checkInsideFolder throws IllegalArgumentException if the canonical result leaves the
        // XH007 folder, for example through a ".." segment, so the download is never started.
        checkInsideFolder(saveFolder, savename);
        // Firmware files are renamed to SD_CarDV.bin in the same folder. The rebuild prefixes
        // every segment with the separator, so an absolute path gains a leading double slash. For
        // example "/s/XH007/A/B_C.bin" becomes "//s/XH007/A/SD_CarDV.bin", which java.io.File
        // normalises to the single-slash form.
        if (savename.endsWith(".bin"))
        {
            String[] pathSegments =  savename.split(File.separator);
            pathSegments[pathSegments.length-1]= "SD_CarDV.bin";
            savename="";
            for (int i=0;i<pathSegments.length;i++)
            {
                savename+= File.separator+pathSegments[i] ;
            }

        }
        Log.i("jesse", "savename==" + savename);
        // Any existing file at the target is deleted first, so a repeated download replaces the
        // old copy.
        final File saveFile =new File(savename);
        if (saveFile.exists())
            saveFile.delete();
        // The returned Cancelable lets the caller cancel the transfer.
        return XutilsTool.DownLoadFile(url, savename, new Callback.ProgressCallback<File>() {
            // A .bin file is recorded as the firmware path and reported; any other file is
            // reported and then announced to the media scanner through instance, which needs the
            // service to be alive.
            @Override
            public void onSuccess(File result) {
                Log.i("jesse", "service down onSuccess");
                if (saveFile.getPath().endsWith(".bin"))
                {

                    HotApplication.setFirmwarePath(saveFile.getPath());
                    callback.onSuccess(result);
                }else {
                    Log.i("jesse", "service down onSuccess22222");
                    callback.onSuccess(result);
                    Uri fileUri = Uri.fromFile(saveFile);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    instance.sendBroadcast(scanIntent);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "service down onError"+ex.toString());
                callback.onError(ex, isOnCallback);


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                Log.i("jesse", "service down onFinished");

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            // Progress is forwarded unchanged, so the caller's ProgressCallback drives any
            // progress display.
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callback.onLoading( total,  current, isDownloading);

            }



        });
    }

    /**
     * Takes the name from the last URL segment: the 8 characters after the last separator, an
     * underscore, the next 6 characters, then the extension from the last dot. For example
     * ".../AAAAAAAABBBBBBzz.MP4" becomes "GT/AAAAAAAA_BBBBBB.MP4". Shorter names, or URLs without
     * a dot, throw StringIndexOutOfBoundsException.
     */
    public static<T>  org.xutils.common.Callback.Cancelable downLoadGTfile(String url,final MirrorCallback.ProgressCallback<Object> callback )
    {
        String saveFolder = FileUtil.getSaveFolder()+ File.separator+"GT"+File.separator ;

        int position = url.lastIndexOf(File.separator);
        String extension = url.substring(url.lastIndexOf("."));
        String namePart1 = url.substring(position + 1, position + 9);
        String namePart2 = url.substring(position + 9, position + 15);
        Log.i("jesse", " recorderRootDir="+saveFolder);
        String baseName = namePart1 + "_" + namePart2;
        String savename = saveFolder +baseName+extension;
        checkInsideFolder(saveFolder, savename);
        // Same firmware rename as in downLoadRecordfile, applied inside the GT folder.
        if (savename.endsWith(".bin"))
        {
            String[] pathSegments =  savename.split(File.separator);
            pathSegments[pathSegments.length-1]= "SD_CarDV.bin";
            savename="";
            for (int i=0;i<pathSegments.length;i++)
            {
                savename+= File.separator+pathSegments[i] ;
            }

        }
        Log.i("jesse", "savename==" + savename);
        final File saveFile =new File(savename);
        if (saveFile.exists())
            saveFile.delete();
        // Success handling matches downLoadRecordfile: firmware path for .bin files, otherwise the
        // callback followed by a media-scan broadcast.
        return XutilsTool.DownLoadFile(url, savename, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                Log.i("jesse", "service down onSuccess");
                if (saveFile.getPath().endsWith(".bin"))
                {

                    HotApplication.setFirmwarePath(saveFile.getPath());
                    callback.onSuccess(result);
                }else {
                    Log.i("jesse", "service down onSuccess22222");
                    callback.onSuccess(result);
                    Uri fileUri = Uri.fromFile(saveFile);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    instance.sendBroadcast(scanIntent);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "service down onError"+ex.toString());
                callback.onError(ex, isOnCallback);


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                Log.i("jesse", "service down onFinished");

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callback.onLoading( total,  current, isDownloading);

            }



        });
    }

    /**
     * The saved name is the current local time as yyyyMMdd_HHmmss plus the URL's extension, so
     * nothing from the URL path is used but the extension. Two downloads started in the same
     * second share one name, and the later call deletes the earlier file.
     */
    public static<T>  org.xutils.common.Callback.Cancelable downLoadDsmfile(String url,final MirrorCallback.ProgressCallback<Object> callback )
    {
        String saveFolder = FileUtil.getSaveFolder()+ File.separator+"GT"+File.separator ;

        String extension = url.substring(url.lastIndexOf("."));
        String baseName = DateFormatUtils.long2Str(System.currentTimeMillis(), "yyyyMMdd_HHmmss");
        String savename = saveFolder +baseName+extension;
        checkInsideFolder(saveFolder, savename);
        Log.i("jesse", "savename==" + savename);
        final File saveFile =new File(savename);
        if (saveFile.exists())
            saveFile.delete();
        return XutilsTool.DownLoadFile(url, savename, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                Log.i("jesse", "service down onSuccess");
                if (saveFile.getPath().endsWith(".bin"))
                {

                    HotApplication.setFirmwarePath(saveFile.getPath());
                    callback.onSuccess(result);
                }else {
                    Log.i("jesse", "service down onSuccess22222");
                    callback.onSuccess(result);
                    Uri fileUri = Uri.fromFile(saveFile);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    instance.sendBroadcast(scanIntent);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "service down onError"+ex.toString());
                callback.onError(ex, isOnCallback);


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                Log.i("jesse", "service down onFinished");

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callback.onLoading( total,  current, isDownloading);

            }



        });
    }

    /**
     * Saves under the DSM folder with the caller's filename as given. A filename that resolves
     * outside that folder, such as "../x.xls", is rejected by checkInsideFolder. Unlike the other
     * downloads, success triggers no media scan.
     */
    public static<T>  org.xutils.common.Callback.Cancelable downLoadDsmExcelfile(String url,String filename,final MirrorCallback.ProgressCallback<Object> callback )
    {
        String saveFolder = FileUtil.getSaveFolder()+ File.separator+"DSM"+File.separator ;


        String savename = saveFolder +filename;
        checkInsideFolder(saveFolder, savename);
        Log.i("jesse", "savename==" + savename);
        final File saveFile =new File(savename);
        if (saveFile.exists())
            saveFile.delete();
        return XutilsTool.DownLoadFile(url, savename, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                Log.i("jesse", "service down onSuccess");
                callback.onSuccess(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "service down onError"+ex.toString());
                callback.onError(ex, isOnCallback);


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                Log.i("jesse", "service down onFinished");

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callback.onLoading( total,  current, isDownloading);

            }



        });
    }

    /**
     * Uses the same three-segment naming as downLoadRecordfile, without the firmware rename. On
     * success it adds the image to MediaStore, requests a scan, posts
     * KEY_EVENT_ACTION_RECORD_DEVICE_GET_TAKE_PHOTO with the saved path, and only then calls the
     * callback.
     */
    public static<T>  org.xutils.common.Callback.Cancelable downLoadRecordPhotofile(String url,final MirrorCallback.CommonCallback<Object> callback )
    {

        Log.i("jesse", " fileurl=" + url);
        String saveFolder = FileUtil.getSaveFolder() + File.separator + "XH007";


        String[] urlList = url.split(File.separator);
        Log.i("jesse", " recorderRootDir=" + saveFolder);
        String fileDir = saveFolder + File.separator + urlList[urlList.length - 3] + File.separator + urlList[urlList.length - 2];
        String savename = fileDir + "_" + urlList[urlList.length - 1];
        checkInsideFolder(saveFolder, savename);
        Log.i("jesse", " savename=" + savename);
        final File saveFile = new File(savename);
        if (saveFile.exists()) {
            saveFile.delete();

        }
        return XutilsTool.DownLoadFile(url, savename, new Callback.ProgressCallback<File>() {
            // A FileNotFoundException from insertImage is only printed; the scan, the event and
            // the callback still run.
            @Override
            public void onSuccess(File result) {
                {
                    try {
                        MediaStore.Images.Media
                                .insertImage(HotService.getInstance().getApplicationContext().getContentResolver(), saveFile.getAbsolutePath(), urlList[urlList.length - 1], null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    Uri fileUri = Uri.fromFile(saveFile);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    instance.sendBroadcast(scanIntent);
                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_GET_TAKE_PHOTO");
                    eventBusModel.setEventBusObject(savename);
                    EventBus.getDefault().post(eventBusModel);

                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            // Progress is not forwarded here, since the callback is a plain CommonCallback.
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    /**
     * Same name extraction as downLoadGTfile, then the photo handling of downLoadRecordPhotofile,
     * with baseName used as the MediaStore title.
     */
    public static<T>  org.xutils.common.Callback.Cancelable downLoadGTPhotofile(String url,final MirrorCallback.CommonCallback<Object> callback )
    {

        Log.i("jesse", " fileurl=" + url);
        String saveFolder = FileUtil.getSaveFolder() + File.separator + "GT"+File.separator;

        int position = url.lastIndexOf(File.separator);
        String extension = url.substring(url.lastIndexOf("."));
        String namePart1 = url.substring(position + 1, position + 9);
        String namePart2 = url.substring(position + 9, position + 15);
        Log.i("jesse", " recorderRootDir=" + saveFolder);
        String baseName = namePart1 + "_" + namePart2;
        String savename = saveFolder +baseName+extension;
        checkInsideFolder(saveFolder, savename);
        Log.i("jesse", " savename=" + savename);
        final File saveFile = new File(savename);
        if (saveFile.exists()) {
            saveFile.delete();

        }
        return XutilsTool.DownLoadFile(url, savename, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                {
                    try {
                        MediaStore.Images.Media
                                .insertImage(HotService.getInstance().getApplicationContext().getContentResolver(), saveFile.getAbsolutePath(), baseName, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    Uri fileUri = Uri.fromFile(saveFile);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    instance.sendBroadcast(scanIntent);
                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_GET_TAKE_PHOTO");
                    eventBusModel.setEventBusObject(savename);
                    EventBus.getDefault().post(eventBusModel);

                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    /**
     * Uses the last four URL segments. For example ".../A/B/C/D.JPG" is saved as "<save
     * folder>/CQ/A/B/C_D.JPG". Fewer than four segments throws before any download starts.
     */
    public static<T>  org.xutils.common.Callback.Cancelable downLoadCqRecordPhotofile(String url,final MirrorCallback.CommonCallback<Object> callback )
    {


        String saveFolder = FileUtil.getSaveFolder() + File.separator + "CQ";



        String[] urlList = url.split(File.separator);
        Log.i("cd", " fileDir="+urlList[urlList.length-2]+ urlList[urlList.length-1]);
        String fileDir = saveFolder+File.separator+urlList[urlList.length-4] +File.separator+urlList[urlList.length-3]+File.separator+urlList[urlList.length-2];
        String savename = fileDir + "_" + urlList[urlList.length-1];
        checkInsideFolder(saveFolder, savename);
        final File saveFile = new File(savename);
        if (saveFile.exists()) {
            saveFile.delete();

        }
        return XutilsTool.DownLoadFile(url, savename, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                {
                    try {
                        MediaStore.Images.Media
                                .insertImage(HotService.getInstance().getApplicationContext().getContentResolver(), saveFile.getAbsolutePath(), urlList[urlList.length-1], null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    Uri fileUri = Uri.fromFile(saveFile);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    instance.sendBroadcast(scanIntent);
                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_GET_TAKE_PHOTO");
                    eventBusModel.setEventBusObject(savename);
                    EventBus.getDefault().post(eventBusModel);

                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });

    }

    /**
     * Uses the same four-segment CQ naming as downLoadCqRecordPhotofile, with the firmware rename
     * for .bin files. A finished firmware file is stored through setCqFirmwarePath rather than
     * setFirmwarePath.
     */
    public static<T>  org.xutils.common.Callback.Cancelable downLoadCqRecordfile(String url,final MirrorCallback.ProgressCallback<Object> callback )
    {
        String saveFolder = FileUtil.getSaveFolder()+ File.separator+"CQ";

        String[] urlList = url.split(File.separator);
        Log.i("cd", " fileDir="+urlList[urlList.length-2]+ urlList[urlList.length-1]);
        String fileDir = saveFolder +File.separator+urlList[urlList.length-4]+File.separator+urlList[urlList.length-3]+File.separator +urlList[urlList.length-2];
        String savename = fileDir + "_" + urlList[urlList.length-1];
        checkInsideFolder(saveFolder, savename);
        if (savename.endsWith(".bin"))
        {
            String[] pathSegments =  savename.split(File.separator);
            pathSegments[pathSegments.length-1]= "SD_CarDV.bin";
            savename="";
            for (int i=0;i<pathSegments.length;i++)
            {
                savename+= File.separator+pathSegments[i] ;
            }

        }
        Log.i("jesse", "savename==" + savename);
        final File saveFile =new File(savename);
        if (saveFile.exists())
            saveFile.delete();
        return XutilsTool.DownLoadFile(url, savename, new Callback.ProgressCallback<File>() {
            // Other files get the callback and a media-scan broadcast, as in downLoadRecordfile.
            @Override
            public void onSuccess(File result) {
                Log.i("jesse", "service down onSuccess");
                if (saveFile.getPath().endsWith(".bin"))
                {

                    HotApplication.setCqFirmwarePath(saveFile.getPath());
                    callback.onSuccess(result);
                }else {
                    Log.i("jesse", "service down onSuccess22222");
                    callback.onSuccess(result);
                    Uri fileUri = Uri.fromFile(saveFile);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    instance.sendBroadcast(scanIntent);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "service down onError"+ex.toString());
                callback.onError(ex, isOnCallback);


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                Log.i("jesse", "service down onFinished");

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callback.onLoading( total,  current, isDownloading);

            }



        });
    }

    /**
     * Only the part of the URL from the first occurrence of rootFolder onward is used, split on
     * "/". The fifth- and fourth-from-last segments become folders. The third- and
     * second-from-last are joined with no separator between them. Example: "A/B/C/D/E.MP4" is
     * saved as "DVR卡/A/B/CD_E.MP4". rootFolder must occur in the URL and leave at least five
     * segments.
     */
    public static<T>  org.xutils.common.Callback.Cancelable downLoadMirrorfile(String url,final String rootFolder,final MirrorCallback.ProgressCallback<Object> callback )
    {


        Log.i("jesse", " fileurl=" + url);
        String saveFolder = FileUtil.getSaveFolder();
        int index = url.indexOf(rootFolder);
        Log.i("jesse", " index=" + index);
        String fileStr = url.substring(index);
        Log.i("jesse", " fileStr=" + fileStr);
        // The regex escape is only the slash, so this splits on "/" exactly as File.separator does
        // on Android.
        String[] strList = fileStr.split("\\/");
        Log.i("jesse", "strList.length=" + strList.length + "strList[strList.length-1]=" + strList[strList.length - 1]);
        String savename = saveFolder + "/DVR卡/" + strList[strList.length - 5] + "/" + strList[strList.length - 4] + "/" +strList[strList.length - 3]
                +strList[strList.length - 2]+"_"+strList[strList.length -1];
        // The whole save folder is the containment base here, so the DVR卡 subfolder itself is not
        // enforced by this check.
        checkInsideFolder(saveFolder, savename);
        Log.i("jesse", " savename=" + savename);
        final File saveFile = new File(savename);
        if (saveFile.exists()) {
            saveFile.delete();

        }
        // Mirror video downloads are only scanned, not inserted into MediaStore, and the scan
        // happens before the callback.
        return XutilsTool.DownLoadFile(url, savename, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                {


                    Uri fileUri = Uri.fromFile(saveFile);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    instance.sendBroadcast(scanIntent);

                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callback.onLoading(total, current, isDownloading);

            }
        });
    }

    /**
     * The path sits URL-encoded in the request, so it is split on the literal "%2F". For example
     * "DVRPhoto%2FA%2FB%2FC%2FD.JPG" gives five parts and is saved as "DVR卡/DVRPhoto/A/BC_D.JPG".
     * The URL must contain "DVRPhoto" and at least five encoded parts.
     */
    public static<T>  org.xutils.common.Callback.Cancelable downLoadMirrorPhotofile(String url,final MirrorCallback.CommonCallback<Object> callback )
    {


        Log.i("jesse", " fileurl=" + url);
        String saveFolder = FileUtil.getSaveFolder();
        int index = url.indexOf("DVRPhoto");
        Log.i("jesse", " index="+index);
        String fileStr = url.substring(index);
        Log.i("jesse", " fileStr="+fileStr);
        String[] strList = fileStr.split("\\%2F");
        Log.i("jesse", "strList.length="+strList.length +"strList[strList.length-1]="+strList[strList.length-1]);
        String savename = saveFolder+"/DVR卡/"+strList[strList.length-5]+"/"+strList[strList.length-4]+"/"+strList[strList.length-3]+strList[strList.length-2]+"_"+strList[strList.length-1];
        checkInsideFolder(saveFolder, savename);
        Log.i("jesse", " savename="+savename);
        final File saveFile =new File(savename);
        if (saveFile.exists())
        {
            saveFile.delete();

        }
        return XutilsTool.DownLoadFile(url, savename, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                {
                    try {
                        MediaStore.Images.Media
                                .insertImage(HotService.getInstance().getApplicationContext().getContentResolver(), saveFile.getAbsolutePath(), strList[strList.length - 1], null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    Uri fileUri = Uri.fromFile(saveFile);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    instance.sendBroadcast(scanIntent);
                    // Here the callback runs before KEY_EVENT_ACTION_MIRROR_DEVICE_GET_TAKE_PHOTO
                    // is posted, the reverse of the recorder photo helpers.
                    callback.onSuccess(result);
                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setEventBusAction("KEY_EVENT_ACTION_MIRROR_DEVICE_GET_TAKE_PHOTO");
                    eventBusModel.setEventBusObject(savename);
                    EventBus.getDefault().post(eventBusModel);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    /**
     * Same naming as downLoadMirrorPhotofile for URLs with plain slashes. Success adds the image
     * to MediaStore, requests a scan and calls the callback, but posts no EventBus event.
     */
    public static<T>  org.xutils.common.Callback.Cancelable downLoadMirrorPhotofile1(String url,final MirrorCallback.CommonCallback<Object> callback )
    {


        Log.i("jesse", " fileurl=" + url);
        String saveFolder = FileUtil.getSaveFolder();
        int index = url.indexOf("DVRPhoto");
        Log.i("jesse", " index="+index);
        String fileStr = url.substring(index);
        Log.i("jesse", " fileStr="+fileStr);
        String[] strList = fileStr.split("\\/");
        Log.i("jesse", "strList.length="+strList.length +"strList[strList.length-1]="+strList[strList.length-1]);
        String savename = saveFolder+
                "/DVR卡/"+strList[strList.length-5]
                +"/"+strList[strList.length-4]+"/"+strList[strList.length-3]+strList[strList.length-2]+"_"+strList[strList.length-1];
        checkInsideFolder(saveFolder, savename);

        Log.i("jesse", " savename="+savename);
        final File saveFile =new File(savename);
        if (saveFile.exists())
        {
            saveFile.delete();

        }
        return XutilsTool.DownLoadFile(url, savename, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                {
                    try {
                        MediaStore.Images.Media
                                .insertImage(HotService.getInstance().getApplicationContext().getContentResolver(), saveFile.getAbsolutePath(), strList[strList.length - 1], null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    Uri fileUri = Uri.fromFile(saveFile);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    instance.sendBroadcast(scanIntent);
                    callback.onSuccess(result);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    /**
     * The saved name is the parent directory and the file name joined by an underscore. For
     * example ".../X/Y.MP4" becomes "GT/X_Y.MP4". Unlike the other helpers, the callback receives
     * the absolute path string rather than the File.
     */
    public static<T>  org.xutils.common.Callback.Cancelable downLoadGTVideofile(String url,final MirrorCallback.CommonCallback<Object> callback )
    {

        Log.i("jesse", " fileurl=" + url);
        String saveFolder = FileUtil.getSaveFolder() + File.separator + "GT"+File.separator;

        String[] urlList = url.split("\\/");
        // 保存名为 上级目录名_文件名
        String fileName = urlList[urlList.length - 2] + "_" + urlList[urlList.length - 1];
        String savename = saveFolder + fileName;
        checkInsideFolder(saveFolder, savename);
        Log.i("jesse", " savename=" + savename);
        final File saveFile = new File(savename);
        if (saveFile.exists()) {
            saveFile.delete();

        }
        return XutilsTool.DownLoadFile(url, savename, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                {
                    try {
                        MediaStore.Images.Media
                                .insertImage(HotService.getInstance().getApplicationContext().getContentResolver(), saveFile.getAbsolutePath(), fileName, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    Uri fileUri = Uri.fromFile(saveFile);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    instance.sendBroadcast(scanIntent);
                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setEventBusAction("KEY_EVENT_ACTION_RECORD_DEVICE_GET_TAKE_PHOTO");
                    eventBusModel.setEventBusObject(savename);
                    EventBus.getDefault().post(eventBusModel);

                }
                // Runs after the MediaStore insert, the scan and the GET_TAKE_PHOTO event, so
                // listeners of that event see the file before the caller does.
                callback.onSuccess(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }


    /**
     * Guards every download path. Both paths are canonicalised, which resolves "." and ".." and
     * symlinks, and the target must start with the base plus a separator. For example with base
     * "/s/GT", "/s/GT/a.mp4" passes while "/s/GT2/a.mp4" and "/s/GT/../x" are rejected. The
     * exception reaches the caller before any download is queued.
     */
    private static void checkInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            // Adding the separator keeps a sibling folder that shares the base as a text prefix
            // from passing the check.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            String target = new File(path).getCanonicalPath();
            if (!target.startsWith(prefix)) {
                throw new IllegalArgumentException("Download path outside save folder: " + path);
            }
        } catch (IOException e) {
            // An I/O failure while resolving either path is reported the same way as an escaping
            // path, so callers need to handle only IllegalArgumentException.
            throw new IllegalArgumentException("Invalid download path: " + path, e);
        }
    }

    /**
     * Listens for device announcements on broadcastSocket. The 2 s receive timeout lets the loop re-read
     * receiveUDPRun. A timeout here only ends the current turn, since going offline is decided by
     * the multicast listener.
     */
    class ReceiveAddressRunnable implements Runnable {
        /**
         * One reused 1024-byte buffer and packet serve every receive; longer datagrams are cut to
         * the buffer size.
         */
        @Override
        public void run() {
            //创建接收的byte数组
            byte[] getBuf = new byte[1024];
            //创建接收的数据包对象
            DatagramPacket packet = new DatagramPacket(getBuf, getBuf.length);
            // Without this timeout, receive would block forever and the loop could never see
            // receiveUDPRun change.
            try {
                //设置接收的超时时间
                broadcastSocket.setSoTimeout(timeOut);
            } catch (SocketException e1) {
                e1.printStackTrace();
            }
            while (receiveUDPRun) {
                try {
                    //接收数据
                    broadcastSocket.receive(packet);
                    isBroadcastTimeout = false;
                    // Only the bytes received in this packet are decoded, using the platform
                    // default charset, UTF-8 on Android.
                    String result = new String(getBuf, 0, packet.getLength());//接收的信息result
                    // The payload is JSON for IPPortModel; text that cannot be parsed ends in the
                    // generic catch below, and the loop carries on.
                    IPPortModel announced = JsonResult.getModelClass(result, IPPortModel.class);
                    String address = announced.getIp();
                    long currentTimeMillis = System.currentTimeMillis();
                    // 先收集超时的设备再移除，避免遍历时修改列表
                    List<IPPortModel> removePcModeList = new ArrayList<>();
                    // Each packet first removes entries not seen for more than reFreshTime. For
                    // example, an entry last seen at t=0 is dropped by a packet arriving at t=10
                    // 001 ms.
                    for (IPPortModel ipPortModel : iPPortModelList) {
                        long pcOnLineTime = currentTimeMillis - ipPortModel.getOnlineTime();
                        if (pcOnLineTime > reFreshTime) {
                            removePcModeList.add(ipPortModel);
                        }
                    }
                    for (IPPortModel removePcMode : removePcModeList) {
                        iPPortModelList.remove(removePcMode);
                    }
                    if (announced != null) {
                        if (HotApplication.mHelper != null) {
                            // The first announced address fills HotApplication.mHelper and
                            // AppStatics.ip_address only while those are empty; later
                            // announcements never overwrite them.
                            if (HotApplication.mHelper.getIPAddress() == null || HotApplication.mHelper.getIPAddress().equals("")) {
                                HotApplication.mHelper.putIPAddress(address);
                            }
                        }


                        if (AppStatics.ip_address == null || AppStatics.ip_address.equals("")) {//保存当前连接的移动端Address
                            AppStatics.ip_address = address;
                        }
                        // Devices are identified by IP: a known non-empty IP only has its
                        // last-seen time refreshed, and a new one is added with the current time.
                        boolean isOldDevicesExist = false;
                        int pcModeSize = iPPortModelList.size();
                        for (int i = 0; i < pcModeSize; i++) {
                            IPPortModel knownDevice = iPPortModelList.get(i);
                            String knownIp = knownDevice.getIp();
                            if (knownIp != null && address != null && !knownIp.equals("") && knownIp.equals(address)) {
                                isOldDevicesExist = true;
                                knownDevice.setOnlineTime(currentTimeMillis);
                                break;
                            }
                        }
                        if (!isOldDevicesExist) {
                            announced.setOnlineTime(currentTimeMillis);
                            iPPortModelList.add(announced);
                        }


                        // Every accepted packet posts KEY_EVENT_ACTION_DEVICE_REFRESH with the
                        // list object, so subscribers see at most one entry per IP.
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_DEVICE_REFRESH");
                        eventBusModel.setEventBusObject(iPPortModelList);
                        EventBus.getDefault().post(eventBusModel);

                    }
                } catch (SocketTimeoutException e) {
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private MulticastSocket multicastSocket;

    /**
     * Multicast counterpart of ReceiveAddressRunnable. It also ignores announcements without a
     * non-empty devid, and it is the loop that decides when discovered devices go offline.
     */
    class ReceiveAddressMulticastRunnable implements Runnable {
        @Override
        public void run() {
            //创建接收的byte数组
            byte[] getBuf = new byte[1024];
            //创建接收的数据包对象
            DatagramPacket packet = new DatagramPacket(getBuf, getBuf.length);
            try {
                //设置接收的超时时间
                multicastSocket.setSoTimeout(timeOut);
            } catch (SocketException e1) {
                e1.printStackTrace();
            }
            // Runs until receiveUDPRun turns false. A timeout returns control here within 2 s, so
            // the flag is seen promptly.
            while (receiveUDPRun) {
                try {
                    //接收数据
                    multicastSocket.receive(packet);
                    isMulticastTimeout = false;
                    String result = new String(getBuf, 0, packet.getLength());
                    IPPortModel announced = JsonResult.getModelClass(result, IPPortModel.class);
                    String address = announced.getIp();
                    long currentTimeMillis = System.currentTimeMillis();
                    // 先收集超时的设备再移除，避免遍历时修改列表
                    List<IPPortModel> removePcModeList = new ArrayList<>();
                    for (IPPortModel ipPortModel : iPPortModelList) {
                        long pcOnLineTime = currentTimeMillis - ipPortModel.getOnlineTime();
                        if (pcOnLineTime > reFreshTime) {
                            removePcModeList.add(ipPortModel);
                        }
                    }
                    for (IPPortModel removePcMode : removePcModeList) {
                        iPPortModelList.remove(removePcMode);
                    }
                    if (announced != null) {
                        // devid is read only after the null check on announced, and an empty devid
                        // skips both the address bookkeeping and the refresh event.
                        String devid = announced.getDevid();
                        if (announced != null)
                            if (devid != null && !devid.equals("")) {
                                if (HotApplication.mHelper != null) {
                                    if (HotApplication.mHelper.getIPAddress() == null || HotApplication.mHelper.getIPAddress().equals("")) {
                                        HotApplication.mHelper.putIPAddress(address);
                                    }
                                }


                                if (AppStatics.ip_address == null || AppStatics.ip_address.equals("")) {//保存当前连接的移动端Address
                                    AppStatics.ip_address = address;
                                }
                                boolean isOldDevicesExist = false;
                                int pcModeSize = iPPortModelList.size();
                                for (int i = 0; i < pcModeSize; i++) {
                                    IPPortModel knownDevice = iPPortModelList.get(i);
                                    String knownIp = knownDevice.getIp();
                                    if (knownIp != null && address != null && !knownIp.equals("") && knownIp.equals(address)) {
                                        isOldDevicesExist = true;
                                        knownDevice.setOnlineTime(currentTimeMillis);
                                        break;
                                    }
                                }
                                if (!isOldDevicesExist) {
                                    announced.setOnlineTime(currentTimeMillis);
                                    iPPortModelList.add(announced);
                                }


                                EventBusModel eventBusModel = new EventBusModel();
                                eventBusModel.setEventBusAction("KEY_EVENT_ACTION_DEVICE_REFRESH");
                                eventBusModel.setEventBusObject(iPPortModelList);
                                EventBus.getDefault().post(eventBusModel);

                            }

                    }
                } catch (SocketTimeoutException e) {
                    // On a 2 s timeout, if the broadcast listener's flag is also set, the list is
                    // cleared and KEY_EVENT_ACTION_DEVICE_LINEOFF is posted with the now empty
                    // list.
                    isMulticastTimeout = true;
                    if (isMulticastTimeout && isBroadcastTimeout) {
                        EventBusModel eventBusModel = new EventBusModel();
                        iPPortModelList.clear();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_DEVICE_LINEOFF");
                        eventBusModel.setEventBusObject(iPPortModelList);
                        EventBus.getDefault().post(eventBusModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps connectivity changes to isHasNet and to plain String EventBus posts. Unlike the
     * EventBusModel events elsewhere, subscribers must accept a String. When connected and
     * isdisconnectWifi is set, it syncs stored card-capacity data with the server 1 s later.
     */
    class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("jesse", "网络状态action action：" + action);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // NetUtils decides from the broadcast's context whether any network is connected;
                // the other NetUtils calls below only feed the log.
                final boolean netWorkState = NetUtils.isNetworkConnected(context);
                Log.i("jesse", "网络状态：" + netWorkState + "SharedPrefUtils.getHasToCardTimeInfo" + SharedPrefUtils.getHasToCardTimeInfo(getApplicationContext()));
                Log.i("jesse", "wifi状态：" + NetUtils.isWifiConnected(context));
                Log.i("jesse", "移动网络状态：" + NetUtils.isMobileConnected(context));
                Log.i("jesse", "网络连接类型：" + NetUtils.getConnectedType(context));
                if (netWorkState) {
                    EventBus.getDefault().post("KEY_EVENT_ACTION_HAS_NET");
                    HotService.isHasNet = true;
                    // The 1 s delay runs the sync after the connectivity change has settled;
                    // isdisconnectWifi is read only when the runnable fires.
                    HandlerUtils.DelayedShow(new Runnable() {
                        @Override
                        public void run() {
                            if (isdisconnectWifi)
                            {
                                // An empty stored value skips the upload entirely.
                                String cardcapacity = SharedPrefUtils.getCardCapacityInfo(getApplicationContext());

                                if (!cardcapacity .equals("")) {


                                    // The stored value is "/"-separated. The first field is the
                                    // card number and the rest are taken counting from the end,
                                    // with the ninth from last skipped. At least 13 fields are
                                    // needed, or indexing throws inside the delayed runnable.
                                    String[] cardcapacityStr = cardcapacity.split("/");
                                    Sdcard2Entity recordSdcard2Entity = new Sdcard2Entity();
                                    recordSdcard2Entity.setSdcardno(cardcapacityStr[0]);
                                    recordSdcard2Entity.setSdcard_type(cardcapacityStr[cardcapacityStr.length - 2]);
                                    recordSdcard2Entity.setBarcode(cardcapacityStr[cardcapacityStr.length - 4]);
                                    recordSdcard2Entity.setRec_cur(cardcapacityStr[cardcapacityStr.length - 3]);
                                    recordSdcard2Entity.setSdcard_vol(cardcapacityStr[cardcapacityStr.length - 5]);
                                    recordSdcard2Entity.setRec_lock_b(cardcapacityStr[cardcapacityStr.length - 6]);
                                    recordSdcard2Entity.setRec_lock_f(cardcapacityStr[cardcapacityStr.length - 7]);
                                    recordSdcard2Entity.setRec_urgent(cardcapacityStr[cardcapacityStr.length - 8]);
                                    recordSdcard2Entity.setRec_back_last(cardcapacityStr[cardcapacityStr.length - 10]);
                                    recordSdcard2Entity.setRec_front_last(cardcapacityStr[cardcapacityStr.length - 11]);
                                    recordSdcard2Entity.setRec_back(cardcapacityStr[cardcapacityStr.length - 12]);
                                    String cardFront;
                                    // The front value drops a trailing "+" without capping. A
                                    // plain value above 50000000 is capped, for example "60000000"
                                    // becomes "50000000", and "123+" becomes "123". A non-numeric
                                    // plain value makes parseInt throw.
                                    if (cardcapacityStr[cardcapacityStr.length - 13].contains("+")) {
                                        cardFront = cardcapacityStr[cardcapacityStr.length - 13].substring(0, cardcapacityStr[cardcapacityStr.length - 13].length() - 1);
                                        recordSdcard2Entity.setRec_front(cardFront);
                                    } else {
                                        if (Integer.parseInt(cardcapacityStr[cardcapacityStr.length - 13]) > 50000000) {
                                            recordSdcard2Entity.setRec_front("50000000");
                                        } else
                                            recordSdcard2Entity.setRec_front(cardcapacityStr[cardcapacityStr.length - 13]);
                                    }
                                    String cardInfoJson = JsonUtils.javaBean2Json(recordSdcard2Entity);
                                    Log.i("jesse", "  recordSdcard2Entity=" + cardInfoJson);
                                    if (!cardInfoJson.equals("")) {
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("data", cardInfoJson);
                                        Log.i("jesse", "  recordSdcard2Entity=" + cardInfoJson);
                                        // The card data goes out as one JSON string under the
                                        // "data" key. Errors are only logged, and stored data
                                        // changes only on a successful reply.
                                        XutilsTool.Post("http://203.0.113.14:9080/app/sync_dvrcard_info?j_action=syncData", params, new org.xutils.common.Callback.CommonCallback<String>() {
                                            @Override
                                            public void onFinished() {
                                                Log.i("jesse", "  onFinished");
                                            }

                                            @Override
                                            public void onError(Throwable ex, boolean isOnCallback) {
                                                Log.i("jesse", " onError " + ex.getMessage());
                                            }

                                            @Override
                                            public void onSuccess(String result) {
                                                Log.i("jesse", "result " + result);
                                                JSONObject jsonObject = JSONObject.parseObject(result);
                                                // Only code 1000 updates the stored device; any
                                                // other code leaves it unchanged.
                                                if (jsonObject.getInteger("code") == 1000) {

                                                    Sdcard2Entity recordSdcard2Entity = JsonUtils.json2JaveBean(jsonObject.getJSONObject("data").toJSONString(), Sdcard2Entity.class);
                                                    DeviceInfoModel mDeviceInfoModel = SharedPrefUtils.getCurrentDeviceInfo(getApplicationContext());
                                                    String rec_front;
                                                    // Each of the four counters returned by the server
                                                    // is normalised the same way: a trailing "+" is
                                                    // removed and values above 50000000 are capped. For
                                                    // example "70000000+" becomes "50000000".
                                                    if (recordSdcard2Entity.getRec_front().contains("+")) {
                                                        rec_front = recordSdcard2Entity.getRec_front().substring(0, recordSdcard2Entity.getRec_front().length() - 1);
                                                        if (Integer.parseInt(rec_front) > 50000000) {
                                                            rec_front = "50000000";
                                                        }
                                                    } else {
                                                        rec_front = recordSdcard2Entity.getRec_front();
                                                        if (Integer.parseInt(rec_front) > 50000000) {
                                                            rec_front = "50000000";
                                                        }
                                                    }
                                                    String rec_back;
                                                    if (recordSdcard2Entity.getRec_back().contains("+")) {
                                                        rec_back = recordSdcard2Entity.getRec_back().substring(0, recordSdcard2Entity.getRec_back().length() - 1);
                                                        if (Integer.parseInt(rec_back) > 50000000) {
                                                            rec_back = "50000000";
                                                        }
                                                    } else {
                                                        rec_back = recordSdcard2Entity.getRec_back();
                                                        if (Integer.parseInt(rec_back) > 50000000) {
                                                            rec_back = "50000000";
                                                        }
                                                    }
                                                    String rec_front_last;
                                                    if (recordSdcard2Entity.getRec_front_last().contains("+")) {
                                                        rec_front_last = recordSdcard2Entity.getRec_front_last().substring(0, recordSdcard2Entity.getRec_front_last().length() - 1);
                                                        if (Integer.parseInt(rec_front_last) > 50000000) {
                                                            rec_front_last = "50000000";
                                                        }
                                                    } else {
                                                        rec_front_last = recordSdcard2Entity.getRec_front_last();
                                                        if (Integer.parseInt(rec_front_last) > 50000000) {
                                                            rec_front_last = "50000000";
                                                        }
                                                    }
                                                    String rec_back_last;
                                                    if (recordSdcard2Entity.getRec_back_last().contains("+")) {
                                                        rec_back_last = recordSdcard2Entity.getRec_back_last().substring(0, recordSdcard2Entity.getRec_back_last().length() - 1);
                                                        if (Integer.parseInt(rec_back_last) > 50000000) {
                                                            rec_back_last = "50000000";
                                                        }
                                                    } else {
                                                        rec_back_last = recordSdcard2Entity.getRec_back_last();
                                                        if (Integer.parseInt(rec_back_last) > 50000000) {
                                                            rec_back_last = "50000000";
                                                        }
                                                    }
                                                    // Saved as one comma-separated string in a fixed
                                                    // order. The barcode appears twice, at the 6th and
                                                    // 11th positions, and the string always ends with
                                                    // "SD2.0".
                                                    mDeviceInfoModel.setCardCapacityInfo(recordSdcard2Entity.getSdcardno()+","+ rec_front+","+ rec_back+","+ rec_front_last+","+ rec_back_last+","+recordSdcard2Entity.getBarcode()+","+
                                                            recordSdcard2Entity.getRec_urgent()+","+recordSdcard2Entity.getRec_lock_f()+","+recordSdcard2Entity.getRec_lock_b()+","+recordSdcard2Entity.getSdcard_vol()+","+recordSdcard2Entity.getBarcode()+","+
                                                            recordSdcard2Entity.getRec_cur()+","+recordSdcard2Entity.getSdcard_type()+","+"SD2.0");
                                                    // Overwrites the stored current device, so its other
                                                    // fields are written back as read at the start of
                                                    // this callback.
                                                    SharedPrefUtils.saveCurrentDeviceInfo(getApplicationContext(), mDeviceInfoModel);
                                                    Log.i("jesse", "result " + SharedPrefUtils.getCurrentDeviceInfo(getApplicationContext()).getCardCapacityInfo());
                                                }
                                            }

                                            @Override
                                            public void onCancelled(Callback.CancelledException cex) {

                                            }
                                        });
                                    }


                                }
                            }

                        }
                    }, 1000);


                } else {
                    // Recorded before any later connectivity broadcast can set it back to true.
                    EventBus.getDefault().post("KEY_EVENT_ACTION_NO_NET");
                    HotService.isHasNet = false;
                }
            }
        }
    }

    /**
     * When the screen turns off while either record activity is alive, it posts the same
     * finish-back event used on Wi-Fi disconnection, so the UI returns to the device screen.
     */
    class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("jesse", "ScreenOffReceiver action：" + action);
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (!RecordDeviceActivity.isOnDestroy || !XhRecordDeviceActivity.isOnDestroy) {
                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setEventBusAction("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY");
                    EventBus.getDefault().post(eventBusModel);
                }
            }

        }
    }

    /**
     * Bridges socket-server callbacks to the two optional message sinks. Each message goes to
     * mShowReceiverInfo and then to mPhoneFileListListener, whichever are non-null.
     */
    class HotServerMsgListener implements ServerMsgListener {


        /**
         * Errors carry the "errorMsg: " prefix before reaching the sinks; normal messages pass
         * through with their handler type unchanged.
         */
        @Override
        public void handlerErrorMsg(int handlerType, String errorMsg) {

            if (mShowReceiverInfo != null) {
                mShowReceiverInfo.receiverFileErrorMsg(handlerType, "errorMsg: " + errorMsg);
            }
            if (mPhoneFileListListener != null) {
                mPhoneFileListListener.receiverFileErrorMsg(handlerType, "errorMsg: " + errorMsg);
            }

        }

        @Override
        public void handlerHotMsg(int handlerType, String value) {

            if (mShowReceiverInfo != null) {
                mShowReceiverInfo.receiverFileMsg(handlerType, value);
            }
            if (mPhoneFileListListener != null) {
                mPhoneFileListListener.receiverFileMsg(handlerType, value);
            }


        }

    }


}
