/*
 * Course kinds as string codes, matching the String type fields carried by the course models.
 */
package com.pririfen.seller.course.model;

public class CourseType {
    public static final String TYPE_PUBLIC = "1";// 公开课
    public static final String TYPE_PAY = "2";// 付费课
    public static final String TYPE_SECRET = "3";// 保密课
}
