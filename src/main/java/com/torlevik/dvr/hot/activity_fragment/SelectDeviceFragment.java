/*
 * Shows up to five saved devices as swipeable pages, each a connect fragment chosen from the
 * device's flags and barcode. The current page's name, code and connect-button label appear below
 * the pager. The connect button, the add-device image and the options menu all act on the device
 * at curFragmentIdx, which the page-scroll callback keeps in step with the pager. A background
 * thread listens for UDP announcements on port 8764, keeps a deduplicated list of recently heard
 * addresses and posts it over EventBus, and the main-thread handler stores it so a mirror device
 * can be judged online before connecting. The socket and the EventBus registration are opened in
 * onCreateView and released in onDestroy.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.cq.CqConnectWifhotActivity;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ConnectWifiActivity;
import com.torlevik.dvr.hot.act.EditTextInfoActivity;
import com.torlevik.dvr.hot.act.MirrorConnectModeActivity;
import com.torlevik.dvr.hot.act.MirrorDeviceActivity;
import com.torlevik.dvr.hot.act.SelectDeviceDragListViewActivity;
import com.torlevik.dvr.hot.act.SelectDeviceTypeActivity;
import com.torlevik.dvr.hot.act.lelian.ConnectXh003RecordFragment;
import com.torlevik.dvr.hot.act.lelian.LelianConnectWifiActivity;
import com.torlevik.cq.appinterface.ClickCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.model.IPPortModel;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.BottomMeanDialog;
import com.torlevik.dvr.hot.widget.NoScrollViewPager;
import com.dravirel.library.app.JsonResult;
import com.dravirel.library.eventbus.EventBus;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

public class SelectDeviceFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "SelectDeviceRecordFragment";
    int executionCount = 0;
    private Button btn_connect;
    private ImageButton recoder_option;
    private ImageView img_add_device;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    private NoScrollViewPager mViewPager;
    /**
     * Devices shown in the pager, kept index-aligned with mFragments so page i always belongs to
     * device i; rebuilt from preferences on every onResume.
     */
    private List<DeviceInfoModel> deviceInfoModelList = new ArrayList<>();
    /**
     * Index of the page the user is on; button, menu and edit-result actions all read
     * deviceInfoModelList and mFragments at this index, so it must stay below their sizes.
     */
    private int curFragmentIdx = 0;

    private TextView tvDeviceName;
    private TextView tvDeviceBarcode;
    private String mNewVer;
    private String otaUrl = null;
    private String md5 = null;

    /**
     * 接收地址的socket
     */
    private DatagramSocket ds;
    private Thread mReceiveAddressBroadcastThread;
    private long beforeTime = 0;
    // 广播包接收是否超时，默认是false
    private boolean isBroadcastTimeout = false;
    /**
     * Loop flag read by the receiver thread on each pass; stopReciveAddress clears it.
     */
    private boolean receiveUDPRun = true;
    /**
     * Age in milliseconds after which a heard address is dropped from iPPortModelList; the age is
     * checked only when a packet arrives.
     */
    private long reFreshTime = 10000;
    /**
     * Receive timeout in milliseconds, so a blocked receive wakes every two seconds and the thread
     * sees a change to receiveUDPRun.
     */
    private int timeOut = 2000;

    /**
     * Addresses heard by the receiver thread, each stamped with the time it was last heard;
     * written only from that thread and sent as the refresh event's payload.
     */
    private List<IPPortModel> iPPortModelList = new ArrayList<IPPortModel>();

    private static final int REQUESET_TO_EDIT = 1;

    private static final int REQUEST_TO_BOTTOM_MENU = 31;
    /**
     * Labels for the bottom menu; positions 0 to 2 map to the cases in handleBottomMenuClick, and
     * position 3 only closes the menu.
     */
    private static final int[] POP_MENU_TITLES = {R.string.rename_device
            , R.string.list_device
            , R.string.del_device
            , R.string.cancel};
    /**
     * Latest address list taken from the refresh event on the main thread, read by isDeviceOnline.
     */
    private ArrayList<IPPortModel> ipPortModelList;

    public static SelectDeviceFragment createInstance() {
        return new SelectDeviceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.select_device_fragment);
        // Registration comes before startReceiveAddress so refresh events posted by the receiver
        // thread reach onEventMainThread; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Views are looked up before initEvent attaches listeners to them.
        initView();
        initEvent();
        startReceiveAddress();
        return view;
    }

    public void startReceiveAddress() {
        // Binding port 8764 fails if another socket already holds it; the exception is only
        // printed, so no thread starts and no device is ever reported online.
        beforeTime = System.currentTimeMillis();
        // 接收地址的端口号:8764
        try {
            ds = new DatagramSocket(8764);
            mReceiveAddressBroadcastThread = new Thread(new ReceiveAddressRunnable());
            mReceiveAddressBroadcastThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void stopReciveAddress() {
        // Clearing the flag before closing means that when the close makes a pending receive
        // throw, the loop exits instead of receiving again.
        receiveUDPRun = false;
        if (ds != null) {
            ds.close();
        }
        mReceiveAddressBroadcastThread = null;
    }


    @Override
    public void initView() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        btn_connect = (Button) findViewById(R.id.btn_connect);
        recoder_option = (ImageButton) findViewById(R.id.recoder_option);
        img_add_device = (ImageView) findViewById(R.id.img_add_device);
        tvDeviceName = (TextView) findViewById(R.id.device_name);
        tvDeviceBarcode = (TextView) findViewById(R.id.device_barcode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up devices added, renamed, reordered or deleted in the
        // activities this fragment opens.
        initData();
    }

    @Override
    public void initData() {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        } else {
            mFragments.clear();
        }
        if (deviceInfoModelList == null) {
            deviceInfoModelList = new ArrayList<>();
        } else {
            deviceInfoModelList.clear();
            // Both lists are emptied and refilled in place, so the adapter and the page callbacks
            // keep reading the same list objects.
            List<DeviceInfoModel> deviceInfoModels = SharedPrefUtils.getIsReverseHistoryDeviceInfoList(getActivity());
            List<DeviceInfoModel> mdeviceInfoModels;
            // With no saved devices, a request to switch to the boot page is posted and the method
            // returns before touching the adapter, which may not exist yet on a first load.
            if (deviceInfoModels != null && deviceInfoModels.size() > 0) {
                /**
                 * 有效设备最多显示数量为5个
                 */
                if (deviceInfoModels.size() > 5) {
                    // Only the first five saved entries are used; subList is a view of the saved
                    // list, and addAll copies its elements into deviceInfoModelList.
                    mdeviceInfoModels = deviceInfoModels.subList(0, 5);
                } else {
                    mdeviceInfoModels = deviceInfoModels;
                }
                deviceInfoModelList.addAll(mdeviceInfoModels);
                // One fragment per device keeps page i matched to device i; mirror devices get a
                // fragment keyed by the first five barcode characters, and record devices are
                // split by barcode.
                for (int i = 0; i < deviceInfoModelList.size(); i++) {
                    if (deviceInfoModelList.get(i).getMirror()) {
                        mFragments.add(ConnectMirrorFragment.createInstance(deviceInfoModelList.get(i).getBarcode().substring(0, 5)));
                    } else if (deviceInfoModelList.get(i).getRecord()) {
                        Log.i("my",i+"deviceInfoModelList.get(i).getBarcode()=="+deviceInfoModelList.get(i).getBarcode());
                        // Barcode rule shared with onClick, handleBottomMenuClick and
                        // setDevicInfo: exactly "XH003" is checked first; otherwise a barcode of
                        // six or more characters whose first five hold neither "XH" nor "AE" takes
                        // the second branch, e.g. "AB12345" (prefix "AB123"), while "XH0071"
                        // (prefix "XH007") or any shorter code falls to the last branch.
                        if (deviceInfoModelList.get(i).getBarcode().equals("XH003")) {
                            mFragments.add(ConnectXh003RecordFragment.createInstance());
                        }else if (deviceInfoModelList.get(i).getBarcode() != null&&deviceInfoModelList.get(i).getBarcode().length()>=6  && !(deviceInfoModelList.get(i).getBarcode().substring(0, 5).contains("XH") || deviceInfoModelList.get(i).getBarcode().substring(0, 5).contains("AE"))) {
                            mFragments.add(ConnectT90RecordFragment.createInstance());
                        } else {
                            mFragments.add(ConnectXh007RecordFragment.createInstance());
                        }
                    }
                }
                // The adapter and the indicator are built once; later reloads only resize the
                // circle indicator to the new page count.
                if (mAdapter == null) {
                    mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                        @Override
                        public int getCount() {
                            return mFragments.size();
                        }

                        @Override
                        public Fragment getItem(int position) {
                            return mFragments.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            // The identity hash gives each new fragment instance its own id, so
                            // FragmentPagerAdapter, which tags its fragments by id, does not
                            // reattach a fragment from an earlier reload at the same position.
                            return System.identityHashCode(mFragments.get(position));
                        }

                        @Override
                        public int getItemPosition(Object object) {
                            // POSITION_NONE makes the pager drop and recreate every page on
                            // notifyDataSetChanged, which is needed because the fragment list is
                            // rebuilt from scratch on each load.
                            return POSITION_NONE;
                        }
                    };
                    mViewPager.setNoScroll(false);
                    mViewPager.setAdapter(mAdapter);
                    mViewPager.addOnPageChangeListener(this);
                    //联动指示器和ViewPager
                    initMagicIndicator();
                } else {
                    CircleNavigator circleNavigator = (CircleNavigator) magicIndicator.getNavigator();
                    circleNavigator.setCircleCount(mFragments.size());
                    circleNavigator.notifyDataSetChanged();
                }
            } else {
                EventBus.getDefault().post("replaceToBootPageFragment");
                return;
            }
        }
        // Reached only after a non-empty load, so mAdapter has been set by this point; the pager
        // then returns to the first device.
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
    }

    private void logout() {
        // Ends the host activity; reached only from a positive dialog button with request code 0.
        context.finish();
    }

    @Override
    public void initEvent() {
        btn_connect.setOnClickListener(this);
        recoder_option.setOnClickListener(this);
        img_add_device.setOnClickListener(this);
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (!isPositive) {
            return;
        }
        if (requestCode == 0) {
            logout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        stopReciveAddress();
        super.onDestroy();
    }

    /**
     * 添加底部指示器
     */
    MagicIndicator magicIndicator;

    /**
     * Binds a circle indicator with one circle per device to the pager, so the highlighted circle
     * follows page changes; taps on circles do nothing.
     */
    private void initMagicIndicator() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CircleNavigator circleNavigator = new CircleNavigator(getActivity());
        circleNavigator.setFollowTouch(false);
        circleNavigator.setCircleCount(mFragments.size());
        circleNavigator.setCircleColor(Color.RED);
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
            }
        });
        magicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

        // Called repeatedly while dragging, with i as the page at the left edge of the visible
        // area, so the labels and curFragmentIdx change as the pages move, not only when a page is
        // selected.
        if (deviceInfoModelList != null && deviceInfoModelList.size() > 0) {
            setDevicInfo(deviceInfoModelList.get(i));
        }
        curFragmentIdx = i;
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_add_device:
                // Adding a device leaves this screen; the new device appears through the reload in
                // onResume.
                toActivity(SelectDeviceTypeActivity.createIntent(getActivity()));
                break;
            case R.id.btn_connect:
                DeviceInfoModel deviceInfoModel = deviceInfoModelList.get(curFragmentIdx);
                LogUtils.i("bt_connect----->btn_connect" + btn_connect.getText() + "connect mirro ==" + deviceInfoModel.getBarcode());
                // Record devices are always saved as current and connected through a Wi-Fi
                // activity picked by the barcode rule; mirror devices go straight to the device
                // screen only if they were heard on the network, and otherwise to the
                // connection-mode screen.
                if (deviceInfoModel.getRecord()) {
                    SharedPrefUtils.saveCurrentDeviceInfo(getActivity(), deviceInfoModel);
                    EventBus.getDefault().post("replaceToSelectDeviceRecordFragment");
                    if (deviceInfoModel.getBarcode().equals("XH003")) {
                        toActivity(LelianConnectWifiActivity.createIntent(getActivity()));
                    } else if (deviceInfoModel.getBarcode() != null&&deviceInfoModel.getBarcode().length()>=6  && !(deviceInfoModel.getBarcode().substring(0, 5).contains("XH") || deviceInfoModel.getBarcode().substring(0, 5).contains("AE"))) {
                        toActivity(CqConnectWifhotActivity.createIntent(getActivity()));
                    } else {
                        toActivity(ConnectWifiActivity.createIntent(getActivity()));
                    }
                } else {
                    if (isDeviceOnline(deviceInfoModel)) {
                        SharedPrefUtils.saveCurrentDeviceInfo(getActivity(), deviceInfoModel);
                        EventBus.getDefault().post("replaceToSelectDeviceRecordFragment");
                        toActivity(MirrorDeviceActivity.createIntent(getActivity()));

                    } else {
                        ActivityUtils.jumpActivity(getActivity(), MirrorConnectModeActivity.createIntent(getActivity()), false);
                    }
                }
                break;

            case R.id.recoder_option:
                Log.i("jesse", "recoder_option");
                ArrayList<String> strings = new ArrayList<>();
                // Labels are resolved on each click, but the dialog is built only on the first
                // click and then reused; its callback passes on only positions inside the title
                // array and dismisses after any tap.
                for (int i = 0; i < POP_MENU_TITLES.length; i++) {
                    strings.add(context.getResources().getString(POP_MENU_TITLES[i]));
                }

                if (bottomMeanDialog == null) {
                    bottomMeanDialog = new BottomMeanDialog(getActivity(), strings);
                    bottomMeanDialog.setOnClickCallbackListener(new ClickCallback() {
                        @Override
                        public void clickItem(int selectedPosition) {
                            zuo.biao.library.util.Log.i("jesse", "selectedPosition==" + selectedPosition);
                            if (selectedPosition >= 0 && selectedPosition < POP_MENU_TITLES.length) {
                                handleBottomMenuClick(selectedPosition);
                            }
                            bottomMeanDialog.dismiss();
                        }
                    });
                }
                bottomMeanDialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUESET_TO_EDIT:
                Log.i("jesse", "REQUESET_TO_EDIT return " + data.getStringExtra("RESULT_VALUE"));
                // The returned name is applied to the device at curFragmentIdx, saved with the
                // whole list and shown at once; the next reload in onResume reads the saved list.
                DeviceInfoModel deviceInfoModel = deviceInfoModelList.get(curFragmentIdx);
                deviceInfoModel.setNameByUser(data.getStringExtra("RESULT_VALUE"));
                SharedPrefUtils.saveIsReverseHistoryDeviceInfoList(getActivity(), deviceInfoModelList);
                tvDeviceName.setText(deviceInfoModel.getNameByUser());
                break;
        }
    }

    BottomMeanDialog bottomMeanDialog;

    private void handleBottomMenuClick(int index) {
        switch (index) {
            case 0:
                String devicename = deviceInfoModelList.get(curFragmentIdx).getNameByUser();
                // With no user name set, the edit screen is prefilled with a default chosen by the
                // barcode rule: a fixed text for second-branch barcodes, record_007 for other
                // record devices including "XH003", and mirror for mirror devices.
                if (devicename == null) {
                    if (deviceInfoModelList.get(curFragmentIdx).getRecord()) {
                        if (deviceInfoModelList.get(curFragmentIdx).getBarcode() != null&&deviceInfoModelList.get(curFragmentIdx).getBarcode().length()>=6 && !(deviceInfoModelList.get(curFragmentIdx).getBarcode().substring(0, 5).contains("XH") ||deviceInfoModelList.get(curFragmentIdx).getBarcode().substring(0, 5).contains("AE"))) {
                            devicename = "流媒体后视镜";
                        } else {
                            devicename = getString(R.string.record_007);
                        }
                    } else {
                        devicename = getString(R.string.mirror);
                    }
                }
                Log.i("jesse", "devicename==" + devicename);
                editDeviceName(REQUESET_TO_EDIT, "更改设备名称", devicename);
                break;
            case 1:
                toActivity(SelectDeviceDragListViewActivity.createIntent(getActivity()));
                break;
            case 2:
                deleteDevice();
                break;
        }
    }

    private void editDeviceName(int reqCode,String title, String deviceName) {
        // The edit screen is started for a result, so its value comes back through
        // onActivityResult under reqCode.
        toActivity(EditTextInfoActivity.createIntent(getActivity(), 200, title, deviceName), reqCode, true);
    }

    private void deleteDevice() {

        // Removes the current device and its page at the same index, keeping the two lists
        // aligned, then saves the shortened list and posts the same switch event used before
        // connecting.
        DeviceInfoModel deviceInfoModel = deviceInfoModelList.get(curFragmentIdx);
        deviceInfoModelList.remove(deviceInfoModel);
        SharedPrefUtils.saveHistoryDeviceInfoList(getActivity(), deviceInfoModelList);
        mFragments.remove(mFragments.get(curFragmentIdx));
        EventBus.getDefault().post("replaceToSelectDeviceRecordFragment");
    }

    private void setDevicInfo(DeviceInfoModel deviceInfoModel) {
        // Fills the name, code and button labels for one device by the barcode rule; a name set by
        // the user replaces the default, except for "XH003", which always shows record_003.
        if (deviceInfoModel.getRecord()) {
            if(deviceInfoModel.getBarcode().equals("XH003")){
                tvDeviceName.setText(R.string.record_003);
                tvDeviceBarcode.setText(deviceInfoModel.getBarcode());
                btn_connect.setText(getString(R.string.inter_record));
            }else if (deviceInfoModel.getBarcode() != null&&deviceInfoModel.getBarcode().length()>=6 && !(deviceInfoModel.getBarcode().substring(0, 5).contains("XH") || deviceInfoModel.getBarcode().substring(0, 5).contains("AE"))) {
                tvDeviceBarcode.setText(deviceInfoModel.getBarcode().replace("\"", "").trim());
                if (deviceInfoModel.getNameByUser() == null) {
                    tvDeviceName.setText("流媒体后视镜");
                } else {
                    tvDeviceName.setText(deviceInfoModel.getNameByUser());
                }
                btn_connect.setText("进入流媒体后视镜");
            } else {
                String ssid = "";
                // Other record devices show the SSID from the Wi-Fi AP info: the first
                // space-separated token, then its second colon-separated field, with quotes
                // removed; a value such as ssid:"Cam01" key:x yields Cam01.
                if (null != deviceInfoModel.getRecorderSettingsBean().getWifiApInfo()) {
                    ssid += deviceInfoModel.getRecorderSettingsBean().getWifiApInfo().split(" ")[0].split(":")[1];
                    tvDeviceBarcode.setText(ssid.replace("\"", "").trim());
                } else {
                    tvDeviceBarcode.setText(deviceInfoModel.getBarcode().replace("\"", "").trim());
                }
                if (deviceInfoModel.getNameByUser() == null) {
                    tvDeviceName.setText(R.string.record_007);
                } else {
                    tvDeviceName.setText(deviceInfoModel.getNameByUser());
                }
                btn_connect.setText(getString(R.string.inter_record));
            }
        } else {
            // Mirror devices show their trimmed barcode and, when no user name is set, the mirror
            // label.
            tvDeviceBarcode.setText( deviceInfoModel.getBarcode().trim());
            if (deviceInfoModel.getNameByUser() == null) {
                tvDeviceName.setText(R.string.mirror);
            } else {
                tvDeviceName.setText( deviceInfoModel.getNameByUser().trim());
            }
            btn_connect.setText(getString(R.string.inter_mirror));
        }
    }


    /**
     * EventBus服务 start
     */
    public void onEventMainThread(EventBusModel event) {
        // Runs on the main thread for every posted EventBusModel, including the refresh events
        // from the receiver thread.
        String action = event.getEventBusAction();
        LogUtils.i("onEventMainThread-action---->" + action);
        if ("KEY_EVENT_ACTION_DEVICE_REFRESH".equals(action)) {
            LogUtils.i("doDevice----->" + "KEY_EVENT_ACTION_DEVICE_REFRESH");
            // Keeps the address list carried by the refresh event for later online checks.
            ipPortModelList = (ArrayList<IPPortModel>) event.getEventBusObject();
        } else if ("KEY_EVENT_ACTION_DEVICE_SET_DEVICENAME".equals(action)) {

            LogUtils.i("doDevice----->" + "KEY_EVENT_ACTION_DEVICE_OPEN_WIFI_ENBLE");

            // This action empties the stored list, so every mirror device counts as offline until
            // the next refresh event arrives.
            if (ipPortModelList != null) {
                ipPortModelList.clear();
            }
        }
    }

    /**
     * EventBus服务 end
     */
    private boolean isDeviceOnline(DeviceInfoModel deviceInfoModel) {
        // A missing or empty list means no announcement has been heard yet, so the device counts
        // as offline.
        if( null==ipPortModelList||ipPortModelList.size()==0){
            return false;
        }
        for (int i = 0; i < ipPortModelList.size(); i++) {
            Log.i("jesse", "doDevice----->" + ipPortModelList.get(i).getIp().toString());
            if ((ipPortModelList.get(i).getDevid()+ipPortModelList.get(i).getIp()).contains(deviceInfoModel.getBarcode())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Receiver loop run on its own thread: each datagram is parsed from JSON into an IPPortModel,
     * stale entries are pruned, the address is merged into iPPortModelList, and the list is posted
     * as a refresh event.
     */
    class ReceiveAddressRunnable implements Runnable {

        @Override
        public void run() {
            IPPortModel model;
            // One 1024-byte buffer and one packet are reused for every datagram; only the first
            // getLength bytes of the latest packet are decoded.
            byte[] bs = new byte[1024];
            final java.net.DatagramPacket dp = new java.net.DatagramPacket(bs,
                    bs.length);

            try {
                // Without this timeout, receive would block until a packet arrived or the socket
                // closed, and the flag would not be rechecked in between.
                ds.setSoTimeout(timeOut);
            } catch (SocketException e2) {
                e2.printStackTrace();
            }

            while (receiveUDPRun) {
                // 接收广播地址信息
                try {
                    // A timeout lands in the SocketTimeoutException branch and the loop goes round
                    // again; after stopReciveAddress closes the socket, the thrown exception is
                    // printed and the cleared flag ends the loop.
                    ds.receive(dp);
                    isBroadcastTimeout = false;
                    String jsonString = new String(bs, 0, dp.getLength());
                    model = JsonResult.getModelClass(jsonString,
                            IPPortModel.class);
                    String address = model.getIp();
                    int index = 0;
                    long onlineTime = System.currentTimeMillis();
                    // 测试以下是否离线
                    Iterator<IPPortModel> it = iPPortModelList.iterator();
                    // Pruning runs only when a packet arrives: an entry last heard at 1000 ms is
                    // removed by a packet at 11001 ms or later, because the gap exceeds 10000,
                    // while a packet at exactly 11000 ms keeps it.
                    while (it.hasNext()) {
                        IPPortModel info = it.next();
                        if (onlineTime
                                - info.getOnlineTime() > reFreshTime) {
                            it.remove();
                        }
                    }
                    if (model != null) {

                        // The first address heard becomes the shared default in both the helper
                        // and AppStatics; later packets never replace a non-empty value.
                        if (HotApplication.mHelper != null) {
                            if (HotApplication.mHelper.getIPAddress() == null
                                    || HotApplication.mHelper.getIPAddress().equals("")) {
                                HotApplication.mHelper.putIPAddress(address);
                            }
                        }
                        if (AppStatics.ip_address == null || AppStatics.ip_address.equals("")) {
                            AppStatics.ip_address = address;
                        }
                        // 去重
                        int size = iPPortModelList.size();
                        // Deduplicates by IP: a match refreshes that entry's time and breaks
                        // early, and if index reaches size no entry matched, so the new model is
                        // stamped and appended.
                        while (index < size) {
                            String addr = iPPortModelList.get(index)
                                    .getIp();
                            if (addr != null && address != null
                                    && !addr.equals("")
                                    && addr.equals(address)) {
                                iPPortModelList.get(index).setOnlineTime(
                                        onlineTime);
                                break;
                            }
                            index++;
                        }
                        if (index == size) {
                            model.setOnlineTime(onlineTime);
                            iPPortModelList.add(model);
                        }
                        EventBusModel event = new EventBusModel();
                        event.setEventBusAction("KEY_EVENT_ACTION_DEVICE_REFRESH");
                        // The posted payload is iPPortModelList itself, the list this thread goes
                        // on pruning and appending to after posting.
                        event.setEventBusObject(iPPortModelList);
                        EventBus.getDefault().post(event);
                    }

                } catch (SocketTimeoutException e1) {
                    // no packet within the timeout; keep listening
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
