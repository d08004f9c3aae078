/*
 * Static entry points for downloading and displaying images with Glide. Downloads use Glide's
 * downloadOnly request, and the resulting file is recorded under its URL in one process-wide disk
 * cache. Display loads go through RequestManagers, which gives the GlideRequests and
 * GlideRequestBuilder types so the size, placeholder and cache helpers can be chained. The
 * synchronous methods block on a Future and return null on any failure. The view and callback
 * methods either drop exceptions or report them through LoadCallback. The memory cache is the
 * instance the Glide module creates, or an EmptyCache until that instance exists.
 */
package com.pririfen.dvdimageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.pririfen.dvdimageloader.glide.BitmapMemoryCache;
import com.pririfen.dvdimageloader.glide.DiskImageCache;
import com.pririfen.dvdimageloader.glide.GlideRequestBuilder;
import com.pririfen.dvdimageloader.glide.GlideRequests;
import com.pririfen.dvdimageloader.glide.MemoryImageCache;
import com.pririfen.dvdimageloader.glide.RequestManagers;

import java.io.File;
import java.util.concurrent.Future;

public class ImageLoader {
    /**
     * Guards the first creation of fileCache; volatile on the field lets the unlocked null check
     * see a fully built instance.
     */
    private static final Object lock = new Object();
    @SuppressLint("StaticFieldLeak")
    private static volatile DiskImageCache fileCache = null;

    public static Cache<Bitmap> getBitmapCache(
            int cacheSize) {
        return MemoryImageCache.create(cacheSize);
    }

    @SuppressLint("StaticFieldLeak")
    public static void downloadImage(Context context,
                                     String url) {
        // Only the application context is captured, so the background task holds no reference to
        // an Activity that may finish during the download.
        final Context appContext = context.getApplicationContext();
        @SuppressLint("StaticFieldLeak")
        AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // Both listeners only log, and returning false lets Glide go on with its own
                // handling of the result or failure.
                Future<File> future = Glide.with(appContext).downloadOnly().load(url).listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                     Target<File> target,
                                     boolean isFirstResource) {
                        Log.d("ImageLoader", "onLoadFailed() called with: e = [" + e +
                                "], model = [" + model + "], target = [" + target +
                                "], isFirstResource = [" + isFirstResource + "]");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File file, Object model,
                                     Target<File> target,
                                     DataSource dataSource,
                                     boolean isFirstResource) {
                        Log.d("ImageLoader", "onResourceReady() " +
                                "called with: resource = [" + (file == null ? "NULL" :
                                file.getAbsolutePath()) +
                                "], model = [" + model + "], target = [" + target +
                                "], dataSource = [" + dataSource + "], isFirstResource = [" +
                                isFirstResource + "]");

                        return false;
                    }
                }).submit();
                try {
                    // get() blocks the background thread until Glide has the file; a failed
                    // download throws here, is logged, and nothing is cached.
                    File file = future.get();
                    getFileCache(appContext).put(url, file);
                } catch (Exception e) {
                    Log.e("ImageLoader",
                            "doInBackground: download image failure", e);
                }

                return null;
            }
        };
        // Runs with no parameters; the URL is captured from the enclosing method instead.
        task.execute();
    }

    /**
     * Blocks the calling thread until the download ends, so it should run off the main thread;
     * returns the file after caching it under the URL, or null if any step throws.
     */
    public static File downloadImageSync(Context context,
                                         String url) {
        try {
            Context appContext = context.getApplicationContext();
            Future<File> future = Glide.with(appContext)
                    .downloadOnly()
                    .load(url)
                    .submit();
            File file = future.get();
            getFileCache(appContext).put(url, file);
            return file;
        } catch (Exception e) {
            Log.e("ImageLoader",
                    "doInBackground: download image failure", e);
        }
        return null;
    }

    /**
     * Creates one DiskImageCache lazily with double-checked locking. Only the context from the
     * first call is used; later callers get the same instance whatever context they pass.
     */
    public static Cache<File> getFileCache(Context context) {
        if (fileCache == null) {
            synchronized (lock) {
                if (fileCache == null) {
                    fileCache = new DiskImageCache(context);
                }
            }
        }
        return fileCache;
    }

    public static Cache<Bitmap> getMemoryCache() {
        // getInstance() is null until ILGlideModule has called initialize, so callers then get an
        // EmptyCache instead of null.
        Cache<Bitmap> memoryCache =
                BitmapMemoryCache.getInstance();
        if (memoryCache == null) {
            memoryCache = new EmptyCache<>();
        }
        return memoryCache;
    }

    public static RecyclerView.OnScrollListener createScrollListener() {
        return PauseOnScrollListener.create();
    }

    public static void loadFileInto(Context context, File file,
                                    ImageView targetView,
                                    Drawable placeHolder, int width,
                                    int height) {
        try {
            GlideRequests request = RequestManagers.withContext(context);
            GlideRequestBuilder<Bitmap>
                    builder = request.asBitmap();
            // The same drawable is shown while loading and, as fallback, when the model is null.
            builder.placeholder(placeHolder);
            builder.fallbackDrawable(placeHolder);

            builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

            GlideRequestBuilder<Bitmap> loadBuilder =
                    builder.loadFile(file);
            // The size override applies only when both sides are positive; for example, 200 by 0
            // leaves Glide's default sizing from the view.
            if (width > 0 && height > 0) {
                loadBuilder.overrideSize(width, height);
            }
            loadBuilder.into(targetView);
        } catch (Exception e) {
        }
    }

    /**
     * Calls onStart after the request is built but before submit; the listener then reports
     * onSuccess or onError. An exception while building or submitting goes straight to onError
     * with the Uri text.
     */
    public static void loadUri(Context context, Uri uri,
                               final LoadCallback callback) {
        try {
            GlideRequests request = RequestManagers.withContext(context);
            GlideRequestBuilder<Bitmap> builder = request.asBitmap().listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                 Target<Bitmap> target,
                                 boolean isFirstResource) {
                    if (callback != null) {
                        // The url passed back is the model's toString(), which is null when Glide
                        // gives no model.
                        callback.onError(e, model == null ? null :
                                model.toString());
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model,
                                 Target<Bitmap> target,
                                 DataSource dataSource,
                                 boolean isFirstResource) {
                    if (callback != null) {
                        callback.onSuccess(resource, model == null ? null :
                                model.toString());
                    }
                    return false;
                }
            });

            builder = builder.loadUri(uri);
            if (callback != null) {
                callback.onStart(uri == null ? null : uri.toString());
            }
            // submit() starts the load with no view target, so the bitmap reaches the caller only
            // through onSuccess.
            builder.submit();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e, uri == null ? null : uri.toString());
            }
        }
    }

    public static void loadUriInto(ImageView targetView, Uri uri) {
        try {
            GlideRequests request
                    = RequestManagers.withView(targetView);
            GlideRequestBuilder<Bitmap> builder = request.asBitmap();

            builder = builder.loadUri(uri);

            builder.into(targetView);
        } catch (Exception e) {
        }
    }

    public static void loadUriIntoView(View targetView, Uri uri) {
        try {
            GlideRequests request
                    = RequestManagers.withView(targetView);
            // load(Object) gives a Drawable request, which is delivered to a ViewBitmapTarget
            // built for the plain View.
            GlideRequestBuilder<Drawable> builder = request.load((Object) uri);

            ViewBitmapTarget target = new ViewBitmapTarget(targetView);
            builder.into(target);
        } catch (Exception e) {
        }
    }

    /**
     * Waits on the calling thread for Glide to decode the URL into a Bitmap; logs and returns null
     * if the load fails or the wait is interrupted.
     */
    public static Bitmap loadBitmapSync(Context context, String url) {
        try {
            Context appContext = context.getApplicationContext();
            RequestBuilder<Bitmap> builder =
                    Glide.with(appContext).asBitmap().load(url);
            Future<Bitmap> future = builder.submit();
            Bitmap bitmap = future.get();

            return bitmap;
        } catch (Exception e) {
            Log.e("ImageLoader", "loadImageSync: load image failure", e);
        }
        return null;
    }

    /**
     * Callbacks for loadUri; every url argument is the text of the Uri or model, or null when that
     * is null.
     */
    public interface LoadCallback {
        void onStart(String url);

        void onSuccess(Bitmap resource, String url);

        void onError(Exception e, String url);
    }
}
