/*
 * Describes one user: id, name, head image, follow and fan counts, a UserRank and a followed flag,
 * all read-only here.
 */
package com.pririfen.seller.video.model.bean;

public class UserDetailData {
    private int userId;
    /**
     * Null unless filled from outside this class; check it before calling getMajor or getMinor.
     */
    private UserRank rank;
    private String userName;
    private String headImage;
    private int followNum;
    private int fansNum;
    private boolean follow;

    public int getFansNum() {
        return fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public String getHeadImage() {
        return headImage;
    }

    public UserRank getRank() {
        return rank;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isFollow() {
        return follow;
    }
}
