/*
 * Lets the user pick a day on a calendar and start track playback for the chosen device on that
 * day. The committed date is kept in mYear, mMonth and mDay, which start at today and change only
 * when the calendar reports a selection. A year and month wheel panel, opened and closed from the
 * header, only scrolls the calendar; it is reset to the committed date when cancelled or toggled.
 * The device is read from BusinessSharePrefUtils at startup and replaced by device-change events
 * from EventBus. Pressing play passes the device and the date, formatted as yyyy-MM-dd, to
 * BusinessServerTrackAct.
 */
package com.torlevik.business.car.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widgets.WheelMonthPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.torlevik.business.car.activity.BusinessServerTrackAct;
import com.torlevik.business.car.bean.BusinessDeviceInfo;
import com.torlevik.business.car.model.BusinessEventBusModel;
import com.torlevik.business.car.utils.BusinessSharePrefUtils;
import com.torlevik.dvr.hot.R;
import com.dravirel.library.eventbus.EventBus;

import zuo.biao.library.base.BaseFragment;

public class TrackPlaybackFragment extends BaseFragment implements View.OnClickListener, CalendarView.OnCalendarSelectListener {
    private static final String TAG = "bbbb";
    private static final boolean DEBUG = true;

    private TextView tv_car_no, tv_year_month, cancel_choose_date, confirm_choose_date;
    private LinearLayout ll_date_choose;
    private ImageView mVideo_back_play;
    private CalendarView mCalendarView;
    private WheelYearPicker year_picker;
    private WheelMonthPicker month_picker;

    private BusinessDeviceInfo mSingleChoiceDevice;

    /**
     * True while the wheel panel is hidden; it sets both the panel's visibility and the header
     * arrow icon.
     */
    private boolean mIsWheelChooseHide = true;

    /**
     * Committed date used for playback; set from the calendar's current day in initView and
     * afterwards only in onCalendarSelect.
     */
    private int mYear, mMonth, mDay;

    public static TrackPlaybackFragment createInstance() {
        return new TrackPlaybackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.business_video_playback_frag);
        // Registered here for each view creation and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        tv_car_no = (TextView) findViewById(R.id.tv_car_no);
        // The header, the play button and the two panel buttons are the views onClick handles.
        tv_year_month = (TextView) findViewById(R.id.tv_year_month, this);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mVideo_back_play = (ImageView) findViewById(R.id.video_back_play, this);
        ll_date_choose = (LinearLayout) findViewById(R.id.ll_date_choose);
        cancel_choose_date = (TextView) findViewById(R.id.cancel_choose_date, this);
        confirm_choose_date = (TextView) findViewById(R.id.confirm_choose_date, this);
        year_picker = (WheelYearPicker) findViewById(R.id.year_picker);
        month_picker = (WheelMonthPicker) findViewById(R.id.month_picker);

        mCalendarView.setOnCalendarSelectListener(this);
        mYear = mCalendarView.getCurYear();
        mMonth = mCalendarView.getCurMonth();
        mDay = mCalendarView.getCurDay();
        tv_year_month.setText(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth());
        // Runs while the flag still holds its initial true, so the header starts with the push-up
        // icon.
        setCompoundDrawable();
        if (DEBUG) {
            Log.d(TAG, "initView()......mYear = " + mYear + ", mMonth = " + mMonth);
        }
    }

    @Override
    public void initData() {
        year_picker.setSelectedYear(mYear);
        // The year wheel offers only years from 2015 through the calendar's current year.
        year_picker.setYearFrame(2015, mCalendarView.getCurYear());
        month_picker.setSelectedMonth(mMonth);
        // Null when no device has been chosen; pressing play then shows a tip instead of starting
        // playback.
        mSingleChoiceDevice = BusinessSharePrefUtils.getSingleChoiceDeviceInfo(getContext());
        updateCarNo();
    }

    private void updateCarNo() {
        if (null != mSingleChoiceDevice) {
            tv_car_no.setText(mSingleChoiceDevice.getDeviceName());
        }
    }

    private void logout() {
        context.finish();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 取消日期选择
            case R.id.cancel_choose_date:
                // 时间控件，复位
                year_picker.setSelectedYear(mYear);
                // The wheels go back to the committed year and month, so reopening the panel does
                // not show the discarded choice.
                month_picker.setSelectedMonth(mMonth);
                hideOrShowView(ll_date_choose, true);
                mIsWheelChooseHide = true;
                break;
            // 确定日期选择
            case R.id.confirm_choose_date:
                hideOrShowView(ll_date_choose, true);
                mIsWheelChooseHide = true;
                // Confirm only scrolls the calendar to day 1 of the wheels' year and month; the
                // committed date changes only if onCalendarSelect is then called.
                mCalendarView.scrollToCalendar(year_picker.getCurrentYear(), month_picker.getCurrentMonth(), 1);
                break;
            // 日期选择控件隐藏或展开
            case R.id.tv_year_month:
                // Each tap flips the panel open or closed. The wheels are reset to the committed
                // date either way, and the arrow icon is redrawn to match.
                mIsWheelChooseHide = !mIsWheelChooseHide;
                hideOrShowView(ll_date_choose, mIsWheelChooseHide);
                // 时间控件，复位
                year_picker.setSelectedYear(mYear);
                month_picker.setSelectedMonth(mMonth);
                setCompoundDrawable();
                break;
            // 回放
            case R.id.video_back_play:
                if (null == mSingleChoiceDevice) {
                    showShortToast(R.string.business_track_device_choose_tip);
                } else {
                    toActivity(BusinessServerTrackAct.createIntent(getActivity(), mSingleChoiceDevice, getSelectedDate()));
                }
                break;
            default:
                break;
        }
    }

    private String getSelectedDate() {
        // Adds a leading zero to single-digit months and days: month 3 and day 7 become 03 and 07,
        // while 12 stays 12.
        String month = mMonth < 10 ? "0" + mMonth : String.valueOf(mMonth);
        String day = mDay < 10 ? "0" + mDay : String.valueOf(mDay);
        return mYear + "-" + month + "-" + day;
    }

    private void hideOrShowView(View view, boolean isHide) {
        if (null != view) {
            // Uses GONE rather than INVISIBLE so the hidden panel takes no layout space.
            view.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置日期选择按钮的上下文的标志
     */
    private void setCompoundDrawable() {
        // The chosen icon is drawn to the right of the header text at its own intrinsic size.
        Drawable drawable = getResources().getDrawable(mIsWheelChooseHide ? R.drawable.business_playback_push_up : R.drawable.business_pull_down_icon);
        tv_year_month.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (DEBUG) {
            Log.d(TAG, "onCalendarSelect()......year = " + calendar.getYear() + ", month = " + calendar.getMonth() + ", day = " + calendar.getDay() +
                    ", curYear = " + mCalendarView.getCurYear() + ", curMonth = " + mCalendarView.getCurMonth() + ", curDay = " + mCalendarView.getCurDay());
        }
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        mDay = calendar.getDay();
        // The header shows the month without zero-padding, unlike the playback date string.
        tv_year_month.setText(calendar.getYear() + "-" + calendar.getMonth());
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(BusinessEventBusModel model) {
        if (null != model) {
            if (DEBUG) {
                Log.d(TAG, "onEventMainThread()......BusinessEventBusModel.....action = " + model.getEventBusAction()
                        + ", object = " + model.getEventBusObject());
            }
            // Only this action is handled, and its object must be a BusinessDeviceInfo or the cast
            // throws ClassCastException. A null object clears the device, and updateCarNo then
            // leaves the previous name on screen.
            if ("single_choice_device_changed".equals(model.getEventBusAction())) {
                mSingleChoiceDevice = (BusinessDeviceInfo)model.getEventBusObject();
                updateCarNo();
            }

        }
    }
}
