/*
 * The recording side copies each PCM block in through feed, and each AudioRecord position callback
 * encodes at most one queued block on whichever thread delivers it. finish posts a stop message to
 * this thread's handler. The handler drains the queue, writes LAME's final bytes, closes the
 * stream and LAME, and reports the file or an I/O error to the listener, then quits the looper.
 * start must run before getHandler or finish, because the handler is only created there.
 */
package com.pririfen.seller.course.voice;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 录音编码线程：把录到的 PCM 交给 LAME 编码并写入文件。录音器每 160 帧通知一次，每次编码一块；
 * finish 之后编完剩下的块，写入尾部，关闭文件，再告诉 listener。
 */
public class VoiceEncoder extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {
    private static final int PROCESS_STOP = 1;

    private final File outputFile;
    private final RecordListener listener;
    private final FileOutputStream os;
    private final byte[] mp3Buffer;
    /**
     * Synchronized because feed and processData can run on different threads. Blocks are taken
     * from index 0, so they are encoded in the order they arrived.
     */
    private final List<short[]> tasks = Collections.synchronizedList(new ArrayList<short[]>());
    private Handler handler;
    /**
     * volatile, so the first write failure on a callback thread is seen by flushAndRelease on this
     * thread.
     */
    private volatile IOException writeError;

    public VoiceEncoder(File outputFile, int bufferSize, RecordListener listener) throws FileNotFoundException {
        super("VoiceEncoder");
        this.outputFile = outputFile;
        this.listener = listener;
        // The file is opened in the constructor, so a bad path fails here with
        // FileNotFoundException before any thread starts.
        this.os = new FileOutputStream(outputFile);
        // LAME 的建议大小：7200 + 1.25 倍的采样数（按字节）
        this.mp3Buffer = new byte[(int) (7200 + (bufferSize * 2 * 1.25))];
    }

    @Override
    public synchronized void start() {
        super.start();
        // The handler is built only after super.start(), since getLooper() waits until the
        // thread's looper exists; getHandler returns null before start.
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == PROCESS_STOP) {
                    // 编完剩下的块再收尾
                    while (processData() > 0) {
                    }
                    // Pending messages are dropped after the drain, so nothing else runs on this
                    // looper before the stream is closed.
                    removeCallbacksAndMessages(null);
                    flushAndRelease();
                    getLooper().quit();
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 加入一块录到的数据；数组会被录音线程复用，所以先复制一份。
     */
    public void feed(short[] data, int size) {
        short[] task = new short[size];
        System.arraycopy(data, 0, task, 0, size);
        tasks.add(task);
    }

    public void finish() {
        // Throws NullPointerException if start was never called, because handler is still null.
        handler.sendEmptyMessage(PROCESS_STOP);
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
        processData();
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        processData();
    }

    private int processData() {
        if (tasks.isEmpty()) {
            return 0;
        }
        short[] task = tasks.remove(0);
        int encodedSize = LameUtil.encode(task, task, task.length, mp3Buffer);
        if (encodedSize > 0) {
            try {
                os.write(mp3Buffer, 0, encodedSize);
            } catch (IOException e) {
                // A failed write is logged and remembered but does not stop encoding, and only the
                // first error is kept.
                e.printStackTrace();
                if (writeError == null) {
                    writeError = e;
                }
            }
        }
        // Returns the number of samples taken, not bytes written, so the stop loop keeps going
        // even when a block encodes to 0 bytes; only an empty queue returns 0.
        return task.length;
    }

    private void flushAndRelease() {
        // Starts from the first write error. A flush failure replaces it, while a close failure is
        // kept only if nothing failed before.
        IOException error = writeError;
        try {
            int flushResult = LameUtil.flush(mp3Buffer);
            if (flushResult > 0) {
                os.write(mp3Buffer, 0, flushResult);
            }
        } catch (IOException e) {
            error = e;
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                if (error == null) {
                    error = e;
                }
            }
            // LAME is closed in finally, so it is released even when the flush write or the close
            // fails.
            LameUtil.close();
        }
        // The listener runs on this thread just before the looper quits, and exactly one of its
        // two methods is called.
        if (listener != null) {
            if (error == null) {
                listener.onRecordFinished(outputFile);
            } else {
                listener.onError(error);
            }
        }
    }
}
