package com.pririfen.seller.httpV3.upload;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

/**
 * Wraps delegate to report bytes written; length and content type come straight from delegate.
 */
public class ProgressRequestBody extends RequestBody {

    private BufferedSink bufferedSink;
    private final ProgressListener listener;
    private final RequestBody delegate;

    public interface ProgressListener {
        /**
         * @param power          已写入的字节数
         * @param contentLength  文件的大小
         * @param downloadPeriod 是否写入完成
         */
        void onProgress(long power, long contentLength, boolean downloadPeriod);
    }

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    /**
     * 这里使用了okio, okhttp的底层实现.
     */
    private Sink wrapSink(Sink sink) {

        return new ForwardingSink(sink) {

            // Counters belong to the wrapping sink, which writeTo creates anew on every call.
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount)
                    throws IOException {
                super.write(source, byteCount);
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
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapping sink is built anew around the given sink on every writeTo, so a body
        // written again goes to the new sink and counts from zero.
        bufferedSink = Okio.buffer(wrapSink(sink));
        delegate.writeTo(bufferedSink);
        // Flush pushes buffered bytes through the wrapper so the final progress call fires before
        // returning.
        bufferedSink.flush();
    }
}
