/*
 * Bottom-anchored dialog with up to five NumberPicker wheels, all sharing mSelectedTime. show
 * parses the initial text, and updatePickers clamps the selection between the begin and end times
 * and rebuilds every wheel's range and value. Each wheel change goes through onValueChange, which
 * rebuilds mSelectedTime from the wheels and runs updatePickers again. Confirm hands mSelectedTime
 * to the callback. setCanShowPreciseTime must be called before show, because show parses the text
 * and zeroes hours and minutes according to that flag.
 */
package com.torlevik.dvr.hot.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;

import java.util.Calendar;

/**
 * 日期（可带时分）选择框：从屏幕底部弹出，年、月、日（、时、分）滚轮只能选到构造时给的起止时间之间，
 * 点确定回调选中时刻的时间戳。
 */
public class CustomDatePicker implements NumberPicker.OnValueChangeListener {

    public interface Callback {
        /** @param timestamp 选中的时刻，毫秒；不带时分时为当天 0 点 */
        void onTimeSelected(long timestamp);
    }

    private final Callback mCallback;
    private final Calendar mBeginTime = Calendar.getInstance();
    private final Calendar mEndTime = Calendar.getInstance();
    private final Calendar mSelectedTime = Calendar.getInstance();
    private final Dialog mPickerDialog;
    private final TextView mTvTitle;
    /**
     * The month wheel shows 1-12. The hour and minute wheels are hidden, not removed, when precise
     * time is off, and updatePickers still sets their ranges.
     */
    private final NumberPicker mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Controls both whether the hour and minute wheels show and which text pattern show parses.
     */
    private boolean mCanShowPreciseTime = true;
    private boolean mScrollLoop = true;

    /**
     * @param beginTimestamp 可选的最早时刻，毫秒
     * @param endTimestamp   可选的最晚时刻，毫秒
     */
    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mCallback = callback;
        mBeginTime.setTimeInMillis(beginTimestamp);
        mEndTime.setTimeInMillis(endTimestamp);

        mPickerDialog = new Dialog(context);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.dialog_date_picker);
        Window window = mPickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mTvTitle = (TextView) mPickerDialog.findViewById(R.id.tv_date_picker_title);
        mYear = initPicker(R.id.np_year);
        mMonth = initPicker(R.id.np_month);
        mDay = initPicker(R.id.np_day);
        mHour = initPicker(R.id.np_hour);
        mMinute = initPicker(R.id.np_minute);

        mPickerDialog.findViewById(R.id.tv_date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPickerDialog.dismiss();
            }
        });
        mPickerDialog.findViewById(R.id.tv_date_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports mSelectedTime as it stands, which the last updatePickers already clamped
                // into range.
                mPickerDialog.dismiss();
                if (mCallback != null) {
                    mCallback.onTimeSelected(mSelectedTime.getTimeInMillis());
                }
            }
        });
    }

    private NumberPicker initPicker(int id) {
        NumberPicker picker = (NumberPicker) mPickerDialog.findViewById(id);
        // Blocks focus of the inner edit field, so values change only by scrolling, never by
        // typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        return picker;
    }

    public void setCancelable(boolean cancelable) {
        mPickerDialog.setCancelable(cancelable);
    }

    /** 是否可选时、分 */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
        int visibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        mHour.setVisibility(visibility);
        mMinute.setVisibility(visibility);
    }

    /** 滚轮是否循环滚动 */
    public void setScrollLoop(boolean scrollLoop) {
        mScrollLoop = scrollLoop;
        // Reapplies the ranges so the new wrap setting takes effect on every wheel at once.
        updatePickers();
    }

    /** 弹出、收起时是否有动画 */
    public void setCanShowAnim(boolean canShowAnim) {
        // 0 means no window animation.
        mPickerDialog.getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_InputMethod : 0);
    }

    /**
     * @param dateStr 初始选中的日期（格式见 DateFormatUtils；解析不了时选最晚时刻）
     * @param title   标题
     */
    public void show(String dateStr, String title) {
        long timestamp = DateFormatUtils.str2Long(dateStr, mCanShowPreciseTime);
        // str2Long returns 0 when parsing fails, so a bad or mismatched string opens at the end
        // time.
        mSelectedTime.setTimeInMillis(timestamp != 0 ? timestamp : mEndTime.getTimeInMillis());
        if (!mCanShowPreciseTime) {
            mSelectedTime.set(Calendar.HOUR_OF_DAY, 0);
            mSelectedTime.set(Calendar.MINUTE, 0);
        }
        // Seconds and milliseconds are zeroed because no wheel shows them.
        mSelectedTime.set(Calendar.SECOND, 0);
        mSelectedTime.set(Calendar.MILLISECOND, 0);
        updatePickers();
        mTvTitle.setText(title);
        mPickerDialog.show();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int year = mYear.getValue();
        // The month wheel is 1-based, while Calendar months are 0-based.
        int month = mMonth.getValue() - 1;
        Calendar monthStart = Calendar.getInstance();
        // clear() drops the current time fields, so getActualMaximum depends only on the year and
        // month.
        monthStart.clear();
        monthStart.set(year, month, 1);
        // 换月后原来的日超出本月天数时取本月最后一天
        int day = Math.min(mDay.getValue(), monthStart.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Without precise time the hidden wheels are ignored and the moment is midnight.
        int hour = mCanShowPreciseTime ? mHour.getValue() : 0;
        int minute = mCanShowPreciseTime ? mMinute.getValue() : 0;
        mSelectedTime.set(year, month, day, hour, minute, 0);
        // Running updatePickers again clamps the new moment and narrows the other wheels. For
        // example, moving the year onto the end year limits the month wheel to the end month.
        updatePickers();
    }

    /** 把选中时刻限制在起止之间，再按它设置各滚轮的范围和值 */
    private void updatePickers() {
        // Clamping first guarantees that each wheel value lies inside the range computed below.
        if (mSelectedTime.before(mBeginTime)) {
            mSelectedTime.setTimeInMillis(mBeginTime.getTimeInMillis());
        } else if (mSelectedTime.after(mEndTime)) {
            mSelectedTime.setTimeInMillis(mEndTime.getTimeInMillis());
        }
        // atBegin/atEnd stay true only while every larger field so far equals the begin/end value,
        // and while true that bound limits the next wheel; otherwise the calendar's own range
        // applies. Example: begin is day 15 at 10:20 of the selected year and month, and the
        // selection is day 20. The month minimum is then the begin month and the day minimum is
        // 15. Because 20 differs from 15, the hour wheel runs 0..23.
        boolean atBegin = true;
        boolean atEnd = true;
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        NumberPicker[] pickers = {mYear, mMonth, mDay, mHour, mMinute};
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            // 月份在 Calendar 里从 0 开始，滚轮上从 1 开始
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = atBegin ? mBeginTime.get(field) : mSelectedTime.getActualMinimum(field);
            // The day maximum comes from mSelectedTime's own month, so a 30-day month shows 1..30.
            int max = atEnd ? mEndTime.get(field) : mSelectedTime.getActualMaximum(field);
            int value = mSelectedTime.get(field);
            setRange(pickers[i], min + offset, max + offset, value + offset);
            atBegin = atBegin && value == mBeginTime.get(field);
            atEnd = atEnd && value == mEndTime.get(field);
        }
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The value is set after min and max, so the wheel lands on the clamped value even if the
        // range change moved it.
        picker.setValue(value);
        picker.setWrapSelectorWheel(mScrollLoop);
    }
}
