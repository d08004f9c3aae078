package com.pririfen.seller.course.bean;

/**
 * description: 用户角色判断
 */
public class UserRole {
    /**
     * 角色判定
     */
    public static final String ROLE_TEACHER = "0";//老师
    /**
     * Role values are strings, so compare them with equals.
     */
    public static final String ROLE_GUESTS = "1";//嘉宾
    public static final String ROLE_VIEWER = "2";//观众
}
