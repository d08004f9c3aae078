/*
 * Gathers a fixed list of cache directories when constructed, then either deletes their contents
 * on a background task or sums their sizes for display. External locations are listed only when
 * write-storage permission is granted and external storage is mounted; the internal cache
 * directory is always listed. The list is built once, so permission granted later is not seen by
 * the same instance.
 */
package com.pririfen.seller.util.cache;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.seller.course.cache.CourseCacheUtil;
import com.pririfen.seller.player.cache.PlayerAutoCacheControl;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CacheManager {
    private final Context context;

    private final List<File> cacheDirs = new ArrayList<>();

    public CacheManager(Context context) {
        this.context = context;
        collectCacheDirs();
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If any course or player path lookup throws FileNotFoundException, the rest of that block is
     * skipped, but the external cache directory is still added.
     */
    private void collectCacheDirs() {

        if (hasStoragePermission() && FileUtilsKt.isExternalStorageMounted()) {
            File primaryCacheDir = CacheDirs.getPrimaryCacheDir();
            cacheDirs.add(new File(primaryCacheDir, context.getPackageName()));
            try {

                File publicPath = new File(CourseCacheUtil.getPublicPath(context));
                cacheDirs.add(publicPath);
                File tempPath = new File(CourseCacheUtil.getTempPath(context));
                cacheDirs.add(tempPath);

                File  lessCache = new File(PlayerAutoCacheControl.getCacheDirectory(context));
                cacheDirs.add(lessCache);
            } catch (FileNotFoundException e) {

            }

            cacheDirs.add(context.getExternalCacheDir());

        }
        cacheDirs.add(context.getCacheDir());
    }

    /**
     * Set on the UI thread in onPreExecute and cleared on completion or cancellation, so a second
     * clearCache call during a run returns early.
     */
    private boolean cleaning;

    public void clearCache() {
        if (cleaning) {
            return;
        }
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                for (File dir : cacheDirs) {
                    // Null entries are skipped, since getExternalCacheDir can return null when
                    // external storage is unavailable.
                    if (dir == null) {
                        continue;
                    }
                    FileUtilsKt.deleteTree(dir, true);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                cleaning = false;
            }

            @Override
            protected void onCancelled() {
                cleaning = false;
            }

            @Override
            protected void onPreExecute() {
                cleaning = true;
            }
        }.execute();
    }

    public String getCacheSize() {

        long bytes = 0;
        for (File cacheDir : cacheDirs) {
            bytes += FileUtilsKt.calculateSize(cacheDir);
        }

        // Converts bytes to megabytes with two decimals; for example 1572864 bytes gives 1.5 and
        // prints "1.50 MB", while values below 1 print without a leading zero, like ".50 MB".
        return new DecimalFormat(".00 MB").format(bytes * 1F / 1024 / 1024);
    }
}
