package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.ScreenTest;
import com.torlevik.dvr.hot.act.couldact.BindPhoneActivity;
import com.torlevik.dvr.hot.act.couldact.ScannerActivity;
import com.torlevik.dvr.hot.activity_fragment.RegisterTab1Fragment;
import com.torlevik.dvr.hot.activity_fragment.RegisterTab2Fragment;
import com.torlevik.dvr.hot.activity_fragment.RegisterUsaTab1Fragment;
import com.torlevik.dvr.hot.activity_fragment.RegisterUsaTab2Fragment;
import com.torlevik.dvr.hot.activity_fragment.UseEmailLoginFragment;
import com.torlevik.dvr.hot.activity_fragment.UsePhoneLoginFragment;
import com.torlevik.dvr.hot.activity_fragment.UseUserNameLoginFragment;
import com.torlevik.dvr.hot.activity_fragment.WXRegisterTab1Fragment;
import com.torlevik.dvr.hot.activity_fragment.WXRegisterTab2Fragment;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.common.AppStatics;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.cloud.AccountApi;
import standin.cloud.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs from the Me tab: register (phone, e-mail, device QR code), log in (phone or e-mail code, user
 * name and password, WeChat), edit the profile, bind a phone, change the password, log out, clear the cache, choose
 * the storage card and change the language, against the cloud stand-in's account area.
 */
public class AccountJobsTest extends ScreenTest {

    @Test
    public void registerByPhone() {
        MainTabActivity main = me();
        Activity register = openRegister(openLogin(main));
        View step1 = form(register, RegisterTab1Fragment.class);
        type(step1, R.id.phoneEdit, "13900000004");
        tap(step1, R.id.verfyCodeBtn);
        String code = code("13900000004");
        type(step1, R.id.verfyCodeEdit, wrong(code));
        tap(step1, R.id.submitBtn);
        waitToast("验证码错误");
        type(step1, R.id.verfyCodeEdit, code);
        tap(step1, R.id.submitBtn);
        View step2 = waitForm(register, RegisterTab2Fragment.class);
        type(step2, R.id.user_name_Edit, "phoneuser4");
        type(step2, R.id.user_password_Edit, "abc12345");
        type(step2, R.id.re_user_password_Edit, "abc12345");
        tap(step2, R.id.submitBtn);
        assertEquals("请先阅读并同意用户协议", toast());
        tick(step2, R.id.ck_btn);
        tap(step2, R.id.submitBtn);
        waitForName(main, "phoneuser4");
        assertTrue(register.isFinishing());
        assertEquals("13900000004", cloud.accounts().user("phoneuser4").phone);
        assertEquals("abc12345", cloud.accounts().user("phoneuser4").password);
    }

    @Test
    public void registerByEmail() {
        MainTabActivity main = me();
        Activity register = openRegister(openLogin(main));
        click(register, R.id.tv_usa);
        View step1 = form(register, RegisterUsaTab1Fragment.class);
        type(step1, R.id.phoneEdit, "driver5@mail.example");
        tap(step1, R.id.verfyCodeBtn);
        type(step1, R.id.verfyCodeEdit, code("driver5@mail.example"));
        tap(step1, R.id.submitBtn);
        View step2 = waitForm(register, RegisterUsaTab2Fragment.class);
        type(step2, R.id.user_name_Edit, "mailuser5");
        type(step2, R.id.user_password_Edit, "abc12345");
        type(step2, R.id.re_user_password_Edit, "abc12399");
        tick(step2, R.id.ck_btn);
        tap(step2, R.id.submitBtn);
        assertEquals("两次输入的密码不一致", toast());
        type(step2, R.id.re_user_password_Edit, "abc12345");
        tap(step2, R.id.submitBtn);
        waitForName(main, "mailuser5");
        assertEquals("driver5@mail.example", cloud.accounts().user("mailuser5").email);
    }

    @Test
    public void registerFromDeviceQrCode() {
        Activity register = openRegister(openLogin(me()));
        click(register, R.id.iv_scan);
        Intent scan = shadowOf(app()).getNextStartedActivity();
        assertEquals("1", scan.getStringExtra("TYPE"));
        scan.putExtra("scan_text", " GT8 00006\n");
        launch(ScannerActivity.class, scan);
        Activity prefilled = next();
        assertEquals("GT800006", ((TextView) prefilled.findViewById(R.id.edit_code)).getText().toString());
        // the barcode's code row is on the screen: its buttons are tapped by their texts
        tap(prefilled, "下一步");
        assertEquals("手机号和验证码不能为空", toast());
        tap(prefilled, "获取验证码");
        String code = code("GT800006");
        waitToast("验证码已发送");
        type(prefilled.findViewById(android.R.id.content), R.id.verfyCodeEdit, code);
        tap(prefilled, "下一步");
        assertEquals("验证码已发送", toast());
    }

    @Test
    public void logInByPhoneCode() {
        AccountApi.User user = cloud.accounts().addUser("phonelogin7", "abc12345", "13900000007", null);
        own(user, "GT8L00007");
        MainTabActivity main = me();
        Activity login = openLogin(main);
        View form = form(login, UsePhoneLoginFragment.class);
        type(form, R.id.phoneEdit, "13900000007");
        tap(form, R.id.verfyCodeBtn);
        String code = code("13900000007");
        waitToast("验证码已发送");
        type(form, R.id.verfyCodeEdit, code);
        tap(form, R.id.submitBtn);
        assertEquals("请先阅读并同意用户协议", toast());
        tick(form, R.id.cb_agree);
        type(form, R.id.verfyCodeEdit, wrong(code));
        tap(form, R.id.submitBtn);
        waitToast("验证码错误");
        type(form, R.id.verfyCodeEdit, code);
        tap(form, R.id.submitBtn);
        waitUntil("the token", () -> !SharedPrefUtils.getToken(main).isEmpty());
        // the app asks for the user info two seconds after the sign-in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForName(main, "phonelogin7");
        assertTrue(login.isFinishing());
        waitUntil("the devices", () -> Arrays.asList("GT8L00007").equals(barcodes(main)));
    }

    @Test
    public void logInByPhoneCodeWithoutAccount() {
        allowStartPermissions();
        ActivityController<MainTabActivity> tabs =
                open(MainTabActivity.class, new Intent(app(), MainTabActivity.class));
        MainTabActivity main = tabs.get();
        click(main, R.id.llBottomTabTab3);
        Activity login = openLogin(main);
        tabs.pause().stop();
        logInByCode(form(login, UsePhoneLoginFragment.class), "13900000016");
        waitUntil("the token", () -> !SharedPrefUtils.getToken(main).isEmpty());
        pass(2000);
        // the login screen binds the user's account, which there is none of, to the push service: it is refused
        waitUntil("the push bind's answer", () -> ShadowLog.getLogsForTag("NettyService").stream()
                .anyMatch(log -> "bindaccount onFailed".equals(log.msg)));
        assertTrue(login.isFinishing());
        back(login);
        // back on the main tabs, the app asks the phone's new user for an account name
        tabs.restart().resume();
        waitUntil("the account step", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity register = next();
        assertEquals(RegisterActivity.class, register.getClass());
        waitForm(register, RegisterTab2Fragment.class);
    }

    @Test
    public void logInByEmailCode() {
        AccountApi.User user = cloud.accounts().addUser("maillogin8", "abc12345", null, "driver8@mail.example");
        own(user, "GT8L00008");
        MainTabActivity main = me();
        Activity login = openLogin(main);
        click(login, R.id.tv_change);
        ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvBottomMenu);
        ways.performItemClick(null, 1, 1);
        logInByCode(waitForm(login, UseEmailLoginFragment.class), "driver8@mail.example");
        waitForName(main, "maillogin8");
        waitUntil("the devices", () -> Arrays.asList("GT8L00008").equals(barcodes(main)));
    }

    @Test
    public void logInByUserName() {
        AccountApi.User user = cloud.accounts().addUser("namelogin9", "abc12345", "13900000009", null);
        own(user, "GT8L00009");
        MainTabActivity main = me();
        Activity login = openLogin(main);
        View form = form(login, UseUserNameLoginFragment.class);
        type(form, R.id.user_name_Edit, "namelogin9");
        type(form, R.id.user_password_Edit, "abc99999");
        tap(form, R.id.submitBtn);
        assertEquals("请先阅读并同意用户协议", toast());
        tick(form, R.id.cb_agree);
        tap(form, R.id.submitBtn);
        waitToast("密码错误");
        assertTrue(SharedPrefUtils.getToken(main).isEmpty());
        type(form, R.id.user_password_Edit, "abc12345");
        tap(form, R.id.submitBtn);
        waitForName(main, "namelogin9");
        assertTrue(login.isFinishing());
        waitUntil("the devices", () -> Arrays.asList("GT8L00009").equals(barcodes(main)));
    }

    @Test
    public void weChatSignUp() {
        MainTabActivity main = me();
        Activity login = openLogin(main);
        WXAPIFactory.setNextAuthCode("wx-consent-10");
        click(login, R.id.weixin);
        Activity wx = next();
        assertEquals(WXEntryActivity.class, wx.getClass());
        View phone = form(wx, WXRegisterTab1Fragment.class);
        type(phone, R.id.phoneEdit, "13900000010");
        tap(phone, R.id.verfyCodeBtn);
        type(phone, R.id.verfyCodeEdit, code("13900000010"));
        tap(phone, R.id.submitBtn);
        View account = waitForm(wx, WXRegisterTab2Fragment.class);
        type(account, R.id.user_name_Edit, "wxuser10");
        type(account, R.id.user_password_Edit, "abc12345");
        type(account, R.id.re_user_password_Edit, "abc12345");
        tick(account, R.id.ck_btn);
        tap(account, R.id.submitBtn);
        waitForName(main, "wxuser10");
        assertTrue(wx.isFinishing());
        AccountApi.User user = cloud.accounts().user("wxuser10");
        assertEquals("13900000010", user.phone);
        assertNotNull(user.openid);
    }

    @Test
    public void weChatLogIn() {
        cloud.accounts().addUser("wxlogin11", "abc12345", "13900000011", null);
        MainTabActivity main = me();
        Activity login = openLogin(main);
        // the user turns WeChat's consent down: no code, nothing opens for long
        click(login, R.id.weixin);
        assertTrue(next().isFinishing());
        WXAPIFactory.setNextAuthCode("wx-consent-11");
        click(login, R.id.weixin);
        Activity wx = next();
        assertNotNull(form(wx, WXRegisterTab1Fragment.class));
        // the phone is turned: one phone form, not a second on top
        wx = recreate(wx);
        assertEquals(1, ((ViewGroup) wx.findViewById(R.id.fragment_container)).getChildCount());
        View phone = form(wx, WXRegisterTab1Fragment.class);
        type(phone, R.id.phoneEdit, "13900000011");
        tap(phone, R.id.verfyCodeBtn);
        type(phone, R.id.verfyCodeEdit, code("13900000011"));
        tap(phone, R.id.submitBtn);
        waitForName(main, "wxlogin11");
        assertTrue(wx.isFinishing());
    }

    @Test
    public void editProfile() throws Exception {
        cloud.accounts().addUser("profile12", "abc12345", "13900000012", null);
        MainTabActivity main = me();
        logIn(main, "profile12", "abc12345");
        click(main, R.id.personl_name);
        final Activity info = next();
        waitUntil("the profile", () -> screenText(info).contains("13900000012"));

        editText(info, R.id.ll_nickename, "老司机");
        editText(info, R.id.ll_car_username, "张三");
        editText(info, R.id.ll_detailAddr, "西湖区文三路1号");

        click(info, R.id.ll_sex);
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);

        click(info, R.id.ll_city);
        Intent pick = shadowOf(app()).peekNextStartedActivity();
        Activity cities = next();
        ListView list = find(cities.getWindow().getDecorView(), ListView.class);
        int huizhou = 0;
        while (!"惠州".equals(list.getItemAtPosition(huizhou))) {
            huizhou++;
        }
        list.performItemClick(null, huizhou, huizhou);
        shadowOf(info).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        click(info, R.id.ll_brithday);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birthday.updateDate(1990, 4, 3);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/me.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(com.torlevik.dvr.hot.host.AppHost.picture());
        }
        click(info, R.id.llSettingHead);
        Activity gallery = next();
        AbsListView grid = find(gallery.getWindow().getDecorView(), AbsListView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        final AccountApi.User user = cloud.accounts().user("profile12");
        // each change is saved on its own
        waitUntil("the profile saved", () -> user.headpath != null && "老司机".equals(user.nickname)
                && "张三".equals(user.name) && "西湖区文三路1号".equals(user.address) && user.sex == 1 && user.city == 441300
                && "1990-5-3".equals(user.birthday));
        assertNotNull(cloud.file("/static" + user.headpath));

        click(main, R.id.personl_name);
        final Activity again = next();
        waitUntil("the profile shown again", () -> screenText(again).contains("老司机"));
        String text = screenText(again);
        // the area shown follows the phone's location when that arrives after the profile; the stand-in holds 441300
        for (String field : new String[]{"张三", "西湖区文三路1号", "女", "1990-5-3"}) {
            assertTrue(field + " in\n" + text, text.contains(field));
        }
    }

    @Test
    public void bindPhone() {
        cloud.accounts().addUser("nophone13", "abc12345", null, null);
        MainTabActivity main = me();
        logIn(main, "nophone13", "abc12345");
        click(main, R.id.personl_name);
        final Activity info = next();
        waitUntil("the bind link", () -> screenText(info).contains("绑定手机号"));
        click(info, R.id.tv_car_user_phone);
        Activity bind = next();
        assertEquals(BindPhoneActivity.class, bind.getClass());
        type(bind.findViewById(android.R.id.content), R.id.phoneEdit, "13900000013");
        click(bind, R.id.verfyCodeBtn);
        String code = code("13900000013");
        type(bind.findViewById(android.R.id.content), R.id.verfyCodeEdit, wrong(code));
        click(bind, R.id.submitBtn);
        waitToast("验证码错误");
        type(bind.findViewById(android.R.id.content), R.id.verfyCodeEdit, code);
        click(bind, R.id.submitBtn);
        waitToast("绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals("13900000013", cloud.accounts().user("nophone13").phone);
    }

    @Test
    public void changePassword() {
        cloud.accounts().addUser("changepw14", "abc12345", "13900000014", null);
        MainTabActivity main = me();
        logIn(main, "changepw14", "abc12345");
        click(main, R.id.img_setting);
        Activity setting = next();
        click(setting, R.id.ll_account_safe);
        Activity safe = next();
        waitForText(safe, "changepw14");
        click(safe, R.id.ll_change_password);
        Activity change = next();
        View form = change.findViewById(android.R.id.content);
        type(form, R.id.user_password_Edit, "new54321");
        type(form, R.id.re_user_password_Edit, "new54329");
        click(change, R.id.submitBtn);
        assertEquals("两次输入的密码不一致", toast());
        type(form, R.id.re_user_password_Edit, "new54321");
        click(change, R.id.submitBtn);
        waitUntil("the login screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertTrue(change.isFinishing());
        assertTrue(SharedPrefUtils.getToken(main).isEmpty());
        Activity login = next();
        View names = form(login, UseUserNameLoginFragment.class);
        type(names, R.id.user_name_Edit, "changepw14");
        type(names, R.id.user_password_Edit, "abc12345");
        tick(names, R.id.cb_agree);
        tap(names, R.id.submitBtn);
        waitToast("密码错误");
        type(names, R.id.user_password_Edit, "new54321");
        tap(names, R.id.submitBtn);
        waitUntil("signed in", () -> !SharedPrefUtils.getToken(main).isEmpty());
    }

    @Test
    public void logOutClearCacheAndChooseStorage() throws Exception {
        AccountApi.User user = cloud.accounts().addUser("logout15", "abc12345", "13900000015", null);
        own(user, "GT8L00015");
        MainTabActivity main = me();
        logIn(main, "logout15", "abc12345");
        waitUntil("the devices", () -> barcodes(main).size() == 2);
        click(main, R.id.img_setting);
        Activity setting = next();

        File cached = new File(app().getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        click(setting, R.id.ll_clear_app_data);
        positive();
        assertFalse(cached.exists());
        assertEquals("0K", ((TextView) setting.findViewById(R.id.tv_size)).getText().toString());

        // the phone has its own storage and a memory card
        File phone = new File(app().getFilesDir(), "storage/emulated/0");
        File card = new File(app().getFilesDir(), "storage/sdcard1");
        phone.mkdirs();
        card.mkdirs();
        AppStatics.mSDPathList = Arrays.asList(phone.getPath(), card.getPath());
        click(setting, R.id.ll_save_path);
        Activity storage = next();
        assertEquals(phone.getPath() + File.separator + "车智享", FileUtil.getSaveFolder());
        click(storage, R.id.ll_extsd);
        assertEquals(1, HotApplication.mHelper.getStoragePath());
        assertEquals(card.getPath() + File.separator + "车智享", FileUtil.getSaveFolder());

        click(setting, R.id.ll_Logout);
        positive();
        assertTrue(setting.isFinishing());
        assertTrue(SharedPrefUtils.getToken(main).isEmpty());
        assertTrue(SharedPrefUtils.getDeviceInfoList(main).isEmpty());
    }

    @Test
    public void changeLanguage() {
        SharedPrefUtils.setPrivacyPolocyAgreement(app(), true);
        MainTabActivity main = me();
        click(main, R.id.ll_languge);
        Activity languages = next();
        click(languages, R.id.ll_ch);
        assertFalse("Chinese is the language already", languages.isFinishing());
        click(languages, R.id.ll_en);
        assertTrue(languages.isFinishing());
        Intent relaunch = shadowOf(app()).getNextStartedActivity();
        relaunch.setComponent(app().getPackageManager().resolveActivity(relaunch, 0).getComponentInfo().getComponentName());
        Activity splash = launch(SplashActivity.class, relaunch);
        assertEquals(SplashActivity.class, splash.getClass());
        waitUntil("the main tabs", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity tabs = next();
        click(tabs, R.id.llBottomTabTab3);
        String text = screenText(tabs);
        for (String english : new String[]{"Tap to log in", "Language", "Home", "Me"}) {
            assertTrue(english + " in\n" + text, text.contains(english));
        }
    }

    // ---- the user's steps ---------------------------------------------------------------------------------------

    /** The main tabs on the Me tab. */
    private MainTabActivity me() {
        // the permissions the app asks for at its start, granted
        allowStartPermissions();
        MainTabActivity main = launch(MainTabActivity.class);
        click(main, R.id.llBottomTabTab3);
        return main;
    }

    private Activity openLogin(MainTabActivity main) {
        waitForText(main, "点击登录");
        click(main, R.id.personl_name);
        return next();
    }

    private Activity openRegister(Activity login) {
        tap(form(login, UsePhoneLoginFragment.class), R.id.tv_regiset_new_account);
        return next();
    }

    /**
     * Logs in with user name and password from the Me tab. The user owns a device: with none, the device list's
     * answer clears the stored profile (MainTabActivity), whichever comes first.
     */
    private void logIn(MainTabActivity main, String account, String password) {
        own(cloud.accounts().user(account), "GT8" + account.toUpperCase());
        View form = form(openLogin(main), UseUserNameLoginFragment.class);
        type(form, R.id.user_name_Edit, account);
        type(form, R.id.user_password_Edit, password);
        tick(form, R.id.cb_agree);
        tap(form, R.id.submitBtn);
        waitForName(main, account);
    }

    /** Logs in on a phone or e-mail form with the code the cloud sends there, the agreement ticked. */
    private void logInByCode(View form, String phoneOrEmail) {
        type(form, R.id.phoneEdit, phoneOrEmail);
        tap(form, R.id.verfyCodeBtn);
        type(form, R.id.verfyCodeEdit, code(phoneOrEmail));
        tick(form, R.id.cb_agree);
        tap(form, R.id.submitBtn);
    }

    /** Edits one profile field through the text editor the profile row opens. */
    private void editText(Activity info, int row, String text) {
        click(info, row);
        Intent request = shadowOf(app()).peekNextStartedActivity();
        final Activity edit = next();
        type(edit.findViewById(android.R.id.content), R.id.etEditTextInfo, text);
        find(edit.getWindow().getDecorView(), "完成").performClick();
        waitUntil("the field saved", edit::isFinishing);
        shadowOf(info).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private void own(AccountApi.User user, String barcode) {
        Device device = cloud.devices().add(barcode, "GT8", "86" + barcode);
        device.mainUser = user;
        device.cloud = true;
    }

    // ---- reading and touching the screens -----------------------------------------------------------------------

    private String code(final String to) {
        waitUntil("the code for " + to, () -> cloud.accounts().lastCode(to) != null);
        return cloud.accounts().lastCode(to);
    }

    /** Another code of the same length. */
    private static String wrong(String code) {
        return code.substring(0, code.length() - 1) + (code.charAt(code.length() - 1) == '0' ? '1' : '0');
    }

    private void waitToast(final String text) {
        waitUntil("the message " + text, () -> text.equals(toast()));
    }

    private void waitForName(final MainTabActivity main, final String name) {
        waitUntil("Me showing " + name, () -> screenText(main).contains(name));
    }

    private View waitForm(final Activity activity, final Class<? extends Fragment> type) {
        waitUntil(type.getSimpleName(), () -> form(activity, type) != null);
        return form(activity, type);
    }

    private static View form(Activity activity, Class<? extends Fragment> type) {
        return form(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
    }

    private static View form(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.isVisible()) {
                return fragment.getView();
            }
            View child = form(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static List<String> barcodes(Activity activity) {
        List<String> barcodes = new java.util.ArrayList<String>();
        for (DataDeviceBean device : SharedPrefUtils.getDeviceInfoList(activity)) {
            barcodes.add(device.getBarcode());
        }
        return barcodes;
    }

    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static void tick(View form, int id) {
        ((CheckBox) form.findViewById(id)).setChecked(true);
    }

    private static void tap(View form, int id) {
        form.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void positive() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertDialogPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
