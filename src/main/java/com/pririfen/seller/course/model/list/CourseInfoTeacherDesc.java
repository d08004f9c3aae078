/*
 * Holds the teacher description and the tipping flag for a course, both as strings.
 */
package com.pririfen.seller.course.model.list;

/**
 * 描述: 课程信息
 */
public class CourseInfoTeacherDesc {

    /**
     * Fields are package-private, so classes in this package can read them without the getters.
     */
    String allowPay;// 是否允许打赏
    String teacherDesc;//老师描述

    public String getAllowPay() {
        return allowPay;
    }

    public void setAllowPay(String allowPay) {
        this.allowPay = allowPay;
    }

    public String getTeacherDesc() {
        return teacherDesc;
    }

    public void setTeacherDesc(String teacherDesc) {
        this.teacherDesc = teacherDesc;
    }
}
