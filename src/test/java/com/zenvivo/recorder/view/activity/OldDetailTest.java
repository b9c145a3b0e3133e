/*
 * Saves a recording and opens it in RecordDetailActivity, then drives transcription through the
 * activity's views and checks the result on screen, in a toast and in the database. The helper
 * open writes raw PCM to a file, converts it to WAV, stores a RecordFile through RecordFileDao and
 * keeps it in the record field, so tests can read the row again by id after background work
 * changes it. Tests wait for that work with TestEnv.await. The last test instead opens
 * TestSplitTextActivity and reads the model it parses from the bundled sample by reflection.
 */
package com.zenvivo.recorder.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.zenvivo.recognize.library.longSpeech.SpeechEvaluator;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.db.dao.RecordFileDao;
import com.zenvivo.recorder.entity.HighLightTextBean;
import com.zenvivo.recorder.entity.RecognizeResultModel;
import com.zenvivo.recorder.entity.RecordFile;
import com.zenvivo.recorder.util.SoftKeyboardStateWatcher;
import com.zenvivo.recorder.view.widget.audiowave.Pcm2WavUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

/** The older record detail hands a saved record's audio to the long-speech recognizer to transcribe. */
@RunWith(RobolectricTestRunner.class)
public class OldDetailTest {
    /**
     * Set by open and read again through the DAO by id, so each test must call open before using
     * it.
     */
    private RecordFile record;

    /** A saved record of a WAV made from pcm (16 kHz mono 16-bit), opened as the record list opens it (RecordDetailActivity.startMe). */
    private RecordDetailActivity open(byte[] pcm, int millis) throws Exception {
        android.app.Application app = TestEnv.useTestServer();
        File dir = app.getExternalFilesDir(null);
        File pcmFile = new File(dir, "a.pcm");
        File wav = new File(dir, "a.wav");
        Files.write(pcmFile.toPath(), pcm);
        Pcm2WavUtil.convertAudioFiles(pcmFile.getPath(), wav.getPath());
        record = new RecordFile();
        record.setRecordName("会议");
        record.setFilePath(wav.getPath());
        record.setPcmFilePath(pcmFile.getPath());
        // The stored duration matches the PCM length: 3000 ms for 48000 samples at 16 kHz.
        record.setDuration(millis);
        // The intent below reads record.getId() after this call, so the id has to be set on the
        // object by then.
        new RecordFileDao(app).create(record);
        // The host's media player knows the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        RecordDetailActivity activity = Robolectric.buildActivity(RecordDetailActivity.class,
                new Intent(app, RecordDetailActivity.class).putExtra("id", record.getId())).setup().get();
        // The toolbar showing the stored name confirms that the activity loaded this record from
        // its id extra.
        assertEquals("会议", ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString());
        return activity;
    }

    @Test
    public void transcribeShowsAndSavesATextMadeFromTheFile() throws Exception {
        // 3 s of a tone at a quarter of full scale: two segments, 2 s and 1 s.
        ByteBuffer pcm = ByteBuffer.allocate(16000 * 2 * 3).order(ByteOrder.LITTLE_ENDIAN);
        // 16000 × 3 = 48000 samples at amplitude 8192, which fill the 96000-byte buffer. The RMS
        // is 8192/√2 ≈ 5793, and 20·log10(5793/32768) ≈ -15 dB, the level the expected text
        // reports for both segments.
        for (int i = 0; i < 16000 * 3; i++) pcm.putShort((short) (8192 * Math.sin(i / 5.0)));
        RecordDetailActivity activity = open(pcm.array(), 3000);
        activity.findViewById(R.id.btnRecognize).performClick();
        RecordFileDao records = new RecordFileDao(activity);
        // Transcription finishes in the background, so the test polls the saved row until it is
        // marked fully recognized before reading the view.
        TestEnv.await(() -> records.queryForId(record.getId()).isRecognizeAll());
        String shown = ((TextView) activity.findViewById(R.id.etRecognizeResult)).getText().toString();
        // The shown text is also the failure message, so a mismatch prints everything that was
        // transcribed.
        assertTrue(shown, shown.contains("第1段语音，2.0秒，音量-15分贝。第2段语音，1.0秒，音量-15分贝。"));
        assertEquals("恭喜你！转写完成！", ShadowToast.getTextOfLatestToast());
        // The text saved to the database is exactly the text on screen.
        assertEquals(shown, records.queryForId(record.getId()).getRecognizeResult());
        // The hint area is hidden once there is a result.
        assertEquals(View.GONE, activity.findViewById(R.id.lltHint).getVisibility());

        // With the keyboard up, "2.0" in the first sentence is selected and typed over with "2".
        SoftKeyboardStateWatcher keyboard = ReflectionHelpers.getField(activity, "softKeyboardStateWatcher");
        // The watcher's private notify method is called through reflection with a keyboard height
        // of 900, so the activity's keyboard listeners run without a real keyboard.
        ReflectionHelpers.callInstanceMethod(keyboard, "notifyOnSoftKeyboardOpened", ReflectionHelpers.ClassParameter.from(int.class, 900));
        Editable text = ((TextView) activity.findViewById(R.id.etRecognizeResult)).getEditableText();
        // The first "2.0" lies in the first sentence, so replacing its three characters with "2"
        // edits only that sentence.
        int at = text.toString().indexOf("2.0");
        text.replace(at, at + 3, "2");
        List<HighLightTextBean> sentences = ReflectionHelpers.getField(activity, "mLightTextBeanList");
        // The first sentence keeps its two leading U+3000 ideographic spaces and takes the edit.
        // The second sentence is unchanged.
        assertEquals("\u3000\u3000第1段语音，2秒，音量-15分贝。", sentences.get(0).textContent);
        assertEquals("第2段语音，1.0秒，音量-15分贝。", sentences.get(1).textContent);
    }

    @Test
    public void aFileWithoutAudioOffersARetry() throws Exception {
        // An empty PCM file with a duration of 0 gives a record whose audio has no samples.
        RecordDetailActivity activity = open(new byte[0], 0);
        View transcribe = activity.findViewById(R.id.btnRecognize);
        transcribe.performClick();
        // The failure is reported asynchronously, so the test polls for the error toast.
        TestEnv.await(() -> "识别异常：没有可识别的音频".equals(ShadowToast.getTextOfLatestToast()));
        // The transcribe button stays visible so the user can try again, and the hint switches to
        // the have-content text.
        assertEquals(View.VISIBLE, transcribe.getVisibility());
        assertEquals(activity.getString(R.string.recognize_hint_have_content),
                ((TextView) activity.findViewById(R.id.tvHint)).getText().toString());
        // The recognizer was given the whole file.
        File[] taken = new File(SpeechEvaluator.createEvaluator().getRecordingFilePath(activity)).listFiles();
        // 44 bytes is the size of a canonical WAV header with no samples after it.
        assertEquals(44, taken[taken.length - 1].length());
        // The failed run leaves the record not marked as recognized.
        assertFalse(new RecordFileDao(activity).queryForId(record.getId()).isRecognizeAll());
    }

    @Test
    public void splitTextPageReadsTheSampleRecognition() {
        // The page parses example_recognize_result as it opens; its sentences keep their order and times.
        TestSplitTextActivity page = Robolectric.buildActivity(TestSplitTextActivity.class).setup().get();
        // The parsed model is private, so reflection reads it.
        RecognizeResultModel model = ReflectionHelpers.getField(page, "mRecognizeResultModel");
        // The sample holds three sentences. The second runs from 2800 to 6100, within the tl of
        // 9000.
        assertEquals(3, model.data.size());
        HighLightTextBean second = model.data.get(1);
        assertEquals("第一项是录音转写的速度。", second.textContent);
        assertEquals(2800, second.bgTime);
        assertEquals(6100, second.edTime);
        assertEquals(9000, model.tl);
    }
}
