/*
 * Base for AMap 2D map screens. A subclass inflates its layout, sets mMapView and aMap, then calls
 * initMap, which installs this class as info-window adapter, map-click listener and geocode
 * listener. From then on this class draws markers and fits the camera to them, reverse-geocodes
 * tapped points into a single replaceable marker, runs keyword searches and passes the results to
 * a callback, and serves as the location source. The lifecycle overrides forward onResume,
 * onPause, onSaveInstanceState and onDestroy to the MapView, which it needs for those events.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.LocationDean;

import java.util.List;

import zuo.biao.library.base.BaseActivity;

/**
 * 高德2D地图界面的基类。子类在onCreate中设置布局、给mMapView和aMap赋值(mMapView.onCreate后getMap)，
 * 再调用initMap；本类负责地图的生命周期、标注位置点、定位、关键字搜索和点击地图取点。
 * 标注的信息窗口用子类getCustomInfoWindowID的布局，由customInfoWindowCallback填内容；返回0时用默认窗口。
 */
public abstract class MapBaseActivity extends BaseActivity implements AMap.InfoWindowAdapter, AMap.OnMapClickListener,
        LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * 关键字搜索的结果回调
     */
    public interface OnPoiSearched {
        /**
         * Receives the non-empty result list plus the map, so the caller can draw its own markers.
         */
        void doSearched(List<PoiItem> poiItems, AMap aMap);
    }

    /**
     * 只有一个点时的缩放级别
     */
    private static final float SINGLE_POINT_ZOOM = 16;
    /**
     * 多个点缩放到全部可见时留的边距，单位px
     */
    private static final int BOUNDS_PADDING = 80;

    /**
     * Set by the subclass. Every lifecycle override and getAMap uses it, so it must be assigned
     * before the first onResume.
     */
    protected MapView mMapView;
    protected AMap aMap;

    /**
     * Created only in initMap. A map click before initMap would find it null.
     */
    private GeocodeSearch geocodeSearch;
    private OnPoiSearched onPoiSearched;
    /**
     * Given to us by the map in activate and cleared in deactivate. Location fixes are forwarded
     * only while it is set.
     */
    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    /**
     * 点击地图取的点及其标注，再次点击时换掉
     */
    private LatLng clickLatLng;
    private Marker clickMarker;

    /**
     * 信息窗口的布局，0为默认窗口
     */
    abstract int getCustomInfoWindowID();

    /**
     * 把标注的内容填进信息窗口
     */
    abstract void customInfoWindowCallback(Marker marker, View view);

    /**
     * Gets the map from mMapView on first use, for subclasses that set only mMapView.
     */
    public AMap getAMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        return aMap;
    }

    public MapView getMapView() {
        return mMapView;
    }

    /**
     * 设置信息窗口、点击地图和逆地理编码，子类在给aMap赋值后调用
     */
    public void initMap() {
        // initMap must run before any tap or marker work, because it creates geocodeSearch and
        // sets this adapter.
        getAMap().setInfoWindowAdapter(this);
        getAMap().setOnMapClickListener(this);
        getAMap().getUiSettings().setZoomControlsEnabled(true);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    //标注位置点<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    /**
     * 标注位置点(名称为标题，地址为内容)，并移动地图使这些点都可见
     */
    public void addMarkersToMap(List<LocationDean> locationDeans) {
        // A null or empty list returns early, so the camera does not move.
        if (locationDeans == null || locationDeans.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LocationDean locationDean : locationDeans) {
            LatLng latLng = new LatLng(locationDean.getLatitude(), locationDean.getLongitude());
            // The record carries two name getters that differ only in case, and the first one wins
            // when it is not null.
            String name = locationDean.getLocationName() != null ? locationDean.getLocationName() : locationDean.getLocationname();
            getAMap().addMarker(new MarkerOptions().position(latLng).title(name).snippet(locationDean.getAddress()));
            bounds.include(latLng);
        }
        // A single point would give bounds of zero size, so the camera is centred on it at the
        // fixed zoom instead. Two or more points are fitted with BOUNDS_PADDING pixels of margin.
        if (locationDeans.size() == 1) {
            LocationDean only = locationDeans.get(0);
            getAMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(only.getLatitude(), only.getLongitude())));
            getAMap().moveCamera(CameraUpdateFactory.zoomTo(SINGLE_POINT_ZOOM));
        } else {
            getAMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), BOUNDS_PADDING));
        }
    }

    /**
     * 清除地图上的标注后重新标注
     */
    public void refreshMarkersToMap(List<LocationDean> locationDeans) {
        // clear also removes the tap marker, so its reference is dropped to avoid calling remove
        // on a marker that no longer exists.
        getAMap().clear();
        clickMarker = null;
        addMarkersToMap(locationDeans);
    }

    //标注位置点>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    //信息窗口<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null with layout 0 makes the map fall back to its default window. Otherwise a
        // new view is inflated for each window shown.
        int layoutId = getCustomInfoWindowID();
        if (layoutId == 0) {
            return null;
        }
        View infoWindow = getLayoutInflater().inflate(layoutId, null);
        customInfoWindowCallback(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Never used, because getInfoWindow supplies the whole window.
        return null;
    }

    //信息窗口>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    //点击地图取点<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    /**
     * 查出该点的地址后在该点放一个标注(标题为地点名，内容为地址)并打开它的信息窗口
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Rapid taps overwrite this point, so whichever result arrives is placed at the latest
        // tap.
        clickLatLng = latLng;
        // Asks for the address within a range of 200 around the point. The answer arrives in
        // onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Any code other than 1000, or a missing address, ends with a toast and leaves the old tap
        // marker in place.
        if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
            showShortToast(R.string.map_no_address);
            return;
        }
        RegeocodeAddress address = result.getRegeocodeAddress();
        // Prefers the name of the nearest returned POI. With no POIs the full formatted address
        // doubles as the title.
        String title = address.getPois().isEmpty() ? address.getFormatAddress() : address.getPois().get(0).getTitle();
        if (clickMarker != null) {
            // The previous tap marker is removed so that only one stays on the map.
            clickMarker.remove();
        }
        clickMarker = getAMap().addMarker(new MarkerOptions().position(clickLatLng).title(title).snippet(address.getFormatAddress()));
        getAMap().moveCamera(CameraUpdateFactory.changeLatLng(clickLatLng));
        clickMarker.showInfoWindow();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    //点击地图取点>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    //关键字搜索<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    public void setOnPoiSearched(OnPoiSearched onPoiSearched) {
        this.onPoiSearched = onPoiSearched;
    }

    /**
     * 在城市city中搜索关键字keyword，结果交给OnPoiSearched
     */
    public void doSearchQuery(String keyword, String city) {
        // The dialog shown here is dismissed in onPoiSearched on every outcome.
        showProgressDialog(R.string.loading);
        // An empty type string means no category filter. Page 0 asks for only the first page of
        // results.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dismissProgressDialog();
        // A failure code, no result or an empty list all show the same toast, and then the
        // callback is not called.
        if (rCode != 1000 || result == null || result.getPois() == null || result.getPois().isEmpty()) {
            showShortToast(R.string.map_no_search_result);
            return;
        }
        if (onPoiSearched != null) {
            onPoiSearched.doSearched(result.getPois(), getAMap());
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    //关键字搜索>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    //定位<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    /**
     * 在地图上显示手机的位置，第一次定位时移到该处
     */
    public void doLocation() {
        // Setting the source makes the map call activate, which starts the client. Turning the
        // layer off calls deactivate.
        getAMap().setLocationSource(this);
        getAMap().setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        getAMap().setMyLocationEnabled(true);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationChangedListener = listener;
        // The client is built only once. A second activate only replaces the listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);
            locationClient.setLocationOption(new AMapLocationClientOption()
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy));
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            // The client is stopped, destroyed and set to null, so a later activate builds a fresh
            // one.
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes with a nonzero error code are dropped, so the blue dot stays where it was.
        if (locationChangedListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            locationChangedListener.onLocationChanged(aMapLocation);
        }
    }

    //定位>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Unlike onResume and onPause, this checks for null, so a subclass that failed before
        // setting mMapView can still be destroyed.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }
}
