/*
 * Turns a voice message into a path the player can use. Non-HTTP URIs are returned unchanged. An
 * HTTP or HTTPS file is looked up by uuid, first in the public cache and then in the course's own
 * cache. Only when both miss is it downloaded into the public cache directory, and that directory
 * is trimmed before every download so it cannot grow without bound.
 */
package com.pririfen.seller.course.cache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.player.util.TimedEntry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <b>功能描述：</b> 语音缓存管理类
 */
public class VoiceCacheResolver {

    private Context appContext;

    public VoiceCacheResolver() {
        this.appContext = EssentialManager.getInstance().getAppContext();
    }

    /**
     * When a directory holds 200 or more entries, sorts them by TimedEntry's ordering of their
     * lastModified times and deletes the first 100; 250 files leave 150. A null listing, as for a
     * missing directory, deletes nothing.
     */
    private void trimOldFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null && files.length >= 200) {
            List<TimedEntry<File>> entries = new ArrayList<>(files.length);
            for (File file : files) {
                entries.add(new TimedEntry<>(file, file.lastModified()));
            }
            Collections.sort(entries);
            for (int i = 0; i < 100; i++) {
                TimedEntry<File> entry = entries.get(i);
                File file = entry.getValue();
                boolean result = file.delete();
                if (DVDDebugToggle.DEBUGD) {
                    Log.i("AutoCacheManager", "delete file path = [" + file.getAbsolutePath() + "|" +
                            entry.getTimestamp() + "]," +
                            " result = [" + result + "]");
                }
            }
        }
    }

    public String resolveLocalPath(DVDCourseVoiceMessage mess) throws IOException, DownloadException {
        // A null message or a null URI gives a null result.
        Uri uri = mess != null && mess.getUri() != null ? mess.getUri() : null;
        if (uri == null) return null;
        String url = uri.toString();
        if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
            String uuid = mess.getUuid();
            File downFile = new File(CourseCacheUtil.getPublicFilePath(appContext, uuid));
            // A file already in the public cache wins over one in the course cache.
            if (downFile.exists() && downFile.isFile()) return downFile.getAbsolutePath();
            File courseFile = new File(CourseCacheUtil.getUserFilePath(appContext,
                    mess.getCourseId(), uuid));
            if (courseFile.exists() && courseFile.isFile()) {
                return courseFile.getAbsolutePath();
            }
            trimOldFiles(downFile.getParentFile());
            // Downloads into the same directory and then renames to the uuid name. A failed rename
            // counts only if the target is missing.
            File tmp = DownloadHelper.downloadFileSync(downFile.getParent(), url);
            if (!tmp.renameTo(downFile) && !downFile.exists()) {
                throw new IOException("downFile [" + tmp.getAbsolutePath() + "] rename to [" +
                        downFile.getAbsolutePath() + "] failure");
            }
            try {
                // Stamps the current time on the file for trimOldFiles' age ordering; any failure
                // is ignored.
                downFile.setLastModified(System.currentTimeMillis());
            } catch (Exception e) {
                //ignore
            }
            return downFile.getAbsolutePath();
        }
        // URIs that are not HTTP or HTTPS are returned as their string form.
        return url;
    }
}
