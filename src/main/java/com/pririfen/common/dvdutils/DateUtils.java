package com.pririfen.common.dvdutils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Timestamps given as long are in seconds, except formatMinuteSecond, which takes a duration in
 * milliseconds. Days and clock times are counted in GMT+8.
 */
public class DateUtils {

    public static final TimeZone GMT8_TIME_ZONE = TimeZone.getTimeZone("GMT+8");

    private static final long DAY_MILLIS = 24 * 3600 * 1000L;

    private static String format(String pattern, long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setTimeZone(GMT8_TIME_ZONE);
        return sdf.format(new Date(millis));
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance(GMT8_TIME_ZONE);
        c.setTimeInMillis(millis);
        return c;
    }

    private static long dayStartMillis(long millis) {
        Calendar c = calendar(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Null or bad text gives 0. */
    public static long parseLongOrZero(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long getTodayStartMillis() {
        return dayStartMillis(System.currentTimeMillis());
    }

    /** Calendar days from the first to the second time, e.g. yesterday 23:00 to today 01:00 gives 1. */
    public static int dayDifference(long fromSeconds, long toSeconds) {
        return (int) ((dayStartMillis(toSeconds * 1000) - dayStartMillis(fromSeconds * 1000)) / DAY_MILLIS);
    }

    public static int yearDifference(long fromSeconds, long toSeconds) {
        return calendar(toSeconds * 1000).get(Calendar.YEAR) - calendar(fromSeconds * 1000).get(Calendar.YEAR);
    }

    /** "HH:mm". */
    public static String formatHourMinute(long seconds) {
        return format("HH:mm", seconds * 1000);
    }

    /** A duration as "mm:ss", e.g. 65000 gives "01:05". */
    public static String formatMinuteSecond(long millis) {
        long totalSeconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /** Today "HH:mm", yesterday "昨天", this year "MM-dd", else "yyyy-MM-dd". */
    public static String formatRelativeDay(long seconds) {
        long now = System.currentTimeMillis() / 1000;
        int days = dayDifference(seconds, now);
        if (days == 0) {
            return format("HH:mm", seconds * 1000);
        } else if (days == 1) {
            return "昨天";
        } else if (yearDifference(seconds, now) == 0) {
            return format("MM-dd", seconds * 1000);
        }
        return format("yyyy-MM-dd", seconds * 1000);
    }

    /** "刚刚", "n分钟前", "n小时前" within a day, then "昨天 HH:mm", then "MM-dd HH:mm". */
    public static String formatRelativeTime(Date date) {
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < 60 * 1000L) {
            return "刚刚";
        } else if (delta < 3600 * 1000L) {
            return delta / (60 * 1000L) + "分钟前";
        } else if (delta < DAY_MILLIS) {
            return delta / (3600 * 1000L) + "小时前";
        } else if (dayDifference(date.getTime() / 1000, System.currentTimeMillis() / 1000) == 1) {
            return "昨天 " + format("HH:mm", date.getTime());
        }
        return format("MM-dd HH:mm", date.getTime());
    }
}
