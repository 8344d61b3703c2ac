/*
 * Walks the cloud device screens end to end: binding by a typed barcode, binding an owned device
 * with the owner's code, and managing a bound device's deputies, cloud data and binding. Each test
 * logs in first. It then checks both the screens and the cloud's Device objects, whose fields
 * change as the app calls the cloud. typeBarcode is shared by the bind flows: it switches the
 * scanner to manual entry and returns the bind screen.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import standin.cloud.AccountApi;
import standin.cloud.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bind a device, manage my devices: from the cloud tab and from Me → my cloud devices. */
public class CloudDeviceJobsTest extends CloudJobTest {

    /** Type the device's barcode, the plate on the plate keyboard, the car model and the city; bind. */
    @Test
    public void bindADevice() {
        logIn();
        // This device has no main user yet, so binding it asks for no code.
        final Device device = cloud.devices().add("GT8A4201", "GT8", "866000000004201");
        MainTabActivity main = openCloudTab();
        // The empty cloud tab must appear first, so the device label that shows later proves the
        // bind.
        waitForText(main, "还没有绑定云设备");

        clickText(main, "扫码添加设备");
        final Activity bind = typeBarcode(next(), "GT8A4201");
        waitForText(bind, "福田区");

        // The plate keyboard is its own activity, started for a result. Its intent is peeked
        // before next() consumes it, so the result can be fed back to the bind screen by hand.
        click(bind, R.id.tv_carnumber);
        Intent keyboardIntent = shadowOf(app()).peekNextStartedActivity();
        Activity keyboard = next();
        for (String key : new String[]{"粤", "B", "1", "2", "3", "4", "5"}) {
            clickText(keyboard, key);
        }
        shadowOf(bind).receiveResult(keyboardIntent, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
        ((EditText) bind.findViewById(R.id.et_carType)).setText("大众朗逸");
        click(bind, R.id.city);
        // The city picker is a popup list, and the item equal to 广州市 is clicked.
        ListView list = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            if ("广州市".equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        String filled = screenText(bind);
        assertTrue(filled, filled.contains("GT8A4201") && filled.contains("粤B12345") && filled.contains("广州市"));

        // Binding finishes the bind screen. The cloud device then holds the user, the plate and
        // the car model, and the tab shows the barcode with the plate in brackets.
        clickText(bind, "绑定");
        waitUntil("bound", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bind.isFinishing();
            }
        });
        assertEquals("绑定成功", toast());
        assertEquals(user, device.mainUser);
        assertEquals("粤B12345", device.carLicense);
        assertEquals("大众朗逸", device.carModel);
        waitForText(main, "GT8A4201(粤B12345)");
        waitForText(main, "实时直播");

        // a second device, bound from Me → my cloud devices while the first is shown, is the one the tab shows
        cloud.devices().add("GT8A4202", "GT8", "866000000004202");
        // back on the main tabs, they fetch the user's devices and profile again: the Me tab shows the user
        comeBack(main);
        // The Me tab must show the user before its device list is opened.
        click(main, R.id.llBottomTabTab3);
        waitUntil("the user on the Me tab", () -> !screenText(main).contains("点击登录"));
        click(main, R.id.ll_mycould_devices);
        clickText(nextScreen(), "绑定新设备");
        final Activity bind2 = typeBarcode(next(), "GT8A4202");
        clickText(bind2, "绑定");
        waitUntil("bound", bind2::isFinishing);
        click(main, R.id.llBottomTabTab1);
        waitForText(main, "GT8A4202");
        assertFalse(screenText(main).contains("GT8A4201"));
    }

    /** A device that has an owner binds only with the code sent to the owner's phone; a wrong code is refused. */
    @Test
    public void bindingAnOwnedDeviceTakesTheOwnersCode() {
        // Codes are recorded under the owner's phone, which is where the later lookup reads them.
        AccountApi.User owner = cloud.accounts().addUser("owner42", "pw", "13911114242", null);
        Device device = cloud.devices().add("T95A4202", "T95", "866000000004202");
        device.mainUser = owner;
        logIn();
        Intent intent = new Intent(app(), BindDeviceActivity.class).putExtra(BindDeviceActivity.ARGUMENT_BARCODE, "T95A4202");
        final Activity bind = launch(BindDeviceActivity.class, intent);
        // For an owned device, the bind screen reveals the code row, and binding waits for it.
        waitUntil("the code asked for", () -> bind.findViewById(R.id.ll_code).isShown());

        ((EditText) bind.findViewById(R.id.verfyCodeEdit)).setText("000000");
        clickText(bind, "绑定");
        waitUntil("refused", () -> "验证码错误".equals(toast()));
        assertEquals(owner, device.mainUser);

        // Requesting a code makes the cloud record one for the owner's phone; that value is typed
        // back in to bind.
        clickText(bind, "获取验证码");
        waitUntil("code sent", () -> cloud.devices().lastCode(owner.phone) != null);
        ((EditText) bind.findViewById(R.id.verfyCodeEdit)).setText(cloud.devices().lastCode(owner.phone));
        clickText(bind, "绑定");
        waitUntil("bound", bind::isFinishing);
        assertEquals(user, device.mainUser);
    }

    /** Add and remove a secondary owner, clear the cloud data, unbind; the cloud tab is back to "add a device". */
    @Test
    public void manageMyDevices() {
        logIn();
        final Device device = myDevice("GT8A4301", "GT8");
        device.setAcc(false);
        MainTabActivity main = openCloudTab();
        click(main, R.id.llBottomTabTab3);
        click(main, R.id.ll_mycould_devices);
        Activity list = nextScreen();
        waitForText(list, "GT8A4301");

        // Adding a deputy takes a name, a phone number and the code the cloud recorded for that
        // phone.
        clickText(list, "添加副车主");
        final Activity add = next();
        ((EditText) add.findViewById(R.id.carOwnerName)).setText("李四");
        ((EditText) add.findViewById(R.id.phone)).setText("13812344301");
        clickText(add, "获取验证码");
        waitUntil("code sent", () -> cloud.devices().lastCode("13812344301") != null);
        ((EditText) add.findViewById(R.id.verfyCode)).setText(cloud.devices().lastCode("13812344301"));
        clickText(add, "添加");
        waitUntil("added", add::isFinishing);
        assertEquals("添加副车主成功", toast());
        assertEquals("[李四]", device.deputies.values().toString());

        // back on the list once the app has fetched it again
        list.finish();
        // After five seconds the app fetches the list again; the device list saved in shared
        // preferences naming 李四 shows that the fetch landed.
        passSeconds(5);
        waitUntil("list fetched", () -> SharedPrefUtils.getDeviceInfoList(app()).get(0).getDeputyUserNames().contains("李四"));
        click(main, R.id.ll_mycould_devices);
        Activity again = next();
        waitForText(again, "副车主1：\n李四");
        // Removing a deputy asks for a confirmation that names that deputy.
        clickText(again, "删除");
        assertTrue(text(dialog().getWindow().getDecorView()).contains("确定要删除副车主李四?"));
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("removed", () -> "删除副车主成功".equals(toast()));
        assertTrue(device.deputies.isEmpty());

        // Clearing the cloud data empties the device's pictures.
        clickText(again, "清除云端数据");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("cleared", device.pictures::isEmpty);

        // Unbinding clears the main user and then shows an alert whose positive button closes the
        // list.
        clickText(again, "解绑");
        dialog().findViewById(R.id.tv_sure_btn).performClick();
        waitUntil("unbound", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(device.mainUser);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("list closed", again::isFinishing);
        // Back on the cloud tab, it falls back to its empty state.
        click(main, R.id.llBottomTabTab1);
        waitForText(main, "还没有绑定云设备");
        assertFalse(screenText(main).contains("GT8A4301"));
    }

    /** On the scanner, the user types the barcode by hand; gives the bind screen that opens. */
    private Activity typeBarcode(Activity scanner, String barcode) {
        clickText(scanner, "手动输入条码");
        ((EditText) scanner.findViewById(R.id.edt_input_barcode)).setText(barcode);
        clickText(scanner, "下一步");
        return next();
    }
}
