/*
 * Drives the older MainActivity: first-launch handling of the JSON folder, tap-to-record, and
 * press-and-hold sticky notes. start points the app at the test server and builds the activity
 * fully. The recording tests call RecorderStartActivityTest.feedTone before start, then compare
 * DAO row counts before and after so that data already stored does not matter. Background work is
 * waited for with TestEnv.await, and Thread.sleep gives real recording time.
 */
package com.zenvivo.recorder.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.db.dao.RecordFileDao;
import com.zenvivo.recorder.db.dao.StickyFileDao;
import com.zenvivo.recorder.entity.RecordFile;
import com.zenvivo.recorder.recorder.RecorderStartActivityTest;
import com.zenvivo.recorder.sp.DefaultDataSp;
import com.zenvivo.recorder.speech.StickySpeechRecognizeManager;
import com.zenvivo.recorder.view.widget.RecordCreateLayout;
import com.zenvivo.recorder.view.widget.audiowave.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.List;

/** The older home screen: a tap records into a saved record, a long press takes a voice sticky note. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    private MainActivity start() {
        TestEnv.useTestServer();
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** A first launch whose JSON folder cannot be listed opens the home page and leaves the import for a later launch. */
    @Test
    public void firstLaunchWithAnUnlistableJsonFolderTriesAgainLater() throws Exception {
        // Replaces the JSON folder with a plain file at the same path. File.listFiles returns null
        // for a path that is not a directory.
        File json = new File(Utils.getJsonPath());
        File[] kept = json.listFiles();
        // kept is null when the folder does not exist yet. The folder is emptied first because
        // File.delete fails on a non-empty directory.
        if (kept != null) for (File f : kept) f.delete();
        json.delete();
        // createNewFile needs the parent directory to exist.
        json.getParentFile().mkdirs();
        assertTrue(json.createNewFile()); // present, but not a folder that lists
        try {
            DefaultDataSp.getInstance().setFirstOpen(true);
            start();
            // Idling the main looper runs the work that start posted, including the first-launch
            // import attempt.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The first-open flag is still set, so the import is tried again on the next launch.
            assertTrue(DefaultDataSp.getInstance().isFirstOpen());
        } finally {
            // The plain file is removed even when an assertion fails, so later tests see a normal
            // JSON path.
            json.delete();
        }
    }

    @Test
    public void tapRecordsAndFinishSavesTheRecord() throws Exception {
        RecorderStartActivityTest.feedTone();
        MainActivity activity = start();
        RecordFileDao dao = new RecordFileDao(activity);
        // Other tests may already have stored records, so the check below compares against this
        // count.
        int before = dao.queryAllOrderByRecordStartTime().size();
        RecordCreateLayout layout = activity.findViewById(R.id.recordCreateLayout);
        activity.findViewById(R.id.imvRecord).performClick();
        // After the tap the layout reports recording state 1 and shows its button bar.
        assertEquals(1, layout.getRecordState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lltBtn).getVisibility());
        activity.findViewById(R.id.tvCreateFlag).performClick();
        // The sleep lets the recorder capture at least one 200 ms chunk before finishing.
        Thread.sleep(300);
        activity.findViewById(R.id.imvFinish).performClick();

        List<RecordFile> records = dao.queryAllOrderByRecordStartTime();
        assertEquals(before + 1, records.size());
        // The new record comes first in this ordering and gets the default name.
        assertEquals("录音1", records.get(0).getRecordName());
        // The wav holds the audio recorded (a 200 ms chunk or more) after its 44-byte header.
        File wav = new File(records.get(0).getFilePath());
        // 6400 bytes is 200 ms of 16 kHz mono 16-bit audio (16000 × 2 × 0.2). The file is written
        // in the background, hence the wait.
        TestEnv.await(() -> wav.length() >= 44 + 6400);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imvRecord).getVisibility());
    }

    @Test
    public void longPressTakesAStickyNoteWithTheTextOfItsSound() throws Exception {
        RecorderStartActivityTest.feedTone();
        MainActivity activity = start();
        StickyFileDao stickies = new StickyFileDao(activity);
        // guide counts the sticky notes already stored, so the check below is relative to it.
        int guide = stickies.queryAllStickyByCreateTime().size();
        View record = activity.findViewById(R.id.imvRecord);
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent here, so the press stays held while the test waits for the
        // sticky-note panel and a heard decibel level.
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        TestEnv.await(() -> activity.findViewById(R.id.llStickyNote).getVisibility() == View.VISIBLE);
        TestEnv.await(() -> StickySpeechRecognizeManager.getRecognizer(activity).getDecibel() > 0); // the tone is heard
        // The release is stamped 1500 ms after the press, with the same downTime t, so the two
        // events form a single gesture.
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        TextView hint = activity.findViewById(R.id.tv_stick_hint_text);
        // Recognition finishes asynchronously, so the test waits until the hint begins with the
        // first segment's text.
        TestEnv.await(() -> hint.getText().toString().startsWith("第1段语音"));
        String text = hint.getText().toString();
        // Tapping the note keeps the recognised text as a new sticky note.
        View note = activity.findViewById(R.id.llStickyNote);
        activity.findViewById(R.id.fl_sticky_create_layout).performClick();
        assertEquals(guide + 1, stickies.queryAllStickyByCreateTime().size());
        // The newest sticky note comes first and holds exactly the recognized text.
        assertEquals(text, stickies.queryAllStickyByCreateTime().get(0).getStickyContent());
        assertEquals(View.GONE, note.getVisibility());
    }
}
