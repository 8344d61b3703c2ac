/*
 * Collects device details. Static helpers read build constants, while the instance methods read
 * settings, telephony, display size and /proc files through a cached Activity. getInstance keeps
 * one PhoneUtil and rebuilds it whenever a different Activity is passed, so the TelephonyManager
 * and Activity it holds belong to the latest caller of getInstance. getMobileMAC picks a reader by
 * API level and falls back from one network interface file to another.
 */
package com.torlevik.dvr.hot.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;

/**
 * 手机信息工具类
 * 
 * 
 */
public class PhoneUtil {
	private static PhoneUtil instance = null;
	private Activity activity;
	private TelephonyManager telephonyManager;

	private PhoneUtil(Activity activity) {
		telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		this.activity = activity;
	}

	public static PhoneUtil getInstance(Activity activity) {
		if (instance == null) {
			instance = new PhoneUtil(activity);
		} else if (instance.activity != activity) {
			instance = new PhoneUtil(activity);
		}
		return instance;
	}

	/**
	 * 是否开启飞行模式
	 * 
	 * @return
	 */
	public boolean isAirModeOpen() {
		// Reads the system-wide airplane flag with a default of 0, so a missing setting counts as
		// off.
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;

	}

	/**
	 * 获得网络类型
	 * 
	 * @return
	 */
	public int getNetWorkType() {
		// Returns 0 when no TelephonyManager was obtained; otherwise returns the platform's
		// network type code.
		return telephonyManager == null ? 0 : telephonyManager.getNetworkType();
	}


	/**
	 * 获得型号
	 */
	public static String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获得品牌
	 */
	public static String getBrand() {
		return android.os.Build.BRAND;
	}

	/**
	 * 得到android的系统版本
	 * 
	 * @return
	 */
	public static String getVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 得到手机的内存大小
	 * 
	 * @return
	 */
	public String getTotalMemory() {
		long totalMem = 0;
		String path = "/proc/meminfo";
		String firstLine = null;
		int totalKb = 0;
		try {
			FileReader reader = new FileReader(path);
			BufferedReader bufferedReader = new BufferedReader(reader, 8192);
			firstLine = bufferedReader.readLine();
			// The first line of /proc/meminfo holds the total in kB. For example, 'MemTotal: 2048
			// kB' splits to [MemTotal:, 2048, kB], giving 2048 * 1024 = 2097152 bytes; the long
			// literal keeps the multiply from overflowing int. On IOException the size stays 0.
			String[] fields = firstLine.split("\\s+");
			totalKb = Integer.valueOf(fields[1]).intValue();
			totalMem = totalKb * 1024L;
			bufferedReader.close();

		} catch (IOException e) {
		}
		return Formatter.formatFileSize(activity, totalMem);// 把long转换为String类型
	}

	/**
	 * 得到手机的屏幕宽度
	 * 
	 * @return
	 */
	public int getScreenWidth() {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * 得到手机的屏幕高度
	 * 
	 * @return
	 */
	public int getScreenHeight() {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * 得到包名
	 * 
	 * @return
	 */
	public String getPackageName() {
		return activity.getPackageName();
	}

	/**
	 * 得到CPU的系统信息
	 * 
	 * @return
	 */
	public String[] getCpuInfo() {
		String[] cpuInfo = { "", "" }; // 1-cpu型号 //2-cpu频率
		String path = "/proc/cpuinfo";
		try {

			FileReader reader = new FileReader(path);
			BufferedReader bufferedReader = new BufferedReader(reader, 8192);
			String line = bufferedReader.readLine();
			String[] fields = line.split("\\s+");
			// Fields from index 2 onward are joined, each followed by a space, so a line 'a : b c'
			// gives 'b c '. The second line contributes only its third field.
			for (int i = 2; i < fields.length; i++) {
				cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
			}
			line = bufferedReader.readLine();
			fields = line.split("\\s+");
			cpuInfo[1] += fields[2];
			bufferedReader.close();
		} catch (IOException e) {
		}

		return cpuInfo;
	}

	/**
	 * 获取应用的meta-data值
	 * 
	 * @param paramsKey
	 * @return
	 */
	public String getMetaData(String paramsKey) {
		String channel = "";
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// A missing key makes getString return null. An absent metaData bundle, or any other
			// failure, is caught and leaves the empty default.
			channel = appInfo.metaData.getString(paramsKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	/**
	 * 获取设备的MAC地址
	 */
	public static String getMobileMAC(Context context) {
		String mac = null;
		// From API 23 (M) onward, the address is read from the system file instead of from
		// WifiManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mac = getHigherMac();
		} else {
			mac = getLowerMac(context);
		}
		return mac;
	}

	/**
	 * 获取6.0以前的mac地址
	 * 
	 * @param context
	 * @return
	 */
	private static String getLowerMac(Context context) {
		String result = "";
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			result = wifiInfo.getMacAddress();
			if (result == null) {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取6.0以上的mac地址
	 * 
	 * @return
	 */
	private static String getHigherMac() {
		String strMacAddr = "";
		try {
			// Runs cat on the wlan0 address file and keeps only the first output line, trimmed.
			Process proc = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			LineNumberReader br = new LineNumberReader(is);
			// 取第一行输出
			String line = br.readLine();
			if (line != null) {
				strMacAddr = line.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (strMacAddr == null || "".equals(strMacAddr)) {
			try {
				// Fallback for when wlan0 gave nothing: the eth0 file is upper-cased and cut to 17
				// characters, the length of six colon-separated hex pairs. A shorter or missing
				// file throws, and the empty string is returned.
				return loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
				return strMacAddr;
			}
		}

		return strMacAddr;
	}

	/**
	 * Loads a file as a string.
	 */
	private static String loadFileAsString(String fileName) throws Exception {
		FileReader reader = new FileReader(fileName);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}

	/**
	 * Reads the given reader and returns the text from it.
	 */
	private static String loadReaderAsString(Reader reader) throws Exception {
		StringBuilder fileData = new StringBuilder();
		char[] buf = new char[4096];
		int numRead = reader.read(buf);
		// read returns -1 only at end of stream, so the loop keeps appending chunks of up to 4096
		// chars until then.
		while (numRead >= 0) {
			fileData.append(buf, 0, numRead);
			numRead = reader.read(buf);
		}
		return fileData.toString();
	}
}
