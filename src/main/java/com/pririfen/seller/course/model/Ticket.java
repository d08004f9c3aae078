/*
 * String codes for whether the user has signed up for a course.
 */
package com.pririfen.seller.course.model;

/**
 * 报名
 *
 */

public class Ticket {
    public static final String NOT_SING_UP = "0";// 没有报名
    public static final String SINGED_UP = "1";// 已经报名
}
