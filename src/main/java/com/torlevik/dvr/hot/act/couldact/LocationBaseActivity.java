/*
 * Shows a device's recorded locations, selected by barcode, between two dates, either as a list or
 * as markers on an AMap map, with paged loading and deletion of selected rows. onCreate sets up
 * the map and calls initView, initData and initEvent in that order; initData fills a 30-day range
 * and starts the first query. Each query goes through loadDataHttp, whose response goes to
 * updateData; updateData merges items into locationDeans, which the list adapter and the markers
 * share. pageNo and totalPage carry paging state across requests, and the subclass's
 * getLocationType picks the title, the empty message and the extra bs_type parameter.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
import com.torlevik.dvr.hot.appadapter.LocationListAdapter;
import com.torlevik.dvr.hot.appbean.DataLocationPageBean;
import com.torlevik.dvr.hot.appbean.JsonLocationPageBean;
import com.torlevik.dvr.hot.appbean.LocationDean;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.cq.appinterface.ZoomImageCallback;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.ConvertUtil;
import com.torlevik.business.car.utils.DateUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Leaves getLocationType to subclasses: 0 gives the cut-off title, the cut-off empty message and
 * bs_type=1 on queries, and any other value gives the history title and message.
 */
public  abstract class LocationBaseActivity extends MapBaseActivity implements View.OnClickListener {
    private final static String TAG = LocationBaseActivity.class.getSimpleName();
    private ZoomImageCallback zoomImageCallback;
    private TextView start;
    private TextView end;
    private Button listMode;
    private Button mapMode;
    //记录开始日期
    private int s_year;
    private int s_month;
    private int s_day;
    protected static final int DATE_DIALOG_ID_S = 0;
    //记录结束日期
    private int e_year;
    private int e_month;
    private int e_day;
    private TextView dataStateTV;
    //列表加载更多入口提示
    private Button loadstate;
    private Button checkBtn;
    protected static final int DATE_DIALOG_ID_E = 1;
    private RequestParams requestParams;
    private AsyncHttpClientUtils clientUtils;
    /**
     * 1-based page requested next; load more raises it before the request, and failure or an error
     * code from the server lowers it again.
     */
    private int pageNo = 1;
    private String barcode;
    /**
     * -1 means no page count has arrived yet, so the load-more footer stays hidden and load more
     * is refused.
     */
    private int totalPage = -1;
    private LinearLayout selectOrDelLayout;
    private ListView listView;
    private Button delete;
    private Button select;
    private LocationListAdapter listBaseAdapter;
    private View footer;
    /**
     * Shared by reference with listBaseAdapter and the map markers, so updateData clears and
     * refills this list rather than replacing it while the adapter shows it.
     */
    private List<LocationDean> locationDeans = new ArrayList<LocationDean>();
    public static Intent createIntent(Context context) {
        return new Intent(context, LocationBaseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mMapView.onCreate gets the saved state before getMap is called, as the AMap MapView
        // lifecycle needs, and the title then depends on getLocationType.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_location);
        clientUtils = AsyncHttpClientUtils.getInstance();
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        if(getLocationType()==0){
            tvBaseTitle.setText(R.string.cutOffAddr);
        }else {
            tvBaseTitle.setText(R.string.historyOrbit);
        }
        // initData reads the views that initView looks up, so these calls must stay in this order.
        initMap();
        initView();
        initData();
        initEvent();
    }



    @Override
    public void initView() {
        // barcode stays null when the launching intent has no "bundle" extra, and queries then
        // send the text "null".
        if(getIntent().getBundleExtra("bundle")!=null){
            barcode=getIntent().getBundleExtra("bundle").getString("barcode");
        }
        dataStateTV=(TextView) findViewById(R.id.dataState);
            dataStateTV.setVisibility(View.GONE);
        start = (TextView) findViewById(R.id.startDate);
        end = (TextView) findViewById(R.id.endDate);
        listMode = (Button) findViewById(R.id.listMode);
        mapMode = (Button) findViewById(R.id.mapMode);

        selectOrDelLayout= (LinearLayout) findViewById(R.id.selectOrDelLayout);
        listView= (ListView) findViewById(R.id.listview);
        checkBtn= (Button) findViewById(R.id.checkBtn);
        delete=(Button) findViewById(R.id.deleteId);
        select= (Button) findViewById(R.id.selectId);
        LayoutInflater inflater = LayoutInflater.from(this);
        footer=inflater.inflate(R.layout.footer_more, null);
        loadstate= (Button) footer.findViewById(R.id.footerTitle);
        zoomImageCallback= new ZoomImageCallback() {
            @Override
            public void ZoomImage(View v, int position) {
                // The item's server path gets a fixed static prefix, and '#' becomes %23 so the
                // URL is not cut at a fragment marker. The preview then receives a one-photo list
                // opened at index 0.
                String pathPic= "http://203.0.113.14:8080/static"+locationDeans.get(position).getPath().replaceAll("#","%23");
                Log.i("LocationListAdapter","toURLDecoded pathPic:"+pathPic+position);
                final List<PhotoGraphBean> ltPhotoGraphBeans=new ArrayList<>();
                final PhotoGraphBean photoGraphBean= new PhotoGraphBean();
                photoGraphBean.setFrontpath(pathPic);
                ltPhotoGraphBeans.add(photoGraphBean);
                Intent intent = new Intent(context, ShowPhotoPreviewActivity.class);
                intent.putExtra("photo_list", (Serializable) ltPhotoGraphBeans);
                intent.putExtra("index", 0);
                context.startActivity(intent);
            }
        };

    }

    @Override
    public void initData() {
        // The range is today back 30 days in "yyyy/M/d", without zero padding; the date click
        // handlers split this same text on "/" to seed the pickers.
        String startDate;
        String endDate;
        Date today = new Date();
        Date monthAgo = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        c.add(Calendar.DAY_OF_MONTH, -30);
        monthAgo = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d");
        startDate = sdf.format(monthAgo);
        endDate = sdf.format(today);
        start.setText(startDate);
        end.setText(endDate);
        // Starts the first page query right away; the list view is shown by default and the map
        // stays hidden until map mode is chosen.
        markerLocaton(start.getText().toString(), end.getText().toString());
        showDataState(true);
        getMapView().setVisibility(View.GONE);
        selectOrDelLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        // The footer goes in once here, and since totalPage is still -1 it stays hidden until
        // updateData learns the page count.
        listView.addFooterView(footer);
        if(totalPage==-1){
            footer.setVisibility(View.GONE);
        }

    }

    @Override
    public void initEvent() {
        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Parsing the current text means the picker opens on the date shown. For example,
                // a month part of "3" gives s_month 3, passed to the dialog as 2.
                String startDate = start.getText().toString();
                String[] s2 = startDate.split("/");
                s_year = Integer.parseInt(s2[0]);
                s_month = Integer.parseInt(s2[1]);
                s_day = Integer.parseInt(s2[2]);
                // Android builds each id's dialog once in onCreateDialog and reuses it on later
                // showDialog calls; the picker then keeps the date last chosen in it.
                showDialog(DATE_DIALOG_ID_S);
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String endDate = end.getText().toString();
                String[] e2 = endDate.split("/");
                e_year = Integer.parseInt(e2[0]);
                e_month = Integer.parseInt(e2[1]);
                e_day = Integer.parseInt(e2[2]);
                showDialog(DATE_DIALOG_ID_E);
            }
        });
        listMode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getMapView().setVisibility(View.GONE);
                selectOrDelLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                // Switching views re-shows the empty message only when there is no data; it does
                // not hide the message when data exists.
                if(locationDeans==null||locationDeans.size()==0){
                    showDataState(true);
                }

            }
        });
        mapMode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getMapView().setVisibility(View.VISIBLE);
                selectOrDelLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                if(locationDeans==null||locationDeans.size()==0){
                    showDataState(true);
                }
            }
        });

        checkBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String  startDate = start.getText().toString();
                String  endDate   = end.getText().toString();
                // A start after the end is refused with a toast. Otherwise paging restarts at page
                // 1 so updateData replaces the list rather than adding to it.
                boolean startAfterEnd  = DateUtils.isDateOneBigger(startDate, endDate);

                LogUtils.i("c-------->" + startAfterEnd);
                LogUtils.i("startDate-------->" + startDate);
                LogUtils.i("endDate-------->" + endDate);
                if (startAfterEnd) {
                    MyToast.showWarnTost(LocationBaseActivity.this,R.string.ErrorStartDateAndEndDate);
                } else {
                    pageNo = 1;
                    markerLocaton(startDate, endDate);
                }

            }
        });

        loadstate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // More pages exist only once totalPage is known and pageNo is below it. For
                // example, with totalPage 3 and pageNo 2, one more load is allowed and asks for
                // page 3.
                if(totalPage!=-1&&pageNo<totalPage){
                    LogUtils.i("load more ...");
                    pageNo++;
                    LogUtils.i("pageNo:"+pageNo);
                    loadstate.setText(R.string.loading);
                    loadDataHttp(true);
                }else{
                    footer.setVisibility(View.GONE);
                    loadstate.setText(R.string.loadMore);
                    MyToast.showWarnTost(LocationBaseActivity.this,R.string.WarnLoadFinish);
                }

            }
        });
        select.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(listBaseAdapter!=null){
                    // Toggles between all and none, based on the adapter's current flag.
                    if(listBaseAdapter.isSelectAll()){
                        listBaseAdapter.setSelectAll(false);
                    }else{
                        listBaseAdapter.setSelectAll(true);
                    }

                    listBaseAdapter.notifyDataSetChanged();
                }

            }
        });

        delete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(listBaseAdapter!=null) {
                    // getSelectIndex returns one flag per row, where 1 marks a selected row;
                    // deleteLocation reads these flags by position after the user confirms.
                    final int selectSize = listBaseAdapter.getSelectSize();
                    final int[] indexs = listBaseAdapter.getSelectIndex();
                    if (selectSize < 1) {
                        MyToast.showWarnTost(LocationBaseActivity.this, R.string.ErrorNotSelectLocation);
                    } else {
                        boolean isCanceledOnTouchOutside = false;
                        CustomDialog.createDialog(LocationBaseActivity.this)
                                .setDialogType(0).setCanceledOnTouch(isCanceledOnTouchOutside)
                                .setItem1Text(getString(R.string.are_you_del))
                                .setOnSureListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    View v) {
                                                deleteLocation(indexs, locationDeans);
                                            }
                                        }).show();
                    }
                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels this activity's pending requests through clientUtils so their callbacks do not
        // run against a paused screen.
        clientUtils.cancelAllRequests(this);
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

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids other than the two date dialogs get null, so showDialog shows nothing for them.
        switch (id) {
            case DATE_DIALOG_ID_S:
                return new DatePickerDialog(this, mDateSetListenerS,
                        s_year, s_month - 1, s_day);
            case DATE_DIALOG_ID_E:
                return new DatePickerDialog(this, mDateSetListenerE,
                        e_year, e_month - 1, e_day);
        }
        return null;
    }

    /**
     * Stores the picked start date 1-based and writes it back in the same "yyyy/M/d" form that the
     * click handlers and DateUtils read.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerS = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            s_year = year;
            s_month = monthOfYear + 1;
            s_day = dayOfMonth;

            start.setText(s_year + "/" + s_month + "/" + s_day);
        }
    };

    private DatePickerDialog.OnDateSetListener mDateSetListenerE = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            e_year = year;
            e_month = monthOfYear + 1;
            e_day = dayOfMonth;

            end.setText(e_year + "/" + e_month + "/" + e_day);
        }
    };

    /**
     * Disables the check button until loadDataHttp's response callbacks enable it again; the
     * request itself is built in loadDataHttp from the current text views.
     */
    private void markerLocaton(String startDate, String endDate) {
        RequestParams params;
        params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(this));
        params.add("barcode",""+barcode);
        if(getLocationType()==0){
            params.add("bs_type","1");
        }
        if (startDate != null && endDate != null) {
            params.add("start_date",startDate);
            params.add("end_date",endDate);
            LogUtils.i(startDate);
            LogUtils.i(endDate);
        }
        checkBtn.setEnabled(false);
        loadDataHttp(false);

    }

    /**
     * Checks the date order again because load more also comes here, not only the check button.
     * Each request sends the current pageNo, and bs_type only for location type 0.
     */
    private void loadDataHttp(Boolean isLoadMore) {
        String startDate;
        String endDate;
        startDate = start.getText().toString();
        endDate = end.getText().toString();
        boolean startAfterEnd  = DateUtils.isDateOneBigger(startDate, endDate);
        LogUtils.i("c-------->" + startAfterEnd);
        LogUtils.i("startDate-------->" + startDate);
        LogUtils.i("endDate-------->" + endDate);
        if (startAfterEnd) {
            MyToast.showWarnTost(LocationBaseActivity.this,R.string.ErrorStartDateAndEndDate);
            return;
        } else {
            RequestParams params;
            params = new RequestParams();
            params.add("token", SharedPrefUtils.getToken(this));
            params.add("barcode",""+barcode);
            params.add("page_no",""+pageNo);
            if(getLocationType()==0){
                params.add("bs_type","1");
            }

            if (startDate != null && endDate != null) {
                params.add("start_date",startDate);
                params.add("end_date",endDate);
            }
            // Blocks the footer and check button while a request is running so that two queries do
            // not overlap; both callbacks unblock them.
            footer.setClickable(false);
            checkBtn.setEnabled(false);
            showProgressDialog(R.string.loading);
            clientUtils.post("http://203.0.113.14:9080/app/mylocation?j_action=query_locations", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                    dismissProgressDialog();
                    JsonUtils.PrintJson(responseBody);
                    updateData(responseBody,isLoadMore);
                    footer.setClickable(true);
                    checkBtn.setEnabled(true);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
                    footer.setClickable(true);
                    checkBtn.setEnabled(true);
                    dismissProgressDialog();
                    MyToast.showErrorTost(getActivity(), statusCode+"");
                    // Undoes the pageNo increment made by load more, so the next attempt asks for
                    // the same page again.
                    if(isLoadMore){
                        pageNo--;
                    }
                }
            });
        }

    }

    /**
     * Sends the report dates of the flagged rows, joined by commas, as the "times" key to the
     * delete endpoint. On success it removes the same rows from locationDeans and redraws the list
     * and markers.
     */
    private void deleteLocation(final int[] selectIndexs, final List<LocationDean> locationDeanList) {
        if(locationDeanList==null||selectIndexs==null)
            return;
        Log.i(TAG, "deleteLocation selectIndexs.length=" + selectIndexs.length + " locationDeanList.size()=" + locationDeanList.size());
        int selectSum=0;
        String times="";
        // Only indexes inside both the flag array and the list are read. Dates are prepended, so
        // flags at rows 0 and 2 with dates A and C give "C,A,", and the trailing comma is cut
        // after the loop to leave "C,A".
        for(int i=0;i<selectIndexs.length&&i<locationDeanList.size();i++){
            if(selectIndexs[i]==1&&locationDeanList.size()-1>=i){
                selectSum++;
                times=locationDeanList.get(i).getReportdate()+","+times;
            }
        }
        checkBtn.setEnabled(false);
        final int selectSumFinal=selectSum;
        Log.i(TAG, "deleteLocation selectIndexs.length=" + selectIndexs.length + " locationDeanList.size()=" + locationDeanList.size()+"selectSumFinal="+selectSum);
        times=times.substring(0, times.length()-1);

        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(getApplicationContext()));
        params.add("times", times);
        params.add("barcode", barcode);
        showProgressDialog(R.string.deleting);
        clientUtils.post("http://203.0.113.14:9080/app/mylocation?j_action=delLocations", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JsonUtils.PrintJson(responseBody);
                Log.i(TAG, "deleteLocationononSuccess statusCode" + statusCode);
                dismissProgressDialog();
                checkBtn.setEnabled(true);
                // When every loaded row was deleted, pageNo goes to 0.
                if(selectSumFinal==locationDeanList.size()){
                    pageNo=0;
                }
                // Removes from the highest index down, so each removal leaves the lower indexes
                // still pointing at the rows that were flagged.
                for (int i = selectIndexs.length-1; i >= 0; i--) {
                    if (selectIndexs[i]==1&&locationDeans.size()-1>=i) {
                        locationDeans.remove(i);
                    }
                }
                refreshMarkersToMap(locationDeans);
                // Rebuilds the selection flags to match the shorter list, since the old flags were
                // by position.
                listBaseAdapter.initSelectIndex(locationDeans);
                listBaseAdapter.setSelectAll(false);
                listBaseAdapter.notifyDataSetChanged();

                HttpReturnUtils.showMsg(LocationBaseActivity.this, responseBody,R.string.SucceedDelDes);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i(TAG, "deleteLocationonFailure statusCode" + statusCode + "responseBody=" + responseBody + "error=" + error.toString());
                dismissProgressDialog();
                checkBtn.setEnabled(true);
                MyToast.showErrorTost(getActivity(), statusCode+"");
            }
        });
    }

    /**
     * 解析位置分页数据，刷新列表和地图
     */
    private void updateData(byte[] responseBody,boolean isLoadMore) {
        // A reply that cannot be parsed only shows a toast. Only code 1000 is treated as success;
        // any other code shows the server message and undoes a load-more page increase.
        JsonLocationPageBean locationPageBean = JsonUtils.json2JaveBean(responseBody, JsonLocationPageBean.class);
        if (locationPageBean == null) {
            MyToast.showErrorTost(LocationBaseActivity.this,R.string.ErrorReturnData);
        } else {
            if (locationPageBean.getCode() == 1000) {
                DataLocationPageBean locationPage = locationPageBean.getData();
                if (locationPage != null) {
                    totalPage=locationPage.getTotalPage();
                    // The footer is shown only while pages remain. For example, pageNo 1 with
                    // totalPage 1 hides it, and pageNo 1 with totalPage 4 shows "load more".
                    if (totalPage==-1||pageNo >= totalPage) {
                        footer.setVisibility(View.GONE);
                    }else{
                        footer.setVisibility(View.VISIBLE);
                        loadstate.setText(R.string.loadMore);
                    }
                    List<LocationDean> locationDeansTemp=locationPage.getItems();
                    Log.i(TAG, "locationDeansTemp="+(locationDeansTemp==null?0:locationDeansTemp.size())+"  isLoadMore="+isLoadMore+"locationDeansTemp="+locationDeansTemp);
                    if (locationDeansTemp!= null&& locationDeansTemp.size()>0){
                        // Load more appends the new page. A fresh query on page 1 clears and
                        // refills the same list object the adapter holds. Otherwise the field is
                        // pointed at the new list.
                        if(isLoadMore){
                            if(locationDeans!=null){
                                locationDeans.addAll(locationDeansTemp);
                            }
                        }else{
                            if( locationDeans!=null&&pageNo==1){
                                locationDeans.clear();
                                locationDeans.addAll(locationDeansTemp);
                            }else{
                                locationDeans=locationDeansTemp;
                            }

                        }
                        // The adapter is made on the first non-empty reply and then reused; its
                        // selection flags are reset each time so they match the new list length.
                        if (listBaseAdapter==null){
                            listBaseAdapter=new LocationListAdapter(this,locationDeans);
                            listView.setAdapter(listBaseAdapter);
                            listBaseAdapter.setZoomImageCallback(zoomImageCallback);
                            listBaseAdapter.initSelectIndex(locationDeans);
                            listBaseAdapter.notifyDataSetChanged();
                        }else{
                            listBaseAdapter.initSelectIndex(locationDeans);
                            listBaseAdapter.notifyDataSetChanged();
                        }
                        if (locationDeansTemp!= null&& locationDeansTemp.size()>0){
                            final int locationSize = locationDeansTemp.size();
                            // Converts only the newly received items: coordinates go through
                            // ConvertUtil.toGCJ02Point, and the report timestamp becomes
                            // "yyyy-MM-dd HH:mm:ss" text. The objects are the same ones held in
                            // locationDeans, so the markers and later deletes use the converted
                            // values.
                            for (int i = 0; i <locationSize; i++) {
                                LocationDean locationDean = locationDeansTemp.get(i);
                                LatLonPoint latLonPoint= ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                                LogUtils.i("locationDean.getReportDate()---->" + locationDean.getReportDate()+"locationDean" + latLonPoint.getLatitude() + latLonPoint.getLongitude());
                                locationDean.setLatitude(latLonPoint.getLatitude());
                                locationDean.setLongitude(latLonPoint.getLongitude());
                                locationDean.setLocationname(locationDean.getLocationName());
                                locationDean.setReportdate(DateUtils.timestamp2Date(locationDean.getReportDate(), "yyyy-MM-dd HH:mm:ss"));
                            }
                        }
                        // Load more adds markers for just the new page, while a fresh query
                        // redraws every marker from the full list.
                        if(isLoadMore){
                            addMarkersToMap(locationDeansTemp);
                        }else{
                            refreshMarkersToMap(locationDeans);
                        }
                        showDataState(false);
                    }else{
                        // An empty page on load more leaves the current data alone. An empty fresh
                        // query clears the list, the selection and the markers, and shows the
                        // empty message.
                        if(!isLoadMore){
                            locationDeans.clear();
                            if(listBaseAdapter!=null){
                                listBaseAdapter.initSelectIndex(locationDeans);
                                listBaseAdapter.setSelectAll(false);
                                listBaseAdapter.notifyDataSetChanged();
                            }
                            refreshMarkersToMap(locationDeans);
                            showDataState(true);
                        }

                    }

                }else{
                    showDataState(true);
                    MyToast.showErrorTost(LocationBaseActivity.this,R.string.ErrorReturnData);

                }


            } else {
                MyToast.showErrorTost(LocationBaseActivity.this,locationPageBean.getMsg());
                if(isLoadMore){
                    pageNo--;
                }
            }
        }


    }

    /**
     * Shows the empty-data text, which depends on getLocationType, or hides it when there is data.
     */
    private void showDataState(boolean show) {
        if(show){
            int stringRessourceId=R.string.WarnNotDataHistory;
            if(getLocationType()==0){
                stringRessourceId=R.string.WarnNotDataCutOff;
            }
            dataStateTV.setVisibility(View.VISIBLE);
            dataStateTV.setText(stringRessourceId);
        }else{
            dataStateTV.setVisibility(View.GONE);
        }

    }

    abstract int getLocationType();

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns 0 as the info-window layout id and leaves the info-window callback empty, so this
     * screen adds nothing to the marker info windows of MapBaseActivity.
     */
    @Override
    int getCustomInfoWindowID() {
        return 0;
    }

    @Override
    void customInfoWindowCallback(Marker marker, View view) {

    }
}
