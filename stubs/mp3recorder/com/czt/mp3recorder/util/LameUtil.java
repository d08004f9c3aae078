// Stand-in for MP3Recorder's LameUtil (the native LAME MP3 encoder): no encoder here, so "encoding" writes the
// recorded samples as 16-bit little-endian PCM (mono: the left channel) into the output buffer.
package com.czt.mp3recorder.util;

public class LameUtil {

    public static void init(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality) {
    }

    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        int n = Math.min(samples, mp3buf.length / 2);
        for (int i = 0; i < n; i++) {
            mp3buf[2 * i] = (byte) bufferLeft[i];
            mp3buf[2 * i + 1] = (byte) (bufferLeft[i] >> 8);
        }
        return 2 * n;
    }

    public static int flush(byte[] mp3buf) {
        return 0;
    }

    public static void close() {
    }
}
