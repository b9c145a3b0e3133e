package com.zenvivo.recorder.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.widget.TextView;
import android.media.AudioRecord;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import app.ui.PrivacyPolicyHelper;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.AudioMark;
import com.zenvivo.recorder.entity.PCMInfo;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.service.RecordingService;
import com.zenvivo.recorder.ui.activity.MainActivity;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.upload.UploadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import app.audio.StorageUtils;
import app.core2.UserSession;
import app.model.event.MergeEvent;
import app.ui.PolicyDialog;

/** The record page from the main screen's record button: live text, pause and resume, save, upload. */
@RunWith(RobolectricTestRunner.class)
public class RecorderStartActivityTest extends StubTest {
    /** The page last opened by openRecorder. */
    static ActivityController<RecorderStartActivity> opened;

    /**
     * Destroys the page as the host does once it has finished, which closes its recogniser: a socket
     * left open would go on into the next test's page.
     */
    @After
    public void destroyOpenedPage() {
        if (opened != null && !opened.get().isDestroyed()) {
            opened.destroy();
        }
        opened = null;
    }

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

    /** A signed-in user's record page as the main screen's record button opens it, recording. */
    static ActivityController<RecorderStartActivity> openRecorder(String userName) throws Exception {
        Application app = TestEnv.useTestServer();
        TestEnv.signIn(stub, userName);
        PrivacyPolicyHelper.getInstance().setAgreed(true);
        TestEnv.bindPlayService();
        RecordingService service = grantAndBindRecorder(app);
        feedTone();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.recordButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = openedPage(main, RecorderStartActivity.class);
        ActivityController<RecorderStartActivity> page = Robolectric.buildActivity(RecorderStartActivity.class, open).setup();
        // The new record's default name: the word for a recording and the start time (no place without a fix).
        assertTrue(page.get().fileName, page.get().fileName.matches("录音 \\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertEquals(page.get().fileName, page.get().fileNameInput.getText().toString());
        // The system runs the foreground service the page started.
        service.onStartCommand(shadowOf(page.get()).getNextStartedService(), 0, 1);
        return opened = page;
    }

    @Test
    public void recordsWithLiveTextPausesResumesSavesAndUploads() throws Exception {
        RecorderStartActivity page = openRecorder("recorder").get();
        Application app = page.getApplication();
        String userId = UserSession.Companion.getInstance().getUserId();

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

        // The name typed over the default one is the saved record's name.
        page.fileNameInput.setText("Weekly sync");
        page.saveButton.performClick();
        TbRecordInfoDao dao = new TbRecordInfoDao(app);
        TestEnv.await(() -> !dao.queryRecordAll(userId).isEmpty());
        List<TbRecordInfo> records = dao.queryRecordAll(userId);
        TbRecordInfo record = records.get(0);
        assertEquals("Weekly sync", record.fileName);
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

    @Test
    public void aSaveWithAnEmptiedNameFieldKeepsTheDefaultName() throws Exception {
        RecorderStartActivity page = openRecorder("unnamed").get();
        String defaultName = page.fileName;
        TestEnv.await(() -> page.recordedSeconds >= 1);
        page.fileNameInput.setText("");
        page.saveButton.performClick();
        TbRecordInfoDao dao = new TbRecordInfoDao(page);
        String userId = UserSession.Companion.getInstance().getUserId();
        TestEnv.await(() -> !dao.queryRecordAll(userId).isEmpty());
        assertEquals(defaultName, dao.queryRecordAll(userId).get(0).fileName);
    }

    @Test
    public void backWhileRecordingAsksContinueResumesAndStopLeavesDiscardingTheBackup() throws Exception {
        ActivityController<RecorderStartActivity> controller = openRecorder("leaver");
        RecorderStartActivity page = controller.get();
        TestEnv.await(() -> page.recordedSeconds >= 1);

        page.onBackPressed();
        assertTrue(page.recordingBinder.isPaused());
        long kept = new File(page.pcmFilePath).length();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_button_1).performClick();
        assertEquals(1, page.recordingBinder.getStatus());
        // The resumed writer has reopened the backup (leaving before that, it would make the file again).
        TestEnv.await(() -> new File(page.pcmFilePath).length() > kept);

        page.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.action_button_2).performClick();
        assertFalse(exit.isShowing());
        assertTrue(page.isFinishing());
        assertFalse(new File(page.pcmFilePath).exists());
        RecordingService.RecordingBinder binder = page.recordingBinder;
        controller.destroy();
        assertEquals(3, binder.getStatus());
    }

    /**
     * What a recording leaves when the app dies, its PCM backup (2 s) and its info file with the
     * given text, then the main screen's offer to recover it.
     */
    private Dialog recoveryOffer(File pcm, String info) throws Exception {
        pcm.getParentFile().mkdirs();
        Files.write(pcm.toPath(), new byte[2 * 16000 * 2]);
        FileUtils.saveContentToDestDir(StorageUtils.getNewPcmDir() + File.separator + "pcm_info",
                pcm.getName().replace(".pcm", ".txt"), info);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog offer = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PolicyDialog && "录音文件恢复".equals(((TextView) d.findViewById(R.id.info)).getText().toString())) offer = d;
        }
        return offer;
    }

    private static File pcmBackup() {
        return new File(StorageUtils.getPcmBackupDir(), (System.currentTimeMillis() - 60000) + ".pcm");
    }

    @Test
    public void theRecoveryOfferMakesARecordFromThePcmBackup() throws Exception {
        Application app = TestEnv.agreedUser(stub);
        shadowOf(app).grantPermissions(Permission.getStoragePermission());
        Dialog offer = recoveryOffer(pcmBackup(), new Gson().toJson(new PCMInfo("Night call", new ArrayList<AudioMark>())));
        assertEquals("取消", ((TextView) offer.findViewById(R.id.action_button_1)).getText().toString());
        offer.findViewById(R.id.action_button_2).performClick();
        TbRecordInfoDao dao = new TbRecordInfoDao(app);
        String userId = UserSession.Companion.getInstance().getUserId();
        TestEnv.await(() -> !dao.queryRecordAll(userId).isEmpty());
        TbRecordInfo record = dao.queryRecordAll(userId).get(0);
        assertEquals("Night call", record.fileName);
        assertEquals(2 * 16000 * 2 + 44, new File(record.filePath).length());
    }

    @Test
    public void theRecoveryOfferWithAnEmptyInfoFileCanBeDeclined() throws Exception {
        Application app = TestEnv.agreedUser(stub);
        shadowOf(app).grantPermissions(Permission.getStoragePermission());
        // The app died while the info file was being written: it is there but empty.
        File pcm = pcmBackup();
        recoveryOffer(pcm, "").findViewById(R.id.action_button_1).performClick();
        assertFalse(pcm.exists());
    }
}
