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
}
