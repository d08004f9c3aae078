/*
 * Request that carries an edited course's title, cover image URL, course and teacher descriptions,
 * description image URI and course id, all as strings. The constructor hands the action to
 * ApiRequest. Each field is read and written only by its own getter and setter, so any field left
 * unset stays null.
 */
package com.pririfen.seller.course.bean.edit;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * 文件描述：编辑课程简介更新时发送的bean类
 */

public class CourseEditInfoUpdateSend extends ApiRequest {

    /**
     * The action string goes straight to the ApiRequest constructor, and this class keeps no copy
     * of it.
     */
    public CourseEditInfoUpdateSend(String action) {
        super(action);
    }

    /**
     * This starts as null here, while UserFollowSend starts its own version at "0".
     */
    private String data_version;
    private String courseTitle;
    private String courseImgUrl;
    private String courseDesc;
    private String teacherDesc;
    private String courseDescImgUri;
    private String courseId;

    public String getCourseDesc() {
        return courseDesc;
    }

    public String getCourseDescImgUri() {
        return courseDescImgUri;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseImgUrl() {
        return courseImgUrl;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getData_version() {
        return data_version;
    }

    public String getTeacherDesc() {
        return teacherDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public void setCourseDescImgUri(String courseDescImgUri) {
        this.courseDescImgUri = courseDescImgUri;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseImgUrl(String courseImgUrl) {
        this.courseImgUrl = courseImgUrl;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public void setTeacherDesc(String teacherDesc) {
        this.teacherDesc = teacherDesc;
    }
}
