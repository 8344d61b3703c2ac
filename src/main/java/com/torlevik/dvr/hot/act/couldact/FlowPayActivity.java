/*
 * Shows a data card's plan status and lets the user place two kinds of top-up orders through a
 * remote HTTP service. initData reads the card JSON passed in the launching Intent and takes its
 * iccid from it. It then sends three GET requests: card info, the price of one month of extra
 * flow, and the package list, which fills a three-column grid. The grid adapter and its click
 * handler keep setMealId, payMoney and totalMonth matched to the highlighted package, and the
 * package pay button posts those fields. The plain pay button posts the displayed price and month
 * count instead. Both orders open FlowSelectActivity on retCode 200, or show a dialog that opens
 * FlowPayRecordActivity on 50003.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;

public class FlowPayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FlowPayActivity.class.getSimpleName();
    /**
     * Starts as "1" and is replaced by the card-info flowSize; the plain pay button sends whatever
     * value this holds at the moment of the click.
     */
    String flow = "1";

    /**启动这个Activity的Intent
     * @param context
     * @return
     */
    public static Intent createIntent(Context context) {
        // Adds no extras, but initData reads "barcode" and "data", and "data" must be a JSON
        // object string carrying "iccid", so callers have to add both before starting.
        return new Intent(context, FlowPayActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flowpay);

        // Must be assigned here because onPause uses it unconditionally to cancel this activity's
        // requests.
        clientUtils = AsyncHttpClientUtils.getInstance();

        //功能归类分区方法，必须调用<<<<<<<<<<
        initView();
        // initView has to run first: initData and initEvent both use the views it looks up, and
        // the request callbacks write to them.
        initData();
        initEvent();
        //功能归类分区方法，必须调用>>>>>>>>>>
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the shared client to drop requests tied to this activity, so late replies are not
        // handled while it is paused.
        clientUtils.cancelAllRequests(this);
    }
    //UI显示区(操作UI元素)<<<<<<<<<<<

    LinearLayout ll_pay_record;
    TextView tv_iccid;
    TextView tc_state;
    TextView tc_endTime;
    TextView month_date;
    TextView tc_useSize;
    TextView tc_surplusSize;
    TextView pay_money;
    ImageButton minusImgbtn;
    ImageButton plusImgbtn;
    TextView sum_tv;
    TextView pay, tc_pay;
    TextView flow_jyb;
    TextView flow_tc;
    LinearLayout ll_tc_sel;

    @Override
    public void initView() {//必须调用
        ll_pay_record = (LinearLayout) findViewById(R.id.ll_pay_record);
        tv_iccid = (TextView) findViewById(R.id.tv_iccid);
        tc_state = (TextView) findViewById(R.id.tc_state);
        tc_endTime = (TextView) findViewById(R.id.tc_endTime);
        month_date = (TextView) findViewById(R.id.month_date);
        tc_useSize = (TextView) findViewById(R.id.tc_useSize);
        tc_surplusSize = (TextView) findViewById(R.id.tc_surplusSize);
        pay_money = (TextView) findViewById(R.id.pay_money);
        minusImgbtn = (ImageButton) findViewById(R.id.minus_imgbtn);
        plusImgbtn = (ImageButton) findViewById(R.id.plus_imgbtn);
        sum_tv = (TextView) findViewById(R.id.sum_tv);
        pay = (TextView) findViewById(R.id.pay);
        flow_jyb= (TextView) findViewById(R.id.flow_jyb);
        flow_tc= (TextView) findViewById(R.id.flow_tc);
        ll_tc_sel= (LinearLayout) findViewById(R.id.ll_tc_sel);
        // Package selection stays hidden until the package list returns a non-empty mealList.
        ll_tc_sel.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        // Three packages per grid row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(manager);
        tc_pay= (TextView) findViewById(R.id.tc_pay);
    }

    //UI显示区(操作UI元素)>>>>>>>>>>>
    String barcode;
    String iccid;
    String jsonString;

    //GET(查),POST(增),PUT(改),DELETE(删)<<<<<<<<<<<
    @Override
    public void initData() {//必须调用
        // barcode is never shown here; it is only forwarded to FlowPayRecordActivity.
        barcode = getIntent().getStringExtra("barcode");
        jsonString = getIntent().getStringExtra("data");
       final JSONObject jsonObject= JSON.parseObject(jsonString);
        try {
            // iccid is set synchronously, before the package URL below is built. If parsing fails,
            // the exception is only printed, and that URL is still built with whatever iccid
            // holds.
            iccid=jsonObject.getString("iccid");
            tv_iccid.setText( getString(R.string.s_iccid)+iccid);
            //获取卡信息
            String url = "http://203.0.113.10:8086/card/getCardInfoByIccid/"
                    + iccid;
            // Each of the three requests opens the progress dialog, and each success or error
            // callback closes it again.
            showProgressDialog(R.string.loading);
            RequestParams params = new RequestParams(url);
            HttpRequest.request(HttpMethod.GET, params, new CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    dismissProgressDialog();
                    Log.d("devlog", s);
                    try {
                        JSONObject object = JSON.parseObject(s);
                        // Only retCode "200" changes the views. Any other code leaves them as laid
                        // out, and a reply without retCode throws inside the try and is only
                        // printed.
                        if (object.getString("retCode").equals("200")) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                // Keeps flowSize for the plain pay button and also shows it. For
                                // example, "10" is rendered as "【10GB/月 】" in tc_state and
                                // "10GB/月" in flow_tc.
                                flow=jsonObject.getString("flowSize");
                                tc_state.setText(getString(R.string.tc_state) + "【" + flow + "GB/月 】");
                                tc_endTime.setText("" + jsonObject.getString("endTime"));
                                tc_useSize.setText(getString(R.string.use_flow) + jsonObject.getString("useSize") + "G");
                                tc_surplusSize.setText(getString(R.string.sy_flow) + jsonObject.getString("surplusSize") + "G");
                                flow_tc.setText(getString(R.string.tc_state) + flow + "GB/月");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable throwable, boolean b) {
                    // A failed lookup only closes the dialog; no message is shown and the views
                    // keep their layout text.
                    dismissProgressDialog();
                }
                @Override
                public void onCancelled(CancelledException e) {
                }
                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fetches the price for one month, the lowest count the minus button allows.
        getPrice(1);
        //套餐信息
        String url = "http://203.0.113.10:8086/setmeal/listSetmeal/0/" + iccid;
        showProgressDialog(R.string.loading);
        RequestParams params = new RequestParams(url);
        HttpRequest.request(HttpMethod.GET, params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dismissProgressDialog();
                Log.d("devlog", s);
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    if (jsonObject.getString("retCode").equals("200")) {
                        // Only the first group in "data" is used, for both its flow label and its
                        // mealList. An empty array throws here and is caught below.
                        JSONObject mealGroup=(JSONObject)jsonObject.getJSONArray("data").get(0);
                        JSONArray jsonArray = mealGroup.getJSONArray("mealList");
                        flow_jyb.setText(mealGroup.getString("flow")+"GB/月");
                        if (jsonArray != null && !jsonArray.isEmpty()) {
                            ll_tc_sel.setVisibility(View.VISIBLE);
                                // Re-parses the array into a list of JSONObject so the adapter can
                                // bind each package directly.
                                List<JSONObject> goodsList = JSONObject.parseArray(jsonArray.toJSONString(), JSONObject.class);
                                // Preselects the first package, matching selectedPosition 0, so
                                // the package pay button has values even if the user never taps a
                                // cell.
                                setMealId=(goodsList.get(0)).getString("id");
                                payMoney=goodsList.get(0).getInteger("marketPrice")+"";
                                totalMonth=goodsList.get(0).getInteger("totalMonth")+"";
                                // A single item layout, tc_item, is used for every package.
                                BaseQuickAdapter adapter = new BaseQuickAdapter<JSONObject,BaseViewHolder>(goodsList,new int[]{R.layout.tc_item}) {
                                    @Override
                                    protected void convert(final BaseViewHolder holder, final JSONObject item) {
                                        holder.setText(R.id.marketPrice,item.getInteger("marketPrice")+"元");
                                        holder.setText(R.id.month,item.getString("totalMonth")+"个月");
                                        holder.setText(R.id.monthPrice,item.getString("monthPrice")+"元/月");
                                        TextView costPrice= (TextView) holder.getView(R.id.costPrice);
                                        costPrice.setText(item.getInteger("costPrice")+"元");
                                        // setFlags replaces all paint flags, leaving only
                                        // strike-through and anti-alias on the original price.
                                        costPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                        // The selected row rewrites setMealId, payMoney and
                                        // totalMonth on every bind. Rebinding after
                                        // notifyDataSetChanged therefore keeps the order fields
                                        // equal to the highlighted package.
                                        if(selectedPosition==holder.getPosition()){
                                            holder.getView(R.id.ll_root).setBackgroundResource(R.drawable.bg_item_shape_red);
                                            setMealId=item.getString("id");
                                            payMoney=item.getInteger("marketPrice")+"";
                                            totalMonth=item.getInteger("totalMonth")+"";
                                            holder.getView(R.id.ll_month).setBackgroundResource(R.color.red_press);
                                        }else{
                                            holder.getView(R.id.ll_root).setBackgroundResource(R.drawable.bg_item_shape);
                                            holder.getView(R.id.ll_month).setBackgroundResource(R.color.black_slight);
                                        }
                                        holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Records the tapped position and updates the fields
                                                // at once. notifyDataSetChanged then rebinds every
                                                // row, so the previously highlighted cell returns to
                                                // the plain background.
                                                selectedPosition=holder.getPosition();
                                                holder.getView(R.id.ll_root).setBackgroundResource(R.drawable.bg_item_shape_red);
                                                setMealId=item.getString("id");
                                                payMoney=item.getInteger("marketPrice")+"";
                                                totalMonth=item.getInteger("totalMonth")+"";
                                                holder.getView(R.id.ll_month).setBackgroundResource(R.color.red_press);
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                };
                            mRecyclerView.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Stays null until initView assigns it, and it must be set before the package response calls
     * setAdapter.
     */
    private RecyclerView mRecyclerView = null;
    /**
     * Index of the highlighted package; 0 highlights the first cell on the first bind.
     */
    int selectedPosition=0;
    /**
     * setMealId, payMoney and totalMonth are empty until the package list loads, so a package
     * order placed earlier sends empty strings.
     */
    String setMealId="";
    /**
     * Fixed value sent as "flow" in package orders, whatever the card's own flow is.
     */
    String tcflow="2";
    String payMoney="";
    String totalMonth="";
    private AsyncHttpClientUtils clientUtils;
    @Override
    public void initEvent() {//必须调用
        // The record page needs the iccid and barcode taken in initData.
        ll_pay_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
               it.putExtra("iccid",iccid);
                it.putExtra("barcode", barcode);
                it.setClass(getActivity(), FlowPayRecordActivity.class);
                toActivity(it);
            }
        });

        plusImgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the current count from sum_tv and adds one, keeping the count between 1
                // and 24. For example, at 23 the new count of 24 is below 25, so it is shown,
                // priced and the plus image changes to button_normal_min. At 24 the new count of
                // 25 is rejected and nothing happens.
                int sum = Integer.parseInt(sum_tv.getText().toString()) + 1;
                if (sum < 25) {
                    sum_tv.setText(sum + "");
                    getPrice(sum);
                    // Any accepted increment leaves the count at 2 or more, so the minus button
                    // gets its active background back.
                    minusImgbtn
                            .setBackgroundResource(R.drawable.button_se);
                    if (sum == 24) {
                        plusImgbtn
                                .setBackgroundResource(R.mipmap.button_normal_min);
                    }
                }

            }
        });

        minusImgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements only above 1. For example, 2 becomes 1, is priced, and the minus
                // image changes to button_normal_min; at 1 nothing is decremented.
                int sum = Integer.parseInt(sum_tv.getText().toString());
                if (sum > 1) {
                    sum--;
                    sum_tv.setText(sum + "");
                    getPrice(sum);
                    if (sum == 1)
                        minusImgbtn
                                .setBackgroundResource(R.mipmap.button_normal_min);

                }
                // Runs even when no decrement happened, because after any minus press the count is
                // below 24 and plus stays usable.
                plusImgbtn.setBackgroundResource(R.drawable.button_se);
            }
        });
        tc_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              //套餐充值

                showProgressDialog(R.string.loading);
                // "" + value turns a null field into the text "null" rather than leaving the key
                // out of the JSON body.
                Map<String, String> data = new HashMap<>();
                data.put("flow", "" + tcflow);
                data.put("iccid", "" + iccid);
                data.put("setMealId", "" + setMealId);
                data.put("payMoney", "" + payMoney);
                data.put("totalMonth", "" + totalMonth);
                // Both orders send orderType "0". buyWay "0" here and "2" in the plain order is
                // one of the fields that tell the two apart, along with setMealId, sent only here.
                data.put("orderType", "0");
                data.put("buyWay", "0");
                String json = JSON.toJSONString(data);
                RequestParams Orderparams = new RequestParams(
                        "http://203.0.113.10:8086/order/addOrder");
                // Sends the map as a JSON request body instead of form parameters.
                Orderparams.setAsJsonContent(true);
                Orderparams.setBodyContent(json);
                HttpRequest.request(HttpMethod.POST, Orderparams,
                        new CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                dismissProgressDialog();
                                Log.d("devlog", result);
                                try {
                                    JSONObject object = JSON.parseObject(result);
                                    // On 200 the returned "data" object is re-serialized and
                                    // passed as the "data" extra to FlowSelectActivity.
                                    if (object.getString("retCode").equals("200")) {
                                        Intent it = new Intent();
                                        it.putExtra("data", object.getJSONObject("data").toJSONString());
                                        it.setClass(getActivity(), FlowSelectActivity.class);
                                        toActivity(it);

                                    } else if (object.getString("retCode").equals("50003")) {
                                        VideoDialog
                                                .createDialog(getActivity())
                                                .setItem1Text(
                                                        ""
                                                                + object.getString("message"))
                                                .setOnSureListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    View view) {
                                                                Intent it = new Intent();
                                                               it.putExtra("iccid",iccid);
                                                                it.putExtra("barcode", barcode);
                                                                it.setClass(getActivity(), FlowPayRecordActivity.class);
                                                                toActivity(it);
                                                            }
                                                        }).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex,
                                                boolean isOnCallback) {
                                // A network failure only closes the dialog; the order form stays
                                // as it was.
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
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               //普通流量充值

                showProgressDialog(R.string.loading);
                Map<String, String> data = new HashMap<>();
                // The plain order uses the card's flow, the price text from the last getPrice
                // reply (two decimals) and the month count shown in sum_tv.
                data.put("flow", "" + flow);
                data.put("iccid", "" + iccid);
                data.put("payMoney", "" + pay_money.getText().toString());
                data.put("totalMonth", "" + sum_tv.getText().toString());
                data.put("orderType", "0");
                // buyWay "2" and the absence of setMealId separate this order from the package
                // order.
                data.put("buyWay", "2");
                String json = JSON.toJSONString(data);
                RequestParams Orderparams = new RequestParams(
                        "http://203.0.113.10:8086/order/addOrder");
                Orderparams.setAsJsonContent(true);
                Orderparams.setBodyContent(json);
                HttpRequest.request(HttpMethod.POST, Orderparams,
                        new CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                dismissProgressDialog();
                                Log.d("devlog", result);
                                try {
                                    JSONObject object = JSON.parseObject(result);
                                    // Same handling as the package order: 200 moves on to
                                    // FlowSelectActivity with the returned data.
                                    if (object.getString("retCode").equals("200")) {
                                        Intent it = new Intent();
                                        it.putExtra("data", object.getJSONObject("data").toJSONString());
                                        it.setClass(getActivity(), FlowSelectActivity.class);
                                        toActivity(it);

                                    } else if (object.getString("retCode").equals("50003")) {
                                        VideoDialog
                                                .createDialog(getActivity())
                                                .setItem1Text(
                                                        ""
                                                                + object.getString("message"))
                                                .setOnSureListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    View view) {
                                                                Intent it = new Intent();
                                                                it.putExtra("iccid",iccid);
                                                                it.putExtra("barcode", barcode);
                                                                it.setClass(getActivity(), FlowPayRecordActivity.class);
                                                                toActivity(it);
                                                            }
                                                        }).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex,
                                                boolean isOnCallback) {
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
    }

    @Override
    public void onClick(View v) {
        // No cases are handled; every listener is attached individually in initEvent.
        switch (v.getId()) {

            default:
                break;
        }

    }

    //GET(查),POST(增),PUT(改),DELETE(删)>>>>>>>>>>>

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void logout() {

        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public Activity getActivity() {
        // Returns this activity, which the grid manager, the dialogs and the Intent builders use
        // as their context.
        return this;
    }

    //查询充值金额
    private void getPrice(int month) {
        // The month count goes into the URL path, so getPrice(3) requests the price for three
        // months.
        String url = "http://203.0.113.10:8086/flowRefueling/getFlowRefuelingPrice/"
                + month;
        showProgressDialog(R.string.loading);
        RequestParams params = new RequestParams(url);
        HttpRequest.request(HttpMethod.GET, params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dismissProgressDialog();
                Log.d("devlog", s);
                try {
                    JSONObject object = JSON.parseObject(s);
                    if (object.getString("retCode").equals("200")) {
                        // Formats the returned number to two decimals; for example, 30.0 becomes
                        // "30.00", which the plain pay button later sends as payMoney.
                        pay_money.setText(""
                                + String.format("%.2f",
                                object.getDouble("data")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On failure the previously shown price stays, while sum_tv already holds the new
                // count.
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
