/*
 * Adds four string fields to those of ApiResponseMsgData. They have getters and no setters, so
 * whatever reads the response into this class fills them, and any that are missing stay null.
 */
package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * 分享信息：链接、标题、描述、图片
 */
public class ShareInfoData extends ApiResponseMsgData {
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String imageUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
