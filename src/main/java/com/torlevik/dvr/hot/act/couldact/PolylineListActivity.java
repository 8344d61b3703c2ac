/*
 * Shows the driving tracks for the barcode held in CouldNewFragment as a paged list over a date
 * range, which starts as the same day one month ago through today. initData sets the range and the
 * adapter and calls getData, which posts token, range, page number and barcode and appends each
 * returned page to both list and the adapter. Load-more raises pageNo until it passes totalPage,
 * while swipe-refresh or a new range from ScrollDateActivity sets isRefreshData and resets pageNo
 * to 1, so the next getData clears everything first. A long press puts PolylineAdapter into
 * selection mode, where selectMap and dataSel track the checked rows that deleteData removes on
 * the server and then locally. Rows with no stored address name are filled in later by reverse
 * geocoding in getLocation.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.andview.refreshview.utils.LogUtils;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnItemClickListener;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.AMapUtil;
import com.torlevik.business.car.utils.DateUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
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
import zuo.biao.library.util.StringUtil;

/**
 * 轨迹列表
 */
public class PolylineListActivity extends BaseActivity {

    private static final String TAG = PolylineListActivity.class.getSimpleName();
    private AsyncHttpClientUtils clientUtils;
    /**
     * Request code passed to ScrollDateActivity; onActivityResult only reads START and END when
     * the result carries this code.
     */
    private static final int REQUEST_CODE_CHANGE = 101;
    private TextView tv_seltime;

    /**
     * Suffixes turn a yyyy-MM-dd day into its first and last second, so the range sent to the
     * server covers both end days in full.
     */
    private static final String START_SECOND = " 00:00:00";
    private static final String END_SECOND = " 23:59:59";

    /**
     * start and end hold the bare dates shown in tv_start and tv_end; startTime and endTime are
     * the same dates with the suffixes, and only they are sent by getData.
     */
    private String start;
    private String startTime;
    private String end;
    private String endTime;

    private String firstTrackId = "";
    /**
     * A row whose id equals this value is opened with isProceeding set to true; every other row
     * gets false.
     */
    private String isProceedingId = "";
    private RecyclerView mRecyclerView = null;
    private SwipeRefreshLayout mRefreshLayout = null;
    private PolylineAdapter mAdapter;
    /**
     * Rows loaded so far, kept beside the adapter's own data; deleteData rebuilds the adapter from
     * this list, so both must receive the same pages.
     */
    private List<JSONObject> list = new ArrayList<>();
    private boolean isSelALL = false;
    /**
     * One-shot flag: getData reads it, clears it and then empties list and adapter before asking
     * for page 1.
     */
    private boolean isRefreshData = false;
    /**
     * pageNo is 1-based. totalPage stays -1 until the first non-empty response, so a load-more
     * before that raises pageNo to 2, fails the 2 <= -1 check and ends loading.
     */
    private int pageNo = 1;
    private int totalPage = -1;
    private TextView tv_del_sel;
    private TextView tv_sel_all;
    private LinearLayout deletDatall;
    private TextView tv_start;
    private TextView tv_end;
    private GeocodeSearch mGeocodeSearchS;
    private GeocodeSearch mGeocodeSearchE;
    private TextView tv_totalDuration;
    private TextView tv_totalCourse;

    /**
     * Duration units in minutes, used by convert to split an item's duration: an hour is 60, a day
     * 1440 and a month counts as 30 days, 43200.
     */
    public static final long MINUTE_TIME = 1;
    public static final long HOUR_TIME = 60;
    public static final long DAY_TIME = 24 * 60;
    public static final long MONTH_TIME = 30 * 24 * 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initData writes to tv_start and sets the adapter on the
        // RecyclerView, and initEvent needs the mAdapter that initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polyline_list);
        clientUtils = AsyncHttpClientUtils.getInstance();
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
    public void onBackPressed() {
        // In selection mode Back leaves the mode instead of closing the activity; emptying dataSel
        // and redrawing hides the checkboxes, and convert then resets every selectMap flag to
        // false.
        if (mAdapter != null && mAdapter.isSelShow) {
            mAdapter.isSelShow = false;
            mAdapter.dataSel.clear();
            mAdapter.notifyDataSetChanged();
            if (deletDatall.getVisibility() == View.VISIBLE) {
                deletDatall.setVisibility(View.GONE);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initView() {
        tv_totalDuration = (TextView) findViewById(R.id.tv_totalDuration);
        tv_totalCourse = (TextView) findViewById(R.id.tv_totalCourse);
        tv_seltime = (TextView) findViewById(R.id.tv_sel);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
        deletDatall = (LinearLayout) findViewById(R.id.delet_data_ll);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_index);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_guiji_list);
        // Vertical list of tracks; the adapter is attached later in initData.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        tv_del_sel = (TextView) findViewById(R.id.tv_del_sel);
        tv_sel_all = (TextView) findViewById(R.id.tv_sel_all);
    }


    @Override
    public void initData() {
        Date d = new Date();
        long time = d.getTime();
        // The default range runs from the same day of the previous month through today.
        start = getDayOfMonthAgo(d);
        end = getDayOfMonth(d);
        startTime = start + START_SECOND;
        endTime = end + END_SECOND;
        tv_start.setText(start);
        tv_end.setText(end);
        mGeocodeSearchS = new GeocodeSearch(this);
        mGeocodeSearchE = new GeocodeSearch(this);
        mAdapter = new PolylineAdapter(R.layout.rv_polyline_item, list);
        mRecyclerView.setAdapter(mAdapter);

        // pageNo is raised before the check, so with totalPage 3 the request for page 4 never goes
        // out: 4 <= 3 fails and loading is marked as ended.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                try {
                    pageNo++;
                    if (pageNo <= totalPage) {
                        getData();
                    } else if (mRecyclerView.isComputingLayout()) {
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.loadMoreEnd();
                            }
                        });
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getData();
    }

    @SuppressLint("SimpleDateFormat")
    private String getDayOfMonthAgo(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar clamps the day when the previous month is shorter, so a 31st turns into the
        // last day of that month.
        calendar.add(Calendar.MONTH, -1);

        return df.format(calendar.getTime());
    }

    @SuppressLint("SimpleDateFormat")
    private String getDayOfMonth(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding zero months leaves the date as it is, so this formats the given day itself.
        calendar.add(Calendar.MONTH, +0);

        return df.format(calendar.getTime());
    }

    /**
     * Shows or hides the delete and select-all bar; the adapter calls it when entering selection
     * mode and from clear.
     */
    private void setDelBarVisible(boolean visible) {
        if (visible) {
            deletDatall.setVisibility(View.VISIBLE);
        } else {
            deletDatall.setVisibility(View.GONE);
        }
    }

    /**
     * 请求接口获取数据
     */
    private void getData() {
        // The progress dialog is dismissed in both onSuccess and onFailure.
        showProgressDialog(R.string.loading);
        // A refresh or a new date range clears both collections before the request; mAdapter.clear
        // also leaves selection mode and hides the delete bar.
        if (isRefreshData) {
            isRefreshData = false;
            list.clear();
            mAdapter.clear();
        }
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        params.add("startTime", "" + startTime);
        params.add("endTime", "" + endTime);
        // Pages hold 10 tracks each; totalPage from the response is counted in these pages.
        params.add("pageSize", "" + 10);
        params.add("pageNo", "" + pageNo);
        params.add("barcode", CouldNewFragment.barcode);
        LogUtils.i("barcode:" + CouldNewFragment.barcode);
        clientUtils.post("http://203.0.113.10:9080/app/course?j_action=getCourseList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                JSONObject obj = JSON.parseObject(new String(responseBody));
                // Only code 1000 counts as success; any other code leaves the list untouched,
                // though load-more is still completed below.
                if (obj != null && obj.getInteger("code") == 1000) {
                    JSONObject data = obj.getJSONObject("data");
                    JSONObject subList = data.getJSONObject("subList");
                    JSONArray items = subList.getJSONArray("items");
                    // An empty or missing item array installs the empty-state view and leaves
                    // totals and totalPage as they were.
                    if (items == null || items.isEmpty()) {
                        View view = getLayoutInflater().inflate(R.layout.rv_poly_empty, null);
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mAdapter.setEmptyView(view);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                            }
                        });
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Totals come from the response rather than from the loaded rows; the
                        // course is shown with two decimals, so 3.14159 displays as 3.14.
                        double totalCourse = data.getDouble("totalCourse");
                        long totalDuration = data.getLong("totalDuration");
                        // totalPage is refreshed from every non-empty page, so it follows any
                        // change on the server between pages.
                        totalPage = subList.getInteger("totalPage");

                        tv_totalDuration.setText(totalDuration + "");
                        tv_totalCourse.setText(String.format("%.2f", totalCourse) + "");
                        List<JSONObject> page = JSONObject.parseArray(items.toJSONString(), JSONObject.class);
                        // list is swapped for a copy before appending, so the page goes into list
                        // alone here and reaches the adapter separately through addData.
                        list = new ArrayList<>(list);
                        list.addAll(page);

                        // page is non-empty here because the empty case was handled above, so
                        // get(0) always has an element.
                        firstTrackId = page.get(0).getString("id");
                        mAdapter.addData(page);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Called after every successful response so the adapter can ask for the next page
                // again.
                mAdapter.loadMoreComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                // A failed request only ends the loading state; pageNo keeps its raised value.
                mAdapter.loadMoreComplete();
                Log.i("dvrlog", "getCurrentOrbit statusCode=" + statusCode);
            }
        });
    }

    @Override
    public void initEvent() {
        tv_seltime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the dates currently shown to the picker; the chosen range comes back in
                // onActivityResult under REQUEST_CODE_CHANGE.
                ScrollDateActivity.goResult(getActivity(), REQUEST_CODE_CHANGE, tv_start.getText().toString(), tv_end.getText().toString());
            }
        });
        tv_del_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion is only offered when at least one row is checked, and it runs only
                // after the dialog is confirmed.
                if (mAdapter.dataSel != null && !mAdapter.dataSel.isEmpty()) {
                    CustomDialog.createDialog(getActivity()).setDialogType(0).setCanceledOnTouch(true).setItem1Text(getString(R.string.are_you_del_track_data)).setOnSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteData();
                        }
                    }).show();

                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_track_data_select), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_sel_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelALL flips on every tap, so taps alternate between checking all loaded rows
                // and clearing the selection.
                isSelALL = !isSelALL;
                mAdapter.setALLSelectMap(isSelALL);

            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the progress dialog shown by getData
                // stands in for it while page 1 reloads.
                isRefreshData = true;
                pageNo = 1;
                mRefreshLayout.setRefreshing(false);
                getData();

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
        // A cancelled picker leaves the range and the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHANGE:
                    // START and END are expected as yyyy-MM-dd so that the second suffixes give
                    // valid times.
                    start = data.getStringExtra("START");
                    startTime = start + START_SECOND;
                    end = data.getStringExtra("END");
                    endTime = end + END_SECOND;
                    tv_start.setText(start);
                    tv_end.setText(end);
                    // Same reset as swipe-refresh: the next getData clears the list and starts
                    // again from page 1.
                    isRefreshData = true;
                    pageNo = 1;
                    getData();
                    break;
                default:
                    break;
            }
        }
    }

    private void deleteData() {
        // Selected ids are joined with a trailing comma, so ids a and b are sent as "a,b,".
        String ids = "";
        for (int i = 0; i < mAdapter.dataSel.size(); i++) {
            ids += mAdapter.dataSel.get(i).getString("id") + ",";
        }
        showProgressDialog(R.string.loading);
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        params.add("ids", ids);
        clientUtils.post("http://203.0.113.10:9080/app/course?j_action=removeTrajectoryList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);

                // The response body is not inspected, so any HTTP success removes the selected
                // rows locally. This loop has to run before mAdapter.clear below, because clear
                // empties dataSel.
                for (int i = 0; i < mAdapter.dataSel.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        String selId = mAdapter.dataSel.get(i).getString("id");
                        String itemId = list.get(j).getString("id");
                        // Ids are compared null-safely, so two rows that both lack an id also
                        // count as a match.
                        if (selId == null ? itemId == null : selId.equals(itemId)) {
                            list.remove(j);
                        }
                    }
                }
                // clear also leaves selection mode, empties dataSel and hides the delete bar
                // before the remaining rows are put back.
                mAdapter.clear();

                // addData marks every row added back as unchecked in selectMap.
                mAdapter.addData(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                Log.i("dvrlog", "getCurrentOrbit statusCode=" + statusCode);
            }
        });
    }

    @Override
    public Activity getActivity() {
        return PolylineListActivity.this;
    }

    private void getLocation(final BaseViewHolder viewHolder, final String type, String lngLat) {
        // lngLat is "longitude,latitude" split at the last comma, so "120.5,30.25" gives longitude
        // 120.5 and latitude 30.25; the pair then goes through AMapUtil.GpsConvertToAmap before
        // the query.
        int lastIndexOf = lngLat.lastIndexOf(",");
        double longitude = Double.valueOf(lngLat.substring(0, lastIndexOf));
        double latitude = Double.valueOf(lngLat.substring(lastIndexOf + 1));
        LatLng latLng = AMapUtil.GpsConvertToAmap(this, latitude, longitude);

        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // The query searches within 1000 metres of the point, in AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
        // Each lookup uses its own GeocodeSearch, so the start and end lookups for many rows can
        // be in flight at once.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult arg0, int i) {
                // AMap reports success as 1000; on any other code, or an empty address, the
                // TextView keeps its text.
                if (i == 1000) {
                    if (arg0 != null && arg0.getRegeocodeAddress() != null && StringUtil.isNotEmpty(arg0.getRegeocodeAddress().getFormatAddress(), true)) {
                        String formatAddress = arg0.getRegeocodeAddress().getFormatAddress();
                        Log.d("dvrlog", "onRegeocodeSearched(), type = " + type + ", address = " + formatAddress);
                        // type picks which of the row's two address views receives the text, on
                        // the holder captured when the lookup started.
                        switch (type) {
                            case "start":
                                viewHolder.setText(R.id.tv_start_item_locatiaon, formatAddress);
                                break;
                            case "end":
                                viewHolder.setText(R.id.tv_end_item_locatiaon, formatAddress);
                            default:
                                break;
                        }
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
            }
        });
    }

    /**
     * Binds one track JSONObject per row and holds the selection state: selectMap maps row id to
     * its checked flag, dataSel keeps the checked objects and isSelShow says whether checkboxes
     * are shown.
     */
    class PolylineAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        // 用于存储选中效果的HashMap
        private HashMap<String, Boolean> selectMap = new HashMap<>();

        // 判断是否处于修改状态标志位
        private boolean isSelShow = false;

        /**
         * Checked rows in the order they were checked; deleteData reads their ids, and Back or
         * clear empties it.
         */
        List<JSONObject> dataSel = new ArrayList<>();

        public List<JSONObject> getDataSel() {
            return dataSel;
        }

        public void setDataSel(List<JSONObject> dataSel) {
            this.dataSel = dataSel;
        }

        /**
         * Seeds selectMap with an unchecked flag for every starting row; in this activity the list
         * is still empty here, so addData supplies the flags later.
         */
        public PolylineAdapter(int layoutResId, List<JSONObject> data) {


            super(layoutResId, data);

            // 初始化时所有条目都处于未选中状态装入hashMap
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    selectMap.put(data.get(i).getString("id"), false);
                }
            }

        }

        /**
         * Checking all copies every loaded row into dataSel and unchecking empties it; either way
         * every row is redrawn.
         */
        public void setALLSelectMap(Boolean isSelectAll) {// 设置HashMap的值

            if (isSelectAll) {// 全选
                for (int i = 0; i < mData.size(); i++) {
                    // 设置每一项选中状态为true
                    selectMap.put(mData.get(i).getString("id"), true);
                }
                dataSel.clear();
                dataSel.addAll(mData);
            } else {// 取消全选
                for (int i = 0; i < mData.size(); i++) {
                    // 设置每一项选中状态为false
                    selectMap.put(mData.get(i).getString("id"), false);
                }
                dataSel.clear();
            }
            notifyDataSetChanged();// 数据更新
        }


        /**
         * Resets the adapter to an empty, non-selecting state and hides the delete bar, so a later
         * addData starts with no selection.
         */
        public void clear() {
            isSelShow = false;
            mData.clear();
            dataSel.clear();
            setDelBarVisible(false);
            notifyDataSetChanged();

        }

        /**
         * 重写方法
         */
        @Override
        public void addData(List<JSONObject> newlist) {
            // Each new id is registered as unchecked; outside selection mode dataSel is also
            // emptied, while during selection mode earlier checks survive a page load.
            super.addData(newlist);
            // 新加载每一项的效果都是“未选中”状态
            for (int i = 0; i < newlist.size(); i++) {
                // 设置每一项选中状态为false
                selectMap.put(newlist.get(i).getString("id"), false);
                if (!isSelShow) {
                    dataSel.clear();
                }
            }
        }

        /**
         * 切换条目的选中状态
         *
         * @param position
         * @param item
         */
        public void setItemChecked(int position, JSONObject item) {

            // 获取每一项key值
            String carId = mData.get(position).getString("id");
            // 根据key值切换选中状态
            if (selectMap.get(carId))// 如果当前为选中状态，改为未选中并从dataSel集合移除
            {
                selectMap.put(carId, false);
                dataSel.remove(item);
            } else// 如果当前为未选中状态，改为选中并将对应的bean装入dataSel集合中
            {
                selectMap.put(carId, true);
                dataSel.add(item);
            }

            // Only the toggled row is redrawn, to swap its check image.
            notifyItemChanged(position);
        }


        @Override
        protected void convert(final BaseViewHolder helper, final JSONObject item) {

            helper.setText(R.id.tv_time, DateUtils.timestamp2Date(item.getLong("startTime"), "yyyy-MM-dd HH:mm:ss"));
            helper.setText(R.id.tv_totalCourse, String.format("%.2f", item.getDouble("course")) + "公里");
            // Duration is in minutes and is split into its two largest units, dropping fractions:
            // 1500 gives 1天0小时, because the remainder 60 is not above HOUR_TIME; 90 gives 1小时30分;
            // 50000 gives 1月4天; 0.5 gives 30秒. Exactly 1 falls to the last branch and shows 60秒.
            Double duration_double = item.getDouble("duration");
            Double duration_dh = 0.0;
            Double duration_d = 0.0;
            Double duration_h = 0.0;
            if (duration_double > MONTH_TIME) {
                duration_dh = duration_double / MONTH_TIME;
                duration_d = duration_double % MONTH_TIME;
                if (duration_d > DAY_TIME) {
                    duration_h = duration_d / DAY_TIME;
                }
                helper.setText(R.id.tv_totalDuration, duration_dh.intValue() + "月" + duration_h.intValue() + "天");
            } else if (duration_double > DAY_TIME) {
                duration_dh = duration_double / DAY_TIME;
                duration_d = duration_double % DAY_TIME;
                if (duration_d > HOUR_TIME) {
                    duration_h = duration_d / HOUR_TIME;
                }
                helper.setText(R.id.tv_totalDuration, duration_dh.intValue() + "天" + duration_h.intValue() + "小时");
            } else if (duration_double > HOUR_TIME) {
                duration_dh = duration_double / HOUR_TIME;
                duration_d = duration_double % HOUR_TIME;
                helper.setText(R.id.tv_totalDuration, duration_dh.intValue() + "小时" + duration_d.intValue() + "分");
            } else if (duration_double > MINUTE_TIME) {
                helper.setText(R.id.tv_totalDuration, duration_double.intValue() + "分钟");
            } else {
                Double temp = duration_double * 60;
                helper.setText(R.id.tv_totalDuration, temp.intValue() + "秒");
            }

            final String id = item.getString("id");

            // In selection mode the checkbox shows the row's selectMap flag; outside it the flag
            // is reset to false, so leaving the mode drops every check as rows are redrawn.
            if (isSelShow) {
                helper.setVisible(R.id.iv_sel, true);
                if (selectMap.get(item.getString("id")) != null) {
                    if (selectMap.get(item.getString("id"))) {
                        helper.setImageResource(R.id.iv_sel, R.mipmap.checked);

                    } else {
                        helper.setImageResource(R.id.iv_sel, R.mipmap.uncheck);
                    }
                }
            } else {
                String key = item.getString("id");
                // The key must be present in selectMap because the flag is unboxed directly;
                // addData registers every row it adds.
                if (selectMap.get(key)) selectMap.put(key, false);
                helper.setVisible(R.id.iv_sel, false);
            }


            // Opens PolylineActivity for this track; duration and addresses are taken from the
            // row's TextViews, so a lookup that has not yet finished passes on whatever text the
            // view holds at that moment.
            helper.setOnClickListener(R.id.ll_adress, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(PolylineListActivity.this.getActivity(), PolylineActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("barcode", item.getString("barCode"));
                    intent.putExtra("totalCourse", item.getDouble("course"));
                    intent.putExtra("startTime", item.getLong("startTime"));
                    intent.putExtra("duration_double", item.getDouble("duration"));
                    if (id.equals(isProceedingId)) {
                        intent.putExtra("isProceeding", true);
                    } else {
                        intent.putExtra("isProceeding", false);
                    }
                    TextView tv_totalDuration = helper.getView(R.id.tv_totalDuration);
                    TextView tv_start = helper.getView(R.id.tv_start_item_locatiaon);
                    TextView tv_end = helper.getView(R.id.tv_end_item_locatiaon);
                    intent.putExtra("totalDuration", tv_totalDuration.getText().toString());
                    intent.putExtra("startLoc", tv_start.getText().toString());
                    intent.putExtra("endLoc", tv_end.getText().toString());


                    ActivityUtils.jumpActivity(PolylineListActivity.this.getActivity(), intent, true);
                }
            });

            // Tapping the checkbox area toggles this row at its current adapter position.
            helper.setOnClickListener(R.id.ll_sel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemChecked(helper.getPosition(), item);
                }
            });

            // The first long press enters selection mode, checks the pressed row and consumes the
            // event; once in the mode it returns false, so the press is not consumed.
            helper.setOnLongClickListener(R.id.ll_adress, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isSelShow) {
                        isSelShow = true;

                        setDelBarVisible(true);
                        setItemChecked(helper.getPosition(), item);
                        notifyDataSetChanged();
                        return true;
                    }
                    return false;
                }
            });

            // A non-empty stored name is shown directly; otherwise the coordinates are looked up
            // unless they are missing or equal to the fixed coordinate string below. When neither
            // applies, the TextView keeps the text it had before.
            String startLocationName = item.getString("startLocation1");
            String endLocationName = item.getString("endLocation1");
            item.getString("accOffTime");
            String startLocation = item.getString("startLocation");
            String endLocation = item.getString("endLocation");
            // 没有地址名称时按坐标逆地理编码，跳过默认坐标
            if (StringUtil.isNotEmpty(startLocationName, true)) {
                helper.setText(R.id.tv_start_item_locatiaon, startLocationName);
            } else if (StringUtil.isNotEmpty(startLocation, true) && !"119.320984,26.114944".equals(startLocation)) {
                getLocation(helper, "start", startLocation);
            }
            if (StringUtil.isNotEmpty(endLocationName, true)) {
                helper.setText(R.id.tv_end_item_locatiaon, endLocationName);
            } else if (StringUtil.isNotEmpty(endLocation, true) && !"119.320984,26.114944".equals(endLocation)) {
                getLocation(helper, "end", endLocation);
            }

        }


    }


}
