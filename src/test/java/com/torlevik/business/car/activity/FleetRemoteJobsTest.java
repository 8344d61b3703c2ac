/*
 * Drives the map's single-car panel through three remote jobs and checks what the fake fleet
 * server receives for each. After logging in and opening the truck's marker, the photo request and
 * the text-to-speech message are read back from the server's list of operations, in the order they
 * were sent. The talk button opens an intercom group on the server, and dismissing the panel
 * closes it. The touch helper feeds raw gestures to the hold-to-talk button, whose image switches
 * between pressed and normal.
 */
package com.torlevik.business.car.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorroza.library.platform.PlatformUtils;
import com.lorroza.pb.RunningData;
import com.lorroza.pb.Webplatform;
import com.torlevik.business.car.FleetScreenTest;
import com.torlevik.dvr.hot.R;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From a car's panel on the map, take a photo remotely, send it text to speak and talk to it. */
public class FleetRemoteJobsTest extends FleetScreenTest {

    @Test
    public void photoTextAndTalkReachTheCar() {
        BusinessMainAct main = logIn();
        showOnMap(main, "粤B12345");
        map(main).performMarkerClick(map(main).getMapScreenMarkers().get(0));

        click(main, R.id.single_device_capture);
        waitForToast("Capture photo success!");
        // The operations list is read by position: the photo is the first operation the server
        // records after login, so it sits at index 0.
        RunningData.remote_device_operation photo = fleet.getOperations().get(0);
        assertEquals(TRUCK, photo.getDeviceId());
        assertEquals(RunningData.remote_device_operation.DeviceOperationCatalog.IMAGE_TAKING, photo.getOperationCatalog());

        click(main, R.id.single_device_tts);
        EditText text = (EditText) main.findViewById(R.id.et_tts_content);
        text.setText("前方拥堵，请绕行");
        click(main, R.id.send_tts_content);
        waitForToast("下发成功");
        // Index 1 holds only if the panel sends nothing between the photo and the speech.
        RunningData.remote_device_operation speech = fleet.getOperations().get(1);
        assertEquals(RunningData.remote_device_operation.DeviceOperationCatalog.TEXT_SENDING, speech.getOperationCatalog());
        // The text travels as the operation's first parameter under the key MSG, and the input box
        // is emptied once the send succeeds.
        assertEquals("MSG", speech.getParams(0).getKey());
        assertEquals("前方拥堵，请绕行", speech.getParams(0).getValue());
        assertEquals("", text.getText().toString());
        click(main, R.id.hide_tts_send_iv);

        click(main, R.id.single_device_talkback);
        // The group is created asynchronously, so the check polls until exactly one group exists
        // and its id matches the group the platform utilities report as current.
        waitUntil("the intercom group", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fleet.getGroups().size() == 1
                        && fleet.getGroups().iterator().next().getDetail().getGroupId().equals(PlatformUtils.getCurrentGroupId());
            }
        });
        List<Webplatform.group_item> members = fleet.getGroups().iterator().next().getItemsList();
        // The members are ordered with device 900 first and the truck second.
        assertEquals(900, members.get(0).getDeviceId());
        assertEquals(TRUCK, members.get(1).getDeviceId());
        ImageView talk = (ImageView) main.findViewById(R.id.business_talkback_begin_action);
        touch(talk, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.business_talkback_voice_pressed, shadowOf(talk.getDrawable()).getCreatedFromResId());
        touch(talk, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.business_talkback_voice_normal, shadowOf(talk.getDrawable()).getCreatedFromResId());
        // the system takes the gesture away (ACTION_CANCEL) instead of a release: speaking stops all the same
        touch(talk, MotionEvent.ACTION_DOWN);
        touch(talk, MotionEvent.ACTION_CANCEL);
        assertEquals(R.drawable.business_talkback_voice_normal, shadowOf(talk.getDrawable()).getCreatedFromResId());
        // Dismissing the talk panel makes the screen close the group, so the server ends with no
        // groups and the panel's location text comes back.
        click(main, R.id.business_talkback_touch_dismiss);
        waitUntil("the intercom group to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fleet.getGroups().isEmpty();
            }
        });
        waitForText(main, "粤B12345\n定位时间：");
    }

    private static void touch(View view, int action) {
        // Down time and event time are both now, at point (10, 10) inside the view with no meta
        // state, which is enough for the button's touch handling to see the action.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }
}
