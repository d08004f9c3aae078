/*
 * Encodes Android bitmaps as full-quality JPEG and shrinks them by scaling their pixel dimensions;
 * compressToMaxSize measures the JPEG size and then calls scaleBitmap.
 */
package com.pririfen.seller.media.image.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapCompressor {

    public static byte[] toJpegBytes(Bitmap bitmap) {
        // Returns null both for a null bitmap and when writing the stream throws an IOException.
        ByteArrayOutputStream baos = null;
        byte[] bytes = null;
        if (bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written data afterwards.
                baos.close();
                bytes = baos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    public static Bitmap compressToMaxSize(Bitmap bitmap, double maxSizeKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // The integer division drops the remainder, so 2047 bytes count as 1 KB.
        double size = bytes.length / 1024;
        if (size > maxSizeKb) {//如果图片大于指定大小(kb)，则进行压缩
            // Dividing each side by the square root of the size ratio scales the area by that
            // ratio: a 400 KB JPEG with a 100 KB limit gives a ratio of 4, so a 1000x800 bitmap
            // becomes 500x400. The scaled bitmap is not encoded or measured again, and bitmap must
            // be non-null here.
            size /= maxSizeKb;
            bitmap = scaleBitmap(bitmap
                    , bitmap.getWidth() / Math.sqrt(size)
                    , bitmap.getHeight() / Math.sqrt(size)
            );
        }
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        // Each factor is the target size over the current size; the cast applies to newWidth
        // before dividing, so the division is done in float.
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Passing true for filter smooths the pixels while the whole source rectangle is scaled.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }
}
