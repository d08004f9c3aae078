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
}
