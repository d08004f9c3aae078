package com.pririfen.common.dvdhttp;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The setting that points every host the app names at one server on this machine (the API stand-in of
 * stubs/server): the system property {@code seller.server}, e.g. {@code http://127.0.0.1:41234}. When it is
 * absent the URLs stay as written.
 */
public final class ServerSetting {
    private ServerSetting() {
    }

    /** Sends each request of an OkHttp client to the setting's server (for URLs written in annotations). */
    public static final Interceptor INTERCEPTOR = chain -> {
        Request request = chain.request();
        String from = request.url().toString();
        String to = url(from);
        return chain.proceed(to.equals(from) ? request : request.newBuilder().url(to).build());
    };

    /** The URL as written, or with its scheme and host replaced by the setting's server. */
    public static String url(String url) {
        String server = System.getProperty("seller.server");
        if (url == null || server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }
}
