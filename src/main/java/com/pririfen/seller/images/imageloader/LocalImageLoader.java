/*
 * Runs local-image work on a pool thread and hands the results back through a main-thread Handler.
 * load and the path-based produceImage query image sets through LocalImageFinder and pass them to
 * an IReciveDataView. loadImageThumb and loadImageNormal build a cached thumbnail or normal-size
 * file for one LocalImage and then show it. A SimpleDraweeView gets the file by URI; any other
 * ImageView gets a bitmap decoded through LocalImageCache. One shared instance holds the finder,
 * the cache and the pool, so every caller uses the same cache. Before anything is shown, the
 * compare argument is checked against the view's tag.
 */
package com.pririfen.seller.images.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanvovio.templibrary.Common.b.FileIOUtil;
import com.lanvovio.templibrary.d.ThreadPoolFactory;
import com.pririfen.seller.images.imageloader.finder.LocalImageFinder;
import com.pririfen.seller.images.imageloader.image.Image;
import com.pririfen.seller.images.imageloader.image.LocalImage;
import com.pririfen.seller.mvp.temp.view.IReciveDataView;
import com.pririfen.seller.util.BLog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

public class LocalImageLoader {

    @NonNull
    private final LocalImageFinder localImageFinder;

    /**
     * getSingleInstance creates this once and then returns it to every caller.
     */
    private static LocalImageLoader localImageLoader;
    /**
     * new Handler() binds to the looper of the thread that runs the constructor. The first
     * getSingleInstance call therefore has to come from the main thread for runOnUiThread to reach
     * the UI.
     */
    @NonNull
    Handler handler;
    @NonNull
    private final LocalImageCache localImageCache;

    /**
     * ThreadPoolFactory supplies this pool. Every load and produce method except the single-image
     * produceImage queues its work here.
     */
    ThreadPoolExecutor threadPoolExecutor;

    private LocalImageLoader(@NonNull Activity activity) {
        handler = new Handler();
        createThreadPoolExecutor();
        localImageFinder = new LocalImageFinder(activity);
        localImageCache = new LocalImageCache();
    }

    /**
     * ui-> 刷新UI
     @param ui 在主线程中运行的task
     * */
    public void runOnUiThread(Runnable ui) {
        // The task is posted rather than run directly, so ui runs later even when the caller is
        // already on the main thread.
        handler.post(ui);
    }

    /**
     * The Activity passed in the first call builds the finder and its screen metrics; later calls
     * ignore their argument.
     */
    public static LocalImageLoader getSingleInstance(@NonNull Activity activity) {
        if(localImageLoader == null) {
            synchronized(LocalImageLoader.class) {
                // This second null check inside the lock stops a caller that waited on the lock
                // from building another instance.
                if(localImageLoader == null) {
                    localImageLoader = new LocalImageLoader(activity);
                }
            }
        }
        return localImageLoader;
    }


    private void createThreadPoolExecutor() {
        threadPoolExecutor = ThreadPoolFactory.create();
    }

    //加载手机上的图片集
    public void load(@NonNull IReciveDataView<LocalImageSet> localImageSetReciver) {
        // Both pre-build flags are off, so images come back without thumbnail or normal files
        // attached.
        load(localImageSetReciver, false, false);
    }

    public void load(@NonNull final IReciveDataView<LocalImageSet> localImageSetReciver, final boolean preThumb, final boolean preNormal) {

        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The MediaStore query runs off the main thread. The result is null when the query
                // returns no cursor, and that null is still delivered to the receiver.
                final LocalImageSet localImageSet = localImageFinder.getLocalImage(preThumb, preNormal);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        localImageSetReciver.onRecive(localImageSet, 0);
                    }
                });
            }
        });
    }


    /**
     * 读取单张图片本地缩略图
     @param localImage 图片对象
     @param imageView 用于加载显示图片的view
     @param compare 与view的tag值进行比对确认
     * */
    public void loadImageThumb(@NonNull final LocalImage localImage, final ImageView imageView, final Object compare) {
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The class lock makes loadImageThumb and loadImageNormal tasks run one at a time,
                // so the null check sees work that an earlier task finished. Delivery also happens
                // inside the lock.
                synchronized(LocalImageLoader.class) {
                    if(localImage.getThumbImage() == null) {
                        localImageFinder.produceThumb(localImage);
                    }
                    // If production failed and left the thumbnail null, deliver does nothing.
                    deliver(localImage.getThumbImage(), imageView, compare);
                }
            }
        });
    }


    /**
     * 读取单张图片本地原图
     @param localImage 图片对象
     @param imageView 用于加载显示图片的view
     @param compare 与view的tag值进行比对确认
     * */
    public void loadImageNormal(@NonNull final LocalImage localImage, final ImageView imageView, final Object compare) {
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized(LocalImageLoader.class) {
                    // Same pattern as loadImageThumb, applied to the normal-size file.
                    if(localImage.getNormalImage() == null) {
                        localImageFinder.produceNormal(localImage);
                    }
                    deliver(localImage.getNormalImage(), imageView, compare);
                }
            }
        });
    }


    /**
     * 处理图集,只有当真正需要获取图集的图片时调用
     @param localImageSetReciver 接收并处理当前view的接口
     @param preThumb 是否要计算出本地缩略图
     @param preNormal 是否要计算本地高清图
     @param paths 路径数组
     * */
    public void produceImage(@NonNull final IReciveDataView<LocalImageSet> localImageSetReciver, final boolean preThumb, final boolean preNormal, final String... paths) {

        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Paths that are missing, empty or not decodable are dropped; null means none of
                // them remained.
                final LocalImageSet localImageSet = localImageFinder.getLocalImage(preThumb, preNormal, paths);
                BLog.log("produceImage.." + localImageSet);
                // Unlike load, the receiver is not called at all when nothing was found.
                if(localImageSet != null && localImageSet.getSize() > 0) {
                    BLog.log("produceImage.." + localImageSet.getSize());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            localImageSetReciver.onRecive(localImageSet, 0);
                        }
                    });
                }
            }
        });
    }


    /**
     * 处理图集,只有当真正需要获取图集的图片时调用
     @param runnable 完成后需要执行的回调(主线程上)
     @param preThumb 是否要计算出本地缩略图
     @param preNormal 是否要计算本地高清图
     @param localImages 不能为空
     * */
    public void produceImage(final Runnable runnable, final boolean preThumb, final boolean preNormal, @Nullable final LocalImage... localImages) {
        // A null or empty array is rejected on the caller's thread, before any work is queued.
        if(localImages == null || localImages.length == 0) {
            throw new NullPointerException();
        }
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The images are processed one after another on a single pool thread, and runnable
                // is posted only after the last one finishes.
                for(LocalImage localImage : localImages) {
                    produceImage(localImage, preThumb, preNormal);
                }
                runOnUiThread(runnable);//main thread
            }
        });
    }

    /**
     * This runs on the calling thread without the class lock and produces the normal file before
     * the thumbnail. Each produce call replaces the stored result, which can become null.
     */
    public void produceImage(@NonNull final LocalImage localImage, final boolean preThumb, final boolean preNormal) {

        if(preNormal) {
            localImageFinder.produceNormal(localImage);
        }
        if(preThumb) {
            localImageFinder.produceThumb(localImage);
        }
    }


    private void deliver(@Nullable final Image image, final ImageView imageView, final Object compare) {
        // A null image, meaning production failed, leaves the view as it is.
        if(image != null) {
            // A SimpleDraweeView loads from the file URI itself, so only setImageURI moves to the
            // main thread. Other views have their bitmap decoded right here on the pool thread.
            if(imageView instanceof SimpleDraweeView) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        forSimpleDraweeView((SimpleDraweeView) imageView, image.getPath(), compare);
                    }
                });
            } else {
                forImageView(imageView, image.getPath(), compare);
            }
        }
    }

    /**
     * for SimpleDraweeView to show the local image.
     @param path the local image's path.
     @param compare the tag of the component
     * */
    public void forSimpleDraweeView(@NonNull SimpleDraweeView simpleDraweeView, String path, @Nullable Object compare) {
        // Returns early for an empty path, or when compare is non-null and no longer equals the
        // view's tag. A null compare always shows the image.
        if(TextUtils.isEmpty(path) || compare != null && !compare.equals(simpleDraweeView.getTag())) {
            return;
        }
        Uri uri = Uri.parse("file://" + path);
        simpleDraweeView.setImageURI(uri);
    }

    private void forImageView(@NonNull final ImageView imageView, @NonNull final String path, @Nullable final Object compare) {
        // The decode or cache lookup happens before posting, so the main thread only sets the
        // bitmap. A null bitmap is still set when the tag matches, which clears the view.
        final Bitmap bitmap = getBitmap(path);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(compare == null || compare.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    private Bitmap getBitmap(@NonNull String path) {
        Bitmap bitmap = null;
        // The cache is keyed by file path, so thumbnail and normal files are cached separately. A
        // failed decode is not stored and is tried again on the next request.
        bitmap = localImageCache.get(path);
        if(bitmap == null) {
            bitmap = createFromLocalPath(path);
            if(bitmap != null) {
                localImageCache.add(path, bitmap);
            }
        }
        return bitmap;
    }

    private Bitmap createFromLocalPath(@NonNull String path) {
        // The whole file is read into memory and decoded at full resolution, with no sampling.
        byte[] bytes = FileIOUtil.read(new File(path));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
