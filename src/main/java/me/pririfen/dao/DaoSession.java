/*
 * Builds one unit of work over the database: the constructor takes the master's shared config map,
 * gives each of the nine DAOs its own config carrying an identity scope of the requested type,
 * creates the DAOs bound to this session and registers each under its entity class. The DAOs keep
 * a reference back to the session, which DvdUserDao uses to reach DvdUserInfoDao for its joined
 * queries and to attach the session to the entities it loads. clear empties every per-DAO identity
 * scope, and the getters hand out the DAO instances created once in the constructor.
 */
package me.pririfen.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.AbstractDaoSession;

import java.util.Map;

import me.pririfen.bean.DvdUser;
import me.pririfen.bean.DvdUserInfo;
import me.pririfen.bean.DvdUserRank;
import me.pririfen.bean.GDLiveEntity;
import me.pririfen.bean.GDLiveFamily;
import me.pririfen.bean.Notification;
import me.pririfen.bean.NotificationBody;
import me.pririfen.bean.NotificationContent;
import me.pririfen.bean.RongMessage;

public class DaoSession extends AbstractDaoSession {
    /**
     * One config per table, owned by this session alone; its identity scope is the cache that
     * clear empties.
     */
    private final DaoConfig gDLiveFamilyDaoConfig;
    private final DaoConfig gDLiveEntityDaoConfig;
    private final DaoConfig rongMessageDaoConfig;
    private final DaoConfig dvdUserDaoConfig;
    private final DaoConfig dvdUserInfoDaoConfig;
    private final DaoConfig dvdUserRankDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig notificationContentDaoConfig;
    private final DaoConfig notificationBodyDaoConfig;
    /**
     * Created once in the constructor and returned by the getters, so every caller of a getter on
     * this session shares the same DAO instance and its cache.
     */
    private final GDLiveFamilyDao gDLiveFamilyDao;
    private final GDLiveEntityDao gDLiveEntityDao;
    private final RongMessageDao rongMessageDao;
    private final DvdUserDao dvdUserDao;
    private final DvdUserInfoDao dvdUserInfoDao;
    private final DvdUserRankDao dvdUserRankDao;
    private final NotificationDao notificationDao;
    private final NotificationContentDao notificationContentDao;
    private final NotificationBodyDao notificationBodyDao;

    /**
     * type sets the kind of identity scope every DAO in this session gets, for example
     * IdentityScopeType.Session from DaoMaster.newSession(); daoConfigMap is only looked up here,
     * never written, so several sessions can be built from one master.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends de.greenrobot.dao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each config is the result of clone() on the shared map entry, and the session type is then
        // applied to that result, not to the entry itself. A DAO missing from DaoMaster's
        // registrations makes get return null and throws here.
        gDLiveFamilyDaoConfig = daoConfigMap.get(GDLiveFamilyDao.class).clone();
        gDLiveFamilyDaoConfig.initIdentityScope(type);

        gDLiveEntityDaoConfig = daoConfigMap.get(GDLiveEntityDao.class).clone();
        gDLiveEntityDaoConfig.initIdentityScope(type);

        rongMessageDaoConfig = daoConfigMap.get(RongMessageDao.class).clone();
        rongMessageDaoConfig.initIdentityScope(type);

        dvdUserDaoConfig = daoConfigMap.get(DvdUserDao.class).clone();
        dvdUserDaoConfig.initIdentityScope(type);

        dvdUserInfoDaoConfig = daoConfigMap.get(DvdUserInfoDao.class).clone();
        dvdUserInfoDaoConfig.initIdentityScope(type);

        dvdUserRankDaoConfig = daoConfigMap.get(DvdUserRankDao.class).clone();
        dvdUserRankDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        notificationContentDaoConfig = daoConfigMap.get(NotificationContentDao.class).clone();
        notificationContentDaoConfig.initIdentityScope(type);

        notificationBodyDaoConfig = daoConfigMap.get(NotificationBodyDao.class).clone();
        notificationBodyDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope set, since each DAO
        // receives its config here; passing this lets a DAO reach its sibling DAOs through the
        // session.
        gDLiveFamilyDao = new GDLiveFamilyDao(gDLiveFamilyDaoConfig, this);
        gDLiveEntityDao = new GDLiveEntityDao(gDLiveEntityDaoConfig, this);
        rongMessageDao = new RongMessageDao(rongMessageDaoConfig, this);
        dvdUserDao = new DvdUserDao(dvdUserDaoConfig, this);
        dvdUserInfoDao = new DvdUserInfoDao(dvdUserInfoDaoConfig, this);
        dvdUserRankDao = new DvdUserRankDao(dvdUserRankDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        notificationContentDao = new NotificationContentDao(notificationContentDaoConfig, this);
        notificationBodyDao = new NotificationBodyDao(notificationBodyDaoConfig, this);

        // Registering by entity class lets the base session's generic entity methods pick the
        // matching DAO from an object's class.
        registerDao(GDLiveFamily.class, gDLiveFamilyDao);
        registerDao(GDLiveEntity.class, gDLiveEntityDao);
        registerDao(RongMessage.class, rongMessageDao);
        registerDao(DvdUser.class, dvdUserDao);
        registerDao(DvdUserInfo.class, dvdUserInfoDao);
        registerDao(DvdUserRank.class, dvdUserRankDao);
        registerDao(Notification.class, notificationDao);
        registerDao(NotificationContent.class, notificationContentDao);
        registerDao(NotificationBody.class, notificationBodyDao);
    }

    /**
     * Empties each DAO's cache so that later loads build their objects again from database rows
     * instead of returning cached ones.
     */
    public void clear() {
        gDLiveFamilyDaoConfig.getIdentityScope().clear();
        gDLiveEntityDaoConfig.getIdentityScope().clear();
        rongMessageDaoConfig.getIdentityScope().clear();
        dvdUserDaoConfig.getIdentityScope().clear();
        dvdUserInfoDaoConfig.getIdentityScope().clear();
        dvdUserRankDaoConfig.getIdentityScope().clear();
        notificationDaoConfig.getIdentityScope().clear();
        notificationContentDaoConfig.getIdentityScope().clear();
        notificationBodyDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the instance built in the constructor; none creates a new DAO.
     */
    public GDLiveFamilyDao getGDLiveFamilyDao() {
        return gDLiveFamilyDao;
    }

    public GDLiveEntityDao getGDLiveEntityDao() {
        return gDLiveEntityDao;
    }

    public RongMessageDao getRongMessageDao() {
        return rongMessageDao;
    }

    public DvdUserDao getDvdUserDao() {
        return dvdUserDao;
    }

    public DvdUserInfoDao getDvdUserInfoDao() {
        return dvdUserInfoDao;
    }

    public DvdUserRankDao getDvdUserRankDao() {
        return dvdUserRankDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public NotificationContentDao getNotificationContentDao() {
        return notificationContentDao;
    }

    public NotificationBodyDao getNotificationBodyDao() {
        return notificationBodyDao;
    }

}
