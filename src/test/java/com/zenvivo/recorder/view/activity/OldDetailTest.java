package com.zenvivo.recorder.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvivo.recognize.library.longSpeech.SpeechEvaluator;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.db.dao.RecordFileDao;
import com.zenvivo.recorder.entity.HighLightTextBean;
import com.zenvivo.recorder.entity.RecognizeResultModel;
import com.zenvivo.recorder.entity.RecordFile;
import com.zenvivo.recorder.view.widget.audiowave.Pcm2WavUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The older record detail hands a saved record's audio to the long-speech recognizer to transcribe. */
@RunWith(RobolectricTestRunner.class)
public class OldDetailTest {

    @Test
    public void transcribeStreamsTheFileAndOffersARetryWhenNothingIsRecognised() throws Exception {
        android.app.Application app = TestEnv.useTestServer();
        File dir = app.getExternalFilesDir(null);
        File pcm = new File(dir, "a.pcm");
        File wav = new File(dir, "a.wav");
        Files.write(pcm.toPath(), new byte[64000]);
        Pcm2WavUtil.convertAudioFiles(pcm.getPath(), wav.getPath());
        RecordFile record = new RecordFile();
        record.setRecordName("会议");
        record.setFilePath(wav.getPath());
        record.setPcmFilePath(pcm.getPath());
        record.setDuration(2000);
        new RecordFileDao(app).create(record);

        // The host's media player knows the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // As the record list opens it (RecordDetailActivity.startMe).
        RecordDetailActivity activity = Robolectric.buildActivity(RecordDetailActivity.class,
                new Intent(app, RecordDetailActivity.class).putExtra("id", record.getId())).setup().get();
        assertEquals("会议", ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString());
        View transcribe = activity.findViewById(R.id.btnRecognize);
        transcribe.performClick();
        TestEnv.await(() -> transcribe.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.recognize_hint_have_content),
                ((TextView) activity.findViewById(R.id.tvHint)).getText().toString());
        assertEquals("识别异常：语音识别服务不可用", ShadowToast.getTextOfLatestToast());
        // The recognizer was given the whole file.
        File[] taken = new File(SpeechEvaluator.createEvaluator().getRecordingFilePath(app)).listFiles();
        assertArrayEquals(Files.readAllBytes(wav.toPath()), Files.readAllBytes(taken[taken.length - 1].toPath()));
        assertFalse(new RecordFileDao(app).queryForId(record.getId()).isRecognizeAll());
    }

    @Test
    public void splitTextPageReadsTheSampleRecognition() {
        // The page parses example_recognize_result as it opens; its sentences keep their order and times.
        TestSplitTextActivity page = Robolectric.buildActivity(TestSplitTextActivity.class).setup().get();
        RecognizeResultModel model = ReflectionHelpers.getField(page, "mRecognizeResultModel");
        assertEquals(3, model.data.size());
        HighLightTextBean second = model.data.get(1);
        assertEquals("第一项是录音转写的速度。", second.textContent);
        assertEquals(2800, second.bgTime);
        assertEquals(6100, second.edTime);
        assertEquals(9000, model.tl);
    }
}
