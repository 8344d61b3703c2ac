/*
 * Shows how the recorder's storage card is split among urgent, normal, locked, photo, other and
 * free space, as a pie chart and text labels, and lets the user format the card. onCreate
 * registers for EventBus, then initView binds widgets and initData branches on the saved current
 * device's mirror flag. Mirror devices fetch JSON card info over HTTP. Other devices draw from the
 * cached settings bean, then fetch the plain-text menu settings, which parseDefaultValue stores in
 * the shared settings bean and in preferences before generateData redraws. Formatting starts in
 * confirmFormat: a mirror device must stop recording through HotService before FormatDVRCardTask
 * runs, and onPause asks it to record again.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.cq.appinterface.RecordCallback;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.common.ServerAPIConstant;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.requst.UserRequest;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.dravirel.library.eventbus.EventBus;
import com.dravirel.library.util.StringUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import zuo.biao.library.authentication.ActionResult;
import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class StorageManagerActivity extends BaseActivity implements  View.OnClickListener {
    private static final String TAG = "StorageManagerActivity";
    /**
     * Builds an explicit intent with no extras; the screen reads everything it needs from the
     * saved device info and the application's settings bean.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, StorageManagerActivity.class);
    }

    /**
     * Caption above the used-time value; the mirror path replaces its text with the remaining-time
     * caption.
     */
    TextView tv_resttime;
    private PieChartView chart;
    private PieChartData data;

    /**
     * total through photo hold the raw "/"-separated card-info fields, each still ending in one
     * unit character; other holds the computed remainder, formatted to two decimals.
     */
    private String total;
    private String unused;
    private String urgent;
    private String normal;
    private String locked;
    private String photo;
    private String other;
    /**
     * Taken from HotApplication when the activity is constructed; parseDefaultValue fills this
     * same instance in place and then saves it to preferences.
     */
    private RecorderSettingsBean recorderSettingsBean;

    /**
     * Used-versus-capacity labels for the urgent, locked and normal areas; the mirror path hides
     * the urgent and locked sections.
     */
    TextView tv_jinji_yiyong;
    TextView tv_souding_yiyong;
    TextView tv_putong_yiyong;
    TextView tv_urgent_recoder;
    TextView tv_locked_recoder;
    TextView tv_normal_recoder;
    TextView tv_recoder_pic;
    TextView tv_other_recoder;
    TextView tv_unused_recoder;
    TextView tv_used_time;
    TextView tv_re_format_dvr_time;
    TextView tv_sd_no;
    TextView tv_capacity;
    TextView tv_card_speed;
    TextView tv_format_card;

    /**
     * State banner views: their text and colours switch to the format or replace-card warning when
     * the remaining-time thresholds are reached.
     */
    TextView tv_dvr_state;
    LinearLayout ll_dvr_state;
    LinearLayout ll_qiangqing;
    LinearLayout ll_jinji_1;
    LinearLayout ll_jinji;
    LinearLayout ll_format_card;
    public StorageManagerActivity() {
        super();
        recorderSettingsBean = HotApplication.getRecoderSettingsBean();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_manager);
        // Registered before initData so a finish event posted during loading still reaches this
        // screen; onDestroy unregisters it so the bus drops its reference.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //------------------------------------------------------------------------------------------------------------------

    public void onEventMainThread(EventBusModel event) {
        // Called by EventBus on the main thread for every EventBusModel posted while this activity
        // is registered.
        String action = event.getEventBusAction();
        Log.i("jesse", "onEventMainThread action：" + action);
        // Lets another screen close this one by posting this action string; every other action is
        // only logged.
        if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)) {
            finish();
        }


    }

    //UI显示区(查找控件)--------------------------------------------------------------------------------------------------

    @Override
    public void initView() {
        tv_resttime = (TextView) findViewById(R.id.tv_resttime);
        chart = (PieChartView) findViewById(R.id.chart);
        //设置监听
        chart.setOnValueTouchListener(new ValueTouchListener());
        // A ratio of 1 lets the pie fill the whole chart view.
        chart.setCircleFillRatio(1f);

        tv_jinji_yiyong = (TextView) findViewById(R.id.tv_jinji_yiyong);
        tv_souding_yiyong = (TextView) findViewById(R.id.tv_souding_yiyong);
        tv_putong_yiyong = (TextView) findViewById(R.id.tv_putong_yiyong);

        tv_urgent_recoder = (TextView) findViewById(R.id.tv_urgent_recoder);
        tv_locked_recoder = (TextView) findViewById(R.id.tv_locked_recoder);
        tv_normal_recoder = (TextView) findViewById(R.id.tv_normal_recoder);
        tv_recoder_pic = (TextView) findViewById(R.id.tv_recoder_pic);
        tv_other_recoder = (TextView) findViewById(R.id.tv_other_recoder);
        tv_unused_recoder = (TextView) findViewById(R.id.tv_unused_recoder);

        tv_used_time = (TextView) findViewById(R.id.tv_used_time);
        tv_re_format_dvr_time = (TextView) findViewById(R.id.tv_re_format_dvr_time);
        tv_sd_no = (TextView) findViewById(R.id.tv_sd_no);
        tv_capacity = (TextView) findViewById(R.id.tv_capacity);
        tv_card_speed = (TextView) findViewById(R.id.tv_card_speed);

        tv_format_card = (TextView) findViewById(R.id.tv_format_card);
        tv_dvr_state = (TextView) findViewById(R.id.tv_dvr_state);
        // The format button goes through a confirmation dialog before any command is sent.
        tv_format_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFormat();
            }

        });

        ll_dvr_state = (LinearLayout) findViewById(R.id.ll_dvr_state);
        ll_qiangqing = (LinearLayout) findViewById(R.id.ll_qiangqing);
        ll_jinji_1 = (LinearLayout) findViewById(R.id.ll_jinji_1);
        ll_jinji = (LinearLayout) findViewById(R.id.ll_jinji);
        ll_format_card = (LinearLayout) findViewById(R.id.ll_format_card);

    }

    /**
     * Asks for confirmation, then formats by one of two paths. A mirror device must stop recording
     * before its card can be formatted; a record device is sent a format command directly.
     * Cancelling does nothing.
     */
    private void confirmFormat() {

        CustomDialog.createDialog(getActivity())
                .setDialogType(0)
                .setCanceledOnTouch(false)
                .setItem1Text(getString(R.string.dialog_format_dvr_card_msg))
                .setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Device info is read again at tap time; if none is saved, the tap does
                        // nothing.
                        DeviceInfoModel deviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
                        if (deviceInfo != null) {
                            if (deviceInfo.getMirror()) {//先停止录像，才能格式化镜像DVR卡
                                HotService hotService = HotService.getInstance();
                                // With no running HotService, nothing happens and no loading view
                                // is shown.
                                if (hotService != null) {
                                    //停止录像
                                    showLoadingUpView(mLoadingUpView, getString(R.string.dialog_format_stop_recording));
                                    // Code 0 is the stop request, as the comment above says;
                                    // onPause sends 1 to start recording again. On failure the
                                    // loading view is removed and a toast shown.
                                    hotService.controlRecord(0, new RecordCallback() {
                                        @Override
                                        public void onError() {
                                            dismissLoadingUpView(mLoadingUpView);
                                            showShortToast(getString(R.string.stop_card_fail));
                                        }

                                        @Override
                                        public void onSucces(String url) {

                                            // Formatting starts 2000 ms after the stop succeeds.
                                            // The loading view stays up and FormatDVRCardTask
                                            // takes it over.
                                            HandlerUtils.DelayedShow(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //开始格式化卡
                                                    formatMirrorDVRCard();
                                                }
                                            }, 2000);
                                        }
                                    });

                                }
                            } else {
                                //录制卡格式化
                                formatRecordDvrCard();
                            }
                        }
                    }
                })
                .setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Runs the format request off the main thread; the task's callbacks handle the loading view
     * and the result.
     */
    private void formatMirrorDVRCard() {
        new FormatDVRCardTask().execute();

    }

    /**
     * Splits the cached card info on "/" and needs at least six fields, each a number with one
     * trailing unit character. Example "32.0G/10.0G/2.0G/15.0G/1.0G/0.5G" gives total 32, unused
     * 10, urgent 2, normal 15, locked 1 and photo 0.5. other = 32-10-15-1-0.5-2 = 3.5, shown as
     * "3.50G". A shorter string throws.
     */
    private void generateData() {
        String cardinfo = HotApplication.getRecoderSettingsBean().getCardInfo();
        Log.i("jesse", "cardinfo===" + cardinfo);
        String[] cardInfos = cardinfo.split("/");
        total = cardInfos[0];
        unused = cardInfos[1];
        urgent = cardInfos[2];
        normal = cardInfos[3];
        locked = cardInfos[4];
        photo = cardInfos[5];

        // Drops the last character, the unit letter, before parsing; "32.0G" becomes 32.0.
        float m_total = Float.parseFloat(total.substring(0, total.length() - 1));
        float m_unused = Float.parseFloat(unused.substring(0, unused.length() - 1));
        float m_urgent = Float.parseFloat(urgent.substring(0, urgent.length() - 1));
        float m_normal = Float.parseFloat(normal.substring(0, normal.length() - 1));
        float m_locked = Float.parseFloat(locked.substring(0, locked.length() - 1));
        float m_photo = Float.parseFloat(photo.substring(0, photo.length() - 1));

        // other is whatever the listed categories do not account for; it goes negative if they add
        // up to more than the total.
        float m_other = m_total - m_unused - m_normal - m_locked - m_photo - m_urgent;
        other = String.format("%.2f", m_other * 1.0f);

        // The urgent area's capacity is shown as 10% of the total: 32 gives "3.20G".
        String m_urgent_capacity = String.format("%.2f", 0.1 * m_total) + "G";

        tv_jinji_yiyong.setText("已用" + urgent + " " + "容量" + m_urgent_capacity);

        // The locked area's capacity is shown as 30% of the total: 32 gives "9.60G".
        String m_souding_capacity = String.format("%.2f", 0.3 * m_total) + "G";

        tv_souding_yiyong.setText("已用" + locked + " " + "容量" + m_souding_capacity);

        // The normal area's capacity label, and also the card capacity field, show the full total.
        String m_putong_capacity = String.format("%.2f", m_total * 1.0f) + "G";

        tv_putong_yiyong.setText("已用" + normal + " " + "容量" + m_putong_capacity);
        tv_capacity.setText(m_putong_capacity);
        // Slice order and colours match the legend labels set below: red urgent, green normal,
        // yellow locked, blue photo, magenta other, gray free.
        List<SliceValue> values = new ArrayList<>();
        values.add(new SliceValue(m_urgent, Color.RED));
        values.add(new SliceValue(m_normal, Color.GREEN));
        values.add(new SliceValue(m_locked, Color.YELLOW));
        values.add(new SliceValue(m_photo, Color.BLUE));
        values.add(new SliceValue(m_other, Color.MAGENTA));
        values.add(new SliceValue(m_unused, Color.GRAY));

        data = new PieChartData(values);
        data.setHasLabels(false);
        data.setHasLabelsOnlyForSelected(false);
        data.setHasLabelsOutside(false);
        data.setHasCenterCircle(false);

        chart.setPieChartData(data);

        // Concatenates the raw floats, so 2 shows as "2.0G", while other keeps its two-decimal
        // string.
        tv_urgent_recoder.setText(m_urgent + "G");
        tv_locked_recoder.setText(m_locked + "G");
        tv_normal_recoder.setText(m_normal + "G");
        tv_recoder_pic.setText(m_photo + "G");
        tv_other_recoder.setText(other + "G");
        tv_unused_recoder.setText(m_unused + "G");

        // Written by parseDefaultValue from the menu-settings reply. The literal text "null" and
        // an empty string both mean no data, and then the time, serial and speed fields keep their
        // layout defaults.
        String cardTimeInfo = SharedPrefUtils.getCardTimeInfo(getActivity());
        String cardCapacityInfo = SharedPrefUtils.getCardCapacityInfo(getActivity());
        if (!cardTimeInfo.equals("null")
                && !cardCapacityInfo.equals("null")
                && !cardCapacityInfo.equals("")
                && !cardTimeInfo.equals("")) {

            // timeinfos[0] is the used time, [1] the remaining time before formatting, shown and
            // tested against 3, and [2] the remaining time before replacing the card, tested
            // against 10 but not shown.
            String[] timeinfos = cardTimeInfo.split("/");

            // A trailing "+" marks an open-ended value; it is dropped and a "more than" prefix
            // added, so "500+" becomes "大于500".
            if (timeinfos[0].contains("+")) {
                //已使用时间
                tv_used_time.setText("大于"+timeinfos[0].substring(0, timeinfos[0].length() - 1));
            } else {
                tv_used_time.setText(timeinfos[0]);

            }

            tv_re_format_dvr_time.setText(timeinfos[1]);

            // The format button starts gray and turns active only if a warning fires;
            // setBackground needs API 16, so older devices keep the layout background.
            if (Build.VERSION.SDK_INT >= 16) {
                ll_format_card.setBackground(getActivity().getResources().getDrawable(R.drawable.button_bg_gray));
            }

            // Remaining time before formatting of 3 or less gives the yellow format suggestion and
            // an active button.
            if (Integer.parseInt(timeinfos[1]) <= 3) {
                tv_dvr_state.setText("建议格式化");
                tv_re_format_dvr_time.setTextColor(getActivity().getResources().getColor(R.color.yellowffc602));
                tv_dvr_state.setTextColor(getActivity().getResources().getColor(R.color.yellowffc602));
                ll_dvr_state.setBackgroundColor(getActivity().getResources().getColor(R.color.greenfefbea));
                if (Build.VERSION.SDK_INT >= 16) {
                    ll_format_card.setBackground(getActivity().getResources().getDrawable(R.drawable.button_bg));
                }
            }

            // Checked after the format test, so when both fire the replace-card text and red
            // colours win. Example [1]=2, [2]=8: the banner ends red with the replace suggestion.
            if (Integer.parseInt(timeinfos[2]) <= 10) {
                tv_dvr_state.setText("建议跟换新卡");
                tv_used_time.setTextColor(getActivity().getResources().getColor(R.color.redffc602));
                tv_dvr_state.setTextColor(getActivity().getResources().getColor(R.color.redffc602));
                ll_dvr_state.setBackgroundColor(getActivity().getResources().getColor(R.color.redfcf2f3));
                if (Build.VERSION.SDK_INT >= 16) {
                    ll_format_card.setBackground(getActivity().getResources().getDrawable(R.drawable.button_bg));
                }
            }
            // The first field needs at least 14 characters: the serial shown is the 8 characters
            // that end 6 before the string's end. The speed is the second-to-last field.
            String[] capinfos = cardCapacityInfo.split("/");
            tv_sd_no.setText(capinfos[0].substring(capinfos[0].length() - 14, capinfos[0].length() - 6));
            tv_card_speed.setText(capinfos[capinfos.length - 2]);

        }

    }

    /**
     * Only logs the selected slice; deselection does nothing.
     */
    private class ValueTouchListener implements PieChartOnValueSelectListener {

        @Override
        public void onValueSelected(int arcIndex, SliceValue value) {
            Log.i("onValueSelected", "Selected: " + value);
        }

        @Override
        public void onValueDeselected() {

        }
    }

    @Override
    public void initData() {
        // The progress dialog is dismissed by the network callbacks that follow, not in this
        // method.
        showProgressDialog(R.string.loading);
        DeviceInfoModel deviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
        if (deviceInfo != null) {
            // Mirror devices get everything from one JSON request. Record devices draw at once
            // from the cached card info, then refresh from the device and draw again.
            if (deviceInfo.getMirror()) {
                getMirrorDVRCardInfo();
            } else {
                generateData();
                getRecordMenuSettingsInfo();
            }
        }


    }

    /**
     * Hides the urgent and locked sections, which the mirror reply fills only partly, then
     * requests card info with method=getDVRCardInfo.
     */
    private void getMirrorDVRCardInfo() {
        ll_qiangqing.setVisibility(View.GONE);
        ll_jinji.setVisibility(View.GONE);
        ll_jinji_1.setVisibility(View.GONE);
        showProgressDialog(R.string.loading);
        final String prefixurl = ServerAPIConstant.getAPIUrl();

        Map<String, String> params = new HashMap<>();
        params.put("method", "getDVRCardInfo");

        XutilsTool.Get(prefixurl.toString(), params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                Log.i("jesse", result);
                JSONObject json = JSON.parseObject(result);
                // Only code 0 is handled; any other code just removes the progress dialog.
                int code = json.getInteger("code");

                switch (code) {

                    case 0:
                        // The overload parses the whole reply again and does the drawing.
                        getMirrorDVRCardInfo(result);
                        break;
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "Throwable" + ex);
                dismissProgressDialog();
                showShortToast(R.string.get_data_fail);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Reads retData fields as strings. voltotal is in G, while urgent, lock and normal are divided
     * by 1024 to display as G, so they are taken to be in M. The numeric fields must parse or this
     * throws.
     */
    private void getMirrorDVRCardInfo(String result) {
        dismissProgressDialog();
        JSONObject json = JSON.parseObject(result);
        int code = json.getInteger("code");
        switch (code) {

            case 0:
                JSONObject retData = json.getJSONObject("retData");
                String sdcardno = retData.getString("sdcardno");
                // An empty serial means no card: a dialog is shown, confirming it closes the
                // screen, and nothing else is drawn.
                if (sdcardno.equals("")) {
                    VideoDialog.createDialog(getActivity())
                            .setItem1Text("当前设备无DVR卡")
                            .setOnSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .show();
                    return;
                }
                // Same slice as the record path: the 8 characters ending 6 before the end, so the
                // serial needs at least 14 characters.
                tv_sd_no.setText(sdcardno.substring(sdcardno.length() - 14, sdcardno.length() - 6));

                float m_total = Float.parseFloat(retData.getString("voltotal").trim());
                tv_capacity.setText(m_total + "G");

                tv_resttime.setText("剩余换卡时间");
                // Keeps only the part before the first ".", so "12.7" becomes 12 and "-1.0"
                // becomes -1 for the integer parses below.
                String resttime = retData.getString("resttime").split("\\.")[0];
                String restfomattime = retData.getString("restfomattime").split("\\.")[0];

                tv_used_time.setText("" + Integer.parseInt(resttime));
                tv_re_format_dvr_time.setText("" + Integer.parseInt(restfomattime));

                tv_card_speed.setText(retData.getString("sdtype"));

                String urgent = retData.getString("urgent");
                String lock = retData.getString("lock");
                String normal = retData.getString("normal");

                String allcapacity = String.format("%.1f", m_total * 1.0f) + "G";
                // Integer division here, so 1500 shows as "1G"; lock and normal use float division
                // with 2 and 1 decimals.
                tv_jinji_yiyong.setText("已用" + Integer.parseInt(urgent) / 1024 + "G");
                tv_souding_yiyong.setText("已用" + String.format("%.2f", Float.parseFloat(lock) / 1024) + "G");
                tv_putong_yiyong.setText("已用" + String.format("%.1f", Float.parseFloat(normal) / 1024) + "G" + " " + "容量" + allcapacity);

                // Urgent, normal and locked slices in M plus a gray free slice. Example: voltotal
                // 64, urgent 2048, lock 1024, normal 30720 gives a free slice of 65536-33792 =
                // 31744.
                List<SliceValue> values = new ArrayList<>();
                values.add(new SliceValue(Integer.parseInt(urgent), Color.RED));
                values.add(new SliceValue(Integer.parseInt(normal), Color.GREEN));
                values.add(new SliceValue(Integer.parseInt(lock), Color.YELLOW));
                values.add(new SliceValue(m_total * 1024 - Integer.parseInt(lock) - Integer.parseInt(normal) - Integer.parseInt(urgent), Color.GRAY));

                data = new PieChartData(values);
                data.setHasLabels(false);
                data.setHasLabelsOnlyForSelected(false);
                data.setHasLabelsOutside(false);
                data.setHasCenterCircle(false);


                chart.setPieChartData(data);
                if (Build.VERSION.SDK_INT >= 16) {
                    ll_format_card.setBackground(getActivity().getResources().getDrawable(R.drawable.button_bg_gray));
                }
                // Both times at -1 mean recording is stopped: a dialog offers to close the screen,
                // the times show "--", and no warning or colour is applied.
                if (Integer.parseInt(restfomattime) == -1 && Integer.parseInt(resttime) == -1) {
                    VideoDialog.createDialog(getActivity())
                            .setItem1Text("当前设备已停止录像，请开启录像后查看存储管理")
                            .setOnSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .show();
                    tv_used_time.setText("--");
                    tv_re_format_dvr_time.setText("--");
                    return;
                }
                // The same thresholds as generateData. The replace-card test runs after the format
                // test and overrides its text and colours when both fire.
                if (Integer.parseInt(restfomattime) <= 3) {
                    tv_dvr_state.setText("建议格式化");
                    tv_re_format_dvr_time.setTextColor(getActivity().getResources().getColor(R.color.yellowffc602));
                    tv_dvr_state.setTextColor(getActivity().getResources().getColor(R.color.yellowffc602));
                    ll_dvr_state.setBackgroundColor(getActivity().getResources().getColor(R.color.greenfefbea));
                    if (Build.VERSION.SDK_INT >= 16) {
                        ll_format_card.setBackground(getActivity().getResources().getDrawable(R.drawable.button_bg));
                    }
                }

                if (Integer.parseInt(resttime) <= 10) {
                    tv_dvr_state.setText("建议更换新卡");
                    tv_used_time.setTextColor(getActivity().getResources().getColor(R.color.redffc602));
                    tv_dvr_state.setTextColor(getActivity().getResources().getColor(R.color.redffc602));
                    ll_dvr_state.setBackgroundColor(getActivity().getResources().getColor(R.color.redfcf2f3));
                    ll_format_card.setBackgroundColor(getActivity().getResources().getColor(R.color.redffc602));
                    if (Build.VERSION.SDK_INT >= 16) {
                        ll_format_card.setBackground(getActivity().getResources().getDrawable(R.drawable.button_bg));
                    }
                }

                // Negative remaining times are shown as 0 with the warning colours. The state text
                // stays whatever the threshold tests set, since any negative value also passed
                // them.
                if ((int) Float.parseFloat(restfomattime) < 0) {
                    tv_re_format_dvr_time.setText("0");
                    tv_re_format_dvr_time.setTextColor(getActivity().getResources().getColor(R.color.yellowffc602));
                    tv_dvr_state.setTextColor(getActivity().getResources().getColor(R.color.yellowffc602));
                    ll_dvr_state.setBackgroundColor(getActivity().getResources().getColor(R.color.greenfefbea));
                    if (Build.VERSION.SDK_INT >= 16) {
                        ll_format_card.setBackground(getActivity().getResources().getDrawable(R.drawable.button_bg));
                    }


                }


                if ((int) Float.parseFloat(resttime) < 0) {
                    tv_used_time.setText("0");
                    tv_used_time.setTextColor(getActivity().getResources().getColor(R.color.redffc602));
                    tv_dvr_state.setTextColor(getActivity().getResources().getColor(R.color.redffc602));
                    ll_dvr_state.setBackgroundColor(getActivity().getResources().getColor(R.color.redfcf2f3));
                    ll_format_card.setBackgroundColor(getActivity().getResources().getColor(R.color.redffc602));
                    if (Build.VERSION.SDK_INT >= 16) {
                        ll_format_card.setBackground(getActivity().getResources().getDrawable(R.drawable.button_bg));
                    }
                }
                break;
        }
    }

    /**
     * Fetches the recorder's menu settings as text, stores them, checks that a card is present,
     * then redraws. On error only the dialog is removed, so the cached drawing from initData
     * stays.
     */
    protected void getRecordMenuSettingsInfo() {

        XutilsTool.Get(CameraCommand.commandGetMenuSettingsValuesUrl().toString(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                android.util.Log.i("jesse", result);
                // A null body leaves the cached drawing as it is.
                if (result != null) {
                    parseDefaultValue(result);
                } else {
                    dismissProgressDialog();
                    return;
                }

                // parseDefaultValue has updated the card info by now; a total below 0.01 G is
                // treated as no card, and confirming the dialog closes the screen.
                if (getCardTotalVolume() < 0.01) {
                    VideoDialog.createDialog(StorageManagerActivity.this.getActivity())
                            .setItem1Text("当前设备无DVR卡")
                            .setOnSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .show();
                    return;
                }
                generateData();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                android.util.Log.i("jesse", "ex.getMessage()" + ex.getMessage() + "ex.toString()" + ex.toString());
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Splits the reply into lines with the platform line separator, then each line on "=". Lines
     * without a value are skipped, and a value with its own "=" keeps only the text before it.
     * Each known key updates the settings bean or a preference; unknown keys are ignored.
     */
    private void parseDefaultValue(String defaultValue) {

        String[] strs = defaultValue.split(System.getProperty("line.separator"));

        for (int i = 0; i < strs.length; i++) {
            String[] strs_value = strs[i].split("=");
            if (strs_value.length > 1) {
                if (strs_value[0].equals("Vox.Menu.AudioSwitch")) {
                    recorderSettingsBean.setAudioSwitch(strs_value[1]);
                    continue;
                } else if (strs_value[0].equals("Vox.Menu.DelayVideoSwitch")) {
                    recorderSettingsBean.setDelayVideoSwitch(strs_value[1]);
                    continue;
                } else if (strs_value[0].equals("Vox.Menu.DeviceName")) {
                    recorderSettingsBean.setDeviceName(strs_value[1]);
                    continue;
                } else if (strs_value[0].equals("Vox.Menu.FirmwareVersion")) {
                    recorderSettingsBean.setDeviceVersion(strs_value[1]);
                    continue;
                } else if (strs_value[0].equals("Vox.Menu.FirmwareDate")) {
                    recorderSettingsBean.setFirmwareDate(strs_value[1]);
                    continue;
                }

                // Device codes are mapped to display names by position: the index of the matching
                // entry in the source array picks the entry at that index in the name array. With
                // no match the bean keeps its old value.
                if (strs_value[0].equals("Vox.Menu.GSensorSensitivity")) {
                    String[] src_col_sensitivity = getResources().getStringArray(R.array.source_col_sensitivity);
                    String[] src_col_sensitivity_name = getResources().getStringArray(R.array.col_sensitivity);
                    int index = 0;
                    for (index = 0; index < src_col_sensitivity.length; index++) {
                        if (strs_value[1].equals(src_col_sensitivity[index])) {
                            break;
                        }
                    }
                    if (index < src_col_sensitivity.length)
                        recorderSettingsBean.setSensorSensitivity(src_col_sensitivity_name[index]);

                    continue;
                } else if (strs_value[0].equals("Vox.Menu.KeyToneSwitch")) {
                    recorderSettingsBean.setKeyToneSwitch(strs_value[1]);
                    continue;
                } else if (strs_value[0].equals("Vox.Menu.ScreensaverTrigger")) {
                    String[] arrays_saver = getResources().getStringArray(R.array.source_screen_saver_model);
                    String[] arrays_saver_name = getResources().getStringArray(R.array.screen_saver_model);
                    int index = 0;
                    for (index = 0; index < arrays_saver.length; index++) {
                        if (strs_value[1].equals(arrays_saver[index])) {
                            break;
                        }
                    }
                    if (index < arrays_saver.length)
                        recorderSettingsBean.setScreensaverTrigger(arrays_saver_name[index]);
                    continue;
                } else if (strs_value[0].equals("Vox.Menu.TVOutFormat")) {
                    recorderSettingsBean.setTvOutFormat(strs_value[1]);
                    continue;
                } else if (strs_value[0].equals("Vox.Menu.TVOutSwitch")) {
                    recorderSettingsBean.setTvOutSwitch(strs_value[1]);
                    continue;
                } else if (strs_value[0].equals("Vox.Menu.UserProtocal")) {
                    recorderSettingsBean.setUserProtocal(strs_value[1]);
                    continue;
                } else if (strs_value[0].equals("Vox.Menu.VideoQuality")) {
                    String[] src_video_quality = getResources().getStringArray(R.array.source_video_quality);
                    String[] src_video_quality_name = getResources().getStringArray(R.array.video_quality);
                    int index = 0;
                    for (index = 0; index < src_video_quality.length; index++) {
                        if (strs_value[1].equals(src_video_quality[index])) {
                            break;
                        }
                    }
                    if (index < src_video_quality.length)
                        recorderSettingsBean.setVideoQuality(src_video_quality_name[index]);

                    continue;
                } else if (strs_value[0].equals("Vox.Menu.VideoSwitch")) {
                    recorderSettingsBean.setVideoSwitch(strs_value[1]);
                    continue;
                } else if (strs_value[0].equals("Vox.Menu.WifiAPInfo")) {
                    recorderSettingsBean.setWifiApInfo(strs_value[1]);
                    continue;

                } else if (strs_value[0].equals("Vox.Menu.WifiAPSwitch")) {
                    recorderSettingsBean.setWifiSwitch(strs_value[1]);
                } else if (strs_value[0].equals("Vox.Menu.CardSpaceInfo")) {
                    recorderSettingsBean.setCardInfo(strs_value[1]);
                } else if (strs_value[0].equals("Vox.Menu.GSensorSwitch")) {
                    recorderSettingsBean.setGsensorSwitch(strs_value[1]);
                } else if (strs_value[0].equals("Vox.Menu.Barcode")) {
                    // An empty barcode returns at once, so the bean and device info are not saved
                    // in that pass.
                    if (strs_value[1] != null && !strs_value[1].isEmpty())
                        recorderSettingsBean.setBarcode(strs_value[1]);
                    else
                        return;
                } else if (strs_value[0].equals("Vox.Menu.HWVersion")) {
                    recorderSettingsBean.setHwVersion(strs_value[1]);
                } else if (strs_value[0].equals("Vox.Menu.MCUVersion")) {
                    recorderSettingsBean.setMcuVersion(strs_value[1]);
                } else if (strs_value[0].equals("Vox.Menu.CardCapacityInfo")) {
                    // A missing value or the text "null" is stored as null; generateData treats
                    // what it then reads back as no data.
                    if (strs_value[1] == null || strs_value[1].equals("null")) {
                        SharedPrefUtils.saveCardCapacityInfo(getApplicationContext(), null);
                    } else {
                        SharedPrefUtils.saveCardCapacityInfo(getApplicationContext(), strs_value[1]);
                    }
                } else if (strs_value[0].equals("Vox.Menu.CardTimeInfo")) {
                    if (strs_value[1] == null || strs_value[1].equals("null")) {
                        SharedPrefUtils.saveCardTimeInfo(getApplicationContext(), null);
                    } else {
                        SharedPrefUtils.saveCardTimeInfo(getApplicationContext(), strs_value[1]);
                    }
                }

            }
        }
        // Saved before the device info is built, so the bean and the device model saved below
        // agree.
        SharedPrefUtils.saveRecorSettings(getApplicationContext(), recorderSettingsBean);
        // The Wi-Fi name is the text after the first ":" in the first space-separated token:
        // "name:abc def" yields "abc". The same parse runs again below and throws if the value
        // lacks a ":".
        JsonUtils.PrintJson("" + recorderSettingsBean.getWifiApInfo().split(" ")[0].split(":")[1]);

        DeviceInfoModel model = new DeviceInfoModel();
        String cardCapacityInfo = SharedPrefUtils.getCardCapacityInfo(getApplicationContext());
        // Stored with "," in place of "/"; an empty value stays empty.
        model.setCardCapacityInfo(cardCapacityInfo.equals("") ?
                cardCapacityInfo :
                cardCapacityInfo.replaceAll("\\/", ","));
        model.setBarcode(recorderSettingsBean.getBarcode() + "");
        // as the connect screen does: an XH006 reporting the fixed barcode is kept as "XH006"
        if ("XH006".equalsIgnoreCase(recorderSettingsBean.getDeviceName()) && "Torlevik_Machine_Code".equals(recorderSettingsBean.getBarcode()))
            model.setBarcode("XH006");
        model.setDeviceWifiName(recorderSettingsBean.getWifiApInfo().split(" ")[0].split(":")[1] + "");
        model.setRecorderSettingsBean(recorderSettingsBean);
        // Marks the saved device as a record device, not a mirror, so later screens and initData
        // take the record path.
        model.setWifiNetworkId(1);
        model.setRecord(true);
        model.setMirror(false);
        SharedPrefUtils.saveCurrentDeviceInfo(getApplicationContext(), model);

        // Reads back what was just saved, only to log the stored capacity info.
        DeviceInfoModel result = SharedPrefUtils.getCurrentDeviceInfo(getApplicationContext());
        android.util.Log.i("jesse", "result " + result.getCardCapacityInfo());
    }

    /**
     * Parses the first "/" field of the cached card info without its last character: "32.0G" gives
     * 32.0.
     */
    private float getCardTotalVolume() {
        String system_card_info = HotApplication.getRecoderSettingsBean().getCardInfo();
        String[] system_card_info_array = system_card_info.split("/");
        String str_card_total_volume = system_card_info_array[0];
        return Float.parseFloat(str_card_total_volume.substring(0, str_card_total_volume.length() - 1));
    }


    @Override
    public void onClick(View v) {
        // No views route clicks here; the format button has its own listener.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Runs each time the screen leaves the foreground, including after formatting or a failed
     * stop. A mirror device is sent code 1 to record again, with no callback for the result.
     */
    @Override
    protected void onPause() {
        // 开启录像
        DeviceInfoModel deviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
        if (deviceInfo != null && deviceInfo.getMirror()) {
            HotService hotService = HotService.getInstance();
            if (hotService != null) {
                hotService.controlRecord(1, null);
            }
        }
        super.onPause();
    }

    @Override
    public void initEvent() {

    }

    /**
     * Closes the activity held in the base class's context field.
     */
    private void logout() {
        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
        }
    }

    @Override
    public Activity getActivity() {
        // Lets the shared base-class helpers and dialogs get this activity as their host.
        return this;
    }


    //------------------------------------------------------------------------------------------------------------------

    class FormatDVRCardTask extends AsyncTask<Void, Void, ActionResult> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background request; it replaces the
            // stop-recording text from confirmFormat with the format prompt.
            showLoadingUpView(mLoadingUpView, getString(R.string.dialog_format_prompt_msg));
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            // Runs the blocking format request on the background thread; its ActionResult decides
            // the outcome.
            return UserRequest.formatDVRCard();
        }

        @Override
        protected void onPostExecute(final ActionResult result) {
            // ResultCode "0" is success: after 3000 ms the loading view is removed, the screen
            // closes and a success toast is shown.
            if ("0".equals(result.ResultCode)) {
                HandlerUtils.DelayedShow(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingUpView(mLoadingUpView);
                        finish();
                        showShortToast(getString(R.string.format_dvr_card_success));

                    }
                }, 3000);
            } else {
                String msg = (String) result.ResultObject;
                Log.e("aaa", "code = " + result.ResultCode + ", msg = " + msg);
                // A failure code with no message is still reported with a success-worded fixed
                // message through showErrorMsg, 3000 ms later, and the screen then closes.
                if (msg == null) {
                    HandlerUtils.DelayedShow(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingUpView(mLoadingUpView);
                            result.ResultObject = "格式化DVR卡成功";
                            showErrorMsg(result);
                            finish();
                        }
                    }, 3000);
                } else {
                    dismissLoadingUpView(mLoadingUpView);
                    // When the message equals the format_service_back_message string, another
                    // prompt resource is shown in its place; any other message is shown as is and
                    // the screen stays open.
                    if (!StringUtil.isNullOrEmpty(msg) && msg.equals(getString(R.string.format_service_back_message))) {
                        result.ResultObject = getString(R.string.control_record_run_prompt2);
                        showErrorMsg(result);
                    } else {
                        showErrorMsg(result);
                    }

                }
            }
        }
    }

    /**
     * Sends format command "0" to a record device. A reply containing 901, 902 or 903 gives the
     * nodvrcard, recording or formatfail toast. Because contains is used, the code may appear
     * anywhere in the body.
     */
    private void formatRecordDvrCard() {
        final String formatUrl = CameraCommand.vox_cardFormat("0").toString();
        Log.i("jesse", "formatUrl==" + formatUrl);
        showProgressDialog(R.string.waiting);
        XutilsTool.Get(formatUrl, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                Log.i("jesse", "sucess ==" + result);
                if (result.contains("901")) {
                    showShortToast(R.string.nodvrcard);
                } else if (result.contains("902")) {
                    showShortToast(R.string.recording);
                } else if (result.contains("903")) {
                    showShortToast(R.string.formatfail);
                } else {
                    // Otherwise the reply is read by lines. With three or more lines, only a third
                    // line equal to one of the two forbid tags gives the fail toast and a dialog;
                    // any other third line gives no feedback.
                    String[] strs = new String(result).split(System.getProperty("line.separator"));
                    if (strs.length >= 3) {

                        String cmd_line_3 = strs[2];
                        if (cmd_line_3.equals("<forbid>emergVideo</forbid>")) {
                            showShortToast(R.string.formatfail);
                            VideoDialog.createDialog(getActivity())
                                    .setItem1Text(context.getResources().getString(R.string.emergVideo_record_device))
                                    .setOnSureListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                        } else if (cmd_line_3.equals("<forbid>delayVideo</forbid>")) {
                            showShortToast(R.string.formatfail);
                            VideoDialog.createDialog(getActivity())
                                    .setItem1Text(context.getResources().getString(R.string.delayVideo_record_device))
                                    .setOnSureListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                        }

                    } else {

                        // A one-line reply makes this index throw. A second line exactly "OK"
                        // means success and closes the screen; anything else shows the fail toast.
                        String cmd_line_2 = strs[1];
                        if (cmd_line_2.equals("OK")) {
                            showShortToast(R.string.formatsuccess);
                            getActivity().finish();
                        } else {
                            showShortToast(R.string.formatfail);
                        }
                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                android.util.Log.i("jesse", "onError ==");
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissProgressDialog();
            }

            // xUtils calls onFinished after success, error or cancel, so the dialog may be
            // dismissed twice; a second dismiss is expected to be harmless.
            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

}
