/*
 * Brings the app's MainActivity to the front with a bundle of options. moveMainActivityToFront
 * reuses a tracked instance, startMainActivity launches a fresh one, and bringMainActivityToFront
 * tries them in that order.
 */
package com.pririfen.seller.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.ui.activity.MainActivity;

public class DVDCommandUtil {

    // 启动 MainActivity
    public static boolean startMainActivity(Bundle bundle) {
        MainActivity activity = (MainActivity) ActivityTracker.getInstance().getActivityOfClass(MainActivity.class);
        // A live instance means no launch, so callers should try moveMainActivityToFront first.
        if (activity != null && !activity.isFinishing()) {
            return false;
        }

        Context context = EssentialManager.getInstance().getAppContext();
        // Asks the tracker to finish other activities first; NEW_TASK is required because the
        // start comes from the application context, not from an Activity.
        ActivityTracker.getInstance().finishOtherActivities(MainActivity.class);
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("moveToFront", true);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        return true;
    }

    // 将 MainActivity 移至前台
    public static boolean moveMainActivityToFront(Bundle bundle) {
        MainActivity activity = ActivityTracker.getInstance().getActivityOfClass(MainActivity.class);
        if (activity != null) {
            // The bundle is applied only when moveToFront reports success.
            if (activity.moveToFront()) {
                if (bundle != null) {
                    activity.executeOptions(bundle);
                }
                return true;
            }
        }
        return false;
    }

    // 将 MainActivity 移至前台，失败则启动 MainActivity
    public static void bringMainActivityToFront(Bundle bundle) {
        if (moveMainActivityToFront(bundle)) {
            return;
        }

        // If an unfinished MainActivity exists but will not move, this also returns false, so the
        // bundle is not delivered at all.
        startMainActivity(bundle);
    }

}
