/*
 * Controls a device's automatic photo mode. It reads the mode's parameters over UserRequest in
 * background AsyncTasks and mirrors them into a toggle button and two labels. Parameters are
 * fetched on each resume and every 15 s while MirrorDeviceActivity.isMirrorDeviceOnling is true.
 * Results land in mAutoTakePhotoParamsModel, a field inherited from AutoTakePhotoDialogFragment.
 * Both clickable views first call setClientIp2Server and act only once a model has been loaded.
 * The toggle sends the opposite of the current status, and the model and button change only when
 * the device answers "0".
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MirrorDeviceActivity;
import com.torlevik.dvr.hot.model.AutoTakePhotoParamsModel;
import com.torlevik.dvr.hot.requst.UserRequest;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;

import zuo.biao.library.authentication.ActionResult;

public class AutoTakePhotoFragment extends AutoTakePhotoDialogFragment {

    private static final String TAG = "AutoTakePhotoFragment";
    LinearLayout ll_set_auto_time;
    TextView tv_auto_takephoto_continue_sum, tv_currTakePhotoTimeType, tv_currAutoTakePhotoTotalNumber;
    Button circle_auto_takephoto;
    private AsyncHttpClientUtils clientUtils;
    /**
     * Runs the polling runnable on the main thread; onDestroy clears and nulls it.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    public static AutoTakePhotoFragment createInstance() {

        return new AutoTakePhotoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.auto_takephoto_fragment);
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        circle_auto_takephoto = (Button) findViewById(R.id.circle_auto_takephoto);
        tv_auto_takephoto_continue_sum = (TextView) findViewById(R.id.tv_auto_takephoto_continue_sum);
        ll_set_auto_time = (LinearLayout) findViewById(R.id.ll_set_auto_time);
        tv_currAutoTakePhotoTotalNumber = (TextView) findViewById(R.id.tv_currAutoTakePhotoTotalNumber);
        tv_currTakePhotoTimeType = (TextView) findViewById(R.id.tv_currTakePhotoTimeType);
    }

    @Override
    public void initData() {
        // poll the device parameters every 15 s while the mirror device is online
        runnable = new Runnable() {
            @Override
            public void run() {
                // Reschedules itself before the online check, so polling continues while offline
                // and only the fetch is skipped. For example, offline at 15 s and online at 30 s
                // gives a fetch at 30 s.
                handler.postDelayed(this, 15 * 1000);
                if (MirrorDeviceActivity.isMirrorDeviceOnling == false) {
                    return;
                }
                getAutoTakePhotoParams();
            }
        };
        // The first poll fires 15 s after initData; the immediate fetch comes from onResume.
        handler.postDelayed(runnable, 15 * 1000);
    }

    private void logout() {
        context.finish();
    }

    @Override
    public void initEvent() {
        circle_auto_takephoto.setOnClickListener(this);
        ll_set_auto_time.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getAutoTakePhotoParams();
    }

    @Override
    public void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Lets the superclass handle its own views before the switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.circle_auto_takephoto:
                // Checked before any network call, so offline taps only show a toast.
                if (!MirrorDeviceActivity.isMirrorDeviceOnling ) {
                    showShortToast(R.string.please_connect_device);
                    return;
                }
                // The toggle goes ahead whatever ResultCode setClientIp2Server returns, unlike the
                // time row below, which requires "0".
                UserRequest.setClientIp2Server(getActivity(), new UserRequest.ResultHttpCallback() {
                    @Override
                    public void actionResult(ActionResult actionResult) {
                        LogUtils.i("jesse,actionResult===" + actionResult.ResultCode);
                        Log.i("jesse", "startAutoTakePhoto");
                        // A null model means no parameter fetch has succeeded yet, so there is no
                        // current status to invert.
                        if(mAutoTakePhotoParamsModel != null) {
                            startAutoTakePhoto();
                        }else{
                            showShortToast(R.string.please_connect_device);
                        }
                    }
                });

                break;
            case R.id.ll_set_auto_time:
               UserRequest.setClientIp2Server(getActivity(), new UserRequest.ResultHttpCallback() {
                   @Override
                   public void actionResult(ActionResult actionResult) {
                       LogUtils.i("jesse,actionResult===" + actionResult.ResultCode);
                       // "0" is the success code; any other code shows the network error toast
                       // instead of the dialog.
                       if (actionResult.ResultCode.equals("0")) {

                           if(mAutoTakePhotoParamsModel != null) {
                               showTakePhotoDialog();
                           }else{
                               showShortToast(R.string.please_connect_device);
                           }

                       }else{
                           toast(R.string.network_is__error);
                       }
                   }
               });

                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending callback, including the polling runnable, so it
            // stops rescheduling.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void getAutoTakePhotoParams() {
        new GetAutoTakePhotoParamsTask().execute();
    }

    /**
     * Needs a non-null model, which both callers ensure. Time type 0 shows "3", 1 shows "5", 2
     * shows "10", and any other value shows "15"; type 2 gives "10". It also stores the time type
     * and total count in inherited fields.
     */
    private void updateUI() {
        if (mAutoTakePhotoParamsModel.getAuto_take_photo_status() == 0) {
            circle_auto_takephoto.setSelected(false);
        } else {
            circle_auto_takephoto.setSelected(true);
            int currAutoTakePhotoNumber = mAutoTakePhotoParamsModel.getContinue_auto_take_photo_number();
            // The continuous-count label changes only while the status is non-zero; status 0
            // leaves its previous text.
            String tip = getString(R.string.auto_takephoto_time_prefix) + currAutoTakePhotoNumber + getString(R.string.auto_takephoto_time_sufix);
            tv_auto_takephoto_continue_sum.setText(tip);

        }
        currTakePhotoTimeType = mAutoTakePhotoParamsModel.getAuto_takephoto_time();
        if (currTakePhotoTimeType == 0) {//3s
            tv_currTakePhotoTimeType.setText("3");
        } else if (currTakePhotoTimeType == 1) {
            tv_currTakePhotoTimeType.setText("5");
        } else if (currTakePhotoTimeType == 2) {
            tv_currTakePhotoTimeType.setText("10");
        } else {
            tv_currTakePhotoTimeType.setText("15");
        }
        currAutoTakePhotoTotalNumber = mAutoTakePhotoParamsModel.getContinue_takephoto_number();
        tv_currAutoTakePhotoTotalNumber.setText("" + currAutoTakePhotoTotalNumber);
    }

    protected void startAutoTakePhoto() {

        Log.i("jesse", "mAutoTakePhotoParamsModel.getAuto_take_photo_status()=" + mAutoTakePhotoParamsModel.getAuto_take_photo_status());
        // Status 0 requests 1; any other status, not only 1, requests 0.
        if (mAutoTakePhotoParamsModel.getAuto_take_photo_status() == 0) {
            setAutoTakePhotoStatus(1);
        } else {
            setAutoTakePhotoStatus(0);
        }
    }

    private void setAutoTakePhotoStatus(int status) {
        new SetAutoTakePhotoStatusTask(status).execute();
    }

    /**
     * Takes the requested status and applies it to the model and button only after a "0" reply.
     * Any other code leaves the model unchanged and shows the error through showErrorMsg.
     */
    class SetAutoTakePhotoStatusTask extends AsyncTask<Void, Void, ActionResult> {
        private int mStatus;

        public SetAutoTakePhotoStatusTask(int status) {
            mStatus = status;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(R.string.loading);
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {


            // The status is sent as a decimal string, so 1 becomes "1".
            return UserRequest.setAutoTakePhotoStatus("" + mStatus);
        }

        @Override
         protected void onPostExecute(ActionResult result) {
            dismissProgressDialog();
            if ("0".equals(result.ResultCode)) {
                if (mStatus == 1) {
                    mAutoTakePhotoParamsModel.setAuto_take_photo_status(1);

                    // The toast shows only while the dialog is showing; the button follows the
                    // new status either way (below).
                    if (autoTakePhotoDialog != null && autoTakePhotoDialog.isShowing()) {
                        toast("开启自动拍照成功");
                    }
                } else {
                    mAutoTakePhotoParamsModel.setAuto_take_photo_status(0);

                    if (autoTakePhotoDialog != null && autoTakePhotoDialog.isShowing()) {
                        toast("停止自动拍照成功");
                    }
                }

                // The button is selected exactly when the new status is 1. The dialog is dismissed
                // after every successful change, whether or not it was showing.
                circle_auto_takephoto.setSelected(mStatus == 1);
                dismissTakePhotoDialog();

            } else {
                showErrorMsg(result);
            }
        }
    }

    /**
     * Fetches the current parameters. This task shows no progress dialog of its own but dismisses
     * any open one when it finishes.
     */
    class GetAutoTakePhotoParamsTask extends AsyncTask<Void, Void, ActionResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            return UserRequest.getAutoTakePhotoParams();
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissProgressDialog();
            // A null result, a detached fragment or a non-"0" code keeps the previous model and UI.
            if (result == null || !isAdded()) {
                return;
            }
            if ("0".equals(result.ResultCode)) {
                // Replaces the shared model with the device's reply, which the toggle and the
                // dialog then read.
                mAutoTakePhotoParamsModel = (AutoTakePhotoParamsModel) result.ResultObject;
                updateUI();
            }
        }
    }

}
