/*
 * Holds the string codes for the public, paid and secret course types.
 */
package com.pririfen.seller.course.bean;

/**
 * description: 课程类型判断
 */
public class CourseType {

    /**
     * 课程类型取值
     */
    public static final String TYPE_PUBLIC = "1";
    public static final String TYPE_PAY = "2";
    public static final String TYPE_SECRET = "3";
}
