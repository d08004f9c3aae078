/*
 * Downloads a file into a local directory and uploads a file as a signed multipart form post, both
 * through asynchronous OkHttp calls derived from one shared client. A download is stored under the
 * MD5 of its URL inside savePath, so a later request for the same URL returns the stored file
 * without a network call. An upload adds session, device, time and signature fields and wraps the
 * multipart body in ProgressRequestBody to count bytes. It sends the outcome to a ResultCallback
 * when bizType is -1 and to an UploadCallback otherwise. Upload outcomes are posted to the main
 * thread through mainHandler; download outcomes are not.
 */
package com.pririfen.seller.http.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.seller.constants.url.ServerHost;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.UserSession;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import okio.Okio;
import okio.Sink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleHttpFileManager {
    /**
     * Base client; each call derives a copy with newBuilder() to set its own timeouts without
     * changing this instance.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread; only the upload
     * paths use it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The callback runs on the caller's thread for the empty-URL and cached-file cases and on the
     * OkHttp callback thread otherwise; a null callback just skips notification.
     */
    public static void downloadFile(String url, String savePath, final FileDownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // The name is the MD5 of the whole URL, so the same URL always maps to the same file,
        // while a different query string gives a different file.
        final File file = new File(savePath, CryptoUtils.md5(url));
        // Any existing file counts as a hit; its content and size are not checked.
        if (file.exists()) {
            if (callback != null) {
                callback.onSuccess(file.getAbsolutePath());
                return;
            }
            return;
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        OkHttpClient.Builder clientBuilder = httpClient.newBuilder();
        // Only the connect timeout is raised to 50 s; read and write timeouts keep the base
        // client's values.
        clientBuilder.connectTimeout(50, TimeUnit.SECONDS);
        clientBuilder.build()
                .newCall(builder.build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        Log.e("SimpleHttpFileManager", "", e);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            // A non-2xx status becomes an IOException, so it takes the same catch
                            // path as a read error.
                            if (!response.isSuccessful()) {
                                response.close();
                                throw new IOException("Unexpected code " + response.code());
                            }
                            response.body().contentLength();
                            long current = 0;
                            is = response.body().byteStream();
                            // Opened only after a successful status, and opening truncates any
                            // earlier file at this path.
                            fos = new FileOutputStream(file);
                            // Copies in 2048-byte chunks; current is a running byte total that
                            // only feeds the debug log.
                            while ((len = is.read(buf)) != -1) {
                                current += len;
                                fos.write(buf, 0, len);
                                Log.d("SimpleHttpFileManager", "current------>" + current);
                            }
                            fos.flush();
                            //下载完成
                            if (callback != null) {
                                callback.onSuccess(file.getAbsolutePath());
                            }
                        } catch (IOException e) {
                            Log.e("SimpleHttpFileManager", e.toString());
                            // Removes the partial file, otherwise the exists() check above would
                            // return it as a finished download next time.
                            file.delete();
                            if (callback != null) {
                                callback.onFailure();
                            }
                        } finally {
                            // Close errors are only logged, because success or failure has already
                            // been reported.
                            try {
                                if (is != null)
                                    is.close();
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                                Log.e("SimpleHttpFileManager", e.toString());
                            }
                        }
                    }
                });
    }

    public interface FileDownloadCallback {
        void onFailure();

        void onSuccess(String path);
    }

    /**
     * This helper and the three after it post to mainHandler so callbacks run on the UI thread,
     * and each does nothing for a null callback.
     */
    private static void postUploadFailure(final UploadCallback callback) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure();
                }
            });
        }
    }

    private static void postFailure(final ResultCallback callback) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure();
                }
            });
        }
    }

    private static void postSuccess(final ResultCallback callback) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * The callback receives url first and then the raw json, the reverse of this method's
     * parameter order.
     */
    private static void postUploadSuccess(final String json, final String url, final UploadCallback callback) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(url, json);
                }
            });
        }
    }

    public static void uploadImage(File file, UploadCallback callback) {
        // Uses bizType 4 and form field "image" with no ResultCallback, so every outcome goes to
        // callback.
        upload("/image/upload", null, file, 4, "image", null, callback);
    }

    /**
     * A null params becomes a new map; a given map is changed in place by the fields added below.
     */
    public static void upload(String url, HashMap<String, String> params, final File file, final int bizType, String fileKey, final ResultCallback resultCallback, final UploadCallback uploadCallback) {
        try {
            // A relative path gets the server host prepended, e.g. "/image/upload" becomes
            // ServerHost.host + "/image/upload"; "https" URLs also start with "http" and stay
            // unchanged.
            if (!url.startsWith("http")) {
                url = ServerHost.host + url;
            }
            if (params == null) {
                params = new HashMap<>();
            }
            // These puts overwrite any caller value under the same keys.
            params.put("sess_key", UserSession.getInstance().getSessionKey());
            params.put("device_token", LocalSettings.getInstance().getDeviceIdentifier());
            // Unix time in whole seconds, e.g. 5500 ms gives "5".
            params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
            params.put("format", "json");
            // With bizType -1 no biz field is sent, and the response is routed to resultCallback
            // below.
            if (bizType != -1) {
                params.put("biz", String.valueOf(bizType));
            }
            // The signature is computed over every field added so far, biz included; the sign
            // field itself is added afterwards, and any field added later would not be covered.
            params.put("sign",ApiHttpManager.signParams(params));

            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            for (String key : params.keySet()) {
                // A null value here, such as a missing session key, throws NullPointerException
                // and ends in the outer catch as an upload failure.
                multipartBuilder.addFormDataPart(key, params.get(key).toString());
            }
            // The file part is created with a null media type; a null fileKey falls back to the
            // field name "logFile".
            multipartBuilder.addFormDataPart(fileKey == null ? "logFile" : fileKey, file.getName(), RequestBody.create(null, file));
            MultipartBody requestBody = multipartBuilder.build();
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, uploadCallback);
            Request.Builder reqBuilder = new Request.Builder();
            reqBuilder.addHeader("User-Agent", LocalSettings.getInstance().getDeviceId());
            reqBuilder.url(url);
            reqBuilder.post(progressRequestBody);
            OkHttpClient.Builder clientBuilder = httpClient.newBuilder();
            // Write and connect timeouts are both 50 s; the read timeout keeps the base value.
            clientBuilder.writeTimeout(50, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(50, TimeUnit.SECONDS);
            clientBuilder.build()
                    .newCall(reqBuilder.build())
                    .enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            Log.e("SimpleHttpFileManager", "", e);
                            // On transport failure bizType -1 reports to resultCallback. Every
                            // other value reports to uploadCallback.
                            if (bizType != -1) {
                                postUploadFailure(uploadCallback);
                            } else {
                                postFailure(resultCallback);
                            }
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, Response response) throws IOException {
                            // For bizType -1 the body is read and discarded, and success depends
                            // only on the HTTP status.
                            if (bizType == -1) {
                                if (response.isSuccessful()) {
                                    try {
                                        response.body().string();
                                    } catch (IOException e) {
                                        Log.e("SimpleHttpFileManager", "", e);
                                    }
                                    postSuccess(resultCallback);
                                } else {
                                    response.close();
                                    postFailure(resultCallback);
                                }
                            } else if (response.isSuccessful()) {
                                try {
                                    String url = null;
                                    String json = null;
                                    try {
                                        // string() consumes the body, so it can be read only once;
                                        // the text is kept in json for parsing and for the
                                        // callback.
                                        json = response.body().string();
                                    } catch (IOException e) {
                                        Log.e("SimpleHttpFileManager", "", e);
                                        postUploadFailure(uploadCallback);
                                        return;
                                    }
                                    if (DVDDebugToggle.DEBUGD) {
                                        Log.d("SimpleHttpFileManager", "json data " + json);
                                    }
                                    Log.e("SimpleHttpFileManager", "json data " + json);
                                    JSONObject jsonObject = new JSONObject(json);
                                    // Success needs "code" equal to 0; a missing code defaults to
                                    // -1 and fails. For {"code":0,"data":{"url":"u"}} url is "u";
                                    // a missing "data" object throws JSONException and is reported
                                    // as a failure.
                                    if (jsonObject.optInt("code", -1) == 0) {
                                        url = jsonObject.getJSONObject("data").optString("url");
                                        postUploadSuccess(json, url, uploadCallback);
                                    } else {
                                        postUploadFailure(uploadCallback);
                                    }
                                } catch (JSONException e) {
                                    Log.e("SimpleHttpFileManager", "", e);
                                    postUploadFailure(uploadCallback);
                                }
                            } else {
                                response.close();
                                postUploadFailure(uploadCallback);
                            }
                        }
                    });

        } catch (Exception e) {
            // Errors before enqueue, such as a null url or file, always go to uploadCallback, even
            // when bizType is -1.
            Log.e("SimpleHttpFileManager", "", e);
            postUploadFailure(uploadCallback);
        }
    }

    /**
     * onProgress is called from ProgressRequestBody on the thread writing the request, while
     * onFailure and onSuccess are posted to the main thread.
     */
    public interface UploadCallback {
        void onFailure();

        void onProgress(long current, long total, boolean done);

        void onSuccess(String url, String json);
    }

    /**
     * Used only when bizType is -1; both methods are delivered on the main thread.
     */
    public interface ResultCallback {
        void onFailure();

        void onSuccess();
    }

    /**
     * Delegates length and type to the wrapped body and intercepts only the bytes written, passing
     * running counts to listener.
     */
    public static class ProgressRequestBody extends RequestBody {

        private okio.BufferedSink bufferedSink;
        private final UploadCallback listener;
        private final RequestBody body;

        public ProgressRequestBody(RequestBody requestBody, UploadCallback listener) {
            this.body = requestBody;
            this.listener = listener;
        }

        private Sink wrapWithProgress(Sink sink) {
            return new okio.ForwardingSink(sink) {
                long totalBytes = 0;
                long bytesWritten = 0;

                @Override
                public void write(okio.Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // The total is fetched on the first write only; if contentLength() reports -1
                    // it stays -1, and done is then never true.
                    if (totalBytes == 0)
                        totalBytes = ProgressRequestBody.this.contentLength();
                    bytesWritten += byteCount;
                    if (listener != null) {
                        // E.g. a 10000-byte body written as 8192 and then 1808 bytes reports
                        // (8192, 10000, false) and then (10000, 10000, true).
                        listener.onProgress(bytesWritten, totalBytes, (bytesWritten == totalBytes));
                    }
                }
            };
        }

        @Override
        public long contentLength() throws IOException {
            // The wrapped body's length keeps the Content-Length header and the progress total
            // equal.
            return body.contentLength();
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public void writeTo(okio.BufferedSink sink) throws IOException {
            // Built anew on every writeTo around the given sink, so its counters restart with
            // each call.
            bufferedSink = Okio.buffer(wrapWithProgress(sink));
            body.writeTo(bufferedSink);
            // The flush pushes the last buffered bytes through the counting sink, so the final
            // progress call fires before writeTo returns.
            bufferedSink.flush();
        }

    }
}
