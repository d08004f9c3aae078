/*
 * Static helpers that open course screens or show the course share card. The share card is a
 * dialog object that loads its own data. The voice intro and live screens are started as
 * activities, and the live screen is skipped when one already exists. Each launcher that reports
 * back passes a success flag and the course ID to the caller's IOnStartResultListener.
 */
package com.pririfen.seller.course.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.pririfen.seller.course.constant.DVDCourseStaticConstant;
import com.pririfen.seller.ui.view.WeakLoadingDialog;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;

/**
 * description: tools for course activities. open or share
 */

public class DVDCourseActivityLauncher {

    public static void startShareCardActivity(@NonNull Context context, @NonNull String courseId, String h5Url, byte pageFrom
            , IOnStartResultListener listener) {
        // The card sends its data request from its constructor, so the dialog may appear while the
        // card's loading view is still showing.
        DVDCourseShareCard dvdCourseShareCard = new DVDCourseShareCard(context, courseId, h5Url, pageFrom);
        dvdCourseShareCard.showDialog();
    }

    /**
     * description: start voice intro activity
     */
    public static void startVoiceIntroActivity(@NonNull String courseId, IOnStartResultListener listener) {
        // Launches from whatever activity DVDActivityManager reports as topmost, not from a
        // caller-supplied context, and reports success as soon as the start request is made.
        Activity topActivity = DVDActivityManager.getInstance().getTopActivity();
        Intent mIntent = new Intent(topActivity, DVDCourseIntroduceActivity.class);
        mIntent.putExtra("courseId", courseId);
        topActivity.startActivityForResult(mIntent, 1001);
        listener.onResult(true, courseId);
    }


    /**
     * description: start course live activity
     */
    public static void startCourseLiveActivity(Context context, String courseId, IOnStartResultListener listener) {
        // A null context or an existing live activity counts as failure, so a second live screen
        // is never stacked on the first.
        if (context == null || DVDActivityManager.getInstance().isActivityExist(DVDCourseLiveActivity.class)) {
            if (listener != null) {
                listener.onResult(false, courseId);
            }
            return;
        }
        Intent intent = new Intent(context, DVDCourseLiveActivity.class);
        intent.putExtra(DVDCourseStaticConstant.COURSE_ID, courseId);
        // A non-Activity context cannot start for result and needs FLAG_ACTIVITY_NEW_TASK; only an
        // Activity context gets the request-code path.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, 1001);
        }
        if (listener != null) {
            listener.onResult(true, courseId);
        }
    }


    @NonNull
    private static WeakLoadingDialog.OnCancelListener getOnCancelListener(@NonNull final String courseId) {
        // The result listener is read from the dialog's tag when the dialog is cancelled, so the
        // dialog must carry it as its tag; a cancel is reported as failure.
        return new WeakLoadingDialog.OnCancelListener() {
            @Override
            public void onCancel(WeakLoadingDialog dialog) {
                IOnStartResultListener listener = (IOnStartResultListener) dialog.getTag();
                if (listener != null) {
                    listener.onResult(false, courseId);
                }
            }
        };
    }


    /**
     * Callback for launch outcomes; success means the start request was issued, not that the
     * screen finished.
     */
    public interface IOnStartResultListener {

        void onResult(boolean success, String courseId);
    }


}
