/*
 * Shows a single-choice list for one recorder setting, picked by the integer intent extra type
 * (cases 0, 1, 2, 3, 5, 6 and 7), and sends the chosen value to the recorder. initView reads the
 * title, the command array and the stored value for that type from HotApplication's settings bean
 * and finds the matching index. initData fills the list from the matching display array with that
 * index preselected. A tap maps the row position to a command string, builds the request URL with
 * CameraCommand and sends it. mHandler then stores the value in the settings bean on success and
 * closes the screen.
 */
package com.torlevik.dvr.hot.act.xh006;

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

/*
 * @function 使用 list实现单项选择功能
 */

public class XhListRadioActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView tvTitle;
    private List<Entry<String, String>> titleList = new ArrayList<>(); // 主标题列表
    private ListView lv;
    private ListRadioAdapter adapter;
    /**
     * Index of the stored value in the command array; stays 0 when the stored value is null or
     * matches no entry.
     */
    private int curPos = 0;
    /**
     * Command string from the last tap, read by mHandler when the request reports back.
     */
    private String commandVal = null;
    /**
     * Selects which setting this screen edits; set from the extra before initView runs and not
     * changed afterwards.
     */
    private int settingType;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, because initView, initData and onItemClick all branch on it; a
        // missing extra gives 0.
        settingType = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.radiochoice);
        EventBus.getDefault().register(this);
        // Order matters: initView sets curPos, which initData hands to the adapter.
        initView();
        initData();
        initEvent();


        // Given to each SendRequest; message 0 writes commandVal into the settings-bean field for
        // the current type, and types without a case leave the bean unchanged.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    switch (settingType) {
                        case 0:
                            HotApplication.getRecoderSettingsBean().setTimeLapseRecord(commandVal);
                            break;

                        case 1:
                            HotApplication.getRecoderSettingsBean().setSensorSensitivity(commandVal);
                            break;

                        case 2:
                            HotApplication.getRecoderSettingsBean().setGsensorSwitch(commandVal);
                            break;
                        case 3:
                            HotApplication.getRecoderSettingsBean().setBatteryProtection(commandVal);
                            break;
                        case 5:
                            HotApplication.getRecoderSettingsBean().setLoopingRecordFps(commandVal);
                            break;

                        case 6:
                            HotApplication.getRecoderSettingsBean().setVoiceSpeak(commandVal);
                            break;

                        case 7:
                            HotApplication.getRecoderSettingsBean().setDatelogoWatermark(commandVal);
                            break;
                    }
                }
                // finish() sits outside the what check, so any message closes the screen,
                // including one that skipped the bean update.
                finish();
            }
        };

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    //eventbus
    public void onEventMainThread(EventBusModel eventBusModel) {
        //获取EventBus 发送过来的 action
        String action=eventBusModel.getEventBusAction();
        Log.i("jesse","onEventMainThread action：" + action);
        // Only this action is handled; it closes the screen, and every other action is ignored.
        if("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action))
        {
            finish();
        }
    }
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // url stays null for types outside the switch, so the method then updates the row images
        // and returns without sending anything.
        URL url = null;
        switch (settingType) {
            case 0:
                // position indexes the display list, so it must also be a valid index into this
                // command array; the two arrays are expected to have the same length and order.
                commandVal = timelapserecord(position);
                // Most commands are lowercased before the URL is built; the fps value in case 5 is
                // sent exactly as stored in the array.
                url = CameraCommand.vox_setTimelapserecord(commandVal.toLowerCase());
                break;
            case 1:
                commandVal = colsensitivesetting(position);
                url = CameraCommand.vox_setGsensoSensitivity(commandVal.toLowerCase());
                break;
            case 2:
                commandVal = gsensoronoffsetting(position);
                url = CameraCommand.xh_setGsensorSwitch(commandVal.toLowerCase());
                break;
            case 3:
                commandVal = batteryprotection(position);
                url = CameraCommand.vox_setBatteryprotection(commandVal.toLowerCase());
                break;
            case 5:
                commandVal = timelapsefpsSetting(position);
                url = CameraCommand.xh_setTimelapsefps(commandVal);
                break;

            case 6:
                commandVal = voiceSpeakSetting(position);
                url = CameraCommand.xh_setVoiceSpeak(commandVal.toLowerCase());
                break;
            case 7:
                commandVal = datelogoWaterMarkSetting(position);
                url = CameraCommand.xh_setDatelogoWaterMark(commandVal.toLowerCase());
                break;
        }

        // The radio images change at once, before the recorder replies.
        updateRadio(position);
        if (url == null)
            return;
        // The request reports back through mHandler, which stores commandVal and closes the
        // screen.
        CameraCommand.SendRequest sendRequest = new CameraCommand.SendRequest();
        sendRequest.setmHandler(mHandler);
        sendRequest.execute(url);
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.top_title);
        lv = (ListView) findViewById(R.id.lvChoices);
        String[] array = null;
        String valString = null;
        // Single-choice mode plus the item listener make each tap call onItemClick with the row
        // position.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setOnItemClickListener(this);
        lv.requestFocus();
        // Each case picks the title, the command array and the stored value for the same setting;
        // a type without a case leaves array null and the search below is skipped.
        switch (settingType){
            case 0:
                tvTitle.setText(R.string.timelapse_time);
                array = getResources().getStringArray(R.array.source_timelapserecord_command);
                // Concatenating with an empty string always yields a non-null String, even when
                // the getter returns null, so this case never takes the early return for a null
                // value.
                valString="" + HotApplication.getRecoderSettingsBean().getTimeLapseRecord();
                Log.i("jesse","val=="+valString);
                break;
            case 1:
                tvTitle.setText(R.string.gravity_sensitivity);
                array = getResources().getStringArray(R.array.source_sensitivity_command);
                valString=HotApplication.getRecoderSettingsBean().getSensorSensitivity();
                break;
            case 2:
                tvTitle.setText(R.string.power_on_gsensor);
                array = getResources().getStringArray(R.array.gsensor_onoff_command);
                valString=HotApplication.getRecoderSettingsBean().getGsensorSwitch();
                break;
            case 3:
                tvTitle.setText(R.string.source_batteryprotection);
                array = getResources().getStringArray(R.array.source_batteryprotection);
                valString=HotApplication.getRecoderSettingsBean().getBatteryProtection();
                break;
            case 5:
                tvTitle.setText(R.string.time_lapse_fps);
                array = getResources().getStringArray(R.array.timelapse_fps_commands);
                valString=HotApplication.getRecoderSettingsBean().getLoopingRecordFps();
                break;

            case 6:
                tvTitle.setText(R.string.voice_speak);
                array = getResources().getStringArray(R.array.voice_speak_command);
                valString=HotApplication.getRecoderSettingsBean().getVoiceSpeak();
                break;
            case 7:
                tvTitle.setText(R.string.datelogo_watermark);
                array = getResources().getStringArray(R.array.datelogo_watermark_command);
                valString=HotApplication.getRecoderSettingsBean().getDatelogoWatermark();
                break;


        }
        Log.i("jesse","array=="+array+" val=="+valString);
        if(array==null||valString==null){
            return;
        }
        // Finds the first command equal to the stored value, case-sensitively; if it equals
        // array[2], curPos becomes 2.
        for(int i =0;i<array.length;i++) {
            Log.i("jesse","array=="+array[i]+" val=="+valString);
            if (valString.equals(array[i])) {
                curPos = i;
                break;
            }
        }

    }

    @Override
    public void initData() {
        String[] listchild = null;

        List<String> values = new ArrayList<>();

        // Each display array is expected to line up with the command array initView chose for the
        // same type; types without a case fall back to the G-sensor on/off labels.
        switch (settingType) {
            case 0:
                listchild = getResources().getStringArray(R.array.source_timelapserecord_display);
                break;
            case 1:
                listchild = getResources().getStringArray(R.array.col_sensitivity_display);
                break;
            case 2:
                listchild = getResources().getStringArray(R.array.gsensor_onoff_display);
                break;
            case 3:
                listchild = getResources().getStringArray(R.array.source_batteryprotectionS);
                break;
            case 5:
                listchild = getResources().getStringArray(R.array.timelapse_fps_displays);
                break;
            case 6:
                listchild = getResources().getStringArray(R.array.voice_speak_display);
                break;
            case 7:
                listchild = getResources().getStringArray(R.array.datelogo_watermark_display);
                break;
            default:
                listchild = getResources().getStringArray(R.array.gsensor_onoff_display);
                break;
        }
        int lenth = listchild.length;
        for (int i = 0; i < lenth; i++) {
            values.add(listchild[i]);
        }

        // context comes from BaseActivity; curPos tells the adapter which row starts selected.
        adapter = new ListRadioAdapter(context, values, curPos);
        lv.setAdapter(adapter);

    }



    @Override
    public void initEvent() {

    }



    /**
     * Each of these helpers reloads its command array from resources and returns the entry at
     * index; an index past the end throws ArrayIndexOutOfBoundsException.
     */
    private String colsensitivesetting(int index) {
        String[] commands = getResources().getStringArray(R.array.source_sensitivity_command);  //source_sensitivity_command
        return commands[index];

    }

    private String gsensoronoffsetting(int index) {
        String[] commands = getResources().getStringArray(R.array.gsensor_onoff_command);
        return commands[index];

    }

    private String loopingvideoSetting(int index) {

        String[] commands = getResources().getStringArray(R.array.looping_record_command);
        return commands[index];
    }

    private String timelapsefpsSetting(int index) {

        String[] commands = getResources().getStringArray(R.array.timelapse_fps_commands);
        return commands[index];
    }

    private String voiceSpeakSetting(int index) {

        String[] commands = getResources().getStringArray(R.array.voice_speak_command);
        return commands[index];
    }

    private String datelogoWaterMarkSetting(int index) {

        String[] commands = getResources().getStringArray(R.array.datelogo_watermark_command);
        return commands[index];
    }



    /**
     * Marks the row at focus as selected and every other visible row as unselected by swapping the
     * list_child_im2 background.
     */
    private void updateRadio(int focus) {
        Log.i("jeses", "focus==" + focus);

        for (int i = 0; i < lv.getChildCount(); i++) {


            View item = lv.getChildAt(i);
            ImageView ivChecked = (ImageView) (item
                    .findViewById(R.id.list_child_im2));
            // Child views exist only for visible rows, so the child index plus the first visible
            // position gives the adapter position; with row 3 first on screen, child 2 is position
            // 5.
            if (i + lv.getFirstVisiblePosition() == focus) {
                ivChecked.setBackgroundResource(R.drawable.radio_select);
            } else {

                ivChecked.setBackgroundResource(R.drawable.radio_noselect);
            }


        }

    }

    /**
     * Same lookup as the helpers above, for the time-lapse record commands used in case 0.
     */
    private String timelapserecord(int index) {

        String[] commands = getResources().getStringArray(R.array.source_timelapserecord_command);

        return commands[index];
    }


    /**
     * Same lookup for the battery-protection commands used in case 3; initView searches this same
     * array for the stored value.
     */
    private String batteryprotection(int index) {


        String[] commands = getResources().getStringArray(R.array.source_batteryprotection);

        return commands[index];
    }

}
