package com.pririfen.seller.config.dvdzb;

/**
 * 开启视频直播的权限
 */

public interface DVDZBLiveVideoPermisson {
    /**
     * 无法直播
     */
    int permisson_unknown = -1;
    /**
     * 可以直播
     */
    int permisson_createable = 1;
    /**
     * 认证中
     */
    int permisson_verifing = 2;
    /**
     * 验证失败
     */
    int permisson_verify_failure = 3;
    /**
     * 去验证
     */
    int permisson_verify_prepare = 4;
}
