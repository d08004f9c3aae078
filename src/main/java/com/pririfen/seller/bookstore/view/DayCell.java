/*
 * One column of the week row. BookStoreWeekRecord fills these fields, with position as the 1-based
 * column, and outside code gets read-only getters.
 */
package com.pririfen.seller.bookstore.view;

/**
 * 表示一天的数据
 */
public class DayCell {
    int position;//日期位置
    int dayOfMonth;//本月的第几天
    boolean inMonth;//是否属于本月的日期
    boolean hasRecord;//是否有记录
    boolean isToday;//是否当天


    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public boolean isInMonth() {
        return inMonth;
    }

    public boolean hasRecord() {
        return hasRecord;
    }
}
