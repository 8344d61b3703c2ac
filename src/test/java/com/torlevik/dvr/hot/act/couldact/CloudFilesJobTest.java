/*
 * Logs in, gives the user a bound device that has moved and stopped, and browses its card from the
 * cloud tab. The path runs through the front camera's day folders, one day's files, a download and
 * playback. The expected file name is read from the device's card before any screen opens, and the
 * card is marked paid before the tab is opened.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.videoedit.PlayerActivity;

import org.junit.Test;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.cloud.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The car's SD card browsed through the cloud: from the cloud tab's device files. */
public class CloudFilesJobTest extends CloudJobTest {

    /** The day folders of the front camera's recordings, one day's files, a clip downloaded and played. */
    @Test
    public void browseDownloadAndPlay() {
        logIn();
        Device device = myDevice("GT8A5301", "GT8");
        device.moveTo(22.5450, 114.0600, 52, "深南大道1号");
        device.setAcc(false); // the trip's recordings and the engine-off photos are on the card
        String name = "";
        // Takes the last front-camera file name on the card, which the day's list must then show.
        for (String path : device.card.keySet()) {
            if (path.startsWith("/storage/extsd/DVR/Front/")) {
                name = path.substring(path.lastIndexOf('/') + 1);
            }
        }
        cloud.cards().setPaid("GT8A5301", "2099-12-31");
        MainTabActivity main = openCloudTab();
        clickText(main, "设备文件");
        Activity files = nextScreen();
        // Day folders are named by today's date in yyyyMMdd form.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        waitForText(files, "前路照片\n前路视频\n后路照片\n后路视频\n" + day);

        clickText(files, "前路视频");
        waitForText(files, day);
        clickText(files, day);
        Activity dayFiles = next();
        waitForText(dayFiles, name);
        click(dayFiles, R.id.ll_download);
        // The download dialog shows progress as bytes done over total, here 1000/1000. The file is
        // saved as GT/ followed by the day, an underscore and the name, inside the save folder.
        waitUntil("downloaded", () -> text(dialog().getWindow().getDecorView()).contains("下载完成"));
        assertTrue(text(dialog().getWindow().getDecorView()).contains(name + "\n1000/1000"));
        File saved = new File(FileUtil.getSaveFolder(), "GT/" + day + "_" + name);
        assertEquals(1000, saved.length());
        clickText(dialog().getWindow().getDecorView(), "取消");
        waitForText(dayFiles, name + "\n已下载");

        // Tapping the downloaded file opens the player, titled with the day and the name.
        clickText(dayFiles, name);
        Activity player = next();
        assertEquals(PlayerActivity.class, player.getClass());
        assertTrue(screenText(player).contains(day + "_" + name));
    }
}
