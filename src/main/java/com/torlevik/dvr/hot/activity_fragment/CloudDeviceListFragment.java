/*
 * Shows a paged list of the user's cloud devices, filtered by an online-status type and fetched by
 * POST ten at a time. onCreateView reads the type argument and then runs initView, initData and
 * initEvent in that order. getData shares pageNo, totalPage and list with the pull-to-refresh,
 * empty-view retry and load-more callbacks. The first non-empty page builds the adapter and its
 * load-more listener, and later pages are appended to it. Tapping a row publishes the device
 * barcode through EventBus, saves the matching stored device as current and finishes the host
 * activity.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravirel.library.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseFragment;

/**
 * 云端设备列表
 */
public class CloudDeviceListFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG="CloudDeviceListFragment";
    LinearLayout ll_empty;
    /**
     * Stays -1 when the fragment is built without arguments, and is sent as the onlineStatus
     * request parameter either way.
     */
    int mType = -1;
    public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
    private AsyncHttpClientUtils clientUtils;
    private BaseQuickAdapter<JSONObject,BaseViewHolder> mAdapter;
    /**
     * pageNo is 1-based and always holds the page being requested; totalPage stays -1 until a
     * non-empty response sets it from data.totalPage.
     */
    private  int pageNo = 1;
    private int totalPage = -1;
    /**
     * Holds only the most recently parsed page, because each success reassigns it; the first
     * page's instance is the one handed to the adapter constructor.
     */
    private List<JSONObject> list =new ArrayList<>();
    private RecyclerView mRecyclerView=null;
    /**
     * One-shot flag set by pull-to-refresh and cleared by the next getData call, which also clears
     * list.
     */
    private boolean isRefreshData=false;
    private SwipeRefreshLayout mRefreshLayout=null;
    public static CloudDeviceListFragment createInstance() {
        return new CloudDeviceListFragment();
    }

    /**
     * The type is stored under ARGUMENT_TYPE; the no-argument factory leaves arguments null, so
     * mType keeps -1.
     */
    public static CloudDeviceListFragment createInstance(int type) {

        CloudDeviceListFragment fragment = new CloudDeviceListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.cloudlist_fragment);
        argument=getArguments();
        if(argument!=null){
            mType = argument.getInt(ARGUMENT_TYPE, -1);
        }
        clientUtils=AsyncHttpClientUtils.getInstance();
        // The views must exist before getData's callbacks touch ll_empty and mRefreshLayout, and
        // before initEvent attaches listeners to them.
        initView();    //控件初始化
        initData();    //数据初始化
        initEvent();   //控件事件处理
        return view;
    }

    @Override
    public void initView() {
        mRecyclerView= (RecyclerView) findViewById(R.id.rv_content);
        mRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.srl_index);
        ll_empty= (LinearLayout) findViewById(R.id.ll_empty);
        LinearLayoutManager manager=  new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        // Starts with the list visible and the empty view hidden until a response decides which
        // one to show.
        ll_empty.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        getData();
    }

    private void logout() {
        context.finish();
    }
    @Override
    public void initEvent() {
        // Resets to page 1 and empties the adapter so the reloaded first page replaces the old
        // rows instead of being appended. The swipe spinner is stopped at once because getData
        // shows its own progress dialog.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshData=true;
                pageNo = 1;
                mRefreshLayout.setRefreshing(false);
                if(mAdapter!=null){
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }
                getData();
            }
        });
        // The empty view acts as a retry button: same reset as a refresh, but without setting
        // isRefreshData.
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNo = 1;
                if(mAdapter!=null){
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                }
                getData();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling sends in-flight requests to onCancel, which rolls back a pending load-more
        // increment.
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 分页获取设备列表
     */
    private void getData() {
        // Requests whatever pageNo currently holds, so callers set it first; the load-more
        // listener increments it before calling.
        showProgressDialog(R.string.loading);
        if(isRefreshData){
            isRefreshData=false;
            list.clear();
        }
        final RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        params.add("pageSize", "10");
        params.add("pageNo", ""+ pageNo);
        params.add("onlineStatus",mType+"");
        clientUtils.post("http://203.0.113.10:9080/app/my_device?j_action=queryNew", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                // Only responses with code 1000 change the list; any other code just dismisses the
                // progress dialog and leaves the UI as it was.
                if (jsonObject != null&&jsonObject.getInteger("code")==1000) {
                    JSONObject data =jsonObject.getJSONObject("data");
                    JSONArray items = data.getJSONArray("items");
                    if (items!=null&&!items.isEmpty()) {
                        ll_empty.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        // Refreshed on every non-empty page, so the load-more bound follows the
                        // server's latest count.
                        totalPage = data.getInteger("totalPage");
                        /*实现JSONArray到List的转换*/
                        list = JSONObject.parseArray(items.toJSONString(),JSONObject.class);
                        // Only the first non-empty page creates the adapter and attaches it; every
                        // later page takes the else branch and is appended with addData.
                        if(mAdapter==null){
                            mAdapter=new BaseQuickAdapter<JSONObject, BaseViewHolder>(list,R.layout.devicelist_item) {
                                @Override
                                protected void convert(BaseViewHolder helper, final JSONObject item) {
                                    if(!item.getString("carLicense").equals("")){
                                        helper.setText(R.id.carLicense,item.getString("carLicense"));
                                    }else{
                                        helper.setText(R.id.carLicense,"");
                                    }
                                    helper.setText(R.id.deviceName,item.getString("barcode"));
                                    // Exactly "1" means online (green text); every other value,
                                    // including null-free strings like "0", shows offline in red.
                                    if( item.getString("onlineStatus").equals("1")){
                                        helper.setText(R.id.onlineStatus,getResources().getString(R.string.onLine));
                                        helper.setTextColor(R.id.onlineStatus,getResources().getColor(R.color.green));
                                    }else{
                                        helper.setText(R.id.onlineStatus,getResources().getString(R.string.offLine));
                                        helper.setTextColor(R.id.onlineStatus,getResources().getColor(R.color.red));
                                    }
                                    helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                           /*发送EventBus通知*/
                                            EventBusModel model=new EventBusModel();
                                            model.setEventBusAction(BARCODE);
                                            model.setEventBusObject(item.getString("barcode"));
                                            // The barcode goes both into the static
                                            // CouldNewFragment.barcode and into the EventBus
                                            // model, so readers of either see the same value.
                                            CouldNewFragment.barcode=item.getString("barcode");
                                            List<DataDeviceBean> deviceInfoList= SharedPrefUtils.getDeviceInfoList(getContext());//获取设备列表
                                            // Scans the stored device list for a matching barcode;
                                            // if several match, each is saved in turn and the last
                                            // one remains current.
                                            for(int i=0;i<deviceInfoList.size();i++){
                                                if(deviceInfoList.get(i).getBarcode().equals(item.getString("barcode"))){
                                                    SharedPrefUtils.saveCurrentDataDeviceBean(getActivity(),deviceInfoList.get(i));//保存当前设备信息
                                                }
                                            }
                                            // Posts the BARCODE event before finishing, so
                                            // subscribers still registered in other screens
                                            // receive it.
                                            EventBus.getDefault().post(model);
                                            getActivity().finish();
                                        }
                                    });
                                }
                            };
                            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    try {
                                        // Increments first and then checks the bound: with
                                        // totalPage 3 and pageNo 3, pageNo becomes 4, which
                                        // exceeds 3, so loadMoreEnd marks the end instead of
                                        // requesting.
                                        pageNo++;
                                        if (pageNo <= totalPage) {
                                            getData();
                                        } else {
                                            // RecyclerView rejects adapter changes while it is
                                            // computing layout, so in that case loadMoreEnd is
                                            // deferred with post until the current pass ends.
                                            if (mRecyclerView.isComputingLayout()) {
                                                mRecyclerView.post(new Runnable() {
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
                        }else{
                            // Appends the new page and calls loadMoreComplete so the adapter
                            // accepts the next load-more request.
                            mAdapter.addData(list);
                            mAdapter.notifyDataSetChanged();
                            mAdapter.loadMoreComplete();
                        }
                    } else {
                        // Any page that returns no items, later pages included, swaps the list for
                        // the empty view, which can be tapped to reload from page 1.
                        mRefreshLayout.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                // Undoes the load-more increment but never goes below 1. For example, a failed
                // request for page 3 leaves pageNo at 2, so the next load-more asks for page 3
                // again.
                if(pageNo>1){
                    pageNo--;
                }
                if(mAdapter!=null){
                    mAdapter.loadMoreComplete();
                }
                Log.i("jesse", "getCurrentOrbit statusCode=" + statusCode);
            }
            @Override
            public void onCancel() {
                // Takes the same rollback as onFailure for requests cancelled in onPause.
                if(pageNo>1){
                    pageNo--;
                }
                if(mAdapter!=null){
                    mAdapter.loadMoreComplete();
                }
            }
        });

    }
    /**
     * Action key placed on the EventBusModel when a device row is tapped.
     */
    public static final String BARCODE="CouldNewFragment_barcode";
    /**
     * Adds a bottom gap of DIMEN_1DP under every item, which works as a thin divider between rows.
     */
    class MyDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0,0,0,getResources().getDimensionPixelOffset(R.dimen.DIMEN_1DP));
        }
    }
}
