/*
 * A DownloadListener for image downloads that shows toasts for outcomes and logs start and
 * progress only when DVDDebugToggle.DEBUGD is set. On success it asks the media scanner to index
 * every downloaded file on an RxJava io thread, then shows "图片保存成功". Any exception there is logged
 * rather than propagated. On failure it maps the exception code to a string resource, falling back
 * to a formatted message that includes the numeric code.
 */
package com.pririfen.seller.httpV3.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.log.DVDDebugToggle;

import java.io.File;

import rx.schedulers.Schedulers;

public class ImageDownloadListener implements DownloadListener {

    private static final String TAG = "ImagesDownloadListener";

    @Override
    public void onFileDownloadStart() {
        if (DVDDebugToggle.DEBUGD) {
            Log.d(TAG, "onFileDownloadStart: ");
        }
    }

    @Override
    public void onProgress(long done, long count) {
        if (DVDDebugToggle.DEBUGD) {
            Log.d(TAG, "onProgress: pro=" + done + " count=" + count);
        }
    }

    @Override
    public void onFileDownloadSuccess(final DownloadTask[] tasks) {
        if (DVDDebugToggle.DEBUGD) {
            Log.d(TAG, "onFileDownloadSuccess: ");
        }
        // scanDownloadedFiles only schedules the scan and returns, so the toast can appear before
        // the broadcasts are sent. A null or empty tasks array makes tasks[0] throw; the catch
        // logs that, and no toast is shown.
        try {
            scanDownloadedFiles(tasks);
            String dirs = tasks[0].getFile().getParent();
            if (FileUtilsKt.isExternalStorageMounted()) {
                File imageFileDir = ImageStorageDir.getImageDir();
                dirs = dirs.replace(imageFileDir.getPath() + File.separator, "");
            }
            ToastUtils.showShort("图片保存成功");

        } catch (Exception e) {
            Log.e(TAG, "onFileDownloadSuccess: ", e);
        }

    }

    @Override
    public void onFileDownloadFailed(DownloadException ex) {
        // A null exception is ignored, with no log and no toast.
        if (ex == null) {
            return;
        }
        if (DVDDebugToggle.DEBUGD) {
            Log.e(TAG, "onFileDownloadFailed: ", ex);
        }
        // Codes without their own case fall to default; for example,
        // CODE_DOWNLOAD_FILE_EXISTS_AND_DELETE_FAILURE has its number formatted into
        // download_failure_with_code.
        switch (ex.getCode()) {
            case DownLoadFailureReason.CODE_INVALID_PARAMS:
                ToastUtils.showShortResource(R.string.download_failure_invalid_params);
                break;
            case DownLoadFailureReason.CODE_DIRECTION_NOT_EXISTS:
                ToastUtils.showShortResource(R.string.download_failure_direction_not_exists);
                break;
            case DownLoadFailureReason.CODE_DOWNLOAD_URL_IS_EMPTY:
                ToastUtils.showShortResource(R.string.download_failure_url_is_empty);
                break;
            case DownLoadFailureReason.CODE_DOWNLOAD_NET_IO_EXCEPTION:
                ToastUtils.showShortResource(R.string.download_failure_net_io_exception);
                break;
            default:
                ToastUtils.showShort(ResourceUtils.getFormattedString(R.string
                                .download_failure_with_code,
                        ex.getCode()));
                break;
        }
    }

    /**
     * Emits each task's file from an Observable. subscribeOn(Schedulers.io()) runs both the
     * emitting loop and the Action1 on an io thread, since no observeOn is set. Each file gets one
     * ACTION_MEDIA_SCANNER_SCAN_FILE broadcast, and the Action1's own catch lets the loop continue
     * after a failing file.
     */
    private void scanDownloadedFiles(final DownloadTask[] tasks) {

        rx.Observable.create(new rx.Observable.OnSubscribe<File>() {
            @Override
            public void call(rx.Subscriber<? super File> subscriber) {
                // Null or empty tasks emit nothing, so no broadcast is sent.
                if (tasks == null || tasks.length <= 0) {
                    return;
                }
                try {
                    Context appContext = EssentialManager.getInstance().getAppContext();
                    for (DownloadTask task : tasks) {
                        subscriber.onNext(task.file);
                    }
                } catch (Throwable e) {
                    Log.e("ImagesDownloadListener", "onSubscribe call", e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new rx.functions.Action1<File>() {
            @Override
            public void call(File filePath) {
                try {
                    Context appContext = EssentialManager.getInstance().getAppContext();
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.fromFile(filePath));
                    appContext.sendBroadcast(scanIntent);
                } catch (Throwable e) {
                    Log.e("ImagesDownloadListener", "onNext call: ", e);
                }

            }
        }, new rx.functions.Action1<Throwable>() {
            // Error handler passed to subscribe; without one, RxJava 1 throws
            // OnErrorNotImplementedException for errors reaching the subscriber.
            @Override
            public void call(Throwable e) {
                Log.e("ImagesDownloadListener", "onError call: ", e);
            }
        });
    }
}
