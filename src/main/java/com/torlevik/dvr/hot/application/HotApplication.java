/*
 * Sets up the app once at process start and holds global state in static fields: the recorder
 * address, the current and Lelian recorder settings, the firmware paths and a preferences helper.
 * onCreate must run before the static members are useful, since it sets the instance and mHelper
 * and loads the saved recorder settings. Both settings getters never return null; they create
 * empty settings when none exist. PreferencesHelper wraps SharedPreferences so that other code
 * reads config through fixed keys and defaults. All static values other than the preferences are
 * lost when the process ends.
 */
package com.torlevik.dvr.hot.application;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.fastjson.JSON;
import com.dravirel.library.util.PackageUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.lelian.LelianRecorderSettingsBean;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import org.xutils.x;

import zuo.biao.library.base.BaseApplication;

/**
 * 应用入口：保存记录仪地址、当前记录仪设置、固件路径等全局状态
 */
public class HotApplication extends BaseApplication {

    /**
     * Set in onCreate; until then getInstance and getContext return null.
     */
    private static HotApplication instance;

    /** 当前记录仪设置，连接设备后由SharedPrefUtils.saveCurrentDeviceInfo更新 */
    public static RecorderSettingsBean recorderSettingsBean;
    /** 记录仪地址，连接Wi-Fi时按手机所在网段设置 */
    private static String recoderIp = "192.72.1.1";
    /**
     * Both firmware paths are null until set through their setters, and they are held in memory
     * only.
     */
    private static String firmwarePath;
    private static String cqFirmwarePath;
    /**
     * The cached Lelian settings, together with the JSON of the saved copy they were loaded from.
     * getLelianRecoderSettingsBean compares that JSON to notice when the saved settings of the
     * current device have changed.
     */
    private static LelianRecorderSettingsBean lelianRecorderSettingsBean;
    private static String lelianSettingsJson;

    /**
     * These public flags start at their declared values on each process start, since nothing here
     * saves them.
     */
    public static boolean isRecordLelian;
    public static boolean OpenDiyihhDialog = true;
    public static boolean isApplicationBroughtToBackground;

    public static PreferencesHelper mHelper;

    /**
     * Handle created from WXAPIFactory and registered in onCreate, using the same app id in both
     * calls.
     */
    public IWXAPI iwxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance and getContext return this object from here on.
        instance = this;
        PackageUtil.init(this);
        // mHelper is created only here, so HotApplication.mHelper is null until onCreate runs.
        mHelper = new PreferencesHelper(this);
        x.Ext.init(this);
        PushServiceFactory.init(this);
        // Runs on every start. Re-creating a channel with an existing id does not make a
        // duplicate.
        createNotificationChannel();
        // The app id passed here must be the same as the one passed to registerApp below.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
        // Restores the settings of the last saved device. When none is saved, the static field
        // stays null and getRecoderSettingsBean creates an empty bean on first use.
        DeviceInfoModel device = SharedPrefUtils.getCurrentDeviceInfo(this);
        if (device != null) {
            recorderSettingsBean = device.getRecorderSettingsBean();
        }
    }

    /** 推送消息的通知渠道，主界面检查用户是否关闭了它 */
    private void createNotificationChannel() {
        // NotificationChannel exists only from API 26 (Android O). Earlier versions post
        // notifications without a channel, so this step is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The main screen's check of this channel relies on this exact id. IMPORTANCE_HIGH
            // lets its notifications appear as heads-up.
            manager.createNotificationChannel(new NotificationChannel("aliNotificationChannel",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public static HotApplication getInstance() {
        return instance;
    }

    /**
     * Returns the same object as getInstance, typed as Context.
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * Creates an empty bean lazily, so callers never get null. The empty bean has every field null
     * and stays the shared instance until replaced.
     */
    public static RecorderSettingsBean getRecoderSettingsBean() {
        if (recorderSettingsBean == null) {
            recorderSettingsBean = new RecorderSettingsBean();
        }
        return recorderSettingsBean;
    }

    /** 当前设备的乐联记录仪设置；当前设备换了才重新读取，改动在内存中保留 */
    public static LelianRecorderSettingsBean getLelianRecoderSettingsBean() {
        // Reads the saved current device on every call, so each call costs a stored read and a
        // JSON serialisation.
        DeviceInfoModel device = SharedPrefUtils.getCurrentDeviceInfo(instance);
        LelianRecorderSettingsBean saved = device == null ? null : device.getLelianRecorderSettingsBean();
        // Serialises the saved copy only to compare it with the last one seen; this is null when
        // nothing is saved.
        String json = saved == null ? null : JSON.toJSONString(saved);
        // Reloads when nothing is cached, or when the saved copy's JSON differs from the one the
        // cache came from, with two nulls counting as equal. For example, if the cache came from
        // device A and the current device is now B, the strings differ and B's settings replace
        // the cache. If nothing changed, edits made to the cached object are kept even though they
        // were never saved.
        if (lelianRecorderSettingsBean == null || (json == null ? lelianSettingsJson != null : !json.equals(lelianSettingsJson))) {
            // With no saved settings a fresh empty bean is used, and the stored JSON becomes null,
            // so later calls keep that bean until saved settings appear.
            lelianRecorderSettingsBean = saved != null ? saved : new LelianRecorderSettingsBean();
            lelianSettingsJson = json;
        }
        return lelianRecorderSettingsBean;
    }

    public static String getRecoderIp() {
        return recoderIp;
    }

    /**
     * Held in memory only, so it returns to the declared default after a restart unless it is set
     * again.
     */
    public static void setRecoderIp(String ip) {
        recoderIp = ip;
    }

    public static String getFirmwarePath() {
        return firmwarePath;
    }

    public static void setFirmwarePath(String path) {
        firmwarePath = path;
    }

    public static String getCqFirmwarePath() {
        return cqFirmwarePath;
    }

    public static void setCqFirmwarePath(String path) {
        cqFirmwarePath = path;
    }

    /**
     * 全局配置：设备地址、存储位置，以及按文件名分组的键值
     */
    public static class PreferencesHelper {

        /**
         * Name of the file used for the fixed keys; the generic methods below take their own file
         * name instead.
         */
        private static final String FILE = "hot_app_config";
        private final Context context;

        /**
         * Package-private, so only code in this package, such as onCreate, can create it.
         */
        PreferencesHelper(Context context) {
            this.context = context;
        }

        /**
         * Looked up on each call rather than cached. MODE_PRIVATE limits the file to this app.
         */
        private SharedPreferences prefs(String file) {
            return context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }

        public void putIPAddress(String ip) {
            // apply updates memory at once and writes to disk in the background, so getIPAddress
            // sees the new value immediately.
            prefs(FILE).edit().putString("ip_address", ip).apply();
        }

        public String getIPAddress() {
            // Returns an empty string, not null, when no address has been saved.
            return prefs(FILE).getString("ip_address", "");
        }

        public void putStoragePath(int index) {
            // Stores the storage choice as an index. getStoragePath returns 0 when nothing is set,
            // so index 0 also acts as the default choice.
            prefs(FILE).edit().putInt("storage_path", index).apply();
        }

        public int getStoragePath() {
            return prefs(FILE).getInt("storage_path", 0);
        }

        /**
         * Each value goes to the named file, so the same key in two files holds two separate
         * values.
         */
        public void saveValue(String file, String key, boolean value) {
            prefs(file).edit().putBoolean(key, value).apply();
        }

        public void saveValue(String file, String key, int value) {
            prefs(file).edit().putInt(key, value).apply();
        }

        /**
         * Returns false for a missing key. Reading with this method a key that was saved as an int
         * throws ClassCastException.
         */
        public boolean getBooleanValueByKey(String file, String key) {
            return prefs(file).getBoolean(key, false);
        }

        /**
         * Returns 0 when the key is missing, the same as a stored 0.
         */
        public int getIntegerValueByKey(String file, String key) {
            return prefs(file).getInt(key, 0);
        }
    }
}
