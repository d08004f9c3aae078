/*
 * Holds one instance of each of the five DAOs for a single session, built from the config map that
 * DaoMaster produces. The constructor clones each shared config and gives the clone an identity
 * scope of the requested type, so each session gets its own entity cache. It then builds the DAOs
 * on those clones and registers each one under its entity class.
 */
package com.pririfen.seller.db.dao;

import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.db.bean.LiveMessage;
import com.pririfen.seller.db.bean.Notification;
import com.pririfen.seller.db.bean.NotificationBody;
import com.pririfen.seller.db.bean.NotificationContent;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones. The map from DaoMaster must hold an entry for each of the five DAO
     * classes, as its constructor registers them; otherwise get returns null and the clone call
     * throws.
     */
    private final org.greenrobot.greendao.internal.DaoConfig alarmTimeLimitDbDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig liveMessageDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig notificationDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig notificationBodyDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig notificationContentDaoConfig;

    private final AlarmTimeLimitDbDao alarmTimeLimitDbDao;
    private final LiveMessageDao liveMessageDao;
    private final NotificationDao notificationDao;
    private final NotificationBodyDao notificationBodyDao;
    private final NotificationContentDao notificationContentDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        super(db);

        // initIdentityScope(type) is applied to the clone, not to the map's entry.
        alarmTimeLimitDbDaoConfig = daoConfigMap.get(AlarmTimeLimitDbDao.class).clone();
        alarmTimeLimitDbDaoConfig.initIdentityScope(type);

        liveMessageDaoConfig = daoConfigMap.get(LiveMessageDao.class).clone();
        liveMessageDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        notificationBodyDaoConfig = daoConfigMap.get(NotificationBodyDao.class).clone();
        notificationBodyDaoConfig.initIdentityScope(type);

        notificationContentDaoConfig = daoConfigMap.get(NotificationContentDao.class).clone();
        notificationContentDaoConfig.initIdentityScope(type);

        // Built only after every config has its scope, because each DAO keeps the config it is
        // given. The session itself is passed in as the owner.
        alarmTimeLimitDbDao = new AlarmTimeLimitDbDao(alarmTimeLimitDbDaoConfig, this);
        liveMessageDao = new LiveMessageDao(liveMessageDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        notificationBodyDao = new NotificationBodyDao(notificationBodyDaoConfig, this);
        notificationContentDao = new NotificationContentDao(notificationContentDaoConfig, this);

        // Keys each DAO by its entity class, so that AbstractDaoSession's generic methods such as
        // insert(entity) can find the matching DAO.
        registerDao(AlarmTimeLimitDb.class, alarmTimeLimitDbDao);
        registerDao(LiveMessage.class, liveMessageDao);
        registerDao(Notification.class, notificationDao);
        registerDao(NotificationBody.class, notificationBodyDao);
        registerDao(NotificationContent.class, notificationContentDao);
    }

    /**
     * Returns the same instance on every call for this session.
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
