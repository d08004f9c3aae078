package com.pririfen.seller.course.constant;

/**
 * Extra keys of the course screens' intents.
 */
public class CourseIntentKeys {

    /** 课程id, the key the course live room is started with (CourseExtras.courseIdKey) **/
    public static final String COURSE_ID = "course_ID";
}
