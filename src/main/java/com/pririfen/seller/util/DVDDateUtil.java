/*
 * Converts between timestamps, date strings and short relative labels such as "minutes ago". Most
 * methods read the current clock themselves, so their output depends on when they are called.
 * Second-based inputs are multiplied by 1000 before use, while showTime takes a Date and
 * createComparableDate takes milliseconds. Formatting and the def* field comparisons use the
 * device's default time zone, whereas morningYesterday and getWeekOfDate fix the offset at GMT+8.
 * DVDComparableDate captures now and a given instant as two Calendars and subtracts single fields
 * between them.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.pririfen.seller.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DVDDateUtil {
    /**
     * Eight hours in milliseconds (8 × 3,600,000), the GMT+8 offset used by morningYesterday.
     */
    private static final int CHINA_TIME_ZONE = 28800000;

    private static String LOG_TAG = "DateUtil_course";


    //获取某年某月有几天
    private int MaxDayInMonth(int year, int month) {
        // clear() resets every field first, so today's day of month (say 31) cannot roll a shorter
        // month forward once the month is set; Calendar.MONTH is 0-based, hence month - 1.
        Calendar cal = Calendar.getInstance();
        // 设置年份
        cal.clear();
        cal.set(Calendar.YEAR, year);
        // 设置月份
        cal.set(Calendar.MONTH, month - 1);
        // getActualMaximum honours leap years: for a leap year and month 2 this returns 29.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // 根据日期获取星期
    private String getWeekOfDate(Date date) {
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        // The weekday is taken in GMT+8, so near midnight it can differ from the weekday in the
        // device's own zone.
        TimeZone chinaZone = TimeZone.getTimeZone("GMT+08");
        calendar.setTimeZone(chinaZone);
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // array, which starts at Sunday.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDaysName[intWeek];
    }



    public static final TimeZone CHINA_ZONE = TimeZone.getTimeZone("GMT+08");
    /**
     * Durations in milliseconds; ONE_DAY is 86,400,000, which still fits an int.
     */
    public static final int ONE_MINUTE = 60 * 1000;

    public static final int ONE_HOUR = ONE_MINUTE * 60;

    public static final int ONE_DAY = ONE_HOUR * 24;
    public static final int ONE_SECONDS = 1000;

    public static long morningYesterday() {

        long current = System.currentTimeMillis();
        // (current + 8 hours) % ONE_DAY is the time since China midnight. Removing it gives today's
        // China midnight, the instant at which yesterday ends, at any time of day.
        return current - ((current + CHINA_TIME_ZONE) % ONE_DAY);
    }

    /**
     * |今天| 今年
     * | 具体日期刷新 |
     *
     * 几小时前 HH:mm
     * <=12小时
     * 几分钟前 mm
     * <=60min
     * 刚刚
     *
     * @param ctx
     * @param lastUpdateTime 单位：秒
     * @return
     */

    public static String getFreshDate(@NonNull Context ctx, Long lastUpdateTime) {
        // Both times are in seconds. An earlier calendar year or an earlier day of the year is
        // shown as a date; otherwise the size of the gap picks the label.
        long currentTime = System.currentTimeMillis() / 1000;
        // lastUpdateTime must be non-null, since it is unboxed here.
        long temp = currentTime - lastUpdateTime;
        long min = 0;
        long hour = 0;
        String toDay = "";
        // The year is shown only when lastUpdateTime falls in an earlier calendar year than now.
        String yearYearNmy = defYear(lastUpdateTime, currentTime) > 0 ? "yyyy-MM-dd" : "MM-dd";
        if (defYear(lastUpdateTime, currentTime) > 0
                || defToday(lastUpdateTime, currentTime) > 0) {
            toDay = new SimpleDateFormat(yearYearNmy).format(new Date(lastUpdateTime * 1000));
        } else {
            // Gaps of 60 seconds or less, negative gaps from future times, and a zero timestamp
            // all get the "now" label.
            if (temp > 60 && lastUpdateTime != 0) {
                // Integer division: a 150-second gap gives 2 minutes; 7,300 seconds gives 121
                // minutes and then 2 hours below.
                min = temp / 60;
                if (min <= 60) {
                    toDay = String.format(ctx.getString(R.string.label_fresh_date_mm), min);
                } else {
                    hour = min / 60;
                    if (hour <= 12) {
                        toDay = String.format(ctx.getString(R.string.label_fresh_date_hh), hour);

                    } else {
                        // Within the same calendar day a gap of 13 to 23 hours lands here and
                        // shows the clock time of the update.
                        if (hour <= 24) {
                            toDay = new SimpleDateFormat("HH:mm").format(new Date(lastUpdateTime * 1000));

                        } else {
                            toDay = new SimpleDateFormat(yearYearNmy).format(new Date(lastUpdateTime * 1000));

                        }
                    }
                }
            } else {
                toDay = ctx.getString(R.string.label_fresh_date_now);
            }
        }
        return toDay;
    }

    public static String getNowDateStr(Context ctx) {
        // Formats the current moment in the device locale as an abbreviated date plus time.
        return DateUtils.formatDateTime(ctx, System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    public static int defHour(long last, long current) {
        return defOfType(last, current, Calendar.HOUR_OF_DAY);
    }

    public static int defToday(long last, long current) {
        return defOfType(last, current, Calendar.DAY_OF_YEAR);
    }

    public static int defYear(long last, long current) {

        return defOfType(last, current, Calendar.YEAR);
    }

    /**
     * Inputs are seconds, read in the default zone. Field values are subtracted, not elapsed time:
     * 23:59 and 00:01 the next day differ by 1 in DAY_OF_YEAR, and a year's first day minus the
     * previous 365-day year's last day gives 1 − 365 = −364.
     */
    private static int defOfType(long last, long current, int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current * 1000);
        int currentValue = calendar.get(type);
        calendar.setTimeInMillis(last * 1000);
        return currentValue - calendar.get(type);

    }

    /**
     * @param currentSec
     * @param end        截至时间  单位:秒
     * @return
     */
    public static String timeRemains(long currentSec, long end) {

        // An end already passed returns null; an end equal to now gives "00:00:00".
        if (currentSec > end) {
            return null;
        } else {
            long distance = end - currentSec;

            long counts = distance;

            long second = counts % 60;

            long minute = (counts / 60) % 60;

            // Days are dropped: a distance of 90,000 seconds (25 hours) gives hour 1.
            long hour = (counts / 60 / 60) % 24;

            StringBuilder builder = new StringBuilder();
            doubleDigit(builder, (int) hour);
            doubleDigit(builder, (int) minute);
            doubleDigit(builder, (int) second);
            // Each doubleDigit call appends a trailing colon; removing the last one turns 3,725
            // seconds into "01:02:05".
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();

        }

    }

    /**
     * Pairs the moment of creation with a given instant; each compareTo* returns now's field value
     * minus the instant's, so a positive result means the instant has a smaller value in that
     * field.
     */
    public static class DVDComparableDate {
        private Calendar mTodayCalendar;
        private Calendar mCalendar;

        private DVDComparableDate(Calendar todayCalendar, Calendar calendar) {
            mTodayCalendar = todayCalendar;
            mCalendar = calendar;
        }

        /**
         * timeStamp is in milliseconds; null is returned only if the clock reads zero or earlier.
         */
        @Nullable
        public static DVDComparableDate createComparableDate(long timeStamp) {
            long currentTime = System.currentTimeMillis();
            if (currentTime > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeStamp);
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                Calendar todayCalendar = Calendar.getInstance();
                todayCalendar.setTimeInMillis(currentTime);
                return new DVDComparableDate(todayCalendar, calendar);
            } else {
                return null;
            }
        }

        public int compareToYear() {
            return compareTo(Calendar.YEAR);
        }

        public int compareToMonth() {
            return compareTo(Calendar.MONTH);
        }

        public int compareToDay() {
            return compareTo(Calendar.DAY_OF_YEAR);
        }

        public int compareToHour() {
            return compareTo(Calendar.HOUR_OF_DAY);
        }

        public int compareToMinute() {
            return compareTo(Calendar.MINUTE);
        }

        public int compareToSecond() {
            return compareTo(Calendar.SECOND);
        }

        /**
         * Single fields only: compareToDay uses DAY_OF_YEAR, so the same day in two different
         * years gives 0 and the year must be checked separately with compareToYear.
         */
        private int compareTo(int type) {
            return mTodayCalendar.get(type) - mCalendar.get(type);
        }
    }


    /**
     * Seconds in, zero-padded HH:mm:ss out with hours wrapped at 24: 3,661 gives "01:01:01".
     */
    public static String timing(long seconds) {
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / 60 / 60) % 24;
        return doubleDigit((int) (hour))+ ":" + doubleDigit((int) (minute)) + ":" + doubleDigit((int) (second));
    }


    /**
     * Appends value padded to two digits, then a colon that the caller strips from the end.
     */
    private static void doubleDigit(@NonNull StringBuilder builder, int value) {
        if (value < 10) {
            builder.append(0);
        }
        builder.append(value);
        builder.append(":");
    }

    /**
     * String form of the padding with no separator: 7 gives "07", 12 stays "12".
     */
    private static String doubleDigit(int value) {
        return (value < 10) ? "0" + value : String.valueOf(value);
    }

    /**
     * @param d      2014-06-14 16:09:00
     * @param format 未使用
     * @return 2小时前 刚刚 MM-dd HH:mm
     */
    public static String showTime(Date d, String format) {
        String time = "";
        if (d == null) {
            return time;
        }
        long now = System.currentTimeMillis();
        // Absolute difference, so a time in the future gets the same "ago" label as one equally
        // far in the past.
        long ago = Math.abs(now - d.getTime());

        if (ago < ONE_MINUTE) {
            long seconds = (ago / 1000);
            if (seconds == 0) {
                return "刚刚";
            } else {
                // Here seconds is 1 to 59.
                return seconds + "秒前";
            }
        }
        if (ago >= ONE_MINUTE && ago < ONE_HOUR) {
            // Whole minutes, truncated: 150,000 ms gives 2分钟前.
            return ago / ONE_MINUTE + "分钟前";
        }
        if (ago >= ONE_HOUR && ago < ONE_DAY) {
            return ago / ONE_HOUR + "小时前";
        }
        // 约19.7天以内显示"几天前"
        if (ago >= ONE_DAY && ago < 1702967296L) {
            return ago / ONE_DAY + "天前";
        }

        // Older times show month, day and clock time in the device's default zone, without the
        // year.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        time = sdf.format(d).toString();

        return time;
    }

    /**
     * 字符串转为时间戳
     *
     * @param t
     * @return
     */
    public static long getLongTime(String t) {
        long time = 0;
        // Returns 0 for null, empty or non-numeric text; otherwise the text is read as a decimal
        // long with no unit conversion.
        if (!TextUtils.isEmpty(t)) {
            try {
                time = Long.parseLong(t);
            } catch (Exception e) {
            }
        }
        return time;
    }

    public static long yymmddHHToLong(String date) {
        // Parsed in the default time zone; returns milliseconds, or 0 when the text does not match
        // yyyy-MM-dd HH:mm.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = null;
        long time = 0L;
        try {
            d = sdf.parse(date);
            time = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    public static String getHYYMMDD() {
        String time = "";
        // Today's date in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        time = sdf.format(date);
        return time;
    }


    /**
     * @param seconds 秒
     */

    public static String getHYYMMDDHHMM(long seconds) {
        String time = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Seconds are converted to milliseconds, then formatted in the default time zone.
        Date date = new Date(seconds * 1000);
        time = sdf.format(date).toString();
        return time;
    }

    /**
     * @param seconds 秒
     * @return
     */

    public static String getHHMM(long seconds) {
        String time = "";
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Same conversion as getHYYMMDDHHMM, keeping only hour and minute.
        Date date = new Date(seconds * 1000);
        time = sdf.format(date).toString();
        return time;
    }

}
