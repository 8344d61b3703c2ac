package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.service.ScreenRecordService;
import com.torlevik.dvr.hot.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInNetwork;
import standin.cloud.Device;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view of a car (GT8) and the GT5 screen cast, both behind the SIM-card check. */
public class LiveJobsTest extends CloudJobTest {

    private ScreenRecordService service;

    /** The system binds the screen-record service the live screens ask for. */
    @Before
    public void screenRecordService() {
        Intent intent = new Intent(app(), ScreenRecordService.class);
        service = Robolectric.setupService(ScreenRecordService.class);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app(), ScreenRecordService.class), service.onBind(intent));
    }

    /** The car's video and place (asked for again every 3 s while the car is offline), the second camera, the
     * watermark off, a snapshot, a screen recording (none claimed without the system's projection), and the
     * 3-minute countdown once the car sleeps. */
    @Test
    public void liveView() {
        logIn();
        Device device = myDevice("GT8A4401", "GT8");
        cloud.cards().setPaid("GT8A4401", "2099-12-31");
        MainTabActivity main = openCloudTab();
        clickText(main, "实时直播");
        final Activity live = nextScreen();
        waitForText(live, "GT8A4401");

        // the car on the map
        passSeconds(3);
        final MapView map = (MapView) live.findViewById(R.id.living_mapView);
        waitUntil("the car on the map", () -> !map.getMap().getMapScreenMarkers().isEmpty());
        LatLng car = map.getMap().getMapScreenMarkers().get(0).getPosition();
        assertEquals(22.543, car.latitude, 0.01);
        assertEquals(114.058, car.longitude, 0.01);

        // the car goes offline: the screen asks for its place again every 3 s, one request at a time
        AtomicInteger asked = new AtomicInteger();
        StandInNetwork.get().register("203.0.113.10:9080", call -> {
            if (call.path.equals("/app/get_current_loc")) {
                asked.incrementAndGet();
            }
            cloud.handle(call);
        });
        try {
            device.online = false;
            for (int i = 0; i < 5; i++) {
                passSeconds(3);
                idle(500);
            }
            assertTrue("asked " + asked.get() + " times", asked.get() <= 6);
            device.online = true;
        } finally {
            StandInNetwork.get().register("203.0.113.10:9080", cloud);
        }

        click(live, R.id.play_pause_imgv);
        waitUntil("playing", () -> IjkMediaPlayer.lastPlayer() != null && IjkMediaPlayer.lastPlayer().isPlaying());
        assertEquals("rtmp://203.0.113.10:10085/live/GT8A4401", IjkMediaPlayer.lastPlayer().getDataSource());

        touch(live.findViewById(R.id.change_ll));
        ((RadioButton) dialog().findViewById(R.id.radiobt2)).setChecked(true);
        waitUntil("second camera", () -> device.liveChannel == 2);

        touch(live.findViewById(R.id.setting_ll));
        Dialog settings = dialog();
        assertTrue(((Switch) settings.findViewById(R.id.s_switch)).isChecked());
        ((Switch) settings.findViewById(R.id.s_switch)).setChecked(false);
        waitUntil("watermark off", () -> device.watermark == 0);
        // the brightness set here is the screen's, and stays once the settings close
        SeekBar light = (SeekBar) settings.findViewById(R.id.light_seekbar);
        shadowOf(light).getOnSeekBarChangeListener().onProgressChanged(light, 51, true);
        settings.dismiss();
        assertEquals(0.2f, live.getWindow().getAttributes().screenBrightness, 0.001f);

        touch(live.findViewById(R.id.photo_ll));
        assertEquals("拍照成功", toast());
        assertTrue(new File(FileUtil.getSaveFolder(), "GT").list()[0].endsWith(".jpg"));

        touch(live.findViewById(R.id.ll_rotate));
        Intent consent = shadowOf(live).getNextStartedActivityForResult().intent;
        shadowOf(live).receiveResult(consent, Activity.RESULT_OK, new Intent());
        touch(live.findViewById(R.id.ll_rotate));
        assertEquals("no projection, no recording claimed", "拍照成功", toast());
        // the system's consent hands back its projection: the recorder writes the file the app names
        touch(live.findViewById(R.id.ll_rotate));
        Binder projection = new Binder();
        projection.attachInterface(ReflectionHelpers.createNullProxy(IMediaProjection.class), IMediaProjection.Stub.DESCRIPTOR);
        shadowOf(live).receiveResult(shadowOf(live).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, projection));
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(service, "recorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        touch(live.findViewById(R.id.ll_rotate));
        assertTrue(toast(), toast().endsWith(".mp4"));
        assertEquals(recorder.getOutputPath(), toast());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());

        device.sleep = true;
        device.setAcc(false);
        passSeconds(3);
        waitUntil("the countdown offered", () -> dialog().isShowing()
                && text(dialog().getWindow().getDecorView()).contains("已直播3分钟，是否继续观看？"));
        clickText(dialog().getWindow().getDecorView(), "确定");
        waitUntil("playing on", () -> IjkMediaPlayer.lastPlayer().isPlaying());

        // left, the screen lets go of the screen-record service
        back(live);
        assertTrue(shadowOf(app()).getBoundServiceConnections().isEmpty());
    }

    /** The GT5 shows its own screen; a tap and a swipe on the picture go to the device. */
    @Test
    public void screenCast() {
        logIn();
        Device device = myDevice("GT5A4402", "GT5");
        cloud.cards().setPaid("GT5A4402", "2099-12-31");
        MainTabActivity main = openCloudTab();
        clickText(main, "实时直播");
        Activity cast = nextScreen();
        assertEquals(ScreenCastActivity.class, cast.getClass());
        click(cast, R.id.play_pause_imgv);
        waitUntil("playing", () -> IjkMediaPlayer.lastPlayer() != null && IjkMediaPlayer.lastPlayer().isPlaying());
        assertEquals(2, device.liveChannel);
        touch(cast.findViewById(R.id.change_ll));
        assertTrue(text(dialog().getWindow().getDecorView()).contains("车机画面\n前路摄像头\n后路摄像头"));
        ((RadioButton) dialog().findViewById(R.id.radiobt0)).setChecked(true);
        waitUntil("the device's screen", () -> device.liveChannel == 1);
        touch(cast.findViewById(R.id.setting_ll));
        SeekBar light = (SeekBar) dialog().findViewById(R.id.light_seekbar);
        shadowOf(light).getOnSeekBarChangeListener().onProgressChanged(light, 51, true);
        dialog().dismiss();
        assertEquals(0.2f, cast.getWindow().getAttributes().screenBrightness, 0.001f);

        View picture = cast.findViewById(R.id.living_player);
        float w = picture.getWidth();
        float h = picture.getHeight();
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2, h / 2, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, w / 2, h / 2, 0));
        waitUntil("the tap sent", () -> device.operations.size() == 1);
        idle(2100);
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 4, h / 2, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, w * 3 / 4, h / 2, 0));
        waitUntil("the swipe sent", () -> device.operations.size() == 2);
        assertTrue(device.operations.get(0).startsWith("1,"));
        assertTrue(device.operations.get(1).startsWith("3,"));
    }

    /** The SIM-card check: with the card unpaid, live view does not open and the server's reason shows. */
    @Test
    public void liveViewNeedsAPaidCard() {
        logIn();
        myDevice("GT8A4403", "GT8");
        MainTabActivity main = openCloudTab();
        clickText(main, "实时直播");
        waitUntil("refused", () -> "流量卡未充值，请先充值".equals(toast()));
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }
}
