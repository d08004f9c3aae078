/*
 * Holds one byte upload's bucket, key, content and callback; for each OSS client that uploadBytes'
 * chain emits, it returns a new Observable that performs the put through ByteUploadEmitter.
 */
package com.pririfen.seller.im.base.manager;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

class ByteUploadFunction implements Function<OSS, ObservableSource<PutObjectResult>> {
    final OssManager manager;
    final String bucket;
    final String objectKey;
    final byte[] content;
    final OssManager.UploadCallback callback;

    ByteUploadFunction(OssManager manager, String bucket, String objectKey, byte[] content, OssManager.UploadCallback callback) {
        this.manager = manager;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public ObservableSource<PutObjectResult> apply(OSS oss) throws Exception {
        // Observable.create defers the work, so the put runs only when flatMap subscribes, on the
        // io scheduler set up in OssManager.
        return Observable.create(new ByteUploadEmitter(this, oss));
    }
}
