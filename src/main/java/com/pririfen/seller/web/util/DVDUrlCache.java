package com.pririfen.seller.web.util;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.pririfen.common.dvdutils.application.CommonApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache for the static images the web pages load. A registered url is kept in a file named
 * by its key and served from there until it is older than its max age; then it is fetched again.
 * Runs on the WebView's request thread.
 */
public class DVDUrlCache {
    private static final String CACHE_DIR = "dvd_url_cache";

    private final Map<String, Entry> entries = new HashMap<>();

    private static class Entry {
        String key;
        String mimeType;
        String encoding;
        long maxAge;
    }

    /**
     * mimeType may be a request's Accept header; its first type is used.
     */
    public synchronized void register(String url, String key, String mimeType, String encoding, long maxAge) {
        Entry entry = new Entry();
        entry.key = key;
        entry.mimeType = TextUtils.isEmpty(mimeType) ? null : mimeType.split(",")[0].trim();
        entry.encoding = encoding;
        entry.maxAge = maxAge;
        entries.put(url, entry);
    }

    /**
     * The cached response for a registered url, downloading it first when missing or expired;
     * null when the url is not registered or cannot be fetched.
     */
    public WebResourceResponse load(String url) {
        Entry entry;
        synchronized (this) {
            entry = entries.get(url);
        }
        if (entry == null) {
            return null;
        }
        File dir = new File(CommonApplication.getAppContext().getCacheDir(), CACHE_DIR);
        File file = new File(dir, entry.key);
        try {
            synchronized (entry.key.intern()) {
                if (!file.exists() || System.currentTimeMillis() - file.lastModified() > entry.maxAge) {
                    if (!dir.exists() && !dir.mkdirs()) {
                        return null;
                    }
                    download(url, file);
                }
            }
            return new WebResourceResponse(entry.mimeType, entry.encoding, new FileInputStream(file));
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    private static void download(String url, File file) throws IOException {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("cannot store " + file);
        }
    }
}
