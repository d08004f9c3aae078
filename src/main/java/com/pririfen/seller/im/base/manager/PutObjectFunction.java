package com.pririfen.seller.im.base.manager;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import d.a.c_2;
import d.a.f_2;
import d.a.k.d_2;

/**
 * Holds one uploadFile call's arguments and turns the client from the token step into a put of
 * filePath to bucket/objectKey.
 */
class PutObjectFunction implements d_2<OSS, f_2<PutObjectResult>> {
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
    public f_2<PutObjectResult> a(OSS oss) throws Exception {
        return c_2.c(new PutObjectEmitter(this, oss));
    }
}
