package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.RecordItemBean;
import com.zenvivo.recorder.event.LoginEvent;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.widget.recyclerview.RefreshListView;
import com.zenvivo.recorder.ui.widget.transfer_task.TransferTaskList;
import com.zenvivo.recorder.util.upload.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.core.storage.MmkvHelper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The task lists: transcription tasks in progress / finished (TransferTaskActivity), the old upload queue (UploadMissionActivity). */
@RunWith(RobolectricTestRunner.class)
public class TaskListsTest extends StubTest {
    /** A form post as the signed-in user; returns the answer's data. */
    private static String post(String path, String... form) throws Exception {
        String cookie = JsonParser.parseString(MmkvHelper.defaultStore().decodeString("USER_INFO", ""))
                .getAsJsonObject().get("userInfo").getAsString();
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(stub.url() + "voice_yuelu/api/" + path)
                .header("cookie", cookie).post(body.build()).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().get("data").toString();
        }
    }

    @Test
    public void taskListShowsTasksInProgressAndFinished() throws Exception {
        TestEnv.useTestServer();
        TestEnv.signIn(stub, "task-user");
        String done = post("v1/audio/record/create_record", "fileName", "team sync", "format", "wav", "timeLen", "60");
        post("v2/dictation/audio/dictation_audio", "fileId", done, "modelCode", "1");
        // Longer than the user's time: it waits.
        String waiting = post("v1/audio/record/create_record", "fileName", "all-day workshop", "format", "wav", "timeLen", "100000");
        post("v2/dictation/audio/dictation_audio", "fileId", waiting, "modelCode", "1");

        TransferTaskActivity activity = Robolectric.buildActivity(TransferTaskActivity.class).setup().get();
        List<TbRecordInfo> working = ((TransferTaskList) activity.pages.get(0)).recordListView.getRecordList();
        TestEnv.await(() -> working.size() == 1);
        assertEquals("all-day workshop", working.get(0).fileName);
        assertTrue(activity.findViewById(R.id.tab_working).isSelected());

        activity.findViewById(R.id.tab_finish).performClick();
        List<TbRecordInfo> finished = ((TransferTaskList) activity.pages.get(1)).recordListView.getRecordList();
        TestEnv.await(() -> finished.size() == 1);
        assertEquals("team sync", finished.get(0).fileName);
        assertEquals(2, finished.get(0).fileStatus);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tab_finish).isSelected());
    }

    /** The old upload queue, as the home tip's link opens it: a local record is listed, and its upload button sends it up. */
    @Test
    public void uploadQueueListsLocalRecordsAndUploadsOne() throws Exception {
        Application app = TestEnv.useTestServer();
        String userId = TestEnv.signIn(stub, "upload-user");
        new LoginEvent(MmkvHelper.defaultStore().decodeString("USER_INFO")); // what the login page hands on
        TbRecordInfo record = TranscriptionOrderTest.savedRecord(app, userId, "street interview", 16000, 2, 2);
        Robolectric.buildService(UploadService.class).create(); // as the app starts it with its first screen
        TestEnv.bindPlayService();
        Robolectric.buildActivity(MainActivity.class).setup(); // the home page under the queue
        UploadMissionActivity activity = Robolectric.buildActivity(UploadMissionActivity.class,
                new Intent(app, UploadMissionActivity.class)).setup().get();
        assertEquals(1, activity.getAdapter().getItemCount());
        RecyclerView list = ((RefreshListView) activity.findViewById(R.id.rl_upload_mission_list)).getRecyclerView();
        TestEnv.await(() -> list.findViewById(R.id.iv_upload) != null);
        list.findViewById(R.id.iv_upload).performClick();
        // Not on Wi-Fi: the mobile-data confirm comes first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(1, ((RecordItemBean) activity.getAdapter().getItem(0)).getRecordInfo().uploadState);
        // It goes up in chunks and is merged on the stand-in: the row leaves the queue, the banner says so,
        // and the home page stores the record as uploaded.
        TestEnv.await(() -> activity.getAdapter().getItemCount() == 0);
        assertEquals("street interview 上传成功", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        TbRecordInfo stored = new TbRecordInfoDao(app).queryRecordByRecordLID(record.recordLID);
        assertEquals(3, stored.uploadState);
        assertNotNull(stored.fileId);

        // Once the session has expired the server refuses the chunk check, and the upload ends as failed.
        TbRecordInfo refused = TranscriptionOrderTest.savedRecord(app, userId, "refused", 16000, 2, 2);
        com.google.gson.JsonObject info = JsonParser.parseString(MmkvHelper.defaultStore().decodeString("USER_INFO")).getAsJsonObject();
        info.addProperty("userInfo", "ticket=expired");
        MmkvHelper.defaultStore().encode("USER_INFO", info.toString());
        UploadService.getInstance().addTask(refused);
        TestEnv.await(() -> refused.uploadState == -1);

        // A server that answers every call with an HTTP error ends the upload as failed too.
        stub.shutdown();
        MockWebServer gateway = new MockWebServer();
        gateway.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(502);
            }
        });
        try {
            gateway.start(8089);
            TbRecordInfo unanswered = TranscriptionOrderTest.savedRecord(app, userId, "unanswered", 16000, 2, 2);
            UploadService.getInstance().addTask(unanswered);
            TestEnv.await(() -> unanswered.uploadState == -1);
        } finally {
            gateway.shutdown();
            stub = TestEnv.startStub();
        }
    }
}
