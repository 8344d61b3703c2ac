package com.torlevik.dvr.hot.host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: launches the app as its host would, under Robolectric. Robolectric creates the Application that the
 * manifest names; this starts the manifest's launcher activity and prints its name and the texts on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    static final String MANIFEST = "src/main/AndroidManifest.xml";

    public static void main(String[] args) throws Exception {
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
        Class<? extends Activity> type = Class.forName(launcherActivity()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        printScreen(activity);
    }

    static void printScreen(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
