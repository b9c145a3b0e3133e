package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.PrivacyPolicyHelper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Each of the main screen's tabs opens and shows what the backend stand-in holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends StubTest {
    @Test
    public void tabsShowTheUsersData() throws Exception {
        TestEnv.useTestServer();
        PrivacyPolicyHelper.getInstance().setAgreed(true);
        TestEnv.signIn(stub, "ada");
        String cookie = app.core.storage.MmkvHelper.defaultStore().decodeString("USER_INFO", "");
        cookie = com.google.gson.JsonParser.parseString(cookie).getAsJsonObject().get("userInfo").getAsString();
        post(cookie, "v1/audio/record/create_record", "fileName", "Board meeting", "format", "mp3", "timeLen", "75");
        post(cookie, "v2/menu/create", "menuName", "Podcasts");
        post(cookie, "v1/gift_pack/gift_code_exchange", "packCode", "NEWUSER");
        TestEnv.bindPlayService();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.await(() -> hasText(activity.fragments.get(0).getView(), "Board meeting"));
        int[] tabs = {1, 2, 3};
        String[] shown = {"Podcasts", "50", "ada"};
        for (int i = 0; i < tabs.length; i++) {
            activity.tabLayout.getTabAt(tabs[i]).select();
            final String text = shown[i];
            final int tab = tabs[i];
            TestEnv.await(() -> hasText(activity.fragments.get(tab).getView(), text));
            assertEquals(tab, activity.viewPager.getCurrentItem());
        }
    }

    private static void post(String cookie, String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        new OkHttpClient().newCall(new Request.Builder().url(stub.url() + "voice_yuelu/api/" + path)
                .header("cookie", cookie).post(body.build()).build()).execute().close();
    }

    private static boolean hasText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
