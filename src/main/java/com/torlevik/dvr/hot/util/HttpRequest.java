/*
 * Passes the request straight to xUtils with the given method and params, and returns the handle
 * that can cancel it.
 */
package com.torlevik.dvr.hot.util;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * xUtils请求(GET/POST/PUT…)
 */
public class HttpRequest {

    public static Callback.Cancelable request(HttpMethod method, RequestParams params, Callback.CommonCallback<String> callback) {
        return x.http().request(method, params, callback);
    }
}
