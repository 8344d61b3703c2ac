/*
 * Screen for one vehicle, identified by the barcode extra, with three modes chosen by the type
 * extra: a circular geofence editor (1), a latest-snapshot viewer with a capture trigger (2), and
 * a car finder (3). An AMap 2D map shows the phone's position, the car's last reported position
 * from the server, and a translucent circle for the fence radius, which is typed in kilometres.
 * onCreate runs initMap, initView, initData and initEvent in that order, and initData reads the
 * extras and calls setType, which starts that mode's server requests. Fence create, update and
 * delete each post form parameters and then call queryFence again, which picks the create or
 * update panel and redraws the circle. The fields latLng, fence, pointOnline and pointOffline
 * carry state between the map callbacks and the HTTP callbacks.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

/**
 * Implements LocationSource so the map gets the phone position from the AMapLocationClient built
 * in activate, and AMapLocationListener so those fixes arrive in onLocationChanged.
 */
public class SetWeiLanActivity extends BaseActivity implements LocationSource,
		AMapLocationListener {
    /**
     * Key of the intent extra that holds the mode; initData reads the same key as the literal
     * "type".
     */
    public static final String TYPE = "type";
	MapView mMapView = null;
	AMap aMap;
	LocationSource.OnLocationChangedListener mListener;
	AMapLocationClient mlocationClient;
	AMapLocationClientOption mLocationOption;
	MyLocationStyle myLocationStyle;
	private GeoFenceClient mGeoFenceClient;

	ImageView iv_car_location,iv_cancel;
	EditText et_updateradius,et_radius;
	Button bt_create_ef,bt_update_ef,bt_cancel_ef,bt_gogaode;
	TextView tb_updatestate_in,tb_updatestate_out,tb_state_in,tb_state_out,car_location,tv_address,tv_car_time,tv_sel_address,tv_update_address,tv_no_car_location;
	TextView tv_weilan_type,tv_photo_type,tv_findcar_type;
	LinearLayout ll_updateef,ll_createef,ll_location,ll_gogaode;
	LinearLayout ll_type1,ll_type2,ll_type3,ll_take_photo,ll_take_change,ll_photolist;
	CircleImageView img_currpic;
	ToggleButton tb_state,tb_updatestate;
	/**
	 * marker is the single car marker that addMarkersToMap replaces; aMap.clear() in
	 * addMapLocationMarkersToMap also removes it from the map.
	 */
	Marker screenMarker = null,marker,locMarker;
	/**
	 * The one fence circle that is tracked; circle() removes it before drawing a new one, so
	 * circles never stack.
	 */
	Circle circle;
	/**
	 * Fence centre being edited: set by the first location fix, by a map tap, or by the centre
	 * from queryFence; createFence and updateFence send it.
	 */
	private LatLng latLng;
	/**
	 * Car position from the online lookup or from the offline fallback; getCutOffLocation clears
	 * pointOnline so the navigation button then uses pointOffline.
	 */
	LatLng pointOnline,pointOffline;
	/**
	 * Address of whichever car position was loaded last, passed as the destination name to
	 * navigation.
	 */
	String pointOnlineAdd;
	private GeocodeSearch geocoderSearch;
	/**
	 * Stays 0 until the first successful fix has been handled, then 1, so later fixes never move
	 * latLng.
	 */
	int locationCount=0;
	AMapLocation mAMapLocation;
	/**
	 * First fence object from the latest queryFence answer; its gid names the fence for
	 * updateFence and deleteFence, and it keeps its last value when an answer has no fences.
	 */
	JSONObject fence=null;
	/**
	 * Replaced in initData by the type extra and by the three tab clicks; 3 selects car finding.
	 */
	String mType ="1";//1:电子围栏 2：监控
	/**
	 * Static, so every instance of this screen shares it; set from the intent in initData and sent
	 * with every request.
	 */
	public static String barcode;
	MarkerOptions markerOption;
	/**
	 * Phone position from the first fix, kept apart from latLng so queryFence can draw the default
	 * circle there when no fence exists.
	 */
	private LatLng aMapLocationLatLng;
	public static Intent createIntent(Context context) {
		return new Intent(context, SetWeiLanActivity.class);
	}
	private AsyncHttpClientUtils clientUtils;
	
	/**
	 * Measures the view with UNSPECIFIED specs so it takes the size it asks for, lays it out at
	 * that size and returns its drawing cache, so the view needs no parent.
	 */
	public static Bitmap convertViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	//隐藏输入法
	public void HideKeyboard(View v) {
		// Hides the soft keyboard through the window token of the given view; nothing happens when
		// the input method is not active.
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN shifts the window instead of resizing it, so the map keeps its size when the
		// keyboard opens for the radius fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_set_weilan);
		//获取AsyncHttpClientUtils单例
		clientUtils=AsyncHttpClientUtils.getInstance();
		// initMap runs first because it creates aMap and geocoderSearch, which the requests
		// started from initData use; the callbacks it registers touch views that initView assigns
		// later in this same onCreate.
		initMap(savedInstanceState);
		initView();
		initData();
		initEvent();
	}
	private void initMap(Bundle savedInstanceState){
		mMapView = (MapView) findViewById(R.id.map);
		//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mMapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
		// 设置定位监听
		aMap.setLocationSource(this);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		 myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.cur_person_location));//设置自定义定位蓝点图标
		myLocationStyle.interval(Integer.MAX_VALUE);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
		myLocationStyle.myLocationType(1);
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
		myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的边框颜色的方法。
		// This second myLocationType call replaces the 1 set above, so 0 is the type in effect.
		myLocationStyle.myLocationType(0);
		myLocationStyle.showMyLocation(true);//设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
		// 将自定义的 myLocationStyle 对象添加到地图上
		aMap.setMyLocationStyle(myLocationStyle);
		// 设置默认定位按钮是否显示
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		// 隐藏缩放按钮
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationEnabled(true);

		aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
			@Override
			public void onMyLocationChange(Location location) {
			}
		});
       //初始化地址查询工具
		geocoderSearch = new GeocodeSearch(this);
		// Reverse-geocode results go into the address labels of both the create and the update
		// panel, so whichever panel is visible shows the picked point.
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				if (null != result && result.getRegeocodeAddress() != null) {
					String addressName = result.getRegeocodeAddress().getFormatAddress();
					tv_sel_address.setText(""+addressName);
					tv_update_address.setText(""+addressName);
				}
			}
			@Override
			public void onGeocodeSearched(GeocodeResult result, int rcode){
				LogUtils.i("getLocationName"+result.getGeocodeQuery().getLocationName());
			}
		});


        //对地图的监听
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// A tap stops the location client so no later fix overrides the picked point, and
				// the tapped point becomes the new fence centre.
				mlocationClient.stopLocation();
				aMap.setMyLocationStyle(myLocationStyle);
				// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
				aMap.setMyLocationEnabled(true);
				SetWeiLanActivity.this.latLng = latLng;
				// addMapLocationMarkersToMap clears the whole map first, so the circle has to be
				// drawn after it, as the try block below does.
				addMapLocationMarkersToMap(getActivity(),aMap, SetWeiLanActivity.this.latLng);
				Log.i("经纬度",SetWeiLanActivity.this.latLng.latitude+"/////"+SetWeiLanActivity.this.latLng.longitude);
				getAddressByLatlng(SetWeiLanActivity.this.latLng);
				HideKeyboard(et_updateradius);
				//设置放大比例
				aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
				try {
					// et_updateradius holds "0" until a stored fence is loaded (initData sets it,
					// queryFence replaces it), so "0" means no fence yet and the create radius is
					// used: "5" km gives a 5000 m circle. Text that is not a number makes
					// Double.valueOf throw, and the catch leaves the map with no circle.
					if(!et_updateradius.getText().toString().equals("0")){
						circle(SetWeiLanActivity.this.latLng.latitude,SetWeiLanActivity.this.latLng.longitude,Double.valueOf(et_updateradius.getText().toString())*1000);
					}else{
						circle(SetWeiLanActivity.this.latLng.latitude,SetWeiLanActivity.this.latLng.longitude,Double.valueOf(et_radius.getText().toString())*1000);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				//移动中
				Log.e("AAPP_CHANGE", cameraPosition.toString());
			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //移动完毕之后。
				Log.e("AAPP_FINISH", cameraPosition.toString());
			}
		});
	}

	//实现地址反编译  经纬度变换成文字地址
	private void getAddressByLatlng(LatLng latLng) {
		//逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
		LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
		// Searches within 500 m of the point and treats the coordinates as AMap's own system; the
		// answer arrives in the onRegeocodeSearched listener set in initMap.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500f, GeocodeSearch.AMAP);
		//异步查询
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void initView() {
		tb_updatestate_in = (TextView) findViewById(R.id.tb_updatestate_in);
		tb_updatestate_out = (TextView) findViewById(R.id.tb_updatestate_out);
		tb_state_in = (TextView) findViewById(R.id.tb_state_in);
		tb_state_out = (TextView) findViewById(R.id.tb_state_out);
		tv_address= (TextView) findViewById(R.id.tv_address);
		car_location= (TextView) findViewById(R.id.car_location);
		ll_gogaode= (LinearLayout) findViewById(R.id.ll_gogaode);
		tv_no_car_location= (TextView) findViewById(R.id.tv_no_car_location);
		tv_car_time= (TextView) findViewById(R.id.tv_car_time);
		tv_sel_address= (TextView) findViewById(R.id.tv_sel_address);
		tv_update_address= (TextView) findViewById(R.id.tv_update_address);
		et_updateradius= (EditText) findViewById(R.id.et_updateradius);
		et_radius= (EditText) findViewById(R.id.et_radius);
		bt_create_ef= (Button) findViewById(R.id.bt_create_ef);
		bt_update_ef= (Button) findViewById(R.id.bt_update_ef);
		bt_cancel_ef= (Button) findViewById(R.id.bt_cancel_ef);
        tv_weilan_type=(TextView) findViewById(R.id.tv_weilan_type);
		tv_photo_type=(TextView) findViewById(R.id.tv_photo_type);
		tv_findcar_type=(TextView) findViewById(R.id.tv_findcar_type);
		tb_state= (ToggleButton) findViewById(R.id.tb_state);
		tb_updatestate= (ToggleButton) findViewById(R.id.tb_updatestate);
		ll_updateef= (LinearLayout) findViewById(R.id.ll_updateef);
		ll_createef= (LinearLayout) findViewById(R.id.ll_createef);
		ll_location= (LinearLayout) findViewById(R.id.ll_location);

		// The create panel shows until queryFence finds a stored fence and swaps the two panels.
		ll_createef.setVisibility(View.VISIBLE);
		ll_updateef.setVisibility(View.GONE);

		iv_car_location= (ImageView) findViewById(R.id.iv_car_location);
		iv_cancel= (ImageView) findViewById(R.id.iv_cancel);

		ll_type1= (LinearLayout) findViewById(R.id.ll_type1);
		ll_type2= (LinearLayout) findViewById(R.id.ll_type2);
		ll_type3= (LinearLayout) findViewById(R.id.ll_type3);
		ll_photolist= (LinearLayout) findViewById(R.id.ll_photolist);
		ll_take_photo= (LinearLayout) findViewById(R.id.ll_take_photo);
		ll_take_change= (LinearLayout) findViewById(R.id.ll_take_change);
		img_currpic=(CircleImageView) findViewById(R.id.img_currpic);
		bt_gogaode= (Button) findViewById(R.id.bt_gogaode);

	}

	@Override
	public void initData() {
		ll_gogaode.setVisibility(View.GONE);
		tv_no_car_location.setVisibility(View.VISIBLE);
		// barcode and mType come from the launching intent; mType must not be null, since setType
		// calls equals on it.
		barcode=getIntent().getStringExtra("barcode");
		mType =getIntent().getStringExtra("type");
		// Both radius fields are in kilometres: the create field starts at 5 (5000 m) and the
		// update field at 0, which the map click reads as no stored fence.
		et_radius.setText("5");
		et_updateradius.setText("0");
		// setType starts the mode's requests, so the extras and the default radii must be set
		// before it runs.
		setType();
		// The fence tab is hidden after setType has coloured it, so only the other two tabs can be
		// clicked.
		tv_weilan_type.setVisibility(View.GONE);
	}
	private void setType(){
		// Each branch highlights the chosen tab, shows only that mode's panel and starts its
		// request: queryFence for fences, reFreshPic for the snapshot; mode 3 only shows its
		// panel.
		if(mType.equals("1")){
			tv_weilan_type.setBackgroundResource(R.drawable.select_button_se);
			tv_photo_type.setBackgroundResource(R.drawable.select_tv_grey);
			tv_findcar_type.setBackgroundResource(R.drawable.select_tv_grey);
			ll_type2.setVisibility(View.GONE);
			ll_type3.setVisibility(View.GONE);
			queryFence();
		}else if(mType.equals("2")){
			tv_weilan_type.setBackgroundResource(R.drawable.select_tv_grey);
			tv_photo_type.setBackgroundResource(R.drawable.select_button_se);
			tv_findcar_type.setBackgroundResource(R.drawable.select_tv_grey);
			ll_type1.setVisibility(View.GONE);
			ll_type2.setVisibility(View.VISIBLE);
			ll_type3.setVisibility(View.GONE);
			reFreshPic();
		}else if(mType.equals("3")){
			tv_weilan_type.setBackgroundResource(R.drawable.select_tv_grey);
			tv_photo_type.setBackgroundResource(R.drawable.select_tv_grey);
			tv_findcar_type.setBackgroundResource(R.drawable.select_button_se);
			ll_type1.setVisibility(View.GONE);
			ll_type2.setVisibility(View.GONE);
			ll_type3.setVisibility(View.VISIBLE);
		}
		// The car position is fetched in every mode, including a value outside 1 to 3.
		getCurrentOrbit();
	}


	@Override
	public void initEvent() {
//跳转到高德地图
		bt_gogaode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prefers the online car position, then the offline one; the app found by
				// isGdMapInstalled is chosen before the one found by isBaiduMapInstalled, and
				// pointOnlineAdd is the destination name in both cases.
				if (pointOnline!=null){

					if (MapNaviUtils.isGdMapInstalled()|| MapNaviUtils.isBaiduMapInstalled()) {
						if (MapNaviUtils.isGdMapInstalled()) {
							//打开高德
							MapNaviUtils.openGaoDeNavi(getActivity(), 0,0, null,

									pointOnline.latitude, pointOnline.longitude,pointOnlineAdd);
						} else {
							//打开百度地图
							MapNaviUtils.openBaiDuNavi(getActivity(), 0,0, null,
									pointOnline.latitude, pointOnline.longitude,pointOnlineAdd);
						}
					}else{
						showShortToast("您还未安装高德或百度地图！");
					}
				}else if (pointOffline!=null){
					if (MapNaviUtils.isGdMapInstalled()|| MapNaviUtils.isBaiduMapInstalled()) {
						if (MapNaviUtils.isGdMapInstalled()) {
							//打开高德
							MapNaviUtils.openGaoDeNavi(getActivity(), 0,0, null,

									pointOffline.latitude, pointOffline.longitude,pointOnlineAdd);
						} else {
							//打开百度地图
							MapNaviUtils.openBaiDuNavi(getActivity(), 0,0, null,
									pointOffline.latitude, pointOffline.longitude,pointOnlineAdd);
						}
					}else{
						showShortToast("您还未安装高德或百度地图！");
					}
				}else{
					showShortToast("没有车辆位置信息！");
				}
			}
		});
		// Tab clicks only change mType and run setType again, which fetches that mode's data anew
		// on every click.
		tv_weilan_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mType="1";
				setType();
			}
		});
		tv_photo_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mType="2";
				setType();
			}
		});
		tv_findcar_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mType="3";
				setType();
			}
		});
		// Each fence button sends one request; on success each one calls queryFence, which picks
		// the visible panel from what the server returns.
		bt_create_ef.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				createFence();
			}
		});
		bt_update_ef.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                updateFence();
			}
		});
		bt_cancel_ef.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    deleteFence();
			}

		});
		// 半径变化时重画围栏圈
		et_updateradius.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// 打印输入字符没输完时的前部的状态
				Log.i("devlog", "beforeTextChanged---" + s.toString());
			}

			/**
			 * s 表示输入的字符串 start 表示第一个字符的位置 before 表示正在替换的字符串的长度 count 表示替换字符串的长度
			 */
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				Log.i("devlog", "onTextChanged---" + s.toString());
			}

			// Each edit clears the map, redraws around latLng, asks for the address again and
			// draws the circle: "2.5" gives a 2500 m circle, an empty field a zero-radius one, and
			// text that is not a number is caught and leaves no circle.
			public void afterTextChanged(Editable s) {
				Log.i("devlog", "afterTextChanged---");
				// Also reached through queryFence's setText on this field, so loading a stored
				// fence runs this redraw as well.
				addMapLocationMarkersToMap(getActivity(),aMap,latLng);
				getAddressByLatlng(latLng);
				try {
					if(et_updateradius.getText().toString().equals("")){
						circle(latLng.latitude,latLng.longitude,0);
					}else{
						circle(latLng.latitude,latLng.longitude,Double.valueOf(et_updateradius.getText().toString())*1000);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// 半径变化时重画围栏圈
		et_radius.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// 打印输入字符没输完时的前部的状态
				Log.i("devlog", "beforeTextChanged---" + s.toString());
			}

			/**
			 * s 表示输入的字符串 start 表示第一个字符的位置 before 表示正在替换的字符串的长度 count 表示替换字符串的长度
			 */
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				Log.i("devlog", "onTextChanged---" + s.toString());
			}

			public void afterTextChanged(Editable s) {
				Log.i("devlog", "afterTextChanged---");
				// Before any fix or tap there is no centre, so edits to the create radius change
				// nothing on the map.
				if(latLng==null){
					return;
				}
				addMapLocationMarkersToMap(getActivity(),aMap,latLng);
				getAddressByLatlng(latLng);
				try {
					if(et_radius.getText().toString().equals("")){
						circle(latLng.latitude,latLng.longitude,0);
					}else{
						circle(latLng.latitude,latLng.longitude,Double.valueOf(et_radius.getText().toString())*1000);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		iv_car_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reloads the car position on demand, through the same online-then-offline lookup
				// as at start.
				getCurrentOrbit();
			}
		});
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only hides the car-location error panel; no request is cancelled.
				ll_location.setVisibility(View.GONE);
			}
		});
		ll_photolist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the picture list for the same vehicle by passing barcode along.
				Intent intent=new Intent();
				intent.setClass(getActivity(),CheckCurrentPicActivity.class);
				intent.putExtra("barcode",barcode);
				startActivity(intent);
			}
		});
		ll_take_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				capturePic();
			}
		});
		ll_take_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		// MapView needs the activity's lifecycle calls passed on so it can pause, resume and save
		// its own state.
		mMapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		// Dropping queued messages cancels a pending snapshot refresh, and cancelling requests
		// stops callbacks for this screen while it is paused; onResume does not queue them again.
		handler.removeCallbacksAndMessages(null);
		clientUtils.cancelAllRequests(getActivity());

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}


	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Called by the map as the LocationSource set in initMap; the client is built once and
		// reused until deactivate destroys it.
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(getActivity());
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener(this);
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

			mlocationClient.setLocationOption(mLocationOption);
			// Starts high-accuracy locating; onLocationChanged stops it again after the first good
			// fix.
			mlocationClient.startLocation();
		}
	}


	@Override
	public void deactivate() {
		// Clears the listener first so the mListener check in onLocationChanged ignores any late
		// fix, then destroys and drops the client so the next activate builds a new one.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Handled only while the map holds a listener; error code 0 means success, and any other
		// code is only logged.
		if (mListener != null && aMapLocation != null) {
			if (aMapLocation != null && aMapLocation.getErrorCode()==0)  {
				tv_sel_address.setText(""+aMapLocation.getAddress());
				tv_update_address.setText(""+aMapLocation.getAddress());
				mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
				// First fix only: it becomes the fence centre and the default-circle point,
				// locating stops, and in fence mode fences are queried again now that a point
				// exists for the create circle.
				if (locationCount==0) {
					latLng=new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
					aMapLocationLatLng=latLng;
					mlocationClient.stopLocation();
					if(mType.equals("1")) {
						queryFence();
					}
					locationCount=1;

				}
			} else {

				String errText = "定位失败," + aMapLocation.getErrorCode()+ ": " + aMapLocation.getErrorInfo();
				Log.e("定位AmapErr",errText);

			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handler!=null){
			handler.removeMessages(WHAT_REFRESH_PIC);
			handler.removeCallbacksAndMessages(null);
		}
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		if(null != mlocationClient){
			mlocationClient.onDestroy();
		}
	}

   //创建电子围栏
	public void showWeiLan(double latitude,double longitude){
		//定义一个圆形围栏
		DPoint centerPoint = new DPoint(latitude, longitude);
		//设定中心点和半径
		mGeoFenceClient.addGeoFence(centerPoint, 300f, "1");
		// The listener is registered after addGeoFence; errorCode 0 marks success and the outcome
		// is only logged. The fence here has a fixed 300 m radius and custom id "1", apart from
		// the radius fields.
		mGeoFenceClient.setGeoFenceListener(new GeoFenceListener() {
			@Override
			public void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId) {
				// 0表示创建成功
				if (errorCode == 0) {
					Log.e("ee", "创建围栏成功");

				} else {
					Log.e("ee", "创建围栏失敗");
				}
			}
		});
		Log.e("tag","============围栏==================1");

	}

	/**
	 * 画圈圈的方法  值给过去就可以了。
	 * @param latitude
	 * @param longitude
	 * @param radius
	 */
	public void circle(double latitude,double longitude, double radius){
		// Always removes the previous circle first. The colour follows the toggle of the visible
		// panel: unchecked gives green and checked gives red, both at alpha 50 of 255. radius is
		// in metres, so callers multiply kilometre input by 1000.
		LatLng point=new LatLng(latitude, longitude);
		Log.e("tag","============圈圈==================2");
         if(circle!=null){
			 circle.remove();
			 circle=null;
		 }

		//用实心圆画
		if(ll_createef.getVisibility()==View.VISIBLE) {
			if (!tb_state.isChecked()) {
				 circle =aMap.addCircle(new CircleOptions().center(point).radius(radius)
						.fillColor(Color.argb(50, 54, 163, 32))
						.strokeColor(Color.argb(50, 54, 163, 32)).strokeWidth(10));
			} else {
				 circle =aMap.addCircle(new CircleOptions().center(point).radius(radius)
						.fillColor(Color.argb(50, 180, 40, 40))
						.strokeColor(Color.argb(50, 180, 40, 40)).strokeWidth(10));
			}
		}else{
			if (!tb_updatestate.isChecked()) {
				circle =aMap.addCircle(new CircleOptions().center(point).radius(radius)
						.fillColor(Color.argb(50, 54, 163, 32))
						.strokeColor(Color.argb(50, 54, 163, 32)).strokeWidth(10));
			} else {
				circle =aMap.addCircle(new CircleOptions().center(point).radius(radius)
						.fillColor(Color.argb(50, 180, 40, 40))
						.strokeColor(Color.argb(50, 180, 40, 40)).strokeWidth(10));
			}
		}
	}

	private void getCurrentOrbit(){
		RequestParams params=new RequestParams();
		params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
		params.add("barcode", barcode);
		LogUtils.i("barcode:"+barcode);
		// Online lookup first. Code 1000 with non-empty data is parsed as JsonXmlBodyBean and its
		// first location shown as the online position; code 1000 with empty data runs an inline
		// offline lookup; any other code, an unparsable body or an empty location list falls back
		// to getCutOffLocation; a transport failure only shows the online error text.
		clientUtils.post("http://203.0.113.1:9080/app/get_current_loc", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				// The error panel is shown up front; addMarkersToMap hides it again once a
				// position is drawn.
				ll_location.setVisibility(View.VISIBLE);
				dismissProgressDialog();
				JsonUtils.PrintJson(bytes);
				JsonResponseBean jsonResponseBean=JsonUtils.json2JaveBean(bytes,JsonResponseBean.class);
				Log.i("devlog","jsonResponseBean="+jsonResponseBean);
				if(jsonResponseBean!=null){
					if(jsonResponseBean.getCode()==1000){
						String jsonData=jsonResponseBean.getData();
						Log.i("MoveOrbitActivity", "jsonData=" + jsonData);
						if(jsonData==null||jsonData.equals("")){
							RequestParams params=new RequestParams();
							params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
							params.add("barcode", "" + barcode );
							// Same request as getCutOffLocation, but this path leaves the address
							// label as it is and uses the car_online icon.
							clientUtils.post("http://203.0.113.1:9080/app/mylocation?j_action=init", params, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
									dismissProgressDialog();
									JsonUtils.PrintJson(responseBody);
									JsonLocationDean jsonLocationDean=JsonUtils.json2JaveBean(responseBody,JsonLocationDean.class);
									if(jsonLocationDean!=null){
										List<LocationDean> locationDeans=jsonLocationDean.getData();
										if(locationDeans!=null&&locationDeans.size()>0){
											Log.i("MoveOrbitActivity", "getCutOffLocation locationDeans.size()=" + locationDeans.size());
												LocationDean locationDean = locationDeans.get(0);
												ll_gogaode.setVisibility(View.GONE);
												tv_no_car_location.setVisibility(View.VISIBLE);
												if(locationDean==null){
													car_location.setText(getResources().getString(R.string.locationoffline_error));
													ll_location.setVisibility(View.VISIBLE);
												}else{
													ll_location.setVisibility(View.GONE);
													pointOnlineAdd=locationDean.getAddress();
													// A text report date wins; otherwise a non-zero
													// numeric timestamp is formatted, and with neither
													// the previous time stays on screen.
													if(locationDean.getReportdate()!=null){
														tv_car_time.setText(locationDean.getReportdate());

													}else if(locationDean.getReportDate()!=0){
														tv_car_time.setText(DateUtils.timestamp2Date(locationDean.getReportDate(), "yyyy-MM-dd HH:mm:ss"));

													}
													//GPS坐标系纠偏
													com.amap.api.services.core.LatLonPoint gcj02LatLonPoint =  ConvertUtil.toGCJ02Point(locationDean.getLatitude(),locationDean.getLongitude());
													pointOffline=new LatLng(gcj02LatLonPoint.getLatitude(),gcj02LatLonPoint.getLongitude());
													// Clearing pointOnline makes the navigation button
													// use this offline point.
													pointOnline=null;
													addMarkersToMap(getActivity(),aMap, pointOffline, R.mipmap.car_online);
													ll_gogaode.setVisibility(View.VISIBLE);
													tv_no_car_location.setVisibility(View.GONE);
												}
										}

									}

								}

								@Override
								public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    JsonUtils.PrintJson(responseBody);
									dismissProgressDialog();
									car_location.setText(getResources().getString(R.string.locationoffline_error));
									ll_location.setVisibility(View.VISIBLE);
									Log.i("devlog", "getCutOffLocation statusCode=" + statusCode);
								}
							});
						}else{
							JsonXmlBodyBean jsonXmlBodyBean=JsonUtils.json2JaveBean(jsonData,JsonXmlBodyBean.class);
							if(jsonXmlBodyBean!=null){
								List<LocationDean> locationDeans=jsonXmlBodyBean.getLocationInfos();
								Log.i("MoveOrbitActivity", "locationDeans.size()=" + (locationDeans != null ? locationDeans.size() : 0));
								if(locationDeans!=null&&locationDeans.size()>0){
									locationDeans.size();
									LocationDean locationDean=locationDeans.get(0);
									LogUtils.i("locationDean-->"+locationDean.toString());
									ll_gogaode.setVisibility(View.VISIBLE);
									tv_no_car_location.setVisibility(View.GONE);
									pointOnlineAdd=locationDean.getAddress();
									// "(在线位置)" marks the address as the online position;
									// getCutOffLocation appends "(离线位置)" instead.
									tv_address.setText(pointOnlineAdd+"(在线位置)");
									if(locationDean.getReportdate()!=null){
										tv_car_time.setText(locationDean.getReportdate());

									}
									//GPS坐标系纠偏
									com.amap.api.services.core.LatLonPoint gcj02LatLonPoint =  ConvertUtil.toGCJ02Point(locationDean.getLatitude(),locationDean.getLongitude());
									// pointOffline keeps its earlier value, but the navigation
									// button checks pointOnline first.
									pointOnline=new LatLng(gcj02LatLonPoint.getLatitude(),gcj02LatLonPoint.getLongitude());
									addMarkersToMap(getActivity(),aMap, pointOnline, R.mipmap.car_online);
								}else{
									getCutOffLocation();
								}


							}

						}

					}else{
						getCutOffLocation();
					}
				}else{
					getCutOffLocation();

				}



			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
				dismissProgressDialog();
				car_location.setText(getResources().getString(R.string.locationonline_error));
				ll_location.setVisibility(View.VISIBLE);
				Log.i("devlog", "getCurrentOrbit statusCode=" + statusCode);
			}
		});
	}
	//初始化Marker的点标记

	private void addMapLocationMarkersToMap(Activity context, AMap aMap, LatLng latLng){

		// clear() removes every overlay, the car marker and fence circle included, so
		// getCurrentOrbit is called to fetch the car marker again; callers redraw the circle
		// themselves afterwards.
		aMap.clear();//清理原有图标
		getCurrentOrbit();

		MarkerOptions markerOptions=new MarkerOptions();
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.cur_location));
		markerOptions.position(latLng);
		aMap.addMarker(markerOptions);

		// Centres on the point first, then sets zoom 13, so the view always ends at the same
		// scale.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

		//设置放大比例
		aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
	}

	private void addMarkersToMap(Activity context, AMap aMap, LatLng latLng, int resId) {
		if (aMap != null) {
            // Keeps a single car marker by removing the previous one. In fence mode the camera
            // stays put so the view remains on the fence; other modes centre on the car at the
            // current zoom. ll_location is hidden even when aMap is null.
            if(marker!=null){
				marker.remove();
			}
			markerOption = new MarkerOptions();
			markerOption.position(latLng);
			markerOption.draggable(true);//可拖拽
			markerOption.icon(BitmapDescriptorFactory.fromResource(resId));
			marker = aMap.addMarker(markerOption);
			if(!mType.equals("1")){
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
				//设置放大比例
				aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom));
			}
			aMap.invalidate();
		}
		ll_location.setVisibility(View.GONE);
	}

	private void getCutOffLocation() {
		RequestParams params=new RequestParams();
		params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
		params.add("barcode", "" + barcode );
		// Offline fallback: takes the first entry of data, shows it with the car_off icon, labels
		// the address as offline and makes it the navigation target; an empty list changes
		// nothing, and a null first entry shows the offline error.
		clientUtils.post("http://203.0.113.1:9080/app/mylocation?j_action=init", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissProgressDialog();
				JsonUtils.PrintJson(responseBody);
				JsonLocationDean jsonLocationDean=JsonUtils.json2JaveBean(responseBody,JsonLocationDean.class);
				if(jsonLocationDean!=null){
					List<LocationDean> locationDeans=jsonLocationDean.getData();
					if(locationDeans!=null&&locationDeans.size()>0){
						Log.i("MoveOrbitActivity", "getCutOffLocation locationDeans.size()=" + locationDeans.size());
						LocationDean locationDean = locationDeans.get(0);
						ll_gogaode.setVisibility(View.GONE);
						tv_no_car_location.setVisibility(View.VISIBLE);
						if(locationDean==null){
							car_location.setText(getResources().getString(R.string.locationoffline_error));
							ll_location.setVisibility(View.VISIBLE);
						}else{
							ll_location.setVisibility(View.GONE);
							pointOnlineAdd=locationDean.getAddress();
							tv_address.setText(pointOnlineAdd+"(离线位置)");
							if(locationDean.getReportdate()!=null){
								tv_car_time.setText(locationDean.getReportdate());

							}else if(locationDean.getReportDate()!=0){
								tv_car_time.setText(DateUtils.timestamp2Date(locationDean.getReportDate(), "yyyy-MM-dd HH:mm:ss"));

							}
							//GPS坐标系纠偏
							com.amap.api.services.core.LatLonPoint gcj02LatLonPoint =  ConvertUtil.toGCJ02Point(locationDean.getLatitude(),locationDean.getLongitude());
							pointOffline=new LatLng(gcj02LatLonPoint.getLatitude(),gcj02LatLonPoint.getLongitude());
							pointOnline=null;
							addMarkersToMap(getActivity(),aMap, pointOffline, R.mipmap.car_off);
							ll_gogaode.setVisibility(View.VISIBLE);
							tv_no_car_location.setVisibility(View.GONE);
						}
				}

			}

				}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				JsonUtils.PrintJson(responseBody);
				dismissProgressDialog();
				car_location.setText(getResources().getString(R.string.locationoffline_error));
				ll_location.setVisibility(View.VISIBLE);
				Log.i("devlog", "getCutOffLocation statusCode=" + statusCode);
			}
		});
	}

	//查询电子围栏
	private void queryFence(){
		RequestParams params=new RequestParams();
		params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
		params.add("barcode", "" + barcode );
		// Source of truth for the fence panels: the answer decides whether the create or the
		// update panel shows and where the circle is drawn.
		clientUtils.get("http://203.0.113.1:9080/app/electronicfence?j_action=queryFence", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissProgressDialog();
				JsonUtils.PrintJson(responseBody);
				JSONObject jsonObject = null;
				try {
					// A body that is not JSON leaves jsonObject null, which is reported as an
					// error toast with the status code.
					jsonObject = JSON.parseObject(new String(responseBody));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(jsonObject==null){
					MyToast.showErrorTost(getActivity(),statusCode+"");
					return;
				}
				// A non-empty data array means a fence exists: the update panel shows and only the
				// first fence is used; otherwise the create panel shows with the default circle
				// around the first fix.
				JSONArray jsonArray= jsonObject.getJSONArray("data");
				if(jsonArray!= null && !jsonArray.isEmpty()){
					ll_createef.setVisibility(View.GONE);
					ll_updateef.setVisibility(View.VISIBLE);
					fence = jsonArray.getJSONObject(0);
					String center=fence.getString("center");
					String alert_condition=fence.getString("alert_condition");
					final String radius=fence.getString("radius");
					//解析经纬度
					int index=center.indexOf(",");
					final String centerlongitude=center.substring(0,index);
					final String centerlatitude=center.substring(index+1,center.length());

					latLng=new LatLng(Double.valueOf(centerlatitude),Double.valueOf(centerlongitude));

					// The redraw goes to HandlerUtils.DelayedShow with 500; it clears the map,
					// turns the location layer on again and draws the stored circle.
					HandlerUtils.DelayedShow(new Runnable() {
						@Override
						public void run() {
							addMapLocationMarkersToMap(getActivity(),aMap,latLng);
							aMap.setMyLocationStyle(myLocationStyle);
							// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
							aMap.setMyLocationEnabled(true);
							getAddressByLatlng(latLng);
							JsonUtils.PrintJson(centerlongitude+centerlatitude);
							JsonUtils.PrintJson("radius="+radius);
							//高德地图中 1000米是一公里
							et_updateradius.setText(""+Double.valueOf(radius)/1000);
							circle(Double.valueOf(centerlatitude),Double.valueOf(centerlongitude),Double.valueOf(radius));
							//设置放大比例
							aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
						}
					}, 500);
				}else{
					ll_createef.setVisibility(View.VISIBLE);
					ll_updateef.setVisibility(View.GONE);
					// With no first fix there is no default point, so no circle is drawn until
					// onLocationChanged calls queryFence again.
					if(aMapLocationLatLng!=null){
						try {
							circle(aMapLocationLatLng.latitude,aMapLocationLatLng.longitude,Double.valueOf(et_radius.getText().toString())*1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				JsonUtils.PrintJson(responseBody);
				dismissProgressDialog();
				MyToast.showErrorTost(getActivity(),statusCode+"");
			}
		});
	}
	//更新电子围栏
	private void updateFence(){
		showProgressDialog(R.string.loading);
		RequestParams params=new RequestParams();
		params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
		params.add("name","Ef");
		// The centre goes out as longitude then latitude, the same order queryFence parses.
		params.add("center",latLng.longitude+","+latLng.latitude);
		String radius="";
		try {
			 // Kilometres to metres: "2.5" gives "2500.0"; text that is not a number falls back to
			 // "5000".
			 radius=""+Double.valueOf(et_updateradius.getText().toString())*1000;
		} catch (Exception e) {
			e.printStackTrace();
			radius="5000";
		}
		params.add("radius","" + radius );
		Date date=new Date();
		// valid_time is today's date in yyyy-MM-dd form; with every weekday in repeat and 00:00 to
		// 23:59 in time, the fence covers the whole day, every day.
		SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
		String valid_time=simpleDateFormat.format(date);
		params.add("valid_time","" + valid_time );
		params.add("repeat","Mon,Tues,Wed,Thur,Fri,Sat,Sun");
		params.add("time","00:00,23:59;");
		params.add("barcode",  "" + barcode );
		// A checked toggle alerts on entering and an unchecked one on leaving; circle() reads the
		// same toggle to pick red or green.
		if(tb_updatestate.isChecked()){
			params.add("alert_condition","enter");
		}else{
			params.add("alert_condition","leave");
		}

		// fence comes from the last queryFence, so an update needs a query that returned a fence.
		params.add("gid",fence.getString("gid"));
		clientUtils.post("http://203.0.113.1:9080/app/electronicfence?j_action=updateFence", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JsonUtils.PrintJson(responseBody);
				dismissProgressDialog();
				// Querying again refreshes the panels and the circle from what the server now
				// holds.
				queryFence();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				JsonUtils.PrintJson(responseBody);
				dismissProgressDialog();
				MyToast.showErrorTost(getActivity(),statusCode+"");
			}
		});
	}

	//删除电子围栏
	private void deleteFence(){
		showProgressDialog(R.string.deleting);
		RequestParams params=new RequestParams();
		params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
		// The same gid from the last queryFence names the fence to remove.
		params.add("gid",fence.getString("gid"));
		clientUtils.post("http://203.0.113.1:9080/app/electronicfence?j_action=deleteFence", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JsonUtils.PrintJson(responseBody);
				dismissProgressDialog();
                   // queryFence then shows whichever panel the server's answer calls for.
                   queryFence();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				JsonUtils.PrintJson(responseBody);
				dismissProgressDialog();
				MyToast.showErrorTost(getActivity(),statusCode+"");
			}
		});

	}
	//创建电子围栏
	private void createFence(){
		// No centre exists before the first fix or a tap, so nothing is sent.
		if(latLng==null){
			return;
		}
		showProgressDialog(R.string.loading);
		RequestParams params=new RequestParams();
		params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
		params.add("name","Ef");
		params.add("center",latLng.longitude+","+latLng.latitude);
		String radius="";
		try {
			   radius=""+Double.valueOf(et_radius.getText().toString())*1000;
		} catch (Exception e) {
			e.printStackTrace();
			radius="5000";
		}
		params.add("radius","" + radius );
		Date date=new Date();
		SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
		String valid_time=simpleDateFormat.format(date);
		params.add("valid_time","" + valid_time );
		params.add("repeat","Mon,Tues,Wed,Thur,Fri,Sat,Sun");
		params.add("time","00:00,23:59;");
		// New fences always alert on leaving; the create panel's tb_state only changes the circle
		// colour.
		params.add("alert_condition","leave");
		params.add("barcode",  "" + barcode );
		clientUtils.post("http://203.0.113.1:9080/app/electronicfence?j_action=createFence", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JsonUtils.PrintJson(responseBody);
				dismissProgressDialog();
				queryFence();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				JsonUtils.PrintJson(responseBody);
				dismissProgressDialog();
				MyToast.showErrorTost(getActivity(),statusCode+"");
			}
		});
	}

	private void capturePic(){
		RequestParams params=new RequestParams();
		params.add("token", SharedPrefUtils.getToken(getActivity()));
		params.add("barcode", barcode);
		LogUtils.i("barcode---->"+barcode);
		showProgressDialog(R.string.sending_cap);
		// Posts the capture request for this vehicle; on failure the dialog closes and the status
		// code is shown.
		clientUtils.post("http://203.0.113.1:9080/app/capture?j_action=capture_pic", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The loading dialog stays up through the 5000 ms wait; getCurrentPicHttp closes
                // it when the refreshed picture answer arrives or fails.
                showProgressDialog(R.string.loading);
				JsonUtils.PrintJson(responseBody);
				HttpReturnUtils.showMsg(getActivity(), responseBody, getString(R.string.SucceedCapturePic));
				// WHAT_REFRESH_PIC reaches handler, which calls reFreshPic; onPause and onDestroy
				// drop it if the screen goes away first.
				handler.sendEmptyMessageDelayed(WHAT_REFRESH_PIC, 5000);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissProgressDialog();
				MyToast.showErrorTost(getActivity(),statusCode+"");
			}
		});
	}

	private void reFreshPic(){
		getCurrentPicHttp();
	}

	private void getCurrentPicHttp() {
		RequestParams params=new RequestParams();
		params.add("token", SharedPrefUtils.getToken(getActivity()));
		params.add("barcode", barcode);
		LogUtils.i("barcode---->"+barcode);
		showProgressDialog(R.string.loading);
		clientUtils.post("http://203.0.113.1:9080/app/monitor?j_action=latestpage", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				if(getActivity()==null){
					return;
				}
				JsonUtils.PrintJson(bytes);
				dismissProgressDialog();
				JsonPhotoGraphBean jsonPhotoGraphBean=JsonUtils.json2JaveBean(bytes,JsonPhotoGraphBean.class);
				if(jsonPhotoGraphBean!=null){
					// Only code 1000 with data counts: an empty list keeps the current picture,
					// otherwise the first entry's front picture is loaded; any other code shows
					// the server's msg.
					if(jsonPhotoGraphBean.getData()!=null&&jsonPhotoGraphBean.getCode()==1000){
						if(jsonPhotoGraphBean.getData()!=null&&jsonPhotoGraphBean.getData().size()<1){
						}else{
							if(isRunning()) {
								// DiskCacheStrategy.NONE keeps Glide from reusing a disk-cached
								// copy, so a new capture is fetched from the network; photolist
								// shows while it loads.
								Glide.with(getActivity()).load(jsonPhotoGraphBean.getData().get(0).getFrontpath()).placeholder(R.mipmap.photolist).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_currpic);
							}
						}
					}else{
						MyToast.showErrorTost(getActivity(),jsonPhotoGraphBean.getMsg());
					}
				}else{
					MyToast.showErrorTost(getActivity(), R.string.ErrorReturnData);
				}

			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				dismissProgressDialog();
				MyToast.showErrorTost(getActivity(),i+"");
			}
		});
	}

	@Override
	public Activity getActivity() {
		// Returns this activity, which every callback here uses as its context.
		return this;
	}

	/**
	 * Message id shared by the delayed send in capturePic and the check in handler below.
	 */
	private static final int WHAT_REFRESH_PIC = 3;




	/**
	 * Built during construction on the main thread with no explicit looper, so it binds to that
	 * thread's looper and runs reFreshPic there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WHAT_REFRESH_PIC) {
				reFreshPic();
			}
		}
	};

}
