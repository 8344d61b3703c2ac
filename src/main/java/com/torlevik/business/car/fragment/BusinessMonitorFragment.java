/*
 * Shows devices on an AMap map as custom markers and keeps them in step with device events
 * arriving over EventBus. A full list, from an event or the location button, goes to updateData,
 * which rebuilds every marker. Single-device changes and clicks instead remove and re-add one
 * marker, using per-device caches of views, options and markers keyed by device id. mClickDeviceId
 * holds the selected device and decides which icon createViewForMarker draws and whether a details
 * popup event is posted. A Handler runs delayed camera moves, and the map view must receive the
 * fragment's lifecycle calls.
 */
package com.torlevik.business.car.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.torlevik.business.car.bean.BusinessDeviceInfo;
import com.torlevik.business.car.model.BusinessEventBusModel;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.utils.ConvertUtil;
import com.dravirel.library.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseFragment;

/**
 * 主界面-在线设备Fragment
 */
public class BusinessMonitorFragment extends BaseFragment {
	/**开发调试日志打印总开关，true - 打印，false - 不打印*/
	private static final boolean DEBUG = true;

	private static final String TAG = "bbbb";

	/**msg dealyed delay*/
	private static final int MSG_DELAY_MOVE_TO_CENTER = 100;
	private static final int MSG_DELAY_KEEP_OLD_POSITION = 101;

	public static String city = "";

	private ImageView myLacationImgv;

	MapView mMapView = null;
	AMap aMap;
	float bearing = 0f;

	private GeocodeSearch geocodeSearch;

	//初始缩放级别
	private float mLastZoom = 0.0f;
	//自己所在点的GPS位置
	private LatLng myLatLng = null;
	//是否是第一次获取自己的位置
	private boolean isFirstGetMyLocation = true;
	//自定义定位蓝点图标
	MyLocationStyle mCurLocationStyle;
	//最后一次地图镜头位置
	private CameraPosition mLastCameraPosition;

	//数据源
	private List<BusinessDeviceInfo> mDeviceInfoList;
	//当前页面已有的mark列表
	private ArrayList<Marker> mDeviceMarkerList;
	//缓存已经刷新好的marker view，便于设备状态发生变化的时候刷新
	private HashMap<Integer, View> mDeviceViewList = new HashMap<>();
	//缓存已经创建好的marker option，便于设备状态发生变化的时候刷新
	private HashMap<Integer, MarkerOptions> mDeviceMarkerOptionMap = new HashMap<>();
	//缓存已经创建好的marker，便于设备状态发生变化的时候刷新
	private HashMap<Integer, Marker> mDeviceMarkerMap = new HashMap<>();
	//点击了设备ID
	private int mClickDeviceId = -1;

	public static BusinessMonitorFragment createInstance() {
		return new BusinessMonitorFragment();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		if(mMapView != null){
			mMapView.onDestroy();
		}
		resetList(mDeviceInfoList);
		resetList(mDeviceMarkerList);
		resetMap(mDeviceMarkerOptionMap);
		resetMap(mDeviceMarkerMap);
	}

	private void resetList(List list) {
		if (list != null) {
			list.clear();
		}
	}

	private void resetMap(Map map) {
		if (map != null) {
			map.clear();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);//必须调用

		setContentView(R.layout.business_monitor_fragment);

		// Paired with unregister in onDestroyView; from here until then the onEventMainThread
		// methods receive events.
		EventBus.getDefault().register(this);

		geocodeSearch = new GeocodeSearch(getActivity());

		// initMap must run before initEvent, because setListener attaches a marker listener to
		// aMap.
		initMap(savedInstanceState);
		initView();
		initData();
		initEvent();

		return view;//返回值必须
	}	

	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		EventBus.getDefault().unregister(this);
		// Drops pending camera moves so a delayed message cannot animate the map after the view is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void initMap(Bundle savedInstanceState){
		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);
		aMap = mMapView.getMap();
		// mLastZoom is the zoom that setAnimateCamera reuses, so it starts at the map's initial
		// zoom or stays 0 when no camera position is available.
		if(aMap.getCameraPosition() != null){
			mLastZoom = aMap.getCameraPosition().zoom;
		}
		if(DEBUG){
			Log.d(TAG,"initMap().....mLastZoom = " + mLastZoom + ", maxZoomLevel = " + aMap.getMaxZoomLevel() + ", minZoomLevel = " + aMap.getMinZoomLevel());
		}
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
	}

	/**
	 * Delayed camera work runs here on the main thread; onEventMainThread(List) schedules message
	 * 101, and handleMessage can also take 100 with a LatLng in obj.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DELAY_MOVE_TO_CENTER:
					setAnimateCamera((LatLng) msg.obj);
					break;
				case MSG_DELAY_KEEP_OLD_POSITION:
					keepOldPositionCamera(mLastCameraPosition);
					break;
			}
		}
	};

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {//必须在onCreateView方法内  
		myLacationImgv = (ImageView) findViewById(R.id.my_location_imgv);
	}

	/**
	 * 初始化功能监听器，通常使用匿名内部类来懒实现
	 */
	@Override
	public void initEvent() {//必须在onCreateView方法内  
		setListener();
	}

	private void setListener(){
		myLacationImgv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the location button redraws all checked devices from the current list,
				// and addMarkers then moves the camera to fit them.
				updateData(mDeviceInfoList);
			}
		});
		// A first tap on a device selects it and redraws its marker; a second tap on the already
		// selected device only asks for its details popup when it is online.
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				MarkerOptions options = marker.getOptions();
				if(DEBUG){
					Log.d(TAG, "onMarkerClick().....isListContains = " + mDeviceMarkerList.contains(marker));
				}
				if (options == null || mDeviceMarkerOptionMap == null) {
					return false;
				}
				//TODO 有待去掉这个for循环
				int tmpDeviceId = -1;
				for (Map.Entry entry : mDeviceMarkerOptionMap.entrySet()) {
					if ((MarkerOptions) entry.getValue() == options) {
						tmpDeviceId = (int) entry.getKey();
						break;
					}
				}
				if(DEBUG){
					Log.d(TAG, "onMarkerClick().....deviceId = " + mClickDeviceId + ", tmpDeviceId = " + tmpDeviceId);
				}
				if(mClickDeviceId == tmpDeviceId){
					//弹出设备详情
					BusinessDeviceInfo deviceInfo = getSingleDeviceInfo(mClickDeviceId);
					if(deviceInfo != null && deviceInfo.getStatus() == 1) {
						EventBus.getDefault().post(new BusinessEventBusModel("popup_single_device_info", mClickDeviceId));
					}
				} else{
					//将上次touch过的mark还原
					//保存旧状态
					BusinessDeviceInfo oldSingleDeviceInfo = getSingleDeviceInfo(mClickDeviceId);
					//更新点击设备ID
					mClickDeviceId = tmpDeviceId;
					if (oldSingleDeviceInfo != null) {
						//在地图上将上次操作过的设备的marker刷新
						removeSingleMarkerInfo(oldSingleDeviceInfo.getDeviceId());
						MarkerOptions options2 = getSingleMarkOptions(oldSingleDeviceInfo.getDeviceId(), oldSingleDeviceInfo);
						addSingleMarkerInfo(options2, oldSingleDeviceInfo);
					}
					//重新刷新后camera会变化，mLastZoom也要更新
					if(aMap.getCameraPosition() != null){
						mLastZoom = aMap.getCameraPosition().zoom;
					}
					//当前点击的设备信息
					BusinessDeviceInfo singleDeviceInfo = getSingleDeviceInfo(tmpDeviceId);
					// The tapped online marker is replaced by a new one built from the same
					// options with a fresh icon, which now shows the chosen state because
					// mClickDeviceId matches.
					if(singleDeviceInfo != null && singleDeviceInfo.getStatus() == 1){
						//在地图上将当前点击的设备的marker刷新
						marker.remove();
						marker.destroy();
						//不查询联网，直接刷新UI
						if(options == null){
							options = createMarkerOptions(singleDeviceInfo);
						} else{
							options.icon(BitmapDescriptorFactory.fromView(createViewForMarker(singleDeviceInfo)));
						}
						//移除点击前的marker
						if(mDeviceMarkerList == null){
							mDeviceMarkerList = new ArrayList<>();
						}
						mDeviceMarkerList.remove(marker);
						//添加新marker
						Marker newMarker = aMap.addMarker(options);
						mDeviceMarkerList.add(newMarker);
						if(mDeviceMarkerMap != null){
							mDeviceMarkerMap.put(singleDeviceInfo.getDeviceId(), newMarker);
						}
					}
					//弹出设备详情or修改设备详情中设备的状态为离线
					if(singleDeviceInfo == null || singleDeviceInfo.getStatus() == 0){
						EventBus.getDefault().post(new BusinessEventBusModel("hide_single_device_info_by_offline", mClickDeviceId));
						return true;
					} else{
						EventBus.getDefault().post(new BusinessEventBusModel("popup_single_device_info", mClickDeviceId));
					}
				}
				return false;
			}
		});
	}

	/**
	 * Linear search of the current list; returns null when the list is null or no device has the
	 * id, for example when the id is -1.
	 */
	private BusinessDeviceInfo getSingleDeviceInfo(int deviceId) {
		if (mDeviceInfoList != null) {
			for (BusinessDeviceInfo info : mDeviceInfoList) {
				if (deviceId == info.getDeviceId()) {
					return info;
				}
			}
		}
		return null;
	}

	private MarkerOptions createMarkerOptions(BusinessDeviceInfo info){
		// Coordinates that cannot be parsed yield no options, and callers then skip adding a
		// marker.
		LatLng point = convertGpsToGJ02Point(info.getLatitude(), info.getLongitude());
		if(point == null){
			return null;
		}
		MarkerOptions options = null;
		// Cached options are reused so their reference stays the same key for the
		// reference-matching lookups; position and icon are refreshed each time.
		if(mDeviceMarkerOptionMap != null && mDeviceMarkerOptionMap.get(info.getDeviceId()) != null) {
			options = mDeviceMarkerOptionMap.get(info.getDeviceId());
			if(options != null) {
				options = options.position(point).
						icon(BitmapDescriptorFactory.fromView(createViewForMarker(info)));
				mDeviceMarkerOptionMap.put(info.getDeviceId(), options);
			}
		} else{
			options = new MarkerOptions().position(point).
					icon(BitmapDescriptorFactory.fromView(createViewForMarker(info)));
			if(mDeviceMarkerOptionMap != null) {mDeviceMarkerOptionMap.put(info.getDeviceId(), options);}
		}
		return options;
	}

	private LatLng convertGpsToGJ02Point(String latitude, String longitude) {
		// Parses the string coordinates and returns the point that ConvertUtil.toGCJ02Point
		// produces, as a map LatLng; null or non-numeric input is logged and gives null.
		double latitudeD = 0;
		double longitudeD = 0;
		try {
			latitudeD = Double.parseDouble(latitude);
			longitudeD = Double.parseDouble(longitude);
		} catch (Exception e) {
			Log.w(TAG, "convertGpsToGJ02Point().....invalid latitude = " + latitude + ", longitude = " + longitude, e);
			return null;
		}
		LatLonPoint point = ConvertUtil.toGCJ02Point(latitudeD, longitudeD);
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	/**
	 * 根据设备信息生成marker view
	 * @param info 设备信息
	 * @return 地图上显示的view
	 */
	private View createViewForMarker(BusinessDeviceInfo info){
		if(mDeviceViewList != null && mDeviceViewList.get(info.getDeviceId()) != null){
			View oldView = mDeviceViewList.get(info.getDeviceId());
			mDeviceViewList.remove(info.getDeviceId());
		}
		View view = View.inflate(getActivity(), R.layout.business_autonavi_marker_info, null);//相当于setContentView
		mDeviceViewList.put(info.getDeviceId(), view);
		TextView titleTv = view.findViewById(com.lorroza.library.R.id.title);
		ImageView iconIv = view.findViewById(R.id.iconIv);
		titleTv.setText(info.getDeviceName());
		//是否需要更换图标
		boolean isOnline = (info.getStatus() == 1);//false表示离线
		iconIv.setImageResource(isOnline ? R.drawable.business_location_online : R.drawable.business_location_offline);
		titleTv.setBackgroundResource(isOnline ? R.drawable.business_carno_online : R.drawable.business_carno_offline);
		//列表选中的
		if(info.getDeviceId() == mClickDeviceId && isOnline) {
			iconIv.setImageResource(R.drawable.business_location_on_choosed);
		}
		//方向控制
		float bearing = 0f;
		if(!TextUtils.isEmpty(info.getBearing())) {
			try {
				bearing = Float.parseFloat(info.getBearing());
			} catch (NumberFormatException exception) {
				exception.printStackTrace();
			}
		}
		iconIv.setRotation(bearing);
		return view;
	}

	/** 必须重写以下3个方法，以正确控制地图显示 */
	@Override
	public void onResume() {
		super.onResume();
		if(mMapView != null){
			mMapView.onResume();
		}
	}

	private void logout(){
		context.finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mMapView != null){
			mMapView.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mMapView != null){
			mMapView.onSaveInstanceState(outState);
		}
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
	}

	/**
	 * 相机移动
	 * @param point
	 */
	private void setAnimateCamera(LatLng point){
		if(DEBUG){
			Log.d(TAG, "setAnimateCamera()......zoom = " + aMap.getCameraPosition().zoom +
					", tilt = " + aMap.getCameraPosition().tilt +
					", bearing = " + aMap.getCameraPosition().bearing +
					", mLastZoom = " + mLastZoom);
		}
		// Keeps the current tilt and bearing and uses mLastZoom instead of the live zoom, so
		// moving to a point does not change how far in the user is; the animation lasts 200 ms.
		CameraPosition cp = new CameraPosition(point,
				mLastZoom,//缩放级别
				aMap.getCameraPosition().tilt,//倾斜角(0 : 90)，移动过程始终倾斜角不变，建议使用原始参数
				aMap.getCameraPosition().bearing);//视角方向(北向逆时针开始算起，0°-360°)
		CameraUpdateFactory cuf = new CameraUpdateFactory();
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp), 200, null);
	}

	private void keepOldPositionCamera(CameraPosition cameraPosition){
		if(DEBUG){
			Log.d(TAG, "keepOldPositionCamera()......cameraPosition = " + cameraPosition);
		}
		// Null when no markers existed before the last list update; then the camera is left where
		// addMarkers put it.
		if(cameraPosition != null){
			aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 200, null);
		}
	}

	/**
	 * 设备状态发生了变化
	 * @param model 　携带状态改变的设备信息
	 */
	public void onEventMainThread(BusinessEventBusModel model) {
		if(model != null){
			String action = model.getEventBusAction();
			if (DEBUG) {
				Log.d(TAG, "onEventMainThread()......BusinessMonitorFragment.....action = " + action +
						", mClickDeviceId = " + mClickDeviceId +
						", object2 = " + model.getEventBusObject2());
			}
			// Clears the selection, then rebuilds the previously selected marker so it is redrawn
			// without the chosen icon.
			if ("hide_single_device_info".equals(action)) {
				//当前设备hide
				BusinessDeviceInfo singleDeviceInfo = getSingleDeviceInfo(mClickDeviceId);
				removeSingleMarkerInfo(mClickDeviceId);
				mClickDeviceId = -1;
				if(singleDeviceInfo != null){
					MarkerOptions options = getSingleMarkOptions(singleDeviceInfo.getDeviceId(), singleDeviceInfo);
					addSingleMarkerInfo(options, singleDeviceInfo);
				}
			} else if ("update_monitor_ui_by_choose".equals(action)) {
				List<BusinessDeviceInfo> list = (List<BusinessDeviceInfo>)model.getEventBusObject();
				mDeviceInfoList = list;
				updateData(list);
			} else if ("single_device_info_changed".equals(action)) {
				//单个设备信息发生变化
				//更新数据
				mDeviceInfoList = (List<BusinessDeviceInfo>)model.getEventBusObject();
				int deviceId = (int) model.getEventBusObject2();
				//set new marker
				BusinessDeviceInfo singleDeviceInfo = getSingleDeviceInfo(deviceId);
				if(singleDeviceInfo == null){
					return;
				}
				//如果当前设备为点击的设备，且当前设备已经是离线状态
				if(mClickDeviceId == deviceId && singleDeviceInfo.getStatus() == 0){
					mClickDeviceId = -1;
				}
				//操作UI
				MarkerOptions options = createMarkerOptions(singleDeviceInfo);
				removeSingleMarkerInfo(deviceId);
				addSingleMarkerInfo(options, singleDeviceInfo);
				//镜头移动到当前marker上面
				if(DEBUG) {
					Log.d(TAG, "onEventMainThread()......BusinessMonitorFragment..... mClickDeviceId = " + mClickDeviceId + ", deviceId = " + deviceId);
				}
				// The camera follows the device when it is selected or is the only marker; with
				// one device on the map, each position update recenters on it.
				if(options != null && (mClickDeviceId == deviceId || (mDeviceMarkerList != null && mDeviceMarkerList.size() == 1))){
					if(aMap.getCameraPosition() != null){
						mLastZoom = aMap.getCameraPosition().zoom;
					}
					setAnimateCamera(options.getPosition());
				}
				//弹出设备详情
				if(mClickDeviceId == deviceId && singleDeviceInfo.getStatus() == 1) {
					EventBus.getDefault().post(new BusinessEventBusModel("popup_single_device_info", mClickDeviceId));
				}
			} else if ("multi_device_info_changed".equals(action)) {
				//多个设备信息发生变化
				//更新数据
				mDeviceInfoList = (List<BusinessDeviceInfo>)model.getEventBusObject();
				// Second object is the list of changed ids; each is redrawn like the single-device
				// case but without moving the camera.
				@SuppressWarnings("unchecked") List<Integer> deviceList = (List<Integer>)model.getEventBusObject2();
				if (DEBUG) {
					Log.d(TAG, "onEventMainThread().....BusinessMonitorFragment....MULTI_DEVICE_INFO_CHANGED....deviceList = " + deviceList);
				}
				if(mDeviceInfoList != null && deviceList != null){
					for(int deviceId : deviceList){
						//set new marker
						BusinessDeviceInfo singleDeviceInfo = getSingleDeviceInfo(deviceId);
						// An id not found in the list ends processing of all remaining ids in this
						// event.
						if(singleDeviceInfo == null){
							return;
						}
						//如果当前设备为点击的设备，且当前设备已经是离线状态
						if(mClickDeviceId == deviceId && singleDeviceInfo.getStatus() == 0){
							mClickDeviceId = -1;
						}
						//操作UI
						MarkerOptions options = createMarkerOptions(singleDeviceInfo);
						removeSingleMarkerInfo(deviceId);
						addSingleMarkerInfo(options, singleDeviceInfo);
						//弹出设备详情
						if(mClickDeviceId == deviceId && singleDeviceInfo.getStatus() == 1) {
							EventBus.getDefault().post(new BusinessEventBusModel("popup_single_device_info", mClickDeviceId));
						}
					}
				}
			}
		}
	}

	/**
	 * 设备在线列表改变了
	 * @param allDeviceInfo 设备列表
	 */
	public void onEventMainThread(List<BusinessDeviceInfo> allDeviceInfo) {
		if(DEBUG){
			Log.d(TAG,"onEventMainThread().....BusinessMonitorFragment....mLastCameraPosition = " + mLastCameraPosition);
		}
		//保存最近一次camera
		if(mDeviceMarkerList != null && mDeviceMarkerList.size() > 0){
			mLastCameraPosition = aMap.getCameraPosition();
		}
		//更新数据源
		mDeviceInfoList = allDeviceInfo;
		//全部在地图上显示正常
		updateData(allDeviceInfo);
		if(mHandler != null){
			// Any pending restore is replaced, so a burst of updates restores the camera once,
			// 1200 ms after the last one.
			mHandler.removeMessages(MSG_DELAY_KEEP_OLD_POSITION);
			//获取完数据后，需要延时一部，等待系统缩放镜头
			mHandler.sendEmptyMessageDelayed(MSG_DELAY_KEEP_OLD_POSITION, 1200);
		}
	}

	/**
	 * 根据设备信息，返回创建好的MarkerOptions
	 * @param deviceInfo
	 * @return
	 */
	private MarkerOptions getSingleMarkOptions(int deviceId, BusinessDeviceInfo deviceInfo){
		MarkerOptions options = null;
		if(mDeviceMarkerOptionMap != null){
			options = mDeviceMarkerOptionMap.get(deviceId);
		}
		if(options == null){
			options = createMarkerOptions(deviceInfo);
		} else{
			options.icon(BitmapDescriptorFactory.fromView(createViewForMarker(deviceInfo)));
		}
		return options;
	}

	private void removeSingleMarkerInfo(int deviceId){
		// The marker entry stays in mDeviceMarkerMap after removal; addSingleMarkerInfo later
		// overwrites it for the same device id.
		if(mDeviceMarkerMap == null){
			return;
		}
		Marker removeMarker = mDeviceMarkerMap.get(deviceId);
		if(removeMarker != null) {
			removeMarker.remove();
			removeMarker.destroy();
		}
		if(mDeviceMarkerList != null) {
			mDeviceMarkerList.remove(removeMarker);
		}
	}

	/**
	 * 给地图上添加marker
	 * @param options marker的Options
	 * @param info 设备信息
	 */
	private void addSingleMarkerInfo(MarkerOptions options, BusinessDeviceInfo info){
		// Null options, for example from unparsable coordinates, mean the device is left without a
		// marker.
		if(options == null){
			return;
		}
		if(mDeviceMarkerList == null){
			mDeviceMarkerList = new ArrayList<>();
		}
		// The new marker is recorded in both the list, used by updateData for bulk removal, and
		// the map, used for removal by device id.
		Marker newMarker = aMap.addMarker(options);
		mDeviceMarkerList.add(newMarker);
		if(mDeviceMarkerMap != null) {
			mDeviceMarkerMap.put(info.getDeviceId(), newMarker);
		}
	}

	/**
	 * 通知UI更新
	 */
	private synchronized void updateData(List<BusinessDeviceInfo> deviceInfoList) {
		if(DEBUG){
			Log.d(TAG, "updateData().....mLastCameraPosition = " + mLastCameraPosition);
		}
		//先清理原有的mark
		if (mDeviceMarkerList != null && mDeviceMarkerList.size() > 0) {
			for (Marker marker : mDeviceMarkerList) {
				marker.remove();
				marker.destroy();
			}
		}
		if(mDeviceMarkerOptionMap != null){
			mDeviceMarkerOptionMap.clear();
		}
		if(mDeviceMarkerMap != null){
			mDeviceMarkerMap.clear();
		}
		//清理原有的mark列表
		if (mDeviceMarkerList != null) {
			mDeviceMarkerList.clear();
		}
		if (deviceInfoList != null) {
			ArrayList<MarkerOptions> newMarks = new ArrayList<>();
			MarkerOptions options;
			//依次添加marker
			for (BusinessDeviceInfo info : deviceInfoList) {
				// Unchecked devices get no marker.
				if (!info.isChecked()) continue;
				options = createMarkerOptions(info);
				if(options != null) {
					newMarks.add(options);
				}
			}
			// add 的时候全部加进去，优化添加
			if (newMarks.size() > 0) {
				//交给地图，在地图上显示marker
				mDeviceMarkerList = aMap.addMarkers(newMarks, true);
				//后期的更新，是通过单个刷新UI，所以对mDeviceMarkerMap重新赋值
				for(Marker marker : mDeviceMarkerList){
					MarkerOptions options2 = marker.getOptions();
					for (Map.Entry entry : mDeviceMarkerOptionMap.entrySet()) {
						if ((MarkerOptions) entry.getValue() == options2) {
							if(mDeviceMarkerMap != null) {
								mDeviceMarkerMap.put((int) entry.getKey(), marker);
							}
							break;
						}
					}
				}
				if(DEBUG){
					Log.d(TAG, "updateData()......marker list size = " + mDeviceMarkerList.size() +
							", map size = " + mDeviceMarkerMap.size());
				}
			}
		}
	}
}
