/*
 * Stores and reads app state through Android SharedPreferences, split across several named
 * preference files: "vox_app_info" for the token, session id, default barcode, user info and
 * recorder settings, plus "device_infos" for bound devices, "historydeviceinfos" for
 * connected-device history, "NettyMessages" for messages, "firmwareinfo" for firmware, and one
 * file per search-history key. Beans and lists are turned into JSON strings with JsonUtils and
 * read back through Gson TypeToken types. The list readers return an empty list when nothing is
 * stored and null when the stored JSON fails to parse, so every caller inside the class checks for
 * null before using the result. Some writers trigger other writes: saving the device list also
 * sets the default barcode, saving the current device also rewrites the history list, and saving a
 * typed firmware record clears the general one. Every write ends with commit, which writes to disk
 * synchronously on the calling thread.
 */
package com.torlevik.dvr.hot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torlevik.dvr.hot.NettyMessage;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.act.lelian.LelianRecorderSettingsBean;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.DataUserInfoBean;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.model.FirmWareModel;
import com.dravirel.library.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import zuo.biao.library.util.StringUtil;

public class SharedPrefUtils {

    /**
     * Each field is stored as a string built by concatenating with "", so a null title or snippet
     * is saved as the text "null". getMarker reads the four fields back as strings.
     */
    public static void setMarker(Context context, Marker marker) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("markerInfo", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        editor.putString("title", "" + marker.getTitle());
        editor.putString("snippet", "" + marker.getSnippet());
        editor.putString("latitude", "" + marker.getPosition().latitude);
        editor.putString("longitude", "" + marker.getPosition().longitude);
        editor.commit();
    }

    /**
     * Returns a fixed four-element array in the order title, snippet, latitude, longitude, with ""
     * for any field never saved; callers must parse the coordinates themselves.
     */
    public static String[] getMarker(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("markerInfo", Context.MODE_PRIVATE);
        //title、snippet、latitude、longitude
        return new String[]{sharedPrefrences.getString("title", ""), sharedPrefrences.getString("snippet", ""), sharedPrefrences.getString("latitude", ""), sharedPrefrences.getString("longitude", "")};
    }

    /**
     * A single boolean in its own "DeviceState" file; cleanDeviceinfo resets it to false.
     */
    public static void setDeviceState(Context context, boolean state) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("DeviceState", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        editor.putBoolean("deviceState", state);
        editor.commit();
    }

    /**
     * Returns false until setDeviceState has stored a value.
     */
    public static boolean getDeviceState(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("DeviceState", Context.MODE_PRIVATE);
        return sharedPrefrences.getBoolean("deviceState", false);
    }

    /**
     * Null and empty tokens are both stored as "". The event is posted only after commit has
     * returned, so a subscriber that calls getToken reads the new value; the event is posted even
     * when the token is cleared this way.
     */
    public static void saveToken(Context context, String token) {
        String codes = "";
        if (token != null && !token.equals("")) {
            codes = "" + token;
        } else {
            codes = "";
        }
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        editor.putString("token", "" + codes);
        editor.commit();
        EventBusModel eventBusModel = new EventBusModel();
        eventBusModel.setEventBusAction("CouldNewFragment_ININT_DATE");
        EventBus.getDefault().post(eventBusModel);
    }

    /**
     * Blanks the "history" entry of the "network_url" file; no other method in this class reads or
     * writes that file.
     */
    public static void deleteHistory(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("network_url", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        editor.putString("history", "");
        editor.commit();
    }

    /**
     * Returns "" when no token has been saved.
     */
    public static String getToken(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        return "" + sharedPrefrences.getString("token", "");
    }

    /**
     * Sets the static MainTabActivity.size to -1 before blanking the token; unlike saveToken, it
     * posts no EventBus event.
     */
    public static void deleteToken(Context context) {
        MainTabActivity.size = -1;
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        editor.putString("token", "");
        editor.commit();
    }

    //保存默认条码
    private static void saveDefaultBarCode(Context context, String defaultCodes) {
        // Only methods in this class set this value: saveDeviceInfoList,
        // saveHistoryDeviceInfoList, saveIsReverseHistoryDeviceInfoList and cleanDeviceinfo. A
        // null or empty value is stored as "".
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        if (defaultCodes != null && !defaultCodes.equals("")) {
            editor.putString("defaultCodes", "" + defaultCodes);
        } else {
            editor.putString("defaultCodes", "");
        }

        editor.commit();
    }

    /**
     * The key is "DMS" followed by the barcode, so each device keeps its own status; for example,
     * barcode "X1" is stored under "DMSX1", and a null barcode gives the key "DMSnull".
     */
    public static void saveDmsHasStatus(Context context, String barcode, int state) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        editor.putInt("DMS" + barcode, state);
        editor.commit();
    }

    //获取DMS状态
    public static int getDmsHasStatus(Context context, String barcode) {
        // Returns 0 for a barcode that was never saved.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        return sharedPrefrences.getInt("DMS" + barcode, 0);
    }

    //获取默认条码
    public static String getDefaultBarCode(Context context) {
        // Holds the barcode of the device with the newest bind date from the last
        // saveDeviceInfoList call, or "" after a clear.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        return sharedPrefrences.getString("defaultCodes", "");
    }

    //删除默认条码
    public static void deleteDefaultBarCode(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        editor.putString("defaultCodes", "");
        editor.commit();
    }

    /**
     * Null and empty ids are both stored as ""; unlike saveToken, no event is posted.
     */
    public static void saveSessionID(Context context, String token) {
        String sessionId = "";
        if (token != null && !token.equals("")) {
            sessionId = "" + token;
        } else {
            sessionId = "";
        }
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        editor.putString("sessionid", "" + sessionId);
        editor.commit();
    }

    public static String getSessionID(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        return "" + sharedPrefrences.getString("sessionid", "");
    }

    public static void deleteSessionID(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        editor.putString("sessionid", "");
        editor.commit();
    }

    //保存设备条码列表
    public static void saveDeviceInfoList(Context context, List<DataDeviceBean> dataDeviceBeanList) {
        // The sort below reorders the caller's own list, because Collections.sort works in place.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("device_infos", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        Log.i("pref_debug", "saveDeviceInfoList");
        if (dataDeviceBeanList != null && dataDeviceBeanList.size() >= 1) {
            // Sorts newest bind date first by comparing the dates as strings, right against left.
            // Because the comparison is by characters, not by number, "9" sorts ahead of "10", so
            // this gives time order only when every date string has the same format. Entries with
            // a null bean or null date compare as equal to everything.
            Collections.sort(dataDeviceBeanList, new Comparator<DataDeviceBean>() {

                @Override
                public int compare(DataDeviceBean lhs, DataDeviceBean rhs) {
                    if (lhs != null && rhs != null && lhs.getBindDate() != null && rhs.getBindDate() != null) {
                        return ("" + rhs.getBindDate()).compareTo("" + lhs.getBindDate());
                    }
                    return 0;
                }
            });
            // After the sort, index 0 is the newest device, and its barcode becomes the default. A
            // null or empty list instead clears both the default barcode and the stored JSON.
            saveDefaultBarCode(context, dataDeviceBeanList.get(0).getBarcode());
            editor.putString("deviceListJson", JsonUtils.javaBean2Json(dataDeviceBeanList));
        } else {
            Log.i("pref_debug", "dataDeviceBeanList=null");
            saveDefaultBarCode(context, null);
            editor.putString("deviceListJson", "");
        }
        editor.commit();
    }

    //得到设备列表
    public static List<DataDeviceBean> getDeviceInfoList(Context context) {
        // Callers must handle two different results: an empty list when the context is null or
        // nothing is stored, and null when the stored JSON fails to parse.
        try {
            Log.i("pref_debug", "getDeviceInfoList");
            if (context == null) {
                return new ArrayList<DataDeviceBean>();
            }
            SharedPreferences sharedPrefrences = context.getSharedPreferences("device_infos", Context.MODE_PRIVATE);
            List<DataDeviceBean> deviceList = new ArrayList<DataDeviceBean>();
            String deviceListJsoString = sharedPrefrences.getString("deviceListJson", "");
            if (deviceListJsoString != null && !deviceListJsoString.equals("")) {
                // The anonymous TypeToken subclass keeps the generic type List<DataDeviceBean>, so
                // Gson builds DataDeviceBean elements instead of generic maps.
                deviceList.addAll((List<DataDeviceBean>) JsonUtils.json2JaveBean(deviceListJsoString, new TypeToken<List<DataDeviceBean>>() {
                }.getType()));
                // Sorts again on every read with the same newest-first rule, so lists written by
                // saveCurrentDataDeviceBean, which appends at the end, are still returned in
                // bind-date order.
                Collections.sort(deviceList, new Comparator<DataDeviceBean>() {

                    @Override
                    public int compare(DataDeviceBean lhs, DataDeviceBean rhs) {
                        if (lhs != null && rhs != null && lhs.getBindDate() != null && rhs.getBindDate() != null) {
                            return ("" + rhs.getBindDate()).compareTo("" + lhs.getBindDate());
                        }
                        return 0;
                    }
                });
            } else {
                Log.i("pref_debug", "getDeviceInfoList=null");
            }
            return deviceList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    //得到设备条码列表
    public static List<String> getDeviceBarcodeList(Context context) {
        // Barcodes come out in the newest-first order of getDeviceInfoList. A parse failure there
        // gives null, which is turned into an empty list here.
        List<DataDeviceBean> deviceList = getDeviceInfoList(context);
        List<String> barCodeList = new ArrayList<>();
        if (deviceList != null && deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                barCodeList.add(deviceList.get(i).getBarcode());
            }
        }
        return barCodeList;
    }

    //得到设备条码列表
    public static List<String> getDeviceBarcodeList(List<DataDeviceBean> deviceList) {
        // Does the same extraction on a list the caller already holds, keeping that list's order
        // and reading no preferences; a null or empty list gives an empty result.
        List<String> barCodeList = new ArrayList<>();
        if (deviceList != null && deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                barCodeList.add(deviceList.get(i).getBarcode());
            }
        }
        return barCodeList;
    }

    //根据设备条码得到设备数据对象
    public static DataDeviceBean getDataDeviceFromBarcode(Context context, String barcode) {
        // A linear scan that returns the first device whose barcode equals the argument exactly.
        // It returns null for a null or empty barcode, an unreadable list, or no match.
        List<DataDeviceBean> deviceList = getDeviceInfoList(context);
        List<String> barCodeList = new ArrayList<>();
        DataDeviceBean dataDeviceBean = null;
        if (deviceList != null && deviceList.size() > 0 && barcode != null && !barcode.equals("")) {
            for (int i = 0; i < deviceList.size(); i++) {
                dataDeviceBean = deviceList.get(i);
                if (barcode.equals(dataDeviceBean.getBarcode())) {
                    return dataDeviceBean;
                }
            }
        }
        return null;
    }

    /**
     * Clears the default barcode, the device-state flag and the stored user info, but leaves the
     * bound-device list in "device_infos" as it is.
     */
    public static void cleanDeviceinfo(Context context) {
        saveDefaultBarCode(context, null);
        setDeviceState(context, false);
        saveUserInfo(context, null);
    }

    //保存用户信息
    public static void saveUserInfo(Context context, DataUserInfoBean dataUserInfoBean) {
        // A null bean is stored as "" rather than removing the key.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);

        Editor editor = sharedPrefrences.edit();

        if (dataUserInfoBean == null) {
            editor.putString("dataUserInfoBean", "");
        } else {
            editor.putString("dataUserInfoBean", JsonUtils.javaBean2Json(dataUserInfoBean));
        }
        editor.commit();
    }

    //得到用户信息
    public static DataUserInfoBean getUserInfo(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);

        String dataUserInfoBeanJson = sharedPrefrences.getString("dataUserInfoBean", "");

        // Parses whatever string is stored; when nothing was saved, the result depends on what
        // JsonUtils.json2JaveBean returns for "".
        return JsonUtils.json2JaveBean(dataUserInfoBeanJson, DataUserInfoBean.class);

    }

    //保存行车记录仪设置信息
    public static void saveRecordDeviceInfo(Context context, String recorderSettingsBeanJson) {
        // Stores an already-serialized JSON string under "recorderSettingsBean". This key is
        // separate from "recorderSettings", which saveRecorSettings and getRecordSettings use, and
        // the two are never synced.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);

        Editor editor = sharedPrefrences.edit();

        if (recorderSettingsBeanJson == null) {
            editor.putString("recorderSettingsBean", "");
        } else {
            editor.putString("recorderSettingsBean", recorderSettingsBeanJson);
        }

        editor.commit();
    }

    /**
     * When the argument is null, nothing is put before commit, so the previously stored settings
     * are kept.
     */
    public static void saveRecorSettings(Context context, RecorderSettingsBean recorderSettings) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);

        Editor editor = sharedPrefrences.edit();

        if (recorderSettings != null) {
            editor.putString("recorderSettings", JsonUtils.javaBean2Json(recorderSettings));
        }
        editor.commit();
    }

    /**
     * Writes to the same "recorderSettings" key as saveRecorSettings, so whichever was called last
     * wins, and getRecordSettings parses either one as a RecorderSettingsBean.
     */
    public static void saveLelianRecorSettings(Context context, LelianRecorderSettingsBean recorderSettings) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);

        Editor editor = sharedPrefrences.edit();

        if (recorderSettings != null) {
            editor.putString("recorderSettings", JsonUtils.javaBean2Json(recorderSettings));
        }
        editor.commit();
    }

    public static RecorderSettingsBean getRecordSettings(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        String recorderSettingsBeanJson = sharedPrefrences.getString("recorderSettings", "");
        return JsonUtils.json2JaveBean(recorderSettingsBeanJson, RecorderSettingsBean.class);

    }

    //得到行车记录仪设置信息
    public static String getRecordDeviceInfo(Context context) {
        // Returns "" when nothing was saved or the value was cleared.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);

        String recorderSettingsBeanJson = sharedPrefrences.getString("recorderSettingsBean", "");
        if (recorderSettingsBeanJson == null) {
            return "";
        }
        return "" + recorderSettingsBeanJson;
    }

    //保存倒车镜设置信息
    public static void saveMirrorDeviceInfo(Context context, String mirrorDeviceName) {
        // Null and empty names are both stored as "".
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);

        Editor editor = sharedPrefrences.edit();

        if (mirrorDeviceName != null && !mirrorDeviceName.equals("")) {
            editor.putString("mirrorDevice", mirrorDeviceName);
        } else {
            editor.putString("mirrorDevice", "");
        }
        editor.commit();
    }

    //保存wifi名称
    public static void saveRecordWifiName(Context context, String wifiName) {
        // Only null is mapped to ""; an empty name is stored as it is, which gives the same value.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);

        Editor editor = sharedPrefrences.edit();

        if (wifiName == null) {
            editor.putString("recordWifiName", "");
        } else {
            editor.putString("recordWifiName", wifiName);
        }
        editor.commit();
    }

    //获取wifi名称
    public static String getRecordWifiName(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        return sharedPrefrences.getString("recordWifiName", "");
    }

    //得到倒车镜设置信息
    public static String getMirrorDeviceInfo(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);

        return sharedPrefrences.getString("mirrorDevice", "");
    }

    //清除设备设置信息
    public static void cleanDevice(Context context) {
        // Blanks the raw recorder JSON, the mirror name and the Wi-Fi name. It leaves
        // "recorderSettings", "deviceInfoModel" and the history list unchanged.
        saveRecordDeviceInfo(context, null);
        saveMirrorDeviceInfo(context, null);
        saveRecordWifiName(context, null);
    }


    //保存当前设备信息
    public static void saveCurrentDeviceInfo(Context context, DeviceInfoModel deviceInfoModel) {
        // A null model is ignored entirely. Otherwise the current-device entry is committed first,
        // and the model is then merged into the history list and saved there.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);

        Editor editor = sharedPrefrences.edit();

        if (deviceInfoModel != null) {

            editor.putString("deviceInfoModel", JsonUtils.javaBean2Json(deviceInfoModel));
            editor.commit();
            // A parse failure returns null, so the merge starts from an empty list, and saving it
            // replaces the unreadable history.
            List<DeviceInfoModel> deviceInfoModels = getHistoryDeviceInfoList(context);
            if (deviceInfoModels == null) {
                deviceInfoModels = new ArrayList<>();
            }
            Iterator<DeviceInfoModel> it = deviceInfoModels.iterator();
            // Recorder models replace earlier recorder entries and mirror entries are never
            // removed on this path; models that are not recorders replace earlier mirror entries
            // instead.
            if (deviceInfoModel.getRecord() == true) {
                while (it.hasNext()) {
                    DeviceInfoModel savedDevice = it.next();
                    if (savedDevice.getRecord() == true) {
                        zuo.biao.library.util.Log.i("pref_debug", "student.getDeviceWifiName()+" + savedDevice.getBarcode() + "==deviceInfoModel.getDeviceWifiName()" + deviceInfoModel.getBarcode());
                        // Matching is by substring, not equality. For example, with recorder
                        // history barcodes "AB12" and "CD34", saving recorder "12" removes "AB12"
                        // and leaves [CD34, 12].
                        if (savedDevice.getBarcode().contains(deviceInfoModel.getBarcode())) {
                            it.remove();
                        }
                    }
                }
                // New entries go at the end, so the stored history runs oldest first;
                // getIsReverseHistoryDeviceInfoList reads it newest first.
                deviceInfoModels.add(deviceInfoModel);
                if (deviceInfoModel.getRecorderSettingsBean() != null) {
                    // Also copies the recorder's settings into the static
                    // HotApplication.recorderSettingsBean, but only when the model carries
                    // settings.
                    HotApplication.recorderSettingsBean = deviceInfoModel.getRecorderSettingsBean();
                }
            } else {
                while (it.hasNext()) {
                    DeviceInfoModel savedDevice = it.next();
                    if (savedDevice.getMirror() == true) {
                        if (savedDevice.getBarcode().contains(deviceInfoModel.getBarcode())) {
                            it.remove();
                        }
                    }
                }
                deviceInfoModels.add(deviceInfoModel);
            }
            saveHistoryDeviceInfoList(context, deviceInfoModels);
        }
    }

    //得到当前设备信息
    public static DeviceInfoModel getCurrentDeviceInfo(Context context) {
        // Returns null when no current device was saved or it was blanked.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        String deviceInfoString = sharedPrefrences.getString("deviceInfoModel", "");
        if (deviceInfoString == null || deviceInfoString.equals("")) {
            return null;
        }
        return JsonUtils.json2JaveBean(deviceInfoString, DeviceInfoModel.class);
    }

    //保存历史记录仪设置信息
    public static void saveHistoryDeviceInfoList(Context context, List<DeviceInfoModel> history) {
        // Saving a null or empty history also clears the default barcode in "vox_app_info".
        SharedPreferences sharedPrefrences = context.getSharedPreferences("historydeviceinfos", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        if (history != null && history.size() >= 1) {
            editor.putString("historydeviceJson", JsonUtils.javaBean2Json(history));
        } else {
            saveDefaultBarCode(context, null);
            editor.putString("historydeviceJson", "");
        }
        editor.commit();

    }

    //得到历史记录过的设备
    public static List<DeviceInfoModel> getHistoryDeviceInfoList(Context context) {
        try {
            SharedPreferences sharedPrefrences = context.getSharedPreferences("historydeviceinfos", Context.MODE_PRIVATE);
            List<DeviceInfoModel> deviceList = new ArrayList<>();
            String deviceListJsoString = sharedPrefrences.getString("historydeviceJson", "");
            if (deviceListJsoString != null && !deviceListJsoString.equals("")) {
                deviceList.addAll((List<DeviceInfoModel>) JsonUtils.json2JaveBean(deviceListJsoString, new TypeToken<List<DeviceInfoModel>>() {
                }.getType()));
            }

            return deviceList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    //保存历史记录仪设置信息
    public static void saveIsReverseHistoryDeviceInfoList(Context context, List<DeviceInfoModel> history) {
        // Reverses the caller's list in place before storing it. A list read with
        // getIsReverseHistoryDeviceInfoList, which is newest first, is therefore saved back in the
        // stored oldest-first order. Example: read [C, B, A], store [A, B, C].
        SharedPreferences sharedPrefrences = context.getSharedPreferences("historydeviceinfos", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        if (history != null && history.size() >= 1) {
            Collections.reverse(history);
            editor.putString("historydeviceJson", JsonUtils.javaBean2Json(history));
        } else {
            saveDefaultBarCode(context, null);
            editor.putString("historydeviceJson", "");
        }
        editor.commit();

    }

    //得到历史记录过的设备
    public static List<DeviceInfoModel> getIsReverseHistoryDeviceInfoList(Context context) {
        // Reads the same "historydeviceJson" entry as getHistoryDeviceInfoList but returns it
        // newest first. It returns an empty list when nothing is stored and null on a parse
        // failure.
        try {
            SharedPreferences sharedPrefrences = context.getSharedPreferences("historydeviceinfos", Context.MODE_PRIVATE);
            List<DeviceInfoModel> deviceList = new ArrayList<>();
            String deviceListJsoString = sharedPrefrences.getString("historydeviceJson", "");
            if (deviceListJsoString != null && !deviceListJsoString.equals("")) {
                List<DeviceInfoModel> devicebeans = (List<DeviceInfoModel>) JsonUtils.json2JaveBean(deviceListJsoString, new TypeToken<List<DeviceInfoModel>>() {
                }.getType());
                Collections.reverse(devicebeans);
                deviceList.addAll(devicebeans);
            }
            return deviceList;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }


    //保存固件信息
    public static void saveFirmwareInfo(Context context, FirmWareModel firmWareModel) {
        // A null model is stored as "", which is how saveCqFirmwareInfo clears this general
        // record.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("firmwareinfo", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        if (firmWareModel != null) {
            editor.putString("firmwareJson", JsonUtils.javaBean2Json(firmWareModel));
        } else {
            editor.putString("firmwareJson", "");
        }
        editor.commit();

    }

    //保存固件信息
    public static void saveCqFirmwareInfo(Context context, FirmWareModel firmWareModel, String type) {
        // Each type gets its own preference file named "cqfirmwareinfo" plus the type; for
        // example, type "T1" uses the file "cqfirmwareinfoT1". Saving a non-null model for a type
        // also blanks the general "firmwareinfo" record.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("cqfirmwareinfo" + type, Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        if (firmWareModel != null) {
            editor.putString("firmwareJson", JsonUtils.javaBean2Json(firmWareModel));
            saveFirmwareInfo(context, null);
        } else {
            editor.putString("firmwareJson", "");
        }
        editor.commit();

    }

    //获取固件，历史记录仪中有名称不同的设备时返回null
    public static FirmWareModel getCqFirmWareInfo(Context context, String type) {
        // Reads from the same per-type file that saveCqFirmwareInfo writes, so the same type
        // string must be passed to both.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("cqfirmwareinfo" + type, Context.MODE_PRIVATE);
        String firmwareJson = sharedPrefrences.getString("firmwareJson", "");
        zuo.biao.library.util.Log.i("pref_debug", "firmwareJson==" + firmwareJson);
        FirmWareModel firmWareModel = JsonUtils.json2JaveBean(firmwareJson, FirmWareModel.class);
        List<DeviceInfoModel> deviceInfoModels = getIsReverseHistoryDeviceInfoList(context);
        // Returns null if any non-mirror history entry has a recorder device name that differs
        // from the type. Entries without settings or without a name are skipped. Example: history
        // names "T1" and "T2" with type "T1" gives null, while a history holding only "T1" returns
        // the parsed firmware.
        if (deviceInfoModels != null && deviceInfoModels.size() > 0) {
            for (int i = 0; i < deviceInfoModels.size(); i++) {
                if (deviceInfoModels.get(i).getMirror() == false && deviceInfoModels.get(i).getRecorderSettingsBean() != null && deviceInfoModels.get(i).getRecorderSettingsBean().getDeviceName() != null && !deviceInfoModels.get(i).getRecorderSettingsBean().getDeviceName().equals(type)) {
                    return null;
                }
            }
        }
        return firmWareModel;
    }


    //获取固件
    public static FirmWareModel getFirmWareInfo(Context context) {
        // Reads the general record, which saveCqFirmwareInfo blanks whenever it saves a non-null
        // typed model.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("firmwareinfo", Context.MODE_PRIVATE);
        String firmwareJson = sharedPrefrences.getString("firmwareJson", "");
        zuo.biao.library.util.Log.i("pref_debug", "firmwareJson==" + firmwareJson);
        return JsonUtils.json2JaveBean(firmwareJson, FirmWareModel.class);
    }


    //保存记录仪info
    public static void saveCardCapacityInfo(Context context, String cardCapacityInfo) {
        // Null and empty values are both stored as ""; getCardCapacityInfo returns "" in both
        // cases.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        if (cardCapacityInfo != null && !cardCapacityInfo.equals("")) {
            editor.putString("cardCapacityInfo", cardCapacityInfo);
        } else {
            editor.putString("cardCapacityInfo", "");
        }
        editor.commit();
    }

    //获取记录仪info
    public static String getCardCapacityInfo(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        return sharedPrefrences.getString("cardCapacityInfo", "");
    }


    //保存记录仪Time
    public static void saveCardTimeInfo(Context context, String cardTimeInfo) {
        // Null and empty values are both stored as ""; getCardTimeInfo returns "" in both cases.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        if (cardTimeInfo != null && !cardTimeInfo.equals("")) {
            editor.putString("cardTimeInfo", cardTimeInfo);
        } else {
            editor.putString("cardTimeInfo", "");
        }
        editor.commit();
    }

    //获取记录仪Time
    public static String getCardTimeInfo(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        return sharedPrefrences.getString("cardTimeInfo", "");
    }

    //保存saveHasToCardTimeInfo标志
    public static void saveHasToCardTimeInfo(Context context, boolean hasTo) {
        // A plain flag; getHasToCardTimeInfo returns false until it is set.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        editor.putBoolean("saveHasToCardTimeInfo", hasTo);
        editor.commit();
    }

    //获取saveHasToCardTimeInfo标志
    public static boolean getHasToCardTimeInfo(Context context) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        return sharedPrefrences.getBoolean("saveHasToCardTimeInfo", false);
    }

    //保存当前设备信息
    public static void saveCurrentDataDeviceBean(Context context, DataDeviceBean dataDeviceBean) {
        // A null bean is ignored, and nothing is written.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("device_infos", Context.MODE_PRIVATE);

        Editor editor = sharedPrefrences.edit();

        if (dataDeviceBean != null) {

            // A parse failure gives null, so the list starts empty, and the unreadable stored list
            // is then overwritten with just this device.
            List<DataDeviceBean> devices = getDeviceInfoList(context);
            if (devices == null) {
                devices = new ArrayList<>();
            }
            Iterator<DataDeviceBean> it = devices.iterator();
            while (it.hasNext()) {
                DataDeviceBean savedDevice = it.next();
                zuo.biao.library.util.Log.i("pref_debug", "student.getDeviceWifiName()+" + savedDevice.getBarcode() + "==deviceInfoModel.getDeviceWifiName()" + dataDeviceBean.getBarcode());
                // As in saveCurrentDeviceInfo, any saved barcode that contains the new one is
                // removed. For example, adding "12" drops a saved "AB12".
                if (savedDevice.getBarcode().contains(dataDeviceBean.getBarcode())) {
                    it.remove();
                }
            }
            // Appended at the end, but getDeviceInfoList re-sorts by bind date on every read.
            // Unlike saveDeviceInfoList, this does not change the default barcode.
            devices.add(dataDeviceBean);
            editor.putString("deviceListJson", JsonUtils.javaBean2Json(devices));
            editor.commit();
        }
    }

    //按时间排序消息
    public static void sortMsgInfoList(List<NettyMessage> msgInfoModels) {
        // Sorts in place, oldest first, by comparing the time values as strings; a null or empty
        // list is left as it is. Entries with a null time compare as equal to everything.
        if (msgInfoModels == null || msgInfoModels.size() == 0) {
            return;
        }
        Collections.sort(msgInfoModels, new Comparator<NettyMessage>() {

            @Override
            public int compare(NettyMessage lhs, NettyMessage rhs) {
                if (lhs != null && rhs != null && lhs.getTime() != null && rhs.getTime() != null) {
                    return ("" + lhs.getTime()).compareTo("" + rhs.getTime());
                }
                return 0;
            }
        });

    }

    //保存消息列表
    public static void saveNettyMessageList(Context context, NettyMessage msgInfoModel) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("NettyMessages", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        // A parse failure returns null, so the list starts empty and the unreadable stored
        // messages are replaced.
        List<NettyMessage> msgInfoModels = getNettyMessageList(context);
        if (msgInfoModels == null) {
            msgInfoModels = new ArrayList<>();
        }
        msgInfoModels.add(msgInfoModel);
        sortMsgInfoList(msgInfoModels);
        // After the sort, index 0 is the oldest message, so that is the one dropped. Only one
        // entry is removed per call; for example, 30 stored plus 1 new makes 31, which drops back
        // to 30.
        if (msgInfoModels.size() > 30) {
            //超过条数 删除
            msgInfoModels.remove(0);
        }
        if (msgInfoModels != null && msgInfoModels.size() >= 1) {
            editor.putString("NettyMessage", JsonUtils.javaBean2Json(msgInfoModels));
        } else {
            editor.putString("NettyMessage", "");
        }
        editor.commit();

    }

    //保存消息列表
    public static void removeNettyMessageList(Context context, List<NettyMessage> msgInfoModels) {
        // Replaces the whole stored list with the caller's list. A null or empty list clears the
        // stored messages.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("NettyMessages", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        if (msgInfoModels == null) {
            msgInfoModels = new ArrayList<>();
        }
        if (msgInfoModels != null && msgInfoModels.size() >= 1) {
            // Stored oldest first, as saveNettyMessageList keeps it, whatever order is passed in.
            sortMsgInfoList(msgInfoModels);
            editor.putString("NettyMessage", JsonUtils.javaBean2Json(msgInfoModels));
        } else {
            editor.putString("NettyMessage", "");
        }
        editor.commit();


    }

    //清除消息列表
    public static void clearNettyMessageList(Context context) {
        // Blanks the stored messages; getNettyMessageList then returns an empty list.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("NettyMessages", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        editor.putString("NettyMessage", "");
        editor.commit();
    }

    //得到消息Record
    public static List<NettyMessage> getNettyMessageList(Context context) {
        // Returns the messages oldest first, as the save methods store them. It returns an empty
        // list when nothing is stored and null on a parse failure.
        try {
            SharedPreferences sharedPrefrences = context.getSharedPreferences("NettyMessages", Context.MODE_PRIVATE);
            List<NettyMessage> NettyMessages = new ArrayList<>();
            String recordListJsoString = sharedPrefrences.getString("NettyMessage", "");
            if (recordListJsoString != null && !recordListJsoString.equals("")) {
                NettyMessages.addAll((List<NettyMessage>) JsonUtils.json2JaveBean(recordListJsoString, new TypeToken<List<NettyMessage>>() {
                }.getType()));
            }

            return NettyMessages;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    //保存搜索记录
    public static void saveSearchHistory(Context context, String Key, String address) {
        // The key is used as both the preference file name and the entry name inside it, so each
        // key keeps its own independent history.
        SharedPreferences sharedPrefrences = context.getSharedPreferences(Key, Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        List<String> strings = getSearchHistoryList(context, Key, false);
        if (strings == null) {
            strings = new ArrayList<>();
        }
        //判断有无重复，有则删除
        for (int i = 0; i < strings.size(); i++) {
            if (strings.get(i).equals(address)) {
                strings.remove(i);
            }
        }
        strings.add(address);
        // At most 5 addresses are kept by dropping the oldest, which is at index 0. For example,
        // [a, b, c, d, e] plus "f" becomes [b, c, d, e, f].
        if (strings.size() > 5) {
            //超过条数 删除
            strings.remove(0);
        }
        if (strings != null && strings.size() >= 1) {
            editor.putString(Key, JsonUtils.javaBean2Json(strings));
        } else {
            editor.putString(Key, "");
        }
        editor.commit();

    }

    //得到搜索记录 sharedPrefrences
    public static List<String> getSearchHistoryList(Context context, String Key, boolean isreverse) {
        // The list is stored oldest first; passing isreverse as true returns it newest first. It
        // returns null on a parse failure.
        try {
            SharedPreferences sharedPrefrences = context.getSharedPreferences(Key, Context.MODE_PRIVATE);
            List<String> Strings = new ArrayList<>();
            String recordListJsoString = sharedPrefrences.getString(Key, "");
            if (StringUtil.isNotEmpty(recordListJsoString, true)) {
                List<String> histroy = (List<String>) JsonUtils.json2JaveBean(recordListJsoString, new TypeToken<List<String>>() {
                }.getType());
                if (isreverse) {
                    Collections.reverse(histroy);
                }
                Strings.addAll(histroy);
            }

            return Strings;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    //用户是否同意了隐私政策使用
    public static boolean isPrivacyPolocyAgreement(Context context) {
        // Returns false until setPrivacyPolocyAgreement has stored true.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        return sharedPrefrences.getBoolean("privacy_policy_agree", false);
    }

    /**
     * Writes the same "privacy_policy_agree" key that isPrivacyPolocyAgreement reads, and passing
     * false clears an earlier agreement.
     */
    public static void setPrivacyPolocyAgreement(Context context, boolean isAgree) {
        SharedPreferences sharedPrefrences = context.getSharedPreferences("vox_app_info", Context.MODE_PRIVATE);
        Editor editor = sharedPrefrences.edit();
        editor.putBoolean("privacy_policy_agree", isAgree);
        editor.commit();
    }

}
