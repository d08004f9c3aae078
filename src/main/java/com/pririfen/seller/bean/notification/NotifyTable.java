/*
 * Holds one message category's id, name, icon, intro and time in public fields, set directly or
 * all at once through the five-argument constructor.
 */
package com.pririfen.seller.bean.notification;

/**
 * 消息表
 */
public class NotifyTable {
    public int cid;
    public String cname, icon, intro;// 消息名,图标,简介
    public long time;// 时间
    public NotifyTable() {
    }
    public NotifyTable(int cid, String cname, String icon, String intro,
                       long time) {
        this.cid = cid;
        this.cname = cname;
        this.icon = icon;
        this.intro = intro;
        this.time = time;
    }

}
