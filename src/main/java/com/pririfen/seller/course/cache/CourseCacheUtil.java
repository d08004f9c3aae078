/*
 * Builds, and creates on demand, the course cache directories under the app's external files
 * directory: a folder per user holding base, json and progress files, plus shared public, cover
 * and temp folders. It also reads, writes and removes files in those folders. Each directory
 * getter first checks that external storage is mounted and that the external files directory
 * exists, throwing FileNotFoundException otherwise. It then makes sure the directory exists before
 * returning its absolute path. The file-path helpers only append a name to those directories and
 * never create the file. Removal renames a file into the temp folder and deletes it there.
 */
package com.pririfen.seller.course.cache;

import android.content.Context;
import android.util.Log;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class CourseCacheUtil {
    /**
     * Each subpath starts with a separator because it is appended directly to the absolute path of
     * the external files directory.
     */
    private static final String tempPath;
    private static final String cachePath;
    private static final String publicPath;
    private static final String coverPath;

    static {
        tempPath = File.separator + "course" + File.separator + "temp";
        cachePath = File.separator + "course" + File.separator + "cache";
        publicPath = File.separator + "course" + File.separator + "public";
        coverPath = File.separator +"course" + File.separator + "cover";
    }


    // 解密结果只用于日志,返回原内容
    private static String decrypt(Context context, String content){
        // The key comes from a string resource, and the decryption runs even when debug logging is
        // off.
        String decrypt = CryptoUtils.decrypt(context.getString(R.string.course_cache_json_key), content);
        if (DVDDebugToggle.DEBUGD)Log.i("CourseCacheUtil", "decrypt: content = ["+content+"], decrypt = [" + decrypt + "]");
        return content;
    }

    // 加密结果只用于日志,返回原内容
    private static String encrypt(Context context, String content){
        String encrypt = CryptoUtils.encrypt(context.getString(R.string.course_cache_json_key), content);
        if (DVDDebugToggle.DEBUGD)Log.i("CourseCacheUtil", "encrypt: content = ["+content+"], encrypt = [" + encrypt + "]");
        return content;
    }


    /**
     * 得到用户的base文件路径
     */
    public static String getBasePath(Context context,String userId) throws FileNotFoundException {
        return getUserCachePath(context,userId)+File.separator+"base";
    }

    /**
     * 得到用户的缓存文件path
     * sdcard/Android/data/com.pririfen.seller/files/course/cache/userId/fileName
     * 示例:
     * sdcard/Android/data/com.pririfen.seller/files/course/cache/userId/base
     */
    public static String getUserFilePath(Context context,String userId,String fileName) throws FileNotFoundException {
        return getUserCachePath(context,userId)+File.separator+fileName;
    }


    /**
     * 得到用户的缓存目录
     */
    public static String getUserCachePath(Context context,String userId) throws FileNotFoundException {
        if (!FileUtilsKt.isExternalStorageMounted()){
            throw new FileNotFoundException();
        }
        File file = context.getExternalFilesDir(null);
        if (file == null){
            throw new FileNotFoundException();
        }
        // For example, an external files dir of /d/files and userId "u1" give
        // /d/files/course/cache/u1. The id is concatenated as is, so a null id gives a folder
        // named "null".
        String path = file.getAbsolutePath() + cachePath +File.separator+userId;
        FileUtilsKt.ensureDir(new File(path));
        return path;
    }



    /**
     * 返回sdcard/Android/data/app/files/course/cache
     */
    public static String getCacheRootPath(Context context) throws FileNotFoundException {
        if (!FileUtilsKt.isExternalStorageMounted()){
            throw new FileNotFoundException();
        }
        // This check runs after the mount check, so an unmounted storage and a null context are
        // reported the same way.
        if (context == null){
            throw new FileNotFoundException();
        }
        File file = context.getExternalFilesDir(null);
        if (file == null){
            throw new FileNotFoundException();
        }
        String path =  file.getAbsolutePath() + cachePath ;
        FileUtilsKt.ensureDir(new File(path));
        return path;
    }

    /**
     * 返回sdcard/Android/data/app/files/course/cover
     */
    public static String getCoverPath(Context context) throws FileNotFoundException {
        if (!FileUtilsKt.isExternalStorageMounted()){
            throw new FileNotFoundException();
        }
        File file = context.getExternalFilesDir(null);
        if (file == null){
            throw new FileNotFoundException();
        }
        String path =  file.getAbsolutePath() + coverPath ;
        FileUtilsKt.ensureDir(new File(path));
        return path;
    }

    public static String getCoverFilePath(Context context,String fileName) throws FileNotFoundException {
        return getCoverPath(context) + File.separator + fileName;
    }

    /**
     * 返回用户的json文件path
     */
    public static String getJsonPath(Context context,String userId) throws FileNotFoundException {
        return getUserCachePath(context,userId)+File.separator+"json";
    }

    public static String getProgressPath(Context context,String userId) throws FileNotFoundException {
        return getUserCachePath(context,userId)+File.separator+"progress";
    }

    public static String getPublicFilePath(Context context,String fileName) throws FileNotFoundException {
        return getPublicPath(context)+File.separator+fileName;
    }

    public static String getPublicPath(Context context) throws FileNotFoundException {
        if (!FileUtilsKt.isExternalStorageMounted()){
            throw new FileNotFoundException();
        }
        File file = context.getExternalFilesDir(null);
        if (file == null){
            throw new FileNotFoundException();
        }
        String path = file.getAbsolutePath() + publicPath;
        FileUtilsKt.ensureDir(new File(path));
        return path;
    }

    public static String getTempPath(Context context) throws FileNotFoundException {
        if (!FileUtilsKt.isExternalStorageMounted()){
            throw new FileNotFoundException();
        }
        File file = context.getExternalFilesDir(null);
        if (file == null){
            throw new FileNotFoundException();
        }
        String path = file.getAbsolutePath() + tempPath;
        FileUtilsKt.ensureDir(new File(path));
        return path;
    }

    /**
     * 读取本地json文件,按行拆分
     */
    public static  List<String> readLocalJson(Context context,File file){
        if (file==null||!file.exists()||!file.isFile()){
            return null;
        }
        try {
            FileReader reader = new FileReader(file);
            String json = FileUtilsKt.readText(reader);
            decrypt(context,json);
            // Splits on "\n" only. String.split drops trailing empty strings, so "a\nb\n" gives
            // [a, b], and any "\r" before a newline stays at the end of its line.
            String[] ls = json.split("\\n");
            if (DVDDebugToggle.DEBUGD) {
                Log.i("CourseCacheUtil", "readLocalJson: json = [" + json + "],decrypt=[" + json + "],split[" + Arrays.toString(ls) + "]");
            }
            return CollectionUtils.asList(ls);
        }catch (Exception e){
            if (DVDDebugToggle.DEBUGD) Log.e("CourseCacheUtil", "readLocalJson: ",e);
        }
        return null;
    }


    /**
     * 将文件移到临时目录后删除
     */
    public static boolean moveFileToTemp(Context context, String path) {
        try {
            File source = new File(path);
            // A missing source counts as already removed.
            if (!source.exists()) {
                return true;
            }
            String base=getTempPath(context);
            File tempFile = new File(base, source.getName());

            // Clears any leftover entry of the same name in the temp folder so the rename has a
            // free target. If that fails, false is returned and the source is left untouched.
            if (!FileUtilsKt.deleteTree(tempFile, true)) {
                return false;
            }
            // renameTo returns false rather than throwing when the move is not possible, for
            // instance across file systems. The source then stays where it was.
            if (!source.renameTo(tempFile)){
                return false;
            }
            // The result of this delete is ignored. Once the source has left its place, the method
            // reports success even if the moved copy remains in temp.
            FileUtilsKt.deleteTree(tempFile, true);
            return true;
        } catch (Exception e) {
            if (DVDDebugToggle.DEBUGD) Log.e("CourseCacheUtil", "removeFile: ", e);
            return false;
        }
    }

    /**
     * Writes content exactly as passed, replacing any existing file. The method is
     * package-private, so only this package's code writes cache files this way.
     */
    static void writeEncryptedFile(Context context, String path, String content) throws IOException {
        encrypt(context, content);
        File file=new File(path);
        // An existing file must be deletable; otherwise an IOException naming its absolute path is
        // thrown before anything is written.
        if (file.exists()){
            if(!file.delete()){
                throw new IOException("file delete failure:"+file.getAbsolutePath());
            }
        }
        FileWriter writer=null;
        try {
            // FileWriter uses the platform default charset. If opening fails, writer stays null
            // and the finally block does nothing.
            writer=new FileWriter(file);
            writer.write(content);
        }finally {
            if (writer!=null) {
                // The nested finally still closes the writer when flush throws.
                try {
                    writer.flush();
                } finally {
                    writer.close();
                }
            }
        }
    }

}
