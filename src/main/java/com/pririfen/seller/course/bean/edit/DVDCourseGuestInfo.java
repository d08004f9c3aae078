/*
 * Plain holder for one guest's name, avatar and description strings. It is the element type of
 * DVDCourseGuestData's list and extends nothing.
 */
package com.pririfen.seller.course.bean.edit;

/**
 *  嘉宾信息
 */

public class DVDCourseGuestInfo {

    /**
     * All three fields start as null, and each one is touched only by its own getter and setter.
     */
    private String gusetName;
    private String gusetAvatar;
    private String guestDesc;
    public String getGuestDesc() {
        return guestDesc;
    }

    public String getGusetAvatar() {
        return gusetAvatar;
    }

    public String getGusetName() {
        return gusetName;
    }

    public void setGuestDesc(String guestDesc) {
        this.guestDesc = guestDesc;
    }

    public void setGusetAvatar(String gusetAvatar) {
        this.gusetAvatar = gusetAvatar;
    }

    public void setGusetName(String gusetName) {
        this.gusetName = gusetName;
    }
}
