/*
 * Opens each document screen the app offers and checks the text served at the address its web view
 * loaded, rather than what the view renders. page finds a fragment's view on a screen, looking one
 * level into child fragments. document fetches the web view's last loaded URL through fetch, which
 * reads the body over HttpURLConnection. The tests cover the agreement and privacy texts from
 * login, registration and About; the help, version notes, website and e-manual pages; the hidden
 * debug screen behind seven version taps; and the dashcam and mirror help screens from Home.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.ScreenTest;
import com.torlevik.dvr.hot.act.couldact.PdfWebActivity;
import com.torlevik.dvr.hot.activity_fragment.RegisterTab1Fragment;
import com.torlevik.dvr.hot.activity_fragment.RegisterTab2Fragment;
import com.torlevik.dvr.hot.activity_fragment.UsePhoneLoginFragment;
import com.torlevik.dvr.hot.activity_fragment.UseUserNameLoginFragment;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The documents: the agreement and privacy texts, help, about, version notes, the e-manual, the device help. */
public class HelpJobsTest extends ScreenTest {

    @Test
    public void readAgreementAndPrivacyFromLoginRegisterAndAbout() {
        MainTabActivity main = launch(MainTabActivity.class);
        click(main, R.id.llBottomTabTab3);
        click(main, R.id.personl_name);
        Activity login = next();
        View phonePage = page(login, UsePhoneLoginFragment.class);
        phonePage.findViewById(R.id.expain_content).performClick();
        // The agreement link and the privacy link load different texts, each identified by a
        // phrase it contains.
        assertTrue(document(next(), R.id.wv_web_view).contains("本协议是您与本公司之间"));
        phonePage.findViewById(R.id.privacy_policy).performClick();
        assertTrue(document(next(), R.id.wv_web_view).contains("我们收集您的手机号码或邮箱"));
        // The user-name login page has its own privacy link, which must serve the same privacy
        // text.
        page(login, UseUserNameLoginFragment.class).findViewById(R.id.privacy_policy).performClick();
        assertTrue(document(next(), R.id.wv_web_view).contains("我们收集您的手机号码或邮箱"));

        // registering: the agreement is on the step after the phone's code
        page(login, UseUserNameLoginFragment.class).findViewById(R.id.tv_regiset_new_account).performClick();
        final Activity register = next();
        View phoneStep = page(register, RegisterTab1Fragment.class);
        ((EditText) phoneStep.findViewById(R.id.phoneEdit)).setText("13800138000");
        phoneStep.findViewById(R.id.verfyCodeBtn).performClick();
        // The code entered is the one the cloud last issued to this number, as a user would read
        // it from the SMS.
        waitUntil("the code", () -> cloud.accounts().lastCode("13800138000") != null);
        ((EditText) phoneStep.findViewById(R.id.verfyCodeEdit)).setText(cloud.accounts().lastCode("13800138000"));
        phoneStep.findViewById(R.id.submitBtn).performClick();
        // The second registration step becomes shown only once the code has been accepted.
        waitUntil("the account step", () -> page(register, RegisterTab2Fragment.class).isShown());
        page(register, RegisterTab2Fragment.class).findViewById(R.id.tv_user_agreement).performClick();
        Activity rights = next();
        waitForText(rights, "用户协议与隐私政策");
        String both = document(rights, R.id.wv_web_view);
        // The registration link loads one document holding both texts. About's rights statement
        // must later serve exactly the same body.
        assertTrue(both.contains("本协议是您与本公司之间") && both.contains("我们收集您的手机号码或邮箱"));

        click(main, R.id.ll_About);
        Activity about = next();
        click(about, R.id.ll_rights_statement);
        assertEquals(both, document(next(), R.id.wv_web_view));
    }

    @Test
    public void readHelpAboutVersionNotesAndManual() throws Exception {
        // The version notes are stored under the app's own version code, so the About screen finds
        // notes for the installed build.
        int versionCode = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
        cloud.helpPages().putVersionNotes(versionCode, "新增电子说明书", "修复评论列表不刷新的问题");
        // ISO-8859-1 maps each character to one byte, so fetch, which decodes PDFs with the same
        // charset, returns this exact string.
        cloud.helpPages().putManual(13, 0, "%PDF-1.4 manual of factory 13".getBytes("ISO-8859-1"));
        MainTabActivity main = launch(MainTabActivity.class);
        click(main, R.id.llBottomTabTab3);

        click(main, R.id.ll_help);
        Activity help = next();
        waitForText(help, "使用帮助");
        assertTrue(document(help, R.id.wv_web_view).contains("在首页点击添加设备"));

        click(main, R.id.ll_About);
        Activity about = next();
        waitForText(about, "行车记录仪 1.0");
        click(about, R.id.ll_updata_help);
        Activity notes = next();
        waitForText(notes, "版本更新说明");
        assertTrue(document(notes, R.id.wv_web_view).contains("修复评论列表不刷新的问题"));
        click(about, R.id.tv_vox_website);
        assertTrue(document(next(), R.id.wv_web_view).contains("公司网站"));
        // The seventh tap opens the debug screen; fewer taps open nothing.
        for (int i = 0; i < 7; i++) {
            click(about, R.id.tv_version);
        }
        Activity debug = next();
        assertTrue(debug instanceof RemoteDebugAct);

        click(main, R.id.ll_pdf);
        Activity manual = next();
        assertTrue(manual instanceof PdfWebActivity);
        waitForText(manual, "电子说明书");
        String viewer = shadowOf((WebView) manual.findViewById(R.id.view_web)).getLastLoadedUrl();
        String prefix = "file:///android_asset/pdfjs/web/viewer.html?file=";
        assertTrue(viewer.startsWith(prefix));
        // The viewer URL carries the PDF's address Base64-encoded in its file parameter; decoding
        // it gives the address to fetch.
        String pdf = new String(Base64.decode(viewer.substring(prefix.length()), Base64.DEFAULT), "UTF-8");
        assertEquals("%PDF-1.4 manual of factory 13", fetch(pdf));
        // the viewer is in the app's assets
        manual.getAssets().open(viewer.substring("file:///android_asset/".length(), viewer.indexOf('?'))).close();
    }

    @Test
    public void readTheDashcamAndMirrorHelpFromHome() {
        MainTabActivity main = launch(MainTabActivity.class);
        click(main, R.id.ll_go_record_help);
        Activity recordHelp = next();
        waitForText(recordHelp, "连接以记录仪型号命名的WiFi");
        click(recordHelp, R.id.btn_record_help_connect);
        assertTrue(next() instanceof ConnectWifiActivity);
        click(main, R.id.ll_go_mirror_help);
        Activity mirrorHelp = next();
        waitForText(mirrorHelp, "打开手机的个人热点");
        click(mirrorHelp, R.id.btn_go_selec_wifi);
        assertTrue(next() instanceof MirrorConnectModeActivity);
    }

    /** The view of the fragment of this type on the screen. */
    private static View page(Activity activity, Class<? extends Fragment> type) {
        // Only fragments and their direct children are searched. A type nested deeper is not found
        // and ends in the AssertionError below.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child.getView();
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** What the stand-in serves at the address the screen's web view loaded. */
    private static String document(Activity activity, int webView) {
        return fetch(shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl());
    }

    private static String fetch(String url) {
        try {
            // as a browser does, an address without a path asks for "/"
            URL address = new URL(url);
            if (address.getPath().isEmpty()) {
                address = new URL(url + "/");
            }
            HttpURLConnection connection = (HttpURLConnection) address.openConnection();
            // The original url is the assertion message, so a failed request names the page.
            assertEquals(url, 200, connection.getResponseCode());
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read reports no more data.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // PDF bodies are decoded as ISO-8859-1 so that each byte survives as one character;
            // every other body is decoded as UTF-8.
            return out.toString(connection.getContentType().contains("pdf") ? "ISO-8859-1" : "UTF-8");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
