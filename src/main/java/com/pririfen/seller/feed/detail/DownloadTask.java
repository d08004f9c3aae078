/*
 * Downloads an image over HTTP into a cache file named from the URL's md5 and reports the result
 * through a Handler. downloadFile resolves the target file and enqueues an OkHttp call; from
 * OkHttp's callback thread, that call posts SUCCESS with the absolute path, or FAILED, to the
 * Handler. The Handler notifies the optional listener. On success it also registers the file with
 * the system gallery, records a usage count and shows a toast. A missing cache file, a network
 * error, a non-2xx status or a write IOException all end in the listener's failure callback when a
 * listener is set.
 */
package com.pririfen.seller.feed.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pririfen.seller.R;
import com.pririfen.seller.images.imageloader.util.ImageUtils;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.seller.util.UmUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {
    private static final String LOG_TAG = "DownloadTask";
    private Context context;
    private FileDownloadListener listener;
    /**
     * Message codes passed from the network callback to mHandler.
     */
    private static final int SUCCESS = 1, FAILED = 2;

    public DownloadTask(@NonNull Context context, FileDownloadListener listener) {
        // Keeps only the application context, not the caller's context.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the task; the listener, gallery and toast work runs there rather than on OkHttp's
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    String path = null;
                    // obj carries the saved file's absolute path; a null path makes sendToPicture
                    // skip the gallery step.
                    if (msg.obj != null) {
                        path = (String) msg.obj;
                    }
                    if (listener != null) {
                        listener.onFileDownloadSuccess(path);
                    }

                    sendToPicture(path);
                    // Gallery insertion, usage tracking and the toast happen even when no listener
                    // was given.
                    UmUtil.UsedCount(context, R.string.um_save_photo);
                    DVDToastUtil.toastLong("图片保存成功，请到图库查看");
                    break;
                case FAILED://失败入口
                    if (listener != null) {
                        listener.onFileDownloadFailed();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Nullable
    public static File getImageCatch(String url, @NonNull Context context) {
        // The file name is the URL's md5 plus .jpg, so the same URL always maps to the same cache
        // file and a repeat download overwrites it.
        String fileName = ImageUtils.md5(url) + ".jpg";
        // The first entry of cache_strs names the cache directory; getFilePath may return null,
        // which downloadFile treats as failure.
        String[] cacheDirs = context.getResources().getStringArray(R.array.cache_strs);
        return LocalSettingsUtil.getInstance().getFilePath(cacheDirs[0], fileName);
    }

    public void downloadFile(String url) {
        OkHttpClient client = new OkHttpClient();
        final File file = getImageCatch(url, context);
        // Without a target file, no request is made and FAILED is posted at once.
        if (file == null) {
            Handler handler = mHandler;
            if (handler != null) {
                handler.sendEmptyMessage(FAILED);
            }
        } else {
            Request request = new Request.Builder().url(url).build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(LOG_TAG, "", e);
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.sendEmptyMessage(FAILED);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        // A non-2xx response is closed and reported as a failure without touching
                        // the file.
                        if (!response.isSuccessful()) {
                            response.close();
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(FAILED);
                            }
                            return;
                        }
                        long total = response.body().contentLength();
                        long current = 0;
                        is = response.body().byteStream();
                        // Opening the stream truncates any earlier copy of this image.
                        fos = new FileOutputStream(file);
                        // Copies the body in 2048-byte chunks, logging the running byte count
                        // after each chunk.
                        while ((len = is.read(buf)) != -1) {
                            current += len;
                            fos.write(buf, 0, len);
                            Log.d(LOG_TAG, "current->" + current);
                        }
                        fos.flush();

                        // SUCCESS is posted only after the whole body has been written and
                        // flushed.
                        if (mHandler != null) {
                            Message msg = mHandler.obtainMessage();
                            msg.obj = file.getAbsolutePath();
                            msg.what = SUCCESS;
                            mHandler.sendMessage(msg);
                        }

                        Log.d(LOG_TAG, "current->图片保存成功");
                    } catch (IOException e) {
                        Log.e(LOG_TAG, e.toString());
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(FAILED);
                        }
                    } finally {
                        // Both streams are closed on success and on failure; an error while
                        // closing is only logged.
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            Log.e(LOG_TAG, e.toString());
                        }
                    }
                }
            });
        }
    }


    /**
     * Adds the saved file to the MediaStore image table and broadcasts a media-scan request for
     * it, so the gallery lists it. Any exception is logged and swallowed, so the success toast
     * that follows still shows.
     */
    private void sendToPicture(String path) {
        if (path != null) {
            File file = new File(path);
            try {
//                通过此方法在图库里添加一个记录
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), "com.pririfen.download");

                //通知图库更新
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                scannerIntent.setData(uri);
                context.sendBroadcast(scannerIntent);
            } catch (Exception e) {
                Log.e(LOG_TAG, e.toString());
                e.printStackTrace();
            }
        }
    }


    /**
     * Receives download results on mHandler's thread.
     */
    public interface FileDownloadListener {
        void onFileDownloadSuccess(String path);

        void onFileDownloadFailed();
    }
}
