package com.pririfen.seller.httpV3.download;

import java.io.File;

/**
 * One file of a FileDownLoad request: its address and the file it is saved to.
 */
public class DownloadPart {
    String url;
    File file;

    public DownloadPart(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    /**
     * Downloads the parts in order with DownloadTask2 and reports to the listener (which may be
     * null) with the parts and DownLoadFailureReason codes. Must be called on the main thread.
     */
    static void execute(final FileDownloadListener listener, final DownloadPart... parts) {
        DownloadTask[] tasks = new DownloadTask[parts.length];
        for (int i = 0; i < parts.length; i++) {
            tasks[i] = new DownloadTask(parts[i].url, parts[i].file, false);
        }
        new DownloadTask2(listener == null ? null : new DownloadListener() {
            @Override
            public void onFileDownloadStart() {
                listener.onFileDownloadStart();
            }

            @Override
            public void onProgress(long done, long count) {
                listener.onProgress(done, count);
            }

            @Override
            public void onFileDownloadSuccess(DownloadTask[] done) {
                listener.onFileDownloadSuccess(parts);
            }

            @Override
            public void onFileDownloadFailed(DownloadException ex) {
                listener.onFileDownloadFailed(new DownLoadFailureReason(ex.getMessage(), ex.getCode()));
            }
        }).execute(tasks);
    }
}
