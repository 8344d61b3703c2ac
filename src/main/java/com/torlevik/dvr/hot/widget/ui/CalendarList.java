/*
 * Month-by-month calendar built once in the constructor. buildItems fills two parallel lists,
 * items and types, which the GridLayoutManager and DayAdapter read by position. A weekday header
 * row sits above a 7-column RecyclerView in which month titles span a full row and each day or
 * blank takes one cell. Tapping a day runs onDayClick to move startDate and endDate, then the
 * adapter rebinds so the highlight follows. today is fixed at construction, so the future cut-off
 * does not move while the view lives.
 */
package com.torlevik.dvr.hot.widget.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 按月上下滚动的日历（最近 12 个月，打开时停在本月），用来选一段日期：
 * 先点开始日，再点结束日（比开始日早则改为新的开始日），选好后回调 OnDateSelected。
 * 今天以后的日期不能选。日期格式 yyyy-MM-dd。
 */
public class CalendarList extends LinearLayout {

    /** 选好一段日期 */
    public interface OnDateSelected {
        void selected(String startDate, String endDate);
    }

    private static final int MONTH_COUNT = 12;
    private static final int TYPE_MONTH = 0;
    private static final int TYPE_DAY = 1;
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_DISABLED = Color.parseColor("#BBBBBB");
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");
    private static final int COLOR_IN_RANGE = Color.parseColor("#BBDEFB");

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Its pattern comes from a string resource, so it can only be created once a Context is
     * available in the constructor.
     */
    private final SimpleDateFormat monthFormat;
    /** 条目：月份标题（该月 1 日）、日期，或月初前补位的空格（null） */
    private final List<Date> items = new ArrayList<>();
    /**
     * Same length and order as items; TYPE_MONTH marks a title row, and everything else, blanks
     * included, is TYPE_DAY.
     */
    private final List<Integer> types = new ArrayList<>();
    private final Date today;
    /**
     * Both start as null. startDate set with endDate null means the first tap is done and the
     * second is awaited.
     */
    private Date startDate, endDate;
    private OnDateSelected onDateSelected;

    public CalendarList(Context context) {
        this(context, null);
    }

    public CalendarList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthFormat = new SimpleDateFormat(context.getString(R.string.calendar_month_format), Locale.CHINA);
        // dayOf strips the time, so today is midnight and date.after(today) is true only for later
        // days.
        Calendar calendar = dayOf(new Date());
        today = calendar.getTime();
        buildItems(calendar);

        // 星期标题：周日到周六
        LinearLayout week = new LinearLayout(context);
        // getShortWeekdays is indexed by the Calendar constants 1..7 with an unused slot 0, which
        // is why the loop runs from SUNDAY to SATURDAY.
        String[] weekNames = new DateFormatSymbols(Locale.CHINA).getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            TextView tv = newCell(context);
            tv.setText(weekNames[i]);
            // Zero width with weight 1 gives each of the seven labels an equal share, matching the
            // grid columns.
            week.addView(tv, new LayoutParams(0, dp(40), 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RecyclerView recyclerView = new RecyclerView(context);
        GridLayoutManager manager = new GridLayoutManager(context, 7);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Month titles take all 7 spans, so every month starts on a fresh row.
                return types.get(position) == TYPE_MONTH ? 7 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new DayAdapter());
        // Starts at the last item, the end of the current month.
        recyclerView.scrollToPosition(items.size() - 1);
        // Zero height with weight 1 lets the list fill whatever the header row leaves.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    /** 从 MONTH_COUNT-1 个月前的月份到本月，每月：标题、月初补位、每一天 */
    private void buildItems(Calendar todayCalendar) {
        Calendar month = (Calendar) todayCalendar.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Moves back from the first of this month by MONTH_COUNT - 1 months, so after 12 passes
        // the loop ends on the current month.
        month.add(Calendar.MONTH, -(MONTH_COUNT - 1));
        for (int m = 0; m < MONTH_COUNT; m++) {
            items.add(month.getTime());
            types.add(TYPE_MONTH);
            // Blank cells push the 1st under its weekday column; a month starting on a Wednesday
            // (DAY_OF_WEEK 4) gets 3 nulls.
            int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            for (int i = 0; i < blanks; i++) {
                items.add(null);
                types.add(TYPE_DAY);
            }
            // Each day is a midnight Date because the starting calendar came from dayOf.
            Calendar day = (Calendar) month.clone();
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 0; d < days; d++) {
                items.add(day.getTime());
                types.add(TYPE_DAY);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            month.add(Calendar.MONTH, 1);
        }
    }

    private void onDayClick(Date day) {
        // A new range starts when nothing is selected, when a range is already complete, or when
        // the tap is before startDate; otherwise the tap ends the range. Tapping startDate again
        // gives a one-day range, because before() is false for equal dates.
        if (startDate == null || endDate != null || day.before(startDate)) {
            startDate = day;
            endDate = null;
        } else {
            endDate = day;
            if (onDateSelected != null) {
                // Reported once per completed range, both ends formatted yyyy-MM-dd.
                onDateSelected.selected(dateFormat.format(startDate), dateFormat.format(endDate));
            }
        }
    }

    private static Calendar dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private int dp(int value) {
        // Converts dp to px at the current display density; the fraction is truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView newCell(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(COLOR_TEXT);
        return tv;
    }

    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return types.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = newCell(parent.getContext());
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            if (viewType == TYPE_MONTH) {
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setPadding(dp(16), 0, 0, 0);
                tv.setTypeface(null, Typeface.BOLD);
            }
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            final Date date = items.get(position);
            if (types.get(position) == TYPE_MONTH) {
                // Title cells return early; they are a separate view type, so they never hold a
                // day's listener or colours.
                tv.setText(monthFormat.format(date));
                return;
            }
            // Cells are recycled, so the listener, background and colour are reset before each
            // bind. Otherwise a reused cell would keep an earlier day's look or click target.
            tv.setOnClickListener(null);
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(COLOR_TEXT);
            if (date == null) {
                tv.setText("");
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            tv.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            // Later days stay grey and get no listener, so they cannot be tapped.
            if (date.after(today)) {
                tv.setTextColor(COLOR_DISABLED);
                return;
            }
            // equals compares timestamps, and both sides are midnight Dates, so the same day
            // matches.
            if (date.equals(startDate) || date.equals(endDate)) {
                tv.setBackgroundColor(COLOR_SELECTED);
                tv.setTextColor(Color.WHITE);
            } else if (startDate != null && endDate != null && date.after(startDate) && date.before(endDate)) {
                tv.setBackgroundColor(COLOR_IN_RANGE);
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(date);
                    // Rebinds every cell, because one tap can change the highlight across the
                    // whole range.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
