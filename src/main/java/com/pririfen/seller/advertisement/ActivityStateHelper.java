/*
 * Answers questions about the app's foreground screen by taking the current Activity from
 * ActivityTracker and checking whether it is exactly MainActivity and which tab index it reports,
 * plus two checks of a timestamp against the system clock. Every screen check returns false when
 * no Activity is tracked or the tracked one is finishing.
 */
package com.pririfen.seller.advertisement;

import android.app.Activity;

import java.util.TimeZone;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.ui.activity.MainActivity;

/**
 * 判断当前Activity的页面状态
 */

public class ActivityStateHelper {
    public static Activity getTopActivity() {
        return ActivityTracker.getInstance().getCurrentActivity();
    }
    /**  当前Activity是否为MainActivity且处于第0个tab
     */
    public static boolean isHomeTabSelected(){
        Activity currentActivity = getTopActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return false;
        }

        Class currentActivityClass = currentActivity.getClass();
        // The class must be exactly MainActivity, not a subclass, because == on Class objects is
        // used instead of instanceof.
        if (MainActivity.class == currentActivityClass) {
            MainActivity mainActivity = (MainActivity) currentActivity;
            if (mainActivity.getCurrentIndex() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前Activity是否为MainActivity
     */
    public static boolean isMainActivityShowing() {
        Activity currentActivity = getTopActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return false;
        }

        Class currentActivityClass = currentActivity.getClass();
        if (MainActivity.class == currentActivityClass) {
            return true;
        }
        return false;
    }

    /**
     * 当前Activity是否为MainActivity且处于第3个tab
     */
    public static boolean isTab3Selected() {
        Activity currentActivity = getTopActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return false;
        }

        Class currentActivityClass = currentActivity.getClass();
        if (MainActivity.class == currentActivityClass) {
            MainActivity mainActivity = (MainActivity) currentActivity;
            if (mainActivity.getCurrentIndex() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断毫秒值是否与当前时间为同一天, 同一天:true，不是,false
     */
    public static boolean isSameDay(long millisecond) {
        TimeZone timeZone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // The default zone's offset at that instant, including daylight saving, is added to the
        // UTC millis so that dividing by 86,400,000 counts local calendar days; for example, with
        // an offset of +8 h, 16:30 UTC becomes 00:30 local and so gets the next day number.
        long day = (millisecond + timeZone.getOffset(millisecond)) / (24 * 60 * 60 * 1000);
        long today = (now + timeZone.getOffset(now)) / (24 * 60 * 60 * 1000);
        return day == today;
    }
    /**
     * 判断毫秒差值是否为同一小时, 同一小时:true，不是,false
     */
    public static boolean isSameHour(long millisecond) {
        // No zone offset is added here, unlike isSameDay, so the buckets are whole hours counted
        // from the epoch; in a zone whose offset is not a whole number of hours, they do not line
        // up with local clock hours.
        long intervalInHour = millisecond / (60 * 60 * 1000);
        return intervalInHour == System.currentTimeMillis() / (60 * 60 * 1000);
    }
}
