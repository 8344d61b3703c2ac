/*
 * Shows how space on a recorder's memory card is split between urgent, locked, normal, photo and
 * other files, and lets the user format that card. On creation it draws the view from the card
 * info already held in the shared settings bean, then asks the device for its menu settings over
 * HTTP. The reply is parsed into that bean and into shared preferences, and the view is drawn
 * again. The format path goes from a confirm dialog to a format request, whose reply is mapped to
 * toasts and dialogs. An event-bus registration made in onCreate is released in onDestroy, and a
 * finish action from the bus closes the screen.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentLayoutHelper.PercentLayoutInfo;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.torlevik.dvr.hot.widget.RoundProgressBar;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.dravirel.library.eventbus.EventBus;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;

import java.text.DecimalFormat;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class StorageManager extends BaseActivity implements OnClickListener {

    private RoundProgressBar mUrgentBar, mLockedBar;
    private TextView tvUrgent, tvLocked, tvCardUsed;
    private LinearLayout lyFormatCard;
    private View vLocked, vNormal, vUrgent, vPhoto, vUnused, vother;
    /**
     * Raw slash-separated fields of the card info string, each still carrying its one-character
     * unit suffix, as split in initData.
     */
    private String urgent, locked, normal, photo, total, other;
    private AsyncHttpClientUtils clientUtils;
    /**
     * Bean taken from the application when the activity is constructed; parseDefaultValue writes
     * device values into it before saving it.
     */
    private RecorderSettingsBean recorderSettingsBean = HotApplication.getRecoderSettingsBean();

    /**
     * Builds the explicit intent other screens use to open this activity.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, StorageManager.class);
    }

    @Override
    protected void onDestroy() {
        // Paired with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * 如果监听到事件是 回到记录仪监控界面，就finish 当前activity
     */
    public void onEventMainThread(EventBusModel event) {
        String action = event.getEventBusAction();
        Log.i("jesse", "onEventMainThread action：" + action);
        // The action is compared as an exact string; any other action is ignored.
        if ("KEY_EVENT_ACTION_FINISH_BACK_TO_RECORD_DEVICE_ACTIVTY".equals(action)) {
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which writes into those views.
        setContentView(R.layout.storagemanager);
        EventBus.getDefault().register(this);
        initView();
        // This first pass draws from whatever card info the shared bean already holds, so the
        // screen has content before the device replies.
        initData();
        initEvent();

        //更新储存信息
        showProgressDialog(R.string.loading);
        XutilsTool.Get(CameraCommand.commandGetMenuSettingsValuesUrl().toString(),
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The dialog shown above is dismissed here and in onSuccess, so a failed
                        // request does not leave the screen blocked.
                        android.util.Log.i("jesse", "ex.getMessage()" + ex.getMessage() + "ex.toString()" + ex.toString());
                        dismissProgressDialog();

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        dismissProgressDialog();
                        android.util.Log.i("jesse", response);
                        if (response != null) {
                            parseDefaultValue(response);
                            // Redraws the bars with the card info that parseDefaultValue has just
                            // stored.
                            initData();
                        } else {
                            dismissProgressDialog();
                        }
                    }
                });

    }

    private void parseDefaultValue(String str) {
        // The reply is read as one key=value pair per line; splitting on the platform separator
        // means lines ending in other separators keep that character in the value.
        String lines[] = str.split(System.getProperty("line.separator"));
        for (int i = 0; i < lines.length; i++) {
            // A value containing '=' keeps only the part before its second '='; a line with no
            // value after '=' yields one element and is skipped by the length check.
            String[] keyValue = lines[i].split("=");
            if (keyValue.length > 1) {

                if (keyValue[0].equals("Vox.Menu.AudioSwitch")) {
                    recorderSettingsBean.setAudioSwitch(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.DelayVideoSwitch")) {
                    recorderSettingsBean.setDelayVideoSwitch(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.DeviceName")) {
                    recorderSettingsBean.setDeviceName(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.FirmwareVersion")) {
                    recorderSettingsBean.setDeviceVersion(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.FirmwareDate")) {
                    recorderSettingsBean.setFirmwareDate(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.GSensorSensitivity")) {
                    // The source and display arrays are parallel: the device value is looked up by
                    // index in the first and the text at the same index in the second is stored.
                    // For example, a value equal to values[2] stores showValues[2]; a value not in
                    // the array leaves the bean unchanged.
                    String[] values = getResources().getStringArray(R.array.source_col_sensitivity);
                    String[] showValues = getResources().getStringArray(R.array.col_sensitivity);
                    int position;
                    for (position = 0; position < values.length; position++) {
                        if (keyValue[1].equals(values[position])) {
                            break;
                        }
                    }
                    if (position < values.length) {
                        recorderSettingsBean.setSensorSensitivity(showValues[position]);
                    }

                } else if (keyValue[0].equals("Vox.Menu.KeyToneSwitch")) {
                    recorderSettingsBean.setKeyToneSwitch(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.ScreensaverTrigger")) {

                    // Same parallel-array lookup as for sensitivity, applied to the screensaver
                    // trigger.
                    String[] values = getResources().getStringArray(R.array.source_screen_saver_model);
                    String[] showValues = getResources().getStringArray(R.array.screen_saver_model);
                    int position;
                    for (position = 0; position < values.length; position++) {
                        if (keyValue[1].equals(values[position])) {
                            break;
                        }
                    }
                    if (position < values.length) {
                        recorderSettingsBean.setScreensaverTrigger(showValues[position]);
                    }

                } else if (keyValue[0].equals("Vox.Menu.TVOutFormat")) {
                    recorderSettingsBean.setTvOutFormat(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.TVOutSwitch")) {
                    recorderSettingsBean.setTvOutSwitch(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.UserProtocal")) {
                    recorderSettingsBean.setUserProtocal(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.VideoQuality")) {

                    // Same parallel-array lookup, applied to video quality.
                    String[] values = getResources().getStringArray(R.array.source_video_quality);
                    String[] showValues = getResources().getStringArray(R.array.video_quality);
                    int position;
                    for (position = 0; position < values.length; position++) {
                        if (keyValue[1].equals(values[position])) {
                            break;
                        }
                    }

                    if (position < values.length) {
                        recorderSettingsBean.setVideoQuality(showValues[position]);
                    }

                } else if (keyValue[0].equals("Vox.Menu.VideoSwitch")) {
                    recorderSettingsBean.setVideoSwitch(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.WifiAPInfo")) {
                    recorderSettingsBean.setWifiApInfo(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.WifiAPSwitch")) {
                    recorderSettingsBean.setWifiSwitch(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.CardSpaceInfo")) {
                    // This is the slash-separated string that initData later splits into six size
                    // fields.
                    recorderSettingsBean.setCardInfo(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.GSensorSwitch")) {
                    recorderSettingsBean.setGsensorSwitch(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.Barcode")) {
                    if (keyValue[1] == null || keyValue[1].isEmpty()) {
                        return;
                    }
                    recorderSettingsBean.setBarcode(keyValue[1]);


                } else if (keyValue[0].equals("Vox.Menu.HWVersion")) {
                    recorderSettingsBean.setHwVersion(keyValue[1]);
                } else if (keyValue[0].equals("Vox.Menu.MCUVersion")) {
                    recorderSettingsBean.setMcuVersion(keyValue[1]);

                } else if (keyValue[0].equals("Vox.Menu.CardCapacityInfo")) {
                    // The literal text "null" from the device is stored as a real null in
                    // preferences rather than as that word.
                    if (keyValue[1] != null && !keyValue[1].equals("null")) {
                        SharedPrefUtils.saveCardCapacityInfo(getApplicationContext(), keyValue[1]);
                    } else {
                        SharedPrefUtils.saveCardCapacityInfo(getApplicationContext(), null);
                    }

                } else if (keyValue[0].equals("Vox.Menu.CardTimeInfo")) {
                    if (keyValue[1] != null && !keyValue[1].equals("null")) {
                        SharedPrefUtils.saveCardTimeInfo(getApplicationContext(), keyValue[1]);
                    } else {
                        SharedPrefUtils.saveCardTimeInfo(getApplicationContext(), null);
                    }

                }
            }

        }
        // 保存数据
        SharedPrefUtils.saveRecorSettings(getApplicationContext(), recorderSettingsBean);
        // The Wi-Fi name is the text after the first ':' in the first space-separated token; for
        // "SSID:Cam01 PWD:x" that is "Cam01".
        JsonUtils.PrintJson("" + recorderSettingsBean.getWifiApInfo().split(" ")[0].split(":")[1]);

        DeviceInfoModel deviceInfo = new DeviceInfoModel();

        // Capacity info comes back from preferences, so the value saved in the loop above (or an
        // earlier one) is what is used here.
        String newCardCapacityInfo = SharedPrefUtils.getCardCapacityInfo(getApplicationContext());

        if (!newCardCapacityInfo.equals("")) {
            // Slashes become commas before the value is put in the device model, e.g. "32/16"
            // becomes "32,16"; an empty value is passed on unchanged.
            newCardCapacityInfo = newCardCapacityInfo.replaceAll("\\/", ",");
        }

        deviceInfo.setCardCapacityInfo(newCardCapacityInfo);
        // Concatenating with "" turns a null barcode into the text "null" instead of a null field.
        deviceInfo.setBarcode("" + recorderSettingsBean.getBarcode());
        deviceInfo.setDeviceWifiName("" + recorderSettingsBean.getWifiApInfo().split(" ")[0].split(":")[1]);
        deviceInfo.setRecorderSettingsBean(recorderSettingsBean);
        //相关标识
        deviceInfo.setWifiNetworkId(1);
        deviceInfo.setRecord(true);
        deviceInfo.setMirror(false);
        // The assembled model is saved as the current device; the read-back below only logs what
        // was stored.
        SharedPrefUtils.saveCurrentDeviceInfo(getApplicationContext(), deviceInfo);

        DeviceInfoModel result = SharedPrefUtils.getCurrentDeviceInfo(getApplicationContext());
        android.util.Log.i("jesse", "result " + result.getCardCapacityInfo());

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {

        mUrgentBar = (RoundProgressBar) findViewById(R.id.urgent);
        mLockedBar = (RoundProgressBar) findViewById(R.id.locked);
        lyFormatCard = (LinearLayout) findViewById(R.id.format_card);
        // This click listener is the only one set here, and onClick handles only this view's id.
        lyFormatCard.setOnClickListener(this);

        // Both rings share text size and ring width; only the colour differs, green for urgent and
        // blue for locked.
        mUrgentBar.setTextSize(80);
        mUrgentBar.setTextColor(getResources().getColor(R.color.round_progress_bar_green));
        mUrgentBar.setRoundWidth(30);
        mUrgentBar.setCricleProgressColor(getResources().getColor(R.color.round_progress_bar_green));
        mLockedBar.setTextSize(80);
        mLockedBar.setRoundWidth(30);
        mLockedBar.setCricleProgressColor(getResources().getColor(R.color.round_progress_bar_blue));
        mLockedBar.setTextColor(getResources().getColor(R.color.round_progress_bar_blue));

        tvUrgent = (TextView) findViewById(R.id.urgent_volume);
        tvLocked = (TextView) findViewById(R.id.locked_volume);

        vUrgent = findViewById(R.id.urgent_img);
        vNormal = findViewById(R.id.normal_img);
        vLocked = findViewById(R.id.locked_img);
        vPhoto = findViewById(R.id.pic_img);
        vother = findViewById(R.id.other_img);
        tvCardUsed = (TextView) findViewById(R.id.tv_cardused);
    }


    @Override
    public void initEvent() {


    }

    @Override
    public void initData() {
        // The card info must hold at least six '/'-separated fields, in the order total, other,
        // urgent, normal, locked, photo; fewer fields throw ArrayIndexOutOfBoundsException.
        String cardinfo = HotApplication.getRecoderSettingsBean().getCardInfo();
        Log.i("jesse", "cardinfo===" + cardinfo);
        String[] args = cardinfo.split("/");
        total = args[0];
        other = args[1];
        urgent = args[2];
        normal = args[3];
        locked = args[4];
        photo = args[5];
        float total_num, other_num, urgent_num, normal_num, lock_num, photo_num;

        // 每项末尾带单位，去掉最后一个字符再解析
        total_num = Float.parseFloat(total.substring(0, total.length() - 1));
        other_num = Float.parseFloat(other.substring(0, other.length() - 1));
        urgent_num = Float.parseFloat(urgent.substring(0, urgent.length() - 1));
        normal_num = Float.parseFloat(normal.substring(0, normal.length() - 1));
        lock_num = Float.parseFloat(locked.substring(0, locked.length() - 1));
        photo_num = Float.parseFloat(photo.substring(0, photo.length() - 1));

        // Urgent progress is measured against a quota of 10% of the card and locked against 30%.
        // With "32G/1G/2G/10G/3G/0.5G", urgent is 100*2/3.2 = 62 after truncation and locked is
        // 100*3/9.6 = 31; usage above the quota gives a value over 100.
        int urgent_progress = (int) (100 * urgent_num / (0.1 * total_num));
        int locked_progress = (int) (100 * lock_num / (0.3 * total_num));
        // With the same example, unused is 32-1-10-3-0.5-2 = 15.5.
        float unused_num = total_num - other_num - normal_num - lock_num - photo_num - urgent_num;

        mUrgentBar.setProgress(urgent_progress);
        mLockedBar.setProgress(locked_progress);

        // The quota text is formatted with the default locale, so the decimal mark follows the
        // device language; 0.1*32 gives "3.200G" and the label reads "2G/3.200G".
        String urgentQuota = String.format("%.3f", 0.1 * total_num) + "G";
        tvUrgent.setText(urgent + "/" + urgentQuota);

        String lockedQuota = String.format("%.3f", 0.3 * total_num) + "G";
        tvLocked.setText(locked + "/" + lockedQuota);

        //设置紧急视频的进度;
        PercentRelativeLayout.LayoutParams urgentLp = (PercentRelativeLayout.LayoutParams) vUrgent.getLayoutParams();
        PercentLayoutInfo urgentLpInfo = urgentLp.getPercentLayoutInfo();
        // Each strip's width is set as a fraction of the whole card, e.g. 2/32 = 0.0625 for
        // urgent; requestLayout is needed because changing the percent info alone does not trigger
        // a new layout pass.
        urgentLpInfo.widthPercent = urgent_num / total_num;
        Log.i("jesse", " urgentLpInfo.widthPercent=" + urgentLpInfo.widthPercent);
        vUrgent.requestLayout();


        //设置锁定视频的进度
        PercentRelativeLayout.LayoutParams lockedLp = (PercentRelativeLayout.LayoutParams) vLocked.getLayoutParams();
        PercentLayoutInfo lockedLpInfo = lockedLp.getPercentLayoutInfo();
        lockedLpInfo.widthPercent = lock_num / total_num;
        Log.i("jesse", " lockedLpInfo.widthPercent=" + lockedLpInfo.widthPercent);
        vLocked.requestLayout();


        //设置普通视频进度
        PercentRelativeLayout.LayoutParams normalLp = (PercentRelativeLayout.LayoutParams) vNormal.getLayoutParams();
        PercentLayoutInfo normalLpInfo = normalLp.getPercentLayoutInfo();
        normalLpInfo.widthPercent = normal_num / total_num;
        Log.i("jesse", " normalLpInfo.widthPercent=" + normalLpInfo.widthPercent);
        vNormal.requestLayout();

        //设置图片进度
        PercentRelativeLayout.LayoutParams picLp = (PercentRelativeLayout.LayoutParams) vPhoto.getLayoutParams();
        PercentLayoutInfo picLpInfo = picLp.getPercentLayoutInfo();
        picLpInfo.widthPercent = photo_num / total_num;
        Log.i("jesse", " picLpInfo.widthPercent=" + picLpInfo.widthPercent);
        vPhoto.requestLayout();

        //设置其他进度
        PercentRelativeLayout.LayoutParams otherLp = (PercentRelativeLayout.LayoutParams) vother.getLayoutParams();
        PercentLayoutInfo otherLpInfo = otherLp.getPercentLayoutInfo();
        // This strip's width is taken from the unused amount computed above, 15.5/32 in the
        // example.
        otherLpInfo.widthPercent = unused_num / total_num;
        Log.i("jesse", " otherLpInfo.widthPercent=" + otherLpInfo.widthPercent);
        vother.requestLayout();

        DecimalFormat format = new DecimalFormat(".000");

        // The used label adds urgent, locked, normal, photo and unused, which gives "31.000G/32G"
        // in the example, with the total kept in its raw text form.
        String used = String.format("%.3f", urgent_num + lock_num + normal_num + photo_num + unused_num) + "G" + "/" + total;
        tvCardUsed.setText(getResources().getString(R.string.used) + used);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Only the format row is handled; clicks on other views fall through.
            case R.id.format_card:
                confirmFormat();
                break;
        }

    }

    private void logout() {

        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    private void confirmFormat() {


        // Dialog type 0 with outside touch disabled, so the user must choose one of the two
        // buttons; only the confirm button starts a format.
        CustomDialog.createDialog(getActivity())
                .setDialogType(0)
                .setCanceledOnTouch(false)
                .setItem1Text(getString(R.string.dialog_format_dvr_card_msg))
                .setOnSureListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        formatDvrCard();
                    }
                })
                .setOnCancelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    private void formatDvrCard() {

        // Log and dialog come first so the user sees the waiting state until one of the callbacks
        // below dismisses it.
        String formatUrl = CameraCommand.vox_cardFormat("0").toString();

        Log.i("jesse", "formatUrl==" + formatUrl);
        showProgressDialog(R.string.waiting);
        XutilsTool.Get(formatUrl, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {
                // Dismiss is called from every callback, including onFinished, so the dialog
                // closes however the request ends.
                dismissProgressDialog();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                android.util.Log.i("jesse", "onError ==");
                dismissProgressDialog();

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();

            }

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.i("jesse", "sucess ==" + response);

                // Codes are matched anywhere in the reply text, checked in order 901, 902, 903;
                // they map to no card, recording in progress and format failure messages.
                if (response.contains("901")) {
                    showShortToast(R.string.nodvrcard);
                } else if (response.contains("902")) {
                    showShortToast(R.string.recording);
                } else if (response.contains("903")) {
                    showShortToast(R.string.formatfail);
                } else {
                    String lineSeparator = System.getProperty("line.separator");

                    //检查格式化的视频状态.
                    String lines[] = response.split(lineSeparator);
                    // A reply of three or more lines is read as a refusal, where the third line
                    // names the kind of video that blocks formatting; a third line matching
                    // neither tag shows nothing.
                    if (lines.length >= 3) {

                        // For a blocked format, a failure toast is followed by a dialog explaining
                        // which recording type is in the way; its button does nothing beyond what
                        // VideoDialog itself does.
                        if (lines[2].equals("<forbid>emergVideo</forbid>")) {
                            showShortToast(R.string.formatfail);
                            VideoDialog.createDialog(getActivity())
                                    .setItem1Text(context.getResources().getString(R.string.emergVideo_record_device))
                                    .setOnSureListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .show();
                        } else if (lines[2].equals("<forbid>delayVideo</forbid>")) {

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
                        // A shorter reply counts as success only when its second line is exactly
                        // "OK", after which the screen closes; anything else shows the failure
                        // message.
                        if (lines.length > 1 && lines[1].equals("OK")) {
                            showShortToast(R.string.formatsuccess);
                            getActivity().finish();
                        } else {
                            showShortToast(R.string.formatfail);
                        }

                    }


                }
            }
        });
    }


}
