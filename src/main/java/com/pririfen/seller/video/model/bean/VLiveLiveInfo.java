/*
 * Holds one live entry as plain fields with getters and setters. It is either built empty and
 * filled through setters, or copied from a VLiveUserInfo by the second constructor. That
 * constructor converts the two fields whose types differ between the classes: verify goes from
 * string to int, and user id goes from int to string. Fields of VLiveUserInfo with no counterpart
 * here (start time, live id, follow and intro) are dropped by the copy.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.common.dvdutils.StringUtilsKt;

public class VLiveLiveInfo {
    private String userName;
    private String pv;
    private String headImage;
    private int status;
    private String address;
    /**
     * Verify is an int here, while VLiveUserInfo holds it as text; the copy constructor converts
     * it.
     */
    private int verify;
    private String category;
    private String title;
    private String imageUrl;
    /**
     * User id is a string here, while VLiveUserInfo uses an int; the copy constructor converts it
     * with String.valueOf, so user id 42 becomes "42".
     */
    private String userId;
    private String cmd;

    public VLiveLiveInfo() {
    }

    /**
     * The same live as a user's live list gives it; verify arrives there as text.
     */
    public VLiveLiveInfo(VLiveUserInfo info) {
        // Every getter of info is read, so a null info throws NullPointerException on this first
        // call, before any field is set.
        this.userName = info.getUserName();
        this.pv = info.getPv();
        this.headImage = info.getHeadImage();
        this.status = info.getStatus();
        this.address = info.getAddress();
        // The text verify is parsed to an int through StringUtilsKt.parseIntOrDefault, with 0
        // passed as the default.
        this.verify = StringUtilsKt.parseIntOrDefault(info.getVerify(), 0);
        this.category = info.getCategory();
        this.title = info.getTitle();
        this.imageUrl = info.getImageUrl();
        // String.valueOf on an int never returns null, so userId is always set here; for example,
        // 0 becomes "0".
        this.userId = String.valueOf(info.getUserId());
        this.cmd = info.getCmd();
    }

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

    public String getPv() {
        return pv;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getVerify() {
        return verify;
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

    public void setVerify(int verify) {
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
