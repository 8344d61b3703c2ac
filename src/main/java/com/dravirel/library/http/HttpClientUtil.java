/*
 * Performs blocking GET requests through one shared SyncHttpClient, turning the reply body into a
 * JsonResult. The response handler runs on the calling thread before client.get returns, so the
 * body can be captured in a local array and read straight after.
 */
package com.dravirel.library.http;

import com.dravirel.library.app.JsonResult;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.NameValuePair;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 同步 HTTP 请求，在后台线程调用。
 */
public class HttpClientUtil {

    private static final SyncHttpClient client = new SyncHttpClient();

    static {
        // 设置了系统代理(http.proxyHost/http.proxyPort)时，请求经过该代理
        String proxyHost = System.getProperty("http.proxyHost");
        // Expects http.proxyPort to hold a number whenever http.proxyHost is set, since it is
        // parsed without a fallback.
        if (proxyHost != null && !proxyHost.equals("")) {
            client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort")));
        }
    }

    /**
     * GET url?name=value&...，返回应答的 JSON；请求失败返回 null，应答不是 JSON 时抛出异常。
     */
    public static JsonResult get(String url, Header[] headers, List<NameValuePair> params) {
        RequestParams requestParams = new RequestParams();
        for (NameValuePair param : params) {
            requestParams.put(param.getName(), param.getValue());
        }
        // One-element array because the anonymous handler can only write to an effectively final
        // local.
        final String[] body = new String[1];
        client.get(null, url, headers, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                body[0] = responseString;
            }

            // Failures leave body[0] null, which get turns into a null return.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
        return body[0] == null ? null : new JsonResult(body[0]);
    }
}
