package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.entity.TbRecordInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.storage.MmkvHelper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;

/** The record detail page opened from search shows the transcript and adds and deletes a mark. */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailActivityTest {
    private static StubServer stub;

    @BeforeClass
    public static void start() throws Exception {
        stub = TestEnv.startStub();
    }

    @AfterClass
    public static void stop() throws Exception {
        stub.shutdown();
    }

    private static String post(String path, FormBody body) throws Exception {
        String cookie = JsonParser.parseString(MmkvHelper.defaultStore().decodeString("USER_INFO", "")).getAsJsonObject().get("userInfo").getAsString();
        okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(stub.url() + path)
                .header("cookie", cookie).post(body).build()).execute();
        return JsonParser.parseString(r.body().string()).getAsJsonObject().get("data").getAsString();
    }

    @Test
    public void searchOpensDetailWithTranscriptAndMarks() throws Exception {
        Application app = TestEnv.useTestServer();
        TestEnv.signIn(stub, "bob");
        // A transcribed record on the backend.
        String fileId = post("voice_yuelu/api/v1/audio/record/create_record",
                new FormBody.Builder().add("fileName", "standup").add("timeLen", "90").build());
        post("voice_yuelu/api/v2/dictation/audio/dictation_audio", new FormBody.Builder().add("fileId", fileId).build());
        TbRecordInfo record = new TbRecordInfo();
        record.fileId = fileId;
        record.fileName = "standup";
        record.timeLen = 90;
        record.fileStatus = 2;

        // The Intent SearchActivity.onJump2Activity(2001, record) builds.
        Intent intent = new Intent(app, AudioDetailActivity.class);
        intent.putExtra("fileId", record.fileId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tbRecordInfo", record);
        intent.putExtras(bundle);
        AudioDetailActivity detail = Robolectric.buildActivity(AudioDetailActivity.class, intent).setup().get();

        TestEnv.await(() -> detail.adapter.getItemCount() > 0 && detail.markListBean != null);
        // The transcript's first section, as its row shows it.
        androidx.recyclerview.widget.RecyclerView text = detail.findViewById(R.id.rv_text);
        text.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 1080, 1920);
        TextView row = text.getChildAt(0).findViewById(R.id.tv_content);
        assertTrue(row.getText().toString().contains("standup"));

        detail.findViewById(R.id.iv_add_mark).performClick();
        TestEnv.await(() -> detail.markListBean.getMarks().size() == 1);

        detail.findViewById(R.id.iv_marks).performClick();
        Dialog marks = ShadowDialog.getLatestDialog();
        detail.markCheckBoxes.get(0).setChecked(true);
        marks.findViewById(R.id.tv_mark_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        TestEnv.await(() -> detail.markListBean.getMarks().isEmpty());
        assertEquals(0, detail.markCheckBoxes.size());
    }
}
