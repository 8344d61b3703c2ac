/*
 * Lets the user choose which mirror or recorder device the app treats as current. It draws on
 * three sources: the saved current device, network devices passed in by the caller, and a history
 * list kept in shared preferences. onCreate looks up the views, initData fills in the current
 * device and both lists, and initEvent attaches the click and swipe handlers. Every pick follows
 * the same path: save the device as current in preferences (unless it already is), post a
 * "replaceToMirrorFragment" or "replaceToRecordFragment" string on the EventBus, return the device
 * name as RESULT_OK and finish. Network picks also write the IP, name and online time into static
 * fields read elsewhere in the app.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.common.ConstantSet;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.model.IPPortModel;
import com.torlevik.dvr.hot.util.DialogUtil;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.NoScrolSwipeMenulListView;
import com.dravirel.library.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

/**
 * Acts as its own click listener for the refresh, add-device, clear-history and current-device
 * views, and onClick dispatches on the view id.
 */
public class SelectDeviceActivity  extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SelectDeviceActivity.class.getSimpleName();
    public static final String Current_Device_Name = "Current_Device_Name";

    /**
     * Result extra key under which the chosen device name, passed through
     * StringUtil.getTrimedString, goes back to the activity that started this one.
     */
    public static final String RESULT_device_name = "RESULT_device_name";
    /**
     * Intent extra key for the network devices. initData casts the value to ArrayList, so the
     * caller must put an ArrayList of IPPortModel or nothing; a missing or empty extra shows the
     * no-network-device text.
     */
    public static final String IpPortModelList = "IpPortModelList";
    /**
     * Copied from the saved current device in initData; it picks the icon, which activity's online
     * flag is read and how the shown name is derived.
     */
    boolean isMirrorDevice = false;
    boolean isEdit = false;
    TextView tv_current_device_name;
    TextView tv_device_state;
    TextView textView_device_icon;
    TextView tv_refresh;
    /**
     * Built only when the intent supplied at least one network device, so it stays null for an
     * empty or missing extra.
     */
    private AdapterM<IPPortModel> adapter;
    /**
     * Replaced in initData by the intent extra, which may be null, so later code never sees this
     * initial empty list.
     */
    private List<IPPortModel> ipPortModelList = new ArrayList<>();
    NoScrolSwipeMenulListView net_otherdevicelist;
    NoScrolSwipeMenulListView historydevicelist;
    LinearLayout ll_history_device;
    LinearLayout ll_netting_device;
    LinearLayout ll_clear_history_device;
    LinearLayout ll_current_device_name;
    TextView tv_no_net_device;
    TextView tv_no_history_device;
    TextView tv_add_device;

    /**
     * Builds a plain intent; the caller adds IpPortModelList if it has network devices and starts
     * it for a result to receive RESULT_device_name.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SelectDeviceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        // Registration here pairs with the unregister in onDestroy, so the bus does not keep a
        // reference to this activity once it is gone.
        EventBus.getDefault().register(this);
        // The order matters: initData writes into the views that initView looks up, and
        // initEvent's handlers read the lists and adapters that initData sets up.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tv_current_device_name = (TextView) findViewById(R.id.tv_current_device_name);
        historydevicelist = (NoScrolSwipeMenulListView) findViewById(R.id.historydevicelist);
        net_otherdevicelist = (NoScrolSwipeMenulListView) findViewById(R.id.net_otherdevicelist);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        tv_device_state = (TextView) findViewById(R.id.tv_device_state);
        textView_device_icon = (TextView) findViewById(R.id.textView_device_icon);

        ll_history_device = (LinearLayout) findViewById(R.id.ll_history_device);
        ll_netting_device = (LinearLayout) findViewById(R.id.ll_netting_device);
        ll_clear_history_device = (LinearLayout) findViewById(R.id.ll_clear_history_device);
        ll_current_device_name = (LinearLayout) findViewById(R.id.ll_current_device_name);

        tv_no_net_device = (TextView) findViewById(R.id.tv_no_net_device);
        tv_no_history_device = (TextView) findViewById(R.id.tv_no_history_device);
        tv_add_device = (TextView) findViewById(R.id.tv_add_device);

    }

    @Override
    public void initData() {
        // Null means no device has been chosen yet; the else branch then shows the
        // no-current-device text and hides the state label.
        DeviceInfoModel CurrentDeviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());

        if (CurrentDeviceInfo != null) {
            tv_device_state.setVisibility(View.VISIBLE);
            isMirrorDevice = CurrentDeviceInfo.getMirror();
            if (isMirrorDevice) {
                Drawable drawable = getResources().getDrawable(R.mipmap.mirror_device_min_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView_device_icon.setCompoundDrawables(drawable, null, null, null);
                // Online state is not probed here; it comes from a static flag on the mirror
                // activity, so it is only as fresh as that activity last left it.
                if (MirrorDeviceActivity.isMirrorDeviceOnling) {
                    tv_device_state.setText(R.string.state_online);
                } else {
                    tv_device_state.setText(R.string.state_offline);
                }
                String shortName = CurrentDeviceInfo.getBarcode();
                tv_current_device_name.setText(shortName.replace("\"", ""));
            } else {//mRecord
                Drawable drawable = getResources().getDrawable(R.mipmap.record_device_min_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView_device_icon.setCompoundDrawables(drawable, null, null, null);
                if (RecordDeviceActivity.isRecordDeviceOnling) {
                    tv_device_state.setText(R.string.state_online);
                } else {
                    tv_device_state.setText(R.string.state_offline);
                }
                // For a recorder the name comes from the Wi-Fi AP info: the first space-separated
                // token, then its second colon-separated part. For an input such as ssid:"Cam01"
                // pwd:x this gives "Cam01", and the next line strips the quotes to Cam01.
                String str = CurrentDeviceInfo.getRecorderSettingsBean().getWifiApInfo();
                String shortName = "" + str.split(" ")[0].split(":")[1];
                tv_current_device_name.setText(shortName.replace("\"", ""));
            }
        } else {
            tv_current_device_name.setText(R.string.text_no_current_device);
            tv_device_state.setVisibility(View.INVISIBLE);
        }

        // Whatever the caller passed replaces the field; the row clicks and the refresh button
        // read this same list later.
        ipPortModelList = (ArrayList<IPPortModel>) getIntent().getSerializableExtra(IpPortModelList);
        if (ipPortModelList != null && ipPortModelList.size() != 0) {
            LogUtils.i("ipPortModelList.size==" + ipPortModelList.size());
            tv_no_net_device.setVisibility(View.GONE);
            net_otherdevicelist.setVisibility(View.VISIBLE);
            adapter = getNetDeviceInfoAdapter(ipPortModelList);
            net_otherdevicelist.setAdapter(adapter);
        } else {
            tv_no_net_device.setVisibility(View.VISIBLE);
            net_otherdevicelist.setVisibility(View.GONE);
        }
        // History is loaded last because it filters out the current device, which it reads again
        // from preferences.
        getHistoryDevice();
    }

    private List<DeviceInfoModel> deviceInfoModelList = new ArrayList<>();
    private AdapterM<DeviceInfoModel> deviceInfoModelAdapter;

    /**
     * Loads the stored history, removes the current device from it, and shows the rest in the
     * swipe list; with nothing stored it shows the no-history text instead.
     */
    protected void getHistoryDevice() {
        deviceInfoModelList = SharedPrefUtils.getHistoryDeviceInfoList(getActivity());
        if (deviceInfoModelList != null && deviceInfoModelList.size() != 0) {
            LogUtils.i("deviceInfoModelList.size==s" + deviceInfoModelList.size());
            // A history of exactly one entry hides the list and the clear row and returns early,
            // leaving tv_no_history_device as the layout set it.
            if (deviceInfoModelList.size() == 1) {
                historydevicelist.setVisibility(View.GONE);
                ll_clear_history_device.setVisibility(View.GONE);
                return;
            }

            DeviceInfoModel CurrentDeviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
            // Walks backwards so a removal does not shift the indices still to be visited. The
            // match uses contains, not equals: with current barcode A1, entries A1 and XA1 are
            // both removed. With no current device nothing is removed.
            for (int i = deviceInfoModelList.size() - 1; i >= 0; i--) {
                if (CurrentDeviceInfo != null && deviceInfoModelList.get(i).getBarcode().contains(CurrentDeviceInfo.getBarcode())) {
                    deviceInfoModelList.remove(i);
                }
            }
            LogUtils.i("deviceInfoModelList.size==e" + deviceInfoModelList.size());

            // Clicks and swipes index deviceInfoModelList by row position, which lines up only
            // because the adapter is built on this same list object.
            if (deviceInfoModelAdapter == null) {
                deviceInfoModelAdapter = getHisDeviceInfoAdapter(deviceInfoModelList);
                historydevicelist.setAdapter(deviceInfoModelAdapter);
                deviceInfoModelAdapter.notifyDataSetChanged();
            }
            tv_no_history_device.setVisibility(View.GONE);
            historydevicelist.setVisibility(View.VISIBLE);
            deviceInfoModelAdapter.notifyDataSetChanged();
        } else {
            tv_no_history_device.setVisibility(View.VISIBLE);
            historydevicelist.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(EventBusModel eventBusModel) {
    }

    @Override
    public void initEvent() {
        tv_refresh.setOnClickListener(this);
        tv_add_device.setOnClickListener(this);
        ll_clear_history_device.setOnClickListener(this);
        ll_current_device_name.setOnClickListener(this);

        // Position indexes ipPortModelList, the same list the network adapter was built on, so row
        // and model match.
        net_otherdevicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IPPortModel iPPortModel = ipPortModelList.get(position);
                String devname = iPPortModel.getDevid();
                String ip = iPPortModel.getIp();

                // When the helper is absent the IP is carried only by the static fields set below.
                if (HotApplication.mHelper != null) {
                    HotApplication.mHelper.putIPAddress(ip);
                }
                String VersionStr = iPPortModel.getVersion();
                DialogUtil.checkVersion(VersionStr);
                LogUtils.i("doDevice----->" + iPPortModel.getIp()
                        + "iPPortModel.getVersion()=" + VersionStr
                        + " ConstantSet.DVR_CARD_ROOT_PATH=" + ConstantSet.DVR_CARD_ROOT_PATH);
                // These statics are written before finishing, so code that runs after the pick can
                // read the chosen IP, name and online time without the result intent.
                AppStatics.ip_address = ip;
                ConstantSet.currentDeviceName = devname;
                ConstantSet.currentDeviceOnLine = iPPortModel.getOnlineTime();
                // Network devices are always stored as mirror devices: the barcode is the device
                // id, both Wi-Fi names are empty, record is false and mirror is true.
                DeviceInfoModel mirrorDevice = new DeviceInfoModel();
                mirrorDevice.setBarcode(devname + "");
                mirrorDevice.setDeviceWifiName("");
                mirrorDevice.setDeviceWifiHotName("");
                mirrorDevice.setRecord(false);
                mirrorDevice.setMirror(true);
                // Saved before the event is posted, so a subscriber that reads the current device
                // from preferences sees the new one.
                SharedPrefUtils.saveCurrentDeviceInfo(getActivity(), mirrorDevice);

                EventBus.getDefault().post("replaceToMirrorFragment");

                intent = new Intent().putExtra(RESULT_device_name, StringUtil.getTrimedString(devname));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        historydevicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History rows route by getMirror: mirror devices post replaceToMirrorFragment and
                // the rest post replaceToRecordFragment. Both branches save the entry as current
                // and return its barcode as the result.
                DeviceInfoModel deviceInfoModel = deviceInfoModelList.get(position);
                String devname = deviceInfoModel.getBarcode() + "";
                if (deviceInfoModel.getMirror()) {
                    SharedPrefUtils.saveCurrentDeviceInfo(context, deviceInfoModel);
                    EventBus.getDefault().post("replaceToMirrorFragment");
                    intent = new Intent().putExtra(RESULT_device_name, StringUtil.getTrimedString(devname));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    SharedPrefUtils.saveCurrentDeviceInfo(context, deviceInfoModel);
                    EventBus.getDefault().post("replaceToRecordFragment");
                    intent = new Intent().putExtra(RESULT_device_name, StringUtil.getTrimedString(devname));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // Called by the swipe list to build each row's menu; each row gets a single delete
            // item, so index in onMenuItemClick is 0 for any click.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.mipmap.ic_del);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        historydevicelist.setMenuCreator(creator);

        // step 2. listener item click event
        historydevicelist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                LogUtils.i("position=" + position);
                DeviceInfoModel deviceInfoModel = deviceInfoModelList.get(position);
                LogUtils.i("position=" + position + "iPPortModel.getDeviceName()" + deviceInfoModel.getBarcode());
                List<DeviceInfoModel> arrayList = SharedPrefUtils.getHistoryDeviceInfoList(getActivity());
                // Backwards loop so removals do not skip entries; all stored duplicates with the
                // same barcode are dropped.
                for (int i = arrayList.size() - 1; i >= 0; i--) {
                    if (arrayList.get(i).getBarcode().equals(deviceInfoModel.getBarcode())) {
                        arrayList.remove(i);
                    }
                }
                SharedPrefUtils.saveHistoryDeviceInfoList(getActivity(), arrayList);
                LogUtils.i("position=" + position + "deviceInfoModelList.get(position)end" + deviceInfoModelList.get(position).getBarcode());
                // The row leaves the in-memory list only after the stored list is saved, so the
                // screen and preferences agree; resetting the adapter and notifying then redraws
                // the list.
                deviceInfoModelList.remove(position);
                historydevicelist.setAdapter(deviceInfoModelAdapter);
                deviceInfoModelAdapter.notifyDataSetChanged();
                LogUtils.i("deviceInfoModelList.size() end" + deviceInfoModelList.size());

                // When the last row is gone the no-history text replaces the empty list.
                if (deviceInfoModelList == null || deviceInfoModelList.size() < 1) {
                    tv_no_history_device.setVisibility(View.VISIBLE);
                    historydevicelist.setVisibility(View.GONE);
                }
                // Returning false lets the swipe list close the menu after the click.
                return false;
            }
        });

        // set SwipeListener
        historydevicelist.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // set MenuStateChangeListener
        historydevicelist.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });

    }

    /**
     * Converts dp to pixels using the screen's display metrics; at density 2.0, dp2px(90) gives
     * 180 px, the delete item's width.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                // Refresh does not fetch new devices; it only re-shows the list the intent
                // supplied. adapter is non-null in the else branch because initData built it for
                // any non-empty list.
                if (ipPortModelList == null || ipPortModelList.size() == 0) {
                    tv_no_net_device.setVisibility(View.VISIBLE);
                    net_otherdevicelist.setVisibility(View.GONE);
                } else {
                    tv_no_net_device.setVisibility(View.GONE);
                    net_otherdevicelist.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Tapping the current device returns it without saving again, since it is already
            // stored as current, and posts the event that matches its mirror flag.
            case R.id.ll_current_device_name:
                DeviceInfoModel CurrentDeviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
                // no device selected yet
                if (CurrentDeviceInfo == null) {
                    break;
                }
                String devname = CurrentDeviceInfo.getBarcode() + "";
                if (CurrentDeviceInfo.getMirror()) {
                    EventBus.getDefault().post("replaceToMirrorFragment");
                    setResult(RESULT_OK, new Intent().putExtra(RESULT_device_name, StringUtil.getTrimedString(devname)));
                    finish();
                } else {
                    EventBus.getDefault().post("replaceToRecordFragment");
                    setResult(RESULT_OK, new Intent().putExtra(RESULT_device_name, StringUtil.getTrimedString(devname)));
                    finish();
                }
                break;
            case R.id.tv_add_device:
                // Opens the device type screen without finishing, so this screen stays underneath
                // it.
                toActivity(new Intent(context, SelectDeviceTypeActivity.class));//接入设备
                break;
            case R.id.ll_clear_history_device:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void logout() {
        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adapter for history rows, bound to the given list; each row's connect button does the same
     * as a click on that row.
     */
    private AdapterM<DeviceInfoModel> getHisDeviceInfoAdapter(List<DeviceInfoModel> deviceInfoModelList) {
        return new AdapterM<DeviceInfoModel>(context, R.layout.device_listview_item, deviceInfoModelList) {

            @Override
            public void convert(ViewHolderM viewHolder, final DeviceInfoModel deviceInfoModel, int position) {

                final TextView textView_record_device_icon = (TextView) viewHolder.getView(R.id.textView_record_device_icon);
                final TextView tv_device_name = (TextView) viewHolder.getView(R.id.tv_device_name);
                final Button bt_connect = (Button) viewHolder.getView(R.id.bt_connect);
                ImageView iv_del = (ImageView) viewHolder.getView(R.id.iv_del);
                final String devname = deviceInfoModel.getBarcode() + "";
                tv_device_name.setText(devname);
                // Mirror rows show the barcode unchanged, while record rows below strip double
                // quotes for display; both return devname, not the stripped text, as the result.
                if (deviceInfoModel.getMirror()) {
                    Drawable drawable = SelectDeviceActivity.this.getResources().getDrawable(R.mipmap.mirror_device_min_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView_record_device_icon.setCompoundDrawables(drawable, null, null, null);
                    bt_connect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPrefUtils.saveCurrentDeviceInfo(SelectDeviceActivity.this.context, deviceInfoModel);
                            EventBus.getDefault().post("replaceToMirrorFragment");
                            intent = new Intent().putExtra(RESULT_device_name, StringUtil.getTrimedString(devname));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } else {
                    Drawable drawable = SelectDeviceActivity.this.getResources().getDrawable(R.mipmap.record_device_min_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView_record_device_icon.setCompoundDrawables(drawable, null, null, null);
                    String shortName = devname.replace("\"", "");
                    tv_device_name.setText(shortName);
                    bt_connect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPrefUtils.saveCurrentDeviceInfo(SelectDeviceActivity.this.context, deviceInfoModel);
                            EventBus.getDefault().post("replaceToRecordFragment");
                            intent = new Intent().putExtra(RESULT_device_name, StringUtil.getTrimedString(devname));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            }
        };
    }

    /**
     * Adapter for network devices. Each connect button repeats the network row click: it stores
     * the IP in the helper and statics, saves a mirror DeviceInfoModel as current, posts the
     * mirror event and returns the device id.
     */
    private AdapterM<IPPortModel> getNetDeviceInfoAdapter(List<IPPortModel> ipPortModelList) {
        return new AdapterM<IPPortModel>(context, R.layout.device_listview_item, ipPortModelList) {

            @Override
            public void convert(ViewHolderM viewHolder, final IPPortModel ipPortModel, int position) {

                final TextView textView_record_device_icon = (TextView) viewHolder.getView(R.id.textView_record_device_icon);
                final TextView tv_device_name = (TextView) viewHolder.getView(R.id.tv_device_name);
                final Button bt_connect = (Button) viewHolder.getView(R.id.bt_connect);
                final String devname = ipPortModel.getDevid();
                tv_device_name.setText(devname + "");

                bt_connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String ip = ipPortModel.getIp();
                        if (HotApplication.mHelper != null) {
                            HotApplication.mHelper.putIPAddress(ip);
                        }
                        String VersionStr = ipPortModel.getVersion();
                        DialogUtil.checkVersion(VersionStr);
                        LogUtils.i("doDevice----->" + ipPortModel.getIp()
                                + "iPPortModel.getVersion()=" + VersionStr
                                + " ConstantSet.DVR_CARD_ROOT_PATH=" + ConstantSet.DVR_CARD_ROOT_PATH);
                        AppStatics.ip_address = ip;
                        ConstantSet.currentDeviceName = devname;
                        ConstantSet.currentDeviceOnLine = ipPortModel.getOnlineTime();
                        DeviceInfoModel mirrorDevice = new DeviceInfoModel();
                        mirrorDevice.setBarcode(devname + "");
                        mirrorDevice.setDeviceWifiName("");
                        mirrorDevice.setDeviceWifiHotName("");
                        mirrorDevice.setRecord(false);
                        mirrorDevice.setMirror(true);
                        SharedPrefUtils.saveCurrentDeviceInfo(getActivity(), mirrorDevice);
                        EventBus.getDefault().post("replaceToMirrorFragment");
                        intent = new Intent().putExtra(RESULT_device_name, StringUtil.getTrimedString(devname));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
