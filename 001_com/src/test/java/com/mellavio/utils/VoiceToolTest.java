/*
 * Tests voice recording, playback and real-time sending in MainActivity against a scripted
 * microphone. Each AudioRecord gets its own source, which delivers 16000 non-zero bytes and then
 * nothing, and counts down the spoken latch when its bytes run out. A test can therefore wait
 * until a recording has heard its whole voice before stopping or cancelling it. The tests then
 * check the file, the recorders' states and the messages passed on, through the Views helpers.
 */
package com.mellavio.utils;

import static com.mellavio.test.Views.sent;
import static com.mellavio.test.Views.unityGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioRecord;
import android.util.Base64;

import com.mellavio.union.MainActivity;
import com.mellavio.union.MainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VoiceToolTest {
    private MainActivity act;
    /**
     * Volatile because the recording thread counts it down while the test thread replaces it
     * between recordings.
     */
    private volatile CountDownLatch spoken = new CountDownLatch(1);
    /** Each recording of the microphone and what it hears. */
    private final Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> mics = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // each recording hears 16000 bytes of voice (1 s of 8 kHz 16-bit mono), then silence
        ShadowAudioRecord.setSourceProvider(mic -> mics.computeIfAbsent(mic, m -> new ShadowAudioRecord.AudioRecordSource() {
            int left = 16000;

            @Override
            public int readInByteArray(byte[] buf, int off, int len, boolean blocking) {
                // Once 16000 bytes are used up, reads return 0; e.g. reads of 4096 return 4096,
                // 4096, 4096, 3712 and then 0.
                int n = Math.min(len, left);
                Arrays.fill(buf, off, off + n, (byte) 7);
                left -= n;
                // Fires once per recording, on the read that empties it; the n > 0 check keeps
                // later empty reads from counting.
                if (n > 0 && left == 0) spoken.countDown();
                return n;
            }
        }));
        act = MainActivityTest.launch();
    }

    @After
    public void tearDown() {
        // The source is set globally, so it is cleared before the following tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordedVoiceIsPlayedBack() throws Exception {
        act.startTalk();
        assertTrue(spoken.await(5, TimeUnit.SECONDS));
        // a second start while recording: the first recording stops, the second is kept
        spoken = new CountDownLatch(1);
        act.startTalk();
        assertTrue(spoken.await(5, TimeUnit.SECONDS));
        act.stopTalk();
        File voice = new File(act.getPCMPath());
        // Android 8 and later (here 15) record a .wav: its 44-byte header, then the PCM
        assertTrue(voice.getName().endsWith(".wav"));
        // Only 16000 bytes of voice follow the header, so only the second recording is in the
        // file.
        assertEquals(44 + 16000, voice.length());
        // One recorder was made per start, and both must have ended up stopped.
        assertEquals(2, mics.size());
        for (AudioRecord mic : mics.keySet()) assertEquals(AudioRecord.RECORDSTATE_STOPPED, mic.getRecordingState());

        // Playback is given a known 1000 ms duration for the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        act.playMusic("/" + voice.getName());
        assertTrue(unityGot("PlayVoice", voice.getPath()));
    }

    @Test
    public void canceledVoiceIsGoneAndNoticedWhenPlayed() throws Exception {
        act.startTalk();
        assertTrue(spoken.await(5, TimeUnit.SECONDS));
        act.cancelTalk();
        File voice = new File(act.getPCMPath());
        assertFalse(voice.exists());

        // The file was deleted by cancelTalk, so playback reports a missing file instead of
        // playing.
        act.playMusic("/" + voice.getName());
        assertTrue(unityGot("NoticeNoVoiceFileToPlay", voice.getPath()));
    }

    @Test
    public void realTimeVoiceIsSentOnceTheMicrophoneIsGranted() throws Exception {
        // Config is static; with the microphone marked off, starting and stopping must send
        // nothing.
        Config.isMicroPhoneEnable = false;
        act.startRealTimeVoiceRecord();
        act.stopRealTimeVoiceRecord();
        assertEquals(0, voiceSent());

        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        act.RequestAudioPermission();
        act.startRealTimeVoiceRecord();
        assertTrue(spoken.await(5, TimeUnit.SECONDS));
        act.stopRealTimeVoiceRecord();
        // All 16000 bytes arrive once decoded, however they were chunked into messages.
        assertEquals(16000, voiceSent());
    }

    /** Bytes of voice Unity got in real time. */
    private int voiceSent() {
        int n = 0;
        // Each message is Base64, so the lengths are summed after decoding.
        for (String m : sent("RealTimeVoice")) n += Base64.decode(m, Base64.DEFAULT).length;
        return n;
    }
}
