/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app; payment through the Alipay app or its web cashier,
 * which cannot run here). payV2() answers at once with the map of "resultStatus", "result" and "memo": unpaid,
 * status "6001" (the user cancelled), unless a test called setNextPaid(true) first; then, once, status "9000" with
 * the order string the app passed as its result. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean nextPaid;

    /** Makes the next Alipay payment answer paid. */
    public static synchronized void setNextPaid(boolean paid) {
        nextPaid = paid;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    public PayTask(Activity activity) {
    }

    /** Pays the signed order; called off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // The order string is neither parsed nor checked, and isShowPayLoading is ignored, so any
        // string, even a malformed one, gets an answer at once.
        Map<String, String> result = new HashMap<String, String>();
        if (takePaid()) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
