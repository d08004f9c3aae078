/*
 * Full description of one live broadcast as a mutable bean: its owner and title, share links,
 * publish and pull URLs, a list of PlayerBlock play URLs, two provider configs, system messages,
 * counters such as pv and praiseNum, timing values and a chatroom id. Every field has a plain
 * getter and setter with no checks or links between them, so a caller can update counters or times
 * in place after the object arrives. It implements Serializable, so an instance can be written out
 * with Java serialization.
 */
package com.pririfen.seller.httpV3.model.vlive.create;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import java.util.List;
import java.io.Serializable;

public class DVDVLiveCreateData extends ApiResponseMsgData implements java.io.Serializable {
    private String userName;
    private String title;
    private String shareUrl;
    private String shareImageUrl;
    private int status;
    /**
     * An int id, while UserInfo keeps userId as a String; Integer.parseInt("1001") gives 1001 for
     * comparison, and it throws NumberFormatException on non-digit text.
     */
    private int userId;
    private int userRole;
    private String rtmpPublishUrl;
    private String pullLiveUrl;
    /**
     * pullLiveType and streamType are raw ints with no constants in this class; each reads 0 when
     * never set.
     */
    private int pullLiveType;
    /**
     * Each PlayerBlock holds its own definition, URL and duration; the getter returns the stored
     * list itself, so edits made through it change this bean.
     */
    private List<PlayerBlock> playUrls;
    private int streamType;
    private int duration;
    /**
     * The two provider configs are held side by side; nothing in this class selects between them
     * or requires either one to be set.
     */
    private QiNiuConfig qiNiuLiveConfig;
    private TXConfig qclouodLiveConfig;
    private List<String> systemMessages;
    /**
     * A count held as text: Integer.parseInt("12") yields 12 for arithmetic, while a null or
     * non-numeric value throws NumberFormatException, so check it before parsing.
     */
    private String recommendGoodsCount;
    /**
     * An int here, but DVDReloadPublishSend takes liveId as a String, so forward it as
     * String.valueOf(liveId).
     */
    private int liveId;
    /**
     * The field is named isFollow and is read with isFollow() and written with setIsFollow();
     * there is no setFollow.
     */
    private boolean isFollow;
    /**
     * A long here, while DVDVLiveCreateSend sends expectedStartTime as a String, so values are
     * converted with Long.toString and Long.parseLong.
     */
    private long expectedStartTime;
    private String intro;
    private String headImage;
    private String imageUrl;
    private String subscribe;
    /**
     * pv and praiseNum are ints with setters, so live counts can be overwritten in place; an int
     * holds at most 2,147,483,647.
     */
    private int pv;
    private int praiseNum;
    /**
     * Kept as a String, so decimal text such as "12.50" stays exact; new BigDecimal("12.50") keeps
     * it exact for sums.
     */
    private String totalBonus;
    private int timeout;
    /**
     * endTime, startTime and datetime are separate longs, and nothing checks that startTime comes
     * before endTime.
     */
    private long endTime;
    private long startTime;
    private long datetime;
    /**
     * heartbeatSpacing and timeout are plain ints with no unit fixed by this class; both read 0
     * when never set.
     */
    private int heartbeatSpacing;
    /**
     * Reads false when never set.
     */
    private boolean disable;
    private String chatroomId;

    public String getUserName() {
        return userName;
    }

    public String getTitle() {
        return title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserRole() {
        return userRole;
    }

    public String getRtmpPublishUrl() {
        return rtmpPublishUrl;
    }

    public String getPullLiveUrl() {
        return pullLiveUrl;
    }

    public int getPullLiveType() {
        return pullLiveType;
    }

    public List<PlayerBlock> getPlayUrls() {
        return playUrls;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public QiNiuConfig getQiNiuLiveConfig() {
        return qiNiuLiveConfig;
    }

    public TXConfig getQclouodLiveConfig() {
        return qclouodLiveConfig;
    }

    public List<String> getSystemMessages() {
        return systemMessages;
    }

    public String getRecommendGoodsCount() {
        return recommendGoodsCount;
    }

    public int getLiveId() {
        return liveId;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public long getExpectedStartTime() {
        return expectedStartTime;
    }

    public String getIntro() {
        return intro;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getTotalBonus() {
        return totalBonus;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public int getHeartbeatSpacing() {
        return heartbeatSpacing;
    }

    public boolean isDisable() {
        return disable;
    }

    public String getChatroomId() {
        return chatroomId;
    }

    public void setTotalBonus(String totalBonus) {
        this.totalBonus = totalBonus;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public void setRtmpPublishUrl(String rtmpPublishUrl) {
        this.rtmpPublishUrl = rtmpPublishUrl;
    }

    public void setPullLiveUrl(String pullLiveUrl) {
        this.pullLiveUrl = pullLiveUrl;
    }

    public void setPullLiveType(int pullLiveType) {
        this.pullLiveType = pullLiveType;
    }

    public void setPlayUrls(List<PlayerBlock> playUrls) {
        this.playUrls = playUrls;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setQiNiuLiveConfig(QiNiuConfig qiNiuLiveConfig) {
        this.qiNiuLiveConfig = qiNiuLiveConfig;
    }

    public void setQclouodLiveConfig(TXConfig qclouodLiveConfig) {
        this.qclouodLiveConfig = qclouodLiveConfig;
    }

    public void setSystemMessages(List<String> systemMessages) {
        this.systemMessages = systemMessages;
    }

    public void setRecommendGoodsCount(String recommendGoodsCount) {
        this.recommendGoodsCount = recommendGoodsCount;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setExpectedStartTime(long expectedStartTime) {
        this.expectedStartTime = expectedStartTime;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setHeartbeatSpacing(int heartbeatSpacing) {
        this.heartbeatSpacing = heartbeatSpacing;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setChatroomId(String chatroomId) {
        this.chatroomId = chatroomId;
    }
}
