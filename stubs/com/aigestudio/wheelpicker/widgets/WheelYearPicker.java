/* Stand-in for WheelPicker's WheelYearPicker (com.aigestudio.wheelpicker, not served by Maven
 * Central): a scrolling wheel of years (Android's NumberPicker) within the year frame, which starts
 * as 1000 to 3000; the selection starts at this year. */
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.Calendar;

public class WheelYearPicker extends NumberPicker {

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setYearFrame(1000, 3000);
        setSelectedYear(Calendar.getInstance().get(Calendar.YEAR));
        setWrapSelectorWheel(false);
    }

    public void setYearFrame(int start, int end) {
        setMinValue(start);
        setMaxValue(end);
    }

    public void setSelectedYear(int year) {
        setValue(year);
    }

    public int getCurrentYear() {
        return getValue();
    }
}
