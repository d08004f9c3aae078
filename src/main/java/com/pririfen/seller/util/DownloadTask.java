/*
 * Saves a list of image URLs to the gallery one at a time. exec starts a worker thread that walks
 * the shared URL list under a lock and issues one DownloadRequest per URL. After each request it
 * busy-waits on the pause flag until the request's callback posts a message to mHandler that
 * clears it. Each downloaded file is written to the cache directory and inserted into MediaStore.
 * After the last URL, the worker asks the media scanner to scan the save directory and posts a
 * completion message. onDownload keeps a second exec from starting while one runs.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.VolleyError;
import com.lanvovio.templibrary.Common.b.FileIOUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.http.DownloadRequest;
import com.pririfen.seller.images.imageloader.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;
import java.util.List;

public class DownloadTask {

    /**
     * Message codes shared between the worker thread and mHandler.
     */
    private final int what_success = 1;
    private final int what_failure = 0;
    private final int what_next = 2;

    private Context context;
    @Nullable
    public LinkedList<String> task;
    public String savedPath;
    private boolean onDownload;
    /**
     * Set by the worker before each request and cleared by mHandler on what_next. It is volatile
     * so the worker's wait loop sees a change made on the handler's thread.
     */
    public volatile boolean pause;
    /**
     * When what_failure sets it, the worker returns from its wait at once and skips the scan
     * broadcast and the success message.
     */
    public volatile boolean stub;
    /**
     * Becomes true once any image is inserted into MediaStore, and decides whether the completion
     * toast is shown.
     */
    public boolean success;

    @NonNull
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case what_success:
                    // 下载完成
                    if (success) {
                        UmUtil.UsedCount(context, R.string.um_save_photo);
                        CommonUtil.toastSingle(context, "图片保存成功，请到图库查看");
                    }
                    // Clearing onDownload only after the whole run is what allows exec to start
                    // again.
                    onDownload = false;
                    break;
                case what_failure:
                    // 下载失败
                    stub = true;
                    onDownload = false;
                    break;
                case what_next:
                    // 继续下一条
                    pause = false;
                    break;
            }
        }

        ;
    };

    private final Object lock = new Object();

    /**
     * Sets up the base state first, then queues every URL through addContent.
     */
    public DownloadTask(@NonNull Context context, @NonNull List<String> task, DownLoadListener downLoadListener) {
        this(context);
        for (String url : task) {
            addContent(url);
        }
    }

    public DownloadTask(@NonNull Context context, @NonNull List<String> task) {
        this(context, task, null);
    }

    /**
     * Stores the application context so the task does not keep a caller's Activity alive. It
     * resolves the save directory from the first cache_strs entry. If that lookup gives null,
     * savedPath stays null and exec does nothing.
     */
    public DownloadTask(@NonNull Context context) {
        task = new LinkedList<String>();
        this.context = context.getApplicationContext();
        File file = LocalUtil.getCatchRoot(context, context.getResources().getStringArray(R.array.cache_strs)[0]);
        if (file != null) {
            savedPath = file.getAbsolutePath();
        }
    }

    public void addContent(String url) {
        synchronized (lock) {
            task.add(url);
        }
    }

    /**
     * The flag check and resets happen under the lock, so only one worker starts per run.
     */
    public void exec() {
        synchronized (lock) {
            if (onDownload || savedPath == null) {
                return;
            }
            pause = false;
            stub = false;
            success = false;
            onDownload = true;
        }

        new Thread() {
            @Override
            public void run() {
                int i = 0;
                while (true) {
                    String url;
                    synchronized (lock) {
                        // The size is read again on every pass, so URLs added during a run are
                        // downloaded too.
                        if (i >= task.size()) {
                            break;
                        }
                        url = task.get(i);
                    }
                    final File file = getImageCatch(url, context);
                    // Set before the request is committed, so a fast callback that clears it
                    // cannot be overwritten afterwards.
                    pause = true;
                    new DownloadRequest(url, new DownloadRequest.DownloadListener<byte[]>() {

                        @Override
                        public void onResponse(byte[] result) {
                            // Runs in the request callback. Both the success and error paths post
                            // what_next, so one failed URL does not stop the rest.
                            FileIOUtil.write(file, result);
                            try {
                                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),
                                        file.getName(), null);
                                success = true;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            mHandler.sendEmptyMessage(what_next);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            mHandler.sendEmptyMessage(what_next);
                        }
                    }).commit(context);
                    // 等待本条结束后再继续下一条
                    while (pause) {
                        if (stub) {
                            return;
                        }
                    }
                    i++;
                }
                // 通知媒体库扫描保存目录
                context.sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savedPath)));
                // Sent after every URL has been handled. mHandler shows the toast only if success
                // is true, then clears onDownload.
                mHandler.sendEmptyMessage(what_success);
            }
        }.start();
    }

    public void release() {
        task = null;
    }

    public boolean isOnDownload() {
        return onDownload;
    }

    /**
     * 获取下载的image文件
     */
    @Nullable
    public static File getImageCatch(String url, @NonNull Context context) {
        // The file name is ImageUtils.md5 of the URL with .jpg appended, placed under the first
        // cache_strs directory.
        String name = ImageUtils.md5(url) + ".jpg";
        return LocalUtil.getFilePath(context, context.getResources().getStringArray(R.array.cache_strs)[0], name);
    }

    /**
     * Callback shape for per-image start, success and failure events, keyed by name.
     */
    public interface DownLoadListener {

        void onStart(String name, String path);

        void onSuccess(String name, String path);

        void onFailure(String name, String errorInfo);
    }
}
