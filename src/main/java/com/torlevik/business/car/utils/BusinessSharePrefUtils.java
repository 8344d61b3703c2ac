/*
 * Persists login and device state in one private SharedPreferences file named by SP_NAME, which
 * each method opens again on every call. Beans are converted to JSON through JsonUtils before they
 * are stored and are parsed back on read, while the token, session ID and plain fields are stored
 * directly as strings. Deleting writes an empty string or zero rather than removing the key, so a
 * reader sees the same value for "never saved" and "deleted". Every write ends with commit(),
 * which writes synchronously. cleanUserAndDeviceinfo combines the token, account and device-list
 * calls into one reset.
 */
package com.torlevik.business.car.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.torlevik.business.car.bean.AccountLoginInfo;
import com.torlevik.business.car.bean.BusinessDeviceInfo;
import com.torlevik.business.car.bean.BusinessSettingsInfo;
import com.torlevik.dvr.hot.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 存储用户信息，Token, 和 所有设备信息
 * 同时提供统一的增删改查接口
 */

public class BusinessSharePrefUtils {
	
		/**
		 * All methods share this one file, so every key string used in this class must be distinct
		 * from the others.
		 */
		private static final String SP_NAME = "business_car_info";

		//token保存时间
		public static final String SAVE_TOKEN_TIME = "save_token_time";
		
		//保存字段
		public static void saveCommonField(Context context,String field,String vaule){
			// A null value is stored as "", which is the same default getCommonField returns for a
			// key that is absent.
			if(vaule==null){
				vaule = "";
			}
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(field, vaule);
			// commit() writes synchronously and returns whether it succeeded, but that result is
			// ignored here.
			editor.commit();
		}
		public static String getCommonField(Context context,String field){
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			return sp.getString(field, "");
		}
		public static void deleteCommonField(Context context,String field){
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Writes "" instead of removing the key, so getCommonField cannot tell a deleted field
			// from one that was never saved.
			editor.putString(field, "");
			editor.commit();
		}
		/**
		 * 保存Token
		 */
		public static void saveToken(Context context, String token) {
			// Null and empty input both end up stored as "", which
			// BusinessTextUtils.judgeTokenExist treats as having no token.
			if (token == null || token.equals("")) {
				token = "";
			}
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("token", token);
			editor.commit();
		}

		/**
		 * 获取Token
		 */
		public static String getToken(Context context) {
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			return sp.getString("token", "");
		}

		/**
		 * 删除Token
		 */
		public static void deleteToken(Context context) {
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("token", "");
			editor.commit();
		}

	/**
	 * 保存TokenTime
	 */
	public static void saveTokenTime(Context context, long tokenTime) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// Callers must pass epoch milliseconds, because judgeWhetherTokenOverTime subtracts this
		// value from System.currentTimeMillis().
		editor.putLong(SAVE_TOKEN_TIME, tokenTime);
		editor.commit();

	}

	/**
	 * 获取TokenTime
	 */
	public static long getTokenTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Returns 0 when no time was ever saved or after deleteTokenTime, and the 24-hour check
		// then treats the token as long expired.
		return sp.getLong(SAVE_TOKEN_TIME, 0);
	}

	/**
	 * 删除TokenTime
	 */
	public static void deleteTokenTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(SAVE_TOKEN_TIME, 0);
		editor.commit();
	}


		/**
		 * 保存SessionID
		 */
		public static void saveSessionID(Context context, String sessionID) {
			if (sessionID == null || sessionID.equals("")) {
				sessionID = "";
			}
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Prefixing "" leaves the value unchanged, because null was already mapped to ""
			// above.
			editor.putString("sessionid", "" + sessionID);
			editor.commit();
		}

		/**
		 * 获取SessionID
		 */
		public static String getSessionID(Context context) {
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			return sp.getString("sessionid", "");
		}

		/**
		 * 删除SessionID
		 */
		public static void deleteSessionID(Context context) {
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("sessionid", "");
			editor.commit();
		}


		/**
		 * 清空账户以及设备信息（token、账户密码、本地保存的设备列表）
		 */
		public static void cleanUserAndDeviceinfo(Context context) {
			//账户
			deleteToken(context);
			// Only the password is blanked, so the rest of the account entry stays stored. The
			// session ID, token time, settings and single-choice device are left unchanged, and
			// the device list is cleared by passing null.
			AccountLoginInfo info = getAccountInfo(context);
			if (info != null) {
				info.setPassword("");
				saveAccountInfo(context,info);
			}
			//设备
			saveDeviceInfoList(context,null);
		}



		/**
		 * 保存用户信息
		 */
		public static void saveAccountInfo(Context context, AccountLoginInfo accountInfo) {
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// A null bean stores "", which is the same value deleteAccountInfo writes.
			if (accountInfo == null) {
				editor.putString("accountInfo", "");
			} else {
				String userJson = JsonUtils.javaBean2Json(accountInfo);
				editor.putString("accountInfo", userJson);
			}
			editor.commit();
		}

		/**
		 * 获取用户信息
		 */
		public static AccountLoginInfo getAccountInfo(Context context) {
			AccountLoginInfo accountInfo = null;

			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			String userJson = sp.getString("accountInfo", "");
			// The stored string is "" when nothing was saved or after deletion, and the method
			// returns whatever JsonUtils.json2JaveBean yields for that string.
			accountInfo = JsonUtils.json2JaveBean(userJson, AccountLoginInfo.class);

			return accountInfo;
		}

		/**
		 * 删除用户信息
		 */
		public static void deleteAccountInfo(Context context) {
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("accountInfo", "");
			editor.commit();
		}


		public static void saveSettingsInfo(Context context, BusinessSettingsInfo settingsInfo) {
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// There is no delete method for settings, so passing null is how this entry gets
			// cleared to "".
			if (settingsInfo == null) {
				editor.putString("settingsInfo", "");
			} else {
				String settingsJson = JsonUtils.javaBean2Json(settingsInfo);
				editor.putString("settingsInfo", settingsJson);
			}
			editor.commit();
		}

		/**
		 * 获取设置信息
		 */
		public static BusinessSettingsInfo getSettingsInfo(Context context) {
			BusinessSettingsInfo settingsInfo = null;

			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			String settingsJson = sp.getString("settingsInfo", "");
			settingsInfo = JsonUtils.json2JaveBean(settingsJson, BusinessSettingsInfo.class);

			return settingsInfo;
		}


		/**
		 * 保存设备信息
		 */
		public static void saveDeviceInfoList(Context context, List<BusinessDeviceInfo> deviceInfoList) {
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();

			// A null list and an empty list both clear the entry, and getDeviceInfoList then
			// returns an empty list.
			if (deviceInfoList == null || deviceInfoList.size() < 1) {
				editor.putString("business_device_list", "");
			} else {
				//按名称排序
				Collections.sort(deviceInfoList, new Comparator<BusinessDeviceInfo>() {
					// Sorts the caller's list in place in descending name order, because obj2 is
					// compared against obj1. For example, the names "A", "C", "B" end up as "C",
					// "B", "A". Any pair that involves a null device or a null name compares as
					// equal.
					public int compare(BusinessDeviceInfo obj1, BusinessDeviceInfo obj2) {
						if (obj1 != null && obj2 != null && obj1.getDeviceName() != null && obj2.getDeviceName() != null) {
							return obj2.getDeviceName().compareTo(obj1.getDeviceName());
						} else {
							return 0;
						}
					}
				});
				// The stored JSON therefore keeps the list in its sorted order.
				String deviceListJson = JsonUtils.javaBean2Json(deviceInfoList);
				editor.putString("business_device_list", deviceListJson);
			}

			editor.commit();
		}

		/**
		 * 获取设备信息
		 */
		public static List<BusinessDeviceInfo> getDeviceInfoList(Context context) {
			try {
				// A null context yields an empty list, but any exception below, such as
				// unparseable JSON, yields null, so callers must handle both results.
				if (context == null) {
					return new ArrayList<>();
				}
				SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
				String deviceListJson = sp.getString("business_device_list", "");
				List<BusinessDeviceInfo> deviceList = new ArrayList<BusinessDeviceInfo>();

				if (deviceListJson != null && !deviceListJson.equals("")) {
					// The anonymous TypeToken subclass captures the full generic type
					// List<BusinessDeviceInfo> at runtime, so JsonUtils can build elements of the
					// right type.
					deviceList.addAll((List<BusinessDeviceInfo>) JsonUtils.json2JaveBean(deviceListJson, new TypeToken<List<BusinessDeviceInfo>>() {

					}.getType()));

					//按名称排序
					Collections.sort(deviceList, new Comparator<BusinessDeviceInfo>() {
						// After parsing, the list is sorted again with the same descending name
						// comparison that saveDeviceInfoList uses.
						public int compare(BusinessDeviceInfo obj1, BusinessDeviceInfo obj2) {
							if (obj1 != null && obj2 != null && obj1.getDeviceName() != null && obj2.getDeviceName() != null) {
								return obj2.getDeviceName().compareTo(obj1.getDeviceName());
							} else {
								return 0;
							}
						}
					});
				}

				return deviceList;
			} catch (Exception e) {
				return null;
			}
		}


		/**
		 * 保存代表单选的设备信息
		 */
		public static void saveSingleChoiceDeviceInfo(Context context, BusinessDeviceInfo singleDeviceInfo) {
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// A null device stores "", which getSingleChoiceDeviceInfo then reads back as null.
			if (singleDeviceInfo == null) {
				editor.putString("business_single_choice_device", "");
			} else {
				String single_Device_JSON = JsonUtils.javaBean2Json(singleDeviceInfo);
				editor.putString("business_single_choice_device", single_Device_JSON);
			}
			editor.commit();
		}

		/**
		 * 获取代表单选的设备信息
		 */
		public static BusinessDeviceInfo getSingleChoiceDeviceInfo(Context context) {
			// Returns null for a null context, for an empty entry and for any exception while
			// reading or parsing, so null is the only signal that no device is available.
			if (context == null) {
				return null;
			}
			BusinessDeviceInfo mySingleDeviceInfo;
			try {
				SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
				String single_Device_JSON = sp.getString("business_single_choice_device", "");
				if (single_Device_JSON == null || single_Device_JSON.equals("")) {
					return null;
				} else {
					mySingleDeviceInfo = JsonUtils.json2JaveBean(single_Device_JSON, BusinessDeviceInfo.class);
				}
			} catch (Exception e) {
				return null;
			}
			return mySingleDeviceInfo;
		}

}
