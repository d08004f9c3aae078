/*
 * Handles push tokens and notification payloads. registerApp uploads a token to "/app/register"
 * only when its type matches pushTag set by PushConnectClient. A JPush id is cached after a code-0
 * reply so the same id isn't sent again. directIntoPage handles a received notification: it may
 * bump the stored message count, then runs the payload's direct command when an activity is
 * resumed. openNotificationEven handles a tapped one: it launches the app with a lifecycle
 * listener, brings the task to the front, or routes at once through onPushPage, which falls back
 * to the notification list.
 */
package com.pririfen.seller.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.bean.notification.NotiContent;
import com.pririfen.seller.bean.notification.NotificationBean;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.JPushSend;
import com.pririfen.seller.index.Fragment.SingleIndexMenu;
import com.pririfen.seller.profile.mine.MineContactInterface;
import com.pririfen.seller.push.listener.ActivityLifecycleListener;
import com.pririfen.seller.ui.activity.LaunchActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.activity.MineNotificationActivity;
import com.pririfen.seller.ui.activity.NotificationListActivity;
import com.pririfen.seller.ui.fragment.CubeFragment;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.web.BrowserActivity;
import com.pririfen.seller.web.util.UrlUtil;

public class PushMessageController {

    private static String TAG = "PushResultController";
    /**
     * Stays null until PushConnectClient.connect picks a channel.
     */
    public static String pushTag = null;

    /**
     * These values are sent to the server as push_type.
     */
    public final static String JPUSH = "0";//极光
    public final static String HMSPUSH = "2";//华为推送
    public final static String MIPUSH = "3";//小米推送

    /**
     * 如果不一致，表示已经换了token
     */
    public static void registerApp(final String regId, final String pushType) {
        //如果不一致,重新向服务器发送
        if (TextUtils.equals(pushType, pushTag)) {
            // An empty or null id is never uploaded.
            if (!TextUtils.isEmpty(regId)) {
                //如果第一次向极光中注册，即上次注册的token和这次的token不一致
                if (TextUtils.equals(pushType, PushMessageController.JPUSH) && TextUtils.equals(LocalSettingsUtil.getInstance().getLastJPushRegId(), regId)) {
                    return;
                }

                // The stored old device token is sent with the new one.
                String oldDeviceToken = LocalSettingsUtil.getInstance().getOldDeviceToken();
                JPushSend jPushSend = new JPushSend("/app/register");
                jPushSend.setPush_token(regId);
                jPushSend.setPush_type(pushType);
                jPushSend.setOldDeviceToken(oldDeviceToken);
                HttpApiManager.sendPostRequest(jPushSend, ApiResponse.class, new HttpApiManager.HttpApiListener<ApiResponse>() {
                    @Override
                    public void onApiRequestSuccess(ApiResponse entity) {
                        // Only a code-0 reply caches the JPush id, so a failed upload is retried
                        // on the next call with the same id.
                        if (entity.getCode() == 0) {
                            if (TextUtils.equals(pushType, PushMessageController.JPUSH)) {
                                LocalSettingsUtil.getInstance().saveJPushRegId(regId);
                            }
                        }
                    }

                    // Failures are ignored and nothing is cached.
                    @Override
                    public void onApiRequestFailed(ApiResponse entity) {

                    }
                });
            }
        }

    }

    /**
     * 直接进入页面,并更新未读分享数量，红点
     *
     * @param context
     */
    public static void directIntoPage(@NonNull Context context, NotificationBean notificationBean, int notifyId) {
        if (notificationBean == null) {//如果没有content内容
            return;
        } else {
            NotiContent content = notificationBean.content;
            if (content == null) return;
            // Example: a stored count of 4 becomes 5, is saved, and is pushed to the mine
            // presenter if it is the current fragment and active.
            if (content.store == 1) {
                LocalSettingsUtil localSettingsUtil = LocalSettingsUtil.getInstance();
                int pushMessageCount = localSettingsUtil.getPushMessageCount();
                pushMessageCount++;
                localSettingsUtil.setPushMessageCount(pushMessageCount);
                MainActivity mainActivity = DVDActivityManager.getInstance().getMainActivity();
                if (mainActivity != null) {
                    CubeFragment currentFragment = mainActivity.getCurrentFragment();
                    if (currentFragment instanceof MineContactInterface.PresenterInterface) {
                        MineContactInterface.PresenterInterface mineFragmentPresenter = (MineContactInterface.PresenterInterface) currentFragment;
                        if (mineFragmentPresenter.isActive()) {
                            mineFragmentPresenter.updateMessageCount(pushMessageCount);
                        }
                    }
                }
            }

            // With no resumed activity, only the count changes and the notification stays shown.
            Activity resumedActivity = DVDActivityManager.getInstance().getResumedActivity();
            if (resumedActivity != null) {
                DVDCommand command = DVDCommandFactory.createCommand(context, notificationBean.content.direct);
                if (command != null) {
                    // This path passes false to isExecutable, while onPushPage passes true.
                    if (command.isExecutable(false)) {
                        Bundle bd = new Bundle();
                        // The command reads these extras when it executes.
                        bd.putInt("com.pririfen.seller.NOTIFICATION_ID", notifyId);
                        bd.putString("com.pririfen.seller.ACTION", "com.pririfen.seller.intent.NOTIFICATION_RECEIVED");      // 执行 command 时，会获取这个字段值
                        command.putExtras(bd);
                        command.executeCommand();
                        // The notification is cancelled only after its command has executed.
                        NotificationUtil.closeNotification(context, notifyId);
                    }
                }
            }
        }
    }


    /**
     * 此方法的调用只有在跳转到app内的链接才会有，所以在这样是否可以跳转到app内部进行判断
     *
     * @param context
     */
    private static void onPushPage(@NonNull Context context, NotificationBean notificationBean, int notifyId) {
        // Precedence is direct, then cmd, then url; anything that gives neither a command nor a
        // url opens the notification list.
        String url = null;
        if (notificationBean == null) {//如果没有content内容
            openNotificationList(context);
        } else {
            NotiContent content = notificationBean.content;
            if (content == null) {
                openNotificationList(context);
                return;
            }
            DVDCommand command = null;
            if (!TextUtils.isEmpty(content.direct)) {
                url = content.direct;
                command = DVDCommandFactory.createCommand(context, url);
                if (command == null) {
                    if (url.startsWith("dvd://")
                            || url.startsWith("pririfen://")) {
                        url = null;
                        command = null;
                    } else {
                        command = null;
                    }
                }
            } else {
                // When cmd yields no command, url is null, so this ends in the notification list.
                if (!TextUtils.isEmpty(content.cmd)) {
                    url = null;
                    command = DVDCommandFactory.createCommand(context, content.cmd);
                } else {
                    if (!TextUtils.isEmpty(content.url)) {
                        url = content.url;
                        command = null;
                    } else {
                        url = null;
                        command = null;
                    }
                }
            }
            if (command != null) {
                // If the command isn't executable, nothing is opened and there is no fallback.
                if (command.isExecutable(true)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("com.pririfen.seller.NOTIFICATION_ID", notifyId);
                    bundle.putString("com.pririfen.seller.ACTION", "com.pririfen.seller.intent.NOTIFICATION_OPENED");      // 执行 command 时，会获取这个字段值
                    command.putExtras(bundle);
                    command.executeCommand();
                }
            } else {
                if (!TextUtils.isEmpty(url)) {
                    SingleIndexMenu singleIndexMenu = SingleIndexMenu.getInstance();
                    // Links that match a menu item switch tabs in place and are not opened in the
                    // browser.
                    if (singleIndexMenu.isMenuItemLink(url)) {
                        singleIndexMenu.changeToMenuItem(url);
                    } else {
                        Intent browser = new Intent(context, BrowserActivity.class);
                        // NEW_TASK is needed because the context may not be an activity.
                        browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        browser.putExtra("cururl", UrlUtil.installShopUrl(url));
                        context.startActivity(browser);
                    }
                } else {
                    openNotificationList(context);
                }
            }

        }


    }

    private static void openNotificationList(@NonNull Context context) {
        DVDActivityManager instance = DVDActivityManager.getInstance();
        LocalSettingsUtil localSettingsUtil = LocalSettingsUtil.getInstance();
        // Without a login, tapping opens nothing.
        if (localSettingsUtil.isLogin()) {
            // Existing list screens are removed first so that only the new one remains.
            instance.removeGivenClassActivity(MineNotificationActivity.class);
            instance.removeGivenClassActivity(NotificationListActivity.class);
            Intent intent = new Intent(context, MineNotificationActivity.class);
            MainActivity mainActivity = instance.getMainActivity();
            if (mainActivity != null) {
                // A finishing main activity can't host the start, so the list starts from the
                // context with CLEAR_TOP and NEW_TASK.
                if (mainActivity.isFinishing()) {
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    mainActivity.moveToTarget(3, -1);
                    mainActivity.startActivity(intent);
                }
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    public static void openNotificationEven(Context context, NotificationBean bean, int notifyId) {
        DVDActivityManager instance = DVDActivityManager.getInstance();
        Activity topActivity = instance.getTopActivity();
        // No activity exists, so the payload goes to a lifecycle listener and the app is started
        // through LaunchActivity.
        if (topActivity == null) {
            try {
                // If registering the listener fails, the error is logged and the app is still
                // launched.
                Application application = (Application) DVDApplicationContext.getInstance().getApplicationContext();
                application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(bean, notifyId));
            } catch (Exception e) {
                Log.e(TAG, "handle: ", e);
            }

            //拉起app
            Intent launchIntent = new Intent(context, LaunchActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } else {
            Activity resumedActivity = instance.getResumedActivity();
            // Activities exist but none is resumed, so the task is brought to the front before
            // routing.
            if (resumedActivity == null) {
                try {
                    ActivityManager activityManager = (ActivityManager) topActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    activityManager.moveTaskToFront(topActivity.getTaskId(), 0);
                    onPushPage(context, bean, notifyId);
                } catch (Exception e) {
                    Log.e(TAG, "onReceive: ", e);
                }
            } else {
                onPushPage(context, bean, notifyId);
            }
        }
    }
}
