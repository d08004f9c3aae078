package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.bean.community.ImageInfo;
import com.pririfen.seller.bean.user.UserInformation;
import java.util.List;

public class FeedCommentBody {
    public String commentId;

    public String getCommentId() {
        return commentId;
    }

    public String replyId;
    public String userId;
    public String content;
    public String newsId;
    public long cTime;
    public UserInformation userInfo;
    public UserInformation replyUserInfo;
    public List<ImageInfo> newsImages;

    /* Setters for what a comment row shows: the response parser (JSONHandler) fills a bean through them. */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCTime(long cTime) {
        this.cTime = cTime;
    }

    public void setUserInfo(UserInformation userInfo) {
        this.userInfo = userInfo;
    }

    public void setReplyUserInfo(UserInformation replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }
}
