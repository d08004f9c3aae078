/*
 * Downloads an update APK through the system DownloadManager and opens the installer when that
 * download finishes. downloadApk enqueues the given URL into the public Downloads folder as
 * PririFen.apk. It then registers a completion receiver that holds the returned download id. When
 * the completion broadcast for that id arrives, the receiver unregisters itself, reads the file's
 * local URI and starts an ACTION_VIEW activity for the package archive. Failures on either side
 * are only logged, and only when DVDDebugToggle.DEBUGD is set.
 */
package com.pririfen.seller.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.httpV3.model.appUpdate.AppUpdateActionObjData;
import com.pririfen.seller.log.DVDDebugToggle;

public class ApkDownload {

    public void downloadApk(Context context, AppUpdateActionObjData data) {
        try {
            // Any exception from parsing, building the request or enqueueing lands in the catch
            // below, and the download is dropped.
            Uri resource = Uri.parse(data.getDownloadUrl());
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(resource);
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "PririFen.apk");
            if (downloadManager != null) {
                long reference = downloadManager.enqueue(request);
                // The receiver stays registered on the caller's context until a matching
                // completion arrives; broadcasts for other downloads leave it in place.
                context.registerReceiver(new ApkDownloadCompletionReceiver(reference), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
        } catch (Exception e) {
            if (DVDDebugToggle.DEBUGD) {
                Log.d("ApkDownload", "download apk failed");
                e.printStackTrace();
            }
        }
    }

    public class ApkDownloadCompletionReceiver extends BroadcastReceiver {
        /**
         * This is the id returned by enqueue; it filters both the incoming broadcast and the
         * status query.
         */
        private long downloadId;

        public ApkDownloadCompletionReceiver(long downloadId) {
            this.downloadId = downloadId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The value is -1 when the broadcast has no download id extra.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (TextUtils.equals(intent.getAction(), DownloadManager.ACTION_DOWNLOAD_COMPLETE) && reference == downloadId) {
                // Unregistering first stops a later completion broadcast from launching the
                // installer a second time.
                context.unregisterReceiver(this);
                installApk(context);
            }
        }

        private void installApk(Context context) {
            try {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager != null) {
                    Cursor c = downloadManager.query(query);
                    try {
                        // If no row matches, nothing is launched, and the cursor is still closed
                        // in finally.
                        if (c.moveToFirst()) {
                            // The local URI column holds a URI string, so it is parsed with
                            // Uri.parse rather than used as a file path.
                            String apkFilePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.parse(apkFilePath), "application/vnd.android.package-archive"); // 在服务中开启activity必须设置flag
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(install);
                        }
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                }
            } catch (Exception e) {
                if (DVDDebugToggle.DEBUGD) {
                    Log.d("ApkDownload", "install apk failed");
                    e.printStackTrace();
                }
            }

        }
    }
}
