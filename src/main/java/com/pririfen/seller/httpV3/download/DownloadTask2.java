/*
 * Downloads one or more tasks in order on an AsyncTask worker thread, using one OkHttp client
 * shared by every instance. Each response body is written to a ".temp" file next to the target and
 * renamed only after the whole body is read, so the final name only ever holds a complete file.
 * The first failure stops the batch and returns a state carrying the error. Progress, start,
 * success and failure go to the listener through the AsyncTask callbacks on the main thread.
 */
package com.pririfen.seller.httpV3.download;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.seller.httpV3.logging.LogInterceptor;
import com.pririfen.seller.log.DVDDebugToggle;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Des: 下载任务
 * (注:启动该任务法必须要在UI线程)
 */

public class DownloadTask2 extends AsyncTask<DownloadTask, DownloadState, DownloadState> {
    private DownloadListener listener;

    /**
     * Built once in the static block below. Requests pass the header-level logging interceptor
     * first and then ServerSetting.INTERCEPTOR.
     */
    private final static OkHttpClient client;

    static {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        LogInterceptor interceptor = new LogInterceptor();
        interceptor.setLevel(LogInterceptor.LogLevel.HEADERS);
        okBuilder.addInterceptor(interceptor);
        okBuilder.addInterceptor(ServerSetting.INTERCEPTOR);
        client = okBuilder.build();
    }

    /**
     * 构造器
     *
     * @param listener 下载监听器
     */
    DownloadTask2(DownloadListener listener) {
        // A null listener becomes a NoOpListener, so the callbacks never need null checks.
        if (listener == null) {
            this.listener = new NoOpListener();
        } else {
            this.listener = listener;
        }
    }

    @Override
    protected DownloadState doInBackground(DownloadTask... params) {
        // Null varargs give a failed state with CODE_INVALID_PARAMS and make no request. An empty
        // array loops zero times and returns success with no tasks.
        if (params == null) {
            DownloadState state = new DownloadState();
            state.success = false;
            state.error = new DownloadException(DownLoadFailureReason.CODE_INVALID_PARAMS);
            return state;
        }
        return downloadAll(Arrays.asList(params));
    }

    /**
     * Works on the tasks one by one and returns at the first DownloadException. Files finished
     * before that point stay on disk.
     */
    private DownloadState downloadAll(List<DownloadTask> tasks) {
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            DownloadState state = new DownloadState();
            DownloadTask task = tasks.get(i);
            // 初始化下载参数
            state.tasks = new DownloadTask[]{task};
            InputStream is = null;
            FileOutputStream os = null;
            try {
                // 如果文件已经下载过了，跳过下载
                if (!task.resumable && task.getFile().exists()) {
                    // In a batch, progress counts files rather than bytes: skipping the third of
                    // five tasks reports 2 of 5.
                    if (count > 1) {
                        state.downloaded = i;
                        state.total = count;
                        publishProgress(state);
                    }
                    continue;
                }
                ResponseBody responseBody;
                // 下载的东西
                try {
                    Request.Builder builder = new Request.Builder();
                    builder.url(task.getUrl());
                    Request request = builder.build();
                    Response response = client.newCall(request).execute();
                    // A non-2xx response is closed and rethrown as an IOException, so it is
                    // reported as CODE_DOWNLOAD_NET_IO_EXCEPTION.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    responseBody = response.body();
                } catch (IOException e) {
                    throw new DownloadException(e, DownLoadFailureReason.CODE_DOWNLOAD_NET_IO_EXCEPTION);
                } catch (Exception e) {
                    throw new DownloadException(e, DownLoadFailureReason.CODE_DOWNLOAD_NET_UNKNOWN_EXCEPTION);
                }
                // This may append an extension to task.file, so the existence check below uses the
                // renamed path.
                if (task.resumable) {
                    // 得到之后给的文件命名
                    applyResponseInfo(task, responseBody);
                }
                // An existing target is not overwritten. The unread body stream is closed and the
                // task counts as done.
                if (task.getFile().exists()) {
                    if (count > 1) {
                        state.downloaded = i;
                        state.total = count;
                        publishProgress(state);
                    }
                    FileUtilsKt.closeQuietly(responseBody == null ? null : responseBody.byteStream());
                } else {
                    // 这里每次下载的时候都会重新下载，所以这里执行删除旧数据操作
                    File temp = new File(task.getFile().getAbsolutePath() + ".temp");
                    // 删除旧数据
                    if (temp.exists()) {
                        // Removes a partial file left by an earlier attempt, so the new download
                        // starts from an empty file.
                        temp.delete();
                    }
                    File parentFile = task.getFile().getParentFile();
                    // The parent folder is created on demand. If it cannot be made, the body is
                    // closed before the failure is thrown.
                    if (!(parentFile.exists() && parentFile.isDirectory())) {
                        boolean mkdirs = parentFile.mkdirs();
                        if (!mkdirs) {
                            FileUtilsKt.closeQuietly(responseBody == null ? null : responseBody.byteStream());
                            throw new DownloadException(DownLoadFailureReason.CODE_DIRECTION_NOT_EXISTS);
                        }
                    }
                    try {
                        // 读取数据生成本地文件
                        is = responseBody.byteStream();
                        os = new FileOutputStream(temp);
                        byte[] buf = new byte[2048];
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                            // Byte-level progress is sent only for a single task, once per chunk
                            // of up to 2048 bytes. The total comes from contentLength(), which is
                            // -1 when the server sends no length. A new DownloadState is published
                            // each time because progress reaches the main thread later, while this
                            // state keeps changing.
                            if (count == 1) {
                                state.downloaded += len;
                                state.total = responseBody.contentLength();
                                DownloadState progress = new DownloadState();
                                progress.tasks = state.tasks;
                                progress.downloaded = state.downloaded;
                                progress.total = state.total;
                                publishProgress(progress);
                            }
                        }
                        os.flush();
                        // The rename is the last step. Any failure while reading, writing or
                        // renaming ends up in the catch below.
                        if (temp.renameTo(task.getFile())) {
                            // success
                        } else {
                            throw new DownloadException(DownLoadFailureReason.CODE_UNKNOWN);
                        }
                    } catch (Exception e) {
                        throw new DownloadException(e, DownLoadFailureReason.CODE_DOWNLOAD_WRITE_EXCEPTION);
                    }
                    state.success = true;
                    if (count > 1) {
                        // After a successful batch item, index i is reported as the count of
                        // finished files.
                        state.downloaded = i;
                        state.total = count;
                        publishProgress(state);
                    }
                }
            } catch (DownloadException e) {
                if (DVDDebugToggle.DEBUGD) {
                    Log.e("DownloadTask", "download: ", e);
                }
                // Returning here leaves the rest of the tasks undone.
                state.success = false;
                state.error = e;
                return state;
            } finally {
                if (DVDDebugToggle.DEBUGD) {
                    Log.d("DownloadTask", "download:finally ");
                }
                // The finally block runs on every path out of the loop body, including continue
                // and return, so the streams from this iteration are always closed.
                FileUtilsKt.closeQuietly(is);
                FileUtilsKt.closeQuietly(os);
            }
        }
        // The success state lists every task passed in, including those skipped because their file
        // already existed.
        DownloadState state = new DownloadState();
        state.success = true;
        state.tasks = tasks.toArray(new DownloadTask[tasks.size()]);
        return state;
    }

    /**
     * Uses the response media type to name the download. For example, "image/png" turns file "a"
     * into "a.png" and sets task.name to "image". Missing or empty parts are left unchanged.
     * Exceptions are only logged, so the download continues with the path it has.
     */
    private void applyResponseInfo(DownloadTask task, ResponseBody responseBody) {
        try {
            MediaType mediaType = responseBody.contentType();
            String contentType = null;
            String extName = null;
            if (mediaType != null) {
                contentType = mediaType.type();
                extName = mediaType.subtype();
            }
            if (!TextUtils.isEmpty(extName)) {
                task.file = new File(task.getFile().getPath() + "." + extName);
            }
            if (!TextUtils.isEmpty(contentType)) {
                task.name = contentType;
            }
        } catch (Exception e) {
            Log.e("DownloadTask", "download: ", e);
        }
    }

    @Override
    protected void onPostExecute(DownloadState state) {
        try {
            // Runs on the main thread with the result of doInBackground. Exceptions thrown by the
            // listener are caught so they don't escape the callback.
            if (state.success) {
                listener.onFileDownloadSuccess(state.tasks);
            } else {
                listener.onFileDownloadFailed(state.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onProgressUpdate(DownloadState... values) {
        try {
            // Each publishProgress call in this class passes exactly one state, so only the first
            // value is read.
            DownloadState state = values[0];
            listener.onProgress(state.downloaded, state.total);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancelled() {
        // A cancelled task is reported to the listener as a failure.
        listener.onFileDownloadFailed(new DownloadException(8));
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground starts.
        listener.onFileDownloadStart();
    }

    /**
     * Ignores every callback. It stands in when the constructor gets no listener.
     */
    private static class NoOpListener implements DownloadListener {

        @Override
        public void onFileDownloadSuccess(DownloadTask[] task) {

        }

        @Override
        public void onFileDownloadFailed(DownloadException error) {

        }

        @Override
        public void onFileDownloadStart() {

        }

        @Override
        public void onProgress(long downloaded, long total) {

        }
    }
}
