/*
 * Shows a paged list of driver-monitoring warning records for one vehicle within a chosen day
 * range, and lets the user open, select, export or delete them. onCreate reads the vehicle extras,
 * initView builds the views and date picker, initData sets the default range and first load, and
 * initEvent wires the buttons. Every date change or scroll-to-bottom goes through getData, which
 * requests one page and appends it to both the activity's list and the inner adapter. The adapter
 * owns selection mode and the selected records; export and delete build a comma-separated "mark"
 * string from that selection.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnItemClickListener;
import com.torlevik.dvr.hot.R;
import com.torlevik.cq.appinterface.MirrorCallback;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.datepicker.CustomDatePicker;
import com.torlevik.dvr.hot.widget.datepicker.DateFormatUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

/**
 * Dsm 列表界面
 */

public class DmsListActivity extends BaseActivity{
    private static final String TAG = "DmsListActivity";
    private AsyncHttpClientUtils clientUtils;
    private TextView tv_edit,tv_time_start, tv_time_end;
    private TextView cLocationTextView;
    private TextView cSpeedTextView;
    private TextView licenseTextView;
    private CustomDatePicker mDatePicker;
    /**
     * Set by the start or end view's click handler just before the picker opens, so the shared
     * picker callback knows which of start or end to replace.
     */
    private boolean isStartTime = false;
    private String startTime;
    private String endTime;
    private String firstTrackId = "";
    private String isProceedingId = "";
    private String imei = "";
    private String carLicense = "";
    private String barcode = "";
    private RecyclerView mRecyclerView = null;
    private SwipeRefreshLayout mRefreshLayout = null;
    /**
     * Records fetched so far across all pages; deleteData removes matches from it and then
     * rebuilds the adapter from it.
     */
    private List<JSONObject> list = new ArrayList<>();
    private boolean isSelALL = false;
    /**
     * One-shot flag consumed by getData: when true, the next request first clears both the list
     * and the adapter, so page 1 replaces rather than appends.
     */
    private boolean isRefreshData = false;
    /**
     * 1-based page sent to the server; reset to 1 on a date change, incremented by load-more, and
     * decremented again when a request fails.
     */
    private int pageNo = 1;
    /**
     * Milliseconds before the adapter is told no more pages exist; while this message is pending,
     * load-more requests are ignored.
     */
    private static final int DELAY_LOAD_MORE_END = 500;
    private static final int MESSAGE_LOAD_MORE_END = 1;
    private RelativeLayout deletDatall;
    private TextView tv_del_sel;
    private TextView tv_excel_sel;
    private TextView tv_sel_all;

    /**
     * Day strings in yyyy-MM-dd form as shown in the two date views; getData converts them to
     * millis to check their order.
     */
    private String start,end;
    /**
     * Appended to the day strings so the range covers whole days, e.g. "…-01 00:00:00" to "…-15
     * 23:59:59".
     */
    private static final String END_SECOND = " 23:59:59";
    private static final String START_SECOND = " 00:00:00";
    private static final int REQUEST_CODE_CHANGE = 101;

    private dmsListAdapter mAdapter;
    
    /**
     * Label per warning type, indexed by type minus 1; convert maps any out-of-range type to the
     * last entry, so this array and warningTypeIcmId must keep the same length and order.
     */
    private int warningTypeTextId[] = {
            // 疲劳
            R.string.tired_warning, 
            // 打电话
            R.string.call_phone_warning, 
            //抽烟
            R.string.smoking_warning,
            //分神
            R.string.head_moving_warning, 
            //表情异常
            R.string.abnormal_warning, 
            // 遮挡
            R.string.keep_warning,
            //自定义
            R.string.custom_warning,
            // 超时驾驶
            R.string.timeout_warning,
            // 自定义
            R.string.custom_warning,
            // 未系安全带
            R.string.safety_belt_warning,
            //戴墨镜
            R.string.adorn_glasses_warning,
            R.string.steering_warning,
            //玩手机
            R.string.operation_phone_warning,
            R.string.custom_warning,
            R.string.custom_warning,
            // 自动抓拍
            R.string.auto_capture_warning,
            // 更换驾驶员
            R.string.pilot_change_warning,
            R.string.custom_warning, 
    };

    /**
     * Icon per warning type, parallel to warningTypeTextId with the same index.
     */
    private int warningTypeIcmId[] = {
            // 疲劳
            R.drawable.tired_warning, 
            // 打电话
            R.drawable.dadianhua_warning, 
            //抽烟
            R.drawable.xiyan_warning,
            //分神
            R.drawable.fenshen_wraning, 
            //表情异常
            R.drawable.yichang_warning, 
            // 遮挡
            R.drawable.jielan_warning,
            //自定义
            R.drawable.zidingyi_warning,
            // 超时驾驶
            R.drawable.chaoshi_warning,
            // 自定义
            R.drawable.zidingyi_warning,
            // 未系安全带
            R.drawable.weianqiandai_warning,
            //戴墨镜
            R.drawable.daimojing_wraning,
            R.drawable.pianli_warning,
            //玩手机
            R.drawable.wanshouji_warning,
            R.drawable.zidingyi_warning,
            R.drawable.zidingyi_warning,
            // 自动抓拍
            R.drawable.zidong_warning,
            // 更换驾驶员
            R.drawable.biangeng_warning,
            R.drawable.zidingyi_warning,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gms_list);
        clientUtils = AsyncHttpClientUtils.getInstance();
        carLicense = getIntent().getStringExtra("carlicense");
        barcode = getIntent().getStringExtra("barcode");
        imei = getIntent().getStringExtra("imei");
        // Keeps only the last 11 characters of a longer id, e.g. a 15-character id loses its first
        // 4; shorter or null ids pass unchanged and are sent as clientId.
        if (imei != null) {
            if (imei.length() > 11) {
                imei = imei.substring(imei.length() - 11, imei.length());
            }
        }
        // Order matters: initData writes to the views found in initView, and initEvent registers
        // listeners on the adapter created in initData.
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBackPressed(){
        // Back first leaves selection mode, clearing the selection and hiding the action bar, and
        // only closes the screen when selection mode is off.
        if (mAdapter != null && mAdapter.isSelShow){
            mAdapter.isSelShow = false;
            mAdapter.dataSel.clear();
            mAdapter.notifyDataSetChanged();
            if (deletDatall.getVisibility() == View.VISIBLE){
                tv_edit.setText(R.string.edit);
                deletDatall.setVisibility(View.GONE);
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void initView() {
        tv_edit = (TextView) findViewById(R.id.tv_sel);
        tv_time_start = (TextView) findViewById(R.id.tv_start);
        tv_time_end = (TextView) findViewById(R.id.tv_end);
        deletDatall = (RelativeLayout) findViewById(R.id.delet_data_ll);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_dms_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        tv_del_sel = (TextView) findViewById(R.id.tv_del_sel);
        tv_excel_sel = (TextView) findViewById(R.id.tv_excel_sel);
        tv_sel_all = (TextView) findViewById(R.id.tv_sel_all);

        cLocationTextView = (TextView) findViewById(R.id.current_location_text);
        cSpeedTextView = (TextView) findViewById(R.id.current_speed_text);
        licenseTextView = (TextView) findViewById(R.id.license_number_text);
        // The license comes from the launching intent, so it is fixed for the life of this screen.
        licenseTextView.setText(carLicense);
        initDatePicker();
    }
    private void initDatePicker() {
        // Picker range runs from a fixed earliest day to now, so future days cannot be chosen.
        String beginTime = "2009-05-01";
        long beginTimestamp = DateFormatUtils.str2Long(beginTime, false);
        long endTimestamp = System.currentTimeMillis();
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Either branch changes one end of the range, then forces a refresh from page 1 so
                // old results are dropped instead of extended.
                if (isStartTime){
                    start =  DateFormatUtils.long2Str(timestamp, false);
                    tv_time_start.setText(start);
                    isRefreshData = true;
                    pageNo = 1;
                    getData();
                }else {
                    end = DateFormatUtils.long2Str(timestamp, false);
                    tv_time_end.setText(end);
                    isRefreshData = true;
                    pageNo = 1;
                    getData();
                }
            }
        }, beginTimestamp, endTimestamp);
        mDatePicker.setCancelable(true);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(false);
    }
    @Override
    public void initData() {

        Date curDate = new Date();
        long time = curDate.getTime();
        // Default range is one month back to today; Calendar clamps to the last valid day, so the
        // 31st after a 30-day month gives the 30th.
        start = getDayOfMonthAgo(curDate);
        end = getDayOfMonth(curDate);
        tv_time_start.setText(start);
        tv_time_end.setText(end);

        mAdapter = new dmsListAdapter(R.layout.dms_list_item, list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                try {
                    // A pending end message means the last page was already reached, so the page
                    // number is not advanced and no request is made.
                    if (!endHandler.hasMessages(MESSAGE_LOAD_MORE_END)){
                        pageNo++;
                        getData();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // First load uses pageNo 1 with the default range; isRefreshData is still false, but list
        // and adapter are empty at this point.
        getData();
    }

    private String getDayOfMonthAgo(Date curDate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(curDate);
        c.add(Calendar.MONTH, -1);
        return df.format(c.getTime());
    }
    private String getDayOfMonth(Date curDate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(curDate);
        // Adding zero months leaves the date unchanged, so this returns today in yyyy-MM-dd form.
        c.add(Calendar.MONTH, 0);
        return df.format(c.getTime());
    }

    /**
     * Shows or hides the delete/export/select-all bar; the adapter calls it too when entering or
     * leaving selection mode.
     */
    private void setDelBarVisible(boolean visible) {
        if (visible) {
            deletDatall.setVisibility(View.VISIBLE);
        } else {
            deletDatall.setVisibility(View.GONE);
        }
    }
    
    /**
     * Requests one page for the current range and pageNo; the success path appends records or
     * signals the end, and the failure path rolls the page back.
     */
    private void getData() {
        showProgressDialog(R.string.loading);
        // Clearing happens before the request, so the list is empty while the new page loads.
        if (isRefreshData){
            isRefreshData = false;
            list.clear();
            mAdapter.clear();
        }
        String url = "http://203.0.113.1:8000/jt/getDsmInfo";
        RequestParams params = new RequestParams();
        params.add("clientId", imei);
        long endMillis = DateFormatUtils.str2Long(end, false);
        long startMillis = DateFormatUtils.str2Long(start, false);
        // When the user picks an end day earlier than the start day, the two are swapped in the
        // request: for start day 10 and end day 3, startTime is sent as day 3 00:00:00 and endTime
        // as day 10 23:59:59.
        if (endMillis >= startMillis){
            startTime = start + START_SECOND;
            endTime = end + END_SECOND;
            params.add("startTime", ""+startTime);
            params.add("endTime", ""+endTime);
        }else {
            startTime = start + END_SECOND;
            endTime = end + START_SECOND;
            params.add("startTime", "" + endTime);
            params.add("endTime", "" + startTime);
        }
        // Page number is sent as text; the server decides the page size, and 10 is treated as a
        // full page below.
        params.add("page", pageNo + "");
        clientUtils.get(url,params,new AsyncHttpResponseHandler() { // 匿名回调
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                // A response without "success" equal to "true" in any letter case is handled like
                // an empty result below.
                if (jsonObject != null && jsonObject.getString("success").toLowerCase().equals("true")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Header fields come from the response's data object and are refreshed on
                    // every page, not just the first.
                    cLocationTextView.setText(getActivity().getResources().getString(R.string.current_location) + data.getString("locationName"));
                    cSpeedTextView.setText(data.getString("speed") + " KM/H");
                    JSONArray jsonArray = data.getJSONArray("dsmReponses");
                    if (jsonArray != null && !jsonArray.isEmpty()) {
                        List<JSONObject> pageList = JSONObject.parseArray(jsonArray.toJSONString(), JSONObject.class);
                        // The list field is replaced by a copy before appending, so from here on
                        // it is a different object from the one passed to the adapter's
                        // constructor.
                        DmsListActivity.this.list = new ArrayList<>(DmsListActivity.this.list);
                        DmsListActivity.this.list.addAll(pageList);
                        mAdapter.addData(pageList);
                        mAdapter.notifyDataSetChanged();
                        // A page of 10 or more means more may follow, so load-more stays enabled;
                        // a shorter page schedules the end signal after DELAY_LOAD_MORE_END.
                        if (!pageList.isEmpty() && pageList.size() >= 10) {
                            mAdapter.loadMoreComplete();
                        } else {
                            // no data
                            endHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_MORE_END, DELAY_LOAD_MORE_END);
                        }
                    } else {
                        // no data
                        if (pageNo == 1) {
                            // Empty first page: shows a full-size empty view; its click listener
                            // does nothing.
                            View emptyView = getLayoutInflater().inflate(R.layout.dms_poly_empty, null);
                            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            mAdapter.setEmptyView(emptyView);
                            emptyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Empty later page: the previous page was the last, so load-more is
                            // ended after the delay.
                            endHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_MORE_END, DELAY_LOAD_MORE_END);
                        }
                    }
                } else {
                    // Same handling as an empty result: empty view on page 1, end-of-data signal
                    // on later pages.
                    if (pageNo == 1) {
                        View emptyView = getLayoutInflater().inflate(R.layout.dms_poly_empty, null);
                        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mAdapter.setEmptyView(emptyView);
                        emptyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        mAdapter.notifyDataSetChanged();
                    } else {
                        endHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_MORE_END, DELAY_LOAD_MORE_END);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                // Undoes the increment made by load-more, so the next attempt asks for the same
                // page again.
                pageNo--;
                // Re-enables load-more so the user can retry by scrolling.
                mAdapter.loadMoreComplete();
                Log.i("devlog", "getCurrentOrbit statusCode=" + statusCode);
            }
        });
    }
    /**
     * Runs on the main looper, so loadMoreEnd always reaches the adapter on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler endHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_LOAD_MORE_END) {
                // Removes any duplicate pending end messages so hasMessages in the load-more
                // listener becomes false again.
                endHandler.removeMessages(MESSAGE_LOAD_MORE_END);
                if (null != mAdapter) {
                    mAdapter.loadMoreEnd();
                }
            }
        }
    };
    @Override
    public void initEvent() {
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // The edit view toggles selection mode; leaving it also clears the selection
                    // so a later export or delete starts empty.
                    if (!mAdapter.isSelShow) {
                        tv_edit.setText(R.string.cancel_1);
                        mAdapter.isSelShow = true;
                        setDelBarVisible(true);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        tv_edit.setText(R.string.edit);
                        mAdapter.isSelShow = false;
                        mAdapter.dataSel.clear();
                        setDelBarVisible(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        tv_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefills the picker with the currently shown day.
                isStartTime = true;
                mDatePicker.show(tv_time_start.getText().toString(),getActivity().getResources().getString(R.string.setting_time_start));
            }
        });
        tv_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartTime = false;
                mDatePicker.show(tv_time_end.getText().toString(),getActivity().getResources().getString(R.string.setting_time_end));
            }
        });

        tv_excel_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export and delete both need at least one selected record; exportData and
                // deleteData rely on this to trim their trailing comma.
                if (mAdapter.dataSel != null && !mAdapter.dataSel.isEmpty()){
                    CustomDialog.createDialog(getActivity())
                            .setDialogType(0)
                            .setCanceledOnTouch(true)
                            .setItem1Text(getString(R.string.are_you_export_dms_data))
                            .setOnSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    exportData();
                                }
                            })
                            .show();
                }else {
                    Toast.makeText(getActivity(),getString(R.string.no_track_export_select),Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_del_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.dataSel != null && !mAdapter.dataSel.isEmpty()){
                    CustomDialog.createDialog(getActivity())
                            .setDialogType(0)
                            .setCanceledOnTouch(true)
                            .setItem1Text(getString(R.string.are_you_del_dms_data))
                            .setOnSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    deleteData();
                                }
                            })
                            .show();
                }else {
                    Toast.makeText(getActivity(),getString(R.string.no_track_data_select),Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_sel_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all flips an activity-level flag and applies it to every loaded record in
                // the adapter.
                isSelALL = !isSelALL;
                mAdapter.setALLSelectDmsList(isSelALL);
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void exportData() {
        // Builds a comma-joined list of the selected records' "mark" values, e.g. marks "a" and
        // "b" give "a,b," before trimming.
        String marks = "";
        for (int i = 0; i < mAdapter.dataSel.size(); i++){
            marks = marks + mAdapter.dataSel.get(i).getString("mark") + ",";
        }
        // Drops the last comma, so "a,b," becomes "a,b"; needs at least one selected record.
        marks = marks.substring(0, marks.length()-1);
        RequestParams params = new RequestParams();
        params.add("marks", marks);
        params.add("barCode",barcode);
        // Download URL carries marks and barCode as query parameters encoded by RequestParams.
        String urlDown = "http://203.0.113.1:8000/jt/excel?" + params.toString();
        // 下载Excel文件
        String fileName = "DSM_" + barcode + "_" +DateFormatUtils.long2Str(System.currentTimeMillis(), "yyMMddHHmmss") + ".xlsx";//有format
        // Download only starts if HotService has an instance; otherwise nothing happens and the
        // selection stays as it is.
        if (HotService.getInstance() != null) {
            HotService.downLoadDsmExcelfile(urlDown, fileName, new MirrorCallback.ProgressCallback<Object>() {
                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // Shows a toast on every progress callback from the download.
                    showShortToast(R.string.dialog_download_run_msg);
                }

                @Override
                public void onSuccess(Object object) {
                    // 下载完成
                    Toast.makeText(context, R.string.export_finish_toast_msg, Toast.LENGTH_LONG).show();
                    // On either outcome, selection mode is exited and all selection flags and the
                    // selected list are cleared.
                    tv_edit.setText(R.string.edit);
                    mAdapter.isSelShow = false;
                    setDelBarVisible(false);
                    mAdapter.setALLSelectDmsList(false);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    // 下载出错
                    showShortToast(R.string.download_failed_toast_msg);
                    tv_edit.setText(R.string.edit);
                    mAdapter.isSelShow = false;
                    setDelBarVisible(false);
                    mAdapter.setALLSelectDmsList(false);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }
    
    private void deleteData() {
        // Builds the same comma-joined "mark" string as exportData, so the same non-empty
        // selection is required.
        String marks = "";
        for (int i = 0; i < mAdapter.dataSel.size(); i++){
            marks = marks + mAdapter.dataSel.get(i).getString("mark") + ",";
        }
        marks = marks.substring(0, marks.length()-1);
        showProgressDialog(R.string.loading);
        String url = "http://203.0.113.1:8000/jt/removeDsmInfo";
        RequestParams params = new RequestParams();
        params.add("marks", marks);
        clientUtils.delete(url,params,new AsyncHttpResponseHandler() { // 匿名回调
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                // Matching must run before mAdapter.clear(), because clear empties dataSel.
                for (int i = 0; i < mAdapter.dataSel.size(); i++){
                    for (int j = 0; j < list.size(); j++){
                        if (mAdapter.dataSel.get(i).getString("mark").equals(list.get(j).getString("mark"))){
                            list.remove(j);
                        }
                    }
                }
                // clear also leaves selection mode and hides the action bar; the adapter is then
                // refilled from the remaining list.
                mAdapter.clear();
                mAdapter.addData(list);
                mAdapter.notifyDataSetChanged();
                // Resets the edit view's label to match the selection mode that clear just turned
                // off.
                tv_edit.setText(R.string.edit);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                // A failed delete only logs the status; the selection and list stay as they were
                // so the user can try again.
                Log.i("devlog", "getCurrentOrbit statusCode=" + statusCode);
            }
        });
    }


    /**
     * Binds one warning record per row and tracks selection, keyed by each record's "mark" string,
     * so records with equal marks share one checked flag.
     */
    class dmsListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        /**
         * Selected record objects in selection order; export and delete read "mark" from these.
         */
        List<JSONObject> dataSel = new ArrayList<JSONObject>();
        /**
         * Checked state per mark; every loaded record gets an entry set to false when it is added.
         */
        private HashMap<String, Boolean> selectDmsItem = new HashMap<String, Boolean>();
        /**
         * When true, rows show a checkbox and taps toggle selection instead of opening the record.
         */
        private boolean isSelShow = false;

        public dmsListAdapter( @LayoutRes int layoutResId, @Nullable List<JSONObject> data) {
            super(layoutResId, data);
            // Seeds an unchecked entry for every record already in the starting list.
            if (data != null && data.size() > 0){
                for (int i = 0; i < data.size(); i++){
                    selectDmsItem.put(data.get(i).getString("mark"), false);
                }
            }
        }
        public List<JSONObject> getDataSel() {
            return dataSel;
        }

        public void setDataSel(List<JSONObject> dataSel) {
            this.dataSel = dataSel;
        }
        // 设置全部选中与否
        public void setALLSelectDmsList(Boolean selectAll){
            // Sets every loaded record's flag and rebuilds dataSel from all loaded records, or
            // clears both; only records already loaded are affected.
            if (selectAll) {
                for (int i = 0; i < mData.size(); i++) {
                    selectDmsItem.put(mData.get(i).getString("mark"), true);
                }
                dataSel.clear();
                dataSel.addAll(mData);
            } else {
                for (int i = 0; i < mData.size(); i++) {
                    selectDmsItem.put(mData.get(i).getString("mark"), false);
                }
                dataSel.clear();
            }
            notifyDataSetChanged();
        }
        /**
         * Empties the rows and the selection and leaves selection mode; selectDmsItem keeps its
         * entries, which addData resets to false when records come back.
         */
        public void clear() {
            this.isSelShow = false;
            mData.clear();
            dataSel.clear();
            setDelBarVisible(false);
            notifyDataSetChanged();
        }

        @Override
        public void addData(List<JSONObject> newData) {
            super.addData(newData);
            // New records start unchecked; outside selection mode any leftover selection is
            // dropped as well.
            for (int i = 0; i < newData.size(); i++) {
                selectDmsItem.put(newData.get(i).getString("mark"), false);
                if (!isSelShow) {
                    dataSel.clear();
                }
            }
        }

        /**
         * Toggles one row: flips its flag and adds or removes the record from dataSel, then
         * redraws only that row.
         */
        public void setItemChecked(int position, JSONObject item) {
            String mark = mData.get(position).getString("mark");
            boolean checked = selectDmsItem.get(mark);
            if (checked) {
                selectDmsItem.put(mark, false);
                dataSel.remove(item);
            } else {
                selectDmsItem.put(mark, true);
                dataSel.add(item);
            }
            notifyItemChanged(position);
        }
        @Override
        protected void convert(BaseViewHolder helper, final JSONObject item) {
            // 告警类型
            int typeIndex = item.getInteger("type") - 1;
            // Maps a 1-based type to a table index: type 1 gives 0, while type 0 or any type above
            // the table length falls to the last entry.
            if (typeIndex > warningTypeTextId.length - 1 || typeIndex < 0) {
                typeIndex = warningTypeTextId.length - 1;
            }
            helper.setImageResource(R.id.warning_imageview, warningTypeIcmId[typeIndex]);
            helper.setText(R.id.tired_text, warningTypeTextId[typeIndex]);
            helper.setText(R.id.current_speed_text, item.getString("speed") + " KM/H");
            helper.setText(R.id.current_time_text, item.getString("dateTime"));
            helper.setText(R.id.file_count_text, item.getString("fileTotal"));
            // In selection mode the checkbox shows the stored flag; rows without a flag keep
            // whatever image the view already had.
            if (isSelShow){
                helper.setVisible(R.id.iv_sel,true);
                if (selectDmsItem.get(item.getString("mark")) != null){
                    if (selectDmsItem.get(item.getString("mark"))){
                        helper.setImageResource(R.id.iv_sel,R.mipmap.checked);
                    }else {
                        helper.setImageResource(R.id.iv_sel,R.mipmap.uncheck);
                    }
                }
            }else {
                // Outside selection mode any flag still set is reset while the row is drawn, so
                // reopening selection mode starts unchecked.
                String mark = item.getString("mark");
                if (selectDmsItem.get(mark)) {
                    selectDmsItem.put(mark, false);
                }
                helper.setVisible(R.id.iv_sel,false);
            }
            helper.setOnLongClickListener(R.id.item_ll, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false while already selecting leaves the tap to the click
                    // listener; otherwise a long press enters selection mode and checks this row.
                    if (isSelShow){
                        return false;
                    }else {
                        isSelShow = true;
                        setDelBarVisible(true);
                        setItemChecked(helper.getPosition(),item);
                        notifyDataSetChanged();
                        return true;
                    }
                }
            });
            helper.setOnClickListener(R.id.item_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles the row in selection mode, and otherwise opens the record's
                    // detail screen.
                    if (isSelShow){
                        setItemChecked(helper.getPosition(),item);
                    }else {
                        // The detail screen receives the vehicle license, the trimmed client id
                        // and the record's mark.
                        Intent intent =new Intent();
                        intent.setClass(getActivity(), DmsItemActivity.class);
                        intent.putExtra("car_license", carLicense);
                        intent.putExtra("client_id", imei);
                        intent.putExtra("mark",  item.getString("mark"));
                        ActivityUtils.jumpActivity(getActivity(),intent,true);
                    }
                }
            });
        }
    }
    /**
     * Lets the listeners and the inner adapter get this activity as a context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
