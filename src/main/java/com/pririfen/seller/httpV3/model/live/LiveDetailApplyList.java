/*
 * Holds a user name and a head image; headImage has a setter but userName has only a getter, so
 * code here can change only the image.
 */
package com.pririfen.seller.httpV3.model.live;

public class LiveDetailApplyList {
    private String userName;
    private String headImage;

    public String getUserName() {
        return userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
