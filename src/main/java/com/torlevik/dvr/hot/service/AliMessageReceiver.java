package com.torlevik.dvr.hot.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.torlevik.dvr.hot.NettyMessage;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import java.util.Map;

/**
 * 阿里云推送的设备消息：每条通知存进消息列表(SharedPrefUtils.saveNettyMessageList)，再发本地广播
 * "com.showNotification.BroadcastReceiver"让打开着的消息中心刷新。
 * 附加字段：id, type(0抓拍视频 1停车 2熄火 3电子围栏 4低电压 5断电 6SD卡 7抓拍照片), barcode, time, location,
 * phone(设备主用户的手机号), latitude, longitude。
 */
public class AliMessageReceiver extends MessageReceiver {

    private static final String TAG = "AliMessageReceiver";

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.i(TAG, "onNotification title=" + title + " summary=" + summary + " extraMap=" + extraMap);
        NettyMessage message = new NettyMessage();
        message.setId(extraMap.get("id"));
        message.setType(parseInt(extraMap.get("type")));
        message.setTitle(title);
        message.setContent(summary);
        message.setTime(extraMap.get("time"));
        message.setLocation(extraMap.get("location"));
        message.setBarcode(extraMap.get("barcode"));
        message.setPhone(extraMap.get("phone"));
        message.setLatitude(parseDouble(extraMap.get("latitude")));
        message.setLongitude(parseDouble(extraMap.get("longitude")));
        SharedPrefUtils.saveNettyMessageList(context, message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.showNotification.BroadcastReceiver"));
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }

    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
