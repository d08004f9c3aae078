/*
 * Classifies a file path as audio, video or image by calling the platform's hidden
 * android.media.MediaFile class through reflection. initReflect must run first: it stores the
 * classes, the fileType field and the four static methods in instance fields. A failed lookup is
 * printed and leaves that field, and every one looked up after it, null. getMediaFileType reads
 * the int fileType from the object getFileType(String) returns, and each is*File method passes
 * that int to the matching predicate.
 */
package com.pririfen.seller.util;

import android.support.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FileTypeUtils {
    public FileTypeUtils() {

    }

    public static final int FILE_IMG = 1;
    public static final int FILE_LINK = 2;
    public static final int FILE_VIDEO = 3;
    // 利用反射获取MediaFile的相关方法
    Class<?> mMediaFile, mMediaFileType;
    Field fileType;
    Method getFileTypeMethod,isAudioFileTypeMethod,isVideoFileTypeMethod,isImageFileTypeMethod;
    @NonNull String methodName = "getBoolean";
    @NonNull String getFileType = "getFileType";
    @NonNull String isAudioFileType = "isAudioFileType";
    @NonNull String isVideoFileType = "isVideoFileType";
    @NonNull String isImageFileType = "isImageFileType";

    public void initReflect() {
        try {
            // 得到MediaFile的class及MediaFileType的fileType字段
            mMediaFile = Class.forName("android.media.MediaFile");
            mMediaFileType = Class.forName("android.media.MediaFile$MediaFileType");
            // Read later with getInt on the object getFileType returns, so it must be a public int
            // field.
            fileType = mMediaFileType.getField("fileType");

            // 得到所有要用到的方法
            getFileTypeMethod = mMediaFile.getMethod(getFileType, String.class);
            // The predicates take the int type code produced by getMediaFileType, hence the
            // int.class parameter lookups.
            isAudioFileTypeMethod = mMediaFile.getMethod(isAudioFileType, int.class);
            isVideoFileTypeMethod = mMediaFile.getMethod(isVideoFileType, int.class);
            isImageFileTypeMethod = mMediaFile.getMethod(isImageFileType, int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    // 调用MediaFile中的方法，传入路径,得到文件类型
    public int getMediaFileType(String path) {
        int type = 0;
        // Returns 0 when initReflect was not called or could not resolve the method or field.
        if (getFileTypeMethod == null || fileType == null) {
            return type;
        }

        try {
            // Exceptions from this reflective call are printed and leave type at 0.
            Object object = getFileTypeMethod.invoke(mMediaFile, path);
            if (object == null) {
                // A null result becomes -1, keeping it apart from the 0 used when reflection is
                // unavailable or the call fails.
                type = -1;
            } else {
                type = fileType.getInt(object);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return type;
    }

    // 调用MediaFile中的方法，传入FileType文件类型,判断其是否是音频文件
    public boolean isAudioFile(String path) {
        boolean isAudio = false;
        if (isAudioFileTypeMethod == null) {
            return isAudio;
        }
        try {
            // The type code from getMediaFileType, including its 0 or -1 fallbacks, is handed to
            // the predicate, and the boxed Boolean result is unboxed.
            isAudio = (Boolean) isAudioFileTypeMethod.invoke(mMediaFile, getMediaFileType(path));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return isAudio;
    }

    public boolean isVideoFile(String path) {
        boolean isVideo = false;
        if (isVideoFileTypeMethod == null) {
            return isVideo;
        }
        try {
            // Same flow as isAudioFile with the video predicate; a missing predicate or a failed
            // call yields false.
            isVideo = (Boolean) isVideoFileTypeMethod.invoke(mMediaFile, getMediaFileType(path));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return isVideo;
    }

    public boolean isImageFile(String path) {
        boolean isImage = false;
        if (isImageFileTypeMethod == null) {
            return isImage;
        }
        try {
            // Same flow again with the image predicate; a missing predicate or a failed call
            // yields false.
            isImage = (Boolean) isImageFileTypeMethod.invoke(mMediaFile, getMediaFileType(path));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return isImage;
    }
}
