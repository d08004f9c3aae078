/*
 * Image helpers built around one shared instance that holds the application context. They cover
 * sampled decoding and JPEG compression of a file, sizing an ImageView from dimensions written
 * into its URL, Fresco drawee hierarchies with placeholders, and Uri building from paths. ratio
 * decodes twice: first bounds only, to choose a sample size, then the pixels. getDrawable supplies
 * the placeholder bitmaps for both hierarchy builders.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.pririfen.seller.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUtil {
    /**
     * Created once by getUtil; later calls return this instance whatever context they pass.
     */
    private static ImageUtil imageUtil;
    private Context context;

    public ImageUtil(@NonNull Context context) {
        // Keeps the application context so the shared instance does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }


    public static ImageUtil getUtil(@NonNull Context context) {
        if (imageUtil == null) {
            synchronized (ImageUtil.class) {
                if (imageUtil == null) {
                    imageUtil = new ImageUtil(context);
                }
            }
        }
        return imageUtil;
    }

    // 按目标宽高计算缩放比例,读入缩小后的图片并压缩成JPEG字节
    public byte[] ratio(String pathName, float pixelW, float pixelH) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        opts.inJustDecodeBounds = true;
        // RGB_565 uses two bytes per pixel and drops alpha, half the memory of ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(pathName, opts);
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        int sampleSize = 1;// sampleSize=1表示不缩放
        // Landscape images are scaled by width, others by height; 4000x3000 with pixelW 1080 gives
        // (int) 3.70 = 3.
        if (w > h && w > pixelW) {// 如果宽度大的话根据宽度固定大小缩放
            sampleSize = (int) (opts.outWidth / pixelW);
        } else if (w <= h && h > pixelH) {// 如果高度高的话根据高度固定大小缩放
            sampleSize = (int) (opts.outHeight / pixelH);
        }
        // A negative target size yields a negative ratio, reset here so the decoder gets at least
        // 1.
        if (sampleSize <= 0)
            sampleSize = 1;
        // The decoder rounds the sample size down to a power of two, so sampleSize = 3 decodes at half
        // size.
        opts.inSampleSize = sampleSize;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
        // 压缩好比例大小后再进行质量压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // The bitmap is freed once its bytes are in the stream; the returned array does not depend
        // on it.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        byte[] array = baos.toByteArray();
        BLog.log(array.length + ">>>>");
        return array;
    }

    public void fitImageHeight(Context context, @NonNull String url, @NonNull ImageView imgContent) {
        // Expects the URL to end in "/<width>_<height>_<word>.<ext>", with \z anchoring at the end
        // of input; otherwise the view is left unchanged.
        String pattern = "/(\\d+)_(\\d+)_\\w+.\\w+\\z";
        Pattern pattern1 = Pattern.compile(pattern);
        Matcher matcher1 = pattern1.matcher(url);
        if (matcher1.find()) {
            int width = Integer.valueOf(matcher1.group(1));
            int height = Integer.valueOf(matcher1.group(2));
            // The scale maps the encoded width to the screen width: "/640_480_ab.jpg" on a
            // 1080-pixel screen gives 1.6875 and a height of 810.
            float scaleFloat = LocalUtil.getScreenWidthAndHeight(context)[0] * 1.0f / width;
            int scaleHeight = (int) (height * scaleFloat);
            // Assumes the view already has layout params; the MATRIX scale type is what makes
            // setImageMatrix take effect.
            imgContent.getLayoutParams().height = (int) (scaleHeight);
            imgContent.setScaleType(ImageView.ScaleType.MATRIX); //required
            Matrix matrix = new Matrix();
            matrix.postScale(scaleFloat, scaleFloat);
            imgContent.setImageMatrix(matrix);
        }
    }

    public GenericDraweeHierarchy getDefaultHeadGDH(@NonNull Context context) {
        Resources resources = context.getResources();
        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(resources);
        RoundingParams params = new RoundingParams();
        // A 1 dp border around a circular crop; head images fade in over 300 ms with a
        // center-cropped placeholder.
        params.setBorder(0xFFEEEEEE, CommonUtil.dip2px(context, 1));
        params.setRoundAsCircle(true);
        return
                hierarchyBuilder
                        .setFadeDuration(300)
                        .setPlaceholderImage(getDrawable(R.drawable.ic_head_default), ScalingUtils.ScaleType.CENTER_CROP)
                        .setRoundingParams(params)
                        .build();

    }

    public GenericDraweeHierarchy getDefaultImageGDH(@NonNull Context context) {
        // Same fade and placeholder setup as the head hierarchy, but without rounding.
        Resources resources = context.getResources();
        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(resources);
        return
                hierarchyBuilder
                        .setFadeDuration(300)
                        .setPlaceholderImage(getDrawable(R.drawable.img_fresh_default), ScalingUtils.ScaleType.CENTER_CROP)
                        .build();

    }

    public Uri getUriFromPath(@NonNull String imgPath) {
        if (!imgPath.startsWith("http") && !imgPath.startsWith("file"))
            imgPath = "file://" + imgPath;
        return Uri.parse(imgPath);
    }

    @Nullable
    public Uri getNetUriFromPath(@NonNull String imgPath) {
        return imgPath.startsWith("http") ? Uri.parse(imgPath) : null;
    }

    @NonNull
    public Drawable getDrawable(int img_qr_default) {
        // Decodes with the stored application context rather than a caller's; the parameter may be
        // any drawable resource id.
        Resources resources = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, img_qr_default);
        return new BitmapDrawable(resources, bitmap);
    }
}
