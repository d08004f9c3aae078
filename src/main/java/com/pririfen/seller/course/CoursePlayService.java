/*
 * Bound service that plays course voice messages through the VoicePlayer singleton and keeps a
 * foreground notification, id 2049, with a custom layout for the course being played. playVoice
 * shows the notification at once with default art, then loads the course cover asynchronously. If
 * that notification is still the current one, it is re-posted under the same id. Taps on the
 * notification's close and content areas send "notification.action" broadcasts to this service's
 * own receiver. Close stops both notification and playback, while content collapses the status bar
 * and posts a CourseNotificationClickEvent.
 */
package com.pririfen.seller.course;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.pririfen.dvdimageloader.ImageLoader;
import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.CourseMessageAdapter;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoCourse;
import com.pririfen.seller.course.bean.message.DVDCoursePlayVoiceMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.course.voice.VoicePlayer;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;

public class CoursePlayService extends Service {

    private PhoneStateReceiver phoneStateReceiver;
    private NotificationActionReceiver notificationReceiver;
    private VoicePlayer voicePlayer;
    private NotificationManager notificationManager;
    /**
     * The notification last shown in the foreground. Cover loads compare against it to drop
     * results meant for an earlier one, and it is nulled when playback stops or the service is
     * destroyed.
     */
    private Notification currentNotification;
    /**
     * Main-looper handler used for the delayed click event.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 处理电话状态改变
     */
    class PhoneStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.getCallState();
            }
        }
    }

    /**通知事件处理**/
    class NotificationActionReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint("WrongConstant")
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and is ignored.
            int type = intent.getIntExtra("NOTIFICATION_TYPE", 0);
            // 1：关闭通知，2：点击通知内容
            if (type == 1) {
                stopPlaybackNotification();
                if (voicePlayer != null) {
                    voicePlayer.stop();
                }
            }else if (type == 2) {
                // The status bar is collapsed right away, while the click event is posted on the
                // main thread 800 ms later.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new CourseNotificationClickEvent());
                    }
                }, 800);
                collapseStatusBar(context);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose getService hands clients this instance, so they can
        // call playVoice and the notification methods directly.
        return new PlayServiceBinder();
    }

    public class PlayServiceBinder extends Binder {

        public CoursePlayService getService() {
            return CoursePlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("notification.action");
        notificationReceiver = new NotificationActionReceiver();
        registerReceiver(notificationReceiver, filter);
        //注册电话广播接收器
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("android.intent.action.PHONE_STATE");
        filter2.addAction("android.intent.action.NEW_OUTGOING_CALL");
        phoneStateReceiver = new PhoneStateReceiver();
        registerReceiver(phoneStateReceiver, filter2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消广播注册
        unregisterReceiver(phoneStateReceiver);
        unregisterReceiver(notificationReceiver);
        currentNotification = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * If the player is loading and the uri is non-null, the same URL acts as a toggle that stops
     * playback and returns without touching the notification, and a different URL stops the old
     * one first. A null message or uri skips that check. The notification is then shown before
     * playback starts, and playing is set to true before start is called.
     */
    public void playVoice(Context context, DVDCoursePlayVoiceMessage dvdCoursePlayVoiceMessage, CourseMessageAdapter messageAdapter, LinkedBlockingQueue<DVDCoursePlayVoiceMessage> voiceCache) {
        voicePlayer = VoicePlayer.getInstance();
        DVDCourseVoiceMessage dvdCourseVoiceMessage = null;

        if (dvdCoursePlayVoiceMessage != null) {
            dvdCourseVoiceMessage = dvdCoursePlayVoiceMessage.getDvdCourseVoiceMessage();
        }

        Uri uri = null;

        if (dvdCourseVoiceMessage != null) {
            uri = dvdCourseVoiceMessage.getUri();
        }

        if (voicePlayer.loading && uri != null) {
            if (!TextUtils.isEmpty(voicePlayer.url) && voicePlayer.url.equals(uri.toString())) {
                voicePlayer.stop();
                //更新播放状态
                voicePlayer.playing = false;
                return;
            }
            voicePlayer.stop();
        }

        DVDCourseLiveBaseInfoCourse course = dvdCourseVoiceMessage != null ? dvdCourseVoiceMessage.getCourse() : null;
        // Built without a bitmap, so the default head image shows until the cover arrives.
        Notification notification = buildCourseNotification(course, null);
        showForegroundNotification(notification);                               //立即显示通知
        loadCoverAndNotify(notification, course);    //加载封面并通知

        voicePlayer.playing = true;
        voicePlayer.start(context, dvdCoursePlayVoiceMessage, messageAdapter, voiceCache);
    }

    /**
     * 展示语音播放通知
     */
    public void showForegroundNotification(Notification notification) {
        // Recording the notification first lets a cover load started for it recognise it as
        // current.
        currentNotification = notification;
        startForegroundNotification(notification);              //立即显示通知
    }

    /**
     * 展示语音播放通知
     */
    public void postNotification(Notification notification) {
        if (notification == null) {
            return;
        }
        // Uses the same id as startForeground, so this replaces the foreground notification rather
        // than adding a second one.
        notificationManager.notify(2049, notification);

    }

    /**
     * 停止前台服务，取消通知
     */
    public void stopPlaybackNotification() {
        currentNotification = null;
        // Removes the foreground state and its notification; cancel also clears any copy posted
        // through postNotification.
        stopForeground(true);
        notificationManager.cancel(2049);
    }

    /**
     * 构建播放通知
     */
    private Notification buildCourseNotification(DVDCourseLiveBaseInfoCourse course, Bitmap bitmap) {
        String title = null, content = null;

        if (course != null) {
            title = course.getTitle();
            content = course.getTeacherName();
        }
        return buildNotification(title, content, bitmap);
    }

    /**
     * 加载封面并通知
     */
    private void loadCoverAndNotify(final Notification notification, final DVDCourseLiveBaseInfoCourse course) {
        // There is nothing to load for a missing course or an empty cover URL, so the notification
        // keeps its default image. Load errors below are likewise ignored.
        if (notification == null || course == null || TextUtils.isEmpty(course.getCover())) {
            return;
        }
        ImageLoader.loadUri(this, Uri.parse(course.getCover()), new ImageLoader.LoadCallback() {
            @Override
            public void onStart(String url) {
                //ignore
            }

            @Override
            public void onSuccess(Bitmap bitmap, String url) {
                // Identity check: if playVoice has since shown another notification, or playback
                // was stopped, this bitmap is stale and is dropped.
                if (notification != currentNotification) {
                    return;
                }
                updateNotificationViews(notification, course, bitmap);
                postNotification(notification);
            }

            @Override
            public void onError(Exception e, String url) {
                //ignore
            }
        });
    }

    /**
     * 创建通知构建器
     */
    private Notification.Builder createBuilder() {
        Notification.Builder builder = null;
        // From Android O a channel is required. Creating a channel with an id that already exists
        // leaves a single channel, so each build can repeat this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if(manager != null){
                NotificationChannel mChannel = new NotificationChannel("com.pririfen.seller.coursePlay", "course play sounds", NotificationManager.IMPORTANCE_MIN);
                // 配置channel信息
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                //最后在notificationmanager中创建该通知渠道
                manager.createNotificationChannel(mChannel);
            }
            builder = new Notification.Builder(this, "com.pririfen.seller.coursePlay");
        }else {
            builder = new Notification.Builder(this);
        }
        return builder;
    }

    /**
     * 构建播放通知布局
     */
    public Notification buildNotification(String title, String content, Bitmap bitmap) {

        if (TextUtils.isEmpty(title)) {
            title = "正在听课~";
        }
        if (TextUtils.isEmpty(content)) {
            content = "您正在收听大V课~";
        }

        RemoteViews customView = new RemoteViews(getPackageName(), R.layout.course_player_notification_layout);

        // The custom RemoteViews is attached through the public contentView field. The flags
        // assignment replaces whatever the builder set with the ongoing flag alone.
        Notification notification = createBuilder().build();
        notification.icon = R.drawable.ic_launcher;
        notification.contentView = customView;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        customView.setTextViewText(R.id.notification_title, title);
        customView.setTextViewText(R.id.notification_text, content);
        if (bitmap != null) {
            customView.setImageViewBitmap(R.id.course_notification_image, bitmap);
        }else {
            customView.setImageViewResource(R.id.course_notification_image, R.drawable.icon_default_head);
        }
        //通知关闭事件
        Intent intentClose = new Intent("notification.action");
        intentClose.putExtra("NOTIFICATION_TYPE", 1);
        // The two PendingIntents use request codes 0 and 1 because the intents differ only in
        // extras, which PendingIntent matching ignores. With a single code, FLAG_UPDATE_CURRENT
        // would give both areas one intent carrying the later extra.
        PendingIntent pendingClose = PendingIntent.getBroadcast(this, 0, intentClose, PendingIntent.FLAG_UPDATE_CURRENT);
        customView.setOnClickPendingIntent(R.id.rl_course_notification_close, pendingClose);

        Intent contentIntent = new Intent("notification.action");
        contentIntent.putExtra("NOTIFICATION_TYPE", 2);
        PendingIntent pendingContent = PendingIntent.getBroadcast(this, 1, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        customView.setOnClickPendingIntent(R.id.rl_notification_content, pendingContent);

        return notification;
    }

    /**
     * 更新播放通知
     */
    private void updateNotificationViews(Notification notification, DVDCourseLiveBaseInfoCourse course, Bitmap bitmap) {
        // Changes the notification's existing RemoteViews in place before postNotification
        // re-sends it. Here title holds the teacher name and content holds the course title, and
        // they are written crosswise. As a result, the title view still gets the course title and
        // the text view the teacher name, as in buildNotification.
        String title = null, content = null;

        if (course != null) {
            title = course.getTeacherName();
            content = course.getTitle();
        }

        if (TextUtils.isEmpty(content)) {
            content = "正在听课~";
        }
        if (TextUtils.isEmpty(title)) {
            title = "您正在收听大V课~";
        }

        if (null != notification && notification.contentView != null) {
            //更新通知数据
            notification.contentView.setImageViewBitmap(R.id.course_notification_image, bitmap);
            notification.contentView.setTextViewText(R.id.notification_title, content);
            notification.contentView.setTextViewText(R.id.notification_text, title);
            if (bitmap != null) {
                notification.contentView.setImageViewBitmap(R.id.course_notification_image, bitmap);
            }
        }
    }

    /**
     * 强制收起通知栏
     */
    public static void collapseStatusBar(Context context) {
        // Uses reflection on the "statusbar" system service: it calls collapse up to Jelly Bean
        // (API 16) and collapsePanels after that. Any failure, such as a missing method or a null
        // service, is caught and only printed.
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method method = null;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                method = statusBarService.getClass().getMethod("collapse");
            } else {
                method = statusBarService.getClass().getMethod("collapsePanels");
            }
            method.invoke(statusBarService);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * 创建通道
     */
    private String createNotificationChannel() {
        // Reached only on Android O and later. Returns the id of an IMPORTANCE_NONE channel used
        // by the fallback foreground notification.
        NotificationChannel defaultChannel = new NotificationChannel("dvd_service","dvd Background Service", NotificationManager.IMPORTANCE_NONE);
        NotificationManager mNotificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if(mNotificationManager != null){
            mNotificationManager.createNotificationChannel(defaultChannel);
        }
        return "dvd_service";
    }

    /**
     * 开始前台通知
     */
    private void startForegroundNotification(Notification notification) {
        // The channel id stays empty below O, where channels do not exist. The builder's
        // notification is used only when null is passed. startForeground uses id 2049, the same id
        // that postNotification and stopPlaybackNotification use.
        String CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = createNotificationChannel();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,CHANNEL_ID);
        builder.setOngoing(true);
        builder.setCategory("service");
        Notification notification1 = builder.build();
        startForeground(2049, notification != null ? notification : notification1);
    }
}
