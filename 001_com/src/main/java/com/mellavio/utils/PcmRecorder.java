/*
 * Wraps an AudioRecord and a worker thread. start opens the microphone, begins recording and
 * starts the thread. The thread reads chunks into one reused buffer and passes them to the Sink
 * until stop clears the flag. stop then joins the thread before releasing the recorder, so the
 * Sink gets onEnd before the microphone is freed.
 */
package com.mellavio.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Records 8000 Hz 16-bit mono PCM from the microphone on its own thread and hands each chunk of up
 * to 1600 bytes (100 ms) to a sink; both voice tools record through it.
 */
class PcmRecorder {
	static final int SAMPLE_RATE = 8000;
	/**
	 * 1600 bytes are 800 16-bit samples, which is 100 ms at 8000 Hz.
	 */
	static final int CHUNK = 1600;
	private static final String TAG = "FNSDKVoice";

	interface Sink {
		void onChunk(byte[] buf, int n) throws Exception;

		/** After the last chunk, on the recording thread. */
		void onEnd() throws Exception;
	}

	private final AudioRecord recorder;
	private final Thread thread;
	/**
	 * Volatile so that the worker sees stop's write without a lock.
	 */
	private volatile boolean recording = true;

	private PcmRecorder(AudioRecord recorder, final Sink sink) {
		this.recorder = recorder;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buf = new byte[CHUNK];
				try {
					while (recording) {
						int n = PcmRecorder.this.recorder.read(buf, 0, buf.length);
						if (n > 0) {
							// The buffer is reused, so the sink must use or copy the n bytes
							// before it returns.
							sink.onChunk(buf, n);
						}
					}
					sink.onEnd();
				} catch (Exception e) {
					Log.e(TAG, "record error:" + e.getMessage());
				}
			}
		});
	}

	/** A started recorder, or null when the microphone can't be opened. */
	static PcmRecorder start(Sink sink) {
		// Buffers at least two chunks (3200 bytes), or more if the device minimum is larger.
		int bufSize = Math.max(CHUNK * 2, AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize);
		if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
			Log.e(TAG, "recorder not initialized");
			recorder.release();
			return null;
		}
		PcmRecorder pcm = new PcmRecorder(recorder, sink);
		recorder.startRecording();
		pcm.thread.start();
		return pcm;
	}

	/** Stops, waits for the sink's last chunk and end, and frees the microphone. */
	void stop() {
		recording = false;
		recorder.stop();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		recorder.release();
	}
}
