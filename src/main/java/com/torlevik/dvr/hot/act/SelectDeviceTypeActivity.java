/*
 * Shows the device-type choices and sends each tapped row or button to a connection, mode or help
 * screen. The two recorder rows check location permission first on Android 6.0 and later. When it
 * is missing they request it, and onRequestPermissionsResult finishes the job, using the isLelian
 * flag set at tap time to pick ConnectWifiActivity or LelianConnectWifiActivity. The activity is
 * registered with the default EventBus from onCreate until onDestroy, and certain string events
 * close it. The 4G row posts GT8_4G and then closes the screen. A refused permission shows a
 * dialog that either opens this app's settings page or closes the screen.
 */
package com.torlevik.dvr.hot.act;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.cq.CqConnectWifhotActivity;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.lelian.LelianConnectWifiActivity;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.dravirel.library.eventbus.EventBus;

import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.AlertDialog;

/**
 * 选择连接设备窗口
 */
public class SelectDeviceTypeActivity extends BaseActivity implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
    private static final String TAG = "SelectDeviceTypeActivity";
    /**
     * String event posted on the default EventBus by the 4G row just before this screen finishes.
     */
    public static final String GT8_4G = "SelectGT8_4G";

    /**
     * Views bound by id in initView; each must exist in select_device_record_fragment, or the
     * later getPaint and setOnClickListener calls on it would throw.
     */
    Button btn_connect;
    ImageButton recoder_option;
    LinearLayout ll_t90_type;
    LinearLayout ll_t95_type;
    LinearLayout ll_record_type;
    LinearLayout ll_record_type_add; //乐链
    LinearLayout ll_mirror_type;
    TextView tv_mirror_help;
    TextView tv_record_help;
    LinearLayout ll_4g_type;


    private AsyncHttpClientUtils clientUtils;

    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    private com.torlevik.dvr.hot.widget.NoScrollViewPager mViewPager;
    /**
     * Both recorder rows share this request code, so onRequestPermissionsResult tells them apart
     * only through isLelian.
     */
    public static final int WIFI_SCAN_PERMISSION_CODE = 100;
    /**
     * The permission result comes back asynchronously, so the tapped row is remembered here:
     * ll_record_type sets false and ll_record_type_add sets true, before any permission check.
     */
    private boolean isLelian = false; //true 表示乐链

    /**
     * Explicit intent for this screen; callers start it themselves.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SelectDeviceTypeActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_device_record_fragment);
        // Must be matched by the unregister in onDestroy, or the bus keeps a reference to this
        // activity after it is gone.
        EventBus.getDefault().register(this);
        // initView has to run before initEvent, because initEvent attaches listeners to the views
        // that initView binds.
        initView();
        initData();
        initEvent();
    }

    //1.初始化页面View
    @Override
    public void initView() {
        mViewPager =findViewById(R.id.view_pager);
        btn_connect = (Button) findViewById(R.id.btn_connect);
        recoder_option = (ImageButton) findViewById(R.id.recoder_option);
        ll_t90_type = (LinearLayout) findViewById(R.id.ll_t90_type);
        ll_t95_type = (LinearLayout) findViewById(R.id.ll_t95_type);
        ll_record_type = (LinearLayout) findViewById(R.id.ll_record_type);
        ll_record_type_add = (LinearLayout) findViewById(R.id.ll_record_type_add); //乐链
        ll_mirror_type = (LinearLayout) findViewById(R.id.ll_mirror_type);
        tv_mirror_help = (TextView) findViewById(R.id.tv_mirror_help);
        tv_record_help = (TextView) findViewById(R.id.tv_record_help);
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is switched back on by the next call.
        tv_mirror_help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_mirror_help.getPaint().setAntiAlias(true);
        tv_record_help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_record_help.getPaint().setAntiAlias(true);
        ll_4g_type = (LinearLayout) findViewById(R.id.ll_4g_type);
    }

    //2.初始化各种控件的点击事件
    @Override
    public void initEvent() {
        btn_connect.setOnClickListener(this);
        recoder_option.setOnClickListener(this);
        ll_record_type.setOnClickListener(this);
        ll_record_type_add.setOnClickListener(this);
        ll_mirror_type.setOnClickListener(this);
        tv_mirror_help.setOnClickListener(this);
        tv_record_help.setOnClickListener(this);
        //连接T90设备
        ll_t90_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The T90 row opens its connect screen straight away, with no permission check.
                toActivity(CqConnectWifhotActivity.createIntent(getActivity()));
            }
        });

        //T95 选项 跳转到连接模式
        ll_t95_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The T95 row goes to the same mirror connect-mode screen as ll_mirror_type.
                ActivityUtils.jumpActivity(getActivity(), MirrorConnectModeActivity.createIntent(getActivity()), false);
            }
        });

        // 4G 选型
        ll_4g_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If this activity also receives the event while still registered, GT8_4G matches
                // none of the strings tested in onEventMainThread, so only finish() takes effect
                // here.
                EventBus.getDefault().post(GT8_4G);
                finish();
            }
        });

    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (!isPositive) {
            return;
        }
        switch (requestCode) {
            case 0:
                logout();
                break;
        }
    }


    @Override
    public void initData() {

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_connect:
                //选连接模式 跳转到选择 是录像还是镜像模式
                LogUtils.i("bt_connect----->btn_connect" + btn_connect.getText());
                // The route depends on the label the button shows: if it equals the connect_record
                // string, ConnectWifiActivity opens with argument 1; any other label opens the
                // mirror connect-mode screen.
                if (btn_connect.getText().equals(getString(R.string.connect_record))) {
                    getActivity().startActivity(ConnectWifiActivity.createIntent(getActivity(), 1));
                } else {
                    ActivityUtils.jumpActivity(getActivity(), MirrorConnectModeActivity.createIntent(getActivity()), false);
                }
                break;
            case R.id.ll_mirror_type:
                ActivityUtils.jumpActivity(getActivity(), MirrorConnectModeActivity.createIntent(getActivity()), false);// 跳转镜像模式
                break;
            case R.id.ll_record_type://行车记录仪
            {
                // Cleared before the permission check, so that a grant arriving later opens
                // ConnectWifiActivity rather than the Lelian screen.
                isLelian = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.i("jesse", "checkSelfPermission scanWifi");
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission_group.LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Log.i("jesse", "RecordWlanConnectFragment scanWifi");
                        getActivity().startActivity(ConnectWifiActivity.createIntent(getActivity(), 1));
                    } else {
                        Log.i("jesse", "checkSelfPermission ContextCompat.checkSelfPermission(getActivity()");
                        // Nothing opens here; once the user answers, onRequestPermissionsResult
                        // opens the connect screen or shows the refusal dialog.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE}, WIFI_SCAN_PERMISSION_CODE);

                    }
                } else {
                    Log.i("jesse", "RecordWlanConnectFragment scanWifi");
                    getActivity().startActivity(ConnectWifiActivity.createIntent(getActivity(), 1));
                }
            }
                break;
            case R.id.ll_record_type_add://行车记录仪
                // Set before the permission check, so that a grant arriving later opens
                // LelianConnectWifiActivity.
                isLelian = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.i("my", "checkSelfPermission scanWifi");
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission_group.LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Log.i("my", "RecordWlanConnectFragment scanWifi");
                        getActivity().startActivity(LelianConnectWifiActivity.createIntent(getActivity(), 1));
                    } else {
                        Log.i("my", "checkSelfPermission ContextCompat.checkSelfPermission(getActivity()");
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE}, WIFI_SCAN_PERMISSION_CODE);

                    }
                } else {
                    getActivity().startActivity(LelianConnectWifiActivity.createIntent(getActivity(), 1));
                }
                break;
            case R.id.tv_mirror_help:
                //镜像连接模式帮助
                toActivity(MirrorHelpActivity.createIntent(getActivity()));
                break;
            case R.id.tv_record_help:
                //记录仪连接模式帮助
                toActivity(RecordHelpActivity.createIntent(getActivity()));
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only WIFI_SCAN_PERMISSION_CODE is handled; results for any other code are left to the
        // superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WIFI_SCAN_PERMISSION_CODE) {
            // Only the first entry is checked, which is ACCESS_FINE_LOCATION from the requested
            // array. An empty array, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 用户允许该权限，0表示允许，-1表示拒绝
                Log.i("jesse", "RecordWlanConnectFragment onRequestPermissionSuccess");
                if (isLelian){
                    getActivity().startActivity(LelianConnectWifiActivity.createIntent(getActivity(), 1));
                }else{
                    getActivity().startActivity(ConnectWifiActivity.createIntent(getActivity(), 1));
                }
            } else {
                Log.i("jesse", "RecordWlanConnectFragment onRequestPermissionFail");
                // The dialog does not close on an outside touch, so the user must choose: sure
                // opens this app's settings page to grant location, and cancel closes this screen
                // through logout.
                CustomDialog.createDialog(getActivity()).setDialogType(0).setCanceledOnTouch(false).setItem1Text(getString(R.string.onRequestLocationPermission)).setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppDetailSettings(getActivity());
                    }
                }).setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout();
                    }
                }).show();
            }
        }
    }


    //EventBus接受消息，主线程
    public void onEventMainThread(Object event) {
        // Receives every posted object, but only String events are examined.
        // "replaceToRecordFragment" and "replaceToMirrorFragment" close this screen,
        // "replaceToSelectDeviceRecordFragment" is accepted without any action, and any other
        // string or type is ignored.
        if (event != null) {
            if (event instanceof String) {
                String msg = (String) event;
                Log.i("SelectDevice", "onEventMainThread" + msg);
                if (msg != null && msg.equals("replaceToRecordFragment")) {
                    getActivity().finish();
                } else if (msg != null && msg.equals("replaceToMirrorFragment")) {
                    getActivity().finish();
                } else if (msg != null && msg.equals("replaceToSelectDeviceRecordFragment")) {
                    //选择连接镜像或记录仪模式
                }

            }
        }
    }

    /**
     * 跳转到权限设置界面
     */
    public void openAppDetailSettings(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the given context start the intent even if it is not an
        // activity. The package name comes from this activity, not from the context.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and later this opens the standard application-details settings page for this
        // package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * Only finishes this activity; it is called by the permission dialog's cancel button and by a
     * positive dialog click with code 0.
     */
    private void logout() {

        finish();
    }


    @Override
    public Activity getActivity() {
        return this;
    }
}
