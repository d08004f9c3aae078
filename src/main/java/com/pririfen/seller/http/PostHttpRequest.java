/*
 * Builds a Volley form POST that keeps its parameters in a key-sorted map, adds common fields and
 * a signature over them, and queues it on a shared queue. init() has to run first: it stores the
 * application context that the session key, device token and user agent are read with, builds the
 * shared User-Agent header and gets the queue from SingleRequestQueue. Callers add parameters with
 * put(), one pair at a time or from a RequestParams, and then call commit(). Volley later reads
 * getHeaders() and getParams(). When a response decodes as a Bean with code 0, it refreshes the
 * stored UserContent before the listener sees it.
 */
package com.pririfen.seller.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.util.LocalUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PostHttpRequest extends StringRequest {
    /**
     * Headers taken from a RequestParams. When this is set, the common headers are merged into
     * this same map each time Volley asks for headers.
     */
    private HashMap<String, String> headers;
    /**
     * Sorted by key, so sign() and the posted form both see the same order. The first put()
     * creates it.
     */
    private TreeMap<String, String> params;

    /**
     * true 输出请求参数日志
     */
    public static boolean debug = true;

    /**
     * Reads through UserContent with the context stored by init(), so it relies on init() having
     * run.
     */
    public String getSessKey() {
        return UserContent.getUserContent(mApplicationContext).getSessKey();
    }

    private static Context mApplicationContext;

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * Read with the context that init() sets, so init() must run first.
     */
    public static String getDeviceToken() {
        return LocalUtil.getDeviceToken(mApplicationContext);
    }

    public static String getUserAgent() {
        return LocalUtil.getUserAgent(mApplicationContext);
    }

    /**
     * Shared by every request. init() sets it once with a single User-Agent entry.
     */
    private static HashMap<String, String> comHeaders;
    private static RequestQueue mRequestQueue;

    public PostHttpRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
    }

    public PostHttpRequest(String url, String sessKey, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
    }

    /**
     * The context is stored before getUserAgent() runs, because that call reads it. Headers and queue are created only once, and later calls only replace the stored
     * context.
     */
    public static void init(@NonNull Context context) {
        mApplicationContext = context.getApplicationContext();
        if (comHeaders == null) {
            comHeaders = new HashMap<>();
            comHeaders.put("User-Agent", getUserAgent());
        }
        //可以统一在进这儿初始化
        if (mRequestQueue == null)
            mRequestQueue = SingleRequestQueue.getRequestQueue(mApplicationContext);
    }

    public PostHttpRequest put(@Nullable String key, @Nullable String value) {
        // The log hides only the session key value. It also shows values that the next check then
        // drops.
        BLog.log("commit..." + key + ":" + ("sess_key".equals(key) ? "***" : value));
        if (params == null)
            params = new TreeMap<>();
        // Pairs with a null or empty key or value are dropped, so they are neither posted nor
        // signed. For example, an empty session key is simply absent.
        if (key != null && key.length() > 0 && value != null && value.length() > 0)
            params.put(key, value);
        return this;
    }

    /**
     * Only headers and query-string parameters are taken; body parameters are not read here.
     * Non-empty query data replaces the whole parameter map, discarding earlier pairs. The headers
     * field is replaced even when the RequestParams has none.
     */
    public PostHttpRequest put(@Nullable RequestParams params) {
        if (params != null) {
            headers = params.getHeaders();
            Map<String, String> datas = params.getQueryStringParams();
            if (datas != null && datas.size() > 0)
                this.params = new TreeMap<>(datas);
        }
        return this;
    }

    public void commit() {
        //网络的公共参数
        put("sess_key", getSessKey());
        put("device_token", getDeviceToken());
        // Seconds since the epoch, made by integer division. For example, 12345 ms gives "12".
        put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        put("format", "json");
        // Upper-cases whatever CryptoUtils.sign returns.
        put("sign", sign().toUpperCase());
        // If init() was never called, the queue is null and the request is refused with this
        // exception instead of being sent.
        if (mRequestQueue == null) {
            throw new NullPointerException("使用Volley前记得调用PostHttpRequest.init()");
        }
        mRequestQueue.add(this);
    }

    /**
     * Joins the entries in key order with no separator, e.g. {b=2, a=1} gives "a=1b=2", and passes
     * that to CryptoUtils.sign.
     */
    private String sign() {
        @SuppressWarnings("unchecked")
        Set<Map.Entry<String, String>> set = new TreeMap(params).entrySet();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry entry : set) {
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return CryptoUtils.sign(builder);
    }

    /**
     * Behaves exactly like commit().
     */
    public void commitWithShorWait() {
        commit();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Common headers are copied over the request's own headers. A User-Agent supplied in
        // RequestParams is therefore replaced by the shared one.
        if (headers != null) {
            if (comHeaders != null)
                headers.putAll(comHeaders);
            return headers;
        }
        // With no own headers, the shared map itself is returned. If init() never ran, Volley's
        // default is used.
        return comHeaders != null ? comHeaders : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (params != null) {
            // Each parameter is logged with the session key masked.
            if (debug) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    BLog.log("Blog", "key:" + key + "|--|value:" + ("sess_key".equals(key) ? "***" : params.get(key)));
                }
            }
            return params;
        }
        // Only reached when no put() ran. A request sent through commit() always has params.
        return super.getParams();
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    @Override
    protected void deliverResponse(String response) {
        // Every non-empty response is parsed as a Bean, and global state is refreshed before super
        // delivers it. The listener therefore already sees the updated UserContent.
        if (!TextUtils.isEmpty(response)) {
            Bean bean = JsonUtil.fromJson(response, Bean.class);
            tryToSaveGlobalInfo(bean);
        }
        super.deliverResponse(response);
    }

    private void tryToSaveGlobalInfo(@Nullable Bean bean) {
        // Only code 0 triggers the refresh. A failed parse or any other code leaves UserContent
        // unchanged.
        if (bean != null && bean.code == 0) {
            //尝试保存全局的一些变量
            UserContent content = UserContent.getUserContent(mApplicationContext);
            if (content != null) {
                content.refresh(bean);
            }
        }
    }
}
