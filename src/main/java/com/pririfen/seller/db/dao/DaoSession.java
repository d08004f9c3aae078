package com.pririfen.seller.db.dao;

import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.db.bean.LiveMessage;
import com.pririfen.seller.db.bean.Notification;
import com.pririfen.seller.db.bean.NotificationBody;
import com.pririfen.seller.db.bean.NotificationContent;

import i.b.a.c_2;
import i.b.a.h.d_2;

import java.util.Map;

/**
 * Holds one DAO per table. Each DAO is bound to this session.
 */
public class DaoSession extends c_2 {

    private final i.b.a.i.a alarmTimeLimitDbDaoConfig;
    private final i.b.a.i.a liveMessageDaoConfig;
    private final i.b.a.i.a notificationDaoConfig;
    private final i.b.a.i.a notificationBodyDaoConfig;
    private final i.b.a.i.a notificationContentDaoConfig;

    private final AlarmTimeLimitDbDao alarmTimeLimitDbDao;
    private final LiveMessageDao liveMessageDao;
    private final NotificationDao notificationDao;
    private final NotificationBodyDao notificationBodyDao;
    private final NotificationContentDao notificationContentDao;

    /**
     * daoConfigMap must hold an entry for each of the five DAO classes. A missing one returns null
     * from get, and clone then throws NullPointerException.
     */
    public DaoSession(org.greenrobot.greendao.database.a db, d_2 type, Map<Class<? extends i.b.a.a<?, ?>>, i.b.a.i.a> daoConfigMap) {
        super(db);

        // e(type) is applied to the clone, not to the map's entry.
        alarmTimeLimitDbDaoConfig = daoConfigMap.get(AlarmTimeLimitDbDao.class).clone();
        alarmTimeLimitDbDaoConfig.e(type);

        liveMessageDaoConfig = daoConfigMap.get(LiveMessageDao.class).clone();
        liveMessageDaoConfig.e(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.e(type);

        notificationBodyDaoConfig = daoConfigMap.get(NotificationBodyDao.class).clone();
        notificationBodyDaoConfig.e(type);

        notificationContentDaoConfig = daoConfigMap.get(NotificationContentDao.class).clone();
        notificationContentDaoConfig.e(type);

        // DAOs are built only after all five configs are set, and each receives this session.
        alarmTimeLimitDbDao = new AlarmTimeLimitDbDao(alarmTimeLimitDbDaoConfig, this);
        liveMessageDao = new LiveMessageDao(liveMessageDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        notificationBodyDao = new NotificationBodyDao(notificationBodyDaoConfig, this);
        notificationContentDao = new NotificationContentDao(notificationContentDaoConfig, this);

        b(AlarmTimeLimitDb.class, alarmTimeLimitDbDao);
        b(LiveMessage.class, liveMessageDao);
        b(Notification.class, notificationDao);
        b(NotificationBody.class, notificationBodyDao);
        b(NotificationContent.class, notificationContentDao);
    }

    /**
     * Fields are final, so each getter returns the same instance for the life of the session.
     */
    public AlarmTimeLimitDbDao getAlarmTimeLimitDbDao() {
        return alarmTimeLimitDbDao;
    }

    public LiveMessageDao getLiveMessageDao() {
        return liveMessageDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public NotificationBodyDao getNotificationBodyDao() {
        return notificationBodyDao;
    }

    public NotificationContentDao getNotificationContentDao() {
        return notificationContentDao;
    }

}
