/*
 * Checks which of three map apps is installed and launches a driving route in one of them through
 * an ACTION_VIEW Intent, using a URI in that app's own scheme. The package names in the PN_
 * constants serve both the install checks, through PackageManager, and setPackage on each Intent,
 * so a launch resolves only to that app. BD09ToGCJ02 and GCJ02ToBD09 convert between the two
 * coordinate systems named in their comments. Only openBaiDuNavi applies one of them, converting
 * its input points with GCJ02ToBD09; the other two launchers pass coordinates through unchanged.
 */
package com.torlevik.dvr.hot.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps2d.model.LatLng;
import com.torlevik.dvr.hot.application.HotApplication;

/**
 * 描述：地图导航工具类：百度、高德、腾讯，三大地图
 */

public class MapNaviUtils {
 
	 public static final String PN_BAIDU_MAP= "com.baidu.BaiduMap";// 百度地图
	 public static final String PN_GAODE_MAP = "com.autonavi.minimap";// 高德地图
	 public static final String PN_TENGXUN_MAP = "com.tencent.map";// 腾讯地图

	 public static final String DOWNLOAD_BAIDU_MAP = "http://map.baidu.com/zt/client/index/";// 百度地图下载网址
	 public static final String DOWNLOAD_GAODE_MAP = "http://www.autonavi.com/";// 高德地图下载网址
 	

	 public static boolean isGdMapInstalled() {     
		  return isInstallPackage(PN_GAODE_MAP);     
		  } 
 
	 public static boolean isBaiduMapInstalled() {     
		  return isInstallPackage(PN_BAIDU_MAP);     
		  }
 
	 public static boolean isTengxunMapInstalled() {     
		  return isInstallPackage(PN_TENGXUN_MAP);     
		  }
  
	 /**
	  * Asks PackageManager whether the app is installed.
	  */
	 private static boolean isInstallPackage(final String packageName) {     
		  try {
			  // getPackageInfo throws NameNotFoundException for a missing package, and that is
			  // turned into false; flags 0 asks for no extra package details.
			  HotApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
			  return true;
		  } catch (PackageManager.NameNotFoundException e) {
			  return false;
		  }
		  }
  
   
	 /**
	   * 将bd-09（百度地图）解析为gcj-02(高德地图、腾讯地图)
	   */
	public static LatLng BD09ToGCJ02(LatLng local) {
		final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
		// Mirrors GCJ02ToBD09: the offsets that method adds are subtracted here first, and the
		// small sine and cosine corrections are applied with the opposite sign, so each method
		// approximately undoes the other.
		double x = local.longitude - 0.0065;
		double y = local.latitude - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double latitude = z * Math.sin(theta);
		double longitude = z * Math.cos(theta);
		return new LatLng(latitude, longitude);
	}
  
	 /**
	   * 将gcj-02(高德地图、腾讯地图)解析为bd-09（百度地图）
	   */
	 public static LatLng GCJ02ToBD09(LatLng local) {
		 double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
		 double x = local.longitude, y = local.latitude;
		 double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		 double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		 double bd_lon = z * Math.cos(theta) + 0.0065;
		 double bd_lat = z * Math.sin(theta) + 0.006;
		 return new LatLng(bd_lat, bd_lon);
		 }
   
	 /**
	  * 打开高德地图应用
	  * @param context
	  * @param slat 起点纬度 0 :我的位置
	  * @param slon 起点经度 0 :我的位置
	  * @param sname 起点名称 ““ :我的位置
	  * @param dlat 终点纬度 
	  * @param dlon 终点经度
	  * @param dname 终点名称
	  */
	 public static void openGaoDeNavi(Context context, double slat, double slon,
	 String sname, double dlat, double dlon, String dname) {
		 StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan?sourceApplication=DVRHotVox");
		 // A start latitude of exactly 0.0 leaves the start point out, so the app uses the current
		 // location; slon is not checked.
		 if (0.0 != slat) {
			 stringBuffer.append("&sname=").append(sname).append("&slat=")
	 .append(slat).append("&slon=").append(slon);
			 }
		 stringBuffer.append("&dlat=").append(dlat).append("&dlon=").append(dlon)
	 .append("&dname=").append(dname).append("&dev=0").append("&t=0");
		 Intent intent = new Intent("android.intent.action.VIEW",
	 android.net.Uri.parse(stringBuffer.toString()));
	 // 可选包名
	  intent.setPackage(PN_GAODE_MAP);
		 // Because of setPackage, startActivity throws ActivityNotFoundException when the app is
		 // absent, so check isGdMapInstalled first.
		 context.startActivity(intent);
		  }
  
	 /**
	  * 启动百度地图导航(Native)
	 * @param context
	 * @param slat 起点纬度 0 :我的位置
	 * @param slon 起点经度 0 :我的位置
	 * @param sname 起点名称 ““ :我的位置
	 * @param dlat 终点纬度 
	 * @param dlon 终点经度
	 * @param dname 终点名称
	  */
	 public static void openBaiDuNavi(Context context, double slat, double slon,
	 String sname, double dlat, double dlon, String dname) {
		 // Inputs are treated as GCJ02 points and converted before the URI is built; the start
		 // point is converted only when it is included.
		 LatLng endPoint = GCJ02ToBD09(new LatLng(dlat, dlon));
		 double bd_elat = endPoint.latitude;
		 double bd_elon = endPoint.longitude;
		 StringBuffer stringBuffer = new StringBuffer("baidumap://map/direction?mode=driving&");
		 if (slat != 0.0) {
		 LatLng startPoint=GCJ02ToBD09(new LatLng(slat, slon));
		 double bd_slat=startPoint.latitude;
		 double bd_slon=startPoint.longitude;
		 // Origin and destination both use the 'latlng:lat,lon|name:label' form, with latitude
		 // first.
		 stringBuffer.append("origin=latlng:").append(bd_slat).append(",")
	 .append(bd_slon).append("|name:").append(sname);
		 }
		 // 终点
		 stringBuffer.append("&destination=latlng:").append(bd_elat).append(",")
	 .append(bd_elon).append("|name:").append(dname);
		 Intent intent = new Intent("android.intent.action.VIEW",
	 android.net.Uri.parse(stringBuffer.toString()));
	 // 可选包名
	  intent.setPackage(PN_BAIDU_MAP);
		 context.startActivity(intent);
		  }
  
	 /**
	  * 打开腾讯地图应用
	 * @param context
	 * @param slat 起点纬度 0 :我的位置
	 * @param slon 起点经度 0 :我的位置
	 * @param sname 起点名称 ““ :我的位置
	 * @param dlat 终点纬度 
	 * @param dlon 终点经度
	 * @param dname 终点名称
	  */
	 public static void openTengxunNavi(Context context, double slat, double slon,
	 String sname, double dlat, double dlon, String dname) {
		 // Coordinates are formatted latitude first and passed unconverted. Both strings are built
		 // even when the start point is then left out.
		 String startPoint = slat + "," + slon;
		 String endPoint = dlat + "," + dlon;
		 StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive");
		 if (0.0 != slat) {
			 stringBuffer.append("&from=" + sname);
			 stringBuffer.append("&fromcoord=" + startPoint);
			 }
		 stringBuffer.append("&to=" + dname);
		 stringBuffer.append("&tocoord=" + endPoint);
		 Intent intent = new Intent();
		 intent.setAction("android.intent.action.VIEW");
		 intent.addCategory("android.intent.category.DEFAULT");
		 // This Intent targets PN_TENGXUN_MAP and also carries the DEFAULT category, which the
		 // other two launchers leave out.
		 intent.setPackage(PN_TENGXUN_MAP);
		 intent.setData(Uri.parse(stringBuffer.toString()));
		 context.startActivity(intent);
		  }
 }
