/*
 * Queries the device's external media store for JPEG images on a background thread. It keeps those
 * whose path is non-empty and whose size is at least 1024 bytes, then hands the resulting ImageSet
 * to the receiver on the main thread. Rows come sorted by date added in ascending order and
 * ImageSet.add prepends each path, so the newest image ends up first.
 */
package com.pririfen.seller.images;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririfen.seller.interfaces.IReceiver;

import java.io.File;

public class LocalImageFinder extends AsyncTask<Integer, Integer, ImageSet> {

    ContentResolver contentResolver;

    IReceiver<ImageSet> mReceiver;

    public LocalImageFinder(ContentResolver contentResolver, IReceiver<ImageSet> receiver){
        this.contentResolver = contentResolver;
        this.mReceiver = receiver;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Nullable
    @Override
    protected ImageSet doInBackground(Integer... params) {
        // The execution parameters are not used.
        return getLocalImage();
    }

    @Override
    protected void onPostExecute(ImageSet imageSet) {
        // imageSet is null when the query returned no cursor or no row passed the check, so the
        // receiver must handle null.
        mReceiver.onReceive(imageSet);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
    private ImageSet getLocalImage() {
        String jpegTypeImage = "image/jpeg";
        ImageSet image_bucketID = null;
        Cursor cursor_EXCITERNAL = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, //uri
                null, //字段投影
                MediaStore.Images.Media.MIME_TYPE + "=?",// 条件
                //通过指定文件项来指定对应的文件类型
                new String[]{jpegTypeImage},
                MediaStore.Images.Media.DATE_ADDED);
        if (cursor_EXCITERNAL != null) {
            //获取相应的列索引
            int imagePathOrd = cursor_EXCITERNAL.getColumnIndex(MediaStore.Images.Media.DATA);  //图片文件的地址
            int imageSizeOrd = cursor_EXCITERNAL.getColumnIndex(MediaStore.Images.Media.SIZE);  //图片的大小
            while (cursor_EXCITERNAL.moveToNext()) {
                String path = cursor_EXCITERNAL.getString(imagePathOrd);
                //根据类型限定拿出来的文件即是图片
                boolean isImgReadable = makeSure(path, cursor_EXCITERNAL.getLong(imageSizeOrd));
                if (isImgReadable) {
                    // The set is created lazily, which is why an empty result is reported as null
                    // rather than as an empty set.
                    if (image_bucketID == null) {
                        image_bucketID = new ImageSet();
                    }
                    image_bucketID.add(path);
                }
            }
            cursor_EXCITERNAL.close();
        }
        return image_bucketID;
    }

    /**
     * <p>
     *     该函数用于判定指定的图片路径非空且大小不小于1KB
     * </p>
     *
     *
     * @param imgUrl 图片文件路径
     * @param size 媒体库记录的大小, 为0时读取文件大小
     * @return 是否可用
     */

    private boolean makeSure(@NonNull String imgUrl, long size) {
        //路径非空
        if(TextUtils.isEmpty(imgUrl)){
            return false;
        }

        //大小确保
        long file_size;

        // A recorded size of 0 falls back to the file's length on disk, which is also 0 for a
        // missing file, so such a path is rejected.
        if(size == 0){
            file_size = new File(imgUrl).length();
        }else {
            file_size = size;
        }

        // For example, 800 bytes is rejected and 1024 bytes is accepted.
        if(file_size < 1024){
            return false;
        }

        return true;
    }
}
