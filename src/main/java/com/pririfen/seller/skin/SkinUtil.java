/*
 * Applies downloaded skin settings to views and unpacks skin archives. Each apply method looks up
 * a SkinBean for a numeric type id through SkinManager. When one exists, its image name or color
 * strings are used, and otherwise a built-in look is applied for certain type ids. Colors are
 * parsed from the skin's strings by ColorParser, and skin images come from SkinManager.getBitmap
 * by name. The two unzip methods write archive entries under a target directory and reject any
 * entry whose resolved path falls outside it.
 */
package com.pririfen.seller.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.skin.ColorParser;
import com.pririfen.seller.dvdservice.skinservice.bean.SkinBean;
import com.pririfen.seller.util.StatusBarUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 修改的View ： 搜索背景色， 修改字体颜色， 修改textview背景skin，
 * 购物车，搜索框放大镜图标修改，更换分类图标
 */
public class SkinUtil {

    /**
     * Styles a text view from skin type 7, applying a text color and a rounded background color,
     * each only when the skin defines it. Without a type 7 skin, white text on a fixed opaque
     * rounded background is used.
     */
    public static void applyTextSkin(TextView textView) {
        SkinBean skinBean = SkinManager.getInstance().getSkinBean("7");
        if (skinBean != null) {
            if (!TextUtils.isEmpty(skinBean.getTextColor())) {
                textView.setTextColor(ColorParser.parseColor(skinBean.getTextColor(), 0x00ffffff));
            }
            if (!TextUtils.isEmpty(skinBean.getBackgroundColor())) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(ColorParser.parseColor(skinBean.getBackgroundColor(), 0x00000000)); // 设置背景色
                // For a view under 200dp tall, a 100dp radius is at least half its height, so the
                // ends come out fully rounded.
                gradientDrawable.setCornerRadius(ScreenUtils.dpToPx(100.0F)); // 设置圆角
                textView.setBackgroundDrawable(gradientDrawable);
            }
        } else { // 没有皮肤的默认处理
            textView.setTextColor(0xffffffff);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(0xffff4a7d); // 设置背景色
            gd.setCornerRadius(ScreenUtils.dpToPx(100.0F)); // 设置圆角
            textView.setBackgroundDrawable(gd);
        }
    }


    /**
     * An image name takes precedence over a background color, and if the named bitmap is null the
     * view is left unchanged. Without a skin, only type ids 2, 6 and 5 load built-in white icons.
     * typeId must be non-null on that path, because equals is called on it.
     */
    public static void applyImageSkin(ILImageView imageView, String typeId){
        SkinBean skinBean = SkinManager.getInstance().getSkinBean(typeId);
        if (skinBean != null) {
            if (!TextUtils.isEmpty(skinBean.getImageName())) {
                Bitmap bmp = SkinManager.getInstance().getBitmap(skinBean.getImageName());
                if (bmp != null) {
                    imageView.setImageBitmap(bmp);
                }
            } else if (!TextUtils.isEmpty(skinBean.getBackgroundColor())) {
                imageView.setBackgroundColor(ColorParser.parseColor(skinBean.getBackgroundColor(), 0xffffffff));
            }
        } else {
            if (typeId.equals("2")) { // 搜索图标
                imageView.setImageBitmap(BitmapFactory.decodeResource(ResourceUtils.getResources(), R.drawable.index_search_img_white));
            }
            if (typeId.equals("6")) { //购物车
                imageView.setImageBitmap(BitmapFactory.decodeResource(ResourceUtils.getResources(), R.drawable.icon_goods_car_white));
            }
            if (typeId.equals("5")) { //分类更多
                imageView.setImageBitmap(BitmapFactory.decodeResource(ResourceUtils.getResources(), R.drawable.icon_index_classify_white));
            }
        }
    }

    /**
     * Follows the same order as applyImageSkin: a named skin bitmap becomes the background,
     * otherwise a skin color is used. Without a skin, type 0 gets a theme color, type 1 a search
     * box shape and type 13 a status bar color with alpha 0x95. Other ids are left unchanged, and
     * typeId must be non-null on this path too.
     */
    public static void applyBackgroundSkin(View view, String typeId) {
        SkinBean skinBean = SkinManager.getInstance().getSkinBean(typeId);
        if (skinBean != null) {
            if (!TextUtils.isEmpty(skinBean.getImageName())) {
                Bitmap bmp = SkinManager.getInstance().getBitmap(skinBean.getImageName());
                if (bmp != null) {
                    view.setBackgroundDrawable(new BitmapDrawable(bmp));
                }
            } else if (!TextUtils.isEmpty(skinBean.getBackgroundColor())) {
                view.setBackgroundColor(ColorParser.parseColor(skinBean.getBackgroundColor(), 0xffff4a7d));
            }
        } else { //在没有皮肤的情况下默认的处理
            if (typeId.equals("0")) { // 顶部背景
                view.setBackgroundDrawable(null);
                view.setBackgroundColor(ResourceUtils.getColor(R.color.colorAccent_v4));
            }
            if (typeId.equals("1")) { //搜索框背景
                view.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_index_title_search));
            }

            if(typeId.equals("13")){
                StatusBarUtil.setStatusBarBackground(view,0x95ff4a7d);
            }
        }
    }

    /**
     * isDefault chooses between the skin's default and specific text colors, and a skin lacking
     * the chosen color leaves the text as it is. Without a skin, default text is white at alpha
     * 0x60 and the other case is opaque white.
     */
    public static void applyTextColorSkin(TextView tv, String typeId, boolean isDefault){
        SkinBean skinBean = SkinManager.getInstance().getSkinBean(typeId);
        if(skinBean != null){
            if(isDefault){
                if(!TextUtils.isEmpty(skinBean.getDefaultTextColor())){
                    tv.setTextColor(ColorParser.parseColor(skinBean.getDefaultTextColor(),0x60ffffff));
                }
            }else{
                if(!TextUtils.isEmpty(skinBean.getSpecificTextColor())){
                    tv.setTextColor(ColorParser.parseColor(skinBean.getSpecificTextColor(),0xffffffff));
                }
            }
        }else{
            if(isDefault){
                tv.setTextColor(0x60ffffff);
            }else{
                tv.setTextColor(0xffffffff);
            }
        }
    }

    /**
     * Reads the text in the device's default time zone, and null, empty or unparseable input gives
     * 0. A new formatter is made per call, so no formatter state is shared between threads.
     */
    public static long parseTimeMillis(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return dateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Streams the archive entry by entry into filePath, creating that directory if needed, and
     * checks every entry path with checkInsideDir before creating anything. Directory entries use
     * mkdir, so an entry's parent must already exist or come earlier in the archive, otherwise
     * createNewFile throws. With isOverWrite false, existing files are skipped; with it true, they
     * are truncated and rewritten. Any IOException propagates to the caller.
     */
    public static void extractZip(Context context, File zip, String filePath, boolean isOverWrite) throws IOException {
        int BUFFER_SIZE = 1024 * 1024;
        File destDir = new File(filePath);
        ZipEntry entry = null;
        int len = 0;

        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        FileInputStream inputStream = new FileInputStream(zip);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {
        entry = zipInputStream.getNextEntry();
        // One 1 MiB buffer is reused for every file entry.
        byte data[] = new byte[BUFFER_SIZE];
        while (entry != null) {
            if (entry.isDirectory()) {
                File elmentFile = new File(filePath + File.separator + entry.getName());
                checkInsideDir(destDir, elmentFile);
                if (isOverWrite) {
                    elmentFile.mkdir();
                    entry = zipInputStream.getNextEntry();
                    // continue skips the getNextEntry at the end of the loop, so the stream
                    // advances exactly once per entry.
                    continue;
                } else if (!elmentFile.exists()) {
                    elmentFile.mkdir();
                }
            } else {//如果是文件，就先创建一个文件，然后用io流把内容copy过去
                File elmentFile = new File(filePath + File.separator + entry.getName());
                checkInsideDir(destDir, elmentFile);
                if (isOverWrite) {
                    // createNewFile does nothing for an existing file, but the FileOutputStream
                    // below truncates it, so the contents are replaced.
                    elmentFile.createNewFile();
                } else if (!elmentFile.exists()) {
                    elmentFile.createNewFile();
                } else {
                    entry = zipInputStream.getNextEntry();
                    continue;//文件已存在且不覆盖
                }
                FileOutputStream fos = new FileOutputStream(elmentFile);
                try {
                    // read returns -1 at the end of the current entry rather than the archive, so
                    // this loop copies exactly one entry.
                    while ((len = zipInputStream.read(data)) > 0) {
                        fos.write(data, 0, len);
                    }
                } finally {
                    fos.close();
                }
            }
            entry = zipInputStream.getNextEntry();
        }
        } finally {
            // Closing the ZipInputStream also closes the FileInputStream it wraps.
            zipInputStream.close();
        }
    }

    /**
     * Canonical paths resolve .. segments and symbolic links, so an entry named ../x under base
     * /a/skin resolves to /a/x and throws. Comparing against the base plus a separator keeps a
     * sibling such as /a/skin2 from passing as inside /a/skin, while the base itself is allowed.
     */
    private static void checkInsideDir(File baseDir, File file) throws IOException {
        String base = baseDir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + file.getPath());
        }
    }


    /**
     * 解压指定zip文件
     */
    public static boolean unZipFile(File file, String destDir) {

        // Returns true only after every entry is written. Any exception, including a path outside
        // destDir, is logged and gives false, possibly after some files were already written.
        // Directory entries are skipped because each file's parent directories are made on demand,
        // and existing files are overwritten.
        ZipFile zipFile = null;
        try {
            File destFile = new File(destDir);
            if (!destFile.exists()) {
                destFile.mkdirs();
            }
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> emu = zipFile.entries();
            while (emu.hasMoreElements()) {
                ZipEntry entry = emu.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                InputStream inputStream = null;
                OutputStream outputSteam = null;
                try {
                    inputStream = zipFile.getInputStream(entry);
                    String zipEntryFile = destDir + File.separator + entry.getName();
                    zipEntryFile = new String(zipEntryFile.getBytes(), "utf-8");
                    File outputFile = new File(zipEntryFile);
                    // This check runs before any directory or file is created for the entry.
                    checkInsideDir(destFile, outputFile);
                    if (!outputFile.exists()) {
                        File parent = outputFile.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        outputFile.createNewFile();
                    }
                    outputSteam = new FileOutputStream(outputFile);
                    int length = 0;
                    byte[] buff = new byte[1024 * 1024];
                    while ((length = inputStream.read(buff)) > 0) {
                        outputSteam.write(buff, 0, length);
                    }

                } finally {
                    // Both streams are closed for each entry, even when the copy throws, before
                    // the outer catch turns the exception into false.
                    FileUtilsKt.closeQuietly(inputStream);
                    FileUtilsKt.closeQuietly(outputSteam);
                }
            }
        } catch (Exception e) {
            Log.i("SkinUtil","upZipFile: unZip failed " + e.getMessage());
            return false;
        } finally {
            // ZipFile 在 KITKAT 及以上才实现 Closeable
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                FileUtilsKt.closeQuietly(zipFile);
            }
        }
        return true;
    }
}
