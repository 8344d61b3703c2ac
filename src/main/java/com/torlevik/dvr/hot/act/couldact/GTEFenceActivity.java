/*
 * Lets the user view, create, change and remove a single circular geofence for the vehicle named
 * by the "barcode" Intent extra, drawn on an AMap map. Starting, resuming and toggling the switch
 * drive the HTTP calls: queryFence loads the fence (center, radius, alert condition, gid) and
 * turns the switch on; turning the switch on creates or updates the fence, turning it off deletes
 * it, and every successful write re-queries. Alongside this, getCurrentOrbit fetches the car's
 * live position and falls back to the server's last stored point, then places a rotated car marker
 * and frames it together with the fence. While the switch is off, the radius is edited in whole
 * kilometres (1 to 999) by typing, tapping or holding buttons that feed the Handler, and circle()
 * redraws the overlay in meters. The flags isFirstQueryFence and isSwitchAutoUnChecked tell switch
 * changes made by code apart from those made by the user.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.JsonLocationDean;
import com.torlevik.dvr.hot.appbean.JsonResponseBean;
import com.torlevik.dvr.hot.appbean.JsonXmlBodyBean;
import com.torlevik.dvr.hot.appbean.LocationDean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.ConvertUtil;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

/*
 * 电子围栏设置
 */
public class GTEFenceActivity extends BaseActivity  {

	private MapView mapView = null; // 地图控件
	private AMap aMap = null;
	/**
	 * Holds the first element of the "data" array returned by queryFence; updateFence and
	 * deleteFence read its "gid" to address the server-side fence, so both need an earlier
	 * successful query.
	 */
	private JSONObject fence = null;
	private static final String LEAVE_TYPE = "leave";
	private static final String ENTER_TYPE = "enter";
	/**
	 * Selects the circle colour in circle(): "leave" draws green and "enter" draws red; queryFence
	 * overwrites it with the server's alert_condition.
	 */
	private String alertType = LEAVE_TYPE;
	private boolean isForbiddenOut = true; // 创建电子围栏时，默认离开禁区提醒。
	private AsyncHttpClientUtils clientUtils;
	/**
	 * Set by queryFence according to whether the server returned a fence; when the switch is
	 * turned on it chooses between updateFence and createFence.
	 */
	private boolean hasEFence = false;

	private GeocodeSearch geocoderSearch; // 实现逆地理编码
	private PoiSearch poiSearch;

	private static final int REQUEST_CODE_SEARCH_FENCE = 100;

	private Switch efenceSwitch;
	private EditText efenceNameEdt;
	private EditText efenceAddressEdt;
	private TextView efenceForbiddenInTv;
	private TextView efenceForbiddenOutTv;
	private ImageButton efenceMinusImgbtn;
	private ImageButton efencePlusImgbtn;
	private LinearLayout efenceSetll;
	private ImageView queryCarPosImgv;
	EditText efenceRadiusTv; // 范围半径
	private TextView getCarPosTv; // 正在获取车辆位置
	/**
	 * Read from the launching Intent's "barcode" extra in onCreate and sent with every request;
	 * being static, it is shared by all instances of this screen.
	 */
	public static String barcode = ""; // 汽车扫描码
	private Marker carMarker; // 汽车位置标记
	private Marker efenceMarker; // 禁区中点标记
	private Circle circle; //电子围栏

	private MarkerOptions markerOption;
	private LatLng efenceLatLng; // 禁区中心点
	private LatLng carLatLng; // 汽车位置
	/**
	 * Set only from the live position in getCurrentOrbit and applied as the car marker's rotation;
	 * the fallback position paths reuse whatever value was stored last.
	 */
	float bearing; // 车的航向
	//进入电子围栏是否第一次请求，否则默认获取到车定位后默认进行地图范围显示
	private boolean isFirstQueryFence = true;
	//开关是否被程序自动关闭（此时不删除电子围栏）
	private boolean isSwitchAutoUnChecked = false;
	//当第一次获取到车的位置信息后，是否已经调整地图范围
	private boolean isFirstAddCarMarkerFinished = false;
	/**
	 * One-shot flag read by addEFenceMarkerToMap: when true, the camera is recentred but the zoom
	 * is left as the user had it, and the flag is cleared.
	 */
	private boolean isPoiSelected = false;
	
	/**
	 * 用于区分点击(不是长按)以跳转到地点搜索界面
	 */
	private long actionDownTime = 0l;
	/**
	 * Together with the down time and coordinates, written by both the name and the address touch
	 * listeners, so each ACTION_UP is measured against the latest ACTION_DOWN on either field.
	 */
	private long actionUpTime = 0l;
	private float down_x = 0f;
	private float down_y = 0f;
	private float up_x = 0f;
	private float up_y = 0f;
	
	/**
	 * Reused by makeToastShow, so a new message replaces the text of the toast already showing
	 * instead of queuing another one.
	 */
	private Toast toast = null;

	private static final int WHAT_MINUS_RADIUS_DELAY = 1;
	private static final int WHAT_PLUS_RADIUS_DELAY = 2;
	private static final int WHAT_SET_RADIUS_DELAY = 3;
	/**
	 * Drives the auto-repeat while a radius button is held: each minus or plus message changes the
	 * radius by 1 km, redraws the circle and schedules itself again after 10 ms until the 1 or 999
	 * bound is hit. The touch listener removes the pending message on release. For example,
	 * holding plus from 5 gives the first step at 500 ms and then up to about 50 more steps per
	 * further second.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int radius = 0;
			switch (msg.what) {
			case WHAT_MINUS_RADIUS_DELAY: {
				try {
					// A parse failure, such as an empty field, lands in the catch and ends the
					// repeat, because no new message is queued.
					radius = Integer.parseInt(efenceRadiusTv.getText().toString());
					if (radius > 1) {
						radius--;
						efenceRadiusTv.setText("" + radius);
						// The text field holds kilometres while the circle radius is in meters,
						// hence the factor 1000; a null center is also caught below, which
						// likewise stops the repeat.
						circle(efenceLatLng.latitude, efenceLatLng.longitude, radius * 1000.0);
						handler.sendEmptyMessageDelayed(WHAT_MINUS_RADIUS_DELAY, 10);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
			case WHAT_PLUS_RADIUS_DELAY: {
				try {
					radius = Integer.parseInt(efenceRadiusTv.getText().toString());
					if (radius < 999) {
						radius++;
						efenceRadiusTv.setText("" + radius);
						circle(efenceLatLng.latitude, efenceLatLng.longitude, radius * 1000.0);
						handler.sendEmptyMessageDelayed(WHAT_PLUS_RADIUS_DELAY, 10);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
			case WHAT_SET_RADIUS_DELAY: {
				try {
					radius = Integer.parseInt(efenceRadiusTv.getText().toString());
					// Uses the same 1 to 999 range as the buttons; focus and the caret move to the
					// end so further typing appends to the value.
					if (radius >= 1 && radius < 1000) {
						circle(efenceLatLng.latitude, efenceLatLng.longitude, radius * 1000.0);
						efenceRadiusTv.requestFocus();
						efenceRadiusTv.setSelection(efenceRadiusTv.getText().length());
					} else {
						makeToastShow(getString(R.string.eFenceTint));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gt_efence);
		// The order matters: initMap must obtain aMap before initEvent registers map listeners,
		// and initView must find the views before initEvent wires them up.
		clientUtils = AsyncHttpClientUtils.getInstance();
		//车汽扫描码
		barcode = getIntent().getStringExtra("barcode");
		//地图初始化
		initMap(savedInstanceState);
		//界面初始化
		initView();
		//界面事件会话
		initEvent();
		//获取当前车的位置
		getCurrentOrbit();
	}


	@Override
	public void initView() {

		efenceSwitch = (Switch) findViewById(R.id.efence_switch);
		efenceNameEdt = (EditText) findViewById(R.id.efence_name);
		efenceAddressEdt = (EditText) findViewById(R.id.efence_address);
		efenceForbiddenInTv = (TextView) findViewById(R.id.efence_fbd_in);
		efenceForbiddenOutTv = (TextView) findViewById(R.id.efence_fbd_out);
		efenceMinusImgbtn = (ImageButton) findViewById(R.id.efence_minus_imgbtn);
		efencePlusImgbtn = (ImageButton) findViewById(R.id.efence_plus_imgbtn);
		efenceRadiusTv = (EditText) findViewById(R.id.efence_radius_tv);
		getCarPosTv = (TextView) findViewById(R.id.get_car_pos_tv);
		efenceSetll = (LinearLayout) findViewById(R.id.efence_set_ll);
		queryCarPosImgv = (ImageView) findViewById(R.id.query_car_pos_imgv);

	}


	private void initMap(Bundle savedInstanceState) {
		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.eFenceMapView);
		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mapView.onCreate(savedInstanceState);
		// The map is obtained only once; later calls keep the existing AMap instance.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		//地理编码
		geocoderSearch = new GeocodeSearch(this);
		//地点搜索
		poiSearch = new PoiSearch(this, null);
		//地图底部的UI事件
		UiSettings mUiSettings;// 定义一个UiSettings对象
		mUiSettings = aMap.getUiSettings(); // 实例化UiSettings类对象
		mUiSettings.setZoomPosition(1); // 调整地图放大缩小控件位置
		// With rotation gestures off, the map orientation stays fixed and only the car marker's
		// rotation shows the heading.
		mUiSettings.setRotateGesturesEnabled(false); // 设置为不允许旋转手势
	}


	@Override
	public void initData() {
		// Runs from onResume, so the fence is reloaded every time the screen comes back to the
		// foreground, for example after the place search screen; the car position is refetched
		// only while the switch is on.
		queryFence();
		if (efenceSwitch.isChecked()) {
			getCurrentOrbit();
		}
	}


	@Override
	public void initEvent() {
				//=============================重置电子围栏半径大小====================================
		efenceMinusImgbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The radius may change only while the switch is off; when it is on, a hint asks
				// the user to close the fence first.
				if (!efenceSwitch.isChecked()) {
					try {
						int radius = Integer.parseInt(efenceRadiusTv.getText().toString());
						if (radius > 1) {
							radius--;
							efenceRadiusTv.setText("" + radius);
							circle(efenceLatLng.latitude, efenceLatLng.longitude, radius * 1000.0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					makeToastShow(getString(R.string.close_efence_pls));
				}
			}
		});
		
        /***************Minus Button OnTouch Listener ****************************/
		efenceMinusImgbtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent ev) {
				if (!efenceSwitch.isChecked()) {
					int action = ev.getAction();
					switch (action) { // 获得按钮的动作
					case MotionEvent.ACTION_DOWN: // 按下按钮
						// A press schedules the first auto-decrement after 500 ms, so a quick tap
						// is handled by onClick alone; returning false leaves the event to the
						// button, so onClick still fires.
						handler.sendEmptyMessageDelayed(WHAT_MINUS_RADIUS_DELAY, 500);
						break;
					case MotionEvent.ACTION_UP: // 松开按钮
						// Removing the pending message on release breaks the chain the Handler
						// keeps re-posting.
						handler.removeMessages(WHAT_MINUS_RADIUS_DELAY);
						break;
					}
				}
				return false;
			}

		});
		
		efenceRadiusTv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Focus and caret are set first; returning false still lets the EditText handle
				// the touch normally.
				efenceRadiusTv.requestFocus();
				efenceRadiusTv.setSelection(efenceRadiusTv.getText().length());
				return false;
			}
		});
		
		efenceRadiusTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				efenceRadiusTv.requestFocus();
				efenceRadiusTv.setSelection(efenceRadiusTv.getText().length());
			}
		});
		
		efenceRadiusTv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.i("jesse", "onTextChanged---" + s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.i("jesse", "beforeTextChanged---" + s.toString());
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String tempStr = efenceRadiusTv.getText().toString();
				// An emptied field is ignored, so the user can clear it and type a new value
				// without a warning.
				if (tempStr.isEmpty()) {
					return;
				}
				int radius = Integer.parseInt(efenceRadiusTv.getText().toString());
				// Valid values go through the Handler, so typed input redraws the circle by the
				// same path as the buttons; for example, typing "1000" only shows the range hint
				// and leaves the circle as it was.
				if (radius >= 1 && radius < 1000) {
					Log.i("jesse", "afterTextChanged---");
					handler.sendEmptyMessage(WHAT_SET_RADIUS_DELAY);
				} else {
					makeToastShow(getString(R.string.eFenceTint));
				}
			}
		});

		efencePlusImgbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!efenceSwitch.isChecked()) {
					try {
						int radius = Integer.parseInt(efenceRadiusTv.getText().toString());
						// 999 is the upper bound, matching the range check applied to typed
						// values.
						if (radius < 999) {
							radius++;
							efenceRadiusTv.setText("" + radius);
							circle(efenceLatLng.latitude, efenceLatLng.longitude, radius * 1000.0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					makeToastShow(getString(R.string.close_efence_pls));
				}
			}
		});
        /***************Plus Button OnTouch Listener ****************************/
		efencePlusImgbtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent ev) {
				if (!efenceSwitch.isChecked()) {
					int action = ev.getAction();
					switch (action) { // 获得按钮的动作
					case MotionEvent.ACTION_DOWN: // 按下按钮
						handler.sendEmptyMessageDelayed(WHAT_PLUS_RADIUS_DELAY, 500);
						break;
					case MotionEvent.ACTION_UP: // 松开按钮
						handler.removeMessages(WHAT_PLUS_RADIUS_DELAY);
						break;
					}
				}
				return false;
			}

		});

		efenceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// The radius controls are locked before anything else, so the lock also applies
				// when queryFence turns the switch on.
				if (isChecked) {
					//当开状态时，禁用半径增减按钮及半径修改EditText
					efenceRadiusTv.setEnabled(false);
					efenceMinusImgbtn.setBackground(getActivity().getResources().
							getDrawable(R.drawable.gt_efence_radius_click_disable_selector));
					efencePlusImgbtn.setBackground(getActivity().getResources().
							getDrawable(R.drawable.gt_efence_radius_click_disable_selector));
					/*
					 * 首次查询到围栏时开关由程序自动打开，此时不作为用户操作处理，直接返回
					 */
					if (isFirstQueryFence) {
					    isFirstQueryFence = false;
						return ;
					}
					
					if (efenceLatLng == null) { //围栏中心点未设置时提示并自动关闭开关，否则创建或更新围栏
            			Toast.makeText(getActivity(), R.string.setFenceCenterPls, Toast.LENGTH_SHORT).show();
            			// Tells the off branch below that this unchecking came from code, so no
            			// fence is deleted.
            			isSwitchAutoUnChecked = true;
            			efenceSwitch.setChecked(false);
					} else {
						// hasEFence comes from the last queryFence; an existing fence is updated
						// under its gid rather than created again.
						if (hasEFence) {
							updateFence();
						} else {
							createFence();
						}
					}

				} else {
					//半径增减按钮
					efenceMinusImgbtn.setBackground(getActivity().getResources().
							getDrawable(R.drawable.gt_efence_radius_click_selector));
					efencePlusImgbtn.setBackground(getActivity().getResources().
							getDrawable(R.drawable.gt_efence_radius_click_selector));
					/*
					 * 开关由程序自动关闭时不删除围栏，只有用户手动关闭时才删除
					 */
					if (isSwitchAutoUnChecked) {
						// Clearing the flag here means that the next user-made close deletes the
						// fence again.
						isSwitchAutoUnChecked = false;
					} else {
						deleteFence();
					}
					//启动对围栏半径的手动修改
					efenceRadiusTv.setEnabled(true);
				}
			}
		});
		
		efenceNameEdt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				
				switch(ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Tap detection: the press time and position are stored here and compared on
					// ACTION_UP.
					actionDownTime = System.currentTimeMillis();
					down_x = ev.getX();
					down_y = ev.getY();
					break;
				case MotionEvent.ACTION_UP:
					actionUpTime = System.currentTimeMillis();
					up_x = ev.getX();
					up_y = ev.getY();
					
					// Example: a down at (10,10) and an up at (20,30) 200 ms later give a distance
					// of about 22.4 px, which is under 30, and a time under 350 ms, so this counts
					// as a tap and opens the place search; drags and long presses do not.
					double sub = Math.sqrt(
							Math.pow(up_x -down_x, 2.0) + Math.pow(up_y -down_y, 2.0));
					if ((actionUpTime - actionDownTime) < 350L && sub < 30.0) {
						if (!efenceSwitch.isChecked()) {
							jumpToSearchFenceActivity();
						} else {
							makeToastShow(getString(R.string.close_efence_pls));
						}
					}
					break;
				}
				// Returning false lets the EditText still receive the touch for focus and cursor
				// placement.
				return false;
			}
		});
		
		// Same tap rule as the name field, writing the same shared timing and position fields.
		efenceAddressEdt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				
				switch(ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					actionDownTime = System.currentTimeMillis();
					down_x = ev.getX();
					down_y = ev.getY();
					break;
				case MotionEvent.ACTION_UP:
					actionUpTime = System.currentTimeMillis();
					up_x = ev.getX();
					up_y = ev.getY();
					
					double sub = Math.sqrt(
							Math.pow(up_x -down_x, 2.0) + Math.pow(up_y -down_y, 2.0));
					if ((actionUpTime - actionDownTime) < 350L && sub < 30.0) {
						if (!efenceSwitch.isChecked()) {
							jumpToSearchFenceActivity();
						} else {
							makeToastShow(getString(R.string.close_efence_pls));
						}
					}
					break;
				}
				return false;
			}
		});
		
		
		aMap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
			
			@Override
			public void onPOIClick(Poi poi) {
				// A map POI tapped while the switch is off becomes the new fence center.
				if (!efenceSwitch.isChecked()) {
					// Set before addEFenceMarkerToMap so that call only recentres the map and
					// keeps the current zoom.
					isPoiSelected = true;
					efenceLatLng = poi.getCoordinate();
					addEFenceMarkerToMap(efenceLatLng);
					// The name and address fields are filled later by the asynchronous POI-id
					// search callback.
					getPoiInfoByPoiId(poi.getPoiId());
                    /* 重新设置圆 */
                    try {
                        // The circle is drawn again here on top of the redraw inside
                        // addEFenceMarkerToMap; an empty radius field skips this step.
                        if (StringUtil.isNotEmpty(efenceRadiusTv.getText(), true)) {
                            circle(efenceLatLng.latitude, efenceLatLng.longitude,
                                    Double.valueOf(efenceRadiusTv.getText().toString()) * 1000.0);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
				} else {
					makeToastShow(getString(R.string.close_efence_pls));
				}
			}
		});
		
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				// A car marker click centres on the car at zoom 17, and a fence marker click
				// centres on the fence with a zoom derived from the radius; returning true marks
				// the click as handled by this listener.
				if (marker.equals(carMarker)) {
					aMap.moveCamera(CameraUpdateFactory.changeLatLng(carLatLng));
				    aMap.moveCamera(CameraUpdateFactory.zoomTo(17.0f));
				}
				if (marker.equals(efenceMarker)) {
					// An empty radius field gives 0, for which calculateZoomIndex returns 12.0.
					float range = StringUtil.isNotEmpty(efenceRadiusTv.getText(), true)
							? Float.valueOf(efenceRadiusTv.getText().toString()) : 0;
					aMap.moveCamera(CameraUpdateFactory.changeLatLng(efenceLatLng));
				    aMap.moveCamera(CameraUpdateFactory.zoomTo(calculateZoomIndex(range)));
				}
				return true;
			}
		});
		
		queryCarPosImgv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The loading label is visible while a position request is running, so taps during
				// that time do not start a second request.
				if (getCarPosTv.getVisibility() != View.VISIBLE)
				    getCurrentOrbit();
			}
		});
	}
	
	private void makeToastShow(String str) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		toast.show();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled search leaves the fence center and the fields unchanged.
		if (resultCode != RESULT_OK) return ;
		
		switch (requestCode) {
		case REQUEST_CODE_SEARCH_FENCE: {
			if (data != null ) {
				String efenceName = data.getStringExtra(SearchPoiActivity.POI_NAME_KEY);
				String efenceAddr = data.getStringExtra(SearchPoiActivity.POI_ADDR_KEY);
				// The search screen returns a LatLonPoint under POI_LATLNG_KEY; it replaces the
				// fence center, and empty name or address extras fall back to the address-failed
				// text.
				LatLonPoint llPoint = (LatLonPoint) data.getParcelableExtra(SearchPoiActivity.POI_LATLNG_KEY);
				efenceLatLng = new LatLng(llPoint.getLatitude(), llPoint.getLongitude());
				if (StringUtil.isNotEmpty(efenceName, true)) {
					efenceNameEdt.setText(efenceName);
				} else {
					efenceNameEdt.setText(getString(R.string.getAddrFailed));
				}
				if (StringUtil.isNotEmpty(efenceAddr, true)) {
					efenceAddressEdt.setText(efenceAddr);
				} else {
					efenceAddressEdt.setText(getString(R.string.getAddrFailed));
				}
				//设置地图
				isPoiSelected = true;
				// The marker call recentres the map without changing the zoom, because
				// isPoiSelected was just set, and redraws the circle at the current radius.
				addEFenceMarkerToMap(efenceLatLng);
			}
		}
		default: {
			break;
		}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// initData runs after the map resumes, so the fence reload can draw markers and the circle
		// on a live map.
		mapView.onResume();
		initData();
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
        //隐藏软键盘
        if (efenceRadiusTv != null) {
        	HideKeyboard(efenceRadiusTv);
        } 
    }

	@Override
	protected void onStop() {
		super.onStop();
		//隐藏软键盘
        if (efenceRadiusTv != null) {
        	HideKeyboard(efenceRadiusTv);
        }
	}
	
	@Override
	public Activity getActivity() {
		// Lets the anonymous listeners and BaseActivity code obtain this activity as a Context.
		return this;
	}

	
	/**
	 * 跳转到地点搜索界面
	 */
	private void jumpToSearchFenceActivity() {
		Intent intent = new Intent(getActivity(), SearchPoiActivity.class);
		// The history key tells SearchPoiActivity which search history to use; its result comes
		// back to onActivityResult under REQUEST_CODE_SEARCH_FENCE.
		intent.putExtra(SearchPoiActivity.SEARCH_HISTORY_KEY, SearchPoiActivity.SEARCH_FENCE_HISTORY);
		startActivityForResult(intent, REQUEST_CODE_SEARCH_FENCE);
	}
	
	/**
	 * 根据poiId获取Poi信息
	 * @param poiId
	 */
	private void getPoiInfoByPoiId(String poiId) {
		// Starts an asynchronous lookup by POI id; the listener set on the shared poiSearch then
		// writes the title and snippet into the name and address fields.
		poiSearch.searchPOIIdAsyn(poiId);
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			/**
             * POI信息查询回调方法
             */
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            	// A null item leaves both fields untouched; an empty title or snippet falls back
            	// to the placeholder strings below.
            	if (poiItem == null) return;
            	Log.d("jesse", "onPoiSearched(), " + "title = " + poiItem.getTitle() + ", " +
            	"snippet = " + poiItem.getSnippet() + ", " +
            	"poiId = " + poiItem.getPoiId());
            	
            	String efenceName = poiItem.getTitle();
				String efenceAddr = poiItem.getSnippet();
				
				if (StringUtil.isNotEmpty(efenceName, true)) {
					efenceNameEdt.setText(efenceName);
				} else {
					efenceNameEdt.setText(getString(R.string.eFenceCenterUnknown));
				}
				if (StringUtil.isNotEmpty(efenceAddr, true)) {
					efenceAddressEdt.setText(efenceAddr);
				} else {
					efenceAddressEdt.setText(getString(R.string.getAddrFailed));
				}
            }


			@Override
			public void onPoiSearched(PoiResult poiResult, int rCode) {
				
			}
		});

	}

	
	
	/**
	 * 根据marker的或者点击处的经纬度获取其所在位置的地址
	 */
	private void getAddressByLatlng(LatLng point) {
		LatLonPoint llPoint = new LatLonPoint(point.latitude, point.longitude);
		// Reverse-geocodes within 200 meters of the point using AMAP coordinates; the callback
		// fills the name and address from the first nearby POI.
		RegeocodeQuery query = new RegeocodeQuery(llPoint, 200f, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			/**
	         * 逆地理编码回调
	         */
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// A missing result, a missing address, an empty formatted address or an empty POI
				// list all lead to the unknown-center and address-failed texts.
				if (result == null || result.getRegeocodeAddress() == null ||
						!StringUtil.isNotEmpty(result.getRegeocodeAddress().getFormatAddress(), true)) {
					efenceNameEdt.setText(getString(R.string.eFenceCenterUnknown));
    				efenceAddressEdt.setText(getString(R.string.getAddrFailed));
				} else {
					List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
					if (poiItems == null || poiItems.size() <= 0) {
						efenceNameEdt.setText(getString(R.string.eFenceCenterUnknown));
						efenceAddressEdt.setText(getString(R.string.getAddrFailed));
					} else {
						String efenceName = poiItems.get(0).getTitle();
						String efenceAddr = poiItems.get(0).getSnippet();
						if (StringUtil.isNotEmpty(efenceName, true)) {
							efenceNameEdt.setText(efenceName);
						} else {
							efenceNameEdt.setText(getString(R.string.eFenceCenterUnknown));
						}
						if (StringUtil.isNotEmpty(efenceAddr, true)) {
							efenceAddressEdt.setText(efenceAddr);
						} else {
							efenceAddressEdt.setText(getString(R.string.getAddrFailed));
						}
					}
					
				}
			}


			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
				
			}
	        
		});
	}

	/**
	 * 优先获取设备的当前轨迹点
	 */
	private void getCurrentOrbit() {
		//正在获取车辆位置字样
		getCarPosTv.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
    	params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
    	params.add("barcode", barcode);
    	LogUtils.i("barcode:" + barcode);
    	String url = "http://203.0.113.10:9080/" + "app/get_current_loc";
    	// Success means code 1000 plus a non-empty data string that holds a JSON body with
    	// location infos. A missing bean, any other code or empty data falls back to
    	// getCutOffLocation() with the offline icon; unparsable data or an empty location list
    	// falls back to getCutOffLocation(true) with the online icon. Otherwise the first location
    	// is converted and drawn directly.
    	clientUtils.post(url, params, new AsyncHttpResponseHandler() {
    		@Override
    		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
    			JsonUtils.PrintJson(response);
    			JsonResponseBean jsonResponseBean = JsonUtils.json2JaveBean(response, 
    					JsonResponseBean.class);
    			
    			Log.i("jesse", "jsonResponseBean=" + jsonResponseBean);
    			
    			if (null == jsonResponseBean) {
    				//获取某一次的位置信息
    				getCutOffLocation();
    			} else if (jsonResponseBean.getCode() != 1000) {
    				//获取某一次的位置信息
    				getCutOffLocation();
    			} else {
    				String jsonData = jsonResponseBean.getData();
    				Log.i("MoveOrbitActivity", "jsonData=" + jsonData);
    				if(jsonData == null || jsonData.equals("")) {
    					//没有返回获取当前位置的数据，采取重新从服务器获取最后截取的某个定位位置
    					getCutOffLocation();
    				} else {
    					// The label is hidden here only once data has arrived; the fallback
    					// requests hide it in their own callbacks.
    					getCarPosTv.setVisibility(View.GONE);
	    				JsonXmlBodyBean jsonXmlBodyBean = JsonUtils.json2JaveBean(jsonData, 
	    						JsonXmlBodyBean.class);
	    				if (null == jsonXmlBodyBean) {
	    					getCutOffLocation(true);
	    				} else {
	    					List<LocationDean> locationDeans = jsonXmlBodyBean.getLocationInfos();
	    					Log.i("MoveOrbitActivity", "locationDeans.size()="
	    							+ (locationDeans == null ? 0 : locationDeans.size()));
	    					if (locationDeans != null && locationDeans.size() > 0) {
	    		    			LocationDean locationDean = locationDeans.get(0);
	    		    			LogUtils.i("locationDean-->" + locationDean.toString());
	    		    			// 转换为地图使用的GCJ02坐标
	    						LatLonPoint llPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(),
	    								locationDean.getLongitude());
	    		    			carLatLng = new LatLng(llPoint.getLatitude(), llPoint.getLongitude());
	    		    			//车的航向
	    		    			bearing = locationDean.getBearing();
	    		    			// bearing was stored just above, because addCarMarkerToMap reads
	    		    			// it for the marker's rotation.
	    		    			addCarMarkerToMap(carLatLng, R.mipmap.car_online);
	    					} else {
	    						//此情况下，服务器到现在为止没有获取到过位置信息
	    						getCutOffLocation(true);
	    					}
	    				}
    				}
    				
    			}
    		}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				//隐藏正在获取当前车的位置字样
				getCarPosTv.setVisibility(View.GONE);
				// A failed request only hides the label; no fallback is tried, and any car marker
				// already on the map stays.
				Log.i("jesse", "getCurrentOrbit statusCode=" + statusCode);
			}
    	});
	}
	
	/**
	 * 拿到汽车扫描码，从服务器获取某一次的位置信息，即服务器截点，以在线图标显示
	 */
	private void getCutOffLocation(boolean isTemp) {
		// Sends the same request and parses the result the same way as getCutOffLocation() below;
		// the only difference is that the car is drawn with the online icon.
		RequestParams params = new RequestParams();
    	params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance())); 
    	params.add("barcode", ""+barcode);
    	String url = "http://203.0.113.10:9080/" + "app/mylocation?j_action=init";
    	clientUtils.post(url, params, new AsyncHttpResponseHandler() {
    		
    		@Override
			public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
    			
    			// The label is hidden on any successful response; an empty or unparsable body
    			// leaves the map as it was.
    			getCarPosTv.setVisibility(View.GONE);
    			
    			JsonUtils.PrintJson(responseBody);
    			
    			JsonLocationDean jsonLocationData = JsonUtils.json2JaveBean(responseBody, 
    					JsonLocationDean.class);
    			
    			if (jsonLocationData != null) {
    				List<LocationDean> locationDeans = jsonLocationData.getData();
    				
    				if (locationDeans != null && locationDeans.size() > 0) {
    					Log.i("MoveOrbitActivity", "getCutOffLocation locationDeans.size()=" + locationDeans.size());
        				LocationDean locationDean = locationDeans.get(0);
        				// A null first entry ends the callback without drawing anything.
        				if (locationDean == null) return;
            			// 转换为地图使用的GCJ02坐标
    					LatLonPoint llPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(),
    							locationDean.getLongitude());
            			carLatLng = new LatLng(llPoint.getLatitude(), llPoint.getLongitude());
            			//在地图中添加车的Marker
            			addCarMarkerToMap(carLatLng, R.mipmap.car_online);
    				}
    			}
    			
    		}
			
			@Override
			public void onFailure(int statusCode, Header[] header, byte[] response,
					Throwable error) {
				JsonUtils.PrintJson(response);
				//隐藏正在获取当前车的位置字样
				getCarPosTv.setVisibility(View.GONE);
				Log.i("jesse", "getCutOffLocation statusCode=" + statusCode);
			}
    	});
	}
	
	/**
	 * 拿到汽车扫描码，从服务器获取某一次的位置信息，即服务器截点，以离线图标显示
	 */
	private void getCutOffLocation() {
		// Used when the live position is unavailable: takes the first entry of the server's stored
		// location list and shows it with the offline icon.
		RequestParams params = new RequestParams();
    	params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance())); 
    	params.add("barcode", ""+barcode);
    	String url = "http://203.0.113.10:9080/" + "app/mylocation?j_action=init";
    	clientUtils.post(url, params, new AsyncHttpResponseHandler() {
    		
    		@Override
			public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
    			
    			getCarPosTv.setVisibility(View.GONE);
    			
    			JsonUtils.PrintJson(responseBody);
    			
    			JsonLocationDean jsonLocationData = JsonUtils.json2JaveBean(responseBody, 
    					JsonLocationDean.class);
    			
    			if (jsonLocationData != null) {
    				List<LocationDean> locationDeans = jsonLocationData.getData();
    				
    				if (locationDeans != null && locationDeans.size() > 0) {
    					Log.i("MoveOrbitActivity", "getCutOffLocation locationDeans.size()=" + locationDeans.size());
        				LocationDean locationDean = locationDeans.get(0);
        				if (locationDean == null) return;
            			// 转换为地图使用的GCJ02坐标
    					LatLonPoint llPoint = ConvertUtil.toGCJ02Point(locationDean.getLatitude(),
    							locationDean.getLongitude());
            			carLatLng = new LatLng(llPoint.getLatitude(), llPoint.getLongitude());
            			//在地图中添加车的Marker
            			addCarMarkerToMap(carLatLng, R.mipmap.car_off);
    				}
    			}
    			
    		}
			
			@Override
			public void onFailure(int statusCode, Header[] header, byte[] response,
					Throwable error) {
				JsonUtils.PrintJson(response);
				//隐藏正在获取当前车的位置字样
				getCarPosTv.setVisibility(View.GONE);
				Log.i("jesse", "getCutOffLocation statusCode=" + statusCode);
			}
    	});
	}
	
	/**
	 * 设置地图显示在车和围栏中心点之间最合适的范围上
	 */
	private void setMarkerOverView() {
		
		// The distance is converted to kilometres to match the radius field. Example: a car 3.2 km
		// from the center with a radius of 5 is inside, so the map centres on the fence at zoom
		// 12.0; a car 8 km away leads to animated bounds that include both points with 200 px
		// padding. Both coordinates must be set, which the two callers check.
		float mDistance = AMapUtils.calculateLineDistance(efenceLatLng, carLatLng) / 1000.0f;
		float range = StringUtil.isNotEmpty(efenceRadiusTv.getText(), true)
				? Float.valueOf(efenceRadiusTv.getText().toString()) : 0;
		
		Log.d("jesse", "setMarkerOverView(), " + "mDistance = " + mDistance );
			
        if (mDistance < range) {
        	
        	aMap.moveCamera(CameraUpdateFactory.changeLatLng(efenceLatLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(calculateZoomIndex(range)));
        	
        } else {
        	LatLngBounds.Builder builder = new LatLngBounds.Builder();
        	builder.include(efenceLatLng);
        	builder.include(carLatLng);
        	aMap.animateCamera(CameraUpdateFactory.
        			newLatLngBounds(builder.build(), 200));
        }
	}
	
	/**
	 * 往地图上加入车的Marker
	 */
	private void addCarMarkerToMap(LatLng latlng, int bitmapresId) {
		
        if (aMap != null) {
            
            // Only one car marker is kept; the old one is removed before the new one is added.
            if (carMarker != null) {
            	carMarker.remove();
            }
            // 初始化参数选项
            markerOption = new MarkerOptions();
            markerOption.position(latlng);
            markerOption.draggable(true);
            markerOption.icon(BitmapDescriptorFactory.fromResource(bitmapresId));
            // 将车的位置点显示在地图上
            carMarker = aMap.addMarker(markerOption);
            carMarker.setRotateAngle(bearing);
            
            //如果电子围栏的中心还没有设置，只用设置摄像机显示到车的位置上
            if (efenceLatLng == null) {
                // Records that the car was framed while no fence was set, so the first fence
                // marker added afterwards with the switch on triggers setMarkerOverView to frame
                // both.
                isFirstAddCarMarkerFinished = true;
            	aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
            	aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            } else {
            	setMarkerOverView();
            }
            
        }
	}
	
	/**
	 * 往地图上加入围栏中心点的Marker
	 */
	private void addEFenceMarkerToMap(LatLng latlng) {
        if (aMap != null) {
            // Only one fence marker is kept; the previous one is removed first.
            if (efenceMarker != null) {
            	efenceMarker.remove();
            }
            // 初始化参数选项
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latlng);
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.cur_location));
            efenceMarker = aMap.addMarker(markerOption);
            float range = StringUtil.isNotEmpty(efenceRadiusTv.getText(), true)
                    ? Float.valueOf(efenceRadiusTv.getText().toString()) : 0;
            
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
            
            // After a POI or search pick the flag is consumed and the zoom is left alone;
            // otherwise the zoom follows the radius, for example 2 km gives 13.5.
            if (isPoiSelected) {
            	isPoiSelected = false;
            } else {
            	aMap.moveCamera(CameraUpdateFactory.zoomTo(calculateZoomIndex(range)));
            }
            
            // Double.valueOf runs before circle(), so an empty radius field throws into the catch
            // and the previous circle stays on the map.
            try {
            	circle(latlng.latitude, latlng.longitude, 
                        1000.0 * Double.valueOf(efenceRadiusTv.getText().toString()));
            } catch (Exception e) {
            	e.printStackTrace();
            }
            
            //如果第一次添加车Marker过程完成，且车Marker已经添加完成，则调用移动地图事件
            if (efenceSwitch.isChecked() && isFirstAddCarMarkerFinished) {
            	setMarkerOverView();
            }
            // Cleared in every case, so only the first fence placement after the car has been
            // framed runs the overview.
            isFirstAddCarMarkerFinished = false;
        }
	}
	
	
	/**
	 * 设置禁区
	 * @param latitude
	 * @param longitude
	 * @param range
	 */
	public void circle(double latitude, double longitude, double range) {
        // 描述一个地理坐标点
        LatLng center = new LatLng(latitude, longitude);

        // Only one circle is kept; the old one is removed before the new one is drawn.
        if (circle != null) {
            circle.remove();
            circle = null;
        }
        // 绘制一个圆形
        if (LEAVE_TYPE.equals(alertType)) {
            isForbiddenOut = true;
            circle = aMap.addCircle(new CircleOptions().center(center).radius(range)
                    .fillColor(Color.argb(50, 54, 163, 32)).strokeColor(Color.argb(50, 54, 163, 32))
                    .strokeWidth(10));

        } else if (ENTER_TYPE.equals(alertType)) {
            isForbiddenOut = false;
            circle = aMap.addCircle(new CircleOptions().center(center).radius(range)
                    .fillColor(Color.argb(50, 180, 40, 40)).strokeColor(Color.argb(50, 180, 40, 40))
                    .strokeWidth(10));
        }
        
    }
	
	/**
	 * 创建电子围栏
	 */
	private void createFence() {
		try {
			//正在创建电子围栏，请稍后
			showProgressDialog(R.string.update_fence_position);
			RequestParams params = new RequestParams();
	        params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
	        params.add("name", "Ef");
	        double centerLng = efenceLatLng.longitude;
	        double centerLat = efenceLatLng.latitude;
	        // Example: a radius field of "5" becomes 5000.0 meters, sent as "5000.0", and the
	        // center is sent as "longitude,latitude", such as "116.4,39.9".
	        double radius = Double.valueOf(efenceRadiusTv.getText().toString()) * 1000;
	        params.add("center", centerLng + "," + centerLat);
	        params.add("radius", "" + radius);
	        Date date = new Date();
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	        // valid_time is today's date as yyyy-MM-dd; together with every weekday and the 00:00
	        // to 23:59 window, the fence applies all day, every day.
	        params.add("valid_time", sdf.format(date));
	        params.add("repeat", "Mon,Tues,Wed,Thur,Fri,Sat,Sun");
	        params.add("time", "00:00,23:59;");
	        // The condition sent is always "leave", whatever alertType currently holds.
	        params.add("alert_condition", LEAVE_TYPE);
	        params.add("barcode", ""+barcode);
	        String url = "http://203.0.113.10:9080/" + "app/electronicfence?j_action=createFence";
	        clientUtils.post(url, params, new AsyncHttpResponseHandler() {
	            @Override
	            public void onSuccess(int i, Header[] headers, byte[] bytes) {
	                JsonUtils.PrintJson(bytes);
	                dismissProgressDialog();
	                // Re-querying loads the new fence's gid and sets hasEFence, so a later toggle
	                // updates or deletes this fence.
	                queryFence();
	            }

	            @Override
	            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable error) {
	                JsonUtils.PrintJson(bytes);
	                dismissProgressDialog();
	                MyToast.showErrorTost(getActivity(), i + "");
	            }
	        });
			
		} catch (Exception e) {
			// Exceptions such as a NumberFormatException from an empty radius field end here: the
			// dialog is closed and the range hint is shown.
			e.printStackTrace();
			dismissProgressDialog();
			makeToastShow(getString(R.string.eFenceTint));
		}
	}
	
	/**
	 * 更新电子围栏
	 */
	private void updateFence() {
		try {
			//正在更新电子围栏，请稍后
			showProgressDialog(R.string.update_fence_position);
			
			RequestParams params = new RequestParams();
			params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
			params.add("name", "Ef");
			double centerLng = efenceLatLng.longitude;
			double centerLat = efenceLatLng.latitude;
			double radius = Double.valueOf(efenceRadiusTv.getText().toString()) * 1000;
			params.add("center", centerLng + "," + centerLat);
			params.add("radius", "" + radius);
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			params.add("valid_time", sdf.format(date));
			params.add("repeat", "Mon,Tues,Wed,Thur,Fri,Sat,Sun");
			params.add("time", "00:00,23:59;");
			params.add("barcode", ""+barcode);
			params.add("alert_condition", LEAVE_TYPE);
			// gid comes from the fence loaded by queryFence; if no fence was loaded, the exception
			// is caught below and the hint is shown.
			params.add("gid", fence.getString("gid"));

			String url = "http://203.0.113.10:9080/" + "app/electronicfence?j_action=updateFence";
			clientUtils.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					JsonUtils.PrintJson(bytes);
					dismissProgressDialog();
					queryFence();
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable error) {
					JsonUtils.PrintJson(bytes);
					dismissProgressDialog();
					MyToast.showErrorTost(getActivity(), i + "");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
			makeToastShow(getString(R.string.eFenceTint));
		}
	}

	/**
	 * 查询围栏
	 */
	private void queryFence() {
		showProgressDialog(R.string.loading);
		RequestParams params = new RequestParams();
		params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
		params.add("barcode", ""+barcode);
		String url = "http://203.0.113.10:9080/"
				+ "app/electronicfence?j_action=queryFence";
		
		// The fence is read with GET, while create, update and delete use POST.
		clientUtils.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				dismissProgressDialog();
				JsonUtils.PrintJson(bytes);
				// A null or empty body leads to a null result or a caught exception, both of which
				// end in the error toast below.
				String json = bytes == null ? "" : new String(bytes);
				JSONObject parseObject = null;
				try {
					parseObject = JSON.parseObject(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (parseObject == null) {
					MyToast.showErrorTost(getActivity(), i + "");
					// The flag is cleared on every exit path, so later user toggles of the switch
					// are handled as user actions.
					isFirstQueryFence = false;
					return;
				}
				JSONArray array = parseObject.getJSONArray("data");
				if (array != null && !array.isEmpty()) {
					// Only the first fence in the array is used; a null element ends the callback
					// without changing the switch.
					fence = array.getJSONObject(0);
					if (fence == null) return ;
					String center = fence.getString("center");
					alertType = fence.getString("alert_condition");
					
					Double radius = fence.getDouble("radius");
					final String centerlatitude, centerlongitude;
					// center格式为"经度,纬度"
					int index = center.indexOf(",");
					centerlongitude = center.substring(0, index);
					centerlatitude = center.substring(index + 1, center.length());
					
					efenceLatLng = new LatLng(Double.valueOf(centerlatitude), Double.valueOf(centerlongitude));
					// The name and address fields are filled asynchronously from a reverse geocode
					// of the loaded center.
					getAddressByLatlng(efenceLatLng);
					hasEFence = true;
					
					//设置开关为开的状态
					isFirstQueryFence = true;
					efenceSwitch.setChecked(true);

					// Runs through HandlerUtils.DelayedShow with a delay of 0; setting the radius
					// text fires afterTextChanged, which also redraws the circle through the
					// Handler before the marker call draws it again.
					HandlerUtils.DelayedShow(new Runnable() {
						@Override
						public void run() {
							JsonUtils.PrintJson(centerlatitude + ", " + centerlongitude);
							JsonUtils.PrintJson("radius = " +String.valueOf(radius));
							// The (int) cast truncates: 2500 meters shows as "2", and the next
							// update then sends 2000.0.
							efenceRadiusTv.setText(""+ (int)(radius / 1000));
							addEFenceMarkerToMap(efenceLatLng);
						}
					}, 0);

				} else {
					hasEFence = false;
					//设置开关为关的状态
					efenceSwitch.setChecked(false);
				}
				// If the switch was already on, setChecked(true) does not fire the listener, so
				// the flag set above would stay true; resetting it here makes the next user toggle
				// act on the server.
				isFirstQueryFence = false;
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable error) {
				JsonUtils.PrintJson(bytes);
				dismissProgressDialog();
				MyToast.showErrorTost(getActivity(), i + "");
				isFirstQueryFence = false;
			}
		});
	}
	
	/**
	 * 删除电子围栏
	 */
	private void deleteFence() {
		try {
			//正在删除电子围栏，请稍后
			showProgressDialog(R.string.delete_fence);
			
			RequestParams params = new RequestParams();
			params.add("token", SharedPrefUtils.getToken(HotApplication.getInstance()));
			// gid requires a fence loaded by queryFence; if none was loaded, the exception is
			// caught below and only the dialog is closed.
			params.add("gid", fence.getString("gid"));
			String url = "http://203.0.113.10:9080/" + "app/electronicfence?j_action=deleteFence";
			clientUtils.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					JsonUtils.PrintJson(bytes);
					dismissProgressDialog();
					// The re-query after deleting normally finds no data, which clears hasEFence
					// so the next switch-on creates a new fence.
					queryFence();
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable error) {
					JsonUtils.PrintJson(bytes);
					dismissProgressDialog();
					MyToast.showErrorTost(getActivity(), i + "");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
		}
	}

	
	/**
	 * 隐藏软键盘
	 */
	public void HideKeyboard(View v)
	{   
	    InputMethodManager imm = ( InputMethodManager ) v.getContext( ).getSystemService( Context.INPUT_METHOD_SERVICE );
	    // The keyboard is hidden only when the input method is active; called from onStop and
	    // onDestroy with the radius field.
	    if ( imm.isActive( ) ) {
	        imm.hideSoftInputFromWindow( v.getApplicationWindowToken( ) , 0 );   
	    }
	}
	
	/**
	 * 根据当前电子围栏的半径值计算相应的缩放因子
	 */
	private float calculateZoomIndex(float radius) {
		// The radius is in kilometres; 1 to 4 are matched exactly, and larger values fall into
		// bands. Examples: 10 gives 11.5, 300 gives 6.0, 0 from an empty field gives 12.0, and
		// 1000 or more gives 0.0.
		float retZoom = 12.0f;
		
		if (radius == 1.0f) {
			retZoom = 14.5f;
		} else if (radius == 2.0f) {
			retZoom = 13.5f;
		} else if (radius == 3.0f) {
			retZoom = 13.0f;
		} else if (radius == 4.0f) {
			retZoom = 12.5f;
		} else if (radius < 8.0f) {
			retZoom = 12.0f;
		} else if (radius < 12.0f) {
			retZoom = 11.5f;
		} else if (radius < 16.0f) {
			retZoom = 11.0f;
		} else if (radius < 26.0f) {
			retZoom = 10.0f;
		} else if (radius < 51.0f) {
			retZoom = 9.0f;
		} else if (radius < 101.0f) {
			retZoom = 8.0f;
		} else if (radius < 201.0f) {
			retZoom = 7.0f;
		} else if (radius < 401.0f) {
			retZoom = 6.0f;
		} else if (radius < 801.0f) {
			retZoom = 5.0f;
		} else if (radius < 1000.0f) {
			retZoom = 4.0f;
		} else {
			retZoom = 0.0f;
		}
		
		return retZoom;
	}
	
}
