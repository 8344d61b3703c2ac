/*
 * Shows an order passed in as a JSON string under the "data" extra and lets the user pay it
 * through one of two server-backed flows. onCreate sets up the IWXAPI client, inflates the layout,
 * then runs initView, initData and initEvent in that order, because initData writes into the
 * TextViews that initView looks up and the click handlers read the orderSn that initData fills.
 * Each pay button sends a GET carrying orderSn. On a "200" retCode, the wx_pay handler builds a
 * PayReq from the returned data and sends it through api. The zfb_pay handler instead hands the
 * returned data string to a PayAsyncTask and closes the activity when its listener reports
 * success.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.HttpRequest;
import com.torlevik.pay.IAlPayResultListener;
import com.torlevik.pay.PayAsyncTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;

public class FlowSelectActivity extends BaseActivity {

    private static final String TAG = "FlowSelectActivity";



    TextView totalMonth;
    TextView flow;
    TextView pay_money;
    TextView wx_pay;
    TextView zfb_pay;

    String json;
    IWXAPI api;

    /**
     * orderSn starts empty, so if the data extra is missing or fails to parse, both pay URLs are
     * still built, ending with an empty orderSn value.
     */
    String orderSn="";
    public static Intent createIntent(Context context) {
        return new Intent(context, FlowSelectActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The client is created and registered before anything else so api is ready by the time a
        // pay button can be clicked; the wx_pay success handler registers it again with the appid
        // the server returns.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID",
                true);
        api.registerApp("YOUR_WX_APP_ID");

        setContentView(R.layout.activity_pay_select);

        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    public void initView(){

        totalMonth= (TextView) findViewById(R.id.totalMonth);
        flow= (TextView) findViewById(R.id.flow);
        pay_money= (TextView) findViewById(R.id.pay_money);
        wx_pay= (TextView) findViewById(R.id.wx_pay);
        zfb_pay= (TextView) findViewById(R.id.zfb_pay);

        // wx_pay is forced visible whatever the layout says, while zfb_pay keeps the visibility
        // set in the layout.
        wx_pay.setVisibility(View.VISIBLE);

    }

    @Override
    public void initData() {

        // The extra holds the order JSON that FlowSimCardBuyActivity puts in after a successful
        // addOrder call, carrying totalMonth, flow, payMoney and orderSn.
        json=getIntent().getStringExtra("data");

        // Any exception in this block is caught and printed, so views set before the failure keep
        // their new text, later ones keep the layout text, and orderSn may stay empty.
        try {
            JSONObject order = JSON.parseObject(json);
            String tmonth = order.getString("totalMonth");
            String fl = order.getString("flow");
            Double payMon =order.getDouble("payMoney");
            orderSn=order.getString("orderSn");
            totalMonth.setText("" +tmonth );
            flow.setText(""+fl);
            // payMoney is shown with two decimals, e.g. 30.5 becomes "30.50"; String.format uses
            // the default locale, so the decimal separator follows the device settings.
            pay_money.setText(""+ String.format("%.2f",payMon));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void initEvent(){


        wx_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // orderSn is appended without encoding as the only query parameter.
                String url = "http://203.0.113.1:8086/weixin/appWxPay"+"?orderSn="+orderSn;
                // The loading dialog stays up until onSuccess or onError dismisses it.
                showProgressDialog(R.string.loading);
                RequestParams params  = new RequestParams(url);
                HttpRequest.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        Log.d("apptrace",result);
                        try {
                            JSONObject response = JSON.parseObject(result);
                            String code=response.getString("retCode");
                            // Any retCode other than "200" ends the handler with nothing shown,
                            // since the dialog is already dismissed.
                            if (code.equals("200")) {
                                JSONObject jdata = response.getJSONObject("data");

                                String prepay_id=jdata.getString("prepay_id");
                                String mch_id=jdata.getString("mch_id");
                                String timestamp=jdata.getString("timestamp");
                                String nonce_str=jdata.getString("nonce_str");
                                String sign=jdata.getString("sign");
                                // api is registered again with the appid from the response, the
                                // same value placed in req.appId below.
                                api.registerApp(jdata.getString("appid"));

                                PayReq req = new PayReq();
                                req.appId = jdata.getString("appid");

                                req.partnerId = mch_id;
                                req.prepayId =prepay_id;
                                // packageValue is a fixed literal, not read from the response,
                                // while every other field comes from jdata.
                                req.packageValue = "Sign=WXPay";
                                req.nonceStr = nonce_str;
                                req.timeStamp = timestamp;
                                req.sign = sign;
                                // The checkArgs result is only logged; sendReq runs whatever it
                                // returns.
                                android.util.Log.d("apptrace","check args "+req.checkArgs());
                                api.sendReq(req);
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                  }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dismissProgressDialog();

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });


            }
        });
        zfb_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url = "http://203.0.113.1:8086/zfbpay/appZfbPay"+"?orderSn="+orderSn;
                showProgressDialog(R.string.loading);
                RequestParams params  = new RequestParams(url);
                HttpRequest.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        dismissProgressDialog();

                        Log.d("apptrace",result);
                        try {
                            JSONObject response = JSON.parseObject(result);
                            String code=response.getString("retCode");
                            if (code.equals("200")) {

                                // data is read as a raw string and passed unchanged as the single
                                // argument of the PayAsyncTask.
                                String  data = response.getString("data");
                                PayAsyncTask payTask = new PayAsyncTask(getActivity(), new IAlPayResultListener() {
                                    @Override
                                    public void onPaySuccess() {


                                        // Only a reported success closes this activity; the fail,
                                        // connect error, cancel and paying callbacks do nothing,
                                        // leaving the user on this screen.
                                        finish();
                                    }

                                    @Override
                                    public void onPayFail() {
                                    }

                                    @Override
                                    public void onPayConnectError() {

                                    }

                                    @Override
                                    public void onPayCancel() {
                                    }

                                    @Override
                                    public void onPaying() {

                                    }
                                });
                                // THREAD_POOL_EXECUTOR lets the task run in parallel with other
                                // AsyncTasks instead of queueing on the default serial executor.
                                payTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{
                                        data
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }





                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dismissProgressDialog();

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });




            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    private void logout(){
        context.finish();
    }


    /**
     * Returning this makes getActivity() inside the anonymous callbacks refer to this activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

}
