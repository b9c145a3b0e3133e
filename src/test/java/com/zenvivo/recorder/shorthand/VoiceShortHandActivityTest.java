/*
 * Drives the voice shorthand page in Robolectric along two paths: a full session with permissions
 * granted, and the permission dialogs when none are. The session test feeds a tone to the shadowed
 * audio recorder and clicks the record layout to start and stop. It checks the shorthand lock
 * count the stub server reports during and after recording, then the saved audio and note file.
 * The dialog test walks the pre-dialog, a denied system request, the settings dialog and the
 * return with permissions.
 */
package com.zenvivo.recorder.shorthand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.recorder.RecorderStartActivityTest;
import com.zenvivo.recorder.util.permission.Permission;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.audio.StorageUtils;
import app.modules.recorder.shorthand.state.RecognitionState;

/** Voice shorthand, started by its intent: lock, record with live text, stop, release the lock, save the note; the permission dialogs. */
@RunWith(RobolectricTestRunner.class)
public class VoiceShortHandActivityTest extends StubTest {
    /**
     * The tone source set on the shadowed AudioRecord is static, so it is cleared once after the
     * class and later test classes do not record it.
     */
    @AfterClass
    public static void clearAudioSource() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void locksRecordsShowsLiveTextSavesAndReleases() throws Exception {
        Application app = TestEnv.useTestServer();
        TestEnv.signIn(stub, "shorthand");
        // Both permissions are granted before the page is built, so no pre-dialog appears and the
        // first click can start recording.
        shadowOf(app).grantPermissions(Permission.getStoragePermission());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecorderStartActivityTest.feedTone();

        VoiceShortHandActivity page = Robolectric.buildActivity(VoiceShortHandActivity.class,
                new Intent(app, VoiceShortHandActivity.class)).setup().get();
        page.binding.layoutRecorder.performClick();
        TestEnv.await(() -> page.recognitionState == RecognitionState.RECOGNITION_ING);
        // While recognition runs, exactly one shorthand lock is held on the server.
        assertEquals(1, stub.shorthandLocksHeld());
        TestEnv.await(() -> page.binding.editText.getText().toString().contains("第1段语音"));

        Thread.sleep(1000); // the record button takes one click a second
        page.binding.layoutRecorder.performClick();
        // Stopping counts as complete only when the state is RECOGNITION_STOP and the server also
        // shows no lock held.
        TestEnv.await(() -> page.recognitionState == RecognitionState.RECOGNITION_STOP && stub.shorthandLocksHeld() == 0);
        String audio = page.presenter.getAudioFilePath();
        assertTrue(new File(audio).length() > 44);
        // Save sends the audio and the note file; the stand-in's answer closes the page with RESULT_OK.
        page.binding.tvSave.performClick();
        TestEnv.await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(new File(audio).exists());
        // Exactly one note file, named with the shorthand_ prefix and not empty, must land in the
        // JSON directory.
        File[] notes = new File(StorageUtils.getJsonDir()).listFiles((d, n) -> n.startsWith("shorthand_"));
        assertTrue(notes.length == 1 && notes[0].length() > 0);
        // Saving does not take the lock again.
        assertEquals(0, stub.shorthandLocksHeld());
    }

    @Test
    public void permissionDialogsAskThenLeadToSettings() throws Exception {
        Application app = TestEnv.useTestServer();
        Intent open = new Intent(app, VoiceShortHandActivity.class);
        // Without permissions the pre-dialog explains them; its cancel button closes the page.
        VoiceShortHandActivity first = Robolectric.buildActivity(VoiceShortHandActivity.class, open).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_button_1).performClick();
        assertTrue(first.isFinishing());

        // Its open button asks the system; a refusal brings the settings dialog, which opens the
        // app's settings page once; back with the permissions, the page asks nothing more.
        VoiceShortHandActivity page = Robolectric.buildActivity(VoiceShortHandActivity.class, open).setup().get();
        Dialog pre = ShadowDialog.getLatestDialog();
        pre.findViewById(R.id.action_button_2).performClick();
        // Idling the main looper runs the main-thread work queued by the click before the
        // permission fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The system's answer is delivered by hand: -1 is PERMISSION_DENIED for RECORD_AUDIO,
        // under the request code passed here.
        page.getFragmentManager().findFragmentByTag("HeXinPermissionFragment")
                .onRequestPermissionsResult(0x4858, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        Dialog setting = ShadowDialog.getLatestDialog();
        assertTrue(setting != pre && setting.isShowing());
        setting.findViewById(R.id.action_button_2).performClick();
        int settingsPages = 0;
        // Every started activity is drained and counted, so a second settings intent would raise
        // the count above one.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction())) settingsPages++;
        }
        assertEquals(1, settingsPages);
        shadowOf(app).grantPermissions(Permission.getStoragePermission());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Calling onStart again with both permissions granted shows no new dialog and leaves
        // needResume false.
        page.onStart();
        assertTrue(ShadowDialog.getLatestDialog() == setting && !page.needResume);
    }
}
