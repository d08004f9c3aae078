/*
 * Request sent when a course is created: the constructor hands the url to ApiRequest, and eleven
 * String fields, each with a getter and a setter, hold the course's type, start time, texts,
 * images, password, price, income and data_version. No field is validated or converted, so numbers
 * and timestamps must already be written as Strings by the caller, and any field left unset stays
 * null.
 */
package com.pririfen.seller.course.bean.create;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class CourseCreateCompleteSend extends ApiRequest {
    private String type;
    private String startTimestamp;
    private String title;
    private String desc;
    private String teacherDesc;
    private String imgUrl;
    private String password;
    /**
     * Price and income are Strings, so their units and decimal format are whatever the caller
     * writes.
     */
    private String price;
    private String income;
    /**
     * A single String here, while CourseInfoEditCourse holds courseDescImgUri as a list of
     * CourseDescImgUri, so moving data between them needs a conversion.
     */
    private String courseDescImgUri;
    private String data_version;

    public CourseCreateCompleteSend(String url) {
        super(url);
    }

    public String getCourseDescImgUri() {
        return courseDescImgUri;
    }

    public String getData_version() {
        return data_version;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIncome() {
        return income;
    }

    public String getPassword() {
        return password;
    }

    public String getPrice() {
        return price;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public String getTeacherDesc() {
        return teacherDesc;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setCourseDescImgUri(String courseDescImgUri) {
        this.courseDescImgUri = courseDescImgUri;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setTeacherDesc(String teacherDesc) {
        this.teacherDesc = teacherDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
