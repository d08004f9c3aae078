/*
 * Callbacks through which a download reports its start, progress as done out of count, success
 * with its tasks, or failure.
 */
package com.pririfen.seller.httpV3.download;

public interface DownloadListener {
    public void onFileDownloadStart();

    public void onProgress(long done, long count);

    public void onFileDownloadSuccess(DownloadTask[] tasks);

    public void onFileDownloadFailed(DownloadException ex);
}
