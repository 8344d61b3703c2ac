/*
 * Resizes a ListView so that every row fits without scrolling. Each adapter row is built and
 * measured, the heights are summed together with the dividers, and the result is written into the
 * view's LayoutParams.
 */
package com.torlevik.dvr.hot.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class LvHeightUtil {
	/**
	 * 动态设置ListView的高度
	 * 
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView,int extraHeight) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
			// A null convertView makes the adapter build a fresh row. measure(0, 0) passes an
			// UNSPECIFIED spec, so each row reports its unconstrained natural height.
			View listViewItem = listAdapter.getView(index, null, listView);
			listViewItem.measure(0, 0); // 计算子项View 的宽高

			totalHeight += listViewItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		
		
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count - 1. Example: 3 rows of 100px, divider 2,
		// extraHeight=10 gives 300 + 4 + 10 = 314.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + extraHeight;
		listView.setLayoutParams(params);
		
	}
	
	/**
	 * 动态设置ListView的高度
	 * 
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
			View listViewItem = listAdapter.getView(index, null, listView);
			listViewItem.measure(0, 0); // 计算子项View 的宽高

			totalHeight += listViewItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Same sum as the overload above, but a fixed 2000 is added instead of a caller-supplied
		// extra. In both overloads an empty adapter makes the divider term negative by one divider
		// height.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+2000 ;
		listView.setLayoutParams(params);
		
	}

}
