/* Stand-in for WheelPicker's WheelMonthPicker (com.aigestudio.wheelpicker, not served by Maven
 * Central): a scrolling wheel of the months 1 to 12 (Android's NumberPicker); the selection starts
 * at this month. */
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.Calendar;

public class WheelMonthPicker extends NumberPicker {

    public WheelMonthPicker(Context context) {
        this(context, null);
    }

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(1);
        setMaxValue(12);
        setSelectedMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public void setSelectedMonth(int month) {
        setValue(month);
    }

    public int getCurrentMonth() {
        return getValue();
    }
}
