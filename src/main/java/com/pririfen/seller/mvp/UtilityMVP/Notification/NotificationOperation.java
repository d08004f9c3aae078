/*
 * Reads and writes the three GreenDao tables for notifications: a Notification row per user and
 * cid, its NotificationContent rows, and NotificationBody rows under each content. saveMessage
 * drives the write path: it merges the incoming category into the existing Notification or inserts
 * a new one, then inserts a content row tied to that notification's id and one body row per key
 * set. Two maintenance methods build raw SQL with the user id quoted in, while the other queries
 * use the query builder. Each insert or update is a separate DAO call.
 */
package com.pririfen.seller.mvp.UtilityMVP.Notification;

import android.database.SQLException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.service.push.bean.KeySet;
import com.pririfen.service.push.bean.Message;
import com.pririfen.seller.bean.notification.NotiContent;
import com.pririfen.seller.bean.notification.NotificationBean;
import com.pririfen.seller.db.GreenDaoHelper;
import com.pririfen.seller.db.bean.Notification;
import com.pririfen.seller.db.bean.NotificationBody;
import com.pririfen.seller.db.bean.NotificationContent;
import com.pririfen.seller.db.dao.DaoSession;
import com.pririfen.seller.db.dao.NotificationBodyDao;
import com.pririfen.seller.db.dao.NotificationContentDao;
import com.pririfen.seller.db.dao.NotificationDao;
import com.pririfen.seller.log.BLog;

import java.util.List;

public class NotificationOperation {

    /**
     * The three DAOs are taken from this session once, in the constructor; the session also
     * supplies the raw database for the SQL statements.
     */
    private final DaoSession daoSession;
    private NotificationDao notificationDao;
    private NotificationContentDao notificationContentDao;
    private NotificationBodyDao notificationBodyDao;

    public NotificationOperation(@NonNull GreenDaoHelper daoHelper) {
        this.daoSession = daoHelper.getDaoSession();
        this.notificationDao = daoSession.getNotificationDao();
        this.notificationContentDao = daoSession.getNotificationContentDao();
        this.notificationBodyDao = daoSession.getNotificationBodyDao();
    }

    /**
     * 已存在则更新Notification,否则新增
     *
     * @param notification
     */
    private void tryUpdateAndInsert(@NonNull Notification notification, boolean countUnreadNum) {
        BLog.log("NotificationOperation...tryUpdateAndInsert");
        // When a row is found, that existing row is updated instead of the argument, and its id is
        // copied onto the argument so the caller can link content rows to it.
        Notification oldNotification = queryNotification(notification.getUserId(), notification.getCid().intValue());
        if (oldNotification == null) {
            // A new row starts with unRead set to 1; unReadNum is not changed on this path, even
            // when countUnreadNum is true.
            notification.setUnRead(1);
            notificationDao.insert(notification);
        } else {
            Integer unRead = oldNotification.getUnRead();
            // A null unRead counts as 0, so null becomes 1 and 2 becomes 3.
            oldNotification.setUnRead(unRead == null ? 1 : unRead + 1);
            // The name, icon, intro, time and request time take the incoming values only when the
            // message is newer, so an older push arriving late still raises the counts but keeps
            // the newest values.
            if (notification.getTime() > oldNotification.getTime()) {
                oldNotification.setCname(notification.getCname());
                oldNotification.setIcon(notification.getIcon());
                oldNotification.setIntro(notification.getIntro());
                oldNotification.setTime(notification.getTime());
                oldNotification.setLastRequestTime(notification.getLastRequestTime());
            }
            // unRead always grows by one, while unReadNum grows only when the caller asks;
            // saveMessage always asks.
            if (countUnreadNum)
                oldNotification.setUnReadNum(oldNotification.getUnReadNum() == null ? 1 : oldNotification.getUnReadNum() + 1);
            notificationDao.update(oldNotification);
            notification.setId(oldNotification.getId());
        }
    }

    public void delete(Notification notification) {
        notificationDao.delete(notification);
    }

    public void delete(NotificationContent notification) {
        notificationContentDao.delete(notification);
    }

    public void delete(NotificationBody notification) {
        notificationBodyDao.delete(notification);
    }

    public void deleteContentBeforeTime(String userId, long pTime) {
        // 转义单引号,避免拼接SQL时被注入
        String safeUserId = userId == null ? null : userId.replace("'", "''");
        try {
            // Removes every content row of the user whose time is at or before pTime; the body
            // rows are not touched by this statement.
            daoSession.getDatabase().execSQL("DELETE FROM " + NotificationContentDao.TABLENAME + " WHERE "
                    + NotificationContentDao.Properties.UserId.columnName + "='" + safeUserId + "' AND "
                    + NotificationContentDao.Properties.Time.columnName + "<=" + pTime);
        } catch (SQLException e) {
            BLog.nLoge(getClass(), "updateLastRequestTime", e);
        }
    }

    public void update(Notification notification) {
        notificationDao.update(notification);
    }

    public void update(NotificationContent notification) {
        notificationContentDao.update(notification);
    }

    public void update(NotificationBody notification) {
        notificationBodyDao.update(notification);
    }

    public void updateLastRequestTime(String userId, long pTime) {
        // 转义单引号,避免拼接SQL时被注入
        String safeUserId = userId == null ? null : userId.replace("'", "''");
        try {
            // Sets the same lastRequestTime on every Notification row of the user, not only on the
            // categories just saved.
            daoSession.getDatabase().execSQL("UPDATE NOTIFICATION SET "
                    + NotificationDao.Properties.LastRequestTime.columnName + "=" + pTime + " WHERE "
                    + NotificationDao.Properties.UserId.columnName + "='" + safeUserId + "'");
        } catch (SQLException e) {
            BLog.nLoge(getClass(), "updateLastRequestTime", e);
        }
    }

    public void refresh(Notification notification) {
        notificationDao.refresh(notification);
    }

    /**
     * 保存收到的消息到数据库
     *
     * @param pNotification
     * @param userId
     * @param pushRequestTime 推送的时间戳
     */
    public void saveMessage(@NonNull NotificationBean pNotification, String userId, long pushRequestTime) {
        BLog.log("NotificationOperation...saveMessage");
        // Returns without writing when the bean has no content or no data, or when userId is
        // empty.
        if (pNotification.content == null || pNotification.content.data == null
                || TextUtils.isEmpty(userId)) return;

        NotiContent content = pNotification.content;
        Notification notificationLocal = new Notification(content, userId);

        // The push time is always written on a new row, but tryUpdateAndInsert copies it onto an
        // existing row only when the message is newer.
        notificationLocal.setLastRequestTime(pushRequestTime);
        tryUpdateAndInsert(notificationLocal, true);

        // For a new row the id comes from the insert, which GreenDao writes back onto the entity;
        // for an existing row tryUpdateAndInsert copied it over.
        Long notId = notificationLocal.getId();
        if (notId == null) return;
        Message data = content.data;
        NotificationContent notificationContentLocal = new NotificationContent(notId, content, data, userId);
        // Each call inserts a new content row without checking for an existing one.
        notificationContentDao.insert(notificationContentLocal);

        Long notContId = notificationContentLocal.getId();
        List<KeySet> bodyList = data.body;
        // Body rows need the id from the content insert; with a missing or empty body list, the
        // save ends after the notification and content rows.
        if (notContId == null || bodyList == null || bodyList.size() <= 0) return;
        for (KeySet keySet : bodyList) {
            NotificationBody notificationBodyLocal = new NotificationBody(notContId, keySet);
            notificationBodyDao.insert(notificationBodyLocal);
        }
    }

    @Nullable
    public Notification queryNotification(String userId, int cid) {
        BLog.log("NotificationOperation...queryNotification(userId,cid)");
        Notification notification = null;
        if (!TextUtils.isEmpty(userId)) {
            // If several rows share the user and cid, the one with the latest time is returned; an
            // empty userId skips the query and yields null.
            List<Notification> notifications = notificationDao.queryBuilder()
                    .where(NotificationDao.Properties.UserId.eq(userId), NotificationDao.Properties.Cid.eq(cid))
                    .orderDesc(NotificationDao.Properties.Time)
                    .build().list();
            if (notifications != null && notifications.size() != 0) {
                notification = notifications.get(0);
            }
        }
        return notification;
    }

    /**
     * 查询Notification
     *
     * @param userId
     * @return
     */
    @Nullable
    public List<Notification> queryNotification(String userId) {
        BLog.log("NotificationOperation...queryNotification(userId)");
        if (TextUtils.isEmpty(userId)) return null;
        // Ordered newest first; a null or empty userId returns null rather than an empty list.
        return notificationDao.queryBuilder()
                .where(NotificationDao.Properties.UserId.eq(userId))
                .orderDesc(NotificationDao.Properties.Time)
                .build().list();
    }

    public List<NotificationContent> queryContentOffset(String userId, int offset) {
        // Newest first, with limit 1 and offset n, this returns only the row ranked n+1; offset
        // 1000 gives the 1001st newest row, or an empty list when the user has 1000 rows or fewer.
        return notificationContentDao.queryBuilder()
                .orderDesc(NotificationContentDao.Properties.Time)
                .where(NotificationContentDao.Properties.UserId.eq(userId))
                .limit(1).offset(offset).build().list();
    }

    public long countNotificationContent(String userId) {
        // Counts in the database without loading any rows; limitNotification compares the count
        // with 1000.
        return notificationContentDao.queryBuilder().where(NotificationContentDao.Properties.UserId.eq(userId)).count();
    }
}
