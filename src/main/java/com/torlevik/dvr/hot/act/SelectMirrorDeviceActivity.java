/*
 * Lets the user pick which device the app should use next. It shows the stored current device with
 * an icon and an online state. It lists the network devices passed in through the intent extra and
 * refreshes that list from a refresh event that is routed through mHandler into
 * NetDeviceInfoAdapter. Tapping a listed device name saves it as the current mirror device,
 * updates the static connection fields, posts a screen-switch string over EventBus and returns the
 * trimmed name as the activity result. EventBus registration in onCreate pairs with unregistration
 * in onDestroy.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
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
 * 设备选取
 */

public class SelectMirrorDeviceActivity extends BaseActivity implements OnClickListener {

    /**
     * Extra key of the result Intent; it holds the chosen device name with surrounding whitespace
     * trimmed.
     */
    public static final String RESULT_device_name = "RESULT_device_name";
    public static final String Current_Device_Name = "Current_Device_Name";
    private static final String TAG = "SelectMirrorDeviceActivity";
    /**
     * The same key serves two reads: the incoming serializable extra in initData and the
     * parcelable list in the Bundle handed to mHandler.
     */
    public static final String IpPortModelList = "IpPortModelList";
    TextView tv_current_device_name;

    /*切换设备*/
    TextView textView_device_icon;
    TextView tv_device_state;

    /*最近使用设备*/
    LinearLayout ll_history_device;
    NoScrolSwipeMenulListView historydevicelist;

    /*网络设备*/
    LinearLayout ll_netting_device;
    ListView net_otherdevicelist;
    TextView tv_no_net_device;
    TextView tv_refresh;

    /*搜索信息*/
    TextView tv_no_history_device;
    TextView tv_add_device;

    /**
     * Created lazily, only once a non-empty list is first shown, so it stays null if the screen
     * opens with no network devices; mHandler creates it in that case.
     */
    private NetDeviceInfoAdapter adapter = null;
    private AdapterM<DeviceInfoModel> deviceInfoModelAdapter = null;
    /**
     * Copied from the stored current device; it picks the icon and which screen's static online
     * flag is read.
     */
    boolean isMirrorDevice = false;
    /**
     * Set by the refresh tap and cleared after the delayed delivery; both onEventMainThread and
     * mHandler ignore refresh data while it is false.
     */
    boolean isrefresh = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, SelectMirrorDeviceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        // Registering before the views are filled lets refresh events reach onEventMainThread for
        // the whole life of the activity, until onDestroy unregisters.
        EventBus.getDefault().register(this);
        // initView must run before initData, because initData writes into the views it looks up.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tv_current_device_name = (TextView) findViewById(R.id.tv_current_device_name);

        historydevicelist = (NoScrolSwipeMenulListView) this.findViewById(R.id.historydevicelist);

        net_otherdevicelist = (ListView) this.findViewById(R.id.net_otherdevicelist);

        tv_refresh = (TextView) this.findViewById(R.id.tv_refresh);
        tv_device_state = (TextView) this.findViewById(R.id.tv_device_state);
        textView_device_icon = (TextView) this.findViewById(R.id.textView_device_icon);

        ll_history_device = (LinearLayout) this.findViewById(R.id.ll_history_device);
        ll_netting_device = (LinearLayout) this.findViewById(R.id.ll_netting_device);


        tv_no_net_device = (TextView) this.findViewById(R.id.tv_no_net_device);
        tv_no_history_device = (TextView) this.findViewById(R.id.tv_no_history_device);
        tv_add_device = (TextView) this.findViewById(R.id.tv_add_device);


        // The history section and the add-device link start hidden, so the add-device listener set
        // in initEvent only takes effect if that view is made visible.
        ll_history_device.setVisibility(View.GONE);
        tv_add_device.setVisibility(View.GONE);
        tv_refresh.setVisibility(View.VISIBLE);

    }

    /**
     * Converts dp to pixels through the display metrics, truncating on the cast; for example 10 dp
     * at density 2.0 gives 20 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private List<IPPortModel> ipPortModelList = new ArrayList<IPPortModel>();
    private List<DeviceInfoModel> deviceInfoModelList = new ArrayList<DeviceInfoModel>();

    @Override
    public void initData() {
        // A null result means no device has been stored; then only the placeholder text is shown,
        // and the icon and state stay unset.
        DeviceInfoModel infoModel = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
        if (null != infoModel) {
            String devicename = infoModel.getBarcode();
            tv_current_device_name.setText(devicename);

            isMirrorDevice = infoModel.getMirror();
            if (isMirrorDevice) {
                Drawable drawable = getResources().getDrawable(R.mipmap.mirror_device_min_icon);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without bounds the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView_device_icon.setCompoundDrawables(drawable, null, null, null);
                // The online state is read once, here, from the static flag of the matching device
                // screen; it does not update while this screen is open.
                if (MirrorDeviceActivity.isMirrorDeviceOnling) {
                    tv_device_state.setText(R.string.state_online);
                } else {
                    tv_device_state.setText(R.string.state_offline);
                }
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.record_device_min_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView_device_icon.setCompoundDrawables(drawable, null, null, null);
                if (RecordDeviceActivity.isRecordDeviceOnling) {
                    tv_device_state.setText(R.string.state_online);
                } else {
                    tv_device_state.setText(R.string.state_offline);
                }
            }
        } else {
            tv_current_device_name.setText(R.string.text_no_current_device);
        }

        Intent intent = getIntent();
        // A missing extra gives null, which the check below treats like an empty list and answers
        // with the empty-list message.
        ipPortModelList = (ArrayList<IPPortModel>) intent.getSerializableExtra(IpPortModelList);
        if (ipPortModelList == null || ipPortModelList.size() == 0) {
            tv_no_net_device.setVisibility(View.VISIBLE);
            net_otherdevicelist.setVisibility(View.GONE);
        } else {
            LogUtils.i("ipPortModelList.size==" + ipPortModelList.size());
            tv_no_net_device.setVisibility(View.GONE);
            net_otherdevicelist.setVisibility(View.VISIBLE);
            adapter = new NetDeviceInfoAdapter(getActivity(), ipPortModelList);
            net_otherdevicelist.setAdapter(adapter);
        }
    }

    @Override
    public void initEvent() {
        tv_refresh.setOnClickListener(this);
        tv_add_device.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A refresh tap only marks a refresh as pending, shows the dialog and disables the
            // button so repeated taps can't stack; new data arrives only through the
            // KEY_EVENT_ACTION_DEVICE_REFRESH event.
            case R.id.tv_refresh:
                isrefresh = true;
                if (isrefresh) {
                    showProgressDialog("正在刷新");
                    tv_refresh.setEnabled(false);
                }
                break;
            case R.id.tv_add_device:
                // Add-device posts its switch string and finishes without setting a result.
                EventBus.getDefault().post("replaceToSelectDeviceRecordFragment");
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    private void logout() {
        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Handles message code 0, which carries a refreshed device list under IpPortModelList; other
     * codes fall through unused. It is invoked through dispatchMessage, so it runs at once on the
     * calling thread rather than from the queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissProgressDialog();
                    if (isrefresh) {
                        Bundle bundle = msg.getData();
                        // The field list is replaced outright; a null or empty list swaps the
                        // ListView for the no-device message.
                        ipPortModelList = bundle.getParcelableArrayList(IpPortModelList);
                        LogUtils.i("ipPortModelList.size==" + (ipPortModelList == null ? 0 : ipPortModelList.size()));
                        if (ipPortModelList == null || ipPortModelList.size() == 0) {
                            tv_no_net_device.setVisibility(View.VISIBLE);
                            net_otherdevicelist.setVisibility(View.GONE);
                        } else {
                            tv_no_net_device.setVisibility(View.GONE);
                            net_otherdevicelist.setVisibility(View.VISIBLE);
                            if (adapter == null) {
                                adapter = new NetDeviceInfoAdapter(getActivity(), ipPortModelList);
                                net_otherdevicelist.setAdapter(adapter);
                            } else {
                                // setData only swaps the list reference, so notifyDataSetChanged
                                // is required here for the ListView to redraw.
                                adapter.setData(ipPortModelList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                default:
            }//end switch
        }
    };

    /**
     * Reacts to EventBusModel events. Only the device-refresh action does work, and only while a
     * tapped refresh is pending.
     */
    public void onEventMainThread(final EventBusModel model) {
        String action = model.getEventBusAction();
        LogUtils.i("onEventMainThread-action---->" + action);
        if ("KEY_EVENT_ACTION_DEVICE_REFRESH".equals(action)) {
            LogUtils.i("doDevice----->KEY_EVENT_ACTION_DEVICE_REFRESH");
            if (isrefresh) {
                // The delivery is delayed 3000 ms. Because isrefresh is cleared only inside the
                // runnable, every refresh event that arrives during that wait schedules its own
                // delivery. The event object is cast to ArrayList<IPPortModel> and repacked into a
                // Bundle for mHandler, and afterwards the button is re-enabled.
                net_otherdevicelist.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 0;
                        ArrayList<IPPortModel> devices = (ArrayList<IPPortModel>) model.getEventBusObject();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList(IpPortModelList, devices);
                        msg.setData(bundle);
                        mHandler.dispatchMessage(msg);
                        dismissProgressDialog();
                        tv_refresh.setEnabled(true);
                        isrefresh = false;
                    }
                }, 3000);
            }

        } else if ("KEY_EVENT_ACTION_DEVICE_SET_DEVICENAME".equals(action)) {
            // This action is only logged.
            LogUtils.i("doDevice----->KEY_EVENT_ACTION_DEVICE_OPEN_WIFI_ENBLE");
        }
    }

    /**
     * Adapter over the network device list that shares the caller's List reference; rows show each
     * device id, and tapping it selects that device.
     */
    public class NetDeviceInfoAdapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater layoutInflater;
        private List<IPPortModel> devices;

        public NetDeviceInfoAdapter(Activity activity, List<IPPortModel> devices) {
            super();
            this.activity = activity;
            this.devices = devices;
            layoutInflater = LayoutInflater.from(activity);
        }

        public int getCount() {
            // A null list counts as zero rows, so getView and getItem are never asked for a row.
            return devices == null ? 0 : devices.size();
        }

        public void setData(List<IPPortModel> devices) {
            this.devices = devices;
        }


        public Object getItem(int position) {
            // A position past the end is clamped to the last element; for example, with size 3,
            // position 5 returns index 2.
            if (position >= devices.size()) {
                return devices.get(devices.size() - 1);
            } else
                return devices.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through a DeviceHolder kept in the view tag. The click listener is
         * rebound on every call, so a recycled row always acts on its current item. The found
         * bt_connect button gets no listener here.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceHolder holder;
            View view = convertView;
            if (null == view) {
                holder = new DeviceHolder();
                view = layoutInflater.inflate(R.layout.device_listview_item,
                        null);
                holder.bt_connect = (Button) view.findViewById(R.id.bt_connect);
                holder.barcode = (TextView) view.findViewById(R.id.tv_device_name);
                view.setTag(holder);
            } else {
                holder = (DeviceHolder) view.getTag();
            }

            final IPPortModel iPPortModel = (IPPortModel) getItem(position);
            final String devid = iPPortModel.getDevid();

            // Prefixing with an empty string turns a null devid into the text "null" rather than
            // failing.
            holder.barcode.setText("" + devid);
            holder.barcode.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection path: record the IP in HotApplication.mHelper when it exists,
                    // check the device version, then set the static ip_address, current name and
                    // online time.
                    final String deviceName = iPPortModel.getDevid();
                    final String deviceip = iPPortModel.getIp();
                    if (HotApplication.mHelper != null)
                        HotApplication.mHelper.putIPAddress(deviceip);

                    String deviceversion = iPPortModel.getVersion();
                    DialogUtil.checkVersion(deviceversion);
                    LogUtils.i("doDevice----->" + iPPortModel.getIp() + "iPPortModel.getVersion()=" + deviceversion + " ConstantSet.DVR_CARD_ROOT_PATH=" + ConstantSet.DVR_CARD_ROOT_PATH);
                    AppStatics.ip_address = deviceip;

                    ConstantSet.currentDeviceName = deviceName;
                    ConstantSet.currentDeviceOnLine = iPPortModel.getOnlineTime();
                    // The stored model marks the device as a mirror device and not a record
                    // device, with empty wifi names. It is saved before the switch event is posted
                    // and the activity finishes.
                    DeviceInfoModel infoModel = new DeviceInfoModel();
                    infoModel.setBarcode("" + ConstantSet.currentDeviceName);
                    infoModel.setDeviceWifiName("");
                    infoModel.setDeviceWifiHotName("");
                    infoModel.setRecord(false);
                    infoModel.setMirror(true);
                    SharedPrefUtils.saveCurrentDeviceInfo(getActivity(), infoModel);

                    EventBus.getDefault().post("replaceToMirrorFragment");
                    // The result carries the trimmed device id, so a caller reading
                    // RESULT_device_name sees the same name that was saved.
                    intent = new Intent().putExtra(RESULT_device_name, StringUtil.getTrimedString(deviceName));
                    setResult(RESULT_OK, intent);
                    finish();

                }
            });
            return view;
        }

        private class DeviceHolder {
            TextView barcode;
            Button bt_connect;
        }
    }

    /**
     * Builds an AdapterM over stored DeviceInfoModel items. Each row's icon and its bt_connect
     * action depend on getMirror: mirror devices post "replaceToMirrorFragment", and all others
     * post "replaceToRecordFragment". Both branches save the item as the current device and return
     * its trimmed name.
     */
    private AdapterM<DeviceInfoModel> getHisDeviceInfoAdapter(List<DeviceInfoModel> deviceInfoModelList) {
        return new AdapterM<DeviceInfoModel>(context, R.layout.device_listview_item, deviceInfoModelList) {
            @Override
            public void convert(ViewHolderM viewHolderM, final DeviceInfoModel itemmodel, int position) {

                TextView textView_device_icon = (TextView) viewHolderM.getView(R.id.textView_record_device_icon);
                TextView tv_device_name = (TextView) viewHolderM.getView(R.id.tv_device_name);
                Button startrecord = (Button) viewHolderM.getView(R.id.bt_connect);

                // Prefixing with an empty string turns a null barcode into "null", which is then
                // shown and returned as the result name.
                final String device_name = "" + itemmodel.getBarcode();       //设备名
                tv_device_name.setText(device_name);

                // This local value shadows the activity field of the same name and affects only
                // this row.
                boolean isMirrorDevice = itemmodel.getMirror();
                if (isMirrorDevice) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.mirror_device_min_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView_device_icon.setCompoundDrawables(drawable, null, null, null);

                    startrecord.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPrefUtils.saveCurrentDeviceInfo(context, itemmodel);
                            EventBus.getDefault().post("replaceToMirrorFragment");
                            intent = new Intent().putExtra(RESULT_device_name, StringUtil.getTrimedString(device_name));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });

                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.record_device_min_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView_device_icon.setCompoundDrawables(drawable, null, null, null);

                    startrecord.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPrefUtils.saveCurrentDeviceInfo(context, itemmodel);
                            EventBus.getDefault().post("replaceToRecordFragment");
                            intent = new Intent().putExtra(RESULT_device_name, StringUtil.getTrimedString(device_name));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }

            }
        };
    }

}
