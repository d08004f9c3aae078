/*
 * Read-only wrapper of one content String, null unless filled reflectively.
 */
package com.pririfen.seller.course.bean.live;

public class DVDCourseLiveBaseInfoShareTop {
    private String content;

    public String getContent() {
        return content;
    }
}
