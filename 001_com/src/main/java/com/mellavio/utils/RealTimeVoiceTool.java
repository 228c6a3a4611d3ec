/*
 * Wraps a PcmRecorder for sending and a lazily built AudioTrack for playback. The two sides keep
 * separate state and can run at the same time.
 */
package com.mellavio.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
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

	private PcmRecorder mRecorder;
	private AudioTrack mTrack;

	public void startRecord() {
		if (!Config.isMicroPhoneEnable) {
			Log.w(TAG, "startRecord: microphone not permitted");
			return;
		}
		// A second start while recording is ignored. If PcmRecorder.start returns null, mRecorder
		// stays null and a later call can try again.
		if (mRecorder != null) {
			return;
		}
		mRecorder = PcmRecorder.start(new PcmRecorder.Sink() {
			@Override
			public void onChunk(byte[] buf, int n) {
				// NO_WRAP keeps each chunk as one base64 string without line breaks.
				UnityPlayer.UnitySendMessage("LayerUIMain", "RealTimeVoice", Base64.encodeToString(buf, 0, n, Base64.NO_WRAP));
			}

			@Override
			public void onEnd() {
			}
		});
	}

	public void stopRecord() {
		if (mRecorder == null) {
			return;
		}
		mRecorder.stop();
		mRecorder = null;
	}

	public void playVoice(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return;
		}
		// The track is built and started on the first chunk, in stream mode at the recording
		// format, and is reused until stopPlayVoice.
		if (mTrack == null) {
			int bufSize = Math.max(PcmRecorder.CHUNK * 2, AudioTrack.getMinBufferSize(PcmRecorder.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
			mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, PcmRecorder.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize, AudioTrack.MODE_STREAM);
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
		// Clearing the field makes the next playVoice build a fresh track.
		mTrack = null;
	}
}
