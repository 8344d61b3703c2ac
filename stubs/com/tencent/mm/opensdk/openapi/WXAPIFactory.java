/* Stand-in for the WeChat OpenSDK's WXAPIFactory (com.tencent.mm.opensdk.openapi; sign-in and payment through the
 * WeChat app, which cannot run here). The IWXAPI it makes answers each sendReq() the way WeChat calls an app back:
 * on the main looper it starts <package>.wxapi.WXEntryActivity (sign-in) or <package>.wxapi.WXPayEntryActivity
 * (payment) with the response, which that activity reads by handleIntent(); when the app declares no such activity
 * the answer is lost, as with the real app.
 * - Payment (PayReq) answers unpaid (errCode ERR_USER_CANCEL) unless a test called setNextPayPaid(true) first
 *   (then ERR_OK, once).
 * - Sign-in (SendAuth.Req) answers with a code only when one was handed in: setNextAuthCode(code) from a test (once),
 *   else the system property "wechat.code" of a run; otherwise the user "cancels" (ERR_USER_CANCEL). */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    private static boolean nextPayPaid;
    private static String nextAuthCode;

    /** Makes the next WeChat payment answer paid. */
    public static synchronized void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    /** Makes the next WeChat sign-in answer with this code. */
    public static synchronized void setNextAuthCode(String code) {
        nextAuthCode = code;
    }

    private static synchronized boolean takePayPaid() {
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        return paid;
    }

    private static synchronized String takeAuthCode() {
        String code = nextAuthCode;
        nextAuthCode = null;
        return code != null ? code : System.getProperty("wechat.code");
    }

    /**
     * This stub ignores appId and checkSignature. The OpenSDK's factory ties the returned api to
     * the given app id.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        Context app = context.getApplicationContext();
        return new WXApi(app != null ? app : context);
    }

    private static class WXApi implements IWXAPI {

        private static final String EXTRA_TYPE = "wx_type";
        private static final String EXTRA_ERR_CODE = "wx_err_code";
        private static final String EXTRA_TRANSACTION = "wx_transaction";
        private static final String EXTRA_CODE = "wx_code";
        private static final String EXTRA_STATE = "wx_state";
        private static final String EXTRA_PREPAY_ID = "wx_prepay_id";

        private final Context context;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        WXApi(Context context) {
            this.context = context;
        }

        /** WeChat answers the app by its package, so the id needs no keeping. */
        @Override
        public boolean registerApp(String appId) {
            // This stub always returns true and keeps no id. The OpenSDK registers the app id with
            // the WeChat app.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!req.checkArgs()) {
                return false;
            }
            // Unlike the OpenSDK, no WeChat app is opened here. The stub writes the answer itself
            // into an intent aimed at the app's own entry activity, so the outcome depends only on
            // setNextPayPaid, setNextAuthCode or the wechat.code property.
            final Intent intent = new Intent();
            intent.putExtra(EXTRA_TYPE, req.getType());
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            String entry;
            if (req instanceof PayReq) {
                intent.putExtra(EXTRA_ERR_CODE, takePayPaid() ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
                entry = ".wxapi.WXPayEntryActivity";
            } else if (req instanceof SendAuth.Req) {
                String code = takeAuthCode();
                intent.putExtra(EXTRA_ERR_CODE, code != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                intent.putExtra(EXTRA_CODE, code);
                intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                entry = ".wxapi.WXEntryActivity";
            } else {
                return false;
            }
            intent.setClassName(context, context.getPackageName() + entry);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                        context.startActivity(intent);
                    }
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            if (intent.getIntExtra(EXTRA_TYPE, 0) == ConstantsAPI.COMMAND_PAY_BY_WX) {
                PayResp payResp = new PayResp();
                payResp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                resp = payResp;
            } else {
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.code = intent.getStringExtra(EXTRA_CODE);
                authResp.state = intent.getStringExtra(EXTRA_STATE);
                resp = authResp;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
