package com.zenvivo.recorder.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvivo.recorder.db.dao.AudioMarkDao;
import com.zenvivo.recorder.db.dao.TranslationDao;
import com.zenvivo.recorder.entity.AudioMark;
import com.zenvivo.recorder.entity.Translation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Round trips through the ORMLite tables that DatabaseHelper registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoTest {

    private static AudioMark mark(String fileId, long time, String text) {
        AudioMark mark = new AudioMark();
        mark.setFileId(fileId);
        mark.setTimeStamp(time);
        mark.setText(text);
        return mark;
    }

    @Test
    public void marksAreKeptPerFileAndDeletedByTime() {
        AudioMarkDao dao = new AudioMarkDao(RuntimeEnvironment.getApplication());
        dao.create(Arrays.asList(mark("f1", 1000, "a"), mark("f1", 2000, "b"), mark("f2", 1000, "c")));

        List<AudioMark> marks = dao.queryForMarkFileId("f1");
        assertEquals(2, marks.size());
        marks.get(0).setText("edited");
        assertTrue(dao.updateMarkList(marks));
        assertEquals("edited", dao.queryForId(marks.get(0).getId()).getText());

        assertEquals(1, dao.deleteMark("f1", 2000));
        assertEquals(1, dao.queryForMarkFileId("f1").size());
        assertEquals(1, dao.deleteForMarkFileId("f2"));
        assertTrue(dao.queryForMarkFileId("f2").isEmpty());
    }

    @Test
    public void translationIsFoundByFileId() {
        TranslationDao dao = new TranslationDao(RuntimeEnvironment.getApplication());
        assertNull(dao.getTranslationByFileId("none"));
        Translation translation = new Translation();
        translation.fileId = "f9";
        dao.createOrUpdate(translation);
        assertEquals("f9", dao.getTranslationByFileId("f9").fileId);
    }
}
