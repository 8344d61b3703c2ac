/*
 * Shows the logged-in server and user name, the app version and the user's business settings, and
 * lets the user change those settings. All settings live in one BusinessSettingsInfo loaded
 * through BusinessSharePrefUtils. The three choice settings are stored as indexes into
 * string-array resources, so one index both picks the label shown and is the value saved. Every
 * change, from a list dialog or a check box, first makes sure the settings object exists through
 * judgeSettingsInfo, then updates one field and saves the whole object. Logging out clears stored
 * user and device data, resets PlatformConstant and finishes the host.
 */
package com.torlevik.business.car.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorroza.library.platform.PlatformConstant;
import com.torlevik.business.car.activity.BusinessManageUserActivity;
import com.torlevik.business.car.bean.AccountLoginInfo;
import com.torlevik.business.car.bean.BusinessSettingsInfo;
import com.torlevik.business.car.utils.BusinessSharePrefUtils;
import com.torlevik.dvr.hot.R;
import com.dravirel.library.eventbus.EventBus;
import com.dravirel.library.util.PackageUtil;

import zuo.biao.library.base.BaseFragment;

public class BusinessSettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "bbbb";
    /**
     * Because this is true, showSettingDialog logs every pick under TAG.
     */
    private static final boolean DEBUG = true;

    private LinearLayout ll_auto_close_video, ll_speed_unit, ll_auto_play, ll_user_protocol_play,
            ll_setting_log_out;
    private TextView login_server_content, login_username_content, version_code_content, auto_close_video_content, speed_unit_content, auto_play_content;
    private CheckBox switch_alarm_push, switch_alarm_auto_center;

    /**
     * Labels for each choice setting, loaded in initData; a label's position in its array is the
     * value stored for that setting.
     */
    private String[] mAutoCloseVideoTime;
    private String[] mAutoPlayTime;
    private String[]  mSpeedUnit;
    /**
     * Settings state shared by initData, the dialogs and the check boxes; judgeSettingsInfo is
     * called before each write so it is non-null when used.
     */
    private BusinessSettingsInfo mSettingsInfo;

    String token = "";

    public static BusinessSettingFragment createInstance() {
        return new BusinessSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.business_settings_frag);
        initView();
        // initData calls setChecked on both check boxes before initEvent attaches the change
        // listener, so filling in the initial state does not trigger a save.
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        ll_auto_close_video = (LinearLayout) findViewById(R.id.ll_auto_close_video);
        ll_speed_unit = (LinearLayout) findViewById(R.id.ll_speed_unit);
        ll_auto_play = (LinearLayout) findViewById(R.id.ll_auto_play);
        ll_user_protocol_play = (LinearLayout) findViewById(R.id.ll_user_protocol_play);
        ll_setting_log_out = (LinearLayout) findViewById(R.id.ll_setting_log_out);

        login_server_content = (TextView) findViewById(R.id.login_server_content);
        login_username_content = (TextView) findViewById(R.id.login_username_content);
        version_code_content = (TextView) findViewById(R.id.version_code_content);

        auto_close_video_content = (TextView) findViewById(R.id.auto_close_video_content);
        speed_unit_content = (TextView) findViewById(R.id.speed_unit_content);
        auto_play_content = (TextView) findViewById(R.id.auto_play_content);

        switch_alarm_push = (CheckBox) findViewById(R.id.switch_alarm_push);
        switch_alarm_auto_center = (CheckBox) findViewById(R.id.switch_alarm_auto_center);
    }

    @Override
    public void initData() {
        AccountLoginInfo info = BusinessSharePrefUtils.getAccountInfo(getActivity());
        // When no account is stored, the server and user name views keep their layout text.
        if (null != info) {
            login_server_content.setText(info.getServerName());
            login_username_content.setText(info.getUserName());
        }
        if (null != version_code_content) {
            // Produces the version name followed by the code in parentheses; for example, name 2.1
            // and code 21 give "2.1(21)".
            version_code_content.setText(PackageUtil.getVersionName() + "(" + PackageUtil.getVersionCode() + ")");
        }

        mAutoCloseVideoTime = getResources().getStringArray(R.array.business_auto_close_video_resource);
        mAutoPlayTime = getResources().getStringArray(R.array.business_auto_play_time_resource);
        mSpeedUnit = getResources().getStringArray(R.array.business_speed_unit_resource);

        // This can be null on first run; judgeSettingsInfo then replaces it with defaults and
        // saves them.
        mSettingsInfo = BusinessSharePrefUtils.getSettingsInfo(getActivity());
        judgeSettingsInfo();
        // Each stored index must lie inside its resource array, or the lookup throws
        // ArrayIndexOutOfBoundsException. With the defaults, the first auto-close label, the first
        // speed unit label and the second auto-play label are shown.
        judgeViewAndSetText(auto_close_video_content, mAutoCloseVideoTime[mSettingsInfo.getAutoCloseVideo()]);
        judgeViewAndSetText(speed_unit_content, mSpeedUnit[mSettingsInfo.getSpeedUnit()]);
        judgeViewAndSetText(auto_play_content, mAutoPlayTime[mSettingsInfo.getAutoPlayTime()]);

        switch_alarm_push.setChecked(mSettingsInfo.isAlarmPush());
        switch_alarm_auto_center.setChecked(mSettingsInfo.isCarAutoCenter());
    }

    /**
     * Builds default settings only when none are loaded: alarm push on, auto center off,
     * auto-close and speed unit at index 0, auto-play at index 1. It saves them at once, so the
     * next getSettingsInfo call finds these defaults instead of null.
     */
    private void judgeSettingsInfo() {
        if (null == mSettingsInfo) {
            mSettingsInfo = new BusinessSettingsInfo();
            mSettingsInfo.setAlarmPush(true);
            mSettingsInfo.setCarAutoCenter(false);
            mSettingsInfo.setAutoCloseVideo(0);
            mSettingsInfo.setSpeedUnit(0);
            mSettingsInfo.setAutoPlayTime(1);
            BusinessSharePrefUtils.saveSettingsInfo(getActivity(), mSettingsInfo);
        }
    }

    private void logout() {
        // Calls finish on the base class's context field, which closes the screen that hosts this
        // fragment.
        context.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    public void initEvent() {

        ll_auto_close_video.setOnClickListener(this);
        ll_speed_unit.setOnClickListener(this);
        ll_auto_play.setOnClickListener(this);
        ll_user_protocol_play.setOnClickListener(this);
        ll_setting_log_out.setOnClickListener(this);

        switch_alarm_push.setOnCheckedChangeListener(this);
        switch_alarm_auto_center.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_auto_close_video:
                // Each row opens the same list dialog, and the type constant tells the dialog
                // which settings field and label to write.
                showSettingDialog(SETTING_TYPE_AUTO_CLOSE_VIDEO, R.string.business_set_choose_time_title, mAutoCloseVideoTime);
                break;
            case R.id.ll_auto_play:
                showSettingDialog(SETTING_TYPE_AUTO_PLAY, R.string.business_set_choose_time_title, mAutoPlayTime);
                break;
            case R.id.ll_setting_log_out:
                showLogoutDialog(R.string.eixt_login, R.string.are_eixt_login);
                break;
            case R.id.ll_speed_unit:
                showSettingDialog(SETTING_TYPE_SPEED_UNIT, R.string.business_set_choose_speed_unit_title, mSpeedUnit);
                break;
            case R.id.ll_user_protocol_play:
                toActivity(BusinessManageUserActivity.createIntent(getActivity(), getString(R.string.business_login_explain_content), "http://203.0.113.10:9080/rightsprivacy.html"));
                break;
            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Makes sure mSettingsInfo exists before a field is set; afterwards the entire settings
        // object is saved, not only the changed flag.
        judgeSettingsInfo();
        if (buttonView == switch_alarm_push) {
            mSettingsInfo.setAlarmPush(isChecked);
        } else if (buttonView == switch_alarm_auto_center) {
            mSettingsInfo.setCarAutoCenter(isChecked);
        }
        BusinessSharePrefUtils.saveSettingsInfo(getActivity(), mSettingsInfo);
    }

    /**
     * Tags passed to showSettingDialog to choose which field a picked item updates; any other
     * value changes no field but the settings are still saved.
     */
    private final int SETTING_TYPE_AUTO_CLOSE_VIDEO = 1;
    private final int SETTING_TYPE_SPEED_UNIT = 2;
    private final int SETTING_TYPE_AUTO_PLAY = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy, so events arrive for the fragment's whole lifetime,
        // not only while it is visible.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(Object e) {

    }

    protected void updateUI() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The negative button has no listener and only dismisses the dialog. The positive button
     * clears stored user and device info through the application context, resets PlatformConstant
     * and only then calls logout, so the data is gone before the screen closes.
     */
    private void showLogoutDialog(int title, int message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setNegativeButton(com.ericssonlabs.R.string.cancel, null)
                .setPositiveButton(com.ericssonlabs.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BusinessSharePrefUtils.cleanUserAndDeviceinfo(getActivity().getApplicationContext());
                        PlatformConstant.reset();
                        logout();
                    }
                })
                .setMessage(message)
                .create().show();
    }

    private void showSettingDialog(final int type, int title, final String[] items) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DEBUG) {
                            Log.d(TAG, "showSettingDialog().....type = " + type + ", which = " + which +
                                    ", item = " + items[which]);
                        }
                        judgeSettingsInfo();
                        if (type == SETTING_TYPE_AUTO_CLOSE_VIDEO) {
                            judgeViewAndSetText(auto_close_video_content, items[which]);
                            mSettingsInfo.setAutoCloseVideo(which);
                        } else if (type == SETTING_TYPE_SPEED_UNIT) {
                            judgeViewAndSetText(speed_unit_content, items[which]);
                            mSettingsInfo.setSpeedUnit(which);
                        } else if (type == SETTING_TYPE_AUTO_PLAY) {
                            judgeViewAndSetText(auto_play_content, items[which]);
                            mSettingsInfo.setAutoPlayTime(which);
                        }
                        BusinessSharePrefUtils.saveSettingsInfo(getActivity(), mSettingsInfo);
                    }
                }).setNegativeButton(com.ericssonlabs.R.string.cancel, null)
                .create().show();
    }

    private void judgeViewAndSetText(TextView tv, String text) {
        // Skips the update when the view is not in the layout, instead of throwing.
        if (null != tv) {
            tv.setText(text);
        }
    }

}
