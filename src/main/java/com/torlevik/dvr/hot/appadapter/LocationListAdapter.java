/*
 * Drives a ListView of location records: each row shows a name, an address, an upload time and an
 * optional picture button, plus a tick box for selection. Selection lives in the int array
 * selectIndex, indexed by position in the same order as the data list. The constructor, setDatas
 * and addDatas all rebuild that array through initSelectIndex, so it stays sized to the list.
 * getView draws each row from that array and toggles it on click. The bulk methods setSelectAll,
 * getSelectSize and isSelectAll read or rewrite the same array, and picture taps are forwarded to
 * a ZoomImageCallback set by the caller.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.LocationDean;
import com.torlevik.cq.appinterface.ZoomImageCallback;
import com.torlevik.business.car.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends BaseAdapter {
    private Context ct;
    private LayoutInflater layoutInflater;
    private List<LocationDean> datas;
    /**
     * One entry per list item: 1 means selected, 0 means not. getView indexes it by position, so
     * its length must cover datas.size().
     */
    private int[] selectIndex;
    private ZoomImageCallback zoomImageCallback;
    private boolean isSelect = false;

    private int size = 0;

    private String pathPic = "";

    public LocationListAdapter(Context context, List<LocationDean> data) {
        this.ct = context;
        this.datas = data;
        this.layoutInflater = LayoutInflater.from(ct);

        initSelectIndex(data);

    }

    public void setZoomImageCallback(ZoomImageCallback zoomImageCallback){
        this.zoomImageCallback=zoomImageCallback;
    }

    @Override
    public int getCount() {
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;
    }

    /**
     * Builds a fresh all-zero array sized to the list, which drops every earlier selection. This
     * happens only for a non-null, non-empty list; otherwise the existing array is left in place.
     */
    public void initSelectIndex(List<LocationDean> data) {
        if (data != null && data.size() >= 1) {
            size = data.size();
            selectIndex = new int[size];
            for (int i = 0; i < size; i++) {
                selectIndex[i] = 0;
            }
        }
    }

    public void clearData() {
        if (datas != null) {
            datas.clear();
        }
        initSelectIndex(datas);
    }

    /**
     * Overwrites every entry with 1 or 0 but redraws nothing itself. Rows show the new state only
     * after the list view calls getView again, for example after notifyDataSetChanged.
     */
    public void setSelectAll(boolean isSelect) {
        this.isSelect = isSelect;
        if (isSelect) {
            if (selectIndex == null) {
                return;
            }
            for (int i = 0; i < selectIndex.length; i++) {
                selectIndex[i] = 1;
            }
        } else {
            if (selectIndex == null) {
                return;
            }
            for (int i = 0; i < selectIndex.length; i++) {
                selectIndex[i] = 0;
            }
        }
    }


    /**
     * Counts entries equal to 1. For example, {1,0,1} gives 2, and a null or empty array gives 0.
     */
    public int getSelectSize() {
        int count = 0;
        if (selectIndex == null || selectIndex.length < 1) {
            return 0;
        }
        for (int i = 0; i < selectIndex.length; i++) {
            if (selectIndex[i] == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * True only when the array is non-empty and holds no 0. For example, {1,1} gives true, while
     * {1,0} or an empty array gives false.
     */
    public boolean isSelectAll() {
        if (selectIndex == null || selectIndex.length < 1) {
            return false;
        }
        for (int i = 0; i < selectIndex.length; i++) {
            if (selectIndex[i] == 0) {
                return false;
            }
        }
        return true;

    }

    /**
     * Returns the live array, so a caller writing into it changes the adapter's selection
     * directly.
     */
    public int[] getSelectIndex() {

        return selectIndex;
    }


    public void setDatas(List<LocationDean> datas) {
        this.datas = datas;
        initSelectIndex(datas);

    }

    /**
     * Appends the items and then resets the selection for the whole list. For example, 3 items
     * with one selected plus 2 new items give five zeros.
     */
    public void addDatas(List<LocationDean> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        this.datas.addAll(datas);
        initSelectIndex(this.datas);
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cached in the row's tag so recycled rows skip the findViewById lookups.
     */
    private class ListHolder {
        private TextView location;
        private TextView address;
        private TextView datetime;
        private ImageView selectImage;
        private LinearLayout select;
        private Button checkPic;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListHolder listHolder;
        if (convertView == null) {
            listHolder = new ListHolder();
            convertView = layoutInflater.inflate(R.layout.item_list, null);
            listHolder.location = (TextView) convertView
                    .findViewById(R.id.location);
            listHolder.address = (TextView) convertView
                    .findViewById(R.id.address);
            listHolder.datetime = (TextView) convertView
                    .findViewById(R.id.datetime);
            listHolder.select = (LinearLayout) convertView
                    .findViewById(R.id.selectLayout);
            listHolder.selectImage = (ImageView) convertView
                    .findViewById(R.id.selectImage);
            listHolder.checkPic = (Button) convertView
                    .findViewById(R.id.checkPic);
            convertView.setTag(listHolder);

        } else {
            listHolder = (ListHolder) convertView.getTag();
        }
        // Sets the icon from the stored state every time, because a recycled row still shows the
        // icon of the item it last displayed.
        if (selectIndex[position] == 0) {
            listHolder.selectImage.setImageResource(R.mipmap.uncheck);

        } else {
            listHolder.selectImage.setImageResource(R.mipmap.checked);

        }


        // The listener is set again on each bind so that it captures this position and holder. It
        // flips the array entry and the icon together, without a full refresh.
        listHolder.select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectIndex[position] == 0) {
                    listHolder.selectImage.setImageResource(R.mipmap.checked);
                    selectIndex[position] = 1;

                } else {
                    listHolder.selectImage.setImageResource(R.mipmap.uncheck);
                    selectIndex[position] = 0;
                }

            }
        });

        // Text fields take a localized prefix from string resources. The report timestamp is
        // formatted by DateUtils with the given pattern.
        LocationDean location = datas.get(position);


        listHolder.location.setText(location.getLocationName());
        listHolder.address.setText(ct.getString(R.string.addr) + location.getAddress());
        listHolder.datetime.setText(ct.getString(R.string.uploadTime) + DateUtils.timestamp2Date(location.getReportDate(), "yyyy-MM-dd HH:mm:ss"));
        String pathTemp = location.getPath();
        Byte  bsType=location.getBsType();
        Log.i("LocationListAdapter", "toURLDecoded pathTemp=+i:" + pathTemp + "=+i:" + position);

        // The picture button shows only for a non-empty path with bsType equal to 1. bsType is a
        // Byte that is unboxed here, so a null value throws NullPointerException.
        if (pathTemp == null || pathTemp.equals("") || bsType !=1) {
            listHolder.checkPic.setVisibility(View.GONE);
        } else{
            listHolder.checkPic.setVisibility(View.VISIBLE);
            Log.i("LocationListAdapter", "toURLDecoded pathTempisnull=:" + pathTemp + "=+i:" + position);

            listHolder.checkPic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the tapped button and row position to the callback; does nothing when
                    // no callback is set.
                    if (zoomImageCallback!=null) zoomImageCallback.ZoomImage(v,position);
                }
            });
        }

        return convertView;
    }
}
