/*
 * Holds one locally stored user record (id, session key, shop address, login and visitor flags)
 * and links it to a DvdUserInfo row through userInfoId. A DaoSession injected by __setDaoSession
 * enables the lazy to-one lookup in getMUserInfo and the delete, update and refresh shortcuts;
 * until then, those calls throw DaoException. The related object is cached together with the key
 * it was loaded for, so changing userInfoId makes the next getMUserInfo reload.
 */
package me.pririfen.bean;

import de.greenrobot.dao.DaoException;

import me.pririfen.dao.DaoSession;
import me.pririfen.dao.DvdUserDao;

public class DvdUser {

    /**
     * Primary key of the stored row; null until assigned.
     */
    private Long id;
    private Integer userId;
    private String sess_key;
    private String shop_url;
    private Boolean isLogin;
    private Integer visitor_status;
    /**
     * Foreign key to DvdUserInfo. getMUserInfo compares it against mUserInfo__resolvedKey to
     * decide whether the cached object is stale.
     */
    private Long userInfoId;
    private DvdUserInfo mUserInfo;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DvdUserDao myDao;

    /**
     * Value of userInfoId when mUserInfo was last loaded or set. Null means nothing is resolved
     * yet.
     */
    private Long mUserInfo__resolvedKey;


    public DvdUser() {
    }

    public DvdUser(Long id) {
        this.id = id;
    }

    /**
     * Leaves mUserInfo unresolved, so the first getMUserInfo call goes to the session.
     */
    public DvdUser(Long id, Integer userId, String sess_key, String shop_url, Boolean isLogin, Integer visitor_status, Long userInfoId) {
        this.id = id;
        this.userId = userId;
        this.sess_key = sess_key;
        this.shop_url = shop_url;
        this.isLogin = isLogin;
        this.visitor_status = visitor_status;
        this.userInfoId = userInfoId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getDvdUserDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getSess_key() {
        return sess_key;
    }

    public void setSess_key(String sess_key) {
        this.sess_key = sess_key;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public Boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Boolean isLogin) {
        this.isLogin = isLogin;
    }

    public Integer getVisitor_status() {
        return visitor_status;
    }

    public void setVisitor_status(Integer visitor_status) {
        this.visitor_status = visitor_status;
    }

    public Long getUserInfoId() {
        return userInfoId;
    }

    public void setUserInfoId(Long userInfoId) {
        this.userInfoId = userInfoId;
    }

    /** To-one relationship, resolved on first access. */
    public DvdUserInfo getMUserInfo() {
        // Reads the key once so that the check, the load and the cached key all use the same
        // value.
        Long __key = this.userInfoId;
        // Reloads when nothing is cached or the key has changed: if 5 was resolved and userInfoId
        // is now 7, it loads 7. A null userInfoId never counts as resolved, so each call with a
        // null key goes to the session.
        if (mUserInfo__resolvedKey == null || !mUserInfo__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. Only the paired assignment below is synchronized, so
            // object and key change together for other threads.
            DvdUserInfo mUserInfoNew = daoSession.getDvdUserInfoDao().load(__key);
            synchronized (this) {
                mUserInfo = mUserInfoNew;
            	mUserInfo__resolvedKey = __key;
            }
        }
        return mUserInfo;
    }

    public void setMUserInfo(DvdUserInfo mUserInfo) {
        synchronized (this) {
            this.mUserInfo = mUserInfo;
            // Keeps the foreign key in step with the object. Passing null clears userInfoId too,
            // and the key is marked resolved so the next get does not reload.
            userInfoId = mUserInfo == null ? null : mUserInfo.getId();
            mUserInfo__resolvedKey = userInfoId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Needs an earlier __setDaoSession call with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
