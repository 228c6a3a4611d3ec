/*
 * Records microphone audio into a file under the app's files directory, converts that file to WAV
 * or AMR on request, and plays voice files with MediaPlayer while temporarily raising the music
 * stream volume. onCreate must run first, because it sets the activity, the recording path, the
 * player and the AudioManager that later calls use. A recording runs from StartToRecordVoice until
 * stopTalk or cancelTalk. The raw file at pcmpath is then what saveToWav and SaveToAmr read. The
 * saved music volume, mOriginMusicVolume, is shared by recording and playback; it is captured
 * before playback raises the volume and is written back when playback stops or completes.
 */
package com.mellavio.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AmrInputStream;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class VoiceTool {

	final int EVENT_PLAY_OVER = 0x100;
	/**
	 * Name of the private SharedPreferences file that onCreate opens.
	 */
	public static final String PREFER_NAME = "setting";
	private static String TAG = "FNSDKVoice";
	
	UnityPlayerActivity mActivity;
	
	/*语音播放器相关*/
	private MediaPlayer mMediaPlayer;
	
	/**
	 * Set by onCreate: the extension is ".wav" when the major Android version is 8 or higher and
	 * ".pcm" otherwise.
	 */
	public String pcmpath = "";//原始语音文件路径

	/**
	 * Used as both the left and right channel volume in playMusic; initMediaplayer resets it to
	 * 1.0.
	 */
	private float mVoiceVolume = 0;//语音音量（0.0-1.0）
	private AudioManager mAudioMgr;
	private int mMaxMusicVolume = 0;
	/**
	 * Stream volume captured before playback raises it; RecoverOriginMusicVolume writes it back.
	 */
	private int mOriginMusicVolume = 0;
	/**
	 * Starts at the stream maximum minus 3, for example 12 when the maximum is 15, and is
	 * otherwise only changed or read through the two accessors below.
	 */
	private int mVoiceMusicVolume = 0;
	private SharedPreferences mSharedPreferences;
	String voiceDir = ""; 
	String wavpath = "";
	String sendToUnityPath = "";
	Handler mHandler;
	/**
	 * Major number of the Android release string, left at 0 when it cannot be parsed; it is
	 * compared against android8.
	 */
	public int sdkversion = 0;
	public int android8 = 8;
	
	@SuppressLint({ "ShowToast", "DefaultLocale" })
	public boolean onCreate(UnityPlayerActivity activity) {
		mActivity = activity;
		
		try {
			// This keeps the major part of the release string. For example, "8.1" gives
			// 8 and "10" gives 10. If parsing fails, sdkversion stays 0.
			String androidVersion = Build.VERSION.RELEASE.split("\\.")[0];
			sdkversion = Integer.parseInt(androidVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "sdkversion2 = " + sdkversion);
		mSharedPreferences = mActivity.getSharedPreferences(PREFER_NAME, Activity.MODE_PRIVATE);
		
		// getExternalFilesDir can return null, for example when shared storage is unavailable, so
		// the internal files directory is used as a fallback.
		File filesDir = activity.getExternalFilesDir(null);
		if (filesDir == null) {
			filesDir = activity.getFilesDir();
		}

		if (filesDir == null) {
			Log.e(TAG, "无法获取游戏外部存储路径");
			return false;
		}

		voiceDir = filesDir.getAbsolutePath() + File.separator  + "UnityVoice";
		// For example, release "9" gives 9, which selects wavaudio.wav; "7.1.1" gives 7, which
		// selects wavaudio.pcm. A failed parse leaves 0 and also selects .pcm.
		if (sdkversion >= android8) {
			pcmpath = voiceDir + File.separator  + "wavaudio.wav";
		}else {
			pcmpath = voiceDir + File.separator  + "wavaudio.pcm";
		}
		
		Log.i(TAG, "pcm " + pcmpath);
		Log.i(TAG, "wav " + voiceDir);
		// The order matters: recordCurMusicVolume reads through mAudioMgr, which initMusicVolume
		// sets, so swapping these calls would throw a NullPointerException.
		initMediaplayer();
		initMusicVolume();
		recordCurMusicVolume();

		return true;
	}
	
	/**
	 * Any earlier player is reset and released first, so calling onCreate again does not leave the
	 * old player holding its resources.
	 */
	private void initMediaplayer() {
		if(mMediaPlayer!=null){
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mVoiceVolume = 1.0f;
	}
	
	private void initMusicVolume() {
		mAudioMgr =(AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		mMaxMusicVolume = getSystemMusicMaxVolume();
		mVoiceMusicVolume = mMaxMusicVolume - 3;
	}
	
	private int getCurMusicVolume() {
		return mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void StartToRecordVoice(){
		Log.i(TAG, "StartToRecordVoice");
		// A recording still running is discarded before the next one starts.
		stopRecord(true);
		
		File mPCMFile = new File(pcmpath);
		if(mPCMFile.exists()){
			// If setParam cannot open the file afterwards, this delete means no stale recording
			// from an earlier session is left behind.
			mPCMFile.delete();
		}
		
		setParam();
		// Takes a fresh volume snapshot so that a later restore uses the level in effect when this
		// recording began.
		recordCurMusicVolume();
		recordStartTime = System.currentTimeMillis();
	}
	
	public void stopTalk() throws IOException{
		stopRecord(false);
	}
	
	public void cancelTalk(){
		stopRecord(true);
	}
	
	/**
	 * Does nothing when no recording is active. Because mRecorder is cleared here, a second call
	 * returns early. With discard set, the recorded file is deleted.
	 */
	private void stopRecord(boolean discard) {
		if (mRecorder == null) {
			return;
		}
		mRecorder.stop();
		mRecorder = null;
		if (discard) {
			new File(pcmpath).delete();
		}
		Log.i(TAG, "record " + (System.currentTimeMillis() - recordStartTime) + " ms, discard " + discard);
	}
	
	//保存为wav文件
	public void saveToWav(String savePath) throws IOException{
		Log.i(TAG, "saveToWav : " + savePath);
		pcm2wav(savePath);	
	}
	
	public void SaveToAmr(String savePath) throws IOException{
		Log.i(TAG, "SaveToAmr : " + savePath);
		pcm2amr(savePath);	
	}
	// Records 8000 Hz 16-bit mono PCM from the microphone into pcmpath (the format pcm2wav
	// assumes); a .wav pcmpath gets its header when the recording ends.
	@SuppressLint("SdCardPath")
	public void setParam() {
		// The directory may not exist on first use, and FileOutputStream fails if its parent
		// directory is missing.
		new File(voiceDir).mkdirs();
		final String path = pcmpath;
		final boolean wav = path.endsWith(".wav");
		final OutputStream out;
		try {
			out = new FileOutputStream(path);
			if (wav) {
				// Reserves 44 zero bytes for the WAV header; onEnd overwrites them once the total
				// data size is known.
				out.write(new byte[44]);
			}
		} catch (IOException e) {
			Log.e(TAG, "record error:" + e.getMessage());
			// ret is -1 after a failed start and 0 after a successful one; mRecorder is left
			// unchanged here.
			ret = -1;
			return;
		}
		mRecorder = PcmRecorder.start(new PcmRecorder.Sink() {
			// Counts only PCM bytes, not the reserved header, so WaveHeader receives the length of
			// the audio data alone.
			int size = 0;

			@Override
			public void onChunk(byte[] buf, int n) throws IOException {
				out.write(buf, 0, n);
				size += n;
			}

			@Override
			public void onEnd() throws IOException {
				out.close();
				if (wav) {
					// RandomAccessFile opens at offset 0 without truncating, so writing the header
					// replaces the placeholder and keeps the audio that follows it.
					RandomAccessFile raf = new RandomAccessFile(path, "rw");
					java.io.ByteArrayOutputStream header = new java.io.ByteArrayOutputStream();
					new WaveHeader((short)1, (short)1, PcmRecorder.SAMPLE_RATE, (short)16, size).write(header);
					raf.write(header.toByteArray());
					raf.close();
				}
			}
		});
		ret = 0;
		// When no recorder could be started, the stream opened above is closed here and ret is set
		// to -1.
		if (mRecorder == null) {
			ret = -1;
			try {
				out.close();
			} catch (IOException ignored) {
			}
		}
	}
	long recordStartTime = 0;
	int ret = 0;
	private PcmRecorder mRecorder;

	
	
	public void onDestroy() {
	}
	
	/**
	 * 将原始语音转化为wav文件
	 * @throws IOException 
	 */
	public void pcm2wav(String savePath) throws IOException {
		InputStream mInputStream = new FileInputStream(pcmpath);
		int PCMSize = mInputStream.available();
		mInputStream.close();        
		
		//创建WaveHeader对象
		//由于不含有头文件信息
		//码率为16bit
		WaveHeader header = new WaveHeader((short)1, (short)1, PcmRecorder.SAMPLE_RATE, (short)16, PCMSize);
		File mFile = new File(savePath);  
		// createNewFile does nothing if the file already exists; the FileOutputStream below
		// truncates it either way.
		mFile.createNewFile();
		//先将wav文件头信息写入，再将音频数据写入到文件中
		OutputStream mOutputStream = new FileOutputStream(mFile);
		header.write(mOutputStream);
		InputStream pcmInputStream = new FileInputStream(pcmpath);
		int size = 0;
		byte[] buffer = new byte[1024];
		while((size = pcmInputStream.read(buffer)) != -1){
			mOutputStream.write(buffer, 0, size);                        
		}
		pcmInputStream.close();
		mOutputStream.close();         
	}
	
	//增加转编码录音
	public void pcm2amr(String amrPath) throws IOException {

		try {
			// 1、将pcm文件的音频数据读入到InputStream中
			InputStream mInputStream = new FileInputStream(pcmpath);
			AmrInputStream astream = new AmrInputStream(mInputStream);
			
			//清除原文件
			File amr = new File(amrPath);
			if (amr.exists()) {
				amr.delete();
				
			}
	
			// 2、创建amr文件
			OutputStream mOutputStream = new FileOutputStream(amr);
			byte[] buffer = new byte[4096]; // 分块读取
			int bufferRead = 0;
	
			// 3、将壳文件信息写入到文件二进制数据的开头，否则amr文件无法播放
			mOutputStream.write('#');
			mOutputStream.write('!');
			mOutputStream.write('A');
			mOutputStream.write('M');
			mOutputStream.write('R');
			mOutputStream.write(0x0A);
			
			// 4、读取amr音频数据存储到amr文件中
			while ((bufferRead = astream.read(buffer)) > 0) {
				mOutputStream.write(buffer, 0, bufferRead);
			}
			mOutputStream.close();
			astream.close();
		} catch (FileNotFoundException e) {
			Log.i(TAG, "pcmpcm2amr  FileNotFoundException1:" + e.getMessage());
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			Log.i(TAG, "pcmpcm2amr  IOException1:" + e.getMessage());
			e.printStackTrace();
			throw e;
		}	
	}
	
	
	//播放手机本地录音
	public void playMusic(String path) {
		
		// The path is appended to voiceDir without a separator, so the caller must pass one, for
		// example "/a.amr", which resolves to voiceDir + "/a.amr".
		String fullPathName = voiceDir + path;
		File mMediaFile = new File(fullPathName);
		if(mMediaFile.exists())
		{
			// play
			Log.i(TAG, "playMusic" + fullPathName);
			try {
				// The volume is captured only when nothing is playing, so that starting a new clip
				// over a running one does not save the already raised level as the original.
				if (!mMediaPlayer.isPlaying()) {
					recordCurMusicVolume();
				}
				TurnUpMusicVolume();
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(fullPathName);
				mMediaPlayer.setVolume(mVoiceVolume, mVoiceVolume);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
				mMediaPlayer.setLooping(false);
				
				// Restores the saved volume when the clip ends on its own; stopPlayMusic does the
				// same for an early stop.
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override	
					public void onCompletion(MediaPlayer mp) {
						RecoverOriginMusicVolume();
					}
				});
	
				// Unity receives PlayVoice both when playback starts and when it fails with an
				// IOException; a missing file sends NoticeNoVoiceFileToPlay instead.
				UnityPlayer.UnitySendMessage("LayerUIMain", "PlayVoice", fullPathName);
	
			} catch (IOException e) {
				RecoverOriginMusicVolume();
				e.printStackTrace();
				Log.i(TAG, "playMusic error:" + fullPathName);
	
				UnityPlayer.UnitySendMessage("LayerUIMain", "PlayVoice", fullPathName);
	
			}
		}else {
			UnityPlayer.UnitySendMessage("LayerUIMain", "NoticeNoVoiceFileToPlay", fullPathName);
		}
	
	}
	public void stopPlayMusic(){
		mMediaPlayer.stop();
		RecoverOriginMusicVolume();
	}
	/**
	 * Adds 10 to the saved level and caps it at the maximum; for example, 8 with a maximum of 15
	 * gives 15. A saved level of 0 leaves the volume unchanged, so a muted stream stays muted.
	 */
	private void TurnUpMusicVolume(){
		Log.i(TAG, "TurnUpMusicVolume:" + mOriginMusicVolume);
		if(mOriginMusicVolume > 0){
			int curMusicVolume = mOriginMusicVolume + 10;
			if(curMusicVolume > mMaxMusicVolume) {
				curMusicVolume = mMaxMusicVolume;
			}
			mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, curMusicVolume, AudioManager.FLAG_PLAY_SOUND);
		}
	}
	
	
	private void recordCurMusicVolume() {
		// Logs the previous snapshot before it is replaced.
		Log.i(TAG, "recordCurMusicVolume:" + mOriginMusicVolume);
		mOriginMusicVolume = getCurMusicVolume();		
	}
	
	public void RecoverOriginMusicVolume(){
		Log.i(TAG, "RecoverOriginMusicVolume:" + mOriginMusicVolume);
		mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, mOriginMusicVolume, AudioManager.FLAG_PLAY_SOUND);
	}
	
	//设置语音的音量
	public void setVoiceVolume(float fVolume){
		mVoiceVolume = fVolume;
	}
	public int getSystemMusicMaxVolume(){
		return mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	/**
	 * Values above the stream maximum are clamped to it; lower values, including negative ones,
	 * are stored as given.
	 */
	public void setVoiceSystemMusicVolume(int voicemusicVolume){
		mVoiceMusicVolume = voicemusicVolume;
		if(mVoiceMusicVolume > mMaxMusicVolume)
			mVoiceMusicVolume = mMaxMusicVolume;
	}
	public int getVoiceSystemMusicVolume(){
		return mVoiceMusicVolume;
	}
	
	
	/**
	 * 获取wav文件播放时长
	 * @param wavPathString wav文件的绝对路径
	 * @return	时长（单位：ms）
	 */
	public long getWavDuration(String wavPathString) {
		//pcm文件一秒的数据量=采样率*采样数值位数*声道数(单声道为1，双声道为2)
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(wavPathString);
			WaveHeader header = new WaveHeader();
			header.read(inStream);
			
			int bytePerSec = header.getNumChannels()*header.getBitsPerSample()/8 * header.getSampleRate();//每秒播放byte数量
			float second = (float)header.getNumBytes()*1.0f / bytePerSec;
			inStream.close();       
			return Math.round(second*1000);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		
		return 0;
	}
	
	/**
	 * 获取amr文件播放时长
	 * @param file amr文件
	 * @return	时长（单位：ms）
	 */
	private long getAmrDuration(File file) {
		long duration = -1;   
		int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };   
		RandomAccessFile randomAccessFile = null;   
		try {   
		    randomAccessFile = new RandomAccessFile(file, "rw");   
		    long length = file.length();//文件的长度   
		    int pos = 6;//设置初始位置   
		    int frameCount = 0;//初始帧数   
		    int packedPos = -1;   
		    byte[] datas = new byte[1];//初始数据值   
		    while (pos <= length) {   
		        randomAccessFile.seek(pos);   
		        if (randomAccessFile.read(datas, 0, 1) != 1) {   
		            duration = length > 0 ? ((length - 6) / 650) : 0;   
		            break;   
		        }   
		        // The byte is signed and >> sign-extends it, but masking with 0x0F keeps 4 bits,
		        // so the index is always 0 to 15. For example, 0x3C gives type 7, which moves pos
		        // forward by 31 + 1 = 32.
		        packedPos = (datas[0] >> 3) & 0x0F;   
		        pos += packedSize[packedPos] + 1;   
		        frameCount++;   
		    }   
		    duration += frameCount * 20;//帧数*20   
		    randomAccessFile.close();       
		} catch (IOException e) {   
		    e.printStackTrace();   
		} 
		return duration;   
	}
	

	
}
