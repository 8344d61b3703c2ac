/* Stand-in for the WeChat OpenSDK's IWXAPIEventHandler (com.tencent.mm.opensdk.openapi): receives WeChat's
 * responses in the app's wxapi entry activities. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    /**
     * Only onResp is declared here. The OpenSDK's handler also has onReq, for requests WeChat
     * sends to the app.
     */
    void onResp(BaseResp resp);
}
