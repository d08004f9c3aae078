/*
 * Takes broadcasts whose "data" bundle holds a push payload and routes them by the bundle's
 * "type": opening a tapped notification, jumping straight to a page, or posting a local
 * notification. Before routing, a NotificationBean whose intro contains "@" sets a stored red-dot
 * flag and posts RedDoitBean on EventBus. ActivityTracker decides whether the app has activities
 * and whether one is resumed. Command strings go through DVDCommandFactory and plain URLs open
 * BrowserActivity, while anything unresolved falls back to the notification inbox.
 */
package com.pririfen.seller.dvdbusiness.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.RedDoitBean;
import com.pririfen.seller.index.Fragment.PageSwitcher;
import com.pririfen.seller.profile.mine.MineFragmentHost;
import com.pririfen.seller.profile.notification.activity.MineNotificationActivity;
import com.pririfen.seller.profile.notification.activity.NotificationListActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.fragment.CubeFragment;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.web.BrowserActivity;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.push.PushNotifier;
import com.pririfen.service.push.bean.NotificationBean;
import com.pririfen.service.push.bean.NotificationContent;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

public class StaticBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing intent or a missing "data" bundle ends handling with no effect.
        if (intent == null)
            return;
        Bundle bundle = intent.getBundleExtra("data");
        if (bundle == null)
            return;

        //如果有@标记
        NotificationBean notificationBean = bundle.getParcelable("notificationBean");
        // Each level is null-checked before contains, so a payload without content or intro skips
        // the flag.
        if (notificationBean != null && notificationBean.getContent() != null
                && notificationBean.getContent().getIntro() != null
                && notificationBean.getContent().getIntro().contains("@")) {
            PreferenceUtil.putUserString(context, "mine_doit_red", "1");
            EventBus.getDefault().post(new RedDoitBean());
        }
        // Comparing on the constant side lets a null or unknown type fall through, leaving only
        // the "@" handling done.
        String type = bundle.getString("type");
        if ("openNotificationEven".equals(type)) {
            handleOpenNotification(context, bundle);
        } else if ("directIntoPage".equals(type)) {
            jumpToDirectPage(context, bundle);
        } else if ("localNotification".equals(type)) {
            showLocalNotification(bundle);
        }
    }

    /**
     * 跳转到直通车页面
     */
    public static void jumpToDirectPage(Context context, Bundle data) {
        // Bundle.getInt yields 0 when "notifyId" is absent.
        NotificationBean notificationBean = data.getParcelable("notificationBean");
        int notifyId = data.getInt("notifyId");
        if (notificationBean != null && notificationBean.content != null) {
            // For store == 1 the stored push count goes up by one, for example 4 to 5. The new
            // count reaches MineFragmentHost only when it is the current fragment of a tracked
            // MainActivity and is active.
            if (notificationBean.content.store == 1) {

                LocalSettings localSettings = LocalSettings.getInstance();
                int notificationNum = localSettings.getPushMessageCount() + 1;
                localSettings.setPushMessageCount(notificationNum);
                MainActivity activity = (MainActivity) ActivityTracker.getInstance().getActivity(MainActivity.class);
                // With no MainActivity the fragment is null, so the instanceof check fails and
                // only the stored count changes.
                CubeFragment currentFragment = activity == null ? null : activity.getCurrentFragment();
                if (currentFragment instanceof MineFragmentHost) {
                    MineFragmentHost mineFragmentHost = (MineFragmentHost) currentFragment;
                    if (mineFragmentHost.isActive()) {
                        mineFragmentHost.updateFeedCount(notificationNum);
                    }
                }
            }
            // With no resumed activity nothing opens and the notification stays posted.
            boolean atTop = ActivityTracker.getInstance().getResumedActivity() == null ? false : true;
            if (atTop) {//判断当前是否位于顶部
                String direct = notificationBean.content.direct;
                DVDCommand cmd = DVDCommandFactory.createCommand(context, direct);
                if (cmd != null) {
                    // The command runs and the notification is cancelled only when
                    // checkAppUpdate(false) returns true.
                    boolean needUpdate = cmd.checkAppUpdate(false);
                    if (needUpdate) {
                        Bundle extras = new Bundle();
                        extras.putInt("com.pririfen.seller.NOTIFICATION_ID", notifyId);
                        // Tags the command as a received notification; dispatchNotification sends
                        // the opened action instead.
                        extras.putString("com.pririfen.seller.ACTION", "com.pririfen.seller.intent.NOTIFICATION_RECEIVED");
                        cmd.addExtras(extras);
                        cmd.executeCommand();
                        PushNotifier.newInstance().cancelNotification(context, notifyId);
                    }
                }
            }
        }
    }

    /**
     * 调度推送逻辑
     */
    private static void dispatchNotification(Context context, NotificationBean notificationBean,
                                             int notifyId, boolean isTop) {
        // A null payload or null content opens the inbox instead.
        if (notificationBean == null) {
            openMineNotifications(context);
            return;
        }

        String url = null;
        DVDCommand cmd = null;

        NotificationContent content = notificationBean.content;
        if (content == null) {
            openMineNotifications(context);
            return;
        }
        if (!TextUtils.isEmpty(content.direct)) {
            String direct = content.direct;
            cmd = DVDCommandFactory.createCommand(context, direct);
            if (cmd == null) {
                if (direct.startsWith("dvd://") || direct.startsWith("pririfen://")) {
                    //不识别的push协议
                } else {
                    url = direct;
                }
            }
        } else if (!TextUtils.isEmpty(content.cmd)) {
            String cmdStr = content.cmd;
            // If the factory returns null here, no URL is set and the inbox opens.
            cmd = DVDCommandFactory.createCommand(context, cmdStr);
        } else if (!TextUtils.isEmpty(content.url)) {
            url = content.url;
        }

        if (cmd != null) {
            // When checkAppUpdate(true) returns false, nothing opens, not even the inbox.
            boolean needUpdate = cmd.checkAppUpdate(true);
            if (needUpdate) {
                Bundle extras = new Bundle();
                extras.putInt("com.pririfen.seller.NOTIFICATION_ID", notifyId);
                extras.putString("com.pririfen.seller.ACTION", "com.pririfen.seller.intent.NOTIFICATION_OPENED");
                cmd.addExtras(extras);
                cmd.executeCommand();
            }
        } else if (!TextUtils.isEmpty(url)) {
            PageSwitcher pageSwitcher = PageSwitcher.getInstance();
            // A URL matching a page already in the app selects that page instead of opening the
            // browser.
            if(pageSwitcher.isCurrentPage(url)){
                pageSwitcher.selectPageIfMatch(url);
            }else{
                Intent intent = new Intent(context, BrowserActivity.class);
                // NEW_TASK is needed because the context may be the receiver's, not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("cururl", WebUrlUtil.buildFullUrl(url));
                context.startActivity(intent);
            }
        } else {
            openMineNotifications(context);
        }
        if (!isTop) {
            // The MainActivity this push started is not created yet: it takes the event when it registers.
            EventBus.getDefault().postSticky(new PushEvent());
        }
    }

    /**
     * Three cases: no tracked activity, a resumed activity, or activities that exist but none is
     * resumed.
     */
    public static void handleOpenNotification(Context context, Bundle bundle) {

        NotificationBean notificationBean = bundle.getParcelable("notificationBean");
        int notifyId = bundle.getInt("notifyId");

        //如果应用不在前台
        ActivityTracker actTracker = ActivityTracker.getInstance();
        Activity foregroundActivity = actTracker.getTopActivity();
        // The app has no activity, so MainActivity is launched with push_tag. Dispatch then runs
        // with isTop false, which posts the sticky PushEvent.
        if (foregroundActivity == null) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.putExtra("push_tag", true);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
            dispatchNotification(context, notificationBean, notifyId, false);
        } else {
            // A resumed activity means the app is in front and the payload can be dispatched at
            // once.
            boolean atTop = actTracker.getResumedActivity() == null ? false : true;
            if (atTop) { //判断当前是否位于顶部，
                dispatchNotification(context, notificationBean, notifyId, true);
            } else {
                // The app's task is brought forward first. An exception from either call is logged
                // and ends handling, skipping dispatch if it is thrown first.
                try {
                    ActivityManager am = ((ActivityManager) foregroundActivity.getSystemService(context
                            .ACTIVITY_SERVICE));
                    if (am != null) {
                        am.moveTaskToFront(foregroundActivity.getTaskId(), 0);
                    }
                    dispatchNotification(context, notificationBean, notifyId, true);

                } catch (Exception e) {
                    Log.e("StaticBroadcastReceiver", "onReceive: ", e);
                }

            }
        }


    }

    /**
     * Does nothing when logged out. Existing inbox and list screens are finished first, so one
     * fresh MineNotificationActivity opens.
     */
    private static void openMineNotifications(Context context) {
        ActivityTracker actTracker = ActivityTracker.getInstance();
        LocalSettings localSettings = LocalSettings.getInstance();
        if (localSettings.isLoggedIn()) {
            actTracker.finishActivity(MineNotificationActivity.class);
            actTracker.finishActivity(NotificationListActivity.class);
            Intent intent = new Intent(context, MineNotificationActivity.class);
            MainActivity activity = (MainActivity) actTracker.getActivity(MainActivity.class);
            // A live MainActivity switches via moveToTarget(3) and starts the inbox itself.
            // Otherwise the inbox starts from the given context with NEW_TASK and CLEAR_TOP.
            if (activity != null && !activity.isFinishing()) {
                activity.moveToTarget(3);
                activity.startActivity(intent);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
    }

    public void showLocalNotification(Bundle bundle) {
        // The bundle carries the target intent, a string id, the title and the text.
        Intent intentNew = bundle.getParcelable("intent");
        String notifyId = bundle.getString("notifyId");
        String notifyTitle = bundle.getString("notifyTitle");
        String notifyContent = bundle.getString("content");
        Context app = CommonApplication.getApp().getApplicationContext();
        int id = 0;
        // "12" gives id 12. A null or non-numeric id throws and leaves 0, so such notifications
        // share id 0.
        try {
            id = Integer.parseInt(notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same id, so the newest
        // intent wins.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        PendingIntent pendingIntent = null;
        // When the app is not alive, the stack restarts MainActivity with intentNew on top, so
        // going back lands in MainActivity.
        if (!ActivityTracker.isAppAlive()) {
            Intent[] intents = {Intent.makeRestartActivityTask(new ComponentName(app, MainActivity.class)), intentNew};
            pendingIntent = PendingIntent.getActivities(app, id, intents, flags);
        } else {
            pendingIntent = PendingIntent.getActivity(app, id, intentNew, flags);
        }
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a channel is required. Creating one with an existing id is allowed, so
        // this repeats on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("PUSH_NOTIFY_ID",
                    "PUSH_NOTIFY_NAME", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app);
        builder.setTicker(app.getString(R.string.app_name));
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(notifyTitle);
        builder.setContentText(notifyContent);
        // NotificationCompat ignores the channel id below Android O.
        builder.setChannelId("PUSH_NOTIFY_ID");

        Notification notification = builder.build();
        // Both branches set the icon. From Lollipop on, the theme color is also written into the
        // notification's color field by reflection, and a failure there is only printed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notification.icon = R.drawable.ic_launcher;
        } else {
            notification.icon = R.drawable.ic_launcher;
            Class<? extends Notification> aClass = notification.getClass();
            Field color = null;
            try {
                color = aClass.getDeclaredField("color");
                color.setAccessible(true);
                int col4NfType = app.getResources().getColor(R.color.theme);
                color.set(notification, col4NfType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Assignment replaces any builder flags with auto-cancel alone, while vibrate and sound
        // are added to the existing defaults.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        if (notificationManager != null) {
            // Posting with the same id replaces an earlier notification of that id.
            notificationManager.notify(id, notification);
        }
    }

}
