/*
 * Reads RecordFile rows for listing and searching, mostly sorted newest first by recordStartTime,
 * and filters them by collected state, record type, move-up flag, a name pattern or a one-day
 * window. Each method builds one ORMLite query on the inherited dao and swallows SQLException
 * after printing it. Most return null on failure, while the two move-up queries return an empty
 * list, so callers must handle both.
 */
package com.zenvivo.recorder.db.dao;

import android.content.Context;

import com.zenvivo.recorder.db.base.BaseDao;
import com.zenvivo.recorder.db.base.DatabaseHelper;
import com.zenvivo.recorder.entity.RecordFile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RecordFileDao extends BaseDao<RecordFile, Integer> {

    public RecordFileDao(Context context) {
        super(DatabaseHelper.getInstance(context), new RecordFile());
    }

    /**
     * Newest recordStartTime first. name sits between % wildcards, so an empty string matches every
     * non-null name, and % or _ inside name also act as wildcards.
     */
    public List<RecordFile> queryAllOrderByFileName(String name) {
        try {
            return dao.queryBuilder()
                    .orderBy("recordStartTime", false).where()
                    .like("recordName", "%" + name + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * Sorts by lastOpenTime descending, so the most recently opened file comes first; no filter is
     * applied.
     */
    public List<RecordFile> queryAllOrderByLastOpenTime() {
        try {
            return dao.queryBuilder()
                    .orderBy("lastOpenTime", false)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<RecordFile> queryAllOrderByRecordStartTime() {
        try {
            return dao.queryBuilder()
                    .orderBy("recordStartTime", false)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps only rows whose isCollected equals the flag, newest recordStartTime first.
     */
    public List<RecordFile> queryOrderByRecordStartTime(boolean isCollected) {
        try {
            return dao.queryBuilder()
                    .orderBy("recordStartTime", false)
                    .where().eq("isCollected", isCollected)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Both isCollected and recordType must match exactly; rows are ordered by recordStartTime
     * descending.
     */
    public List<RecordFile> queryOrderByRecordType(boolean isCollected, String recordType) {
        try {
            return dao.queryBuilder()
                    .orderBy("recordStartTime", false)
                    .where().eq("isCollected", isCollected)
                    .and().eq("recordType", recordType)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Combines the collected filter with the same %name% pattern as queryAllOrderByFileName, so %
     * or _ in name act as wildcards here too.
     */
    public List<RecordFile> queryOrderWithStartTimeByNameAndIsOrCollect(String name, boolean isCollected) {
        try {
            return dao.queryBuilder()
                    .orderBy("recordStartTime", false)
                    .where().eq("isCollected", isCollected)
                    .and().like("recordName", "%" + name + "%")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always excludes collected rows, then filters on isMoveUp and sorts by recordStartTime
     * descending; a failure gives an empty list rather than null.
     */
    public List<RecordFile> queryRecordOrderByCreateTime(boolean isMoveUp) {
        try {
            return dao.queryBuilder()
                    .orderBy("recordStartTime", false)
                    .where().eq("isCollected", false)
                    .and().eq("isMoveUp", isMoveUp)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Uses the same filter as queryRecordOrderByCreateTime but sorts by moveUpTime descending.
     */
    public List<RecordFile> queryRecordOrderByMoveUpTime(boolean isMoveUp) {
        try {
            return dao.queryBuilder()
                    .orderBy("moveUpTime", false)
                    .where().eq("isCollected", false)
                    .and().eq("isMoveUp", isMoveUp)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Returns rows whose recordStartTime lies between date and date + 86,400,000, both ends
     * included. For example, date 1,000 covers 1,000 through 86,401,000, which is one day when the
     * values are milliseconds. No ordering is requested, so rows come back in whatever order the
     * database yields, and a row exactly on the upper bound also falls in the next day's window.
     */
    public List<RecordFile> queryAllOrderByRecordStartTime(long date) {
        try {
            return dao.queryBuilder()
                    .where().between("recordStartTime", date, date + 24 * 60 * 60 * 1000)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

}
