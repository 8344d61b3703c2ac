/*
 * Lets the user edit the recorder's Wi-Fi access point name and password and send them to the
 * recorder over HTTP. initData splits the stored settings string into the two fields and remembers
 * the original values. The reset button closes the screen at once when nothing changed, or else
 * asks for confirmation through a dialog. On a positive answer with an 8-character password,
 * resetWifiInfo sends one GET that sets both properties. On success, updateWifiInfo rewrites the
 * shared settings string and mHandler closes the screen.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;

import org.xutils.common.Callback;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class RecodeWifiInfo extends BaseActivity implements View.OnClickListener,
        AlertDialog.OnDialogButtonClickListener {

    private EditText etWifiName;
    private EditText etWifipasswod;
    private Button btnReset;
    private Handler mHandler;
    /**
     * Message code posted to mHandler to close the screen. It is used both when nothing was edited
     * and after a successful send.
     */
    private final int COMMANDER_FINISHED = 0;
    /**
     * Built when the activity object is created, so it holds the recorder IP as it was at that
     * moment.
     */
    private String strUrlPrefix = "http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?action=set";
    /**
     * Query fragments for the two properties; each value is appended after them, URL-encoded, in
     * resetWifiInfo.
     */
    private String strSetWifiName = "&property=Net.WIFI_AP.SSID&value=";
    private String strSetWifiPasswd = "&property=Net.WIFI_AP.CryptoKey&value=";
    private AsyncHttpClientUtils clientUtils = AsyncHttpClientUtils.getInstance();
    /**
     * The name and password shown when the screen opened, compared against the fields in onClick
     * to detect edits.
     */
    private String lastPasswd;
    private String lastName;


    public static Intent createIntent(Context context) {
        return new Intent(context, RecodeWifiInfo.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoder_wifiinfo);

        initView();
        initData();
        initEvent();
        // The handler is created in onCreate on the main thread, so handled messages, and the
        // finish call, run on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case COMMANDER_FINISHED:
                        finish();
                        break;
                }
            }
        };

    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // requestCode is ignored; any negative answer simply leaves the dialog's result unused and
        // nothing is sent.
        if (!isPositive) return;

        // The check counts characters: "abcd1234" passes and starts the send, while "abc" or a
        // nine-character value only shows a toast saying the password must be 8 characters.
        if (etWifipasswod.getText().length() == 8) {
            // The loading view shown here is dismissed in both onSuccess and onError of the
            // request.
            showLoadingUpView(mLoadingUpView, "正在发送指令");
            resetWifiInfo();
        } else {
            showShortToast("密码必须为8个字符");
        }

    }

    @Override
    public void initView() {
        etWifiName = findViewById(R.id.wifiname);
        etWifipasswod = findViewById(R.id.wifipasswd);
        btnReset = findViewById(R.id.reset);
        // The click listener is attached here rather than in initEvent, which does nothing.
        btnReset.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Expects two "key:value" parts split at the last space, e.g. "K1:car K2:abcd1234" gives
        // name "car" and password "abcd1234". A string without the space or the colon throws here.
        // A value is cut at its first colon.
        String wifiInof = HotApplication.getRecoderSettingsBean().getWifiApInfo();
        // only the SSID part is logged, the password stays out of the log
        Log.i("jesse", "wifiInfo==" + wifiInof.split(" ")[0]);
        int sep = wifiInof.lastIndexOf(" ");
        String wifinName = wifiInof.substring(0, sep).split(":")[1];
        String wifiPassword = wifiInof.substring(sep + 1).split(":")[1];
        lastPasswd=wifiPassword;
        lastName = wifinName;
        etWifiName.setText(wifinName);
        etWifipasswod.setText(wifiPassword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                // If neither the password nor the SSID field changed, the screen closes without
                // sending anything.
                if (lastPasswd.equals(etWifipasswod.getText().toString())
                        && lastName.equals(etWifiName.getText().toString())){
                    // Closing goes through the same handler message as the success path instead of
                    // calling finish directly.
                    Message msgF = new Message();
                    msgF.what = COMMANDER_FINISHED;
                    mHandler.sendMessage(msgF);
                } else {
                    // The dialog uses request code 0 and reports the user's answer to
                    // onDialogButtonClick on this activity.
                    new AlertDialog(getActivity(), getString(R.string.reset_password), getString(R.string.reset_password_ok_next_reboot_valid),
                            true, 0, RecodeWifiInfo.this).show();
                }

                break;

        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels requests that the shared AsyncHttpClientUtils instance holds for this activity
        // whenever the screen pauses.
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void resetWifiInfo() {

        // Name and password are URL-encoded before being appended.
        StringBuilder url = new StringBuilder(strUrlPrefix);
        url.append(strSetWifiName);
        // Uri.encode turns characters such as spaces into escapes, so "my car" is sent as
        // "my%20car".
        url.append(Uri.encode(etWifiName.getText().toString()));
        url.append(strSetWifiPasswd);
        url.append(Uri.encode(etWifipasswod.getText().toString()));
        // the password parameter is left out of the log
        Log.i("jesse", "url==" + strUrlPrefix + strSetWifiName + etWifiName.getText().toString());
        // The request handle is kept in cancelable, a field from the base activity.
        cancelable = XutilsTool.Get(url.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingUpView(mLoadingUpView);
                Log.i("jesse", result);
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.message_command_succeed), Toast.LENGTH_SHORT).show();
                // Rewrites the stored settings from the current field text, so the next time this
                // screen opens it shows the new values.
                updateWifiInfo(etWifiName.getText().toString(), etWifipasswod.getText().toString());
                Message msgF = new Message();
                msgF.what = COMMANDER_FINISHED;
                mHandler.sendMessage(msgF);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "Throwable" + ex);
                dismissLoadingUpView(mLoadingUpView);
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.message_command_failed), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Keeps both existing keys and replaces only the values. For example, "K1:old K2:aaaa1111"
     * with ("new", "bbbb2222") becomes "K1:new K2:bbbb2222". Any token between the first and
     * the last is dropped.
     */
    private void updateWifiInfo(String wifiName, String wifiPasswd) {
        String wifiInof = HotApplication.getRecoderSettingsBean().getWifiApInfo();
        Log.i("jesse", "wifiInfo==" + wifiInof.split(" ")[0]);
        // The first token supplies the name key and the last token supplies the password key; a
        // string without a space uses the same token for both.
        String[] words = wifiInof.split(" ");
        String[] infoName = words[0].split(":");
        String[] infoPasswd = words[words.length - 1].split(":");
        // Only each token's key, the text before its first colon, is reused; the old values are
        // discarded.
        StringBuilder sb = new StringBuilder(infoName[0]);
        sb.append(":");
        sb.append(wifiName);
        sb.append(" ");
        sb.append(infoPasswd[0]);
        sb.append(":");
        sb.append(wifiPasswd);
        String wifiApInfo = sb.toString();
        // Only the name part is logged, so the new password stays out of the log.
        Log.i("jesse", "after wifiInfo==" + infoName[0] + ":" + wifiName);
        HotApplication.getRecoderSettingsBean().setWifiApInfo(wifiApInfo);
    }


}
