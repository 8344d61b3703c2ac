package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import standin.cloud.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Electronic fence, trips and location history, navigation destination: from the cloud tab. */
public class CloudMapJobsTest extends CloudJobTest {

    /** GT: a fence round a searched place, changed to a place tapped on the map, shown again, deleted. */
    @Test
    public void electronicFence() {
        logIn();
        final Device device = myDevice("GT8A4901", "GT8");
        cloud.cards().setPaid("GT8A4901", "2099-12-31");
        MainTabActivity main = openCloudTab();
        clickText(main, "电子围栏");
        final Activity fence = nextScreen();
        final AMap map = ((MapView) fence.findViewById(R.id.eFenceMapView)).getMap();
        waitUntil("the car on the map", () -> !map.getMapScreenMarkers().isEmpty());
        // the screen has its fences (none) once its loading dialog goes
        waitUntil("the fences", () -> !dialog().isShowing());
        assertFalse(((Switch) fence.findViewById(R.id.efence_switch)).isChecked());

        // the centre from a place search, 5 + 1 km round it
        touch(fence.findViewById(R.id.efence_name));
        Intent searching = shadowOf(app()).peekNextStartedActivity();
        final Activity search = next();
        ((EditText) search.findViewById(R.id.search_edt)).setText("科技园");
        clickText(search, "搜索");
        clickText(search, "科技园2");
        shadowOf(fence).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        click(fence, R.id.efence_plus_imgbtn);
        waitForText(fence, "科技园2\n深圳市 22.547000,114.062000\n围栏半径\n6\n公里");
        click(fence, R.id.efence_switch);
        waitUntil("the fence saved", () -> device.fences.size() == 1);
        JSONObject saved = device.fences.get(0);
        assertEquals(114.062, Double.parseDouble(saved.getString("center").split(",")[0]), 1e-6);
        assertEquals(22.547, Double.parseDouble(saved.getString("center").split(",")[1]), 1e-6);
        assertEquals(6000.0, saved.getDoubleValue("radius"), 0);
        assertEquals("leave", saved.getString("alert_condition"));
        assertEquals("00:00,23:59;", saved.getString("time"));
        assertEquals("Mon,Tues,Wed,Thur,Fri,Sat,Sun", saved.getString("repeat"));
        Circle circle = map.getCircles().get(0);
        assertEquals(6000.0, circle.getRadius(), 0);
        assertEquals(22.547, circle.getCenter().latitude, 1e-6);

        // the screen shows the saved fence's centre by its address
        waitForText(fence, "围栏中心\n22.547000,114.062000");

        // changed: off (the fence goes), a place tapped on the map, 1 km less, on
        click(fence, R.id.efence_switch);
        // the screen asks again after the delete and learns there is none
        waitUntil("the fence removed", () -> device.fences.isEmpty() && !dialog().isShowing());
        // the radius is cleared to type another when the place is tapped
        EditText radius = (EditText) fence.findViewById(R.id.efence_radius_tv);
        radius.setText("");
        map.performPoiClick(new Poi("世界之窗", new LatLng(22.536, 113.973), "世界之窗@22.536,113.973"));
        waitForText(fence, "世界之窗");
        radius.setText("6");
        click(fence, R.id.efence_minus_imgbtn);
        click(fence, R.id.efence_switch);
        waitUntil("the changed fence saved", () -> device.fences.size() == 1);
        assertTrue(device.fences.get(0).getString("center").startsWith("113.973,22.536"));
        assertEquals(5000.0, device.fences.get(0).getDoubleValue("radius"), 0);

        // opened again, the screen shows the fence; off deletes it
        fence.finish();
        clickText(main, "电子围栏");
        final Activity again = nextScreen();
        final Switch on = (Switch) again.findViewById(R.id.efence_switch);
        waitUntil("the fence shown", () -> on.isChecked()
                && "5".equals(((TextView) again.findViewById(R.id.efence_radius_tv)).getText().toString()));
        assertEquals(22.536, ((MapView) again.findViewById(R.id.eFenceMapView)).getMap().getCircles().get(0)
                .getCenter().latitude, 1e-6);
        click(again, R.id.efence_switch);
        waitUntil("the fence deleted", device.fences::isEmpty);
    }

    /** GT: trips of a chosen date range with distance and time, one replayed at three speeds, one deleted. */
    @Test
    public void replayAndDeleteTrips() {
        logIn();
        final Device device = myDevice("GT8A5001", "GT8");
        device.moveTo(22.5450, 114.0600, 40, "深南大道1号");
        device.moveTo(22.5470, 114.0620, 50, "深南大道2号");
        device.moveTo(22.5490, 114.0640, 45, "深南大道3号");
        device.setAcc(false);
        device.setAcc(true);
        device.moveTo(22.5500, 114.0700, 30, "科技园");
        device.setAcc(false);
        cloud.cards().setPaid("GT8A5001", "2099-12-31");
        MainTabActivity main = openCloudTab();
        clickText(main, "行车轨迹");
        final Activity list = nextScreen();
        waitForText(list, "科技园");

        // today only: the first and the last day tapped on the calendar
        clickText(list, "选择日期");
        Intent picking = shadowOf(app()).peekNextStartedActivity();
        Activity calendar = next();
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        lastText(calendar.getWindow().getDecorView(), today).performClick();
        lastText(calendar.getWindow().getDecorView(), today).performClick();
        clickText(calendar, "确定");
        passSeconds(1);
        shadowOf(list).receiveResult(picking, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        waitForText(list, date + "\n至\n" + date);
        waitForText(list, "0.91公里");
        String trips = screenText(list);
        assertTrue(trips, trips.contains("1.53\n总里程(公里)"));
        assertTrue(trips, trips.contains("0.63公里") && trips.contains("起点\n深南大道3号\n终点\n科技园"));

        // the first trip on the map, played from its start, then at 5 and 10 times the speed
        clickText(list, "广东省深圳市福田区深南大道");
        final Activity replay = next();
        final AMap map = ((MapView) replay.findViewById(R.id.map)).getMap();
        waitUntil("the route", () -> !map.getPolylines().isEmpty());
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        waitForText(replay, "里程：\n0.91\n公里");
        click(replay, R.id.track_switch_imgv);
        click(replay, R.id.play_imgv);
        passSeconds(2);
        assertTrue(screenText(replay), screenText(replay).contains("40.00\n公里/小时\n深南大道1号"));
        clickText(replay, "1倍速");
        click(replay, R.id.fast_play_imgv);
        click(replay, R.id.fast_play_imgv);
        waitForText(replay, "10倍速");
        passSeconds(2);
        SeekBar progress = (SeekBar) replay.findViewById(R.id.seekbar_track);
        assertEquals(progress.getMax(), progress.getProgress());
        replay.finish();

        // all selected but the second trip, unchecked again: only the first is deleted
        longPress(list.getWindow().getDecorView(), "科技园");
        clickText(list, "全选");
        View second = lastText(list.getWindow().getDecorView(), "科技园");
        while (second.findViewById(R.id.ll_sel) == null) {
            second = (View) second.getParent();
        }
        second.findViewById(R.id.ll_sel).performClick();
        clickText(list, "删除");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("gone from the list", () -> !screenText(list).contains("0.91公里"));
        assertEquals("trips left", 1, device.trips.size());
        assertTrue(screenText(list), screenText(list).contains("科技园"));
    }

    /** GT: a trip just begun has one point; the overview button leaves the map on it. */
    @Test
    public void overviewOfATripJustBegun() {
        logIn();
        myDevice("GT8A5002", "GT8");
        cloud.cards().setPaid("GT8A5002", "2099-12-31");
        MainTabActivity main = openCloudTab();
        clickText(main, "行车轨迹");
        Activity list = nextScreen();
        waitForText(list, "广东省深圳市福田区深南大道");
        clickText(list, "广东省深圳市福田区深南大道");
        Activity replay = next();
        final AMap map = ((MapView) replay.findViewById(R.id.map)).getMap();
        // the map leaves its default place (Beijing) for the trip's one point in Shenzhen
        waitUntil("the point shown", () -> map.getCameraPosition().target.latitude < 23);
        LatLng point = map.getCameraPosition().target;
        click(replay, R.id.track_overview_imgv);
        passSeconds(1);
        assertEquals(point, map.getCameraPosition().target);
    }

    /** X93: the positions the car reported, asked again, one deleted, and where the engine went off with its photo,
     * then deleted. */
    @Test
    public void locationHistory() throws InterruptedException {
        logIn();
        final Device device = myDevice("X93A5002", "X93");
        Thread.sleep(1000); // the next report comes a second later (the list deletes by report time)
        device.moveTo(22.5450, 114.0600, 40, "深南大道1号");
        device.setAcc(false);
        MainTabActivity main = openCloudTab();
        clickText(main, "移动轨迹");
        Activity orbit = nextScreen();
        waitForText(orbit, "地址：深南大道1号");

        click(orbit, R.id.historyLocalBtn);
        final Activity history = next();
        waitForText(history, "地址：深南大道1号");
        // the same dates asked again: the map shows their 3 places once
        click(history, R.id.checkBtn);
        waitUntil("asked again", () -> history.findViewById(R.id.checkBtn).isEnabled());
        assertEquals(3, ((com.amap.api.maps2d.MapView) history.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
        ListView rows = (ListView) history.findViewById(R.id.listview);
        rows.setSelection(2);
        waitForText(history, "地址：广东省深圳市福田区深南大道");
        rows.getChildAt(2 - rows.getFirstVisiblePosition()).findViewById(R.id.selectLayout).performClick();
        clickText(history, "删除");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("deleted", () -> device.locations.size() == 2);
        waitUntil("gone from the list", () -> !screenText(history).contains("福田区"));

        orbit.findViewById(R.id.cutOffLocalBtn).performClick();
        Activity cutOff = next();
        waitForText(cutOff, "地址：深南大道1号");
        clickText(cutOff, "查看照片");
        Activity photo = next();
        assertEquals(ShowPhotoPreviewActivity.class, photo.getClass());

        // every place deleted: 删除 on the emptied list asks for a place
        clickText(cutOff, "全选");
        clickText(cutOff, "删除");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("deleted", () -> !screenText(cutOff).contains("深南大道1号"));
        clickText(cutOff, "删除");
        assertEquals("请先选择位置", toast());
    }

    /** GT: a searched place and a place tapped on the map sent to the car; the history, one deleted. */
    @Test
    public void sendDestination() {
        logIn();
        final Device device = myDevice("GT8A5101", "GT8");
        cloud.cards().setPaid("GT8A5101", "2099-12-31");
        MainTabActivity main = openCloudTab();
        clickText(main, "导航目的地");
        Activity navi = nextScreen();
        waitForText(navi, "暂无导航历史");

        clickText(navi, "搜索目的地");
        Intent searching = shadowOf(app()).peekNextStartedActivity();
        Activity search = next();
        ((EditText) search.findViewById(R.id.search_edt)).setText("机场");
        clickText(search, "搜索");
        clickText(search, "机场2");
        shadowOf(navi).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        clickText(navi, "发送到车机");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("sent", () -> "目的地发送成功".equals(toast()));
        assertEquals(1, device.destinations.size());
        assertEquals(22.547, device.destinations.get(0).getDoubleValue("latitude"), 1e-6);

        ((MapView) navi.findViewById(R.id.setNaviMapView)).getMap()
                .performPoiClick(new Poi("世界之窗", new LatLng(22.536, 113.973), "世界之窗@22.536,113.973"));
        waitForText(navi, "世界之窗");
        clickText(navi, "发送到车机");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("sent", () -> device.destinations.size() == 2);
        assertEquals("世界之窗", device.destinations.get(1).getString("title"));
        passSeconds(3);
        clickText(navi, "关闭");
        waitForText(navi, "发送过的目的地\n世界之窗");
        waitForText(navi, "机场2\n深圳市 22.547000,114.062000");

        clickText(navi, "搜索目的地");
        final Activity history = next();
        waitForText(history, "机场2");
        longPress(history.getWindow().getDecorView(), "机场2");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("deleted", () -> device.destinations.size() == 1);
        waitUntil("gone from the history", () -> !screenText(history).contains("机场2"));
    }

    /** X93: a searched place sent from its window on the map; it is in the history below. */
    @Test
    public void sendDestinationFromTheMap() {
        logIn();
        final Device device = myDevice("X93A5102", "X93");
        MainTabActivity main = openCloudTab();
        clickText(main, "发送目的地");
        Activity dest = nextScreen();
        ((EditText) dest.findViewById(R.id.search_edit)).setText("机场");
        click(dest, R.id.search_btn);
        waitForText(dest, "共找到5条结果");
        clickText(dest, "机场2");
        View map = dest.findViewById(R.id.map);
        assertTrue(text(map).contains("机场2\n深圳 22.547000,114.062000\n发送位置"));
        clickText(map, "发送位置");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("sent", () -> device.destinations.size() == 1);
        assertEquals(114.062, device.destinations.get(0).getDoubleValue("longitude"), 1e-6);
        passSeconds(3);
        waitForText(dest, "发送过的目的地\n机场2");
    }

    /** The last visible view showing this text. */
    private static View lastText(View view, String text) {
        View found = null;
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = lastText(((ViewGroup) view).getChildAt(i), text);
                if (child != null) {
                    found = child;
                }
            }
        }
        return found;
    }

    /** A long press on the row showing this text. */
    private static void longPress(View root, String text) {
        View view = lastText(root, text);
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
    }
}
