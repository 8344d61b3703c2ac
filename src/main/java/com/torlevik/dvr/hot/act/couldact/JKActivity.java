/*
 * Shows one vehicle, chosen by the barcode intent extra, on an AMap map, with three panels picked
 * by a type string: "1" for a fence panel, "2" for a photo panel and "3" for a find-car panel.
 * onCreate sets up the map, then the views, then the data, then the listeners, and setType decides
 * which server requests run for the chosen panel. The car's position comes from a POST for the
 * current location, which falls back to a POST for the last reported location; either path
 * converts the coordinates with ConvertUtil.toGCJ02Point, stores them in pointOnline or
 * pointOffline and draws a single marker through addMarkersToMap. The phone's own position comes
 * from an AMapLocationClient that the map starts and stops through the LocationSource callbacks.
 * The photo panel asks the device to capture a picture and reloads the newest photo after a fixed
 * delay.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.andview.refreshview.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.JsonLocationDean;
import com.torlevik.dvr.hot.appbean.JsonPhotoGraphBean;
import com.torlevik.dvr.hot.appbean.JsonResponseBean;
import com.torlevik.dvr.hot.appbean.JsonXmlBodyBean;
import com.torlevik.dvr.hot.appbean.LocationDean;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.MapNaviUtils;
import com.torlevik.dvr.hot.utils.ConvertUtil;
import com.torlevik.business.car.utils.DateUtils;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravirel.library.widget.CircleImageView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import zuo.biao.library.base.BaseActivity;

/**
 * 车辆监控页面：围栏、拍照与寻车三种类型
 */
public class JKActivity extends BaseActivity implements LocationSource, AMapLocationListener {

    /**
     * Map view whose lifecycle calls are forwarded from this activity's onCreate (through
     * initMap), onResume, onPause, onSaveInstanceState and onDestroy; aMap is its controller,
     * taken in initMap.
     */
    MapView mMapView = null;
    AMap aMap;
    Button bt_gogaode, bt_create_ef, bt_update_ef, bt_cancel_ef;
    EditText et_radius, et_updateradius;
    ToggleButton tb_state, tb_updatestate;
    LinearLayout ll_updateef, ll_createef, ll_type1, ll_type2, ll_type3,
            ll_photolist, ll_take_photo, ll_take_change;
    LinearLayout ll_location, ll_gogaode;
    TextView tv_sel_address, tv_address, tv_no_car_location, tv_car_time, tv_update_address;
    TextView tv_weilan_type, tv_photo_type, tv_findcar_type;
    ImageView iv_car_location, iv_cancel;
    CircleImageView img_currpic;
    MarkerOptions markerOption;
    Marker locMarker;
    private GeocodeSearch geocoderSearch;
    MyLocationStyle myLocationStyle;
    private AsyncHttpClientUtils clientUtils;

    /**
     * Last location delivered while the map's listener was set; it is stored even when its error
     * code reports a failed fix.
     */
    AMapLocation mAMapLocation;//当前定位

    Marker screenMarker = null;

    /**
     * The car marker drawn by addMarkersToMap; each call removes it and adds a new one, so this
     * field holds at most one car marker at a time.
     */
    Marker marker;

    Circle circle;

    /**
     * Car position from the current-location reply, already converted to GCJ-02; the navigation
     * button prefers it over pointOffline.
     */
    LatLng pointOnline;
    /**
     * Car position from the last-reported-location requests; those paths also set pointOnline to
     * null, so the navigation button then uses this point.
     */
    LatLng pointOffline;

    /**
     * Address text of whichever car point was set last; it is the destination label for navigation
     * in both the online and offline cases.
     */
    String pointOnlineAdd;

    private GeoFenceClient mGeoFenceClient;

    /**
     * Callback handed in by the map in activate and cleared in deactivate; onLocationChanged
     * ignores fixes while it is null.
     */
    LocationSource.OnLocationChangedListener mListener;
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;

    /**
     * Rotation passed to marker.setRotateAngle; only the live-location branch of getCurrentOrbit
     * assigns it, so markers from the fallback paths reuse the last value, which is 0 until a live
     * reply arrives.
     */
    float bearing;
    private LatLng aMapLocationLatLng;

    JSONObject fence = null;

    /**
     * Same key as the "type" extra that initData reads.
     */
    public static final String TYPE="type";


    /**
     * The intent carries no barcode or type extra; callers add them before starting the activity.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, JKActivity.class);
    }


    /**
     * Measures the view with UNSPECIFIED specs so it takes the size it asks for, lays it out at
     * the origin with that size, then builds and returns its drawing cache. For example, a view
     * that wants 120x40 pixels yields a 120x40 bitmap. The measure and layout steps matter because
     * a view that was never laid out has zero size.
     */
    public static Bitmap convertViewToBitmap(View view){
        view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        view.layout(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 隐藏软键盘
     *
     * @param v
     */
    public void HideKeyboard(View v) {
        // Uses the window token of whatever view is passed, and hides the keyboard only when the
        // input method manager reports itself active.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }

    }
    /**
     * Selected panel: "1" fence, "2" photo, "3" find car. initData sets it from the intent and the
     * tab listeners change it; setType then applies it.
     */
    String mType = "1";
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_weilan);
        // The shared HTTP client must exist before initData, because setType can post requests
        // during it.
        clientUtils = AsyncHttpClientUtils.getInstance();


        // Keeps the soft keyboard closed on entry even though the layout contains radius input
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // initMap needs setContentView done so findViewById finds the map. initView must run
        // before initData, because setType inside initData can start requests whose callbacks set
        // text and visibility on those views.
        initMap(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化地图
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map);
        // 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        //初始化地图控制器对象
        if (aMap == null) {
            // getMap is called only when no controller is held yet.
            aMap = mMapView.getMap();
        }
        // Starting zoom 13; addMarkersToMap later keeps whatever zoom the camera already has.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));

        // Makes the map call activate and deactivate on this activity to receive phone positions.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);       // 设置定位的类型为定位模式


        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.cur_person_location));
        //设置连续定位模式下的定位间隔，单位为毫秒。
        myLocationStyle.interval(0x7fffffff);
        // The style's type is set twice; the later call with 0 is the one in effect when
        // setMyLocationStyle applies the style.
        myLocationStyle.myLocationType(1);
        // Fill and stroke colour 0 is fully transparent, so no accuracy circle is drawn around the
        // location icon.
        myLocationStyle.radiusFillColor(0);
        myLocationStyle.strokeColor(0);
        myLocationStyle.myLocationType(0);
        myLocationStyle.showMyLocation(true); // 显示定位点
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 显示默认定位按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏缩放按钮
        // Enabling my-location is what makes the map call activate on the LocationSource set
        // above.
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。


        // The listener is empty; phone fixes are handled in onLocationChanged instead.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
            }
        });

        // Reverse geocoder whose results arrive asynchronously in the listener below, which writes
        // the address into both address labels.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            /**
             * 经纬度转地址后回调
             * @param result 返回经纬度所对应的地址信息
             * @param rCode  返回错误码
             */
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (result != null && result.getRegeocodeAddress() != null) {
                    String locationName = result.getRegeocodeAddress().getFormatAddress();

                    // The string concatenation means a null address is shown as the text "null"
                    // rather than throwing.
                    tv_sel_address.setText("" + locationName);
                    tv_update_address.setText("" + locationName);

                }
            }

            /**
             * 地址转经纬度后回调
             * @param result 返回地址转经纬度所包含的信息
             * @param rCode  返回错误码
             */
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                LogUtils.i("getLocationName" + result.getGeocodeQuery().getLocationName());
            }
        });
    }

    /**
     * Builds a reverse-geocode query for the point with a 500 metre search radius in AMap
     * coordinates; the answer arrives later in onRegeocodeSearched, not as a return value.
     */
    private void getAddressByLatlng(LatLng latlng) {
        LatLonPoint p = new LatLonPoint(latlng.latitude, latlng.longitude);

        RegeocodeQuery query = new RegeocodeQuery(p, 500, GeocodeSearch.AMAP);

        geocoderSearch.getFromLocationAsyn(query);

    }

    @Override
    public void initView() {
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_gogaode = (LinearLayout) findViewById(R.id.ll_gogaode);
        tv_no_car_location = (TextView) findViewById(R.id.tv_no_car_location);
        tv_car_time = (TextView) findViewById(R.id.tv_car_time);
        tv_sel_address = (TextView) findViewById(R.id.tv_sel_address);
        tv_update_address = (TextView) findViewById(R.id.tv_update_address);

        et_updateradius = (EditText) findViewById(R.id.et_updateradius);
        et_radius = (EditText) findViewById(R.id.et_radius);

        bt_create_ef = (Button) findViewById(R.id.bt_create_ef);
        bt_update_ef = (Button) findViewById(R.id.bt_update_ef);
        bt_cancel_ef = (Button) findViewById(R.id.bt_cancel_ef);
        tv_weilan_type = (TextView) findViewById(R.id.tv_weilan_type);
        tv_photo_type = (TextView) findViewById(R.id.tv_photo_type);
        tv_findcar_type = (TextView) findViewById(R.id.tv_findcar_type);

        tb_state = (ToggleButton) findViewById(R.id.tb_state);
        tb_updatestate = (ToggleButton) findViewById(R.id.tb_updatestate);

        ll_updateef = (LinearLayout) findViewById(R.id.ll_updateef);
        ll_createef = (LinearLayout) findViewById(R.id.ll_createef);
        ll_location = (LinearLayout) findViewById(R.id.ll_location);

        // The fence panel starts in create mode, with the update section hidden.
        ll_createef.setVisibility(View.VISIBLE);
        ll_updateef.setVisibility(View.GONE);

        iv_car_location = (ImageView) findViewById(R.id.iv_car_location);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);

        ll_type1 = (LinearLayout) findViewById(R.id.ll_type1);
        ll_type2 = (LinearLayout) findViewById(R.id.ll_type2);
        ll_type3 = (LinearLayout) findViewById(R.id.ll_type3);
        ll_photolist = (LinearLayout) findViewById(R.id.ll_photolist);
        ll_take_photo = (LinearLayout) findViewById(R.id.ll_take_photo);
        ll_take_change = (LinearLayout) findViewById(R.id.ll_take_change);
        img_currpic = (CircleImageView) findViewById(R.id.img_currpic);

        bt_gogaode = (Button) findViewById(R.id.bt_gogaode);

    }

    @Override
    public void initData() {
        // The navigation row stays hidden and the "no car location" text stays shown until a
        // location reply places a marker.
        ll_gogaode.setVisibility(View.GONE);
        tv_no_car_location.setVisibility(View.VISIBLE);

        // barcode is static, so the most recently started instance sets the value that every
        // request sends.
        barcode = getIntent().getStringExtra("barcode");
        mType = getIntent().getStringExtra("type");
        // The create form starts with a radius of 5; the update field starts blank.
        et_radius.setText("5");
        et_updateradius.setText("");

        setType();
    }

    private void setType() {
        // The fence tab is hidden on every call, so after start-up only the photo and find-car
        // tabs can change the panel.
        tv_weilan_type.setVisibility(View.GONE);
        // The selected tab gets select_button_se and the others select_tv_grey, and only the
        // matching ll_typeN is visible. Fence mode starts no request.
        if (mType.equals("1")) {
            tv_weilan_type.setBackgroundResource(R.drawable.select_button_se);
            tv_photo_type.setBackgroundResource(R.drawable.select_tv_grey);
            tv_findcar_type.setBackgroundResource(R.drawable.select_tv_grey);

            ll_type1.setVisibility(View.VISIBLE);
            ll_type2.setVisibility(View.GONE);
            ll_type3.setVisibility(View.GONE);
        } else if (mType.equals("2")) {
            tv_weilan_type.setBackgroundResource(R.drawable.select_tv_grey);
            tv_photo_type.setBackgroundResource(R.drawable.select_button_se);
            tv_findcar_type.setBackgroundResource(R.drawable.select_tv_grey);

            ll_type1.setVisibility(View.GONE);
            ll_type2.setVisibility(View.VISIBLE);
            ll_type3.setVisibility(View.GONE);
            // Photo mode loads the newest photo and also fetches the car position.
            reFreshPic();
            getCurrentOrbit();

        } else if (mType.equals("3")) {
            tv_weilan_type.setBackgroundResource(R.drawable.select_tv_grey);
            tv_photo_type.setBackgroundResource(R.drawable.select_tv_grey);
            tv_findcar_type.setBackgroundResource(R.drawable.select_button_se);

            ll_type1.setVisibility(View.GONE);
            ll_type2.setVisibility(View.GONE);
            ll_type3.setVisibility(View.VISIBLE);
            // Find-car mode fetches only the car position.
            getCurrentOrbit();
        }
    }

    @Override
    public void initEvent() {

        bt_gogaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination is pointOnline if set, otherwise pointOffline, otherwise a
                // toast. Each branch checks for a navigation app first, so a missing app stops
                // before any launch. The app tested by isGdMapInstalled is preferred, and the
                // other is used only when it is absent.
                if (pointOnline != null) {
                    if (!MapNaviUtils.isGdMapInstalled() && !MapNaviUtils.isBaiduMapInstalled()) {
                        showShortToast("您还未安装高德或百度地图！");
                        return;
                    }
                    if (MapNaviUtils.isGdMapInstalled()) {
                        MapNaviUtils.openGaoDeNavi(getActivity(), 0, 0, null, pointOnline.latitude, pointOnline.longitude, pointOnlineAdd);
                    } else {
                        MapNaviUtils.openBaiDuNavi(getActivity(), 0, 0, null, pointOnline.latitude, pointOnline.longitude, pointOnlineAdd);
                    }
                } else if(pointOffline!=null){
                    if (!MapNaviUtils.isGdMapInstalled() && !MapNaviUtils.isBaiduMapInstalled()) {
                        showShortToast("您还未安装高德或百度地图！");
                        return;
                    }
                    if (MapNaviUtils.isGdMapInstalled()) {
                        // pointOnlineAdd is still the label here, because the fallback replies
                        // store their address in that same field.
                        MapNaviUtils.openGaoDeNavi(getActivity(), 0, 0, null, pointOffline.latitude, pointOffline.longitude, pointOnlineAdd);
                    } else {
                        MapNaviUtils.openBaiDuNavi(getActivity(), 0, 0, null, pointOffline.latitude, pointOffline.longitude, pointOnlineAdd);
                    }

                }else {
                    showShortToast("没有车辆位置信息！");
                }
            }
        });

        tv_weilan_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = "1";
                setType();
            }
        });

        tv_photo_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = "2";
                setType();
            }
        });

        tv_findcar_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = "3";
                setType();
            }
        });

        iv_car_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the car position on demand with the same request the photo and
                // find-car modes make.
                getCurrentOrbit();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only hides the location row; the next successful getCurrentOrbit reply
                // shows it again.
                ll_location.setVisibility(View.GONE);
            }
        });

        ll_photolist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CheckCurrentPicActivity.class);
                // Passes the static barcode on to the photo list screen.
                intent.putExtra("barcode", barcode);
                startActivity(intent);
            }
        });
        ll_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePic();
            }
        });
        ll_take_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // The AMap MapView has to receive these lifecycle forwards to run its rendering.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map state into the Bundle that mMapView.onCreate in initMap receives when the
        // activity is recreated.
        mMapView.onSaveInstanceState(outState);
    }




    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The client is built and started only when none exists, so a repeated activate only
        // replaces the listener.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }



    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The listener is cleared first so late fixes are ignored, then the client is stopped and
        // freed; setting it to null lets the next activate build a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    private LatLng latLng;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Fixes are used only between activate and deactivate, when mListener is set.
        if (mListener != null && aMapLocation != null) {
            //定位成功回调信息，设置相关消息
            mAMapLocation = aMapLocation;

            // An error code of 0 marks a successful AMapLocation fix.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {

                tv_sel_address.setText("" + aMapLocation.getAddress());
                tv_update_address.setText("" + aMapLocation.getAddress());
                // Handing the fix to the map's listener is what moves the on-map location icon.
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
               // Both fields hold the phone's last successful fix.
               latLng = aMapLocationLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

            } else {
                // Failed fixes are only logged; the address labels keep their previous text.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("定位AmapErr", errText);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mlocationClient is null when deactivate already ran, so the client is freed only once.
        mMapView.onDestroy();

        if (mlocationClient != null) {
            mlocationClient.onDestroy();

        }
    }
    /**
     * Fetches the car's current location for barcode and ends in one of three ways: a marker at
     * the first live entry, the last reported location through getCutOffLocation, or the same
     * last-location request issued inline. Nothing is returned; the results land in pointOnline or
     * pointOffline, in the address and time labels and in the marker.
     */
    private void getCurrentOrbit() {
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        params.add("barcode", barcode);
        LogUtils.i("barcode:"+barcode);
        clientUtils.post("http://203.0.113.10:9080/app/get_current_loc", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Shown on any successful HTTP reply; addMarkersToMap hides it again once
                        // a marker is drawn, so it stays visible only when no marker results.
                        ll_location.setVisibility(View.VISIBLE);

                        dismissProgressDialog();
                        JsonUtils.PrintJson(responseBody);
                        JsonResponseBean jsonResponseBean = JsonUtils.json2JaveBean(responseBody, JsonResponseBean.class);
                        Log.i("orbit", "jsonResponseBean=" + jsonResponseBean);

                        // A missing bean, any code other than 1000, or empty data all fall back to
                        // the last reported location, which is labelled as offline.
                        if (jsonResponseBean == null) {
                            //返回数据错误
                            getCutOffLocation();
                        } else if (jsonResponseBean.getCode() != 1000) {
                            getCutOffLocation();
                        } else {
                            String jsonData = jsonResponseBean.getData();
                            Log.i("MoveOrbitActivity", "jsonData=" + jsonData);

                            if (jsonData == null || jsonData.equals("")) {//没有返回位置时候
                                getCutOffLocation();
                            } else {
                                // The data field is itself a JSON string and is parsed a second
                                // time, into JsonXmlBodyBean.
                                JsonXmlBodyBean jsonLocationBean = JsonUtils.json2JaveBean(jsonData, JsonXmlBodyBean.class);
                                if (jsonLocationBean == null) {
                                    //数据错误，改为查询最近一次位置
                                    RequestParams params1 = new RequestParams();
                                    params1.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
                                    params1.add("barcode", "" + barcode);
                                    // This inline request matches getCutOffLocation, except that
                                    // it labels the address "(在线位置)" and draws the car_online
                                    // icon.
                                    clientUtils.post("http://203.0.113.10:9080/app/mylocation?j_action=init", params1,
                                            new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                    dismissProgressDialog();
                                                    JsonUtils.PrintJson(responseBody);
                                                    JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(responseBody, JsonLocationDean.class);

                                                    if (jsonLocationDean != null) {
                                                        List<LocationDean> cutOffDeans = jsonLocationDean.getData();
                                                        if (cutOffDeans != null && cutOffDeans.size() > 0) {
                                                            Log.i("MoveOrbitActivity", "getCutOffLocation locationDeans.size()=" + cutOffDeans.size());
                                                            // Only the first entry is used; a null first entry
                                                            // stops after the screen has been switched to the
                                                            // no-location state.
                                                            LocationDean cutOffDean = cutOffDeans.get(0);

                                                            ll_gogaode.setVisibility(View.GONE);
                                                            tv_no_car_location.setVisibility(View.VISIBLE);
                                                            if(cutOffDean==null){
                                                                return;
                                                            }
                                                            pointOnlineAdd = cutOffDean.getAddress();
                                                            tv_address.setText(pointOnlineAdd + "(在线位置)");
                                                            // A nonzero numeric report time is formatted as
                                                            // yyyy-MM-dd HH:mm:ss; otherwise the string form is
                                                            // shown if present. When both are absent, the label
                                                            // keeps its old text.
                                                            if (cutOffDean.getReportDate() != 0L) {
                                                                tv_car_time.setText(DateUtils.timestamp2Date(cutOffDean.getReportDate(), "yyyy-MM-dd HH:mm:ss"));
                                                            }else {
                                                                if(cutOffDean.getReportdate()!=null){
                                                                    tv_car_time.setText(cutOffDean.getReportdate());
                                                                }
                                                            }

                                                            // Server coordinates are converted to GCJ-02, the
                                                            // coordinate system the AMap map draws in, before
                                                            // any use.
                                                            LatLonPoint latLonPoint = ConvertUtil.toGCJ02Point(cutOffDean.getLatitude(), cutOffDean.getLongitude());

                                                            pointOffline = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                                                            // Setting pointOnline to null makes the navigation
                                                            // button use pointOffline.
                                                            pointOnline = null;

                                                            addMarkersToMap(getActivity(), aMap, pointOffline, R.mipmap.car_online);

                                                            ll_gogaode.setVisibility(View.VISIBLE);
                                                            tv_no_car_location.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                    JsonUtils.PrintJson(responseBody);

                                                    dismissProgressDialog();
                                                    Log.i("orbit", "getCutOffLocation statusCode=" + statusCode);

                                                }
                                            });
                                } else {
                                    List<LocationDean> locationDeans = jsonLocationBean.getLocationInfos();
                                    Log.i("MoveOrbitActivity", "locationDeans.size()=" + (locationDeans == null ? 0 : locationDeans.size()));
                                    // A missing or empty live list is handled the same way as a
                                    // data string that did not parse: the inline last-location
                                    // request.
                                    if (locationDeans == null || locationDeans.size() <= 0) {
                                        //没有实时位置，改为查询最近一次位置
                                        RequestParams params1 = new RequestParams();
                                        params1.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
                                        params1.add("barcode", "" + barcode);
                                        // Same handling as the branch above, here for a body that
                                        // parsed but listed no live positions.
                                        clientUtils.post("http://203.0.113.10:9080/app/mylocation?j_action=init", params1,
                                                new AsyncHttpResponseHandler() {
                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                        dismissProgressDialog();
                                                        JsonUtils.PrintJson(responseBody);
                                                        JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(responseBody, JsonLocationDean.class);

                                                        if (jsonLocationDean != null) {
                                                            List<LocationDean> cutOffDeans = jsonLocationDean.getData();
                                                            if (cutOffDeans != null && cutOffDeans.size() > 0) {
                                                                Log.i("MoveOrbitActivity", "getCutOffLocation locationDeans.size()=" + cutOffDeans.size());
                                                                LocationDean cutOffDean = cutOffDeans.get(0);

                                                                ll_gogaode.setVisibility(View.GONE);
                                                                tv_no_car_location.setVisibility(View.VISIBLE);
                                                                if(cutOffDean==null){
                                                                    return;
                                                                }
                                                                pointOnlineAdd = cutOffDean.getAddress();
                                                                tv_address.setText(pointOnlineAdd + "(在线位置)");
                                                                if (cutOffDean.getReportDate() != 0L) {
                                                                    tv_car_time.setText(DateUtils.timestamp2Date(cutOffDean.getReportDate(), "yyyy-MM-dd HH:mm:ss"));
                                                                }else {
                                                                    if(cutOffDean.getReportdate()!=null){
                                                                        tv_car_time.setText(cutOffDean.getReportdate());
                                                                    }
                                                                }

                                                                LatLonPoint latLonPoint = ConvertUtil.toGCJ02Point(cutOffDean.getLatitude(), cutOffDean.getLongitude());

                                                                pointOffline = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                                                                pointOnline = null;

                                                                addMarkersToMap(getActivity(), aMap, pointOffline, R.mipmap.car_online);

                                                                ll_gogaode.setVisibility(View.VISIBLE);
                                                                tv_no_car_location.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                        JsonUtils.PrintJson(responseBody);

                                                        dismissProgressDialog();
                                                        Log.i("orbit", "getCutOffLocation statusCode=" + statusCode);

                                                    }
                                                });
                                    } else {
                                        // In the live case the first entry wins. Unlike the
                                        // fallbacks, the report time is shown as the raw string,
                                        // bearing is stored for the marker rotation, and
                                        // pointOffline is left unchanged.
                                        LocationDean locationDean = locationDeans.get(0);

                                        LogUtils.i("locationDean-->"+locationDean.toString());

                                        // The navigation row is shown before the marker is drawn
                                        // here, whereas the fallback branches show it after.
                                        ll_gogaode.setVisibility(View.VISIBLE);
                                        tv_no_car_location.setVisibility(View.GONE);
                                        pointOnlineAdd = locationDean.getAddress();
                                        tv_address.setText(pointOnlineAdd + "(在线位置)");
                                        tv_car_time.setText(locationDean.getReportdate());

                                        LatLonPoint latLonPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());

                                        pointOnline = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());

                                        // This is the only place bearing is assigned, and it must
                                        // happen before addMarkersToMap reads it.
                                        bearing  = locationDean.getBearing();

                                        addMarkersToMap(getActivity(), aMap, pointOnline, R.mipmap.car_online);

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        dismissProgressDialog();
                        ll_location.setVisibility(View.VISIBLE);

                        Log.i("orbit", "getCurrentOrbit statusCode=" + statusCode);

                    }
                });
    }



    /**
     * Replaces the car marker: removes the previous marker and locMarker, adds a draggable marker
     * at latLng with the given icon rotated by bearing, and centres the camera on it. With a null
     * map nothing is drawn, but ll_location is still hidden.
     */
    private void addMarkersToMap(Activity activity, AMap mAmap, LatLng latLng, int iconId) {
        if (mAmap != null) {
            if (marker != null) {
                marker.remove();
            }
            if (locMarker != null) {
                locMarker.remove();
            }
            markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.draggable(true);// 设置Marker可拖动
            markerOption.icon(BitmapDescriptorFactory.fromResource(iconId));
            marker=mAmap.addMarker(markerOption);
            marker.setRotateAngle(bearing);
            mAmap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            // Re-applies the current zoom level, so centring on the car never changes how far the
            // map is zoomed.
            mAmap.moveCamera(CameraUpdateFactory.zoomTo(mAmap.getCameraPosition().zoom));
            mAmap.invalidate();// 刷新地图
        }
        // Runs even when the map is null, so callers always end with the location row hidden.
        ll_location.setVisibility(View.GONE);


    }
    /**
     * Requests the car's last reported location; the first entry becomes pointOffline, labelled
     * "(离线位置)" and drawn with the car_off icon. An unparseable reply, an empty list or an HTTP
     * failure only closes the progress dialog and leaves the labels and the marker as they were.
     */
    private void getCutOffLocation() {
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        params.add("barcode", "" + barcode);
        clientUtils.post("http://203.0.113.10:9080/app/mylocation?j_action=init", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        dismissProgressDialog();
                        JsonUtils.PrintJson(responseBody);
                        JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(responseBody, JsonLocationDean.class);

                        if (jsonLocationDean != null) {
                            List<LocationDean> locationDeans = jsonLocationDean.getData();
                            if (locationDeans != null && locationDeans.size() > 0) {

                                Log.i("MoveOrbitActivity", "getCutOffLocation locationDeans.size()=" + locationDeans.size());
                                LocationDean locationDean = locationDeans.get(0);

                                // The no-location state is set before the null check, so a null
                                // first entry leaves the screen showing no car position.
                                ll_gogaode.setVisibility(View.GONE);
                                tv_no_car_location.setVisibility(View.VISIBLE);
                                if(locationDean==null){
                                    return;
                                }
                                pointOnlineAdd = locationDean.getAddress();
                                tv_address.setText(pointOnlineAdd + "(离线位置)");
                                if (locationDean.getReportDate() != 0L) {
                                    tv_car_time.setText(DateUtils.timestamp2Date(locationDean.getReportDate(), "yyyy-MM-dd HH:mm:ss"));
                                }else {
                                    if(locationDean.getReportdate()!=null){
                                        tv_car_time.setText(locationDean.getReportdate());
                                    }
                                }

                                LatLonPoint latLonPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());

                                pointOffline = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                                pointOnline = null;

                                // car_off sets this result apart from the car_online icon used by
                                // the other paths.
                                addMarkersToMap(getActivity(), aMap, pointOffline, R.mipmap.car_off);

                                ll_gogaode.setVisibility(View.VISIBLE);
                                tv_no_car_location.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        JsonUtils.PrintJson(responseBody);

                        dismissProgressDialog();
                        Log.i("orbit", "getCutOffLocation statusCode=" + statusCode);

                    }
                });


    }

    /**
     * Asks the server to make the device capture a picture. On success the dialog text switches to
     * loading, the server message is shown and the newest photo is requested 5000 ms later. On
     * failure the dialog closes and the HTTP status code is shown as a toast.
     */
    private void capturePic() {
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(getActivity()));
        params.add("barcode", barcode);
        LogUtils.i("barcode---->" + barcode);

        showProgressDialog(R.string.sending_cap);

        clientUtils.post("http://203.0.113.10:9080/app/capture?j_action=capture_pic", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The dialog stays open through the five-second wait; the photo request's
                        // callbacks close it.
                        showProgressDialog(R.string.loading);
                        JsonUtils.PrintJson(responseBody);
                        HttpReturnUtils.showMsg(getActivity(), responseBody, getString(R.string.SucceedCapturePic));

                        // 等待设备上传照片后再刷新
                        HandlerUtils.DelayedShow(new Runnable() {
                            @Override
                            public void run() {
                                reFreshPic();
                            }
                        }, 5000);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        dismissProgressDialog();

                        MyToast.showErrorTost(getActivity(), statusCode + "");
                    }
                });
    }
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Both setType and the delayed refresh after a capture go through this method to reach
     * getCurrentPicHttp.
     */
    private void reFreshPic() {
        getCurrentPicHttp();
    }

    /**
     * Fetches the newest photo list for barcode and shows the first item's front image in
     * img_currpic. A null body shows a generic error toast; missing data or a code other than 1000
     * shows the server's message instead.
     */
    private void getCurrentPicHttp() {
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(getActivity()));
        params.add("barcode", barcode);
        LogUtils.i("barcode---->" + barcode);

        showProgressDialog(R.string.loading);

        clientUtils.post("http://203.0.113.10:9080/app/monitor?j_action=latestpage", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        JsonUtils.PrintJson(responseBody);
                        dismissProgressDialog();
                        // Parsed only after the dialog is closed, so every successful reply,
                        // whatever its content, removes the dialog.
                        JsonPhotoGraphBean jsonPhotoGraphBean = JsonUtils.json2JaveBean(responseBody, JsonPhotoGraphBean.class);
                        if (jsonPhotoGraphBean == null) {
                            //返回数据错误
                            MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);
                        } else if (jsonPhotoGraphBean.getData() == null || jsonPhotoGraphBean.getCode() != 1000) {
                            //获取照片失败
                            MyToast.showErrorTost(getActivity(), jsonPhotoGraphBean.getMsg());
                        } else {
                            //显示最新照片
                            List<PhotoGraphBean> photoGraphBeanList = jsonPhotoGraphBean.getData();

                            if ((photoGraphBeanList == null || photoGraphBeanList.size() >= 1) && isAlive()) {
                                // Glide's disk cache is switched off for this load, and the
                                // photolist placeholder shows until the image arrives.
                                Glide.with(getActivity()).load(photoGraphBeanList.get(0).getFrontpath()).placeholder(R.mipmap.photolist).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_currpic);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        dismissProgressDialog();
                        MyToast.showErrorTost(getActivity(), statusCode + "");
                    }
                });
    }
    /**
     * Static, so every instance of this activity and its anonymous listeners share it; initData
     * overwrites it from the intent each time the activity is created.
     */
    public static String barcode;
}
