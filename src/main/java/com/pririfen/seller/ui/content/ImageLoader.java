/*
 * Loads local image files into ImageViews, downscaled and cached in memory. A load first checks an
 * LRU cache keyed by target size and path. On a miss it shows a default placeholder, decodes the
 * file on one of two worker threads, posts the result back through a Handler, and then caches it.
 * Results go either to a caller's listener or to a default that sets the bitmap only while the
 * view's Integer tag still equals the requested position. SimpleDraweeView targets get the bitmap
 * as their hierarchy placeholder rather than through setImageBitmap.
 */
package com.pririfen.seller.ui.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.lanvovio.templibrary.Common.b.FileIOUtil;
import com.pririfen.seller.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static ImageLoader mLoader;
    private ExecutorService mEService;
    /**
     * Keyed by getSavePath, so the same file decoded for different target sizes occupies separate
     * entries.
     */
    private LruCache<String, Bitmap> mMermoryCachre;
    Context mApplicationContext;

    public static final int defaultWidth = 320;
    public static final int defaultHeight = 640;
    public static final int defaultThumb = 100;

    private static final int DEFAULTSIZE = 10;
    /**
     * Marker path: an empty path or this value makes loadImage show the default drawable instead
     * of reading a file, and it is also the cache key of that drawable.
     */
    @NonNull
    private String nullPath = "nullityPath";

    /**
     * Bound to the looper of the thread that first calls getInstance, so decoded results are
     * delivered on that thread; that first call therefore needs a thread with a Looper, normally
     * the main one.
     */
    @NonNull
    Handler mhandler = new Handler();

    public static interface OnCallBackListener {
        void callBack(ImageView iv, Bitmap bitmap, String path, int tag);
    }

    private ImageLoader(@NonNull Context context) {
        mApplicationContext = context.getApplicationContext();
        // Capacity in bytes, about a twelfth of the maximum heap; sizeOf below measures each
        // bitmap in bytes to match.
        final int maxSize = (int) Runtime.getRuntime().maxMemory() / 12;
        mMermoryCachre = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, @NonNull Bitmap value) {
                // Bytes per row times rows, e.g. a 320x640 RGB_565 bitmap has 640 bytes per row
                // and counts 640 * 640 = 409600 bytes.
                return value.getRowBytes() * value.getHeight();
            }
        };
        getThreadPool();
    }


    public static ImageLoader getInstance(@NonNull Context context) {
        synchronized (ImageLoader.class) {
            if (mLoader == null) {
                mLoader = new ImageLoader(context);
            }
        }
        return mLoader;
    }

    private void getThreadPool() {
        // Two threads, so at most two files are decoded at once and further misses wait in the
        // pool's queue.
        mEService = Executors.newFixedThreadPool(2);
    }

    @Nullable
    public Bitmap loadImage(@NonNull final ImageView imageView, @NonNull final String path, final int position) {
        return loadImage(imageView, path, position, defaultWidth, defaultHeight, false, null);
    }

    @Nullable
    public Bitmap loadImageOriginal(@NonNull final ImageView imageView, @NonNull final String path, final int position) {
        // Decodes at full size and never reads the cache, but still stores its result under the
        // bare path key.
        return loadImage(imageView, path, position, -1, -1, true, null);
    }

    /**
     * Returns a bitmap only when one is ready at once: the placeholder for an empty or marker
     * path, or a cache hit. On a miss it returns null and the real bitmap arrives later. A
     * non-drawee view needs an Integer tag on a miss even when a listener is given, because the
     * placeholder always goes through defaultCallBack.
     */
    @Nullable
    public Bitmap loadImage(@NonNull final ImageView imageView, @NonNull final String path, final int position, final int viewWidth, final int viewHeight, final boolean isOriginal, @Nullable final OnCallBackListener listener) {
        Bitmap bitmap;
        if (nullityPath(path)) {
            bitmap = loadNullityImage(imageView, position, listener);
        } else {
            bitmap = null;
            if (!isOriginal) {
                bitmap = getFormCache(viewWidth, viewHeight, path);
            }
            if (bitmap == null) {
                // show the placeholder while the real image is decoded in the background
                loadNullityImage(imageView, position, null);
                mEService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a worker thread; the result is null when the file yields no
                        // bytes, and the callback still receives that null.
                        final Bitmap bitmapThumb = getThumbImage(path, viewWidth, viewHeight);
                        mhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.callBack(imageView, bitmapThumb, path, position);
                                } else {
                                    defaultCallBack(imageView, bitmapThumb, path, position);
                                }
                            }
                        });
                        // Cached only after the callback is posted, so the view may show the image
                        // before a second load of the same key can hit the cache; a null result is
                        // not cached.
                        add2Cache(viewWidth, viewHeight, path, bitmapThumb);
                    }
                });
                bitmap = null;
            } else {
                // For a drawee view, isFresco has already installed the cached bitmap as its
                // placeholder.
                if (!isFresco(imageView, bitmap)) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * Decodes the default drawable once and keeps it under the marker key; for a drawee view it
     * only sets the placeholder resource and returns null.
     */
    private Bitmap loadNullityImage(@NonNull ImageView imageView, int position, @Nullable OnCallBackListener listener) {
        Bitmap bitmap = null;
        if (!isFresco(imageView, null)) {
            bitmap = getFormCache(-1, -1, nullPath);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(mApplicationContext.getResources(), R.drawable.img_fresh_default);
            }
            if (bitmap != null) {
                add2Cache(-1, -1, nullPath, bitmap);
                if (listener != null) {
                    listener.callBack(imageView, bitmap, nullPath, position);
                } else {
                    defaultCallBack(imageView, bitmap, nullPath, position);
                }
            }
        }
        return bitmap;
    }

    /**
     * Besides reporting whether the view is a SimpleDraweeView, it sets that view's placeholder:
     * the default resource for a null bitmap, otherwise the bitmap wrapped in a drawable.
     */
    private boolean isFresco(ImageView imageView, @Nullable Bitmap bitmap) {
        boolean isDrawee = imageView instanceof SimpleDraweeView;
        if (isDrawee) {
            GenericDraweeHierarchy hierarchy = ((SimpleDraweeView) imageView).getHierarchy();
            if (bitmap == null) {
                hierarchy.setPlaceholderImage(R.drawable.img_fresh_default);
            } else {
                Drawable drawable = new BitmapDrawable(mApplicationContext.getResources(), bitmap);
                hierarchy.setPlaceholderImage(drawable);
            }
        }
        return isDrawee;
    }

    private boolean nullityPath(@NonNull String path) {
        return path == nullPath || path.length() == 0 || path.equals(nullPath);
    }

    private void defaultCallBack(@NonNull ImageView imageView, Bitmap bitmap, String path, int position) {
        Object object = imageView.getTag();
        // Comparing the tag with position keeps a late result off a view rebound to another
        // position, e.g. a view now tagged 7 ignores a bitmap loaded for position 3.
        if (object != null && object instanceof Integer) {
            int tag = (int) imageView.getTag();
            if (tag == position && !isFresco(imageView, bitmap)) {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            // A missing or non-Integer tag is treated as a caller error.
            throw new IllegalArgumentException();
        }
    }

    private Bitmap getFormCache(int viewWidth, int viewHeight, String path) {
        String savePath = getSavePath(path, viewWidth, viewHeight);
        return mMermoryCachre.get(savePath);
    }

    /**
     * The current pool is shut down and a fresh one takes its place, so later cache misses are
     * still decoded.
     */
    public void cancleTask() {
        if (mEService != null) {
            mEService.shutdown();
        }
        getThreadPool();
    }

    private void add2Cache(int viewWidth, int viewHeight, String path, @Nullable Bitmap bitmap) {
        if (bitmap != null) {
            String savePath = getSavePath(path, viewWidth, viewHeight);
            mMermoryCachre.put(savePath, bitmap);
        }
    }

    /**
     * Non-negative sizes prefix the path, e.g. 320, 640 and "/a.jpg" give "320X640||/a.jpg"; a
     * negative size keeps the bare path, which the original-size and placeholder entries use.
     */
    private String getSavePath(String path, int viewWidth, int viewHeight) {
        if (viewWidth >= 0 && viewHeight >= 0) {
            path = viewWidth + "X" + viewHeight + "||" + path;
        }
        return path;
    }


    private Bitmap getThumbImage(@NonNull String filePath, int showWidth, int showHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Only when both sizes are positive is the file bounds-decoded to choose inSampleSize;
        // otherwise it is decoded at full size.
        if (showWidth > 0 && showHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int scale = getScale(options, showWidth, showHeight);
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
        }
        // Pixels come from the bytes read here, not from the bounds pass; a null or empty read
        // leaves the result null.
        byte[] datas = FileIOUtil.read(new File(filePath));
        if (datas != null && datas.length != 0) {
            if (datas != null) {
                bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
            }
        }
        return bitmap;
    }


    /**
     * Takes the smaller of the two rounded ratios, never below 1. E.g. 1280x2560 into 320x640
     * gives 4 and 4, so 4, while 1000x500 gives round(3.125)=3 and round(0.78)=1, so 1.
     */
    private int getScale(@NonNull BitmapFactory.Options options, int showWidth, int showHeight) {
        if (showWidth == 0 || showHeight == 0) {
            return 1;
        }
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        int widthscale = 1;
        int heightscale = 1;
        int scale = 1;
        if ((imageWidth > showWidth || imageHeight > showHeight)) {
            widthscale = Math.round((float) imageWidth / (float) showWidth);
            heightscale = Math.round((float) imageHeight / (float) showHeight);
            scale = widthscale < heightscale ? widthscale : heightscale;
        }
        return scale < 1 ? 1 : scale;
    }


    /**
     * Decodes synchronously on the calling thread at the default size and caches the result. It
     * returns JPEG bytes at quality 100, or null when nothing decodes.
     */
    @Nullable
    public byte[] getImageBytes(@NonNull String path) {
        byte[] byteArray = null;
        Bitmap formCache = getFormCache(defaultWidth, defaultHeight, path);
        if (formCache == null) {
            formCache = getThumbImage(path, defaultWidth, defaultHeight);
        }
        if (formCache != null) {
            add2Cache(defaultWidth, defaultHeight, path, formCache);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            formCache.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byteArray = stream.toByteArray();
        }
        return byteArray;
    }
}
