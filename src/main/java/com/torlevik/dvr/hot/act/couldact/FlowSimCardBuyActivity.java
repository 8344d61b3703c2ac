/*
 * Shows a SIM card's flow status and lets the user pick a month count, see its price and place an
 * order. initData reads the iccid and barcode extras and fires three independent GETs. The
 * card-info response fills the status views and sets flow, getPrice(1) fills pay_money, and the
 * meal list sets flow_jyb and defaults setMealId, payMoney and totalMonth from its first entry.
 * The plus and minus buttons keep sum_tv between 1 and 24 and fetch the price again after each
 * change. The pay button posts an order built from flow, iccid and the text in pay_money and
 * sum_tv. On success, the order JSON goes to FlowSelectActivity as the data extra; retCode 50003
 * shows a dialog that leads to FlowPayRecordActivity.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.HttpRequest;
import com.torlevik.dvr.hot.widget.VideoDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;

public class FlowSimCardBuyActivity extends BaseActivity  implements View.OnClickListener{

    private static final String TAG = "FlowPayActivity";

    /**
     * clientUtils is the shared AsyncHttpClientUtils instance; onPause cancels every request it
     * holds for this activity.
     */
    private AsyncHttpClientUtils clientUtils;

    String jsonString;


    LinearLayout ll_pay_record;

    TextView tv_iccid;
    TextView tc_state;

    TextView tc_useSize;
    TextView tc_surplusSize;
    TextView month_date;

    TextView pay_money;

    ImageButton minusImgbtn,plusImgbtn;//减   加 号

    TextView sum_tv,pay;//数量

    TextView flow_jyb;


    TextView tc_endTime;
    /**
     * flow is replaced by flowSize from the card-info response, and the order sends whatever value
     * it holds at click time, so a click before that response arrives sends "1".
     */
    String flow = "1";//默认流量

    /**
     * selectedPosition is compared with each holder position during binding, so exactly one meal
     * row is drawn as selected, and 0 preselects the first row.
     */
    int selectedPosition = 0;//记录选择的

    /**
     * setMealId, payMoney and totalMonth are set from the first meal, then rewritten whenever the
     * selected row is bound or a row is tapped.
     */
    String setMealId = "";

    String tcflow="2";
    String payMoney="";

    String totalMonth="";
    String iccid;

    String barcode;
    public static Intent createIntent(Context context) {
        return new Intent(context, FlowSimCardBuyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simcard_buy);

        clientUtils =AsyncHttpClientUtils.getInstance();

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
        // Leaving the screen cancels any pending clientUtils requests tied to this activity.
        clientUtils.cancelAllRequests(this);

    }

    @Override
    public void initView(){

        ll_pay_record= (LinearLayout) findViewById(R.id.ll_pay_record);

        tv_iccid= (TextView) findViewById(R.id.tv_iccid);
        tc_state= (TextView) findViewById(R.id.tc_state);
        tc_endTime= (TextView) findViewById(R.id.tc_endTime);
        month_date= (TextView) findViewById(R.id.month_date);
        tc_useSize= (TextView) findViewById(R.id.tc_useSize);
        tc_surplusSize = (TextView) findViewById(R.id.tc_surplusSize);

        pay_money= (TextView) findViewById(R.id.pay_money);

        minusImgbtn= (ImageButton) findViewById(R.id.minus_imgbtn);
        plusImgbtn= (ImageButton) findViewById(R.id.plus_imgbtn);

        sum_tv= (TextView) findViewById(R.id.sum_tv);
        pay= (TextView) findViewById(R.id.pay);

        flow_jyb= (TextView) findViewById(R.id.flow_jyb);

    }

    @Override
    public void initData() {

        //获取卡信息
        barcode=getIntent().getStringExtra("barcode");
        // If an extra is missing, iccid is null, and string concatenation then puts "null" into
        // the label and the request URLs.
        iccid=getIntent().getStringExtra("iccid");
        tv_iccid.setText(getString(R.string.s_iccid)+iccid);
        try {
            // iccid is appended as a path segment without encoding.
            String url = "http://203.0.113.1:8086/card/getCardInfoByIccid/"+iccid;
            // Each request in initData shows the loading dialog itself, and its onSuccess or
            // onError dismisses it.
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
                            JSONObject jdata = response.getJSONObject("data");

                            // flowSize overwrites the default flow so a later order uses the
                            // card's value; e.g. flowSize "3" gives a state text ending in 【3GB/月
                            // 】.
                            flow = jdata.getString("flowSize");
                            tc_state.setText(getString(R.string.tc_state)+"【"+flow+"GB/月"+" 】");
                            tc_endTime.setText(""+jdata.getString("endTime"));

                            // useSize and surplusSize are shown as the server's strings with a G
                            // suffix appended.
                            tc_useSize.setText(getString(R.string.use_flow)+jdata.getString("useSize") +"G");
                            tc_surplusSize.setText(getString(R.string.sy_flow)+jdata.getString("surplusSize")+"G");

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

        } catch (Exception e) {
            e.printStackTrace();
        }





        // This price request is sent right after the card-info request without waiting for it,
        // since the price depends only on the month count.
        getPrice(1);//初始化设置价格


        //获取可充值套餐
        String url = "http://203.0.113.1:8086/setmeal/listSetmeal/"+0+"/"+iccid;
        // The list URL built above has a fixed 0 segment before the iccid.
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
                        JSONArray jArray = response.getJSONArray("data");
                        // Only the first element of data is used; an empty array makes get(0)
                        // throw, and the catch below prints it, leaving flow_jyb and the meal
                        // defaults unchanged.
                        JSONObject jo=(JSONObject) jArray.get(0);
                        JSONArray jsonArray=jo.getJSONArray("mealList");
                        flow_jyb.setText(jo.getString("flow")+"GB"+"/月");
                        // A null or empty mealList leaves setMealId, payMoney and totalMonth as
                        // they were and builds no adapter.
                        if (jsonArray != null) {
                            if (!jsonArray.isEmpty()) {


                                // The array is serialized and parsed back into a List of
                                // JSONObject so the adapter gets a typed list.
                                List<JSONObject> goods = JSONObject.parseArray(jsonArray.toJSONString(), JSONObject.class);//解析

                                setMealId=goods.get(0).getString("id");//默认选择第一个
                                // marketPrice and totalMonth are read as Integer and joined to "",
                                // so a missing key yields the text "null".
                                payMoney=""+goods.get(0).getInteger("marketPrice");
                                totalMonth=""+goods.get(0).getInteger("totalMonth");

                                // Each meal row shows the market price, month count, monthly price
                                // and a struck-through cost price, and tapping a row makes it the
                                // single highlighted selection.
                                BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(goods, new int[]{R.layout.tc_item}) {
                                    @Override
                                    protected void convert(final BaseViewHolder holder, final JSONObject model) {

                                        holder.setText(R.id.marketPrice,model.getInteger("marketPrice")+"元");
                                        holder.setText(R.id.month,model.getString("totalMonth")+"个月");
                                        holder.setText(R.id.monthPrice,model.getString("monthPrice")+"元/月");

                                        TextView cost_tv = (TextView) holder.getView(R.id.costPrice);

                                        cost_tv.setText(""+model.getInteger("costPrice")+"元");
                                        // setFlags replaces every paint flag with just these two,
                                        // so the struck-through text stays antialiased.
                                        cost_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);//加中间横线

                                        /**
                                         * 设置item
                                         */
                                        if (selectedPosition == holder.getPosition()) {
                                            // Binding the selected row also rewrites setMealId,
                                            // payMoney and totalMonth, so after any rebind they
                                            // hold the selected meal's values.
                                            holder.getView(R.id.ll_root).setBackgroundResource(R.drawable.bg_item_shape_red);
                                            setMealId=model.getString("id");
                                            payMoney=""+model.getInteger("marketPrice");
                                            totalMonth=""+model.getInteger("totalMonth");
                                            holder.getView(R.id.ll_month).setBackgroundResource(R.color.red_press);

                                        } else {
                                            // Other rows get the plain backgrounds back on every
                                            // bind, which clears any red background a reused view
                                            // still carries from an earlier row.
                                            holder.getView(R.id.ll_root).setBackgroundResource(R.drawable.bg_item_shape);
                                            holder.getView(R.id.ll_month).setBackgroundResource(R.color.black_slight);
                                        }
                                        holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Storing the tapped position and calling
                                                // notifyDataSetChanged rebinds every row, so the old
                                                // selection loses its highlight; e.g. tapping row 2
                                                // after row 0 repaints row 0 plain and row 2 red.
                                                selectedPosition = holder.getPosition();
                                                holder.getView(R.id.ll_root).setBackgroundResource(R.drawable.bg_item_shape_red);
                                                setMealId=model.getString("id");
                                                payMoney=""+model.getInteger("marketPrice");
                                                totalMonth=""+model.getInteger("totalMonth");
                                                holder.getView(R.id.ll_month).setBackgroundResource(R.color.red_press);
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                } ;
                            }
                        }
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

    @Override
    public void initEvent(){

        //充值记录
        ll_pay_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record screen receives both iccid and barcode as extras.
                Intent intent = new Intent();
                intent.putExtra("iccid",iccid);
                intent.putExtra("barcode",barcode);
                intent.setClass(getActivity(), FlowPayRecordActivity.class);

                toActivity(intent);

            }
        });

        //充值月份加
        plusImgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // sum_tv must hold a plain integer, or parseInt throws inside this click handler.
               int sum= Integer.parseInt(sum_tv.getText().toString());

                // The increment happens before the check, so at 24 the next click computes 25,
                // fails sum<25 and changes nothing, which makes 24 the upper bound.
                ++sum;
                if (sum<25) {
                    sum_tv.setText(""+sum);
                    getPrice(sum);
                    // Any increase sets minus back to button_se; reaching 24 switches plus to
                    // button_normal_min, the same image minus gets at 1.
                    minusImgbtn.setBackgroundResource(R.drawable.button_se);
                    if (sum==24) {
                        plusImgbtn.setBackgroundResource(R.mipmap.button_normal_min);
                    }
                }
            }
        });

        //充值月份减
        minusImgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sum= Integer.parseInt(sum_tv.getText().toString());

                // 1 is the lower bound: at 1 the count and price stay put and only the plus
                // background is reset.
                if (sum>1) {
                    --sum;
                    sum_tv.setText(""+sum);
                    getPrice(sum);
                    if (sum==1) {
                        minusImgbtn.setBackgroundResource(R.mipmap.button_normal_min);
                    }
                }

                // plus is reset to button_se on every minus click, even when sum was already 1.
                plusImgbtn.setBackgroundResource(R.drawable.button_se);

            }
        });

        //立即充值
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog opens before the body is built, and onSuccess or onError closes it.
                showProgressDialog(R.string.loading);

                Map<String,String> map = new HashMap<String, String>();
                map.put("flow",""+flow);
                map.put("iccid",""+iccid);
                // payMoney is the two-decimal price shown by getPrice, e.g. "30.00", and
                // totalMonth is the month counter text, not the meal fields kept above.
                map.put("payMoney",""+pay_money.getText().toString());
                map.put("totalMonth",""+sum_tv.getText().toString());
                // orderType and buyWay are fixed literals sent with every order.
                map.put("orderType","0");
                map.put("buyWay","2");

                String body = JSON.toJSONString(map);

                String url = "http://203.0.113.1:8086/order/addOrder";
                RequestParams params = new RequestParams(url);
                // The map is sent as a JSON object of string values in the POST body.
                params.setAsJsonContent(true);
                params.setBodyContent(body);

                HttpRequest.request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        Log.d("apptrace",result);
                        try {
                            JSONObject response = JSON.parseObject(result);
                            String code=response.getString("retCode");
                            if (code.equals("200")) {

                                Intent intent = new Intent();
                                // The data object is turned back into a string because
                                // FlowSelectActivity reads it with getStringExtra("data") and
                                // parses totalMonth, flow, payMoney and orderSn from it.
                                intent.putExtra("data",response.getJSONObject("data").toJSONString());
                                intent.setClass(getActivity(), FlowSelectActivity.class);
                                toActivity(intent);
                            }
                            else if (code.equals("50003")) {

                                //用Dialog
                                VideoDialog.createDialog(getActivity())
                                        .setItem1Text(""+response.getString("message"))
                                        .setOnSureListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The dialog shows the server's message, and its
                                                // sure button opens the pay record screen for this
                                                // card with the same iccid and barcode extras.
                                                Intent intent = new Intent();
                                                intent.putExtra("iccid",iccid);
                                                intent.putExtra("barcode",barcode);
                                                intent.setClass(getActivity(), FlowPayRecordActivity.class);

                                                toActivity(intent);

                                            }
                                        })
                                        .show();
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

    //价格变化
    private void getPrice(int month) {

        // month goes into the URL path, and the response's data field is read as a Double and
        // shown with two decimals, e.g. 59.9 becomes "59.90".
        String url = "http://203.0.113.1:8086/flowRefueling/getFlowRefuelingPrice/"+month;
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
                        Double price =response.getDouble("data");

                        pay_money.setText(""+String.format("%.2f",price));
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


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    private void logout(){
        context.finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returning this makes getActivity() in the anonymous callbacks and adapter refer to this
     * activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }



}
