package com.pririfen.dvdimageloader.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import c.b.a.p.h_2;
import c.b.a.p.o.s;

import com.pririfen.dvdimageloader.Cache;

import java.security.MessageDigest;

/**
 * There is a single instance, set by initialize(). getInstance() returns null until ILGlideModule
 * has called it.
 */
public class BitmapMemoryCache extends c.b.a.p.o.y.g_2 implements
        Cache<Bitmap> {
    @SuppressLint("StaticFieldLeak")
    private static BitmapMemoryCache instance;
    private c.b.a.p.o.x.e_2 bitmapPool;

    private BitmapMemoryCache(Context context, int maxSize, c.b.a.p.o.x.e_2 bitmapPool) {
        super(maxSize);
        this.bitmapPool = bitmapPool;
        context.getApplicationContext();
    }

    private Bitmap getCachedBitmap(String id) {
        // Returns null on a miss, on a non-Bitmap entry, or on a recycled bitmap, so a recycled
        // bitmap is never handed out.
        s resource = (s) h(new CacheKey(id));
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

    static void initialize(Context context, int maxSize, c.b.a.p.o.x.e_2 bitmapPool) {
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
        // A second put with an equal id replaces the first entry. A null id and an empty id share
        // one slot, together with the literal id "NULL".
        c(new CacheKey(id), new c.b.a.p.q.c.e_2(bitmap, bitmapPool));
    }

    private Bitmap loadBitmap(String id) {
        return null;
    }

    private class CacheKey implements h_2 {
        private String key;

        private CacheKey(String id) {
            key = id == null || id.length() == 0 ? "NULL" : id;
        }

        @Override
        public void a(MessageDigest digest) {
            digest.update(("com" +
                    ".topie.huaifang.imageloader,id=" + key).getBytes());
        }

        /**
         * Equality and hashCode both use only key, so they stay consistent.
         */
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
