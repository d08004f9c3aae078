/*
 * Plain holder for the tasks, outcome, error and byte counts.
 */
package com.pririfen.seller.httpV3.download;

class DownloadState {
    DownloadTask[] tasks;
    boolean success;
    DownloadException error;
    long downloaded;
    long total;
}
