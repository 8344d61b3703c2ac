package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.ScreenTest;
import com.torlevik.dvr.hot.host.AppHost;
import com.torlevik.dvr.hot.utils.AppInnerDownLoder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInNetwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: first-launch consent, the launch ad, the app update offered by the cloud, and the main tabs.
 */
public class StartJobsTest extends ScreenTest {

    @Before
    public void permissionsAllowed() {
        // what the main tabs ask for, allowed
        allowStartPermissions();
    }

    @Test
    public void firstLaunchAsksForConsentAndRemembersIt() throws Exception {
        Activity privacy = launchApp();
        assertEquals(PrivacyPolicyActivity.class, privacy.getClass());
        waitForText(privacy, "隐私政策");
        click(privacy, R.id.btn_privacy_policy_disagree);
        assertTrue(privacy.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());

        privacy = launchApp();
        assertEquals(PrivacyPolicyActivity.class, privacy.getClass());
        click(privacy, R.id.btn_privacy_policy_agree);
        final Activity first = next();
        assertEquals(SplashActivity.class, first.getClass());
        // the first start of this version offers the enter button once the fade is over
        waitUntil("the enter button", () -> first.findViewById(R.id.btn_welcome).getVisibility() == View.VISIBLE);

        // the ad server answers with an empty body this time: the start goes on without an ad
        AtomicBoolean answered = new AtomicBoolean();
        StandInNetwork.get().register("203.0.113.10", call -> {
            if (call.path.endsWith("/getEtcAd")) {
                call.send(200, "application/json", new byte[0]);
                answered.set(true);
            } else {
                cloud.handle(call);
            }
        });
        try {
            Activity splash = launchApp();
            assertEquals(SplashActivity.class, splash.getClass());
            assertFalse(splash.isFinishing());
            waitUntil("the ad server's answer", answered::get);
            Thread.sleep(300);
            pass(2000);
            assertEquals(View.GONE, splash.findViewById(R.id.btn_welcome).getVisibility());
        } finally {
            StandInNetwork.get().register("203.0.113.10", cloud);
        }
    }

    @Test
    public void launchAdShowsAndATapOpensItsPage() throws Exception {
        cloud.setLaunchAd("http://www.vendor.example/ad.html", "/wks-web-portal/ad/launch.jpg", AppHost.picture());
        final Activity splash = consent();
        waitUntil("the ad picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView picture = (ImageView) splash.findViewById(R.id.welcome_img);
                return picture.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 360;
            }
        });
        // first start of this version: the enter button and the version once the fade is over
        waitUntil("the enter button", () -> splash.findViewById(R.id.btn_welcome).getVisibility() == View.VISIBLE);
        assertTrue(screenText(splash), screenText(splash).matches("跳过[0-5]s\\n立即体验\\n行车记录仪V1.0\\n"));

        click(splash, R.id.welcome_img);
        assertEquals(MainTabActivity.class, next().getClass());
        Activity page = next();
        assertEquals(WebViewActivity.class, page.getClass());
        assertEquals("http://www.vendor.example/ad.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
    }

    @Test
    public void aNewerVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        byte[] apk = "APK of version 2".getBytes("UTF-8");
        cloud.publishApp(2, "app-v2.apk", apk);
        cloud.putFile("/app/apk/app-v2.apk", "damaged on the way".getBytes("UTF-8"));
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        skip(consent());
        update();
        waitUntil("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "升级文件下载错误".equals(toast());
            }
        });
        File download = new File(AppInnerDownLoder.SD_FOLDER, "app-v2.apk");
        assertFalse(download.exists());
        assertNull(shadowOf(app()).getNextStartedActivity());

        cloud.putFile("/app/apk/app-v2.apk", apk);
        skip(launchApp());
        update();
        waitUntil("the installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app()).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.torlevik.dvr.hot.FileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/app-v2.apk"));
        assertArrayEquals(apk, Files.readAllBytes(download.toPath()));
        // the cloud keeps its state for the tests after this one: no newer version from here on
        cloud.publishApp(1, "app-v2.apk", apk);
    }

    @Test
    public void theFourTabsShowTheirPages() {
        Activity main = skip(consent());
        String[][] tabs = {{"首页", "添加设备"}, {"云服务", "扫码添加设备"}, {"我的照片", "DMS文件"}, {"我的", "点击登录"}};
        int[] ids = {R.id.llBottomTabTab0, R.id.llBottomTabTab1, R.id.llBottomTabTab2, R.id.llBottomTabTab3};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            String text = screenText(main);
            assertTrue(text, text.contains(tabs[i][0]) && text.contains(tabs[i][1]));
        }
    }

    /** Starts the app from the launcher. */
    private Activity launchApp() {
        Activity activity = launch(SplashActivity.class);
        return activity.isFinishing() ? next() : activity;
    }

    /** First launch: the user agrees to the privacy policy and the splash follows. */
    private Activity consent() {
        click(launchApp(), R.id.btn_privacy_policy_agree);
        return next();
    }

    /** The user skips the splash's countdown: the main tabs. */
    private Activity skip(Activity splash) {
        click(splash, R.id.tv_launcher_timer);
        Activity main = next();
        assertEquals(MainTabActivity.class, main.getClass());
        return main;
    }

    /** Waits for the main tabs' update dialog and taps its update button. */
    private void update() {
        waitUntil("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = (TextView) dialog.findViewById(app().getResources().getIdentifier("alertTitle", "id", app().getPackageName()));
        assertEquals("发现新版本", title.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
