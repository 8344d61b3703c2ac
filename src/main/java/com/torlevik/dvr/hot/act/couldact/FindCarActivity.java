/*
 * Shows a map with the user's own position and the car's last reported position, and hands the car
 * position to an installed navigation app. onCreate sets up the map before the views and
 * listeners, then asks the server for the car's current location. A response without usable data
 * falls back to a second request for the point where the device went offline, drawn with a
 * different icon. Both paths write the address, report time and converted coordinates into shared
 * fields, refresh the text views and place one car marker, framing the user and the car together
 * when both are known.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.appbean.JsonLocationDean;
import com.torlevik.dvr.hot.appbean.JsonResponseBean;
import com.torlevik.dvr.hot.appbean.JsonXmlBodyBean;
import com.torlevik.dvr.hot.appbean.LocationDean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.MapNaviUtils;
import com.torlevik.dvr.hot.utils.ConvertUtil;
import com.torlevik.business.car.utils.DateUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

/** 寻车*/
public class FindCarActivity extends BaseActivity {
	private Button findCarBtn; //寻车
	private MapView mapView = null;
	private AMap aMap = null;
	private LinearLayout chooseMapll; //打开地图导航
	private LinearLayout gaodeMapLl;
	private LinearLayout baiduMapLl;
	private LinearLayout tengxunMapLl;
	private LinearLayout cancelNaviLl;
	
	private LinearLayout findCarLl;
	
	private ImageView myPosImgv;
	private ImageView carPosImgv;
	
	private TextView getCarPosTv;
	
	private EditText lastCarPosEdt; //最新车辆位置
	private TextView lastCarReportTimeTv; //最新车辆位置上传时间
	/**
	 * Address from the latest response; when it is empty, updateCarStatusInfo falls back to
	 * reverse geocoding. It is also passed to the navigation apps as the destination label.
	 */
	private String lastCarPos = "";
	private String lastCarReportTime = "";
	
	private MarkerOptions markerOption;
	private Marker carMarker;
	
	/**
	 * Updated on every location change; it stays null until the first fix, and that decides how
	 * addCarMarkerToMap moves the camera.
	 */
	private LatLng myLatLng;
	/**
	 * Car position after coordinate conversion, set only when the conversion returns a point and
	 * never cleared, so a later failed request keeps the previous value.
	 */
	private LatLng carLatLng;
	private MyLocationStyle myLocationStyle;
	/**
	 * Rotation applied to the car marker; only the online path sets it, so an offline marker
	 * reuses the last online angle, or 0 if there was none.
	 */
	float bearing;
	
	private AsyncHttpClientUtils clientUtils;
	
	/**
	 * Lets only the first location fix move the camera, so later fixes don't pull the view away
	 * after the user pans.
	 */
	private boolean isFirstGetMyLocation = true;
	private GeocodeSearch geocoderSearch;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_car);
		clientUtils =  AsyncHttpClientUtils.getInstance();
		// initMap must run before initEvent, which registers listeners on aMap, and initView
		// before initData, because getCurrentOrbit uses getCarPosTv.
		initMap(savedInstanceState);
		initView();
		initData();
		initEvent();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MapView does not follow the activity lifecycle by itself, so resume, pause and destroy
		// are forwarded here.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}


	
	@Override
	public void initView() {
		findCarBtn = (Button) findViewById(R.id.find_car_btn);
		myPosImgv = (ImageView) findViewById(R.id.my_pos_imgv);
		carPosImgv = (ImageView) findViewById(R.id.car_pos_imgv);
		getCarPosTv = (TextView) findViewById(R.id.get_car_pos_tv);
		
		lastCarPosEdt = (EditText) findViewById(R.id.last_car_pos_edt);
		lastCarReportTimeTv = (TextView) findViewById(R.id.last_car_report_time_tv);
		
		findCarLl = (LinearLayout) findViewById(R.id.find_car_ll);
		
		chooseMapll = (LinearLayout) findViewById(R.id.choose_map_ll);
		gaodeMapLl = (LinearLayout) findViewById(R.id.gaode_map_ll);
		baiduMapLl = (LinearLayout) findViewById(R.id.baidu_map_ll);
		tengxunMapLl = (LinearLayout) findViewById(R.id.tengxun_map_ll);
		cancelNaviLl = (LinearLayout) findViewById(R.id.cancel_navi_ll);
		
	}


	@Override
	public void initData() {
		getCurrentOrbit();
	}

	@Override
	public void initEvent() {
		aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {

			@Override
			public void onMyLocationChange(Location location) {
				myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				if (isFirstGetMyLocation) {
					isFirstGetMyLocation =  false;
					// The first fix centres on the user at zoom 14; the car request may later
					// reframe the view.
					setAnimateCamera(myLatLng, 14);
				}
			}
	    });
		
		myPosImgv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (myLatLng != null) {
					// Recentres on the user but keeps the zoom level the user already chose.
					setAnimateCamera(myLatLng, aMap.getCameraPosition().zoom);
				}
			}
		});
		
		carPosImgv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the car request again, which replaces the marker and refreshes the address
				// and time.
				getCurrentOrbit();
			}
		});
		
		findCarBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The map-app handlers below read carLatLng without a null check. They can only be
				// reached through this button, and carLatLng is never reset to null once set.
				if (carLatLng == null) {
					showShortToast(getActivity().getString(R.string.carPositionNotFound));
					return;
				}
				
				if (!checkIsMapInstalled()) {
					showShortToast(getActivity().getString(R.string.mapDoesNotInstall));
					return;
				}
				
				// Swaps the bottom panel for the chooser, showing only the rows whose apps are
				// installed.
				findCarLl.setVisibility(View.GONE);
				chooseMapll.setVisibility(View.VISIBLE);
				
				if (MapNaviUtils.isGdMapInstalled()) {
					gaodeMapLl.setVisibility(View.VISIBLE);
				} else {
					gaodeMapLl.setVisibility(View.GONE);
				}
				
				if (MapNaviUtils.isBaiduMapInstalled()) {
					baiduMapLl.setVisibility(View.VISIBLE);
				} else {
					baiduMapLl.setVisibility(View.GONE);
				}
				
				if (MapNaviUtils.isTengxunMapInstalled()) {
					tengxunMapLl.setVisibility(View.VISIBLE);
				} else {
					tengxunMapLl.setVisibility(View.GONE);
				}
			}
		});
		
		gaodeMapLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reuses the cancel handler to restore the find-car panel before launching the
				// external app.
				cancelNaviLl.callOnClick();
				MapNaviUtils.openGaoDeNavi(getActivity(), 0, 0, null, carLatLng.latitude, carLatLng.longitude, lastCarPos);
			}
		});
		
		baiduMapLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelNaviLl.callOnClick();
				MapNaviUtils.openBaiDuNavi(getActivity(), 0, 0, null, carLatLng.latitude, carLatLng.longitude, lastCarPos);
			}
		});
		
		tengxunMapLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelNaviLl.callOnClick();
				MapNaviUtils.openTengxunNavi(getActivity(), 0, 0, null, carLatLng.latitude, carLatLng.longitude, lastCarPos);
			}
		});
		
		cancelNaviLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseMapll.setVisibility(View.GONE);
				findCarLl.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**检测安装地图情况*/
	private boolean checkIsMapInstalled(){
		// True when at least one of the three navigation apps is installed.
		if (MapNaviUtils.isGdMapInstalled() || MapNaviUtils.isBaiduMapInstalled() || MapNaviUtils.isTengxunMapInstalled()) {
			return true;
		}
		return false;
	}
	
	private void setAnimateCamera(LatLng latlng,float latZoom) {
		// Tilt and bearing are fixed at 0, so every camera move also resets any rotation; the
		// animation takes 500 ms and has no callback.
		CameraPosition cameraPosition = new CameraPosition(latlng, latZoom, 0, 0);
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500, null);
	}
	
	private void initMap(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.findCarMapView);
		mapView.onCreate(savedInstanceState);
		// aMap is fetched once from the MapView and reused by all later camera and marker calls.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// Created here because queryCarAddress returns early if it is null.
		geocoderSearch = new GeocodeSearch(this);
		UiSettings mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomPosition(1);// 缩放按钮的位置
		mUiSettings.setRotateGesturesEnabled(false); // 禁止通过手势旋转地图
		
		
	    //初始化定位蓝点样式类
		myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationType(5);
		myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
		aMap.setMyLocationStyle(myLocationStyle);
		// Turns on the location layer that makes onMyLocationChange fire, so myLatLng stays null
		// until this is enabled and a fix arrives.
		aMap.setMyLocationEnabled(true);// 启动显示定位蓝点
	}

	/**
	 * Shows the loading text, then posts the token and barcode. A null body, a code other than
	 * 1000, empty data or an empty location list all fall back to getCutOffLocation. A data object
	 * that fails to parse leaves the screen unchanged.
	 */
	private void getCurrentOrbit() {
		getCarPosTv.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
		// Sends whatever the static barcode field holds at the moment of the call.
		params.add("barcode", CouldNewFragment.barcode);
		LogUtils.i("barcode:"+CouldNewFragment.barcode);
		String url = "http://203.0.113.10:9080/app/get_current_loc";
		clientUtils.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JsonUtils.PrintJson(responseBody);
					JsonResponseBean jsonResponseBean = JsonUtils.json2JaveBean(responseBody, JsonResponseBean.class);
					Log.i("jesse", "jsonResponseBean=" + jsonResponseBean);
					
					if (jsonResponseBean == null) {
						getCutOffLocation();
						return;
					}
					if (jsonResponseBean.getCode() != 1000) {
						getCutOffLocation();
						return;
					}
					String jsonData = jsonResponseBean.getData();
					Log.i("FindCarActivity", "jsonData="+jsonData);
					if (jsonData == null || jsonData.equals("")) {
						getCutOffLocation();
						return;
					}
					// The loading text is hidden only once data is present; on the fallback path
					// getCutOffLocation hides it in its own callback.
					getCarPosTv.setVisibility(View.GONE);
					// The data field is itself a JSON string, so it is parsed a second time into
					// the body bean.
					JsonXmlBodyBean jsonXmlBodyBean = JsonUtils.json2JaveBean(jsonData, JsonXmlBodyBean.class);
					if (jsonXmlBodyBean != null) {
						List<LocationDean> locationDeanList = jsonXmlBodyBean.getLocationInfos();
						if (locationDeanList != null && locationDeanList.size() > 0) {
							// Only the first location entry is used; any others are ignored.
							LocationDean locationDean = locationDeanList.get(0);
							LogUtils.i("locationDean-->"+locationDean.toString());
							if (locationDean != null) {
								lastCarPos = locationDean.getAddress();
								lastCarReportTime = locationDean.getReportdate(); 
								// An empty report time is replaced by the current time in the
								// pattern shown, so the online path never shows the not-found text
								// for the time.
								if (!StringUtil.isNotEmpty(lastCarReportTime, true)) {
									Long timeStamp = System.currentTimeMillis();
									lastCarReportTime = DateUtils.timestamp2Date(timeStamp, "yyyy-MM-dd HH:mm:ss");
								}
								
								// Converts the raw latitude and longitude into the map's
								// coordinate system; a null result leaves carLatLng at its
								// previous value.
								LatLonPoint point = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
								if (point != null) {
									carLatLng = new LatLng(point.getLatitude(), point.getLongitude());
								}
								
								// Runs after carLatLng is set, so a missing address is
								// reverse-geocoded at the new position.
								updateCarStatusInfo();
								
								if (carLatLng != null) {
									// Must be set before addCarMarkerToMap, which reads it when
									// rotating the marker.
									bearing = locationDean.getBearing();
									addCarMarkerToMap(carLatLng, R.mipmap.car_online);
								}
							}
						} else {
							getCutOffLocation();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed request only hides the loading text; it does not try the offline
				// fallback.
				getCarPosTv.setVisibility(View.GONE);
				Log.i("jesse", "getCurrentOrbit statusCode=" + statusCode);
			}
		});
	}
	
	/**设备离线获取车辆断开连接点*/
	private void getCutOffLocation(){
		// Asks for the point where the device went offline, drawing it with the offline icon and
		// leaving the bearing unchanged.
		RequestParams params = new RequestParams();
		params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
		params.add("barcode", "" +CouldNewFragment.barcode);
		String url = "http://203.0.113.10:9080/app/mylocation?j_action=init";
		clientUtils.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Hidden first, so the loading text disappears even when the body is empty or
					// fails to parse.
					getCarPosTv.setVisibility(View.GONE);
					JsonUtils.PrintJson(responseBody);
					JsonLocationDean jsonLocationDean = JsonUtils.json2JaveBean(responseBody, JsonLocationDean.class);
					if (jsonLocationDean != null) {
						List<LocationDean> locationDeanList = jsonLocationDean.getData();
						if (locationDeanList != null && locationDeanList.size() > 0) {
							LocationDean locationDean = locationDeanList.get(0);
							if (locationDean != null) {
								lastCarPos = locationDean.getAddress();
								// Here the report date comes as a timestamp rather than text. A
								// null date gives an empty string, which updateCarStatusInfo shows
								// as the not-found text.
								Long reportDate = locationDean.getReportDate(); 
								if (reportDate != null) {
									lastCarReportTime = DateUtils.timestamp2Date(reportDate, "yyyy-MM-dd HH:mm:ss");	
								} else {
									lastCarReportTime = "";
								}
								
								LatLonPoint point = ConvertUtil.toGCJ02Point(locationDean.getLatitude(), locationDean.getLongitude());
								if (point != null) {
									carLatLng = new LatLng(point.getLatitude(), point.getLongitude());
								}
								
								updateCarStatusInfo();
								
								if (carLatLng != null) {
									addCarMarkerToMap(carLatLng, R.mipmap.car_off);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure the body may be null; it is only logged.
				JsonUtils.PrintJson(responseBody);
				getCarPosTv.setVisibility(View.GONE);
				Log.i("jesse", "getCutOffLocation statusCode=" + statusCode);
			}
		});
		
	}
	/**更新车辆信息*/
	private void updateCarStatusInfo(){
		// Blank or whitespace-only text counts as empty for both the time and the address checks.
		if (StringUtil.isNotEmpty(lastCarReportTime, true)) {
			lastCarReportTimeTv.setText(lastCarReportTime);
		} else {
			lastCarReportTimeTv.setText(getActivity().getString(R.string.carReportTimeNotFound));
		}
		
		if (StringUtil.isNotEmpty(lastCarPos, true)) {
			lastCarPosEdt.setText(lastCarPos);
		} else {
			if (carLatLng != null) {
				// Reverse geocoding is asynchronous, so the address field keeps its old text until
				// the callback runs.
				queryCarAddress(new LatLonPoint(carLatLng.latitude, carLatLng.longitude));
			} else {
				lastCarPosEdt.setText(getActivity().getString(R.string.carPositionNotFound));
			}
		}
	}
	
	private void queryCarAddress(LatLonPoint point) {
		// Search radius of 500 around the car; the query is built even if geocoderSearch turns out
		// to be null.
		RegeocodeQuery query = new RegeocodeQuery(point, 500, GeocodeSearch.AMAP);
		if (geocoderSearch == null) {
			return;
		}
		geocoderSearch.getFromLocationAsyn(query);
		// The listener is replaced on every call, so only the newest query's handler is installed.
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// Only result code 1000 with a non-blank formatted address fills the field; every
				// other outcome shows the not-found text.
				if (rCode == 1000) {
					// 显示信息
					if (result != null && result.getRegeocodeAddress() != null 
							&& StringUtil.isNotEmpty(result.getRegeocodeAddress().getFormatAddress(), true)) {
						lastCarPosEdt.setText(result.getRegeocodeAddress().getFormatAddress());
					} else {
						lastCarPosEdt.setText(getActivity().getString(R.string.carPositionNotFound));
					}
				} else {
					lastCarPosEdt.setText(getActivity().getString(R.string.carPositionNotFound));
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
				
			}
		});
	}
	
	/**在地图上添加marker*/
	private void addCarMarkerToMap(LatLng latlng, int resId) {
		if (aMap != null) {
			// Removes the previous marker so the map holds at most one car marker, whether online
			// or offline.
			if (carMarker != null) {
				carMarker.remove();
			}
			markerOption = new MarkerOptions();
			markerOption.position(latlng);
			markerOption.draggable(true);//设置Marker可拖动
			markerOption.icon(BitmapDescriptorFactory.fromResource(resId));
			carMarker = aMap.addMarker(markerOption);
			carMarker.setRotateAngle(bearing);//设置方向角

			// With no user fix yet, the camera centres on the car at the current zoom; otherwise
			// setMarkerOverView frames both positions.
			if (myLatLng == null) {
				float latZoom = aMap.getCameraPosition().zoom;
				setAnimateCamera(latlng, latZoom);
			} else {
				setMarkerOverView();
			}
		}
	}
	
	/**同时显示我的位置与车辆位置*/
	private void setMarkerOverView(){
		if (aMap == null) {
			return;
		}
		
		// Straight-line distance in metres. For example, 300 m is under 500, so the camera zooms
		// to 15.5 on the car; 2 km instead fits both points in a bounds box with 200 px padding.
		float distanceDefault = 500;
		float distanceTemp = AMapUtils.calculateLineDistance(myLatLng, carLatLng);
		if (distanceTemp < distanceDefault) {
			setAnimateCamera(carLatLng, 15.5f);
			return;
		}
	    // Both points are included so the bounds span the user and the car, whichever lies further
	    // north or east.
	    LatLngBounds.Builder builder = new LatLngBounds.Builder();
	    builder.include(myLatLng);
	    builder.include(carLatLng);
	    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
	}

	@Override
	public Activity getActivity() {
		// Returns this activity for the string lookups and the navigation calls above.
		return FindCarActivity.this;
	}
}
