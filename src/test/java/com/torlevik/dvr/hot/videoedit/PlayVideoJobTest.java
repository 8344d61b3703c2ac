/*
 * Connects to the dashcam, picks a recording from its card listing and plays it by URL in
 * PlayerActivity. IjkMediaPlayer.lastPlayer shows the data source and play state, alongside the
 * control panel's show, toggle and auto-hide. The same clip is then copied into the phone's save
 * folder under the name the file screen gives it. VideoEditActivity must play that path, size its
 * seek bar from the file and show 播放 once paused.
 */
package com.torlevik.dvr.hot.videoedit;

import android.view.View;
import android.widget.SeekBar;

import com.torlevik.dvr.hot.DashcamScreenTest;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.FileUtil;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A recording played from the dashcam's card and from the phone. */
public class PlayVideoJobTest extends DashcamScreenTest {

    @Test
    public void playARecordingFromTheDashcamAndFromThePhone() throws Exception {
        connect();
        String clip = null;
        for (String name : dashcam.fileNames()) {
            if (name.startsWith("DVR/")) {
                clip = name;
            }
        }
        String url = "http://192.72.1.1/SD/" + clip;
        PlayerActivity player = launch(PlayerActivity.class, PlayerActivity.createIntent(app(), url));
        // The name must have three parts: "DVR", a folder and a file. For example, "DVR/A/B.MOV"
        // shows B.MOV and is saved below as A_B.MOV.
        String[] parts = clip.split("/");
        assertTrue(screenText(player).contains(parts[2]));
        assertEquals(url, IjkMediaPlayer.lastPlayer().getDataSource());
        assertTrue(IjkMediaPlayer.lastPlayer().isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.control_panel).getVisibility());
        click(player, R.id.ll);
        assertEquals(View.VISIBLE, player.findViewById(R.id.control_panel).getVisibility());
        click(player, R.id.play_button);
        assertFalse(IjkMediaPlayer.lastPlayer().isPlaying());
        click(player, R.id.play_button);
        assertTrue(IjkMediaPlayer.lastPlayer().isPlaying());
        pass(3000);
        assertEquals(View.GONE, player.findViewById(R.id.control_panel).getVisibility());

        // the clip downloaded to the phone, where the file screen saves it
        File saved = new File(FileUtil.getSaveFolder() + "/XH007/DVR/" + parts[1] + "_" + parts[2]);
        saved.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            // Files.copy throws FileAlreadyExistsException when the target exists, so the save
            // folder must not hold this clip already.
            Files.copy(in, saved.toPath());
        }
        VideoEditActivity local = launch(VideoEditActivity.class, new android.content.Intent(app(), VideoEditActivity.class)
                .putExtra("EXTRA_PATH", saved.getPath()));
        assertTrue(screenText(local).contains(saved.getName()));
        assertEquals(saved.getPath(), IjkMediaPlayer.lastPlayer().getDataSource());
        // The seek bar's maximum must equal the byte length divided by 1000, rounded down; for
        // example, 2,500,000 bytes gives 2500.
        assertEquals(saved.length() / 1000, ((SeekBar) local.findViewById(R.id.sb_video_edit)).getMax());
        assertTrue(IjkMediaPlayer.lastPlayer().isPlaying());
        click(local, R.id.tv_video_edit_play);
        assertFalse(IjkMediaPlayer.lastPlayer().isPlaying());
        // After pausing, the play button's label reads 播放.
        waitForText(local, "播放");
    }
}
