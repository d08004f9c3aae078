/*
 * Holds one comment: its text, attached news images, creation time, and the ids of the news entry,
 * the comment, its author and the user replied to.
 */
package com.pririfen.seller.bean.community;

import android.support.annotation.Nullable;

import com.pririfen.seller.bean.user.UserInformation;

import java.util.List;

/**
 * 评论介绍页
 */
public class CommentBody {
    public String replyUserId;
    public String replyId;
    public long cTime;
    public String content;
    public List<ImageInfo> newsImages;
    public String newsId;
    public String commentId;
    public String userId;

    /**
     * Both user profiles may be null, so check them before reading names or avatars.
     */
    @Nullable
    public UserInformation userInfo;

    @Nullable
    public UserInformation replyUserInfo;
}
