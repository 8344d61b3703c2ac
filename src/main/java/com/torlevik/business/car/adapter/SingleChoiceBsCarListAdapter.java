/*
 * Backs an expandable list of device groups, each group holding its devices, and marks at most one
 * chosen device with a radio icon. Group rows show the group name with a count of 1 or 0,
 * depending on whether the chosen device belongs to that group, over the group's device count.
 * Child rows show online state, name and whether the row is the chosen device. Calling
 * setAnimationToSearchId marks one child row to flash once the next time that row is bound. The
 * setters only swap references, so the list redraws only after notifyDataSetChanged.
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
import com.torlevik.business.car.constant.Constants;
import com.torlevik.dvr.hot.R;

import java.util.List;

public class SingleChoiceBsCarListAdapter extends BaseExpandableListAdapter {

	private static final String TAG = Constants.TAG;
	private static final boolean DEBUG = Constants.DEBUG;

	/**
	 * Maps group position to the indicator arrow of the row last bound for that group;
	 * getGroupView fills it just before setIndicator reads it.
	 */
	private SparseArray<ImageView> mIndicators;
	private List<BusinessGroupInfo> mGroupInfoList;
	private List<List<BusinessDeviceInfo>> mDeviceInfoList;
	private Context mContext;
	/**
	 * The single chosen device, or null for none; child rows match it by device id and group rows
	 * match its org id against the group id.
	 */
	private BusinessDeviceInfo mSingleChoiceDevice;
	/**
	 * Both flash positions stay -1 when no flash is pending; they are reset only after the
	 * matching child row starts its animation.
	 */
	private int mFlashGroupPosition = -1;
	private int mFlashChildPosition = -1;
	
	public SingleChoiceBsCarListAdapter(Context context, List<BusinessGroupInfo> groupInfoList, List<List<BusinessDeviceInfo>> deviceInfoList, BusinessDeviceInfo singleChoiceDevice) {
		mContext = context;
		mGroupInfoList = groupInfoList;
		mDeviceInfoList = deviceInfoList;
		mSingleChoiceDevice = singleChoiceDevice;

		mIndicators = new SparseArray<ImageView>();
	}
	
	/**
	 * The lists are stored as passed and no notify happens here, so the caller must call
	 * notifyDataSetChanged before the view reflects them.
	 */
	public void setData(List<BusinessGroupInfo> groupInfoList, List<List<BusinessDeviceInfo>> deviceInfoList, BusinessDeviceInfo singleChoiceDevice){
		mGroupInfoList = groupInfoList;
		mDeviceInfoList = deviceInfoList;
		mSingleChoiceDevice = singleChoiceDevice;
	}
	
	public void setDeviceList(List<List<BusinessDeviceInfo>> deviceInfoList){
		mDeviceInfoList = deviceInfoList;
	}
	
	/**
	 * The flash fires only when getChildView binds that exact child; until then the positions stay
	 * pending across later rebinds.
	 */
	public void setAnimationToSearchId(int groupPosition, int childPosition){
		mFlashGroupPosition = groupPosition;
		mFlashChildPosition = childPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		if (mGroupInfoList != null) {
			return mGroupInfoList.size();
		}
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (mDeviceInfoList != null) {
			// Expects one device list per group position; a shorter outer list throws on get.
			return mDeviceInfoList.get(groupPosition).size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (mGroupInfoList != null) {
			return mGroupInfoList.get(groupPosition);
		}
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (mDeviceInfoList != null) {
			return mDeviceInfoList.get(groupPosition).get(childPosition);
		}
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.business_device_group_list, parent, false);

			holder = new GroupViewHolder();
			holder.group_indicate = (ImageView) convertView.findViewById(R.id.group_indicate);// 指示箭头
			holder.group_status = (ImageView) convertView.findViewById(R.id.group_status);// 在线状态
			holder.group_name = (TextView) convertView.findViewById(R.id.group_name);// 组别名称
			holder.group_choose = (ImageView) convertView.findViewById(R.id.group_choose);// 是否被选中

			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		// The choose icon of a group row is always hidden, so the check image set below only
		// changes its source.
		holder.group_choose.setVisibility(View.INVISIBLE);

		mIndicators.put(groupPosition, holder.group_indicate);
		setIndicator(groupPosition, isExpanded);

		if (mGroupInfoList != null) {
			BusinessGroupInfo groupInfo = mGroupInfoList.get(groupPosition);
			
			int currentDevice = 0;
			// The count is 1 when the chosen device's org id as decimal text equals the group id;
			// for example org id 12, group id "12" and five devices give "Name(1/5)". getGroupId
			// must not be null here.
			if(null != mSingleChoiceDevice && groupInfo.getGroupId().equals(Integer.toString(mSingleChoiceDevice.getOrgId()))){
				currentDevice = 1;
			}
			holder.group_name.setText(groupInfo.getGroupName() + "(" + currentDevice + "/" + getGroupDeviceSize(groupPosition) + ")");
			setCheckImageSrc(holder.group_choose, groupInfo.isChecked());
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		ChildInfo info;
		if (convertView == null) {
			// One ChildInfo per inflated row, kept as the tag of the choose icon; recycled rows
			// read it back and overwrite its positions, so it always holds the row's current
			// place.
			info = new ChildInfo();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.business_device_child_list, parent, false);

			holder = new ChildViewHolder();
			holder.device_status = (ImageView) convertView.findViewById(R.id.device_status);// 在线状态
			holder.device_name = (TextView) convertView.findViewById(R.id.device_name);// 设备名称
			holder.device_choose = (ImageView) convertView.findViewById(R.id.device_choose);// 是否被选中
			holder.device_choose.setTag(info);

			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
			info = (ChildInfo) holder.device_choose.getTag();
		}

		info.childPosition = childPosition;
		info.groupPosition = groupPosition;

		// If the outer list, the group list or the device is null, the row's views are not rebound
		// here.
		if (mDeviceInfoList != null && mDeviceInfoList.get(groupPosition) != null && mDeviceInfoList.get(groupPosition).get(childPosition) != null) {
			BusinessDeviceInfo deviceInfo = mDeviceInfoList.get(groupPosition).get(childPosition);
			// Status 1 shows the online icon; any other value shows offline.
			holder.device_status.setImageResource(deviceInfo.getStatus() == 1 ? R.drawable.business_car_online : R.drawable.business_car_offline);
			holder.device_name.setText(deviceInfo.getDeviceName());
			boolean isChoose = false;
			if(null != mSingleChoiceDevice && deviceInfo.getDeviceId() == mSingleChoiceDevice.getDeviceId()){
				isChoose = true;
			}
			setCheckImageSrc(holder.device_choose, isChoose);
		}
		
		// Positions are cleared right after starting so later rebinds of the same row do not
		// replay the flash.
		if(groupPosition == mFlashGroupPosition && childPosition == mFlashChildPosition){
			startAlphaAnimation(convertView);
			mFlashGroupPosition = -1;
			mFlashChildPosition = -1;
		}

		return convertView;
	}
	
	private void setIndicator(int groupPosition, boolean isExpanded) {
		ImageView imageView = mIndicators.get(groupPosition);
		if (imageView != null) {
			imageView.setImageResource(isExpanded ? R.drawable.business_list_pull_up : R.drawable.business_list_drop_down);
		}
	}

	private void setCheckImageSrc(ImageView imageView, boolean isChecked) {
		if (imageView != null) {
			imageView.setImageResource(isChecked ? R.drawable.radio_select : R.drawable.radio_noselect);
		}
	}

	@SuppressWarnings("unused")
	private String getCheckedAndGroupCount(int groupPosition) {
		int groupSize = 0;
		int checkedSize = 0;

		if (mDeviceInfoList != null && mDeviceInfoList.get(groupPosition) != null) {
			List<BusinessDeviceInfo> deviceInfoList = mDeviceInfoList.get(groupPosition);

			groupSize = deviceInfoList.size();

			for (BusinessDeviceInfo businessDeviceInfo : deviceInfoList) {
				if (businessDeviceInfo.isChecked()) {
					checkedSize++;
				}
			}
		}

		return groupSize != 0 ? " (" + checkedSize + "/" + groupSize + ")" : "";
	}

	/**
	 * Returns 0 when there is no device list or no entry for this group.
	 */
	private int getGroupDeviceSize(int groupPosition) {
		int groupSize = 0;
		if (mDeviceInfoList != null && mDeviceInfoList.get(groupPosition) != null) {
			groupSize = mDeviceInfoList.get(groupPosition).size();
		}

		return groupSize;
	}
	
	private void startAlphaAnimation(View view){
		// Fades from transparent to opaque over 600 ms; a repeat count of 2 with RESTART plays it
		// three times, about 1.8 seconds in all.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(600);
		alphaAnimation.setRepeatCount(2);
		alphaAnimation.setRepeatMode(Animation.RESTART);  
		view.startAnimation(alphaAnimation); 
	}
	
	class GroupViewHolder {
		ImageView group_indicate;
		ImageView group_status;
		ImageView group_choose;
		TextView group_name;
	}

	class ChildViewHolder {
		ImageView device_status;
		ImageView device_choose;
		TextView device_name;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Row positions attached to each child's choose icon so code holding that view can find which
	 * device it shows.
	 */
	class ChildInfo{
		int groupPosition;
		int childPosition;
	}

}
