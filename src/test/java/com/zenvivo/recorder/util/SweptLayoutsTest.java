package com.zenvivo.recorder.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.entity.NewVersionInfo;
import com.zenvivo.recorder.ui.activity.MyOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.core.storage.MmkvHelper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Screens whose layouts held none of the views their code fills: the transcription orders, the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class SweptLayoutsTest extends StubTest {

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
    public void orderListShowsTheTranscriptionOrders() throws Exception {
        TestEnv.useTestServer();
        TestEnv.signIn(stub, "order-user");
        String record = post("v1/audio/record/create_record", "fileName", "weekly review", "format", "wav", "timeLen", "90");
        post("v2/dictation/audio/dictation_audio", "fileId", record, "modelCode", "1");

        MyOrderListActivity activity = Robolectric.buildActivity(MyOrderListActivity.class).setup().visible().get();
        TestEnv.await(() -> activity.adapter.orders.size() == 1);
        RecyclerView list = activity.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("weekly review", ((TextView) row.findViewById(R.id.fileNameText)).getText().toString());
        assertEquals(activity.getString(R.string.o_paid), ((TextView) row.findViewById(R.id.statusText)).getText().toString());
        assertEquals("01:30", ((TextView) row.findViewById(R.id.totalDurationText)).getText().toString());
        assertTrue(row.getHeight() > 0 && row.getHeight() < 1600);
    }

    @Test
    public void updateDialogShowsTheNewsAndItsConfirmStartsTheUpdate() throws Exception {
        Application app = TestEnv.useTestServer();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyOrderListActivity activity = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        NewVersionInfo version = new NewVersionInfo();
        version.newVersion = version.tipVersion = "5.0.0";
        version.lowVersion = "1.0.0";
        version.description = "Faster uploads";
        version.downloadUrl = "http://localhost:8089/app.apk";

        UpdateAppUtil.getInstance().showUpdateDialog(activity, false, version);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Faster uploads", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.update_now), ((TextView) dialog.findViewById(R.id.action_button_2)).getText().toString());

        dialog.findViewById(R.id.action_button_2).performClick();
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next.getAction());
    }
}
