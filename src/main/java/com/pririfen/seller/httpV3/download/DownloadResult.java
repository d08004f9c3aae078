/*
 * Plain holder grouping a download's outcome, failure reason, parts and progress counters.
 */
package com.pririfen.seller.httpV3.download;

class DownloadResult {
    boolean mResult;
    DownLoadFailureReason mFailureReason;
    DownloadPart[] mDownloadParts;
    long mCount;
    long mProgress;
}
