/*
 * Exercises the photo preview screen across one photo's life. It picks a photo from the connected
 * dashcam's file list and opens it remotely to download it to the phone. It then reopens the saved
 * copy locally to share it and delete it. The preview helper builds the extras the file screens
 * pass, so both openings use a one-photo list at index 0 and differ only in path and type. The
 * steps must run in this order, because sharing and deleting act on the file that the download
 * created.
 */
package com.torlevik.dvr.hot.act;

import android.content.Intent;
import android.view.View;

import com.torlevik.dvr.hot.DashcamScreenTest;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.util.FileUtil;

import org.junit.Test;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A photo of the dashcam viewed, saved on the phone, shared and deleted. */
public class PhotoJobTest extends DashcamScreenTest {

    /** The preview as the file screens open it: one photo, on the dashcam (type 0) or on the phone (type 2). */
    private ShowPhotoPreviewActivity preview(String path, int type) {
        // A list of exactly one photo makes index 0 the only valid position, which is why the
        // counter later reads 1/1.
        List<PhotoGraphBean> photos = new ArrayList<>();
        PhotoGraphBean photo = new PhotoGraphBean();
        photo.setFrontpath(path);
        photos.add(photo);
        Intent intent = new Intent(app(), ShowPhotoPreviewActivity.class);
        intent.putExtra("photo_list", (Serializable) photos);
        intent.putExtra("photo_type", type);
        intent.putExtra("index", 0);
        return launch(ShowPhotoPreviewActivity.class, intent);
    }

    @Test
    public void viewSaveShareAndDeleteAPhoto() throws Exception {
        // The dashcam's file names are read only after connecting.
        connect();
        String onCard = null;
        // The last name under DVRPhoto/ wins; with none, onCard stays null and the later steps
        // fail.
        for (String name : dashcam.fileNames()) {
            if (name.startsWith("DVRPhoto/")) {
                onCard = name;
            }
        }
        ShowPhotoPreviewActivity remote = preview("http://192.72.1.1/SD/" + onCard, 0);
        // With the back label stripped, only the counter and the download label remain, so a
        // dashcam photo offers download and nothing else.
        assertEquals("1/1\n下载\n", screenText(remote).replace("返回\n", ""));
        click(remote, R.id.tv_download);
        waitUntil("the photo to be saved", () -> "照片已保存".equals(toast()));
        // The saved name is built from the card path: DVRPhoto/A/B.jpg splits into DVRPhoto, A and
        // B.jpg, and is saved as XH007/DVRPhoto/A_B.jpg under the save folder.
        String[] parts = onCard.split("/");
        File saved = new File(FileUtil.getSaveFolder() + "/XH007/DVRPhoto/" + parts[1] + "_" + parts[2]);
        assertTrue(saved.isFile());

        // Type 2 opens the phone copy, whose screen offers share and delete.
        ShowPhotoPreviewActivity local = preview(saved.getPath(), 2);
        click(local, R.id.tv_share);
        assertTrue(dialogText().contains("朋友圈"));
        clickDialog(R.id.weixin_circle);
        // The share library keeps the last request, which is checked for the moments platform and
        // for the saved file's path.
        Map<String, Object> share = OnekeyShare.getLastShare();
        assertEquals("WechatMoments", share.get("platform"));
        assertEquals(saved.getPath(), share.get("imagePath"));

        click(local, R.id.tv_del);
        assertTrue(dialogText().contains("确定要删除选中的图片吗？"));
        clickDialog(R.id.tv_sure_btn);
        // Deleting removes only the phone copy and closes the preview; the dashcam still lists its
        // file.
        assertFalse(saved.exists());
        assertTrue(local.isFinishing());
        assertTrue(dashcam.fileNames().contains(onCard));
    }
}
