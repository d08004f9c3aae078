/*
 * Builds LocalImage records either from the device image store or from given file paths, and on
 * request attaches cached thumbnail and normal-size files to them. The query-based lookup reads
 * MediaStore columns through a ContentResolver, using the query held by LocalImageConfiger. The
 * path-based lookup reads the EXIF orientation and decodes only the image bounds. Both can call
 * produceThumb and produceNormal, which delegate to ThumbProcess and NormalProcess and store the
 * result on the LocalImage. Nothing here switches threads, so the caller's thread pays for all the
 * I/O.
 */
package com.pririfen.seller.images.imageloader.finder;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.images.imageloader.LocalImageSet;
import com.pririfen.seller.images.imageloader.image.Image;
import com.pririfen.seller.images.imageloader.image.LocalImage;
import com.pririfen.seller.util.BLog;

import java.io.File;
import java.io.IOException;

public class LocalImageFinder {
    ContentResolver contentResolver;

    /**
     * Holds the uri, projection, selection, selectionArgs and sortOrder used by the query methods
     * that take no configer argument.
     */
    LocalImageConfiger localImageConfiger;

    private NormalProcess normalProcess;

    private ThumbProcess thumbProcess;

    public LocalImageFinder(@NonNull Activity activity) {
        // Builds a fresh default LocalImageConfiger to supply the query.
        this(new LocalImageConfiger(), activity);
    }

    public LocalImageFinder(LocalImageConfiger localImageConfiger, @NonNull Activity activity) {
        this.localImageConfiger = localImageConfiger;
        contentResolver = activity.getContentResolver();
        normalProcess = new NormalProcess(activity);
        thumbProcess = new ThumbProcess(activity);
    }


    /** 获取图片集[0]-zoomNum内存在的图片 */
    @Nullable
    public LocalImageSet getLocalImage() {
        return getLocalImage(false, false);
    }


    /**
     * 获取图片集[0]-zoomNum内存在的图片
     * @param preThumb 是否要制作缩略图
     * 				 不建议使用，图片太多时消耗时间及内存，
     * 				 建议真正要使用的时候直接异步调用produceThumb(LocalImage)方法
     * @param preNormal 预读Normal文件地址到对象
     * 				 不建议使用，图片太多时消耗时间及内存，
     * 				 建议真正要使用的时候直接异步调用produceNormal(LocalImage)方法
     * */
    @Nullable
    public LocalImageSet getLocalImage(boolean preThumb, boolean preNormal) {
        return getLocalImage(localImageConfiger, preThumb, preNormal);
    }

    /**
     * 获取指定路径的图片
     * 当指定图片不存在时返回null
     * @param preThumb 是否要制作缩略图
     * 				 不建议使用，图片太多时消耗时间及内存，
     * 				 建议真正要使用的时候直接异步调用produceThumb(LocalImage)方法
     * @param preNormal 预读Normal文件地址到对象
     * 				 不建议使用，图片太多时消耗时间及内存，
     * 				 建议真正要使用的时候直接异步调用produceNormal(LocalImage)方法
     * */
    @Nullable
    public LocalImageSet getLocalImage(boolean preThumb, boolean preNormal, @NonNull String... paths) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels. One Options
        // object is reused for every path because each decode overwrites those fields.
        options.inJustDecodeBounds = true;
        LocalImageSet localImageSet = new LocalImageSet();
        for(String path : paths) {
            LocalImage localImage = getLocalImage(preThumb, preNormal, path, options);
            if(localImage != null) {
                // add prepends, so the set lists the images in the reverse order of paths.
                localImageSet.add(localImage);
            }
        }
        // When no path produced an image, this returns null rather than an empty set.
        return localImageSet.getSize() <= 0 ? null : localImageSet;
    }

    /**
     * 获取指定路径的图片
     * 当指定图片不存在时返回null
     * @param preThumb 是否要制作缩略图
     * 				 不建议使用，图片太多时消耗时间及内存，
     * 				 建议真正要使用的时候直接异步调用produceThumb(LocalImage)方法
     * @param preNormal 预读Normal文件地址到对象
     * 				 不建议使用，图片太多时消耗时间及内存，
     * 				 建议真正要使用的时候直接异步调用produceNormal(LocalImage)方法
     * */
    @Nullable
    public LocalImage getLocalImage(boolean preThumb, boolean preNormal, @NonNull String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        return getLocalImage(preThumb, preNormal, path, options);
    }

    private LocalImage getLocalImage(boolean preThumb, boolean preNormal, @NonNull String path, @NonNull BitmapFactory.Options options) {
        ExifInterface exifInterface;
        int orientation = 0;
        LocalImage localImage = null;
        try {
            exifInterface = new ExifInterface(path);
            // A missing tag gives the default -1, which matches no case and leaves orientation at
            // 0.
            int orientationTemp = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            //其余的方向值按不旋转处理
            switch (orientationTemp) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
            }
            BLog.log("getLocalImage...orientation:" + orientation);
        } catch (IOException e) {
            // An unreadable EXIF header only loses the rotation; the file is still measured and
            // decoded below.
            e.printStackTrace();
        }
        // File.length returns 0 for a missing file, so missing and empty files both end here with
        // null.
        long size = new File(path).length();
        if(size <= 0) {
            return null;
        }
        // With inJustDecodeBounds set, this returns no bitmap and only the out fields matter. A
        // file that cannot be decoded leaves them non-positive, so no LocalImage is made.
        BitmapFactory.decodeFile(path, options);
        if(options.outHeight > 0 && options.outWidth > 0) {
            localImage = new LocalImage(path, size, options.outWidth, options.outHeight, orientation);
            // Here the normal file is produced before the thumbnail, which is the reverse of the
            // order in the query method.
            if(preNormal) {
                produceNormal(localImage);
            }

            if(preThumb) {
                produceThumb(localImage);
            }
        }
        return localImage;
    }


    /**
     * 查询数据库中指定的图片集
     * @param localImageConfiger 指定sql语句
     * @param preThumb 是否要制作缩略图
     * 				 不建议使用，图片太多时消耗时间及内存，
     * 				 建议真正要使用的时候直接异步调用produceThumb(LocalImage)方法
     * @param preNormal 预读Normal文件地址到对象
     * 				 不建议使用，图片太多时消耗时间及内存，
     * 				 建议真正要使用的时候直接异步调用produceNormal(LocalImage)方法
     * */
    @Nullable
    public LocalImageSet getLocalImage(@NonNull LocalImageConfiger localImageConfiger, boolean preThumb, boolean preNormal) {
        Cursor cursor = contentResolver.query(localImageConfiger.uri, localImageConfiger.projection, localImageConfiger.selection, localImageConfiger.selectionArgs, localImageConfiger.sortOrder);

        // A null cursor makes the whole method return null instead of an empty set.
        if(cursor == null) {
            return null;
        }

        LocalImageSet localImageSet = new LocalImageSet();

        // Column indexes are looked up once, by MediaStore column name, before the rows are
        // iterated.
        final int imagePathColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        final int imageSizeColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        final int imageWidthColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
        final int imageHeightColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
        final int imageDegreesColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

        while(cursor.moveToNext()) {

            BLog.log("------------------------------------");

            String path = cursor.getString(imagePathColumnIndex);
            long size = cursor.getLong(imageSizeColumnIndex);
            int width = cursor.getInt(imageWidthColumnIndex);
            int height = cursor.getInt(imageHeightColumnIndex);
            int degrees = cursor.getInt(imageDegreesColumnIndex);

            Image image = new Image(path, size, width, height, degrees);
            // Size is read back from the Image object, so the 1024-byte filter uses the value
            // Image reports rather than the raw column.
            size = image.getSize();

            //图片不小于1024byte
            if(size < 1024) {
                continue;
            }

            //图片宽高有效
            if(image.needFlushImageWidthAndHeight()) {
                image.flushImageWidthAndHeight();
            }

            // A second check after the refresh drops images whose width or height still cannot be
            // determined.
            if(image.needFlushImageWidthAndHeight()) {
                continue;
            }

            LocalImage localImage = new LocalImage(image);

            // The image is prepended before its files are produced, so the set ends up in the
            // reverse of the cursor's sort order.
            localImageSet.add(localImage);

            if(preThumb) {
                produceThumb(localImage);
            }
            if(preNormal) {
                produceNormal(localImage);
            }

            BLog.log("ImagePath:" + path);
            BLog.log("ImagePath...size:" + size);
            BLog.log("ImagePath...width:" + width);
            BLog.log("ImagePath...height:" + height);
            BLog.log("ImagePath...degrees:" + degrees);
        }
        // The cursor is closed only after every row has been read and processed.
        cursor.close();
        return localImageSet;
    }


    /**
     * 计算本地缩略图，若原来已经计算过，就不会重复计算
     * */
    public void produceThumb(@NonNull LocalImage localImage) {
        // Each call replaces any earlier thumbnail; if ThumbProcess returns null, the stored
        // thumbnail becomes null.
        localImage.setThumbImage(thumbProcess.getThumb(localImage));
    }


    /**
     * 计算本地显示的高清图，若原来已经计算过，就不会重复计算
     * */
    public void produceNormal(@NonNull LocalImage localImage) {
        // Each call replaces any earlier normal image; if NormalProcess returns null, the stored
        // value becomes null.
        localImage.setNormalImage(normalProcess.getNormal(localImage));
    }
}
