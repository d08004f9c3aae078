package com.pririfen.common.dvdhttp;

/**
 * The setting that points every host the app names at one server on this machine (the API stand-in of
 * stubs/server): the system property {@code seller.server}, e.g. {@code http://127.0.0.1:41234}. When it is
 * absent the URLs stay as written.
 */
public final class ServerSetting {
    private ServerSetting() {
    }

    /** The URL as written, or with its scheme and host replaced by the setting's server. */
    public static String url(String url) {
        String server = System.getProperty("seller.server");
        if (url == null || server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }
}
