/* Stand-in for the WeChat OpenSDK's ConstantsAPI (com.tencent.mm.opensdk.constants; talks to the WeChat app): the
 * types of the requests and responses the app sends and gets back. */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;
}
