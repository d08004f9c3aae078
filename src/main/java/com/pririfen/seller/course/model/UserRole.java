/*
 * String codes for a user's role in a course: teacher, guest or viewer.
 */
package com.pririfen.seller.course.model;

/**
 * 课程中的角色
 *
 */

public class UserRole {
    public final static String ROLE_TEACHER = "0";//老师
    public final static String ROLE_GUESTS = "1";//嘉宾
    public final static String ROLE_VIEWER = "2";//观众
}
