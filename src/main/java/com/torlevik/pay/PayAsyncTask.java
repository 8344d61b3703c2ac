/*
 * Pays through the Alipay PayTask in doInBackground, because payV2 blocks until the payment flow
 * ends. onPostExecute then maps resultStatus to exactly one listener method.
 */
package com.torlevik.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays the signed Alipay order string given to execute() through the Alipay SDK, off the main thread, and reports
 * the result status to the listener on the main thread.
 */
public class PayAsyncTask extends AsyncTask<String, Void, Map<String, String>> {

    private static final String TAG = "PayAsyncTask";

    private final Activity activity;
    private final IAlPayResultListener listener;

    public PayAsyncTask(Activity activity, IAlPayResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> doInBackground(String... params) {
        PayTask payTask = new PayTask(activity);
        // Only the first argument passed to execute is used, as the order string.
        return payTask.payV2(params[0], true);
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        // Status codes are compared as strings. A missing status fails every equals check and ends
        // in onPayFail.
        String resultStatus = result.get("resultStatus");
        // Logs the status and memo of every result before dispatching.
        Log.i(TAG, "resultStatus=" + resultStatus + " memo=" + result.get("memo"));
        if ("9000".equals(resultStatus)) {
            listener.onPaySuccess();
        } else if ("8000".equals(resultStatus)) {
            listener.onPaying();
        } else if ("6001".equals(resultStatus)) {
            listener.onPayCancel();
        } else if ("6002".equals(resultStatus)) {
            listener.onPayConnectError();
        } else {
            listener.onPayFail();
        }
    }
}
