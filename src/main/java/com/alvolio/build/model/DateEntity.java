/*
 * One day of a calendar grid: date text, weekday, a time value, week number, month, year, and
 * flags for today and the current month. Most fields are public and written directly.
 */
package com.alvolio.build.model;

/**
 * 日历中的一天，由DateUtil填充公开字段
 */
public class DateEntity {
    public String date;
    public String day;
    public String weekName;
    public long million;
    public int weekNum;
    public int month;
    public int year;
    public boolean isToday;
    /**
     * The field and its getter share the name isMonth.
     */
    public boolean isMonth;
    /**
     * Private, with a setter but no getter.
     */
    private boolean select;

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public long getMillion() {
        return million;
    }

    public boolean isMonth() {
        return isMonth;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
