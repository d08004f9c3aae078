/*
 * Holds one search-result user. Only isFollow has a setter, so no method of this class can change
 * the other fields.
 */
package com.pririfen.seller.video.model.bean;

public class VLiveSearchInfo {
    /**
     * These are two separate flags: isFollow() returns follow and isIsFollow() returns isFollow,
     * and setIsFollow changes only the latter.
     */
    private boolean isFollow;
    private String userName;
    private String verify;
    private String headImage;
    private int userId;
    private boolean follow;

    public String getHeadImage() {
        return headImage;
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

    public boolean isIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }
}
