package com.zenvivo.recorder.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.bean.AudioTextBean;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.play.core.RecordPlayService;
import com.zenvivo.recorder.service.RecordingService;
import com.zenvivo.recorder.ui.activity.AudioDetailActivityTest;
import com.zenvivo.recorder.ui.activity.MainActivity;
import com.zenvivo.recorder.ui.widget.record_list.RecordListView;
import com.zenvivo.recorder.util.RequestUtils;
import com.zenvivo.recorder.util.permission.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.audio.StorageUtils;
import app.model.state.ContentType;
import app.model.state.TaskState;
import audio.play.state.PlayState;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import okhttp3.FormBody;

/** A record opened from the home list plays in the Flutter host, driven through the channels. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlutterRootThrioActivityTest.SpeedPlayer.class)
public class FlutterRootThrioActivityTest extends StubTest {
    /**
     * Channel names that callFromDart sends on and that getSentCalls reads back from.
     */
    private static final String PLAY = "_method_AudioPlayMethodChannel";
    private static final String COMMON = "_method_CommonMethodChannel";
    private static final String VOICE = "_method_VoiceRecordMethodChannel";

    /** The host's player with the playback speed Robolectric's MediaPlayer leaves out. */
    @Implements(MediaPlayer.class)
    public static class SpeedPlayer extends ShadowMediaPlayer {
        /**
         * Starts at speed 1.0 so a read before any set has a value. Each set replaces the whole
         * params object.
         */
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /**
     * Pairs alternating arguments into a map: args("startTime", 0) gives {startTime=0}. Callers
     * always pass keys and values in pairs, with String keys.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /**
     * Scans every call sent so far on the play channel for a playStatusChange whose status equals
     * the state's ordinal. The check therefore holds once such a status was ever sent, not only
     * when it is the latest.
     */
    private static boolean sentStatus(BinaryMessenger m, PlayState state) {
        List<MethodCall> calls = ((io.flutter.embedding.engine.dart.DartExecutor) m).getSentCalls(PLAY);
        for (MethodCall call : calls) {
            if (call.method.equals("playStatusChange") && ((Map) call.arguments).get("status").equals(state.ordinal())) return true;
        }
        return false;
    }

    /** A downloaded record of the signed-in user (a minute long), opened in the Flutter host by a tap on its home list row. */
    private static FlutterRootThrioActivity openFromHomeList(Application app, String user) throws Exception {
        // A 4096-byte file of zeros gives the record a real path. Its length comes from the media
        // info provider, not from these bytes.
        File wav = new File(app.getFilesDir(), "meeting.wav");
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(new byte[4096]);
        }
        // Every source reports 60000 ms with no prepare delay, matching the record's timeLen of 60
        // s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        TbRecordInfo record = new TbRecordInfo();
        record.fileName = "meeting";
        record.userInfoID = user;
        record.filePath = wav.getPath();
        record.timeLen = 60;
        record.fileStatus = TaskState.ready.ordinal();
        record.updateTime = System.currentTimeMillis();
        // The row is stored under the signed-in user's id before MainActivity starts, so the list
        // can show it on its first load.
        new TbRecordInfoDao(app).create(record);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordListView list = main.findViewById(R.id.rlv_record_list);
        // Rows appear after the activity is set up, so the tap waits for at least one.
        TestEnv.await(() -> !list.getRecordList().isEmpty());
        // A tap on the row, as the list's adapter reports it.
        list.onItemClick(list, list.getRecordList().get(0), 0);

        // The tap only records an intent. The host is then built from that same intent, so it sees
        // what the list put in it.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(FlutterRootThrioActivity.class.getName(), next.getComponent().getClassName());
        FlutterRootThrioActivity host = Robolectric.buildActivity(FlutterRootThrioActivity.class, next).setup().get();
        assertEquals("/idiyun/audioDetail", host.getRouteSettings().getUrl());
        return host;
    }

    @Test
    public void homeListOpensFlutterHostAndChannelDrivesPlayer() throws Exception {
        Application app = TestEnv.useTestServer();
        String user = TestEnv.signIn(stub, "ann");
        RecordPlayService service = TestEnv.bindPlayService();
        FlutterRootThrioActivity host = openFromHomeList(app, user);
        BinaryMessenger m = host.getFlutterEngine().getDartExecutor();
        // The Dart page reports its route; the host makes the page's presenter.
        assertEquals(Boolean.TRUE, MethodChannel.callFromDart(m, COMMON, "notifyRouteUrl", args("route", "/idiyun/audioDetail")).getValue());
        assertNotNull(host.audioDetailPresenter);
        // The player is set later than the presenter, so the test waits for it.
        TestEnv.await(() -> host.audioDetailPresenter.player != null);

        MethodChannel.callFromDart(m, PLAY, "play", args("startTime", 0));
        // playState 1 pairs with the playing status and 2 with pause. Both the service and the
        // status sent to Dart must agree before the next call.
        TestEnv.await(() -> service.playState == 1 && sentStatus(m, PlayState.playing));
        MethodChannel.callFromDart(m, PLAY, "pause", null);
        TestEnv.await(() -> service.playState == 2 && sentStatus(m, PlayState.pause));
        MethodChannel.callFromDart(m, PLAY, "seekToTime", args("startTime", 30000));
        // 30000 ms is halfway through the 60000 ms record, and any position within one second
        // after it is accepted.
        TestEnv.await(() -> service.getCurrentPosition() >= 30000 && service.getCurrentPosition() < 31000);
        MethodChannel.callFromDart(m, PLAY, "setupSpeed", args("speed", 1.5));
        // Speed 1.5 arrives as a double and the shadow keeps it as 1.5f. playState back at 1 shows
        // the speed change also resumes playback after the pause.
        TestEnv.await(() -> service.mediaPlayer.getPlaybackParams().getSpeed() == 1.5f && service.playState == 1);
    }

    @Test
    public void exportDialogsTxtChoiceWritesTheTranscript() throws Exception {
        Application app = TestEnv.useTestServer();
        String user = TestEnv.signIn(stub, "cal");
        TestEnv.bindPlayService();
        FlutterRootThrioActivity host = openFromHomeList(app, user);
        // The record is uploaded and transcribed on the backend; the local row keeps its file id.
        String fileId = AudioDetailActivityTest.post("voice_yuelu/api/v1/audio/record/create_record",
                new FormBody.Builder().add("fileName", "planning").add("timeLen", "60").build());
        AudioDetailActivityTest.post("voice_yuelu/api/v2/dictation/audio/dictation_audio", new FormBody.Builder().add("fileId", fileId).build());
        // Its text as the app saves it: one section of two sentences, the second at 1:05.
        List<AudioTextBean.AsrResultBean> text = new Gson().fromJson("[{\"text\":\"《planning》Ship it.\",\"data\":[{\"text\":\"《planning》\","
                + "\"sentenceBgTime\":0},{\"text\":\"Ship it.\",\"sentenceBgTime\":65000}]}]", new TypeToken<List<AudioTextBean.AsrResultBean>>() {}.getType());
        // A one-element array lets the anonymous listener set the flag, because a captured local
        // must be effectively final.
        boolean[] saved = {false};
        RequestUtils.getInstance().updateTextInfo(user, fileId, text, "《planning》Ship it.", "", new RequestUtils.ResponseListener() {
            public void getResult(String data) { saved[0] = true; }
            public void getError(int code, String msg) { }
        });
        TestEnv.await(() -> saved[0]);
        TbRecordInfoDao dao = new TbRecordInfoDao(app);
        TbRecordInfo local = dao.queryRecordAll(user).get(0);
        // The user's only local row is the one openFromHomeList created, and giving it the backend
        // file id ties it to the saved text.
        local.fileId = fileId;
        dao.updateRecord(local);
        BinaryMessenger m = host.getFlutterEngine().getDartExecutor();

        // The Dart page asks for a text export of the transcribed record; the host asks about timestamps.
        Map<String, Object> record = args("fileId", fileId, "fileName", "planning", "dictationStatus", TaskState.finish.ordinal());
        // exportType carries ContentType.text's ordinal and dictationStatus carries finish's. The
        // call answers true at once, and the choice comes up as a dialog.
        assertEquals(Boolean.TRUE, MethodChannel.callFromDart(m, COMMON, "exportRecordFile",
                args("data", record, "exportType", ContentType.text.ordinal())).getValue());
        Dialog choice = ShadowDialog.getLatestDialog();
        // Of the dialog's choices, the second button is the one the timestamped contents below
        // follow from, and clicking it also closes the dialog.
        choice.findViewById(R.id.action_button_2).performClick();
        assertFalse(choice.isShowing());
        // The name is the record name plus the app's word_file string and ".txt", in the text
        // export directory.
        File txt = new File(StorageUtils.getTxtDir(), "planning" + app.getString(R.string.word_file) + ".txt");
        // The file is waited for rather than read at once. Times come from sentenceBgTime: 0 gives
        // [00:00:00], and 65000 ms is 65 s, or 1 min 5 s, giving [00:01:05].
        TestEnv.await(() -> txt.length() > 0);
        // 带时间戳: each sentence after its time.
        assertTrue(new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8).contains("[00:00:00] 《planning》\n[00:01:05] Ship it.\n"));
    }

    /** The Dart recording page drives the recorder through its channel: the level, start and cancel. */
    @Test
    public void recordPageAsksForWhatIsMissingAndStartsAgainAfterCancel() throws Exception {
        Application app = TestEnv.useTestServer();
        TestEnv.signIn(stub, "dee");
        // Built without an intent, the host is pointed at the recording page by the route call
        // alone.
        FlutterRootThrioActivity host = Robolectric.buildActivity(FlutterRootThrioActivity.class).setup().get();
        BinaryMessenger m = host.getFlutterEngine().getDartExecutor();
        MethodChannel.callFromDart(m, COMMON, "notifyRouteUrl", args("route", "/idiyun/voiceRecord"));
        // Before the recorder is connected, the level reads as silence.
        assertEquals(0.0, MethodChannel.callFromDart(m, VOICE, "getCurrentVolume", null).getValue());

        // With every recording permission granted and the recording service bound, startRecord
        // then cancelRecord runs one full cycle.
        Shadows.shadowOf(app).grantPermissions(Permission.RecordingGroup.PERMISSION_LIST);
        RecordingService service = Robolectric.buildService(RecordingService.class).create().get();
        Intent bind = new Intent(app, RecordingService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, RecordingService.class), service.onBind(bind));
        MethodChannel.callFromDart(m, VOICE, "startRecord", null);
        MethodChannel.callFromDart(m, VOICE, "cancelRecord", null);
        // Storage is taken away: the next start asks for storage alone.
        Shadows.shadowOf(app).denyPermissions(Permission.getStoragePermission());
        // This second start on the same page is checked by the dialog's info text, which must
        // equal the get_storage_limits string.
        MethodChannel.callFromDart(m, VOICE, "startRecord", null);
        assertEquals(app.getString(R.string.get_storage_limits),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info)).getText().toString());
    }
}
