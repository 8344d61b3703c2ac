/* Stand-in for the WeChat OpenSDK's IWXAPI (com.tencent.mm.opensdk.openapi): the app's link to the WeChat app. See
 * WXAPIFactory for what answers here. */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Reads WeChat's response from the intent that started an entry activity and passes it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
