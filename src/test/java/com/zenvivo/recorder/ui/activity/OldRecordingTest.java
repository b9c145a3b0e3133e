/*
 * Runs the older RecordingActivity with a real RecordingService: it grants storage and microphone
 * permissions, registers the service's binder for bindService, feeds a tone into the shadow
 * AudioRecord, then starts the page, hands the started service Intent to onStartCommand and waits
 * for 1.5 s of recording. Moving the main looper clock lets the page's timer and wave update and
 * gets clicks past the page's 500 ms guard; a tag click and a stop click then finish the page. The
 * database must then hold one record with its wav file and one flag, and the AfterClass hook
 * clears the shadow audio source for later classes.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.db.dao.AudioFlagDao;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.recorder.RecorderStartActivityTest;
import com.zenvivo.recorder.service.RecordingService;
import com.zenvivo.recorder.ui.widget.audiowave.AudioWaveView;
import com.zenvivo.recorder.util.permission.Permission;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The older record page started by its intent: it records through RecordingService, tags, stops and saves the record. */
@RunWith(RobolectricTestRunner.class)
public class OldRecordingTest extends StubTest {
    @AfterClass
    public static void clearAudioSource() {
        // The audio source is static shadow state and would otherwise outlive this class.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsTagsStopsAndSavesTheRecord() throws Exception {
        Application app = TestEnv.useTestServer();
        // The user id from signIn is the key for the record query at the end.
        String userId = TestEnv.signIn(stub, "old-recorder");
        shadowOf(app).grantPermissions(Permission.getStoragePermission());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordingService service = Robolectric.buildService(RecordingService.class).create().get();
        Intent bind = new Intent(app, RecordingService.class);
        // The page's bindService gets this same instance, so the test can read its elapsed time
        // and hand it the start command.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, RecordingService.class), service.onBind(bind));
        // The tone comes from the recorder test, so the wav below has audio bytes to hold.
        RecorderStartActivityTest.feedTone();

        ActivityController<RecordingActivity> controller =
                Robolectric.buildActivity(RecordingActivity.class, new Intent(app, RecordingActivity.class)).setup();
        RecordingActivity page = controller.get();
        // The system runs the foreground service the page started.
        service.onStartCommand(shadowOf(page).getNextStartedService(), 0, 1);
        // Both must hold: the page has its binder, and at least 1500 ms are recorded.
        TestEnv.await(() -> page.getRecordingService() != null && page.getRecordingService().getElapsedMillis() >= 1500);

        // The page drops a click within 500 ms of the one before (uptime), so the clock moves on;
        // meanwhile its 200 ms tick shows the time recorded (>= 1.5 s) and adds wave bars.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The pattern accepts 1 to 9 whole seconds: a timer still at zero, or at ten seconds or
        // more, fails.
        assertTrue(((TextView) page.findViewById(R.id.tvBigTimer)).getText().toString().matches("00:00:0[1-9]"));
        assertTrue(((AudioWaveView) page.findViewById(R.id.audioWaveView)).volumeList.size() >= 3);
        page.findViewById(R.id.imgTagRecord).performClick();
        // Another 600 ms so the stop click lands more than 500 ms after the tag click and is not
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        page.findViewById(R.id.imgStopRecord).performClick();
        // Stopping finishes the page synchronously.
        assertTrue(page.isFinishing());

        List<TbRecordInfo> records = new TbRecordInfoDao(app).queryRecordAll(userId);
        assertEquals(1, records.size());
        TbRecordInfo record = records.get(0);
        // The saved record points at the same wav file the page wrote.
        assertEquals(page.getWavFilePath(), record.filePath);
        assertEquals(2, record.uploadState);
        assertTrue(record.timeLen >= 1);
        // The wav holds the recorded audio after its 44-byte header.
        assertTrue(new File(record.filePath).length() > 44 + 32000);
        // The one tag click produced exactly one flag, found by the record's recordLID.
        assertEquals(1, new AudioFlagDao(app).queryForRecordFileId(record.recordLID).size());
        // Destroying the controller ends the page's lifecycle once the checks are done.
        controller.destroy();
    }
}
