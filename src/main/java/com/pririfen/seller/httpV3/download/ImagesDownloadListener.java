/*
 * Listener for image downloads: start and progress are only logged in debug builds, success
 * registers each file with the system gallery on a background task and toasts the folder, and
 * failure maps the reason code to a short toast. The gallery work runs apart from the toast, so
 * the toast can appear before the images are indexed.
 */
package com.pririfen.seller.httpV3.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.pririfen.seller.R;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.DiskUtil;
import com.pririfen.seller.util.ResourcesUtil;

import java.io.File;

public class ImagesDownloadListener implements FileDownloadListener {

    private static final String TAG = "ImagesDownloadListener";

    @Override
    public void onFileDownloadStart() {
        if (DVDDebugToggle.DEBUGD) {
            Log.d(TAG, "onFileDownloadStart: ");
        }
    }

    @Override
    public void onProgress(long progress, long count) {
        if (DVDDebugToggle.DEBUGD) {
            Log.d(TAG, "onProgress: pro=" + progress + " count=" + count);
        }
    }

    @Override
    public void onFileDownloadSuccess(DownloadPart[] downloadParts) {

        if (DVDDebugToggle.DEBUGD) {
            Log.d(TAG, "onFileDownloadSuccess: ");
        }
        // A null or empty array throws at downloadParts[0] after sendToSysPicture returned without
        // work; the catch logs it and no toast is shown.
        try {
            // 同步到系统相册.
            sendToSysPicture(downloadParts);

            // The first part's folder stands for all parts, which holds for batches from
            // FileDownLoad since they share one directory.
            String path = downloadParts[0].getFile().getParent();
            if (DiskUtil.isExternalStorageAvailable()) {
                String sdcard = Environment.getExternalStorageDirectory().getPath() + File.separator;
                // Shortens the path for display, for example "/storage/emulated/0/pririfen" becomes
                // "pririfen".
                path = path.replace(sdcard, "");
            }
            DVDToastUtil.toastLong(ResourcesUtil.getStringFromArgs(R.string.download_success_tip, path));
        } catch (Exception e) {
            Log.e(TAG, "onFileDownloadSuccess: ", e);
        }
    }

    public void sendToSysPicture(final DownloadPart[] downloadParts) {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                if (downloadParts != null && downloadParts.length > 0) {
                    // The catch wraps the whole loop, so one failing file stops the remaining ones
                    // from reaching the gallery.
                    try {
                        Context context = DVDApplicationContext.getInstance().getApplicationContext();
                        for (DownloadPart part : downloadParts) {
                            // insertImage adds a copy to the MediaStore, and the scan broadcast
                            // then asks the media scanner to index the original file as well.
                            MediaStore.Images.Media.insertImage(context.getContentResolver(), part.file.getAbsolutePath(), part.file.getName(), "com.pririfen.download");
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(part.file));
                            context.sendBroadcast(intent);
                        }
                    } catch (Throwable e) {
                        Log.e(TAG, "sendToSysPicture: ", e);
                    }
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void onFileDownloadFailed(DownLoadFailureReason reason) {
        if (reason == null) {
            return;
        }

        if (DVDDebugToggle.DEBUGD) {
            Log.e(TAG, "onFileDownloadFailed: ", reason);
        }

        // Codes without their own case, such as 3 for a failed delete or 6 for a write error, fall
        // to default and show the generic message with the number. Java matches cases by value, so
        // code 5 still gets its own message even though default is listed above it.
        switch (reason.getCode()) {
            case DownLoadFailureReason.CODE_INVALID_PARAMS:
                DVDToastUtil.toastShort(R.string.download_failure_invalid_params);
                break;
            case DownLoadFailureReason.CODE_DIRECTION_NOT_EXISTS:
                DVDToastUtil.toastShort(R.string.download_failure_direction_not_exists);
                break;
            case DownLoadFailureReason.CODE_DOWNLOAD_URL_IS_EMPTY:
                DVDToastUtil.toastShort(R.string.download_failure_url_is_empty);
                break;
            default:
                DVDToastUtil.toastShort(ResourcesUtil.getStringFromArgs(R.string.download_failure_with_code, reason.getCode()));
                break;
            case DownLoadFailureReason.CODE_DOWNLOAD_NET_IO_EXCEPTION:
                DVDToastUtil.toastShort(R.string.download_failure_net_io_exception);
                break;
        }
    }

}
