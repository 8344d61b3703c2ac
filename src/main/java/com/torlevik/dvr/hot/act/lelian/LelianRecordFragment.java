/*
 * Lets the user start or stop recording on a networked recorder from a single image button,
 * sending the command over HTTP. A click passes a fast-click debounce and calls recordOpenClose.
 * That method reads the shared flag HotApplication.isRecordLelian to choose recordon or recordoff,
 * locks the button and sends a GET to the recorder's Config.cgi. The shared flag, the posted
 * status event and the button icon change only when the reply's second line is exactly "OK". Any
 * other outcome unlocks the button and shows a failure toast for the attempted direction.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.model.EventBusModel;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.Utils;
import com.dravirel.library.eventbus.EventBus;

import java.io.IOException;

import org.xutils.common.Callback;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.XutilsTool;

public class LelianRecordFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
    private static final String TAG = "LelianRecordFragment";


    ImageButton circle_takephoto;
    /**
     * Target state of the request in flight. It is copied into HotApplication.isRecordLelian only
     * on success and picks the failure toast otherwise.
     */
    private boolean isRecord = false;
    private AsyncHttpClientUtils clientUtils;
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
    public static final int RANGE_RECORD = 0;
    /**
     * Evaluates to 1, one above RANGE_RECORD.
     */
    public static final int RANGE_MIRROR = RANGE_RECORD + 1;



    public static LelianRecordFragment createInstance() {
        return new LelianRecordFragment();
    }

    /**
     * Stores range in the arguments Bundle. onCreateView reads it back and keeps the default
     * RANGE_RECORD when no Bundle was set.
     */
    public static LelianRecordFragment createInstance(int range) {
        LelianRecordFragment fragment = new LelianRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_RANGE, range);
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * Unlocks the button on every resume, so a lock left by an unanswered request lasts only until
     * the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        circle_takephoto.setClickable(true);
        circle_takephoto.setSelected(true);
    }

    /**
     * Default used by the no-argument createInstance and whenever ARGUMENT_RANGE is absent.
     */
    private int range = RANGE_RECORD;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // argument is not declared here and comes from BaseFragment.
        argument = getArguments();
        if (argument != null) {
            range = argument.getInt(ARGUMENT_RANGE, range);
        }

        // The layout must be set before initView looks up views, and initEvent depends on
        // circle_takephoto being assigned by initView.
        setContentView(R.layout.lelian_record_fragment);
        clientUtils=AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
        return view;
    }


    @Override
    public void initView() {
        circle_takephoto = (ImageButton) findViewById(R.id.circle_takephoto);
        circle_takephoto.setSelected(true);

        // The starting icon mirrors the shared flag: circle_record while recording and
        // circle_record_stop otherwise.
        if(HotApplication.isRecordLelian){
            circle_takephoto.setImageResource(R.drawable.circle_record);
        }else {
            circle_takephoto.setImageResource(R.drawable.circle_record_stop);
        }
    }


    /**
     * context comes from BaseFragment and is finished as an activity, which closes the host
     * screen.
     */
    private void logout() {
        context.finish();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        circle_takephoto.setOnClickListener(this);
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // Negative answers do nothing. Only request code 0 with a positive answer leads to logout.
        if (! isPositive) {
            return;
        }
        switch (requestCode) {
            case 0:
                logout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels requests made through clientUtils for the host activity. The record toggle goes
        // through XutilsTool instead.
        clientUtils.cancelAllRequests(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Both conditions must hold: the click must come from the record button and pass
        // Utils.isNotFastClick, so rapid double taps send at most one toggle.
        if(v.getId()== R.id.circle_takephoto&&Utils.isNotFastClick()){
            recordOpenClose();
        }
    }

    MediaPlayer mediaPlayer;
    /**
     * Stops and resets any earlier player, then plays the asset Shutter.wav through a new player.
     * prepare runs synchronously on the calling thread. Errors are only printed.
     */
    private void playMedia(){
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        try {
            AssetFileDescriptor afd = getActivity().getAssets().openFd("Shutter.wav");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }



    private void recordOpenClose() {
        // Locks the button until a callback unlocks it, so a second toggle cannot start while one
        // is pending.
        circle_takephoto.setClickable(false);
        circle_takephoto.setSelected(false);
        String url;
        HotApplication.getRecoderIp();
        // The command is the inverse of the current shared state. For example, when isRecordLelian
        // is true the URL ends in recordoff and isRecord becomes false.
        if(HotApplication.isRecordLelian){
            showProgressDialog(R.string.close_record);
            isRecord=false;
            url="http://"+HotApplication.getRecoderIp()+"/cgi-bin/Config.cgi?action=set&property=Video&value=recordoff";
        }else {
            showProgressDialog(R.string.open_record);
            isRecord=true;
            url="http://"+HotApplication.getRecoderIp()+"/cgi-bin/Config.cgi?action=set&property=Video&value=recordon";
        }
        // cancelable is a BaseFragment field and holds the handle for this request.
        cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                // A reply of "0\nOK\n" splits into ["0","OK"] and counts as success. A bare "OK"
                // yields one element and is treated as failure, because split drops trailing empty
                // strings.
                String[] ok=result.split("\\n");
                if(ok.length>1){
                    if(ok[1].equals("OK")){
                        circle_takephoto.setClickable(true);
                        circle_takephoto.setSelected(true);
                        // This is the only place the fragment changes the shared recording flag.
                        HotApplication.isRecordLelian=isRecord;
                        EventBusModel m = new EventBusModel();
                        m.setEventBusAction("KEY_EVENT_ACTION_RECORD_STATUS_CHANGE");
                        // Posts the status-change action so other subscribers can refresh.
                        EventBus.getDefault().post(m);
                        if(HotApplication.isRecordLelian){
                            showShortToast(R.string.open_record_succeed);
                        }else {
                            showShortToast(R.string.close_record_succeed);
                        }
                        if(HotApplication.isRecordLelian){
                            circle_takephoto.setImageResource(R.drawable.circle_record);
                        }else {
                            circle_takephoto.setImageResource(R.drawable.circle_record_stop);
                        }

                    }else {
                        circle_takephoto.setClickable(true);
                        circle_takephoto.setSelected(true);
                        if(isRecord){
                            showShortToast(R.string.open_record_fail);
                        }else {
                            showShortToast(R.string.close_record_fail);
                        }
                    }
                }else {
                    circle_takephoto.setClickable(true);
                    circle_takephoto.setSelected(true);
                    if(isRecord){
                        showShortToast(R.string.open_record_fail);
                    }else {
                        showShortToast(R.string.close_record_fail);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                circle_takephoto.setClickable(true);
                circle_takephoto.setSelected(true);
                dismissProgressDialog();
                if(isRecord){
                    showShortToast(R.string.open_record_fail);
                }else {
                    showShortToast(R.string.close_record_fail);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
