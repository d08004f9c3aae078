/*
 * A Volley request that sends form parameters and returns the response body as a string. Static
 * state is shared by every request: the application context, one request queue, common headers
 * with the User-Agent, a device token and a default session key. init fills this state and must
 * run before any commit, or commit throws. A caller builds a request, adds parameters with the put
 * overloads, then calls commit, which appends the session key and device token and queues the
 * request. Volley then calls getHeaders and getParams, decodes the body with the charset from the
 * response headers, and delivers it to the listener until onFinish clears it.
 */
package com.pririfen.seller.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pririfen.seller.constant.RequestName;
import com.pririfen.seller.util.LocalUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest extends Request<String> {
    private static Context mApplicationContext;
    private static RequestQueue mRequestQueue;
    /**
     * Created only once, on the first init, and never replaced by later init calls.
     */
    private static HashMap<String, String> comHeaders;
    @Nullable
    private static String deviceToken;
    @Nullable
    private static String normalSessKey;
    @Nullable
    private HashMap<String, String> params;
    @Nullable
    private Response.Listener<String> mListener;
    private String sessKey;
    private HashMap<String, String> headers;

    public String getSessKey() {
        return sessKey;
    }

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    @Nullable
    public static String getDeviceToken() {
        return deviceToken;
    }

    /**
     * A null token is ignored, so the earlier value stays, but an empty string is accepted.
     */
    public static void setDeviceToken(@Nullable String dt) {
        if (dt != null) {
            deviceToken = dt;
        }
    }

    @Nullable
    public synchronized static String getNormalSessKey() {
        return normalSessKey;
    }

    /**
     * Synchronized with the getter so that threads see the latest key. A null key keeps the
     * previous one.
     */
    public synchronized static void setNormalSessKey(@Nullable String sessKey) {
        if (sessKey != null) {
            normalSessKey = sessKey;
        }
    }

    /**
     * This constructor sets no success listener, so deliverResponse drops the parsed body.
     */
    public BaseRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    public BaseRequest(int method, String url, String sessKey, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        this.sessKey = sessKey;
    }

    /**
     * Safe to call more than once. The queue and common headers are created only the first time,
     * while the context and session key are refreshed on every call.
     */
    public static void init(@NonNull Context applicationContext) {
        mApplicationContext = applicationContext.getApplicationContext();
        if (comHeaders == null) {
            comHeaders = new HashMap<>();
            String userAgent = LocalUtil.getUserAgent(mApplicationContext);
            comHeaders.put("User-Agent", userAgent);
        }
        // An already known token is kept, and LocalUtil is asked only when there is none or it is
        // empty.
        String dt = getDeviceToken();
        if (dt == null || dt.length() == 0) {
            dt = LocalUtil.getDeviceToken(mApplicationContext);
        }
        if (dt != null && dt.length() > 0) {
            setDeviceToken(dt);
        }
        if (mRequestQueue == null) {
            mRequestQueue = SingleRequestQueue.getRequestQueue(mApplicationContext);
        }
        setNormalSessKey(LocalUtil.getSessKey(mApplicationContext));
    }

    @NonNull
    public BaseRequest put(@Nullable String key, @Nullable String val) {
        if (params == null) {
            params = new HashMap<>();
        }
        // A null or empty key or value is skipped silently, though the map is still created.
        if (key != null && key.length() > 0 && val != null && val.length() > 0) {
            params.put(key, val);
        }
        return this;
    }

    @Override
    protected void onFinish() {
        // Clearing the listener means that a late delivery after the request finishes calls
        // nothing.
        super.onFinish();
        mListener = null;
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    @NonNull
    protected Response<String> parseNetworkResponse(@NonNull NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the Content-Type header. If it is unknown, the body is
            // decoded with the platform default charset instead.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @NonNull
    public BaseRequest put(@Nullable HashMap<String, String> parameters) {
        if (parameters != null) {
            params = parameters;
        }
        return this;
    }

    @NonNull
    public BaseRequest put(@Nullable RequestParams requestParams) {
        if (requestParams != null) {
            params = requestParams.getQueryStringParams();
            headers = requestParams.getHeaders();
        }
        return this;
    }

    public void commit() {
        // The request's own session key wins. For example, with an empty sessKey and a default key
        // saved by init, the default key is sent as sess_key.
        String key = sessKey;
        if (key == null || key.length() == 0) {
            key = getNormalSessKey();
        }
        if (key != null && key.length() > 0)
            put(RequestName.SESS_KEY, key);
        String dt = getDeviceToken();
        if (dt != null && dt.length() > 0)
            put("device_token", dt);
        // This check runs after the parameters are filled, so a missing init is found only when
        // the request is sent.
        if (mRequestQueue == null) {
            throw new NullPointerException("使用Volley前记得调用PostHttpRequest.init()");
        }
        mRequestQueue.add(this);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> tmp;
        // putAll lets the common headers override per-request headers with the same name, such as
        // User-Agent. The merge writes into the map that came from RequestParams.
        if (headers != null) {
            if (comHeaders != null) headers.putAll(comHeaders);
            tmp = headers;
        } else {
            if (comHeaders != null) {
                tmp = comHeaders;
            } else {
                // Reached only before init has built the common headers.
                tmp = super.getHeaders();
            }
        }
        return tmp;
    }

    @Nullable
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes these into the body for methods that send one, so null falls back to
        // Volley's own parameters.
        if (params != null) {
            return params;
        } else {
            return super.getParams();
        }
    }
}
