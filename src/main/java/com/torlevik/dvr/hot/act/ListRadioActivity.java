/*
 * Shows a single-choice list for one dash-cam setting, picked by the integer "type" extra (0 to
 * 6), and sends the chosen value to the recorder. initView reads the current value from the
 * settings bean held by HotApplication and works out which row to mark. initData builds the labels
 * and passes that row to the adapter. onItemClick writes a label into the bean, repaints the radio
 * marks and sends the matching command URL. Which label and value arrays are used depends on the
 * barcode prefix and the device name. The screen closes when the handler made in onCreate gets a
 * message or when the back-to-record event arrives.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.ListRadioAdapter;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.dravirel.library.eventbus.EventBus;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.model.Entry;
import zuo.biao.library.util.Log;

/**
 * Each setting type is handled by a parallel switch in initView, initData and onItemClick. Adding
 * a type means adding a case to all three, with label and value arrays kept in the same order.
 */
public class ListRadioActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private ListView lv;
    private ListRadioAdapter adapter;

    /**
     * Read from the "type" extra and defaults to 0 (screen-off time) when the extra is absent. A
     * value outside 0 to 6 gets no title and no preselection, shows the screen-off labels as a
     * fallback list, and sends no command.
     */
    private int settingType;

    private List<Entry<String, String>> titleList = new ArrayList<>();

    /**
     * Index of the row shown as selected when the list opens. initView sets it and initData passes
     * it to the adapter, so it stays 0 when no stored value matches.
     */
    private int curPos = 0;
    private TextView tvTitle;


    /**
     * Any message it receives finishes the activity; onItemClick hands it to the request that
     * applies the chosen setting.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingType = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.radiochoice);
        // Registered here and unregistered in onDestroy, so onEventMainThread can close the screen
        // on the global back-to-record event.
        EventBus.getDefault().register(this);
        // initView must run before initData, because it computes curPos, which initData hands to
        // the adapter.
        initView();
        initData();
        initEvent();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        };

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives EventBusModel posts while the activity is registered. Only the back-to-record
     * action closes the screen; any other action is just logged.
     */
    public void onEventMainThread(EventBusModel eventBusModel) {
        String event = eventBusModel.getEventBusAction();
        Log.i("jesse", "onEventMainThread action：" + event);
        // 全局监听事件处理
        if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY"
                .equals(event)) {
            finish();
        }
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.top_title);
        // val holds the stored setting and array holds the strings it is compared against. Both
        // stay null for an unknown type, which skips the preselection below.
        String val = null;
        String[] array = null;
        lv = findViewById(R.id.lvChoices);
        // Single-choice mode is set, but the visible radio images are still painted by hand in
        // updateRadio.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setOnItemClickListener(this);
        lv.requestFocus();
        switch (settingType){
            case 0:
                tvTitle.setText(R.string.autooff_screen_time);
                val = HotApplication.getRecoderSettingsBean().getScreensaverTrigger();
                array = getResources().getStringArray(R.array.screen_off_times);
                Log.i("jesse", "val==" + val);
                break;
            case 1:
                tvTitle.setText(R.string.videoquality);
                val = HotApplication.getRecoderSettingsBean().getVideoQuality();
                array = getResources().getStringArray(R.array.video_quality);
                break;
            case 2:
                tvTitle.setText(R.string.collision_sensitivity);
                val = HotApplication.getRecoderSettingsBean().getSensorSensitivity();
                // substring(0, 5) needs a barcode of at least five characters, or it throws
                // StringIndexOutOfBoundsException. Barcodes whose first five characters contain
                // "XH" or "AE" use the sensitivity value and labels. Any other barcode replaces
                // val with the G-sensor rate and uses the alternative label list.
                if (HotApplication.getRecoderSettingsBean().getBarcode().substring(0, 5).contains("XH") || HotApplication.getRecoderSettingsBean().getBarcode().substring(0, 5).contains("AE")) {
                    array = getResources().getStringArray(R.array.col_sensitivity);
                }
                else
                {
                    val = HotApplication.getRecoderSettingsBean().getgSensorRate();
                    array = getResources().getStringArray(R.array.col_sensitivity_cq);
            }
                break;
            case 3:
                tvTitle.setText(R.string.output_format);
                val = HotApplication.getRecoderSettingsBean().getTvOutFormat();
                array = getResources().getStringArray(R.array.output_format);
                break;
            case 4:
                tvTitle.setText(R.string.screensaver_model);
                // Appending an empty string turns the stored screensaver model into text so it can
                // be compared with the array entries.
                val = HotApplication.getRecoderSettingsBean().getScreensaverModel() + "";
                array = getResources().getStringArray(R.array.screen_saver_model);
                break;
            case 5:
                // The literal title means time-lapse recording.
                tvTitle.setText("缩时录影");
                // T9 family check used throughout: names starting with "T9-", "T9W-" or "X9-", or
                // equal to "T9". These devices store a time-lapse length and compare it with the
                // T9 value array, while initData shows the matching label array, so positions in
                // the two arrays must line up.
                if (HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("T9-") ||
                        HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("T9W-")
                        || HotApplication.getRecoderSettingsBean().getDeviceName().equals("T9")
                        || HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("X9-")) {
                    val =  HotApplication.getRecoderSettingsBean().getTimeLapseRecordLen() + "";
                    array = getResources().getStringArray(R.array.source_timelapserecordT9);
                } else {
                    val =  HotApplication.getRecoderSettingsBean().getTimeLapseRecord() + "";
                    array = getResources().getStringArray(R.array.source_timelapserecord);
                }
                break;

            case 6:
                // The literal title means vehicle battery protection. The T9 family reads a
                // separate bean field, but both groups compare against the same value array.
                tvTitle.setText("车辆电瓶保护");
                if (HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("T9-") ||
                        HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("T9W-")
                        || HotApplication.getRecoderSettingsBean().getDeviceName().equals("T9")
                        || HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("X9-")) {
                    val =  HotApplication.getRecoderSettingsBean().getVehicleBatteryProtection();
                }
                else {
                    val =  HotApplication.getRecoderSettingsBean().getBatteryProtection();
                }
                array = getResources().getStringArray(R.array.source_batteryprotection);
                break;
        }

        Log.i("jesse", "array==" + array + " val==" + val);
        // With an XH or AE barcode, the first array entry equal to val wins and no match leaves
        // curPos at 0. For example, val equal to array[2] gives curPos 2.
        if(array != null && val != null) {
            if (HotApplication.getRecoderSettingsBean().getBarcode().substring(0, 5).contains("XH") || HotApplication.getRecoderSettingsBean().getBarcode().substring(0, 5).contains("AE")) {
                for (int i = 0; i < array.length; i++) {
                    Log.i("jesse", "array==" + array[i] + " val==" + val);
                    if (val.equals(array[i])) {
                        curPos = i;
                        break;
                    }
                }
            } else {
                // Other barcodes repeat the same search only for the T9 family.
                if (HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("T9-") || HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("T9W-") || HotApplication.getRecoderSettingsBean().getDeviceName().equals("T9") || HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("X9-")) {
                    for (int i = 0; i < array.length; i++) {
                        Log.i("jesse", "array==" + array[i] + " val==" + val);
                        if (val.equals(array[i])) {
                            curPos = i;
                            break;
                        }
                    }
                }
                // For every non-XH/AE barcode, whatever the setting type, these literal values
                // then override curPos: "sensit" gives 0, "standa" gives 1 and "common" gives 2,
                // replacing any index found by the search above.
                if (val.equals("sensit")) {
                    curPos = 0;
                } else if (val.equals("standa")) {
                    curPos = 1;
                }
                if (val.equals("common")) {
                    curPos = 2;
                }
            }
        }

    }

    @Override
    public void initData() {
        // Builds the labels shown to the user. For types 5 and 6 these are the label arrays, whose
        // indices must match the value arrays used by initView and onItemClick.
        List<String> list = new ArrayList<>();
        String[] titleArr = null;
        switch (settingType){
            case 0:
                titleArr = getResources().getStringArray(R.array.screen_off_times);

                break;
            case 1:
                titleArr = getResources().getStringArray(R.array.video_quality);
                break;
            case 2:
                if (HotApplication.getRecoderSettingsBean().getBarcode().substring(0, 5).contains("XH") || HotApplication.getRecoderSettingsBean().getBarcode().substring(0, 5).contains("AE")) {
                    titleArr = getResources().getStringArray(R.array.col_sensitivity);
                }
                else
                {
                    titleArr = getResources().getStringArray(R.array.col_sensitivity_cq);
                }
                break;
            case 3:
                titleArr = getResources().getStringArray(R.array.output_format);
                break;
            case 4:
                titleArr = getResources().getStringArray(R.array.screen_saver_model);
                break;
            case 5:
                if (HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("T9-") ||
                        HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("T9W-")
                        || HotApplication.getRecoderSettingsBean().getDeviceName().equals("T9")
                        || HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("X9-")) {
                    titleArr = getResources().getStringArray(R.array.source_timelapserecordST9);
                }
                else {
                    titleArr = getResources().getStringArray(R.array.source_timelapserecordS);
                }
                break;
            case 6:
                    titleArr = getResources().getStringArray(R.array.source_batteryprotectionS);
                break;
            // Unknown types fall back to the screen-off list, so titleArr is never null in the
            // loop below.
            default:
                titleArr = getResources().getStringArray(R.array.screen_off_times);
                break;
        }
        for(String str : titleArr){
            list.add(str);
        }
        // curPos from initView is passed to the adapter together with the labels.
        adapter = new ListRadioAdapter(context, list, curPos);
        lv.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        URL commandUrl = null;
        switch (settingType){
            // 自动关屏
            case 0:
                // Screen-off time and screensaver mode (case 4) both go through
                // vox_setScreensaver.
                commandUrl = CameraCommand.vox_setScreensaver(screenofftimesetting(pos));
                break;
            // 视频质量
            case 1:
                commandUrl = CameraCommand.vox_setVideoQuality(videoqualitysetting(pos));
                break;
            // 碰撞灵敏度
            case 2:
                // Same barcode split as in initView: XH/AE barcodes set the sensor sensitivity and
                // the rest set the G-sensor rate, each from its own value array.
                if (HotApplication.getRecoderSettingsBean().getBarcode().substring(0, 5).contains("XH") || HotApplication.getRecoderSettingsBean().getBarcode().substring(0, 5).contains("AE")) {
                    commandUrl = CameraCommand.vox_setGsensoSensitivity(colsensitivesetting(pos));
                }
                else
                {
                    commandUrl = CameraCommand.vox_setGSensorRate(colsensitivesetting_cq(pos));
                }
                break;
            // 输出格式
            case 3:
                // Output format sends the lowercased label itself, since tvoutformatsetting reads
                // its value from the label array.
                commandUrl = CameraCommand.vox_setOutPutFormat(tvoutformatsetting(pos).toLowerCase());
                break;
            // 屏保模式
            case 4:
                commandUrl = CameraCommand.vox_setScreensaver(screensavermodelsetting(pos).toLowerCase());
                break;
            // 缩时录影
            case 5:
                String res = timelapserecord(pos);
                if ( HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("T9-") ||
                        HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("T9W-")
                        || HotApplication.getRecoderSettingsBean().getDeviceName().equals("T9")
                        || HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("X9-")) {
                    // For the T9 family, "off" is sent as the time-lapse switch. Any other value
                    // first fires a separate "on" request without the handler, then sends the
                    // length through vox_setTimelapserecordT9 as the main request.
                    if (res.equals("off")) {
                        commandUrl = CameraCommand.vox_setTimelapserecord(res.toLowerCase());
                    } else {
                        new CameraCommand.SendRequest().execute(CameraCommand.vox_setTimelapserecord("on".toLowerCase()));
                        commandUrl = CameraCommand.vox_setTimelapserecordT9(res.toLowerCase());
                    }
                }
                else {
                    commandUrl = CameraCommand.vox_setTimelapserecord(res.toLowerCase());
                }
                break;
            case 6:
                // Battery protection uses the same value for both device groups; only the command
                // differs.
                String res1 = batteryprotection(pos);
                if ( HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("T9-") ||
                        HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("T9W-")
                        || HotApplication.getRecoderSettingsBean().getDeviceName().equals("T9")
                        || HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("X9-")) {
                    commandUrl = CameraCommand.vox_setVehicleBatteryProtection(res1.toLowerCase());
                }
                else {
                    commandUrl = CameraCommand.vox_setBatteryprotection(res1.toLowerCase());
                }
                break;
        }
        updateRadio(pos);
        // commandUrl stays null only for an unknown settingType, so nothing is sent and no request
        // is given the handler.
        if(commandUrl != null){
            CameraCommand.SendRequest request = new CameraCommand.SendRequest();
            request.setmHandler(mHandler);
            request.execute(commandUrl);
        }
    }



    /**
     * Every helper below follows one pattern: the label at pos goes into the settings bean, and
     * the entry at the same pos of the parallel source array is returned for the command. Both
     * arrays must have the same length and order, and a pos past the end throws
     * ArrayIndexOutOfBoundsException. For example, pos 1 stores screen_off_times[1] and returns
     * source_screen_off_times[1].
     */
    private String screenofftimesetting(int pos) {
        String[] array_menu_screen_off_times = getResources().getStringArray(R.array.screen_off_times);
        HotApplication.getRecoderSettingsBean().setScreensaverTrigger(array_menu_screen_off_times[pos]);
        String[] array_menu_screen_off_times_values = getResources().getStringArray(R.array.source_screen_off_times);
        return array_menu_screen_off_times_values[pos];
    }


    private String videoqualitysetting(int pos) {
        String[] array_menu_video_quality = getResources().getStringArray(R.array.video_quality);
        HotApplication.getRecoderSettingsBean().setVideoQuality(array_menu_video_quality[pos]);
        String[] array_menu_video_quality_values = getResources().getStringArray(R.array.source_video_quality);
        return array_menu_video_quality_values[pos];
    }

    private String colsensitivesetting(int pos) {
        String[] array_menu_col_sensitivity = getResources().getStringArray(R.array.col_sensitivity);
        HotApplication.getRecoderSettingsBean().setSensorSensitivity(array_menu_col_sensitivity[pos]);
        String[] array_menu_col_sensitivity_values = getResources().getStringArray(R.array.source_col_sensitivity);
        return array_menu_col_sensitivity_values[pos];
    }

    /**
     * Stores the label in the same sensitivity field as colsensitivesetting, while the returned
     * value comes from the alternative array.
     */
    private String colsensitivesetting_cq(int pos) {
        String[] array_menu_col_sensitivity_cq = getResources().getStringArray(R.array.col_sensitivity_cq);
        HotApplication.getRecoderSettingsBean().setSensorSensitivity(array_menu_col_sensitivity_cq[pos]);
        String[] array_menu_col_sensitivity_values_cq = getResources().getStringArray(R.array.source_col_sensitivity_cq);
        return array_menu_col_sensitivity_values_cq[pos];
    }

    /**
     * Label and value both come from output_format, so the returned string is the label that was
     * stored.
     */
    private String tvoutformatsetting(int pos) {
        String[] array_menu_output_format = getResources().getStringArray(R.array.output_format);
        HotApplication.getRecoderSettingsBean().setTvOutFormat(array_menu_output_format[pos]);
        String[] array_menu_output_format_values = getResources().getStringArray(R.array.output_format);
        return array_menu_output_format_values[pos];
    }



    /**
     * Only rows currently on screen exist as children, so child i maps to adapter position first +
     * i. For example, with first visible position 3, child 2 is position 5. Rows off screen are
     * not touched here.
     */
    private void updateRadio(int focus){
        Log.i("jeses", "focus==" + focus);
        int count = lv.getChildCount();
        int first = lv.getFirstVisiblePosition();

        for(int i = 0; i < count; i++){
            View view = lv.getChildAt(i);
            ImageView item = view.findViewById(R.id.list_child_im2);
            if(first + i == focus){
                item.setBackgroundResource(R.drawable.radio_select);
            }else {
                item.setBackgroundResource(R.drawable.radio_noselect);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * @获取屏保模式
     */
    private String screensavermodelsetting(int pos) {
        String[] array_menu_screen_saver = getResources().getStringArray(R.array.screen_saver_model);
        HotApplication.getRecoderSettingsBean().setScreensaverModel(array_menu_screen_saver[pos]);
        String[] array_menu_screen_model_values = getResources().getStringArray(R.array.source_screen_saver_model);
        return array_menu_screen_model_values[pos];
    }

    /**
     * 缩时录影
     */
    private String timelapserecord(int pos) {
        // The T9 family takes labels from the ST9 array and values from the T9 array; other
        // devices use the S array and the plain array. The label is written with
        // setScreensaverModel.
        if (HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("T9-") ||
                HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("T9W-")
                || HotApplication.getRecoderSettingsBean().getDeviceName().equals("T9")
                || HotApplication.getRecoderSettingsBean().getDeviceName().startsWith("X9-")) {
            String[] timelapseLabels = getResources().getStringArray(R.array.source_timelapserecordST9);
            HotApplication.getRecoderSettingsBean().setScreensaverModel(timelapseLabels[pos]);
            String[] timelapseValues = getResources().getStringArray(R.array.source_timelapserecordT9);
            return timelapseValues[pos];
        }
        else {
            String[] timelapseLabels = getResources().getStringArray(R.array.source_timelapserecordS);
            HotApplication.getRecoderSettingsBean().setScreensaverModel(timelapseLabels[pos]);
            String[] timelapseValues = getResources().getStringArray(R.array.source_timelapserecord);
            return timelapseValues[pos];
        }
    }

    /**
     * 车辆电瓶保护
     */
    private String batteryprotection(int pos) {
        // Labels and values come from the S array and the plain battery protection array at the
        // same index. The label is written with setScreensaverModel.
        String[] protectionLabels = getResources().getStringArray(R.array.source_batteryprotectionS);
        HotApplication.getRecoderSettingsBean().setScreensaverModel(protectionLabels[pos]);
        String[] protectionValues = getResources().getStringArray(R.array.source_batteryprotection);
        return protectionValues[pos];
    }
}
