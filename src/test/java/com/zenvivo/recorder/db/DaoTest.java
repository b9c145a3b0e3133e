/*
 * Runs round trips through four ORMLite DAOs on the SQLite database Robolectric provides: each
 * test creates rows and reads them back through the DAO's own queries. The plain Application in
 * @Config replaces the manifest's application class, so no app start-up work runs and each DAO is
 * built straight on the application context. The two factory helpers set only the columns that the
 * queries filter or sort on.
 */
package com.zenvivo.recorder.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvivo.recorder.db.dao.AudioMarkDao;
import com.zenvivo.recorder.db.dao.TbListenDao;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.db.dao.TranslationDao;
import com.zenvivo.recorder.entity.AudioMark;
import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.entity.TbRecordInfo;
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

    /**
     * Builds an unsaved mark with no id, so the database assigns one, and queryForId below uses
     * that generated id.
     */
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

        // Only the two f1 marks match. The f2 mark shares time 1000 but not the file id.
        List<AudioMark> marks = dao.queryForMarkFileId("f1");
        assertEquals(2, marks.size());
        marks.get(0).setText("edited");
        assertTrue(dao.updateMarkList(marks));
        // Reads the row again by id to show the change reached the table and not just the object
        // in memory.
        assertEquals("edited", dao.queryForId(marks.get(0).getId()).getText());

        // File id and timestamp together select the row, so only the f1 mark at 2000 goes, and the
        // result is the count of deleted rows.
        assertEquals(1, dao.deleteMark("f1", 2000));
        assertEquals(1, dao.queryForMarkFileId("f1").size());
        assertEquals(1, dao.deleteForMarkFileId("f2"));
        assertTrue(dao.queryForMarkFileId("f2").isEmpty());
    }

    @Test
    public void translationIsFoundByFileId() {
        TranslationDao dao = new TranslationDao(RuntimeEnvironment.getApplication());
        // An unknown file id yields null rather than an exception.
        assertNull(dao.getTranslationByFileId("none"));
        Translation translation = new Translation();
        translation.fileId = "f9";
        dao.createOrUpdate(translation);
        assertEquals("f9", dao.getTranslationByFileId("f9").fileId);
    }

    /**
     * The file name is derived from the id, so "c" becomes "name c", which the lookup by file id
     * checks.
     */
    private static TbRecordInfo record(String fileId, String user, int menuId, long updateTime, boolean uploaded) {
        TbRecordInfo record = new TbRecordInfo();
        record.fileId = fileId;
        record.fileName = "name " + fileId;
        record.userInfoID = user;
        record.menuId = menuId;
        record.updateTime = updateTime;
        record.isWavLoad2Net = uploaded;
        return record;
    }

    @Test
    public void recordsAreKeptPerUserAndListenList() {
        TbRecordInfoDao dao = new TbRecordInfoDao(RuntimeEnvironment.getApplication());
        dao.createOrUpdate(record("a", "u1", 7, 100, true));
        dao.createOrUpdate(record("b", "u1", 7, 300, false));
        dao.createOrUpdate(record("c", "u2", 7, 200, true));

        List<TbRecordInfo> mine = dao.queryRecordAll("u1");
        // u1's records come back by updateTime, newest first: b at 300 before a at 100. c belongs
        // to u2 and is absent.
        assertEquals(Arrays.asList("b", "a"), Arrays.asList(mine.get(0).fileId, mine.get(1).fileId));
        assertEquals("name c", dao.queryRecordByFileId("c").fileName);
        // A listen list shows the uploaded records of every user, newest first.
        List<TbRecordInfo> listed = dao.queryListenRecords(7);
        // Of the menu 7 records, c (200) and a (100) are uploaded. b is newest at 300 but not
        // uploaded, so it is left out.
        assertEquals(Arrays.asList("c", "a"), Arrays.asList(listed.get(0).fileId, listed.get(1).fileId));
    }

    @Test
    public void listensFromTheServerUpdateByMenuId() {
        TbListenDao dao = new TbListenDao(RuntimeEnvironment.getApplication());
        TbListen first = new TbListen();
        first.setMenuId(5);
        first.setMenuName("old");
        dao.updateListens(Arrays.asList(first), "u1");
        TbListen renamed = new TbListen();
        renamed.setMenuId(5);
        renamed.setMenuName("new");
        // Same menu id 5 for the same user: the second call replaces the row rather than adding
        // one, as the size of 1 shows.
        dao.updateListens(Arrays.asList(renamed), "u1");

        List<TbListen> listens = dao.queryListenList("u1");
        assertEquals(1, listens.size());
        assertEquals("new", dao.queryListen(5).getMenuName());
        // Listens are kept per user, so u2 gets none of u1's.
        assertTrue(dao.queryListenList("u2").isEmpty());
    }
}
