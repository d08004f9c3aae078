package com.pririfen.seller.images.cache.naming;

import com.pririfen.common.dvdutils.crypto.CryptoUtils;

/**
 * Names of cached image files: the MD5 of the image's key.
 */
public class FileNameGenerator {

    public static String generate(String key) {
        return CryptoUtils.md5(key);
    }
}
