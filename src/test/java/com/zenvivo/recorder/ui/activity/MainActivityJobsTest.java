/*
 * Checks MainActivity's work outside its tabs: the record button behind a permission, a share code
 * read from the clipboard, push data opening a record, push registration, first-start consent,
 * deleting from the home list, and a gated log upload. post and cookie talk to the stub server
 * directly over OkHttp, either as another user or as the signed-in user whose cookie comes from
 * the stored USER_INFO. Activity starts are read from the shadow application's queue of started
 * intents. rowNamed is also used by ListsSearchBinTest to find home-list rows.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.recorder.RecorderStartActivity;
import com.zenvivo.recorder.ui.widget.record_list.RecordListView;
import com.zenvivo.recorder.util.permission.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.core.storage.MmkvHelper;
import app.ui.PrivacyPolicyHelper;
import app.ui.TipDialog;
import cn.jpush.android.api.JPushInterface;
import app.log.LogFileManager;
import com.elvishew.xlog.XLog;
import org.robolectric.shadows.ShadowLog;
import app.host.api.core.navigator.ThrioNavigator;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What MainActivity does besides its tabs: the record button, a share code in the clipboard, a push opening a record. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest extends StubTest {
    /**
     * Every test here that wants a signed-in user who has agreed to the policy goes through this
     * helper.
     */
    private static Application signedIn() throws Exception {
        return TestEnv.agreedUser(stub);
    }

    @Test
    public void recordButtonOpensRecorderOnlyWithPermission() throws Exception {
        Application app = signedIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the recording permission the pre-dialog comes first and no recorder opens.
        activity.recordButton.performClick();
        // Idling the main looper runs any posted work, so a recorder start would already be queued
        // if it happened.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(startedRecorder(app));

        // Granting these permissions lets the second tap reach the recorder.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // ClickControl lets one tap through per second.
        Thread.sleep(1100);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        activity.recordButton.performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(startedRecorder(app));
    }

    private static boolean startedRecorder(Application app) {
        // Each call to getNextStartedActivity removes one intent, so this drains the queue up to
        // the first recorder start and returns true there. Intents with no component are skipped.
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(RecorderStartActivity.class.getName())) return true;
        }
        return false;
    }

    @Test
    public void clipboardShareCodeOpensShareDetail() throws Exception {
        // bob shares a record; ada copies the share text and opens the app.
        String bob = cookie(post(null, "stub/login", "userName", "bob"));
        String fileId = JsonParser.parseString(post(bob, "api/v1/audio/record/create_record", "fileName", "Lecture", "timeLen", "60"))
                .getAsJsonObject().get("data").getAsString();
        // The share text returned for the record is what a user would copy.
        String text = JsonParser.parseString(post(bob, "api/v2/share/get_share_msg_code", "fileIds", fileId))
                .getAsJsonObject().get("data").getAsString();
        Application app = signedIn();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Set before MainActivity is built, so the clip is already present when the activity
        // starts.
        clipboard.setPrimaryClip(ClipData.newPlainText("share", text));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The share popup appears asynchronously, so the test waits until one has been shown.
        TestEnv.await(() -> Shadows.shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        TextView who = popup.getContentView().findViewById(R.id.tv_share_user_name);
        assertTrue(who.getText().toString().contains("bob"));
        // The clipboard is emptied so the same code is not looked up again.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        popup.getContentView().findViewById(R.id.tv_add_friend).performClick();
        // The first intent started from the activity after tapping the popup's action.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), next.getComponent().getClassName());
        Bundle parameter = next.getBundleExtra("parameter");
        // The opened detail page receives status code 1 and a parcelled share object inside the
        // "parameter" bundle.
        assertEquals(1, parameter.getInt("status_code"));
        assertNotNull(parameter.getParcelable("share"));
    }

    @Test
    public void pushSceneOneOpensTheRecordFromTheServer() throws Exception {
        Application app = signedIn();
        // The signed-in user's cookie, taken from the stored USER_INFO value rather than from a
        // login response.
        String ada = cookie(MmkvHelper.defaultStore().decodeString("USER_INFO", ""));
        String fileId = JsonParser.parseString(post(ada, "api/v1/audio/record/create_record", "fileName", "Pushed", "timeLen", "30"))
                .getAsJsonObject().get("data").getAsString();
        Bundle push = new Bundle();
        push.putString("sceneId", "1");
        // The push payload carries scene "1" and a JSON param naming the record's fileId, under
        // the "push_params" extra.
        push.putString("param", "{\"fileId\":\"" + fileId + "\"}");
        Intent launch = new Intent(app, MainActivity.class).putExtra("push_params", push);

        Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertRecordDetailOpens(app);
    }

    /** Waits until the record's detail page (the Flutter host's audioDetail route) is started. */
    private static void assertRecordDetailOpens(Application app) throws InterruptedException {
        // A one-element array lets the polling lambda hand the found intent back out.
        Intent[] opened = new Intent[1];
        TestEnv.await(() -> {
            // Each poll advances the main looper by 100 ms, so delayed navigation gets to run.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent i = Shadows.shadowOf(app).getNextStartedActivity();
            // Each poll takes one started intent and keeps it only if it carries the navigator's
            // route settings; other intents are discarded.
            if (i != null && i.hasExtra(ThrioNavigator.ROUTE_SETTINGS)) opened[0] = i;
            return opened[0] != null;
        });
        assertTrue(opened[0].getExtras().get(ThrioNavigator.ROUTE_SETTINGS).toString().contains("/idiyun/audioDetail"));
    }

    @Test
    public void anOpenedPushNotificationOpensTheRecord() throws Exception {
        Application app = signedIn();
        String ada = cookie(MmkvHelper.defaultStore().decodeString("USER_INFO", ""));
        String fileId = JsonParser.parseString(post(ada, "api/v1/audio/record/create_record", "fileName", "Notified", "timeLen", "30"))
                .getAsJsonObject().get("data").getAsString();
        // Message push turned on in the settings: the main screen registers with the push service.
        MmkvHelper.defaultStore().encode("jg_message_push", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // A non-empty registration id shows that registration has finished.
        TestEnv.await(() -> !JPushInterface.getRegistrationID(app).isEmpty());

        // A scene-1 notification about the record arrives, and the user taps it.
        int id = JPushInterface.showNotification(app, "m-1", "Notified", "1", "{\"fileId\":\"" + fileId + "\"}");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the notification's content intent does what tapping it would do.
        Shadows.shadowOf(notifications).getNotification(id).contentIntent.send();
        assertRecordDetailOpens(app);
    }

    @Test
    public void pushTurnedOnInTheSettingsRegistersAtOnce() throws Exception {
        Application app = signedIn();
        MineSetActivity settings = Robolectric.buildActivity(MineSetActivity.class).setup().get();
        // Turning the switch on in settings should register without the main screen.
        settings.pushSwitch.performClick();
        TestEnv.await(() -> !JPushInterface.getRegistrationID(app).isEmpty());
    }

    @Test
    public void firstStartAgreeThenLeaveTheApp() throws Exception {
        TestEnv.useTestServer();
        // Clears agreement left by an earlier test, so the consent dialog shows.
        PrivacyPolicyHelper.getInstance().setAgreed(false); // a first start, whichever test ran before
        TestEnv.bindPlayService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog consent = null;
        // Keeps the last TipDialog among all dialogs shown, taking it as the consent dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof TipDialog) consent = d;
        // The second action button gives consent, and the agreement is then stored.
        consent.findViewById(R.id.action_button_2).performClick();
        assertTrue(PrivacyPolicyHelper.getInstance().isAgreed());
        // Leaving pauses the home list, which had no message model before consent.
        main.pause().stop();
    }

    @Test
    public void aRecordDeletedFromTheHomeListLeavesIt() throws Exception {
        Application app = signedIn();
        String ada = cookie(MmkvHelper.defaultStore().decodeString("USER_INFO", ""));
        post(ada, "api/v1/audio/record/create_record", "fileName", "Old draft", "timeLen", "20");
        Shadows.shadowOf(app).grantPermissions(Permission.getStoragePermission());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordListView home = main.findViewById(R.id.rlv_record_list);
        TestEnv.await(() -> rowNamed(home, "Old draft") >= 0);

        // Reuses the row-tap helper to press the delete button on the record's current row.
        ListsSearchBinTest.clickRow(home.getRecyclerView(), rowNamed(home, "Old draft"), R.id.delete_button);
        // Confirmed without ticking the checkbox, so this is the ordinary delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        TestEnv.await(() -> rowNamed(home, "Old draft") < 0);
    }

    static int rowNamed(RecordListView list, String name) {
        // Returns the row index of the first record with that name, or -1; tests wait on >= 0 for
        // the record to appear and < 0 for it to be gone.
        for (int i = 0; i < list.getRecordList().size(); i++) if (name.equals(list.getRecordList().get(i).fileName)) return i;
        return -1;
    }

    @Test
    public void logGateOpenUploadsTheLogOfTheDay() throws Exception {
        signedIn();
        // The log file is created with the user signed in, and a line is written to it before the
        // gate opens.
        LogFileManager.getInstance().createLogFile(); // as at start, with the user signed in
        XLog.i("gate test line");
        // Opens the stub's log gate for this test; the finally block sets it back to 0 so tests
        // after this one see it closed.
        stub.setLogGate(1);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // The upload is detected by the test line turning up in the logs recorded for that
            // tag.
            TestEnv.await(() -> ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.contains("gate test line")));
        } finally {
            stub.setLogGate(0);
        }
    }

    private static String cookie(String loginAnswer) {
        // A login answer may wrap userInfo in "data" or carry it at the top level; both are read,
        // and userInfo is used as the cookie.
        com.google.gson.JsonObject o = JsonParser.parseString(loginAnswer).getAsJsonObject();
        return (o.has("data") ? o.getAsJsonObject("data") : o).get("userInfo").getAsString();
    }

    private static String post(String cookie, String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // The form arguments are name/value pairs; an odd count would fail with an
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request.Builder r = new Request.Builder().url(stub.url() + "voice_yuelu/" + path).post(body.build());
        // The cookie header is sent only when one is given, so a login can be posted without one.
        if (cookie != null) r.header("cookie", cookie);
        // try-with-resources closes the response once its body has been read into a string.
        try (okhttp3.Response response = new OkHttpClient().newCall(r.build()).execute()) {
            return response.body().string();
        }
    }
}
