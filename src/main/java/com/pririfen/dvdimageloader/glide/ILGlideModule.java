/*
 * Configures Glide at startup. Sizes a bitmap pool and a memory cache from Glide's
 * MemorySizeCalculator and creates the BitmapMemoryCache instance that ImageLoader later reads.
 * Installs both in the GlideBuilder with default decode options, and sets the tag id that
 * ViewTarget uses on views.
 */
package com.pririfen.dvdimageloader.glide;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import com.pririfen.dvdimageloader.R;

public final class ILGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void applyOptions(Context context,
                             com.bumptech.glide.GlideBuilder builder) {
        super.applyOptions(context, builder);
        MemorySizeCalculator calculator =
                new MemorySizeCalculator.Builder(context).build();
        // Example: a calculated pool size of 8 MB gives an LruBitmapPool of 4 MB, and a size of 0
        // gives a BitmapPoolAdapter, which keeps no bitmaps for reuse.
        int availableMemorySize = calculator.getBitmapPoolSize();
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;
        if (availableMemorySize > 0) {
            bitmapPool = new LruBitmapPool(availableMemorySize / 2);
        } else {
            bitmapPool = new com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter();
        }

        // This must run before builder.setMemoryCache reads getInstance(). The memory cache takes
        // half of a separate calculator value.
        BitmapMemoryCache.initialize(context,
                calculator.getMemoryCacheSize() / 2, bitmapPool);

        // Both branches set the same calculator, cache and pool. From Android O the default
        // options also apply disallowHardwareConfig().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setMemorySizeCalculator(calculator);
            builder.setMemoryCache(BitmapMemoryCache.getInstance());
            builder.setBitmapPool(bitmapPool);
            // ARGB_8888 is requested by default for every load.
            builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888));
        } else {
            builder.setMemorySizeCalculator(calculator);
            builder.setMemoryCache(BitmapMemoryCache.getInstance());
            builder.setBitmapPool(bitmapPool);
            builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions()
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                    .disallowHardwareConfig());
        }
        // Glide stores its request on each view under this id instead of the plain tag, so app
        // code can still use setTag(Object).
        com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.id_image_loader_tag);
    }
}
