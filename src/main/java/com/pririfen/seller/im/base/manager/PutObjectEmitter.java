/*
 * Runs the blocking OSS put of one local file when subscribed, taking bucket, key and path from
 * its PutObjectFunction and attaching an UploadProgressCallback that reports back through the same
 * function's callback.
 */
package com.pririfen.seller.im.base.manager;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class PutObjectEmitter implements ObservableOnSubscribe<PutObjectResult> {
    final PutObjectFunction function;
    final OSS oss;

    PutObjectEmitter(PutObjectFunction function, OSS oss) {
        this.function = function;
        this.oss = oss;
    }

    @Override
    public void subscribe(ObservableEmitter<PutObjectResult> e) throws Exception {
        try {
            PutObjectRequest request = new PutObjectRequest(function.bucket, function.objectKey, function.filePath);
            request.setProgressCallback(new UploadProgressCallback(this));
            // The put result is emitted as the single item; any exception from building or running
            // the request becomes onError instead of being thrown.
            e.onNext(oss.putObject(request));
        } catch (Exception excp) {
            e.onError(excp);
        }
        e.onComplete();
    }
}
