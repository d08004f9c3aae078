/*
 * Holds one file upload's bucket, key, local path and callback; for each OSS client that
 * uploadFile's chain emits, it returns a new Observable that performs the put through
 * PutObjectEmitter.
 */
package com.pririfen.seller.im.base.manager;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

class PutObjectFunction implements Function<OSS, ObservableSource<PutObjectResult>> {
    final OssManager manager;
    final String bucket;
    final String objectKey;
    final String filePath;
    final OssManager.UploadCallback callback;

    PutObjectFunction(OssManager manager, String bucket, String objectKey, String filePath, OssManager.UploadCallback callback) {
        this.manager = manager;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public ObservableSource<PutObjectResult> apply(OSS oss) throws Exception {
        // Observable.create defers the work, so the put runs only when flatMap subscribes, on the
        // io scheduler set up in OssManager.
        return Observable.create(new PutObjectEmitter(this, oss));
    }
}
