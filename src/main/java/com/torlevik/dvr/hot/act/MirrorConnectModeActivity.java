/*
 * Shows a two-tab screen that chooses between hotspot and WLAN connection, and while the screen is
 * open it listens for UDP broadcasts on port 8764 to build a list of devices. onCreate binds the
 * socket and starts a background receive thread before the views are set up. Each packet is parsed
 * from JSON into an IPPortModel. Entries not heard from for more than 10 s are dropped, the first
 * IP seen becomes the stored default address, and the whole list is posted on the EventBus with
 * action KEY_EVENT_ACTION_DEVICE_REFRESH. onDestroy clears the run flag and closes the socket,
 * which ends the loop.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.WifiHotConnectFragment;
import com.torlevik.dvr.hot.activity_fragment.WlanConnectFragment;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.model.IPPortModel;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.dravirel.library.app.JsonResult;
import com.dravirel.library.eventbus.EventBus;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zuo.biao.library.base.BaseBottomTabActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;

public class MirrorConnectModeActivity extends BaseBottomTabActivity implements OnBottomDragListener {
    private static final String TAG = "MirrorConnectModeActivity";
    private Thread mReceiveAddressBroadcastThread;
    /**
     * Bound to port 8764 in startReceiveAddress. It is shared between the receive thread, which
     * blocks on it, and stopReciveAddress, which closes it.
     */
    private DatagramSocket broadcastSocket;
    private long beforeTime = 0L;
    private boolean isBroadcastTimeout = false;
    /**
     * Cleared only by stopReciveAddress. The loop tests it only between receives, so it stops once
     * the current receive returns, times out or fails.
     */
    private boolean receiveUDPRun = true;// 接收udp包的线程是否运行
    /**
     * Age limit in milliseconds. An entry whose last broadcast is more than 10,000 ms older than
     * the newest packet is removed from iPPortModelList.
     */
    private long reFreshTime = 10 * 1000;
    /**
     * Receive timeout in milliseconds. It makes the loop wake up during silence so that it
     * rechecks receiveUDPRun.
     */
    private int timeOut = 2000;// 设置超时为2秒
    /**
     * Only the receive thread changes this list. The same instance, not a copy, is posted on the
     * EventBus after every packet.
     */
    private List<IPPortModel> iPPortModelList = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, MirrorConnectModeActivity.class);
    }

    private AsyncHttpClientUtils clientUtils;

    //生命周期/onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirrorconnectmode);
        // Kept so that onPause can cancel the HTTP requests tied to this activity.
        clientUtils = AsyncHttpClientUtils.getInstance();
        // If the port cannot be bound, the exception is only printed and no thread starts. The
        // tabs still work, but no devices are discovered.
        startReceiveAddress();
        initView();
        initData();
        initEvent();
    }

    /**
     * 开启接收广播的线程
     */
    public void startReceiveAddress() {
        beforeTime = System.currentTimeMillis();
        try {
            // The socket binds to port 8764 on all local addresses. A second bind to this port
            // while a previous socket still holds it throws, and the catch below absorbs that.
            broadcastSocket = new DatagramSocket(8764);
            mReceiveAddressBroadcastThread = new Thread(new ReceiveAddressRunnable());
            mReceiveAddressBroadcastThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView() {//必须调用
        super.initView();
        // Runs after the base initView so that the base class does not override this choice of
        // R.anim.bottom_push_out as the exit animation.
        exitAnim = R.anim.bottom_push_out;
    }

    @Override
    public void initData() {//必须调用
        super.initData();
    }

    @Override
    public void initEvent() {//必须调用
        super.initEvent();
    }

    //BaseBottomTabActivity
    @Override
    protected Fragment getFragment(int tabIndex) {
        Log.i("jesse", "MainTabActivity..... position===" + tabIndex);
        // Tab index 0 gives the hotspot fragment and 1 gives the WLAN fragment. Any other index
        // falls back to the hotspot fragment, and each call builds a new instance.
        switch (tabIndex) {
            case 0:
                return WifiHotConnectFragment.createInstance();
            case 1:
                return WlanConnectFragment.createInstance();
            default:
                return WifiHotConnectFragment.createInstance();
        }
    }

    @Override
    protected int[] getTabClickIds() {
        // The position in this array is the tab index passed to getFragment, so ll_wifi_hot_tab is
        // index 0 and ll_wlan_tab is index 1.
        return new int[]{
                R.id.ll_wifi_hot_tab, R.id.ll_wlan_tab,
        };
    }

    @Override
    protected int[][] getTabSelectIds() {
        // Each row holds one kind of view (icons first, then labels), and each column is a tab
        // index in the same order as getTabClickIds.
        return new int[][]{
                {R.id.iv_wifi_hot, R.id.iv_wlan},
                {R.id.tv_wifi_hot, R.id.tv_wlan},
        };
    }

    @Override
    protected void selectTab(int position) {
    }

    @Override
    public int getFragmentContainerResId() {
        return R.id.fragment_container;
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending requests made through the shared client for this context are cancelled whenever
        // the screen leaves the foreground, not only when it is destroyed.
        clientUtils.cancelAllRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //生命周期/onDestroy

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops discovery so that the port is released when the screen goes away.
        stopReciveAddress();
    }

    private void logout() {
        context.finish();
    }

    //系统自带方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {

    }

    /**
     * 接收ip地址的广播
     */
    class ReceiveAddressRunnable implements Runnable {

        @Override
        public void run() {
            // 创建一个字节缓冲区
            byte[] data = new byte[1024];
            // 创建数据包
            DatagramPacket packet = new DatagramPacket(data, data.length);

            try {
                // With the timeout set, receive throws SocketTimeoutException after 2 s without a
                // packet. That exception is caught below and the loop goes round again.
                broadcastSocket.setSoTimeout(timeOut);

            } catch (SocketException e1) {
                e1.printStackTrace();
            }
            while (receiveUDPRun) {
                try {
                    // 接收数据
                    broadcastSocket.receive(packet);
                    isBroadcastTimeout = false;

                    // The buffer is reused for every packet, so only packet.getLength() bytes
                    // belong to this datagram. Datagrams longer than 1024 bytes are cut off, which
                    // leaves truncated JSON.
                    String result = new String(data, 0, packet.getLength());
                    IPPortModel received = JsonResult.getModelClass(result,
                            IPPortModel.class);

                    String ip = received.getIp();
                    long currTime = System.currentTimeMillis();
                    // 移除超时未在线的设备
                    Iterator<IPPortModel> iterator = iPPortModelList.iterator();
                    while (iterator.hasNext()) {
                        IPPortModel ipt = iterator.next();
                        if ((currTime - ipt.getOnlineTime()) > reFreshTime) {
                            iterator.remove();
                        }
                    }

                    if (received != null) {
                        // The first IP received is saved as the default only while none is stored.
                        // Later devices never overwrite it.
                        if (HotApplication.mHelper != null) {
                            if ((HotApplication.mHelper.getIPAddress() == null)
                                    || (HotApplication.mHelper.getIPAddress()
                                    .equals(""))) {
                                HotApplication.mHelper.putIPAddress(ip);
                            }
                        }
                        if ((AppStatics.ip_address == null)
                                || (AppStatics.ip_address.equals(""))) {
                            AppStatics.ip_address = ip;
                        }
                        // index counts the entries checked before a match. With 3 entries and a
                        // match at the second, index is 1, the loop breaks and only the time is
                        // refreshed. With no match, index reaches 3, equals the size, and the
                        // packet is appended. A null or empty ip never matches, so such a packet
                        // is always appended.
                        int index = 0;
                        int ipPortModeCount = iPPortModelList.size();
                        for (IPPortModel st : iPPortModelList) {
                            String listedIp = st.getIp();
                            if ((listedIp != null) && (ip != null)
                                    && (!listedIp.equals(""))
                                    && (listedIp.equals(ip))) {
                                st.setOnlineTime(currTime);
                                break;
                            }
                            index++;
                        }
                        if (index == ipPortModeCount) {
                            received.setOnlineTime(currTime);
                            iPPortModelList.add(received);
                        }
                        // A refresh event is sent for every packet, even when only a timestamp
                        // changed.
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel
                                .setEventBusAction("KEY_EVENT_ACTION_DEVICE_REFRESH");
                        eventBusModel.setEventBusObject(iPPortModelList);
                        // 发送消息到接受列表的Activity
                        EventBus.getDefault().post(eventBusModel);
                    }

                } catch (SocketTimeoutException e) {
                    // 超时未收到广播，继续等待
                } catch (Exception e) {
                    // Parse errors, and the SocketException raised when stopReciveAddress closes
                    // the socket, end up here. After a close the cleared flag ends the loop.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 停止接收广播
     */
    private void stopReciveAddress() {
        // The flag is cleared before the socket is closed. When the blocked receive then fails,
        // the loop sees false and exits.
        receiveUDPRun = false;
        if (broadcastSocket != null) {
            broadcastSocket.close();
        }
        // The thread is not joined. It ends by itself once its loop exits.
        mReceiveAddressBroadcastThread = null;
    }


}
