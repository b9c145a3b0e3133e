/*
 * Drives the podcast-link flow through real screens against the stub server. The home screen opens
 * the resolution screen, and a link that resolves opens the result screen, where the record is
 * saved. The save is then checked from two sides: by asking the server directly through call, and
 * by reading the link list screen. next pulls the wanted screen out of the queue of started
 * intents and builds it, call posts form pairs as the signed-in user, and toastText reads the
 * newest dialog's text. Each test points the app at the test server, stores policy agreement and
 * signs in before it builds any activity.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.entity.TbListen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.core.storage.MmkvHelper;
import app.ui.adapter.ListenMenuAdapter;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;

/** A podcast link entered from the home screen resolves, is saved into a chosen list and shows in the link list. */
@RunWith(RobolectricTestRunner.class)
public class RssFlowTest extends StubTest {
    /**
     * Takes intents from the queue one by one until one names the wanted class; each skipped
     * intent is consumed and lost.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Started intents queue up app-wide; the others (the main screen's own) are passed over.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            // A null means the queue ran out before the wanted screen appeared, which fails the
            // test instead of looping forever.
            assertNotNull(intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        // setup() runs create, start and resume, so the returned screen's views can be found and
        // clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Asks the stand-in, as the signed-in user (the stored cookie), for path with form pairs; returns the answer's text. */
    static String call(StubServer stub, String path, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Pairs are read two at a time as name then value, so ("menuId", "7") adds menuId=7; an
        // odd count throws on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) form.add(pairs[i], pairs[i + 1]);
        // The cookie is the userInfo string inside the stored USER_INFO JSON; with the "{}"
        // default that member is absent and getAsString fails, so signIn must have run first.
        String cookie = JsonParser.parseString(MmkvHelper.defaultStore().decodeString("USER_INFO", "{}"))
                .getAsJsonObject().get("userInfo").getAsString();
        // The path is joined straight after "voice_yuelu/api/", so it takes no leading slash;
        // every request is a POST, even list queries, and the whole reply is read as text.
        return new OkHttpClient().newCall(new Request.Builder().url(stub.url() + "voice_yuelu/api/" + path)
                .header("cookie", cookie).post(form.build()).build()).execute().body().string();
    }

    /** The text of the latest toast dialog (ToastFactory's), or null. */
    static String toastText() {
        // Either step can give null (no dialog yet, or the newest dialog has no R.id.tv), so
        // polling code can compare a constant with equals(toastText()) without a null check.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        TextView tv = d == null ? null : d.findViewById(R.id.tv);
        return tv == null ? null : tv.getText().toString();
    }

    @Test
    public void linkResolvesSavesIntoListAndShowsInLinkList() throws Exception {
        TestEnv.useTestServer();
        MmkvHelper.defaultStore().encode("AGREE_POLICY", true);
        TestEnv.signIn(stub, "rss");
        TestEnv.bindPlayService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The layout must hold the rss entry before it can be clicked.
        TestEnv.await(() -> main.findViewById(R.id.rlyt_rss) != null);
        TestEnv.closeWelcomeDialogs(); // so that the dialogs looked at below are this flow's
        main.findViewById(R.id.rlyt_rss).performClick();
        // next skips the intents the main screen started for itself and builds only the resolution
        // screen.
        RssResolutionActivity resolve = next(main, RssResolutionActivity.class);

        // A link with no audio file in it is refused with the server's message; the screen stays.
        ((EditText) resolve.findViewById(R.id.et_rss_link)).setText("https://podcasts.example/show/42");
        resolve.findViewById(R.id.tv_resolve).performClick();
        TestEnv.await(() -> "链接中没有可识别的音频".equals(toastText()));
        assertEquals(false, resolve.isFinishing());
        // Drains whatever the refused attempt queued, so the peek below turns non-null only for
        // the second attempt's launch.
        while (shadowOf(resolve).getNextStartedActivity() != null) { }

        ((EditText) resolve.findViewById(R.id.et_rss_link)).setText("听 https://podcasts.example/ep/Morning%20Talk.mp3?duration=754");
        resolve.findViewById(R.id.tv_resolve).performClick();
        // peek leaves the intent in the queue, so next can still take it.
        TestEnv.await(() -> shadowOf(resolve).peekNextStartedActivity() != null);
        RssResultActivity result = next(resolve, RssResultActivity.class);
        assertEquals("Morning Talk", ((TextView) result.findViewById(R.id.tv_name)).getText().toString());

        // Choose another list: a new one made through the popup's add button.
        result.findViewById(R.id.tv_menu_name).performClick();
        RecyclerView lists = result.listenDialog.getContentView().findViewById(R.id.rv_listen);
        ListenMenuAdapter adapter = (ListenMenuAdapter) lists.getAdapter();
        // The lists must be loaded before the add; the count of 2 awaited below then means one
        // existing list plus the new one.
        TestEnv.await(() -> adapter.getItems() != null && !adapter.getItems().isEmpty());
        result.listenDialog.getContentView().findViewById(R.id.tv_add_listen).performClick();
        EditText name = result.listenDialog.popupWindow.getContentView().findViewById(R.id.et_listen_name);
        name.setText("Podcasts");
        result.listenDialog.popupWindow.getContentView().findViewById(R.id.iv_confirm).performClick();
        TestEnv.await(() -> adapter.getItems().size() == 2);
        // The new list's position isn't fixed, so it is found by name: 0 if item 0 is Podcasts,
        // otherwise 1.
        int podcasts = adapter.getItems().get(0).getMenuName().equals("Podcasts") ? 0 : 1;
        TbListen chosen = adapter.getItems().get(podcasts);
        // Without a measure and layout the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition returns null; 0 specs measure unspecified.
        lists.measure(0, 0);
        lists.layout(0, 0, 1080, 1920);
        lists.findViewHolderForAdapterPosition(podcasts).itemView.performClick();
        assertEquals("Podcasts", ((TextView) result.findViewById(R.id.tv_menu_name)).getText().toString());

        result.findViewById(R.id.ll_save_transcribe).performClick();
        // A showing dialog after the save is the sign the upload has finished, so the server is
        // queried only after it.
        TestEnv.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The record lands in the chosen list on the server.
        JsonArray inList = JsonParser.parseString(call(stub, "v3/audio/sync_menu_audio", "menuId", String.valueOf(chosen.getMenuId())))
                .getAsJsonObject().getAsJsonArray("data");
        assertEquals(1, inList.size());
        assertEquals("Morning Talk", inList.get(0).getAsJsonObject().get("fileName").getAsString());

        // Built directly rather than through an intent.
        RssListActivity list = Robolectric.buildActivity(RssListActivity.class).setup().get();
        // Both the adapter's data and laid-out children are needed, or getChildAt(0) would be
        // null.
        TestEnv.await(() -> list.rssListAdapter.getItemCount() > 0 && list.recyclerView.getChildCount() > 0);
        TextView row = (TextView) list.recyclerView.getChildAt(0).findViewById(R.id.tv_file_name);
        assertEquals("Morning Talk", row.getText().toString());
        // Its record exists, so the task is finished; its time is read as seconds.
        assertEquals(list.getString(R.string.text_save_successful),
                ((TextView) list.recyclerView.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        assertTrue(((TextView) list.recyclerView.getChildAt(0).findViewById(R.id.tv_create_time_value)).getText().toString()
                .startsWith(java.time.Year.now().toString()));
    }

    @Test
    public void linkSavedWithoutChoosingAListGoesToTheDefaultList() throws Exception {
        TestEnv.useTestServer();
        MmkvHelper.defaultStore().encode("AGREE_POLICY", true);
        // This test does not bind the play service; the resolution screen is built directly below.
        TestEnv.signIn(stub, "rss-default");
        // The user's own list, made before the link is saved.
        call(stub, "v2/menu/create", "menuName", "Podcasts");
        RssResolutionActivity resolve = Robolectric.buildActivity(RssResolutionActivity.class).setup().get();
        ((EditText) resolve.findViewById(R.id.et_rss_link)).setText("https://podcasts.example/ep/Evening%20News.mp3?duration=300");
        resolve.findViewById(R.id.tv_resolve).performClick();
        TestEnv.await(() -> shadowOf(resolve).peekNextStartedActivity() != null);
        RssResultActivity result = next(resolve, RssResultActivity.class);
        // With no choice made, the label shows the default list's string.
        assertEquals(result.getString(R.string.default_listening_list), ((TextView) result.findViewById(R.id.tv_menu_name)).getText().toString());
        result.findViewById(R.id.ll_save_transcribe).performClick();
        TestEnv.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // It lands in the user's default list (menu id 2, as the app takes it), not in their own.
        JsonArray lists = JsonParser.parseString(call(stub, "v2/menu/sound_list")).getAsJsonObject().getAsJsonArray("data");
        // Each list on the server is fetched in turn: isDefault must be 1 exactly where menuId is
        // 2, that list must hold one record and every other list none; the list's name is the
        // failure message.
        for (com.google.gson.JsonElement l : lists) {
            JsonObject menu = l.getAsJsonObject();
            JsonArray in = JsonParser.parseString(call(stub, "v3/audio/sync_menu_audio", "menuId", menu.get("menuId").getAsString()))
                    .getAsJsonObject().getAsJsonArray("data");
            boolean isDefault = menu.get("isDefault").getAsInt() == 1;
            assertEquals(isDefault, menu.get("menuId").getAsInt() == 2);
            assertEquals(menu.get("menuName").getAsString(), isDefault ? 1 : 0, in.size());
        }
    }
}
