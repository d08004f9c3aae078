/*
 * Stores an alarm record, then schedules or cancels a matching RTC_WAKEUP broadcast to
 * DVDAlarmReceiver. setAlarm writes the record first and builds an intent that carries the record
 * as a parcelable extra. Its PendingIntent request code comes from the record id or, for robbuy
 * alarms, the goods id. An open record is scheduled, while a closed one has its alarm cancelled
 * and its row deleted. The GreenDaoHelper opened at the start is closed on the expired one-shot
 * return and at the end.
 */
package com.pririfen.seller.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pririfen.seller.cache.GreenDaoHelper;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.receiver.DVDAlarmReceiver;

import java.util.concurrent.TimeUnit;

public class AlarmScheduler {
    private Context context;
    private AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void setAlarm(AlarmTimeLimitDb alarmDb) {
        // A null record returns before any database or alarm work.
        if (null == alarmDb) {
            return;
        }

        GreenDaoHelper daoHelper = GreenDaoHelper.open();

        // The row is stored whether the alarm is then set or skipped as expired; the closed branch
        // below deletes it again.
        daoHelper.getDao().getAlarmTimeLimitDbDao().insertOrReplaceInTx(new AlarmTimeLimitDb[]{alarmDb});

        Intent intent = new Intent(context, DVDAlarmReceiver.class);
        // 设置Intent的额外数据加载器为AlarmTimeLimitDb的类加载器,以加载序列化类(实现了Parcelable)
        intent.setExtrasClassLoader(AlarmTimeLimitDb.class.getClassLoader());
        intent.putExtra("dvd_alarm_data", alarmDb);
        intent.setAction("com.pririfen.ALARM_ACTION");
        // 广播也发送给已停止的应用
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        PendingIntent pi;
        // The request code decides which alarm gets replaced: two robbuy records with the same
        // goods id share one PendingIntent, and FLAG_UPDATE_CURRENT puts the newer extras into it.
        switch (alarmDb.getAlarm_type()) {
            default:
                pi = PendingIntentFactory.createPendingIntent(context, alarmDb.getId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case "robbuy":
                pi = PendingIntentFactory.createPendingIntent(context, alarmDb.getGoodsId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (alarmDb.getIsOpen()) {// 开启
            // 计算铃时间
            long time;

            // isOnce 0 is a single shot, so a time already past turns the record off and returns
            // without scheduling.
            if (alarmDb.getIsOnce() == 0) {// 设置一次
                time = alarmDb.getTime();

                if (time < System.currentTimeMillis()) {
                    alarmDb.setIsOpen(false);
                    daoHelper.close();
                    return;
                }
            } else {// 按时铃响(不取消)
                time = alarmDb.getTime();

                // A repeating time that has passed moves ahead one day, e.g. 2 hours ago becomes
                // 22 hours ahead; only one day is added.
                if (time < System.currentTimeMillis()) {
                    time += TimeUnit.DAYS.toMillis(1);
                }
            }

            alarmDb.setTime(time);
            // 设置铃
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pi);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pi);
            }
        } else {
            // 取消铃
            intent.putExtra("cancel", true);
            // This matches by the same request code and intent as above, so it removes the alarm
            // set for this record.
            alarmManager.cancel(pi);
            // 删除数据
            daoHelper.getDao().getAlarmTimeLimitDbDao().delete(alarmDb);
        }

        daoHelper.close();
    }
}
