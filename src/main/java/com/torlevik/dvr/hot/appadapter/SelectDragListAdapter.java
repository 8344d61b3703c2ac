/*
 * Lists stored devices for a drag-to-sort screen, in normal mode or edit mode. Normal mode shows
 * the drag area and hides the delete area, and edit mode does the reverse. The first five rows
 * also show their rank. Delete taps and every touch on the drag area go to OnListener with the row
 * position, which getView stores in each view's tag. Mirror devices are named from their barcode
 * and other devices from a Wi-Fi name parsed out of their recorder settings, prefixed with the
 * user's own name when set. setEdit only changes the flag, so rows change on their next bind.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.model.DeviceInfoModel;

import java.util.List;

public class SelectDragListAdapter extends BaseAdapter {

    private Context ct;
    private LayoutInflater layoutInflater;
    List<DeviceInfoModel> historyDeviceInfoList;
    OnListener mOnListener;


    public SelectDragListAdapter(Context context, List<DeviceInfoModel> historyDeviceInfoList, OnListener onListener) {
        this.ct = context;
        this.historyDeviceInfoList = historyDeviceInfoList;
        layoutInflater = LayoutInflater.from(context);
        this.mOnListener = onListener;
    }

    /*编辑或完成*/
    boolean isEdit = false;

    public Boolean getEdit() {
        return isEdit;
    }

    public void setEdit(Boolean edit) {
        isEdit = edit;
    }

    @Override
    public int getCount() {
        if (historyDeviceInfoList == null) {
            return 0;
        }
        return historyDeviceInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyDeviceInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is the model's hashCode, not its position.
        return historyDeviceInfoList.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The return value is discarded, so this call has no effect on the row.
        getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null) {
            Log.e("convertView = ", " NULL");
            convertView = layoutInflater.inflate(R.layout.device_listview_item, parent, false);
            holder = new ViewHolder();
            Log.e("convertView = ", "NULL TYPE_1");
            holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.textView_record_device_icon = (TextView) convertView.findViewById(R.id.textView_record_device_icon);
            holder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
            holder.bt_connect = (Button) convertView.findViewById(R.id.bt_connect);
            holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            holder.iv_drag = (ImageView) convertView.findViewById(R.id.iv_drag);
            holder.ll_drag = (LinearLayout) convertView.findViewById(R.id.ll_drag);
            holder.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);
            holder.ll_del = (LinearLayout) convertView.findViewById(R.id.ll_del);

            // Listeners are attached once per inflated view. The position they report is the row
            // the view shows now, which each getView keeps in the views' tags.
            holder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer position stored for this row in getView.
                    mOnListener.setOnClickListener(v, (Integer) v.getTag());
                }
            });
            holder.ll_drag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    Object tag = v.getTag();

                    // The logged position is the one captured when the view was inflated and can
                    // be stale after recycling. The tag passed on is the row's current position.
                    LogUtils.i("setOnDragOnClickListener   setOnDragOnClickListener---p>" + position + " setOnDragOnClickListenero---" + tag);
                    mOnListener.setOnDragOnClickListener(tag, v, ev, (Integer) tag);

                    // Returning false leaves the touch unconsumed, so the event continues to other
                    // handlers.
                    return false;
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            Log.i("convertView !!!!!!= ", "NULL TYPE_1");
        }
        // The tags are rewritten on every bind, which keeps the recycled view's listeners pointing
        // at the right row.
        holder.ll_del.setTag(position);
        holder.ll_drag.setTag(position);
        // isEdit is read for every row, recycled ones included.
        holder.ll_drag.setVisibility(View.VISIBLE);
        // In edit mode the delete area replaces the drag area.
        if (isEdit) {
            holder.ll_del.setVisibility(View.VISIBLE);
            holder.ll_drag.setVisibility(View.GONE);

        } else {
            holder.ll_del.setVisibility(View.GONE);
            holder.ll_drag.setVisibility(View.VISIBLE);
        }
        // Positions 0 to 4 show ranks 1 to 5; from position 5 on the rank is hidden.
        if (position < 5) {
            holder.tv_sort.setVisibility(View.VISIBLE);
            holder.tv_sort.setText("" + (position + 1));
        } else {
            holder.tv_sort.setVisibility(View.GONE);
        }

        final DeviceInfoModel deviceInfoModel = (DeviceInfoModel) getItem(position);
        // Mirror devices use the barcode and mirror icon; any other device uses its Wi-Fi name and
        // the recorder icon.
        if (deviceInfoModel.getMirror()) {
            String barCode = "" + deviceInfoModel.getBarcode();
            Drawable drawableLeft = ct.getResources().getDrawable(
                    R.mipmap.mirror_device_min_icon);
            // 这一步必须要做,否则不会显示.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            holder.textView_record_device_icon.setCompoundDrawables(drawableLeft, null, null, null);
            // With no user-set name the barcode stands alone, otherwise the row shows
            // "name-barcode".
            if (deviceInfoModel.getNameByUser() == null) {
                holder.tv_device_name.setText(barCode);
            } else {
                holder.tv_device_name.setText(deviceInfoModel.getNameByUser() + "-" + barCode);
            }

        } else {
            // The settings string is split on spaces, its first token split on ":" and the second
            // piece kept. For example "A:\"B\" C" gives "A:\"B\"", then "\"B\"", shown below as B.
            // A first token without ":" throws ArrayIndexOutOfBoundsException.
            String wifiName = "" + deviceInfoModel.getRecorderSettingsBean().getWifiApInfo().split(" ")[0].split(":")[1];
            Drawable drawableLeft = ct.getResources().getDrawable(
                    R.mipmap.record_device_min_icon);

            // 这一步必须要做,否则不会显示.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            holder.textView_record_device_icon.setCompoundDrawables(drawableLeft, null, null, null);
            if (deviceInfoModel.getNameByUser() == null) {
                // Quote characters are stripped before display.
                holder.tv_device_name.setText(wifiName.replace("\"", ""));
            } else {
                holder.tv_device_name.setText(deviceInfoModel.getNameByUser() + "-" + wifiName.replace("\"", ""));
            }

        }
        return convertView;
    }

    /**
     * Holds the row views found once at inflation and stored in the row's tag.
     */
    class ViewHolder {
        TextView tv_device_name, tv_sort;
        TextView textView_record_device_icon;
        Button bt_connect;
        ImageView iv_drag, iv_del;
        LinearLayout ll_drag, ll_more, ll_del;
    }

    /**
     * setOnClickListener receives delete taps; setOnDragOnClickListener receives every touch on
     * the drag area with its tag and position.
     */
    public interface OnListener {
        void setOnClickListener(View v, int position);

        void setOnDragOnClickListener(Object tag, View v, MotionEvent ev, int position);
    }


}
