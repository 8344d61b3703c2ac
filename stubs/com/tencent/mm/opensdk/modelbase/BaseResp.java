/* Stand-in for the WeChat OpenSDK's BaseResp (com.tencent.mm.opensdk.modelbase): WeChat's answer to a request,
 * delivered to the app's IWXAPIEventHandler through IWXAPI.handleIntent. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
