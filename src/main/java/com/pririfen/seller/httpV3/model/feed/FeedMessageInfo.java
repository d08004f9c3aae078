package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.bean.community.ImageInfo;
import com.pririfen.seller.bean.user.UserInformation;
import java.util.List;

public class FeedMessageInfo {
    private int messageType;
    private String messageId;
    private UserInformation userInfo;
    private String content;
    private Long cTime;
    private List<ImageInfo> newsImages;
    private String newsId;

    public int getMessageType() {
        return messageType;
    }

    public String getMessageId() {
        return messageId;
    }

    public UserInformation getUserInfo() {
        return userInfo;
    }

    public String getContent() {
        return content;
    }

    public Long getCTime() {
        return cTime;
    }

    public List<ImageInfo> getNewsImages() {
        return newsImages;
    }

    public String getNewsId() {
        return newsId;
    }
}
