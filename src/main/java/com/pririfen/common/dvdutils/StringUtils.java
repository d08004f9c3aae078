package com.pririfen.common.dvdutils;

import java.io.File;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** A missing or empty file counts as empty. */
    public static boolean isEmpty(File file) {
        return file == null || file.length() == 0;
    }

    public static String defaultIfEmpty(String text, String defaultText) {
        return isEmpty(text) ? defaultText : text;
    }
}
