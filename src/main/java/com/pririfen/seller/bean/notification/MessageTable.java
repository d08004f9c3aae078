/*
 * Plain data holder for one message entry: public fields for ids, timing, text, image and link,
 * plus a list of key-value pairs, filled either field by field or through the all-values
 * constructor.
 */
package com.pririfen.seller.bean.notification;

import java.util.List;

/**
 * 消息类型表
 */
public class MessageTable {
    public int msgid, cid, fid, land;// id cid uid;是否跳转到h5
    public long time;
    public String detail, end, img, start, title, url;// 简介,end,图片链接,start,标题,跳转地址,
    public List<KeySet> body;// kv集合

    public MessageTable() {
    }

    /**
     * Copies each argument into its field. msgid is not a parameter, so it keeps its default 0
     * unless it is assigned later.
     */
    public MessageTable(int cid, int fid, String url, int land, long time, List<KeySet> body, String detail, String end, String img, String start, String title) {
        this.cid = cid;
        this.fid = fid;
        this.url = url;
        this.land = land;
        this.time = time;
        this.body = body;
        this.detail = detail;
        this.end = end;
        this.img = img;
        this.start = start;
        this.title = title;
    }
}
