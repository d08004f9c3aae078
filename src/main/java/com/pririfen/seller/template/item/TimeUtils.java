/*
 * Formats second-based timestamps as text. It offers a short month-day-time string in the device
 * time zone, a full date-time fixed to GMT+08, and a live-stream start label that also toggles a
 * view's visibility.
 */
package com.pririfen.seller.template.item;

import android.util.Log;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 时间显示工具类
 */

public class TimeUtils {

    public static String formatShortTime(long time) {
        String pattern = "MM-dd HH:mm";
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern);
        // Input is in seconds and is converted to milliseconds for SimpleDateFormat; no time zone
        // is set here, so the device default applies.
        time = time * 1000;
        String nowTime = format.format(time);
        return nowTime;
    }

    /**
     * 显示直播开始时间
     *
     * @param startTime 直播开始时间戳
     * @param time      直播中显示、否则隐藏的view
     */
    public static String getStartTimeText(String startTime, View time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        java.util.Date date = new java.util.Date();
        // Formatting the current time and parsing it back drops the milliseconds. If parsing
        // fails, nowtime stays 0 and the system clock is used instead.
        String now = simpleDateFormat.format(date);
        long nowtime = 0;
        try {
            java.util.Date parse = simpleDateFormat.parse(now);
            nowtime = parse.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // nTime is in seconds. The dayEnd line below shifts it by 28800 s into UTC+8, floors it to
        // a whole day, adds a day and shifts back. Example: nTime 0 gives 28800 − 28800 + 86400 −
        // 28800 = 57600.
        long nTime = nowtime > 0 ? (nowtime / 1000) : (System.currentTimeMillis() / 1000);

        // 当前时间所在 GMT+8 日的次日零点（以 UTC 秒表示）
        long dayEnd = ((nTime + 28800) - (nTime + 28800) % 86400) + 86400 - 28800;

        long sTime;
        try {
            String substring = startTime;
            // A non-numeric or null startTime becomes 0, which is never later than now, so the
            // label falls to the live branch.
            sTime = Long.parseLong(substring);//主播直播开始时间
        } catch (Exception e) {
            sTime = 0;
            Log.i("StartTimeUtil_getStartTime", "Long.parseLong: failed " + e.getMessage());
        }

        String startTimeText = "";

        // Future starts before dayEnd read "今天 HH:mm", those within the next 86400 s read "明天
        // HH:mm", and later ones get a full date; each future case hides the view, while a start
        // at or before now shows it.
        if (sTime > nTime) { // 主播直播开始时间，大于当前时间
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
            simpleDateFormat1.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            if ((sTime - dayEnd < 0)) {
                if (time != null) {
                    time.setVisibility(View.GONE);
                }
                startTimeText = "今天 " + simpleDateFormat1.format(sTime * 1000);
            } else if (sTime - dayEnd >= 0 && sTime - dayEnd < 86400) {
                if (time != null) {
                    time.setVisibility(View.GONE);
                }
                startTimeText = "明天 " + simpleDateFormat1.format(sTime * 1000);
            } else {
                if (time != null) {
                    time.setVisibility(View.GONE);
                }
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                startTimeText = simpleDateFormat2.format(sTime * 1000);
            }
        } else {
            if (time != null) {
                time.setVisibility(View.VISIBLE);
            }
            startTimeText = "正在直播";
        }
        return startTimeText;
    }

    public static String formatFullDateTime(long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        // Expects seconds, like formatShortTime, and converts them to milliseconds before
        // formatting.
        return simpleDateFormat.format(time * 1000);
    }
}
