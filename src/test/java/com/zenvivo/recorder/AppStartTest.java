/*
 * Checks, under Robolectric, that the manifest's application class starts and leaves its start-up
 * state behind: a stored language code that matches the device locale, a server address chosen by
 * the stored environment, a log directory that the logger fills, and an activity list that tracks
 * live activities. Neither test calls start-up code itself. Both read what the application left,
 * so they depend on Robolectric creating the application before each test.
 */
package com.zenvivo.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvishew.xlog.XLog;
import com.zenvivo.recorder.util.ServerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import app.audio.StorageUtils;
import app.core.storage.MmkvHelper;

/** MyApplication, as the manifest names it, starts under Robolectric and does its start-up work. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startUpWorkIsDone() throws InterruptedException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // A Chinese locale expects "CN", and any other language, for example "en", expects "EN".
        String expected = "zh".equals(RuntimeEnvironment.getApplication().getResources()
                .getConfiguration().locale.getLanguage()) ? "CN" : "EN";
        assertEquals(expected, MmkvHelper.defaultStore().decodeString("language_type"));
        // The server address comes from the stored environment (production unless set).
        int environment = MmkvHelper.defaultStore().decodeInt("environment", 3);
        // Environment 1 selects the test addresses and 2 the preproduction ones. Any other value,
        // including the default 3 when nothing is stored, selects production, and address 0 must
        // be the first entry of that array.
        int addresses = environment == 1 ? R.array.test_address
                : environment == 2 ? R.array.preproduction_address : R.array.production_address;
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(addresses)[0],
                ServerManager.getInstance().getAddress(0));

        // The log file is set up at start; xLog writes it, on its own thread, with the first line.
        XLog.i("first line");
        File dir = new File(StorageUtils.getOnlineLogDir());
        // Polls at most 50 times at 100 ms, about 5 s, because the logger writes on its own
        // thread. The loop stops as soon as one non-empty file exists.
        for (int i = 0; i < 50 && countFiles(dir) == 0; i++) Thread.sleep(100);
        assertTrue(countFiles(dir) > 0);
    }

    @Test
    public void activityStackFollowsActivities() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // The application is expected to add the activity once it is created and to drop it by the
        // time it is destroyed.
        assertTrue(MyApplication.getActivityList().contains(activity));
        controller.pause().stop().destroy();
        assertFalse(MyApplication.getActivityList().contains(activity));
    }

    /**
     * Walks the tree breadth-first, since add puts directories at the tail and pop takes from the
     * head. Only non-empty regular files count. A directory whose listFiles returns null, for
     * example a missing one, adds nothing.
     */
    private static int countFiles(File dir) {
        int count = 0;
        Deque<File> todo = new ArrayDeque<>();
        todo.add(dir);
        while (!todo.isEmpty()) {
            File[] children = todo.pop().listFiles();
            if (children == null) continue;
            for (File child : children) {
                if (child.isDirectory()) todo.add(child);
                else if (child.length() > 0) count++;
            }
        }
        return count;
    }
}
