package com.lorroza.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	public static String defaultDatePattern = "yyyy-MM-dd HH:mm:ss";
	public static String normalH24DatePattern = "yyyy-MM-dd HH:mm:ss";
	public static String timeDatePattern = "HH-mm-ss";

	private TimeUtils() {
	}

	/**
	 * creatTime is in seconds since the epoch, compared against now/1000. Over 72 h shows the full
	 * date; over 24 h whole days, e.g. 100000 s gives "1天前"; over 1 h hours; over 60 s minutes.
	 * Bounds are exclusive, so exactly 3600 s gives "60分钟前", and a time in the future gives "刚刚".
	 */
	public static String getTimeDescription(long creatTime) {
		long time = System.currentTimeMillis() / 1000 - creatTime; // 秒单位
		String timeString;
		if (time > 72 * 3600) {
			timeString = getTime(creatTime, "yyyy/MM/dd HH:mm");
		} else if (time > 24 * 3600) {
			timeString = (time / (24 * 3600)) + "天前";
		} else if (time > 3600) {
			timeString = (time / 3600) + "小时前";
		} else if (time > 60) {
			timeString = (time / 60) + "分钟前";
		} else {
			timeString = "刚刚";
		}

		return timeString;
	}

	public static String getTime() {
		return getTime("yyyy-MM-dd HH:mm:ss");
	}

	public static String getTimeHMS() {
		return getTime("HH:mm:ss");
	}

	public static String getDateYMD() {
		return getTime("yyyy-MM-dd");
	}

	/**
	 * A new SimpleDateFormat is built per call because instances are not thread-safe; it uses the
	 * default locale and time zone.
	 */
	public static String getTime(String pattern) {
		String strTime = null;
		// 获取系统时间并格式化
		Date myDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern,
				Locale.getDefault());
		strTime = sdf.format(myDate);
		return strTime;
	}

	/**
	 * newTime is in seconds and is scaled to milliseconds for Date. A formatting failure is
	 * printed and "" is returned.
	 */
	public static String getTime(long newTime) {
		String time = "";
		Date networkTime = new Date(newTime * 1000);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			time = sdf.format(networkTime);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return time;
	}

	/**
	 * Seconds, as in getTime(long). The constructor sits inside the try, so an invalid pattern
	 * also yields "".
	 */
	public static String getTime(long newTime, String pattern) {
		String time = "";
		Date networkTime = new Date(newTime * 1000);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			time = sdf.format(networkTime);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return time;
	}

	/**
	 * 从毫秒值返回指定格式的时间
	 *
	 * @param milSecond
	 *            毫秒值
	 * @param template
	 *            格式
	 * @return 格式化后的时间
	 */
	public static String getFormatedTimeFromMilSecond(long milSecond,
			String template) {
		// Unlike getTime(long, String), the input here is already in milliseconds. Any failure,
		// including a bad template, returns "".
		Calendar c = Calendar.getInstance();
		String time;
		try {
			c.setTimeInMillis(milSecond);
			SimpleDateFormat df = new SimpleDateFormat(template, Locale.getDefault());
			time = df.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			time = "";
		}
		return time;
	}

	/*
	 * 获取默认日期格式
	 */
	public static String getDatePattern() {
		return defaultDatePattern;

	}

	/**
	 * 按默认日期格式返回当前时间
	 */
	public static String getToday() {
		return format(new Date());
	}

	/**
	 * This method generates a string representation of a date in the
	 * default date pattern.
	 * 
	 * @param xdate
	 *            A date to convert to string representation.
	 * @return String representation of the date.
	 */
	public static String format(Date xdate) {
		// A null date gives a single space, not an empty string.
		return (xdate == null) ? " " : TimeUtils.format(xdate, TimeUtils
				.getDatePattern());
	}

	/**
	 * The input is in milliseconds. Hours do not wrap at 24 and are only left-padded below 10. For
	 * example, 3723000 gives "01:02:03".
	 */
	public static String formatHMS(long time_s) {
		long h = time_s / 1000 / 3600;
		long m = (time_s / 1000 - h * 3600) / 60;
		long s = time_s / 1000 - h * 3600 - m * 60;
		String hours = h + "";
		if (h < 10)
			hours = "0" + hours;
		// Prefixing "000" and keeping the last two characters pads to two digits, so 2 becomes
		// "02".
		String minutes = "000" + m;
		minutes = minutes.substring(minutes.length() - 2);
		String seconds = "000" + s;
		seconds = seconds.substring(seconds.length() - 2);
		return hours + ":" + minutes + ":" + seconds;

	}

	/**
	 * This method generates a string representation of a date/time in the
	 * format you specify on input
	 * 
	 * @param xdate
	 *            A date to convert to string representation.
	 * @return the formatted date, or " " if the date is null
	 */
	public static String format(Date xdate, String mask) {
		String returnValue = " ";

		if (xdate == null) {
			return returnValue;
		}
		// Unlike the getTime overloads, an invalid mask throws IllegalArgumentException to the
		// caller.
		SimpleDateFormat df = new SimpleDateFormat(mask);

		returnValue = df.format(xdate);

		return (returnValue);
	}

	/**
	 * This method parses a date/time in the format you specify on input
	 * 
	 * @param startDate
	 *            start Date to parse
	 * @param format
	 *            a valid date/time pattern
	 * @return the time in milliseconds, or 0 if parsing fails
	 */
	public static long parseDateFrom(String startDate, String format) {
		// A null format falls back to the default pattern. A ParseException returns 0, which
		// cannot be told apart from the epoch.
		if (null == format) {
			format = getDatePattern();
		}
		SimpleDateFormat df = null;
		df = new SimpleDateFormat(format, Locale.getDefault());
		Date date;
		try {
			date = df.parse(startDate);
			return date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0l;
		}
	}

	/**
	 * 获取当前时间yyyyMMdd类型
	 */
	public static String getNowYMD() {
		return format(new Date(), "yyyyMMdd");
	}

	/**
	 * 按照YYYY-MM-DD生成
	 */
	public static String format4Y2M2D(int y, int m, int d) {
		// Years below 100 are taken as 2000s, so 5 becomes 2005. m is 1-based here; the Calendar
		// overload adds 1 before calling.
		if (y < 100)
			y += 2000;
		String month = "00" + m;
		month = month.substring(month.length() - 2);
		String day = "00" + d;
		day = day.substring(day.length() - 2);
		return y + "-" + month + "-" + day;
	}

	/**
	 * 格式化传入的时间 无效时返回当前系统时间
	 * 
	 * @param Date
	 *            = YYYY-MM-DD
	 * @return 年月日
	 */
	public static int[] getYMDNumber(String Date) {
		// The month is returned zero-based, Calendar style, so "12-3-5" gives {12, 2, 5}. Anything
		// without exactly three parts gives today, also zero-based. A non-numeric part throws
		// NumberFormatException.
		String[] dates = Date.split("-");
		if (dates.length != 3) {
			Calendar cal = Calendar.getInstance();
			return new int[] { cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH) };
		}
		return new int[] { Integer.parseInt(dates[0]),
				Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]) };
	}

	/**
	 * 格式化time 无效时返回当前系统时间
	 * 
	 * @param time
	 *            xx：xx：xx
	 */
	public static int[] getHMSNumber(String time) {
		// The split uses the full-width "：", so an ASCII "10:20:30" is one part and returns the
		// current time.
		String[] times = time.split("：");
		if (times.length != 3) {
			Calendar cal = Calendar.getInstance();
			return new int[] { cal.get(Calendar.HOUR_OF_DAY),
					cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND) };
		}
		return new int[] { Integer.parseInt(times[0]),
				Integer.parseInt(times[1]), Integer.parseInt(times[2]) };
	}

	/**
	 * 包含自动补0的时间 返回HH:mm:ss
	 */
	public static String formatHHMMSS(int hour, int minute, int second) {
		// Only values under 10 get a leading zero, so negatives and values of 100 or more pass
		// through unchanged.
		StringBuilder builder = new StringBuilder();
		return builder
				.append(hour < 10 ? "0" + hour : "" + hour)
				.append(":")
				.append(minute < 10 ? "0" + minute : "" + minute)
				.append(":")
				.append(second < 10 ? "0" + second : "" + second)
				.toString();
	}

	/**
	 * 包含自动补0的时间 返回yyyy-MM-dd
	 */
	public static String format4Y2M2D(Calendar c) {
		// Calendar.MONTH is zero-based; the +1 matches the 1-based m expected above.
		return format4Y2M2D(c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 包含自动补0的时间 返回HH:mm:ss
	 */
	public static String formatHHMMSS(Calendar c) {
		return formatHHMMSS(c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE),
				c.get(Calendar.SECOND));
	}

	/**
	 * 包含自动补0的时间 返回yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(Calendar c) {
		return format4Y2M2D(c) + " " + formatHHMMSS(c);
	}

}
