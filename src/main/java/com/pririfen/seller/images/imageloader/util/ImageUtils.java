/*
 * Helpers for writing a Bitmap to a file as JPEG and for hashing a string to a lowercase
 * hexadecimal MD5 digest.
 */
package com.pririfen.seller.images.imageloader.util;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.util.DiskUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 应用程序图片操作工具 <br>
 */
public class ImageUtils {

    @Nullable
    public static String saveBitmap(File file, Bitmap bitmap){
        // Recycles the bitmap after writing, so callers must not use it again.
        return saveBitmap(file, bitmap, true);
    }

    /**
     * 保存图片 <br>
     * 此方法用于保存图片 <br>
     *
     * @return 保存的文件路径
     */
    @Nullable
    public static String saveBitmap(@Nullable File file, @Nullable Bitmap bitmap, boolean recycle) {
        String path = null;
        if(file != null && bitmap != null) {
            boolean success = false;
            FileOutputStream fos = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                success = true;
            } catch (IOException e) {
                success = false;
            } finally {
                DiskUtil.safeClose(fos);
                // Recycling runs in finally, so with recycle true the bitmap is released even when
                // writing failed.
                if(recycle){
                    bitmap.recycle();
                }
            }
            // A null result means one of the arguments was null or an IOException occurred; the
            // path is returned only after compress and flush completed.
            if (success) {
                path = file.getAbsolutePath();
            }
        }
        return path;
    }



    /**
     * 计算字符串的MD5值(十六进制)<br>
     */
    public static String md5(@NonNull String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Integer.toHexString drops leading zeros, so bytes below 0x10 get a padding 0; for
            // example, 0x0A becomes 0a. Masking with 0xFF maps a negative byte such as -1 to 255,
            // giving ff. The result is always 32 characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
