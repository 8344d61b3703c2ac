/*
 * Binds one card per device showing barcode, model, main user, phone, bind date and deputy names,
 * plus a nested list of deputy owners. Taps on add-deputy, clear-cloud-data and unbind go to
 * MyDeviceCallback, together with the row position read at tap time and the row's bean. Only the
 * last card shows a button that opens ScannerActivity.
 */
package com.torlevik.dvr.hot.appadapter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.couldact.ScannerActivity;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appbean.DeputyUserBean;
import com.torlevik.dvr.hot.appinterface.MyDeviceCallback;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.widget.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceListAdaper extends BaseQuickAdapter<DataDeviceBean, BaseViewHolder> {
    private Activity at;
    private List<DataDeviceBean> dataDeviceBeans;
    private MyDeviceCallback myDeviceCallback;

    public DeviceListAdaper(Activity at, int layoutResId, List<DataDeviceBean> dataDeviceBeans, MyDeviceCallback myDeviceCallback) {
        super(layoutResId, dataDeviceBeans);
        this.at = at;
        this.dataDeviceBeans = dataDeviceBeans;
        this.myDeviceCallback = myDeviceCallback;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final DataDeviceBean dataDeviceBean) {
        TextView btn_add_sub_owner = (TextView) holder.getView(R.id.btn_add_sub_owner);
        Button btn_unbind = (Button) holder.getView(R.id.btn_unbind);
        NoScrollListView subOwnerList = (NoScrollListView) holder.getView(R.id.subOwnerList);
        TextView deviceId = (TextView) holder.getView(R.id.deviceId);
        TextView deviceType = (TextView) holder.getView(R.id.deviceType);
        TextView mainUserName = (TextView) holder.getView(R.id.mainUserName);
        TextView phone = (TextView) holder.getView(R.id.phone);
        TextView bindDate = (TextView) holder.getView(R.id.bindDate);
        TextView deputyUserNames = (TextView) holder.getView(R.id.deputyUserNames);
        Button btn_clear_cloud_data = (Button) holder.getView(R.id.btn_clear_cloud_data);
        final Button bindBtn = (Button) holder.getView(R.id.bindBtn);

        deviceId.setText("" + dataDeviceBean.getBarcode());
        deviceType.setText("" + dataDeviceBean.getModel());
        mainUserName.setText("" + dataDeviceBean.getMainUserName());
        phone.setText("" + dataDeviceBean.getPhone());
        // The bind date must be epoch milliseconds held as a numeric string, and "" + value turns
        // null into "null", which makes parseLong throw. The date is formatted as yyyy-MM-dd in
        // the device's default time zone.
        long time = Long.parseLong("" + dataDeviceBean.getBindDate());
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        bindDate.setText("" + format.format(date));
        deputyUserNames.setText(dataDeviceBean.getDeputyUserNames());
        // 副车主列表("name::phone"以逗号分隔)，每行可删除；添加副车主按钮
        List<DeputyUserBean> deputyUserBeans = new ArrayList<DeputyUserBean>();
        // Entries without "::" are dropped, and each kept entry is stored whole as the name. So
        // "A::1,B::2,x" gives two beans holding "A::1" and "B::2", and a null field becomes
        // "null", which gives an empty list.
        for (String deputy : ("" + dataDeviceBean.getDeputyUserNames()).split(",")) {
            if (deputy.contains("::")) {
                DeputyUserBean deputyUserBean = new DeputyUserBean();
                deputyUserBean.setEputyUserName(deputy);
                deputyUserBeans.add(deputyUserBean);
            }
        }
        // A new SubOwnerAdapter is set on each bind and receives the same callback and this row's
        // device bean.
        subOwnerList.setAdapter(new SubOwnerAdapter(at, R.layout.item_sub_owner, deputyUserBeans, myDeviceCallback, dataDeviceBean));
        btn_add_sub_owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myDeviceCallback != null) {
                    // holder.getPosition() is read at tap time, not at bind time, so the index is
                    // the row's position at that moment.
                    myDeviceCallback.addMySubCarOwner(holder.getPosition(), dataDeviceBean);
                }
            }
        });
        btn_clear_cloud_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myDeviceCallback != null) {
                    myDeviceCallback.clearCloudDataDevice(holder.getPosition(), dataDeviceBean);
                }
            }
        });

        btn_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myDeviceCallback != null) {
                    myDeviceCallback.unBindMyDevice(holder.getPosition(), dataDeviceBean);
                }
            }
        });

        // Compares the position with the size of the list held since construction. With three
        // devices, only position 2 shows the bind button.
        if (holder.getPosition() == dataDeviceBeans.size() - 1) {
            bindBtn.setVisibility(View.VISIBLE);
        } else {
            bindBtn.setVisibility(View.GONE);
        }
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.jumpActivity(at, ScannerActivity.createIntent(at), true);
            }
        });
    }
}
