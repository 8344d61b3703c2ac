/*
 * Activity that shows the recorder's stored Wi-Fi name and password and lets the user change the
 * password on the device. Tapping reset either closes at once, when the password is unchanged, or
 * asks for confirmation. A confirmed 8-character password is sent to the recorder's config CGI as
 * an HTTP GET. On success the name and password are saved in the app's settings bean and a
 * network-reset command follows. The handler's finish message closes the activity and posts a
 * Wi-Fi-module-reset event on the EventBus.
 */
package com.torlevik.dvr.hot.act.lelian;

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
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.dravirel.library.eventbus.EventBus;

import org.xutils.common.Callback;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.XutilsTool;

public class LeianRecodeWifiPasswd extends BaseActivity implements View.OnClickListener,AlertDialog.OnDialogButtonClickListener {
    /**获取启动这个Activity的Intent
     * @param context
     * @return
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LeianRecodeWifiPasswd.class);
    }
    /**
     * This holds the password loaded in initData, so onClick can tell whether the user edited it.
     */
    private String lastPasswd;
    private EditText etWifiName;
    private EditText etWifipasswod;
    private Button btnReset;
    /**
     * The recorder IP is read once, when the activity object is built, so every URL this instance
     * sends uses that IP.
     */
    private String strUrlPrefix = "http://"+HotApplication.getRecoderIp()+"/cgi-bin/Config.cgi?action=set";
    //wifi信息字符串
    private String strSetWifiName = "&property=Net.WIFI_AP.SSID&value=";
    private String strSetWifiPasswd = "&property=Net.WIFI_AP.CryptoKey&value=";
    //重置wifi模块
    private String resetWifiModule = "&property=Net&value=reset";

    /**
     * This is the only message code the handler reacts to, and it both finishes the activity and
     * broadcasts the reset event.
     */
    private final int WIFI_MODULE_RESET_FINISHED=0;

    private  Handler mHandler;
    private AsyncHttpClientUtils clientUtils = AsyncHttpClientUtils.getInstance();

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (isPositive == false) {
            return;
        }

        // The length must be exactly 8, so a 7- or 9-character entry only shows the toast and
        // sends nothing.
        if (etWifipasswod.getText().length()==8){
            //弹出正在发送指令提示框
            showLoadingUpView(mLoadingUpView,"正在发送指令");
            resetWifiPasswd();
        }else {
            showShortToast("密码必须为8个字符");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoder_wifiinfo);
        initView();
        initData();
        initEvent();
        // The handler is built in onCreate without a looper argument, so it binds to the main
        // thread's looper and its messages run there.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case WIFI_MODULE_RESET_FINISHED:
                        // finish() only schedules closing, so the event below is still posted from
                        // this handler call.
                        finish();
                        EventBusModel eventBusModel = new EventBusModel();
                        eventBusModel.setEventBusAction("KEY_EVENT_ACTION_WIFI_MODULE_RESET");
                        EventBus.getDefault().post(eventBusModel);
                        break;
                }
            }
        };
    }
    @Override
    public void initView() {//必须在onCreate方法内调用
        etWifiName = findViewById(R.id.wifiname);
        etWifipasswod = findViewById(R.id.wifipasswd);
        btnReset = findViewById(R.id.reset);
        btnReset.setOnClickListener(this);
    }

    @Override
    public void initData() {//必须在onCreate方法内调用
        String name = HotApplication.getLelianRecoderSettingsBean().getWifiName();
        String passwd = HotApplication.getLelianRecoderSettingsBean().getWifiPasswd();
        // The loaded value is kept apart from the field, so later typing does not change the
        // baseline used for comparison.
        lastPasswd = passwd;
        etWifiName.setText(name);
        etWifipasswod.setText(passwd);
    }

    @Override
    public void initEvent() {//必须在onCreate方法内调用

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.reset:
                // If the text equals the loaded password, no request is sent and only the finish
                // message is queued.
                if (lastPasswd.equals(etWifipasswod.getText().toString())){
                    Message message = new Message();
                    message.what=WIFI_MODULE_RESET_FINISHED;
                    mHandler.sendMessage(message);
                }else {
                    // Request code 0 and this activity as listener send the answer back to
                    // onDialogButtonClick.
                    AlertDialog alertDialog = new AlertDialog(getActivity(), getString(R.string.reset_password), getString(R.string.reset_password_ok), true, 0, this);
                    alertDialog.show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(getActivity());
    }
    @Override
    public Activity getActivity() {
        return this;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**设置wifi密码
     */
    private void resetWifiPasswd() {
        // Uri.encode percent-escapes the password before it is appended, so a value such as "a
        // b&c" is sent as "a%20b%26c". Without this, the '&' would start a new query parameter.
        String url = new StringBuffer(strUrlPrefix).append(strSetWifiPasswd).append(Uri.encode(etWifipasswod.getText().toString())).toString();
        cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingUpView(mLoadingUpView);
                // The settings bean is updated only after the device accepts the command, and the
                // reset command is issued from here.
                updateWifiInfo(etWifiName.getText().toString(),etWifipasswod.getText().toString());
                resetWifiModule();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingUpView(mLoadingUpView);
                // On failure nothing is saved and the activity stays open, so the user can retry.
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.message_command_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**重置wifi模块
     */
    private void resetWifiModule() {
        // The URL is the shared prefix plus the fixed Net reset property, with no user input.
        String url = new StringBuffer(strUrlPrefix).append(resetWifiModule).toString();
        cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingUpView(mLoadingUpView);
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.message_command_succeed), Toast.LENGTH_SHORT).show();
                // The name field's text is saved too, although only the password was sent to the
                // device.
                updateWifiInfo(etWifiName.getText().toString(),etWifipasswod.getText().toString());
                Message message = new Message();
                message.what=WIFI_MODULE_RESET_FINISHED;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingUpView(mLoadingUpView);
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.message_command_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        Message message = new Message();
        message.what=WIFI_MODULE_RESET_FINISHED;
        mHandler.sendMessage(message);
    }
    /**保存wifi信息
     */
    private void updateWifiInfo(String name,String passwd) {
        HotApplication.getLelianRecoderSettingsBean().setWifiName(name);
        HotApplication.getLelianRecoderSettingsBean().setWifiPasswd(passwd);

    }
}
