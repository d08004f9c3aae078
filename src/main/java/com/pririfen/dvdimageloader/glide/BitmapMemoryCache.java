/*
 * A Glide LRU memory cache that also serves as this library's Bitmap cache keyed by string ids.
 * The Glide module creates the single instance through initialize and installs it as Glide's
 * memory cache, so entries put by callers share the same LRU budget. put wraps each bitmap in a
 * BitmapResource tied to the module's bitmap pool. get reads the resource back and returns only a
 * Bitmap that has not been recycled.
 */
package com.pririfen.dvdimageloader.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

import com.pririfen.dvdimageloader.Cache;

import java.security.MessageDigest;

public class BitmapMemoryCache extends com.bumptech.glide.load.engine.cache.LruResourceCache implements
        Cache<Bitmap> {
    @SuppressLint("StaticFieldLeak")
    private static BitmapMemoryCache instance;
    private com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;

    private BitmapMemoryCache(Context context, int maxSize, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        super(maxSize);
        this.bitmapPool = bitmapPool;
        context.getApplicationContext();
    }

    /**
     * Returns null when the entry is missing, holds something other than a Bitmap, or holds a
     * recycled Bitmap.
     */
    private Bitmap getCachedBitmap(String id) {
        Resource resource = (Resource) get(new CacheKey(id));
        Object res = (resource == null) ? null : resource.get();
        Bitmap bitmap = null;
        if (res != null && res instanceof Bitmap) {
            bitmap = (Bitmap) res;
            if (bitmap.isRecycled()) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    public static BitmapMemoryCache getInstance() {
        return instance;
    }

    /**
     * Each call builds a new cache and replaces the old instance; earlier entries are not carried
     * over.
     */
    static void initialize(Context context, int maxSize, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        instance = new BitmapMemoryCache(context, maxSize, bitmapPool);
    }

    @Override
    public Bitmap get(String id) {
        Bitmap bitmap = getCachedBitmap(id);
        if (bitmap == null) {
            bitmap = loadBitmap(id);
        }

        return bitmap;
    }

    @Override
    public void put(String id,
                    Bitmap bitmap) {
        put(new CacheKey(id), new com.bumptech.glide.load.resource.bitmap.BitmapResource(bitmap, bitmapPool));
    }

    private Bitmap loadBitmap(String id) {
        return null;
    }

    /**
     * Wraps a string id as a Glide Key so it can live in LruResourceCache; equality and hash
     * depend only on the id text.
     */
    private class CacheKey implements Key {
        private String key;

        private CacheKey(String id) {
            // Null and empty ids map to the same text, so they read and write one shared entry.
            key = id == null || id.length() == 0 ? "NULL" : id;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest digest) {
            // Feeds a fixed prefix plus the id text into the digest.
            digest.update(("com" +
                    ".topie.huaifang.imageloader,id=" + key).getBytes());
        }

        @Override
        public boolean equals(Object obj) {
            return obj != null &&
                    obj instanceof CacheKey
                    && TextUtils.equals(key, ((CacheKey) obj).key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }
}
