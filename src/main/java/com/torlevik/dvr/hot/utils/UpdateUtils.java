/*
 * Sends token-carrying form POSTs for user info, user updates and the bound device list, and turns
 * a login response into a stored token plus a refreshed device list. Each public request builds
 * its RequestParams and hands off to the private post helper, which forwards the async client's
 * success and failure unchanged to the caller's HttpPostCallback. updateDevice must save the token
 * before it requests the device list, because httpPostDeviceListUtils reads the token back from
 * SharedPrefUtils when it builds its params. The device-list result is written to shared
 * preferences and announced through EventBus string events.
 */
package com.torlevik.dvr.hot.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravirel.library.eventbus.EventBus;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.HttpPostCallback;
import com.torlevik.dvr.hot.appbean.JsonDeviceBean;
import com.torlevik.dvr.hot.constants.AppConstants;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 用户信息、设备列表的请求(带登录token)
 */
public class UpdateUtils {

    private static final String URL_QUERY_USER_INFO = "http://203.0.113.10:9080/app/issue?j_action=queryUserInfoByToken";
    private static final String URL_UPDATE_USER_INFO = "http://203.0.113.10:9080/app/issue?j_action=updateUserInfo";
    private static final String URL_DEVICE_LIST = "http://203.0.113.10:9080/app/my_device?j_action=query";

    /** 查询当前用户信息 */
    public static void httpPostqueryUserInfoUtils(Context context, AsyncHttpClientUtils clientUtils, HttpPostCallback callback) {
        RequestParams params = new RequestParams();
        // The token is read from stored preferences at call time, so it is whatever
        // SharedPrefUtils holds when the request is built.
        params.add("token", SharedPrefUtils.getToken(context));
        post(context, clientUtils, URL_QUERY_USER_INFO, params, callback);
    }

    /** 查询当前用户绑定的设备列表 */
    public static void httpPostDeviceListUtils(Context context, AsyncHttpClientUtils clientUtils, HttpPostCallback callback) {
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(context));
        post(context, clientUtils, URL_DEVICE_LIST, params, callback);
    }

    /** 修改用户信息(昵称、性别、地区、密码等，params中带token) */
    public static void httpPostRegisterUpdateUserInfoUtils(Context context, AsyncHttpClientUtils clientUtils,
                                                           RequestParams params, HttpPostCallback callback) {
        // Unlike the two query methods, no token is added here, so the caller's params must
        // already carry it.
        post(context, clientUtils, URL_UPDATE_USER_INFO, params, callback);
    }

    /**
     * 登录成功后：保存登录返回的token(data.token)，再用它查询并保存设备列表
     *
     * @param responseBody 登录接口的返回内容
     */
    public static void updateDevice(final Context context, byte[] responseBody) {
        // Two parses: first the whole body, then its data field, which is read back as a string
        // and parsed again into an object.
        JSONObject data = JSON.parseObject(JSON.parseObject(new String(responseBody)).getString("data"));
        // With no data object or no token, the stored token is left as it was, and the device list
        // is still requested with it.
        if (data != null && data.getString("token") != null) {
            SharedPrefUtils.saveToken(context, data.getString("token"));
        }
        // Uses the shared client instance rather than one passed in by the caller.
        httpPostDeviceListUtils(context, AsyncHttpClientUtils.getInstance(), new HttpPostCallback() {
            @Override
            public void success(int statusCode, Header[] headers, byte[] responseBody) {
                JsonDeviceBean deviceBean = JsonUtils.json2JaveBean(responseBody, JsonDeviceBean.class);
                // A body that cannot be parsed, or one without a data array, leaves the stored
                // devices, user id and flags untouched and posts no event.
                if (deviceBean == null || deviceBean.getData() == null) {
                    return;
                }
                AppConstants.userid = deviceBean.getUserid();
                List<DataDeviceBean> beans = deviceBean.getData();
                // A non-empty list replaces the stored devices and main-device flag and posts
                // CouldNewFragment. An empty list clears them and posts unbind, so subscribers
                // tell the two cases apart by the string.
                if (beans.size() > 0) {
                    SharedPrefUtils.saveDeviceInfoList(context, beans);
                    SharedPrefUtils.setDeviceState(context, deviceBean.isHasMainDeviceFlag());
                    EventBus.getDefault().post("CouldNewFragment");
                } else {
                    SharedPrefUtils.cleanDeviceinfo(context);
                    EventBus.getDefault().post("unbind");
                }
            }

            // Failures of the device-list request are ignored, so nothing is cleared and no event
            // is posted.
            @Override
            public void failure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    private static void post(Context context, AsyncHttpClientUtils clientUtils, String url, RequestParams params,
                             final HttpPostCallback callback) {
        // Both outcomes go straight to the callback with their status, headers and body, on
        // whatever thread the handler delivers them.
        clientUtils.post(context, url, null, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.success(statusCode, headers, responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.failure(statusCode, headers, responseBody, error);
            }
        });
    }
}
