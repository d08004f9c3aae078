package com.pririfen.seller.course.util;

import com.pririfen.common.dvdutils.crypto.CryptoUtils;

/**
 * 文件名
 */
public class FileNameUtils {

    /**
     * A file name made of the MD5 of the text.
     */
    public static String encode(String text) {
        return CryptoUtils.md5(text);
    }
}
