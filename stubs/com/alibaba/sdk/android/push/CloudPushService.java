/* Stand-in for Aliyun push's CloudPushService (com.alibaba.sdk.android.push; push service, not served by Maven
 * Central). No push server is reached: register() and bindAccount() keep what they are given and report success to
 * the callback on the main looper; a bind with no account is reported failed (onFailed), as the service does. The
 * device id is the app's ANDROID_ID (from the context given to PushServiceFactory.init), or a random UUID kept in
 * memory when there is none. The account bound is bound at the push server's stand-in (standin.push.AliyunPush): each
 * notification pushed to it is broadcast on the main looper to the app's MessageReceiver (action
 * MessageReceiver.ACTION_RECEIVE). */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.Map;
import java.util.UUID;

import standin.push.AliyunPush;

public class CloudPushService {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String deviceId;
    private String account;
    private Context context;
    private final AliyunPush.Receiver receiver = new AliyunPush.Receiver() {
        @Override
        public void notification(String title, String summary, Map<String, String> extras) {
            final Intent intent = new Intent(MessageReceiver.ACTION_RECEIVE);
            intent.putExtra(MessageReceiver.EXTRA_TITLE, title);
            intent.putExtra(MessageReceiver.EXTRA_SUMMARY, summary);
            Bundle extraMap = new Bundle();
            for (Map.Entry<String, String> extra : extras.entrySet()) {
                extraMap.putString(extra.getKey(), extra.getValue());
            }
            intent.putExtra(MessageReceiver.EXTRA_MAP, extraMap);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Context app = appContext();
                    if (app != null) {
                        intent.setPackage(app.getPackageName());
                        app.sendBroadcast(intent);
                    }
                }
            });
        }
    };

    private synchronized Context appContext() {
        return context;
    }

    private synchronized void readDeviceId(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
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
        if (account == null || account.isEmpty()) {
            if (callback != null) {
                mainHandler.post(() -> callback.onFailed("INVALID_ACCOUNT", "account is empty"));
            }
            return;
        }
        synchronized (this) {
            this.account = account;
        }
        AliyunPush.get().bind(account, receiver);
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
