/*
 * Keeps downloaded tracks in an auto-cache directory, player/auto under the app's external files
 * directory, with one file per cache key. getCacheFilePath resolves and creates that directory.
 * downloadToCache first trims the directory once it holds 200 entries, then fetches the URL into
 * it and moves the result onto the key's path on success.
 */
package com.pririfen.seller.player.cache;

import android.content.Context;
import android.util.Log;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.download.DownloadListener;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.DownloadTask2;
import com.pririfen.seller.httpV3.download.TaskCallback;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.player.util.TimedEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerAutoCacheControl {

    private static final String AUTO_CACHE_SUBDIR =
            File.separator + "player" + File.separator + "auto";

    /**
     * Throws FileNotFoundException when external storage isn't mounted or there is no external
     * files directory; otherwise creates player/auto if needed and returns its absolute path.
     */
    public static String getCacheDirectory(Context app) throws FileNotFoundException {
        if (!FileUtilsKt.isExternalStorageMounted()) {
            throw new FileNotFoundException();
        }
        File appDir = app.getExternalFilesDir(null);
        if (appDir == null) {
            throw new FileNotFoundException();
        }
        String cacheDirPath = appDir.getAbsolutePath() + AUTO_CACHE_SUBDIR;
        FileUtilsKt.ensureDir(new File(cacheDirPath));
        return cacheDirPath;
    }

    /**
     * Does nothing below 200 entries. At 200 or more, it sorts them in TimedEntry order built from
     * lastModified and deletes the first 100, so 230 files leave 130.
     */
    private void trimOldFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null || files.length < 200) {
            return;
        }
        List<TimedEntry> sorts = new ArrayList<>(files.length);
        for (File f : files) {
            sorts.add(new TimedEntry(f, f.lastModified()));
        }
        Collections.sort(sorts);
        for (int i = 0; i < 100; ++i) {
            File f = (File) sorts.get(i).getValue();
            boolean result = f.delete();
            if (DVDDebugToggle.DEBUGD) {
                Log.i("PlayerAutoCacheControl", "delete file path = [" + f.getAbsolutePath() + "], result = [" + result + "]");
            }
        }
    }

    /**
     * A null target returns at once; trimming runs before the download, so the new file is never
     * counted in that pass.
     */
    public void downloadToCache(String fileUrl, final File file) throws DownloadException, IOException {
        if (file == null) {
            return;
        }

        trimOldFiles(file.getParentFile());

        DownloadListener downloadListener = new DownloadListener() {

            @Override
            public void onProgress(long total, long location) {
            }

            @Override
            public void onFileDownloadStart() {
            }

            @Override
            public void onFileDownloadFailed(DownloadException exception) {
                // A failed download removes whatever sits at the target path, so no partial file
                // remains there.
                FileUtilsKt.deleteTree(file, true);
            }

            @Override
            public void onFileDownloadSuccess(DownloadTask[] successTask) {
                // Replaces any earlier file with the downloaded one and stamps it with the current
                // time for trimming.
                DownloadTask downloadTask = successTask[0];
                FileUtilsKt.deleteTree(file, true);
                downloadTask.getFile().renameTo(file);
                try {
                    file.setLastModified(System.currentTimeMillis());
                } catch (Exception e) {
                }
            }
        };
        DownloadHelper.downloadFileWithPermission(
                fileUrl, file.getParent(), downloadListener, new TaskCallback() {
                    @Override
                    public void onTaskCreated(DownloadTask2 downloadTask2) {
                    }

                    @Override
                    public void onTaskFailListener() {
                    }
                });
    }

    /**
     * Also creates the cache directory, through getCacheDirectory.
     */
    public String getCacheFilePath(Context app, String cacheKey) throws FileNotFoundException {
        return getCacheDirectory(app) + File.separator + cacheKey;
    }
}
