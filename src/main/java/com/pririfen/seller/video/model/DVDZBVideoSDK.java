/*
 * Holds the two integer codes for video SDK types, 1 and 2.
 */
package com.pririfen.seller.video.model;

/**
 * 视频sdk类型1腾讯2七牛
 */

public class DVDZBVideoSDK {
    public static final int SDK_TX = 1;
    public static final int SDK_QINIU = 2;
}
