package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.amap.api.maps2d.MapView;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;

import org.junit.Before;
import org.junit.Test;

import standin.cloud.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find the car and hand off to a navigation app, monitor the car. */
public class FindCarJobsTest extends CloudJobTest {

    private static final String NAVIGATION = "amapuri://route/plan?sourceApplication=DVRHotVox&dlat=22.540";

    /** The AMap navigation app on the phone. */
    @Before
    public void installMapApp() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app().getPackageManager()).installPackage(amap);
    }

    /** GT: the car's last place and time; "navigate" offers the installed map app, which gets the route. */
    @Test
    public void findTheCar() {
        logIn();
        myDevice("GT8A4701", "GT8");
        MainTabActivity main = openCloudTab();
        clickText(main, "寻车");
        Activity find = nextScreen();
        waitForText(find, "广东省深圳市福田区深南大道");
        waitForText(find, "上报时间：\n20");

        clickText(find, "导航到车辆");
        waitForText(find, "高德地图\n取消");
        clickText(find, "高德地图");
        Intent navigation = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigation.getPackage());
        assertTrue(navigation.getDataString(), navigation.getDataString().startsWith(NAVIGATION));
        assertTrue(navigation.getDataString().endsWith("&dname=广东省深圳市福田区深南大道&dev=0&t=0"));
    }

    /** X93: the car on the map with its place, a fresh photo on request; then its find-car tab navigates; the screen
     * left while a photo is on its way. */
    @Test
    public void monitorTheCar() {
        logIn();
        final Device device = myDevice("X93A4801", "X93");
        MainTabActivity main = openCloudTab();
        clickText(main, "车辆监控");
        Activity monitor = nextScreen();
        assertEquals(JKActivity.class, monitor.getClass());
        waitForText(monitor, "广东省深圳市福田区深南大道(在线位置)");
        assertEquals(1, ((MapView) monitor.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());

        clickText(monitor, "拍照");
        waitUntil("taken", () -> device.pictures.size() == 1 && "抓拍成功".equals(toast()));
        passSeconds(5);
        clickText(monitor, "最新照片");
        Activity album = next();
        assertEquals(CheckCurrentPicActivity.class, album.getClass());
        waitForText(album, device.pictures.get(0).getString("createdateString"));

        clickText(monitor, "寻车");
        clickText(monitor, "导航到车辆");
        Intent navigation = shadowOf(app()).getNextStartedActivity();
        assertTrue(navigation.getDataString(), navigation.getDataString().startsWith(NAVIGATION));

        // another photo, and the screen left before it comes: its late answer is dropped
        click(monitor, R.id.tv_photo_type);
        clickText(monitor, "拍照");
        waitUntil("taken", () -> device.pictures.size() == 2);
        back(monitor);
        passSeconds(5);
        idle(1500);
    }

    /** The GT device bound last shows first; the X93 switched to afterwards ("switch device") opens its own monitor,
     * which shows the car and takes a photo. */
    @Test
    public void monitorAfterSwitchingDevice() {
        logIn();
        final Device x93 = myDevice("X93A4802", "X93");
        myDevice("GT8A4802", "GT8").bindDate = x93.bindDate + 1000;
        MainTabActivity main = openCloudTab();
        waitForText(main, "GT8A4802(粤B12345)");
        clickText(main, "切换设备");
        Activity select = next();
        waitForText(select, "X93A4802");
        waitForText(select, "X93A4802\n粤B12345\n在线");
        clickText(select, "X93A4802");
        waitForText(main, "X93A4802(粤B12345)");

        clickText(main, "车辆监控");
        Activity monitor = nextScreen();
        assertEquals(JKActivity.class, monitor.getClass());
        waitForText(monitor, "广东省深圳市福田区深南大道(在线位置)");
        clickText(monitor, "拍照");
        waitUntil("taken", () -> x93.pictures.size() == 1);
    }
}
