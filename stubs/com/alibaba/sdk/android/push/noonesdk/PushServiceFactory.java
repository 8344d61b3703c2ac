/* Stand-in for Aliyun push's PushServiceFactory (com.alibaba.sdk.android.push.noonesdk; push service, not served by
 * Maven Central): holds the one CloudPushService of the app; init() registers the device with it. */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static final CloudPushService service = new CloudPushService();

    public static void init(Context context) {
        service.register(context, null);
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
