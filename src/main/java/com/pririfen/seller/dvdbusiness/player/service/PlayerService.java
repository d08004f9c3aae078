/*
 * Bound foreground service that owns two audio players: a local AudioPlayerController and a
 * streaming BasePlayerControl. It pauses or resumes them in response to outside signals. onCreate
 * builds both players, registers for EventBus events and for phone-state and notification-close
 * broadcasts, and then goes foreground with a custom notification. onDestroy undoes each of those
 * registrations. Clients reach the players through the PlayerBinder and the lazy getters. Network
 * events, call-state changes, player events and the close button each pick the player to act on
 * from whether it is null and from its state number.
 */
package com.pririfen.seller.dvdbusiness.player.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.pririfen.audioplayerservice.event.NetworkChangeEvent;
import com.pririfen.audioplayerservice.event.PlayerEvent;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.player.cache.AudioPlayerController;
import com.pririfen.seller.player.cache.BasePlayerControl;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerService extends Service {
    private AudioPlayerController localPlayer;
    private BasePlayerControl streamPlayer;
    private PhoneStateReceiver phoneStateReceiver;
    private CloseNotificationReceiver closeNotificationReceiver;

    /**
     * On API 26 and up the channel is created first, because a Notification.Builder given a
     * channel id posts to that channel. Creating a channel whose id already exists does not reset
     * the user's settings for it, so rebuilding is harmless.
     */
    public Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Create the NotificationChannel
                NotificationChannel mChannel = new NotificationChannel("com.pririfen.seller.audioPlay", "audio player", NotificationManager.IMPORTANCE_MIN);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                // Register the channel with the system
                notificationManager.createNotificationChannel(mChannel);
            }
            // This channel id must match the id of the channel created above.
            builder = new Notification.Builder(this, "com.pririfen.seller.audioPlay");
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.getNotification();
        RemoteViews remoteViews;
        remoteViews = new RemoteViews(getPackageName(), R.layout.player_notification_test);
        remoteViews.setTextViewText(R.id.tv_notification_title, "大V店");
        remoteViews.setTextViewText(R.id.tv_notification_desc, "正在播放音频");
        remoteViews.setImageViewResource(R.id.course_notification_image, R.drawable.banner_default_img);
        // The action string must match the filter registered for CloseNotificationReceiver in
        // onCreate. setPackage keeps this broadcast inside the app.
        Intent closeIntent = new Intent("PlayerService.ACTION_CLOSE_NOTIFICATION");
        closeIntent.setPackage(getPackageName());
        remoteViews.setOnClickPendingIntent(R.id.rl_notification_close, PendingIntentHelper.createMutableBroadcast(this, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        notification.icon = R.drawable.ic_launcher;
        notification.contentView = remoteViews;
        // FLAG_ONGOING_EVENT stops the user from swiping the notification away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    /**
     * Creates the local player lazily. When it has to create one, any existing stream player is
     * stopped and dropped, so switching to local playback does not leave a stream running.
     * Otherwise the existing player is returned unchanged.
     */
    public AudioPlayerController getLocalPlayer() {
        if (localPlayer == null) {
            localPlayer = new AudioPlayerController();
            if (streamPlayer != null) {
                streamPlayer.stop();
                streamPlayer = null;
            }
        }
        return localPlayer;
    }

    /**
     * Works like getLocalPlayer in reverse: creating the stream player releases the local player
     * and drops it.
     */
    public BasePlayerControl getStreamPlayer() {
        if (streamPlayer == null) {
            streamPlayer = new BasePlayerControl();
            if (localPlayer != null) {
                localPlayer.release();
                localPlayer = null;
            }
        }
        return streamPlayer;
    }

    /**
     * 释放音频控制器
     */
    public void releasePlayers() {
        if (localPlayer != null) {
            localPlayer = null;
        }
        if (streamPlayer != null) {
            streamPlayer = null;
        }
    }

    /**
     * 使用流量播放确认弹框
     */
    public void showTrafficDialog() {
        // When no top activity is tracked, there is nothing to attach the dialog to. No dialog
        // appears, and a player that netEvent paused stays paused.
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        if (topActivity != null) {
            ContentDialogParams params = new ContentDialogParams();
            params.setAlignment(2);
            params.setContent("未使用WiFi，是否使用流量播放？");
            params.setLeftTextRes(R.string.default_cancel);
            params.setRightTextRes(R.string.default_confirm);
            ContentDialog dialog = new ContentDialog(topActivity, params);
            // Only the confirm button resumes playback; cancelling leaves the players as they are.
            // Every player that is not null is resumed, so if both exist, both resume.
            dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                @Override
                public void onClick2(View v) {
                    if (localPlayer != null) {
                        localPlayer.resume();
                    }
                    if (streamPlayer != null) {
                        streamPlayer.resume();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 监听网络状态变化
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netEvent(NetworkChangeEvent networkChangeEvent) {
        // Only type 1, which NetWorkConnectStateReceiver posts for mobile data, is handled. Only
        // a player in state 2 is paused before asking, the stream player first.
        if (networkChangeEvent != null && networkChangeEvent.getType() == 1) {
            // Example: on a switch to mobile data with the stream player in state 2, only the
            // stream player is paused and the dialog is shown, even when the local player is in
            // state 2 as well.
            if (streamPlayer != null && streamPlayer.getPlayerState() == 2) {
                streamPlayer.pausePlayback();
                showTrafficDialog();
            } else if (localPlayer != null && localPlayer.getPlayState() == 2) {
                localPlayer.pause();
                showTrafficDialog();
            }
        }

    }

    /**
     * onBind returns this binder, so a bound client in the same process can cast the IBinder and
     * call the service's public methods directly.
     */
    public class PlayerBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Each bind call gets a new binder, and every binder refers to this same service instance.
        return new PlayerBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both players exist from the start. The lazy getters therefore only switch players after
        // one of them has been dropped.
        localPlayer = new AudioPlayerController();
        streamPlayer = new BasePlayerControl();
        // Paired with the unregister call in onDestroy; from here on, netEvent and
        // setContentHeight receive posted events on the main thread.
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        phoneStateReceiver = new PhoneStateReceiver();
        registerReceiver(phoneStateReceiver, filter);
        closeNotificationReceiver = new CloseNotificationReceiver();
        IntentFilter filter2 = new IntentFilter("PlayerService.ACTION_CLOSE_NOTIFICATION");
        registerReceiver(closeNotificationReceiver, filter2);
        Notification notification = buildNotification();
        // Shows the notification built above under id 2050 and marks the service as running in the
        // foreground.
        startForeground(2050, notification);
    }

    /**
     * 电话来电处理广播
     */
    class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The stream player wins while it plays, or while it is paused and the local player
            // does not play. Otherwise the local player is used.
            if (localPlayer == null && streamPlayer == null)
                return;
            // A missing stream player counts as state 6, a value that never selects it below.
            // Because && binds tighter than ||, the stream is used when there is no local player,
            // or the stream state is 2, or the stream state is 3 and the local state is not 2.
            // Example: stream 3 with local 2 picks the local player, and stream 3 with local 5
            // picks the stream. After the early return, a null local player means the stream
            // player is not null, so the chosen player is never null.
            int streamState = streamPlayer == null ? 6 : streamPlayer.getPlayerState();
            boolean useStream = localPlayer == null || streamState == 2 || streamState == 3 && localPlayer.getPlayState() != 2;
            int playState = useStream ? streamState : localPlayer.getPlayState();
            String action = intent.getAction();
            // Outgoing-call broadcasts are received but skipped here. Only phone-state broadcasts
            // go on to read the call state.
            if (!action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
                int state = tm.getCallState();
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE: //空闲状态
                        // When the line goes idle, the chosen player is resumed only if it is in
                        // state 3. A player in any other state is left alone.
                        if (playState == 3) {
                            if (!useStream)
                                localPlayer.resume();
                            else
                                streamPlayer.resume();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK: //摘机状态 （接听）
                        break;
                    case TelephonyManager.CALL_STATE_RINGING: //响铃  （来电）
                        // While the phone rings, the chosen player is paused whatever its current
                        // state.
                        if (!useStream) {
                            localPlayer.pause();
                        } else {
                            streamPlayer.pausePlayback();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes every registration made in onCreate. unregisterReceiver throws for a receiver
        // that was never registered, so these calls depend on onCreate having run to the end.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(phoneStateReceiver);
        unregisterReceiver(closeNotificationReceiver);
        stopForeground(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setContentHeight(PlayerEvent event) {
        if (localPlayer == null && streamPlayer == null) {
            return;
        }
        // Event types are matched as raw numbers, and any other type is ignored. 8388610 pauses
        // every player that exists. 8388612 clears only a player whose album id equals the event's
        // album id. TextUtils.equals treats two nulls as equal, so a null event id matches a
        // player whose album id is null.
        switch (event.getType()) {
            case 8388610:
                if (localPlayer != null) {
                    localPlayer.pause();
                }
                if (streamPlayer != null) {
                    streamPlayer.pausePlayback();
                }
                break;
            case 8388612:
                if (localPlayer != null && TextUtils.equals(event.getAlbumId(), localPlayer.getAlbumId())) {
                    localPlayer.clearPlayList();
                    localPlayer.setCurrentMedia(null);
                }
                if (streamPlayer != null && TextUtils.equals(event.getAlbumId(), streamPlayer.getAlbumId())) {
                    streamPlayer.release();
                    streamPlayer.setCurrentMusic(null);
                }
                break;
        }

    }

    class CloseNotificationReceiver extends BroadcastReceiver {
        @SuppressLint("WrongConstant")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Removes the foreground notification, then pauses the local player if there is one,
            // otherwise the stream player. onCreate makes both players, so the stream player is
            // paused here only after the local one has been dropped.
            stopForeground(true);
            if (localPlayer != null) {
                localPlayer.pause();
            } else if (streamPlayer != null) {
                streamPlayer.pausePlayback();
            }
        }
    }
}
