/*
 * Starts the two course screens and reports through LaunchCallback whether a launch was issued.
 * openCourseLive reports false and starts nothing when context is null or the tracker's
 * hasActivityOfClass reports a DVDCourseLiveActivity. openCourseIntroduce always launches from the
 * tracker's top activity. Both report true right after starting the activity, not when the started
 * screen returns its result.
 */
package com.pririfen.seller.course.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.course.constants.CourseExtras;

public class CourseNavigator {

    public interface LaunchCallback {
        void onResult(boolean isSuccess, String courseId);
    }

    public static void openCourseLive(Context context, String courseId, LaunchCallback callback) {
        if (context == null || ActivityTracker.getInstance().hasActivityOfClass(DVDCourseLiveActivity.class)) {
            if (callback != null) {
                callback.onResult(false, courseId);
            }
            return;
        }
        Intent intent = new Intent(context, DVDCourseLiveActivity.class);
        intent.putExtra(CourseExtras.courseIdKey, courseId);
        // A non-Activity context, such as an application context, needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity. Only an Activity can call startActivityForResult, here with request
        // code 1001.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, 1001);
        }
        if (callback != null) {
            callback.onResult(true, courseId);
        }
    }

    public static void openCourseIntroduce(String courseId, LaunchCallback callback) {
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        Intent intent = new Intent(topActivity, DVDCourseIntroduceActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("isCache", false);
        topActivity.startActivityForResult(intent, 1001);
        if (callback != null) {
            callback.onResult(true, courseId);
        }
    }

}
