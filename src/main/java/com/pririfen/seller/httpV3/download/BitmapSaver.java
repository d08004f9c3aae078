/*
 * Saves a Bitmap as a JPEG at quality 50 into the device gallery. From Android 10 (Q) on,
 * saveBitmap goes through MediaStore. buildImageValues describes a pending row under DCIM/<package
 * name>, the row is inserted, and the bitmap is compressed into its stream. IS_PENDING is then
 * cleared so the image becomes visible, and the row is deleted if anything fails. Below Q it
 * writes a file under the DCIM directory from NamedStorageDir and asks the media scanner to index
 * it. Both paths return whether the write succeeded.
 */
package com.pririfen.seller.httpV3.download;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存图片到相册：Android 10 及以上通过 MediaStore 写入，以下直接写文件
 */
public class BitmapSaver {
    /**
     * A null bitmap returns false before any storage is touched. Otherwise the SDK level picks the
     * path: for example, SDK 28 writes a file, and SDK 29 inserts into MediaStore.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapToFile(context, bitmap);
        }
        return saveBitmapToMediaStore(context, bitmap);
    }


    private static boolean saveBitmapToMediaStore(Context context, Bitmap bitmap) {
        boolean saved = false;
        Uri external;
        // The external images collection is used only while shared storage is mounted; otherwise
        // the row goes into the internal collection.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            external = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }

        ContentValues contentValues = buildImageValues(context);


        OutputStream output = null;
        // insert returns null when the provider refuses the row; nothing was created then, so
        // returning false needs no cleanup.
        Uri insert = context.getContentResolver().insert(external, contentValues);
        if (insert == null) {
            return false;
        }
        try {
            output = context.getContentResolver().openOutputStream(insert);
            // A false result from compress is turned into an exception so that the catch block
            // removes the half-written row instead of publishing it.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output)) {
                throw new IOException("Bitmap compress failed");
            }


            //更新is_pending的状态
            contentValues.clear();
            // Because the values were cleared first, the update changes only IS_PENDING from 1 to
            // 0, which is what makes the finished image visible to other apps.
            contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            context.getContentResolver().update(insert, contentValues, null, null);
            saved = true;
        } catch (Exception e) {
            // Any failure after the insert deletes the row, so no pending, empty entry is left in
            // the collection.
            context.getContentResolver().delete(insert, null, null);
            e.printStackTrace();
            saved = false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saved;
    }

    /**
     * Values for a new image row. The display name is the current epoch milliseconds plus ".jpg",
     * so a clock reading of 1234 ms gives "1234.jpg". DATE_TAKEN keeps milliseconds, while
     * DATE_MODIFIED and DATE_ADDED are divided by 1000 into seconds. The row starts with
     * IS_PENDING 1 and stays hidden until saveBitmapToMediaStore sets it to 0.
     */
    public static ContentValues buildImageValues(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment
                .DIRECTORY_DCIM + File.separator + context.getPackageName());
        values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        return values;
    }


    /**
     * Writes to <DCIM dir>/<package name>/<millis>.jpg. The bitmap is recycled after compressing,
     * so the caller must not draw or reuse it afterwards. The scan request is sent whether or not
     * the write succeeded.
     */
    private static boolean saveBitmapToFile(Context context, Bitmap bitmap) {
        boolean saved;
        //1.定义要保存的文件的位置和名称
        File directory = NamedStorageDir.getNamedDir(Environment.DIRECTORY_DCIM);
        File file = new File(directory, context.getPackageName() + File.separator + System.currentTimeMillis() + ".jpg");

        //2.将输入流写进这个文件中
        OutputStream fos = null;
        try {
            if (!file.exists()) {
                // The package-name subfolder may not exist yet; mkdirs creates it and any missing
                // parents before the empty file is made.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fos = new BufferedOutputStream(new FileOutputStream(file));
            // saved takes compress's result; an IOException while creating or opening the file
            // sets it to false instead.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            // recycle frees the pixel memory; isRecycled guards against recycling twice.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // scanFile indexes the path asynchronously; its callback only logs the scanned path and
        // the resulting content URI.
        MediaScannerConnection.scanFile(context,
                new String[]{file.getAbsolutePath()}, new String[]{"image/*"},
                (path, uri) -> Log.d("SaveUtils", "saveImgToAlbum: " + path + " " + uri)
        );

        return saved;
    }
}
