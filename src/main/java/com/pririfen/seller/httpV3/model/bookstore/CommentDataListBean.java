package com.pririfen.seller.httpV3.model.bookstore;

/**
 * One comment in a list: user id, nickname, head icon, comment id, creation time and text, all
 * strings. Each has a getter and a setter, so an entry can also be built or changed locally, for
 * example to show a comment just posted.
 */
public class CommentDataListBean {
    private String userId;
    private String commentId;
    /**
     * Kept as the string received, with no parsing or formatting here.
     */
    private String createTime;
    private String nickName;
    private String content;
    private String headIcon;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
