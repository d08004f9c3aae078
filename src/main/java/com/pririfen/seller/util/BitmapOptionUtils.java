/*
 * Shrinks bitmaps by round-tripping them through in-memory JPEG bytes. comp and ratio encode the
 * image, read only its bounds to pick a decode sample size, then decode a smaller copy. comp then
 * re-encodes that copy at falling quality until it fits about 100 KB. zoomImg instead rescales
 * pixels with a matrix, with no JPEG step.
 */
package com.pririfen.seller.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapOptionUtils {
    /**
     * Caps the long side near 480 for landscape or 800 for portrait by sampling, decodes as
     * RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), then passes the result to
     * compressImage. Example: a 1920x1080 image gives sampleSize 1920/480 = 4. A square image
     * matches neither branch and keeps sampleSize 1.
     */
    public static Bitmap comp(@NonNull Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Sizes are compared in whole KB, so only encodings of 1025 KB or more are redone, once,
        // at quality 50.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // With inJustDecodeBounds true, decodeStream only fills outWidth and outHeight and returns
        // no pixels, so this bitmap is not the result.
        newOpts.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        // Must be reset before the second decode, or that decode would also return no pixels.
        newOpts.inJustDecodeBounds = false;

        int outWidth = newOpts.outWidth;
        int outHeight = newOpts.outHeight;

        float width = 480f;
        float height = 800f;
        int sampleSize = 1;

        if (outWidth > outHeight && outWidth > width) {
            sampleSize = (int) (newOpts.outWidth / width);
        } else if (outWidth < outHeight && outHeight > height) {
            sampleSize = (int) (newOpts.outHeight / height);
        }
        // The cast truncates, so a ratio just above 1, such as 500/480, still yields 1. The guard
        // keeps the sample size at least 1.
        if (sampleSize <= 0) {
            sampleSize = 1;
        }

        newOpts.inSampleSize = sampleSize;
        // A fresh stream over the same bytes is needed because the bounds pass consumed the first
        // one.
        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
        return compressImage(bitmap);
    }

    /**
     * Steps JPEG quality down by 10 while the encoding is over 100 whole KB (103,424 bytes or
     * more), then decodes the last encoding. The first loop pass repeats quality 100. If quality 0
     * is still too large, the loop ends with options at -10 and that encoding is used anyway.
     */
    private static Bitmap compressImage(@NonNull Bitmap image) {
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // 逐步降低质量，直到不超过100KB
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 根据目标尺寸压缩至原有规模
     */
    public static Bitmap ratio(@NonNull Bitmap image, float targetWidth, float targetHeight) {
        // Width is checked first, and height only when the width already fits. So a 1000x3000
        // image with target 300x300 gets sampleSize 1000/300 = 3 from width alone. The result is
        // decoded as ARGB_8888 and returned without the quality loop that comp applies.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;

        int outWidth = newOpts.outWidth;
        int outHeight = newOpts.outHeight;

        int sampleSize = 1;

        if (outWidth > targetWidth) {
            sampleSize = (int) (newOpts.outWidth / targetWidth);
        } else if (outHeight > targetHeight) {
            sampleSize = (int) (newOpts.outHeight / targetHeight);
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }

        newOpts.inSampleSize = sampleSize;

        newOpts.inPurgeable = true;// 当存储Pixel的内存空间在系统内存不足时是否可以被回收
        newOpts.inInputShareable = true;// 设置是否深拷贝，与inPurgeable结合使用

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);

        return bitmap;
    }

    /**
     * 宽度不变，高度缩放为宽度的一半
     */
    public static Bitmap zoomImg(@NonNull Bitmap bm) {
        // Keeps the width and sets the height to half the width, whatever the original aspect. A
        // 400x600 bitmap is scaled in y by 200/600 to give 400x200, while a 400x100 bitmap is
        // stretched to 400x200. Filtering is on, so the scaling is smoothed.
        Matrix matrix = new Matrix();

        int width = bm.getWidth();
        int height = bm.getHeight();
        int newWidth = width;
        int newHeight = width / 2;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);

        return newbm;
    }
}
