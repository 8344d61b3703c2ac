/*
 * Screen that reads a mirror DVR's record parameters and lets the user change them. onCreate
 * builds the views and hides rows according to the device's ability string. It then starts
 * GetDVRRecordParamsTask, whose result sets the switches. The watermark and power-on switches
 * route through onChanged to a setter that turns the boolean into 1 or 0 and runs a matching
 * AsyncTask, which calls UserRequest off the main thread and flips the switch back when the device
 * refuses. All tasks share one LoadingUpView that is shown before each request and dismissed after
 * it. HotService.controlRecord gets 0 on resume and 1 on pause and destroy.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.common.ConstantSet;
import com.torlevik.dvr.hot.model.DeviceInfoModel;
import com.torlevik.dvr.hot.model.IsRecordModel;
import com.torlevik.dvr.hot.model.RecordParamsModel;
import com.torlevik.dvr.hot.requst.UserRequest;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CommonDialog;
import com.torlevik.dvr.hot.widget.SlipButton;
import com.dravirel.library.util.EvtLog;
import com.dravirel.library.util.StringUtil;

import zuo.biao.library.authentication.ActionResult;
import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.LoadingUpView;

/**
 * 录像设置界面,镜像录像设置界面
 *
 */
public class MirrorRecordSettingActivity extends BaseActivity implements View.OnClickListener,
        SlipButton.OnChangedListener {
    private static final String TAG = "MirrorRecordSettingActivity";

    /**
     * Row containers looked up in initView. The format, restore and auto-photo rows are click
     * targets, and the time-water and record-sound rows have their visibility set in initView.
     */
    private LinearLayout ll_format_dvr;
    private LinearLayout ll_auto_take_photo_set;
    private LinearLayout ll_photo_water;
    private LinearLayout ll_time_water;
    private LinearLayout ll_record_sound;

    /**
     * Switches whose checked state follows the device flags. setSlipButtonStatus writes all four
     * from a RecordParamsModel, and each set task writes its own switch back when a change is
     * refused.
     */
    private SlipButton slip_button_time_water;
    private SlipButton slip_button_photo_water;
    private SlipButton slip_button_root_record;
    private SlipButton slip_button_record_sound;
    private LinearLayout ll_restore_default;

    /**
     * Fallback ability string, used when the current device reports none. initView reads it by
     * position from the end, so it needs at least three characters.
     */
    String ability = "111011";

    public static Intent createIntent(Context context) {
        return new Intent(context, MirrorRecordSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirror_recodersettings);
        // The loading view must exist before initData runs, because GetDVRRecordParamsTask shows
        // it in onPreExecute.
        mLoadingUpView = new LoadingUpView(getActivity(), true);
        initView();
        // initData starts the parameter fetch before initEvent attaches the switch listeners. The
        // switch states are applied later, in onPostExecute on the main thread.
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        slip_button_time_water = (SlipButton) findViewById(R.id.slip_button_time_water);
        slip_button_photo_water = (SlipButton) findViewById(R.id.slip_button_photo_water);
        slip_button_root_record = (SlipButton) findViewById(R.id.slip_button_root_record);
        slip_button_record_sound = (SlipButton) findViewById(R.id.slip_button_record_sound);

        ll_format_dvr = (LinearLayout) findViewById(R.id.ll_format_dvr);
        ll_restore_default = (LinearLayout) findViewById(R.id.ll_restore_default);
        ll_auto_take_photo_set = (LinearLayout) findViewById(R.id.ll_auto_take_photo_set);
        ll_photo_water = (LinearLayout) findViewById(R.id.ll_photo_water);
        ll_time_water = (LinearLayout) findViewById(R.id.ll_time_water);
        ll_record_sound = (LinearLayout) findViewById(R.id.ll_record_sound);
        // 隐藏时间水印设置项
        ll_time_water.setVisibility(View.GONE);

        // 根据镜像的能力位判断显示哪些设置项
        DeviceInfoModel iDeviceInfo = SharedPrefUtils.getCurrentDeviceInfo(getActivity());
        // Rows are filtered only for a device flagged as mirror. Otherwise the record-sound and
        // auto-photo rows keep the visibility the layout gives them.
        if (iDeviceInfo != null && iDeviceInfo.getMirror()) {
            // This local shadows the field. The field is replaced only when the port model reports
            // a non-null ability, so a missing model or ability leaves the default in place.
            String ability = null;
            if (iDeviceInfo.getPPortModel() != null && iDeviceInfo.getPPortModel().getAbility() != null) {
                ability = iDeviceInfo.getPPortModel().getAbility();
            }
            Log.i("jesse", "iPPortModel.ability()=" + ability
                    + "DVR_CARD_ROOT_PATH=" + ConstantSet.DVR_CARD_ROOT_PATH);
            if (ability != null) {
                this.ability = ability;
            }

            // Worked example with the default string: the third character from the end is '1', so
            // the record-sound row below becomes visible.
            char[] ss = this.ability.toCharArray();
            // 拍照暂不显示自动拍照设置
            if (String.valueOf(ss[ss.length - 1]).equals("0")) {
                ll_auto_take_photo_set.setVisibility(View.GONE);
            } else {
                ll_auto_take_photo_set.setVisibility(View.GONE);
            }
            // 倒数第3位：录音 0:不支持 1:支持
            if (String.valueOf(ss[ss.length - 3]).equals("0")) {
                ll_record_sound.setVisibility(View.GONE);
            } else {
                ll_record_sound.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void initData() {
        // Only the fetch runs here; the switches keep their layout defaults until the response
        // arrives.
        getDVRRecordParams();
    }

    @Override
    public void initEvent() {
        // All four switches report to onChanged, which tells them apart by identity. The three
        // clickable rows report to onClick by view id.
        slip_button_root_record.setOnChangedListener(this);
        slip_button_record_sound.setOnChangedListener(this);// 录音
        slip_button_time_water.setOnChangedListener(this);
        slip_button_photo_water.setOnChangedListener(this);
        ll_format_dvr.setOnClickListener(this);
        ll_restore_default.setOnClickListener(this);// 恢复默认
        ll_auto_take_photo_set.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Formatting runs only from the dialog's sure listener, and setCanceledOnTouch(false)
            // keeps an outside tap from closing the prompt.
            case R.id.ll_format_dvr:
                CommonDialog.createDialog(MirrorRecordSettingActivity.this)
                        .setDialogType(0)
                        .setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.dialog_format_dvr_card_msg))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                formatDVRCard();
                            }
                        })
                        .show();
                break;
            case R.id.ll_restore_default:// 恢复默认
                // Restoring defaults likewise waits for confirmation in the same kind of dialog.
                CommonDialog.createDialog(MirrorRecordSettingActivity.this)
                        .setDialogType(0)
                        .setCanceledOnTouch(false)
                        .setItem1Text(getString(R.string.dialog_restore_default_msg))
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                restoreDefault();
                            }
                        })
                        .show();
                break;
            case R.id.ll_auto_take_photo_set:
                toActivity(MirrorAutoTakePhotoSettingActivity.createIntent(getActivity()));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The null check covers getInstance returning no service. Resume passes 0 while pause and
        // destroy pass 1, so the calls bracket the time this screen is in the foreground.
        HotService hotService = HotService.getInstance();
        if (null != hotService) {
            hotService.controlRecord(0, null);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        HotService hotService = HotService.getInstance();
        if (null != hotService) {
            hotService.controlRecord(1, null);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy repeats the pause call with 1. Because onPause runs before onDestroy, a normal
        // close sends 1 twice.
        HotService hotService = HotService.getInstance();
        if (null != hotService) {
            hotService.controlRecord(1, null);
        }

        super.onDestroy();
    }

    private void logout() {// 确定登出
        // Finishes through the context field inherited from BaseActivity.
        context.finish();
    }

    // resultCode 为回应标识码，可根据该码来判断返回的数据来自于哪个Activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 获取录像参数
    private void getDVRRecordParams() {
        // Each call creates a new task instance, since an AsyncTask can be executed only once.
        new GetDVRRecordParamsTask().execute();
    }

    // 获取录像参数并设置开关状态
    class GetDVRRecordParamsTask extends AsyncTask<Void, Void, ActionResult> {
        @Override
        protected void onPreExecute() {
            showLoadingUpView(mLoadingUpView);
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            return UserRequest.getDVRRecordParams();
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissLoadingUpView(mLoadingUpView);
            if (result == null) {
                return;
            }
            // The literal is on the left of equals, so a null ResultCode falls into the error
            // branch instead of throwing.
            if ("0".equals(result.ResultCode)) {
                // On success, ResultObject is expected to be a RecordParamsModel; the cast fails
                // for any other type.
                RecordParamsModel model = (RecordParamsModel) result.ResultObject;
                setSlipButtonStatus(model);
            } else {
                showErrorMsg(result);
            }
        }
    }

    @Override
    public void onChanged(View v, boolean checkState) {
        // Each branch calls one setter, and each setter sends exactly one request.
        if (v == slip_button_time_water) {
            setTimeWater(checkState);
        } else if (v == slip_button_root_record) {
            setPowerOnRecord(checkState);
        } else if (v == slip_button_record_sound) {
            // 录音开关不下发设置
        } else if (v == slip_button_photo_water) {
            setPhotoWater(checkState);
        }
    }

    /**
     * 设置开关的状态
     */
    private void setSlipButtonStatus(RecordParamsModel model) {
        // Time stamp, power-on recording and audio are checked only for flag 1, while the photo
        // watermark is checked for any value but 0. For example, flags of 2 leave the time switch
        // off but turn the photo switch on.
        if (model.getTimestamp_flag() == 1) {
            slip_button_time_water.setChecked(true);
        } else {
            slip_button_time_water.setChecked(false);
        }
        if (model.getPoweronautorec_flag() == 1) {
            slip_button_root_record.setChecked(true);
        } else {
            slip_button_root_record.setChecked(false);
        }
        if (model.getAudiorec_flag() == 1) {
            slip_button_record_sound.setChecked(true);
        } else {
            slip_button_record_sound.setChecked(false);
        }
        if (model.getWatermarker_flag() == 0) {
            slip_button_photo_water.setChecked(false);
        } else {
            slip_button_photo_water.setChecked(true);
        }
    }

    /**
     * 设置时间水印
     *
     * @param checkState
     */
    private void setTimeWater(boolean checkState) {
        // Maps the switch state to 1 for on and 0 for off, the same encoding setSlipButtonStatus
        // reads back.
        int status;
        if (checkState) {
            status = 1;
        } else {
            status = 0;
        }
        new SetTimeWaterTask(status).execute();
    }

    /**
     * 开机自动录像
     *
     * @param checkState
     */
    private void setPowerOnRecord(boolean checkState) {
        // Uses the same 1/0 mapping as setTimeWater and sends it through SetPowerOnRecordTask.
        int status;
        if (checkState) {
            status = 1;
        } else {
            status = 0;
        }

        new SetPowerOnRecordTask(status).execute();
    }

    /**
     * 录音
     *
     * @param checkState
     */
    private void setRecordSound(boolean checkState) {
        // Uses the same 1/0 mapping and sends it through SetRecordSoundTask.
        int status;
        if (checkState) {
            status = 1;
        } else {
            status = 0;
        }

        new SetRecordSoundTask(status).execute();
    }

    /**
     * 照片水印
     *
     * @param checkState
     */
    private void setPhotoWater(boolean checkState) {
        // Uses the same 1/0 mapping and sends it through SetPhotoWaterTask.
        int status;
        if (checkState) {
            status = 1;
        } else {
            status = 0;
        }

        new SetPhotoWaterTask(status).execute();
    }

    // 格式化DVR卡
    private void formatDVRCard() {
        // Reached from the confirm dialog's listener in onClick.
        new FormatDVRCardTask().execute();
    }

    // 恢复默认
    private void restoreDefault() {
        new RestoreDefaultTask().execute();
    }

    // 恢复默认
    class RestoreDefaultTask extends AsyncTask<Void, Void, ActionResult> {
        @Override
        protected void onPreExecute() {
            showLoadingUpView(mLoadingUpView);
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            return UserRequest.restoreDefault();
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissLoadingUpView(mLoadingUpView);
            if ("0".equals(result.ResultCode)) {
                IsRecordModel model = (IsRecordModel) result.ResultObject;
                // A non-zero value leaves the switches as they were and shows a prompt instead of
                // the success toast.
                if (model.getValue() == 0) {
                    // 恢复默认录像参数，
                    RecordParamsModel modelRe = new RecordParamsModel();
                    modelRe.setTimestamp_flag(1);
                    modelRe.setWatermarker_flag(1);
                    modelRe.setPoweronautorec_flag(1);
                    modelRe.setAudiorec_flag(0);
                    setSlipButtonStatus(modelRe);

                    showShortToast(getString(R.string.restore_default_success));
                } else {
                    showShortToast(getString(R.string.control_record_run_prompt2));
                }
            } else {
                showErrorMsg(result);
            }
        }
    }

    // 格式化DVR卡
    class FormatDVRCardTask extends AsyncTask<Void, Void, ActionResult> {
        @Override
        protected void onPreExecute() {
            // Formatting passes its own prompt text to the shared loading view.
            showLoadingUpView(mLoadingUpView, getString(R.string.dialog_format_prompt_msg));
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            return UserRequest.formatDVRCard();
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissLoadingUpView(mLoadingUpView);
            if ("0".equals(result.ResultCode)) {
                showShortToast(getString(R.string.format_dvr_card_success));
            } else {
                // On failure, ResultObject is used as text. When it equals
                // format_service_back_message, the shown message is swapped for
                // control_record_run_prompt2; otherwise the original text is shown.
                String msg = result.ResultObject.toString();
                EvtLog.d("aaa", "code = " + result.ResultCode + ", msg = " + msg);
                if (!StringUtil.isNullOrEmpty(msg) && msg.equals(
                        getString(R.string.format_service_back_message))) {
                    result.ResultObject = getString(R.string.control_record_run_prompt2);
                    showErrorMsg(result);
                } else
                    showErrorMsg(result);
            }
        }
    }

    // 设置照片水印
    class SetPhotoWaterTask extends AsyncTask<Void, Void, ActionResult> {
        /**
         * The 1 or 0 the user asked for. It is sent in doInBackground and used for rollback in
         * onPostExecute.
         */
        private int status;

        public SetPhotoWaterTask(int status) {
            super();
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            showLoadingUpView(mLoadingUpView);
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            return UserRequest.setPhotoWater(status);
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissLoadingUpView(mLoadingUpView);
            if ("0".equals(result.ResultCode)) {
                IsRecordModel model = (IsRecordModel) result.ResultObject;
                Log.i("ControlRecordAct", "model.getValue()=" + model.getValue());
                // Success needs both code "0" and a model value of 0. Any other value resets the
                // switch to the opposite of status, which is its state before the tap. Example:
                // turning the switch on sends 1, and a refusal sets it unchecked.
                if (model.getValue() == 0) {
                    showShortToast(getString(R.string.set_params_success));
                } else {
                    if (status == 0) {
                        slip_button_photo_water.setChecked(true);
                    } else {
                        slip_button_photo_water.setChecked(false);
                    }
                    showShortToast(getString(R.string.control_record_run_prompt2));
                }
            } else {
                // A failed code rolls the switch back the same way before showing the error.
                if (status == 0) {
                    slip_button_photo_water.setChecked(true);
                } else {
                    slip_button_photo_water.setChecked(false);
                }
                showErrorMsg(result);
            }
        }
    }

    // 录音
    class SetRecordSoundTask extends AsyncTask<Void, Void, ActionResult> {
        /**
         * Record-sound request; its rollback targets slip_button_record_sound.
         */
        private int status;

        public SetRecordSoundTask(int status) {
            super();
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            showLoadingUpView(mLoadingUpView);
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            return UserRequest.setRecordSound(status);
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissLoadingUpView(mLoadingUpView);
            if ("0".equals(result.ResultCode)) {
                IsRecordModel model = (IsRecordModel) result.ResultObject;
                Log.i("ControlRecordAct", "model.getValue()=" + model.getValue());
                // Same rule as the photo watermark task: only value 0 counts as applied, and
                // anything else restores the previous switch state.
                if (model.getValue() == 0) {
                    showShortToast(getString(R.string.set_params_success));
                } else {
                    if (status == 0) {
                        slip_button_record_sound.setChecked(true);
                    } else {
                        slip_button_record_sound.setChecked(false);
                    }
                    showShortToast(getString(R.string.control_record_run_prompt2));
                }
            } else {
                if (status == 0) {
                    slip_button_record_sound.setChecked(true);
                } else {
                    slip_button_record_sound.setChecked(false);
                }
                showErrorMsg(result);
            }
        }
    }

    // 开机自动录像
    class SetPowerOnRecordTask extends AsyncTask<Void, Void, ActionResult> {
        /**
         * Power-on recording request; its rollback targets slip_button_root_record.
         */
        private int status;

        public SetPowerOnRecordTask(int status) {
            super();
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            showLoadingUpView(mLoadingUpView);
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            return UserRequest.setPowerOnRecord(status);
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissLoadingUpView(mLoadingUpView);
            if ("0".equals(result.ResultCode)) {
                IsRecordModel model = (IsRecordModel) result.ResultObject;
                Log.i("ControlRecordAct", "model.getValue()=" + model.getValue());
                // Only value 0 counts as applied. For example, turning the switch off sends 0, and
                // a refusal sets it checked again.
                if (model.getValue() == 0) {
                    showShortToast(getString(R.string.set_params_success));
                } else {
                    if (status == 0) {
                        slip_button_root_record.setChecked(true);
                    } else {
                        slip_button_root_record.setChecked(false);
                    }
                    showShortToast(getString(R.string.control_record_run_prompt2));
                }
            } else {
                if (status == 0) {
                    slip_button_root_record.setChecked(true);
                } else {
                    slip_button_root_record.setChecked(false);
                }
                showErrorMsg(result);
            }
        }
    }

    // 时间水印
    class SetTimeWaterTask extends AsyncTask<Void, Void, ActionResult> {
        /**
         * Time watermark request; its rollback targets slip_button_time_water.
         */
        private int status;

        public SetTimeWaterTask(int status) {
            super();
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            showLoadingUpView(mLoadingUpView);
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            return UserRequest.setTimeWater(status);
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissLoadingUpView(mLoadingUpView);
            if ("0".equals(result.ResultCode)) {
                IsRecordModel model = (IsRecordModel) result.ResultObject;
                Log.i("ControlRecordAct", "model.getValue()=" + model.getValue());
                if (model.getValue() == 0) {
                    showShortToast(getString(R.string.set_params_success));
                } else {
                    if (status == 0) {
                        slip_button_time_water.setChecked(true);
                    } else {
                        slip_button_time_water.setChecked(false);
                    }
                    showShortToast(getString(R.string.control_record_run_prompt2));
                }
            } else {
                // A non-"0" code undoes the tap on the time switch before the error is shown.
                if (status == 0) {
                    slip_button_time_water.setChecked(true);
                } else {
                    slip_button_time_water.setChecked(false);
                }
                showErrorMsg(result);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
