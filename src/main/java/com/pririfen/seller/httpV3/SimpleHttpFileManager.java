/*
 * Uploads a local file as a signed multipart form and downloads a URL to a local file, both
 * asynchronously through one shared OkHttp client. uploadFile adds session, device, timestamp and
 * format fields, signs them with HttpApiManager.getSign, attaches the file, and wraps the body in
 * ProgressRequestBody so an image listener can follow the bytes sent. Upload results are posted to
 * the main thread through handler. The listener that gets them depends on biz: BIZ_CRASH_LOG
 * reports through FileUploadListener, and other values report through FileImageUploadListener.
 * downloadFile names its target by the MD5 of the URL and reuses an existing file instead of
 * fetching it again.
 */
package com.pririfen.seller.httpV3;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pririfen.seller.constant.httpinterface.BaseUrlForData;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleHttpFileManager {
    private static final String LOG_TAG = "SimpleHttpFileManager";

    /**
     * Used as the fallback for a response without a code field, so such a response counts as a
     * failure.
     */
    public static final int CODE_DEFAULT = -1;

    public static final int CODE_SUCCESS = 0;

    /**
     * Marks the crash-log path: no biz form field is sent and results go to FileUploadListener. It
     * has the same value as CODE_DEFAULT, but the two are compared in different places.
     */
    public static final int BIZ_CRASH_LOG = -1;

    /**
     * Sent as the biz form field for course image uploads.
     */
    public static final int BIZ_IMAGE_COURSE = 4;

    /**
     * Shared by uploads and downloads. Uploads derive a copy with longer timeouts through
     * newBuilder, which in OkHttp shares this client's connection pool and dispatcher.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Bound to the main looper, so upload callbacks run on the UI thread; download callbacks are
     * not posted through it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sends no extra parameters and uses the field name logFile; failure and HTTP success reach
     * listener only.
     */
    public static void uploadCrashLog(File f, FileUploadListener listener) {
        uploadFile("/log/fileUpload", null, f, BIZ_CRASH_LOG, "logFile", listener, null);
    }

    /**
     * Reports only to the image listener, including progress, and success carries the URL parsed
     * from the response.
     */
    public static void uploadCourseImageFile(File f, FileImageUploadListener listener) {
        uploadFile("/image/upload", null, f, BIZ_IMAGE_COURSE, "image", null, listener);
    }


    public interface FileUploadListener {
        public void fileUploadSuccess();

        public void fileUploadFailed();

    }


    public interface FileImageUploadListener {

        public void fileUploadSuccess(String imgUrlPath, String json);

        public void fileUploadFailed();

        public void onRequestProgress(long current, long total, boolean done);

    }


    /**
     * An api starting with http is used as the full URL; otherwise it is appended to
     * BaseUrlForData.PATH. A parameters map passed by the caller is modified in place, because the
     * common fields and sign are written into it.
     */
    public static void uploadFile(String api, HashMap<String, String> parameters, File f, final int biz,
                                  String fileFieldName, final FileUploadListener listener, final FileImageUploadListener imageListener) {
        try {
            String url = null;
            if (api.startsWith("http")) {
                url = api;
            } else {
                url = BaseUrlForData.PATH + api;
            }
            if (parameters == null) {
                parameters = new HashMap<>();
            }

            parameters.put("sess_key", UserLocalData.getInstance().getCurrentSessionKey());
            parameters.put("device_token", LocalSettingsUtil.getInstance().getDeviceToken());
            parameters.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
            parameters.put("format", "json");
            if (biz != BIZ_CRASH_LOG) {
                parameters.put("biz", String.valueOf(biz));
            }
            // The signature is computed after every other field, biz included, is in the map and
            // before sign itself is added, so sign covers every form field except itself. A field
            // added after this line would not be covered.
            String sign = HttpApiManager.getSign(parameters);

            parameters.put("sign", sign);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            for (String key : parameters.keySet()) {
                // A null value, for example a null session key, throws here; the outer catch then
                // reports failure synchronously on the caller's thread.
                builder.addFormDataPart(key, parameters.get(key).toString());
            }
            if (fileFieldName == null) {
                fileFieldName = "logFile";
            }
            // The file part is created with no media type, and its field name is logFile when the
            // caller passes null.
            builder.addFormDataPart(fileFieldName, f.getName(), RequestBody.create(null, f));

            MultipartBody body = builder.build();

            // imageListener may be null, as in crash-log uploads; the wrapper then counts bytes
            // without reporting them.
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(body, imageListener);
            Request request = new Request.Builder().addHeader("User-Agent", LocalSettingsUtil.getInstance().getApiUserAgent()).url(url).post(progressRequestBody).build();

            // Write and connect timeouts are both 50 seconds; the read timeout stays at the
            // client's default.
            okHttpClient.newBuilder().writeTimeout(50, TimeUnit.SECONDS)
                    .connectTimeout(50, TimeUnit.SECONDS).build().newCall(request).enqueue(new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                    Log.e(LOG_TAG, "", e);
                    handler.post(new Runnable() {
                        @Override public void run() {
                            // Failures go to listener only for BIZ_CRASH_LOG; every other biz goes
                            // to imageListener.
                            if (biz != BIZ_CRASH_LOG) {
                                if (imageListener != null) {
                                    imageListener.fileUploadFailed();
                                }
                            } else {
                                if (listener != null) {
                                    listener.fileUploadFailed();
                                }
                            }
                        }
                    });
                }

                // The body is read on the OkHttp thread before the Runnable is posted.
                // isSuccessful checks only the HTTP status.
                @Override public void onResponse(Call call, final Response response) throws IOException {
                    // text stays null when the status is not 2xx or reading the body fails, and
                    // the image path treats null as failure.
                    String text = null;
                    try {
                        if (response.isSuccessful()) {
                            text = response.body().string();
                        }
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "", e);
                    } finally {
                        // The response is closed before the Runnable is posted; the Runnable still
                        // calls response.isSuccessful, which reads only the stored status code.
                        response.close();
                    }
                    final String responseText = text;
                    handler.post(new Runnable() {
                        @Override public void run() {
                            // Crash-log success depends on the status alone; the body is not
                            // parsed.
                            if (biz == BIZ_CRASH_LOG) {
                                if (response.isSuccessful()) {

                                    if (listener != null) {
                                        listener.fileUploadSuccess();
                                    }

                                } else {
                                    if (listener != null) {
                                        listener.fileUploadFailed();
                                    }
                                }

                            } else {
                                if (responseText != null) {
                                    if (imageListener != null) {
                                        String json = responseText;
                                        if (DVDDebugToggle.DEBUGD) {
                                            Log.d(LOG_TAG, "json data " + json);
                                        }
                                        Log.e(LOG_TAG, "json data " + json);
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            // Example: {"code":0,"data":{"url":"/a.png"}} gives
                                            // fileUploadSuccess("/a.png", json). A missing code
                                            // becomes CODE_DEFAULT and fails. Code 0 without a
                                            // data object throws JSONException from getJSONObject
                                            // and fails in the catch. A data object without url
                                            // passes the empty string.
                                            int code = jsonObject.optInt("code", CODE_DEFAULT);
                                            if (code == CODE_SUCCESS) {
                                                String url = jsonObject.getJSONObject("data").optString("url");
                                                imageListener.fileUploadSuccess(url, json);
                                            } else {
                                                imageListener.fileUploadFailed();
                                            }

                                        } catch (JSONException e) {
                                            Log.e(LOG_TAG, "", e);
                                            imageListener.fileUploadFailed();
                                        }

                                    }

                                } else {
                                    if (imageListener != null) {
                                        imageListener.fileUploadFailed();
                                    }

                                }

                            }

                        }
                    });


                }
            });


        } catch (Exception e) {
            // Errors while building the request are reported directly on the calling thread, not
            // posted. They go to imageListener when it exists, whatever biz is, and otherwise to
            // listener.
            Log.e(LOG_TAG, "", e);
            if (imageListener != null) {
                imageListener.fileUploadFailed();
            } else if (listener != null) {
                listener.fileUploadFailed();
            }
        }

    }

    public interface FileDownloadListener {
        public void onFileDownloadSuccess(String localFilePath);

        public void onFileDownloadFailed();
    }


    public static void downloadFile(String urlFile, String tipDir, final FileDownloadListener listener) {
        // The MD5 of the full URL is the file name, so the same URL always maps to the same file
        // in tipDir.
        String fileName = CryptoUtils.md5(urlFile);

        final File file = new File(tipDir, fileName);
        // An existing file is treated as complete and reported at once on the calling thread,
        // without checking its size or contents.
        if (file.exists()) {
            if (listener != null) {
                listener.onFileDownloadSuccess(file.getAbsolutePath());
            }
        } else {
            Request request = new Request.Builder().url(urlFile).build();
            okHttpClient.newCall(request).enqueue(new Callback() {

                // Download callbacks run on OkHttp's background thread, unlike upload callbacks,
                // so a listener that touches the UI must switch threads itself.
                @Override public void onFailure(Call call, IOException e) {
                    Log.e(LOG_TAG, "", e);
                    if (listener != null) {
                        listener.onFileDownloadFailed();
                    }
                }

                @Override public void onResponse(Call call, Response response) throws IOException {

                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        // A non-2xx status fails before the file is created, so no file is left
                        // behind.
                        if (!response.isSuccessful()) {
                            response.close();
                            if (listener != null) {
                                listener.onFileDownloadFailed();
                            }
                            return;
                        }
                        response.body().contentLength();
                        long current = 0;
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        // Copies in chunks of up to 2048 bytes; current only feeds the debug log.
                        while ((len = is.read(buf)) != -1) {
                            current += len;
                            fos.write(buf, 0, len);
                            Log.d(LOG_TAG, "current------>" + current);
                        }
                        fos.flush();
                        if (listener != null) {
                            listener.onFileDownloadSuccess(file.getAbsolutePath());
                        }
                    } catch (IOException e) {
                        Log.e(LOG_TAG, e.toString());
                        // Deletes the partial file so that a later call with the same URL does not
                        // treat it as cached. This also covers a missing tipDir, where
                        // FileOutputStream throws before anything is written.
                        file.delete();
                        if (listener != null) {
                            listener.onFileDownloadFailed();
                        }
                    } finally {
                        // Runs after the listener has been called, so success is reported before
                        // the streams are closed.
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
     * Wraps another request body, delegating its type and length, and counts bytes as OkHttp
     * writes them so the image listener sees upload progress. Progress calls run on the thread
     * writing the request, not through handler.
     */
    public static class ProgressRequestBody extends RequestBody {
        private final RequestBody requestBody;
        private final FileImageUploadListener progressListener;
        private BufferedSink bufferedSink;

        public ProgressRequestBody(RequestBody requestBody, FileImageUploadListener progressListener) {
            this.requestBody = requestBody;
            this.progressListener = progressListener;
        }

        @Override public MediaType contentType() {
            return requestBody.contentType();
        }

        @Override public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The counting sink is created anew around the given sink on every writeTo.
            bufferedSink = Okio.buffer(sink(sink));
            requestBody.writeTo(bufferedSink);
            bufferedSink.flush();
        }

        private Sink sink(Sink sink) {
            return new ForwardingSink(sink) {
                // Counts start at zero for each writeTo, so a body written twice reports progress
                // from zero again.
                long bytesWritten = 0L;
                long contentLength = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    if (contentLength == 0) {
                        // Resolves to the outer contentLength, since ForwardingSink has none, and
                        // is read on the first write. For a 10,000-byte body written as 8,192 then
                        // 1,808 bytes, the listener gets (8192, 10000, false) then (10000, 10000,
                        // true). An unknown length of -1 is stored once, and done then never
                        // becomes true.
                        contentLength = contentLength();
                    }
                    bytesWritten += byteCount;
                    if (progressListener != null) {
                        progressListener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                    }
                }
            };
        }
    }

}
