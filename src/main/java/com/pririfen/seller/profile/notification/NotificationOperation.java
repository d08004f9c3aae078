package com.pririfen.seller.profile.notification;

import android.database.SQLException;
import android.text.TextUtils;

import com.pririfen.seller.cache.GreenDaoHelper;
import com.pririfen.seller.db.bean.Notification;
import com.pririfen.seller.db.bean.NotificationBody;
import com.pririfen.seller.db.bean.NotificationContent;
import com.pririfen.seller.db.dao.DaoSession;
import com.pririfen.seller.db.dao.NotificationBodyDao;
import com.pririfen.seller.db.dao.NotificationContentDao;
import com.pririfen.seller.db.dao.NotificationDao;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.service.push.bean.KeySet;
import com.pririfen.service.push.bean.Message;
import com.pririfen.service.push.bean.NotificationBean;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class NotificationOperation {

    private NotificationDao notificationDao;
    private NotificationContentDao contentDao;
    private NotificationBodyDao bodyDao;
    private final DaoSession daoSession;



    public NotificationOperation(GreenDaoHelper daoHelper) {
        daoSession = daoHelper.getDao();
        notificationDao = daoSession.getNotificationDao();
        contentDao = daoSession.getNotificationContentDao();
        bodyDao = daoSession.getNotificationBodyDao();

    }

    /**
     * A new row starts with unRead 1. An existing row gets unRead plus 1 and, when update is true,
     * unReadNum plus 1.
     */
    private void saveOrUpdateNotification(Notification notification, boolean update){
        DVDLog.logInfo("NotificationOperation...tryUpdateAndInsert");
        // try find if the notification exists
        Integer cid = notification.getCid();
        String userId = notification.getUserId();
        Notification persist = findNotification(userId , cid);
        if (persist == null) {
            // insert
            notification.setUnRead(1);
            notificationDao.insert(notification);
        } else {
            Integer count = persist.getUnRead();
            persist.setUnRead(count == null ? 1 : count + 1);
            // Display fields change only when the incoming time is strictly later; an equal or
            // older time keeps the stored ones.
            if (notification.getTime() > persist.getTime()) {
                // new time, means new notification, update.
                persist.setCname(notification.getCname());
                persist.setIcon(notification.getIcon());
                persist.setIntro(notification.getIntro());
                persist.setTime(notification.getTime());
                persist.setLastRequestTime(notification.getLastRequestTime());
            }
            if (update) {
                persist.setUnReadNum(persist.getUnReadNum() != null ? persist.getUnReadNum() + 1 : 1);
            }
            notificationDao.update(persist);
            // Gives the incoming object the stored row's id so saveMessage can link its content to
            // it.
            notification.setId(persist.getId());
        }
    }

    public long countContents(String userId){
        QueryBuilder<NotificationContent> builder = contentDao.queryBuilder();
        builder.where(
                NotificationContentDao.Properties.UserId.eq(userId)
        );
        return builder.count();
    }


    public void deleteNotificationsBefore(String userId, long earliestTime) {
        try {
            // quotes are doubled so the id cannot break out of the SQL literal
            daoSession.getDatabase().execSQL("DELETE FROM " + NotificationContentDao.TABLENAME + " WHERE "
                    + NotificationContentDao.Properties.UserId.columnName
                    + "='" + String.valueOf(userId).replace("'", "''") + "' AND "
                    + NotificationContentDao.Properties.Time.columnName + "<=" + earliestTime);
        } catch (SQLException e) {
            DVDLog.logErrorWithClassAndThrowable(NotificationOperation.class, "updateLastRequestTime", e);
        }
    }

    /**
     * Any exception yields null instead of a list; callers must check for null.
     */
    public List<NotificationContent> queryContents(String userId, int limit) {
        List<NotificationContent> list = null;
        try {
            QueryBuilder<NotificationContent> builder = contentDao.queryBuilder();
            builder.orderDesc(NotificationContentDao.Properties.Time);
            builder.where(NotificationContentDao.Properties.UserId.eq(userId));
            builder.limit(limit);
            list = builder.build().list();

        }catch (Exception e){
            // a failed query yields null
        }

        return list;

    }

    /**
     * Empty userId returns null without querying. When several rows match userId and cid, the
     * first of the time-ordered result is used.
     */
    public Notification findNotification(String userId, int cid) {
        DVDLog.logInfo("NotificationOperation...queryNotification(userId,cid)");
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        Notification result = null;

        QueryBuilder<Notification> builder = notificationDao.queryBuilder();
        builder.where(
                NotificationDao.Properties.UserId.eq(userId),
                NotificationDao.Properties.Cid.eq(cid)
        );
        builder.orderDesc(NotificationDao.Properties.Time);
        List<Notification> list = builder.build().list();
        if (list != null && list.size() != 0) {
            result = list.get(0);
        }

        return result;
    }
    /**
     * Empty userId returns null rather than an empty list.
     */
    public List<Notification> findNotifications(String userId) {
        DVDLog.logInfo("NotificationOperation...queryNotification(userId)");
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<Notification> builder = notificationDao.queryBuilder();
        builder.where(NotificationDao.Properties.UserId.eq(userId));
        builder.orderDesc(NotificationDao.Properties.Time);
        return builder.build().list();
    }

    /**
     * Skips silently when content, its data or userId is missing. Otherwise it saves the
     * notification, then one content row, then one body row per KeySet.
     */
    public void saveMessage(NotificationBean pack, String userId, long requestTime) {
        DVDLog.logInfo("NotificationOperation...saveMessage");

        com.pririfen.service.push.bean.NotificationContent content = pack.content;
        if (content == null || content.data == null || TextUtils.isEmpty(userId)) {
            return;
        }

        // try save message
        Notification notification = new Notification(content, userId);
        notification.setLastRequestTime(requestTime);

        // try find if the notification exists
        saveOrUpdateNotification(notification, true);
        Long notification_id = notification.getId();
        // Without a notification id the content cannot be linked, so nothing further is saved.
        if (notification_id == null) {
            return;
        }
        Message message = content.data;
        // 保存content
        NotificationContent contentDb = new NotificationContent(notification_id, content, message, userId);
        contentDao.insert(contentDb);
        Long content_id = contentDb.getId();
        // 保存body
        List<KeySet> body = message.body;
        // Body rows are written only if the content row got an id and the body has entries.
        if (content_id != null && body != null && body.size() > 0) {
            NotificationBody bodyDb;
            for (KeySet keySet : body) {
                bodyDb = new NotificationBody(content_id, keySet);
                bodyDao.insert(bodyDb);
            }
        }
    }

    public void updateNotification(Notification notification) {
        notificationDao.update(notification);
    }

    /**
     * A database error is logged and swallowed; the caller cannot tell whether the update ran.
     */
    public void updateLastRequestTime(String userId, long requestTime) {

        try {
            // quotes are doubled so the id cannot break out of the SQL literal
            daoSession.getDatabase().execSQL("UPDATE NOTIFICATION SET "
                    + NotificationDao.Properties.LastRequestTime.columnName + "=" + requestTime
                    + " WHERE " + NotificationDao.Properties.UserId.columnName + "="
                    + "'" + String.valueOf(userId).replace("'", "''") + "'");

        } catch (SQLException e) {
            DVDLog.logErrorWithClassAndThrowable(NotificationOperation.class, "updateLastRequestTime", e);
        }
    }

}
