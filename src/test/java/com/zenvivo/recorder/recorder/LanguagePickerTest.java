/*
 * Drives the record page's language picker in Robolectric, reusing RecorderStartActivityTest's
 * static helpers to grant permissions, bind the recording service and feed a tone as the
 * microphone. The page is opened through the main screen's record button, and the picker is opened
 * from the language row. The test checks the row counts of both tabs, picks the second translation
 * row and confirms it. It then waits until the page shows the translation panel with translated
 * text.
 */
package com.zenvivo.recorder.recorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.service.RecordingService;
import com.zenvivo.recorder.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog2.LanguageSelectDialog;
import app.ui.PrivacyPolicyHelper;

/** The record page's language picker (the source language row): its two tabs and a translation pick. */
@RunWith(RobolectricTestRunner.class)
public class LanguagePickerTest extends StubTest {
    @Test
    public void languagePickerListsTheLanguagesAndAPickOpensTheTranslationPane() throws Exception {
        // The record page, opened from the main screen's record button, its recorder bound and running.
        Application app = TestEnv.useTestServer();
        // The signed-in user must exist before the main screen is built, since the record button
        // acts for that session.
        TestEnv.signIn(stub, "linguist");
        PrivacyPolicyHelper.getInstance().setAgreed(true);
        TestEnv.bindPlayService();
        RecordingService service = RecorderStartActivityTest.grantAndBindRecorder(app);
        RecorderStartActivityTest.feedTone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.recordButton.performClick();
        // Runs the main-thread work queued by the click, including the start of the record page,
        // so openedPage can find its intent.
        shadowOf(Looper.getMainLooper()).idle();
        RecorderStartActivity page = Robolectric.buildActivity(RecorderStartActivity.class,
                RecorderStartActivityTest.openedPage(main, RecorderStartActivity.class)).setup().get();
        // Robolectric does not run a service the page starts, so the started intent is passed to
        // onStartCommand by hand.
        service.onStartCommand(shadowOf(page).getNextStartedService(), 0, 1);
        // The binder is set asynchronously after binding, so this polls until it is non-null
        // before using the picker.
        TestEnv.await(() -> page.recordingBinder != null);
        page.findViewById(R.id.ll_language_form).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LanguageSelectDialog picker = page.selectLanguagePop;
        // The recognition tab lists every language.
        View models = picker.modelFragment.getView();
        RecyclerView modelRows = models.findViewById(R.id.recyclerView);
        assertEquals(9, modelRows.getAdapter().getItemCount());
        // The translation tab offers the languages other than the Chinese source; Japanese is picked.
        picker.tabLayout.getTabAt(1).select();
        // Selecting a tab posts its work to the main thread, so the looper is drained before the
        // translation fragment's view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View pane = picker.translationFragment.getView();
        RecyclerView rows = pane.findViewById(R.id.rv_language);
        assertEquals(8, rows.getAdapter().getItemCount());
        assertEquals("中文", ((TextView) pane.findViewById(R.id.runtime_text)).getText().toString());
        // The list is measured and laid out at a fixed 1080×1200 size so that RecyclerView creates
        // view holders; without a layout findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1200);
        // Position 1 is the second of the eight translation rows.
        View japanese = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("日语", ((TextView) japanese.findViewById(R.id.tv_language)).getText().toString());
        japanese.performClick();
        assertEquals("日语", ((TextView) pane.findViewById(R.id.translate_text)).getText().toString());
        pane.findViewById(R.id.tv_confirm).performClick();
        // The effects of the confirm button are posted to the main thread; draining the looper
        // makes them visible to the assertions below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, page.translationPanel.getVisibility());
        assertEquals("日语", page.targetLanguageText.getText().toString());
        // The recogniser restarts with translation, and the translated text fills the pane.
        TestEnv.await(() -> page.translationTextView.getText().length() > 0);
    }
}
