/*
 * Exercises account screens end to end in Robolectric against the stub server. It covers sign-in
 * through the login web page's JavaScript bridge, the name on the me tab, sign-out and account
 * deletion. It also covers the message centre, nickname and avatar, feedback, saving the
 * customer-service QR code, a push tap and the debug environment switch. Each test first calls
 * TestEnv.useTestServer, and most then sign in with TestEnv.signIn; the user session and default
 * key-value store this fills are what the pages under test read. Pages are chained by building
 * each next activity from the intent the previous one started. What the server ends up holding is
 * read back with direct OkHttp calls.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonParser;
import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.modules.debug.DebugActivity;
import com.zenvivo.recorder.modules.push.PushReceiver;
import com.zenvivo.recorder.util.ServerManager;
import com.zenvivo.recorder.util.permission.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;

import app.core.storage.MmkvHelper;
import app.push.api.model.PushMessage;
import app.core2.UserSession;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Sign-in through the login page's bridge, the name on the me tab, sign out, nickname, the service QR code's save, debug environment. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends StubTest {
    /**
     * Posts a form with a single userName field to a path on the stub server, sending no cookie,
     * and returns the raw response body; the sign-in test uses it the way the login page's script
     * would.
     */
    private static String post(String path, String userName) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(stub.url() + path)
                .post(new FormBody.Builder().add("userName", userName).build()).build()).execute().body().string();
    }

    @Test
    public void signInThroughLoginPageShowsNameAndSignOutClearsIt() throws Exception {
        Application app = TestEnv.useTestServer();
        TestEnv.bindPlayService();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // First start: the privacy dialog; agreeing leaves the user signed out.
        ShadowDialog.getLatestDialog().findViewById(R.id.action_button_2).performClick();
        // The me tab asks a signed-out user to sign in: the intro screen, its button the login page.
        LinearLayout strip = (LinearLayout) main.tabLayout.getChildAt(0);
        // The fourth tab of the strip is pressed with a raw ACTION_DOWN at (1, 1) rather than
        // select(), so the tab view's own touch handling runs; for this signed-out user it starts
        // the intro screen built next.
        strip.getChildAt(3).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ProductIntroduceAcitivity intro = Robolectric.buildActivity(ProductIntroduceAcitivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // The intro layout's third child is the sign-in button; clicking it starts the login
        // WebView page.
        View content = ((android.view.ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        ((android.view.ViewGroup) content).getChildAt(2).performClick();
        Intent login = Shadows.shadowOf(intro).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, login).setup().get();
        BridgeWebView page = web.findViewById(R.id.web_view);
        // The WebView must load the login-page address that ServerManager gives for the current
        // environment.
        assertEquals(ServerManager.getInstance().getAddress(ServerManager.ADDRESS_LOGIN_PAGE),
                Shadows.shadowOf(page).getLastLoadedUrl());
        // The page itself is fetched to check that its script hands the sign-in result to the
        // loginSuccess bridge handler.
        String loginPage = new OkHttpClient().newCall(new Request.Builder()
                .url(Shadows.shadowOf(page).getLastLoadedUrl()).build()).execute().body().string();
        assertTrue(loginPage.contains("callHandler('loginSuccess'"));
        // What the login page's script does: post the form to the stand-in, hand its answer to loginSuccess.
        String cookie = JsonParser.parseString(post("voice_yuelu/stub/login", "alice"))
                .getAsJsonObject().get("data").toString();
        // getMethod finds only public methods; setAccessible is still needed because the bridge
        // object's class may not be accessible from this package, and invoke would then throw
        // IllegalAccessException.
        Object bridge = Shadows.shadowOf(page).getJavascriptInterface("AndroidJsBridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        // The data member, kept as JSON text by toString with its quotes, goes unchanged to the
        // handler as its data; the third argument is left empty.
        call.invoke(bridge, "loginSuccess", cookie, "");
        // The handler's work finishes later, so the test waits until the WebView page has started
        // an activity, then expects MainActivity and a session holding user info.
        TestEnv.await(() -> Shadows.shadowOf(web).peekNextStartedActivity() != null);
        Intent back = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(UserSession.getInstance().hasUserInfo());

        // A fresh MainActivity built from that intent shows the signed-in name once the me tab's
        // fragment has its view; the await scans every fragment because no reference to that
        // fragment is held.
        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        signedIn.tabLayout.getTabAt(3).select();
        TestEnv.await(() -> {
            for (androidx.fragment.app.Fragment f : signedIn.getSupportFragmentManager().getFragments()) {
                TextView name = f instanceof app.keyword.MineFragment && f.getView() != null
                        ? f.getView().findViewById(R.id.tv_login_account) : null;
                if (name != null && "alice".contentEquals(name.getText())) return true;
            }
            return false;
        });

        // Sign out from the settings page, confirmed in its dialog.
        signedIn.findViewById(R.id.view_set).performClick();
        MineSetActivity settings = Robolectric.buildActivity(MineSetActivity.class,
                Shadows.shadowOf(signedIn).getNextStartedActivity()).setup().get();
        // Logout asks for confirmation; action_button_2 confirms, after which the settings page
        // finishes, the user id reads as empty and the main page starts the intro screen.
        settings.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_button_2).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("", UserSession.getInstance().getUserId());
        assertTrue(!UserSession.getInstance().hasUserInfo());
        assertEquals(ProductIntroduceAcitivity.class.getName(),
                Shadows.shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountDeletionConfirmedTwiceReachesServerAndSignsOut() throws Exception {
        TestEnv.useTestServer();
        String userId = TestEnv.signIn(stub, "carol");
        MineSetActivity settings = Robolectric.buildActivity(MineSetActivity.class).setup().get();
        // The delete menu opens a popup whose button leads to a final dialog; this first pass
        // cancels with action_button_1, so the user id must be unchanged.
        settings.findViewById(R.id.menu_delete_account).performClick();
        settings.deletePopup.deleteButton.performClick();
        // The final confirmation: cancel keeps the account, delete asks the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.action_button_1).performClick();
        assertEquals(userId, UserSession.getInstance().getUserId());
        settings.findViewById(R.id.menu_delete_account).performClick();
        settings.deletePopup.deleteButton.performClick();
        // The second pass confirms with action_button_2; the page finishes once the server has
        // answered and the session is cleared.
        ShadowDialog.getLatestDialog().findViewById(R.id.action_button_2).performClick();
        TestEnv.await(settings::isFinishing);
        assertEquals("", UserSession.getInstance().getUserId());
        // The stub server's deletion status for the old user id must then read 1.
        String status = new OkHttpClient().newCall(new Request.Builder()
                .url(stub.url() + "voice_yuelu/api/v3/user/delete_account_status")
                .post(new FormBody.Builder().add("userId", userId).build()).build()).execute().body().string();
        assertEquals(1, JsonParser.parseString(status).getAsJsonObject().get("data").getAsInt());
    }

    @Test
    public void messageCentreListsMessagesAndOpeningOneMarksItRead() throws Exception {
        TestEnv.useTestServer();
        TestEnv.signIn(stub, "dave");
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = list.listView.getRecyclerView();
        // Rows exist only after the list loads and the RecyclerView binds them, so the test waits
        // for a subtitle view before reading the single message.
        TestEnv.await(() -> rows.findViewById(R.id.msg_subtitle) != null);
        assertEquals(1, list.messages.size());
        assertEquals(list.messages.get(0).getNotifyTitle(),
                ((TextView) rows.findViewById(R.id.msg_status)).getText().toString());
        assertEquals(View.VISIBLE, rows.findViewById(R.id.msg_right_icon).getVisibility());
        // Both the subtitle and its parent row are clicked; only the next started activity is
        // read, and it must carry notifyId 1 in its parameter bundle.
        rows.findViewById(R.id.msg_subtitle).performClick();
        ((View) rows.findViewById(R.id.msg_subtitle).getParent()).performClick();
        Intent open = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals("1", open.getBundleExtra("parameter").getString("notifyId"));
        // Building the content page is what reaches the server; the unread count is then polled
        // with the session cookie until it reads 0, with any request error counting as not yet.
        Robolectric.buildActivity(MessageContentActivity.class, open).setup();
        String cookie = UserSession.getInstance().loadUserInfo().getUserInfo();
        TestEnv.await(() -> {
            try {
                return "0".equals(JsonParser.parseString(new OkHttpClient().newCall(new Request.Builder()
                        .url(stub.url() + "voice_yuelu/notify/get_unread_size").header("cookie", cookie)
                        .post(new FormBody.Builder().build()).build()).execute().body().string())
                        .getAsJsonObject().get("data").getAsString());
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void nicknameChangeReachesServer() throws Exception {
        TestEnv.useTestServer();
        String userId = TestEnv.signIn(stub, "bob");
        // Seeding USER_NAME in the default store lets the edit page prefill the current nickname.
        MmkvHelper.defaultStore().encode("USER_NAME", "bob");
        // The intent names its component explicitly by package and class name.
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class,
                new Intent().setClassName("com.zenvivo.recorder", PersonalDataActivity.class.getName())).setup().get();
        assertEquals(userId, ((TextView) data.findViewById(R.id.ac_personal_data_user_id)).getText().toString());
        data.findViewById(R.id.ac_personal_data_user_info).performClick();
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class,
                Shadows.shadowOf(data).getNextStartedActivity()).setup().get();
        assertEquals("bob", edit.editText.getText().toString());
        edit.editText.setText("Bobby");
        edit.confirmButton.performClick();
        TestEnv.await(edit::isFinishing);
        // The new nickname must reach both the local store and the server's user info.
        assertEquals("Bobby", MmkvHelper.defaultStore().decodeString("USER_NAME"));
        assertEquals("Bobby", userInfo(userId).get("nickName").getAsString());
        // A preset avatar chosen and uploaded: the stand-in's user info names it.
        data.findViewById(R.id.rl_user_icon).performClick();
        // The avatar chooser is a dialog whose views are found through its window's decor view;
        // the second preset is chosen and submitted, then the server's userPhoto is polled until
        // it is no longer JSON null.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.select_user_icon_02).performClick();
        dialog.findViewById(R.id.ac_quest_btn_info_submit).performClick();
        TestEnv.await(() -> !userInfo(userId).get("userPhoto").isJsonNull());
    }

    /**
     * Fetches the user-info data object for a user id with the session cookie; an IOException is
     * rethrown as UncheckedIOException, so the await lambda in the nickname test can call it
     * without a try of its own.
     */
    private static com.google.gson.JsonObject userInfo(String userId) {
        try {
            return JsonParser.parseString(new OkHttpClient().newCall(new Request.Builder()
                    .url(stub.url() + "voice_yuelu/api/v3/user/info?userId=" + userId)
                    .header("cookie", UserSession.getInstance().loadUserInfo().getUserInfo()).build())
                    .execute().body().string()).getAsJsonObject().getAsJsonObject("data");
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Test
    public void feedbackOfAChosenKindReachesServer() throws Exception {
        TestEnv.useTestServer();
        String userId = TestEnv.signIn(stub, "erin");
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TestEnv.await(() -> page.mRgSubCategory.getChildCount() == 3); // the kinds of the first group
        assertEquals(2, page.mRgCategory.getChildCount());
        // Choosing the second category group refills the sub-category radio group; its second kind
        // is checked by its label.
        page.mRgCategory.getChildAt(1).performClick();
        assertEquals("界面建议", ((TextView) page.mRgSubCategory.getChildAt(1)).getText().toString());
        page.mEtTitle.setText("Dark mode");
        page.mEtContent.setText("Please add one");
        page.findViewById(R.id.tv_feedback).performClick(); // no kind chosen yet: asked for one, nothing sent
        // The toast uses a custom view, so its text is read from toast_tv and must contain the
        // prompt to choose a kind.
        TestEnv.await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null && ((TextView) org.robolectric.shadows.ShadowToast
                .getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString().contains(page.getString(R.string.feed_back_type_second)));
        page.mRgSubCategory.getChildAt(1).performClick();
        page.findViewById(R.id.tv_feedback).performClick();
        TestEnv.await(page::isFinishing);
        // Exactly one submission reaches the stub server; the title field arrives under content
        // and the body field under phone, with category id 22 for the chosen kind.
        assertEquals(1, stub.feedback().size());
        java.util.Map<String, String> sent = stub.feedback().get(0);
        assertEquals(userId, sent.get("userId"));
        assertEquals("22", sent.get("categoryId"));
        assertEquals("Dark mode", sent.get("content"));
        assertEquals("Please add one", sent.get("phone"));
    }

    @Test
    public void customerServiceQrCodeIsSaved() {
        Application app = TestEnv.useTestServer();
        // The picture storage permission is granted up front so saving proceeds without a
        // permission prompt; success is read from the latest toast.
        Shadows.shadowOf(app).grantPermissions(Permission.getPictureStoragePermission());
        CustomerServiceActivity page = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        page.saveButton.performClick();
        assertEquals(page.getString(R.string.save_success), RssFlowTest.toastText());
    }

    @Test
    public void pushTapBeforeStartOpensMainScreenOnceWithItsScene() {
        Application app = TestEnv.useTestServer();
        MyApplication.getActivityList().clear(); // no screen open yet (earlier tests of this sandbox left theirs)
        // The push carries scene 1 and a JSON param; with the activity list empty, the receiver
        // starts MainActivity and passes both in the push_params bundle.
        new PushReceiver().onReceive(app, new Intent().putExtra("PUSH_DATA",
                new PushMessage("t", "m1", "1", "1", "{\"fileId\":\"f1\"}")));
        Intent open = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getBundleExtra("push_params").getString("sceneId"));
        assertEquals("{\"fileId\":\"f1\"}", open.getBundleExtra("push_params").getString("param"));
        // No second activity is started.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void debugPageSwitchesServerEnvironment() {
        TestEnv.useTestServer();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Four logo taps start nothing; the fifth opens the debug page.
        for (int i = 0; i < 4; i++) about.logoImage.performClick();
        assertNull(Shadows.shadowOf(about).peekNextStartedActivity());
        about.logoImage.performClick();
        Intent debug = Shadows.shadowOf(about).getNextStartedActivity();
        DebugActivity page = Robolectric.buildActivity(DebugActivity.class, debug).setup().get();
        RadioGroup group = page.findViewById(R.id.rg_environment);
        // Under the test server, the selected environment is rg_sys.
        assertEquals(R.id.rg_sys, group.getCheckedRadioButtonId());
        group.check(R.id.rg_pre);
        // Checking rg_pre stores 2 under environment at once, with no separate save step.
        assertEquals(2, MmkvHelper.defaultStore().decodeInt("environment", 0));
        // Addresses read after the switch come from the pre-release table (RM keeps its base URL until restart).
        assertEquals(page.getResources().getStringArray(R.array.preproduction_address)[2],
                ServerManager.getInstance().getAddress(ServerManager.ADDRESS_LOGIN_PAGE));
        group.check(R.id.rg_release);
        // After rg_release, address index 0 comes from the production table.
        assertEquals(page.getResources().getStringArray(R.array.production_address)[0],
                ServerManager.getInstance().getAddress(0));
        group.check(R.id.rg_sys);
        // Back on rg_sys, ServerManager reports the test environment again.
        assertTrue(ServerManager.getInstance().isTest());
    }
}
