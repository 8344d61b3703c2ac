/*
 * Holds process-wide static state for the platform client. This covers the login fields, the
 * server's result codes and catalog values as constants, and in-memory maps of devices, groups and
 * organisations keyed by id. Callers fill the maps with the addNew methods and change a device
 * with setDeviceOnlineStatus or setDeviceLocation. They read an ordered snapshot with
 * getUserDeviceList. A device entry is never edited in place: an update copies it through
 * toBuilder, sets fields and puts the rebuilt detail back under the same id. reset returns each
 * mutable field to its starting value, clearing one session's data before the next.
 */
package com.lorroza.library.platform;

import com.lorroza.library.utils.TimeUtils;
import com.lorroza.pb.DevMgr.device_detail;
import com.lorroza.pb.DevMgr.device_detail.Builder;
import com.lorroza.pb.Gpsservice.gps_detail;
import com.lorroza.pb.OrgMgr.org_detail;
import com.lorroza.pb.UsrMgr.user_detail;
import com.lorroza.pb.Webplatform.group_detail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * define global constant value
 *
 */
public class PlatformConstant {
	private static final String TAG = "PlatformConstant";
	
	/**
	 * The session fields are plain statics with no locking; they are set outside this class and
	 * cleared by reset.
	 */
	public static String PlatformUserName;
	public static String PlatformToken;
	public static String PlatformAddress;
	/**
	 * The default server port; reset puts this same number back, so a new default must be changed
	 * in both places.
	 */
	public static  int PlatformPort = 8003;
	
	/**
	 * 正常返回代码
	 *
	 */
	public interface PlatformCode {
		public static final String SUCCESS = "00";
		public static final String ERR_10 = "10";
		public static final String ERR_11 = "11";
		public static final String ERR_12 = "12";
		public static final String ERR_13 = "13";
		public static final String ERR_14 = "14";
		public static final String ERR_15 = "15";
		public static final String ERR_16 = "16";
		public static final String ERR_17 = "17";
		public static final String ERR_CASE_EXISTS = "ERR_CASE_EXISTS";
		public static final String ERR_CASE_NOT_EXISTS = "ERR_CASE_NOT_EXISTS";
		public static final String ERR_CASE_DEVICE_EXISTS = "ERR_CASE_DEVICE_EXISTS";
		public static final String ERR_CASE_DEVICE_NOT_EXISTS = "ERR_CASE_DEVICE_NOT_EXISTS";
		public static final String ERR_CASE_FILE_EXISTS = "ERR_CASE_FILE_EXISTS";
		public static final String ERR_CASE_FILE_NOT_EXISTS = "ERR_CASE_FILE_NOT_EXISTS";
		public static final String ERR_USR_LOGIN_FAILED = "ERR_USR_LOGIN_FAILED";
		public static final String ERR_PTT_NOT_REGISTERED = "ERR_PTT_NOT_REGISTERED";
		public static final String ERR_ORG_EXIST_ROLE = "ERR_ORG_EXIST_ROLE";
		public static final String ERR_ORG_EXIST_CHILD = "ERR_ORG_EXIST_CHILD";
		public static final String ERR_ORG_EXIST_DEVICE = "ERR_ORG_EXIST_DEVICE";
		public static final String ERR_ORG_NOT_EXISTS = "ERR_ORG_NOT_EXISTS";
		public static final String ERR_ORG_EXIST_USER = "ERR_ORG_EXIST_USER";
		public static final String ERR_ORG_NO_PARENT = "ERR_ORG_NO_PARENT";
		public static final String ERR_ORG_EXIST_GROUP = "ERR_ORG_EXIST_GROUP";
		public static final String ERR_FILE_DEVICE_EXISTS = "ERR_FILE_DEVICE_EXISTS";
		public static final String ERR_FILE_DEVICE_NOT_EXISTS = "ERR_FILE_DEVICE_NOT_EXISTS";	
		public static final String ERR_FILE_UPLOADED = "ERR_FILE_UPLOADED";	
		public static final String ERR_FILE_CHANGED = "ERR_FILE_CHANGED";	
		public static final String ERR_FILE_NOT_EXISTS = "ERR_FILE_NOT_EXISTS";	
		public static final String ERR_FILE_CHUNK_NOT_EXISTS = "ERR_FILE_CHUNK_NOT_EXISTS";	
		public static final String ERR_FILE_CHUNK_UPLOADED = "ERR_FILE_CHUNK_UPLOADED";	
		public static final String ERR_DATABASE_OPERATION_FAILED = "ERR_DATABASE_OPERATION_FAILED";	
		public static final String ERR_DEV_NOT_EXISTS = "ERR_DEV_NOT_EXISTS";	
		public static final String ERR_DEV_HAVE_EXISTS = "ERR_DEV_HAVE_EXISTS";	
		public static final String ERR_USR_NOT_EXISTS = "ERR_USR_NOT_EXISTS";	
		public static final String ERR_USR_HAVE_EXISTS = "ERR_USR_HAVE_EXISTS";
		public static final String ERR_USR_LOGIN_OTHER_CLIENT = "ERR_USR_LOGIN_OTHER_CLIENT";	
		public static final String ERR_GRP_NOT_EXISTS = "ERR_GRP_NOT_EXISTS";	
		public static final String ERR_IMEI_REGISTERED = "ERR_IMEI_REGISTERED";	
		public static final String ERR_IMEI_LENGTH_NOT_CORRECT = "ERR_IMEI_LENGTH_NOT_CORRECT";
		public static final String ERR_QRCODE_FILE_EXISTS = "ERR_QRCODE_FILE_EXISTS";
		public static final String ERR_QRCODE_FILE_NOT_EXISTS = "ERR_QRCODE_FILE_NOT_EXISTS";
		public static final String ERR_DEV_EXTEND_ITEM_EXISTS = "ERR_DEV_EXTEND_ITEM_EXISTS";	
		public static final String ERR_DEV_EXTEND_ITEM_NOT_EXISTS = "ERR_DEV_EXTEND_ITEM_NOT_EXISTS";
		public static final String ERR_808_CATALOG_IMEI_CHANGED = "ERR_808_CATALOG_IMEI_CHANGED";
		public static final String ERR_808DEVICE_MUST_HAVE_IMEI = "ERR_808DEVICE_MUST_HAVE_IMEI";
		public static final String ERR_NOT_LOGIN = "ERR_NOT_LOGIN";	
		public static final String ERR_ILLEGAL_TOKEN = "ERR_ILLEGAL_TOKEN";	
		public static final String ERR_BAD_TOKEN_UNKNOWN = "ERR_BAD_TOKEN_UNKNOWN";	
		public static final String ERR_BAD_TOKEN = "ERR_BAD_TOKEN";	
		public static final String ERR_FUNCTION_NO_PARENT = "ERR_FUNCTION_NO_PARENT";	
		public static final String ERR_ROLE_NOT_EXISTS = "ERR_ROLE_NOT_EXISTS";	
		public static final String ERR_FILE_DEVICE_LIST_FAILED = "ERR_FILE_DEVICE_LIST_FAILED";	
		public static final String ERR_FUNCTION_NOT_EXISTS = "ERR_FUNCTION_NOT_EXISTS";	
		public static final String ERR_VERSION_NOT_EXISTS = "ERR_VERSION_NOT_EXISTS";	
		public static final String ERR_VERSION_DEVICES_NOT_EXISTS = "ERR_VERSION_DEVICES_NOT_EXISTS";	
		public static final String ERR_VERSION_EXISTS = "ERR_VERSION_EXISTS";	
		public static final String ERR_PARAM_EXISTS = "ERR_PARAM_EXISTS";	
		public static final String ERR_PARAM_NOT_EXISTS = "ERR_PARAM_NOT_EXISTS";	
		public static final String ERR_TOKEN_EXISTS = "ERR_TOKEN_EXISTS";	
		public static final String ERR_TOKEN_NOT_EXISTS = "ERR_TOKEN_NOT_EXISTS";	
		public static final String ERR_TOKEN_EXPIRED = "ERR_TOKEN_EXPIRED";	
		public static final String ERR_LPARAM_EXISTS = "ERR_LPARAM_EXISTS";	
		public static final String ERR_LPARAM_ITEM_EXISTS = "ERR_LPARAM_ITEM_EXISTS";	
		public static final String ERR_LPARAM_NOT_EXISTS = "ERR_LPARAM_NOT_EXISTS";	
		public static final String ERR_LPARAM_ITEM_NOT_EXISTS = "ERR_LPARAM_ITEM_NOT_EXISTS";	
		public static final String ERR_NO_AUTHORIZATION_ADD_ORG = "ERR_NO_AUTHORIZATION_ADD_ORG";	
		public static final String ERR_INVALID_VCODE = "ERR_INVALID_VCODE";	
		public static final String ERR_FILE_INVALID_SIGNATURE = "ERR_FILE_INVALID_SIGNATURE";	
		public static final String ERR_FILE_CHUNK_CHANGED = "ERR_FILE_CHUNK_CHANGED";	
		public static final String ERR_NO_EVENT_RETURNED = "ERR_NO_EVENT_RETURNED";	
		public static final String ERR_CANNT_CHANGE_OTHER_USER_PASSWORD = "ERR_CANNT_CHANGE_OTHER_USER_PASSWORD";	
		public static final String ERR_WRONG_OLD_PASSWORD = "ERR_WRONG_OLD_PASSWORD";	
		public static final String ERR_NOT_SAME_NEW_PASSWORD = "ERR_NOT_SAME_NEW_PASSWORD";	
		public static final String ERR_CANNT_CHANGE_PASSWORD_TO_DEFAULT = "ERR_CANNT_CHANGE_PASSWORD_TO_DEFAULT";	
		public static final String ERR_DEV_NOT_ONLINE = "ERR_DEV_NOT_ONLINE";	
		public static final String ERR_DEV_IN_GROUP = "ERR_DEV_IN_GROUP";
		public static final String ERR_DEV_MAX_TOO_SMALL = "ERR_DEV_MAX_TOO_SMALL";
		public static final String ERR_DEV_IN_USERDEVICE = "ERR_DEV_IN_USERDEVICE";
		
	}
	
	/**
	 * 服务器返回状态码
	 *
	 */
	public interface PlatformStatus {
		public static final String SUCCESS = "200";
		public static final String BAD_REQUEST = "400";
		public static final String UNAUTHORIZED = "401";
		public static final String NOT_ALLOWED = "405";
		public static final String INTERNAL_ERROR = "500";
	}
	
	/**
	 * 服务端分类区分码
	 *
	 */
	public interface PlatformInterfaceCatalog {
		public static final int LoginAccount = 0;
		public static final int UserDetail = 1;
		public static final int UserOrg = 2;
		public static final int UserDevice = 3;
		public static final int RegisterPTT = 4;
		public static final int RefreshEvent = 5;
		public static final int RemoteOperation = 6;
		public static final int LocationPlayback = 7;
		public static final int CreateGroup = 8;
		public static final int DissolveGroup = 9;
		public static final int DeviceChannels = 10;
	}
	
	/**
	 * 推送事件分类
	 *
	 */
	public interface PlatformEventCatalog {
		public static final String GroupCreated = "groupcreated";
		public static final String GroupDestroyed = "groupdestroyed";
		public static final String DeviceNewDetail = "devicedetail";
		public static final String DeviceNewLocation = "new_gps";
		public static final String DeviceIntoGroup = "deviceintogroup";
		public static final String DeviceLeaveGroup = "deviceleavegroup";
		public static final String DeviceOnline = "device_online";
		public static final String DeviceOffline = "device_offline";
		public static final String MonitorStart = "monitor_start";
		public static final String MonitorEnd = "monitor_end";
		public static final String SOSRaised = "sos_raised";
		public static final String SOSHandled = "sos_handled";
		public static final String DeviceWebRTC = "webrtc";
		public static final String DeviceHasFence = "has_fence";
		public static final String DeviceIntoFence = "into_fence";
		public static final String DeviceOutFence = "out_fence";
		public static final String DeviceNoFence = "no_fence";
		public static final String PTTOnline = "pttonline";
		public static final String PTTOffline = "pttoffline";
	}
	
	/**
	 * 设备类型
	 *
	 */
	public interface DeviceCatalog {
		public static final int USER = 0;
		public static final int VEHICLE = 1;
		public static final int ENFORCEMENT = 2;
		public static final int WHOLE_CAMERA = 3;
		public static final int PTZ_CAMERA = 4;
		public static final int JTT808 = 5;
	}
	
	/**
	 * 开关
	 *
	 */
	public interface StatusCode {
		public static final int OFF = 0;
		public static final int ON = 1;
	}
	
	/**
	 * 地图数据常量
	 *
	 */
	public interface MapConstant {
		public static final String CenterLat = "Center_Lat";
		public static final String CenterLng = "Center_Lng";
		public static final String Max_Distance = "Max_Distance";
	}
	public  static final String RESULT_IS_NULL = "Server return nothing";
	/**
	 * Devices keyed by device id; ConcurrentHashMap lets several threads get and put entries
	 * without external locks.
	 */
	public  static ConcurrentHashMap<Integer,device_detail> SSV_PLATFORM_DEVICES = new ConcurrentHashMap<Integer,device_detail>();

	/**
	 * Groups keyed by the group id string taken from the group's nested detail.
	 */
	public  static ConcurrentHashMap<String,group_detail> SSV_PLATFORM_GROUPS =  new ConcurrentHashMap<String,group_detail>();
	public  static ConcurrentHashMap<Integer, org_detail> SSV_PLATFORM_ORGS =  new ConcurrentHashMap<Integer, org_detail>();
	/**
	 * Current session values, null until they are set and again after reset.
	 */
	public  static user_detail SSV_CURRENT_USER_DETAIL = null;
	public  static String SSV_CURRENT_PPT_REGISTER_ID = null;
	public static String SSV_CURRENT_GROUP_ID = null;
	/**
	 * 描述：将新设备添加到内存中
	 * @param deviceDetail
	 */
	public static void addNewDeviceDetail(device_detail deviceDetail) {		
		// put replaces any entry with the same id, so adding a device twice keeps the later
		// detail.
		SSV_PLATFORM_DEVICES.put(deviceDetail.getDeviceId(), deviceDetail);
		
	}
	
	public static void addNewOrg(org_detail orgDetail) {
		SSV_PLATFORM_ORGS.put(orgDetail.getOrgId(), orgDetail);
	}
	
	public static void addNewGroup(group_detail groupDetail) {
		// The key comes from getDetail().getGroupId(), so the nested detail must be present for
		// the group to be stored under its id.
		SSV_PLATFORM_GROUPS.put(groupDetail.getDetail().getGroupId(), groupDetail);
	}
	
	
	public static device_detail getDeviceById(int deviceId) {
		// Returns null when no device with this id has been added.
		return SSV_PLATFORM_DEVICES.get(deviceId);
	}
	
	/**
	 * 描述：重置内存中数据
	 */
	public static void reset() {
		PlatformUserName = null;
		PlatformToken = null;
		PlatformAddress = null;
		PlatformPort = 8003;
		SSV_PLATFORM_DEVICES.clear();
		SSV_PLATFORM_GROUPS.clear();
		SSV_PLATFORM_GROUPS.clear();
		SSV_PLATFORM_ORGS.clear();
		SSV_CURRENT_USER_DETAIL = null;
		SSV_CURRENT_PPT_REGISTER_ID = null;
		SSV_CURRENT_GROUP_ID = null;
	}
	
	public static void setDeviceOnlineStatus(int deviceId, boolean status) {
		// Ids not in the map are ignored, so a status update for a device that has not been added
		// yet is dropped.
		if (SSV_PLATFORM_DEVICES.containsKey(deviceId)) {
			// The stored detail is copied into a builder, its status is changed, and it is rebuilt
			// and put back under the same id, replacing the old entry.
			Builder deviceDetail = SSV_PLATFORM_DEVICES.get(deviceId).toBuilder();
			deviceDetail.setStatus(status ? StatusCode.ON : StatusCode.OFF);
			SSV_PLATFORM_DEVICES.put(deviceId,deviceDetail.build());
		}
		
	}
	
	public static void setDeviceLocation(int deviceId, gps_detail gpsDetail) {
		if (SSV_PLATFORM_DEVICES.containsKey(deviceId)) {
			Builder deviceDetail = SSV_PLATFORM_DEVICES.get(deviceId).toBuilder();
			// Both GPS time fields come from the local clock at the moment of the call, not from
			// gpsDetail.
			deviceDetail.setLastGpstime(System.currentTimeMillis());
			deviceDetail.setLastGpstimestr(TimeUtils.getTime());
			// With a null gpsDetail the timestamps are still refreshed, but the last latitude and
			// longitude are kept.
			if (gpsDetail != null) {
				deviceDetail.setPosLat(gpsDetail.getLat());
				deviceDetail.setPosLng(gpsDetail.getLng());
			}
			
			SSV_PLATFORM_DEVICES.put(deviceId,deviceDetail.build());
		}
	}
	
	/**
	 * A device counts as located when its last GPS time, in milliseconds as setDeviceLocation
	 * writes it, is less than 30 seconds old. Example: last time 1,000,000 and now 1,025,000 gives
	 * 25,000 < 30,000, so true; at 1,031,000 the result is false.
	 */
	public static boolean deviceIsLocated(device_detail device) {

		return System.currentTimeMillis() - device.getLastGpstime() < 30 * 1000 ;
	}
	
	/**
	 * Builds a new list on each call, leaving the map unchanged: online devices first, then all
	 * others, each part ordered by ascending device id. Example: online ids 7 and 2 with offline
	 * id 5 give the order 2, 7, 5.
	 */
	public static ArrayList<device_detail> getUserDeviceList() {
		ArrayList<device_detail> result = new ArrayList<device_detail>();
		
		ArrayList<device_detail> offlineList = new ArrayList<device_detail>();
		ArrayList<device_detail> onlineDeviceList = new ArrayList<device_detail>();
		Iterator<device_detail> iter = SSV_PLATFORM_DEVICES.values().iterator();
		while (iter.hasNext()) {
			device_detail deviceDetailEntry = iter.next();
			// Any status other than ON, including unknown values, places the device in the offline
			// part.
			if (deviceDetailEntry.getStatus() == StatusCode.ON) {
				onlineDeviceList.add(deviceDetailEntry);
			} else {
				offlineList.add(deviceDetailEntry);
			}
		}
		
		
		// Both comparators order by device id, lower ids first.
		Collections.sort(onlineDeviceList, new Comparator<device_detail>() {

			@Override
			public int compare(device_detail lhs, device_detail rhs) {
				if (lhs.getDeviceId() > rhs.getDeviceId()) {
					return 1;
				}
				return -1;
			}
			
		});
		
		Collections.sort(offlineList, new Comparator<device_detail>() {

			@Override
			public int compare(device_detail lhs, device_detail rhs) {
				if (lhs.getDeviceId() > rhs.getDeviceId()) {
					return 1;
				}
				return -1;
			}
			
		});
		// Online devices are added before offline ones, so callers see active devices at the top.
		result.addAll(onlineDeviceList);
		result.addAll(offlineList);
		
		return result;
	}
	
}
