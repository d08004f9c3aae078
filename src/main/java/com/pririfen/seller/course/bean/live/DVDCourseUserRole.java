/*
 * Holds a role String, which setRole can replace, and a read-only guest_name.
 */
package com.pririfen.seller.course.bean.live;

public class DVDCourseUserRole {
    private String role;
    private String guest_name;

    public String getGuest_name() {
        return guest_name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
