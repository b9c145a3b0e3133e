/*
 * Takes a saved local recording through the transcription order flow against the test server:
 * ConfigurationActivity uploads it and offers options, SettlementActivity submits, and the
 * transcript is then fetched through RequestUtils. savedRecord writes a real WAV file and a
 * database row, and other tests in this package reuse it. configure opens the configuration page
 * with the extras it reads. Robolectric only records started activities and their results, so each
 * next page is built from the recorded intent and results are handed back by hand. The second test
 * covers the two quota gates.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.RequestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicReference;

import app.dialog.ConfirmDialog;
import app.dialog.VipPromptDialog;

/** Ordering a transcription of a saved record: ConfigurationActivity (upload, options), SettlementActivity (submit). */
@RunWith(RobolectricTestRunner.class)
public class TranscriptionOrderTest extends StubTest {
    /** A mono 8-bit PCM WAV of the given length, saved as a record in the app's database. */
    static TbRecordInfo savedRecord(Application app, String userId, String name, int sampleRate, int seconds, long timeLen) throws Exception {
        // The buffer holds the 44-byte canonical WAV header plus one byte per sample, because the
        // audio is mono and 8-bit; for 16000 Hz and 3 seconds that is 48000 data bytes and 48044
        // in all.
        byte[] wav = new byte[44 + sampleRate * seconds];
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields are written little-endian. The RIFF size counts everything after its first
        // 8 bytes (48036 in the example). Next comes a 16-byte PCM format chunk with one channel,
        // byte rate equal to the sample rate since each sample is one byte, block align 1 and 8
        // bits per sample. The data size closes the header.
        b.put("RIFF".getBytes()).putInt(wav.length - 8).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(sampleRate).putInt(sampleRate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(sampleRate * seconds);
        // A sine wave around 128, the midpoint of unsigned 8-bit PCM, swinging between 68 and 188;
        // the byte cast keeps the bit pattern, so values above 127 still read back as unsigned
        // samples.
        for (int i = 44; i < wav.length; i++) wav[i] = (byte) (128 + 60 * Math.sin(i / 7.0));
        File file = new File(app.getFilesDir(), name + ".wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav);
        }
        TbRecordInfo record = new TbRecordInfo();
        record.fileName = name;
        record.format = "wav";
        record.filePath = file.getPath();
        record.fileSize = file.length();
        // timeLen is set apart from the file's real length, so a short file can claim a long
        // duration; the quota test relies on this.
        record.timeLen = timeLen;
        record.userInfoID = userId;
        record.uploadState = 0;
        new TbRecordInfoDao(app).create(record);
        return record;
    }

    /** As the home list starts it (HomePageFragment.onJump2Activity, tag 1001). */
    static ActivityController<ConfigurationActivity> configure(Application app, TbRecordInfo record) {
        Intent intent = new Intent(app, ConfigurationActivity.class);
        // These extras mirror what the home list sends: an empty flutterStr, and the record as a
        // Serializable under tbRecordInfo, which the configuration page reads back.
        intent.putExtra("flutterStr", "");
        Bundle params = new Bundle();
        params.putSerializable("tbRecordInfo", record);
        intent.putExtras(params);
        return Robolectric.buildActivity(ConfigurationActivity.class, intent).setup();
    }

    @Test
    public void savedRecordIsUploadedSettledAndTranscribed() throws Exception {
        Application app = TestEnv.useTestServer();
        String userId = TestEnv.signIn(stub, "order-user");
        TbRecordInfo record = savedRecord(app, userId, "weekly meeting", 16000, 3, 3);
        TbRecordInfoDao dao = new TbRecordInfoDao(app);

        ActivityController<ConfigurationActivity> config = configure(app, record);
        ConfigurationActivity activity = config.get();
        // The file goes up in chunks (no copy on the server yet) and the record is saved as uploaded.
        TestEnv.await(() -> dao.queryRecordByRecordLID(record.recordLID).uploadState == 3);
        String fileId = dao.queryRecordByRecordLID(record.recordLID).fileId;
        assertNotNull(fileId);
        // Options: the second domain of the first language, and a keyword.
        RadioGroup types = activity.findViewById(R.id.type_radio_group);
        TestEnv.await(() -> types.getChildCount() == 2);
        // Choosing the second of the two type options is what produces modelCode 2 in the
        // settlement intent checked below.
        types.getChildAt(1).performClick();
        ((EditText) activity.findViewById(R.id.keyword_edit)).setText("roadmap");
        activity.findViewById(R.id.next_button).performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("modelCode", 0));
        assertEquals("roadmap", next.getStringExtra("textKeyword"));
        SettlementActivity settlement = Robolectric.buildActivity(SettlementActivity.class, next).setup().get();
        TestEnv.await(() -> settlement.checkoutBean != null);
        assertTrue(settlement.checkoutBean.isTimeEnough());
        assertEquals(3, settlement.checkoutBean.getDeductFreeTime());
        settlement.findViewById(R.id.tv_submit).performClick();
        TestEnv.await(settlement::isFinishing);
        assertEquals(1, Shadows.shadowOf(settlement).getResultCode());
        // The settlement's result code 1 and its result intent are handed to the configuration
        // page by hand, and that page then finishes.
        Shadows.shadowOf(activity).receiveResult(next, 1, Shadows.shadowOf(settlement).getResultIntent());
        assertTrue(activity.isFinishing());

        // The detail page's text request now finds the transcript.
        AtomicReference<String> text = new AtomicReference<>();
        // Either callback fills the reference; an error is stored with a prefix, so the await also
        // ends on failure and the assertion message shows what came back.
        RequestUtils.getInstance().getAudioText(fileId, new RequestUtils.ResponseListener() {
            @Override
            public void getError(int code, String msg) {
                text.set("error " + msg);
            }

            @Override
            public void getResult(String result) {
                text.set(result);
            }
        });
        TestEnv.await(() -> text.get() != null);
        assertTrue(text.get(), text.get().contains("weekly meeting"));
    }

    @Test
    public void recordsPastTheFreeAllowanceMeetTheVipPrompt() throws Exception {
        Application app = TestEnv.useTestServer();
        String userId = TestEnv.signIn(stub, "quota-user");
        TbRecordInfoDao dao = new TbRecordInfoDao(app);
        // Longer than all the time a new user has (10 free hours and a welcome card): stopped before anything is sent.
        TbRecordInfo tooLong = savedRecord(app, userId, "long lecture", 1000, 2, 100000);
        // The 2000-byte file claims 100000 seconds, which is 27 hours 46 minutes. The
        // ConfirmDialog appears, and the still-null fileId shows nothing was uploaded.
        ConfigurationActivity config = configure(app, tooLong).get();
        TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(dao.queryRecordByRecordLID(tooLong.recordLID).fileId);
        config.finish();

        // 20 minutes or more: a non-member is offered VIP at settlement instead of a submit.
        TbRecordInfo twentyMinutes = savedRecord(app, userId, "long call", 1000, 1300, 1300);
        // 1300 seconds is 21 minutes 40 seconds, past the 20-minute mark. Here the file really is
        // that long: 1000 Hz for 1300 seconds gives 1300000 data bytes to upload.
        ConfigurationActivity second = configure(app, twentyMinutes).get();
        TestEnv.await(() -> dao.queryRecordByRecordLID(twentyMinutes.recordLID).uploadState == 3);
        second.findViewById(R.id.next_button).performClick();
        Intent next = Shadows.shadowOf(second).getNextStartedActivity();
        SettlementActivity settlement = Robolectric.buildActivity(SettlementActivity.class, next).setup().get();
        TestEnv.await(() -> settlement.checkoutBean != null);
        settlement.findViewById(R.id.tv_submit).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof VipPromptDialog && prompt.isShowing());
        // The prompt takes the place of the submit: the settlement page stays open and its
        // isSubmiting flag stays false.
        assertTrue(!settlement.isFinishing() && !settlement.isSubmiting);
    }
}
