/*
 * Single-choice list for one of two auto-photo settings, chosen by the "type" extra: 0 is the
 * shooting interval and 1 is the burst count. Any other value shows the interval list without
 * setting a title and ignores taps. The current values arrive as extras and mark the preselected
 * row. A tap stores the new value, starts an AsyncTask that sends both values through
 * UserRequest.setAutoTakePhotoParams, updates the radio images and finishes the screen.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.ListRadioAdapter;
import com.torlevik.dvr.hot.requst.UserRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.authentication.ActionResult;
import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.Log;

public class MirrorListRadioActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final int TAKE_PHOTO_INTERVAL_ITEM1 = 3;
    public static final int TAKE_PHOTO_INTERVAL_ITEM2 = 5;
    public static final int TAKE_PHOTO_INTERVAL_ITEM3 = 10;
    public static final int TAKE_PHOTO_INTERVAL_ITEM4 = 15;
    /**
     * Burst counts for rows 0 to 3: 10, 20, 30 and 50.
     */
    private static final int TAKE_PHOTO_NUMBER_ITEM1 = 10;
    private static final int TAKE_PHOTO_NUMBER_ITEM2 = 20;
    private static final int TAKE_PHOTO_NUMBER_ITEM3 = 30;
    private static final int TAKE_PHOTO_NUMBER_ITEM4 = 50;
    private TextView tvTitle;
    private ListView lv;
    private ListRadioAdapter adapter;
    /**
     * Passed to the adapter as the row drawn as selected at start.
     */
    private int curPos = 0;// 当前焦点位置
    private int settingType;
    /**
     * Interval held as a row index from 0 to 3, not as seconds.
     */
    private int currTakePhotoTimeType = 0;
    /**
     * Burst total. It stays 10 when the caller passes no extra.
     */
    private int currAutoTakePhotoTotalNumber = TAKE_PHOTO_NUMBER_ITEM1;// 连拍总张数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extras are read before setContentView and initView because initView picks the title
        // from settingType.
        settingType = intent.getIntExtra("type", 0);
        currTakePhotoTimeType = intent.getIntExtra("currTakePhotoTimeType", 0);
        currAutoTakePhotoTotalNumber = intent.getIntExtra("currAutoTakePhotoTotalNumber", TAKE_PHOTO_NUMBER_ITEM1);

        setContentView(R.layout.radiochoice);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initData() {
        String[] str = {};
        List<String> list = new ArrayList<String>();
        switch (settingType) {
            case 0:
                // Values 0 to 2 map to the same row, and anything else maps to row 3. For example,
                // 2 gives row 2, while 7 or -1 give row 3.
                if (currTakePhotoTimeType == 0) {
                    curPos = 0;
                } else if (currTakePhotoTimeType == 1) {
                    curPos = 1;
                } else if (currTakePhotoTimeType == 2) {
                    curPos = 2;
                } else {
                    curPos = 3;
                }

                str = new String[]{
                        getResources().getString(R.string.auto_takephoto_time), getResources().getString(R.string.auto_takephoto_time2), getResources().getString(R.string.auto_takephoto_time3),
                        getResources().getString(R.string.auto_takephoto_time4)};
                break;
            case 1:
                // Only the four known counts move the selection. For example, 30 gives row 2, but
                // an unknown count such as 25 leaves curPos at 0.
                if (currAutoTakePhotoTotalNumber == TAKE_PHOTO_NUMBER_ITEM1) {
                    curPos = 0;
                } else if (currAutoTakePhotoTotalNumber == TAKE_PHOTO_NUMBER_ITEM2) {
                    curPos = 1;
                } else if (currAutoTakePhotoTotalNumber == TAKE_PHOTO_NUMBER_ITEM3) {
                    curPos = 2;
                } else if (currAutoTakePhotoTotalNumber == TAKE_PHOTO_NUMBER_ITEM4) {
                    curPos = 3;
                }

                str = new String[]{getResources().getString(R.string.auto_takephoto_continue_time),
                        getResources().getString(R.string.auto_takephoto_continue_time2), getResources().getString(R.string.auto_takephoto_continue_time3),
                        getResources().getString(R.string.auto_takephoto_continue_time4)
                };
                break;

            // Behaves like case 0, except that initView leaves the title unset.
            default:
                if (currTakePhotoTimeType == 0) {
                    curPos = 0;
                } else if (currTakePhotoTimeType == 1) {
                    curPos = 1;
                } else if (currTakePhotoTimeType == 2) {
                    curPos = 2;
                } else {
                    curPos = 3;
                }
                str = new String[]{
                        getResources().getString(R.string.auto_takephoto_time), getResources().getString(R.string.auto_takephoto_time2), getResources().getString(R.string.auto_takephoto_time3),
                        getResources().getString(R.string.auto_takephoto_time4)};
                break;
        }

        for (int i = 0, length = str.length; i < length; i++) {
            list.add(str[i]);
        }

        // curPos must be settled before the adapter is built, because the adapter receives it only
        // here.
        adapter = new ListRadioAdapter(this.context, list, curPos);
        lv.setAdapter(adapter);
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.top_title);
        lv = (ListView) findViewById(R.id.lvChoices);
        // Single-choice mode lets the list track one checked row.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        lv.setOnItemClickListener(this);
        lv.requestFocus();

        switch (settingType) {
            case 0:
                tvTitle.setText(R.string.title_auto_takephoto_item_prefix);
                break;
            case 1:
                tvTitle.setText(R.string.title_auto_takephoto_continue);

                break;

            default:
                break;
        }
    }

    @Override
    public void initEvent() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (settingType) {
            case 0:
                // The row position becomes the interval index, and any position of 3 or more
                // becomes 3.
                if (position == 0) {
                    currTakePhotoTimeType = 0;
                } else if (position == 1) {
                    currTakePhotoTimeType = 1;
                } else if (position == 2) {
                    currTakePhotoTimeType = 2;
                } else {
                    currTakePhotoTimeType = 3;
                }
                // The task sends both current values, including the one that did not change, so
                // the device always gets the full pair.
                setAutoTakePhotoParams();
                updateRadio(position);
                // The screen finishes straight away and does not wait for the request. The task's
                // result handling runs later.
                finish();
                break;
            case 1:
                // Maps a row to its count, for example row 1 to 20. Positions of 3 or more give
                // 50.
                if (position == 0) {
                    currAutoTakePhotoTotalNumber = TAKE_PHOTO_NUMBER_ITEM1;
                } else if (position == 1) {
                    currAutoTakePhotoTotalNumber = TAKE_PHOTO_NUMBER_ITEM2;
                } else if (position == 2) {
                    currAutoTakePhotoTotalNumber = TAKE_PHOTO_NUMBER_ITEM3;
                } else {
                    currAutoTakePhotoTotalNumber = TAKE_PHOTO_NUMBER_ITEM4;
                }
                setAutoTakePhotoParams();
                updateRadio(position);
                finish();
                break;

            default:
                break;
        }

    }

    private void updateRadio(int focus) {
        // Sets the selected drawable on the row at focus and the unselected one on every other
        // row, reading each row's list_child_im2 image.
        Log.i("jeses", "focus==" + focus);
        for (int i = 0; i < lv.getCount(); i++) {
            View v = lv.getChildAt(i);
            ImageView im = (ImageView) v.findViewById(R.id.list_child_im2);
            if (i == focus) {
                im.setBackgroundResource(R.drawable.radio_select);
            } else {
                im.setBackgroundResource(R.drawable.radio_noselect);
            }
        }
    }

    private void setAutoTakePhotoParams() {
        // A new task is built on every call because an AsyncTask instance can only be executed
        // once.
        new SetAutoTakePhotoParamsTask().execute();
    }

    /**
     * 异步设置拍照参数
     */
    class SetAutoTakePhotoParamsTask extends AsyncTask<Void, Void, ActionResult> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request, so the loading view covers the list while
            // the call is made.
            showLoadingUpView(mLoadingUpView);
            super.onPreExecute();
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            // Reads both fields when the background work starts, so it sends the values set just
            // before execute().
            return UserRequest.setAutoTakePhotoParams(
                    currTakePhotoTimeType, currAutoTakePhotoTotalNumber);
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissLoadingUpView(mLoadingUpView);
            // "0" means success. Writing the literal first sends a null ResultCode to the error
            // branch instead of throwing.
            if ("0".equals(result.ResultCode)) {
                showShortToast(getString(R.string.set_params_success));
            } else {
                showErrorMsg(result);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
