/*
 * Plain holder for five app settings, read and written through getters and setters with no logic
 * of its own.
 */
package com.torlevik.business.car.bean;

public class BusinessSettingsInfo {
	/**
	 * alarmPush    是否接受报警推送
	 * carAutoCenter  是否自动居中车辆
	 * autoCloseVideo  视频自动关闭时间
	 * speedUnit  时速单位
	 * autoPlayTime 轮播时间
	 */
	private boolean alarmPush;
	private boolean carAutoCenter;
	/**
	 * Each field starts at false or 0 until set, and the setters store any value without range
	 * checks, so callers decide which numbers are valid.
	 */
	private int autoCloseVideo;
	private int speedUnit;
	private int autoPlayTime;
	
	public boolean isAlarmPush() {
		return alarmPush;
	}
	public void setAlarmPush(boolean alarmPush) {
		this.alarmPush = alarmPush;
	}
	public boolean isCarAutoCenter() {
		return carAutoCenter;
	}
	public void setCarAutoCenter(boolean carAutoCenter) {
		this.carAutoCenter = carAutoCenter;
	}
	public int getAutoCloseVideo() {
		return autoCloseVideo;
	}
	public void setAutoCloseVideo(int autoCloseVideo) {
		this.autoCloseVideo = autoCloseVideo;
	}
	public int getSpeedUnit() {
		return speedUnit;
	}
	public void setSpeedUnit(int speedUnit) {
		this.speedUnit = speedUnit;
	}
	public int getAutoPlayTime() {
		return autoPlayTime;
	}
	public void setAutoPlayTime(int autoPlayTime) {
		this.autoPlayTime = autoPlayTime;
	}
}
