/*
 * Produces a small thumbnail file for an image. The image is sampled down by an integer factor
 * worked out from 240 pixels, rotated by its recorded degrees, and stored in a thumb cache folder
 * under a name hashed from the source path plus a size suffix. getThumb reuses an existing
 * non-empty file and decodes only when there is none.
 */
package com.pririfen.seller.images.imageloader.finder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.R;
import com.pririfen.seller.images.imageloader.image.Image;
import com.pririfen.seller.images.imageloader.image.ThumbImage;
import com.pririfen.seller.images.imageloader.util.ImageUtils;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.LocalUtil;

import java.io.File;

public class ThumbProcess {
    private Context mContext;
    public ThumbProcess(@NonNull Activity activity) {
        mContext = activity.getApplicationContext();
    }

    @Nullable
    public ThumbImage getThumb(@NonNull Image image) {
        File thumbFile;
        // The 240x240 suffix is part of the hashed key, so a thumbnail and a normal file for the
        // same path get different names even apart from their folders.
        thumbFile = getThumbFile(image.getPath() + "240x240");
        // Without a cache folder no thumbnail can be stored, so this returns null instead of
        // decoding.
        if(thumbFile == null) {
            return null;
        }
        ThumbImage thumbImage = null;
        if(thumbFile.exists() && thumbFile.length() > 0) {
            // On a cache hit, -1 is passed where createThumb passes the measured width and height.
            thumbImage = new ThumbImage(thumbFile.getAbsolutePath(), -1, -1, -1);
        } else {
            thumbImage = createThumb(thumbFile, image);
        }
        return thumbImage;
    }


    private ThumbImage createThumb(File thumbFile, @NonNull Image image) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, so thumbnails take half the memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if(image.needFlushImageWidthAndHeight()) {
            BLog.log("createThumb...needFlushImageWidthAndHeight...");
            image.flushImageWidthAndHeight();
        }
        // The ratios use floor division. A 4000x3000 image gives 16 and 12, so inSampleSize is 16
        // and the bitmap is about 250x187. An image under 480 pixels on both sides gives ratios of
        // at most 1 and decodes at full size.
        int s1 = image.getWidth() / 240;
        int s2 = image.getHeight() / 240;


        if(s1 > 1 || s2 > 1) {
            options.inSampleSize = s1 > s2 ? s1 : s2;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath(), options);

        //根据拍摄角度调整图片
        if(bitmap != null && image.getDegrees() > 0) {
            BLog.log("image.getDegrees()>0...");
            Matrix matrix = new Matrix();
            matrix.setRotate(image.getDegrees());
            Bitmap tmpBm = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
            bitmap.recycle();
            bitmap = tmpBm;
        }

        if(bitmap == null) {
            return null;
        }
        // Read before saving, because saveBitmap recycles the bitmap.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        String thumbPath = ImageUtils.saveBitmap(thumbFile, bitmap);
        return thumbPath == null ? null : new ThumbImage(thumbPath, -1, width, height);
    }

    /**
     * 获取对应的缩略文件
     @param path 待转化为缩率文件的原图片地址
     * */
    @Nullable
    public File getThumbFile(@NonNull String path) {
        String dir = mContext.getResources().getStringArray(R.array.cache_strs)[4];

        String thumbFileName = ImageUtils.md5(path) + ".dvdthumb";

        File thumbDir = LocalUtil.getCatchRoot(mContext, dir);
        File thumbFile = null;
        if(thumbDir != null) {
            thumbDir = new File(thumbDir, "thumb");
            if(!thumbDir.exists()) {
                thumbDir.mkdirs();
            }
            // Files carry the .dvdthumb extension inside the thumb subfolder of the cache root
            // shared with NormalProcess.
            thumbFile = new File(thumbDir, thumbFileName);
        }
        return thumbFile;
    }

}
