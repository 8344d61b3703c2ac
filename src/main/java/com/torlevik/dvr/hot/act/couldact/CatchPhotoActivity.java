/*
 * Shows a map with the phone's position and the vehicle's position, sends a remote capture command
 * (photo when the "type" extra is "0", video when it is "1"), and displays the newest captured
 * item. onCreate sets up the map and views and asks for the vehicle's location; onResume reloads
 * the newest item and re-binds the click handlers. Vehicle location comes from a current-location
 * request, with a second "mylocation" request as the fallback when that reply is unusable. Capture
 * replies reach the Handler, which shows the server message, hides it 3 s later and reloads the
 * newest item 5 s later. myLatLng, carLatLng, bearing and marker are written by async callbacks
 * and read when the marker is drawn and the camera is framed.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.andview.refreshview.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.DataPhotoGraphPageBean;
import com.torlevik.dvr.hot.appbean.JsonLocationDean;
import com.torlevik.dvr.hot.appbean.JsonPageBean;
import com.torlevik.dvr.hot.appbean.JsonResponseBean;
import com.torlevik.dvr.hot.appbean.JsonXmlBodyBean;
import com.torlevik.dvr.hot.appbean.LocationDean;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.ConvertUtil;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravirel.library.widget.CircleImageView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

/**
 * 抓拍照片或者视频
 */
public class CatchPhotoActivity extends BaseActivity {
    /**
     * Intent extra key; onCreate reads the same string literally. "0" selects photo mode and "1"
     * video mode; any other value, including a missing extra, means initData loads nothing and the
     * capture button does nothing.
     */
    public static final String TYPE = "type";
    /**
     * Handler code that shows the server's reply; the message carries the raw response bytes under
     * the key "response_body".
     */
    private static final int WHAT_SHOW_TOAST=1;//吐司显示
    /**
     * Posted 3000 ms after a reply is shown, to dismiss it. onPause removes pending messages of
     * this code and of WHAT_SHOW_TOAST.
     */
    private static final int WHAT_DISMISS_TOAST_DELAY=2;//吐司消失
    /**
     * Posted 5000 ms after a reply is shown, to run reFreshPic. onPause does not remove this code,
     * so the refresh can still run while the screen is paused.
     */
    private static final int WHAT_REFRESH_PIC=3;//刷新显示抓拍的图片

    /**
     * Set from the "barcode" extra in onCreate and sent with every request, and forwarded to
     * CheckGTCurrentPicActivity. Because it is static, every instance shares one value, and each
     * onCreate overwrites it.
     */
    public static String barcode;
    /**
     * Target that Glide fills with the newest picture, or with the newest video's thumbnail.
     */
    private CircleImageView img_currpic;
    /**
     * Made visible only when the user taps the car-location button; every completion path of the
     * location requests hides it again, including failures and exceptions.
     */
    private TextView getCarPosTv;
    private ImageView iv_car_location,iv_take_photo;
    private LinearLayout ll_photolist;
    private TextView topbar_title;
    /**
     * Obtained once from mMapView in initMap; every later map call goes through it.
     */
    private AMap aMap;
    private MarkerOptions markerOption;
    /**
     * The single vehicle marker; addMarkersToMap removes it before adding a new one, so at most
     * one exists.
     */
    private Marker marker;
    /**
     * Heading taken from the current-location reply and applied as the marker's rotation. The
     * fallback replies never set it, so their markers reuse the last heading, which starts at 0.
     */
    float bearing=0;
    /**
     * The map view must get every lifecycle call (create, resume, pause, destroy, save state),
     * which the overrides below forward.
     */
    private MapView mMapView = null;
    private MyLocationStyle myLocationStyle;
    /**
     * 当前已登陆用户手机经纬坐标
     */
    private LatLng myLatLng;
    /**
     * 当前用户对应车辆经纬坐标
     */
    private LatLng carLatLng;

    /**
     * Shared client from AsyncHttpClientUtils.getInstance(); every request in this screen goes
     * through it.
     */
    private AsyncHttpClientUtils clientUtils;
    /**
     * Replaced in onCreate by the extra, which is null when absent; the "0".equals(type) checks
     * then simply fail, so null is handled like an unknown mode.
     */
    private String type="";

    /**
     * 判断当前页面是否处于pause
     */
    private boolean isActivityPaused=false;
    /**
     * 判断是否处于点击获取车辆定位操作
     */
    private boolean isClickGetCarPos=false;

    /**
     * 标记是否是首次获取当前手机定位
     */
    private boolean isFirstGetMyLocation=true;

    /**
     * Adds no extras, so a caller must add "type" and "barcode" itself or the screen has no mode
     * and sends a null barcode.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context,CatchPhotoActivity.class);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras are read before the location request that sends barcode, and
        // initView runs before getCurrentOrbit because its callbacks use getCarPosTv.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_catch_photo);
        clientUtils = AsyncHttpClientUtils.getInstance();
        type = getIntent().getStringExtra("type");
        barcode=getIntent().getStringExtra("barcode");
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        initMap(savedInstanceState);//初始化地图
        initView();
        // First vehicle location request; isClickGetCarPos is still false, so the loading text
        // stays hidden.
        getCurrentOrbit();
    }

    @Override
    protected void onResume() {
        // initData and initEvent run on every resume, so the newest item is fetched again each
        // time the screen returns; setOnClickListener replaces the earlier listeners instead of
        // stacking them.
        super.onResume();
        isActivityPaused=false;
        mMapView.onResume();
        initData();
        initEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by the capture callbacks, which drop a reply that arrives while the screen is
        // paused.
        isActivityPaused=true;
        if(handler!=null){
            handler.removeMessages(WHAT_SHOW_TOAST);
            handler.removeMessages(WHAT_DISMISS_TOAST_DELAY);
        }
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    private void initMap(Bundle savedInstanceState) {
        mMapView =(MapView)findViewById(R.id.map);
        // MapView.onCreate is called before getMap so that the map is ready when the controller is
        // taken from it.
        mMapView.onCreate(savedInstanceState);
        //初始化地图控制器对象
        if (aMap == null) {
            aMap =mMapView.getMap();
        }
        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.cur_person_location));
        myLocationStyle.myLocationType(6);
        // Transparent fill and stroke hide the accuracy circle, leaving only the custom icon at
        // the phone's position.
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        //不显示缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //不响应用户旋转地图的操作
        aMap.getUiSettings().setRotateGesturesEnabled(false);

        // Every fix updates myLatLng, which addMarkersToMap uses to frame phone and car together;
        // only the first fix moves the camera, to zoom 14, so later fixes never pull the view away
        // from where the user has panned.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (isFirstGetMyLocation) {
                    isFirstGetMyLocation=false;
                    setAnimateCamera(myLatLng, 14);
                }
            }
        });
    }

    @Override
    public void initView() {
        getCarPosTv=(TextView)findViewById(R.id.get_car_pos_tv);
        topbar_title = (TextView) findViewById(R.id.top_bar_title);
        iv_car_location = (ImageView) findViewById(R.id.iv_car_location);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        ll_photolist = (LinearLayout) findViewById(R.id.ll_photolist);
        img_currpic=(CircleImageView)findViewById(R.id.img_currpic);
    }

    @Override
    public void initData() {
        if("0".equals(type)) {
            getLatestPic();
            HandlerUtils.DelayedShow(new Runnable() {
                @Override
                public void run() {
                    topbar_title.setText(getResources().getString(R.string.catchPhoto));
                    iv_take_photo.setBackground(getResources().getDrawable(R.drawable.catch_photo_selector));
                }
            }, 0);
        }else if("1".equals(type)){
            getLatestVideo();
            HandlerUtils.DelayedShow(new Runnable() {
                @Override
                public void run() {
                    topbar_title.setText(getResources().getString(R.string.catchVideo));
                    iv_take_photo.setBackground(getResources().getDrawable(R.drawable.catch_video_selector));

                }
            }, 0);
        }
    }

    @Override
    public void initEvent() {
        iv_car_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the call so getCurrentOrbit shows the loading text and clears the
                // flag, which keeps the automatic request from onCreate silent.
                isClickGetCarPos=true;
                getCurrentOrbit();
            }
        });
        ll_photolist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list of captured items for the same barcode.
                Intent intent = new Intent();
                intent.setClass(getActivity(), CheckGTCurrentPicActivity.class);
                intent.putExtra("barcode", barcode);
                startActivity(intent);
            }
        });
        iv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode chosen in onCreate decides which capture command the button sends.
                if("0".equals(type)) {
                    capturePic();
                }else if("1".equals(type)){
                    captureVideo();
                }
            }
        });
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 将地图移动到定位点
     */
    private void setAnimateCamera(LatLng target,float zoom) {
        CameraPosition changePosition = new CameraPosition(target,
                zoom, 0, 0);
        aMap.animateCamera(
                CameraUpdateFactory.newCameraPosition(changePosition), 500,
                null);
    }
    /**
     * 获取车辆当前定位
     */
    private void getCurrentOrbit(){
        // Only a button tap sets the flag; clearing it here means the next call, unless tapped
        // again, stays silent.
        if(isClickGetCarPos) {
            isClickGetCarPos = false;
            getCarPosTv.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams();
        params.add("token",SharedPrefUtils.getToken(HotApplication.getInstance()));
        params.add("barcode",barcode);
        LogUtils.i("barcode:" + barcode);
        // Decision tree: no failure marker when the reply parses with code 1000 and a non-empty
        // location list (car_online icon with bearing); a "mylocation" fallback with the
        // car_online icon when data is empty, unparsable, or has no entries; getCutOffLocation
        // (car_off icon) when the reply does not parse or its code is not 1000.
        clientUtils.post("http://203.0.113.14:9080/app/get_current_loc", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JsonUtils.PrintJson(responseBody);
                    JsonResponseBean jsonResponseBean = JsonUtils.json2JaveBean(responseBody, JsonResponseBean.class);
                    Log.i("devlog", "jsonResponseBean="+jsonResponseBean);
                    // A reply that does not parse, or any code other than 1000, switches to the
                    // cut-off location and its car_off icon.
                    if(jsonResponseBean==null){
                        getCutOffLocation();
                    }else{
                        int code = jsonResponseBean.getCode();
                        if(code!=1000){
                            getCutOffLocation();
                        }else{
                            String data = jsonResponseBean.getData();
                            if(data!=null&&!data.equals("")){
                                // Hidden as soon as data is non-empty; the fallback requests below
                                // hide it again in their own callbacks.
                                getCarPosTv.setVisibility(View.GONE);
                                // The data field is itself a JSON string and is parsed a second
                                // time into JsonXmlBodyBean.
                                JsonXmlBodyBean xmlBody = JsonUtils.json2JaveBean(data, JsonXmlBodyBean.class);
                                if(xmlBody!=null){
                                    List<LocationDean> lists = xmlBody.getLocationInfos();
                                    if(lists!=null&&lists.size()>0){
                                        // Only the first entry is used; the rest of the list is
                                        // ignored.
                                        LocationDean locationDean = lists.get(0);
                                        LogUtils.i("locationDean-->"+locationDean.toString());
                                        // Server coordinates pass through ConvertUtil.toGCJ02Point
                                        // before they are put on the map.
                                        LatLonPoint gcj02Point = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                                        // When the conversion returns null, carLatLng keeps its
                                        // earlier value, so the check below redraws the marker at
                                        // the last known point, or draws nothing if none was ever
                                        // set.
                                        if(gcj02Point!=null)
                                            carLatLng=new LatLng(gcj02Point.getLatitude(),gcj02Point.getLongitude());
                                        if(carLatLng!=null){
                                            // Bearing is stored before addMarkersToMap, which
                                            // reads the field to rotate the new marker.
                                            bearing=locationDean.getBearing();
                                            addMarkersToMap(aMap,carLatLng,R.mipmap.car_online);
                                        }
                                    }else {
                                        // Parsed body with an empty or missing location list: asks
                                        // for the last recorded location instead, still with the
                                        // car_online icon.
                                        RequestParams params1 = new RequestParams();
                                        params1.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
                                        params1.add("barcode", "" + barcode);
                                        clientUtils.post("http://203.0.113.14:9080/app/mylocation?j_action=init", params1, new AsyncHttpResponseHandler() {
                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                        try {
                                                            // The loading text is hidden before parsing, so it
                                                            // is hidden even when the reply turns out to have no
                                                            // usable entry.
                                                            getCarPosTv.setVisibility(View.GONE);
                                                            JsonUtils.PrintJson(responseBody);
                                                            JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(responseBody, JsonLocationDean.class);
                                                            if (jsonLocationDean != null) {
                                                                List<LocationDean> data = jsonLocationDean.getData();
                                                                if (data != null && data.size() > 0) {
                                                                    LocationDean locationDean = data.get(0);
                                                                    // A null first entry ends the callback without
                                                                    // changing the marker.
                                                                    if (locationDean == null)
                                                                        return;
                                                                    LatLonPoint gcj02Point = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                                                                    if (gcj02Point != null)
                                                                        carLatLng = new LatLng(gcj02Point.getLatitude(), gcj02Point.getLongitude());
                                                                    if (carLatLng != null)
                                                                        addMarkersToMap(aMap, carLatLng, R.mipmap.car_online);
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            getCarPosTv.setVisibility(View.GONE);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                        JsonUtils.PrintJson(responseBody);
                                                        getCarPosTv.setVisibility(View.GONE);
                                                        Log.i("devlog", "getCutOffLocation statusCode=" + statusCode);
                                                    }
                                                }
                                        );
                                    }
                                }else{
                                    // data could not be parsed into JsonXmlBodyBean: same fallback
                                    // request and handling as the empty-list case above.
                                    RequestParams params1 = new RequestParams();
                                    params1.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
                                    params1.add("barcode", "" + barcode);
                                    clientUtils.post("http://203.0.113.14:9080/app/mylocation?j_action=init", params1, new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                    try {
                                                        getCarPosTv.setVisibility(View.GONE);
                                                        JsonUtils.PrintJson(responseBody);
                                                        JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(responseBody, JsonLocationDean.class);
                                                        if (jsonLocationDean != null) {
                                                            List<LocationDean> data = jsonLocationDean.getData();
                                                            if (data != null && data.size() > 0) {
                                                                LocationDean locationDean = data.get(0);
                                                                if (locationDean == null)
                                                                    return;
                                                                LatLonPoint gcj02Point = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                                                                if (gcj02Point != null)
                                                                    carLatLng = new LatLng(gcj02Point.getLatitude(), gcj02Point.getLongitude());
                                                                if (carLatLng != null)
                                                                    addMarkersToMap(aMap, carLatLng, R.mipmap.car_online);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        getCarPosTv.setVisibility(View.GONE);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                    JsonUtils.PrintJson(responseBody);
                                                    getCarPosTv.setVisibility(View.GONE);
                                                    Log.i("devlog", "getCutOffLocation statusCode=" + statusCode);
                                                }
                                            }
                                    );
                                }
                            }else{
                                // Code 1000 with empty or null data: same fallback request, again
                                // with the car_online icon rather than the car_off icon used by
                                // getCutOffLocation.
                                RequestParams params1 = new RequestParams();
                                params1.add("token",SharedPrefUtils.getToken(HotApplication.getInstance()));
                                params1.add("barcode",""+barcode);
                                clientUtils.post("http://203.0.113.14:9080/app/mylocation?j_action=init", params1, new AsyncHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                try {
                                                    getCarPosTv.setVisibility(View.GONE);
                                                    JsonUtils.PrintJson(responseBody);
                                                    JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(responseBody, JsonLocationDean.class);
                                                    if(jsonLocationDean!=null){
                                                        List<LocationDean> data = jsonLocationDean.getData();
                                                        if(data!=null&&data.size()>0){
                                                            LocationDean locationDean = data.get(0);
                                                            if(locationDean==null)
                                                                return;
                                                            LatLonPoint gcj02Point = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                                                            if(gcj02Point!=null)
                                                                carLatLng=new LatLng(gcj02Point.getLatitude(),gcj02Point.getLongitude());
                                                            if(carLatLng!=null)
                                                                addMarkersToMap(aMap,carLatLng,R.mipmap.car_online);
                                                        }
                                                    }
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                    getCarPosTv.setVisibility(View.GONE);
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                JsonUtils.PrintJson(responseBody);
                                                getCarPosTv.setVisibility(View.GONE);
                                                Log.i("devlog", "getCutOffLocation statusCode=" + statusCode);
                                            }
                                        }
                                );
                            }
                        }
                    }
                }catch(Exception e){
                    // Any exception while handling the reply, including one thrown from inside a
                    // nested branch, only hides the loading text; the map keeps its earlier
                    // marker.
                    e.printStackTrace();
                    getCarPosTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport or HTTP failure leaves the marker as it was and only hides the
                // loading text.
                getCarPosTv.setVisibility(View.GONE);
                Log.i("devlog","getCurrentOrbit statusCode="+statusCode);
            }
        });

    }

    /**
     * 获取车辆断电时最近的定位；
     */
    private void getCutOffLocation() {
        // Called when the current-location reply does not parse or has a code other than 1000.
        // Same request and handling as the fallbacks in getCurrentOrbit, but it draws the car_off
        // icon; the bearing is not read from this reply, so the earlier value is reused.
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
        params.add("barcode", "" + barcode);
        clientUtils.post("http://203.0.113.14:9080/app/mylocation?j_action=init", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            getCarPosTv.setVisibility(View.GONE);
                            JsonUtils.PrintJson(responseBody);
                            JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(responseBody, JsonLocationDean.class);
                            if (jsonLocationDean != null) {
                                List<LocationDean> data = jsonLocationDean.getData();
                                if (data != null && data.size() > 0) {
                                    LocationDean locationDean = data.get(0);
                                    // A null first entry returns early; the loading text was
                                    // already hidden above.
                                    if (locationDean == null)
                                        return;
                                    LatLonPoint gcj02Point = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
                                    if (gcj02Point != null)
                                        carLatLng = new LatLng(gcj02Point.getLatitude(), gcj02Point.getLongitude());
                                    if (carLatLng != null)
                                        addMarkersToMap(aMap, carLatLng, R.mipmap.car_off);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getCarPosTv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        JsonUtils.PrintJson(responseBody);
                        getCarPosTv.setVisibility(View.GONE);
                        Log.i("devlog", "getCutOffLocation statusCode=" + statusCode);
                    }
                }
        );
    }

    /**
     * 将车辆定位显示在地图上
     * @param aMap
     * @param carLatLng
     */
    private void addMarkersToMap(AMap aMap,LatLng carLatLng,int iconId) {
        // The parameters shadow the fields of the same names; every caller passes the fields
        // themselves. Precondition: carLatLng is non-null, which every caller checks.
        if (aMap == null) return;
        // Only one vehicle marker is kept: the old one is removed before the new one is added.
        if(marker!=null)
            marker.remove();
        markerOption = new MarkerOptions();
        markerOption.position(carLatLng);
        // The marker can be dragged; nothing here reads a dragged position back.
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromResource(iconId));
        marker = aMap.addMarker(markerOption);
        // Rotation uses the bearing field, which only the current-location path updates.
        marker.setRotateAngle(bearing);
        // Without a phone fix the camera just recentres on the car at the current zoom; with one,
        // setMarkerOverView frames both points.
        if(myLatLng==null){
            setAnimateCamera(carLatLng,aMap.getCameraPosition().zoom);
        }else{
            setMarkerOverView();
        }
    }

    /**
     * 将地图调整到合适的视野范围内
     */
    private void setMarkerOverView() {
        // Both carLatLng and myLatLng must be non-null; its only caller checks myLatLng, and the
        // marker paths check carLatLng.
        if(aMap==null){
            return;
        }
        LatLng targetLatLng = carLatLng;
        LatLng sourceLatLng = myLatLng;
        // Straight-line distance in metres. Example: car 300 m away, so the camera centres on the
        // car at the current zoom; car 2 km away, so it fits a box holding both points with 200 px
        // of padding.
        float distance= AMapUtils.calculateLineDistance(sourceLatLng,targetLatLng);
        //五百米以内添加定位点为中心点
        if(distance<500){
            // Reassigns the value it already holds; the branch simply centres on the car.
            targetLatLng =carLatLng;
            setAnimateCamera(targetLatLng,aMap.getCameraPosition().zoom);
        }else{
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(sourceLatLng);
            builder.include(targetLatLng);
            LatLngBounds latLngBounds = builder.build();
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,200));
        }
    }

    /**
     * 拍照
     */
    private void capturePic() {
        // Sends the photo-capture command; the reply only confirms that the command was sent, and
        // the picture itself is fetched later by the WHAT_REFRESH_PIC reload.
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(getActivity()));
        params.add("barcode", barcode);
        LogUtils.i("barcode---->" + barcode);
        // Stays up until the callback dismisses it.
        showProgressDialog(R.string.sending_cap);
        clientUtils.post("http://203.0.113.14:9080/app/capture?j_action=capture_pic", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A reply that arrives while paused is dropped before the dialog is dismissed or
                // the message is queued.
                if(context==null||isActivityPaused)
                    return;
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                CustomDialog.setSureBtn2Gone(false);
                // The reply bytes travel to the Handler in a Bundle, so the message is shown from
                // the Handler's queue rather than inside the callback.
                Message message=new Message();
                message.what=WHAT_SHOW_TOAST;
                Bundle bundle=new Bundle();
                bundle.putSerializable("response_body",responseBody);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[]responseBody, Throwable error) {
                // On failure the HTTP status code is shown as the error text.
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(),""+statusCode);
            }
        });
    }

    /**
     * 拍视频
     */
    private void captureVideo() {
        // Same flow as capturePic, using the video command; the Handler shows the same fallback
        // success string for both commands.
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(getActivity()));
        params.add("barcode", barcode);
        LogUtils.i("barcode---->" + barcode);
        showProgressDialog(R.string.sending_cap);
        clientUtils.post("http://203.0.113.14:9080/app/video?j_action=capture_video", params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Same pause check as in capturePic: a reply arriving while paused is dropped.
                if(context==null||isActivityPaused)
                    return;
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                CustomDialog.setSureBtn2Gone(false);
                Message message=new Message();
                message.what=WHAT_SHOW_TOAST;
                Bundle bundle=new Bundle();
                bundle.putSerializable("response_body",responseBody);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[]responseBody, Throwable error) {
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(),""+statusCode);
            }
        });
    }
    /**
     * Created with no Looper argument while the activity is constructed, so it binds to the main
     * thread and its messages run there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_SHOW_TOAST:
                    Bundle bundle = msg.getData();
                    // Reads back the bytes put under "response_body" by the capture callbacks;
                    // showMsg receives the success string as its fallback text.
                    byte[] responseBody = (byte[]) bundle.getSerializable("response_body");
                    HttpReturnUtils.showMsg(getActivity(),responseBody,getString(R.string.SucceedSendCapturePicCmd));
                    // Timeline after a capture reply at t=0: message shown, hidden at 3 s, newest
                    // item reloaded at 5 s.
                    handler.sendEmptyMessageDelayed(WHAT_DISMISS_TOAST_DELAY,3000);
                    //抓拍命令下达成功后，5秒后刷新抓拍图片；
                    handler.sendEmptyMessageDelayed(WHAT_REFRESH_PIC,5000);
                    break;
                case WHAT_DISMISS_TOAST_DELAY:
                    MyToast.dismissDialog();
                    break;
                case WHAT_REFRESH_PIC:
                    reFreshPic();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 刷新抓拍图片；
     */
    private void reFreshPic(){
        // Same mode switch as initData, so the reload fetches the kind of item that was just
        // captured.
        if("0".equals(type)) {
            getLatestPic();
        }else if("1".equals(type)){
            getLatestVideo();
        }
    }

    /**
     * 获取最新一张图片并显示
     */
    private void getLatestPic(){
        // Asks for the first page with a page size of one, an empty month and mode "on", so only
        // one item comes back.
        showProgressDialog(R.string.loading);
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(getActivity()));
        params.add("barcode", barcode);
        params.add("mode", "on");
        params.add("month", "");
        params.add("page_no","1");
        params.add("pageSize","1");
        clientUtils.post("http://203.0.113.14:9080/app/monitor?j_action=monthly", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{
                    // Dismissed first inside the try, so the dialog closes on every successful
                    // HTTP reply, even one that is then rejected below.
                    dismissProgressDialog();
                    JsonUtils.PrintJson(responseBody);
                    JsonPageBean jsonPageBean = JsonUtils.json2JaveBean(responseBody, JsonPageBean.class);
                    // A reply that does not parse, has no data, or has a code other than 1000
                    // leaves the current picture as it is.
                    if(jsonPageBean==null||jsonPageBean.getData()==null||jsonPageBean.getCode()!=1000)
                        return;
                    DataPhotoGraphPageBean data = jsonPageBean.getData();
                    // A count of 0 means nothing has been captured yet, and the current picture
                    // stays.
                    if(data!=null&&data.getCount()==0)
                        return;
                    List<PhotoGraphBean> items = data.getItems();
                    if(items!=null&&items.size()>0){
                        PhotoGraphBean photoGraphBean = items.get(0);
                        // Loads the front path of the first item, with Glide caching all versions
                        // on disk.
                        Glide.with(getActivity()).load(photoGraphBean.getFrontpath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_currpic);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[]responseBody, Throwable error) {
                dismissProgressDialog();
                // On failure the dialog is closed and the status code is shown.
                MyToast.showErrorTost(getActivity(),""+statusCode);
            }
        });
    }

    /**
     * 获取最新的视频
     */
    private void getLatestVideo(){
        // Same paging as getLatestPic, but this request names the page parameter pageNo while
        // getLatestPic sends page_no, and it sends no month.
        showProgressDialog(R.string.loading);
        RequestParams params= new RequestParams();
        params.add("token",SharedPrefUtils.getToken(this));
        params.add("barcode",barcode);
        params.add("mode","on");
        params.add("pageNo","1");
        params.add("pageSize","1");
        clientUtils.post("http://203.0.113.14:9080/app/monitor?j_action=getVideoData",params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{
                    dismissProgressDialog();
                    JsonUtils.PrintJson(responseBody);
                    JsonPageBean jsonPageBean = JsonUtils.json2JaveBean(responseBody, JsonPageBean.class);
                    if(jsonPageBean==null||jsonPageBean.getData()==null||jsonPageBean.getCode()!=1000)
                        return;
                    DataPhotoGraphPageBean data = jsonPageBean.getData();
                    if(data!=null&&data.getCount()==0)
                        return;
                    List<PhotoGraphBean> items = jsonPageBean.getData().getItems();
                    if(items!=null&&items.size()>0){
                        PhotoGraphBean photoGraphBean = items.get(0);
                        // The thumbnail is loaded only when its path is non-empty; otherwise the
                        // current image stays.
                        if(StringUtil.isNotEmpty(photoGraphBean.getThumbnailPath(),true))
                            Glide.with(getActivity()).load(photoGraphBean.getThumbnailPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_currpic);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(),""+statusCode);
            }
        });
    }
    @Override
    public Activity getActivity() {
        return this;
    }
}
