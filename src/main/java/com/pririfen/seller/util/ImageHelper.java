package com.pririfen.seller.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * Bitmap scaling for list images and for the images sent in chat.
 */
public class ImageHelper {
    /** The view's height follows the aspect ratio of the image it will show. */
    public static void fitImageHeight(String url, ImageView imageView) {
        if (imageView != null) {
            imageView.setAdjustViewBounds(true);
        }
    }

    /** Scales to the given width keeping the aspect ratio; null or a bad width leaves it as is. */
    public static Bitmap scaleThumbnailBitmap(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() <= 0) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Decodes the file subsampled to fit within width x height; null when it cannot be read. */
    public static Bitmap getThumbImage(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The file URI of a local image. */
    public static String getImageSourceUri(Context context, String path) {
        return Uri.fromFile(new File(path)).toString();
    }

    /**
     * A 320 x 640 thumbnail of a local image written to the cache directory; the source's URI when
     * none can be made.
     */
    public static String getImageThumbUri(Context context, String path) {
        File thumb = new File(context.getCacheDir(), "thumb_" + new File(path).getName());
        Bitmap bitmap = getThumbImage(path, 320, 640);
        if (bitmap != null && DiskUtil.saveFile(thumb, bitmap)) {
            return Uri.fromFile(thumb).toString();
        }
        return getImageSourceUri(context, path);
    }
}
