/*
 * Routes an action string to a target activity, starts activities through the shared
 * DVDActivityManager, and clears the login session. dispatch first starts MainActivity when the
 * manager reports none. It then maps the action to a class and passes it to the four-argument
 * startAcitivity, which every shorter overload also reaches. That method can first finish the
 * activities above main, then picks a context and starts either from the top activity or with task
 * flags. logoutV2 checks a cached static login flag together with the stored login state.
 */
package com.pririfen.seller.manager.AppManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.ui.activity.ChatRoomLiveActivity;
import com.pririfen.seller.ui.activity.HappyNewYearActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.activity.MineNotificationActivity;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.reciver.DVDIntent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.LocalUtil;

public class ActivityLauncher {

    /**
     * Cached login flag: logoutV2 reloads it from LocalUtil only while it is false, and sets it
     * back to false after logging out.
     */
    private static boolean isLogin;
    private static final String TAG = "ActivityLauncher";


    public static void dispatch(Context context, String Action, boolean clear) {
        dispatch(context, Action, null, clear);
    }

    public static void dispatch(Context context, String Action, Bundle bundle, boolean clear) {
        DVDActivityManager appManager = DVDActivityManager.getInstance();
        // Stays null for ACTION_JUMP_LOGIN and for any action that matches none of the branches,
        // so the final start call does nothing in those cases.
        Class acticity = null;
        // When appManager.getMainActivity() is null, MainActivity is started first, and the target
        // below is still launched after it.
        if (appManager.getMainActivity() == null) {
            BLog.log(TAG, "dispatch..startMainActivity");
            // With clear set, finishMainTopActivities runs here and again in the start call at the
            // end of dispatch.
            startAcitivity(context, MainActivity.class, clear);
        }
        // The constant is on the left of equals, so a null Action just matches nothing and leaves
        // the class null.
        if (DVDIntent.Main.ACTION_OPEN_NOTIFYLIST.equals(Action)) {
            acticity = MineNotificationActivity.class;
        } else if (DVDIntent.Main.ACTION_JUMP_LOGIN.equals(Action)) {
        } else if (DVDIntent.Main.ACTION_OPEN_SHAKE.equals(Action)) {
            acticity = HappyNewYearActivity.class;
        } else if (DVDIntent.Main.Action_LESSON_CHATROOM.equals(Action)) {
            acticity = ChatRoomLiveActivity.class;
        }

        startAcitivity(context, acticity, bundle, clear);
    }

    public static void startAcitivity(Context context, Class targetAcitivtiy, boolean isClear) {
        startAcitivity(context, targetAcitivtiy, null, isClear);
    }

    /**
     * Passes no context and isClear false, so the context is taken from the top activity.
     */
    public static void startAcitivity(Class targetAcitivtiy, Bundle extras) {
        startAcitivity(targetAcitivtiy, extras, false);
    }

    public static void startAcitivity(Class targetAcitivtiy, Bundle extras, boolean isClear) {
        startAcitivity(null, targetAcitivtiy, extras, isClear);
    }

    /**
     * A null class does nothing. A null context falls back to the application context of
     * appManager.getTopActivity(). If that is null too, nothing starts.
     */
    public static void startAcitivity(@Nullable Context context, @Nullable Class targetAcitivtiy, @Nullable Bundle extras, boolean isClear) {
        if (targetAcitivtiy != null) {
            DVDActivityManager appManager = DVDActivityManager.getInstance();
            // Runs before the top is read, so the top used below is the one seen after
            // appManager.finishMainTopActivities().
            if (isClear) {
                appManager.finishMainTopActivities();
            }
            // Read after any clearing, so it may be a different activity than the one on top
            // before the call.
            Activity top = appManager.getTopActivity();
            if (context == null && top != null) {
                context = top.getApplicationContext();
            }
            if (context != null) {
                Intent intent = new Intent(context, targetAcitivtiy);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                // Other targets start from the top activity with no extra flags, for example
                // MineNotificationActivity. MainActivity, or any target when there is no top,
                // starts from the context with NEW_TASK, which Android needs when the context is
                // not an activity, plus CLEAR_TOP, RESET_TASK_IF_NEEDED and REORDER_TO_FRONT.
                if (top != null && targetAcitivtiy != MainActivity.class) {

                    top.startActivity(intent);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Returns true in every case. With a null context it uses appManager.getCurContext(). Logout
     * work happens only when the cached or stored state says the user is logged in.
     */
    public static boolean logoutV2(@Nullable Context context) {
        DVDActivityManager appManager = DVDActivityManager.getInstance();
        final Context appContext;
        if (context == null) {
            appContext = appManager.getCurContext();
        } else {
            appContext = context.getApplicationContext();
        }
        // A true cached flag skips reading the stored state.
        if (!isLogin) isLogin = LocalUtil.getLoginState(appContext);
        if (isLogin) {
            LocalUtil.setLoginState(appContext, false);
            // The shop URL and user ID are set to empty strings and the visitor status to -1; then
            // main and the activities above it are finished.
            UserContent.getUserContent(appContext).setShopUrl("");
            UserContent.getUserContent(appContext).setUserId("");
            UserContent.getUserContent(appContext).setVisitor_status(-1);
            isLogin = false;
            finishActivity(appManager.getMainActivity());
            appManager.finishMainTopActivities();
        }

        return true;
    }

    /**
     * Skips an activity that is null or already finishing, so finish is called at most once per
     * activity.
     */
    private static void finishActivity(@Nullable Activity targetActivity) {
        if (targetActivity != null && !targetActivity.isFinishing()) {
            targetActivity.finish();
        }
    }
}
