/*
 * Covers the older settings screens. The first test signs in, builds SettingActivity, waits for
 * the storage quota text, checks the signed-in panel and account name, then scrolls to the
 * settings list's last row, taps its log out button and confirms in the dialog, expecting the
 * signed-out panel to show. The second builds the older home, follows the Intent its toolbar
 * button starts into the older SettingActivity, counts its five rows and closes it with the back
 * button.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.event.LoginEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.core.storage.MmkvHelper;

/** The older settings screens: the account panel and quotas, log out; the older home's settings list. */
@RunWith(RobolectricTestRunner.class)
public class OldSettingTest extends StubTest {
    @Test
    public void signedInShowsAccountAndQuotasAndLogsOut() throws Exception {
        Application app = TestEnv.useTestServer();
        TestEnv.signIn(stub, "settings-user");
        // What the login page hands on (LoginActivity's loginSuccess).
        new LoginEvent(MmkvHelper.defaultStore().decodeString("USER_INFO"));

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        TextView storage = activity.findViewById(R.id.tv_storage_value);
        // The quota comes from the server, so the text is polled until it ends with "小时".
        TestEnv.await(() -> storage.getText().toString().endsWith("小时"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_logined).getVisibility());
        assertEquals("settings-user", ((TextView) activity.findViewById(R.id.tv_login_account)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.rv_set_list);
        // The log out button sits in the list's last row; scrolling there and idling the looper
        // binds that row, otherwise findViewHolderForAdapterPosition returns null.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View footer = list.findViewHolderForAdapterPosition(last).itemView;
        footer.findViewById(R.id.tv_logout).performClick();
        // The log out tap shows a confirmation dialog, the latest one the shadow records.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        // Idling runs the UI work posted after logging out before the panels are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_unlogin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_logined).getVisibility());
    }

    @Test
    public void olderHomeOpensItsSettingsList() {
        Application app = TestEnv.useTestServer();
        // Fully qualified because the older home and settings classes share their simple names
        // with this package's MainActivity and SettingActivity.
        com.zenvivo.recorder.view.activity.MainActivity home = Robolectric.buildActivity(
                com.zenvivo.recorder.view.activity.MainActivity.class).setup().get();
        home.findViewById(R.id.imvToolbarOp).performClick();
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        com.zenvivo.recorder.view.activity.SettingActivity settings = Robolectric.buildActivity(
                com.zenvivo.recorder.view.activity.SettingActivity.class, open).setup().get();
        RecyclerView list = settings.findViewById(R.id.main_content);
        // The older settings list holds exactly five rows.
        assertEquals(5, list.getAdapter().getItemCount());
        settings.findViewById(R.id.iv_toolbar_return).performClick();
        assertTrue(settings.isFinishing());
    }
}
