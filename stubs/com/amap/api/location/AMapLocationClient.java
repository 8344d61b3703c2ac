/* Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location; GPS/Wi-Fi/cell device plus the AMap
 * location service, can't run here). After startLocation() it delivers fixes to the listener on the main looper: one
 * at once, then (unless the option says "once") one every 2 s until stopLocation() or onDestroy().
 * The position comes from settings, so runs can choose it: the Java system properties amap.latitude and
 * amap.longitude (degrees; default 22.543, 114.058, in Shenzhen), and the area names from amap.province, amap.city and
 * amap.district (default 广东省, 深圳市, 福田区, the area of the default point). They are read for every fix. The
 * address is the area names followed by the coordinates, e.g. "广东省深圳市福田区 22.543000,114.058000". */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class AMapLocationClient {

    private static final long INTERVAL_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fix = this::deliver;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        if (!option.onceLocation) {
            handler.postDelayed(fix, INTERVAL_MS);
        }
        double latitude = Double.parseDouble(System.getProperty("amap.latitude", "22.543"));
        double longitude = Double.parseDouble(System.getProperty("amap.longitude", "114.058"));
        String province = System.getProperty("amap.province", "广东省");
        String city = System.getProperty("amap.city", "深圳市");
        String district = System.getProperty("amap.district", "福田区");
        String address = String.format(Locale.US, "%s%s%s %.6f,%.6f", province, city, district, latitude, longitude);
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(latitude, longitude, province, city, district, address));
        }
    }
}
