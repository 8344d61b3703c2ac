/*
 * Calls the mirror's HTTP API synchronously and turns each JSON reply into an ActionResult.
 * request sends the method and params as query parameters and parses the reply body. action maps
 * the reply's code, msg and retData onto ResultCode and ResultObject, according to the target
 * class each public method passes. Every public method except setClientIp2Server blocks on the
 * network, so it must run off the main thread. setClientIp2Server starts its own thread and posts
 * the result to the main looper.
 */
package com.torlevik.dvr.hot.requst;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravirel.library.app.JsonResult;
import com.dravirel.library.http.HttpClientUtil;
import com.dravirel.library.util.NetUtil;
import com.torlevik.dvr.hot.common.ServerAPIConstant;
import com.torlevik.dvr.hot.model.AutoTakePhotoParamsModel;
import com.torlevik.dvr.hot.model.DVRInfoModel;
import com.torlevik.dvr.hot.model.IsRecordModel;
import com.torlevik.dvr.hot.model.RecordParamsModel;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.authentication.ActionResult;

/**
 * 魔镜设备接口(同步请求，在后台线程调用)。
 * 请求：GET ServerAPIConstant.getAPIUrl()?method=方法名&params=参数；
 * 返回：{"code":0, "retData":..., "msg":...}，code为0时ResultCode为"0"、ResultObject为retData转换后的对象；
 * 否则ResultCode为返回的code、ResultObject为msg；连不上设备时ResultCode为"111"、ResultObject为""。
 */
public class UserRequest {

    private static final String TAG = "UserRequest";

    /**
     * Receives the result of setClientIp2Server, always on the main thread.
     */
    public interface ResultHttpCallback {
        void actionResult(ActionResult result);
    }

    /** 请求设备，返回解析后的JSON；连不上设备时返回null */
    private static JSONObject request(String method, String params) {
        // Both pairs are added even when params is empty, as for getAutoTakePhotoParams.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("method", method));
        pairs.add(new BasicNameValuePair("params", params));
        try {
            // The URL is built per call from the current device IP.
            JsonResult result = HttpClientUtil.get(ServerAPIConstant.getAPIUrl(), null, pairs);
            Log.i(TAG, method + " return===" + result);
            // A body that is not JSON throws inside the try, so it is treated the same as no
            // connection.
            return result == null ? null : JSON.parseObject(result.toString());
        } catch (Exception e) {
            Log.e(TAG, method + " " + e);
            return null;
        }
    }

    /**
     * 请求设备并转换结果
     *
     * @param resultClass retData转换成的类型；为null时ResultObject为msg，为String.class时为retData原文
     * @param isList      retData是否为列表
     */
    private static ActionResult action(String method, String params, Class<?> resultClass, boolean isList) {
        ActionResult actionResult = new ActionResult();
        JSONObject json = request(method, params);
        // No reply, or an unparsable one, maps to the network-error code with an empty
        // ResultObject.
        if (json == null) {
            actionResult.ResultCode = ActionResult.RESULT_CODE_NET_ERROR;
            actionResult.ResultObject = "";
            return actionResult;
        }
        // getInteger gives null when the code key is missing.
        Integer code = json.getInteger("code");
        String msg = json.getString("msg");
        // A missing code counts as failure. The null check short-circuits the comparison, and
        // String.valueOf of a null Integer makes ResultCode the text "null".
        if (code == null || code != 0) {
            actionResult.ResultCode = String.valueOf(code);
            actionResult.ResultObject = msg == null ? "" : msg;
            return actionResult;
        }
        actionResult.ResultCode = ActionResult.RESULT_CODE_SUCCESS;
        // retData is read as text whether it holds an object, an array or plain text, then parsed
        // again for the target class.
        String retData = json.getString("retData");
        if (resultClass == null) {
            // With no target class the caller only needs success, so msg is passed on;
            // formatDVRCard relies on this to return the device's message.
            actionResult.ResultObject = msg == null ? "" : msg;
        } else if (resultClass == String.class) {
            actionResult.ResultObject = retData == null ? "" : retData;
        } else if (isList) {
            // A missing list becomes an empty list, so callers can iterate without a null check.
            actionResult.ResultObject = retData == null ? new ArrayList<Object>() : JSON.parseArray(retData, resultClass);
        } else {
            // The object is built from the retData text by fastjson using the class's setters.
            actionResult.ResultObject = JSON.parseObject(retData, resultClass);
        }
        return actionResult;
    }

    /** 某目录下的录像目录/文件，ResultObject为List&lt;DVRInfoModel&gt; */
    public static ActionResult getDVRList(String path) {
        // path is sent as the params value, for example a device folder whose children are listed.
        return action("getDVR", path, DVRInfoModel.class, true);
    }

    /** 某目录下的照片目录/文件，ResultObject为List&lt;DVRInfoModel&gt; */
    public static ActionResult getDVRPhotoList(String path) {
        return action("getDVRPhoto", path, DVRInfoModel.class, true);
    }

    /** 控制录像：0停止，1开始 */
    public static ActionResult controlRecord(int status) {
        // The int is sent as decimal text, so 1 becomes params=1.
        return action("controlRecord", "" + status, null, false);
    }

    /** 格式化DVR卡，ResultObject为设备返回的消息 */
    public static ActionResult formatDVRCard() {
        return action("formatDVRCard", "", null, false);
    }

    /** 恢复默认录像参数，ResultObject为IsRecordModel(value为0表示完成) */
    public static ActionResult restoreDefault() {
        return action("restoreDefault", "", IsRecordModel.class, false);
    }

    /** 录像参数，ResultObject为RecordParamsModel */
    public static ActionResult getDVRRecordParams() {
        return action("getDVRRecordParams", "", RecordParamsModel.class, false);
    }

    /** 照片水印：1开，0关，ResultObject为IsRecordModel */
    public static ActionResult setPhotoWater(int status) {
        return action("setPhotoWater", "" + status, IsRecordModel.class, false);
    }

    /** 时间水印：1开，0关，ResultObject为IsRecordModel */
    public static ActionResult setTimeWater(int status) {
        return action("setTimeWater", "" + status, IsRecordModel.class, false);
    }

    /** 录像录音：1开，0关，ResultObject为IsRecordModel */
    public static ActionResult setRecordSound(int status) {
        return action("setRecordSound", "" + status, IsRecordModel.class, false);
    }

    /** 开机自动录像：1开，0关，ResultObject为IsRecordModel */
    public static ActionResult setPowerOnRecord(int status) {
        return action("setPowerOnRecord", "" + status, IsRecordModel.class, false);
    }

    /** 自动拍照参数，ResultObject为AutoTakePhotoParamsModel */
    public static ActionResult getAutoTakePhotoParams() {
        return action("getAutoTakePhotoParams", "", AutoTakePhotoParamsModel.class, false);
    }

    /**
     * 设置自动拍照参数
     *
     * @param timeType    拍照间隔类型(0：3秒，1：5秒，2：10秒，3：15秒)
     * @param totalNumber 拍照张数
     */
    public static ActionResult setAutoTakePhotoParams(int timeType, int totalNumber) {
        // Packs both values as one JSON object string in params. The keys match the names the get
        // reply uses, so timeType 1 and totalNumber 20 set fields later read back as
        // auto_takephoto_time 1 and continue_takephoto_number 20.
        JSONObject params = new JSONObject();
        params.put("auto_takephoto_time", timeType);
        params.put("continue_takephoto_number", totalNumber);
        return action("setAutoTakePhotoParams", params.toJSONString(), null, false);
    }

    /** 开始/停止自动拍照：1开始，0停止 */
    public static ActionResult setAutoTakePhotoStatus(String status) {
        // status is sent as given, so the caller supplies the text "1" or "0".
        return action("setAutoTakePhotoStatus", status, null, false);
    }

    /** 自动拍照的照片是否同步到手机：1是，0否 */
    public static ActionResult setSyncPhotoStatus(String status) {
        return action("setSyncPhotoStatus", status, null, false);
    }

    /** 在设备上执行调试命令，ResultObject为命令输出 */
    public static ActionResult shellcmd(String cmd) {
        // Passing String.class makes action return retData as raw text rather than parsing it.
        return action("shellcmd", cmd, String.class, false);
    }

    /**
     * 把手机IP告诉设备(设备把照片推送到这个地址)。异步执行，结果在主线程回调。
     */
    public static void setClientIp2Server(Context context, final ResultHttpCallback callback) {
        // The Handler is bound to the main looper, so the callback runs on the UI thread whichever
        // thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The phone's own IP, from NetUtil.getIP, is sent as params. action blocks here on
                // the worker thread.
                final ActionResult result = action("setclientip", NetUtil.getIP(), null, false);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the request is still sent and the result is
                        // dropped.
                        if (callback != null) {
                            callback.actionResult(result);
                        }
                    }
                });
            }
        }).start();
    }
}
