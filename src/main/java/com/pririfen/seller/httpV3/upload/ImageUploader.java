package com.pririfen.seller.httpV3.upload;

import com.pririfen.seller.constants.url.ServerHost;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.ssl.CustomSslTrust;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.UserSession;

import g.a0;
import g.b0;
import g.e_2;
import g.w;
import g.x;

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
     * One client is built in the static block and shared by every ImageUploader instance.
     */
    private static final x client;

    static {
        x.b_2 builder = new x.b_2();
        // Each of these three builder settings is given 100 seconds.
        builder.o(100, TimeUnit.SECONDS);
        builder.e(100, TimeUnit.SECONDS);
        builder.l(100, TimeUnit.SECONDS);
        // Applied to the builder before c() builds the client, so the shared client is created
        // with it.
        CustomSslTrust.addTrust(builder);
        client = builder.c();
    }

    private HashMap<String, String> userAgentHeaders() {
        HashMap<String, String> userAgentHeader = new HashMap<>();
        // User-Agent carries the device id, not a browser string.
        userAgentHeader.put("User-Agent", LocalSettings.getInstance().getDeviceId());
        return userAgentHeader;
    }

    private HashMap<String, String> commonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sess_key", UserSession.getInstance().getSessionKey3());
        params.put("device_token", LocalSettings.getInstance().getDeviceIdentifier());
        // ts is whole seconds, so 12345678 ms is sent as "12345".
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("format", "json");

        return params;
    }

    private e_2 executeRequest(String url, HashMap<String, String> params, HashMap<String, String> headers, String key, File file, String filename,
                               final ProgressRequestBody.ProgressListener listener) {
        w.a builder = new w.a();
        builder.f(w.f);
        // Every entry, sign included, becomes a text form field ahead of the file part.
        for (String k : params.keySet()) {
            builder.a(k, params.get(k));
        }
        // The file part uses key as its field name and passes null as its content type.
        builder.b(key, filename, b0.create(null, file));
        a0.a ab = null;
        // Without a listener the form body is used as is and no progress is reported.
        if (listener != null) {
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(builder.e(), listener);
            ab = new a0.a();
            ab.l(url);
            ab.j(progressRequestBody);
        } else {
            ab = new a0.a();
            ab.l(url);
            ab.j(builder.e());
        }
        // A null or empty header map adds no headers.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                ab.a(entry.getKey(), entry.getValue());
            }
        }
        return client.s().c().b(ab.b());
    }

    public e_2 uploadImage(File file, String filename, String biz) throws IOException {
        HashMap<String, String> params = commonParams();
        // String.valueOf turns a null biz into the text "null", not an absent field.
        params.put("biz", String.valueOf(biz));
        // sign is computed from the map as it stands here, so any field added after this line is
        // not covered by it.
        params.put("sign", ApiHttpManager.signParams(params));
        HashMap<String, String> headers = userAgentHeaders();
        return executeRequest(ServerHost.host + "/image/upload", params, headers, "image", file, filename, null);
    }

    /**
     * Same request as uploadImage, with the body wrapped so listener gets byte counts.
     */
    public e_2 uploadImageWithProgress(File file, String filename, String biz, final ProgressRequestBody.ProgressListener listener) throws IOException {
        HashMap<String, String> params = commonParams();
        params.put("biz", String.valueOf(biz));
        params.put("sign", ApiHttpManager.signParams(params));
        HashMap<String, String> headers = userAgentHeaders();
        return executeRequest(ServerHost.host + "/image/upload", params, headers, "image", file, filename, listener);
    }
}
