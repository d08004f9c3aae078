/*
 * Handles the "com.pririfen.ALARM_ACTION" broadcast. If the intent carries a specific alarm under
 * "dvd_alarm_data", that alarm is fired; otherwise every stored alarm is scanned from the
 * database. A firing alarm becomes an intent and, by type, is either rebroadcast locally as
 * "alarm_action" while an activity is resumed or posted as a local notification when none is.
 * shouldFire applies the weekday mask to repeating alarms, and scanAlarms switches off alarms that
 * are long overdue. onReceive stores the context in a field that dispatchAlarm reads, so dispatch
 * must only run after onReceive has set it.
 */
package com.pririfen.seller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.pririfen.audioplayerservice.event.PlayerEvent;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.cache.GreenDaoHelper;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.command.params.DVDBrowserOpenParams;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.ui.activity.SchemeActivity;
import com.pririfen.seller.util.AlarmScheduler;
import com.pririfen.seller.util.json.GsonUtil;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.push.PushNotifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉闹钟的广播
 */

public class DVDAlarmReceiver extends BroadcastReceiver {
    /**
     * Set in onReceive before any dispatch. dispatchAlarm uses it to build intents and to get the
     * LocalBroadcastManager.
     */
    private Context context;

    /**
     * 扫描数据库闹钟
     */
    private void scanAlarms(Context context) {
        // The helper is closed on both return paths: the early exit when the DAO is null and the
        // end of the scan.
        GreenDaoHelper helper = GreenDaoHelper.open();
        if (helper.getDao() == null) {
            helper.close();
            return;
        }
        // Taken once so that every alarm is measured against the same moment.
        long now = System.currentTimeMillis();
        AlarmScheduler scheduler = new AlarmScheduler(context);
        // Loads every stored alarm, and all filtering below is done in memory.
        List<AlarmTimeLimitDb> alarms = helper.getDao().getAlarmTimeLimitDbDao().queryBuilder().list();

        // Only the first ready alarm that shouldFire accepts is dispatched, in query order.
        List<AlarmTimeLimitDb> readyAlarms = new ArrayList<>();
        for (AlarmTimeLimitDb alarm : alarms) {
            //先把就绪闹钟找出来
            long alarmTime = alarm.getTime();
            // Future alarms are skipped. An alarm up to 5 minutes overdue (300000 ms) is ready,
            // and one 10 minutes or more overdue (600000 ms) is closed. An alarm 7 minutes late
            // (420000 ms) matches neither branch and is left as it is.
            if (alarmTime <= now) {
                //超过十分钟的闹钟不再处理，并把开关关掉
                if (now - alarmTime >= 10 * 60 * 1000) {
                    // The flag is cleared and the alarm is passed to AlarmScheduler.setAlarm, so a
                    // stale alarm is not picked up by later scans.
                    alarm.setIsOpen(false);
                    scheduler.setAlarm(alarm);
                } else if (now - alarmTime <= 5 * 60 * 1000) {
                    //在5分钟之内的才处理
                    readyAlarms.add(alarm);
                }
            }
        }
        //执行就绪闹钟
        for (AlarmTimeLimitDb readyAlarm : readyAlarms) {
            // The weekday check runs after the time filter, so a repeating alarm that is off today
            // is passed over and the next ready alarm is tried.
            if (shouldFire(readyAlarm)) {
                //一次只执行一个
                dispatchAlarm(readyAlarm);
                break;
            }
        }
        helper.close();
    }

    /**
     * Builds an intent for the alarm's type and chooses how to deliver it: while ActivityTracker
     * reports a resumed activity it sends a local "alarm_action" broadcast carrying the alarm
     * under "alarm_data", the key AlarmBroadCastReceiver reads; otherwise it posts a PushNotifier
     * notification. A null alarm, an empty type or an unknown type does nothing.
     */
    private void dispatchAlarm(AlarmTimeLimitDb alarmTimeLimitDb) {
        if (alarmTimeLimitDb == null || TextUtils.isEmpty(alarmTimeLimitDb.getAlarm_type())) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        switch (alarmTimeLimitDb.getAlarm_type()) {
            case "goods_order": {
                intent.setClass(context, H5BrowserActivity.class);
                if (!TextUtils.isEmpty(alarmTimeLimitDb.getContentAction())) {
                    // Both blocks test the same condition, so this first-segment value is always
                    // overwritten by the "cururl" value set in the next block.
                    String[] splitUrl = alarmTimeLimitDb.getContentAction().split(",");
                    if (splitUrl.length >= 1) {
                        intent.putExtra("cururl", splitUrl[0]);
                    }
                }
                if (!TextUtils.isEmpty(alarmTimeLimitDb.getContentAction())) {
                    String urlStr = alarmTimeLimitDb.getContentAction();
                    if (!URLUtil.isHttpsUrl(urlStr) && !URLUtil.isHttpUrl(urlStr)) {
                        urlStr = WebUrlUtil.buildFullUrl(urlStr);
                    }
                    intent.putExtra("cururl", urlStr);
                }
                // In the foreground the alarm itself is broadcast so that an in-app receiver
                // handles it, and no notification is posted.
                if (ActivityTracker.hasResumedActivity()) {
                    Intent alarmBroadcast = new Intent("alarm_action");
                    alarmBroadcast.putExtra("alarm_data", alarmTimeLimitDb);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(alarmBroadcast); // 发出的广播
                } else {
                    PushNotifier.newInstance().sendLocalNotification(alarmTimeLimitDb.getGoodsId(), intent, "示例商城", "开始预约啦！>>>" + alarmTimeLimitDb.getTitle());
                }
            }
            break;
            case "goods_order_v2": {
                intent.setClass(context, SchemeActivity.class);
                if (!TextUtils.isEmpty(alarmTimeLimitDb.getContentAction())) {
                    // The scheme command extra is set only when a command is created and
                    // checkAppUpdate(true) passes. It prefers the "command" field of the params
                    // JSON and falls back to the raw content action.
                    DVDCommand command = DVDCommandFactory.createCommand(context, alarmTimeLimitDb.getContentAction());
                    if (command != null && command.checkAppUpdate(true)) {
                        try {
                            JSONObject object = new JSONObject(command.getParams());
                            if (!TextUtils.isEmpty(object.optString("command"))) {
                                intent.putExtra("schemeActivity_command", object.optString("command"));
                            } else {
                                intent.putExtra("schemeActivity_command", alarmTimeLimitDb.getContentAction());
                            }
                        } catch (JSONException e) {
                            // Params that are not valid JSON leave the extra unset, but the alarm
                            // is still delivered below.
                            e.printStackTrace();
                        }
                    }
                }
                if(ActivityTracker.hasResumedActivity()) {
                    Intent alarmBroadcast = new Intent("alarm_action");
                    alarmBroadcast.putExtra("alarm_data", alarmTimeLimitDb); // 有数据传的话，得放一个解析器
                    LocalBroadcastManager.getInstance(context).sendBroadcast(alarmBroadcast); // 发出的广播
                } else {
                    // The title holds "title,content": "Sale,Starts now" gives the title "Sale"
                    // and the body "Starts now". With no comma, the whole string is the title and
                    // the body is empty. Trailing empty parts are dropped, so "Sale," yields one
                    // part, and any text after a second comma is ignored.
                    String[] split = alarmTimeLimitDb.getTitle().split(",");
                    if(split.length > 1) {
                        String title = split[0];
                        String content = split[1];
                        PushNotifier.newInstance().sendLocalNotification(alarmTimeLimitDb.getGoodsId(), intent, title, content);
                    } else if(split.length == 1){
                        String title = split[0];
                        PushNotifier.newInstance().sendLocalNotification(alarmTimeLimitDb.getGoodsId(), intent, title, "");
                    }
                }
            }
            break;
            case "robbuy": {
                intent.setClass(context, H5BrowserActivity.class);
                // The raw content action is a fallback. It stays in place if no command is
                // created, if the params are empty or if JSON parsing throws.
                intent.putExtra("cururl", alarmTimeLimitDb.getContentAction());
                if (!TextUtils.isEmpty(alarmTimeLimitDb.getContentAction())) {
                    DVDCommand command = DVDCommandFactory.createCommand(context, alarmTimeLimitDb.getContentAction());
                    if (command != null && !TextUtils.isEmpty(command.getParams())) {
                        try {
                            JSONObject jsonObject = new JSONObject(command.getParams());
                            // optString returns an empty string when "url" is absent, and that
                            // empty value then goes through buildFullUrl like any relative path.
                            String url = jsonObject.optString("url");
                            if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
                                url = WebUrlUtil.buildFullUrl(url);
                            }
                            // The same params are also mapped to DVDBrowserOpenParams and attached
                            // next to the URL for the browser screen.
                            DVDBrowserOpenParams dvdBrowserOpenParams = GsonUtil.fromJson(command.getParams(), DVDBrowserOpenParams.class);
                            intent.putExtra("cururl", url);
                            intent.putExtra("DVDBrowserOpenParams", dvdBrowserOpenParams);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (ActivityTracker.hasResumedActivity()) {
                    Intent alarmBroadcast = new Intent("alarm_action");
                    alarmBroadcast.putExtra("alarm_data", alarmTimeLimitDb); // 有数据传的话，得放一个解析器
                    LocalBroadcastManager.getInstance(context).sendBroadcast(alarmBroadcast); // 发出的广播
                } else {
                    PushNotifier.newInstance().sendLocalNotification("0", intent, "示例商城", "开始抢购啦！>>>" + alarmTimeLimitDb.getTitle());
                }
            }
            break;
            case "robbuy_refresh": {
                // Refresh alarms only act while an activity is resumed. In the background they are
                // dropped and no notification is posted.
                if (ActivityTracker.hasResumedActivity()) {
                    Intent alarmBroadcast = new Intent("alarm_action");
                    alarmBroadcast.putExtra("alarm_data", alarmTimeLimitDb);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(alarmBroadcast);
                }
            }
            break;
            case "audio_timing_close": {
                // This type is delivered only through the default EventBus, with no intent,
                // broadcast or notification.
                PlayerEvent event = new PlayerEvent();
                // 定时关闭播放
                event.setCommand(8388610);
                EventBus.getDefault().post(event);
            }
            break;
        }
    }

    /**
     * 判断今天是否需要响应该闹钟
     */
    private boolean shouldFire(AlarmTimeLimitDb alarm) {
        if (alarm == null) {
            return false;
        }
        // A value of 0 fires on any day. Any other value is checked against the weekday mask.
        if (alarm.getIsOnce() == 0) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // Calendar numbers Sunday as 1 through Saturday as 7, and (day + 5) % 7 maps Monday to 0
        // and Sunday to 6. For example, Wednesday is 4, and (4 + 5) % 7 = 2, so weeks[2] is read.
        int index = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        String[] weeks = alarm.getWeekArray();
        // The day is enabled only when its entry is exactly "1", and the array needs at least
        // seven entries for the index above.
        return "1".equals(weeks[index]);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //此处是操作数据库闹钟，收到广播就开始操作闹钟了
        if (!"com.pririfen.ALARM_ACTION".equals(intent.getAction())) {
            return;
        }
        // Stored first because dispatchAlarm reads this field instead of taking a context
        // parameter.
        this.context = context;
        // A specific alarm in the intent bypasses the overdue window in scanAlarms, so only
        // shouldFire gates it.
        AlarmTimeLimitDb alarm = intent.getParcelableExtra("dvd_alarm_data");
        if (alarm != null) { //响应具体的闹钟
            if (shouldFire(alarm)) {
                dispatchAlarm(alarm);
            }
        } else {
            //没有具体闹钟时直接扫描数据库
            scanAlarms(context);
        }
    }
}
