/*
 * Holds one live as a user's live list returns it; VLiveUserListData keeps a list of these. It has
 * only plain getters and setters. VLiveLiveInfo's copy constructor reads it, turning verify from
 * text into an int and the int user id into a string. Start time, live id, follow and intro have
 * no counterpart there and are lost in that copy.
 */
package com.pririfen.seller.video.model.bean;

public class VLiveUserInfo {
    private String userName;
    private String pv;
    private String headImage;
    private int status;
    private String address;
    /**
     * Verify is text here; VLiveLiveInfo parses it to an int, with 0 passed as the default, when
     * copying.
     */
    private String verify;
    private String category;
    private String title;
    private String imageUrl;
    /**
     * startTime is a long, matching startTime in VLiveRoomInfoData.
     */
    private long startTime;
    private int userId;
    /**
     * The field is named follow, but it is set through setIsFollow and read through isFollow.
     */
    private boolean follow;
    /**
     * The live id is an int and is not carried over to VLiveLiveInfo.
     */
    private int liveId;
    private String intro;
    private String cmd;

    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public String getCmd() {
        return cmd;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIntro() {
        return intro;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getPv() {
        return pv;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVerify() {
        return verify;
    }

    public boolean isFollow() {
        return follow;
    }

    /**
     * This setter writes the follow field even though its parameter is named isFollow.
     */
    public void setIsFollow(boolean isFollow) {
        this.follow = isFollow;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
