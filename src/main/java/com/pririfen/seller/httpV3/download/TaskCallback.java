/*
 * Gives permission-gated callers either the created DownloadTask2 or a denial.
 */
package com.pririfen.seller.httpV3.download;

public interface TaskCallback {
    public void onTaskCreated(DownloadTask2 downloadTask2);

    public void onTaskFailListener();
}
