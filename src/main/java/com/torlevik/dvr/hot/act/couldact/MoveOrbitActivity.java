/*
 * Shows the latest known position of one selected device on an AMap map, with its name, address
 * and upload time in an info panel. Startup builds the map and views, loads the device barcodes,
 * then fetches the current location. Picking another barcode in the popup clears the map and
 * fetches again. The current-location request falls back to a second, last-known-location request
 * when the response cannot be parsed or carries a code other than 1000 or 3005. The shared barcode
 * field feeds both requests and the two buttons that open the history and cut-off screens.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.JsonLocationDean;
import com.torlevik.dvr.hot.appbean.JsonResponseBean;
import com.torlevik.dvr.hot.appbean.JsonXmlBodyBean;
import com.torlevik.dvr.hot.appbean.LocationDean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.constants.AppConstants;
import com.torlevik.dvr.hot.spinner.AbstractSpinerAdapter;
import com.torlevik.dvr.hot.spinner.SpinerPopBWindow;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.ConvertUtil;
import com.torlevik.business.car.utils.DateUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.util.Iterator;
import java.util.List;

/**
 * mMapView, aMap, initMap, addMarkersToMap, getAMap, the progress dialog helpers and context are
 * not declared here, so they come from MapBaseActivity.
 */
public class MoveOrbitActivity extends MapBaseActivity implements View.OnClickListener {


    private static final String TAG = "MoveOrbitActivity";
    private LinearLayout ll_move_info;
    private TextView title, snippet, upTime;

    private TextView spinner;
    private Button cutOff, history, currentOrbit;
    /**
     * Barcodes listed in the popup. When stored device info exists, it holds only the devices
     * whose main user id equals AppConstants.userid.
     */
    private List<String> barcodes;
    private SpinerPopBWindow mSpinerPopWindowsBarcode;
    /**
     * Barcode of the device currently shown. It starts as CouldNewFragment.barcode, is replaced on
     * each popup selection, and is read by both requests and both navigation buttons.
     */
    private String barcode;
    /**
     * Single shared HTTP client. Requests posted through it are cancelled in onPause.
     */
    private AsyncHttpClientUtils clientUtils;
    private TextView onlineStatusTv;

    /**
     * Carries no extras, because the starting barcode is read from CouldNewFragment.barcode rather
     * than from the intent.
     */
    public static Intent createIntent(Context context){
        return new Intent(context, MoveOrbitActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_orbit);
        clientUtils = AsyncHttpClientUtils.getInstance();
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate before getMap is called on the next line.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();

        // Order matters: initData writes into the spinner view and starts the first request, so
        // initView has to run before it.
        initMap();
        initView();
        initData();
        initEvent();

    }

    /**
     * Returns 0, and the callback below does nothing, so this screen fills in no custom info
     * window content.
     */
    @Override
    int getCustomInfoWindowID() {
        return 0;
    }

    @Override
    void customInfoWindowCallback(Marker marker, View view) {

    }

    @Override
    public void initView() {
        spinner = (TextView) findViewById(R.id.spinner);
        spinner.setBackgroundResource(R.drawable.frame_bg);
        onlineStatusTv = (TextView) findViewById(R.id.onlineStatus);
        cutOff = (Button) findViewById(R.id.cutOffLocalBtn);
        history = (Button) findViewById(R.id.historyLocalBtn);
        currentOrbit = (Button) findViewById(R.id.currentOrbitBtn);
        ll_move_info = (LinearLayout) findViewById(R.id.ll_move_info);
        title = (TextView) findViewById(R.id.title);
        snippet = (TextView) findViewById(R.id.snippet);
        upTime = (TextView) findViewById(R.id.upTime);
    }

    @Override
    public void initData() {
        // Initial list straight from preferences. It is replaced below whenever device info is
        // stored, and kept as is otherwise.
        barcodes = SharedPrefUtils.getDeviceBarcodeList(this);
        List<DataDeviceBean> dataDeviceBeans = SharedPrefUtils.getDeviceInfoList(this);
        if (dataDeviceBeans != null && dataDeviceBeans.size() > 0) {
            // Filters the stored list in place through its iterator, because removing inside a
            // for-each loop would throw ConcurrentModificationException. Example: three stored
            // devices, one of which has a different main user id, leave two barcodes.
            Iterator dataDeviceBeanIterator = dataDeviceBeans.iterator();
            while (dataDeviceBeanIterator.hasNext()) {
                DataDeviceBean s = (DataDeviceBean) dataDeviceBeanIterator.next();
                String mainID = s.getMainUserId();
                if (!mainID.equals(AppConstants.userid)) {
                    dataDeviceBeanIterator.remove();
                }
            }
            barcodes = SharedPrefUtils.getDeviceBarcodeList(dataDeviceBeans);
            spinner.setText(CouldNewFragment.barcode);
            barcode = CouldNewFragment.barcode;
            // The popup only exists when device info is stored. showBarcodeSpinWindow therefore
            // checks it for null.
            mSpinerPopWindowsBarcode = new SpinerPopBWindow(this);
            mSpinerPopWindowsBarcode.refreshData(barcodes, 0);
            mSpinerPopWindowsBarcode.refreshS(barcode);
            mSpinerPopWindowsBarcode.setItemListener(spinnerBarcodeOnItemSelectListener);

        }
        // Runs even when no device info is stored, using whatever barcode holds at that point.
        getCurrentOrbit();
    }

    @Override
    public void initEvent() {
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBarcodeSpinWindow();
            }
        });
        cutOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons pass the current barcode under the key "barcode" to the screen they
                // open.
                Bundle bundle = new Bundle();
                LogUtils.i("barcode------>" + MoveOrbitActivity.this.barcode);
                bundle.putString("barcode", MoveOrbitActivity.this.barcode);
                ActivityUtils.jumpActivity(MoveOrbitActivity.this, CutOffLocationActivity.class, bundle, true);
            }
        });
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                LogUtils.i("barcode------>" + MoveOrbitActivity.this.barcode);
                bundle.putString("barcode", MoveOrbitActivity.this.barcode);
                ActivityUtils.jumpActivity(MoveOrbitActivity.this, HistoryLocationActivity.class, bundle, true);
            }
        });
        currentOrbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches again without clearing the map, unlike a popup selection, which clears
                // it first.
                getCurrentOrbit();
            }
        });

    }

    /**
     * 显示设备选项spinner
     */
    private void showBarcodeSpinWindow() {
        // The popup opens only when the popup and list exist and the list size is not exactly one.
        // In every other case a toast is shown instead.
        if (mSpinerPopWindowsBarcode != null && barcodes != null && barcodes.size() != 1) {
            Log.i(TAG, "showBarcodeSpinWindow");
            // Matches the popup width to the spinner view before showing it centered over it.
            mSpinerPopWindowsBarcode.setWidth(spinner.getWidth());
            mSpinerPopWindowsBarcode.showAtLocation(spinner, Gravity.CENTER, 0, 0);

        } else {
            Toast.makeText(this, R.string.no_select_device, Toast.LENGTH_SHORT).show();
        }

    }


    private AbstractSpinerAdapter.IOnItemSelectListener spinnerBarcodeOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {
            spinnerBarcodeText(pos);
        }
    };

    private void spinnerBarcodeText(int pos) {
        if (pos >= 0 && pos <= barcodes.size()) {
            String barcodeStr = barcodes.get(pos);
            // Updates the field first, because the request started below reads barcode when it
            // builds its parameters.
            barcode = barcodeStr;
            mSpinerPopWindowsBarcode.refreshS(barcodeStr);
            spinner.setText(barcodeStr);
            // Removes every marker from the previous device before the new position is drawn.
            getAMap().clear();
            getCurrentOrbit();
        }
    }

    /**
     * 获取当前设备的实时定位信息
     */
    private void getCurrentOrbit() {
        // The dialog shown here is dismissed in both callbacks below. When the fallback request
        // runs, it dismisses the dialog only on failure.
        showProgressDialog(R.string.loading);
        RequestParams requestParams = new RequestParams();
        requestParams.add("token", SharedPrefUtils.getToken(this));
        requestParams.add("barcode", barcode);
        LogUtils.i("barcode:" + barcode);
        clientUtils.post("http://203.0.113.10:9080/app/get_current_loc", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                JsonResponseBean jsonResponseBean = JsonUtils.json2JaveBean(responseBody, JsonResponseBean.class);
                Log.i(TAG, "jsonResponseBean=" + jsonResponseBean);
                // An unparseable body falls back to the last-known-location request.
                if (jsonResponseBean == null) {
                    getCutOffLocation();
                    return;
                }
                // Code 1000 marks the device online and continues to parsing. Code 3005 shows the
                // weak-GPS message and returns. Any other code marks it offline and falls back to
                // getCutOffLocation.
                if (jsonResponseBean.getCode() == 1000) {
                    onlineStatusTv.setText(R.string.onLine);
                } else if (jsonResponseBean.getCode() == 3005) {
                    ll_move_info.setVisibility(View.VISIBLE);
                    snippet.setText("设备GPS信号弱，无在线位置地址");
                    return;
                } else {
                    onlineStatusTv.setText(R.string.offLine);
                    getCutOffLocation();
                    return;
                }
                // The payload is itself a JSON string, so it is parsed a second time into
                // JsonXmlBodyBean.
                String jsonData = jsonResponseBean.getData();
                Log.i(TAG, "jsonData=" + jsonData);
                if (jsonData == null || jsonData.equals("")) {
                    ll_move_info.setVisibility(View.VISIBLE);
                    snippet.setText("设备GPS信号弱，无在线位置地址");
                    return;
                }
                JsonXmlBodyBean jsonXmlBodyBean = JsonUtils.json2JaveBean(jsonData, JsonXmlBodyBean.class);
                // If the payload does not parse, the handler returns and the panel keeps its
                // earlier contents.
                if (jsonXmlBodyBean == null)
                    return;
                List<LocationDean> locationDeans = jsonXmlBodyBean.getLocationInfos();
                Log.i(TAG, "locationDeans.size()=" + locationDeans.size());
                if (locationDeans == null || locationDeans.size() <= 0) {
                    ll_move_info.setVisibility(View.VISIBLE);
                    snippet.setText("设备GPS信号弱，无在线位置地址");
                    return;
                }
                ll_move_info.setVisibility(View.VISIBLE);
                int zise = locationDeans.size();
                // The text panel uses only the first entry, while the whole list is handed to
                // addMarkersToMap.
                LocationDean locationDean = locationDeans.get(0);
                LogUtils.i("locationDean-->" + locationDean.toString());
                title.setText(locationDean.getLocationname());
                snippet.setText(getString(R.string.addr) + locationDean.getAddress());
                upTime.setText(getString(R.string.uploadTime) + locationDean.getReportdate());
                // Converts the reported coordinates to GCJ-02, the coordinate system AMap draws
                // in, and writes them back into the same object that is passed to addMarkersToMap.
                LatLonPoint latLonPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                locationDean.setLatitude(latLonPoint.getLatitude());
                locationDean.setLongitude(latLonPoint.getLongitude());
                // Copies the name read through getLocationname into setLocationName. LocationDean
                // exposes both spellings, and getCutOffLocation reads getLocationName first.
                locationDean.setLocationName(locationDean.getLocationname());
                try {
                    // Turns the text date, in the form yyyy-MM-dd HH:mm:ss, into a timestamp. If
                    // parsing fails, the exception is only logged and the markers are still added.
                    locationDean.setReportDate(DateUtils.date2Timestamp(locationDean.getReportdate(), "yyyy-MM-dd HH:mm:ss"));
                    LogUtils.i("locationDean.getReportDate()---->" + locationDean.getReportDate());
                } catch (ParseException e) {
                    LogUtils.i(e.getMessage());
                    e.printStackTrace();
                }
                addMarkersToMap(locationDeans);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                // On failure, shows a toast with the HTTP status code and makes no fallback
                // request.
                MyToast.showErrorTost(getActivity(), "" + statusCode);
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 获取设备最后一次位置信息
     */
    private void getCutOffLocation() {
        // In this response the data field is the location list itself, parsed in one step into
        // JsonLocationDean, with no nested JSON string.
        RequestParams requestParams = new RequestParams();
        requestParams.add("token", SharedPrefUtils.getToken(this));
        // Concatenating with "" turns a null barcode into the text "null" instead of a null value.
        requestParams.add("barcode", "" + barcode);
        clientUtils.post("http://203.0.113.10:9080/app/mylocation?j_action=init", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JsonUtils.PrintJson(responseBody);
                JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(responseBody, JsonLocationDean.class);
                if (jsonLocationDean != null ) {
                   List<LocationDean> locationDeans = jsonLocationDean.getData();
                    if(locationDeans!= null&& locationDeans.size() >0) {
                        Log.i(TAG, "getCutOffLocation locationDeans.size()=" + locationDeans.size());
                        LocationDean locationDean = locationDeans.get(0);
                        if (locationDean == null)
                            return;
                        // Takes the name from getLocationName, then from getLocationname, and
                        // otherwise uses an empty string.
                        String locationName = "";
                        if (locationDean.getLocationName() != null) {
                            locationName = locationDean.getLocationName();
                        } else if (locationDean.getLocationname() != null) {
                            locationName = locationDean.getLocationname();
                        }else{
                            locationName="";
                        }
                        title.setText(locationName);
                        snippet.setText(getString(R.string.addr) + locationDean.getAddress());
                        // An empty name hides the whole panel, even though title and snippet were
                        // set just above.
                        if(locationName.equals("") ){
                            ll_move_info.setVisibility(View.GONE);
                        }else{
                            ll_move_info.setVisibility(View.VISIBLE);
                        }
                        // A non-zero timestamp is formatted as yyyy-MM-dd HH:mm:ss. Otherwise the
                        // raw date text is used. If neither is present, upTime keeps its previous
                        // text.
                        if (locationDean.getReportDate() != 0) {
                            String uploadTime = getString(R.string.uploadTime) + DateUtils.timestamp2Date(locationDean.getReportDate(), "yyyy-MM-dd HH:mm:ss");
                            upTime.setText(uploadTime);
                        } else if (locationDean.getReportdate() != null) {
                            String uploadTime = getString(R.string.uploadTime) + locationDean.getReportdate();
                            upTime.setText(uploadTime);
                        }

                        // Unlike getCurrentOrbit, every entry is converted to GCJ-02 here before
                        // the markers are added.
                        for (int i = 0; i < locationDeans.size(); i++) {
                            LocationDean l = locationDeans.get(i);
                            LatLonPoint latLonPoint = ConvertUtil.toGCJ02Point(l.getLatitude(), l.getLongitude());
                            l.setLatitude(latLonPoint.getLatitude());
                            l.setLongitude(latLonPoint.getLongitude());
                        }
                        addMarkersToMap(locationDeans);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                JsonUtils.PrintJson(responseBody);
                // Dismisses the dialog that getCurrentOrbit left open when it fell back to this
                // request.
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), "" + statusCode);
            }
        });
    }

    /**
     * Method invokes when the android activity is about to lose
     * focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the requests posted with this activity as context.
        clientUtils.cancelAllRequests(this);
    }

    /**
     * Method invokes just before the activity is killed.
     */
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
}
