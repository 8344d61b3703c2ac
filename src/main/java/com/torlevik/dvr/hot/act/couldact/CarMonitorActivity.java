/*
 * Lists the devices saved in shared preferences that belong to the current user, and opens one of
 * three picture screens for the device the user picks. onCreate must run initView, initData and
 * initEvent in that order: initData needs the list view, and initEvent needs the adapter that
 * initData builds. Each adapter callback passes only the chosen device's barcode, under the
 * "barcode" extra, to the activity it starts. Requests the shared HTTP client made with this
 * activity as context are cancelled in both onPause and onDestroy.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.MonitorListAdapter;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appinterface.MonitorCallback;
import com.torlevik.dvr.hot.constants.AppConstants;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import java.util.Iterator;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

public class CarMonitorActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CarMonitorActivity";
    private AsyncHttpClientUtils clientUtils;
    private List<DataDeviceBean> dataDeviceBeans ;
    private MonitorListAdapter monitorListAdapter;
    private ListView listView;
    /**
     * Builds an explicit intent for this screen and adds no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CarMonitorActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device_list);
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
        tvBaseTitle.setText(R.string.carMonitor);

    }


    @Override
    protected void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(this);
    }


    @Override
    public void initView() {

        listView = (ListView) findViewById(R.id.deviceList);
    }


    @Override
    public void initData() {
        // The stored list may be null, for example when nothing has been saved yet. The null-check
        // below then skips filtering, and the adapter receives null.
        dataDeviceBeans = SharedPrefUtils.getDeviceInfoList(getActivity());
        if(dataDeviceBeans != null){
            // Goes through an explicit iterator so that iterator.remove can drop entries during
            // the walk without a ConcurrentModificationException.
            for (Iterator<DataDeviceBean> iterator = dataDeviceBeans.iterator(); iterator.hasNext();){
                DataDeviceBean dataDeviceBean = iterator.next();
                // Keeps only devices whose main user is the logged-in user. With userid "A",
                // devices owned by "A" stay and a device owned by "B" is removed from the list.
                if(!dataDeviceBean.getMainUserId().equals(AppConstants.userid)){
                    iterator.remove();
                }
            }
        }
        // The adapter gets the same list object that was filtered in place, so it shows only the
        // current user's devices.
        monitorListAdapter = new MonitorListAdapter(this, dataDeviceBeans);
        listView.setAdapter(monitorListAdapter);
    }


    @Override
    public void initEvent() {
        // The three callbacks ignore position and use only the DataDeviceBean the adapter hands
        // back.
        monitorListAdapter.setMonitorallback(new MonitorCallback() {
            @Override
            public void checkCurrentPic(int position, DataDeviceBean data) {
                startMyActivity(CheckCurrentPicActivity.class, data);
            }

            @Override
            public void checkHistoryPic(int position, DataDeviceBean data) {
                startMyActivity(CheckHistoryPicActivity.class, data);
            }

            @Override
            public void checkCutOffPic(int position, DataDeviceBean data) {
                startMyActivity(CheckCutOffPicActivity.class, data);
            }
        });

    }

    /**
     * Every target screen reads its device from the "barcode" extra, so the barcode is the only
     * data passed along.
     */
    private void startMyActivity(Class clazz, DataDeviceBean data){
        Intent intent = new Intent();
        intent.setClass(CarMonitorActivity.this, clazz);
        intent.putExtra("barcode", data.getBarcode());
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }




    @Override
    public void onDestroy() {

        clientUtils.cancelAllRequests(this);
        super.onDestroy();
    }

    private void logout() {

        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       
    }

    @Override
    public Activity getActivity() {
        return this;
    }


}
