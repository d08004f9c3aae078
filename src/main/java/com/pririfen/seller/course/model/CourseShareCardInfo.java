/*
 * Share card course details: type, income and code, all strings exposed through getters only.
 */
package com.pririfen.seller.course.model;

public class CourseShareCardInfo {
    private String type;
    private String income;
    private String code;

    public String getCode() {
        return code;
    }

    public String getIncome() {
        return income;
    }

    public String getType() {
        return type;
    }
}
