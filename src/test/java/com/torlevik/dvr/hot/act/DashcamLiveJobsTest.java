package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.dvr.hot.DashcamHomeTest;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.FileUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInNetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The XH007's live screen, entered from the Home tab: live view, a photo, the files on its card (and
 * that recording, stopped while browsing them, starts again on return).
 */
public class DashcamLiveJobsTest extends DashcamHomeTest {

    @Test
    public void liveViewWithClockAndFullScreen() throws Exception {
        ActivityController<RecordDeviceActivity> screen = openLiveScreen();
        RecordDeviceActivity live = screen.get();
        // the player plays the dashcam's stream
        assertEquals("[createPlayer rtsp://192.72.1.1/liveRTSP/av4 HWDecoder=false]", players());
        assertFalse(screenText(live).contains("设备离线"));
        // the clock over the picture
        pass(1000);
        String clock = ((TextView) live.findViewById(R.id.videoview_time)).getText().toString();
        assertTrue(clock, clock.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        // the phone turned: the screen goes on, and the dashcam is not told to drop its Wi-Fi
        AtomicBoolean dropped = new AtomicBoolean();
        StandInNetwork.get().register("192.72.1.1", call -> {
            dropped.compareAndSet(false, "Vox.Menu.DisconnectWifi".equals(call.param("property")));
            dashcam.handle(call);
        });
        try {
            Configuration turned = new Configuration(live.getResources().getConfiguration());
            turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
            screen.configurationChange(turned);
            Thread.sleep(300);
            pass(0);
            assertFalse(dropped.get());
        } finally {
            StandInNetwork.get().register("192.72.1.1", dashcam);
        }

        click(live, R.id.ll_full_screen_);
        Activity full = next();
        assertEquals(FullVideoPlayActivity.class, full.getClass());
        pass(100);
        assertEquals("[createPlayer rtsp://192.72.1.1/liveRTSP/av4 HWDecoder=false, "
                + "createPlayer rtsp://192.72.1.1/liveRTSP/av4 HWDecoder=false]", players());
        assertEquals(View.GONE, full.findViewById(R.id.progress).getVisibility());
        waitForText(full, "实时画面");
    }

    @Test
    public void takeAPhoto() {
        RecordDeviceActivity live = openLiveScreen().get();
        List<String> before = dashcam.fileNames();
        click(live, R.id.circle_takephoto);
        ImageView photo = (ImageView) live.findViewById(R.id.img_photo);
        waitUntil("the photo on the phone", () -> "照片已保存".equals(toast()));
        assertEquals(View.VISIBLE, photo.getVisibility());

        List<String> taken = new ArrayList<>(dashcam.fileNames());
        taken.removeAll(before);
        assertEquals(1, taken.size());
        String[] path = taken.get(0).split("/");
        assertEquals("DVRPhoto", path[0]);
        assertTrue(new File(FileUtil.getSaveFolder(), "XH007/DVRPhoto/" + path[1] + "_" + path[2]).isFile());
    }

    @Test
    public void browseDownloadAndDeleteFiles() {
        Activity browser = openFiles(openLiveScreen()).get();
        // in playback the dashcam does not record, and the app's heartbeat says so
        assertEquals("0", recording());
        waitUntil("the playback heartbeat", () -> "playback".equals(dashcam.settings().get("Vox.Menu.Heartbeat")));

        tab(browser, "普通视频");
        waitUntil("two days of videos", () -> screenText(browser).matches("(?s).*年.*月.*日\n.*年.*月.*日\n.*"));

        tab(browser, "照片");
        ListView days = visible(browser, R.id.lv_dir);
        days.performItemClick(days.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = visible(browser, R.id.lv_files);
        waitUntil("the photos", () -> rows.getChildCount() > 0);
        String name = ((TextView) rows.getChildAt(0).findViewById(R.id.fname)).getText().toString();
        String day = dashcam.fileNames().stream().filter(f -> f.endsWith("/" + name)).findFirst().get().split("/")[1];

        rows.getChildAt(0).findViewById(R.id.ll_download).performClick();
        File saved = new File(FileUtil.getSaveFolder(), "XH007/DVRPhoto/" + day + "_" + name);
        waitUntil("the download", () -> screenText(browser).contains(name + "\n") && screenText(browser).contains("已下载"));
        assertTrue(saved.isFile());

        rows.getChildAt(0).performLongClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        clickDialog(R.id.tv_close_btn);
        assertFalse(delete.isShowing());
        rows.getChildAt(0).performLongClick();
        assertTrue(dialogText().contains("确定要删除该文件吗？"));
        clickDialog(R.id.tv_sure_btn);
        waitUntil("the photo deleted", () -> !dashcam.fileNames().contains("DVRPhoto/" + day + "/" + name));
        waitUntil("its row gone", () -> !screenText(browser).contains(name));
        assertTrue(saved.isFile());
    }

    @Test
    public void leavingTheFilesRestartsRecording() {
        ActivityController<RecordDeviceActivity> live = openLiveScreen();
        ActivityController<RecorderFileBrowser> files = openFiles(live);
        assertEquals("0", recording());
        click(files.get(), R.id.img_topbar_return);
        assertTrue(files.get().isFinishing());
        files.pause().stop().destroy();
        live.restart().resume();
        waitUntil("the dashcam recording again", () -> "1".equals(recording()));
        waitUntil("the live picture again", () -> live.get().findViewById(R.id.ll_record_view).getVisibility() == View.GONE);
        assertEquals("已恢复录像", toast());
    }

    /** From the live screen: the album's "device files" tile opens the card's files; the live screen goes behind. */
    private ActivityController<RecorderFileBrowser> openFiles(ActivityController<RecordDeviceActivity> live) {
        tab(live.get(), "相册");
        GridView album = (GridView) live.get().findViewById(R.id.gridview);
        waitUntil("the album", () -> album.getCount() > 0);
        album.performItemClick(album.getChildAt(0), 0, 0);
        waitUntil("the file browser", () -> shadowOf(app()).peekNextStartedActivity() != null);
        live.pause().stop();
        ActivityController<RecorderFileBrowser> files = open(RecorderFileBrowser.class,
                shadowOf(app()).getNextStartedActivity());
        waitUntil("the photo folders", () -> screenText(files.get()).contains("日"));
        return files;
    }

    /** Whether the dashcam records now, as its card counters say (1 or 0). */
    private String recording() {
        return dashcam.settings().get("Vox.Menu.CardCapacityInfo").split("/")[11];
    }

    /** The players the screens opened, as they log them. */
    private static String players() {
        List<String> opened = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VLCVideoView")) {
            opened.add(item.msg);
        }
        return opened.toString();
    }

    /** The user connected the dashcam before: on the Home tab they enter it; the live screen once its stream plays. */
    private ActivityController<RecordDeviceActivity> openLiveScreen() {
        connect();
        MainTabActivity main = launch(MainTabActivity.class);
        click(main, R.id.btn_connect);
        Activity connecting = next();
        pass(500);
        waitUntil("the live screen", connecting::isFinishing);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        ActivityController<RecordDeviceActivity> live = open(RecordDeviceActivity.class, intent);
        // the screen asks the dashcam to stream, and its player starts with the reply
        waitUntil("the live picture", () -> live.get().findViewById(R.id.ll_record_view).getVisibility() == View.GONE);
        return live;
    }
}
