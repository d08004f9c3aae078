/*
 * Read-only share content: title, text, a local image path or a network image URL, links and a
 * site name.
 */
package com.pririfen.service.dvdshare.model;

public interface ShareData {
    /**
     * 获取分享标题
     */
    String getTitle();

    /**
     * 获取分享链接
     */
    String getTitleUrl();

    /**
     * 获取分享内容
     */
    String getText();

    /**
     * 获取分享图片（本地图片路径）
     */
    String getImagePath();

    /**
     * 获取分享图片（网络图片路径）
     */
    String getImageUrl();

    /**
     * 获取分享链接
     */
    String getUrl();

    /**
     * 获取分享站点
     */
    String getSite();

    /**
     * 获取分享站点（地址）
     */
    String getSiteUrl();
}
