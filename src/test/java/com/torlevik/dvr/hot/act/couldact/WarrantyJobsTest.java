package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.provider.MediaStore;
import android.widget.ListView;

import com.torlevik.dvr.hot.MediaIndex;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInNetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The electronic warranty card: activated from the cloud device page, viewed, shared, listed under Me. */
public class WarrantyJobsTest extends CloudJobTest {

    @Test
    public void activateViewAndList() {
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        logIn();
        myDevice("GT8A5701", "GT8");
        MainTabActivity main = openCloudTab();

        // not active yet: the page offers to activate it where the phone is
        clickText(main, "电子保修卡");
        waitUntil("the offer", () -> dialog() != null && dialog().isShowing()
                && text(dialog().getWindow().getDecorView()).contains("电子保修卡尚未激活，是否立即激活？"));
        clickText(dialog().getWindow().getDecorView(), "确定");
        waitUntil("activated", () -> "激活成功".equals(toast()));
        assertEquals("WGT8A5701", cloud.warranties().warranty("GT8A5701").getString("cardId"));

        clickText(main, "电子保修卡");
        Activity detail = nextScreen();
        waitForText(detail, "WGT8A5701");
        String text = screenText(detail);
        assertTrue(text, text.contains("设备条码：\nGT8A5701\n产品型号：\nGT8\n") && text.contains("粤B12345")
                && text.contains("保修条款"));

        // the card as a picture, shared to WeChat
        clickText(detail, "分享");
        clickText(dialog().getWindow().getDecorView(), "微信好友");
        assertEquals(Wechat.NAME, OnekeyShare.getLastShare().get("platform"));
        String shared = (String) OnekeyShare.getLastShare().get("imagePath");
        assertTrue(shared, new File(shared).isFile());

        click(main, R.id.llBottomTabTab3);
        clickText(main, "我的保修");
        Activity list = nextScreen();
        waitForText(list, "GT8A5701");
        ListView rows = (ListView) list.findViewById(R.id.lv_warranty);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity again = nextScreen();
        waitForText(again, "WGT8A5701");
    }

    /** The card is activated, but the check that follows fails: the waiting dialog still goes. */
    @Test
    public void activationWhoseCheckFails() {
        logIn();
        myDevice("GT8A5702", "GT8");
        MainTabActivity main = openCloudTab();
        AtomicBoolean activated = new AtomicBoolean();
        StandInNetwork.get().register("203.0.113.20:8081", call -> {
            if (activated.get() && call.path.endsWith("/details")) {
                call.send(500, "text/plain", "busy".getBytes(StandardCharsets.UTF_8));
                return;
            }
            activated.compareAndSet(false, call.path.endsWith("/activate"));
            cloud.handle(call);
        });
        try {
            clickText(main, "电子保修卡");
            waitUntil("the offer", () -> dialog() != null && dialog().isShowing()
                    && text(dialog().getWindow().getDecorView()).contains("电子保修卡尚未激活，是否立即激活？"));
            clickText(dialog().getWindow().getDecorView(), "确定");
            waitUntil("activated", activated::get);
            waitUntil("no waiting dialog", () -> !dialog().isShowing());
        } finally {
            StandInNetwork.get().register("203.0.113.20:8081", cloud);
        }
    }
}
