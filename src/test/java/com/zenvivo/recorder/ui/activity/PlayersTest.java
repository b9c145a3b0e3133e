/*
 * Builds each older playback page from the Intent its caller builds and drives it against real
 * service instances and the stub backend. localRecord writes a small wav file and makes
 * ShadowMediaPlayer report 60 s for every source, so the pages see a duration. Most tests put
 * records into RecordCache and bind RecordPlayService, then click controls and poll
 * service.playState, which they expect at 1 after a play and 2 after a pause. Others post to the
 * server first (a record, a dictation, a saved transcript, a translation) and then check what the
 * page loads or sends back.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.db.dao.TranslationDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.entity.Translation;
import com.zenvivo.recorder.flutter.plugin.audioplay.AudioPlayFlutterActivity;
import com.zenvivo.recorder.play.core.RecordPlayService;
import com.zenvivo.recorder.play.widget.HighLightView;
import com.zenvivo.recorder.play.widget.select_text.SelectableTextView;
import com.zenvivo.recorder.service.PlayRecordService;
import com.zenvivo.recorder.ui.widget.TranslationPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.storage.MmkvHelper;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import app.core2.RecordCache;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The older players and their pages, each started by the Intent its caller builds. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest extends StubTest {
    /**
     * The file holds 4096 zero bytes; the length the player sees comes from the media info
     * provider, not from the file.
     */
    private static TbRecordInfo localRecord(Application app, String name) throws Exception {
        File wav = new File(app.getFilesDir(), name + ".wav");
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(new byte[4096]);
        }
        // Every source gets a 60000 ms duration and a preparation delay of 0, so prepare completes
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        TbRecordInfo record = new TbRecordInfo();
        record.fileName = name;
        record.filePath = wav.getPath();
        // 60 here matches the 60000 ms the shadow player reports.
        record.timeLen = 60;
        // recordLID is a fixed value; the record is never stored in the database.
        record.recordLID = 7;
        return record;
    }

    @Test
    public void playerActivityPlaysAndPausesLocalRecord() throws Exception {
        Application app = TestEnv.useTestServer();
        TbRecordInfo record = localRecord(app, "lecture");
        RecordPlayService service = TestEnv.bindPlayService();
        // As TransferView's loading icon opens it: the list in RecordCache, the index in the Intent.
        RecordCache.getInstance().setRecords(Arrays.asList(record));
        Intent intent = new Intent(app, PlayerActivity.class);
        intent.putExtra("PARAM_RECORD_INDEX", 0);
        intent.putExtra("PARAM_PAGE_INDEX", 0);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();

        // Bound on the play page, the record starts playing and the page follows the service.
        TestEnv.await(() -> service.playState == 1 && player.playWidgetView.duration == 60000);
        assertEquals("lecture", player.playWidgetView.titleText.getText().toString());
        // The speed label starts as "正常".
        assertEquals("正常", player.playWidgetView.speedView.speedView.getText().toString());
        // The same button toggles: the first click pauses, the second resumes.
        player.findViewById(R.id.iv_play_pause).performClick();
        TestEnv.await(() -> service.playState == 2);
        player.findViewById(R.id.iv_play_pause).performClick();
        TestEnv.await(() -> service.playState == 1);
    }

    @Test
    public void notificationOffersPauseAfterResumeAndItsButtonPauses() throws Exception {
        Application app = TestEnv.useTestServer();
        // The notice switch is stored on before playback starts; the notification checked below
        // depends on it.
        MmkvHelper.defaultStore().encode("switch_show_play_notice", true);
        TbRecordInfo record = localRecord(app, "lecture");
        RecordPlayService service = TestEnv.bindPlayService();
        RecordCache.getInstance().setRecords(Arrays.asList(record));
        Intent intent = new Intent(app, PlayerActivity.class);
        intent.putExtra("PARAM_RECORD_INDEX", 0);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        TestEnv.await(() -> service.playState == 1);
        player.findViewById(R.id.iv_play_pause).performClick();
        TestEnv.await(() -> service.playState == 2);
        player.findViewById(R.id.iv_play_pause).performClick();
        TestEnv.await(() -> service.playState == 1);

        // The notification's button as the system shows it: a tap sends the pause action, which pauses.
        Notification notice = Shadows.shadowOf(service).getLastForegroundNotification();
        // apply inflates the notification's RemoteViews into real views, so performClick fires the
        // button's PendingIntent and the shadow records the broadcast.
        notice.bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.iv_push).performClick();
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // The last broadcast sent must carry the pause action.
        assertEquals("com.zenvivo.recorder.remote.control.pause", sent.get(sent.size() - 1).getAction());
        TestEnv.await(() -> service.playState == 2);
    }

    @Test
    public void playerTextPageShowsUploadedTranscript() throws Exception {
        Application app = TestEnv.useTestServer();
        TestEnv.signIn(stub, "dan");
        // The helper returns the fileId of the new server record, which links the dictation, the
        // saved text and the local record below.
        String fileId = AudioDetailActivityTest.post("voice_yuelu/api/v1/audio/record/create_record", new FormBody.Builder().add("fileName", "review").add("timeLen", "60").build());
        AudioDetailActivityTest.post("voice_yuelu/api/v2/dictation/audio/dictation_audio", new FormBody.Builder().add("fileId", fileId).build());
        // Two speakers' sentences, saved as the detail page's edit saves them.
        AudioDetailActivityTest.post("voice_yuelu/api/v1/audio/text/update_text", okhttp3.RequestBody.create("{\"fileId\":\"" + fileId
                + "\",\"searchWords\":\"Plan it.Ship it.\",\"asrResultBean\":["
                + "{\"text\":\"Plan it.\",\"sectionBgTime\":0,\"sectionEdTime\":20000,\"spkName\":\"A\",\"data\":[{\"text\":\"Plan it.\",\"sentenceBgTime\":0,\"sentenceEdTime\":20000}]},"
                + "{\"text\":\"Ship it.\",\"sectionBgTime\":30000,\"sectionEdTime\":50000,\"spkName\":\"B\",\"data\":[{\"text\":\"Ship it.\",\"sentenceBgTime\":30000,\"sentenceEdTime\":50000}]}]}",
                okhttp3.MediaType.get("application/json")));
        // The local file gives the player something to play; fileId ties it to the server record
        // with the transcript.
        TbRecordInfo record = localRecord(app, "review");
        record.fileId = fileId;
        RecordPlayService service = TestEnv.bindPlayService();
        RecordCache.getInstance().setRecords(Arrays.asList(record));
        Intent intent = new Intent(app, PlayerActivity.class);
        intent.putExtra("PARAM_RECORD_INDEX", 0);
        // Page index 1 opens the text page rather than the player page.
        intent.putExtra("PARAM_PAGE_INDEX", 1);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();

        // The server's state (transcribed) brings the transcript, shown sentence by sentence.
        TestEnv.await(() -> player.transferView.getViewShowType() == 1111 && player.transferView.feedbackVisible);
        HighLightView text = player.transferView.transcriptView;
        // The saved transcript has two sections (0 to 20000 ms and 30000 to 50000 ms), so two
        // parts.
        assertEquals(2, text.partList.size());
        assertEquals(2, player.currentRecord.fileStatus);

        // A tap on the text, a long press on the second sentence, 从这里播放: playback starts at its
        // start, and the highlight follows to it.
        TestEnv.await(() -> text.recyclerView.findViewHolderForAdapterPosition(1) != null);
        SelectableTextView second = ((HighLightView.TextViewHolder) text.recyclerView.findViewHolderForAdapterPosition(1)).textView;
        // A second of main looper time runs pending layout and posted work before the touches.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart form a tap, which must switch the text page to
        // immersive.
        second.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(player.transferView.immersive);
        second.performLongClick();
        TestEnv.await(() -> second.popupWindow != null && second.popupWindow.menu.getVisibility() == View.VISIBLE);
        second.popupWindow.menu.findViewById(R.id.select_follow).performClick();
        // The second section starts at 30000 ms, so playback must be at or past it, with part 1
        // highlighted.
        TestEnv.await(() -> service.playState == 1 && service.getCurrentPosition() >= 30000 && text.currentPosition == 1);
        // A long press on that sentence, highlighted while it plays, keeps the menu up; 编辑文稿 opens
        // the editor at the sentence.
        second.performLongClick();
        TestEnv.await(() -> second.popupWindow.isShowing() && second.popupWindow.menu.getVisibility() == View.VISIBLE);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // After another second of looper time the popup must still be showing.
        assertTrue(second.popupWindow.isShowing());
        second.popupWindow.menu.findViewById(R.id.select_play).performClick();
        // The editor address carries the fileId and the sentence's start time, 30000.
        assertEquals("http://localhost:8089/edit?fileId=" + fileId + "&startTime=30000",
                Shadows.shadowOf(player).getNextStartedActivity().getBundleExtra("parameter").getString("web_url_key"));

        // 设置 opens the font and brightness rows; 整理 → 编辑文稿 opens this record's editor page, from its start.
        player.findViewById(R.id.rl_wg_set).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_wg_set).getVisibility());
        player.findViewById(R.id.rl_wg_zl).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_zl_set).getVisibility());
        player.findViewById(R.id.rl_zl_bj).performClick();
        Intent edit = Shadows.shadowOf(player).getNextStartedActivity();
        // Opened from the menu, the editor starts at 0 rather than at a sentence.
        assertEquals("http://localhost:8089/edit?fileId=" + fileId + "&startTime=0",
                edit.getBundleExtra("parameter").getString("web_url_key"));
    }

    @Test
    public void transferConfigSubmitsTheRecordsForTransfer() throws Exception {
        Application app = TestEnv.useTestServer();
        TestEnv.signIn(stub, "cara");
        String fileId = AudioDetailActivityTest.post("voice_yuelu/api/v1/audio/record/create_record", new FormBody.Builder().add("fileName", "interview").add("timeLen", "60").build());
        // The record is never saved locally; only fileId and fileName are set for the transfer
        // page.
        TbRecordInfo record = new TbRecordInfo();
        record.fileId = fileId;
        record.fileName = "interview";

        // PlayerActivity's message 10 opens it.
        Intent intent = new Intent(app, TransferConfigActivity.class);
        Bundle bundle = new Bundle();
        // The records travel as a parcelable list under "transfer_config_list" inside the
        // "parameter" bundle.
        bundle.putParcelableArrayList("transfer_config_list", new ArrayList<>(Arrays.asList(record)));
        intent.putExtra("parameter", bundle);
        TransferConfigActivity config = Robolectric.buildActivity(TransferConfigActivity.class, intent).setup().get();
        // The model choices load asynchronously; the page is usable once one is selected.
        TestEnv.await(() -> config.subModelGrid.getSelectModel() != null);
        // With one record the id string is just that record's fileId.
        assertEquals(fileId, config.getRecordFileIds());

        config.submitButton.performClick();
        TestEnv.await(config::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(config).getResultCode());
        // The record is read back from the server with the same session cookie; after the submit
        // its fileStatus must be 2, as the transcript test expects for a record with text.
        String cookie = JsonParser.parseString(MmkvHelper.defaultStore().decodeString("USER_INFO", "")).getAsJsonObject().get("userInfo").getAsString();
        String info = new OkHttpClient().newCall(new Request.Builder().url(stub.url() + "voice_yuelu/api/v3/audio/record/get_record_by_id?fileId=" + fileId)
                .header("cookie", cookie).build()).execute().body().string();
        assertEquals(2, JsonParser.parseString(info).getAsJsonObject().getAsJsonObject("data").get("fileStatus").getAsInt());
    }

    @Test
    public void playActivityPlaysRecord() throws Exception {
        Application app = TestEnv.useTestServer();
        TbRecordInfo record = localRecord(app, "memo");
        PlayRecordService service = Robolectric.buildService(PlayRecordService.class).create().get();
        Intent bind = new Intent(app, PlayRecordService.class);
        // bindService from the page receives this service's binder.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, PlayRecordService.class), service.onBind(bind));
        // The Intent the lists build (ListenDetailActivity, UploadMissionActivity).
        Intent intent = new Intent(app, PlayActivity.class);
        intent.putExtra("PARAM_RECORD_LIST", new ArrayList<>(Arrays.asList(record)));
        intent.putExtra("PARAM_RECORD_INDEX", 0);
        intent.putExtra("PARAM_PAGE_INDEX", 0);
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();

        play.findViewById(R.id.ivPlayOrPause).performClick();
        // Cast to the service's binder type to read its play state and current index.
        PlayRecordService.PlayServiceBinder binder = (PlayRecordService.PlayServiceBinder) service.onBind(bind);
        TestEnv.await(() -> binder.isPlaying() && binder.getCurrentIndex() == 0);
    }

    @Test
    public void audioPlayFlutterActivityPlaysThroughChannel() throws Exception {
        Application app = TestEnv.useTestServer();
        TbRecordInfo record = localRecord(app, "note");
        RecordPlayService service = TestEnv.bindPlayService();
        RecordCache.getInstance().setRecords(Arrays.asList(record));
        // This page takes its index from RecordCache, not from the Intent.
        RecordCache.getInstance().setCurrentIndex(0);
        AudioPlayFlutterActivity host = Robolectric.buildActivity(AudioPlayFlutterActivity.class,
                new Intent(app, AudioPlayFlutterActivity.class)).setup().get();
        // Calls are sent only once the page has bound the player service.
        TestEnv.await(() -> host.playerService != null);
        BinaryMessenger m = host.getFlutterEngine().getDartExecutor();
        // play carries startTime 0 in its argument map; pause carries no arguments.
        MethodChannel.callFromDart(m, "_method_AudioPlayMethodChannel", "play", new HashMap<>(Map.of("startTime", 0)));
        TestEnv.await(() -> service.playState == 1);
        MethodChannel.callFromDart(m, "_method_AudioPlayMethodChannel", "pause", null);
        TestEnv.await(() -> service.playState == 2);
    }

    @Test
    public void translationActivityShowsOriginal() throws Exception {
        Application app = TestEnv.useTestServer();
        // The page reads the original text from the file the Translation row names.
        File original = new File(app.getFilesDir(), "original.txt");
        try (FileOutputStream out = new FileOutputStream(original)) {
            out.write("hello world".getBytes());
        }
        Translation translation = new Translation();
        translation.fileId = "42";
        translation.fileName = "talk";
        translation.original = original.getPath();
        new TranslationDao(app).createOrUpdate(translation);

        // PlayerActivity.openTranslation's Intent.
        Intent intent = new Intent(app, TranslationActivity.class);
        Bundle bundle = new Bundle();
        // The id in the Intent matches the fileId of the stored row, "42".
        bundle.putString("param_record_info_id", "42");
        intent.putExtra("parameter", bundle);
        TranslationActivity page = Robolectric.buildActivity(TranslationActivity.class, intent).setup().get();
        // Page 0 is the original text.
        assertTrue(((TextView) page.pages.get(0).findViewById(R.id.content_view)).getText().toString().contains("hello world"));
    }

    @Test
    public void translatingAgainKeepsOneTranslation() throws Exception {
        Application app = TestEnv.useTestServer();
        TestEnv.signIn(stub, "tess");
        String fileId = AudioDetailActivityTest.post("voice_yuelu/api/v1/audio/record/create_record", new FormBody.Builder().add("fileName", "talk").add("timeLen", "60").build());
        AudioDetailActivityTest.post("voice_yuelu/api/v2/dictation/audio/dictation_audio", new FormBody.Builder().add("fileId", fileId).build());
        Translation translation = new Translation();
        translation.fileId = fileId;
        translation.fileName = "talk";
        // size is taken from the server's translation response (data.size) and stored with the
        // row.
        translation.size = JsonParser.parseString(RssFlowTest.call(stub, "v1/translation", "fileId", fileId, "type", "1"))
                .getAsJsonObject().getAsJsonObject("data").get("size").getAsInt();
        new TranslationDao(app).createOrUpdate(translation);
        Intent intent = new Intent(app, TranslationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("param_record_info_id", fileId);
        intent.putExtra("parameter", bundle);
        TranslationActivity page = Robolectric.buildActivity(TranslationActivity.class, intent).setup().get();

        // The translation tab loads it; 翻译 runs it again, and the page and its file hold it once.
        TranslationPage tab = page.pages.get(1);
        // Switching to page 1 starts the translation tab's load, polled until the request ends
        // with text.
        page.viewPager.setCurrentItem(1);
        TestEnv.await(() -> tab.requestEnded && tab.contentView.length() > 0);
        String first = tab.contentView.getText().toString();
        tab.translateButton.performClick();
        // The repeat run is done once requestIndex is back at -1.
        TestEnv.await(() -> tab.requestIndex == -1);
        // The text is unchanged after translating again, so the result is not added a second time.
        assertEquals(first, tab.contentView.getText().toString());
    }
}
