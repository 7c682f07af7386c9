/*
 * Builds month calendar grids and converts between yyyy-MM-dd strings and epoch milliseconds with
 * Calendar and SimpleDateFormat. buildMonthDays returns a list of DateEntity entries for one
 * month, Sunday-first. It puts days of the previous month in front so the 1st sits under its
 * weekday, and adds placeholder cells at the end so the length is a multiple of seven. Both entity
 * builders fill each entry through padTwoDigits, getWeekdayName and isToday. isToday alone uses
 * the per-thread formatter, while the other methods make a new formatter on each call.
 */
package com.alvolio.build.utils;

import com.alvolio.build.model.DateEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 每个线程各自持有一个 yyyy-MM-dd 格式化器，SimpleDateFormat 非线程安全
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

        protected SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * 获得当月份的天数
     */
    public static ArrayList<DateEntity> buildMonthDays(String monthDate) {

        ArrayList<DateEntity> monthDays = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        try {
            // parse(String) reads from the start of the text, so "2014-08" and "2014-08-24" both
            // give the 1st of August at midnight. If parsing fails, the calendar keeps the current
            // moment.
            calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(monthDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Each pass records the current day and then steps forward one day. After the loop, the
        // calendar sits on the 1st of the next month.
        int maxDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 获取当前月的所有日子
        for (int i = 1; i <= maxDaysInMonth; i++) {
            DateEntity date = new DateEntity();
            date.date = DateUtil.padTwoDigits(calendar.get(Calendar.YEAR))
                    + "-" + DateUtil.padTwoDigits(calendar.get(Calendar.MONTH) + 1)
                    + "-" + DateUtil.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
            date.million = calendar.getTimeInMillis();
            date.weekNum = calendar.get(Calendar.DAY_OF_WEEK);
            date.day = DateUtil.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
            date.month = calendar.get(Calendar.MONTH) + 1;
            date.year = calendar.get(Calendar.YEAR);
            date.weekName = getWeekdayName(date.weekNum);
            date.isToday = isToday(date.date);
            date.isMonth = true;
            calendar.add(Calendar.DATE, 1);
            monthDays.add(date);
        }

        // 获取当前月第一天是星期几
        int weekNum = monthDays.get(0).weekNum;
        // 补齐前几个空位
        if (weekNum > 1) {
            int selectNum = weekNum - 1;
            // From the 1st of the next month, going back maxDaysInMonth+1 days lands on the last
            // day of the previous month. For August 2014, that is Sep 1 minus 32, which gives Jul
            // 31.
            calendar.add(Calendar.DATE, -(maxDaysInMonth + 1));
            for (int i = 0; i < selectNum; i++) {
                DateEntity date = new DateEntity();
                date.date = DateUtil.padTwoDigits(calendar.get(Calendar.YEAR))
                        + "-" + DateUtil.padTwoDigits(calendar.get(Calendar.MONTH) + 1)
                        + "-" + DateUtil.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
                date.million = calendar.getTimeInMillis();
                date.weekNum = calendar.get(Calendar.DAY_OF_WEEK);
                date.day = DateUtil.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
                date.weekName = getWeekdayName(date.weekNum);
                date.year = calendar.get(Calendar.YEAR);
                date.month = calendar.get(Calendar.MONTH) + 1;
                date.isToday = isToday(date.date);
                date.isMonth = false;
                calendar.add(Calendar.DATE, -1);
                // The calendar walks backwards and each entry is inserted at index 0, so the
                // leading days end up in ascending order.
                monthDays.add(0, date);
            }
        }

        // 补齐后几个空位
        int jj = 7 - (monthDays.size() % 7);
        if (jj < 7) {
            for (int i = 1; i <= jj; i++) {
                DateEntity date = new DateEntity();
                // Trailing cells set only day, as "1", "2" and so on without zero padding. Their
                // date, million and week fields stay at the DateEntity defaults.
                date.day = String.valueOf(i);
                date.isToday = false;
                date.isMonth = false;
                monthDays.add(date);
            }
        }
        return monthDays;
    }

    /**
     * 根据时间戳生成对应日期的DateEntity
     * @param monthDate
     */
    public static DateEntity getLastDayEntity(long monthDate) {

        Calendar calendar = Calendar.getInstance();
        DateEntity retDateEntiny = null;
        try {
            calendar.setTime(new Date(monthDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int maxDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The calendar is never advanced inside this loop, so every pass builds an entity for the
        // same day as monthDate. Because a month has at least 28 days, the method always returns
        // that entity and never null.
        for (int i = 1; i <= maxDaysInMonth; i++) {
            DateEntity date = new DateEntity();
            date.date = DateUtil.padTwoDigits(calendar.get(Calendar.YEAR))
                    + "-" + DateUtil.padTwoDigits(calendar.get(Calendar.MONTH) + 1)
                    + "-" + DateUtil.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
            date.million = calendar.getTimeInMillis();
            date.weekNum = calendar.get(Calendar.DAY_OF_WEEK);
            date.day = DateUtil.padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
            date.month = calendar.get(Calendar.MONTH) + 1;
            date.year = calendar.get(Calendar.YEAR);
            date.weekName = getWeekdayName(date.weekNum);
            date.isToday = isToday(date.date);
            date.isMonth = true;
            retDateEntiny = date;
        }

        return retDateEntiny;

    }

    /**
     * 获得星期的名字  星期日，星期一 。。。
     */
    private static String getWeekdayName(int weekNum) {
        String weekName = "";
        // Any value outside 1..7 yields the empty string.
        switch (weekNum) {
            case 1:
                weekName = "星期日";
                break;
            case 2:
                weekName = "星期一";
                break;
            case 3:
                weekName = "星期二";
                break;
            case 4:
                weekName = "星期三";
                break;
            case 5:
                weekName = "星期四";
                break;
            case 6:
                weekName = "星期五";
                break;
            case 7:
                weekName = "星期六";
                break;
        }
        return weekName;
    }

    /**
     * 判断是不是当天  yyyy-MM-dd
     */
    public static boolean isToday(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date fdate = null;
        try {
            // An unparseable string leaves fdate null, so the method returns false. Both dates are
            // formatted to yyyy-MM-dd, so only the calendar day is compared and the time of day is
            // ignored.
            fdate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date mdate = new Date();
        return fdate != null && dateFormat.get().format(mdate).equals(dateFormat.get().format(fdate));
    }

    /**
     * 统一展示为：01 02 03 04....
     */
    public static String padTwoDigits(int num) {
        // For example, 7 becomes "07", while 12 and 2014 stay as they are.
        return num > 9 ? String.valueOf(num) : "0" + num;
    }

    /**
     * 获取相对给定时间偏移若干月的月初日期，格式yyyy-MM-dd
     */
    public static String getShiftedMonthStart(long value, int monthOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(value));
        // The day is set to 1 before the month changes, so a date late in the month cannot spill
        // into the month after. The Calendar is lenient, so 2014-11-15 with offset 3 sets month
        // index 13 and yields "2015-02-01".
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + monthOffset);
        Date date = calendar.getTime();
        SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
        String monthDate = dateFm.format(date);
        return monthDate;
    }

    /**
     * 按给定格式截取当前时间，返回毫秒值
     */
    public static long getNowMillis(String typeTime) {
        try {
            long nowTime = System.currentTimeMillis();
            // Fields that are not in typeTime are dropped. With "yyyy-MM-dd", the result is local
            // midnight of today. Any failure returns 0.
            nowTime = normalizeToMillis(nowTime, typeTime);
            return nowTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 按给定模式解析时间字符串，如yyyy-MM-dd
     * @param inputDate "2014-08-24"
     * @param pattern "yyyy-MM-dd"
     * @return 解析失败返回null
     */
    public static Date parseDate(String inputDate, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date inputDateObj = null;
        try {
            inputDateObj = formatter.parse(inputDate);
        } catch (ParseException e) {
            // On failure, null is returned.
            System.out.println("输入的日期格式有误！");
            e.printStackTrace();
        }
        return inputDateObj;
    }

    public static long normalizeToMillis(long inputTime, String pattern) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            Date inputDateObj = new Date(inputTime);
            String str = formatter.format(inputDateObj);
            // The value is formatted and then parsed back with the same pattern, which resets
            // every field the pattern omits to its default. If parseDate returns null, the
            // NullPointerException is caught and 0 is returned.
            return parseDate(str, pattern).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
