/*
 * Message record with private fields and plain accessors: a numeric type, an id, the sender's
 * info, text, a creation time, images and the related news id.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.bean.community.ImageInfo;
import com.pririfen.seller.bean.user.UserInformation;
import java.util.List;

public class FeedMessageInfo {
    /**
     * messageType is an int and reads 0 when unset, so 0 cannot be told apart from a real type 0.
     */
    private int messageType;
    private String messageId;
    private UserInformation userInfo;
    private String content;
    /**
     * cTime is a boxed Long, so getCTime may return null. Unboxing it into a long without a check
     * would throw NullPointerException.
     */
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

    public void setMessageType(int messageType) { this.messageType = messageType; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public void setUserInfo(UserInformation userInfo) { this.userInfo = userInfo; }
    public void setContent(String content) { this.content = content; }
    public void setCTime(Long cTime) { this.cTime = cTime; }
    public void setNewsImages(List<ImageInfo> newsImages) { this.newsImages = newsImages; }
    public void setNewsId(String newsId) { this.newsId = newsId; }
}
