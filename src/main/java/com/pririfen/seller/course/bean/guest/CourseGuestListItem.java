/*
 * Read-only guest entry of four Strings, avatar, description, name and id, with getters only, so
 * each stays null unless filled reflectively.
 */
package com.pririfen.seller.course.bean.guest;

public class CourseGuestListItem {
    private String gusetAvatar;
    private String guestDesc;
    private String guestName;
    private String guestId;

    public String getGuestDesc() {
        return guestDesc;
    }

    public String getGuestId() {
        return guestId;
    }

    public String getGuestName() {
        return guestName;
    }

    public String getGusetAvatar() {
        return gusetAvatar;
    }
}
