/*
 * Lazily creates one Volley RequestQueue with double-checked locking and returns that same queue
 * to every caller. A null context never creates it and returns the current queue, which may still
 * be null.
 */
package com.pririfen.seller.http;

import android.content.Context;
import android.support.annotation.Nullable;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 单例的请求队列
 */

public class SingleRequestQueue {
    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(@Nullable Context context) {
        if (context == null)
            return requestQueue;
        if (requestQueue == null) {
            synchronized (SingleRequestQueue.class) {
                if (requestQueue == null) {
                    // Builds the queue from the application context, so it does not hold the
                    // caller's own context.
                    requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
        }
        return requestQueue;
    }
}
