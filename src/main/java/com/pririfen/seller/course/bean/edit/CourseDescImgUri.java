/*
 * Read-only wrapper of one image uri String, without a setter.
 */
package com.pririfen.seller.course.bean.edit;

public class CourseDescImgUri {
    private String imgUri;

    public String getImgUri() {
        return imgUri;
    }
}
