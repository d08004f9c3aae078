/*
 * Read-only course details: start time, names and introductions as Strings, plus two separate
 * String lists, imagePaths and imageUrls. Nothing here ties the two lists together, so their
 * lengths and order need not match, and either may be null.
 */
package com.pririfen.seller.course.bean.list;

import java.util.List;

public class CourseInformation {
    private String sTime;
    private String cName;
    private String cIntroduce;
    private String tIntroduce;
    private List<String> imagePaths;
    private List<String> imageUrls;

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getcIntroduce() {
        return cIntroduce;
    }

    public String getcName() {
        return cName;
    }

    public String getsTime() {
        return sTime;
    }

    public String gettIntroduce() {
        return tIntroduce;
    }
}
