/* Stand-in for Aliyun push's MessageReceiver (com.alibaba.sdk.android.push; push service, not served by Maven
 * Central): the base of the app's receiver declared for the action com.alibaba.sdk.android.push.RECEIVE. The push
 * SDK (CloudPushService) broadcasts each notification it receives with its title, summary and extra fields;
 * onReceive hands them to onNotification. */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SUMMARY = "summary";
    static final String EXTRA_MAP = "extraMap";

    /**
     * Only notifications reach the code here. Aliyun's receiver also hands on custom messages and
     * notification opens and removals through other callbacks, which this stub never calls.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        Map<String, String> extraMap = new HashMap<String, String>();
        Bundle extras = intent.getBundleExtra(EXTRA_MAP);
        if (extras != null) {
            for (String key : extras.keySet()) {
                extraMap.put(key, extras.getString(key));
            }
        }
        onNotification(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY), extraMap);
    }

    /** A notification arrived (the SDK shows it in the status bar). */
    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);
}
