/*
 * Runs the app's launch path as one JUnit test and prints each screen's visible text. main runs
 * only the launch method through JUnitCore, prints failure traces and exits with 0 or 1. launch
 * reads the launcher class from the manifest. It may first start a Dashcam on the phone's Wi-Fi
 * and register the launch ad with the picture from picture(). It then follows each started
 * activity through consent and splash to the main tabs. texts walks the view tree depth-first, so
 * a parent's text comes before its children's.
 */
package com.torlevik.dvr.hot.host;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.ScreenTest;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.act.PrivacyPolicyActivity;
import com.torlevik.dvr.hot.act.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.dashcam.Dashcam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app as its host would, under Robolectric, with the stand-ins it needs on this machine.
 * Robolectric creates the Application that the manifest names; the manifest's launcher activity starts; the user's
 * first-launch consent is given, the launch ad's countdown runs out, and each screen's name and texts are printed,
 * ending at the main tabs, whose four tabs are then selected one by one.
 */
public class AppHost extends ScreenTest {

    /**
     * A path relative to the working directory, so the run must start at the module root;
     * elsewhere, reading the manifest throws.
     */
    static final String MANIFEST = "src/main/AndroidManifest.xml";

    public static void main(String[] args) throws Exception {
        // Request.method limits the run to launch; the exit status lets a shell script see
        // failure.
        Result result = new JUnitCore().run(Request.method(AppHost.class, "launch"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The activity whose intent filter holds MAIN and LAUNCHER in the manifest. */
    static String launcherActivity() throws Exception {
        String xml = new String(Files.readAllBytes(new File(MANIFEST).toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"[^>]*>(.*?)</activity>", Pattern.DOTALL)
                .matcher(xml);
        while (m.find()) {
            if (m.group(2).contains("android.intent.action.MAIN")
                    && m.group(2).contains("android.intent.category.LAUNCHER")) {
                return m.group(1);
            }
        }
        throw new IllegalStateException("no launcher activity in " + MANIFEST);
    }

    @Test
    public void launch() throws Exception {
        startDashcam();
        cloud.setLaunchAd("http://www.vendor.example/", "/wks-web-portal/ad/launch.jpg", picture());
        Activity activity = launch(Class.forName(launcherActivity()).asSubclass(Activity.class));
        print(activity);
        // When the launcher activity finishes at once, the test follows the activity it starts.
        // When that activity is the privacy screen (first launch), it agrees and follows again.
        // Every path must end on SplashActivity or the assertion fails.
        if (activity.isFinishing()) {
            activity = next();
            print(activity);
            if (activity instanceof PrivacyPolicyActivity) {
                System.out.println("-- agree");
                click(activity, R.id.btn_privacy_policy_agree);
                activity = next();
                print(activity);
            }
        }
        assertEquals(SplashActivity.class, activity.getClass());
        System.out.println("-- the countdown runs");
        waitUntil("the main tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so the following next() still
                // receives it.
                return shadowOf(app()).peekNextStartedActivity() != null;
            }
        });
        activity = next();
        assertEquals(MainTabActivity.class, activity.getClass());
        print(activity);
        // the first tab shows already; the others as a user selects them
        int[] tabs = {R.id.llBottomTabTab1, R.id.llBottomTabTab2, R.id.llBottomTabTab3};
        int[] labels = {R.id.tvBottomTabTab1, R.id.tvBottomTabTab2, R.id.tvBottomTabTab3};
        // Prints each tab's label, clicks it and prints the texts of the fragment container only.
        for (int i = 0; i < tabs.length; i++) {
            System.out.println("-- tab " + ((TextView) activity.findViewById(labels[i])).getText());
            click(activity, tabs[i]);
            System.out.print(texts(activity.findViewById(R.id.flMainTabFragmentContainer)));
        }
    }

    /**
     * With -Dstart.dashcam=HOT (or XH006, CQ_T90, LELIAN) a dashcam of that family is on at 192.72.1.1 and the phone
     * has joined its Wi-Fi (address 192.72.1.100), so the app's connect screens find it.
     */
    void startDashcam() throws Exception {
        // No property, or an empty one, means no dashcam; a name that is not a Dashcam.Family
        // makes valueOf throw IllegalArgumentException.
        String family = System.getProperty("start.dashcam", "");
        if (family.isEmpty()) {
            return;
        }
        Dashcam dashcam = Dashcam.start(Dashcam.Family.valueOf(family), "192.72.1.1");
        // The phone's network name is taken from the device's own settings, so it matches whatever
        // that family reports.
        String ssid = dashcam.settings().get("Net.WIFI_AP.SSID");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.72.1.100"));
        // The app reads its connection from WifiManager.getConnectionInfo, which the shadow now
        // answers with this SSID and address.
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        System.out.println("-- dashcam " + family + " on at 192.72.1.1, the phone on its Wi-Fi " + ssid);
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishes)" : ""));
        System.out.print(texts(activity.getWindow().getDecorView()));
    }

    /** The texts shown in a part of the screen, one a line. */
    static String texts(View view) {
        // INVISIBLE and GONE views both print nothing, and their children are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each line of a non-empty TextView (buttons included) is indented by three spaces; for
        // example, "A\nB" becomes "   A\n   B\n".
        String text = view instanceof TextView && ((TextView) view).length() > 0
                ? "   " + ((TextView) view).getText().toString().replace("\n", "\n   ") + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    /** The launch ad's picture, a plain placeholder. */
    public static byte[] picture() throws Exception {
        // A 360 x 640 image of one flat colour, encoded as JPEG by ImageIO.
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, 0x2060a0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
