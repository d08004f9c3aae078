/*
 * Sends each call through PostHttpRequest, a Volley request, and forwards the reply string or any
 * Volley error to the ICallerListener. Constructing an instance initializes PostHttpRequest with
 * the given context. An optional minimum interval drops calls that arrive too soon after the last
 * one sent.
 */
package com.pririfen.seller.mvp.temp.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.http.RequestParams;

public class VolleyCaller implements ICaller {
    /**
     * Zero, the value left by the one-argument constructor, turns throttling off.
     */
    long minIntervalMs;
    /**
     * Epoch milliseconds of the last call let through; it is updated only while throttling is on.
     */
    long lastTime;

    public VolleyCaller(Context context,long minIntervalMs) {
        this(context);
        this.minIntervalMs = minIntervalMs;
    }

    public VolleyCaller(Context context) {
        init(context);
    }

    /**
     * Runs inside the constructor, before minIntervalMs is assigned, so an override in a subclass
     * runs before that subclass's own fields are initialized.
     */
    protected void init(Context context){
        PostHttpRequest.init(context);
    }

    @Override
    public void onCall(final String url, final RequestParams params, @NonNull final ICallerListener iCallerListener) {
        // A dropped call invokes neither callback. With minIntervalMs 1000, calls at 0 and 1200 ms go out
        // and a call at 600 ms is dropped. lastTime starts at 0, so the first call passes.
        if (minIntervalMs > 0) {
            long now = System.currentTimeMillis();
            long elapsed = now - lastTime;
            if (elapsed < minIntervalMs) {
                return;
            } else {
                lastTime = now;
            }
        }

        PostHttpRequest request = new PostHttpRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                iCallerListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                iCallerListener.onFailure();
            }
        });
        request.put(params);
        request.commit();

    }


}
