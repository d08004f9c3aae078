/*
 * Holds the state of one live room: timing, counters, follow and disable flags, sharing and
 * publishing addresses, a chat room id, host details, a list of SimpleUserInfo and role values.
 * Unlike the other Data classes here, it does not extend ApiResponseMsgData. Every field except
 * endTime has a getter. Only datetime, duration, endTime, isFollow, praiseNum and pv have setters,
 * so no method of this class can change the other fields.
 */
package com.pririfen.seller.video.model.bean;

import java.util.List;
import com.pririfen.seller.httpV3.model.vlive.create.SimpleUserInfo;

public class VLiveRoomInfoData {
    private int duration;
    private long datetime;
    private long endTime;
    private int praiseNum;
    private boolean isFollow;
    private String title;
    private String userName;
    private String shareUrl;
    private String shareImageUrl;
    private String stream;
    private String rtmpPublishUrl;
    private String chatroomId;
    private boolean disable;
    private long startTime;
    private int status;
    private int userId;
    private int heartbeatSpacing;
    private int liveId;
    private int pv;
    /**
     * totalBonus is a string, unlike the int counters around it.
     */
    private String totalBonus;
    private String headImage;
    /**
     * No setter exists for the user list, so it is null on a newly constructed object. getUserList
     * returns this same list object, so changes made through that reference change this room's
     * list.
     */
    private List<SimpleUserInfo> userList;
    private int timeout;
    private int userRole;

    public String getChatroomId() {
        return chatroomId;
    }

    public long getDatetime() {
        return datetime;
    }

    public int getDuration() {
        return duration;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getHeartbeatSpacing() {
        return heartbeatSpacing;
    }

    public int getLiveId() {
        return liveId;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getPv() {
        return pv;
    }

    public String getRtmpPublishUrl() {
        return rtmpPublishUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getStream() {
        return stream;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalBonus() {
        return totalBonus;
    }

    public int getUserId() {
        return userId;
    }

    public List<SimpleUserInfo> getUserList() {
        return userList;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserRole() {
        return userRole;
    }

    public boolean isDisable() {
        return disable;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * endTime can only be written through this class, because there is no getEndTime.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * This keeps the isIsFollow and setIsFollow naming used by VLiveCommonValueData.
     */
    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }
}
