/*
 * Scans the device's external media store for JPEG images on a background thread and passes the
 * surviving paths to a callback on the main thread. Rows with an empty path, or with a size under
 * 1024 bytes, are dropped. When the media store reports a size of zero, the file's length on disk
 * is checked instead. Each kept path is put at the front of the result, so the final list runs in
 * the reverse of the query order.
 */
package com.pririfen.seller.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pririfen.seller.interfaces.ValueCallback2;

import java.io.File;

public class ImageScanTask extends AsyncTask<Integer, Integer, ImagePathList> {
    ContentResolver resolver;
    ValueCallback2<ImagePathList> callback;

    public ImageScanTask(ContentResolver resolver, ValueCallback2<ImagePathList> callback) {
        super();
        this.resolver = resolver;
        this.callback = callback;
    }

    private ImagePathList queryImages() {
        // Sorted by date added, ascending. Because each path is prepended below, images added at
        // t1 < t2 < t3 end up ordered t3, t2, t1, newest first.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "mime_type=?",
                new String[] {"image/jpeg"}, MediaStore.Images.Media.DATE_ADDED);
        if (cursor == null){
            return null;
        }

        int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int sizeColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        String path;
        long size;
        // Created only when the first valid row is found, so a scan with no qualifying images
        // returns null rather than an empty list.
        ImagePathList list = null;
        while(cursor.moveToNext()) {
            path = cursor.getString(dataColumnIndex);
            size = cursor.getLong(sizeColumnIndex);

            if (!isValidImage(path, size)){
                continue;
            }
            if (list == null) {
                list = new ImagePathList();
            }
            list.prependPath(path);

        }
        cursor.close();
        return list;
    }

    // Falls back to the file length when the media store reports no size
    private boolean isValidImage(String path, long size) {
        // A size of 0 with a file length of 2048 counts as valid. If the file length is also 0,
        // the size stays 0 and the image is rejected.
        if (TextUtils.isEmpty(path)){
            return false;
        }

        if (size == 0){
            long fileSize = new File(path).length();
            if (fileSize > 0){
                size = fileSize;
            }
        }
        return size >= 1024;
    }

    @Override
    protected ImagePathList doInBackground(Integer... params) {
        return queryImages();
    }

    @Override
    protected void onPostExecute(ImagePathList paths) {
        // Runs on the main thread. The value is null both when the query returns no cursor and
        // when no image passes the filter, so the callback has to handle null.
        callback.onValue(paths);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
