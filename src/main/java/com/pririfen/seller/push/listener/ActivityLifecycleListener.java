/*
 * Holds a notification until MainActivity is resumed, and then opens it. It is registered as
 * activity lifecycle callbacks and carries the notification bean and id. When MainActivity
 * resumes, it opens the notification, if there is one, and unregisters itself. Each pause posts a
 * check to run 500 ms later on the main thread, and any activity created or resumed before then
 * cancels it. If the check finds no top activity, the listener unregisters itself so it does not
 * outlive the app's activities.
 */
package com.pririfen.seller.push.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pririfen.seller.bean.notification.NotificationBean;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.push.PushMessageController;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private static String TAG = "ActivityLifecycle";

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs 500 ms after a pause. Finding no top activity means every activity is gone, so the
     * listener detaches itself. A failure while getting or casting the application context is only
     * logged.
     */
    private Runnable mCheckAppRunnable =  new Runnable() {

        @Override
        public void run() {
            //APP退出了
            Activity currentActivity = DVDActivityManager.getInstance().getTopActivity();

            //在后台被回收了
            if (currentActivity == null) {
                try {
                    Application application = (Application) DVDApplicationContext.getInstance().getApplicationContext();
                    application.unregisterActivityLifecycleCallbacks(ActivityLifecycleListener.this);
                }catch (Exception e){
                    Log.e(TAG, "run: ",e );
                }

            }
        }
    };
    private NotificationBean notificationBean;
    private int notifyId;

    /**
     * The bean and id are kept until MainActivity resumes, because only then is it ready to show
     * the notification.
     */
    public ActivityLifecycleListener(NotificationBean notificationBean, int notifyId) {
        this.notificationBean = notificationBean;
        this.notifyId = notifyId;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //有Activity创建，说明APP还在，就要移除检测任务
        mHandler.removeCallbacks(mCheckAppRunnable);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        //确保MainActivity起来后再打开通知
        mHandler.removeCallbacks(mCheckAppRunnable);
        // The class is compared exactly, so a subclass of MainActivity does not trigger opening.
        if (activity.getClass() == MainActivity.class) {
            // An id of 0 or a null bean skips opening, but the listener is still unregistered, so
            // this runs at most once.
            if(notificationBean!=null&&notifyId!=0)
              PushMessageController.openNotificationEven(activity,notificationBean,notifyId);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        //当前activity暂停了，就开始检测APP是否被回收了
        mHandler.removeCallbacks(mCheckAppRunnable);
        // Removing first keeps at most one check pending. For example, pausing twice within 500 ms
        // leaves one check, timed from the second pause.
        mHandler.postDelayed(mCheckAppRunnable, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


}
