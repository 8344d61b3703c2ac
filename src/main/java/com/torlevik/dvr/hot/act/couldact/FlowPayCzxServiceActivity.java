/*
 * Shows one device's subscription service status and lets the user pick a package and place an
 * order for it. onCreate binds the views, then initData reads the device extras and loads the
 * package list into a three-column grid, then initEvent wires the pay button. onResume queries the
 * device's service record each time the screen comes to the foreground and updates the status
 * label. The grid adapter and the pay button share the selection through fields: the adapter
 * writes selectedPosition, setMealId, payMoney, totalMonth and tcflow, and the pay click reads
 * them to build the order body.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.apptoast.MyToast;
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

public class FlowPayCzxServiceActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FlowPayActivity";
    String flow = "1";
    LinearLayout ll_pay_record;
    TextView devices_id;
    private AsyncHttpClientUtils clientUtils;
    TextView cloud_state, cloud_endTime_title;
    private RecyclerView mRecyclerView = null;
    /**
     * Index of the highlighted grid row. It starts at 0, so the first package is highlighted and
     * its values are used until the user taps another one.
     */
    int selectedPosition = 0;
    /**
     * Order fields read by the pay button. setMealId, payMoney and totalMonth stay empty until the
     * package list arrives. tcflow starts at "2" and changes only when a row is tapped, because
     * convert does not write it.
     */
    String iccid, barcode, jsonString, setMealId = "", tcflow = "2", payMoney = "", totalMonth = "";
    LinearLayout ll_tc_sel;
    TextView tc_pay;
    /**
     * Builds an explicit intent with no extras. initData reads the "iccid" and "barcode" extras,
     * so callers add them before starting; otherwise both fields stay null.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, FlowPayCzxServiceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView's findViewById calls. initView must run before
        // initData, because initData writes into devices_id and ll_tc_sel.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_flowpay);
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always runs after onCreate, so barcode has already been read from the intent
        // here. The status is refetched every time the activity returns to the foreground.
        String url = "http://203.0.113.10:8086/record/get/" + barcode;
        RequestParams params = new RequestParams(url);
        HttpRequest.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("jesse", result);
                try {
                    JSONObject obj = JSON.parseObject(result);
                    // Both 200 and 20005 are treated as carrying a record. Any other code leaves
                    // the labels as they already are. A missing retCode or data field throws
                    // inside the try and is only printed.
                    if (obj.getString("retCode").equals("200") || obj.getString("retCode").equals("20005")) {
                        JSONObject data = JSON.parseObject(obj.getJSONObject("data").toString());
                        // getInteger returns a boxed value. A missing status fails on unboxing and
                        // ends up in the catch, with the labels unchanged.
                        int status = data.getInteger("status");
                        String endTime = data.getString("end_time");
                        // The end-time text is filled in for every status but is shown only for 1
                        // and 2. For example, status 0 takes the else branch and hides it with
                        // INVISIBLE, so it still keeps its layout space.
                        cloud_endTime_title.setText(getString(R.string.cloud_invalid_time_text) + endTime);
                        if (status == 1) {//生效中
                            cloud_endTime_title.setVisibility(View.VISIBLE);
                            cloud_state.setText(Html.fromHtml("智享服务 【<font color=\"#ff0000\">生效中</font>】"));
                        } else if (status == 2) {//已过期
                            cloud_endTime_title.setVisibility(View.VISIBLE);
                            cloud_state.setText(Html.fromHtml("智享服务 【<font color=\"#ff0000\">已过期</font>】"));
                        } else {//未充值
                            cloud_endTime_title.setVisibility(View.INVISIBLE);
                            cloud_state.setText(Html.fromHtml("智享服务 【<font color=\"#ff0000\">未充值</font>】"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the label keeps the "not recharged" default set in
            // initView, or the last successful result.
            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the requests that clientUtils tracks for this activity whenever it leaves the
        // foreground.
        clientUtils.cancelAllRequests(this);//调用取消网络请求的方法
    }

    @Override
    public void initView() {
        ll_pay_record = (LinearLayout) findViewById(R.id.ll_pay_record);
        devices_id = (TextView) findViewById(R.id.devices_id);
        cloud_state = (TextView) findViewById(R.id.service_state);
        cloud_endTime_title = (TextView) findViewById(R.id.cloud_endTime_text);
        ll_tc_sel = (LinearLayout) findViewById(R.id.ll_tc_sel);
        // The package area stays hidden until initData receives a non-empty mealList.
        ll_tc_sel.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        // Three packages per row. For example, five packages lay out as a row of 3 and a row of 2.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(manager);
        tc_pay = (TextView) findViewById(R.id.tc_pay);
        // Default state before onResume's response arrives: status "not recharged" with the end
        // time hidden.
        cloud_state.setText(Html.fromHtml("智享服务 【<font color=\"#ff0000\">未充值</font>】"));
        cloud_endTime_title.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        iccid = getIntent().getStringExtra("iccid");
        barcode = getIntent().getStringExtra("barcode");
        devices_id.setText(getString(R.string.deviceID) + barcode);
        // Fixed package-list query. It does not depend on iccid or barcode.
        final String url = "http://203.0.113.10:8086/setmeal/listSetmeal/1/null";
        RequestParams params = new RequestParams(url);
        // The dialog is dismissed in onSuccess or onError.
        showProgressDialog(R.string.loading);
        HttpRequest.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                Log.d("jesse", result);
                try {
                    JSONObject obj = JSON.parseObject(result);
                    if (obj.getString("retCode").equals("200")) {
                        // Only the first element of data is used. An empty data array throws on
                        // get(0), which is caught, so the grid stays hidden.
                        JSONArray jsArr = obj.getJSONArray("data");
                        JSONObject object = (JSONObject) jsArr.get(0);
                        JSONArray array = object.getJSONArray("mealList");
                        if (array != null && !array.isEmpty()) {
                            ll_tc_sel.setVisibility(View.VISIBLE);
                            // Re-parses mealList into a typed list so the adapter can bind
                            // JSONObject items.
                            List<JSONObject> objectList = JSONObject.parseArray(array.toJSONString(), JSONObject.class);
                            // The defaults come from item 0, matching selectedPosition 0, so
                            // paying without tapping orders the first package.
                            setMealId = objectList.get(0).getString("id");
                            payMoney = objectList.get(0).getInteger("marketPrice") + "";//默认第一个套餐的价格
                            totalMonth = objectList.get(0).getInteger("totalMonth") + "";//默认第一个套餐的月数
                            // convert runs for each row as it is bound. Every time the selected
                            // row is bound, it rewrites setMealId, payMoney and totalMonth, so
                            // those fields follow whichever row is highlighted.
                            BaseQuickAdapter quickAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(objectList, R.layout.tc_item) {
                                @Override
                                protected void convert(final BaseViewHolder holder, final JSONObject item) {
                                    holder.setText(R.id.marketPrice, item.getInteger("marketPrice") + "元");
                                    holder.setText(R.id.month, item.getString("totalMonth") + "个月");
                                    holder.setText(R.id.monthPrice, item.getString("monthPrice") + "元/月");
                                    TextView textView = (TextView) holder.getView(R.id.costPrice);
                                    textView.setText(item.getInteger("costPrice") + "元");
                                    // costPrice is drawn struck through beside marketPrice, which
                                    // is the amount that is sent as payMoney.
                                    textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                    // The highlight is decided by comparing the row's adapter
                                    // position with selectedPosition. Every other row gets the
                                    // plain background back, because views are recycled.
                                    if (selectedPosition == holder.getPosition()) {
                                        holder.getView(R.id.ll_root).setBackgroundResource(R.drawable.bg_item_shape_red);
                                        setMealId = item.getString("id");
                                        payMoney = item.getInteger("marketPrice") + "";
                                        totalMonth = item.getInteger("totalMonth") + "";
                                        holder.getView(R.id.ll_month).setBackgroundResource(R.color.red_press);
                                    } else {
                                        holder.getView(R.id.ll_root).setBackgroundResource(R.drawable.bg_item_shape);
                                        holder.getView(R.id.ll_month).setBackgroundResource(R.color.black_slight);
                                    }
                                    holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The tap stores the new position, writes all
                                            // selection fields including tcflow, then
                                            // notifyDataSetChanged rebinds every row. For example,
                                            // tapping row 2 while row 0 is selected turns row 0
                                            // plain and leaves row 2 red.
                                            selectedPosition = holder.getPosition();
                                            holder.getView(R.id.ll_root).setBackgroundResource(R.drawable.bg_item_shape_red);
                                            tcflow = item.getString("flow");
                                            setMealId = item.getString("id");
                                            payMoney = item.getInteger("marketPrice") + "";
                                            totalMonth = item.getInteger("totalMonth") + "";
                                            holder.getView(R.id.ll_month).setBackgroundResource(R.color.red_press);
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            };
                            mRecyclerView.setAdapter(quickAdapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void initEvent() {
        ll_pay_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tc_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the order from the current selection fields. The dialog is dismissed in
                // onSuccess or onError.
                showProgressDialog(R.string.loading);
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("flow", tcflow + "");
                paramsMap.put("iccid", "");
                paramsMap.put("setMealId", setMealId + "");
                paramsMap.put("payMoney", payMoney + "");
                paramsMap.put("totalMonth", totalMonth + "");
                // orderType and buyWay are constants sent with every order from this screen.
                paramsMap.put("orderType", "1");
                paramsMap.put("buyWay", "0");
                paramsMap.put("barcode", barcode);
                String json = JSON.toJSONString(paramsMap);
                Log.i("jesse", "addOrder params==:" + json);
                final String url = "http://203.0.113.10:8086/order/addOrder";
                RequestParams params = new RequestParams(url);
                // The map is serialised to a JSON string and posted as the request body, not as
                // form parameters.
                params.setAsJsonContent(true);
                params.setBodyContent(json);
                HttpRequest.request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        Log.d("jesse", result);
                        try {
                            JSONObject obj = JSON.parseObject(result);
                            // On 200, the order's data object is passed on as a JSON string in the
                            // "data" extra to FlowSelectActivity.
                            if (obj.getString("retCode").equals("200")) {
                                Intent intent = new Intent();
                                intent.putExtra("data", obj.getJSONObject("data").toJSONString());
                                intent.setClass(getActivity(), FlowSelectActivity.class);
                                toActivity(intent);
                            } else  if (obj.getString("retCode").equals("50003")) {
                                VideoDialog.createDialog(FlowPayCzxServiceActivity.this.getActivity())
                                        .setItem1Text("" + obj.getString("message"))
                                        .setOnSureListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent1 = new Intent();
                                                intent1.putExtra("iccid", iccid);
                                                intent1.putExtra("barcode", barcode);
                                                intent1.setClass(getActivity(), FlowPayRecordActivity.class);
                                                toActivity(intent1);
                                            }
                                        })
                                        .show();
                            } else {
                                // Any other code shows the server message as a toast. A missing
                                // message shows the text "null", because it is concatenated with
                                // "".
                                MyToast.showTost(FlowPayCzxServiceActivity.this, "" + obj.getString("message"), true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        // Failures only close the dialog. The user gets no message and the
                        // selection stays as it was.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException arg0) {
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
        v.getId();
    }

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

    /**
     * Returns this activity. It is used as the Context for the grid layout manager, the dialog and
     * the intents built inside the anonymous callbacks.
     */
    @Override
    public Activity getActivity() {
        return FlowPayCzxServiceActivity.this;
    }
}
