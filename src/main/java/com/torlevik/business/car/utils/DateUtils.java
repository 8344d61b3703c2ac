/*
 * Converts between date strings, millisecond timestamps and formatted text with SimpleDateFormat,
 * creating a new formatter on each call with the default time zone and locale. date2Times and
 * timestamp2Date fall back to "yyyy-MM-dd" when the pattern is empty, while isDateOneBigger always
 * parses "yyyy/MM/dd".
 */
package com.torlevik.business.car.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期处理
 */

public class DateUtils {
  /**
   * @param dadeTime 时间字符串
   * @param pattern 输出的时间格式
   * @return 按格式输出的时间字符串
   */
  public static String date2Times(String dadeTime, String pattern) {
    // The input is parsed with java.util.Date's String constructor, which throws
    // IllegalArgumentException for text it cannot read, and this happens before the pattern is
    // checked.
    Date date = new Date(dadeTime);
    if (pattern == null || pattern.equals("")) {
      pattern = "yyyy-MM-dd";
    }
    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    return sdf.format(date);
  }



  /**
   * 时间戳转化为时间(时间戳是以 毫秒计算的)
   *
   * @param times 时间戳
   * @param pattern 格式（如：yyyy-MM-dd）
   */
  public static String timestamp2Date(Long times, String pattern) {

    // Unboxes the value by going through a string. A null times becomes the text "null", which
    // Long.valueOf rejects with NumberFormatException.
    long millis = Long.valueOf(times + "");
    Date date = new Date(millis);
    if (pattern == null || pattern.equals("")) {
      pattern = "yyyy-MM-dd";
    }
    SimpleDateFormat sdf = new SimpleDateFormat(pattern);

    return sdf.format(date);
  }

  /**
   * @param date 时间字符串
   * @param pattern  时间的解析方式
   * @return 毫秒时间戳，空字符串时为0
   */
  public static Long date2Timestamp(String date, String pattern) throws ParseException {
    // A null or empty date returns 0L without parsing, and a date that doesn't match the pattern
    // throws ParseException.
    if (!(date == null || date.equals(""))) {
      SimpleDateFormat sdf = new SimpleDateFormat(pattern);
      return sdf.parse(date).getTime();
    }
    return 0L;
  }


  public static boolean isDateOneBigger(String str1, String str2) {
    boolean isBigger = false;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    Date dt1 = null;
    Date dt2 = null;
    try {
      dt1 = sdf.parse(str1);
      dt2 = sdf.parse(str2);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // Returns true only when the first date is strictly later, so equal dates fall through both
    // branches and the result stays false.
    if (dt1.getTime() > dt2.getTime()) {
      isBigger = true;
    } else if (dt1.getTime() < dt2.getTime()) {
      isBigger = false;
    }
    return isBigger;
  }


}
