/*
 * User profile payload with follower and following counts, avatar, verify code, follow and
 * disabled flags, rank, intro, id and name. It extends ApiResponseMsgData. Each boolean has two
 * getters that read the same field, and one setter named with the "Is" prefix.
 */
package com.pririfen.seller.httpV3.model.user;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.video.model.bean.UserRank;

public class DVDUserDetailData extends ApiResponseMsgData {

    private int fansNum;
    private String headImage;
    private int followNum;
    private int verify;
    /**
     * Read by both isFollow() and isIsFollow() and written only by setIsFollow, so the getters
     * always agree.
     */
    private boolean isFollow;
    private UserRank rank;
    private String intro;
    private int userId;
    private String userName;
    /**
     * Same pattern as isFollow: isDisable() and isIsDisable() both return this field, and
     * setIsDisable writes it.
     */
    private boolean isDisable;

    public int getFansNum() {
        return fansNum;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getVerify() {
        return verify;
    }

    public boolean isFollow() {
        return isFollow;
    }

    /**
     * Returns exactly what isFollow() returns; if the field is renamed or split, update both
     * getters together.
     */
    public boolean isIsFollow() {
        return isFollow;
    }

    public UserRank getRank() {
        return rank;
    }

    public String getIntro() {
        return intro;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isDisable() {
        return isDisable;
    }

    /**
     * Returns exactly what isDisable() returns; keep both getters reading the same field.
     */
    public boolean isIsDisable() {
        return isDisable;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public void setRank(UserRank rank) {
        this.rank = rank;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIsDisable(boolean isDisable) {
        this.isDisable = isDisable;
    }
}
