/*
 * Sends one blocking HTTP POST that activates a warranty card. The barcode and, when given, the
 * location are packed into a fastjson object and written as UTF-8 JSON. The reply is read in full
 * and checked for a boolean success flag. Every failure path, whether a non-200 status, an
 * exception or an unusable reply, ends as false, so callers only ever see a yes/no result.
 */
package com.torlevik.dvr.hot.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlevik.dvr.hot.appbean.LocationInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 激活电子保修卡(同步请求，在后台线程调用)
 */
public class EcardActiveUtil {

    private static final String URL_ACTIVATE = "http://203.0.113.20:8081/wks-web-portal/warranty/activate";

    /**
     * 以设备条码和手机当前位置激活电子保修卡。
     * 提交JSON {electronicBarcode, latitude, longitude, address}，返回 {"success":true} 时为成功。
     */
    public static boolean activateEcardInfoCall(String barcode, LocationInfo locationInfo) {
        JSONObject body = new JSONObject();
        body.put("electronicBarcode", barcode);
        // Without a location only electronicBarcode is sent, and the server sees no latitude,
        // longitude or address keys at all.
        if (locationInfo != null) {
            body.put("latitude", locationInfo.getLatitude());
            body.put("longitude", locationInfo.getLongitude());
            body.put("address", locationInfo.getAddressName());
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(URL_ACTIVATE).openConnection();
            // Connecting and reading are each capped at 10 seconds, so an unresponsive server
            // makes the call return false instead of holding the calling thread indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toJSONString().getBytes("UTF-8"));
            out.close();
            // A non-200 status returns before any body is read; the finally block still
            // disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads the whole reply into memory in 1024-byte chunks until read returns -1 at the
            // end of the stream.
            while ((len = in.read(buffer)) != -1) {
                result.write(buffer, 0, len);
            }
            in.close();
            String reply = result.toString("UTF-8");
            Log.i("EcardActiveUtil", reply);
            JSONObject json = JSON.parseObject(reply);
            // Only a real boolean true counts: {"success":true} gives true, while a missing key or
            // {"success":false} gives false, and the null check covers a reply that parses to
            // nothing.
            return json != null && Boolean.TRUE.equals(json.getBoolean("success"));
        } catch (Exception e) {
            Log.e("EcardActiveUtil", "activateEcardInfoCall " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
