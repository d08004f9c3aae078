package com.pririfen.seller.course.bean.comment;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class CommentSend extends ApiRequest {
    private String courseId;
    private String imgList;

    public CommentSend(String url) {
        super(url);
    }

    public String getCourseId() {
        return courseId;
    }

    public String getImgList() {
        return imgList;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }
}
