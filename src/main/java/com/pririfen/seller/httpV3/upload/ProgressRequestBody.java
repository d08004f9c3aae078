package com.pririfen.seller.httpV3.upload;

import g.b0;
import g.v;

import h.c_2;
import h.d_2;
import h.g_2;
import h.l;
import h.r;

import java.io.IOException;

/**
 * Wraps delegate to report bytes written; length and content type come straight from delegate.
 */
public class ProgressRequestBody extends b0 {

    private d_2 bufferedSink;
    private final ProgressListener listener;
    private final b0 delegate;

    public interface ProgressListener {
        /**
         * @param power          已写入的字节数
         * @param contentLength  文件的大小
         * @param downloadPeriod 是否写入完成
         */
        void onProgress(long power, long contentLength, boolean downloadPeriod);
    }

    public ProgressRequestBody(b0 delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    /**
     * 这里使用了okio, okhttp的底层实现.
     */
    private r wrapSink(r sink) {

        return new g_2(sink) {

            // Counters belong to the wrapping sink, which writeTo creates once and then reuses.
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void b(c_2 source, long byteCount)
                    throws IOException {
                super.b(source, byteCount);
                // 0 means not yet fetched, so a zero-length body asks contentLength again on every
                // write.
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;

                if (listener != null) {
                    // The last argument is true only when the written count equals the total
                    // exactly.
                    listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
                }
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public v contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(d_2 sink) throws IOException {
        // The wrapping sink is built on the first writeTo and reused afterwards.
        if (bufferedSink == null) {
            bufferedSink = l.a(wrapSink(sink));
        }
        delegate.writeTo(bufferedSink);
        // Flush pushes buffered bytes through the wrapper so the final progress call fires before
        // returning.
        bufferedSink.flush();
    }
}
