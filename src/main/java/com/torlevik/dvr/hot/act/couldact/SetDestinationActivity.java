/*
 * Lets the user choose a map destination for one of their stored vehicle barcodes, send it to the
 * server, and manage a server-side destination history. onCreate forwards its state to the map
 * view, then runs initView, initData and initEvent in that order. initData sets the default
 * barcode and city, builds both expandable lists, starts a one-shot location fix and loads the
 * history with startHttp. A keyword search fills the search list. Tapping a result drops a marker
 * whose info window can send it. History entries can be resent or deleted, and a successful send
 * or delete reloads the history.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.appadapter.ExpandableListViewAdapter;
import com.torlevik.dvr.hot.appadapter.SearchExpandableListViewAdapter;
import com.torlevik.dvr.hot.appbean.DataDestinationBean;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.JsonSetDesBean;
import com.torlevik.dvr.hot.appinterface.SetDesCallback;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.spinner.AbstractSpinerAdapter;
import com.torlevik.dvr.hot.spinner.SpinerPopBWindow;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.AreaUtils;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置目的地
 *
 */
public class SetDestinationActivity extends MapBaseActivity {
    /**
     * 车辆条码信息
     */
    private String barcode;
    /**
     * 设备信息
     */
    private DataDeviceBean deviceBean;
    /**
     * 省份信息编号
     */
    private String pCode;
    /**
     * 城市信息编号
     */
    private String cCode;

    private TextView tv_city;
    private TextView tv_province;
    private EditText search;
    private ImageButton searchBtn;
    private TextView searchResult;
    private TextView spinner;
    /**
     * Barcodes read from shared preferences in initData; the barcode popup only opens when this
     * holds more than one entry.
     */
    private List<String> barcodeList;
    private AreaUtils areaUtils;
    /**
     * Static and public, so it outlives this activity. initData sets it to the default province
     * name, and a successful location fix overwrites it.
     */
    public static String city;
    private SpinerPopBWindow mSpinerPopWindowsBarcode;
    private ExpandableListView expandableListView;
    private ExpandableListViewAdapter expandableListViewAdapter;
    private ExpandableListView searchListView;
    private SearchExpandableListViewAdapter searchListViewAdapter;
    /**
     * Holds the last search text; only searchLocation writes it, and it is only logged.
     */
    private String key;

    private AsyncHttpClientUtils clientUtils;
    private AMapLocationClient mLocationClient;
    private boolean isFirstLoc = true;
    /**
     * Request code for the city picker; onActivityResult matches on it to recognise the picker's
     * result.
     */
    private static final int REQUEST_CODE_PICK_CITY = 233;
    /**
     * Builds the intent that opens this activity; it carries no extras, because the barcode is
     * read from CouldNewFragment.barcode.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SetDestinationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_destination);
        clientUtils = AsyncHttpClientUtils.getInstance();
        mMapView = (MapView) findViewById(R.id.map);
        // The map view receives the saved state before getMap is called, so initMap works on a map
        // that already exists.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        //初始化AMap对象

        initMap();
        // Order matters: initView binds spinner and tv_city, which initData writes to, and
        // initData creates the adapters that the search callback in initEvent fills.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        searchBtn = (ImageButton) findViewById(R.id.search_btn);
        spinner = (TextView) findViewById(R.id.spinner);
        spinner.setBackgroundResource(R.drawable.frame_bg);
        searchResult = (TextView) findViewById(R.id.search_result);
        search = (EditText) findViewById(R.id.search_edit);
        tv_province = (TextView) findViewById(R.id.province);
        tv_city = (TextView) findViewById(R.id.city);
    }

    @Override
    public void initData() {
        /**********************************************************************************
         * 初始化车辆barcode
         **********************************************************************************/
        barcodeList = SharedPrefUtils.getDeviceBarcodeList(this);
        String[] itemsBarcode = null;
        // With no stored barcodes the popup is never built and barcode stays null.
        // showBarcodeSpinWindow applies a stricter size check, so it never reaches the null popup.
        if (barcodeList != null && barcodeList.size() > 0) {
            itemsBarcode = barcodeList.toArray(new String[barcodeList.size()]);
            // The starting barcode comes from the static field CouldNewFragment.barcode rather
            // than from the list, and deviceBean is looked up from it.
            spinner.setText(CouldNewFragment.barcode);
            barcode = CouldNewFragment.barcode;
            deviceBean = SharedPrefUtils.getDataDeviceFromBarcode(this, barcode);
            mSpinerPopWindowsBarcode = new SpinerPopBWindow(this);
            mSpinerPopWindowsBarcode.refreshData(barcodeList, 0);
            // refreshS marks the current barcode in the popup; spinnerBarcodeText calls it again
            // on each new pick.
            mSpinerPopWindowsBarcode.refreshS(barcode);
            mSpinerPopWindowsBarcode.setItemListener(spinnerBarcodeOnItemSelectListener);
        }
        /************************************************************************************
         * 初始默认省信息和市信息
         ************************************************************************************/

        pCode = "110000";
        // Both codes start at the same default. Only pCode is used here, to look up the province
        // name that tv_city shows until a location fix or the city picker replaces it.
        cCode = "110000";
        areaUtils = new AreaUtils();
        areaUtils.initAreaUtils(this);
        //初始化城市信息
        city = areaUtils.getProvinceName(pCode);
        tv_city.setText(city);
        //初始化视图数据
        initDataSrc();
        //初始化定位信息
        initLocation();
        // Posts the barcode chosen above, so the history shown belongs to the device in the
        // spinner.
        startHttp();
    }

    @Override
    public void initEvent() {
        // Keeps the keyboard closed on entry and lets the window resize when it opens, so the
        // lists stay visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        doLocation();
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBarcodeSpinWindow();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 显示或者隐藏输入法
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                searchLocation();
            }
        });
        // The base class hands POI results to this callback. They become one group in the search
        // list, and every group is expanded so the results show without a tap.
        setOnPoiSearched(new OnPoiSearched() {
            @Override
            public void doSearched(List<PoiItem> poiItems, AMap aMap) {
                List<List<PoiItem>> srcData = new ArrayList<>();
                srcData.add(poiItems);
                searchListViewAdapter.setData(srcData);
                searchListViewAdapter.notifyDataSetChanged();
                for (int i = 0; i < searchListViewAdapter.getGroupCount(); i++) {
                    searchListView.expandGroup(i);
                }
            }
        });

        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked city comes back through onActivityResult under
                // REQUEST_CODE_PICK_CITY.
                startActivityForResult(new Intent(getActivity(), CityPickerActivity.class), REQUEST_CODE_PICK_CITY);
            }
        });
    }

    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位参数
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 高精度定位模式
        // A single fix means the listener below runs at most once per startLocation call.
        option.setOnceLocation(true);//设置单次定位
        mLocationClient.setLocationOption(option);

        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {

                if (aMapLocation != null) {
                    // Error code 0 is the location SDK's success value; any other code keeps the
                    // existing city text.
                    if (aMapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        city = StringUtils.extractLocation(aMapLocation.getCity(), aMapLocation.getDistrict());
                        tv_city.setText("" + city);
                        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        // Passes the fix coordinates to the base class's map-click handling, as
                        // though the user had tapped that spot.
                        onMapClick(latLng);


                    } else {
                        tv_city.setText(city);
                    }

                }
            }
        });
        //启动定位
        mLocationClient.startLocation();
        //地图缩放级别
        getAMap().moveCamera(CameraUpdateFactory.zoomTo(18));


    }
    private void searchLocation() {
        // The search is scoped by the text of tv_city, which may come from the default province,
        // the location fix or the city picker.
        key = search.getText().toString();
        LogUtils.i("key-------->" + key);
        LogUtils.i("city-------->" + tv_city.getText().toString());
        doSearchQuery(search.getText().toString(), tv_city.getText().toString());

    }

    /**
     * 标注点信息对话框
     *
     * @param marker
     * @param view
     */
    @Override
    void customInfoWindowCallback(final Marker marker, View view) {
        // Marker title is drawn red and snippet gray; a missing title or snippet becomes an empty
        // string, so no stale text is left in the view.
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.RED), 0,
                    titleText.length(), 0);

            titleUi.setText(titleText);
        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
                    snippetText.length(), 0);
            snippetUi.setText(snippetText);
        } else {
            snippetUi.setText("");
        }

        // Runs each time an info window is built, so the stored marker is always the one whose
        // window was built most recently.
        SharedPrefUtils.setMarker(this, marker);
        view.findViewById(R.id.sendLocationBtn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        /**
                         * 这里需要记录Marker信息
                         */
                        String[] marks = SharedPrefUtils.getMarker(SetDestinationActivity.this);
                        MarkerOptions markerOption = new MarkerOptions();
                        Double latitude = Double.parseDouble(marks[2]);
                        Double longitude = Double.parseDouble(marks[3]);
                        markerOption.position(new LatLng(latitude, longitude));
                        markerOption.icon(BitmapDescriptorFactory
                                .defaultMarker());
                        markerOption.snippet(marks[1]);
                        markerOption.title(marks[0]);
                        Marker marker2 = getAMap().addMarker(markerOption);
                        // Hides the tapped marker's window, then asks for confirmation before
                        // sendLocation2Server posts marker2.
                        if (marker != null) {
                            marker.hideInfoWindow();
                            LogUtils.i("sendLocation addr2:" + marker2.getSnippet());
                            dialogSendDes(marker2);
                        }
                    }
                });

        view.findViewById(R.id.dismiss).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only closes the info window; the marker stays on the map.
                        marker.hideInfoWindow();
                    }
                });
    }

    @Override
    int getCustomInfoWindowID() {
        return R.layout.custom_info_window;
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        LogUtils.i("getInfoWindow--->" + marker.getSnippet());
        int custInfowindowID = getCustomInfoWindowID();
        // An ID of 0 would make the map fall back to its default window; this class always returns
        // a real layout.
        if (custInfowindowID == 0) {
            return null;
        }
        View infoWindow = getLayoutInflater().inflate(custInfowindowID, null);
        customInfoWindowCallback(marker, infoWindow);

        return infoWindow;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks clientUtils to cancel the HTTP requests tied to this activity, including a history
        // load or send still in flight.
        clientUtils.cancelAllRequests(this);
    }

    @Override
    public void onDestroy() {


        // Stops location updates before the base class tears down the activity.
        mLocationClient.stopLocation();//停止定位
        super.onDestroy();

    }

    private void logout() {

        context.finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. Only tv_city is updated, and the next search reads it;
        // the static city is left as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_CITY:
                    if (data != null) {
                        String pickCity = data.getStringExtra("picked_city");
                        tv_city.setText("" + pickCity);
                    }
                    break;
            }
        }
    }

    /**
     * 需要标注的地址对话框
     */
    private void dialogSendDes(final Object destination) {
        // A null destination returns without showing a dialog, so nothing is sent.
        if (destination == null) return;
        // Dialog type 0 is the send confirmation, while the history delete dialog uses type 1.
        // Touching outside does not dismiss it, so the user must confirm or cancel explicitly.
        CustomDialog.createDialog(this).setDialogType(0).setCanceledOnTouch(false)
                .setItem1Text(getString(R.string.are_you_send_des)).setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendLocation2Server(destination);
            }
        }).show();

    }

    /**
     * 发送标注的地址和位置信息
     *
     * @param destination
     */
    private void sendLocation2Server(final Object destination) {
        // The progress dialog opens before validation, so every path below must dismiss it.
        showProgressDialog(R.string.sending);
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(this));
        params.add("barcode", barcode);
        String longitude = "";
        String latitude = "";
        String addr = "";
        String dest = "";
        // A history entry supplies its stored fields. A marker supplies its position, snippet as
        // address and title as destination name. Any other type leaves all four empty.
        if (destination instanceof DataDestinationBean) {
            DataDestinationBean bean = (DataDestinationBean) destination;
            longitude = bean.getLongitude() + "";
            latitude = bean.getLatitude() + "";
            addr = bean.getAddress();
            dest = bean.getTitle();
        } else if (destination instanceof Marker) {
            Marker marker = (Marker) destination;
            if (marker != null && marker.getPosition() != null) {
                longitude = marker.getPosition().longitude + "";
                latitude = marker.getPosition().latitude + "";
                addr = marker.getSnippet();
                dest = marker.getTitle();
            }
        }

        // All four fields must be non-empty. For example, a marker with an empty snippet sends
        // nothing and only closes the progress dialog.
        if (!longitude.equals("") && !latitude.equals("") && !addr.equals("") && !dest.equals("")) {
            params.add("longitude", longitude);
            params.add("latitude", latitude);
            params.add("addr", addr);
            params.add("dest", dest);
            LogUtils.i("longitude------->" + longitude + "latitude------->" + latitude + "addr------->" + addr + "dest------->" + dest);
            clientUtils.post("http://203.0.113.10:9080/app/destsend", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int arg0, Header[] header, byte[] arg1) {
                    //方法运行在主线程
                    //关闭自定义圈圈符号
                    dismissProgressDialog();
                    HttpReturnUtils.showMsg(SetDestinationActivity.this, arg1, R.string.SucceedSendDes);
                    // Reloads the history 3000 ms after a successful send, so the new destination
                    // shows up in the list.
                    HandlerUtils.DelayedShow(new Runnable() {
                        @Override
                        public void run() {
                            startHttp();
                        }
                    }, 3000);

                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    dismissProgressDialog();
                    // The toast shows the raw HTTP status code as text, for example "500".
                    MyToast.showErrorTost(getActivity(), arg0 + "");

                }
            });
        } else {
            dismissProgressDialog();
        }


    }


    private void showBarcodeSpinWindow() {
        // More than one barcode is required, because with a single device there is nothing to
        // switch to.
        if (barcodeList != null && barcodeList.size() > 1) {
            Log.i("PickUpActivity", "showLocalTimeSpinWindow");
            // The popup is as wide as the spinner text and is centred on it.
            mSpinerPopWindowsBarcode.setWidth(spinner.getWidth());
            mSpinerPopWindowsBarcode.showAtLocation(spinner, Gravity.CENTER, 0, 0);
        } else {
            Toast.makeText(this, R.string.no_select_device, Toast.LENGTH_SHORT).show();
        }

    }

    private void spinnerBarcodeText(int postion) {
        // Negative positions are ignored.
        if (postion < 0 || postion > barcodeList.size()) return;
        String str = barcodeList.get(postion);
        // Later sends and history loads use the new barcode. The history list is not reloaded
        // here, and deviceBean keeps its value.
        barcode = str;
        mSpinerPopWindowsBarcode.refreshS(barcode);
        spinner.setText(str);

    }

    private AbstractSpinerAdapter.IOnItemSelectListener spinnerBarcodeOnItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
        @Override
        public void onItemClick(int pos) {
            spinnerBarcodeText(pos);
        }

    };

    private void initDataSrc() {
        expandableListView = (ExpandableListView) findViewById(R.id.expendlist);
        // Both adapters start with no data; startHttp fills the history list and the POI callback
        // fills the search list.
        expandableListViewAdapter = new ExpandableListViewAdapter(this, null);
        searchListView = (ExpandableListView) findViewById(R.id.serarchExpendlist);
        searchListViewAdapter = new SearchExpandableListViewAdapter(this, null);
        // History rows report back through this callback. Delete asks for confirmation first, then
        // calls delSearch, and send goes through the same confirmation dialog as map markers.
        expandableListViewAdapter.setCallback(new SetDesCallback() {
            @Override
            public void delSearchHistory(int groupPosition, int childPosition, final DataDestinationBean bean) {
                //确认后调用网络接口删除历史记录
                CustomDialog.createDialog(SetDestinationActivity.this).setDialogType(1).setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.are_you_del_des)).setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delSearch(bean);
                    }
                }).show();

            }

            @Override
            public void sendDes2Service(int groupPosition, int childPosition, DataDestinationBean bean) {
                //确认后发送目的地给当前设备
                dialogSendDes(bean);

            }
        });
        expandableListView.setAdapter(expandableListViewAdapter);
        searchListView.setAdapter(searchListViewAdapter);

        //列表点击事件
        searchListViewAdapter.setCallback(new SearchExpandableListViewAdapter.OnSearchItemClick() {
            @Override
            public void doClick(int groupPosition, int childPosition, PoiItem item) {
                // A tapped search result is passed to reClick, which drops a marker for it and
                // moves the camera.
                reClick(groupPosition, childPosition, item);
                reClick(groupPosition, childPosition, item);
            }

        });
        //不消费触摸事件
        expandableListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        searchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

    }

    /**
     * Adds a draggable default-icon marker at the POI. The camera bounds are built from this
     * single point, and the number of markers on screen becomes the padding. For example, three
     * on-screen markers give newLatLngBounds a padding of 3 and open the last listed marker's info
     * window.
     */
    private void reClick(int groupPosition, int childPosition, PoiItem item) {
        MarkerOptions markerOptions = new MarkerOptions();
        com.amap.api.maps2d.model.LatLng latLng = new com.amap.api.maps2d.model.LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
        markerOptions.position(latLng);
        markerOptions.title(item.getTitle()).snippet(item.getSnippet());
        markerOptions.draggable(true);//设置Marker可拖动
        markerOptions.icon(BitmapDescriptorFactory
                .defaultMarker(0));
        // The second icon call replaces the first, so the marker ends with the default icon.
        markerOptions.icon(BitmapDescriptorFactory
                .defaultMarker());
        getAMap().addMarker(markerOptions);
        LatLngBounds.Builder boudsBuilder = new LatLngBounds.Builder();
        boudsBuilder.include(latLng);
        int count = getAMap().getMapScreenMarkers().size();
        if (count > 1) {
            getAMap().getMapScreenMarkers().get(count - 1).showInfoWindow();//显示窗口
            getAMap().moveCamera(CameraUpdateFactory.newLatLngBounds(boudsBuilder
                    .build(), count));
        } else if (count == 1) {
            // 当只有一个返回点时候，定到中心区域放大显示
            getAMap().getMapScreenMarkers().get(0).showInfoWindow();//显示窗口
            getAMap().moveCamera(CameraUpdateFactory.newLatLngBounds(boudsBuilder
                    .build(), 1));
        } else {
            // With no markers on screen the method returns before expanding the search groups.
            return;
        }

        //展开所有的组列表
        for (int i = 0; i < searchListViewAdapter.getGroupCount(); i++) {
            searchListView.expandGroup(i);
        }

    }

    /**
     * Loads the destination history for the current token and barcode. An unparseable body shows a
     * data error, and a code other than 1000 shows the server message.
     */
    private void startHttp() {
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(this));
        params.add("barcode", barcode);
        clientUtils.post("http://203.0.113.10:9080/app/dest", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] header, byte[] arg1) {
                //方法运行在主线程
                //关闭自定义圈圈符号
                JsonUtils.PrintJson(arg1);
                // The progress dialog is dismissed here as well, so a reload that follows a send
                // or delete also closes any spinner still showing.
                dismissProgressDialog();
                //判断是否json错误
                JsonSetDesBean bean = JsonUtils.json2JaveBean(arg1, JsonSetDesBean.class);
                if (bean == null) {
                    MyToast.showErrorTost(SetDestinationActivity.this, R.string.ErrorReturnData);
                } else {
                    //判断返回的Code码是不是正确
                    if (bean.getCode() != 1000) {
                        //给出Toast错误码的提示
                        MyToast.showErrorTost(SetDestinationActivity.this, bean.getMsg());
                    } else {
                        // The destinations become one group. When the list is non-empty, the
                        // empty-result view is hidden and the group is expanded.
                        List<DataDestinationBean> srcData = bean.getData().getDests();

                        if (srcData != null && srcData.size() > 0) {
                            //当数据源不为空
                            searchResult.setVisibility(View.GONE);
                            List<List<DataDestinationBean>> dataListSrc = new ArrayList<>();
                            dataListSrc.add(srcData);
                            expandableListViewAdapter.setData(dataListSrc);
                            expandableListViewAdapter.notifyDataSetChanged();
                            //设置ExpandedList默认打开
                            for (int i = 0; i < expandableListViewAdapter.getGroupCount(); i++) {
                                expandableListView.expandGroup(i);
                            }


                        } else {
                            //当数据为空的时候，取消数据列表显示 为空的数据图片和文字代替
                            searchResult.setVisibility(View.VISIBLE);
                            for (int i = 0; i < searchListViewAdapter.getGroupCount(); i++) {
                                searchListView.expandGroup(i);
                            }
                            expandableListViewAdapter.setData(null);
                            expandableListViewAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), arg0 + "");
            }
        });
    }

    private void delSearch(DataDestinationBean bean) {

        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(this));
        // The entry is removed by its numeric id, sent as text; the barcode is not part of this
        // request.
        params.add("id", bean.getId() + "");
        clientUtils.post("http://203.0.113.10:9080/app/dest?j_action=remove", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] header, byte[] arg1) {
                //方法运行在主线程
                //关闭自定义圈圈符号
                dismissProgressDialog();
                JsonUtils.PrintJson(arg1);
                // Unlike a send, a delete reloads the history at once, without a delay.
                HttpReturnUtils.showMsg(SetDestinationActivity.this, arg1, R.string.SucceedDelDes);
                startHttp();

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                dismissProgressDialog();
                MyToast.showErrorTost(SetDestinationActivity.this, arg0 + "");
            }
        });
    }

}
