/*
 * Tests the record detail page against the stub server, opening it through open() each time.
 * open() creates a record through the stub API and requests its dictation. It optionally replaces
 * the transcript with one speaker section and generates a summary. It then builds the page from
 * the intent that search would send and waits for the transcript and marks. The tests drive marks,
 * editing and saving, the keyword and summary fragments, translation and TXT export. post and
 * heldText call the server directly with the cookie stored at sign-in, so TestEnv.signIn must have
 * run first.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.entity.TbRecordInfo;

import androidx.fragment.app.Fragment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.audio.StorageUtils;
import app.core.storage.MmkvHelper;
import app.dialog2.TranslationSelectDialog;
import app.keyword.AbstractFragment;
import app.keyword.KeywordFragment;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The record detail page opened from search: transcript and marks, the keyword and summary tabs, export. */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailActivityTest extends StubTest {
    /** Posts to the stand-in as the signed-in user (the stored cookie); returns the answer's data. */
    public static String post(String path, okhttp3.RequestBody body) throws Exception {
        // The cookie is the userInfo member of the JSON stored under USER_INFO at sign-in.
        String cookie = JsonParser.parseString(MmkvHelper.defaultStore().decodeString("USER_INFO", "")).getAsJsonObject().get("userInfo").getAsString();
        okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(stub.url() + path)
                .header("cookie", cookie).post(body).build()).execute();
        // data is read with getAsString, so it must be a JSON primitive such as the new fileId; an
        // object or array there makes Gson throw.
        return JsonParser.parseString(r.body().string()).getAsJsonObject().get("data").getAsString();
    }

    /** The detail page's text request (get_text) as the server answers it now. */
    private static String heldText(String fileId) {
        String cookie = JsonParser.parseString(MmkvHelper.defaultStore().decodeString("USER_INFO", "")).getAsJsonObject().get("userInfo").getAsString();
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(stub.url() + "voice_yuelu/api/v2/audio/text/get_text?fileId=" + fileId)
                .header("cookie", cookie).build()).execute()) {
            // The body is returned unparsed so callers can search it or parse its data;
            // try-with-resources closes the response.
            return r.body().string();
        } catch (java.io.IOException e) {
            // An I/O failure yields an empty string, which contains no text, so an await polling
            // it keeps waiting.
            return "";
        }
    }

    /** A transcribed record on the backend (its summary generated when asked), opened as SearchActivity.onJump2Activity(2001, record) does. */
    private static AudioDetailActivity open(String name, boolean summary) throws Exception {
        // With no speaker, the transcript stays as dictation produced it.
        return open(name, summary, null);
    }

    /** As above; with a speaker, the transcript is saved as one section that names them. */
    private static AudioDetailActivity open(String name, boolean summary, String speaker) throws Exception {
        Application app = TestEnv.useTestServer();
        TestEnv.signIn(stub, "bob");
        // create_record returns the new fileId as its data; timeLen is 90 seconds.
        String fileId = post("voice_yuelu/api/v1/audio/record/create_record",
                new FormBody.Builder().add("fileName", name).add("timeLen", "90").build());
        post("voice_yuelu/api/v2/dictation/audio/dictation_audio", new FormBody.Builder().add("fileId", fileId).build());
        // The replacement transcript is one section from 0 to 90000 ms, the full 90 seconds, with
        // spkName set to the speaker and a single sentence of the same span.
        if (speaker != null) post("voice_yuelu/api/v1/audio/text/update_text", okhttp3.RequestBody.create("{\"fileId\":\"" + fileId
                + "\",\"searchWords\":\"Hello.\",\"asrResultBean\":[{\"text\":\"Hello.\",\"sectionBgTime\":0,\"sectionEdTime\":90000,\"spkName\":\""
                + speaker + "\",\"data\":[{\"text\":\"Hello.\",\"sentenceBgTime\":0,\"sentenceEdTime\":90000}]}]}",
                okhttp3.MediaType.get("application/json")));
        // The summary is generated with template id 1 before the page opens, so the summary tab
        // has text to show.
        if (summary) post("voice_yuelu/text/generate_abstracts", new FormBody.Builder().add("fileId", fileId).add("absTemplateId", "1").build());
        // The record passed in the bundle mirrors what was created: the same fileId, name and
        // 90-second length, with fileStatus set to 2.
        TbRecordInfo record = new TbRecordInfo();
        record.fileId = fileId;
        record.fileName = name;
        record.timeLen = 90;
        record.fileStatus = 2;
        Intent intent = new Intent(app, AudioDetailActivity.class);
        intent.putExtra("fileId", record.fileId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tbRecordInfo", record);
        intent.putExtras(bundle);
        AudioDetailActivity detail = Robolectric.buildActivity(AudioDetailActivity.class, intent).setup().get();
        // The page loads its text and marks asynchronously; tests start only once the adapter has
        // items and markListBean is set.
        TestEnv.await(() -> detail.adapter.getItemCount() > 0 && detail.markListBean != null);
        return detail;
    }

    @Test
    public void searchOpensDetailWithTranscriptAndMarks() throws Exception {
        AudioDetailActivity detail = open("standup", false);
        // The transcript's first section, as its row shows it.
        androidx.recyclerview.widget.RecyclerView text = detail.findViewById(R.id.rv_text);
        // RecyclerView binds rows only during layout, so an exact 1080 by 1920 measure and layout
        // is forced; without it getChildAt(0) would be null.
        text.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 1080, 1920);
        TextView row = text.getChildAt(0).findViewById(R.id.tv_content);
        // The first row's text includes the record name.
        assertTrue(row.getText().toString().contains("standup"));

        detail.findViewById(R.id.iv_add_mark).performClick();
        // Adding a mark goes through the server; the list is polled until it holds exactly one.
        TestEnv.await(() -> detail.markListBean.getMarks().size() == 1);

        detail.findViewById(R.id.iv_marks).performClick();
        Dialog marks = ShadowDialog.getLatestDialog();
        // The first mark's checkbox is checked, then delete and its confirm dialog remove the
        // mark, and the checkbox list must empty along with the marks.
        detail.markCheckBoxes.get(0).setChecked(true);
        marks.findViewById(R.id.tv_mark_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        TestEnv.await(() -> detail.markListBean.getMarks().isEmpty());
        assertEquals(0, detail.markCheckBoxes.size());
    }

    @Test
    public void savedEditIsWhatTheServerThenHolds() throws Exception {
        AudioDetailActivity detail = open("planning", false);
        androidx.recyclerview.widget.RecyclerView text = detail.findViewById(R.id.rv_text);
        text.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 1080, 1920);
        detail.findViewById(R.id.iv_edit).performClick();
        ((TextView) text.getChildAt(0).findViewById(R.id.tv_content)).setText("Plan the launch.");
        // Changing the row's text in edit mode is enough to flag unsaved changes.
        assertTrue(detail.pendingSave);
        detail.findViewById(R.id.tv_save).performClick();
        // The server answers for this record (its fileId went as fileId), and holds the edit.
        TestEnv.await(() -> !detail.pendingSave);
        TestEnv.await(() -> heldText(detail.fileId).contains("Plan the launch."));
        JsonObject held = JsonParser.parseString(heldText(detail.fileId)).getAsJsonObject().getAsJsonObject("data");
        // asrResult is itself a JSON string holding the section array, so it is parsed a second
        // time before the first section's text is read.
        assertEquals("Plan the launch.", JsonParser.parseString(held.get("asrResult").getAsString()).getAsJsonArray()
                .get(0).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void tabsShowTheRecordsKeywordsAndSummary() throws Exception {
        AudioDetailActivity detail = open("retro", true);
        KeywordFragment keywords = null;
        AbstractFragment summary = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof KeywordFragment) keywords = (KeywordFragment) f;
            if (f instanceof AbstractFragment) summary = (AbstractFragment) f;
        }
        // The loop reassigns keywords, so the lambda cannot capture it; k is an effectively final
        // copy.
        KeywordFragment k = keywords;
        View s = summary.getView();
        TestEnv.await(() -> k.keywords.contains("retro") && s.findViewById(R.id.llyt_abstract).getVisibility() == View.VISIBLE);
        // Every keyword has exactly one child view in keywordGroup.
        assertEquals(k.keywords.size(), k.keywordGroup.getChildCount());
        // The 00:01:30 in the summary is the record's 90-second timeLen.
        assertEquals("《retro》，时长00:01:30。", ((TextView) s.findViewById(R.id.tv_abstract)).getText().toString());
        // A summary edit that the server refuses is reported, not dropped.
        new androidx.lifecycle.ViewModelProvider(detail).get(app.summary.viewmodel.SummaryViewModel.class)
                .saveAbstracts("Edited.", "bob", "no-such-file");
        TestEnv.await(() -> "录音不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void translateShowsTheTextInTheChosenLanguage() throws Exception {
        AudioDetailActivity detail = open("review", false);
        TestEnv.await(() -> detail.optionButton.getVisibility() == View.VISIBLE);
        detail.optionButton.performClick();
        // The language choice is a bottom dialog fragment found by its tag; its action is pressed
        // only after its translation option has loaded.
        TranslationSelectDialog choice = (TranslationSelectDialog) detail.getSupportFragmentManager().findFragmentByTag("BaseBottomDialog");
        TestEnv.await(() -> choice.translation != null);
        choice.actionButton.performClick();
        TestEnv.await(() -> !detail.translateResult.isEmpty());
        // While a translation shows, the end-time text is visible and the waveform is hidden; each
        // translated line carries an [en] prefix.
        assertEquals(View.VISIBLE, detail.endTimeText.getVisibility());
        assertEquals(View.GONE, detail.waveProgressView.getVisibility());
        assertTrue(detail.endTimeText.getText().toString().startsWith("[en] 《review》，时长00:01:30。\n[en] （"));
    }

    @Test
    public void exportAsTxtWritesTheTranscriptToTheTxtFolder() throws Exception {
        AudioDetailActivity detail = open("weekly", false);
        // Export opens a format chooser; TXT is picked and confirmed, then the options dialog's
        // export button writes the file.
        detail.findViewById(R.id.iv_export).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.rl_export_txt).performClick();
        choice.findViewById(R.id.btn_export_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_export).performClick();
        TestEnv.await(() -> detail.recordInfo.txtPath != null);
        // recordInfo.txtPath is set once writing finishes, and it must lie inside the TXT
        // directory with a .txt extension.
        assertTrue(detail.recordInfo.txtPath.startsWith(StorageUtils.getTxtDir()) && detail.recordInfo.txtPath.endsWith(".txt"));
        // The options' time axis is on: the sentence after its time.
        assertTrue(new String(Files.readAllBytes(Paths.get(detail.recordInfo.txtPath)), StandardCharsets.UTF_8).contains("[00:00:00] 《weekly》"));
    }

    @Test
    public void aTranscriptWithSpeakersExportsEachBeforeTheirText() throws Exception {
        AudioDetailActivity detail = open("interview", false, "Host");
        detail.findViewById(R.id.iv_export).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.rl_export_txt).performClick();
        choice.findViewById(R.id.btn_export_confirm).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        // With a named speaker in the transcript, the speaker option is visible.
        assertEquals(View.VISIBLE, options.findViewById(R.id.checkbox_speaker).getVisibility());
        options.findViewById(R.id.tv_export).performClick();
        TestEnv.await(() -> detail.recordInfo.txtPath != null);
        // The section starts at 0 ms, printed as [00:00:00], followed by the speaker's name and
        // then the sentence.
        assertTrue(new String(Files.readAllBytes(Paths.get(detail.recordInfo.txtPath)), StandardCharsets.UTF_8).contains("[00:00:00] Host：Hello."));
    }
}
