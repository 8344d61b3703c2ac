/* Stand-in for CalendarView's Calendar bean (com.haibin.calendarview, not served by Maven
 * Central): a day; month is 1 to 12. */
package com.haibin.calendarview;

/**
 * Has no equals, so two days are equal here only as the same object, unlike the library's
 * Calendar, which compares year, month and day.
 */
public class Calendar {

    private final int year;
    private final int month;
    private final int day;

    public Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
