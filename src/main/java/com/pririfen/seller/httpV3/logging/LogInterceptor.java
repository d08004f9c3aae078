package com.pririfen.seller.httpV3.logging;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each call to logcat: BASIC the request and status lines, HEADERS also the headers, BODY
 * also the bodies. NONE, the default, logs nothing.
 */
public class LogInterceptor implements Interceptor {

    public enum LogLevel {
        NONE, BASIC, HEADERS, BODY
    }

    private static final String TAG = "LogInterceptor";

    private volatile LogLevel level = LogLevel.NONE;

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        LogLevel level = this.level;
        Request request = chain.request();
        if (level == LogLevel.NONE) {
            return chain.proceed(request);
        }
        boolean headers = level == LogLevel.HEADERS || level == LogLevel.BODY;
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (headers) {
            Log.d(TAG, request.headers().toString());
        }
        if (level == LogLevel.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Log.d(TAG, buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Log.d(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + ms + "ms)");
        if (headers) {
            Log.d(TAG, response.headers().toString());
        }
        if (level == LogLevel.BODY) {
            // A copy of the body, so the caller still reads all of it.
            Log.d(TAG, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
