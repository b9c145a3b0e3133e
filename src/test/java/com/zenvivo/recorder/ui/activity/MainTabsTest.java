/*
 * Drives the new main screen against the stub backend: each test signs a user in, seeds data on
 * the server, binds the play service, then builds MainActivity and polls until the fragment views
 * show what was seeded. The first test checks the text each tab shows and that selecting a tab
 * moves the pager with it. The second creates six records, waits for the home list and its footer
 * row, picks a sort option from the popup and waits for the list to reload. Polling goes through
 * TestEnv.await, and hasText searches a view tree for visible text.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.ui.PrivacyPolicyHelper;
import com.zenvivo.recorder.ui.widget.record_list.RecordListView;
import recorder.ui.list.BaseRecordAdapter;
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
        // USER_INFO holds JSON whose userInfo string serves as the cookie for the direct posts;
        // with nothing stored, the "" default parses to JSON null and getAsJsonObject throws.
        String cookie = app.core.storage.MmkvHelper.defaultStore().decodeString("USER_INFO", "");
        cookie = com.google.gson.JsonParser.parseString(cookie).getAsJsonObject().get("userInfo").getAsString();
        // The three posts seed what the tab loop below expects: "Podcasts" from the created menu
        // and "50" after the gift code exchange, while "ada" is the signed-in name.
        post(cookie, "v1/audio/record/create_record", "fileName", "Board meeting", "format", "mp3", "timeLen", "75");
        post(cookie, "v2/menu/create", "menuName", "Podcasts");
        post(cookie, "v1/gift_pack/gift_code_exchange", "packCode", "NEWUSER");
        TestEnv.bindPlayService();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab is selected at start, so fragment 0 is checked without a select call; await
        // polls because the list fills after an asynchronous load.
        TestEnv.await(() -> hasText(activity.fragments.get(0).getView(), "Board meeting"));
        // Parallel arrays: tabs[i] is the tab to select and shown[i] is the text that tab's
        // fragment must show.
        int[] tabs = {1, 2, 3};
        String[] shown = {"Podcasts", "50", "ada"};
        for (int i = 0; i < tabs.length; i++) {
            activity.tabLayout.getTabAt(tabs[i]).select();
            // The lambda below may only capture effectively final locals, hence these copies of
            // the loop values.
            final String text = shown[i];
            final int tab = tabs[i];
            TestEnv.await(() -> hasText(activity.fragments.get(tab).getView(), text));
            // Selecting the tab must also move the view pager to the same page.
            assertEquals(tab, activity.viewPager.getCurrentItem());
        }
    }

    @Test
    public void homeListOfSixRecordsReloadsAfterASort() throws Exception {
        TestEnv.useTestServer();
        PrivacyPolicyHelper.getInstance().setAgreed(true);
        TestEnv.signIn(stub, "sorter");
        TestEnv.bindPlayService();
        // All six records exist before the activity is built, so the first load already sees them.
        for (int i = 1; i <= 6; i++) RssFlowTest.call(stub, "v1/audio/record/create_record", "fileName", "memo " + i, "timeLen", "60", "format", "mp3");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = activity.fragments.get(0).getView();
        RecordListView list = home.findViewById(R.id.rlv_record_list);
        // Every record loaded and more than 5 of them: the list ends with its end-of-list row.
        TestEnv.await(() -> list.getRecordList().size() == 6 && list.getRecyclerView().getAdapter() != null
                && ((BaseRecordAdapter<?>) list.getRecyclerView().getAdapter()).getFooterCount() == 1);

        // The sort icon opens a popup window, which the shadow application returns as its latest
        // popup.
        home.findViewById(R.id.img_sort_list).performClick();
        RecyclerView rows = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list_content);
        // The popup's list has no bound rows until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null and the click throws.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Position 2 is the third sort option; the test checks only that the list reloads with all
        // six records and its footer, not their order.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestEnv.await(() -> list.getRecordList().size() == 6
                && ((BaseRecordAdapter<?>) list.getRecyclerView().getAdapter()).getFooterCount() == 1);
    }

    /**
     * form alternates keys and values, so ("a","1","b","2") adds a=1 and b=2; an odd length throws
     * on form[i + 1]. The response is closed without checking its status.
     */
    private static void post(String cookie, String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        new OkHttpClient().newCall(new Request.Builder().url(stub.url() + "voice_yuelu/api/" + path)
                .header("cookie", cookie).post(body.build()).build()).execute().close();
    }

    /**
     * Searches depth first; a null view (fragment not created yet) or one that is not VISIBLE is
     * skipped with all its children, so text in hidden views never counts. contains is a substring
     * match, so "50" would also match "150".
     */
    static boolean hasText(View view, String text) {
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
