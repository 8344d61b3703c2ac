/*
 * Exercises the mirror device end to end from the Home tab against a Mirror server started for
 * each test. It covers discovery and connection, photos, browsing and deleting files, recording
 * and storage settings, and the hidden remote shell. powerOn registers the media index provider,
 * starts the Mirror and creates HotService before each test. powerOff tears them down, closing the
 * screens first so the discovery port is freed. Most tests begin with openMirror, which saves the
 * mirror as the current device, launches Home and waits for one announcement to be taken up before
 * entering. Helpers find views by text, climb to the clickable view or list row, and idle the main
 * looper after each action so posted work runs.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.dvr.hot.MediaIndex;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.ScreenTest;
import com.torlevik.dvr.hot.common.ServerAPIConstant;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.videoedit.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.mirror.Mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mirror's jobs from the Home tab, against the mirror stand-in on the phone's network.
 */
public class MirrorJobsTest extends ScreenTest {

    /**
     * Started fresh in powerOn and stopped in powerOff. Tests read its files, settings and shell
     * history to check what the app did.
     */
    private Mirror mirror;
    /**
     * Kept so powerOff can destroy the service. Only create is called on it, so the service gets
     * onCreate and no start command.
     */
    private ServiceController<HotService> service;

    @Before
    public void powerOn() {
        // the phone's media index, which the album reads
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        mirror = Mirror.start();
        // the app's service, started by the splash screen
        service = Robolectric.buildService(HotService.class).create();
    }

    @After
    public void powerOff() {
        // the screens close, giving back the discovery port
        closeScreens();
        service.destroy();
        mirror.stop();
    }

    /** The mirror on the phone's hotspot (or the shared WLAN) is found and listed; tapped, its page opens online. */
    @Test
    public void connectMirror() {
        Activity main = launch(MainTabActivity.class);
        click(main, R.id.ll_go_mirror_help);
        click(next(), R.id.btn_go_selec_wifi);
        // Only the started intent's class is checked; that screen is never built here.
        assertEquals(MirrorConnectModeActivity.class.getName(), started().getComponent().getClassName());

        click(main, R.id.bt_add);
        click(next(), R.id.ll_mirror_type);
        final Activity mode = next();
        waitUntil("the mirror listed on the hotspot's page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(mode).contains(Mirror.DEVID);
            }
        });
        click(mode, R.id.ll_wlan_tab);
        waitUntil("the mirror listed on the shared WLAN's page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(mode).contains("共享WLAN\n1、请把手机和后视镜连接到同一个WiFi网络。") && screenText(mode).contains(Mirror.DEVID);
            }
        });
        // the phone is turned: the screen comes back on its first page alone
        final Activity turned = recreate(mode);
        // The WLAN page's instructions were shown before the recreate and are gone after it, so
        // the recreated screen is back on its first page.
        assertFalse(screenText(turned).contains("1、请把手机和后视镜连接到同一个WiFi网络。"));
        click(turned, R.id.ll_wlan_tab);
        waitUntil("the mirror listed again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(turned).contains(Mirror.DEVID);
            }
        });
        ListView list = (ListView) turned.findViewById(R.id.lv_found_mirror);
        // Tapping the first found mirror opens its device page, finishes the connection screen,
        // and saves the mirror's id as the current device.
        shadowOf(list).performItemClick(0);
        Activity device = next();
        assertEquals(MirrorDeviceActivity.class, device.getClass());
        assertTrue(screenText(device).contains(Mirror.DEVID + "\n设备在线"));
        assertTrue(turned.isFinishing());
        assertEquals(Mirror.DEVID, SharedPrefUtils.getCurrentDeviceInfo(app()).getBarcode());
    }

    /** A photo taken on the mirror lands in the save folder and shows in the album. */
    @Test
    public void takePhoto() {
        final Activity device = openMirror();
        List<String> before = mirror.files();
        click(device, R.id.circle_takephoto);
        waitUntil("the photo saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "照片已保存".equals(toast());
            }
        });
        List<String> taken = new ArrayList<String>(mirror.files());
        taken.removeAll(before);
        assertEquals(1, taken.size());
        // Indices 5 to 7 are the year, the month-day and the file name. This assumes five parts
        // before them, counting the empty first part that a leading slash produces.
        String[] parts = taken.get(0).split("/");
        // the mirror's DVRPhoto/Front/2024/0101/120000.jpg is kept as DVRPhoto/Front/20240101_120000.jpg
        final String name = parts[5] + parts[6] + "_" + parts[7];
        assertTrue(new File(FileUtil.getSaveFolder(), "DVR卡/DVRPhoto/Front/" + name).isFile());

        clickText(device, "相册");
        waitUntil("the photo in the album", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The album is matched on the saved name's last 10 characters. For a six-digit
                // time plus .jpg, that is the mirror's own file name.
                return screenText(device).contains(name.substring(name.length() - 10));
            }
        });
    }

    /** The mirror is switched off while its page is open: the photo fails with a message and nothing is saved. */
    @Test
    public void photoWithoutMirror() {
        Activity device = openMirror();
        // Stopping the Mirror while the device page stays open makes the photo request fail.
        mirror.stop();
        click(device, R.id.circle_takephoto);
        waitUntil("the failure shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "拍照失败".equals(toast());
            }
        });
        // Not even the card folder under the save folder is created when the photo fails.
        assertFalse(new File(FileUtil.getSaveFolder(), "DVR卡").exists());
    }

    /** The mirror's files by camera and kind: a day opens to its files; a photo shows, a video plays, a file downloads and one is deleted. */
    @Test
    public void browseFiles() {
        final Activity device = openMirror();
        clickText(device, "相册");
        // the album's first tile: the mirror's files
        ((GridView) device.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        final Activity browser = next();
        assertEquals(MirrorFileBrowser.class, browser.getClass());
        // the front photos, newest day first
        final String photo = newest("/DVRPhoto/Front/");
        final String[] parts = photo.split("/");
        // Builds the day heading the list shows. For example, year Y and month-day MMDD become
        // Y年MM月DD日.
        final String day = parts[5] + "年" + parts[6].substring(0, 2) + "月" + parts[6].substring(2) + "日";
        waitUntil("the days listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(browser).contains(day);
            }
        });
        clickText(browser, day);
        waitUntil("the day's photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(browser).contains(parts[7]);
            }
        });
        // Tapping the photo row starts the preview screen; only its intent is checked, so the
        // browser stays on top.
        clickText(browser, parts[7]);
        Intent viewer = started();
        assertEquals(ShowPhotoPreviewActivity.class.getName(), viewer.getComponent().getClassName());

        row(browser, parts[7]).findViewById(R.id.ll_download).performClick();
        waitUntil("the photo downloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(browser).contains("已下载");
            }
        });
        assertTrue(new File(FileUtil.getSaveFolder(), "DVR卡/DVRPhoto/Front/" + parts[5] + parts[6] + "_" + parts[7]).isFile());

        // The row's parent is the expandable list. Its long-click listener is called directly with
        // the row, which opens the delete confirmation.
        ExpandableListView days = (ExpandableListView) row(browser, parts[7]).getParent();
        days.getOnItemLongClickListener().onItemLongClick(days, row(browser, parts[7]), 0, 0);
        clickInDialog(R.id.tv_sure_btn);
        waitUntil("the photo deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !screenText(browser).contains(parts[7]);
            }
        });
        // The deletion reaches the Mirror's card, not just the list on screen.
        assertFalse(mirror.files().contains(photo));

        // the front videos: a day's newest video plays from the mirror
        clickText(browser, "前路视频");
        // The video days are matched with the photo's day heading, so the newest front video is
        // expected on the same day as the newest front photo.
        final String video = newest("/DVR/Front/");
        final String name = video.substring(video.lastIndexOf('/') + 1);
        waitUntil("the video days listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(browser).contains(day);
            }
        });
        clickText(browser, day);
        waitUntil("the day's videos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(browser).contains(name);
            }
        });
        // the list takes no second tap within a second of the last one
        pass(1000);
        clickText(browser, name);
        Intent player = started();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the mirror's download base joined with the card path, so the video plays
        // from the mirror rather than from a local copy.
        assertEquals(ServerAPIConstant.getDownloadUrl() + video, player.getStringExtra("ARGUMENT_FILEURL"));
    }

    /** The mirror's recording settings: recording pauses, each switch turned is held by the mirror, the card is
     * formatted, the defaults come back, and recording goes on when the user leaves. */
    @Test
    public void recordSettings() {
        Activity device = openMirror();
        click(device, R.id.recoder_option);
        // The option menu is a dialog; its line is found by text inside the dialog's decor view
        // and then confirmed.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "录像设置");
        clickInDialog(R.id.tv_sure_btn);
        waitUntil("the settings opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent = shadowOf(app()).peekNextStartedActivity();
                // Draining the permission intent is needed: otherwise the queue's head never
                // becomes the settings intent and the wait never ends.
                if (intent != null && intent.getComponent() == null) {
                    // a permission request of the system's, not a screen of the app
                    shadowOf(app()).getNextStartedActivity();
                    return false;
                }
                return intent != null;
            }
        });
        // Entering the settings has already paused recording on the mirror before the settings
        // screen is taken.
        assertEquals(false, mirror.settings().get("recording"));
        Activity settings = next();
        // The settings screen loads behind a dialog, so touches are sent only once that dialog is
        // gone.
        waitLoaded();

        // These switches react to touch events rather than clicks, so touch sends a down and up
        // pair.
        touch(settings.findViewById(R.id.slip_button_photo_water));
        waitToast("设置成功");
        // Each touch turns its flag from 1 to 0; the reset below brings both back to 1.
        assertEquals(0, mirror.settings().get("watermarker_flag"));
        touch(settings.findViewById(R.id.slip_button_root_record));
        waitToast("设置成功");
        assertEquals(0, mirror.settings().get("poweronautorec_flag"));

        click(settings, R.id.ll_format_dvr);
        clickInDialog(R.id.tv_sure_btn);
        waitToast("格式化成功");
        // Formatting from the settings screen empties the Mirror's whole card.
        assertTrue(mirror.files().isEmpty());

        click(settings, R.id.ll_restore_default);
        clickInDialog(R.id.tv_sure_btn);
        waitToast("已恢复出厂设置");
        assertEquals(1, mirror.settings().get("watermarker_flag"));
        assertEquals(1, mirror.settings().get("poweronautorec_flag"));

        // Leaving the settings screen is what resumes recording on the mirror.
        back(settings);
        waitUntil("recording again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.TRUE.equals(mirror.settings().get("recording"));
            }
        });
    }

    /** The mirror's card: its number, size and days left show; formatting stops recording and empties the card. */
    @Test
    public void storage() {
        Activity device = openMirror();
        click(device, R.id.recoder_option);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "存储管理");
        Activity storage = next();
        waitLoaded();
        // The whole label and value block must appear in this order, separated by single line
        // breaks.
        waitForText(storage, "卡号\nMR700A3F\n容量\n29.5G\n速度等级\nClass10\n剩余换卡时间\n365\n距建议格式化(天)\n30");

        click(storage, R.id.tv_format_card);
        clickInDialog(R.id.tv_sure_btn);
        waitToast("格式化成功");
        assertTrue(mirror.files().isEmpty());
        // Formatting from the storage screen also leaves recording stopped.
        assertEquals(false, mirror.settings().get("recording"));
    }

    /** The hidden shell: seven taps on About's version open it; the mirror is chosen from those on the network; a
     * command's output shows, and the command is kept for the next time. */
    @Test
    public void remoteShell() {
        saveMirror();
        Activity main = launch(MainTabActivity.class);
        // Home hears the mirror before the shell opens, and the shell then needs its own delivery,
        // awaited below.
        heard();
        click(main, R.id.llBottomTabTab3);
        click(main, R.id.ll_About);
        Activity about = next();
        for (int i = 0; i < 7; i++) {
            click(about, R.id.tv_version);
        }
        Activity shell = next();
        assertEquals(RemoteDebugAct.class, shell.getClass());
        // each screen gets the list in its own main-thread delivery: wait for the shell's own
        final int shellHeard = ShadowLog.getLogsForTag("doDevice----->").size();
        heard();
        waitUntil("the shell to hear the mirror", () -> ShadowLog.getLogsForTag("doDevice----->").size() > shellHeard);

        click(shell, R.id.tv_checkDevice);
        Activity choose = next();
        clickText(choose.findViewById(R.id.net_otherdevicelist), Mirror.DEVID);
        // The chooser's result is handed to the shell by hand with receiveResult, after which the
        // shell shows the chosen mirror's id.
        shadowOf(shell).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals(Mirror.DEVID, ((TextView) shell.findViewById(R.id.tv_checkDevice)).getText().toString());

        final String command = "ls /storage/extsd/DVRPhoto/Front";
        ((TextView) shell.findViewById(R.id.auto)).setText(command);
        click(shell, R.id.send);
        // The ls output is expected to begin with a year folder, the same year as the newest front
        // photo's.
        final String year = newest("/DVRPhoto/Front/").split("/")[5];
        waitUntil("the output", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(shell).contains("#:" + command + "\n" + year);
            }
        });
        // The Mirror records every shell command it runs, and exactly this one was sent.
        assertEquals(Collections.singletonList(command), mirror.shellHistory());

        back(shell);
        for (int i = 0; i < 7; i++) {
            click(about, R.id.tv_version);
        }
        Activity again = next();
        ListAdapter history = ((AutoCompleteTextView) again.findViewById(R.id.auto)).getAdapter();
        // Reopening the shell offers the sent command as the first suggestion in the input.
        assertEquals(command, history.getItem(0));
    }

    /** The mirror was connected before: it is on the Home tab; the user enters it once it is heard on the network. */
    private Activity openMirror() {
        saveMirror();
        Activity main = launch(MainTabActivity.class);
        heard();
        click(main, R.id.btn_connect);
        return next();
    }

    /** The mirror connected before is the app's current device. */
    private void saveMirror() {
        DeviceInfoModel model = new DeviceInfoModel();
        // The device is saved under the Mirror's id, with empty Wi-Fi names and the mirror flag
        // set.
        model.setBarcode(Mirror.DEVID);
        model.setDeviceWifiName("");
        model.setDeviceWifiHotName("");
        model.setMirror(true);
        SharedPrefUtils.saveCurrentDeviceInfo(app(), model);
    }

    /** The mirror announces itself (it does every 2 s); waits until the screens have taken the devices heard. */
    private void heard() {
        final long before = refreshes();
        // announce sends one announcement immediately, so the test does not wait for the periodic
        // one.
        mirror.announce();
        // Any new refresh log line after the announcement ends the wait, whichever screen logged
        // it.
        waitUntil("the mirror's announcement", () -> refreshes() > before);
    }

    /** How often the screens took the list of devices heard on the network, as they log it. */
    private static long refreshes() {
        // Counts every logged message, across all tags, that names the refresh action. The count
        // only grows, so comparing it against an earlier count detects a new refresh.
        return ShadowLog.getLogs().stream()
                .filter(log -> log.msg != null && log.msg.contains("KEY_EVENT_ACTION_DEVICE_REFRESH")).count();
    }

    /** Taps the text on the screen (a tab title, a menu line): the nearest clickable view or list row holding it. */
    private static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" on the screen", view);
        // Climbs until a clickable ancestor is found. If a list is reached first, the row is
        // clicked as a list item: for example, a text inside a ListView row goes through
        // performItemClick with that row's position and id.
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                // Idling runs what the item click posted before the caller reads the screen.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row holding the text. */
    private static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on the screen", view);
        // Stops at the direct child of the nearest AdapterView, which is the row the list recycles
        // and long-clicks.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The newest file on the mirror's card in this folder. */
    private String newest(String folder) {
        String newest = null;
        for (String path : mirror.files()) {
            // The last match wins, and the result is null when no path contains the folder.
            if (path.contains(folder)) {
                newest = path;
            }
        }
        return newest;
    }

    /** A finger taps the view (for views that act on touch, like the settings' switches). */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 80 ms apart, read as a tap rather than a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the loading dialog on top is gone. */
    private void waitLoaded() {
        waitUntil("loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Having no dialog at all also counts as loaded.
                return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Waits for this toast, shown after the last one read; the phone's clock runs meanwhile (the app's delays pass). */
    private void waitToast(final String text) {
        waitUntil("the toast " + text, new Callable<Boolean>() {
            // Each poll advances the main looper by the wall time since the previous poll, so the
            // app's posted delays run in step with real time.
            private long last = System.currentTimeMillis();

            @Override
            public Boolean call() {
                long now = System.currentTimeMillis();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
                last = now;
                return text.equals(toast());
            }
        });
        // Resetting the toasts means the next waitToast sees only toasts shown after this one.
        ShadowToast.reset();
    }

    /** Taps a button of the dialog on top. */
    private static void clickInDialog(int id) {
        // Only the topmost dialog is searched, so the button must belong to the dialog opened
        // last.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}
