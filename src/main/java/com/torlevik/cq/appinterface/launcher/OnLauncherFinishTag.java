/*
 * Values a launcher-finish callback receives: signed, or not yet signed.
 */
package com.torlevik.cq.appinterface.launcher;

public enum OnLauncherFinishTag {
	/**
	 * 已经签约
	 */
	SIGNED,
	/**
	 * 未签约
	 */
	NOT_SIGNED
}
