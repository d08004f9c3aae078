/*
 * Teacher part of the course intro, reached through CourseTeacherIntroData.getCourse; it carries
 * the teacher description and an allowPay value.
 */
package com.pririfen.seller.course.bean.list;

/**
 * 文件描述：课程简介页面中的老师的相关信息
 */

public class CourseInfoTeacherDesc {

    String teacherDesc;
    /**
     * Kept as a string, not a boolean.
     */
    String allowPay;

    public String getAllowPay() {
        return allowPay;
    }

    public String getTeacherDesc() {
        return teacherDesc;
    }

    public void setAllowPay(String allowPay) {
        this.allowPay = allowPay;
    }

    public void setTeacherDesc(String teacherDesc) {
        this.teacherDesc = teacherDesc;
    }
}
