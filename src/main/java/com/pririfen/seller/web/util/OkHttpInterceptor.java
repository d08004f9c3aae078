/*
 * Fetches the WebView's http and https GET requests through OkHttp and returns the result as a
 * WebResourceResponse, but only while the web HTTP DNS setting in LocalSettings is on. The client
 * is derived lazily from the app's shared OkHttp client on the first intercepted request. Each
 * fetch copies the page's request headers, adds the WebView cookie when none was sent and an
 * account-check header, then maps the OkHttp status, reason, headers, content type and body stream
 * onto the response. Failures and all other requests return null.
 */
package com.pririfen.seller.web.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.http.call.HttpClientManager;

import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.seller.R;
import com.pririfen.seller.util.LocalSettings;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * okhttp 截获器
 */
public class OkHttpInterceptor implements WebResourceInterceptor {
    /**
     * Built on first use by initClient; volatile so the double-checked lock publishes it fully to
     * other threads.
     */
    private volatile OkHttpClient client;
    /**
     * Singleton returned by getInstance; the constructor is private.
     */
    private static WebResourceInterceptor INSTANCE = new OkHttpInterceptor();

    private OkHttpInterceptor() {
    }

    private void initClient(Context context) {
        // Double-checked lock: the outer check skips locking once the client exists, and the inner
        // one stops two threads from both building it.
        if (this.client == null) {
            synchronized (this) {
                if (this.client == null) {
                    OkHttpClient.Builder builder = HttpClientManager.Companion.getOrInit(context)
                            .getOkHttpClient()
                            .newBuilder();

                    // Redirects are not followed, so a 3xx reply is passed back to the WebView as
                    // it is, with its Location header.
                    builder.followRedirects(false);
                    builder.followSslRedirects(false);
                    // 30-second limits for connecting, reading and writing, set on a builder copy
                    // so the shared client keeps its own settings.
                    builder.connectTimeout(30, TimeUnit.SECONDS);
                    builder.readTimeout(30, TimeUnit.SECONDS);
                    builder.writeTimeout(30, TimeUnit.SECONDS);

                    this.client = builder.build();
                }
            }
        }
    }

    private String getCharset(MediaType mediaType) {
        Charset charset = Charset.defaultCharset();
        // Uses the charset of the content type, e.g. GBK for text/html; charset=gbk, and the
        // platform default otherwise.
        charset = mediaType == null ? charset : mediaType.charset(charset);

        charset = charset == null ? Charset.defaultCharset() : charset;
        return charset.name();
    }

    private Map<String, String> extractHeaders(Response response) {
        Headers headers = response.headers();
        // No headers yields null instead of an empty map.
        if (headers == null || headers.size() < 1) {
            return null;
        } else {
            Map<String, String> headerMap = new HashMap<>();
            int count = headers.size();
            for (int index = 0; index < count; index++) {
                String key = headers.name(index);
                // Headers.get returns the last value for a name, so repeated headers such as
                // Set-Cookie collapse into one entry.
                String value = headers.get(key);
                headerMap.put(key, value);
            }
            return headerMap;
        }
    }

    public static WebResourceInterceptor getInstance() {
        return INSTANCE;
    }

    /**
     * 猜测mime
     *
     * @param mediaType
     * @return
     */
    private String buildMimeType(MediaType mediaType) {
        if (mediaType == null || TextUtils.isEmpty(mediaType.type())) {
            return null;
        }
        if (TextUtils.isEmpty(mediaType.subtype())) {
            return mediaType.type() + "/*";
        } else {
            return mediaType.type() + "/" + mediaType.subtype();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // 判断开关
        if (!LocalSettings.getInstance().isWebHttpDns()) {
            // With the setting off, every request is left to the WebView.
            return null;
        }
        // Only http or https GET requests are fetched here; other methods and schemes pass through
        // to the WebView.
        String scheme = request.getUrl().getScheme().trim();
        String method = request.getMethod();
        Map<String, String> headers = request.getRequestHeaders();
        String url = request.getUrl().toString();
        // 拦截http或者https的get请求
        if ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                && method.equalsIgnoreCase("get")) {
            try {
                initClient(view.getContext());
                Request.Builder builder = new Request.Builder();
                builder.url(url);

                if (headers != null && headers.size() > 0) {
                    Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        builder.addHeader(entry.getKey(), entry.getValue());
                    }
                }

                // The WebView's own cookie for the url is added only when the page sent no Cookie
                // header, so an explicit one is not duplicated.
                if (headers == null || !headers.containsKey("Cookie")) {
                    String cookies = CookieManager.getInstance().getCookie(url);// 注意这里用的是腾讯X5WebView中的CookieManager
                    if (cookies != null) {
                        builder.addHeader("Cookie", cookies);
                    }
                }

                // 增加忽略账号检查的头
                builder.addHeader("HEADER_IGNORE_ACCOUNT_CHECK", "ignore");

                // execute blocks the calling thread until the response arrives or a 30-second
                // limit trips.
                Response resp = client.newCall(builder.build()).execute();
                ResponseBody body = resp.body();
                // A response without a body yields a null stream and a null MIME type, with the
                // default charset.
                InputStream inputStream = body == null ? null : body.byteStream();
                MediaType mediaType = body == null ? null : body.contentType();
                String charset = getCharset(mediaType);
                String mimeType = buildMimeType(mediaType);
                // The request header map is reused to hold the response headers.
                headers = extractHeaders(resp);
                int responseCode = resp.code();
                // An empty status message, as with HTTP/2, falls back to the numeric code, e.g.
                // 200, so the reason phrase is never empty.
                String reasonPhrase = TextUtils.isEmpty(resp.message()) ? String.valueOf(responseCode) : resp.message();
                WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, charset, responseCode, reasonPhrase, headers, inputStream);
                Logger.info("HttpInterceptor", "replace request[" + url + "] from page[" + view.getTag(R.id.tag_web_url)
                        + "] "
                        + "mimeType[" + mimeType + "]");
                return webResourceResponse;
            } catch (Exception e) {
                // Errors are logged with the url, and null hands the request back to the WebView.
                Logger.error("HttpInterceptor", "url:" + url, e);
            }
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptUrl(WebView view, String url) {
        // Bare url calls are never intercepted here.
        return null;
    }
}
