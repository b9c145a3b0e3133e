/*
 * Deletes, lists and bulk-updates AudioMark rows keyed by their fileId column, through the ORMLite
 * dao inherited from BaseDao. Each method catches its SQLException, prints it and returns a
 * fallback value instead of throwing.
 */
package com.zenvivo.recorder.db.dao;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.zenvivo.recorder.db.base.BaseDao;
import com.zenvivo.recorder.db.base.DatabaseHelper;
import com.zenvivo.recorder.entity.AudioMark;

import java.sql.SQLException;
import java.util.List;

public class AudioMarkDao extends BaseDao<AudioMark, Integer> {

    public AudioMarkDao(Context context) {
        super(DatabaseHelper.getInstance(context), new AudioMark());
    }

    /**
     * Returns the number of rows deleted; a failure also returns 0, so callers cannot tell it
     * apart from a fileId that has no marks.
     */
    public int deleteForMarkFileId(String fileId) {
        try {
            DeleteBuilder<AudioMark, Integer> db = dao.deleteBuilder();
            db.where().eq("fileId", fileId);
            return db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Removes only marks that match both fileId and timeStamp, so one mark goes while the file's
     * other marks stay.
     */
    public int deleteMark(String fileId, long timeStamp) {
        try {
            DeleteBuilder<AudioMark, Integer> db = dao.deleteBuilder();
            db.where().eq("fileId", fileId).and().eq("timeStamp", timeStamp);
            return db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null on failure, but an empty list when the fileId simply has no marks.
     */
    public List<AudioMark> queryForMarkFileId(String fileId) {
        try {
            return dao.queryBuilder().where().eq("fileId", fileId).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Updates items one by one and stops at the first failure, leaving earlier updates written.
     * Returns true only when the loop finishes; a null list throws inside the loop and ends up in
     * the Throwable branch as false.
     */
    public boolean updateMarkList(List<AudioMark> list) {
        try {
            for (AudioMark item : list) {
                dao.update(item);
            }

            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            // any other failure counts as not updated
            return false;
        }
    }


}
