package com.torlevik.dvr.hot.util;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torlevik.dvr.hot.appbean.HttpPostCallback;

import cz.msebera.android.httpclient.Header;

/**
 * 上传文件(头像、分享图片)：params中放文件，以multipart方式提交
 */
public class AsyncUploadFileHttpRequest {

    public static void uploadFile(String url, RequestParams params, AsyncHttpClientUtils clientUtils,
                                  final HttpPostCallback callback) {
        clientUtils.post(url, params, new AsyncHttpResponseHandler() {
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
