/*
 * Read-only teacher profile of five Strings; courseNum and followStatus are Strings too, so the
 * caller must parse or compare them as text.
 */
package com.pririfen.seller.course.bean.list;

public class CourseUserInfoTeacher {
    private String avatar;
    private String name;
    private String desc;
    private String courseNum;
    private String followStatus;

    public String getAvatar() {
        return avatar;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public String getDesc() {
        return desc;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public String getName() {
        return name;
    }
}
