/*
 * Reads and deletes AudioFlag rows by the recording they belong to, using the ORMLite dao
 * inherited from BaseDao on the shared DatabaseHelper. Both methods filter on the recordFileId
 * column, and both print any SQLException and carry on.
 */
package com.zenvivo.recorder.db.dao;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zenvivo.recorder.db.base.BaseDao;
import com.zenvivo.recorder.db.base.DatabaseHelper;
import com.zenvivo.recorder.entity.AudioFlag;

import java.sql.SQLException;
import java.util.List;

public class AudioFlagDao extends BaseDao<AudioFlag, Integer> {

    public AudioFlagDao(Context context) {
        super(DatabaseHelper.getInstance(context), new AudioFlag());
    }

    public int deleteForRecordFileId(Integer recordFileId) {
        try {
            DeleteBuilder<AudioFlag, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("recordFileId", recordFileId);
            return deleteBuilder.delete();
        } catch (SQLException throwable) {
            throwable.printStackTrace();
            // A failed delete reports zero rows, which looks the same as a delete that matched
            // nothing.
            return 0;
        }
    }

    public List<AudioFlag> queryForRecordFileId(Integer recordFileId) {
        try {
            QueryBuilder<AudioFlag, Integer> qb = dao.queryBuilder();
            Where<AudioFlag, Integer> where = qb.where();
            where.eq("recordFileId", recordFileId);
            return where.query();
        } catch (SQLException throwable) {
            throwable.printStackTrace();
            // On failure this returns null rather than an empty list, so callers must check for
            // null before iterating.
            return null;
        }
    }
}
