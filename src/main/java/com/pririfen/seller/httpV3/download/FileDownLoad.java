/*
 * Turns URLs into download jobs: each URL is hashed with MD5 to a file name under a target
 * directory, any old file at that path is deleted, and the resulting DownloadPart array is passed
 * to DownloadPart.execute with the listener. The image entry points resolve the external-storage
 * folder and then delegate to the list or single-file method. Each check failure is a
 * DownLoadFailureReason caught in the public method and dropped when the listener is null.
 */
package com.pririfen.seller.httpV3.download;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.DiskUtil;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Errors found here are sent to the listener on the calling thread, before any start callback.
 * Later results come through DownloadTask2 on the main thread.
 */
public class FileDownLoad {
    private static final String TAG = "FileDownLoad";

    /**
     * Images are saved under "pririfen" in external storage.
     */
    public static void downloadImageList(List<String> urls, FileDownloadListener downloadListener) {
        // getImagePath throws when external storage is unavailable, so nothing is created or
        // deleted in that case.
        try {
            File imagePath = getImagePath();
            downloadFileList(imagePath.getAbsolutePath(), urls, downloadListener);
        } catch (DownLoadFailureReason reason) {
            if (downloadListener != null) {
                downloadListener.onFileDownloadFailed(reason);
            }
        }
    }

    public static void downloadFileList(String filePath, List<String> urls, FileDownloadListener downloadListener) {
        try {
            if (filePath == null || urls == null || urls.size() == 0) {
                // 路径为空或下载的 Url 列表为空.
                throw new DownLoadFailureReason(DownLoadFailureReason.CODE_INVALID_PARAMS);
            }

            // 验证传入的路径是否准确.
            File filePathDir = new File(filePath);
            boolean filePathDirExists = filePathDir.exists();

            // 路径不存在或者路径不为目录.
            if (filePathDirExists && !filePathDir.isDirectory() || !filePathDirExists && !filePathDir.mkdirs()) {
                throw new DownLoadFailureReason(DownLoadFailureReason.CODE_DIRECTION_NOT_EXISTS);
            }

            // 将传入的路径和 url 列表进行转换."path" = "/aa/bb/cc", "urls" = {"a", "b", "c"}. 转换为.
            // {"/aa/bb/cc/md5(a)", "/aa/bb/cc/md5(b)", "/aa/bb/cc/md5(c)"}
            List<DownloadPart> downloadPartList = new ArrayList<>();
            for (String url : urls) {
                // An empty URL throws here and aborts the whole batch, even after earlier entries
                // were handled.
                String name = getFileName(url);

                File file = new File(filePath, name);
                if (DVDDebugToggle.DEBUGD) {
                    Log.d(TAG, "downloadFileList: path=" + file.getAbsolutePath());
                }
                // Old files are deleted as the loop goes, so a failure on a later URL leaves
                // earlier files removed with nothing downloaded. A repeated URL maps to the same
                // name; its second pass finds the file already gone and adds another part for that
                // same file.
                if (file.exists() && !file.delete()) {
                    throw new DownLoadFailureReason(DownLoadFailureReason.CODE_DOWNLOAD_FILE_EXISTS_AND_DELETE_FAILURE);
                }
                downloadPartList.add(new DownloadPart(url, file));
            }

            DownloadPart[] downloadParts = downloadPartList.toArray(new DownloadPart[downloadPartList.size()]);
            DownloadPart.execute(downloadListener, downloadParts);
        } catch (DownLoadFailureReason reason) {
            if (downloadListener != null) {
                downloadListener.onFileDownloadFailed(reason);
            }
        }
    }

    public static void downloadImage(String url, FileDownloadListener downloadListener) {
        try {
            File imagePath = getImagePath();
            downloadFile(url, imagePath.getAbsolutePath(), downloadListener);
        } catch (DownLoadFailureReason reason) {
            if (downloadListener != null) {
                downloadListener.onFileDownloadFailed(reason);
            }
        }
    }

    /**
     * Unlike downloadFileList, the directory is neither checked nor created here.
     */
    public static void downloadFile(String url, String directionPath, FileDownloadListener downloadListener) {
        try {
            String name = getFileName(url);
            File file = new File(directionPath, name);
            if (file.exists() && !file.delete()) {
                throw new DownLoadFailureReason(DownLoadFailureReason.CODE_DOWNLOAD_FILE_EXISTS_AND_DELETE_FAILURE);
            }
            DownloadPart downloadPart = new DownloadPart(url, file);
            DownloadPart.execute(downloadListener, downloadPart);
        } catch (DownLoadFailureReason reason) {
            if (downloadListener != null) {
                downloadListener.onFileDownloadFailed(reason);
            }
        }
    }


    /**
     * Hashing gives each URL a fixed name, so downloading the same URL again targets the same
     * file, which is why callers delete it first.
     */
    @NonNull
    private static String getFileName(String url) throws DownLoadFailureReason {
        // 验证传入的 url 是否准确.
        if (TextUtils.isEmpty(url)) {
            throw new DownLoadFailureReason(DownLoadFailureReason.CODE_DOWNLOAD_URL_IS_EMPTY);
        }
        String name = CryptoUtils.md5(url);
        if (DVDDebugToggle.DEBUGD) {
            Log.d(TAG, "getFileName: " + name);
        }
        return name;
    }

    /**
     * Returns the folder without creating it; downloadFileList creates it through mkdirs, while
     * downloadFile does not.
     */
    private static File getImagePath() throws DownLoadFailureReason {
        if (DiskUtil.isExternalStorageAvailable()) {
            return new File(Environment.getExternalStorageDirectory(), "pririfen");
        }

        // 没有外部储存空间时, 下载不保存.
        throw new DownLoadFailureReason(DownLoadFailureReason.CODE_DIRECTION_NOT_EXISTS);
    }
}
