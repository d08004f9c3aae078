/*
 * Turns a start timestamp in epoch seconds into a display label, measured against the current day
 * in UTC+8, and toggles an optional timer view to match. getStartTime returns one of four labels:
 * today or tomorrow with a time, a full date, or a live label once the start has passed. The other
 * two methods format timestamps in seconds with fixed patterns.
 */
package com.pririfen.seller.template.item;

import android.util.Log;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class StartTimeUtil {

    public static final String TAG = "StartTimeUtil_getStartTime";
    private static final int CHINA_TIME_ZONE = 8 * 60 * 60;
    private static final int ONE_DAY_SECOND = 24 * 60 * 60;


    public static String getStartTime(String startTs,View timer) {
        // 北京时间
        String sDateTime = "";
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String format = formatter.format(new Date());

        long nowTimeStamp = 0;
        try {
            // Formatting the current time and parsing it back drops the milliseconds. If parsing
            // fails, the system clock is used instead.
            nowTimeStamp = formatter.parse(format).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        nowTimeStamp = nowTimeStamp > 0 ? nowTimeStamp / 1000 : System.currentTimeMillis() / 1000;
        // Next midnight in UTC+8 as epoch seconds: shift by eight hours, round down to a whole
        // day, add a day, then shift back. At 10:00 local time the shifted value is 36000 s past a
        // day boundary, so the result is 14 hours ahead.
        long todayTailTime = ((nowTimeStamp + CHINA_TIME_ZONE) - (nowTimeStamp + CHINA_TIME_ZONE) % ONE_DAY_SECOND) + ONE_DAY_SECOND - CHINA_TIME_ZONE;
        long startTime = 0;
        try {
            // An unparsable value leaves 0, which is never after now, so it falls through to the
            // live branch.
            startTime = Long.parseLong(startTs);
        } catch (Exception e) {
            Log.i(TAG, "Long.parseLong: failed " + e.getMessage());
        }
        if (startTime > nowTimeStamp) {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            if ((startTime - todayTailTime) < 0) {
                if(timer != null){
                    timer.setVisibility(View.GONE);
                }
                sDateTime = "今天 "+simpleDateFormat.format(startTime * 1000);
            } else if((startTime - todayTailTime) >= 0 && (startTime - todayTailTime) < 24 * 60 * 60) {
                if(timer != null){
                    timer.setVisibility(View.GONE);
                }
                sDateTime = "明天 "+simpleDateFormat.format(startTime * 1000);
            } else {
                if(timer != null){
                    timer.setVisibility(View.GONE);
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                sDateTime = sdf.format(startTime * 1000);
            }
        } else {
            if(timer != null){
                timer.setVisibility(View.VISIBLE);
            }
            sDateTime = "正在直播";
        }
        return sDateTime;
    }

    public static String getHMMDDHHMM(long ts) {
        // Unlike the method below, this uses the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return simpleDateFormat.format(ts * 1000);
    }

    public static String getYYMMDDHHMM(long ts) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return simpleDateFormat.format(ts * 1000);
    }
}
