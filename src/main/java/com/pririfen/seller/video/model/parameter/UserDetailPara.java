/*
 * Mutable parameter holder for a user lookup, made of live, anchor and user ids plus the
 * getLiveList int, each with a getter and setter.
 */
package com.pririfen.seller.video.model.parameter;

/**
 * 用户信息的参数接口。
 */

public class UserDetailPara {

    /** 直播id **/
    private int liveId;

    /** 主播id **/
    private int anchorId;

    /** 用户id **/
    private int userId;

    /**
     * This is an int rather than a boolean; the three-argument constructor sets it to 0, and its
     * getter is named getGetLiveList.
     */
    private int getLiveList;

    /**
     * Every field stays 0 until it is set.
     */
    public UserDetailPara() {
    }

    public UserDetailPara(int liveId,int anchorId, int userId) {
        this.liveId = liveId;
        this.anchorId = anchorId;
        this.userId = userId;
        this.getLiveList = 0;
    }

    /**
     * Takes getLiveList as given, with nothing limiting its range.
     */
    public UserDetailPara(int liveId,int anchorId, int userId, int getLiveList) {
        this.liveId = liveId;
        this.anchorId = anchorId;
        this.userId = userId;
        this.getLiveList = getLiveList;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    public int getGetLiveList() {
        return getLiveList;
    }

    public void setGetLiveList(int getLiveList) {
        this.getLiveList = getLiveList;
    }
}
