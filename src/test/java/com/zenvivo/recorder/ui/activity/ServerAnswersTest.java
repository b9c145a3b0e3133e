/*
 * Checks that screens show what the stub server holds. Each test seeds server state, either
 * through stub setters (banners, latest version) or through API posts made with RssFlowTest.call.
 * It then builds a real screen or utility call and polls with TestEnv.await until the views or
 * files on disk show that state. user and transcribed prepare a signed-in account and a
 * transcribed record, and clickable and read are lookup helpers. The version tests put the stub's
 * latest version back in finally, so later tests see the default again.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.youth.banner.Banner;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.bean.OrderBean;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.update.DownLoadService;
import com.zenvivo.recorder.util.ExportFileUtils;
import com.zenvivo.recorder.view.fragment.CommonDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.Year;
import java.time.YearMonth;
import java.time.ZoneId;

import app.audio.StorageUtils;
import app.dialog.GiftTimeDialog;
import app.dialog.queue.DialogQueue;
import app.keyword.HomePageFragment;
import app.ui.PrivacyPolicyHelper;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** What the app reads from the backend stand-in: home banners, the new user's gift, a merged record's share, transcription orders, a translation's export, an app update. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswersTest extends StubTest {


    /**
     * Searches depth first: the view itself if it has click listeners, else the first match among
     * its children in index order, else null.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A missing or unreadable file gives "", so polls that run before the export is written return
     * false instead of throwing.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** A new user who has agreed to the privacy policy and signed in, the play service bound. */
    private static Application user(String name) throws Exception {
        // The order is server first, then agreement, sign-in and play service, so the sign-in and
        // later calls reach the test server.
        Application app = TestEnv.useTestServer();
        PrivacyPolicyHelper.getInstance().setAgreed(true);
        TestEnv.signIn(stub, name);
        TestEnv.bindPlayService();
        return app;
    }

    /** A transcribed record of the signed-in user on the server; returns its fileId. */
    private static String transcribed(String name, String seconds) throws Exception {
        // create_record answers with the new fileId as a plain string in data; the dictation
        // request then transcribes that record.
        String fileId = JsonParser.parseString(RssFlowTest.call(stub, "v1/audio/record/create_record", "fileName", name, "timeLen", seconds))
                .getAsJsonObject().get("data").getAsString();
        RssFlowTest.call(stub, "v2/dictation/audio/dictation_audio", "fileId", fileId);
        return fileId;
    }

    @Test
    public void homeTabShowsTheBannerAndItsLinkOpens() throws Exception {
        user("banner-user");
        stub.setBanners(new String[]{"夏季活动", "0", "http://localhost:8089/login", null});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner<?, ?> banner = main.findViewById(R.id.banner);
        // Waits for both visibility and exactly one banner, the single entry set above.
        TestEnv.await(() -> banner.getVisibility() == View.VISIBLE && banner.getRealCount() == 1);
        // Exact sizes make ViewPager2 lay out its page; before that no page view exists for
        // clickable to find.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        // The banner's image (the stand-in's placeholder) is loaded into its page.
        android.widget.ImageView image = (android.widget.ImageView) clickable(banner.getViewPager2());
        TestEnv.await(() -> {
            // Each poll advances the main looper by 20 ms, so image-loading work posted there gets
            // to run.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return image.getDrawable() != null;
        });
        image.performClick();
        // The first queued intent is taken as it is, without skipping, so the click must be the
        // first thing to start a screen.
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(BannerWebViewActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void newUsersGiftShowsOnce() throws Exception {
        user("gift-user");
        // The app-wide dialog queue outlives the previous test's activity.
        DialogQueue.companion.getInstance().clearAll();
        // Both the pending tasks and the current task are reset before the activity is built.
        DialogQueue.companion.getInstance().currentTask = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.closeWelcomeDialogs();
        // Counts gift dialogs among all dialogs shown in this test; exactly one proves it appears
        // once.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GiftTimeDialog).count());
    }

    @Test
    public void mergedRecordOnTheHomeListCanBeShared() throws Exception {
        user("share-user");
        // Another device uploaded this record: one chunk, merged on the server.
        String cookie = JsonParser.parseString(app.core.storage.MmkvHelper.defaultStore().decodeString("USER_INFO", ""))
                .getAsJsonObject().get("userInfo").getAsString();
        OkHttpClient http = new OkHttpClient();
        // Uploads a single 2048-byte chunk as chunk 1 under the identifier "site-visit"; the merge
        // below uses the same identifier to join it into a record.
        http.newCall(new Request.Builder().url(stub.url() + "voice_yuelu/api/v1/file/chunk/upload").header("cookie", cookie)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("identifier", "site-visit")
                        .addFormDataPart("chunkNumber", "1")
                        .addFormDataPart("file", "Site visit.mp3", RequestBody.create(new byte[2048], MediaType.parse("audio/mpeg"))).build())
                .build()).execute().close();
        RssFlowTest.call(stub, "v1/file/chunk/merge", "identifier", "site-visit", "filename", "Site visit.mp3", "timeLen", "42");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment page = null;
        // The last HomePageFragment found wins; it is copied into list because the lambda below
        // needs an effectively final variable.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomePageFragment) page = (HomePageFragment) f;
        HomePageFragment list = page;
        TestEnv.await(() -> MainTabsTest.hasText(list.getView(), "Site visit"));
        TbRecordInfo record = null;
        // If no row is named "Site visit", record stays null and is passed on as null.
        for (TbRecordInfo r : list.recordListView.getRecordList()) if ("Site visit".equals(r.fileName)) record = r;
        // The share item of the row's slide menu.
        list.onSideSlipMenuClick(record, 0, 2);
        assertNotNull(list.sharePopup);
        assertTrue(list.sharePopup.isShowing());
    }

    @Test
    public void transcriptionIsListedInMyOrders() throws Exception {
        user("order-user");
        transcribed("Client call", "125");
        MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        // Waits until exactly one order has loaded.
        TestEnv.await(() -> orders.orders.size() == 1);
        assertEquals(View.VISIBLE, orders.swipeRefreshLayout.getVisibility());
        OrderBean order = orders.orders.get(0);
        assertEquals("Client call", order.getAudioFile().get(0).getFileName());
        // Both durations equal the 125 seconds passed to create_record.
        assertEquals(125, order.getFreeDuration());
        assertEquals(125, order.getTotalDuration());
        // Seconds, as the row shows them (getCreateTime() * 1000).
        assertEquals(Year.now().getValue(), Instant.ofEpochMilli(order.getCreateTime() * 1000).atZone(ZoneId.systemDefault()).getYear());
        assertEquals(2, order.getStatus());
        // The row shows the order: name, paid status and length.
        androidx.recyclerview.widget.RecyclerView list = orders.recyclerView;
        // Lays out the list so findViewByPosition(0) returns a row instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Client call", ((TextView) row.findViewById(R.id.fileNameText)).getText().toString());
        assertEquals(orders.getString(R.string.o_paid), ((TextView) row.findViewById(R.id.statusText)).getText().toString());
        // 125 seconds are 2 minutes and 5 seconds, shown zero-padded as "02:05".
        assertEquals("02:05", ((TextView) row.findViewById(R.id.totalDurationText)).getText().toString());
    }

    @Test
    public void translationIsExportedAsATxtFile() throws Exception {
        user("export-user");
        String fileId = transcribed("Lecture", "30");
        RssFlowTest.call(stub, "v1/translation", "fileId", fileId, "type", "1");
        // The record is built locally, holding only the id, name and status the export reads,
        // rather than loaded from storage.
        TbRecordInfo record = new TbRecordInfo();
        record.fileId = fileId;
        record.fileName = "Lecture";
        record.fileStatus = 2;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // What the Flutter detail page's export asks for (CommonMethodChannel, exportType text).
        ExportFileUtils.INSTANCE.exportTranslationDocOrTxt(host, host.getWindow().getDecorView(), record, "type_txt");
        // The export is expected in the txt folder, named after fileName plus ".txt".
        File txt = new File(StorageUtils.getTxtDir(), "Lecture.txt");
        // read gives "" until the file exists, so the wait simply keeps polling until the text
        // appears.
        TestEnv.await(() -> read(txt).contains("[en] 《Lecture》"));
    }

    @Test
    public void coinDetailsShowUnderTheirMonth() throws Exception {
        user("coin-user");
        // Redeeming the gift code gives the user at least one coin entry to list.
        RssFlowTest.call(stub, "v1/gift_pack/gift_code_exchange", "packCode", "NEWUSER");
        CoinDetailListActivity coins = Robolectric.buildActivity(CoinDetailListActivity.class).setup().get();
        View page = coins.getWindow().getDecorView();
        YearMonth now = YearMonth.now();
        // Each poll measures and lays out the page again, so rows loaded since the last poll are
        // in the tree; either month format is accepted, with the month zero-padded, so month 3
        // reads "03".
        TestEnv.await(() -> {
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 1920);
            return MainTabsTest.hasText(page, now.getYear() + "年" + String.format("%02d", now.getMonthValue()) + "月")
                    || MainTabsTest.hasText(page, now.getYear() + "/" + String.format("%02d", now.getMonthValue()));
        });
    }

    @Test
    public void newerVersionIsOfferedAndItsPackageDownloaded() throws Exception {
        // No sign-in here; the update check needs only the test server.
        Application app = TestEnv.useTestServer();
        // Any bytes serve as the package, since the download is compared byte for byte.
        byte[] apk = "PK stand-in package 5.0.0".getBytes(StandardCharsets.UTF_8);
        stub.setLatestVersion("5.0.0", "修复了若干问题", apk);
        try {
            offerAndDownload(app, apk);
        } finally {
            stub.setLatestVersion("2.1.0", "当前已是最新版本", null);
        }
    }

    @Test
    public void theHomePageOffersAVersionWithATwoDigitPart() throws Exception {
        TestEnv.agreedUser(stub);
        // A dialog with this message must appear, so 4.10.0 has to count as newer than the
        // installed version.
        stub.setLatestVersion("4.10.0", "Ten is more than nine", null);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            TestEnv.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.message) instanceof TextView
                    && "Ten is more than nine".equals(((TextView) d.findViewById(R.id.message)).getText().toString())));
        } finally {
            stub.setLatestVersion("2.1.0", "当前已是最新版本", null);
        }
    }

    private static void offerAndDownload(Application app, byte[] apk) throws Exception {
        // Builds MainActivity from the view.activity package, which is a different class from the
        // one in this test's own package.
        ActivityController<com.zenvivo.recorder.view.activity.MainActivity> controller = Robolectric.buildActivity(
                com.zenvivo.recorder.view.activity.MainActivity.class).setup();
        com.zenvivo.recorder.view.activity.MainActivity home = controller.get();
        // Waits until the update check has marked an update as available.
        TestEnv.await(() -> com.zenvivo.recorder.update.VersionInfoUtil.getInstance().isHasUpdate());
        // The user leaves before the offer's two seconds are up, and comes back to it.
        controller.pause().saveInstanceState(new android.os.Bundle()).stop();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.restart().resume();
        CommonDialogFragment offer = null;
        // The last CommonDialogFragment found is taken as the offer; if none was added, offer
        // stays null and the next line fails.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof CommonDialogFragment) offer = (CommonDialogFragment) f;
        assertTrue(MainTabsTest.hasText(offer.getDialog().getWindow().getDecorView(), "修复了若干问题"));
        offer.getDialog().findViewById(R.id.btn_confirm).performClick();

        Intent start;
        // Drains started services until the download service appears, the same pattern as
        // RssFlowTest.next.
        do {
            start = Shadows.shadowOf(app).getNextStartedService();
            assertNotNull(start);
        } while (!DownLoadService.class.getName().equals(start.getComponent().getClassName()));
        // Builds the service from the captured intent and runs onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        // The package is expected in the apk folder under the app's name plus ".apk".
        File downloaded = new File(StorageUtils.getApkDir(app), app.getString(R.string.app_name) + ".apk");
        // Waits for the full length before the byte-for-byte compare, so a partly written file
        // isn't read.
        TestEnv.await(() -> downloaded.length() == apk.length);
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }
}
