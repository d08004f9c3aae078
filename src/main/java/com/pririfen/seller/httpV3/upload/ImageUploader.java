/*
 * Builds signed multipart image uploads and returns them as OkHttp calls. Each public upload
 * method starts from commonParams (session key, device token, timestamp in seconds, json format)
 * and adds biz. It then signs that map and adds the result as sign. executeRequest turns every
 * parameter into a form part, appends the file and adds the User-Agent header. The returned Call
 * is not yet run, so the caller must execute or enqueue it.
 */
package com.pririfen.seller.httpV3.upload;

import com.pririfen.seller.constants.url.ServerHost;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.ssl.CustomSslTrust;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.UserSession;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * @description 上传图片类
 */
public class ImageUploader {
    /**
     * One client is shared by all instances; the static block gives it 100-second write, connect
     * and read timeouts and passes the builder to CustomSslTrust.addTrust before building.
     */
    private static final OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.writeTimeout(100, TimeUnit.SECONDS);
        builder.connectTimeout(100, TimeUnit.SECONDS);
        builder.readTimeout(100, TimeUnit.SECONDS);
        CustomSslTrust.addTrust(builder);
        client = builder.build();
    }

    /**
     * The User-Agent header carries the device id from LocalSettings, not a browser-style agent
     * string.
     */
    private HashMap<String, String> userAgentHeaders() {
        HashMap<String, String> userAgentHeader = new HashMap<>();
        userAgentHeader.put("User-Agent", LocalSettings.getInstance().getDeviceId());
        return userAgentHeader;
    }

    /**
     * A fresh map on every call, so the added biz and sign entries never leak into later uploads.
     */
    private HashMap<String, String> commonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sess_key", UserSession.getInstance().getSessionKey());
        params.put("device_token", LocalSettings.getInstance().getDeviceIdentifier());
        // Whole seconds since the epoch: for example, 12,345,678 ms becomes "12345" through
        // integer division.
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("format", "json");

        return params;
    }

    /**
     * Parameters come first as plain form parts, then the file part named by key. When a listener
     * is given, the whole multipart body is wrapped in ProgressRequestBody, so reported progress
     * covers the form fields as well as the file bytes.
     */
    private Call executeRequest(String url, HashMap<String, String> params, HashMap<String, String> headers, String key, File file, String filename,
                               final ProgressRequestBody.ProgressListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (String k : params.keySet()) {
            builder.addFormDataPart(k, params.get(k));
        }
        // A null media type is passed, so the file part gets no Content-Type of its own.
        builder.addFormDataPart(key, filename, RequestBody.create(null, file));
        Request.Builder ab = null;
        if (listener != null) {
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(builder.build(), listener);
            ab = new Request.Builder();
            ab.url(url);
            ab.post(progressRequestBody);
        } else {
            ab = new Request.Builder();
            ab.url(url);
            ab.post(builder.build());
        }
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                ab.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // newBuilder copies the shared client's settings, including the timeouts and the trust
        // setup, into the client that creates the call.
        return client.newBuilder().build().newCall(ab.build());
    }

    /**
     * The order matters: biz is added before signing, so it is covered by sign, while sign itself
     * is left out of its own input. String.valueOf turns a null biz into the text "null".
     */
    public Call uploadImage(File file, String filename, String biz) throws IOException {
        HashMap<String, String> params = commonParams();
        params.put("biz", String.valueOf(biz));
        params.put("sign", ApiHttpManager.signParams(params));
        HashMap<String, String> headers = userAgentHeaders();
        return executeRequest(ServerHost.host + "/image/upload", params, headers, "image", file, filename, null);
    }

    /**
     * Same signing and parameters as uploadImage; the listener receives written and total byte
     * counts from the progress wrapper.
     */
    public Call uploadImageWithProgress(File file, String filename, String biz, final ProgressRequestBody.ProgressListener listener) throws IOException {
        HashMap<String, String> params = commonParams();
        params.put("biz", String.valueOf(biz));
        params.put("sign", ApiHttpManager.signParams(params));
        HashMap<String, String> headers = userAgentHeaders();
        return executeRequest(ServerHost.host + "/image/upload", params, headers, "image", file, filename, listener);
    }
}
