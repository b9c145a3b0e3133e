/*
 * Lists StickyFile rows newest first by createTime or completeTime, optionally filtered by
 * isCompleted and isMoveUp. The two unfiltered queries return null on failure, while the filtered
 * ones return an empty list.
 */
package com.zenvivo.recorder.db.dao;

import android.content.Context;

import com.zenvivo.recorder.db.base.BaseDao;
import com.zenvivo.recorder.db.base.DatabaseHelper;
import com.zenvivo.recorder.entity.StickyFile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StickyFileDao extends BaseDao<StickyFile, Integer> {

    public StickyFileDao(Context context) {
        super(DatabaseHelper.getInstance(context), new StickyFile());
    }

    /**
     * Sorts by completeTime descending; rows are not filtered by isCompleted here.
     */
    public List<StickyFile> queryAllStickyByCompleteTime() {
        try {
            return dao.queryBuilder()
                    .orderBy("completeTime", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<StickyFile> queryAllStickyByCreateTime() {
        try {
            return dao.queryBuilder()
                    .orderBy("createTime", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Requires both isCompleted and isMoveUp to equal the arguments; for example, (false, true)
     * keeps rows with isCompleted false and isMoveUp true, newest createTime first.
     */
    public List<StickyFile> queryStickyWithStateByCreateTime(boolean completed, boolean isMoveUp){
        try {
            return dao.queryBuilder()
                    .orderBy("createTime", false).where()
                    .eq("isCompleted",completed)
                    .and().eq("isMoveUp", isMoveUp)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
    /**
     * Ignores isMoveUp, so rows with the given completion state come back whether or not they are
     * moved up.
     */
    public List<StickyFile> queryStickyWithStateByCreateTime(boolean completed){
        try {
            return dao.queryBuilder()
                    .orderBy("createTime", false).where()
                    .eq("isCompleted",completed)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }


}
