/*
 * Receives a download's start, progress, finished parts or coded failure.
 */
package com.pririfen.seller.httpV3.download;

public interface FileDownloadListener {

    void onFileDownloadStart();

    void onProgress(long progress, long count);

    void onFileDownloadSuccess(DownloadPart[] downloadPart);

    void onFileDownloadFailed(DownLoadFailureReason reason);

}
