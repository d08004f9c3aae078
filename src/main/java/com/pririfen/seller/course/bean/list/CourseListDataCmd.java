/*
 * Read-only wrapper of one content String, null unless filled reflectively.
 */
package com.pririfen.seller.course.bean.list;

public class CourseListDataCmd {
    private String content;

    public String getContent() {
        return content;
    }
}
