/* Stand-in for the WeChat OpenSDK's PayResp (com.tencent.mm.opensdk.modelpay): the outcome of a PayReq, errCode
 * ERR_OK when paid (see WXAPIFactory). */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
