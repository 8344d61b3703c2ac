package com.torlevik.cq.appinterface;

/**
 * Year, month and day each arrive by their own call as plain ints.
 */
public interface SelectBirthdayCallback {
    /**
     * @param year 选中的年份
     */
    void selectYear(int year);

    /**
     * @param month 选中的月份
     */
    void selectMonth(int month);

    /**
     * @param day 选中的天
     */
    void selectDay(int day);

}
