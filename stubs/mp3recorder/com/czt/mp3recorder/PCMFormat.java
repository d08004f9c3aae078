// Stand-in for MP3Recorder's PCMFormat: the sample format AudioRecord captures in.
package com.czt.mp3recorder;

import android.media.AudioFormat;

public enum PCMFormat {
    /**
     * Only 16-bit here; MP3Recorder also offers PCM_8BIT.
     */
    PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    private final int bytesPerFrame;
    private final int audioFormat;

    PCMFormat(int bytesPerFrame, int audioFormat) {
        this.bytesPerFrame = bytesPerFrame;
        this.audioFormat = audioFormat;
    }

    public int getBytesPerFrame() {
        return bytesPerFrame;
    }

    public int getAudioFormat() {
        return audioFormat;
    }
}
