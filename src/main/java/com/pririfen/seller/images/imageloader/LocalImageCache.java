/*
 * Keeps decoded bitmaps in memory keyed by string, and evicts the least recently used entries once
 * their total byte count passes one twelfth of the heap limit.
 */
package com.pririfen.seller.images.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

public class LocalImageCache {
    LruCache<String, Bitmap> lruCache;

    public LocalImageCache() {
        super();
        // The budget is in bytes because sizeOf returns getByteCount, so a 192 MB heap limit gives
        // a 16 MB cache.
        int maxMemory = (int) Runtime.getRuntime().maxMemory() / 12;
        lruCache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void add(String key, Bitmap value) {
        lruCache.put(key, value);
    }

    public Bitmap get(String key) {
        return lruCache.get(key);
    }
}
