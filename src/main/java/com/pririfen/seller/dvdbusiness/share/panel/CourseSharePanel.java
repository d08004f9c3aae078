/*
 * Stores a course bean and two share listeners, then on each showPanel call builds a new
 * CourseShareCardDialog from them and shows it. The dialog is bound to whichever activity
 * ActivityTracker reports on top when showPanel runs, not when the panel was constructed.
 */
package com.pririfen.seller.dvdbusiness.share.panel;

import android.app.Activity;
import android.content.Context;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.dvdbusiness.share.bean.CourseShareBean;
import com.pririfen.seller.share.model.ShareResultListener;
import com.pririfen.service.dvdshare.model.ShareCallback;

public class CourseSharePanel {
    /**
     * Passed through unchanged to every dialog; calling showPanel twice builds and shows two
     * separate dialogs.
     */
    private CourseShareBean course;
    private ShareCallback shareListener;
    private ShareResultListener shareFlowListener;

    public CourseSharePanel(Context context, CourseShareBean course, ShareCallback shareListener, ShareResultListener shareFlowListener) {
        this.course = course;
        this.shareListener = shareListener;
        this.shareFlowListener = shareFlowListener;
    }

    /**
     * Opens the course card dialog on whichever activity is on top now, passing the caller's
     * result listener and share callback.
     */
    public void showPanel() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        CourseShareCardDialog dialog = new CourseShareCardDialog(activity, course, shareFlowListener, shareListener);
        dialog.show();
    }
}
