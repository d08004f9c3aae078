/*
 * Turns timestamps given in seconds into display text: relative freshness labels, locale date-time
 * strings and hh:mm:ss countdowns. Each timestamp is multiplied by 1000 before it reaches Date,
 * Calendar or DateUtils. The def* helpers compare one calendar field of two timestamps and steer
 * which branch getFreshDate takes. Localized labels come from string resources, so they need
 * either a caller Context or the application context from CommonUtil.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import com.pririfen.seller.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BnDateUtils {

    /**
     * Uses the application context from CommonUtil, so callers need no Context of their own.
     */
    public static String getFreshDate(Long data) {
        return getFreshDate(CommonUtil.getContext(), data);
    }

    /**
     * Branch order matters: a different calendar year gives yyyy-MM-dd, and a different day of the
     * year gives MM-dd, before any elapsed-time check. The minute and hour labels therefore apply
     * only to timestamps on today's date. Example: 125 seconds ago today gives 125/60 = 2 in
     * label_fresh_date_mm, and 13 hours ago today gives HH:mm. A future time on the same day makes
     * the difference negative, which lands in the "now" label.
     */
    public static String getFreshDate(@NonNull Context mContext, Long data) {
        String result = "";
        long now = System.currentTimeMillis() / 1000;
        Long date = now - data;
        if (defYear(data, now) > 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            result = formatter.format(new Date(data * 1000));
        } else if (defToday(data, now) > 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
            result = formatter.format(new Date(data * 1000));
        } else if (date <= 60 || data == 0) {
            result = mContext.getString(R.string.label_fresh_date_now);
        } else if ((date / 60) <= 60) {
            result = String.format(mContext.getString(R.string.label_fresh_date_mm), date / 60);
        } else if ((date / (60 * 60)) <= 12) {
            result = String.format(mContext.getString(R.string.label_fresh_date_hh), (date / (60 * 60)));
        } else if ((date / (60 * 60)) <= 24) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            result = formatter.format(new Date(data * 1000));
        } else if (defToday(data, now) <= 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
            result = formatter.format(new Date(data * 1000));
        }
        return result;
    }

    /**
     * Expects seconds and formats the date and time with abbreviated names in the device locale.
     * The log line records the input next to the current millisecond clock.
     */
    public static String getNotificationDate(Context mContext, Long data) {
        BLog.log("data:" + data + "|now:" + System.currentTimeMillis());
        String date = DateUtils.formatDateTime(mContext, data * 1000,
                DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_TIME);
        return date;
    }

    /**
     * Unlike getNotificationDate, this reads the current time directly in milliseconds, so there
     * is no scaling.
     */
    public static String getNowDateStr(Context mContext) {
        String date = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_TIME);
        return date;
    }

    /**
     * 获取具体的小时时间
     *
     * @param data     时间戳
     */
    public static String getOnlyTime(Context mContext, long data) {
        // Only the time of day is shown, formatted for the device locale.
        BLog.log("data:" + data + "|now:" + System.currentTimeMillis());
        return DateUtils.formatDateTime(mContext, data * 1000, DateUtils.FORMAT_SHOW_TIME);
    }

    public static int defHour(long date, long now) {
        return defOfType(date, now, Calendar.HOUR_OF_DAY);
    }

    public static int defToday(long date, long now) {
        return defOfType(date, now, Calendar.DAY_OF_YEAR);
    }

    public static int defYear(long date, long now) {
        return defOfType(date, now, Calendar.YEAR);
    }

    /**
     * @param field 参考Calendar
     */
    private static int defOfType(long date, long now, int field) {
        // Returns the difference of raw field values in the default time zone, not elapsed units.
        // For example, 23:59 yesterday against 00:01 today gives 1 for DAY_OF_YEAR. Across New
        // Year, DAY_OF_YEAR can go negative, which is why getFreshDate tests YEAR first.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now * 1000);
        int n1 = c.get(field);
        c.setTimeInMillis(date * 1000);
        int n2 = c.get(field);
        return n1 - n2;
    }

    /**
     * 获取时间的剩余
     *
     * @param start_time 当前时间戳
     * @param end_time   结束时间戳
     */
    public static String timeRemains(long start_time, long end_time) {
        // Returns null when start is after end. Hours wrap at 24, so whole days are dropped:
        // 90,125 seconds is 25 h 2 min 5 s and gives 01:02:05.
        if (start_time > end_time) return null;
        long time = end_time - start_time;
        long second = time % 60;
        long minutes = time / 60;
        long minute = minutes % 60;
        long hour = minutes / 60 % 24;

        StringBuilder sb = new StringBuilder();
        doubleDigit(sb, (int) hour);
        doubleDigit(sb, (int) minute);
        doubleDigit(sb, (int) second);
        // Each doubleDigit call appends a trailing colon, so the last one is removed here.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * 转换时间 xx:xx:xx
     *
     * @param second 秒
     */
    public static String timing(long second) {
        // Splits the value the same way as timeRemains but without the order check. Example: 3725
        // gives 01:02:05, and hours also wrap at 24.
        long sec = second % 60;
        long minutes = second / 60;
        long minute = minutes % 60;
        long hour = minutes / 60 % 24;

        StringBuilder sb = new StringBuilder();
        sb.append(doubleDigit((int) hour)).append(":");
        sb.append(doubleDigit((int) minute)).append(":");
        sb.append(doubleDigit((int) sec));
        return sb.toString();
    }

    /**
     * 数字两位
     *
     * @param sb  StringBuilder 拼接时间戳
     * @param num 输入时间
     */
    private static void doubleDigit(@NonNull StringBuilder sb, int num) {
        // Pads values below 10 with a leading zero and always adds a colon after the number, which
        // the caller must trim.
        if (num < 10) sb.append(0);
        sb.append(num);
        sb.append(":");
    }

    /**
     * 数字两位
     *
     * @param num 输入时间
     */
    private static String doubleDigit(int num) {
        // Variant that returns the padded string without a colon.
        return num < 10 ? "0" + num : String.valueOf(num);
    }


}
