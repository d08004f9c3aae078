/*
 * Mutable share-card input: courseId is fixed by the constructor, while fromPage, h5Url and
 * imageUrl are set afterwards and stay unset until then.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

/**
 * 课程分享卡片的入参：课程（或系列、打卡）id、来源页，以及可选的图片和 H5 地址
 */
public class CourseShareBean {
    private String courseId;
    /**
     * fromPage is a byte, so it reads 0 until set and can hold only -128 to 127.
     */
    private byte fromPage;
    private String h5Url;
    private String imageUrl;

    public CourseShareBean(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public byte getFromPage() {
        return fromPage;
    }

    public void setFromPage(byte fromPage) {
        this.fromPage = fromPage;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
