/*
 * Produces a normal-size version of an image for display. Files under 512 KiB are used as they
 * are. Larger ones are downsampled toward half the screen size, rotated by their recorded degrees,
 * and saved as a cache file named from a hash of the source path. getNormal looks for that file
 * first and decodes only when it is absent or empty, so later calls reuse the earlier work.
 */
package com.pririfen.seller.images.imageloader.finder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.pririfen.seller.R;
import com.pririfen.seller.images.imageloader.image.Image;
import com.pririfen.seller.images.imageloader.image.NormalImage;
import com.pririfen.seller.images.imageloader.util.ImageUtils;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.LocalUtil;

import java.io.File;

/**
 * 获取图片的中等或者原始大小
 * 小于512k的图片使用原图，其余按屏幕一半的尺寸压缩
 *
 * */
public class NormalProcess {

    /**
     * The 320x800 fallback is used when the display reports a size of 1 or less. Otherwise the
     * target is half the screen, so a 1080x1920 display gives 540x960.
     */
    int screenX = 320;
    int screenY = 800;

    @NonNull
    private final DisplayMetrics windowDisplayMetrics;

    Context mContext;

    @NonNull
    private String tag = "Normal";

    public NormalProcess(@NonNull Activity activity) {
        mContext = activity.getApplicationContext();
        this.windowDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(windowDisplayMetrics);
        if(windowDisplayMetrics.widthPixels > 1 && windowDisplayMetrics.heightPixels > 1) {
            screenX = windowDisplayMetrics.widthPixels/2;
            screenY = windowDisplayMetrics.heightPixels/2;
        }
    }

    @Nullable
    public NormalImage getNormal(@NonNull Image image) {
        NormalImage normalImage;

        // The limit is 512 * 1024 = 524288 bytes. A 400 KB file takes this branch and is wrapped
        // directly, without decoding or writing a file.
        if(image.getSize() < 512 * 1024) {
            normalImage = new NormalImage(image);
        } else {
            File normalFile = getNormalFile(image.getPath());
            if(normalFile != null && normalFile.exists() && normalFile.length() > 0) {
                // A cache hit records -1 for size, width and height, and 0 degrees, because the
                // saved pixels are already rotated.
                normalImage = new NormalImage(normalFile.getAbsolutePath(), -1, -1, 0);
            } else {
                normalImage = createNormal(normalFile, image);
            }
        }


        return normalImage;
    }

    private NormalImage createNormal(@Nullable File normalFile, @NonNull Image image) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        if(image.needFlushImageWidthAndHeight()) {
            image.flushImageWidthAndHeight();
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // Each ratio is rounded to the nearest integer. For example, 4000x3000 against 540x960
        // gives 7 and 3; the larger value, 7, is requested; the recorded size is read from the decoded bitmap.
        int s1 = (int) ((float)image.getWidth()/screenX + 0.5);
        int s2 = (int) ((float)image.getHeight()/screenY + 0.5);

        if(s1 > 1 || s2 > 1) {
            // BitmapFactory may round inSampleSize down to a power of two, so a request of 7 can
            // decode at 1/4 scale.
            options.inSampleSize = s1 > s2 ? s1 : s2;
            // These estimates are overwritten by the real bitmap size after decoding.
            width = width / options.inSampleSize;
            height = height / options.inSampleSize;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath(), options);
        if(bitmap == null) {
            return null;
        }

        //根据拍摄角度调整图片
        if(image.getDegrees() > 0) {
            BLog.log("image.getDegrees()>0...");
            Matrix matrix = new Matrix();
            matrix.setRotate(image.getDegrees());
            // After decoding, outWidth and outHeight hold the sampled size, so the whole bitmap is
            // rotated. At 90 or 270 degrees the result swaps width and height, which is why the
            // size is read only after rotation.
            Bitmap tmpBm = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
            // The unrotated bitmap is freed as soon as the rotated copy exists.
            bitmap.recycle();
            bitmap = tmpBm;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        String normalPath = ImageUtils.saveBitmap(normalFile, bitmap);
        BLog.log(tag, "dstx:" + width + "|--|" + "dsty:" + height);
        // Degrees are recorded as 0 because the rotation is baked into the saved pixels. The size
        // is the saved file's length, or -1 when there is no cache file.
        return normalPath == null ? null : new NormalImage(normalPath, (normalFile != null ? normalFile.length() : -1), width, height, 0);
    }

    /**
     * 获取对应的中等文件
     @param path 转化为中等文件的图片路径
     * */
    @Nullable
    public File getNormalFile(@NonNull String path) {
        // This class and ThumbProcess both take entry 4 of cache_strs as the cache root, and keep
        // their files apart in the normal and thumb subfolders.
        String dir = mContext.getResources().getStringArray(R.array.cache_strs)[4];

        // Hashing the full path gives each source image one stable file name, so repeated calls
        // for the same path reach the same cache file.
        String normalFileName = ImageUtils.md5(path) + ".dvdimg";

        File normalDir = LocalUtil.getCatchRoot(mContext, dir);
        File normalFile = null;
        // Returns null when LocalUtil finds no cache root.
        if(normalDir != null) {
            normalDir = new File(normalDir, "normal");
            if(!normalDir.exists()) {
                normalDir.mkdirs();
            }
            normalFile = new File(normalDir, normalFileName);
        }
        return normalFile;
    }

}
