/*
 * Follows one car from the map into the live video screen and checks, in order: the player starts
 * with four windows and four channel buttons; switching to channel 2 sends one SWITCH_CAMERA
 * operation for the truck to the server; the sound button turns to mute; a snapshot saves one
 * non-empty JPEG in a folder named after the plate; and taking the car offline stops the player
 * and blocks channel switching.
 */
package com.torlevik.business.car.activity;

import android.widget.ImageButton;

import com.galtero.ijkplayer.media.IjkVideoView;
import com.lorroza.pb.RunningData;
import com.torlevik.business.car.FleetScreenTest;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.util.FileUtil;

import org.junit.Test;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A car's live video in the four-window grid: channel switch, mute, snapshot; the car going offline. */
public class FleetLiveVideoJobsTest extends FleetScreenTest {

    @Test
    public void liveVideoOfACar() {
        BusinessMainAct main = logIn();
        showOnMap(main, "粤B12345");
        // Only the truck is ticked, so the single marker at index 0 is its marker.
        map(main).performMarkerClick(map(main).getMapScreenMarkers().get(0));
        click(main, R.id.single_live_video);
        final BusinessLiveVideoAct live = (BusinessLiveVideoAct) next();
        final IjkVideoView player = (IjkVideoView) live.findViewById(R.id.living_player);
        waitUntil("the live picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isPlaying();
            }
        });
        assertTrue(screenText(live).startsWith("1  粤B12345\n2  粤B12345\n3  粤B12345\n4  粤B12345\n通道1\n通道2\n通道3\n通道4\n"));

        click(live, R.id.multi_ch_2);
        waitForToast("切换通道成功");
        // The switch is the first operation the server recorded in this test, hence index 0.
        RunningData.remote_device_operation camera = fleet.getOperations().get(0);
        assertEquals(TRUCK, camera.getDeviceId());
        assertEquals(RunningData.remote_device_operation.DeviceOperationCatalog.SWITCH_CAMERA, camera.getOperationCatalog());

        click(live, R.id.live_func_sound);
        ImageButton sound = (ImageButton) live.findViewById(R.id.live_func_sound);
        // One tap from the starting state shows the mute icon, so sound starts on.
        assertEquals(R.drawable.business_sound_mute, shadowOf(sound.getDrawable()).getCreatedFromResId());

        click(live, R.id.live_func_capture);
        assertEquals("拍照成功，已保存到相册", toast());
        File[] shots = new File(FileUtil.getSaveFolder(), "ShangYongChe/粤B12345").listFiles();
        // Exactly one file in the plate's folder means the snapshot wrote a single picture there.
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".jpg") && shots[0].length() > 0);

        // Only the server-side state changes here; the screen must notice it with no tap in
        // between.
        fleet.setOnline(TRUCK, false);
        waitForToast("车辆离线");
        assertFalse(player.isPlaying());
        click(live, R.id.multi_ch_3);
        // Offline, the switch is refused at once, so the toast is checked without waiting.
        assertEquals("车辆离线，无法切换通道", toast());
    }
}
