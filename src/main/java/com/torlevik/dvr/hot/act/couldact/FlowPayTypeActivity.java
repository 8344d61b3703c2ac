/*
 * Menu for one card, identified by the barcode extra, that leads to its payment screens. Each time
 * the screen resumes it looks the card up by barcode and stores its iccid, which the record and
 * service entries pass on. The flow entry fetches the card again and forwards the returned data.
 * The service entry first calls a verification endpoint and opens its screen only when that
 * returns 200.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.HttpRequest;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;

public class FlowPayTypeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FlowPayActivity";

    public static Intent createIntent(Context context) {
        return new Intent(context, FlowPayTypeActivity.class);
    }

    /**
     * Shared client whose requests for this activity are cancelled in onPause.
     */
    private AsyncHttpClientUtils clientUtils;

    LinearLayout  ll_pay_record,ll_flow_pay,ll_service_flow_pay,ll_simcard_pay;

    /**
     * Null until the onResume lookup succeeds, so entries opened before then forward null.
     */
    String iccid = null;
    String barcode = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_flowpay);
        clientUtils = AsyncHttpClientUtils.getInstance();

        initView();
        initData();
        initEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate, so initData has already set barcode; the lookup repeats on every
        // return to the screen and refreshes iccid.
        String url = "http://203.0.113.10:8086/card/getCardByBarcode/" + barcode;

        RequestParams params = new RequestParams(url);
        HttpRequest.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("dvr", result);
                try{
                    JSONObject response = JSON.parseObject(result);
                    // Both 200 and 20005 are treated as carrying card data; any other code leaves
                    // iccid as it was.
                    if((response.getString("retCode").equals("200") || response.getString("retCode").equals("20005"))){
                        JSONObject mJSONObject = JSON.parseObject(response.getJSONObject("data").toString());
                        iccid = mJSONObject.getString("iccid");

                    }
                }catch (Exception mE){

                    mE.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {


            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Asks clientUtils to cancel the requests it holds for this activity.
        clientUtils.cancelAllRequests(this);
    }

    @Override
    public void initView() {

        ll_pay_record = (LinearLayout) findViewById(R.id.ll_pay_record);
        ll_flow_pay = (LinearLayout) findViewById(R.id.ll_flow_pay);
        ll_service_flow_pay = (LinearLayout) findViewById(R.id.ll_service_flow_pay);
        ll_simcard_pay = (LinearLayout) findViewById(R.id.ll_simcard_pay);

    }

    @Override
    public void initData() {
        // Read in onCreate, before onResume builds the lookup URL from it.
        barcode = getIntent().getStringExtra("barcode");

    }

    @Override
    public void initEvent() {
        ll_pay_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent=new Intent();
                // Passes the current iccid and barcode, which FlowPayRecordActivity sends as
                // request fields.
                mIntent.putExtra("iccid", iccid);
                mIntent.putExtra("barcode", barcode);
                mIntent.setClass(getActivity(), FlowPayRecordActivity.class);
                toActivity(mIntent);

            }
        });

        ll_flow_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the card up again instead of reusing iccid, so the payment screen receives
                // the full card data object from this reply.
                String url = "http://203.0.113.10:8086/card/getCardByBarcode/" + barcode;
                showProgressDialog(R.string.loading);
                RequestParams params = new RequestParams(url);
                HttpRequest.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        Log.d("dvr",result);
                        try{
                            JSONObject response = JSON.parseObject(result);
                            // Accepts the same codes as the onResume lookup; otherwise the
                            // server's message is shown.
                            if((response.getString("retCode").equals("200") || response.getString("retCode").equals("20005"))){
                                Intent mIntent=new Intent();
                                mIntent.setClass(getActivity(), FlowPayActivity.class);
                                // The data extra carries the JSON text of the reply's data object.
                                mIntent.putExtra("data", response.getJSONObject("data").toString());
                                mIntent.putExtra("barcode",barcode);
                                ActivityUtils.jumpActivity(getActivity(),mIntent,true);
                            }else{
                                Toast.makeText(FlowPayTypeActivity.this,""+ response.getString("message") ,Toast.LENGTH_SHORT).show();
                            }


                        }catch (Exception mE){

                            mE.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                        dismissProgressDialog();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }
        });

        ll_service_flow_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cecondaryCardVer();

            }
        });

        ll_simcard_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

    }



    /**
     * Checks the card against the cecondaryCardVer endpoint without a progress dialog. On 200 it
     * opens FlowPayCzxServiceActivity with iccid and barcode; otherwise it shows the server's
     * message in a long toast.
     */
    private void cecondaryCardVer() {
        String url = "http://203.0.113.10:8086/card/cecondaryCardVer/" + barcode;
        RequestParams params = new RequestParams(url);
        HttpRequest.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("my", result);
                try{
                    JSONObject response = JSON.parseObject(result);
                    if((response.getString("retCode").equals("200"))){
                        Intent mIntent=new Intent();
                        mIntent.setClass(getActivity(), FlowPayCzxServiceActivity.class);
                        mIntent.putExtra("iccid", iccid);
                        mIntent.putExtra("barcode",barcode);
                        ActivityUtils.jumpActivity(getActivity(),mIntent,true);
                    }else{
                        Toast.makeText(getActivity(),""+ response.getString("message") ,Toast.LENGTH_LONG).show();
                    }
                }catch (Exception mE){

                    mE.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {


            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 登出操作
     */
    private void logout() {
        context.finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Returns this activity for use inside the anonymous listeners.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
