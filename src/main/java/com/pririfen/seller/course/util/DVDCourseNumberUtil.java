package com.pririfen.seller.course.util;

/**
 * 数字工具
 */
public class DVDCourseNumberUtil {

    /**
     * The number a count label shows; a label without digits gives 0.
     */
    public static int getIntByString(String text) {
        return CommentCountParser.parse(text);
    }
}
