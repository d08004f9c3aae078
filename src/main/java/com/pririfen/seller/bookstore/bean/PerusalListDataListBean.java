/*
 * One entry of a perusal list: album and music ids, titles, cover, times, sort number, counts,
 * favourite and playing state, share info and a FeedItemCommand. Fields fixed by the response have
 * getters only, while the counts, the favourite flag and playing have setters so they can be
 * changed in place after loading.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;

public class PerusalListDataListBean {
    private String shareNum;
    /**
     * playing is the only boolean and starts false; its setter lets a single entry be marked as
     * playing.
     */
    private boolean playing;
    /**
     * Counts such as favorNum and listenedNum are strings, so updating one means parsing it,
     * changing it and writing a string back, e.g. "12" becomes "13".
     */
    private String favorNum;
    /**
     * isFavored is a string too, not a boolean.
     */
    private String isFavored;
    private String commentNum;
    private String listenedNum;
    private String musicId;
    private FeedItemCommand command;
    private String albumId;
    private String sortNo;
    /**
     * shareInfo is a nested ShareInfoBean, null until filled.
     */
    private ShareInfoBean shareInfo;
    private String startTime;
    private String title;
    private String recommendTitle;
    private String time;
    private String cover;

    public String getAlbumId() {
        return albumId;
    }

    public FeedItemCommand getCommand() {
        return command;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getCover() {
        return cover;
    }

    public String getFavorNum() {
        return favorNum;
    }

    public String getIsFavored() {
        return isFavored;
    }

    public String getListenedNum() {
        return listenedNum;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public String getShareNum() {
        return shareNum;
    }

    public String getSortNo() {
        return sortNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setFavorNum(String favorNum) {
        this.favorNum = favorNum;
    }

    public void setIsFavored(String isFavored) {
        this.isFavored = isFavored;
    }

    public void setListenedNum(String listenedNum) {
        this.listenedNum = listenedNum;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }
}
