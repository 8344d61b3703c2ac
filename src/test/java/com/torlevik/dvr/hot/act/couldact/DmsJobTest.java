package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.act.SplashActivity;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import org.junit.Test;

import java.io.File;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;
import standin.cloud.Device;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Driver-monitoring alarms of a GT8 with a DMS camera, from the cloud tab's DMS entry. */
public class DmsJobTest extends CloudJobTest {

    /**
     * The alarms by time (an end date before them leaves none), one opened with its place, its picture and its
     * clip played, downloaded and shared; two exported to Excel and viewed from My photos; one deleted.
     */
    @Test
    public void driverMonitoringAlarms() {
        logIn();
        final Device device = myDevice("GT8A5201", "GT8");
        device.dms = true;
        device.dmsAlarm(1);
        device.moveTo(22.5450, 114.0600, 52, "深南大道1号");
        device.dmsAlarm(2);
        device.dmsAlarm(10);
        cloud.cards().setPaid("GT8A5201", "2099-12-31");
        // the app, started, learns which devices have a DMS camera
        Activity splash = launch(SplashActivity.class);
        if (splash.isFinishing()) {
            click(next(), R.id.btn_privacy_policy_agree);
            splash = next();
        }
        waitUntil("the DMS entry", () -> SharedPrefUtils.getDmsHasStatus(app(), "GT8A5201") == 1);
        if (!splash.isFinishing()) {
            // the countdown (real time) has not opened the main tabs yet: the user skips it
            click(splash, R.id.tv_launcher_timer);
        }
        MainTabActivity main = (MainTabActivity) nextScreen();
        click(main, R.id.llBottomTabTab1);
        clickText(main, "DMS");
        final Activity list = nextScreen();
        waitForText(list, "未系安全带\n52.0 KM/H");
        String alarms = screenText(list);
        assertTrue(alarms, alarms.contains("粤B12345\n52.0 KM/H\n当前位置：深南大道1号"));
        assertTrue(alarms, alarms.contains("打电话\n52.0 KM/H") && alarms.contains("疲劳驾驶\n36.0 KM/H"));

        // an end date the day before: none; back to today: all three
        click(list, R.id.tv_end);
        pickDay(-1);
        waitForText(list, "这段时间没有报警");
        click(list, R.id.tv_end);
        pickDay(+1);
        waitForText(list, "疲劳驾驶");

        // the phone alarm: its place, its picture, its clip
        clickText(list, "打电话");
        final Activity alarm = next();
        waitForText(alarm, "位置：深南大道1号");
        waitForText(alarm, "车牌号：粤B12345\n速度：52.0 KM/H\n纬度：22.545\n经度：114.06");
        touch(alarm.findViewById(R.id.play_ll));
        assertEquals("DMS照片", screenText(next()).split("\n")[1]);
        click(alarm, R.id.right_next);
        touch(alarm.findViewById(R.id.play_ll));
        Activity clip = next();
        startHotService();
        String path = "http://203.0.113.10/dsm/" + device.clientId() + "/" + device.alarms.get(1).getString("mark") + ".mp4";
        waitUntil("playing", () -> IjkMediaPlayer.lastPlayer() != null && IjkMediaPlayer.lastPlayer().isPlaying());
        assertEquals(path, IjkMediaPlayer.lastPlayer().getDataSource());
        click(clip, R.id.play_imgv);
        assertTrue(!IjkMediaPlayer.lastPlayer().isPlaying());
        clickText(clip, "下载");
        waitUntil("downloaded", () -> "下载完成".equals(toast()));
        assertEquals(10000, new File(FileUtil.getSaveFolder(), "GT").listFiles()[0].length());
        clickText(clip, "分享");
        clickText(dialog().getWindow().getDecorView(), "微信好友");
        Map<String, Object> share = OnekeyShare.getLastShare();
        assertEquals("http://tsp.example:9080/app/monitor?j_action=getVideoPath&path=" + path, share.get("url"));
        // the cloud has no such clip to delete: its answer shows, not a success
        clickText(clip, "删除");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("the answer", clip::isFinishing);
        assertEquals("设备不存在", toast());
        clip.finish();
        alarm.finish();

        // two exported to an Excel sheet, viewed in My photos
        clickText(list, "编辑");
        clickText(list, "未系安全带");
        clickText(list, "打电话");
        clickText(list, "导出Excel");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("exported", () -> "导出完成".equals(toast()));
        click(main, R.id.llBottomTabTab2);
        clickText(main, "DMS文件");
        File[] sheets = new File(FileUtil.getSaveFolder(), "DSM").listFiles();
        waitForText(main, sheets[0].getName());
        GridView day = (GridView) main.findViewById(R.id.every_gv);
        day.performItemClick(day.getChildAt(0), 0, 0);
        Activity sheet = next();
        String rows = screenText(sheet);
        assertTrue(rows, rows.contains("告警类型\n时间\n速度(KM/H)\n位置\n文件数"));
        assertTrue(rows, rows.contains("未系安全带") && rows.contains("接打电话") && !rows.contains("疲劳驾驶"));

        // the seat-belt alarm deleted; the fatigue alarm, selected before the edit was cancelled, stays
        list.finish();
        click(main, R.id.llBottomTabTab1);
        clickText(main, "DMS");
        final Activity again = nextScreen();
        waitForText(again, "疲劳驾驶");
        RecyclerView items = (RecyclerView) again.findViewById(R.id.rv_dms_list);
        items.getChildAt(2).findViewById(R.id.item_ll).performLongClick();
        clickText(again, "编辑");
        clickText(again, "编辑");
        clickText(again, "未系安全带");
        clickText(again, "删除");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("gone from the list", () -> !screenText(again).contains("未系安全带"));
        assertEquals("alarms left", 2, device.alarms.size());
        assertTrue(screenText(again), screenText(again).contains("疲劳驾驶"));
    }

    /** Turns the day wheel of the date picker on screen by this many days and confirms. */
    private void pickDay(int days) {
        Dialog picker = dialog();
        NumberPicker day = (NumberPicker) picker.findViewById(R.id.np_day);
        int from = day.getValue();
        day.setValue(from + days);
        shadowOf(day).getOnValueChangeListener().onValueChange(day, from, from + days);
        clickText(picker.getWindow().getDecorView(), "确定");
    }
}
