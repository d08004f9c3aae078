package com.pririfen.seller.mvc;

/**
 * 主界面跳转Event
 */
public class DVDMainJumpEvent extends DVDEvent {

    /**App的首页*/
    public static final int EVENT_CODE_INDEX = 100;
    /**App的微直播首页*/
    public static final int EVENT_CODE_VLIVE = 200;
    /**App的微直播热播首页*/
    public static final int EVENT_CODE_VLIVE_HOTLIVE = 201;
    /**微直播活动列表*/
    public static final int EVENT_CODE_VLIVE_ATTACTIONS = 202;
    /**App的课程列表页*/
    public static final int EVENT_CODE_LESSON = 300;
    /**App的我的页面*/
    public static final int EVENT_CODE_MINE = 400;
}
