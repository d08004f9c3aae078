package com.pririfen.seller.course.bean;

/**
 * description: 报名状态
 */
public class Ticket{
    /**
     * 报名状态 0:，没有报名
     * 1：已经报名
     */
    public static final String NOT_SING_UP = "0";
    /**
     * Status values are strings, so compare them with equals.
     */
    public static final String SINGED_UP = "1";
}
