/*
 * An immutable set of four ints, all fixed by the constructor; VLiveControlDisableSend carries the
 * same names as strings.
 */
package com.pririfen.seller.video.model.parameter;

/**
 * 禁言的参数：type 1、2 禁言，3 解除禁言。
 */
public class VLiveDisabledSendMsgPara {
    /**
     * There is no range check, so type values other than those in the class comment are stored as
     * they come.
     */
    private int type;
    private int liveId;
    /** 主播id **/
    private int anchorId;
    /** 被禁言的用户id **/
    private int userId;

    public VLiveDisabledSendMsgPara(int type, int liveId, int anchorId, int userId) {
        this.type = type;
        this.liveId = liveId;
        this.anchorId = anchorId;
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public int getLiveId() {
        return liveId;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public int getUserId() {
        return userId;
    }
}
