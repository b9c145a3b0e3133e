/*
 * Answers whether a TbRecordInfo row with a given fileName already exists, using the ORMLite dao
 * from BaseDao.
 */
package com.zenvivo.recorder.db.dao;

import android.content.Context;

import com.zenvivo.recorder.db.base.BaseDao;
import com.zenvivo.recorder.db.base.DatabaseHelper;
import com.zenvivo.recorder.entity.TbRecordInfo;

import java.sql.SQLException;
import java.util.List;

public class LocalImportFileDao extends BaseDao<TbRecordInfo, Integer> {

    public LocalImportFileDao(Context context) {
        super(DatabaseHelper.getInstance(context), new TbRecordInfo());
    }

    /**
     * Returns true when at least one row's fileName column equals the argument exactly; a query
     * failure also returns false, the same as no match.
     */
    public boolean queryForRecordFileId(String fileName) {
        try {
            List<TbRecordInfo> tbRecordInfoList = dao.queryBuilder().where().eq("fileName", fileName).query();
            return tbRecordInfoList != null && tbRecordInfoList.size() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
