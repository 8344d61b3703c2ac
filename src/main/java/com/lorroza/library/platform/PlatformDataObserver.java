/*
 * Keeps a static set of DeviceDataListener objects and fans device events out to them. The events
 * are a whole-list change, one device's new detail, an online-status change and a new location.
 * Each broadCast method calls the matching callback on every registered listener, in registration
 * order, on the caller's thread. ConcurrentLinkedQueue lets listeners register or unregister
 * during a broadcast without a ConcurrentModificationException.
 */
package com.lorroza.library.platform;

import com.lorroza.pb.DevMgr.device_detail;
import com.lorroza.pb.Gpsservice.gps_detail;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PlatformDataObserver {
	private static final String TAG="PlatformDataObserver";
	private static ConcurrentLinkedQueue<DeviceDataListener> SSV_PLATFORM_DEVICE_OBSERVERS = new ConcurrentLinkedQueue<DeviceDataListener>();
	
	public interface DeviceDataListener {
		public void onDeviceDataChange();
		public void onDeviceDataChange(device_detail deviceDetail);
		public void onDeviceStatusChange(int deviceId,boolean isOnline);
		public void onDeviceLocationChange(int deviceId,gps_detail gpsDetail);
	}
	
	public static void registerDeviceDataListener(DeviceDataListener dataListener) {
		// The contains check uses equals, so registering the same listener again is skipped and it
		// gets each event once.
		if (!SSV_PLATFORM_DEVICE_OBSERVERS.contains(dataListener)) {
			SSV_PLATFORM_DEVICE_OBSERVERS.add(dataListener);
		}
		
	}
	
	public static void unregisterDeviceDataListener(DeviceDataListener dataListener) {
		// Removing a listener that is not registered does nothing.
		SSV_PLATFORM_DEVICE_OBSERVERS.remove(dataListener);
	}
	
	public static void broadCastDeviceDataChange() {
		Iterator<DeviceDataListener> iter = SSV_PLATFORM_DEVICE_OBSERVERS.iterator();
		while (iter.hasNext()) {
			// Callbacks run one after another; if one throws, the loop stops and later listeners
			// miss that event.
			iter.next().onDeviceDataChange();
		}
	}
	
	public static void broadCastDeviceDataChange(device_detail deviceDetail) {
		Iterator<DeviceDataListener> iter = SSV_PLATFORM_DEVICE_OBSERVERS.iterator();
		while (iter.hasNext()) {
			iter.next().onDeviceDataChange(deviceDetail);
		}
	}
	
	public static void broadCastDeviceOnline(int deviceId,boolean isOnline) {
		Iterator<DeviceDataListener> iter = SSV_PLATFORM_DEVICE_OBSERVERS.iterator();
		while (iter.hasNext()) {
			iter.next().onDeviceStatusChange(deviceId, isOnline);
		}
	}
	
	public static void broadCastDeviceLocation(int deviceId,gps_detail gpsDetail) {
		Iterator<DeviceDataListener> iter = SSV_PLATFORM_DEVICE_OBSERVERS.iterator();
		while (iter.hasNext()) {
			iter.next().onDeviceLocationChange(deviceId,gpsDetail);
		}
	}
}
