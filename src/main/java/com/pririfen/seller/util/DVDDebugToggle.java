/*
 * Holds two global static debug flags, both off by default.
 */
package com.pririfen.seller.util;

/**
 * 调试开关
 *
 */
public class DVDDebugToggle {

    /**
     * 调试
     */

    public static boolean debugBlog = false;

    public static boolean debugContext = false;
}
