/*
 * One comment entry that can hold a page of replies: levelTwoInfo is a CommentChildDetailWarp
 * whose list holds more CommentOnlyBean objects, so comments nest as deep as the data goes.
 * Setters exist for most fields, so entries can also be built or changed in code. isAuthor has a
 * setter but no getter, and midiInfo and duration have getters but no setters.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.bean;

import java.util.List;

public class CommentOnlyBean {
    private String createTime;
    private String content;
    /**
     * An int flag that defaults to 0 when absent.
     */
    private int myself;
    private String avatar;
    private String nickname;
    private String id;
    private String comment;
    private String isAuthor;
    private String operate_nickname;
    private String own_nickname;
    /**
     * Defaults to false; a boolean, unlike the string flag isAuthor.
     */
    private boolean noData;
    private String midiInfo;
    private String duration;
    /**
     * Null when the entry carries no reply page.
     */
    private CommentChildDetailWarp levelTwoInfo;

    public String getAvatar() {
        return avatar;
    }

    public String getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public CommentChildDetailWarp getLevelTwoInfo() {
        return levelTwoInfo;
    }

    public String getMidiInfo() {
        return midiInfo;
    }

    public int getMyself() {
        return myself;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOperate_nickname() {
        return operate_nickname;
    }

    public String getOwn_nickname() {
        return own_nickname;
    }

    public boolean isNoData() {
        return noData;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAuthor(String isAuthor) {
        this.isAuthor = isAuthor;
    }

    public void setMyself(int myself) {
        this.myself = myself;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    public void setOperate_nickname(String operate_nickname) {
        this.operate_nickname = operate_nickname;
    }

    public void setOwn_nickname(String own_nickname) {
        this.own_nickname = own_nickname;
    }

    /**
     * 二级评论：一页回复，more 为 1 时还有更多，id 用来取下一页
     */
    public static class CommentChildDetailWarp {
        private String id;
        /**
         * Defaults to 0 when absent, which reads as no more replies.
         */
        private int more;
        private List<CommentOnlyBean> list;

        public void setId(String id) {
            this.id = id;
        }

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public List<CommentOnlyBean> getList() {
            return list;
        }

        /**
         * Replaces the list reference; to append a fetched page, add to the list from getList or
         * pass in a merged list.
         */
        public void setList(List<CommentOnlyBean> list) {
            this.list = list;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Replaces the whole reply page, including its id and more values.
     */
    public void setLevelTwoInfo(CommentChildDetailWarp levelTwoInfo) {
        this.levelTwoInfo = levelTwoInfo;
    }
}
