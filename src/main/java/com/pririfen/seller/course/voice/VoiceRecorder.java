/*
 * Records microphone audio at 44100 Hz, mono, 16-bit, and passes it to a VoiceEncoder thread.
 * start runs setup to build the AudioRecord, LAME and the encoder, then starts a reader thread
 * that feeds each block to the encoder and updates volume. stop only clears recording; the reader
 * thread then stops and releases the AudioRecord and finishes the encoder itself.
 */
package com.pririfen.seller.course.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.czt.mp3recorder.PCMFormat;
import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
	private static final PCMFormat FORMAT = PCMFormat.PCM_16BIT;
	private VoiceEncoder encoder;
	private File outputFile;
	private volatile AudioRecord audioRecord = null;
	private int bufferSize;

	private RecordListener listener;
	private short[] buffer;
	private volatile boolean recording = false;

	private void setup() throws IOException {
		PCMFormat format = FORMAT;
		bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, format.getAudioFormat());
		int samplesPerFrame = format.getBytesPerFrame();
		int frameSize = bufferSize / samplesPerFrame;

		// 缓冲区大小对齐到 160 帧的整数倍
		if (frameSize % 160 != 0) {
			// If getMinBufferSize gives 3584 bytes and getBytesPerFrame gives 2, frameSize 1792
			// rounds up to 1920 and bufferSize becomes 3840.
			frameSize += (160 - frameSize % 160);
			bufferSize = frameSize * samplesPerFrame;
		}

		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				44100,
				AudioFormat.CHANNEL_IN_MONO,
				format.getAudioFormat(),
				bufferSize);

		buffer = new short[bufferSize];
		// 初始化 LAME 编码器
		LameUtil.init(44100, 1, 44100, 32, 7);
		encoder = new VoiceEncoder(outputFile, bufferSize, listener);
		// 启动录音编码线程
		encoder.start();
		audioRecord.setRecordPositionUpdateListener(encoder, encoder.getHandler());
		// The encoder gets position callbacks on its own handler every 160 frames, matching the
		// buffer alignment above.
		audioRecord.setPositionNotificationPeriod(160);
	}

	private int volume;

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	public void start(File outputFile) throws IOException {
		this.outputFile = outputFile;
		// A call while recording only stores the new file; the running encoder keeps the file it
		// was built with.
		if(recording) {
			return;
		}
		recording = true;
		try {
			setup();
			audioRecord.startRecording();
		} catch (IOException | RuntimeException e) {
			// Cleared so that a failed setup does not block the next start; the exception still
			// reaches the caller.
			recording = false;
			throw e;
		}
		// These locals pin this run's objects, so a later start that replaces the fields cannot
		// change what this thread reads, stops or finishes.
		final AudioRecord record = audioRecord;
		final VoiceEncoder enc = encoder;
		final short[] buf = buffer;
		final int size = bufferSize;
		new Thread() {

			// Root mean square of the block: samples 3 and 4 give the square root of (9 + 16) / 2,
			// about 3.5, truncated to 3.
			private void computeVolume(short[] rawData, int size) {
				double amplitude = 0;
				for (int i = 0; i < size; i++) {
					amplitude += rawData[i] * rawData[i];
				}
				if (size > 0)
					volume = (int) Math.sqrt(amplitude / size);
			}

			@Override
			public void run() {
				//设置线程的优先级
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				// Runs until stop clears the flag or a newer start replaces the recorder. The recorder
				// is stopped and released, and the encoder finished, on this thread after the last read.
				while (recording && audioRecord == record) {
					int readSize = record.read(buf, 0, size);
					if (readSize > 0) {
						enc.feed(buf, readSize);
						computeVolume(buf, readSize);
					}
				}
				record.stop();
				record.release();
				synchronized (VoiceRecorder.this) {
					// Clears the field only if no newer start has replaced it.
					if (audioRecord == record) {
						audioRecord = null;
					}
				}
				// 录音循环一旦结束就该关闭编码器了
				enc.finish();
			}
		}.start();
	}

	public void stop() {
		recording = false;
	}
}
