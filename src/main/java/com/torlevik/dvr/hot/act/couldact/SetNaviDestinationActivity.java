/*
 * Lets the user pick a navigation destination on an AMap map and send it to a server for the
 * device identified by CouldNewFragment.barcode. A destination can come from three places: tapping
 * a POI on the map, a result returned from SearchPoiActivity, or a row in the server-side history
 * list. Each path fills the name and address TextViews, stores markerLatLng, swaps the history
 * panel for the detail panel and places the single destination marker. Sending posts the marker
 * position together with the texts on screen, then reloads the history after a delay. The history
 * is also fetched again on every onResume.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.appbean.DataDestinationBean;
import com.torlevik.dvr.hot.appbean.JsonSetDesBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.business.car.utils.DateUtils;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

/**
 * 设置导航目的地
 */

public class SetNaviDestinationActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult for the search screen and matched in
     * onActivityResult; results carrying any other code fall through to the default branch and are
     * ignored.
     */
    private static final int REQUEST_CODE_SEARCH_NAVI_DEST = 101;

    private AsyncHttpClientUtils clientUtils;

    private MapView mapView = null;
    private AMap aMap = null;
    /**
     * Latest position reported by the map's location listener; it stays null until the first fix,
     * so the "back to my location" button does nothing before then.
     */
    private LatLng mLatLng = null;
    /**
     * Currently chosen destination, written by all three selection paths and read by
     * setNaviDestination; while it is null, sending returns without a request. Closing the detail
     * panel removes the marker but leaves this value set.
     */
    private LatLng markerLatLng = null;

    private MyLocationStyle myLocationStyle;

    private GeocodeSearch geocoderSearch;
    private PoiSearch poiSearch;

    /**
     * The one destination marker on the map; addNaviDestMarkerToMap removes the previous marker
     * before adding a new one, so at most one is shown.
     */
    private Marker naviDestMarker;

    //页面控件
    private LinearLayout searchNaviDestLl;

    private LinearLayout naviHistoryInfoLl;                    //导航历史列表
    private LinearLayout noNaviHistoryLl;                      //没有导航历史数据
    private RecyclerView naviHistoryRv;
    private SetNaviHistoryAdapter historyAdapter = null;
    /**
     * Backing list handed to the adapter when it is built; getNaviDestHistoryList clears and
     * refills this same instance on a successful response.
     */
    private List<DataDestinationBean> historyList = new ArrayList<>();

    private LinearLayout selectedDestInfoLl;                   //目的地详情
    private LinearLayout closeDestInfoLl;
    private TextView selectedPoiNameTv;
    private TextView selectedPoiAddressTv;
    private LinearLayout selectedPoiLl;
    private Button sendDestBtn;

    private ImageView myLacationImgv;                          //当前位置图标

    /**
     * Cleared on the first location fix so the camera jumps to the user only once; later fixes
     * only update mLatLng without moving the map.
     */
    private boolean isFirstGetMyLocation = true;               //是否第一次获得自己的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_navi_destination);

        clientUtils = AsyncHttpClientUtils.getInstance();

        // initMap must run before initEvent, which registers listeners on aMap, and initView must
        // also come first because the click listeners attach to the views it looks up.
        initMap(savedInstanceState);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to it; onPause and onDestroy
        // forward theirs in the same way.
        mapView.onResume();
        // Runs on every resume, including the return from SearchPoiActivity, so the history list
        // is requested again each time the screen comes back to the front.
        initData(); //获取数据。
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void initView() {
        naviHistoryInfoLl = (LinearLayout) findViewById(R.id.navi_history_info_ll);
        noNaviHistoryLl = (LinearLayout) findViewById(R.id.no_navi_history_ll);
        selectedDestInfoLl = (LinearLayout) findViewById(R.id.selected_dest_info_ll);
        selectedPoiLl = (LinearLayout) findViewById(R.id.selected_poi_ll);
        searchNaviDestLl = (LinearLayout) findViewById(R.id.search_navi_dest_ll);
        naviHistoryRv = (RecyclerView) findViewById(R.id.navi_history_rv);
        closeDestInfoLl = (LinearLayout) findViewById(R.id.close_dest_info_ll);
        selectedPoiNameTv = (TextView) findViewById(R.id.selected_poi_name);
        selectedPoiAddressTv = (TextView) findViewById(R.id.selected_poi_address);
        sendDestBtn = (Button) findViewById(R.id.send_dest_btn);
        myLacationImgv = (ImageView) findViewById(R.id.my_location_imgv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        naviHistoryRv.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initData() {
        //第一次进入时需要创建适配器
        if (historyAdapter == null) {
            historyAdapter = new SetNaviHistoryAdapter(R.layout.item_set_navi_history, historyList);
            naviHistoryRv.setAdapter(historyAdapter);
        }
        getNaviDestHistoryList();  //获取历史导航目的地列表。
    }

    @Override
    public void initEvent() {
        //搜索目的地
        searchNaviDestLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchPoiActivity.class);
                // The chosen POI comes back through onActivityResult under
                // REQUEST_CODE_SEARCH_NAVI_DEST.
                intent.putExtra(SearchPoiActivity.SEARCH_HISTORY_KEY, SearchPoiActivity.SEARCH_NAVI_DEST_HISTORY);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_NAVI_DEST);
            }
        });

        //关闭选择的poi信息
        closeDestInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the history panel and removes the marker; markerLatLng keeps the last
                // choice.
                selectedDestInfoLl.setVisibility(View.GONE);
                naviHistoryInfoLl.setVisibility(View.VISIBLE);
                if (naviDestMarker != null) {
                    naviDestMarker.remove();
                }
            }
        });

        //点击地图上的poi
        aMap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {
                naviHistoryInfoLl.setVisibility(View.GONE);
                selectedDestInfoLl.setVisibility(View.VISIBLE);
                // The panel is shown and the marker placed at once, while the name and address
                // texts are filled in only when the asynchronous lookup in getPoiInfoByPoiId
                // answers.
                markerLatLng = poi.getCoordinate();
                String poiId = poi.getPoiId();
                addNaviDestMarkerToMap(markerLatLng);

                getPoiInfoByPoiId(poiId);
            }
        });

        //自己的位置发生了改变。
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (isFirstGetMyLocation) {
                    isFirstGetMyLocation = false;
                    // The first fix animates to zoom level 14; every later fix skips this branch.
                    setAnimateCamera(mLatLng, 14f);
                }
            }
        });

        //回到当前位置。
        myLacationImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLatLng != null) {
                    // Passes the current zoom so recentring does not change how far the user has
                    // zoomed.
                    setAnimateCamera(mLatLng, aMap.getCameraPosition().zoom);
                }
            }
        });

        //移动相机到选中的目的地
        selectedPoiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerLatLng != null) {
                    setAnimateCamera(markerLatLng, aMap.getCameraPosition().zoom);
                }
            }
        });

        //发送目的地
        sendDestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出对话框，确定是否需要发送。
                CustomDialog.createDialog(SetNaviDestinationActivity.this)
                        .setDialogType(0)
                        .setCanceledOnTouch(true)
                        .setItem1Text(getString(R.string.are_you_send_des))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sending happens only after the user confirms in the dialog.
                                setNaviDestination();
                            }
                        })
                        .show();
            }
        });
    }

    //获得搜索页面返回来的poi信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving the current selection and panels unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SEARCH_NAVI_DEST:
                if (data != null) {
                    String poiName = data.getStringExtra(SearchPoiActivity.POI_NAME_KEY);
                    String poiAddress = data.getStringExtra(SearchPoiActivity.POI_ADDR_KEY);
                    // The search screen returns a LatLonPoint from the services package, which is
                    // converted to a maps LatLng for the marker and for the send request.
                    LatLonPoint pointLatLon = data.getParcelableExtra(SearchPoiActivity.POI_LATLNG_KEY);
                    markerLatLng = new LatLng(pointLatLon.getLatitude(), pointLatLon.getLongitude());
                    //设置poi的信息
                    if (StringUtil.isNotEmpty(poiName, true)) {
                        selectedPoiNameTv.setText(poiName);
                    } else {
                        selectedPoiNameTv.setText(getString(R.string.selectNaviDestUnknown));
                    }
                    if (StringUtil.isNotEmpty(poiAddress, true)) {
                        selectedPoiAddressTv.setText(poiAddress);
                    } else {
                        selectedPoiAddressTv.setText(getString(R.string.getAddrFailed));
                    }
                    //切换到选择目的地ui
                    naviHistoryInfoLl.setVisibility(View.GONE);
                    selectedDestInfoLl.setVisibility(View.VISIBLE);

                    //把目的地放到地图上
                    addNaviDestMarkerToMap(markerLatLng);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 地图初始化
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.setNaviMapView);
        // The saved state must reach mapView.onCreate before getMap is used.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }

        geocoderSearch = new GeocodeSearch(this);
        poiSearch = new PoiSearch(this, null);
        //UI
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomPosition(1);
        uiSettings.setRotateGesturesEnabled(false);

        //CustomStyle
        myLocationStyle = new MyLocationStyle(); //初始化定位蓝点样式类
        myLocationStyle.myLocationType(5);//连续定位，定位点不移动到地图中心

        // Transparent stroke and fill hide the accuracy circle, so only the location dot is drawn.
        myLocationStyle.strokeColor(Color.TRANSPARENT);   //透明色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);

        aMap.setMyLocationStyle(myLocationStyle); //设置定位蓝点的Style
        aMap.setMyLocationEnabled(true); // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    /**
     * 根据LatLng和放大级别，移动相机到指定位置
     *
     * @param _latLng ：位置
     * @param _zoom   ：放大级别
     */
    private void setAnimateCamera(LatLng _latLng, float _zoom) {
        // Tilt and bearing are fixed at 0, so any tilt or rotation is reset; the move is animated
        // over 500 ms with no completion callback.
        CameraPosition cameraPosition = new CameraPosition(_latLng, _zoom, 0, 0);
        CameraUpdateFactory factory = new CameraUpdateFactory();
        CameraUpdate cameraUpdate = factory.newCameraPosition(cameraPosition);
        aMap.animateCamera(cameraUpdate, 500, null);
    }

    //把目的地添加到地图上
    private void addNaviDestMarkerToMap(LatLng latLng) {
        // Does nothing if the map has not been obtained.
        if (aMap != null) {
            if (naviDestMarker != null) {
                naviDestMarker.remove();
            }
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_selected_poi));
            naviDestMarker = aMap.addMarker(markerOptions);
            // Recentres on the marker at once, without animation and without changing the zoom.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }

    /**
     * 根据poiId获取poi信息
     * @param poiId：poiid
     */
    private void getPoiInfoByPoiId(String poiId) {
        // Looks up a single POI by id; only onPoiItemSearched is handled, and a new listener
        // replaces the previous one on the shared poiSearch at each call.
        poiSearch.searchPOIIdAsyn(poiId);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                //不处理
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
                // A missing result sets both placeholders so the panel never keeps the previous
                // selection's text.
                if (poiItem == null) {
                    selectedPoiNameTv.setText(getString(R.string.selectNaviDestUnknown));
                    selectedPoiAddressTv.setText(getString(R.string.getAddrFailed));
                    return;
                }
                Log.d("robin", "onPoiSearched(), title = " + poiItem.getTitle()
                        + ", snippet = " + poiItem.getSnippet()
                        + ", poiId = " + poiItem.getPoiId());
                String title = poiItem.getTitle();
                String snippet = poiItem.getSnippet();
                //设置poi的信息
                if (StringUtil.isNotEmpty(title, true)) {
                    selectedPoiNameTv.setText(title);
                } else {
                    selectedPoiNameTv.setText(getString(R.string.selectNaviDestUnknown));
                }
                if (StringUtil.isNotEmpty(snippet, true)) {
                    selectedPoiAddressTv.setText(snippet);
                } else {
                    selectedPoiAddressTv.setText(getString(R.string.getAddrFailed));
                }
            }
        });
    }

    /**
     * 设置目的地
     */
    private void setNaviDestination() {
        // Without a chosen destination no dialog is shown and no request is made.
        if (markerLatLng == null) {
            return;
        }
        // The progress dialog is dismissed in both the success and the failure callback.
        showProgressDialog(R.string.sending);
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(SetNaviDestinationActivity.this));
        params.add("barcode", CouldNewFragment.barcode);
        // Coordinates are sent as the double's string form, for example a latitude of 31.2304
        // becomes "31.2304".
        params.add("latitude", markerLatLng.latitude + "");
        params.add("longitude", markerLatLng.longitude + "");
        // Sends whatever the TextViews currently show, so a placeholder name or address is sent as
        // text too.
        params.add("dest", selectedPoiNameTv.getText().toString());
        params.add("addr", selectedPoiAddressTv.getText().toString());
        clientUtils.post("http://203.0.113.10:9080/app/destsend", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                HttpReturnUtils.showMsg(SetNaviDestinationActivity.this, responseBody, R.string.SucceedSendDes);
                //延迟刷新历史列表
                HandlerUtils.DelayedShow(new Runnable() {
                    @Override
                    public void run() {
                        getNaviDestHistoryList();
                    }
                }, 3000);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                // Failure shows only the HTTP status code as the message text.
                MyToast.showErrorTost(getActivity(), statusCode + "");
            }
        });
    }

    /**
     * 获取历史目的地列表
     */
    private void getNaviDestHistoryList() {
        // Called from initData on every resume and from the delayed task after a send; both
        // requests identify the user by the stored token and the device by
        // CouldNewFragment.barcode.
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(SetNaviDestinationActivity.this));
        params.add("barcode", CouldNewFragment.barcode);
        clientUtils.post("http://203.0.113.10:9080/app/dest", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                JsonSetDesBean jsonBean = JsonUtils.json2JaveBean(responseBody, JsonSetDesBean.class);
                // A body that cannot be parsed gives null and is dropped silently, leaving the
                // list as it was.
                if (jsonBean != null) {
                    // Any other code shows the server's msg and keeps the current list on screen.
                    if (jsonBean.getCode() == 1000) {  //1000请求成功
                        List<DataDestinationBean> destList = jsonBean.getData().getDests();
                        // A non-empty list replaces the contents and shows the RecyclerView; a
                        // null or empty list clears the adapter and shows the empty-state panel
                        // instead.
                        if (destList != null && destList.size() > 0) {
                            historyList.clear();
                            historyList.addAll(destList);
                            // Passes the same historyList instance the adapter was built with,
                            // after its contents were replaced.
                            historyAdapter.setNewData(historyList);
                            noNaviHistoryLl.setVisibility(View.GONE);
                            naviHistoryRv.setVisibility(View.VISIBLE);
                        } else {
                            historyAdapter.setNewData(null);
                            noNaviHistoryLl.setVisibility(View.VISIBLE);
                            naviHistoryRv.setVisibility(View.GONE);
                        }
                    } else {
                        MyToast.showErrorTost(SetNaviDestinationActivity.this, jsonBean.getMsg());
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

    //自定义适配器
    class SetNaviHistoryAdapter extends com.github.library.BaseQuickAdapter<DataDestinationBean, BaseViewHolder> {

        List<DataDestinationBean> mDataList = new ArrayList<>();

        public SetNaviHistoryAdapter(int layoutResId, List<DataDestinationBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void setNewData(List<DataDestinationBean> data) {
            // The base class stores the list first; mDataList then holds the same reference, and
            // notifyDataSetChanged redraws every row.
            super.setNewData(data);
            mDataList = data;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, final DataDestinationBean item) {
            //填充文本
            if (StringUtil.isNotEmpty(item.getTitle(), true)) {
                helper.setText(R.id.set_navi_name_tv, item.getTitle());
            } else {
                helper.setText(R.id.set_navi_name_tv, getActivity().getString(R.string.selectNaviDestUnknown));
            }
            if (StringUtil.isNotEmpty(item.getAddress(), true)) {
                helper.setText(R.id.set_navi_addr_tv, item.getAddress());
            } else {
                helper.setText(R.id.set_navi_addr_tv, getActivity().getString(R.string.getAddrFailed));
            }
            if (StringUtil.isNotEmpty(item.getUpdated(), true)) {
                // The updated value is passed to DateUtils.timestamp2Date with the pattern
                // "yyyy-MM-dd HH:mm:ss".
                helper.setText(R.id.set_navi_time_tv, DateUtils.timestamp2Date(item.getUpdated(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                helper.setText(R.id.set_navi_time_tv, getActivity().getString(R.string.selectNaviDestTimeUnknown));
            }

            //给历史目的地列表项设置点击事件，整行都可以点击
            helper.setOnClickListener(R.id.set_navi_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String poiName = item.getTitle();
                    String poiAddress = item.getAddress();
                    //设置poi的信息
                    if (StringUtil.isNotEmpty(poiName, true)) {
                        selectedPoiNameTv.setText(poiName);
                    } else {
                        selectedPoiNameTv.setText(getString(R.string.selectNaviDestUnknown));
                    }
                    if (StringUtil.isNotEmpty(poiAddress, true)) {
                        selectedPoiAddressTv.setText(poiAddress);
                    } else {
                        selectedPoiAddressTv.setText(getString(R.string.getAddrFailed));
                    }

                    naviHistoryInfoLl.setVisibility(View.GONE);
                    selectedDestInfoLl.setVisibility(View.VISIBLE);

                    //把目的地放到地图上
                    markerLatLng = new LatLng(item.getLatitude(), item.getLongitude());
                    addNaviDestMarkerToMap(markerLatLng);
                }
            });
        }
    }
}
