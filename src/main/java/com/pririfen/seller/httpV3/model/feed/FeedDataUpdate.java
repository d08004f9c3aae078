/*
 * Wraps one changed FeedData with its news id so it can be passed as a Serializable extra, and
 * defines the action strings and the extra key used when broadcasting community feed changes.
 */
package com.pririfen.seller.httpV3.model.feed;

import java.io.Serializable;

/**
 * 用于社区数据更新发送的数据
 */
public class FeedDataUpdate implements Serializable{
    /**
     * 广播过滤器
     */
    // 社区广播
    public static String CATEGORY_FRESH_DATA = "com.pririfen.seller.mvp.UtilityMVP.Community.FRESH_DATA";
    public static String ACTION_UPDATE = "com.pririfen.seller.mvp.UtilityMVP.Community.UPDATE";
    public static String ACTION_DELETE = "com.pririfen.seller.mvp.UtilityMVP.Community.DELETE";
    public static String ACTION_EDIT = "com.pririfen.seller.mvp.UtilityMVP.Community.EDIT";
    public static String ACTION_PUBLISH = "com.pririfen.seller.mvp.UtilityMVP.Community.PUBLISH";
    /**
     * 广播携带的KEY
     */
    public static String EXTRA_FRESH_DATA_UPDATE = "freshDataUpdate";

    private String newsId;
    private FeedData body;

    /**
     * Copies newsId from the given body, so a null body throws NullPointerException, and the
     * stored id does not follow later reassignments of the body's newsId.
     */
    public FeedDataUpdate(FeedData feedItemBody) {
        this.body = feedItemBody;
        this.newsId = feedItemBody.newsId;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public FeedData getBody() {
        return body;
    }

    public void setBody(FeedData body) {
        this.body = body;
    }
}
