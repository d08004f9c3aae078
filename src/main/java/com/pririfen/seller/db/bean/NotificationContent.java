package com.pririfen.seller.db.bean;

import com.pririfen.seller.cache.GreenDaoHelper;
import com.pririfen.seller.db.dao.NotificationBodyDao;
import com.pririfen.service.push.bean.Message;

import java.util.List;

/**
 * One stored message of a notification (table NOTIFICATION_CONTENT); its key/value lines are
 * NotificationBody rows whose contentId is this id.
 */
public class NotificationContent {
    private Long id;
    private Long notificationId;
    private String userId;
    private Integer fid;
    private Long time;
    private String title;
    private String detail;
    private String img;
    private String url;
    private String cmd;
    private String start;
    private String end;

    public NotificationContent() {
    }

    public NotificationContent(Long id, Long notificationId, String userId, Integer fid, Long time, String title, String detail,
                               String img, String url, String cmd, String start, String end) {
        this.id = id;
        this.notificationId = notificationId;
        this.userId = userId;
        this.fid = fid;
        this.time = time;
        this.title = title;
        this.detail = detail;
        this.img = img;
        this.url = url;
        this.cmd = cmd;
        this.start = start;
        this.end = end;
    }

    /**
     * The message of a push: its own fields, and the push's command.
     */
    public NotificationContent(Long notificationId, com.pririfen.service.push.bean.NotificationContent push, Message message, String userId) {
        this(null, notificationId, userId, message.fid, message.time, message.title, message.detail, message.img,
                message.url, push.cmd, message.start, message.end);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNotificationId() {
        return notificationId;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getFid() {
        return fid;
    }

    public Long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getCmd() {
        return cmd;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    /**
     * 获取该内容的所有键值行
     */
    public List<NotificationBody> getBodyList() {
        GreenDaoHelper greenDaoHelper = GreenDaoHelper.open();
        List<NotificationBody> list = greenDaoHelper.getDao().getNotificationBodyDao().queryBuilder()
                .where(NotificationBodyDao.Properties.ContentId.eq(id)).build().list();
        greenDaoHelper.close();
        return list;
    }
}
