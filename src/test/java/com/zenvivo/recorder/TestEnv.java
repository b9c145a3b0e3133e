package com.zenvivo.recorder;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;
import com.zenvivo.recorder.play.core.RecordPlayService;
import com.zenvivo.recorder.util.ServerManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import app.core.AppInitializer;
import app.dialog.SignInDialog;
import app.core.storage.MmkvHelper;
import app.ui.PrivacyPolicyHelper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;

/**
 * What the screen tests share: the backend stand-in on the test environment's port, a signed-in
 * user as the login page leaves it, the play service bound as the host binds it, and waiting for
 * work that ends on the main looper.
 */
public final class TestEnv {

    private TestEnv() {
    }

    /** Starts the backend stand-in on 8089 (the test environment's address), waiting while another run holds it. */
    public static StubServer startStub() throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                StubServer stub = new StubServer();
                stub.start(8089);
                return stub;
            } catch (BindException e) {
                if (attempt == 300) throw e;
                Thread.sleep(1000);
            }
        }
    }

    /** Points the app at the test environment (MMKV environment = 1); call before a screen starts. */
    public static Application useTestServer() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        MmkvHelper.defaultStore().encode("environment", 1);
        ServerManager.getInstance().init(app);
        return app;
    }

    /** Signs in on the stand-in and stores its answer {userId, userInfo, userName} where the app keeps it; returns the user id. */
    public static String signIn(StubServer stub, String userName) throws Exception {
        okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(stub.url() + "voice_yuelu/stub/login")
                .post(new FormBody.Builder().add("userName", userName).build()).build()).execute();
        JsonObject data = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        MmkvHelper.defaultStore().encode("USER_INFO", data.toString());
        MmkvHelper.defaultStore().encode("USER_ID", data.get("userId").getAsString());
        return data.get("userId").getAsString();
    }

    /** A user who has agreed to the privacy policy and signed in, the play service bound: the main screen's start. */
    public static Application agreedUser(StubServer stub) throws Exception {
        Application app = useTestServer();
        // What the consent dialog runs once the user has agreed.
        PrivacyPolicyHelper.getInstance().setAgreed(true);
        AppInitializer.Companion.getInstance().applyPrivacyConfig();
        signIn(stub, "ada");
        bindPlayService();
        return app;
    }

    /** As the host does, the play service hands its binder to whoever binds it. */
    public static RecordPlayService bindPlayService() {
        Application app = RuntimeEnvironment.getApplication();
        RecordPlayService service = Robolectric.buildService(RecordPlayService.class).create().get();
        Intent bind = new Intent(app, RecordPlayService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, RecordPlayService.class), service.onBind(bind));
        return service;
    }

    /** Closes the home tab's queue of welcome dialogs (gifts, then the day's sign-in), which come with its network answers. */
    public static void closeWelcomeDialogs() throws InterruptedException {
        await(() -> {
            boolean signInShown = false;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                signInShown |= d instanceof SignInDialog;
                if (d.isShowing()) d.dismiss();
            }
            return signInShown;
        });
    }

    /** Runs the main looper until done holds (network answers arrive on other threads), at most 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
