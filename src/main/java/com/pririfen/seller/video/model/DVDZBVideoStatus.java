package com.pririfen.seller.video.model;

/**
 * 直播状态
 */

public class DVDZBVideoStatus {

    /**
     * 直播中
     */
    public static final int STATUS_LIVING = 1;
    /**
     * 正在回放
     */
    public static final int STATUS_REVIEW = 2;
    /**
     * 直播结束，未回放
     */
    public static final int STATUS_LIVE_END_NO_REVIEW = 3;
}
