/*
 * Chooses which page the cloud tab shows. showPage reads the token and saved device list, picks
 * the current barcode, writes it back to CouldNewFragment.barcode and replaces the child page only
 * when the barcode differs from shownBarcode. EventBus events registered in onCreateView call
 * showPage again, and a one-shot location fix fills CouldNewFragment.myLatLng and city.
 * Registration and the location client are released in onDestroy.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.dravirel.library.eventbus.EventBus;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import java.util.List;

import zuo.biao.library.base.BaseFragment;

/**
 * 云平台标签页：账号没有云设备时显示添加设备页(AddCloudDeviceFragment)，
 * 有时显示当前云设备的功能页(MirrorCloudDeviceFragment)。当前设备是CouldNewFragment.barcode，
 * 为空或已不在设备列表中时用列表里的第一个。设备切换、绑定、解绑和登录状态变化时刷新。
 * 打开时定位一次，记下手机位置和城市供云平台各界面使用。
 */
public class CouldTabFragment extends BaseFragment implements AMapLocationListener {

    public static CouldTabFragment createInstance() {
        return new CouldTabFragment();
    }

    /**
     * Created once in initData and handed to every MirrorCloudDeviceFragment this tab builds.
     */
    private GeocodeSearch geocodeSearch;
    private AMapLocationClient locationClient;
    /**
     * 正在显示的设备条码，没有设备时为null
     */
    private String shownBarcode;
    /**
     * False until the first page is committed, so the first showPage always places a page even
     * when shownBarcode is null.
     */
    private boolean shown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.could_tab_fragment);
        // Registered before initData, so events posted while the first page is set up already
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initData() {
        geocodeSearch = new GeocodeSearch(context);
        locationClient = new AMapLocationClient(context);
        // One high-accuracy fix only; the result arrives later in onLocationChanged, not before
        // showPage runs.
        locationClient.setLocationOption(new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setOnceLocation(true));
        locationClient.setLocationListener(this);
        locationClient.startLocation();
        showPage();
    }

    /**
     * 按登录状态、设备列表和当前条码显示对应的页面，和正在显示的相同时不换
     */
    private void showPage() {
        String token = SharedPrefUtils.getToken(context);
        List<DataDeviceBean> devices = SharedPrefUtils.getDeviceInfoList(context);
        String barcode = null;
        // Without a non-empty token and at least one saved device, barcode stays null, the
        // add-device page is chosen and CouldNewFragment.barcode is left as it was.
        if (token != null && !token.isEmpty() && devices != null && !devices.isEmpty()) {
            // Defaults to the first device; the loop replaces it only if the stored barcode is
            // still in the list, e.g. stored B with list A, B gives B, stored C gives A.
            barcode = devices.get(0).getBarcode();
            for (DataDeviceBean device : devices) {
                if (device.getBarcode().equals(CouldNewFragment.barcode)) {
                    barcode = device.getBarcode();
                }
            }
            // Example: B was just bound and stored, but the list still holds only A, so barcode is
            // A and differs from B; the current page stays and B is kept for the next check.
            if (shown && CouldNewFragment.sNewBindDevice && !barcode.equals(CouldNewFragment.barcode)) {
                return; // 刚绑定的设备还不在列表里：列表取回后再换到它
            }
            CouldNewFragment.barcode = barcode;
        }
        // Null-safe comparison: null equals null, so a second call with no devices also leaves the
        // add page in place.
        if (shown && (barcode == null ? shownBarcode == null : barcode.equals(shownBarcode))) {
            return;
        }
        // A null barcode means no usable device, so the add page is shown; otherwise the device
        // page gets the chosen barcode.
        Fragment page = barcode == null ? AddCloudDeviceFragment.createInstance()
                : MirrorCloudDeviceFragment.createInstance(barcode, context, geocodeSearch);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_could_tab, page).commitAllowingStateLoss();
        shown = true;
        shownBarcode = barcode;
    }

    /**
     * "CouldNewFragment_barcode"带的条码为要切换到的设备(空串为未指定)；绑定、解绑、登录状态变化和登录后
     * 设备列表取回("CouldNewFragment")的事件只需重新判断
     */
    public void onEventMainThread(Object event) {
        // Only the CloudDeviceListFragment.BARCODE action is handled; other EventBusModel actions
        // are ignored.
        if (event instanceof EventBusModel) {
            EventBusModel model = (EventBusModel) event;
            if (!CloudDeviceListFragment.BARCODE.equals(model.getEventBusAction())) {
                return;
            }
            Object barcode = model.getEventBusObject();
            // A non-String or empty payload keeps the stored barcode, so showPage only rechecks
            // the list.
            if (barcode instanceof String && !((String) barcode).isEmpty()) {
                CouldNewFragment.barcode = (String) barcode;
            }
            showPage();
        } else if ("unbind".equals(event) || "login_ok".equals(event) || "saveUserInfo_fail".equals(event)
                || "CouldNewFragment".equals(event)) {
            showPage();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a successful fix, error code 0, updates the shared position and city; a failure
        // leaves the earlier values.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            CouldNewFragment.myLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            CouldNewFragment.city = aMapLocation.getCity();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters and stops the location client so no later event or fix reaches this
        // fragment.
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }
}
