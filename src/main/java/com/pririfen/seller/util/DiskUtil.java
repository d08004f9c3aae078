/*
 * Gathers the app's file-system helpers. They resolve image, voice, video and cache locations
 * under internal or external storage, and build file paths by joining strings. They also delete
 * and measure directory trees, and copy or save streams and bitmaps. Many path builders first
 * check external storage and return null when it is unavailable, so callers must handle null. The
 * nested StorageUtil ranks several storage volumes by free space for getCachePath and caches what
 * it discovers in static fields; its context must be set through StorageUtil.init before
 * getSavePath reaches its internal-storage branch.
 */
package com.pririfen.seller.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.R;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class DiskUtil {

    private static final String LOG_TAG = "DiskUtil";
    /**
     * Subfolder that getCachePath appends beneath whichever storage root getSavePath picks.
     */
    private static final String FOLDER_NAME = "dvd";
    /**
     * Chunk size for copyAllBytes: 8 × 1024 = 8192 bytes per read.
     */
    private static final int BUFFER_SIZE = 8 * 1024;



    /**
     * Resolves fileName inside the "courseImg" folder of the app's internal files directory.
     * Returns null for a null context or name, or when createFileDir refuses because external
     * storage is not mounted; the image file itself is not created.
     */
    public static File getImageFile(Context context, String fileName)
    {
//        创建目录
        if (context == null || fileName == null){
            return null;
        }
        File folder = createFileDir(context, "courseImg");
        if (folder != null){
            return new File(folder, fileName);
        }
        return null;
    }

    /**
     * 创建文件夹
     *
     * @param folderName
     * @return
     */
    public static File createFileDir(Context context, String folderName) {
        // The gate is the external storage state even though the folder is made under
        // context.getFilesDir(), so an unmounted card yields null here.
        if (!SDCarExit()) {  //判断sd卡存在
            return null;
        }
        File folder = new File(context.getFilesDir(), folderName);
        if (!folder.exists()) {
            // mkdir creates only this last level and its result is not checked; the File is
            // returned either way.
            folder.mkdir();
        }
        return folder;
    }
    /**
     * Only builds a File for folderName under in_file and creates nothing on disk; like the other
     * overload it returns null when external storage is not mounted.
     */
    public static File createFileDir(File in_file, String folderName, Context context) {
        if (!SDCarExit()) {  //判断sd卡存在
            return null;
        }
        File file = new File(in_file,folderName );
        return  file;
    }
    public static File getVoiceFile(Context context){
        // The folder name is the fourth entry of R.array.cache_strs, resolved under the internal
        // files directory by createFileDir.
        File filedir = DiskUtil.createFileDir(context, context.getResources().getStringArray(R.array.cache_strs)[3]);//根目录
        if (filedir == null){
            return null;
        }
        // The name is the current time in milliseconds hashed with CryptoUtils.md5 plus ".amr", so
        // two calls within the same millisecond get the same path. Only the folder exists
        // afterwards; the file is left for whoever writes it.
        String random_voiceFile_name = String.valueOf(System.currentTimeMillis());
        String voice_file_name_md5 = CryptoUtils.md5(String.valueOf(random_voiceFile_name));
        File Voice_file = DiskUtil.createFileDir(filedir,voice_file_name_md5+".amr",context);
        if(Voice_file!=null) {
            return Voice_file;
        }
        return null;
    }

    /**
     * 返回true表示SD卡可用
     *
     * @return
     */
    public static boolean SDCarExit() {
        // Compares the state string with MEDIA_MOUNTED, so a read-only mount reports a different
        // state and counts as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 删除文件夹下的文件
     *
     * @param path 文件夹路径
     * @param deleteSelf 是否删除自身
     */
    public static void deleteFolderFile(String path, boolean deleteSelf) {
        // A null or empty path does nothing. Children are always deleted with deleteSelf true, so
        // the walk is depth-first and clears whole subtrees before the parent is judged.
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File child : files) {
                        deleteFolderFile(child.getAbsolutePath(), true);
                    }
                }
                // A directory is removed only if the recursive pass left it empty; any exception
                // is printed and stops the rest of the walk.
                if (deleteSelf) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        if (file.listFiles().length == 0) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取得文件夹大小
     *
     * @param f
     * @return
     */
    public static long getFolderSize(File f) {
        // Sums file lengths recursively, descending into each subdirectory. On a plain file
        // listFiles returns null and the resulting exception is caught, giving 0; a failure
        // partway returns the total counted so far.
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // ----------------------------------

    /**
     * 返回外部缓存目录
     *
     * @return
     */
    public static File getDiskCacheDir(Context context) {
        // Pure delegation, so it carries getExternalCacheDir's possible null.
        return getExternalCacheDir(context);
    }

    /**
     * Check if external storage is mounted or not removable.
     *
     * @return True if external storage is mounted or built-in, false otherwise.
     */
    public static boolean isExternalStorageAvailable()
    {
        // Example: built-in storage that is not removable but currently unmounted still gives
        // true, because the second test alone suffices.
        boolean state = isExternalStorageMounted();  // 是否加载
        state = state || (!isExternalStorageRemovable());  //是否不可移除
        return state;
    }

    static public boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /**
     * 返回外存临时缓存目录 ：<br/>
     * /Android/data/<application package>/cache/ 用途：一些不重要的非应用产生的数据<br/>
     * 可能会被产品程序自动删除，不需要程序卸载函数里通过getCacheDir()函数删除。<br/>
     * 比如产品程序更新时。
     *
     * @return
     */
    public static File getExternalCacheDir(Context context) {
        final File file;
        // Uses the platform call when StatusBarUtil.hasFroyo() is true, and that call can return
        // null; otherwise it spells out the conventional cache path from the storage root and
        // package name. The hand-built File is not created on disk.
        if (StatusBarUtil.hasFroyo()) {
            file = context.getExternalCacheDir();
        } else {
            final String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/";
            file = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
        }
        return file;
    }

    /**
     * 返回外部存储永久存放目录<br/>
     * /Android/data/<application package>/files/Pictures<br/>
     * 用途：图片存放目录<br/>
     * 系统默认的图片目录
     *
     * @return
     */
    public static File getExternalDataDir(Context context) {
        final File file;
        // Same scheme as getExternalCacheDir, resolving the Pictures folder in the app's external
        // files area.
        if (StatusBarUtil.hasFroyo()) {
            file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            final String dataDirPath = "/Android/data/" + context.getPackageName() +
                    "/files/" + Environment.DIRECTORY_PICTURES;
            file = new File(Environment.getExternalStorageDirectory().getPath() + dataDirPath);
        }
        return file;
    }

    /**
     * 返回外部存储永久存放目录<br/>
     * /Android/data/<application package>/files/Movies<br/>
     * 用途：视频存放目录<br/>
     * 系统默认的视频存储目录
     *
     * @return
     */
    public static File getExternalVideoDataDir(Context context) {
        final File file;
        // Same scheme for the Movies folder; the fallback writes "Movies" as a literal instead of
        // the Environment constant.
        if (StatusBarUtil.hasFroyo()) {
            file = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        } else {
            final String dataDirPath = "/Android/data/" + context.getPackageName() +
                    "/files/" + "Movies";
            file = new File(Environment.getExternalStorageDirectory().getPath() + dataDirPath);
        }
        return file;
    }

    /**
     * 获得外部图片数据根目录
     *
     * @param context
     * @return
     */
    public static File getDiskDataDir(Context context) {
        // Returns null only when isExternalStorageAvailable is false; that check also passes for
        // non-removable storage that is not mounted.
        if (isExternalStorageAvailable()) {
            return getExternalDataDir(context); // 外部存储
        }
        return null;
    }

    /**
     * 获得外部视频数据根目录
     *
     * @param context
     * @return
     */
    public static File getDiskVideoDataDir(Context context) {
        if (isExternalStorageAvailable()) {
            return getExternalVideoDataDir(context); // 外部存储
        }
        return null;
    }

    /**
     * fileStoreDirPath must already end with a separator because the name is appended directly.
     * Example: "/c/img/", "a", ".png" gives /c/img/a.png. A null suffix becomes empty, and a null
     * fileName returns the directory itself.
     */
    private static File getFileStoreDir(String fileStoreDirPath, String fileName,
                                        String formatSuffix) {
        File file;
        if (fileName != null) {
            if (formatSuffix == null)
                formatSuffix = "";
            String tempPath = fileStoreDirPath + fileName+formatSuffix;
            file = new File(tempPath);
        } else {
            file = new File(fileStoreDirPath);
        }
        return file;
    }
    public static File getImageFileStoreDir(Context context, String extraDirPath, String fileName,
                                            String formatSuffix) {
        // Places the file in extraDirPath under the external cache directory; the path is only
        // built and no directory is made.
        File externalCacheDir = getDiskCacheDir(context);
        if (externalCacheDir != null) {
            String fileStoreDirPath = externalCacheDir.getAbsolutePath() + File.separator
                    + extraDirPath + File.separator;
            return getFileStoreDir(fileStoreDirPath, fileName, formatSuffix);
        }
        return null;
    }

    public static File getImageDataFileStoreDir(Context context, String extraDirPath,
                                                String fileName, String formatSuffix) {
        // Same layout as getImageFileStoreDir but rooted in the external Pictures folder, with the
        // computed directory logged when DVDDebugToggle.DEBUGD is on.
        File externalCacheDir = getDiskDataDir(context);
        if (externalCacheDir != null) {
            String fileStoreDirPath = externalCacheDir.getAbsolutePath() + File.separator
                    + extraDirPath + File.separator;
            if (DVDDebugToggle.DEBUGD)
                Log.d(LOG_TAG, "fileStoreDirPath is " + fileStoreDirPath);
            return getFileStoreDir(fileStoreDirPath, fileName, formatSuffix);
        }
        if (DVDDebugToggle.DEBUGD)
            Log.d(LOG_TAG, "diskDataDir is null");
        return null;
    }

    public static File getVideoDataFileStoreDir(Context context, String extraDirPath,
                                                String fileName, String formatSuffix) {
        // Same layout again, rooted in the external Movies folder.
        File externalCacheDir = getDiskVideoDataDir(context);
        if (externalCacheDir != null) {
            String fileStoreDirPath = externalCacheDir.getAbsolutePath() + File.separator
                    + extraDirPath + File.separator;
            return getFileStoreDir(fileStoreDirPath, fileName, formatSuffix);
        }
        return null;
    }

    /**
     * 将格式文件转化为Drawable , 供Drawable.createFromPath的 参数
     *
     * @param context
     * @param extraDirForThisResource
     * @param fileName
     * @param formatSuffix
     * @return
     */
    public static String getImageDataFileStorePath(Context context, String extraDirForThisResource,
                                                   String fileName, String formatSuffix) {
        // String twin of getImageDataFileStoreDir: null when no data directory is available, and
        // with a null fileName the directory path ending in a separator.
        String fileStoreDirPath = null;
        File diskDataDir = getDiskDataDir(context);
        if (diskDataDir != null) {
            fileStoreDirPath = diskDataDir.getAbsolutePath() + File.separator
                    + extraDirForThisResource + File.separator;
            if (fileName != null) {
                if (formatSuffix == null)
                    formatSuffix = "";
                fileStoreDirPath = fileStoreDirPath + fileName + formatSuffix;
            }
        }
        return fileStoreDirPath;
    }

    public static BitmapDrawable getFileDrawable(Context context, String extraDirForThisResource,
                                                 String fileName, String formatSuffix) {
        BitmapDrawable resultBd = null;
        String filePath = getImageDataFileStorePath(context, extraDirForThisResource, fileName,
                formatSuffix);
        if (filePath != null) {
            // Decodes the whole image at full size; a null path skips decoding and the method
            // returns null.
            Bitmap bm = BitmapFactory.decodeFile(filePath);
            resultBd = new BitmapDrawable(bm);
        }
        return resultBd;
    }

    public static boolean isDataFileExists(Context context, String extraDirForThisResource,
                                           String fileName, String formatSuffix) {
        boolean isExists = false;
        // Resolves through getDataFileStoreDir, whose layout differs from getImageDataFileStoreDir
        // because no separator is inserted before extraDirForThisResource.
        File dataFileStoreDir = getDataFileStoreDir(context, extraDirForThisResource, fileName,
                formatSuffix);
        if (dataFileStoreDir != null) {
            isExists = dataFileStoreDir.exists();
        }
        return isExists;
    }

    public static boolean isVideoDataFileExists(Context context, String extraDirForThisResource,
                                                String fileName, String formatSuffix) {
        boolean isExists = false;
        File diskDataDir = getDiskVideoDataDir(context);
        if (diskDataDir != null) {
            // No separator precedes extraDirForThisResource, so it must start with one. Example:
            // root /x/Movies with "/clips", "v", ".mp4" gives /x/Movies/clips/v.mp4. A null
            // fileName or suffix is joined as the text "null".
            String filePath = diskDataDir.getAbsolutePath() + extraDirForThisResource
                    + File.separator + fileName + formatSuffix;
            isExists = new File(filePath).exists();
        }
        return isExists;
    }

    public static File getDataFileStoreDir(Context context, String extraDirForThisResource,
                                           String fileName, String formatSuffix) {
        File dataFileStoreDir = null;
        // Wraps getFileName's string in a File; null when getDiskDataDir found no storage.
        String dataFileStorePaht = getFileName(context, extraDirForThisResource, fileName,
                formatSuffix);
        if (dataFileStorePaht != null) {
            dataFileStoreDir = new File(dataFileStorePaht);
        }
        return dataFileStoreDir;
    }

    public static String getFileName(Context context, String extraDirForThisResource,
                                     String fileName, String formatSuffix) {
        String dataFileStorePaht = null;
        File diskDataDir = getDiskDataDir(context);
        if (diskDataDir != null) {
            // Same concatenation as isVideoDataFileExists, rooted at the Pictures data directory,
            // so extraDirForThisResource needs a leading separator.
            dataFileStorePaht = diskDataDir.getAbsolutePath() + extraDirForThisResource
                    + File.separator + fileName + formatSuffix;
        }
        return dataFileStorePaht;
    }

    /*
     file为要写入的文件
     data为要保存的图片，以PNG格式写入
     */
    public static boolean saveFile(File file, Bitmap data){
        Bitmap bitmap = data;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            // Any exception, including one from a null bitmap, is swallowed and reported as false.
            // The finally block closes the stream a second time, which has no effect once a
            // FileOutputStream is closed.
            return true;
        } catch (Exception e) {

        } finally {
            safeClose(fos);
        }
        return false;
    }

    /**
     * 获得sdcard根目录下以包名命名的目录
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static File getRootFile(Context context) throws Exception {
        try {
            // Only builds the path <external storage root>/<package name>; nothing is created, and
            // any runtime failure is rethrown wrapped in a checked Exception.
            File sdcard = Environment.getExternalStorageDirectory();
            return new File(sdcard, context.getPackageName());
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * 获取一个file
     *
     * @param context
     * @param paths
     * @return
     */
    public static File getFile(Context context, String... paths) {
        File rootFile = null;
        File dvdFile = null;
        try {
            // Any exception is printed and turns into a null return. This includes the
            // IllegalArgumentException the File overload throws when no paths are given.
            rootFile = getRootFile(context);
            if (rootFile != null) {
                return getFile(rootFile, paths);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dvdFile;
    }

    public static File getFile(File parent, String... paths) {
        // Each element nests under the previous one. Example: parent /sdcard/pkg with paths "a",
        // "b" gives /sdcard/pkg/a/b. A null parent or a null or empty paths array throws
        // IllegalArgumentException.
        if (parent != null && paths != null && paths.length > 0) {
            for (String path : paths) {
                parent = new File(parent, path);
            }
            return parent;
        }
        throw new IllegalArgumentException();
    }
    /**
     * 删除文件或者文件夹
     *
     * @param path 要删除的文件对象
     * @return
     */
    public static boolean deleteDirOrFile(File path) {
        // Children go first because File.delete removes only empty directories. The first child
        // that cannot be deleted aborts the walk with false, leaving the remaining entries in
        // place.
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!deleteDirOrFile(file)) {
                        return false;
                    }
                }
            }
        }
        return path.delete();
    }

    /**
     * 创建文件夹
     *
     * @param directory
     * @throws IOException
     */
    public static void forceMkdir(File directory) throws IOException {
        if (directory.exists()) {
            // An existing regular file at this path is an error and is never replaced.
            if (!directory.isDirectory()) {
                String message = "File " + directory
                        + " exists and is not a directory. Unable to create directory.";
                throw new IOException(message);
            }
        } else {
            // If mkdirs fails but the directory now exists, for instance created by another thread
            // in between, it is accepted rather than reported.
            if (!directory.mkdirs() && !directory.isDirectory()) {
                String message = "Unable to create directory " + directory;
                throw new IOException(message);
            }
        }
    }

    /**
     * 创建文件夹
     *
     * @param file
     * @return
     */
    public static boolean mkdirs(File file) {
        try {
            // Boolean form of forceMkdir: failures are logged through BLog and return false
            // instead of throwing.
            forceMkdir(file);
            return true;
        } catch (IOException e) {
            BLog.nLoge(DiskUtil.class, "mkdirs:", e);

        }
        return false;
    }


    /*-------------------------------------------------------------------------------------
     * 											文件工具
	 * ------------------------------------------------------------------------------------*/



    /**
     * 获取缓存目录
     *
     * @return
     */
    public static String getCachePath() {
        // Every branch of getSavePath yields a root ending in a separator, so appending gives
        // <root>/dvd/cache. The folder is created if absent, with the mkdirs result unchecked.
        String savePath = getSavePath(DiskUtil.MIN_STORAGE);
        if (TextUtils.isEmpty(savePath)) {
            return null;
        } else {
            savePath += DiskUtil.FOLDER_NAME + "/cache";
            makeDir(savePath);
        }
        return savePath;
    }
    //所需的最小可用空间
    private static final long MIN_STORAGE = 50 * 1024 * 1024;

    /**
     * 需要参考的内部外部存储
     *
     * @return
     */
    private static String getSavePath(long minStorage) {
        // Tries candidates in a fixed order: primary external storage, /mnt/sdcard2, /mnt/emmc,
        // the roomiest volume from the fstab scan, then internal files. The first with more than
        // minStorage free wins. For the external candidates a missing directory is created, and a
        // plain file occupying the path is deleted and replaced by a directory.
        String savePath = "";
        if (StorageUtil.getExternaltStorageAvailableSpace() > minStorage) {
            savePath = StorageUtil.getExternalStorageDirectory();
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            } else if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        } else if (StorageUtil.getSdcard2StorageAvailableSpace() > minStorage) {
            savePath = StorageUtil.getSdcard2StorageDirectory();
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            } else if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        } else if (StorageUtil.getEmmcStorageAvailableSpace() > minStorage) {
            savePath = StorageUtil.getEmmcStorageDirectory();
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            } else if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        } else if (StorageUtil.getOtherExternaltStorageAvailableSpace() > minStorage) {
            savePath = StorageUtil.getOtherExternalStorageDirectory();
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            } else if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        } else if (StorageUtil.getInternalStorageAvailableSpace() > minStorage) {
            savePath = StorageUtil.getInternalStorageDirectory() + File.separator;
        } else {
            // When no volume has enough room a path is still returned. The external root is
            // preferred, and the data directory is used only if the external path string is empty.
            if (TextUtils.isEmpty(Environment.getExternalStorageDirectory().getPath())) {
                savePath = Environment.getDataDirectory().getPath() + File.separator;
            } else {
                savePath = Environment.getExternalStorageDirectory().getPath() + File.separator;
            }
        }
        return savePath;
    }

    private static void makeDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // Creates all missing levels; a failure is silent.
            file.mkdirs();
        }
    }

    /**
     * 从输入流中读取所有字节。
     *
     * @param is 输入流。
     * @return 所有字节。
     * @throws IOException 输入输出异常。
     */
    public static byte[] readAllBytes(InputStream is) throws IOException {
        // Buffers the entire stream in memory and leaves it open for the caller.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        copyAllBytes(is, baos);
        return baos.toByteArray();
    }

    /**
     * 从输入流中读取所有字节。然后关闭输入流。
     *
     * @param is 输入流。
     * @return 所有字节。
     * @throws IOException 输入输出异常。
     */
    public static byte[] readAllBytesAndClose(InputStream is) throws IOException {
        try {
            return readAllBytes(is);
        } finally {
            safeClose(is);
        }
    }

    /**
     * 从输入字符流中读取所有字符。
     *
     * @param r 输入字符流。
     * @return 所有字符。
     * @throws IOException 输入输出异常。
     */
    public static String readAllChars(Reader r) throws IOException {
        // Reads 4096 characters at a time until read reports -1; the Reader stays open.
        final char[] buff = new char[4096];
        StringBuilder result = new StringBuilder();

        int count;
        while ((count = r.read(buff)) != -1) {
            result.append(buff, 0, count);
        }
        return result.toString();
    }

    /**
     * 从输入字符流中读取所有字符。然后关闭输入字符流。
     *
     * @param r 输入字符流。
     * @return 所有字符。
     * @throws IOException 输入输出异常。
     */
    public static String readAllCharsAndClose(Reader r) throws IOException {
        // The finally block closes even when reading throws; safeClose swallows any close failure,
        // so the original exception is the one that propagates.
        try {
            return readAllChars(r);
        } finally {
            safeClose(r);
        }
    }

    /**
     * 输出字符数据到文本输出流。然后关闭文本输出流。
     *
     * @param w    文本输出流。
     * @param text 字符数据。
     * @throws IOException 输入输出异常。
     */
    public static void writeAllCharsAndClose(Writer w, CharSequence text) throws IOException {
        try {
            // Text reaches its destination when close flushes buffered writers; the writer is
            // closed even if append throws.
            w.append(text);
        } finally {
            safeClose(w);
        }
    }

    /**
     * 从输入流中读取所有字节，输出到输出流。
     *
     * @param is 输入流。
     * @param os 输出流。
     * @return 复制的字节数。
     * @throws IOException 输入输出异常。
     */
    public static int copyAllBytes(InputStream is, OutputStream os) throws IOException {
        // Copies in 8 KiB chunks until end of stream and flushes the output, but closes neither
        // stream. Example: a 20,000-byte stream is written as 8192 + 8192 + 3616 and returns
        // 20000.
        int ret = 0;
        byte[] buff = new byte[BUFFER_SIZE];
        int c;
        while ((c = is.read(buff)) != -1) {
            os.write(buff, 0, c);
            ret += c;
        }
        os.flush();
        return ret;
    }

    /**
     * Null-tolerant close that discards IOException, used in finally blocks so a close failure
     * cannot mask an earlier exception.
     */
    public static void safeClose(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * An existing file is deleted first and the bitmap is written as PNG. Unlike saveFile, an
     * opening failure propagates as IOException, and the stream is closed in every case.
     */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            safeClose(out);
        }
    }


    /**
     * Static helpers that locate storage volumes and measure their free bytes for getSavePath.
     * Free space is block size times available blocks, using the long getters from API 18
     * (JELLY_BEAN_MR2) on. The fstab result and the internal path are cached in static fields.
     */
    @SuppressLint("NewApi")
    public final static class StorageUtil {

        /**
         * Set by init; getInternalStorageDirectory dereferences it, so init must run before that
         * method is reached.
         */
        public static Context context;

        public static void init(Context context)
        {
            StorageUtil.context = context;
        }
        /**
         * Returns 0 when not mounted. Example: 4096-byte blocks with 12,800 available give
         * 52,428,800 bytes, exactly MIN_STORAGE, which getSavePath's strict > rejects.
         */
        public static long getExternaltStorageAvailableSpace() {
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return 0;
            }
            File path = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(path.getPath());
            long blockSize = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? sf.getBlockSizeLong() : sf.getBlockSize();
            long availCount = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? sf.getAvailableBlocksLong() : sf.getAvailableBlocks();
            return blockSize * availCount;
        }

        /**
         * 平台内部存储路径
         */
        private static String internalStorageDirectory;
        /**
         * 取得平台内部存储路径
         *
         * @return
         */
        public final static String getInternalStorageDirectory() {
            // Computed once and cached. The chmod runs through runShellScriptForWait, which can
            // block for about one second, and its result is ignored.
            if (TextUtils.isEmpty(internalStorageDirectory)) {
                File file = context.getFilesDir();
                internalStorageDirectory = file.getAbsolutePath();
                if(!file.exists())
                    file.mkdirs();
                runShellScriptForWait("chmod 705 " + internalStorageDirectory);
            }
            return internalStorageDirectory;
        }

        /**
         * 取得平台内部存储路径的可使用空间
         *
         * @return
         */
        public static long getInternalStorageAvailableSpace() {
            // Goes through getInternalStorageDirectory, so the first call also pays the chmod
            // wait.
            String path = getInternalStorageDirectory();
            StatFs sf = new StatFs(path);
            long blockSize = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? sf.getBlockSizeLong() : sf.getBlockSize();
            long availCount = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? sf.getAvailableBlocksLong() : sf.getAvailableBlocks();
            return blockSize * availCount;
        }

        /**
         * 取得平台存储SD卡路径
         *
         * @return
         */
        public final static String getExternalStorageDirectory() {
            // Appends a separator so names can be concatenated directly.
            return Environment.getExternalStorageDirectory() + File.separator;
        }

        /**
         * 取得平台存储SD卡2路径的可使用空间
         *
         * @return
         */
        public static long getSdcard2StorageAvailableSpace() {
            // Counts free space only when primary external storage is mounted and the fixed
            // /mnt/sdcard2/ path exists; otherwise 0.
            long ret = 0;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String sdcard2Dir = getSdcard2StorageDirectory();
                File file2 = new File(sdcard2Dir);

                if (file2.exists()) {
                    StatFs sf = new StatFs(sdcard2Dir);
                    long blockSize = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? sf.getBlockSizeLong() : sf.getBlockSize();
                    long availCount = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? sf.getAvailableBlocksLong() : sf.getAvailableBlocks();

                    ret = blockSize * availCount;
                }
            }
            return ret;
        }


        public final static String getSdcard2StorageDirectory() {
            return "/mnt/sdcard2/";
        }

        /**
         * Runs one command and records completion and exit status in fields that
         * runShellScriptForWait polls. isReturn is set whatever the outcome. isSuccess becomes
         * true only on exit code 0 and stays false after an IOException or interruption.
         */
        private static class ShellThread extends Thread {

            private String cmd;
            private boolean isReturn, isSuccess;

            public boolean isReturn() {
                return isReturn;
            }

            public boolean isSuccess() {
                return isSuccess;
            }

            public ShellThread(String cmd) {
                this.cmd = cmd;
            }

            public void run() {
                try {
                    Runtime runtime = Runtime.getRuntime();
                    try {
                        // Runtime.exec(String) splits the command on whitespace and starts it
                        // directly, without a shell interpreting it.
                        Process process = runtime.exec(cmd);
                        int ret = process.waitFor();
                        isSuccess = (ret == 0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (InterruptedException e) {
                }
                isReturn = true;
            }

        }

        public static boolean runShellScriptForWait(String cmd)
                throws SecurityException {
            ShellThread sThread = new ShellThread(cmd);
            // Daemon so a command that never ends cannot keep the process alive.
            sThread.setDaemon(true);
            sThread.start();
            // Polls every 50 ms, checking before each sleep. At most 20 sleeps (about one second)
            // happen; then the check with i at 20 breaks out, leaving i at 21.
            int i = 0;
            // 最多等待约1秒（20次，每次50毫秒）
            while (!sThread.isReturn()) {
                if (i++ >= 20) {
                    break;
                } else {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // On timeout the worker is interrupted, which ends a blocked waitFor, and the status
            // read is whatever isSuccess holds then. i is also 20 when the worker finishes right
            // after the twentieth sleep; interrupting a finished thread has no effect.
            if (i >= 20) {
                sThread.interrupt();
            }
            return sThread.isSuccess();
        }

        public static long getEmmcStorageAvailableSpace() {
            long ret = 0;
            // Unlike the sdcard2 check, only the existence of /mnt/emmc/ is required, and the
            // primary storage state is not consulted.
            String emmcDir = getEmmcStorageDirectory();
            File file2 = new File(emmcDir);

            if (file2.exists()) {
                StatFs sf = new StatFs(emmcDir);
                long blockSize = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? sf.getBlockSizeLong() : sf.getBlockSize();
                long availCount = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? sf.getAvailableBlocksLong() : sf.getAvailableBlocks();

                ret = blockSize * availCount;
            }

            return ret;

        }

        public final static String getEmmcStorageDirectory() {
            return "/mnt/emmc/";
        }

        private static String otherExternalStorageDirectory = null;
        /**
         * Discovery states for the fstab scan: -1 not yet tried, 0 nothing usable found, 1 a
         * directory chosen. Once the state leaves -1 nothing resets it, so the scan runs at most
         * once per process.
         */
        private static int kOtherExternalStorageStateUnknow = -1;
        private static int kOtherExternalStorageStateUnable = 0;
        private static int kOtherExternalStorageStateIdle = 1;
        private static int otherExternalStorageState = kOtherExternalStorageStateUnknow;

        public static long getOtherExternaltStorageAvailableSpace() {
            long ret = 0;
            // Skips everything once the scan found nothing. Otherwise the first call runs
            // discovery through getOtherExternalStorageDirectory, which fills the cached
            // directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && (otherExternalStorageState != kOtherExternalStorageStateUnable)) {
                if (otherExternalStorageDirectory == null) {
                    getOtherExternalStorageDirectory();
                }

                if (otherExternalStorageDirectory != null) {
                    StatFs sf = new StatFs(otherExternalStorageDirectory);
                    long blockSize = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? sf.getBlockSizeLong() : sf.getBlockSize();
                    long availCount = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? sf.getAvailableBlocksLong() : sf.getAvailableBlocks();

                    ret = blockSize * availCount;
                }
            }
            return ret;

        }

        /**
         * Scans /system/etc/vold.fstab at construction and keeps one StorageInfo per dev_mount
         * line whose mount point reports free blocks. When the file is absent the list stays
         * empty.
         */
        static public class FstabReader {
            final List<StorageInfo> storages = new ArrayList<StorageInfo>();


            public FstabReader() {
                init();
            }

            public int size() {
                return storages == null ? 0 : storages.size();
            }

            @SuppressWarnings("deprecation")
            public void init() {
                BufferedReader bis = null;
                FileReader fio = null;
                File file = new File("/system/etc/vold.fstab");
                if (!file.exists()) return;

                try {
                    fio = new FileReader(file);
                    if (fio != null) {
                        bis = new BufferedReader(fio);
                        String line = bis.readLine();
                        while (line != null) {
                            if (line.startsWith("dev_mount")) {
                                // Splits on single whitespace characters and takes the third token
                                // as the mount point; e.g. "dev_mount sdcard /mnt/sdcard auto"
                                // yields /mnt/sdcard. The index assumes one space between fields.
                                String path = line.split("\\s")[2];
                                StatFs sf = new StatFs(path);
                                long blockSize = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? sf.getBlockSizeLong() : sf.getBlockSize();
                                long totalCount = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? sf.getBlockCountLong() : sf.getBlockCount();
                                long availCount = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? sf.getAvailableBlocksLong() : sf.getAvailableBlocks();

                                // Mounts with no available blocks are dropped. An exception from
                                // StatFs or the split ends the scan, keeping the entries added so
                                // far.
                                if (sf != null && availCount > 0) {
                                    StorageInfo storage = new StorageInfo(path, availCount * blockSize, totalCount * blockSize);
                                    //此处可以构建多个对象，针对拥有多个外置扩展卡的设备
                                    storages.add(storage);
                                }
                            }
                            line = bis.readLine();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fio != null) {
                        try {
                            fio.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            public List<StorageInfo> getStorages() {
                return storages;
            }
        }

        /**
         * Snapshot of one mount point: its path and the free and total bytes measured when the
         * fstab was read.
         */
        static class StorageInfo implements Comparable<StorageInfo> {
            private String path;
            private long availableSpace;
            private long totalSpace;

            StorageInfo(String path, long availableSpace, long totalSpace) {
                this.path = path;
                this.availableSpace = availableSpace;
                this.totalSpace = totalSpace;
            }

            /**
             * Orders by total size; a null argument sorts before this, and equal totals compare as
             * -1.
             */
            public int compareTo(StorageInfo s) {
                if (s == null) {
                    return 1;
                }
                return (totalSpace - s.totalSpace) <= 0 ? -1 : 1;
            }

            long getAvailableSpace() {
                return availableSpace;
            }

            long getTotalSpace() {
                return totalSpace;
            }

            String getPath() {
                return path;
            }

        }

        public static String getOtherExternalStorageDirectory() {
            // Returns the cached result in states 0 and 1. In state -1 it reads the fstab and
            // picks the mount with the most available space, requiring strictly more than 100 MiB
            // (104,857,600 bytes).
            if ((otherExternalStorageState == kOtherExternalStorageStateUnable)
                    || (otherExternalStorageState == kOtherExternalStorageStateIdle)) {
                return otherExternalStorageDirectory;
            } else if (otherExternalStorageState == kOtherExternalStorageStateUnknow) {
                FstabReader fstabReader = new FstabReader();
                if (fstabReader.size() <= 0) {
                    otherExternalStorageState = kOtherExternalStorageStateUnable;
                    return null;
                }
                List<StorageInfo> list = fstabReader.getStorages();
                long size = 100 * 1024 * 1024;
                String path = null;
                StorageInfo tmpInfo;

                // Example: entries with 80 MiB and 2 GiB free choose the 2 GiB mount. If none
                // exceeds the floor, path stays null and the state becomes 0.
                for (int i = 0; i < list.size(); i++) {
                    tmpInfo = list.get(i);
                    if (tmpInfo.getAvailableSpace() > size) {
                        size = tmpInfo.getAvailableSpace();
                        path = tmpInfo.getPath();
                    }
                }
                otherExternalStorageDirectory = path;
                if (otherExternalStorageDirectory != null) {
                    otherExternalStorageState = kOtherExternalStorageStateIdle;
                } else {
                    otherExternalStorageState = kOtherExternalStorageStateUnable;
                }

                // A trailing slash is added so the result concatenates like the other roots in
                // getSavePath.
                if (!TextUtils.isEmpty(otherExternalStorageDirectory)
                        && !otherExternalStorageDirectory.endsWith("/")) {
                    otherExternalStorageDirectory = otherExternalStorageDirectory
                            + "/";
                }
                return otherExternalStorageDirectory;
            }

            // Reached only if the state holds a value other than -1, 0 or 1.
            return null;
        }
    }

}
