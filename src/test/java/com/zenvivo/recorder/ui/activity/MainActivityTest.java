package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.play.core.RecordPlayService;

import com.zenvivo.recorder.util.ServerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.core.storage.MmkvHelper;

/** The launcher opens to the main screen with its four tabs, the home tab first. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithFourTabs() {
        // The app talks to the test environment (http://localhost:8089/, where the backend stand-in
        // runs), not to the production host.
        MmkvHelper.defaultStore().encode("environment", 1);
        ServerManager.getInstance().init(RuntimeEnvironment.getApplication());
        // As the host does, the play service hands its binder to the bottom play bar.
        RecordPlayService service = Robolectric.buildService(RecordPlayService.class).create().get();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), RecordPlayService.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), RecordPlayService.class), service.onBind(bind));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.tabLayout;
        assertEquals(4, tabs.getTabCount());
        int[] names = {R.string.tab_home, R.string.tab_audio, R.string.tab_reward, R.string.tab_me};
        for (int i = 0; i < names.length; i++) {
            TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.tabText);
            assertEquals(activity.getString(names[i]), text.getText().toString());
        }
        assertEquals(0, tabs.getSelectedTabPosition());
    }
}
