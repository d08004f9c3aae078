/*
 * Supplies ready-made Universal Image Loader DisplayImageOptions, mostly for round or
 * rounded-corner images. Two head-image presets are built in the static block and a fading round
 * preset in a field initializer. Each of these is built once and returned as the same object by
 * its getter. builder() provides the shared caching and scaling base. getRoundImageOption and
 * getRoundImageOption2 build new options on each call from a given radius and optional
 * placeholder; the second uses the private RoundImageDisplayer with RoundCornerDrawable instead of
 * the library's rounded displayer.
 */
package com.pririfen.seller.global;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.RoundCornerDrawable;
import com.pririfen.seller.util.ResourcesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ImageloaderConfigConstants {
    private static final String TAG = "ConfigConstants";

    private static DisplayImageOptions defaultHeadImageOptions; //通用默认用户头像

    private static DisplayImageOptions indexHeadImageOptions; //首页用户头像

    static {
        //通用默认用户头像
        defaultHeadImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_head_default)
                .showImageForEmptyUri(R.drawable.ic_head_default)
                .showImageOnFail(R.drawable.ic_head_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(50))
                .build();

        //首页用户头像
        indexHeadImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(ResourcesUtil.getDimension(R.dimen.index_title_shop_head_image_width)))
                .build();
    }

    /**
     * Shared instance built at class load, with a corner radius of 50. It shows ic_head_default
     * while loading, for an empty URI and on failure.
     */
    public static DisplayImageOptions getDefaultHeadImageOptions() {
        return defaultHeadImageOptions;
    }

    /**
     * This preset sets no placeholders. Because resetViewBeforeLoading clears the view first, the
     * view stays empty while loading and after a failure. Its radius is taken from a dimension
     * resource when the class first loads.
     */
    public static DisplayImageOptions getIndexHeadImageOptions() {
        return indexHeadImageOptions;
    }

    /**
     * 建造者
     */
    public static DisplayImageOptions.Builder builder() {
        // Differs from the other presets by using RGB_565, which stores 2 bytes per pixel and has
        // no alpha channel. No displayer or placeholder is set here, so callers add those before
        // build().
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true);

    }

    /**
     * 默认配置
     */
    public static DisplayImageOptions buildImageLoaderConfig() {
        // Builds a new options object on every call, using the library's default displayer.
        return builder().build();
    }

    /**
     * Unlike the other presets, this one has disk caching off. Once an image leaves memory it is
     * loaded from its source again.
     */
    private static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_head_default)
            .showImageForEmptyUri(R.drawable.ic_head_default)
            .showImageOnFail(R.drawable.ic_head_default)
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .resetViewBeforeLoading(true)
            .displayer(new RoundedBitmapDisplayer(50) {
                @Override
                public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                    super.display(bitmap, imageAware, loadedFrom);
                    // Only bitmaps not served from the memory cache fade in, over 100 ms. Cached
                    // images in a scrolling list therefore appear at once instead of flickering.
                    if (loadedFrom != LoadedFrom.MEMORY_CACHE) {
                        FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), 100);
                    }
                }
            })
            .build();

    public static DisplayImageOptions getRoundImageOptions() {
        return displayImageOptions;
    }


    /**
     * Builds new options on each call. A placeholderId of 0 means no placeholder. For example,
     * with radius 20 and a drawable id, the decoded bitmap is wrapped in a RoundedDrawable with
     * radius 20 and margin 0. That drawable is used for failure and empty URI, but not while
     * loading.
     */
    public static DisplayImageOptions getRoundImageOption(int radius, int placeHolderId) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(radius));
        if (placeHolderId != 0) {
            try {
                // The placeholder is decoded on the calling thread on every call. Any exception is
                // logged, and the options are built without placeholders.
                Bitmap src = BitmapFactory.decodeResource(ResourcesUtil.getResources(), placeHolderId);
                RoundedBitmapDisplayer.RoundedDrawable roundedDrawable = new RoundedBitmapDisplayer.RoundedDrawable(src, radius, 0);
                builder.showImageOnFail(roundedDrawable);
                builder.showImageForEmptyUri(roundedDrawable);
            } catch (Exception e) {
                Log.e(TAG, "getRoundImageOption: ", e);
            }
        }
        return builder.build();
    }

    /**
     * Same as getRoundImageOption, except that both the loaded image and the placeholder use
     * RoundCornerDrawable with centerCrop, so they are scaled and clipped the same way.
     */
    public static DisplayImageOptions getRoundImageOption2(int radius, int placeHolderId) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .displayer(new RoundImageDisplayer(radius));
        if (placeHolderId != 0) {
            try {
                Bitmap src = BitmapFactory.decodeResource(ResourcesUtil.getResources(), placeHolderId);
                RoundCornerDrawable cornerDrawable = new RoundCornerDrawable(src, radius, 0,
                        RoundCornerDrawable.Type.centerCrop);
                builder.showImageOnFail(cornerDrawable);
                builder.showImageForEmptyUri(cornerDrawable);
            } catch (Exception e) {
                Log.e(TAG, "getRoundImageOption: ", e);
            }
        }
        return builder.build();
    }

    /**
     * Displayer that wraps each loaded bitmap in a centerCrop RoundCornerDrawable. Here it is only
     * created through the one-argument constructor, so margin is 0.
     */
    private static class RoundImageDisplayer implements BitmapDisplayer {
        final int cornerRadius;
        final int margin;

        RoundImageDisplayer(int cornerRadius) {
            this(cornerRadius, 0);
        }

        RoundImageDisplayer(int cornerRadius, int margin) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;
        }

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            // Rejects any ImageAware that is not an ImageViewAware, throwing
            // IllegalArgumentException instead of drawing.
            if (!(imageAware instanceof ImageViewAware)) {
                throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
            }
            imageAware.setImageDrawable(new RoundCornerDrawable(bitmap, cornerRadius, margin,
                    RoundCornerDrawable.Type.centerCrop));
        }
    }
}
