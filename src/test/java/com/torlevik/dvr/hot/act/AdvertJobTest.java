/*
 * Tests sending an advert to a device from the hidden send screen, once as text and once as a
 * picture, against the fake cloud that CloudJobTest provides. The single test keeps one send
 * screen open throughout. The text advert goes through a form opened by a simulated barcode scan.
 * The picture advert is filled in directly on the send screen, with a file written to external
 * storage and chosen in the picker. Each submission is checked by reading the adverts the fake
 * device recorded, in order, so the text advert must be sent first.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.couldact.CloudJobTest;
import com.torlevik.dvr.hot.act.couldact.ScannerActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.cloud.Device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending an advert to a device's screen: the hidden screen behind 7 taps on the change-password title. */
public class AdvertJobTest extends CloudJobTest {

    @Test
    public void sendTextAndPicture() throws IOException {
        logIn();
        // The returned device records each advert it receives in its ads list, which the later
        // asserts read by index.
        Device device = myDevice("GT8A5901", "GT8");
        Activity changePwd = launch(ChangePwdActivity.class);
        for (int i = 0; i < 7; i++) {
            click(changePwd, R.id.tvBaseTitle);
        }
        Activity send = nextScreen();
        assertEquals(SengPicAndTextAct.class, send.getClass());

        // the device's barcode scanned
        click(send, R.id.photoBtn);
        // The scanner is not run; its start intent is intercepted, checked for TYPE "2", given a
        // scan_text extra, and relaunched by hand to imitate a completed scan.
        Intent scan = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals("2", scan.getStringExtra("TYPE"));
        scan.putExtra("scan_text", "GT8A5901");
        launch(ScannerActivity.class, scan);
        // The screen opened after the scan must already hold the scanned code in its barcode
        // field.
        Activity form = next();
        assertEquals("GT8A5901", ((EditText) form.findViewById(R.id.barCode)).getText().toString());

        // a text
        ((EditText) form.findViewById(R.id.title)).setText("新品上市");
        ((EditText) form.findViewById(R.id.word_message)).setText("全场八折");
        click(form, R.id.submitBtn);
        // The form finishing is taken as the sign that sending is done, so the toast and device
        // checks only run after it.
        waitUntil("sent", () -> form.isFinishing());
        assertEquals("发送成功", toast());
        // Index 0 is the text advert because it is the first one submitted; adType "4" is what the
        // app sends for text.
        JSONObject text = device.ads.get(0);
        assertEquals("4", text.getString("adType"));
        assertEquals("全场八折", text.getString("content"));

        // a picture from the phone
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/ad.jpg");
        picture.getParentFile().mkdirs();
        // Arbitrary bytes for the picture; the test only checks that the uploaded file comes back
        // byte for byte.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(jpeg);
        }
        click(send, R.id.tv_select_type);
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertEquals("图片", ((android.widget.TextView) send.findViewById(R.id.tv_select_type)).getText().toString());
        RecyclerView grid = (RecyclerView) send.findViewById(R.id.nine_recycler);
        // The RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).findViewById(R.id.fiv).performClick();
        Activity picker = nextScreen();
        // The picker's GridView has no known id here, so it is found by searching the window's
        // view tree.
        GridView pictures = grid(picker.getWindow().getDecorView());
        pictures.performItemClick(null, 0, 0);
        ((EditText) send.findViewById(R.id.barCode)).setText("GT8A5901");
        ((EditText) send.findViewById(R.id.title)).setText("新店开业");
        click(send, R.id.submitBtn);
        waitUntil("sent", () -> send.isFinishing());
        // Index 1 is the second advert sent; its stored path, prefixed with "/static", must serve
        // the exact bytes written above.
        JSONObject ad = device.ads.get(1);
        assertEquals("1", ad.getString("adType"));
        assertEquals("新店开业", ad.getString("title"));
        assertArrayEquals(jpeg, cloud.file("/static" + ad.getString("path")));
    }

    /**
     * Depth-first search that returns the first GridView in pre-order, checking the view itself
     * before its children; returns null when the tree holds none.
     */
    private static GridView grid(android.view.View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
