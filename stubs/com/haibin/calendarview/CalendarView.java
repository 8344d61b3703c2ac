/* Stand-in for CalendarView (com.haibin.calendarview, not served by Maven Central): shows one
 * month as a grid of weeks (Sunday first), today in the accent colour and the selected day
 * highlighted; the selection starts at today. A tap on a day selects it and reports it to the
 * OnCalendarSelectListener (isClick true). scrollToCalendar shows the month of the given day
 * without changing the selection. Months are 1 to 12. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * Never called in this stub, which has no date range; the library calls it when a day
         * outside its set range is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ACCENT = 0xFF1E88E5;

    private final Calendar mToday;
    private Calendar mSelected;
    private int mShownYear;
    private int mShownMonth;
    private OnCalendarSelectListener mListener;
    private final TextView[] mDayViews = new TextView[42];

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        mSelected = mToday;
        LinearLayout header = newRow();
        for (String weekDay : WEEK_DAYS) {
            header.addView(newCell(weekDay), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        for (int week = 0; week < 6; week++) {
            LinearLayout row = newRow();
            for (int i = 0; i < 7; i++) {
                TextView dayView = newCell("");
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() == null) {
                            return;
                        }
                        mSelected = new Calendar(mShownYear, mShownMonth, (Integer) v.getTag());
                        showMonth(mShownYear, mShownMonth);
                        if (mListener != null) {
                            mListener.onCalendarSelect(mSelected, true);
                        }
                    }
                });
                mDayViews[week * 7 + i] = dayView;
                row.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        showMonth(mToday.getYear(), mToday.getMonth());
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mListener = listener;
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    /**
     * The day is ignored and the selection kept in this stub; the library's scrollToCalendar also
     * selects that day and reports it to the listener with isClick false.
     */
    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month);
    }

    private void showMonth(int year, int month) {
        mShownYear = year;
        mShownMonth = month;
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mDayViews.length; i++) {
            TextView dayView = mDayViews[i];
            int day = i - offset + 1;
            boolean inMonth = day >= 1 && day <= days;
            dayView.setText(inMonth ? String.valueOf(day) : "");
            dayView.setTag(inMonth ? day : null);
            dayView.setClickable(inMonth);
            boolean selected = inMonth && isDay(mSelected, year, month, day);
            dayView.setBackgroundColor(selected ? ACCENT : Color.TRANSPARENT);
            dayView.setTextColor(selected ? Color.WHITE : inMonth && isDay(mToday, year, month, day) ? ACCENT : Color.DKGRAY);
        }
    }

    private static boolean isDay(Calendar calendar, int year, int month, int day) {
        return calendar.getYear() == year && calendar.getMonth() == month && calendar.getDay() == day;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        return cell;
    }
}
