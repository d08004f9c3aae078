/*
 * Parent category with a title, an id and its child entries; title and id can be set, while the
 * child list has only a getter and may be null.
 */
package com.pririfen.seller.course.bean;

import java.util.List;

public class CourseClassifyList {
    private String fTitle;
    private String fId;
    private List<CourseClassifyChildList> list;

    public List<CourseClassifyChildList> getList() {
        return list;
    }

    public String getfId() {
        return fId;
    }

    public String getfTitle() {
        return fTitle;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public void setfTitle(String fTitle) {
        this.fTitle = fTitle;
    }
}
