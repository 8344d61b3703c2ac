/*
 * Shows a paged list of payment orders for one card, identified by the iccid and barcode extras,
 * fetched ten at a time from the order service. getData posts the page request. On the first
 * successful reply it builds the adapter that binds each order row and wires the load-more
 * listener, and later replies are appended to that adapter. pageNo and totalPage are shared by
 * getData, the swipe-to-refresh and empty-view listeners, and the load-more listener, which
 * advances pageNo before calling getData again. Each unpaid row can cancel its order in place or
 * open the payment screen.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.HttpRequest;
import com.torlevik.dvr.hot.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;

public class FlowPayRecordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DemoActivity";

    /**
     * Placeholder shown instead of the refresh layout when the first page has no records; tapping
     * it reloads from page 1.
     */
    LinearLayout ll_empty;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;
    /**
     * One-based page number sent as currentPage; the load-more listener advances it and a failed
     * later page steps it back.
     */
    private int pageNo = 1;
    /**
     * Page count reported by the server in data.pages; -1 until the first non-empty reply sets it.
     */
    private int totalPage;
    /**
     * Rows of the most recent reply; replaced by a new list on every successful page, so after the
     * first page the adapter holds the accumulated rows.
     */
    private List<JSONObject> list;
    private RecyclerView mRecyclerView;
    /**
     * Set by swipe-to-refresh so that the next getData call clears list before requesting; getData
     * resets it at once.
     */
    private boolean isRefreshData;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Builds a bare intent; callers must still add the iccid and barcode extras that getData
     * reads.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, FlowPayRecordActivity.class);
    }

    public FlowPayRecordActivity() {
        totalPage = -1;
        list = new ArrayList<>();
        mRecyclerView = null;
        mRefreshLayout = null;
        isRefreshData = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flowpay_record);

        // Views must be bound before initData starts the first request and before initEvent
        // attaches listeners to them.
        initView();
        initData();
        initEvent();

    }

    @Override
    public void initView() {

        mRecyclerView = (RecyclerView) this.findViewById(R.id.rv_content);
        mRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.srl_index);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this.getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The empty view starts hidden and the list visible; getData swaps them only when page 1
        // comes back empty.
        ll_empty.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void initData() {

        getData();

    }

    @Override
    public void initEvent() {

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshData = true;
                // Restart at page 1 and drop the rows already in the adapter, so the reloaded
                // first page is not appended after them.
                pageNo = 1;
                // Hides the swipe spinner at once; the progress dialog shown by getData indicates
                // the load instead.
                mRefreshLayout.setRefreshing(false);
                if (mAdapter != null) mAdapter.getData().clear();
                getData();
            }
        });

        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reload as swipe-to-refresh but without isRefreshData, so list is not
                // cleared first; the reply replaces list anyway.
                pageNo = 1;

                if (mAdapter != null) mAdapter.getData().clear();
                getData();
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
    protected void onPause() {
        super.onPause();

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
     * Requests page pageNo and applies the reply, creating the adapter on the first success and
     * appending otherwise. The extras are read on every call, and concatenating them with an empty
     * string sends a missing extra as the text null.
     */
    public void getData() {
        String iccid = getIntent().getStringExtra("iccid");
        final String barcode = getIntent().getStringExtra("barcode");

        showProgressDialog(R.string.loading);
        if (isRefreshData) {
            isRefreshData = false;
            list.clear();
        }

        // Body is a JSON object of four string fields: currentPage, iccid, barcode and a fixed
        // pageSize of 10.
        Map<String, String> parmas = new HashMap<>();
        parmas.put("currentPage", pageNo + "");
        parmas.put("iccid", iccid + "");
        parmas.put("barcode", barcode + "");
        parmas.put("pageSize", "10");
        String jsonBody = JSON.toJSONString(parmas);
        Log.i("dvr","queryOrderList params==:"+jsonBody);
        RequestParams requestParams = new RequestParams("http://203.0.113.10:8086/order/queryOrderList");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(jsonBody);
        HttpRequest.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                Log.d("dvr",result);
                try{
                    JSONObject response = JSON.parseObject(result);
                    // Only retCode 200 is handled; any other code, or a reply that fails to parse,
                    // leaves the list unchanged apart from the dismissed dialog.
                    if((response.getString("retCode").equals("200"))){
                        JSONObject mJsonObject = response.getJSONObject("data");
                        dismissProgressDialog();
                        JSONArray mJsonArray = mJsonObject.getJSONArray("records");
                        // An empty first page switches to the empty view; an empty later page
                        // returns without touching the list.
                        if(mJsonArray == null || mJsonArray.isEmpty()){
                            if(FlowPayRecordActivity.this.pageNo == 1) {
                                ll_empty.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);
                            }
                            return;
                        }
                        ll_empty.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);

                        // pages drives the load-more check: with pages 3, pageNo 2 and 3 are
                        // fetched, and the step to 4 ends paging.
                        totalPage = mJsonObject.getInteger("pages");
                        list=JSONObject.parseArray(mJsonArray.toJSONString(),JSONObject.class);
                        // The adapter is built once; its row binding and load-more listener stay
                        // in place for later pages, which go through addData below.
                        if(mAdapter==null){
                            mAdapter= new BaseQuickAdapter<JSONObject, BaseViewHolder>(list,R.layout.pay_order_item) {
                                @Override
                                protected void convert(final BaseViewHolder holder, final JSONObject model) {
                                    holder.setText(R.id.orderSn, model.getString("orderSn"));
                                    holder.setText(R.id.createtime, model.getString("createtime").replaceAll("T", " "));
                                    holder.setText(R.id.payMoney, String.format("%.2f", model.getDouble("payMoney")) + "元");
                                    // orderType 1 gets the cloud servers label; every other value
                                    // gets the flow pay title.
                                    if(model.getInteger("orderType")==1){
                                        holder.setText(R.id.type, getResources().getString(R.string.btm_cloud_servers_text));
                                    }else{
                                        holder.setText(R.id.type, getResources().getString(R.string.flow_pay_title));
                                    }
                                    // orderStatus 0 to 3 each set a label; only status 3 shows the
                                    // cancel and pay buttons, and the others hide them.
                                    if(model.getString("orderStatus").equals("0")){
                                        holder.setText(R.id.orderStatus, ""+getResources().getString(R.string.delay_pay));
                                        holder.setVisible(R.id.cancel,View.GONE);
                                        holder.setVisible(R.id.pay,View.GONE);
                                    }else if(model.getString("orderStatus").equals("1")){
                                        holder.setVisible(R.id.cancel,View.GONE);
                                        holder.setVisible(R.id.pay,View.GONE);
                                        holder.setText(R.id.orderStatus, ""+getResources().getString(R.string.cancelorder));
                                    }else if(model.getString("orderStatus").equals("2")){
                                        holder.setVisible(R.id.cancel,View.GONE);
                                        holder.setVisible(R.id.pay,View.GONE);
                                        holder.setText(R.id.orderStatus, ""+getResources().getString(R.string.finish_pay));
                                    }else if(model.getString("orderStatus").equals("3")){
                                        holder.setVisible(R.id.cancel,View.VISIBLE);
                                        holder.setVisible(R.id.pay,View.VISIBLE);
                                        holder.setText(R.id.orderStatus, ""+getResources().getString(R.string.no_pay));
                                    }
                                    // Cancel asks for confirmation, then sends a PUT to
                                    // updateOrder with the row's orderSn in the path.
                                    holder.setOnClickListener(R.id.cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CustomDialog.createDialog(FlowPayRecordActivity.this.getActivity()).setDialogType(0).setCanceledOnTouch(false)
                                                    .setItem1Text("确定取消订单？")
                                                    .setOnSureListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            String orderSn = model.getString("orderSn");
                                                            String url="http://203.0.113.10:8086/order/updateOrder/"+orderSn;
                                                            showProgressDialog(R.string.loading);
                                                            RequestParams params = new RequestParams(url);
                                                            HttpRequest.request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
                                                                @Override
                                                                public void onSuccess(String result) {
                                                                    dismissProgressDialog();
                                                                    Log.d("dvr", result);
                                                                    try {
                                                                        JSONObject response = JSON.parseObject(result);
                                                                        if (response.getString("retCode").equals("200")) {
                                                                            // Writing status 1 into the model keeps the row
                                                                            // cancelled if it is rebound later; the holder is
                                                                            // also updated directly so the change shows at once.
                                                                            model.put("orderStatus", "1");
                                                                            holder.setVisible(R.id.cancel,View.GONE);
                                                                            holder.setVisible(R.id.pay,View.GONE);
                                                                            holder.setText(R.id.orderStatus, ""+getResources().getString(R.string.cancelorder));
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
                                                                public void onCancelled(CancelledException cex) {

                                                                }

                                                                @Override
                                                                public void onFinished() {

                                                                }
                                                            });
                                                        }
                                                    }).show();
                                        }
                                    });

                                    // Pay hands the whole order, serialized to JSON, to
                                    // FlowSelectActivity under the data extra.
                                    holder.setOnClickListener(R.id.pay, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent mIntent=new Intent();
                                            mIntent.putExtra("data", model.toJSONString());
                                            mIntent.setClass(getActivity(), FlowSelectActivity.class);
                                            toActivity(mIntent);
                                        }
                                    });

                                }
                            };

                            // Advances pageNo first, then fetches only while it is within
                            // totalPage; past the last page it tells the adapter there is no more
                            // data.
                            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    try {
                                        FlowPayRecordActivity.this.pageNo++;
                                        if (FlowPayRecordActivity.this.pageNo <= FlowPayRecordActivity.this.totalPage) {
                                            FlowPayRecordActivity.this.getData();
                                        } else {
                                            // RecyclerView rejects adapter updates while it
                                            // computes a layout, so loadMoreEnd is posted to run
                                            // after the current pass.
                                            if (FlowPayRecordActivity.this.mRecyclerView.isComputingLayout()) {
                                                FlowPayRecordActivity.this.mRecyclerView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mAdapter.loadMoreEnd();
                                                    }
                                                });
                                            } else {
                                                mAdapter.loadMoreEnd();
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            mRecyclerView.setAdapter(mAdapter);

                            // With a single page no further load is expected, so the load-more
                            // state is marked complete right away.
                            if (totalPage == 1) {
                                mAdapter.loadMoreComplete();
                            }
                        }else{
                            // Later pages, and page 1 after a refresh cleared the adapter, are
                            // appended here.
                            mAdapter.addData(list);
                            mAdapter.notifyDataSetChanged();
                            mAdapter.loadMoreComplete();
                        }
                    }
                }catch (Exception mE){
                    mE.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // When a later page fails, pageNo is stepped back so the next load-more asks for
                // the same page again; a failed first page leaves pageNo at 1.
                dismissProgressDialog();
                if (FlowPayRecordActivity.this.pageNo > 1) {
                    FlowPayRecordActivity.this.pageNo--;
                    if (mAdapter != null) mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Returns this activity; the inner listeners use it as the context for intents and dialogs.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
