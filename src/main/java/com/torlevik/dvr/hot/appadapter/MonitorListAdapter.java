/*
 * Lists bound devices in a ListView. Each row shows a device's barcode, model, main user, phone
 * and bind date, and has three buttons. getView fills a cached DevicesHolder from the
 * DataDeviceBean at that position. Each button forwards the position and bean to a
 * MonitorCallback, which decides whether to show current, history or cut-off pictures.
 */
package com.torlevik.dvr.hot.appadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.appinterface.MonitorCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MonitorListAdapter extends BaseAdapter {

    private Activity at;
    private LayoutInflater layoutInflater;
    private List<DataDeviceBean> dataDeviceBeans;
    private MonitorCallback monitorCallback;

    public MonitorListAdapter(Activity at, List<DataDeviceBean> dataDeviceBeans) {
        this.at = at;
        this.dataDeviceBeans = dataDeviceBeans;
        this.layoutInflater = LayoutInflater.from(at);
    }

    @Override
    public int getCount() {
        if (dataDeviceBeans == null) return 0;
        return dataDeviceBeans.size();
    }

    /**
     * Until a callback is set, the three buttons do nothing when tapped.
     */
    public void setMonitorallback(MonitorCallback monitorCallback) {
        this.monitorCallback = monitorCallback;
    }


    /**
     * Swaps the list without notifying the view; the caller must request a refresh.
     */
    public void setData(List<DataDeviceBean> dataDeviceBeans) {
        this.dataDeviceBeans = dataDeviceBeans;
    }

    @Override
    public Object getItem(int position) {
        return dataDeviceBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class DevicesHolder {
        TextView barcode;
        TextView mode;
        TextView mainUserName;
        TextView phone;
        TextView bindDate;
        Button currentBtn;
        Button historyBtn;
        Button cutOffBtn;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder cached in the row's tag so recycled rows skip the view lookups.
        DevicesHolder devicesHolder;
        if (convertView == null) {
            devicesHolder = new DevicesHolder();
            convertView = layoutInflater.inflate(R.layout.item_monitor, null);
            devicesHolder.currentBtn = (Button) convertView.findViewById(R.id.btn_check_current_pic);
            devicesHolder.historyBtn = (Button) convertView.findViewById(R.id.btn_check_history_pic);
            devicesHolder.cutOffBtn = (Button) convertView.findViewById(R.id.btn_check_cutoff_pic);
            devicesHolder.barcode = (TextView) convertView.findViewById(R.id.deviceId);
            devicesHolder.mode = (TextView) convertView.findViewById(R.id.deviceType);
            devicesHolder.mainUserName = (TextView) convertView.findViewById(R.id.mainUserName);
            devicesHolder.phone = (TextView) convertView.findViewById(R.id.phone);
            devicesHolder.bindDate = (TextView) convertView.findViewById(R.id.bindDate);
            convertView.setTag(devicesHolder);
        } else {
            devicesHolder = (DevicesHolder) convertView.getTag();
        }

        final DataDeviceBean dataDeviceBean = (DataDeviceBean) getItem(position);
        // Concatenating with "" turns a null field into the text "null" rather than throwing.
        devicesHolder.barcode.setText(dataDeviceBean.getBarcode()+"");
        devicesHolder.mode.setText(dataDeviceBean.getModel()+"");
        devicesHolder.mainUserName.setText(dataDeviceBean.getMainUserName()+"");
        devicesHolder.phone.setText(dataDeviceBean.getPhone()+"");

        // The bind date must print as a whole number of milliseconds since the epoch. A null value
        // becomes "null", and Long.parseLong then throws NumberFormatException.
        String bindDate = dataDeviceBean.getBindDate() + "";
        long bindMillis = Long.parseLong(bindDate);
        Date date = new Date(bindMillis);
        // Formatted with the device's default time zone and locale, as a date only.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String bindDateText = dateFormat.format(date);
        devicesHolder.bindDate.setText(bindDateText+"");

        // Listeners are set again on each bind and capture the final position and bean, so a
        // recycled row reports the item it currently shows.
        devicesHolder.currentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monitorCallback != null)
                    monitorCallback.checkCurrentPic(position, dataDeviceBean);
            }
        });

        devicesHolder.historyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monitorCallback != null)
                    monitorCallback.checkHistoryPic(position, dataDeviceBean);
            }
        });
        devicesHolder.cutOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monitorCallback != null)
                    monitorCallback.checkCutOffPic(position, dataDeviceBean);
            }
        });
        return convertView;
    }
}
