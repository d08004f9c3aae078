/*
 * Read-only course data for editing: four String fields plus a list of CourseDescImgUri entries.
 * With no setters, every field, the list included, stays null unless filled reflectively, so
 * callers check it before iterating.
 */
package com.pririfen.seller.course.bean.edit;

import java.util.List;

public class CourseInfoEditCourse {
    private String title;
    private String desc;
    private String teacherDesc;
    private String imgUrl;
    private List<CourseDescImgUri> courseDescImgUri;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTeacherDesc() {
        return teacherDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<CourseDescImgUri> getCourseDescImgUri() {
        return courseDescImgUri;
    }
}
