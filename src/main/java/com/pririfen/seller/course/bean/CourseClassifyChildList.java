/*
 * Read-only child category entry of a title and an id, with no setters.
 */
package com.pririfen.seller.course.bean;

public class CourseClassifyChildList {
    private String cTitle;
    private String cId;

    public String getcId() {
        return cId;
    }

    public String getcTitle() {
        return cTitle;
    }
}
