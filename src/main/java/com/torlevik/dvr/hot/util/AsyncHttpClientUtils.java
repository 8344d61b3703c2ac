package com.torlevik.dvr.hot.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

/**
 * 全局共用的异步HTTP客户端(loopj AsyncHttpClient)。
 * 设置了系统属性http.proxyHost/http.proxyPort时，请求都经过该代理。
 */
public class AsyncHttpClientUtils {

    private static AsyncHttpClientUtils instance;

    private final AsyncHttpClient client;

    private AsyncHttpClientUtils() {
        client = new AsyncHttpClient();
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && !proxyHost.equals("")) {
            client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort")));
        }
    }

    public static synchronized AsyncHttpClientUtils getInstance() {
        if (instance == null) {
            instance = new AsyncHttpClientUtils();
        }
        return instance;
    }

    public AsyncHttpClient getAsyncHttpClient() {
        return client;
    }

    public void get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.get(url, params, responseHandler);
    }

    public void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.post(url, params, responseHandler);
    }

    /** 带请求头的POST，context用于cancelAllRequests(context) */
    public void post(Context context, String url, Header[] headers, RequestParams params,
                     ResponseHandlerInterface responseHandler) {
        client.post(context, url, headers, params, null, responseHandler);
    }

    /** 以指定类型提交请求体(如JSON) */
    public void post(Context context, String url, HttpEntity entity, String contentType,
                     ResponseHandlerInterface responseHandler) {
        client.post(context, url, entity, contentType, responseHandler);
    }

    public void delete(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.delete(null, url, null, params, responseHandler);
    }

    /** 取消该Context发起的请求 */
    public void cancelAllRequests(Context context) {
        client.cancelRequests(context, true);
    }
}
