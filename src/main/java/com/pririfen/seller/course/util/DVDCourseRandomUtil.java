/*
 * Each call returns a new random UUID string, 36 characters including hyphens.
 */
package com.pririfen.seller.course.util;

import java.util.UUID;

/**
 * 随机标识
 */
public class DVDCourseRandomUtil {

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
