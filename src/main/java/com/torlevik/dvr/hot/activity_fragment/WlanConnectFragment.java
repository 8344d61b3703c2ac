/*
 * Connection page for a rear-view mirror on the same Wi-Fi. Device-refresh events replace mirrors
 * and the adapter labels together, so a row's position picks its mirror. Tapping one calls
 * connect, which stores its address and identity in shared globals, saves it as the current
 * device, announces the change and opens MirrorDeviceActivity. The tip, button text and settings
 * action come from overridable methods, so WifiHotConnectFragment changes only those.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravirel.library.eventbus.EventBus;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MirrorDeviceActivity;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.common.ConstantSet;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.model.IPPortModel;
import com.torlevik.dvr.hot.util.DialogUtil;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseFragment;

/**
 * 后视镜连接方式之"共享WLAN"：手机和后视镜连到同一个WiFi。MirrorConnectModeActivity收到后视镜的
 * UDP广播后发出KEY_EVENT_ACTION_DEVICE_REFRESH，本页列出已发现的后视镜，点击一台即设为当前设备并进入后视镜界面。
 */
public class WlanConnectFragment extends BaseFragment {

    public static WlanConnectFragment createInstance() {
        return new WlanConnectFragment();
    }

    /**
     * Kept in the same order as the adapter's labels, so a row position indexes the mirror
     * directly.
     */
    private final List<IPPortModel> mirrors = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvNoMirror;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.wlan_connect_fragment);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initEvent();
        return view;
    }

    /**
     * 连接说明
     */
    protected int getTipResId() {
        return R.string.wlan_connect_tip;
    }

    /**
     * 打开系统设置的按钮文字
     */
    protected int getSettingTextResId() {
        return R.string.wlan_connect_setting;
    }

    /**
     * 按钮打开的系统设置
     */
    protected String getSettingAction() {
        return Settings.ACTION_WIFI_SETTINGS;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_connect_tip)).setText(getTipResId());
        ((TextView) findViewById(R.id.btn_connect_setting)).setText(getSettingTextResId());
        tvNoMirror = findViewById(R.id.tv_no_mirror);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_found_mirror)).setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_connect_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action string comes from getSettingAction, so a subclass opens its own
                // settings screen.
                startActivity(new Intent(getSettingAction()));
            }
        });
        ((ListView) findViewById(R.id.lv_found_mirror)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because mirrors and the adapter are rebuilt together in onEventMainThread.
                connect(mirrors.get(position));
            }
        });
    }

    public void onEventMainThread(EventBusModel event) {
        // Other EventBusModel actions are ignored.
        if (!"KEY_EVENT_ACTION_DEVICE_REFRESH".equals(event.getEventBusAction())) {
            return;
        }
        // Cleared even if the payload is not a List, which empties the page and shows the
        // no-mirror text.
        mirrors.clear();
        if (event.getEventBusObject() instanceof List) {
            // 列表在接收广播的线程里还会变，先复制
            for (Object o : new ArrayList<>((List<?>) event.getEventBusObject())) {
                // Each element is cast to IPPortModel; the payload list is expected to hold only
                // those.
                mirrors.add((IPPortModel) o);
            }
        }
        adapter.clear();
        for (IPPortModel mirror : mirrors) {
            // The device id, turned into a string, is the row label.
            adapter.add(mirror.getDevid() + "");
        }
        // The no-mirror text shows exactly when the list is empty.
        tvNoMirror.setVisibility(mirrors.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 同选择设备界面选中网络上的后视镜：记下它的地址，保存为当前设备，进入后视镜界面
     */
    private void connect(IPPortModel mirror) {
        // mHelper is skipped when null, but the globals below are set in every case.
        if (HotApplication.mHelper != null) {
            HotApplication.mHelper.putIPAddress(mirror.getIp());
        }
        DialogUtil.checkVersion(mirror.getVersion());
        AppStatics.ip_address = mirror.getIp();
        ConstantSet.currentDeviceName = mirror.getDevid();
        ConstantSet.currentDeviceOnLine = mirror.getOnlineTime();

        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        // Saved as a mirror rather than a recorder, with empty Wi-Fi names and the device id as
        // barcode.
        deviceInfoModel.setBarcode(mirror.getDevid() + "");
        deviceInfoModel.setDeviceWifiName("");
        deviceInfoModel.setDeviceWifiHotName("");
        deviceInfoModel.setRecord(false);
        deviceInfoModel.setMirror(true);
        SharedPrefUtils.saveCurrentDeviceInfo(context, deviceInfoModel);
        // Posted before the new screen opens, so registered listeners switch to the mirror page
        // first.
        EventBus.getDefault().post("replaceToMirrorFragment");

        toActivity(MirrorDeviceActivity.createIntent(context));
        // The hosting activity is closed, so back does not return to this connection page.
        context.finish();
    }

    @Override
    public void onDestroy() {
        // Unregistered here to match the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
