/*
 * Holds decoded bitmaps in memory in an LRU map whose capacity is counted in bytes, evicting the
 * least recently used bitmaps once the total exceeds the size passed to create. Reads go straight
 * to the map from any thread. Writes made from a background thread are posted to the main looper,
 * so every put into the map runs on the main thread.
 */
package com.pririfen.dvdimageloader.glide;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.bumptech.glide.util.Util;

import com.pririfen.dvdimageloader.Cache;

public class MemoryImageCache implements Cache<Bitmap> {
    private final BitmapLruCache cache;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MemoryImageCache(BitmapLruCache cache) {
        this.cache = cache;
    }

    //1，内部类
    private static class BitmapLruCache extends LruCache<String, Bitmap> {
        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            if (bitmap.isRecycled()) {
                throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap + "[" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] " + bitmap.getConfig());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    return bitmap.getAllocationByteCount();
                } catch (NullPointerException e) {
                }
            }

            // Used before KitKat or when the call throws: a 100×50 ARGB_8888 bitmap has 400 row
            // bytes, so its size is 50 × 400 = 20,000.
            return bitmap.getHeight() * bitmap.getRowBytes();
        }
    }

    public static MemoryImageCache create(int maxSize) {
        BitmapLruCache cache = new BitmapLruCache(maxSize);
        return new MemoryImageCache(cache);
    }

    @Override
    public Bitmap get(String key) {
        return cache.get(key);
    }

    @Override
    public void put(final String key, final Bitmap bitmap) {
        // A put from a background thread lands later, so an immediate get on that thread can still
        // miss.
        if (Util.isOnMainThread()) {
            cache.put(key, bitmap);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cache.put(key, bitmap);
                }
            });
        }
    }
}
