/*
 * Writes dashcam photos, clips and DMS exports with chosen modification times into the phone's
 * save folder, then drives the second bottom tab of the main screen over them. The test checks
 * that the screen groups files by day with the newest day first, and that a tick is dropped after
 * leaving and coming back. It also checks that deleting a ticked file removes it from disk, that
 * tapping a clip opens VideoEditActivity, and that select-all removes every export. tapTile and
 * ticked find a tile by the text it shows, so they depend on the tile layout described at each of
 * them.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.torlevik.dvr.hot.MediaIndex;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.ScreenTest;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.act.RecordDeviceActivity;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.videoedit.VideoEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photos, recordings and DMS exports saved on the phone, by day, opened, selected and deleted. */
public class PhoneFilesJobTest extends ScreenTest {

    /**
     * Makes the missing parent folders, fills the file with 20000 zero bytes, then sets its
     * modified time. The time is set last because writing the file would reset it. The date in
     * each name and the file's time agree, so the checks hold whichever of the two the screens
     * group by.
     */
    private static File file(String path, long time) throws Exception {
        File file = new File(FileUtil.getSaveFolder() + "/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[20000]);
        file.setLastModified(time);
        return file;
    }

    /** Taps the tile that shows this name in a day's grid. */
    private static void tapTile(Activity activity, String name) {
        // Expects the text view to sit directly in the tile and the tile directly in the day's
        // GridView; any other nesting fails the cast with a ClassCastException.
        View tile = find(activity.getWindow().getDecorView(), name);
        GridView day = (GridView) tile.getParent().getParent();
        // The child index equals the adapter position only while the grid shows its first item at
        // the top, which holds for these short, unscrolled grids.
        int position = day.indexOfChild((View) tile.getParent());
        day.performItemClick(day.getChildAt(position), position, 0);
    }

    /** Whether the tile that shows this name shows its tick. */
    private static boolean ticked(Activity activity, String name) {
        View tile = (View) find(activity.getWindow().getDecorView(), name).getParent();
        ImageView box = tile.findViewById(R.id.iv_checkbox);
        // Counts as ticked only when the checkbox drawable was loaded from
        // R.mipmap.checkbox_select, as Robolectric records; any other drawable reads as not
        // ticked.
        return shadowOf(box.getDrawable()).getCreatedFromResId() == R.mipmap.checkbox_select;
    }

    /** Confirms the dialog showing. */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_btn).performClick();
    }

    @Test
    public void browseSelectAndDeleteTheFilesOnThePhone() throws Exception {
        // Routes content-resolver queries for the MediaStore authority to MediaIndex, before any
        // screen queries media.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        RecordDeviceActivity.isOnDestroy = true;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long now = System.currentTimeMillis();
        // 24 * 3600 * 1000 = 86,400,000 ms, one day before now; the L makes the product a long.
        long yesterday = now - 24 * 3600 * 1000L;
        // Locale.US keeps the digits ASCII, so the strings match the file names written below.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now));
        String before = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(yesterday));
        String stamp = new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date(now));
        // what the dashcam screens saved: photos and clips under XH007, DMS exports under DSM
        File oldPhoto = file("XH007/DVRPhoto/" + before + "_080000.JPG", yesterday);
        File newPhoto = file("XH007/DVRPhoto/" + today + "_090200.JPG", now);
        file("XH007/DVR/" + before + "_081502.MOV", yesterday);
        File newClip = file("XH007/DVR/" + today + "_090000.MOV", now);
        File export = file("DSM/DSM_XH00719050100012_" + stamp + ".xlsx", now);

        MainTabActivity main = launch(MainTabActivity.class);
        click(main, R.id.llBottomTabTab2);
        waitUntil("the photos", () -> screenText(main).contains("090200.JPG"));
        // Tiles show the part of the name after the date and underscore, under a header for each
        // day: today's photo, then yesterday's.
        assertTrue(screenText(main).contains(today + "\n090200.JPG\n" + before + "\n080000.JPG"));
        // Edit mode makes the tile taps that follow tick a file rather than open it.
        tap(main, "编辑");
        tapTile(main, "080000.JPG");
        waitUntil("yesterday's tick", () -> ticked(main, "080000.JPG"));
        // the user leaves the app and comes back: the photos are read again, no longer ticked
        comeBack(main);
        waitUntil("the ticks to reset", () -> !ticked(main, "080000.JPG"));
        // Only today's photo is ticked now, so the delete must remove that file and leave
        // yesterday's on disk.
        tapTile(main, "090200.JPG");
        tap(main, "删除");
        confirm();
        waitUntil("the photo to go", () -> !screenText(main).contains("090200.JPG"));
        assertFalse(newPhoto.exists());
        assertTrue(oldPhoto.exists());

        tap(main, "视频");
        waitUntil("the recordings", () -> screenText(main).contains("090000.MOV"));
        assertTrue(screenText(main).contains(today + "\n090000.MOV"));
        // Tapping a clip tile opens it; the player screen must show the full file name.
        tapTile(main, "090000.MOV");
        Activity player = next();
        assertEquals(VideoEditActivity.class, player.getClass());
        assertTrue(screenText(player).contains(newClip.getName()));

        tap(main, "DMS文件");
        waitUntil("the exports", () -> screenText(main).contains(export.getName()));
        // "20" plus the stamp's first six digits gives the same eight-digit day form as today; for
        // example, a stamp beginning yyMMdd yields the header 20yyMMdd.
        assertTrue(screenText(main).contains("20" + stamp.substring(0, 6) + "\n" + export.getName()));
        tap(main, "编辑");
        tap(main, "全选");
        tap(main, "删除");
        confirm();
        // 暂无文件 is the empty-list text, shown once the only export is gone.
        waitUntil("the exports to go", () -> screenText(main).contains("暂无文件"));
        assertFalse(export.exists());
    }
}
