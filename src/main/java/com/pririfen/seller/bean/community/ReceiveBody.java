/*
 * One received message with a numeric type, text, the related news id and images, and ids and
 * profiles for both the author and the user replied to.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.bean.user.UserInformation;

import java.util.List;

public class ReceiveBody {

    public int messageType;
    public UserInformation replyUserInfo;
    public String replyUserId;
    public long cTime;
    public String replyId;
    public String content;
    public List<ImageInfo> newsImages;
    public String newsId;
    public UserInformation userInfo;
    public String messageId;
    public String userId;
}
