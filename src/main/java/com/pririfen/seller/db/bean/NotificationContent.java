/*
 * The building constructor takes most fields from a pushed Message and cmd from the pushed
 * NotificationContent. The parent notification id and the user id are passed in, and id is left
 * null. getBodyList opens the GreenDao helper, loads the NOTIFICATION_BODY rows whose contentId
 * equals this id, closes the helper and returns them. The remaining members are plain getters and
 * setters.
 */
package com.pririfen.seller.db.bean;

import com.pririfen.seller.cache.GreenDaoHelper;
import com.pririfen.seller.db.dao.NotificationBodyDao;
import com.pririfen.service.push.bean.Message;

import java.util.List;

/**
 * One message of a stored notification (table NOTIFICATION_CONTENT): the pushed message's template, texts, image,
 * times and where a click leads; its key/value lines are in NOTIFICATION_BODY.
 */
public class NotificationContent {
    private Long id;
    private Long notificationId;
    private String userId;
    /**
     * Boxed fields allow null; the constructor copies them as they are from the pushed Message.
     */
    private Integer msgid;
    private Integer fid;
    private Integer land;
    private Long time;
    private String title;
    private String detail;
    private String img;
    private String url;
    /**
     * start and end are kept as the strings received.
     */
    private String start;
    private String end;
    private String cmd;

    public NotificationContent() {
    }

    /**
     * Two classes share the name NotificationContent, so the push one is fully qualified. Both
     * push and message must be non-null, because their fields are read directly.
     */
    public NotificationContent(Long notificationId, com.pririfen.service.push.bean.NotificationContent push, Message message, String userId) {
        this.notificationId = notificationId;
        this.userId = userId;
        this.msgid = message.msgid;
        this.fid = message.fid;
        this.land = message.land;
        this.time = message.time;
        this.title = message.title;
        this.detail = message.detail;
        this.img = message.img;
        this.url = message.url;
        this.start = message.start;
        this.end = message.end;
        // cmd is the only field taken from push rather than from message.
        this.cmd = push.cmd;
    }

    /** The key/value lines stored with this message. */
    public List<NotificationBody> getBodyList() {
        // Opens a new helper and queries on the calling thread, so every call goes to the
        // database.
        GreenDaoHelper helper = GreenDaoHelper.open();
        // Lines are linked only by a contentId equal to this id, so the object must carry the id
        // of a stored row.
        List<NotificationBody> list = helper.getDao().getNotificationBodyDao().queryBuilder()
                .where(NotificationBodyDao.Properties.ContentId.eq(id)).list();
        // The helper is closed before returning, once list() has already built the result.
        helper.close();
        return list;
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

    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getMsgid() {
        return msgid;
    }

    public void setMsgid(Integer msgid) {
        this.msgid = msgid;
    }

    public Integer getFid() {
        return fid;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }

    public Integer getLand() {
        return land;
    }

    public void setLand(Integer land) {
        this.land = land;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
