package com.pririfen.seller.media.cache.image;

import android.graphics.Bitmap;
import android.util.Log;

import com.pririfen.seller.images.cache.naming.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves images into the local image cache.
 */
public class ImageSaver {

    /**
     * The cache file name of an image, as FileNameGenerator names it.
     */
    public static String getFileName(String key) {
        return FileNameGenerator.generate(key);
    }

    /**
     * Writes the bitmap as PNG; the file, or null when it could not be written.
     */
    public static File saveBitmap(File file, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (IOException e) {
            Log.e("ImageSaver", "saveBitmap: ", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("ImageSaver", "saveBitmap: ", e);
                }
            }
        }
    }
}
