/*
 * Expandable-list adapter that shows device groups as parents and their devices as children, with
 * a per-group check icon that selects or clears every device in that group. Group i of
 * mGroupInfoList pairs with list i of mDeviceInfoList, so both lists must keep the same length and
 * order. The adapter holds the caller's lists and writes checked state straight into the group and
 * device objects, then posts an EventBus string event so listeners can save the selection.
 * setAnimationToSearchId marks one child to flash once, the next time it is drawn.
 */
package com.torlevik.business.car.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevik.business.car.bean.BusinessDeviceInfo;
import com.torlevik.business.car.bean.BusinessGroupInfo;
import com.torlevik.dvr.hot.R;
import com.dravirel.library.eventbus.EventBus;

import java.util.List;

public class BusinessCarListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "bbbb";
    private static final boolean DEBUG = true;


    private Context mContext;
    private List<BusinessGroupInfo> mGroupInfoList;
    private List<List<BusinessDeviceInfo>> mDeviceInfoList;
    /**
     * Maps each group position to the indicator ImageView last bound to it, so setIndicator can
     * swap that row's arrow image.
     */
    private SparseArray<ImageView> mIndicators;
    public BusinessCarListAdapter(Context context, List<BusinessGroupInfo> groupInfoList, List<List<BusinessDeviceInfo>> deviceInfoList) {
        this.mContext = context;
        this.mGroupInfoList = groupInfoList;
        this.mDeviceInfoList = deviceInfoList;
        mIndicators = new SparseArray<ImageView>();
    }


    /**
     * Stores the new lists without redrawing; callers must call notifyDataSetChanged afterwards.
     */
    public void setData(List<BusinessGroupInfo> groupInfoList, List<List<BusinessDeviceInfo>> deviceInfoList) {
        this.mGroupInfoList = groupInfoList;
        this.mDeviceInfoList = deviceInfoList;
    }

    /**
     * Replaces only the child lists, which must still line up one-to-one with the current groups.
     */
    public void setDeviceList(List<List<BusinessDeviceInfo>> deviceInfoList) {
        this.mDeviceInfoList = deviceInfoList;
    }

    /**
     * A value of -1 means no child is waiting to flash. getChildView puts both back to -1 after
     * starting the animation, so each request flashes only once.
     */
    private int mFlashGroupPosition = -1;
    private int mFlashChildPosition = -1;

    public void setAnimationToSearchId(int groupPosition, int childPosition) {
        this.mFlashGroupPosition = groupPosition;
        this.mFlashChildPosition = childPosition;
        // Redrawing makes getChildView run for visible rows, which is where the marked child gets
        // its flash.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroupInfoList != null ? mGroupInfoList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects a device list at every group position; an index past the end of mDeviceInfoList
        // makes get throw.
        return mDeviceInfoList != null ? mDeviceInfoList.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupInfoList != null ? mGroupInfoList.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mDeviceInfoList != null) {
            List<BusinessDeviceInfo> deviceInfoList = mDeviceInfoList.get(groupPosition);
            return deviceInfoList.get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, so a child id is unique only within its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.business_device_group_list, parent, false);
            holder = new GroupViewHolder();
            holder.group_indicate = (ImageView) convertView.findViewById(R.id.group_indicate);
            holder.group_status = (ImageView) convertView.findViewById(R.id.group_status);
            holder.group_name = (TextView) convertView.findViewById(R.id.group_name);
            holder.group_choose = (ImageView)convertView.findViewById(R.id.group_choose);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Updating the map on every bind keeps the entry pointing at the recycled view that now
        // shows this group.
        mIndicators.put(groupPosition, holder.group_indicate); // 为了实时站位分组指示器的动态图片
        setIndicator(groupPosition, isExpanded);
        if (mGroupInfoList != null) {
            BusinessGroupInfo groupInfo = mGroupInfoList.get(groupPosition);
            // The label shows the name with checked/total, e.g. a group with 2 of 5 devices
            // checked reads Name(2/5). The checked part is the stored group count, not a recount
            // of the devices.
            holder.group_name.setText(groupInfo.getGroupName()+ "(" + groupInfo.getCheckedCount() + "/" + getGroupDeviceSize(groupPosition) + ")");
            setCheckImageSrc(holder.group_choose, groupInfo.isChecked());
        }

        // A new listener is set on every bind so that the captured groupPosition matches the row
        // now shown.
        holder.group_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessGroupInfo groupInfo = mGroupInfoList.get(groupPosition);
                boolean isChecked = groupInfo.isChecked();
                groupInfo.setChecked(!isChecked);
                if (isChecked) { // 取消选中
                    // When the group has no device list, only the group flag flips and its stored
                    // count is left unchanged.
                    if (mDeviceInfoList != null && mDeviceInfoList.get(groupPosition) != null) {
                        List<BusinessDeviceInfo> deviceInfos = mDeviceInfoList.get(groupPosition);
                        for (BusinessDeviceInfo info : deviceInfos) { // 同组的设备全部置未选中
                            // Every device takes the group's new state (!isChecked), and the count
                            // is set to 0 here or to the list size below, keeping the label
                            // consistent.
                            info.setChecked(!isChecked);
                        }
                        groupInfo.setCheckedCount(0);
                    }
                } else { // 选中操作
                    if (mDeviceInfoList != null && mDeviceInfoList.get(groupPosition) != null) {
                        List<BusinessDeviceInfo> deviceInfos = mDeviceInfoList.get(groupPosition);
                        for (BusinessDeviceInfo info : deviceInfos) { // 同组的设备全部置为选中
                            info.setChecked(!isChecked);
                        }
                        groupInfo.setCheckedCount(deviceInfos.size());
                    }
                }
                // Redraws first so the group label and child icons show the change, then posts the
                // string event so listeners can save the new selection.
                notifyDataSetChanged();
                EventBus.getDefault().post("notify_save_device_flag");
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Kept as the tag of device_choose and refreshed with the current positions on every bind,
        // so a recycled row always knows which child it shows.
        ChildInfo info;
        if (convertView == null) {
            info = new ChildInfo();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.business_device_child_list, parent, false);
            holder = new ChildViewHolder();
            holder.device_status = (ImageView) convertView.findViewById(R.id.device_status);
            holder.device_name = (TextView) convertView.findViewById(R.id.device_name);
            holder.device_choose = (ImageView) convertView.findViewById(R.id.device_choose);
            holder.device_choose.setTag(info);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            info = (ChildInfo) holder.device_choose.getTag();
        }
        info.childPosition = childPosition;
        info.groupPosition = groupPosition;

        // The row is filled only when the device lists and the device at this position exist.
        if (mDeviceInfoList != null && mDeviceInfoList.get(groupPosition) != null && mDeviceInfoList.get(groupPosition).get(childPosition) != null) {
            BusinessDeviceInfo deviceInfo = mDeviceInfoList.get(groupPosition).get(childPosition);
            // Status 1 shows the online icon; any other value shows the offline icon.
            holder.device_status.setImageResource(deviceInfo.getStatus() == 1 ? R.drawable.business_car_online : R.drawable.business_car_offline);
            holder.device_name.setText(deviceInfo.getDeviceName());
            setCheckImageSrc(holder.device_choose, deviceInfo.isChecked());
        }
        // Only the child marked by setAnimationToSearchId flashes; the marker is cleared at once,
        // so later redraws do not repeat the flash.
        if (groupPosition == mFlashGroupPosition && childPosition == mFlashChildPosition) {
            startAlphaAnimation(convertView);
            mFlashGroupPosition = -1;
            mFlashChildPosition = -1;
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        ImageView group_indicate;
        ImageView group_status;
        TextView group_name;
        ImageView group_choose;
    }

    class ChildViewHolder {
        ImageView device_status;
        TextView device_name;
        ImageView device_choose;
    }

    class ChildInfo {
        int childPosition;
        int groupPosition;
    }

    /**
     * Expanded groups show the pull-up arrow and collapsed groups the drop-down arrow. Nothing
     * happens when no view has been bound for that position yet.
     */
    private void setIndicator(int groupPos, boolean isExpanded) {
        ImageView iv = mIndicators.get(groupPos);
        if (iv != null) {
            iv.setImageResource(isExpanded ? R.drawable.business_list_pull_up : R.drawable.business_list_drop_down);
        }
    }

    private void setCheckImageSrc(ImageView imageView, boolean isChecked) {
        if (imageView != null) {
            imageView.setImageResource(isChecked ? R.drawable.radio_select : R.drawable.radio_noselect);
        }
    }

    private String getCheckedAndGroupCount(int groupPosition) {
        int checkedSize = 0;
        int groupSize = 0;
        if (mDeviceInfoList != null && mDeviceInfoList.get(groupPosition) != null) {
            List<BusinessDeviceInfo> deviceInfos = mDeviceInfoList.get(groupPosition);
            groupSize = deviceInfos.size();
            for (BusinessDeviceInfo info : deviceInfos) {
                if (info.isChecked()) {
                    checkedSize++;
                }
            }
        }

        return groupSize != 0 ? " (" + checkedSize + "/" + groupSize + ")" : "";
    }

    /**
     * Returns 0 instead of throwing when the device lists, or this group's list, are null.
     */
    private int getGroupDeviceSize(int groupPosition) {
        int groupSize = (mDeviceInfoList != null && mDeviceInfoList.get(groupPosition) != null) ? mDeviceInfoList.get(groupPosition).size() : 0;

        return groupSize;
    }

    private void startAlphaAnimation(View convertView) {
        // Fades the row from invisible to fully opaque over 600 ms. A repeat count of 2 plays it
        // three times in all, restarting from transparent each time.
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(600);
        alphaAnimation.setRepeatCount(2);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        convertView.startAnimation(alphaAnimation);
    }
}
