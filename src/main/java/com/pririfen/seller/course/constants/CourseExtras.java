/*
 * Holds three string keys, for a course ID, an image list and a position in it.
 */
package com.pririfen.seller.course.constants;

public class CourseExtras {
    public static String courseIdKey = "course_ID";
    public static String courseImageListKey = "course_image_list";
    public static String courseImageListPositionKey = "course_image_list_position";
}
