package app.tracking;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.google.gson.JsonObject;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.core.AppInitializer;
import app.tracking.core.EventProcessor;
import app.tracking.core.ReportParam;

/** The CBAS analytics upload: a tracked click is stored and uploaded to the CBAS address. */
@RunWith(RobolectricTestRunner.class)
public class CbasUploadTest extends StubTest {
    @Test
    public void trackedClickIsStoredAndUploaded() throws Exception {
        Application app = TestEnv.agreedUser(stub);
        // What MyApplication.onCreate and the consent dialog run once the user has agreed.
        AppInitializer.Companion.getInstance().initCbas(app);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().recordButton.performClick();
        // MainActivity.onDestroy flushes the held events into the store.
        controller.pause().stop().destroy();
        // The upload timer's job, run now instead of after the config's interval.
        EventProcessor processor = EventProcessor.start(null);
        TestEnv.await(() -> {
            processor.post(new ReportParam(ReportParam.TYPE_TRACK));
            try { Thread.sleep(200); } catch (InterruptedException e) { throw new RuntimeException(e); }
            return uploaded("voiceclub_idyun_shouye_Record_sj");
        });
    }

    private static boolean uploaded(String id) {
        for (JsonObject record : stub.cbasTrackRecords().toArray(new JsonObject[0])) {
            if (record.toString().contains(id)) return true;
        }
        return false;
    }
}
