/*
 * Opens a live item from the home page only after checking the visitor's status, then shows a
 * loading dialog, closes any open live, player or review screens, and runs the item's command URL.
 * DialogService owns the delayed close: openVLive schedules a close after MAX_DIFF, and
 * completeLoading closes at once and drops that pending message. The Handler in DialogService uses
 * the looper of the thread that builds this controller, so the controller should be created on a
 * thread that has one, such as the main thread.
 */
package com.pririfen.seller.video.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.video.activity.DVDZBLiveActivity;
import com.pririfen.seller.video.activity.DVDZBLivePlayerActivity;
import com.pririfen.seller.video.activity.DVDZBReviewPlayerActivity;
import com.pririfen.seller.video.component.DVDZBBindLoadingCom;
import com.pririfen.seller.video.model.bean.VLiveLiveInfo;
import com.pririfen.seller.web.OpenShopActivity;

/**
 * Function:首页中打开直播的控制器
 */
public class DVDZBIndexController {

    private Activity mContext;

    private LoginView mLoginView, mOpenShopDialog;

    /**
     * Upper bound in milliseconds (15 000) on how long the loading dialog stays up if
     * completeLoading is never called.
     */
    private static final long MAX_DIFF = 15 * 1000;

    private DialogService mDialogService;

    private DVDZBBindLoadingCom mBindLoadingCom;

    public DVDZBIndexController(Activity context) {
        this.mContext = context;
        this.mBindLoadingCom = DVDZBBindLoadingCom.newStrongLoadingCom(mContext);
        this.mDialogService = new DialogService(mBindLoadingCom);
    }

    /**
     * Builds the login dialog on first use and only re-shows the same instance afterwards.
     */
    protected void showLoginDialog() {
        if (mLoginView == null) {
            mLoginView = LoginView.showView(mContext, "才能继续操作哟");
        } else {
            mLoginView.showDialog();
        }
    }

    /**
     * Built once and reused. On confirm, status 1 goes to the shop-opening page with request code
     * 1000, and any other status is sent to log in again.
     */
    protected void showOpenShopDialog() {
        if (mOpenShopDialog == null) {
            mOpenShopDialog = LoginView.showView(null, 1, "这是店主专享的独家课程，需要成为店主才能看呦~");
            mOpenShopDialog.setOnConfirmListener(new LoginView.IOnConfirmListener() {
                @Override
                public void onConfirm() {
                    if (UserLocalData.getInstance().getCurrentVisitorStatus() == 1) {
                        OpenShopActivity.openShop(mContext, 1000);
                    } else {
                        // 重新登陆
                        DVDZBActivityLauncher.reLogin(mContext);
                    }
                }
            });
        } else {
            mOpenShopDialog.showDialog();
        }
    }

    /**
     * The category check comes before the login check, so a status-0 visitor on a category "2"
     * item gets the open-shop dialog, not the login one. For example, status 2 with category "2"
     * shows open-shop, status 0 with category "1" shows login, and status 1 with category "1" goes
     * on to open the item.
     */
    public void openVLive(VLiveLiveInfo data) {
        final int status = UserLocalData.getInstance().getCurrentVisitorStatus();
        if (TextUtils.equals(data.getCategory(), "2") && status < 3) {
            showOpenShopDialog();
            return;
        }
        if (status < 1) {
            showLoginDialog();
            return;
        }
        mBindLoadingCom.showDialogDelay();
        // Fallback close in case completeLoading never arrives; completeLoading removes this
        // message.
        mDialogService.closeDialogDelay(MAX_DIFF);
        DVDActivityManager activityManager = DVDActivityManager.getInstance();
        // 清除自己的界面
        activityManager.removeGivenClassActivity(DVDZBLiveActivity.class);
        activityManager.removeGivenClassActivity(DVDZBLivePlayerActivity.class);
        activityManager.removeGivenClassActivity(DVDZBReviewPlayerActivity.class);

        // handle cmd
        DVDCommandManage manage = new DVDCommandManage(mContext);
        // No extra bundle is passed; the command string alone decides where navigation goes.
        manage.handleUrlWithBundle(data.getCmd(), null);
    }


    /**
     * Called when loading finishes early, so the dialog goes away before the MAX_DIFF timeout.
     */
    public void completeLoading() {
        mDialogService.closeDialog();
    }

    /**
     * 专门处理推出Dialog的识别
     */
    static class DialogService {

        public static int MSG_CLOSE_DIALOG = 1;

        private DVDZBBindLoadingCom mBindLoadingCom;

        public DialogService(DVDZBBindLoadingCom com) {
            this.mBindLoadingCom = com;
        }

        /**
         * Can be called twice (by completeLoading and by the timer) because cancel runs only while
         * not yet canceled. Removing the message stops a later timer from firing after an early
         * close.
         */
        public void closeDialog() {
            if (!mBindLoadingCom.isCanceled()) {
                mBindLoadingCom.cancel();
            }
            mHandler.removeMessages(MSG_CLOSE_DIALOG);
        }

        public void closeDialogDelay(long time) {
            mHandler.sendEmptyMessageDelayed(MSG_CLOSE_DIALOG, time);
        }

        /**
         * The no-argument Handler binds to the looper of the constructing thread, and the delayed
         * close runs there.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_CLOSE_DIALOG) {
                    closeDialog();
                }
            }
        };

    }
}
