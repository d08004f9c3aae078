/*
 * Helpers for chat file storage: an MD5 digest turned into uppercase hex, and File factories that
 * first check AddressFileUtils.SDCarExit(). When that check fails, each factory shows a long toast
 * and returns null. getVioceFile combines them: it makes a folder under the app files directory,
 * named by entry 3 of cache_strs, then names a new .amr file inside it after the MD5 of the
 * current time in milliseconds. The digest instance is created on first use and kept in a static
 * field shared by all calls.
 */
package com.pririfen.seller.util.RongIMUtil;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.R;
import com.pririfen.seller.util.AddressFileUtils;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.ToastUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Util-ChatFileUtil
 */
public class ChatFileUtil {
    /**
     * Stays null if MD5 cannot be obtained, and then md5 returns an empty string.
     */
    @Nullable
    private static MessageDigest md = null;

    /**
     * Hashes the platform-default bytes of value, and digest() resets the instance, so each call
     * starts fresh; the 16 digest bytes come out as 32 uppercase hex characters.
     */
    public static String md5(@NonNull String value) {
        if (md == null) {
            try {
                md = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        if (md != null) {
            md.update(value.getBytes());
            return byte2hex(md.digest());
        }
        return "";
    }

    public static String byte2hex(@NonNull byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString gives
            // "ff" and not "ffffffff"; a single digit such as "a" is padded to "0a".
            stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1)
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
            if (n < b.length - 1) {
                hs = new StringBuffer(hs).toString();
            }
        }
        return hs.toUpperCase();
    }


    /**
     * 获取应用文件目录中的存储地址
     *
     * @param context context
     * @param value   目录名
     * @return file
     */
    public static File createFileDir(@NonNull Context context, @NonNull String value) {
        // Callers must handle the null return that follows the toast.
        if (!AddressFileUtils.SDCarExit()) {
            ToastUtils.showText(context, "\u8bf7\u68c0\u67e5SD\u5361\u662f\u5426\u63d2\u5165\uff01");
            return null;
        }
        File file = new File(context.getFilesDir(), value);
        // mkdir creates only the last path level, so value should name a direct child of the files
        // directory.
        if (!file.exists())
            file.mkdir();
        return file;
    }

    /**
     * 获取父目录中的存储地址
     *
     * @param pFile   父目录
     * @param value   文件名
     * @param context context
     * @return file
     */
    public static File createFileDir(File pFile, @NonNull String value, Context context) {
        if (!AddressFileUtils.SDCarExit()) {
            ToastUtils.showText(context, "\u8bf7\u68c0\u67e5SD\u5361\u662f\u5426\u63d2\u5165\uff01");
            return null;
        }
        // Only builds the File object; nothing is created on disk.
        return new File(pFile, value);
    }

    /**
     * 获取指定路径的文件
     *
     * @param pathFile 文件路径
     * @param context  context
     * @return file
     */
    public static File createFile(@NonNull String pathFile, Context context) {
        if (!AddressFileUtils.SDCarExit()) {
            ToastUtils.showText(context, "\u8bf7\u68c0\u67e5SD\u5361\u662f\u5426\u63d2\u5165\uff01");
            return null;
        }
        return new File(pathFile);
    }

    public static File getVioceFile(@NonNull Context context) {
        // The cache_strs array needs at least four entries, or this index throws.
        String[] cacheStrs_r = context.getResources().getStringArray(R.array.cache_strs);
        File fileRootDir = ChatFileUtil.createFileDir(context, cacheStrs_r[3]);
        if (fileRootDir == null)
            return null;
        long time = System.currentTimeMillis();
        // Example: a time of 1000 ms hashes the string "1000"; two calls in the same millisecond
        // get the same file name.
        String md5 = ChatFileUtil.md5(String.valueOf(time));
        File file = ChatFileUtil.createFileDir(fileRootDir, md5 + ".amr", context);
        BLog.log("img", "file :" + fileRootDir.getPath());
        return file;
    }
}
