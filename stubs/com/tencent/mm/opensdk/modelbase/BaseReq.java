/* Stand-in for the WeChat OpenSDK's BaseReq (com.tencent.mm.opensdk.modelbase): a request the app sends to WeChat. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /** Comes back unchanged in the response. */
    public String transaction;

    public abstract int getType();

    /** Whether the request has what WeChat needs; IWXAPI.sendReq refuses it otherwise. */
    public abstract boolean checkArgs();
}
