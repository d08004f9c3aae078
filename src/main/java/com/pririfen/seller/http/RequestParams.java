/*
 * Collects a request's headers, query-string parameters and binary body parts in three maps. Each
 * add method creates its map on its first call, even when it rejects the pair. A getter therefore
 * returns null only if no add of that kind has run. PostHttpRequest.put(RequestParams) reads the
 * headers and query parameters from here.
 */
package com.pririfen.seller.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvovio.templibrary.Common.b.FileIOUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;

import java.io.File;
import java.util.HashMap;

/**
 * Volley中携带的参数
 */

public class RequestParams {
    private HashMap<String, String> headers;
    private HashMap<String, String> queryStringParams;
    private HashMap<String, byte[]> bodyParams;

    public RequestParams() {

    }

    /**
     * Seeds the session key under the parameter name from the string resource. A null or empty key
     * is dropped by addQueryStringParameter.
     */
    public RequestParams(@NonNull Context context) {
        UserContent content = UserContent.getUserContent(context);
        addQueryStringParameter(context.getString(R.string.parameter_sesskey), content.getSessKey());
    }

    public void addHeader(@Nullable String key, @Nullable String val) {
        if (headers == null)
            headers = new HashMap<>();
        if (key != null && key.length() > 0 && val != null && val.length() > 0)
            headers.put(key, val);
    }

    public void addQueryStringParameter(@Nullable String key, @Nullable String val) {
        if (queryStringParams == null)
            queryStringParams = new HashMap<>();
        if (key != null && key.length() > 0 && val != null && val.length() > 0)
            queryStringParams.put(key, val);
    }

    public void addBodyParameter(@Nullable String key, @Nullable byte[] bytes) {
        if (bodyParams == null)
            bodyParams = new HashMap<>();
        if (key != null && key.length() > 0 && bytes != null && bytes.length > 0)
            bodyParams.put(key, bytes);
    }

    /**
     * Unlike the other add methods, a null file throws instead of being ignored. If reading yields
     * an empty array, the byte[] overload drops it.
     */
    public void addBodyParameter(@Nullable String key, @Nullable File file) {
        if (file == null)
            throw new IllegalArgumentException("file不能为空");
        byte[] bytes = FileIOUtil.read(file);
        BLog.log("file:" + bytes);
        if (key != null && key.length() > 0 && bytes != null) {
            BLog.log("file size:" + bytes.length);
            addBodyParameter(key, bytes);
        }
    }

    //////////about getters/////////
    public HashMap<String, String> getHeaders() {
        // These getters return the live maps. PostHttpRequest keeps the headers map and later puts
        // the common headers into it, so that change shows here too.
        return headers;
    }

    public HashMap<String, String> getQueryStringParams() {
        return queryStringParams;
    }

    public HashMap<String, byte[]> getBodyParams() {
        return bodyParams;
    }
}
