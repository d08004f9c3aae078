/*
 * Shrinks and stores images. compressImageFile decodes a file downsampled by its shorter side,
 * then compressAndSave re-encodes it as JPEG near 500 KB into the ExternalDirs image dir and
 * recycles the bitmap. toImageUri copies an image file as a full-quality JPEG into "courseImg"
 * under the app files dir. Both Uri methods return a file Uri, or null on any failure.
 */
package com.pririfen.seller.course.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.pririfen.common.dvdutils.FileUtilsKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * 得到压缩和保存后的图片
     *
     * @return 得到图片对应的文件
     */
    public static File compressAndSave(Bitmap bitmap) {
        // A null bitmap returns null and writes nothing.
        if (bitmap == null)
            return null;
        //压缩*******
        //1.质量压缩
        int quality = 100;// 图片质量
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Each pass re-encodes the original bitmap at 10 lower quality (100, 90, 80, …) until the
        // JPEG is at most 500 KB or quality 0 is reached. Integer division means up to 513,023 bytes
        // still passes.
        while (baos.toByteArray().length / 1024 > 500 && quality > 0) {   //循环判断如果压缩后图片是否大于500kb,大于继续压缩
            //重置baos即清空baos  baos是将要压缩的byte
            baos.reset();
            quality -= 10;  //每次递减10%
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩图片quality%，把压缩后的数据存放到baos中
            int l = baos.toByteArray().length;
        }

        //保存图片到文件
        File file = new File(ExternalDirs.getImageDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            // A failed write or close sets file to null so the caller sees the failure; any partly
            // written file stays on disk.
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    file = null;
                }
            }
        }
        // The input bitmap is recycled here, so callers must not use it afterwards. Null is
        // returned if the write failed.
        recycleBitmaps(bitmap);
        return file;
    }
    /**
     * Returns null when external storage is not mounted, even though the directory lives under
     * getFilesDir. mkdir creates only the last level, which is enough under the files dir.
     */
    private static File ensureDir(Context context, String dirName)
    {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        File dir = new File(context.getFilesDir(),dirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * 编辑文件目录
     */
    private static File getCourseImgFile(Context context, String name) {
        // A null context or name yields null, which later makes createNewFile throw and be caught.
        if (context == null || name == null) return null;
        File imgDir = ensureDir(context,"courseImg");
        if(imgDir == null)
        {
            return null;
        }
        return new File(imgDir, name);
    }

    //图片转存
    public static Uri toImageUri(Context context,String sourcePath) {
        File dstImgFile = null;
        FileInputStream in = null;
        FileOutputStream stream = null;
        try {
            // 编辑文件目录
            dstImgFile = getCourseImgFile(context, System.currentTimeMillis() + ".jpg");
            in = new FileInputStream(sourcePath);
            // Undecodable input gives a null bitmap; the compress call below then throws, and the
            // catch turns that into a null result.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            dstImgFile.createNewFile();
            stream = new FileOutputStream(dstImgFile);
            // Quality 100 keeps the copy close to the source; a false return counts as failure.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                dstImgFile = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ImageUtilKt", "getImageFileSource", e);
            dstImgFile = null;
        } finally {
            FileUtilsKt.closeQuietly(in);
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure to close the output also counts as failure, so no Uri is returned.
                    dstImgFile = null;
                }
            }
        }
        // The Uri is returned only if decoding and writing succeeded.
        if (dstImgFile != null) {
            return Uri.fromFile(dstImgFile);
        }
        return null;
    }


    //图片压缩
    public static Uri compressImageFile(String srcIamge) {
        File compressImage = null;
        try {
            //先判断源图大小
            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only the size is read and no pixels are allocated.
            BitmapFactory.decodeFile(srcIamge, bmOptions);
            int photoHeight = bmOptions.outHeight;
            int photoWidth = bmOptions.outWidth;
            int shorterSide = photoHeight > photoWidth ? photoWidth : photoHeight;

            float sample = 500f;
            float ss = 0;
            int rate = 2;
            // Example: a shorter side of 1200 gives 2.4, so rate 2; 1600 gives rate 3. A shorter
            // side of 500 or less keeps the default 2, so a 400x300 image still decodes at
            // 200x150.
            if (shorterSide > sample) {
                ss = shorterSide / sample;
                rate = (int) ss;
            }
            //进行压缩为文件
            bmOptions.inJustDecodeBounds = false;
            bmOptions.inSampleSize = rate;
            Bitmap bitmap = BitmapFactory.decodeFile(srcIamge, bmOptions);//加载到内存
            // compressAndSave recycles this bitmap and returns null if decoding failed.
            compressImage = compressAndSave(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (compressImage != null) {
            return Uri.fromFile(compressImage);
        }
        return null;
    }

    /**
     * Skips a null array, null entries and bitmaps that are already recycled, so repeated calls
     * are harmless.
     */
    public static void recycleBitmaps(Bitmap... bitmaps){
        if(bitmaps == null){
            return;
        }
        for(Bitmap bitmap:bitmaps){
            if(bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }
    }
}
