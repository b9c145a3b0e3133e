package com.zenvivo.recorder.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import app.ui.PrivacyPolicyHelper;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.service.RecordingService;
import com.zenvivo.recorder.ui.activity.MainActivity;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.upload.UploadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import app.model.event.MergeEvent;

/** The record page from the main screen's record button: live text, pause and resume, save, upload. */
@RunWith(RobolectricTestRunner.class)
public class RecorderStartActivityTest extends StubTest {
    @AfterClass
    public static void clearAudioSource() {
        ShadowAudioRecord.clearSource();
    }

    /**
     * The microphone: a 440 Hz tone at the pace a real recorder delivers it; a stopped recorder
     * answers reads with an error at once, as a device does.
     */
    public static void feedTone() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            long sample;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) return AudioRecord.ERROR_INVALID_OPERATION;
                try {
                    Thread.sleep(sizeInShorts / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < sizeInShorts; i++, sample++) {
                    audioData[offsetInShorts + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000));
                }
                return sizeInShorts;
            }

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                short[] samples = new short[sizeInBytes / 2];
                int read = readInShortArray(samples, 0, samples.length, isBlocking);
                for (int i = 0; i < read; i++) {
                    audioData[offsetInBytes + 2 * i] = (byte) samples[i];
                    audioData[offsetInBytes + 2 * i + 1] = (byte) (samples[i] >> 8);
                }
                return read < 0 ? read : 2 * read;
            }
        });
    }

    /** Grants what the record button and the page ask for, and binds RecordingService as the host does. */
    static RecordingService grantAndBindRecorder(Application app) {
        shadowOf(app).grantPermissions(Permission.getStoragePermission());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        RecordingService service = Robolectric.buildService(RecordingService.class).create().get();
        Intent bind = new Intent(app, RecordingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, RecordingService.class), service.onBind(bind));
        return service;
    }

    /** The activity of the given class that the screen started (beside others it opens on its own). */
    static Intent openedPage(android.app.Activity from, Class<?> page) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && page.getName().equals(next.getComponent().getClassName())) return next;
        }
        throw new AssertionError(page.getName() + " not started");
    }

    public static class Merges {
        volatile MergeEvent merged;

        @Subscribe
        public void onMerge(MergeEvent event) {
            merged = event;
        }
    }

    @Test
    public void recordsWithLiveTextPausesResumesSavesAndUploads() throws Exception {
        Application app = TestEnv.useTestServer();
        String userId = TestEnv.signIn(stub, "recorder");
        PrivacyPolicyHelper.getInstance().setAgreed(true);
        TestEnv.bindPlayService();
        RecordingService service = grantAndBindRecorder(app);
        feedTone();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.recordButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = openedPage(main, RecorderStartActivity.class);
        RecorderStartActivity page = Robolectric.buildActivity(RecorderStartActivity.class, open).setup().get();
        // The system runs the foreground service the page started.
        service.onStartCommand(shadowOf(page).getNextStartedService(), 0, 1);

        // The live text of the speech stand-in reaches the screen while the timer runs.
        TestEnv.await(() -> page.recognizedTextView.getText().toString().contains("第1段语音"));
        TestEnv.await(() -> page.recordedSeconds >= 2);

        page.recordButton.performClick();
        assertTrue(page.recordingBinder.isPaused());
        assertEquals(2, page.recordingBinder.getStatus());
        page.recordButton.performClick();
        assertEquals(1, page.recordingBinder.getStatus());
        // A call pauses the recording and its end resumes it.
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(page.recordingBinder.isPaused());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(1, page.recordingBinder.getStatus());
        int before = page.recordedSeconds;
        TestEnv.await(() -> page.recordedSeconds > before);

        page.saveButton.performClick();
        TbRecordInfoDao dao = new TbRecordInfoDao(app);
        TestEnv.await(() -> !dao.queryRecordAll(userId).isEmpty());
        List<TbRecordInfo> records = dao.queryRecordAll(userId);
        TbRecordInfo record = records.get(0);
        assertEquals(page.fileName, record.fileName);
        // A valid WAV header: RIFF/WAVE, PCM, mono, 16 kHz, 16 bits, sizes matching the file.
        try (RandomAccessFile wav = new RandomAccessFile(record.filePath, "r")) {
            byte[] header = new byte[44];
            wav.readFully(header);
            ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals("RIFF", new String(header, 0, 4, "US-ASCII"));
            assertEquals("WAVE", new String(header, 8, 4, "US-ASCII"));
            assertEquals(wav.length() - 8, b.getInt(4) & 0xffffffffL);
            assertEquals(1, b.getShort(20));
            assertEquals(1, b.getShort(22));
            assertEquals(16000, b.getInt(24));
            assertEquals(16, b.getShort(34));
            assertEquals(wav.length() - 44, b.getInt(40) & 0xffffffffL);
        }

        // The upload of that record goes in chunks to the stand-in server and merges there.
        Merges merges = new Merges();
        EventBus.getDefault().register(merges);
        Robolectric.buildService(UploadService.class).create();
        UploadService.getInstance().addTask(record);
        TestEnv.await(() -> merges.merged != null);
        EventBus.getDefault().unregister(merges);
        assertNotNull(merges.merged.result.getFileId());
    }
}
