/*
 * Shows the app-update dialog over a running order-list activity and checks what it displays and
 * what its confirm button does. The test fills a NewVersionInfo by hand, passes it to
 * UpdateAppUtil, reads the message and button views of the newest dialog, then clicks confirm and
 * inspects the intent the application starts next.
 */
package com.zenvivo.recorder.util;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;


import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.entity.NewVersionInfo;
import com.zenvivo.recorder.ui.activity.MyOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;


/** The update dialog, whose layout held none of the views its code fills. */
@RunWith(RobolectricTestRunner.class)
public class SweptLayoutsTest extends StubTest {

    @Test
    public void updateDialogShowsTheNewsAndItsConfirmStartsTheUpdate() throws Exception {
        Application app = TestEnv.useTestServer();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyOrderListActivity activity = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        NewVersionInfo version = new NewVersionInfo();
        // Both the new and the tip version are 5.0.0 and the lowest is 1.0.0, so the dialog has a
        // newer version to announce.
        version.newVersion = version.tipVersion = "5.0.0";
        version.lowVersion = "1.0.0";
        version.description = "Faster uploads";
        version.downloadUrl = "http://localhost:8089/app.apk";

        UpdateAppUtil.getInstance().showUpdateDialog(activity, false, version);
        // getLatestDialog returns whichever dialog was shown last, so it must be read straight
        // after showUpdateDialog, before anything else opens a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Faster uploads", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.update_now), ((TextView) dialog.findViewById(R.id.action_button_2)).getText().toString());

        dialog.findViewById(R.id.action_button_2).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call would
        // not return it again.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        // Confirm opens the system screen that allows installs from unknown sources.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next.getAction());
    }
}
