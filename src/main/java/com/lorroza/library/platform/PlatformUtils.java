/*
 * Client for the web platform's HTTP API. Each request method encodes a protobuf message as
 * single-line Base64, signs it into a header map with generatePlatformHeader, and builds the
 * endpoint URL from the address and port stored in PlatformConstant. It then posts a
 * PlatformHttpPostRunnable, carrying the caller's callback wrapped in a PlatformResultCallback, to
 * one background HandlerThread. getWebPlatformToken records user name, address and port; every
 * later request reads those fields plus PlatformConstant.PlatformToken, and getUserOrg,
 * registerPTT and refreshEvent also need SSV_CURRENT_USER_DETAIL. Exceptions while building a
 * request are reported synchronously through onFailed; the queued work runs later on the HTTP
 * thread. The class also holds accessors for cached platform state, a centre-point helper for
 * device positions, and PTT start/stop calls.
 */
package com.lorroza.library.platform;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.lorroza.library.platform.PlatformConstant.MapConstant;
import com.lorroza.library.platform.PlatformConstant.PlatformInterfaceCatalog;
import com.lorroza.library.platform.PlatformConstant.PlatformStatus;
import com.lorroza.library.utils.HttpUtils;
import com.lorroza.library.utils.MapUtils;
import com.lorroza.library.utils.StringUtils;
import com.lorroza.pb.Common;
import com.lorroza.pb.DevMgr;
import com.lorroza.pb.GPSPointInfo;
import com.lorroza.pb.Gpsservice;
import com.lorroza.pb.Login;
import com.lorroza.pb.OrgMgr;
import com.lorroza.pb.RunningData;
import com.lorroza.pb.UsrMgr;
import com.lorroza.pb.Webplatform;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import elvivik.ssvcamera;

public class PlatformUtils {

    /**
     * Log tag for most log calls here; a few error paths pass the literal "PlatformUtils", which
     * is the same string.
     */
    public static final String TAG = "PlatformUtils";

    private static final String SSV_TOKEN_URL = "/api/login/account";

    private static final String SSV_USER_DETAIL_URL = "/api/user/detail_by_name";
    private static final String SSV_ORG_URL = "/api/running/get_org_list";
    private static final String SSV_DEVICES_URL = "/api/running/get_user_devices";

    private static final String SSV_GROUP_REGISTER_URL = "/api/running/register_ptt_service";
    private static final String SSV_REFRESH_EVENT_URL = "/api/running/refresh_ptt_event";

    private static final String SSV_REMOTE_OPERATION_URL = "/api/running/device_remote_operation";
    private static final String SSV_GPS_LIST_URL = "/api/gps/playback";
    private static final String SSV_CREATE_GROUP_URL = "/api/running/create_running_group";
    private static final String SSV_DISSOLVE_GROUP_URL = "/api/running/dissolve";
    private static final String SSV_DEVICE_CHANNEL_URL = "/api/device/channel_list";


    /**
     * Keys for the Common.map_item parameters of remote device operations; the values go in as
     * strings, such as a decimal photo count or a comma-joined channel list.
     */
    private interface PlatformConst {
        String PHOTO_QUANTITY = "PHOTO_QUANTITY";
        String PHOTO_INTERVAL = "PHOTO_INTERVAL";
        String AUTO_STOP = "AUTO_STOP";
        String MERGE_CAMERA = "CHANNELS";
        String MSG = "MSG";
    }

    /**
     * One background thread and its handler. initHttpThread creates them lazily, and this class
     * never stops them. Every request is posted here, so requests run one at a time in the order
     * they were queued.
     */
    private static HandlerThread threadHttp;
    private static Handler handlerHttp;

    /**
     * Returns the cached detail straight from PlatformConstant. While it is null, getUserOrg,
     * registerPTT and refreshEvent return without sending anything and without calling their
     * callbacks.
     */
    public static UsrMgr.user_detail getCurrentUserDetail() {
        return PlatformConstant.SSV_CURRENT_USER_DETAIL;
    }

    /**
     * Returns the shared map itself, keyed by device id, not a copy, so every holder sees changes
     * made by callers or other threads.
     */
    public static ConcurrentHashMap<Integer, DevMgr.device_detail> getUserDeviceList() {
        return PlatformConstant.SSV_PLATFORM_DEVICES;
    }

    public static ConcurrentHashMap<Integer, OrgMgr.org_detail> getUserOrgs() {
        return PlatformConstant.SSV_PLATFORM_ORGS;
    }

    /**
     * Looks the id up in the shared device map; an id that is not present gives null.
     */
    public static DevMgr.device_detail getDeviceDetailById(int deviceID) {
        return PlatformConstant.SSV_PLATFORM_DEVICES.get(deviceID);
    }

    public static String getCurrentGroupId() {
        return PlatformConstant.SSV_CURRENT_GROUP_ID;
    }

    /**
     * The first call creates and starts the thread, then binds the handler to its looper, which
     * exists only after start(). Later calls find threadHttp non-null and do nothing.
     */
    public static void initHttpThread() {
        if (threadHttp == null) {
            threadHttp = new HandlerThread("ThreadHttp-ssv");
            threadHttp.start();

            // Only posted Runnables are used; handleMessage keeps the default behaviour.
            handlerHttp = new Handler(threadHttp.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * Makes sure the HTTP thread exists before queuing, so callers never need to call
     * initHttpThread first. The runnable runs later on that thread, not on the caller's.
     */
    private static void executeHttpPost(Runnable runnable) {
        initHttpThread();
        if (handlerHttp != null) {
            handlerHttp.post(runnable);
        }
    }

    /**
     * Failure path shared by every request callback. action carries the PlatformInterfaceCatalog
     * value, or the literal 4 from handleLoginError or 9 from sendDeviceChannelList, so one
     * listener can tell which request failed.
     */
    public interface InterfaceCallback {
        void onFailed(int action, Common.common_response response);
    }

    /**
     * Each sub-interface adds the success method for one request type. It is passed to the
     * matching request method, which wraps it in a PlatformResultCallback.
     */
    public interface LoginCallback extends InterfaceCallback {
        void onSuccessLogin(Login.login_result result);
    }

    public interface UserDetailCallback extends InterfaceCallback {
        void onSuccessUserDetail(UsrMgr.user_detail detail);
    }

    public interface OrgCallback extends InterfaceCallback {
        void onSuccessOrg(OrgMgr.org_list list);
    }

    public interface DeviceCallback extends InterfaceCallback {
        void onSuccessDevice(DevMgr.device_list list);
    }

    public interface CommonCallback extends InterfaceCallback {
        void onSuccess(int action, Common.common_response response);
    }

    public interface DeviceChannelsCallback extends InterfaceCallback {
        void onSuccessChannels(List<DevMgr.device_channel> list);
    }


    public interface RegisterPTTCallBack extends InterfaceCallback {
        void onSuccessRegisterPTT(Webplatform.ptt_register_result result);
    }

    /**
     * Declares its own failure method alongside the inherited onFailed; the build-time exception
     * path in refreshEvent reports through the inherited onFailed.
     */
    public static interface RefreshEventCallBack extends PlatformUtils.InterfaceCallback {
        void onFailedEvent(Common.common_response response);

        void onSuccessEvent(Webplatform.ptt_event_list list);
    }

    public interface PlatformCallback {
        void onResult(int action, String result);
    }

    public static interface DeviceRemoteOperationCallback extends PlatformUtils.InterfaceCallback {
        void onSuccessOperation(RunningData.remote_device_operation_response response);
    }

    public static interface LocationPlayBackCallback extends PlatformUtils.InterfaceCallback {
        void onSuccessLocation(GPSPointInfo.ssvGPSLines ssvGPSLines);
    }

    /**
     * Performs a blocking POST on whichever thread calls it, with postStr as the body, and returns
     * the text produced by HttpUtils.getResponse. It returns null when any IOException occurs,
     * including a response status of 400 or above, for which getInputStream throws.
     */
    public static String executePostMethodToWebPlatform(String url, Map<String, String> headers, String postStr) {
        InputStream inputStream = null;
        DataOutputStream outputStream = null;
        HttpURLConnection  httpUrlConnection = null;
        String result = null;

        try {
            URL	objURL = new URL(url);
            httpUrlConnection = (HttpURLConnection) objURL.openConnection();
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setUseCaches(false);
            // Connect and read each time out after 30 seconds, so a call can block for about a
            // minute before returning null.
            httpUrlConnection.setConnectTimeout(30000);
            httpUrlConnection.setReadTimeout(30000);
            httpUrlConnection.setRequestProperty("Charset", "UTF-8");
            // Content-Length is the character count. The bodies built here are Base64 text, which
            // is ASCII, so writeBytes (which keeps the low byte of each char) sends exactly that
            // many bytes.
            httpUrlConnection.setRequestProperty("Content-Length", String.valueOf(postStr.length()));
            httpUrlConnection.setRequestProperty("Content-Type", "application/json");
            // Caller headers are applied after the defaults, so a key present in both overrides
            // the default; generatePlatformHeader also sets Content-Type, for example.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                httpUrlConnection.setRequestProperty(header.getKey(), header.getValue());
            }
            httpUrlConnection.connect();
            outputStream = new DataOutputStream(httpUrlConnection.getOutputStream());
            outputStream.writeBytes(postStr);
            outputStream.flush();
            // Getting the input stream waits for the response status; HttpUtils then reads the
            // body into a string.
            inputStream = httpUrlConnection.getInputStream();
            result = HttpUtils.getResponse(inputStream);

        } catch (IOException exc) {
            exc.printStackTrace();
            Log.d(TAG, "executePostMethodToWebplatform:" + exc.toString());
        } finally { //关闭连接
            try {
                if (outputStream != null)
                    outputStream.close();

                if (inputStream != null)
                    inputStream.close();

                if (httpUrlConnection != null)
                    httpUrlConnection.disconnect();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Signs a request. ts is the current Unix time in whole seconds, and sn is the MD5 from
     * StringUtils.md5String of token, app id MC, ts and body joined with '+'. For token "t1", ts
     * "1000" and body "AAE=", the hashed text is "t1+MC+1000+AAE=". The action argument is sent
     * unchanged as the ver header.
     */
    private static Map<String, String> generatePlatformHeader(String action, String token, String postStr) {
        String ts = "" + Calendar.getInstance().getTimeInMillis() / 1000L;
        String sn = StringUtils.md5String((token + "+" + "MC" + "+" + ts + "+" + postStr).getBytes());
        // A fresh map for each call, so one request's headers never leak into another's.
        Map<String, String> header = new HashMap();
        header.put("Content-Type", "application/json");
        header.put("dataformat", "B");
        header.put("appid", "MC");
        header.put("token", token);
        header.put("ver", action);
        header.put("ts", ts);
        header.put("sn", sn);
        return header;
    }

    /**
     * Login entry point and first step of the call order. It stores user name, address and port in
     * PlatformConstant before encoding anything, so later requests reuse them even if this login
     * fails. The password goes only into the protobuf body. Exceptions while encoding or queuing
     * reach callback.onFailed at once with code "17"; the HTTP outcome arrives later through the
     * wrapped callback on the HTTP thread.
     */
    public static void getWebPlatformToken(String address, int port, String userName, String password, LoginCallback callback) {
        try {
            PlatformConstant.PlatformUserName = userName;
            PlatformConstant.PlatformAddress = address;
            PlatformConstant.PlatformPort = port;

            Login.api_login_request.Builder builder = Login.api_login_request.newBuilder();
            builder.setUserName(userName);
            builder.setPassword(password);
            // NO_WRAP keeps the Base64 on one line, so the signed text and the posted body are the
            // same characters.
            String postStr = Base64.encodeToString(builder.build().toByteArray(), Base64.NO_WRAP);

            // No token exists yet, so an empty token is signed; the hashed text then begins with
            // "+MC+".
            Map<String, String> header = PlatformUtils.generatePlatformHeader("1", "", postStr);
            String url = PlatformUtils.generatePlatformApiUrl(address, port, SSV_TOKEN_URL);
            PlatformResultCallback callback_platform = new PlatformResultCallback(callback);

            executeHttpPost(new PlatformHttpPostRunnable(PlatformInterfaceCatalog.LoginAccount, url, header, postStr, callback_platform));
        } catch (Exception exception) {
            Log.d(TAG, exception.toString());

            if (callback != null) {
                String error = exception.toString();
                Common.common_response response = constructErrorResponse("17", error);

                callback.onFailed(PlatformInterfaceCatalog.LoginAccount, response);
            }
        }

    }

    /**
     * Wraps a failure description with status PlatformStatus.BAD_REQUEST. This class passes "17"
     * for exceptions while building a request and "10" when login state is missing.
     */
    public static Common.common_response constructErrorResponse(String code, String description) {
        return constructCommonResponse(PlatformStatus.BAD_REQUEST, code, description);
    }

    public static Common.common_response constructCommonResponse(String status, String code, String description) {
        Common.common_response.Builder builder = Common.common_response.newBuilder();
        builder.setStatus(status);
        builder.setCode(code);
        builder.setDescription(description);

        return builder.build();
    }

    public static String generatePlatformApiUrl(String address, int port, String api_url) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://");
        builder.append(address);
        builder.append(":");
        builder.append(String.valueOf(port));
        builder.append(api_url);

        return builder.toString();
    }

    /**
     * Unlike most later requests, this one does not call handleLoginError. It signs with whatever
     * user name and token are stored. A null user name makes the protobuf setter throw, which the
     * catch reports as code "17".
     */
    public static void getCurrentUserDetail(UserDetailCallback callback) {
        Log.d(TAG, "begin get user detail");
        try {
            Common.m_user_name.Builder builder = Common.m_user_name.newBuilder();
            builder.setUserName(PlatformConstant.PlatformUserName);
            String postStr = Base64.encodeToString(builder.build().toByteArray(), Base64.NO_WRAP);
            Map<String, String> header = PlatformUtils.generatePlatformHeader("1", PlatformConstant.PlatformToken, postStr);
            String url = PlatformUtils.generatePlatformApiUrl(PlatformConstant.PlatformAddress, PlatformConstant.PlatformPort, SSV_USER_DETAIL_URL);
            PlatformResultCallback callback_platform = new PlatformResultCallback(callback);
            executeHttpPost(new PlatformHttpPostRunnable(PlatformInterfaceCatalog.UserDetail, url, header, postStr, callback_platform));
        } catch (Exception e) {
            Log.d(TAG, e.toString());
            if (callback != null) {
                callback.onFailed(PlatformInterfaceCatalog.UserDetail, constructErrorResponse("17", e.toString()));
            }
        }
    }


    /**
     * Needs both login state and the cached user detail. With login state missing, the callback
     * gets onFailed(4) with code "10". With no user detail, the method returns without any
     * callback. The body is the user's org id.
     */
    public static void getUserOrg(OrgCallback callback) {
        if (!handleLoginError(callback)) {
            if (PlatformConstant.SSV_CURRENT_USER_DETAIL != null) {
                Log.d(TAG, "begin get user org");
                try {
                    OrgMgr.m_org_id.Builder builder = OrgMgr.m_org_id.newBuilder();
                    builder.setOrgId(PlatformConstant.SSV_CURRENT_USER_DETAIL.getOrgId());
                    String postStr = Base64.encodeToString(builder.build().toByteArray(), Base64.NO_WRAP);
                    // The ver header is "2" here, "3" for the PTT calls and "1" for the other
                    // requests.
                    Map<String, String> header = PlatformUtils.generatePlatformHeader("2", PlatformConstant.PlatformToken, postStr);
                    String url = PlatformUtils.generatePlatformApiUrl(PlatformConstant.PlatformAddress, PlatformConstant.PlatformPort, SSV_ORG_URL);
                    PlatformResultCallback callback_platform = new PlatformResultCallback(callback);
                    executeHttpPost(new PlatformHttpPostRunnable(PlatformInterfaceCatalog.UserOrg, url, header, postStr, callback_platform));
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    if (callback != null) {
                        callback.onFailed(PlatformInterfaceCatalog.UserOrg, constructErrorResponse("17", e.toString()));
                    }
                }
            }
        }
    }

    /**
     * Same flow as getCurrentUserDetail, but gated by handleLoginError. The body is the stored
     * user name, and this method does not store the returned device list itself.
     */
    public static void getUserDevices(DeviceCallback callback) {
        if (!handleLoginError(callback)) {
            Log.d(TAG, "begin get user device");
            try {
                Common.m_user_name.Builder builder = Common.m_user_name.newBuilder();
                builder.setUserName(PlatformConstant.PlatformUserName);
                String postStr = Base64.encodeToString(builder.build().toByteArray(), Base64.NO_WRAP);
                Map<String, String> header = PlatformUtils.generatePlatformHeader("1", PlatformConstant.PlatformToken, postStr);
                String url = PlatformUtils.generatePlatformApiUrl(PlatformConstant.PlatformAddress, PlatformConstant.PlatformPort, SSV_DEVICES_URL);
                PlatformResultCallback callback_platform = new PlatformResultCallback(callback);
                executeHttpPost(new PlatformHttpPostRunnable(PlatformInterfaceCatalog.UserDevice, url, header, postStr, callback_platform));
            } catch (Exception e) {
                Log.d(TAG, e.toString());
                if (callback != null) {
                    callback.onFailed(PlatformInterfaceCatalog.UserDevice, constructErrorResponse("17", e.toString()));
                }
            }
        }
    }


    /**
     * Returns true only when login state is missing and a callback exists to be told. With a null
     * callback it returns false even if user name or token is null, so the caller goes ahead with
     * its request. It reports action 4 with code "10".
     */
    public static boolean handleLoginError(InterfaceCallback callback) {
        if (PlatformConstant.PlatformUserName == null || PlatformConstant.PlatformToken == null) {
            if(callback != null) {
                callback.onFailed(4, constructErrorResponse("10", "user name or token is null"));
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the whole cached user detail, serialised and Base64-encoded, as the body. Missing
     * login state or user detail makes it return exactly as getUserOrg does.
     */
    public static void registerPTT(RegisterPTTCallBack callback) {
        if (!handleLoginError(callback)) {
            if (PlatformConstant.SSV_CURRENT_USER_DETAIL != null) {
                Log.d(TAG, "begin register ptt");
                try {
                    String postStr = Base64.encodeToString(PlatformConstant.SSV_CURRENT_USER_DETAIL.toByteArray(), Base64.NO_WRAP);
                    Map<String, String> header = PlatformUtils.generatePlatformHeader("3", PlatformConstant.PlatformToken, postStr);
                    String url = PlatformUtils.generatePlatformApiUrl(PlatformConstant.PlatformAddress, PlatformConstant.PlatformPort, SSV_GROUP_REGISTER_URL);
                    PlatformResultCallback callback_platform = new PlatformResultCallback(callback);
                    executeHttpPost(new PlatformHttpPostRunnable(PlatformInterfaceCatalog.RegisterPTT, url, header, postStr, callback_platform));
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    if (callback != null) {
                        callback.onFailed(PlatformInterfaceCatalog.RegisterPTT, constructErrorResponse("17", e.toString()));
                    }
                }
            }
        }
    }


    /**
     * Sends the stored user name with the register id read from
     * PlatformConstant.SSV_CURRENT_PPT_REGISTER_ID; this method only reads that id and never sets
     * it. The user detail must be non-null, although it is not part of the body.
     */
    public static void refreshEvent(RefreshEventCallBack callback) {
        if (!handleLoginError(callback)) {
            if (PlatformConstant.SSV_CURRENT_USER_DETAIL != null) {
                try {
                    Webplatform.api_grp_015_request.Builder builder = Webplatform.api_grp_015_request.newBuilder();
                    builder.setUserName(PlatformConstant.PlatformUserName);
                    builder.setRegisterId(PlatformConstant.SSV_CURRENT_PPT_REGISTER_ID);

                    String postStr = Base64.encodeToString(builder.build().toByteArray(), Base64.NO_WRAP);
                    Map<String, String> header = PlatformUtils.generatePlatformHeader("3", PlatformConstant.PlatformToken, postStr);
                    String url = PlatformUtils.generatePlatformApiUrl(PlatformConstant.PlatformAddress, PlatformConstant.PlatformPort, SSV_REFRESH_EVENT_URL);
                    PlatformResultCallback callback_platform = new PlatformResultCallback(callback);

                    executeHttpPost(new PlatformHttpPostRunnable(PlatformInterfaceCatalog.RefreshEvent, url, header, postStr, callback_platform));
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    if (callback != null) {
                        callback.onFailed(PlatformInterfaceCatalog.RefreshEvent, constructErrorResponse("17", e.toString()));
                    }
                }
            }
        }
    }

    /**
     * Averages the positions of devices whose lng and lat strings are both non-null and non-empty,
     * and measures the span of their bounding box. Devices at (lng 10, lat 20) and (12, 24) give
     * centre (11, 22) and Max_Distance from MapUtils.getDistance(24, 12, 20, 10). Devices without
     * a position are skipped; a non-numeric string makes parseDouble throw NumberFormatException.
     * If no device qualifies, count stays 0 and both centre values are NaN from 0/0.
     */
    public static HashMap<String, Double> getCenterPoint(ArrayList<DevMgr.device_detail> list)
    {
        HashMap centerPoint = new HashMap();
        int count = 0;
        double minLng = 0.0D;
        double minLat = 0.0D;
        double sumLng = 0.0D;
        double sumLat = 0.0D;
        double maxLng = 0.0D;
        double maxLat = 0.0D;
        Iterator iterator = list.iterator();
        while (iterator.hasNext())
        {
            DevMgr.device_detail deviceDetail = (DevMgr.device_detail)iterator.next();
            if ((deviceDetail.getPosLng() != null) && (deviceDetail.getPosLng().length() > 0) && (deviceDetail.getPosLat() != null) && (deviceDetail.getPosLat().length() > 0))
            {
                count++;
                double lng = Double.parseDouble(deviceDetail.getPosLng());
                double lat = Double.parseDouble(deviceDetail.getPosLat());
                sumLng += lng;
                sumLat += lat;
                // the first located device sets the initial bounds
                if (count == 1 || maxLng < lng) {
                    maxLng = lng;
                }
                if (count == 1 || maxLat < lat) {
                    maxLat = lat;
                }
                if (count == 1 || minLng > lng) {
                    minLng = lng;
                }
                if (count == 1 || minLat > lat) {
                    minLat = lat;
                }
            }
        }
        // The map is raw-typed, so these Double values sit under the MapConstant keys with no
        // compile-time check against the declared return type.
        centerPoint.put(MapConstant.CenterLng, Double.valueOf(sumLng / count));
        centerPoint.put(MapConstant.CenterLat, Double.valueOf(sumLat / count));
        centerPoint.put(MapConstant.Max_Distance, Double.valueOf(MapUtils.getDistance(maxLat, maxLng, minLat, minLng)));

        return centerPoint;
    }

    /**
     * Shared sender for every remote operation. A null operation returns without calling the
     * callback. It does not call handleLoginError, and exceptions while encoding or queuing are
     * reported with RemoteOperation and code "17".
     */
    private static void sendRemoteDeviceOperation(RunningData.remote_device_operation opera, CommonCallback callback)
    {
        if (opera == null) {
            return;
        }
        try
        {
            String str = android.util.Base64.encodeToString(opera.toByteArray(), Base64.NO_WRAP);
            Map header = generatePlatformHeader("1", PlatformConstant.PlatformToken, str);
            String url = generatePlatformApiUrl(PlatformConstant.PlatformAddress, PlatformConstant.PlatformPort, SSV_REMOTE_OPERATION_URL);

            PlatformResultCallback callback_platform = new PlatformResultCallback(callback);
            executeHttpPost(new PlatformHttpPostRunnable(PlatformInterfaceCatalog.RemoteOperation, url, header, str, callback_platform));
        }
        catch (Exception exception)
        {
            Log.e("PlatformUtils", exception.toString());
            if (callback != null) {
                callback.onFailed(PlatformInterfaceCatalog.RemoteOperation, PlatformUtils.constructErrorResponse("17", exception.toString()));
            }
        }
    }

    /**
     * Builds the operation message from device id, catalog and value. Params are added only when
     * the list is non-empty, so a null list and an empty list produce the same message.
     */
    private static void sendRemoteDeviceOperationByCatalog(int deviceId, RunningData.remote_device_operation.DeviceOperationCatalog catalog, int value, ArrayList<Common.map_item> params, CommonCallback callback)
    {
        RunningData.remote_device_operation.Builder builder = RunningData.remote_device_operation.newBuilder();
        builder.setDeviceId(deviceId);
        builder.setOperationCatalog(catalog);
        builder.setOperationValue(value);
        if ((params != null) && (params.size() > 0)) {
            builder.addAllParams(params);
        }
        sendRemoteDeviceOperation(builder.build(), callback);
    }


    /**
     * Single capture request: operation value 1 and no params.
     */
    public static void sendTakePhotoRequest(int deviceId, CommonCallback callback)
    {
        sendRemoteDeviceOperationByCatalog(deviceId, RunningData.remote_device_operation.DeviceOperationCatalog.IMAGE_TAKING, 1, null, callback);
    }

    /**
     * Sends operation value 2 with two params, quantity first and interval second. With photos 5
     * and interval 3, the params are PHOTO_QUANTITY="5" and PHOTO_INTERVAL="3".
     */
    public static void sendTakePhotoRequestInterval(int deviceId, int photos, int interval, CommonCallback callback)
    {
        ArrayList<Common.map_item> params = new ArrayList<>();
        Common.map_item.Builder quantityBuilder = Common.map_item.newBuilder();
        quantityBuilder.setKey(PlatformConst.PHOTO_QUANTITY);
        quantityBuilder.setValue("" + photos);
        params.add(quantityBuilder.build());
        Common.map_item.Builder intervalBuilder = Common.map_item.newBuilder();
        intervalBuilder.setKey(PlatformConst.PHOTO_INTERVAL);
        intervalBuilder.setValue("" + interval);
        params.add(intervalBuilder.build());
        sendRemoteDeviceOperationByCatalog(deviceId, RunningData.remote_device_operation.DeviceOperationCatalog.IMAGE_TAKING, 2, params, callback);
    }

    /**
     * Video and audio recording both use operation value 1 with no params; they differ only in
     * catalog.
     */
    public static void sendVideoRecordRequest(int id, CommonCallback callback)
    {
        sendRemoteDeviceOperationByCatalog(id, RunningData.remote_device_operation.DeviceOperationCatalog.VIDEO_RECORDING, 1, null, callback);
    }

    public static void sendAudioRecordRequest(int id, CommonCallback callback)
    {
        sendRemoteDeviceOperationByCatalog(id, RunningData.remote_device_operation.DeviceOperationCatalog.AUDIO_RECORDING, 1, null, callback);
    }

    /**
     * Like sendVideoRecordRequest, but with operation value 2 and one AUTO_STOP param holding the
     * duration as a decimal string.
     */
    public static void sendVideoRecordRequestAutoStop(int id, int duration, CommonCallback callback)
    {
        ArrayList<Common.map_item> params = new ArrayList<>();
        Common.map_item.Builder autoStopBuilder = Common.map_item.newBuilder();
        autoStopBuilder.setKey(PlatformConst.AUTO_STOP);
        autoStopBuilder.setValue("" + duration);
        params.add(autoStopBuilder.build());
        sendRemoteDeviceOperationByCatalog(id, RunningData.remote_device_operation.DeviceOperationCatalog.VIDEO_RECORDING, 2, params, callback);
    }

    /**
     * cameraIndex goes straight into the operation value; no params are sent.
     */
    public static void sendSwitchCameraRequest(int id, int cameraIndex, CommonCallback callback)
    {
        sendRemoteDeviceOperationByCatalog(id, RunningData.remote_device_operation.DeviceOperationCatalog.SWITCH_CAMERA, cameraIndex, null, callback);
    }


    /**
     * Joins the channels into one CHANNELS param and sends operation value 0.
     */
    public static void sendMergeCameraRequest(int deviceId, int[] channels, CommonCallback callback)
    {
        // A non-positive device id, or null or empty channels, returns without calling the
        // callback.
        if ((deviceId <= 0) || (channels == null) || (channels.length <= 0)) {
            return;
        }
        int channelCount = channels.length;
        StringBuilder channelsBuilder = new StringBuilder();
        // Each channel gets a trailing comma, so {1, 3, 4} builds "1,3,4,".
        for (int index = 0; index < channelCount; index++)
        {
            int channel = channels[index];
            channelsBuilder.append(channel);
            channelsBuilder.append(",");
        }
        ArrayList<Common.map_item> params = new ArrayList();
        Common.map_item.Builder builder = Common.map_item.newBuilder();
        builder.setKey(PlatformConst.MERGE_CAMERA);
        // Cutting the last character removes the final comma: "1,3,4," becomes "1,3,4". The
        // earlier length check guarantees at least one channel, so the cut never goes below zero.
        builder.setValue(channelsBuilder.substring(0, channelsBuilder.length() - 1));
        params.add(builder.build());

        sendRemoteDeviceOperationByCatalog(deviceId, RunningData.remote_device_operation.DeviceOperationCatalog.MERGE_CAMERA, 0, params, callback);
    }


    /**
     * Sends the text as the MSG param with operation value 0. A null msg makes the builder throw
     * here, outside any try, so the exception reaches the caller and the callback is not called.
     */
    public static void sendTextMessageRequest(int deviceId, String msg, CommonCallback callback)
    {
        ArrayList<Common.map_item> params = new ArrayList<>();
        Common.map_item.Builder builder = Common.map_item.newBuilder();
        builder.setKey(PlatformConst.MSG);
        builder.setValue(msg);
        params.add(builder.build());
        sendRemoteDeviceOperationByCatalog(deviceId, RunningData.remote_device_operation.DeviceOperationCatalog.TEXT_SENDING, 0, params, callback);
    }



    /**
     * The time strings pass through unchanged. A null corner falls back to 0.0 for the minimum and
     * 180.0 for longitude or 90.0 for latitude at the maximum; with all four null, the box is
     * 0.0–180.0 lng by 0.0–90.0 lat. It does not call handleLoginError.
     */
    public static void sendLocationPlayBackRequest(int deviceId, String startTime, String endTime, String bottomLeftLng, String bottomLeftLat, String topRightLng, String topRightLat, LocationPlayBackCallback callback)
    {
        try
        {
            Gpsservice.gps_list_condition.Builder builder = Gpsservice.gps_list_condition.newBuilder();
            builder.setDeviceId(deviceId);
            builder.setStartTime(startTime);
            builder.setEndTime(endTime);
            builder.setMinLng(bottomLeftLng == null ? "0.0" : bottomLeftLng);
            builder.setMinLat(bottomLeftLat == null ? "0.0" : bottomLeftLat);
            builder.setMaxLng(topRightLng == null ? "180.0" : topRightLng);
            builder.setMaxLat(topRightLat == null ? "90.0" : topRightLat);

            String str = Base64.encodeToString(builder.build().toByteArray(), Base64.NO_WRAP);
            Map header = generatePlatformHeader("1", PlatformConstant.PlatformToken, str);
            String url = generatePlatformApiUrl(PlatformConstant.PlatformAddress, PlatformConstant.PlatformPort, SSV_GPS_LIST_URL);

            PlatformResultCallback callback_platform = new PlatformResultCallback(callback);
            executeHttpPost(new PlatformHttpPostRunnable(PlatformInterfaceCatalog.LocationPlayback, url, header, str, callback_platform));
        }
        catch (Exception exception)
        {
            Log.e("PlatformUtils", exception.toString());
            if (callback != null) {
                callback.onFailed(PlatformInterfaceCatalog.LocationPlayback, PlatformUtils.constructErrorResponse("17", exception.toString()));
            }
        }
    }

    /**
     * A null group returns without calling the callback. Otherwise the whole group detail is
     * serialised as the body.
     */
    public static void sendCreateGroupRequest(Webplatform.group_detail groupDetail, CommonCallback callback)
    {
        if (groupDetail == null) {
            return;
        }
        try
        {
            String str = Base64.encodeToString(groupDetail.toByteArray(), Base64.NO_WRAP);
            Map header = generatePlatformHeader("1", PlatformConstant.PlatformToken, str);
            String url = generatePlatformApiUrl(PlatformConstant.PlatformAddress, PlatformConstant.PlatformPort, SSV_CREATE_GROUP_URL);

            PlatformResultCallback callback_platform = new PlatformResultCallback(callback);
            executeHttpPost(new PlatformHttpPostRunnable(PlatformInterfaceCatalog.CreateGroup, url, header, str, callback_platform));
        }
        catch (Exception exception)
        {
            Log.e("PlatformUtils", exception.toString());
            if (callback != null) {
                callback.onFailed(PlatformInterfaceCatalog.CreateGroup, PlatformUtils.constructErrorResponse("17", exception.toString()));
            }
        }
    }
    /**
     * Builds a two-member group of the current user and the given device and sends it through
     * sendCreateGroupRequest. getCurrentUserDetail() must be non-null, and so must deviceDetail. A
     * null in either throws before any request is built, outside any try, so the caller sees the
     * exception.
     */
    public static void startIntercomWithDevice(DevMgr.device_detail deviceDetail, CommonCallback callback)
    {
        Webplatform.group_detail.Builder groupDetailBuilder = Webplatform.group_detail.newBuilder();
        Webplatform.group_info.Builder groupBuilder = Webplatform.group_info.newBuilder();
        UsrMgr.user_detail currentUserDetail = PlatformUtils.getCurrentUserDetail();

        // Group id "0" is also written into both items below, so the group and its members carry
        // the same id.
        groupBuilder.setGroupId("0");
        groupBuilder.setGroupName(currentUserDetail.getUserName() + " 对讲 " + deviceDetail.getDeviceId());
        groupBuilder.setGroupType("T");
        groupBuilder.setGroupStatus("B");
        groupBuilder.setOrgId(currentUserDetail.getOrgId());
        groupBuilder.setOrgName(currentUserDetail.getOrgName());
        groupDetailBuilder.setDetail(groupBuilder.build());

        Webplatform.group_item.Builder userItemBuilder = Webplatform.group_item.newBuilder();

        // The user is item catalog 0 with its own device id and ptt status 1. The device below is
        // catalog 1 and takes its ptt status from the device's status field.
        userItemBuilder.setRelId(0).setGroupId("0").setItemCatalog(0).setDeviceId(currentUserDetail.getDevId()).setDeviceName(currentUserDetail.getUserName()).setOrgId(currentUserDetail.getOrgId()).setOrgName(currentUserDetail.getOrgName()).setPttStatus(1);
        groupDetailBuilder.addItems(userItemBuilder.build());

        Webplatform.group_item.Builder deviceItemBuilder = Webplatform.group_item.newBuilder();
        deviceItemBuilder.setRelId(0).setGroupId("0").setItemCatalog(1).setDeviceId(deviceDetail.getDeviceId()).setDeviceName(deviceDetail.getDeviceName()).setOrgId(deviceDetail.getOrgId()).setOrgName(deviceDetail.getOrgName()).setPttStatus(deviceDetail.getStatus());
        groupDetailBuilder.addItems(deviceItemBuilder.build());

        sendCreateGroupRequest(groupDetailBuilder.build(), callback);
    }

    /**
     * A null group id returns without calling the callback; otherwise the id is the whole body.
     */
    public static void sendDissolveGroupRequest(String groupId, CommonCallback callback)
    {
        if (groupId == null) {
            return;
        }
        try
        {
            Webplatform.m_group_id.Builder builder = Webplatform.m_group_id.newBuilder();
            builder.setGroupId(groupId);
            String str = Base64.encodeToString(builder.build().toByteArray(), Base64.NO_WRAP);
            Map header = generatePlatformHeader("1", PlatformConstant.PlatformToken, str);
            String url = generatePlatformApiUrl(PlatformConstant.PlatformAddress, PlatformConstant.PlatformPort, SSV_DISSOLVE_GROUP_URL);

            PlatformResultCallback callback_platform = new PlatformResultCallback(callback);
            executeHttpPost(new PlatformHttpPostRunnable(PlatformInterfaceCatalog.DissolveGroup, url, header, str, callback_platform));
        }
        catch (Exception exception)
        {
            Log.e("PlatformUtils", exception.toString());
            if (callback != null) {
                callback.onFailed(PlatformInterfaceCatalog.DissolveGroup, PlatformUtils.constructErrorResponse("17", exception.toString()));
            }
        }
    }

    /**
     * Dissolves the group named by PlatformConstant.SSV_CURRENT_GROUP_ID. If that is null, nothing
     * is sent and the callback is never called. This method does not clear the stored id.
     */
    public static void stopIntercomWithDevice(CommonCallback callback)
    {
        PlatformUtils.sendDissolveGroupRequest(PlatformUtils.getCurrentGroupId(), callback);
    }

    /**
     * Asks for the channel list of one device. Exceptions while building the request are reported
     * with action 9 and code "17".
     */
    public static void sendDeviceChannelList(int deviceId, DeviceChannelsCallback callback)
    {
        try
        {
            DevMgr.m_device_id.Builder builder = DevMgr.m_device_id.newBuilder();
            builder.setDeviceId(deviceId);
            String str = Base64.encodeToString(builder.build().toByteArray(), Base64.NO_WRAP);
            Map header = generatePlatformHeader("1", PlatformConstant.PlatformToken, str);
            String url = generatePlatformApiUrl(PlatformConstant.PlatformAddress, PlatformConstant.PlatformPort, SSV_DEVICE_CHANNEL_URL);

            PlatformResultCallback callback_platform = new PlatformResultCallback(callback);
            executeHttpPost(new PlatformHttpPostRunnable(PlatformInterfaceCatalog.DeviceChannels, url, header, str, callback_platform));
        }
        catch (Exception exception)
        {
            Log.e("PlatformUtils", exception.toString());
            if (callback != null)
                callback.onFailed(9, PlatformUtils.constructErrorResponse("17", exception.toString()));
        }
    }

    /**
     * Starts and stops PTT through the static ssvcamera methods on the calling thread, not the
     * HTTP thread; no platform request is sent.
     */
    public static void startSpeaking()
    {
        ssvcamera.startPTT();
    }

    public static void stopSpeaking()
    {
        ssvcamera.stopPTT();
    }

}
