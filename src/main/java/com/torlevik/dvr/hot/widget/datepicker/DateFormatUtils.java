/*
 * Converts between millisecond timestamps and text using one of two fixed patterns, chosen by a
 * flag. Each call builds a new SimpleDateFormat in the default time zone, so no formatter instance
 * is shared between calls or threads.
 */
package com.torlevik.dvr.hot.widget.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期文字与时间戳（毫秒）互转。日期格式 yyyy-MM-dd，带具体时间时为 yyyy-MM-dd HH:mm。
 */
public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    /**
     * @param showSpecificTime 是否带时分
     */
    public static String long2Str(long timestamp, boolean showSpecificTime) {
        return long2Str(timestamp, showSpecificTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD);
    }

    public static String long2Str(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * @param showSpecificTime 文字是否带时分
     * @return 解析失败返回 0
     */
    public static long str2Long(String dateStr, boolean showSpecificTime) {
        String pattern = showSpecificTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD;
        try {
            // The pattern must match the flag. A date-only string fails to parse when the flag
            // asks for hours and minutes, and the method then returns 0.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr).getTime();
        } catch (ParseException e) {
            // 0 is the failure signal callers test for, as CustomDatePicker.show does.
            return 0;
        }
    }
}
