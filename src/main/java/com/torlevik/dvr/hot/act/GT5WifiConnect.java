/*
 * Collects a Wi-Fi name and password and posts them to a remote server as a command for one
 * device, named by the "barcode" intent extra. onCreate runs initView, initData and initEvent in
 * that order, and the reset button triggers sendSettingDeviceCommons. A progress dialog covers the
 * request. The JSON reply's code decides which toast the user sees.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.JsonResponseBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import zuo.biao.library.base.BaseActivity;

public class GT5WifiConnect extends BaseActivity implements View.OnClickListener{

    private EditText etWifiName;
    private EditText etWifipasswod;
    private Button   btnReset;
    private AsyncHttpClientUtils clientUtils;
    /**
     * Sent as the commandName and command fields of every request.
     */
    private final String DEV_COMMAND_SET ="DEV_CHEZHIXIANG_COMMAND_SET";
    private final String DEV_WIFI_CONNECT ="0x925";
    /**
     * Read from the launching Intent; when it is null or empty, sendSettingDeviceCommons returns
     * before showing any dialog or sending anything.
     */
    private String barcode;

    @Override
    public Activity getActivity() {
        return this;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, GT5WifiConnect.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gt5_wifi_connect);
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        etWifiName = (EditText) findViewById(R.id.wifiname);
        etWifipasswod = (EditText) findViewById(R.id.wifipasswd);
        btnReset = (Button) findViewById(R.id.reset);
        btnReset.setOnClickListener(this);
    }

    @Override
    public void initData() {
        barcode = getIntent().getStringExtra("barcode");
        // Both fields start empty on every creation; nothing is restored from earlier input.
        etWifiName.setText("");
        etWifipasswod.setText("");
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reset:
                // Only a zero-length name or password is refused; text made of spaces passes and
                // is sent.
                if (etWifiName.getText().toString().equals("") || etWifipasswod.getText().toString().equals("")){
                    MyToast.showTost(GT5WifiConnect.this,"WIFI名称或密码不能为空!",true);
                }else {
                    sendSettingDeviceCommons(etWifiName.getText().toString(),
                            etWifipasswod.getText().toString());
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
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void sendSettingDeviceCommons(String ssid,String pwd) {
        if (barcode == null || barcode.equals(""))
            return;
        showProgressDialog(R.string.sending);
        RequestParams params = new RequestParams();
        params.add("barcode", barcode);
        params.add("command", DEV_WIFI_CONNECT);
        params.add("commandName", DEV_COMMAND_SET);
        //内容格式：名称;密码
        params.add("content", ssid + ";" + pwd);
        clientUtils.post("http://203.0.113.14:9080/app/setting?j_action=setDeviceCommons",params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        Log.i("my","onSuccess=="+(responseBody == null ? null : new String(responseBody)));
                        // Dismissed before any parsing, so the dialog closes even when the body is
                        // null or the JSON fails to parse.
                        dismissProgressDialog();
                        if (responseBody == null) {
                            return;
                        }
                        try {
                            JsonUtils.PrintJson(responseBody);
                            // Parse errors are only printed, and a null bean shows no toast at
                            // all.
                            JsonResponseBean bean = JsonUtils.json2JaveBean(responseBody, JsonResponseBean.class);
                            if (bean != null) {
                                // Code 1000 means success and 602 shows the device-offline string;
                                // every other code shows a generic failure message.
                                if (bean.getCode() == 1000) {
                                    Toast.makeText(GT5WifiConnect.this,"提交成功",Toast.LENGTH_LONG).show();
                                } else if (bean.getCode() == 602) {
                                    MyToast.showTost(GT5WifiConnect.this, getString(R.string.DeviceNoLine), true);
                                } else {
                                    MyToast.showTost(GT5WifiConnect.this, "提交失败", true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // The HTTP status code is shown as the whole error message, for example
                        // "0" when no response came back.
                        dismissProgressDialog();
                        MyToast.showErrorTost(getActivity(), "" + statusCode);
                    }
                });
    }

}
