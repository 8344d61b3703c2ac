/*
 * Shared compile-time constants: the debug flag and log tag read by the adapter, a port number, a
 * page address and string keys.
 */
package com.torlevik.business.car.constant;

public class Constants {
	
	/**
	 * Primitive and String static final constants are inlined by the Java compiler into the
	 * classes that use them, so changing one requires rebuilding those classes.
	 */
	public static final boolean DEBUG = true;
	public static final String TAG = "bbbb";
	
	public static final int PORT = 8003;	
	public static final boolean USE_UNIT = true;
	
	public static final String BUSINESS_USES_RIGHTS = "http://203.0.113.10:9080/rightsprivacy.html";
	
	public static final String NOTIFY_SAVE_DEVICE_FLAG = "notify_save_device_flag";
	
	public static final String POPUP_SINGLE_DEVICE_INFO = "popup_single_device_info";
	public static final String SINGLE_DEVICE_INFO_CHANGED = "single_device_info_changed";
	public static final String HIDE_SINGLE_DEVICE_INFO = "hide_single_device_info";
	public static final String HIDE_SINGLE_DEVICE_INFO_BY_OFFLINE = "hide_single_device_info_by_offline";
	
	public static final String MULTI_DEVICE_INFO_CHANGED = "multi_device_info_changed";
	
	public static final String SINGLE_CHOICE_DEVICE_CHANGED = "single_choice_device_changed";
	public static final String UPDATE_MONITOR_UI_BY_CHOOSE = "update_monitor_ui_by_choose";
}
