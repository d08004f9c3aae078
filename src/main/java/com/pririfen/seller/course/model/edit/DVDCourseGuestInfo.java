/*
 * Plain holder for one guest teacher's name, avatar and description, all kept as strings.
 */
package com.pririfen.seller.course.model.edit;

/**
 * 描述:  客座老师信息
 */
public class DVDCourseGuestInfo {
    /**
     * Property names follow the field spellings as they stand (gusetName, gusetAvatar, guestDesc),
     * so renaming a field changes the name that reflection-based mappers use.
     */
    private String gusetName;
    private String gusetAvatar;
    private String guestDesc;

    public String getGusetName() {
        return gusetName;
    }

    public void setGusetName(String gusetName) {
        this.gusetName = gusetName;
    }

    public String getGusetAvatar() {
        return gusetAvatar;
    }

    public void setGusetAvatar(String gusetAvatar) {
        this.gusetAvatar = gusetAvatar;
    }

    public String getGuestDesc() {
        return guestDesc;
    }

    public void setGuestDesc(String guestDesc) {
        this.guestDesc = guestDesc;
    }
}
