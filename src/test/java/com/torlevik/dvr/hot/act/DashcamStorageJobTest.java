/*
 * Follows the live screen's low-storage bar to the card information screen, dismisses the bar,
 * then formats the card from the settings screen's storage row. It checks that the dashcam's file
 * list empties. connectFromHome supplies the live screen, and the settings screen is launched on
 * its own rather than reached through the live screen.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.view.View;

import com.torlevik.dvr.hot.DashcamHomeTest;
import com.torlevik.dvr.hot.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dashcam's card use, from its live screen's storage bar, and formatting the card. */
public class DashcamStorageJobTest extends DashcamHomeTest {

    @Test
    public void seeStorageUseAndFormatTheCard() {
        Activity live = connectFromHome(ConnectWifiActivity.class, R.id.ll_record_type);
        // the live screen's storage bar opens the card's use; its close button hides it
        assertTrue(screenText(live).contains("存储卡空间不足，点击进行存储管理\n"));
        click(live, R.id.rl_tip);
        Activity card = next();
        assertEquals(StorageManagerActivity.class, card.getClass());
        // The card screen fills in asynchronously, so the wait is for the speed class before the
        // size and serial are read.
        waitUntil("the card", () -> screenText(card).contains("C10"));
        String text = screenText(card);
        assertTrue(text.contains("29.72G"));
        assertTrue(text.contains("456789AB"));
        back(card);
        // With the card screen closed, the bar's dismiss button hides the tip row for good.
        click(live, R.id.iv_dismiss);
        assertEquals(View.GONE, live.findViewById(R.id.rl_tip).getVisibility());

        RecoderSettingActivity settings = launch(RecoderSettingActivity.class);
        waitUntil("the settings", () -> screenText(settings).contains("1080P"));
        click(settings, R.id.storage);
        Activity storage = next();
        waitUntil("the card use", () -> screenText(storage).contains("/29.72G"));
        // The card holds files before the format, so the empty list afterwards shows the format
        // took effect.
        assertTrue(dashcam.fileNames().size() > 0);
        click(storage, R.id.format_card);
        assertTrue(dialogText().contains("格式化将清除存储卡上的全部数据，确定要格式化吗？"));
        clickDialog(R.id.tv_sure_btn);
        waitUntil("the storage screen to close", storage::isFinishing);
        assertEquals("格式化成功", toast());
        assertEquals(0, dashcam.fileNames().size());
    }
}
