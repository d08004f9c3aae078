/*
 * Static helpers that decode, downsample, rotate, re-encode and save bitmaps, and that launch the
 * camera or gallery for a result. Most decoding helpers use two passes over the same source: a
 * bounds-only pass fills BitmapFactory.Options with the image size, a sample-size helper turns
 * that size and a target size into inSampleSize, and a second pass decodes the pixels. Orientation
 * comes from EXIF, with a MediaStore lookup as fallback in one path, and is applied through a
 * Matrix rotation. Storage-dependent methods check that external storage is mounted first and show
 * a toast instead of working when it is not.
 */
package com.pririfen.common.dvdutils.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/***
 * 图片相关的工具类，提供操作图片的一些方法
 */
public class ImageUtils {

    /**
     * 判断外部存储器是否挂载
     * @return
     */
    private static boolean isExternalStorageMounted() {
        // Only the exact MEDIA_MOUNTED state counts; read-only mounts and every other state return
        // false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Works on options already filled by a bounds-only decode; with outWidth and outHeight still
     * zero the loop never runs and 1 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // 图片的高度和宽度
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;

        if (outHeight > reqHeight || outWidth > reqWidth) {
            // Doubles until both halved dimensions fit, so the result is always a power of two.
            // Example: 4000x3000 against 1080x1920 goes 1, 2 (2000 still wider than 1080), 4
            // (1000x750), returning 4.
            while ( outHeight / inSampleSize > reqHeight ||  outWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Re-encodes the bitmap as JPEG at imgQuality, then decodes those bytes downsampled toward
     * maxWidth by maxHeight; the input bitmap is left untouched and a new one is returned.
     */
    public static Bitmap compressAndDecodeScaled(Bitmap bit, int maxWidth, int maxHeight, int imgQuality){
        ByteArrayOutputStream baos  =   new  ByteArrayOutputStream();
        // 把压缩后的数据存放到baos中
        bit.compress(Bitmap.CompressFormat.JPEG, imgQuality, baos);

        // A fresh stream is needed for each pass because the bounds decode consumes the first one
        // to its end.
        ByteArrayInputStream boundInput = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        //设置图片储存高彩
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this returns no pixels; it only fills outWidth and outHeight
        // for the sample-size calculation.
        BitmapFactory.decodeStream(boundInput, null, options);
        options.inSampleSize = calculateBoundsSampleSize(options, maxWidth,
                maxHeight);
        options.inJustDecodeBounds = false;
        // The RGB_565 config set before the bounds pass stays on the options, so the returned
        // bitmap uses two bytes per pixel and has no alpha.
        boundInput = new ByteArrayInputStream(baos.toByteArray());

        return BitmapFactory.decodeStream(boundInput, null, options);
    }

    /**
     * Writes the bitmap as JPEG at the given quality, replacing any existing file content.
     */
    public static void saveBitmapToFile(Bitmap bit,File file,int quality){
        ByteArrayOutputStream baos  =   new  ByteArrayOutputStream();
        // 把压缩后的数据存放到baos中
        bit.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            fout.write(baos.toByteArray());
            fout.flush();
        } catch (Exception e) {
            // Failures are only printed, so the caller gets no signal that the file was not
            // written.
            e.printStackTrace();
        } finally {
            FileUtilsKt.closeQuietly(fout);
        }
    }

    /**
     * Decodes a file downsampled toward dstWidth by dstHeight in ARGB_8888, then rotates it
     * upright using getImageOrientation. The file is opened twice, once for bounds and once for
     * pixels, and each stream is closed in its own finally block.
     */
    public static Bitmap loadBitmapFromFile(Context context, File imageFile, int dstWidth, int dstHeight) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = true;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imageFile);
            // Bounds-only pass: only options.outWidth and outHeight are filled, which the next
            // step needs.
            BitmapFactory.decodeStream(fis, null, options);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ignore) {
            }
        }
        // Uses the rounding-up ratio helper rather than the power-of-two loop, so values such as 3
        // are possible here.
        options.inSampleSize = calculateFileSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight);
        options.inJustDecodeBounds = false;
        // Opening this stream can throw IOException straight to the caller, since it sits outside
        // the try.
        fis = new FileInputStream(imageFile);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(fis, null, options);


            int orientation;
            // Zero means no rotation was found in either EXIF or the media store, and the decoded
            // bitmap is returned as is.
            if ((orientation = getImageOrientation(context, imageFile)) != 0) {
                bitmap = rotateBitmap(bitmap,orientation);
            }

        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ignore) {
            }
        }
        return bitmap;
    }
    /**
     * Only builds a File named after the current time in milliseconds inside the app files
     * directory; nothing is created on disk. Returns null, after a toast, when external storage is
     * not mounted.
     */
    public static File createImageFile(){
        Long tsLong = System.currentTimeMillis();
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(StorageUtils.getAppFilesDir(),tsLong+".jpg");
        }else {
            ToastUtils.showLong("\u8bf7\u786e\u8ba4\u624b\u673a\u5185\u5b58\u662f\u5426\u8db3\u591f");
        }
        return file;
    }

    /**
     * 根据目标宽高计算缩放比例
     * @param screenWidth
     * @param screenHeight
     * @param options
     * @return
     */
    private static int calculateScaleSize(float screenWidth,float screenHeight,BitmapFactory.Options options){
        // Picks one divisor from the longer side only, truncating the ratio toward zero. Example:
        // 3000x2000 against a 1080 wide target gives 2.77, cut to 2, so the decoded width is 1500
        // and still exceeds the target. A square image keeps 1 whatever its size.
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;

        int scaleSize = 1;
        if(imgWidth > imgHeight){
            //宽图
            if(imgWidth > screenWidth){//如果图片宽大于屏幕宽，缩小尺寸
                scaleSize = (int) ((float)imgWidth / (float)screenWidth);
            }
        }else if(imgWidth < imgHeight){
            //竖图
            if (imgHeight > screenHeight) {//如果图片高大于屏幕高，缩小尺寸
                scaleSize = (int) ((float)imgHeight / (float)screenHeight);
            }
        }
        //正方形 decode图片不缩小
        scaleSize = scaleSize > 0 ? scaleSize : 1;
        return scaleSize;
    }

    /**
     * 文件图片inSampleSize
     *
     * @param outWidth
     * @param outHeight
     * @param dstWidth
     * @param dstHeight
     * @return
     */
    private static int calculateFileSampleSize(int outWidth, int outHeight, int dstWidth, int dstHeight) {

        // Adding 0.99 before truncation rounds the ratio up unless its fraction is very small.
        // Example: 2500x1500 into 1000x1000 gives max(2.49, 3.49) = 3.49, so 3; an exact 3000 over
        // 1000 gives 3.99, which truncates to 3.
        int inSampleSize = 1;

        // Any non-positive target or source size, such as from a failed bounds decode, disables
        // downsampling.
        if (dstHeight <= 0 || dstWidth <= 0 || outHeight <= 0 || outWidth <= 0) {
            return inSampleSize;
        }
        if ((outWidth > dstWidth) || (outHeight > dstHeight)) {
            float ratio;
            if (outWidth > dstWidth && outHeight < dstHeight) {
                // Only one side exceeds its target here, so only that side's ratio decides the
                // result.
                ratio = (0.99f + outWidth * 1.0f / dstWidth);
            } else if (outWidth < dstWidth && outHeight > dstHeight) {
                ratio = (0.99f + outHeight * 1.0f / dstHeight);
            } else {
                ratio = Math.max(0.99f + outHeight * 1.0f / dstHeight, 0.99f + outWidth * 1.0f / dstWidth);
            }
            inSampleSize = (int) ratio;
        }

        return Math.max(1, inSampleSize);

    }

    /**
     * 计算加载到内容中的图片缩放比例
     *
     * @param options
     * @param extW
     * @param extH
     * @return
     */
    private static int calculateBoundsSampleSize(BitmapFactory.Options options, int extW, int extH) {
        // Same rounding-up ratio rule as the file variant, but it reads the source size from
        // already-filled options.
        int inSampleSize = 1;

        if (extH <= 0 || extW <= 0) {
            return inSampleSize;
        }

        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height <= 0 || width <= 0) {
            return inSampleSize;
        }

        if (width > extW || height > extH) {
            float ratio;
            if (width > extW && height < extH) {
                ratio = (0.99f + width * 1.0f / extW);
            } else if (width < extW && height > extH) {
                ratio = (0.99f + height * 1.0f / extH);
            } else {
                ratio = Math.max(0.99f + width * 1.0f / extW, 0.99f + height * 1.0f / extH);
            }

            // The compound assignment casts the float product back to int, truncating it. Example:
            // 2400x1800 into 800x800 gives max(3.99, 3.24) = 3.99, so 3.
            inSampleSize *= ratio;

        }

        return Math.max(1, inSampleSize);
    }

    /**
     * 获取图片旋转角度，优先读取EXIF，其次查询媒体库
     *
     * @param context
     * @param imageFile
     * @return
     */
    private static int getImageOrientation(Context context, File imageFile) {
        // EXIF is tried first; the media store is queried only when EXIF gives 0, which covers
        // both no tag and an unreadable file.
        int rotation;
        if ((rotation = readExifOrientation(imageFile.getAbsolutePath())) != 0) {
            return rotation;
        }

        rotation = queryOrientationFromMediaStore(context, imageFile);
        return rotation;
    }


    /**
     * 从媒体库查询旋转角度
     *
     * @param context
     * @param imageFile
     * @return
     */
    private static int queryOrientationFromMediaStore(Context context, File imageFile){
        // Looks up the media store row whose DATA column equals the file's absolute path.
        final String[] imageOrientationColumns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION};
        final String imageWhere = MediaStore.Images.Media.DATA + " = ?";
        // Descending _ID puts the newest matching row first, and only that first row is read.
        final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";

        Cursor cursor = null;
        try {
            //查询ContentProvider
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageOrientationColumns, imageWhere,
                    new String[]{imageFile.getAbsolutePath()}, imageOrderBy);
            // No row, a null cursor or any exception all end in 0, so a failed lookup reads as no
            // rotation.
            if (cursor != null && cursor.moveToFirst()) {
                int rotation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                cursor.close();

                return rotation;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 读取旋转角度，JPEG旋转角度可以从EXIF中获取
     * 对应关系如下：
     *
     * @param exifPath The file path.
     * @return The current degree.
     */
    public static int readExifOrientation(String exifPath) {
        // Returns 90, 180 or 270 for the matching rotate tags and 0 for everything else, including
        // a missing tag, mirrored or transposed orientations, and any exception while reading.
        int degree = 0;
        ExifInterface exif;
        int orientation;
        try {
            exif = new ExifInterface(exifPath);

            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Tags with no case here fall through the switch and keep the default degree of 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (Exception e) {
            /**
             * catch RuntimeException (Unsupported compression method) or
             * IOException (file missing)
             */
            degree = 0;

        }

        return degree;
    }

    /**
     * 读取本地图片，纠正方向
     *
     * @param path 图片路径
     * @return
     */
    public static Bitmap loadCorrectedBitmap(String path) {
        // 将Bitmap 压缩
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes the file downsampled to the screen size, rotates it upright, then passes it once
        // through a quality-50 JPEG encode and decode. Returns null when the first decode fails.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // The power-of-two helper is used here, with the screen's pixel width and height as the
        // target.
        opts.inSampleSize = calculateInSampleSize(opts, ScreenUtils.getWidthPixels(), ScreenUtils.getHeightPixels());
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }

        // 旋转图片
        int orientation = readExifOrientation(path);
        bitmap = rotateBitmap(bitmap, orientation);

        //对Bitmap压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50 trades image detail for a smaller byte buffer before the final decode.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] data = baos.toByteArray();
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        // The bitmap is already sampled down, so it is decoded again at full size.
        opts.inSampleSize = 1;
        return BitmapFactory.decodeStream(is, null, opts);
    }


    /**
     * 将图片放大到屏幕尺寸
     * @param context
     * @param bitmap
     * @return
     */
    public static Bitmap scaleToScreen(Activity context, Bitmap bitmap){
        // The activity's current display size becomes the fit target; compressToFit recycles the
        // bitmap passed in, so callers must not use it afterwards.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int imgWidth = displayMetrics.widthPixels;
        int imgHeigth = displayMetrics.heightPixels;
        return compressToFit(bitmap,imgWidth,imgHeigth);
    }

    /**
     * 打开照相机
     * @param context
     * @param outPathFile
     */
    public static void startCameraCapture(Activity context,File outPathFile){

        // Without an output file or with storage not mounted, no camera intent is sent and only a
        // toast is shown.
        boolean isSDCarExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // 判断输出文件是否存在以及外部存储是否挂载
        if (outPathFile != null && isSDCarExist ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(outPathFile.toURI());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // 创建文件共享的Uri格式
                Uri outPutUri;
                // The authority is the package name plus ".provider", so a FileProvider with that
                // authority must be declared for this call to succeed.
                outPutUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                //如果指定路径为null 便可以根据setResult返回值的public void onActivityResult(int requestCode,int resultCode,Intent data)
                //方法中的data的Uri获得这个图片的Uri，然后使用ContentResolver的openInputStream方法得到图片文件的text
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                // Callers match request code 20481 in onActivityResult; the photo is written to
                // the file, not returned in the result data.
                context.startActivityForResult(intent, 20481);
            } else {
                Intent startCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Below Android N a plain file URI is passed to the camera app.
                startCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPathFile));
                context.startActivityForResult(startCamera, 20481);
            }
        }else {
            ToastUtils.showLong("\u8bf7\u786e\u8ba4\u624b\u673a\u5185\u5b58\u662f\u5426\u8db3\u591f");
        }
    }
    /**
     * Opens an image picker for request code 20482; when no activity can handle ACTION_PICK the
     * exception is caught and a toast is shown instead.
     */
    public static void pickImageFromGallery(Activity context){
        Intent pickImageIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        try {
            context.startActivityForResult(pickImageIntent, 20482);
        } catch (Exception e) {
            ToastUtils.showShort("\u5f88\u62b1\u6b49\uff0c\u5f53\u524d\u60a8\u7684\u624b\u673a\u4e0d\u652f\u6301\u76f8\u518c\u9009\u62e9\u529f\u80fd\uff0c\u8bf7\u68c0\u67e5\u76f8\u518c\u8f6f\u4ef6\u662f\u5426\u5b89\u88c5");
        }
    }

    /**
     * 根据图片的旋转角度来旋转bitmap
     * @param bitmap
     * @return
     */
    public static Bitmap rotateByExif(Bitmap bitmap,File imageFile){
        int orientation;
        // When EXIF gives 0 the same bitmap instance is returned unchanged.
        if ((orientation = readExifOrientation(imageFile.getAbsolutePath())) != 0) {
            bitmap = rotateBitmap(bitmap, orientation);
        }
        return bitmap;
    }

    /**
     * 旋转图片
     * @param bitmap
     * @param orientationDegree    旋转角度
     * @return
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, float orientationDegree){
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationDegree);
        // Builds a new filtered bitmap; for 90 or 270 degrees the result's width and height are
        // swapped relative to the source.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存png图片到存储器
     * @param bitmap
     * @param filename
     */
    public static boolean saveBitmapAsPng(Bitmap bitmap, String filename){
        // Writes the bitmap as PNG into the app files directory under filename, returning false
        // when storage is not mounted or an IOException occurs.
        if (!isExternalStorageMounted()){
            ToastUtils.showLong("\u8bf7\u786e\u8ba4\u624b\u673a\u5185\u5b58\u662f\u5426\u8db3\u591f");
            return false;
        }
        boolean result = true;
        FileOutputStream fileOutputStream = null;
        //1.create file
        File file = new File(StorageUtils.getAppFilesDir(),filename);
        try {
            // Any existing file is deleted and recreated, so the PNG always replaces earlier
            // content.
            if(file.exists()){
                try{
                    file.delete();
                }catch (Exception e){}
            }
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100,fileOutputStream);
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }finally {
            if(null != fileOutputStream){
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    result = false;
                    e.printStackTrace();
                }
            }
        }
        // A failure to flush or close also turns the result false, even after compress has run.
        return result;
    }

    /**
     * 压缩图片到小于等于 maxWidth 和 maxHeight
     * @param bit
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap compressToFit(Bitmap bit, float maxWidth, float maxHeight){
        ByteArrayOutputStream baos  =   new  ByteArrayOutputStream();
        // 把压缩后的数据存放到baos中
        bit.compress(Bitmap.CompressFormat.JPEG, 100, baos); //some phone cannot decoder 1000 k img ,so quality?!
        // Size is checked in whole kilobytes by integer division. Example: 1,100,000 bytes gives
        // 1074 KB, over 1024, so the image is re-encoded at quality 50.
        if ( (baos.toByteArray().length / 1024 ) > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            bit.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中  50 some phone cannot decoder too ,quality?!
        }
        //创建bitmap明显数据量太大需要回收老的bitmap。
        bit.recycle();
        // The input bitmap has already been recycled above, so from here on only the encoded bytes
        // in baos are used.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // Bounds-only decode of the encoded bytes to feed calculateScaleSize.
        BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), newOpts);
        // The divisor comes from the longer side only, so the result can still exceed maxWidth or
        // maxHeight after truncation.
        newOpts.inSampleSize = calculateScaleSize(maxWidth,maxHeight,newOpts);
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inJustDecodeBounds = false;
        //decode bitmap saved
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        bit = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bit;
    }

    /**
     * Decodes a file downsampled by the longer-side rule in calculateScaleSize using the given
     * pixel config; like BitmapFactory itself, it returns null when the file cannot be decoded.
     */
    public static Bitmap loadScaledBitmap(String localImageP,float maxWidth,float maxHeight,Bitmap.Config pfmt){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = pfmt;
        BitmapFactory.decodeFile(localImageP, opts);
        opts.inSampleSize = calculateScaleSize(maxWidth, maxHeight, opts);
        //sets opts bitmap not null
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(localImageP, opts);
    }

}
