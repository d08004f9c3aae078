package com.pririfen.seller.im.base.manager;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import d.a.c_2;
import d.a.f_2;
import d.a.k.d_2;

/**
 * Holds one uploadBytes call's arguments and turns the client from the token step into a put of
 * content to bucket/objectKey.
 */
class ByteUploadFunction implements d_2<OSS, f_2<PutObjectResult>> {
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
    public f_2<PutObjectResult> a(OSS oss) throws Exception {
        return c_2.c(new ByteUploadEmitter(this, oss));
    }
}
