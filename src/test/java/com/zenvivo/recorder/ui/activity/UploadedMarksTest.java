/*
 * Checks that uploading one recording moves only that recording's marks to the server's file id.
 * Marks are stored under the local record id as text. After UploadService uploads the second
 * record, that record's mark must be found under the returned fileId, while the first record's
 * mark stays under its local id. The privacy agreement, play service binding and home page are set
 * up first, as when uploading from the home list.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.db.dao.AudioMarkDao;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.AudioMark;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.upload.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.ui.PrivacyPolicyHelper;

/** A record's marks, kept under its local id until upload and under the server's file id after it. */
@RunWith(RobolectricTestRunner.class)
public class UploadedMarksTest extends StubTest {
    /**
     * Stores a mark keyed by the record's local id in text form, the key a record has before it
     * has a server file id.
     */
    private static void mark(AudioMarkDao marks, TbRecordInfo record, long time) {
        AudioMark mark = new AudioMark();
        mark.setFileId(String.valueOf(record.recordLID));
        mark.setAppMarkTime(time);
        marks.create(mark);
    }

    @Test
    public void marksStayWithTheirRecordsWhenOneIsUploaded() throws Exception {
        Application app = TestEnv.useTestServer();
        PrivacyPolicyHelper.getInstance().setAgreed(true);
        String userId = TestEnv.signIn(stub, "marks");
        TestEnv.bindPlayService();
        // Two recordings saved on the phone, each with a mark; the second is uploaded from the home list.
        TbRecordInfo first = TranscriptionOrderTest.savedRecord(app, userId, "first", 16000, 1, 1);
        TbRecordInfo second = TranscriptionOrderTest.savedRecord(app, userId, "second", 16000, 1, 1);
        AudioMarkDao marks = new AudioMarkDao(app);
        mark(marks, first, 1000);
        mark(marks, second, 2000);
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(UploadService.class).create();
        UploadService.getInstance().addTask(second);
        TbRecordInfoDao records = new TbRecordInfoDao(app);
        // Both parts must hold: a stored fileId alone does not show that the mark has been rekeyed
        // to it yet.
        TestEnv.await(() -> records.queryRecordByRecordLID(second.recordLID).fileId != null
                && !marks.queryForMarkFileId(records.queryRecordByRecordLID(second.recordLID).fileId).isEmpty());

        // The first record, never uploaded, keeps exactly its one mark, at time 1000, under its
        // local id.
        List<AudioMark> firstMarks = marks.queryForMarkFileId(String.valueOf(first.recordLID));
        assertEquals(1, firstMarks.size());
        assertEquals(1000, firstMarks.get(0).getAppMarkTime());
        List<AudioMark> secondMarks = marks.queryForMarkFileId(records.queryRecordByRecordLID(second.recordLID).fileId);
        assertEquals(1, secondMarks.size());
        assertEquals(2000, secondMarks.get(0).getAppMarkTime());
    }
}
