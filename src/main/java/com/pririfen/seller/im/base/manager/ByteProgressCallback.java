/*
 * Passes OSS upload progress for a byte-array upload to the UploadCallback held by the emitter's
 * ByteUploadFunction.
 */
package com.pririfen.seller.im.base.manager;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

class ByteProgressCallback implements OSSProgressCallback<PutObjectRequest> {
    final ByteUploadEmitter emitter;

    ByteProgressCallback(ByteUploadEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        emitter.function.callback.onProgress(request, currentSize, totalSize);
    }
}
