/*
 * A low-priority GET request that returns the raw response bytes to a listener. The listener also
 * serves as the error listener, and a short timeout with two retries and doubling backoff governs
 * slow downloads. All responses are checked under one global lock: a missing or empty body becomes
 * a ParseError, and an OutOfMemoryError while checking is logged and turned into an error
 * response. commit puts the request on the shared request queue.
 */
package com.pririfen.seller.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

public class DownloadRequest extends Request<byte[]> {
    private static final Object sDecodeLock = new Object();
    private final DownloadListener<byte[]> mListener;
    /**
     * Together with the timeout and the multiplier below, this gives up to three attempts.
     */
    private static final int IMAGE_MAX_RETRIES = 2;

    /**
     * The default socket timeout in milliseconds
     */
    private static final int IMAGE_TIMEOUT_MS = 1000;

    /**
     * The default backoff multiplier
     */
    private static final float IMAGE_BACKOFF_MULT = 2f;

    public DownloadRequest(String uriString, DownloadListener<byte[]> listener) {
        super(Method.GET, uriString, listener);
        // DefaultRetryPolicy raises the timeout by timeout times multiplier after each failure. So
        // the attempts wait 1000 ms, then 3000 ms, then 9000 ms.
        setRetryPolicy(new DefaultRetryPolicy(IMAGE_TIMEOUT_MS, IMAGE_MAX_RETRIES, IMAGE_BACKOFF_MULT));
        mListener = listener;
    }


    @Override
    @NonNull
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    @NonNull
    protected Response<byte[]> parseNetworkResponse(@NonNull NetworkResponse response) {
        // Serialize all decode on a global lock to reduce concurrent heap usage.
        synchronized (sDecodeLock) {
            Response<byte[]> res;
            try {
                // A memory error here is caught below rather than crashing the network thread.
                res = doParse(response);
            } catch (OutOfMemoryError e) {
                VolleyLog.e("Caught OOM for %d byte image, url=%s",
                        response.data.length, getUrl());
                res = Response.error(new ParseError(e));
            }
            return res;
        }
    }

    @NonNull
    private Response<byte[]> doParse(@NonNull NetworkResponse response) {
        Response<byte[]> res;
        byte[] data = response.data;
        // A null or zero-length body is reported as an error, never delivered as an empty array.
        if (data != null && data.length > 0) {
            res = Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } else {
            res = Response.error(new ParseError(response));
        }
        return res;
    }

    public void commit(Context context) {
        // 用volley的队列发网络请求
        RequestQueue mQueue = SingleRequestQueue.getRequestQueue(context);
        mQueue.add(this);
    }

    /**
     * Because it extends ErrorListener, one object receives both the bytes and any failure.
     */
    public interface DownloadListener<T> extends Response.ErrorListener {
        void onResponse(T response);
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // The listener is final and set in the constructor, so this is null only when null was
        // passed in.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
