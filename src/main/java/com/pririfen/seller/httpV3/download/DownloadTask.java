/*
 * Describes one download: its URL, target file and a resumable flag. name is not set by the
 * constructor, so getName returns null unless package code assigns it.
 */
package com.pririfen.seller.httpV3.download;

import java.io.File;

public class DownloadTask {
    String url;
    String name;
    File file;
    boolean resumable;

    public DownloadTask(String url, File file, boolean resumable) {
        this.url = url;
        this.file = file;
        this.resumable = resumable;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

}
