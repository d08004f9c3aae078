/*
 * Opens a live room after checking the account, showing a loading dialog meanwhile. enterLive
 * sends a signed-out user to the login screen and stops a visitor with a tip dialog. Otherwise it
 * shows the loading dialog, schedules its dismissal, finishes any open live, player or review
 * screens, and hands the room's command to DVDCommandManage. dismiss closes the dialog sooner and
 * cancels the pending dismissal.
 */
package com.pririfen.seller.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.login.SellerTipDialog;
import com.pririfen.seller.video.activity.DVDZBLiveActivity;
import com.pririfen.seller.video.activity.DVDZBLivePlayerActivity;
import com.pririfen.seller.video.activity.DVDZBReviewPlayerActivity;
import com.pririfen.seller.video.component.LoadingDialog;
import com.pririfen.seller.video.model.bean.VLiveLiveInfo;
import com.pririfen.service.dvdaccount.AccountManager;

public class VLiveEntryNavigator {
    private Activity activity;
    private LoadingDialog component;

    private static class DelayedDismisser {
        private Handler handler;
        static int MSG_DISMISS = 1;
        private LoadingDialog component;

        DelayedDismisser(LoadingDialog component) {
            this.component = component;
            // The no-argument Handler binds to the Looper of the thread that builds it, so the
            // navigator must be created on a thread that has one, such as the main thread.
            this.handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_DISMISS) {
                        dismissNow();
                    }
                }
            };
        }

        void dismissNow() {
            if (!component.isCancelled()) {
                component.cancel();
            }
            // Removing the pending message keeps a scheduled dismissal from firing later after an
            // early dismiss.
            handler.removeMessages(MSG_DISMISS);
        }

        void scheduleDismiss(long millis) {
            handler.sendEmptyMessageDelayed(MSG_DISMISS, millis);
        }
    }

    private DelayedDismisser dismisser;

    public VLiveEntryNavigator(Activity activity) {
        this.activity = activity;
        this.component = LoadingDialog.createNonCancelable(activity);
        this.dismisser = new DelayedDismisser(component);

    }

    public void dismiss() {
        dismisser.dismissNow();
    }

    void enterLive(VLiveLiveInfo liveInfo) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            final Intent intent = new Intent(activity, DVDLoginActivity.class);
            intent.putExtra("extra_fragment", "login");
            activity.startActivity(intent);
        } else {
            if (AccountManager.getInstance().isVisitor()) {
                new SellerTipDialog(activity).show();
                return;
            }
            component
                    .showDelayed();
            // If nothing dismisses the dialog sooner, this message closes it after 15000 ms.
            dismisser.scheduleDismiss(15000);
            final ActivityTracker tracker = ActivityTracker.getInstance();
            tracker.finishActivitiesOfClass(DVDZBLiveActivity.class);
            tracker.finishActivitiesOfClass(DVDZBLivePlayerActivity.class);
            tracker.finishActivitiesOfClass(DVDZBReviewPlayerActivity.class);
            DVDCommandManage manage = new DVDCommandManage(activity);
            manage.handleUrlWithBundle(liveInfo.getCmd(), null);
        }
    }

}
