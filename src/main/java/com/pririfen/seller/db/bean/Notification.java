/*
 * Represents one message category row for a user: category id, name and icon, the latest intro
 * text, a time, an unread flag and an unread count, and it fetches its stored content items
 * through greenDAO. A push content object can seed a new row for a given user, marked unread.
 * getContentList and getLastContent each open a GreenDaoHelper, query NotificationContent rows
 * whose NotificationId equals this object's id with the newest time first, and close the helper
 * before returning. Both queries depend on id matching the key those content rows were saved with.
 */
package com.pririfen.seller.db.bean;

import com.pririfen.seller.cache.GreenDaoHelper;
import com.pririfen.seller.db.dao.NotificationContentDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 消息
 */
public class Notification {

    /**
     * No constructor sets title; it is filled only through setTitle.
     */
    private String title;

    /**
     * Key that NotificationContent rows point back to through their NotificationId property.
     */
    private Long id;

    private Integer cid;
    private String cname;
    private String icon;
    private String intro;
    private Long time;

    //0:已读
    //1:未读
    private Integer unRead;

    private String userId;

    /**
     * Left null by the push constructor; set only by the full constructor or its setter, as is
     * unReadNum.
     */
    private Long lastRequestTime;

    //未读数
    private Integer unReadNum;

    /**
     * Takes every stored field except title.
     */
    public Notification(Long id, Integer cid, String cname, String icon, String intro, Long time, Integer unRead, String userId, Long lastRequestTime,
                        Integer unReadNum) {
        this.id = id;
        this.cid = cid;
        this.cname = cname;
        this.icon = icon;
        this.intro = intro;
        this.time = time;
        this.unRead = unRead;
        this.userId = userId;
        this.lastRequestTime = lastRequestTime;
        this.unReadNum = unReadNum;
    }

    public Notification() {
    }

    /**
     * Copies category id, name, icon, intro and time from the push object; id, title,
     * lastRequestTime and unReadNum stay null, and unRead is set to 1, meaning unread per the
     * field comment.
     */
    public Notification(com.pririfen.service.push.bean.NotificationContent push, String userId) {
        this.cid = push.cid;
        this.cname = push.cname;
        this.icon = push.icon;
        this.intro = push.intro;
        this.time = push.time;
        unRead = 1;
        this.userId = userId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCid() {
        return this.cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public String getCname() {
        return this.cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntro() {
        return this.intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getUnRead() {
        return this.unRead;
    }

    public void setUnRead(Integer unRead) {
        this.unRead = unRead;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getLastRequestTime() {
        return this.lastRequestTime;
    }

    public void setLastRequestTime(Long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public Integer getUnReadNum() {
        return this.unReadNum;
    }

    public void setUnReadNum(Integer unReadNum) {
        this.unReadNum = unReadNum;
    }

    /**
     * 获取该消息下的所有内容
     */
    public List<NotificationContent> getContentList() {
        // A helper is opened per call and closed once results are loaded, so each call pays for
        // its own open and close.
        GreenDaoHelper greenDaoHelper = GreenDaoHelper.open();
        NotificationContentDao pushDao = greenDaoHelper.getDao().getNotificationContentDao();
        QueryBuilder<NotificationContent> queryBuilder = pushDao.queryBuilder();
        queryBuilder.where(NotificationContentDao.Properties.NotificationId.eq(id));
        queryBuilder.orderDesc(NotificationContentDao.Properties.Time);
        // list() loads every matching row into memory before the helper is closed, so the returned
        // list does not need the open helper.
        List<NotificationContent> pushList = queryBuilder.build().list();
        greenDaoHelper.close();
        return pushList;
    }

    /**
     * 获取该消息下的最后一条内容
     */
    public NotificationContent getLastContent() {
        GreenDaoHelper greenDaoHelper = GreenDaoHelper.open();
        NotificationContentDao pushDao = greenDaoHelper.getDao().getNotificationContentDao();
        QueryBuilder<NotificationContent> queryBuilder = pushDao.queryBuilder();
        queryBuilder.where(NotificationContentDao.Properties.NotificationId.eq(id));
        queryBuilder.orderDesc(NotificationContentDao.Properties.Time);
        // With the descending time order, limit(1) leaves at most the newest row, and unique()
        // returns it, or null when this category has no content.
        queryBuilder.limit(1);
        NotificationContent pushContent = queryBuilder.unique();
        greenDaoHelper.close();
        return pushContent;
    }
}
