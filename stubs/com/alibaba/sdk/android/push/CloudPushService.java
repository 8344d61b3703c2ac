/* Stand-in for Aliyun push's CloudPushService (com.alibaba.sdk.android.push; push service, not served by Maven
 * Central). No push server is reached: register() and bindAccount() keep what they are given and report success to
 * the callback on the main looper. The device id is the app's ANDROID_ID (from the context given to
 * PushServiceFactory.init), or a random UUID kept in memory when there is none. */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

public class CloudPushService {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String deviceId;
    private String account;

    private synchronized void readDeviceId(Context context) {
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }

    /** The account last bound, or null. */
    public synchronized String getAccount() {
        return account;
    }

    public void register(Context context, CommonCallback callback) {
        readDeviceId(context);
        succeed(callback, getDeviceId());
    }

    public void bindAccount(String account, CommonCallback callback) {
        synchronized (this) {
            this.account = account;
        }
        succeed(callback, account);
    }

    private void succeed(final CommonCallback callback, final String response) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }
}
