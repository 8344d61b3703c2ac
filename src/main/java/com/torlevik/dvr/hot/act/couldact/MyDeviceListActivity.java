/*
 * Lists the devices for which the current user is main owner and lets that owner add or remove sub
 * owners, unbind a device or clear its cloud data. The list comes from the device cache in
 * SharedPrefUtils, filtered by AppConstants.userid, and is shown through DeviceListAdaper, whose
 * item callbacks route to the action methods here. Each action first asks for confirmation in a
 * CustomDialog, then posts a form with the saved token through clientUtils, and treats code 1000
 * in the JSON reply as success. A server refresh in updateDevicelistHttp, or an ARGUMENT_BARCODE
 * local broadcast, rebuilds the list.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.appadapter.DeviceListAdaper;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.HttpPostCallback;
import com.torlevik.dvr.hot.appbean.JsonDeviceBean;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.appinterface.MyDeviceCallback;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.constants.AppConstants;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.utils.UpdateUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravirel.library.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

public class MyDeviceListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyDeviceListActivity";

    /**
     * Shared client from AsyncHttpClientUtils.getInstance(). Every request in this class goes
     * through it, and onPause asks it to cancel the requests made with this activity as context.
     */
    private AsyncHttpClientUtils clientUtils;
    private JsonDeviceBean jsonDeviceBean;
    /**
     * Devices shown in the list, or null when nothing is cached. After initData it holds only
     * entries whose main user id equals AppConstants.userid. unBindDevice removes entries from it
     * and writes it back to the prefs cache.
     */
    private List<DataDeviceBean> dataDeviceBeans;
    private RecyclerView listView;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it gets ARGUMENT_BARCODE broadcasts
     * for the whole life of the activity, not only while it is in front.
     */
    private LocalReceiver localReceiver;
    private DeviceListAdaper deviceListAdaper;
    private IntentFilter intentFilter;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyDeviceListActivity.class);
    }

    //Activity生命周期<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device_list);
        clientUtils=AsyncHttpClientUtils.getInstance();
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("ARGUMENT_BARCODE");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        // initView must run before initData, since initData attaches the adapter to listView and
        // would fail on a null view.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks clientUtils to cancel the requests tied to this activity whenever it leaves the
        // foreground.
        clientUtils.cancelAllRequests(this);
    }

    @Override
    public void initView() {
        listView = (RecyclerView) findViewById(R.id.deviceList);
    }

    @Override
    public void initData() {
        // Loads the cached device list, which also holds devices where the user is only a sub
        // owner, and the loop below drops those. For example, cached main user ids u1, u2 and u1
        // with userid u1 leave the two u1 entries.
        dataDeviceBeans = SharedPrefUtils.getDeviceInfoList(getActivity());
        if (dataDeviceBeans != null) {
            // 只保留当前用户为主车主的设备
            Iterator<DataDeviceBean> it = dataDeviceBeans.iterator();
            while (it.hasNext()) {
                DataDeviceBean dataDeviceBeanitem = it.next();
                // Compares against AppConstants.userid, which updateDevicelistHttp overwrites from
                // each server reply.
                if (!dataDeviceBeanitem.getMainUserId().equals(AppConstants.userid)) {
                    it.remove();
                }
            }
        }
        // Each item action in the adapter calls back here with that row's bean, and the position
        // is passed on only when deleting a sub owner. The same four-way routing is built again in
        // updateDevicelistHttp and LocalReceiver when no adapter exists yet.
        deviceListAdaper = new DeviceListAdaper(this, R.layout.item_devices, dataDeviceBeans, new MyDeviceCallback() {
            @Override
            public void addMySubCarOwner(int position, DataDeviceBean dataDeviceBean) {
                addSubCarOwner(dataDeviceBean);
            }

            @Override
            public void unBindMyDevice(int position, DataDeviceBean dataDeviceBean) {
                unBindDevice(dataDeviceBean);
            }

            @Override
            public void delMySubCarOwner(int pos, DataDeviceBean dataDeviceBean, String name, String phone) {
                delMySubCarOwnerDate(pos, name, phone, dataDeviceBean);
            }

            @Override
            public void clearCloudDataDevice(int position, DataDeviceBean dataDeviceBean) {
                clearCloudDataDeviceall(dataDeviceBean);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(deviceListAdaper);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void onEventMainThread(Object obj) {
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. Without it, LocalBroadcastManager would keep a
        // reference to the finished activity.
        localBroadcastManager.unregisterReceiver(localReceiver);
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
     * 打开添加副车主页面
     *
     * @param bean
     */
    private void addSubCarOwner(DataDeviceBean bean) {
        // Passes the car id and barcode as the extras car_id and barcord. A null bean shows an
        // error toast instead of opening the page.
        if(bean!=null){
            String carId=bean.getCarId();
            String barcode=bean.getBarcode();
            Intent intent=new Intent();
            intent.setClass(MyDeviceListActivity.this,AddSubOwnerActivity.class);
            intent.putExtra("car_id",carId);
            intent.putExtra("barcord",barcode);
            startActivity(intent);
        }else {
            MyToast.showErrorTost(MyDeviceListActivity.this, R.string.ErrorNotFountCarInfo);
        }

    }


    /**
     * 清空云端数据
     * @param dataDeviceBean
     */
    private void clearCloudDataDeviceall(final DataDeviceBean dataDeviceBean){
        // Nothing is sent until the user confirms the dialog. The request carries the saved token
        // and the device barcode. On success it only shows a message, and the device list is not
        // reloaded.
        CustomDialog.createDialog(this).setDialogType(0).setCanceledOnTouch(false)
                .setItem1Text(getString(R.string.are_you_clearCloudDataDeviceall))
                .setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog(R.string.sending_clearCloudDataDeviceall);
                        RequestParams params = new RequestParams();
                        params.add("token", SharedPrefUtils.getToken(MyDeviceListActivity.this));
                        params.add("barcode", dataDeviceBean.getBarcode());
                        clientUtils.post("http://203.0.113.10:9080/app/my_device?j_action=delData",params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                                // The progress dialog is closed first on every path, success or
                                // failure.
                                dismissProgressDialog();
                                JsonUtils.PrintJson(body);
                                // An empty reply body counts as a failure and gets a warning.
                                // Otherwise the JSON is mapped to JsonReturnBean: code 1000 means
                                // success, and any other code shows the server's msg text.
                                if (body == null) {
                                    MyToast.showWarnTost(MyDeviceListActivity.this, getString(R.string.ErrorClearCloudDataDeviceall));
                                } else {
                                    // The bytes are turned into text with the platform's default
                                    // charset.
                                    String s = new String(body);
                                    JsonReturnBean result = JsonUtils.json2JaveBean(s, JsonReturnBean.class);
                                    if (result.getCode() == 1000) {
                                        MyToast.showTost(MyDeviceListActivity.this, getString(R.string.SucceedClearCloudDataDeviceall),false);
                                    } else {
                                        MyToast.showTost(MyDeviceListActivity.this,result.getMsg(),false);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                                dismissProgressDialog();
                                // Shows only the HTTP status code as a string; for example, 500 is
                                // shown as "500".
                                MyToast.showErrorTost(getActivity(), statusCode + "");
                            }
                        });
                    }
                }).show();
    }




    /**
     * 显示删除副车主的确认对话框
     */
    private void delMySubCarOwnerDate(final int pos,final String name,final String phone,final DataDeviceBean dataDeviceBean) {
        // The prompt appends the sub owner's name and a question mark to the string resource. The
        // request names the sub owner by phone and the device by barcode, with isMaster set to
        // false, which is what separates this del_bind call from the one in unBindDevice.
        CustomDialog.createDialog(this).setDialogType(0).setCanceledOnTouch(false)
                .setItem1Text(getString(R.string.are_you_delMySubCarOwnerDate)+name+"?")
                .setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog(R.string.sending_unbind_subCar);
                        RequestParams params = new RequestParams();
                        params.add("token", SharedPrefUtils.getToken(MyDeviceListActivity.this));
                        params.add("phone",phone);
                        params.add("barcode",dataDeviceBean.getBarcode());
                        params.add("isMaster","false");
                        clientUtils.post("http://203.0.113.10:9080/app/bind_device?j_action=del_bind",params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                                dismissProgressDialog();
                                JsonUtils.PrintJson(body);
                                if (body == null) {
                                    MyToast.showWarnTost(MyDeviceListActivity.this, getString(R.string.ErrorDelMySubCarOwner));
                                } else {
                                    String s = new String(body);
                                    JsonReturnBean result = JsonUtils.json2JaveBean(s, JsonReturnBean.class);
                                    if (result.getCode() == 1000) {
                                        MyToast.showTost(MyDeviceListActivity.this, getString(R.string.SucceedDelMySubCarOwner),false);
                                        // Reloads the device list from the server rather than
                                        // changing any local bean.
                                        updateDevicelistHttp();
                                    } else {
                                        MyToast.showTost(MyDeviceListActivity.this,result.getMsg(),false);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                                dismissProgressDialog();
                                MyToast.showErrorTost(getActivity(), statusCode + "");
                            }
                        });
                    }
                }).show();
    }


    /**
     * 确认后发起解绑设备请求
     */
    private void unBindDevice(final DataDeviceBean dataDeviceBean) {
        // Sends the same del_bind request as for a sub owner, but with isMaster true and no phone,
        // so the device itself is unbound from its main owner.
        CustomDialog.createDialog(this).setDialogType(0).setCanceledOnTouch(false)
                .setItem1Text(getString(R.string.are_you_unbind))
                .setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(R.string.sending_unbind);
                RequestParams params = new RequestParams();
                params.add("token", SharedPrefUtils.getToken(MyDeviceListActivity.this));
                params.add("barcode", dataDeviceBean.getBarcode());
                params.add("isMaster","true");
                clientUtils.post("http://203.0.113.10:9080/app/bind_device?j_action=del_bind",params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        dismissProgressDialog();
                        JsonUtils.PrintJson(body);
                        if (body == null) {
                            MyToast.showWarnTost(MyDeviceListActivity.this, getString(R.string.ErrorUnBind));
                        } else {
                            String s = new String(body);
                            JsonReturnBean result = JsonUtils.json2JaveBean(s, JsonReturnBean.class);
                            if (result.getCode() == 1000) {
                                // The local updates run inside try, so any exception there is only
                                // printed and the success toast below is still shown.
                                try{
                                    // If this device's barcode equals the one held in
                                    // CouldNewFragment.barcode, posts to EventBus an EventBusModel
                                    // with action CouldNewFragment_barcode and an empty string as
                                    // its object.
                                    if(dataDeviceBean.getBarcode().equals(CouldNewFragment.barcode)){
                                        EventBusModel eventBusModel=new EventBusModel();
                                        eventBusModel.setEventBusAction("CouldNewFragment_barcode");
                                        eventBusModel.setEventBusObject("");
                                        EventBus.getDefault().post(eventBusModel);
                                    }
                                    // Removes the bean from dataDeviceBeans, refreshes the
                                    // adapter, and writes dataDeviceBeans back to the device cache
                                    // in prefs.
                                    dataDeviceBeans.remove(dataDeviceBean);
                                    deviceListAdaper.notifyDataSetChanged();
                                    SharedPrefUtils.saveDeviceInfoList(MyDeviceListActivity.this, dataDeviceBeans);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // The list is fetched from the server again, and the activity
                                // closes, only when the user clicks the success toast.
                                MyToast.showWarnTost(MyDeviceListActivity.this, getString(R.string.SucceedUnBind), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        updateDevicelistHttp();
                                        finish();
                                    }
                                });
                            } else {
                                MyToast.showTost(MyDeviceListActivity.this,result.getMsg(),false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                        dismissProgressDialog();
                        MyToast.showErrorTost(getActivity(), statusCode + "");
                    }
                });
            }
        }).show();
    }


    /**
     * 重新获取服务器已经绑定了的车辆信息
     */
    private void updateDevicelistHttp() {
        // Fetches the bound device list from the server through UpdateUtils. Only a success reply
        // changes anything, and a failure is ignored.
        UpdateUtils.httpPostDeviceListUtils(getActivity(), clientUtils, new HttpPostCallback() {
            @Override
            public void success(int statusCode, Header[] headers, byte[] response) {
                JsonUtils.PrintJson(response);
                try {
                    JsonDeviceBean jsonDevicelistBean = JsonUtils.json2JaveBean(response, JsonDeviceBean.class);
                    if (jsonDevicelistBean != null && jsonDevicelistBean.getData() != null) {
                        if (dataDeviceBeans != null) {
                            // Clears the old list before the reply is applied. The filtered rows
                            // reach the adapter through a new list, mainList, not through
                            // dataDeviceBeans.
                            dataDeviceBeans.clear();
                        }
                        List<DataDeviceBean> list = jsonDevicelistBean.getData();
                        // The user id is taken from the reply before filtering, so the filter
                        // below compares against the server's current id.
                        AppConstants.userid = jsonDevicelistBean.getUserid();
                        if (list != null && list.size() > 0) {
                            // Unlike unBindDevice, this saves the full unfiltered list to prefs,
                            // together with the hasMainDeviceFlag state, and then posts the string
                            // ok on EventBus.
                            SharedPrefUtils.saveDeviceInfoList(getActivity(), list);
                            boolean state = jsonDevicelistBean.isHasMainDeviceFlag();
                            SharedPrefUtils.setDeviceState(getActivity(), state);
                            EventBus.getDefault().post("ok");
                            // 只显示当前用户为主车主的设备
                            List<DataDeviceBean> mainList = new ArrayList<DataDeviceBean>();
                            // A reply whose only device has another main user gives an empty
                            // mainList. That empty list still replaces the adapter data, so the
                            // list shows blank.
                            for (DataDeviceBean item : list) {
                                if (item.getMainUserId().equals(AppConstants.userid)) {
                                    mainList.add(item);
                                }
                            }
                            // Builds the adapter if none exists. Otherwise it swaps the adapter's
                            // data in place and notifies it, so the RecyclerView keeps the same
                            // adapter.
                            if (deviceListAdaper == null) {
                                deviceListAdaper = new DeviceListAdaper(getActivity(), R.layout.item_devices, mainList, new MyDeviceCallback() {
                                    @Override
                                    public void addMySubCarOwner(int pos,DataDeviceBean dataDeviceBean) {
                                        addSubCarOwner(dataDeviceBean);
                                    }

                                    @Override
                                    public void unBindMyDevice(int pos,DataDeviceBean dataDeviceBean) {
                                        unBindDevice(dataDeviceBean);
                                    }

                                    @Override
                                    public void delMySubCarOwner(int pos,DataDeviceBean dataDeviceBean, String name, String phone) {
                                        delMySubCarOwnerDate(pos,name,phone,dataDeviceBean);
                                    }

                                    @Override
                                    public void clearCloudDataDevice(int position, DataDeviceBean dataDeviceBean) {
                                        clearCloudDataDeviceall(dataDeviceBean);
                                    }
                                });
                                listView.setAdapter(deviceListAdaper);
                            } else {
                                deviceListAdaper.getData().clear();
                                deviceListAdaper.addData(mainList);
                                deviceListAdaper.notifyDataSetChanged();
                            }
                        } else {
                            // An empty device list in the reply, like a missing data field in the
                            // branch below, clears the device cache and posts unbind on EventBus.
                            // The adapter is left as it was.
                            SharedPrefUtils.cleanDeviceinfo(getActivity());
                            EventBus.getDefault().post("unbind");
                        }
                    } else {
                        SharedPrefUtils.cleanDeviceinfo(getActivity());
                        EventBus.getDefault().post("unbind");
                    }
                } catch (Exception e) {
                    // Any parsing or update exception is only printed, leaving the list in
                    // whatever state it had reached.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {

            }
        });


    }


    /**
     * Handles ARGUMENT_BARCODE local broadcasts by reloading the list from the prefs cache, not
     * from the server.
     */
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("jesse", "BroadcastReceiver");
            if (intent.getAction() != null && intent.getAction().equals("ARGUMENT_BARCODE")) {
                // The reload is passed to HandlerUtils.DelayedShow with 3000 as its delay, so the
                // cache is read that long after the broadcast rather than at once.
                HandlerUtils.DelayedShow(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces dataDeviceBeans with a fresh list read from prefs, then filters
                        // it by main owner in the same way as initData.
                        dataDeviceBeans = SharedPrefUtils.getDeviceInfoList(getActivity());
                        if (dataDeviceBeans != null) {
                            Iterator<DataDeviceBean> it = dataDeviceBeans.iterator();
                            while (it.hasNext()) {
                                DataDeviceBean dataDeviceBeanitem = it.next();
                                if (!dataDeviceBeanitem.getMainUserId().equals(AppConstants.userid)) {
                                    it.remove();
                                }
                            }
                        }
                        // The adapter is created only if it is missing. Otherwise its data is
                        // replaced by the filtered list and the view is notified.
                        if (deviceListAdaper == null) {
                            deviceListAdaper = new DeviceListAdaper(getActivity(), R.layout.item_devices, dataDeviceBeans, new MyDeviceCallback() {
                                @Override
                                public void addMySubCarOwner(int position, DataDeviceBean dataDeviceBean) {
                                    addSubCarOwner(dataDeviceBean);
                                }

                                @Override
                                public void unBindMyDevice(int position, DataDeviceBean dataDeviceBean) {
                                    unBindDevice(dataDeviceBean);
                                }

                                @Override
                                public void delMySubCarOwner(int pos, DataDeviceBean dataDeviceBean, String name, String phone) {
                                    delMySubCarOwnerDate(pos,name,phone,dataDeviceBean);
                                }

                                @Override
                                public void clearCloudDataDevice(int position, DataDeviceBean dataDeviceBean) {
                                    clearCloudDataDeviceall(dataDeviceBean);
                                }
                            });
                            listView.setAdapter(deviceListAdaper);
                        } else {
                            deviceListAdaper.getData().clear();
                            deviceListAdaper.addData(dataDeviceBeans);
                            deviceListAdaper.notifyDataSetChanged();
                        }
                    }
                }, 3000);

            }
        }
    }

}
