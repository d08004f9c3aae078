/*
 * Static entry points that turn URLs into download tasks, save images to the gallery and register
 * downloaded files with the media store. Each URL is stored inside the target directory under a
 * name built by CryptoUtils.md5 from the URL. Asynchronous downloads hand DownloadTask objects to
 * a DownloadTask2 built with the caller's DownloadListener, while downloadFileSync runs
 * doInBackground on the calling thread. Below Q, the *WithPermission variants first request
 * storage permission through PermissionManager and report the created task or a denial through
 * TaskCallback; from Q on they start immediately. Validation errors reach the listener as
 * DownloadException, except in downloadFileSync, which throws them.
 */
package com.pririfen.seller.httpV3.download;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.log.DVDDebugToggle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * description:文件下载工具类
 */
public class DownloadHelper {

    /**
     * Log tag used only when DVDDebugToggle.DEBUGD is set.
     */
    private static final String TAG = "FileDownLoad";

    /**
     * 下载单个文件
     *
     * @param url      : 待下载的文件地址
     * @param savePath : 文件保存路径
     * @param callback : 下载结果回调接口
     * @return : DownloadTask2
     */
    public static DownloadTask2 downloadFile(String url, String savePath, boolean isBreakPoint,
                                             DownloadListener callback) {
        // Stays null when getFileName rejects an empty URL; that error goes to callback when it is
        // non-null. Unlike downloadFileList, savePath is neither checked nor created here, and
        // isBreakPoint is passed straight to DownloadTask.
        DownloadTask2 downloadTask = null;
        try {
            String fileName = getFileName(url);
            File file = new File(savePath, fileName);
            downloadTask = new DownloadTask2(callback);
            DownloadTask task = new DownloadTask(url, file, isBreakPoint);
            downloadTask.execute(task);
        } catch (DownloadException e) {
            if (callback != null) {
                callback.onFileDownloadFailed(e);
            }
        }
        return downloadTask;
    }

    /**
     * From Q (SDK 29) on, the task is created at once. Earlier versions request
     * WRITE_EXTERNAL_STORAGE, plus READ_EXTERNAL_STORAGE from JELLY_BEAN on, and create the task
     * only in onGranted. taskCallback must be non-null; it gets either the task, which is null for
     * an empty URL, or onTaskFailListener when the permission is denied. Break-point mode is
     * always on here.
     */
    public static void downloadFileWithPermission(final String url, final String savePath, final
    DownloadListener callback, final TaskCallback taskCallback) {
        final int curVersion = Build.VERSION.SDK_INT;
        if (curVersion >= Build.VERSION_CODES.Q) {
            taskCallback.onTaskCreated(downloadFile(url, savePath,
                    true, callback));
        } else {
            PermissionRequest.PermissionRequestBuilder builder =
                    new PermissionRequest.PermissionRequestBuilder();

            if (curVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_EXTERNAL_STORAGE);
            } else {
                builder.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // The request uses the application context. Each of onGranted and onDenied ends in
            // exactly one taskCallback call.
            PermissionManager.getInstance(CommonApplication.getApp().getApplicationContext())
                    .request(builder.build(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            taskCallback.onTaskCreated(downloadFile(url, savePath,
                                    true, callback));
                        }

                        @Override
                        public void onDenied(List<String> notGrantedList) {
                            taskCallback.onTaskFailListener();
                        }
                    });
        }
    }

    /**
     * 下载多个文件
     *
     * @param urlList  : 待下载的文件列表
     * @param savePath : 下载的文件保存路径
     * @param callback ：下载结果回调接口
     * @return : DownloadTask2
     */
    public static DownloadTask2 downloadFileList(String savePath, List<String>
            urlList, DownloadListener callback) {
        // Checks run in this order. A null path or a null or empty list gives CODE_INVALID_PARAMS.
        // A path that is not a directory, or one that mkdirs cannot create, gives
        // CODE_DIRECTION_NOT_EXISTS. An empty URL anywhere in the list aborts the whole batch with
        // CODE_DOWNLOAD_URL_IS_EMPTY before any task starts. All files share one DownloadTask2,
        // and null is returned on failure.
        DownloadTask2 downloadTask = null;
        try {
            if (savePath == null || urlList == null || urlList.size() == 0) {
                throw new DownloadException(DownLoadFailureReason.CODE_INVALID_PARAMS);
            }
            File dir = new File(savePath);
            // Example: if savePath names an existing plain file, the first clause fails. If it is
            // missing, mkdirs runs, and a false result also fails.
            if ((dir.exists() && !dir.isDirectory()) || (!dir.exists() && !dir.mkdirs())) {
                throw new DownloadException(DownLoadFailureReason.CODE_DIRECTION_NOT_EXISTS);
            }
            List<DownloadTask> tasks = new ArrayList<>();
            // Each URL's name comes from md5 of the URL, so duplicate URLs in the list map to the
            // same File in two tasks.
            for (String url : urlList) {
                String fileName = getFileName(url);
                File file = new File(savePath, fileName);
                if (DVDDebugToggle.DEBUGD) {
                    Log.d(TAG, "downloadFileList: path=" + file.getAbsolutePath());
                }
                tasks.add(new DownloadTask(url, file, true));
            }
            downloadTask = new DownloadTask2(callback);
            downloadTask.execute(tasks.toArray(new DownloadTask[tasks.size()]));
        } catch (DownloadException e) {
            if (callback != null) {
                callback.onFileDownloadFailed(e);
            }
        }
        return downloadTask;
    }

    /**
     * 下载单个文件（同步）
     *
     * @param savePath : 文件保存路径
     * @param url      : 待下载的文件地址
     * @return : File
     * @throws DownloadException : 下载文件失败时抛出的异常
     */
    public static File downloadFileSync(String savePath, String url) throws
            DownloadException {
        // A null savePath or an empty url throws CODE_INVALID_PARAMS. An existing file at the
        // target is deleted first, and if that delete fails the call throws
        // CODE_DOWNLOAD_FILE_EXISTS_AND_DELETE_FAILURE.
        if (savePath == null || TextUtils.isEmpty(url)) {
            throw new DownloadException(DownLoadFailureReason.CODE_INVALID_PARAMS);
        }
        String fileName = getFileName(url);
        //定义文件路径
        File file = new File(savePath, fileName);
        if (DVDDebugToggle.DEBUGD) {
            Log.d(TAG, "downloadFileList: path=" + file.getAbsolutePath());
        }
        if (file.exists()) {
            if (!file.delete()) {
                throw new DownloadException(DownLoadFailureReason.CODE_DOWNLOAD_FILE_EXISTS_AND_DELETE_FAILURE);
            }
        }
        DownloadTask task = new DownloadTask(url, file, true);
        // Built with a null listener and never executed; its doInBackground runs directly,
        // blocking this thread until the download ends.
        DownloadTask2 task2 = new DownloadTask2(null);
        DownloadState state = task2.doInBackground(task);
        // On failure the DownloadException held in state.error is rethrown. On success the file of
        // the first and only task is returned.
        if (!state.success) {
            throw state.error;
        }
        return state.tasks[0].getFile();
    }

    /**
     * From Q on, Glide decodes the URL into a Bitmap, BitmapSaver.saveBitmap writes it, and a
     * toast is posted; callback is not used on this path. Below Q, the file is downloaded into
     * getDownloadDir through downloadFileWithPermission. Its TaskCallback ignores both outcomes,
     * so only callback hears the result.
     */
    public static void saveImageToAlbum(String url, DownloadListener callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Glide.with(EssentialManager.getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap
                    >() {
                @Override
                public void onResourceReady(final Bitmap resource,
                                            Transition<? super Bitmap> transition) {
                    BitmapSaver.saveBitmap(EssentialManager.getContext(), resource);
                    // The Handler is bound to the looper of the thread running onResourceReady,
                    // and the toast is posted to it.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort("保存成功");
                        }
                    });
                }
            });
        } else {
            try {
                // getDownloadDir throws when external storage is not mounted; the catch forwards
                // that error to callback.
                downloadFileWithPermission(url, getDownloadDir().getAbsolutePath(), callback,
                        new TaskCallback() {
                            @Override
                            public void onTaskCreated(DownloadTask2 task) {

                            }

                            @Override
                            public void onTaskFailListener() {

                            }
                        });
            } catch (DownloadException e) {
                if (callback != null) {
                    callback.onFileDownloadFailed(e);
                }
            }
        }

    }

    /**
     * 下载一组文件
     */
    public static void downloadFileListWithPermission(final List<String> urls,
                                                      final DownloadListener callback, final
                                                      TaskCallback taskCallback) {
        // Same version split as downloadFileWithPermission, but it targets getDownloadDir and
        // downloadFileList. Below Q, the directory is resolved only after the permission is
        // granted. A getDownloadDir error goes to callback and skips onTaskCreated, while a
        // downloadFileList error yields onTaskCreated(null).
        int curVersion = Build.VERSION.SDK_INT;
        if (curVersion >= Build.VERSION_CODES.Q) {
            try {
                taskCallback.onTaskCreated(downloadFileList(getDownloadDir().getAbsolutePath(),
                        urls, callback));
            } catch (final DownloadException e) {
                if (callback != null) {
                    callback.onFileDownloadFailed(e);
                }
            }
        } else {
            PermissionRequest.PermissionRequestBuilder builder =
                    new PermissionRequest.PermissionRequestBuilder();

            if (curVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_EXTERNAL_STORAGE);
            } else {
                builder.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            PermissionManager.getInstance(CommonApplication.getApp().getApplicationContext())
                    .request(builder.build(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            try {
                                File dir = getDownloadDir();
                                taskCallback.onTaskCreated(downloadFileList(dir.getAbsolutePath(),
                                        urls, callback));
                            } catch (final DownloadException e) {
                                if (callback != null) {
                                    callback.onFileDownloadFailed(e);
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> notGrantedList) {
                            taskCallback.onTaskFailListener();
                        }
                    });
        }
    }


    /**
     * 获取下载后保存的文件名
     *
     * @param fileUrl : 待下载的文件地址
     * @return : 文件名
     */
    private static String getFileName(String fileUrl) throws DownloadException {
        // A null or empty URL throws CODE_DOWNLOAD_URL_IS_EMPTY. The name is the md5 string of the
        // whole URL, query included, with no extension, so the URL's own file name is not kept.
        if (TextUtils.isEmpty(fileUrl)) {
            throw new DownloadException(DownLoadFailureReason.CODE_DOWNLOAD_URL_IS_EMPTY);
        }
        String fileName = CryptoUtils.md5(fileUrl);
        if (DVDDebugToggle.DEBUGD) {
            Log.d(TAG, "getFileName: " + fileName);
        }
        return fileName;
    }

    /**
     * 获取下载后保存的目录路径
     */
    private static File getDownloadDir() throws
            DownloadException {
        // Throws CODE_DIRECTION_NOT_EXISTS when external storage is not mounted. The directory is
        // only named here; downloadFileList creates it with mkdirs.
        boolean isExternalStorageAvailable = FileUtilsKt.isExternalStorageMounted();
        if (!isExternalStorageAvailable) {
            throw new DownloadException(DownLoadFailureReason.CODE_DIRECTION_NOT_EXISTS);
        }
        // Files land in a "pririfen" subfolder of the root dir.
        return new File(RootStorageDir.getRootDir(), "pririfen");
    }

    /**
     * DATE_TAKEN gets the value in milliseconds, DATE_MODIFIED and DATE_ADDED get it in seconds.
     * DATA points the row at a file already on disk.
     */
    private static ContentValues buildVideoValues(File f, long timeModifiedMillis) {
        // TITLE and DISPLAY_NAME both take the file's name. SIZE comes from File.length, which is
        // 0 for a missing file.
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.TITLE, f.getName());
        v.put(MediaStore.Video.Media.DISPLAY_NAME, f.getName());
        v.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
        v.put(MediaStore.Video.Media.DATE_TAKEN, timeModifiedMillis);
        v.put(MediaStore.Video.Media.DATE_MODIFIED, timeModifiedMillis / 1000);
        v.put(MediaStore.Video.Media.DATE_ADDED, timeModifiedMillis / 1000);
        v.put(MediaStore.Video.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Video.Media.SIZE, f.length());
        return v;
    }

    /**
     * Inserts a row whose DATA points at the file, then broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE
     * with the file's URI so the gallery refreshes.
     */
    public static void scanImageFile(File downloadFile) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, downloadFile.getAbsolutePath());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
        CommonApplication.getApp().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        //刷新相册
        CommonApplication.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(downloadFile)));
    }

    /**
     * Repeats scanImageFile's insert and broadcast for each file, in list order; an empty list
     * does nothing, and a null list throws NullPointerException.
     */
    public static void scanImageFiles(List<File> downloadFile) {
        for (int i = 0; i < downloadFile.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, downloadFile.get(i).getAbsolutePath());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
            CommonApplication.getApp().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            //刷新相册
            CommonApplication.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(downloadFile.get(i))));
        }
    }

    /**
     * The dates come from the current clock rather than the file's last-modified time. For
     * example, 125000 ms is stored as DATE_TAKEN 125000 and DATE_MODIFIED 125.
     */
    public static void scanVideoFile(String path) {
        File f = new File(path);
        final ContentResolver resolver = CommonApplication.getApp().getContentResolver();

        // save the file to media store
        long timeModifiedMillis = System.currentTimeMillis();
        final ContentValues values = buildVideoValues(f, timeModifiedMillis);
        Uri mediaStoreUri;
        // The scan broadcast below uses the file URI, not the URI returned here.
        mediaStoreUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                values);
        //刷新相册
        CommonApplication.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(f)));
    }
}
