/*
 * Single tag naming the check for whether the app is opened for the first time.
 */
package com.torlevik.cq.appinterface.launcher;

public enum ScrollLauncherTag {
	/**
	 * 判断是否是第一次开启此应用
	 */
	HAS_FIRST_LAUNCHER_APP
}
