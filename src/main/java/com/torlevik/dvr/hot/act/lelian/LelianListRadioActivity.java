/*
 * Lets the user pick one value for a recorder setting from a radio list, then pushes that value to
 * the recorder and closes itself. The intent extra "type" (0 to 8) picks the setting, and with it
 * the title, the display array shown as rows, the value array and the getter and setter on the
 * shared settings bean. initView finds the row matching the stored value, initData builds the
 * adapter with that row marked, and onItemClick saves the tapped value in the bean, redraws the
 * radio icons and sends a CameraCommand request. A message to mHandler or a matching EventBus
 * action finishes the screen.
 */
package com.torlevik.dvr.hot.act.lelian;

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
 * 录像机设置单选列表
 */
public class LelianListRadioActivity extends BaseActivity implements ListView.OnItemClickListener {

    private TextView tvTitle;
    private ListView lv;
    private List<Entry<String, String>> titleList = new ArrayList<Entry<String, String>>();
    /**
     * Row index of the stored value, set by initView and passed to the adapter in initData; stays
     * 0 when nothing matches.
     */
    private int curPos = 0;
    /**
     * Setting selector 0 to 8; any other value gives an empty list and a tap does nothing but
     * redraw icons.
     */
    private int settingType = 0;
    /**
     * Given to each request in onItemClick; any message it receives finishes the activity.
     */
    private Handler mHandler;
    private ListRadioAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView and initData, since both switch on it; a missing extra
        // falls back to 0.
        settingType = this.getIntent().getIntExtra("type", 0);
        setContentView(R.layout.radiochoice);
        EventBus.getDefault().register(this);
        // Order matters: initView sets curPos, which initData needs when it builds the adapter.
        initView();
        initData();
        initEvent();
        // Created after the views but before any tap can arrive, so onItemClick never hands a null
        // handler to a request.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate so the bus no longer calls onEventMainThread after
        // the activity is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 接收消息
     *
     * @param eventBusModel
     */
    public void onEventMainThread(EventBusModel eventBusModel) {
        String eventbusAction = eventBusModel.getEventBusAction();
        Log.i("jesse", "onEventMainThread action：" + eventbusAction);
        // Any other action is ignored; this one closes the screen along with the rest of the
        // recorder settings chain.
        if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(eventbusAction)) {
            finish();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initData() {
        List<String> radioList = new ArrayList<String>();
        String[] titles = null;
        // The *_display arrays give the rows the user reads; the matching value arrays in initView
        // and onItemClick share their index, so each pair must keep the same order and length.
        switch (settingType) {
            case 0:
                titles = getResources().getStringArray(R.array.video_res_display);
                break;
            case 1:
                titles = getResources().getStringArray(R.array.looping_video_display);
                break;
            case 2:
                titles = getResources().getStringArray(R.array.timelapse_fps_display);
                break;
            case 3:
                titles = getResources().getStringArray(R.array.timelapse_time_display);
                break;
            case 4:
                titles = getResources().getStringArray(R.array.gsensor_display);
                break;
            case 5:
                titles = getResources().getStringArray(R.array.powerongsensor_display);
                break;
            case 6:
                titles = getResources().getStringArray(R.array.flicker_display);
                break;
            case 7:
                titles = getResources().getStringArray(R.array.datelogostamp_display);
                break;
            case 8:
                titles = getResources().getStringArray(R.array.volume_display);
                break;
        }
        // titles stays null for an unknown type, leaving the list empty.
        if (titles != null) {
            for (String title : titles) {
                radioList.add(title);
            }
        }
        // curPos sets which row the adapter draws as selected when rows first appear.
        adapter = new ListRadioAdapter(context, radioList, curPos);
        lv.setAdapter(adapter);
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.top_title);

        String curChoice = null;
        String[] arrys = null;
        lv = (ListView) findViewById(R.id.lvChoices);
        // Single choice mode, though the visible radio icons are set by the adapter and
        // updateRadio.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setOnItemClickListener(this);
        lv.requestFocus();
        // Each case sets the title, reads the stored value from the settings bean and loads the
        // value array to search it in.
        switch (settingType) {
            case 0:
                tvTitle.setText(R.string.video_resolution);
                curChoice = HotApplication.getLelianRecoderSettingsBean().getVideoRes();
                arrys = getResources().getStringArray(R.array.video_res);
                Log.i("jesse", "val==" + curChoice);
                break;
            case 1:
                tvTitle.setText(R.string.looping_video);
                curChoice = HotApplication.getLelianRecoderSettingsBean().getLoopingVideo();
                arrys = getResources().getStringArray(R.array.looping_video);
                break;
            case 2:
                tvTitle.setText(R.string.timelapse_fps);
                curChoice = HotApplication.getLelianRecoderSettingsBean().getTimelapse();
                arrys = getResources().getStringArray(R.array.timelapse_fps);
                break;
            case 3:
                tvTitle.setText(R.string.timelapse_time);
                curChoice = HotApplication.getLelianRecoderSettingsBean().getTimelapseTime();
                arrys = getResources().getStringArray(R.array.timelapse_time);
                break;
            case 4:
                tvTitle.setText(R.string.gsensor);
                curChoice = HotApplication.getLelianRecoderSettingsBean().getGSensor();
                arrys = getResources().getStringArray(R.array.gsensor);
                break;
            case 5:
                tvTitle.setText(R.string.powerongsensor);
                curChoice = HotApplication.getLelianRecoderSettingsBean().getPowerOnGSensor();
                arrys = getResources().getStringArray(R.array.powerongsensor);
                break;
            case 6:
                tvTitle.setText(R.string.flicker);
                curChoice = HotApplication.getLelianRecoderSettingsBean().getFlicker();
                arrys = getResources().getStringArray(R.array.flicker);
                break;
            case 7:
                tvTitle.setText(R.string.datelogostamp);
                curChoice = HotApplication.getLelianRecoderSettingsBean().getDateLogoStamp();
                arrys = getResources().getStringArray(R.array.datelogostamp);
                break;
            case 8:
                tvTitle.setText(R.string.sound_volume);
                curChoice = HotApplication.getLelianRecoderSettingsBean().getVoiceSwitch();
                arrys = getResources().getStringArray(R.array.volume);
                break;
        }
        // Finds the stored value's index by exact string match. Example: if the stored value
        // equals the third entry of the value array, curPos becomes 2; with no match or a null
        // value, curPos keeps 0.
        if (arrys != null && curChoice != null) {
            for (int i = 0; i < arrys.length; i++) {
                if (curChoice.equals(arrys[i])) {
                    curPos = i;
                    break;
                }
            }
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Stays null for an unknown settingType, so no request is sent.
        URL command = null;
        // Each case builds the command from the value at position and stores the same value in the
        // settings bean, so the bean changes before the request is even sent.
        switch (settingType) {
            case 0:
                command = CameraCommand.lelian_setVideores(videoresSetting(position));
                HotApplication.getLelianRecoderSettingsBean().setVideoRes(getResources().getStringArray(R.array.video_res)[position]);
                break;
            case 1:
                command = CameraCommand.lelian_setLoopingvideo(loopingvideoSetting(position));
                HotApplication.getLelianRecoderSettingsBean().setLoopingVideo(getResources().getStringArray(R.array.looping_video)[position]);
                break;
            case 2:
                command = CameraCommand.lelian_setTimelapsefps(timelapsefpsSetting(position));
                HotApplication.getLelianRecoderSettingsBean().setTimelapse(getResources().getStringArray(R.array.timelapse_fps)[position]);
                break;
            case 3:
                command = CameraCommand.lelian_setTimelapsetime(timelapsetimeSetting(position));
                HotApplication.getLelianRecoderSettingsBean().setTimelapseTime(getResources().getStringArray(R.array.timelapse_time)[position]);
                break;
            case 4:
                command = CameraCommand.lelian_setGsensor(gsensorSetting(position));
                HotApplication.getLelianRecoderSettingsBean().setGSensor(getResources().getStringArray(R.array.gsensor)[position]);
                break;
            case 5:
                command = CameraCommand.lelian_setPowerongsensor(powerongsensorSetting(position));
                HotApplication.getLelianRecoderSettingsBean().setPowerOnGSensor(getResources().getStringArray(R.array.powerongsensor)[position]);
                break;
            case 6:
                command = CameraCommand.lelian_setFlicker(flickerSetting(position));
                HotApplication.getLelianRecoderSettingsBean().setFlicker(getResources().getStringArray(R.array.flicker)[position]);
                break;
            case 7:
                command = CameraCommand.lelian_setDatelogostamp(datelogostampSetting(position));
                HotApplication.getLelianRecoderSettingsBean().setDateLogoStamp(getResources().getStringArray(R.array.datelogostamp)[position]);
                break;
            case 8:
                command = CameraCommand.lelian_setSoundVolume(volumeSetting(position));
                HotApplication.getLelianRecoderSettingsBean().setVoiceSwitch(getResources().getStringArray(R.array.volume)[position]);
                break;
        }
        // Redraws the icons right away so the new choice shows while the request runs.
        updateRadio(position);

        if (command != null) {
            CameraCommand.SendRequest request = new CameraCommand.SendRequest();
            request.setmHandler(mHandler);
            // The request gets mHandler, whose first message closes this screen.
            request.execute(command);
        }
    }

    /**
     * These helpers return the entry at position from the value array (not the display array) for
     * their setting; a position past the array's end throws.
     */
    private String videoresSetting(int position) {
        return getResources().getStringArray(R.array.video_res)[position];
    }

    private String loopingvideoSetting(int position) {
        return getResources().getStringArray(R.array.looping_video)[position];
    }

    private String timelapsefpsSetting(int position) {
        return getResources().getStringArray(R.array.timelapse_fps)[position];
    }

    private String timelapsetimeSetting(int position) {
        return getResources().getStringArray(R.array.timelapse_time)[position];
    }

    private String gsensorSetting(int position) {
        return getResources().getStringArray(R.array.gsensor)[position];
    }

    private String powerongsensorSetting(int position) {
        return getResources().getStringArray(R.array.powerongsensor)[position];
    }

    private String flickerSetting(int position) {
        return getResources().getStringArray(R.array.flicker)[position];
    }

    private String datelogostampSetting(int position) {
        return getResources().getStringArray(R.array.datelogostamp)[position];
    }

    private String volumeSetting(int position) {
        return getResources().getStringArray(R.array.volume)[position];
    }

    /**
     * Gives row pos the selected radio icon and every other visible row the unselected one.
     */
    private void updateRadio(int pos) {

        // Only the rows currently on screen are children, so child i is adapter position
        // getFirstVisiblePosition() + i. Example: with first visible 3 and pos 4, child 1 gets the
        // selected icon and the rest get the unselected one.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View view = lv.getChildAt(i);
            ImageView im2 = (ImageView) view.findViewById(R.id.list_child_im2);
            if (lv.getFirstVisiblePosition() + i == pos) {
                im2.setBackgroundResource(R.drawable.radio_select);
            } else {
                im2.setBackgroundResource(R.drawable.radio_noselect);

            }
        }
    }
}
