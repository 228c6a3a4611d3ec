package com.mellavio.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Base64;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Real-time voice: records 8000 Hz 16-bit mono PCM from the microphone (once the microphone
 * permission is granted, Config.isMicroPhoneEnable) and sends each chunk to Unity in base64
 * ("LayerUIMain" "RealTimeVoice"); plays the PCM chunks Unity passes in.
 */
public class RealTimeVoiceTool {
	private static final String TAG = "FNSDKVoice";
	private static final int SAMPLE_RATE = 8000;
	private static final int CHUNK = 1600; // 100 ms

	private AudioRecord mRecorder;
	private Thread mRecordThread;
	private volatile boolean mRecording;
	private AudioTrack mTrack;

	public void startRecord() {
		if (!Config.isMicroPhoneEnable) {
			Log.w(TAG, "startRecord: microphone not permitted");
			return;
		}
		if (mRecording) {
			return;
		}
		int bufSize = Math.max(CHUNK * 2, AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		final AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize);
		if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
			Log.e(TAG, "startRecord: recorder not initialized");
			recorder.release();
			return;
		}
		mRecorder = recorder;
		recorder.startRecording();
		mRecording = true;
		mRecordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buf = new byte[CHUNK];
				while (mRecording) {
					int n = recorder.read(buf, 0, buf.length);
					if (n > 0) {
						UnityPlayer.UnitySendMessage("LayerUIMain", "RealTimeVoice", Base64.encodeToString(buf, 0, n, Base64.NO_WRAP));
					}
				}
			}
		});
		mRecordThread.start();
	}

	public void stopRecord() {
		if (mRecorder == null) {
			return;
		}
		mRecording = false;
		mRecorder.stop();
		try {
			mRecordThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		mRecorder.release();
		mRecorder = null;
	}

	public void playVoice(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return;
		}
		if (mTrack == null) {
			int bufSize = Math.max(CHUNK * 2, AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
			mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize, AudioTrack.MODE_STREAM);
			mTrack.play();
		}
		mTrack.write(bytes, 0, bytes.length);
	}

	public void stopPlayVoice() {
		if (mTrack == null) {
			return;
		}
		mTrack.stop();
		mTrack.release();
		mTrack = null;
	}
}
