/*
 * String keys and flags for the course screens; COURSE_BASE_INFO and COURSE_ID are the Intent
 * extra keys the start-live controller uses to pass room info and the course id to the live
 * activity.
 */
package com.pririfen.seller.course.constant;

public class DVDCourseStaticConstant {
    /**
     * 课程配置基础数据
     */
    public static String COURSE_BASE_INFO = "course_base_info";

    /**
     * 课程ID
     */
    public static String COURSE_ID = "course_ID";

    /**
     * 图片列表
     */
    public static String COURSE_IMAGE_LIST = "course_image_list";

    /**
     * 图片显示位置
     */
    public static String COURSE_IMAGE_LIST_POSITION = "course_image_list_position";

    /**
     * 需要显示的数据
     */
    public static String COURSE_IMAGE_LIST_BUNDLE = "course_image_list_bundle";

    /**
     * Comment visibility flags held as the strings "1" and "0"; compare them with equals.
     */
    public static final String SHOW_COMMENT = "1";

    public static final String DIS_COMMENT = "0";
}
