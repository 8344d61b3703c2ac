package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import org.junit.Test;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import cn.sharesdk.onekeyshare.OnekeyShare;
import standin.StandInNetwork;
import standin.cloud.Device;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Remote photo and video capture and their results (GT), car photos by month (X93/T95). */
public class CloudPhotoJobsTest extends CloudJobTest {

    /** The car takes a photo on request; it shows among the results, downloads, shares, and is deleted. */
    @Test
    public void remotePhoto() {
        logIn();
        final Device device = myDevice("GT8A4501", "GT8");
        cloud.cards().setPaid("GT8A4501", "2099-12-31");
        MainTabActivity main = openCloudTab();
        clickText(main, "远程抓拍");
        Activity catcher = nextScreen();
        click(catcher, R.id.iv_take_photo);
        waitUntil("taken", () -> device.pictures.size() == 1);
        String taken = device.pictures.get(0).getString("createdateString");

        click(catcher, R.id.ll_photolist);
        Activity results = next();
        waitForText(results, "来源：抓拍照片");
        assertTrue(screenText(results).contains(taken + "\n来源：抓拍照片\n地址：广东省深圳市福田区深南大道"));

        click(results, R.id.catch_pic);
        Activity photos = next();
        waitForText(photos, taken);
        final ListView list = (ListView) photos.findViewById(R.id.pic_listview);
        list.getChildAt(0).findViewById(R.id.front_image_iv).performClick();
        Activity preview = next();
        startHotService();
        clickText(preview, "下载");
        waitUntil("downloaded", () -> "照片已保存".equals(toast()));
        String name = taken.replaceAll("[- ]", "").replace(":", "");
        assertTrue(new File(FileUtil.getSaveFolder(), "GT/" + name.substring(0, 8) + "_" + name.substring(8) + ".jpg").exists());
        clickText(preview, "分享");
        clickText(dialog().getWindow().getDecorView(), "微信好友");
        Map<String, Object> share = OnekeyShare.getLastShare();
        assertEquals(device.pictures.get(0).getString("frontpath"), share.get("imageUrl"));

        list.getChildAt(0).findViewById(R.id.front_image_iv).performLongClick();
        waitForText(photos, "取消全选\n删除");
        clickText(photos, "删除");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("deleted", device.pictures::isEmpty);
        waitForText(photos, "暂无图片");
    }

    /** The car records a clip on request; it plays among the results, downloads, shares, and is deleted. */
    @Test
    public void remoteVideo() {
        logIn();
        final Device device = myDevice("GT8A4502", "GT8");
        device.moveTo(22.5440, 114.0590, 42, "广东省深圳市福田区深南大道");
        MainTabActivity main = openCloudTab();
        clickText(main, "远程录像");
        Activity catcher = nextScreen();
        waitForText(catcher, "远程录像");
        click(catcher, R.id.iv_take_photo);
        waitUntil("recorded", () -> device.clips.size() == 1);
        String taken = device.clips.get(0).getString("createdateString");

        click(catcher, R.id.ll_photolist);
        Activity results = next();
        waitForText(results, "来源：抓拍视频");
        assertTrue(screenText(results).contains(taken + "\n来源：抓拍视频\n地址：广东省深圳市福田区深南大道"));

        click(results, R.id.catch_video);
        Activity videos = next();
        waitForText(videos, taken);
        ((ListView) videos.findViewById(R.id.video_listview)).getChildAt(0).findViewById(R.id.front_video_iv).performClick();
        Activity player = next();
        startHotService();
        String clip = device.clips.get(0).getString("frontpath");
        waitUntil("playing", () -> IjkMediaPlayer.lastPlayer().isPlaying());
        assertEquals(clip, IjkMediaPlayer.lastPlayer().getDataSource());
        assertTrue(screenText(player), screenText(player).contains("车速：\n36.0\nkm/h"));

        clickText(player, "下载");
        waitUntil("downloaded", () -> "下载完成".equals(toast()));
        String name = taken.replaceAll("[- ]", "").replace(":", "");
        assertTrue(new File(FileUtil.getSaveFolder(), "GT/" + name.substring(0, 8) + "_" + name.substring(8) + ".mp4").exists());
        clickText(player, "分享");
        clickText(dialog().getWindow().getDecorView(), "微信好友");
        assertEquals("http://tsp.vendor.example:9080/app/monitor?j_action=getVideoPath&path=" + clip,
                OnekeyShare.getLastShare().get("url"));

        clickText(player, "删除");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("deleted", () -> "删除视频成功".equals(toast()));
        assertTrue(device.clips.isEmpty());
    }

    /** An X93's newest photos, a new capture, the history and engine-off photos by month, deleted. */
    @Test
    public void carPhotosByMonth() {
        logIn();
        final Device device = myDevice("X93A4601", "X93");
        device.setAcc(false);
        MainTabActivity main = openCloudTab();
        clickText(main, "云相册");
        Activity album = nextScreen();
        final GridView latest = (GridView) album.findViewById(R.id.gridview);
        waitUntil("the engine-off photo", () -> latest.getCount() == 1);
        clickText(album, "抓拍");
        waitUntil("taken", () -> device.pictures.size() == 2);
        passSeconds(5);
        waitUntil("the new photo", () -> latest.getCount() == 2);
        assertTrue(screenText(album).contains(device.pictures.get(1).getString("createdateString") + "\n"
                + device.pictures.get(0).getString("createdateString")));

        String month = device.pictures.get(0).getString("createdateString").substring(0, 7);
        clickText(album, "历史照片");
        Activity history = next();
        waitForText(history, month);
        waitForText(history, "按月份查看抓拍照片");
        clickText(history, month);
        Activity photos = next();
        waitForText(photos, device.pictures.get(1).getString("createdateString"));
        waitForText(photos, "当月的抓拍照片");
        clickText(photos, "选择");
        clickText(photos, "全选");
        // a delete the cloud refuses (the sign-in has lapsed) keeps the picture on the screen
        String token = SharedPrefUtils.getToken(app());
        SharedPrefUtils.saveToken(app(), "lapsed");
        clickText(photos, "删除");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("the refusal", () -> "登录已失效，请重新登录".equals(toast()));
        assertEquals(1, ((GridView) photos.findViewById(R.id.gridview)).getCount());
        SharedPrefUtils.saveToken(app(), token);
        clickText(photos, "删除");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("the capture deleted", () -> device.pictures.size() == 1);
        waitUntil("the grid emptied", () -> "删除图片成功".equals(toast()));
        // nothing is left ticked: 删除 again asks for a picture
        clickText(photos, "删除");
        assertEquals("请先选择图片", toast());

        clickText(album, "断电照片");
        Activity cutOff = next();
        waitForText(cutOff, month);
        waitForText(cutOff, "按月份查看断电照片");
        clickText(cutOff, "选择");
        ((GridView) cutOff.findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.seletLayout).performClick();
        clickText(cutOff, "删除");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("the month deleted", device.pictures::isEmpty);
        waitUntil("its row gone", () -> !screenText(cutOff).contains(month));
        clickText(cutOff, "删除");
        assertEquals("请先选择图片", toast());

        // a photo taken just before the album is left: no refresh is asked for once it has gone
        clickText(album, "抓拍");
        waitUntil("taken", () -> "抓拍成功".equals(toast()));
        AtomicInteger asked = new AtomicInteger();
        StandInNetwork.get().register("203.0.113.14:9080", call -> {
            if ("latestpage".equals(call.param("j_action"))) {
                asked.incrementAndGet();
            }
            cloud.handle(call);
        });
        try {
            back(album);
            passSeconds(5);
            idle(500);
            assertEquals(0, asked.get());
        } finally {
            StandInNetwork.get().register("203.0.113.14:9080", cloud);
        }
    }
}
