/*
 * Queries and updates TbRecordInfo recording rows per user, covering listen-list membership,
 * paging, upload-state views and search. Queries that feed file-based views pass their results
 * through checkFileExists, which removes from the database any row whose filePath is empty or no
 * longer names a regular file, so these reads also delete rows. Update methods pass three time
 * fields through HxUtils.Companion.convertTo10Digits before writing. Most failures are printed and
 * answered with an empty list, null or false rather than thrown.
 */
package com.zenvivo.recorder.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.stmt.PreparedQuery;
import com.zenvivo.recorder.db.base.BaseDao;
import com.zenvivo.recorder.db.base.DatabaseHelper;
import com.zenvivo.recorder.entity.PageQueue;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.HxUtils;

import app.core2.UserSession;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TbRecordInfoDao extends BaseDao<TbRecordInfo, Integer> {
    public TbRecordInfoDao(Context context) {
        super(DatabaseHelper.getInstance(context), new TbRecordInfo());
    }

    // keeps records whose file is still on disk and deletes the others from the database
    public final List<TbRecordInfo> checkFileExists(List<TbRecordInfo> list) throws SQLException {
        // Keeps the input order because survivors are appended in iteration order. An SQLException
        // from a delete stops the scan and propagates, leaving deletions already made in place;
        // the query methods that call this catch it and return an empty list.
        List<TbRecordInfo> result = new ArrayList<>();
        Iterator<TbRecordInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            TbRecordInfo tbRecordInfo = iterator.next();
            if (TextUtils.isEmpty(tbRecordInfo.filePath)) {
                dao.delete(tbRecordInfo);
            } else {
                File file = new File(tbRecordInfo.filePath);
                // A path that names a directory also counts as missing, since isFile must be true.
                if (!file.exists() || !file.isFile()) {
                    dao.delete(tbRecordInfo);
                } else {
                    result.add(result.size(), tbRecordInfo);
                }
            }
        }
        return result;
    }

    /**
     * Loads every row whose userInfoID equals userID and hands that list to the inherited delete;
     * the updateTime ordering does not change which rows are removed.
     */
    public final void deleteRecordAll(String userID) {
        try {
            delete(dao
                    .queryBuilder()
                    .orderBy("updateTime", false)
                    .where()
                    .eq("userInfoID", userID)
                    .query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns rows in the given listen list with isWavLoad2Net true, newest updateTime first;
     * unlike the two-argument overload, no user filter is applied.
     */
    public final List<TbRecordInfo> queryListenRecords(int menuId) {
        try {
            List<TbRecordInfo> list = dao
                    .queryBuilder()
                    .orderBy("updateTime", false)
                    .where()
                    .eq("menuId", menuId)
                    .and()
                    .eq("isWavLoad2Net", true)
                    .query();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Returns the user's rows with a non-null filePath, newest createTime first, after
     * checkFileExists has pruned and deleted those whose file is gone.
     */
    public final List<TbRecordInfo> queryLocalFiles(String userID) {
        try {
            List<TbRecordInfo> list = dao
                    .queryBuilder()
                    .orderBy("createTime", false)
                    .where()
                    .eq("userInfoID", userID)
                    .and()
                    .isNotNull("filePath")
                    .query();
            return checkFileExists(list);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public final List<TbRecordInfo> queryRecordAll(String userID) {
        try {
            List<TbRecordInfo> list = dao
                    .queryBuilder()
                    .orderBy("updateTime", false)
                    .where()
                    .eq("userInfoID", userID)

                    .query();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Returns the first row with the given fileId, or null when none matches or any exception
     * occurs.
     */
    public final TbRecordInfo queryRecordByFileId(String fileId) {
        TbRecordInfo tbRecordInfo = null;
        try {
            tbRecordInfo = dao.queryBuilder()
                    .where()
                    .eq("fileId", fileId)
                    .queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tbRecordInfo;
    }

    /**
     * Works like queryRecordByFileId but is keyed on recordLID.
     */
    public final TbRecordInfo queryRecordByRecordLID(int recordLID) {
        TbRecordInfo tbRecordInfo = null;
        try {
            tbRecordInfo = dao.queryBuilder()
                    .where()
                    .eq("recordLID", recordLID)
                    .queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tbRecordInfo;
    }

    /**
     * Returns the user's rows with isDelete 0 and isLoad2Net false, newest createTime first,
     * pruned by checkFileExists.
     */
    public final List<TbRecordInfo> queryRecordInfoUnLoad(String userID) {
        try {
            List<TbRecordInfo> list = dao
                    .queryBuilder()
                    .orderBy("createTime", false)
                    .where()
                    .eq("isDelete", 0)
                    .and()
                    .eq("userInfoID", userID)
                    .and()
                    .eq("isLoad2Net", false)
                    .query();
            return checkFileExists(list);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Page numbers start at 0 and the offset is page * pageSize, so page 2 with pageSize 20 skips
     * 40 rows and returns rows 41 to 60 by updateTime descending. The total comes from a second
     * query that loads every matching row and counts them, so it reflects the same filter without
     * offset and limit. On failure, the PageQueue keeps whatever was set before the exception.
     */
    public final PageQueue<TbRecordInfo> queryRecordPage(String userID, int page, int pageSize) {
        PageQueue<TbRecordInfo> pageQueue = new PageQueue<>();
        try {
            List<TbRecordInfo> query = dao
                    .queryBuilder()
                    .orderBy("updateTime", false)
                    .offset((long) (page * pageSize))
                    .limit((long) pageSize)
                    .where()
                    .eq("isDelete", 0)
                    .and()
                    .eq("userInfoID", userID)
                    .query();
            pageQueue.setRecords(query);
            PreparedQuery<TbRecordInfo> ps = dao
                    .queryBuilder()
                    .where()
                    .eq("isDelete", 0)
                    .and()
                    .eq("userInfoID", userID)
                    .prepare();
            pageQueue.setTotal(dao.query(ps).size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageQueue;
    }

    /**
     * Works like queryRecordInfoUnLoad but filters on isWavLoad2Net false instead of isLoad2Net.
     */
    public final List<TbRecordInfo> queryRecordUnload(String userID) {
        try {
            List<TbRecordInfo> list = dao
                    .queryBuilder()
                    .orderBy("createTime", false)
                    .where()
                    .eq("isDelete", 0)
                    .and()
                    .eq("userInfoID", userID)
                    .and()
                    .eq("isWavLoad2Net", false)
                    .query();
            return checkFileExists(list);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Adds uploadState equal to -1 to the queryRecordUnload filter; results are pruned by
     * checkFileExists.
     */
    public final List<TbRecordInfo> queryRecordUpLoadFail(String userID) {
        try {
            List<TbRecordInfo> list = dao
                    .queryBuilder()
                    .orderBy("createTime", false)
                    .where()
                    .eq("isDelete", 0)
                    .and()
                    .eq("userInfoID", userID)
                    .and()
                    .eq("isWavLoad2Net", false)
                    .and()
                    .eq("uploadState", -1)
                    .query();
            return checkFileExists(list);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Returns the user's rows with isDelete 0 and uploadState 1, whatever their isWavLoad2Net
     * value, pruned by checkFileExists.
     */
    public final List<TbRecordInfo> queryRecordUploading(String userID) {
        try {
            List<TbRecordInfo> list = dao
                    .queryBuilder()
                    .orderBy("createTime", false)
                    .where()
                    .eq("isDelete", 0)
                    .and()
                    .eq("userInfoID", userID)
                    .and()
                    .eq("uploadState", 1)
                    .query();
            return checkFileExists(list);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Works the same as queryRecordUploading, with uploadState 0.
     */
    public final List<TbRecordInfo> queryRecordWaitUploading(String userID) {
        try {
            List<TbRecordInfo> list = dao
                    .queryBuilder()
                    .orderBy("createTime", false)
                    .where()
                    .eq("isDelete", 0)
                    .and()
                    .eq("userInfoID", userID)
                    .and()
                    .eq("uploadState", 0)
                    .query();
            return checkFileExists(list);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Takes the user id from UserSession rather than from a parameter, and wraps name in %
     * wildcards. An empty name therefore matches every non-null fileName, and % or _ inside name
     * act as wildcards. Only rows with isDelete 0 and isWavLoad2Net true are returned.
     */
    public final List<TbRecordInfo> searchRecordList(String name) {
        try {
            List<TbRecordInfo> list = dao
                    .queryBuilder()
                    .orderBy("updateTime", false)
                    .where()
                    .like("fileName", "%" + name +"%")
                    .and()
                    .eq("userInfoID", UserSession.Companion.getLazyInstance().getUserId())
                    .and()
                    .eq("isDelete", 0)
                    .and()
                    .eq("isWavLoad2Net", true)
                    .query();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Rewrites createTime, updateTime and lastOpenTime on the passed object with convertTo10Digits
     * before the update, so the caller's object is changed even when the write fails. Returns true
     * only when update returns without throwing; any other Throwable, such as one from a null
     * argument, also yields false.
     */
    public final boolean updateRecord(TbRecordInfo tbRecordInfo) {
        boolean updated = false;
        try {
            HxUtils.Companion companion = HxUtils.Companion;
            tbRecordInfo.createTime = companion.convertTo10Digits(tbRecordInfo.createTime);
            tbRecordInfo.updateTime = companion.convertTo10Digits(tbRecordInfo.updateTime);
            tbRecordInfo.lastOpenTime = companion.convertTo10Digits(tbRecordInfo.lastOpenTime);
            dao.update(tbRecordInfo);
            updated = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure counts as not updated
        }
        return updated;
    }

    /**
     * Converts and updates each row in order. The first failure stops the loop and returns false,
     * leaving earlier rows written and later ones unconverted.
     */
    public final boolean updateRecordList(List<TbRecordInfo> list) {
        boolean updated = false;
        try {
            Iterator<TbRecordInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                TbRecordInfo tbRecordInfo = iterator.next();
                HxUtils.Companion companion = HxUtils.Companion;
                tbRecordInfo.createTime = companion.convertTo10Digits(tbRecordInfo.createTime);
                tbRecordInfo.updateTime = companion.convertTo10Digits(tbRecordInfo.updateTime);
                tbRecordInfo.lastOpenTime = companion.convertTo10Digits(tbRecordInfo.lastOpenTime);
                dao.update(tbRecordInfo);
            }
            updated = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure counts as not updated
        }
        return updated;
    }

    /**
     * Runs the same steps as updateRecordList, converting updateTime along with the other two
     * fields before each update.
     */
    public final boolean updateRecordListNoUpdateTime(List<TbRecordInfo> list) {
        boolean updated = false;
        try {
            Iterator<TbRecordInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                TbRecordInfo tbRecordInfo = iterator.next();
                HxUtils.Companion companion = HxUtils.Companion;
                tbRecordInfo.createTime = companion.convertTo10Digits(tbRecordInfo.createTime);
                tbRecordInfo.updateTime = companion.convertTo10Digits(tbRecordInfo.updateTime);
                tbRecordInfo.lastOpenTime = companion.convertTo10Digits(tbRecordInfo.lastOpenTime);
                dao.update(tbRecordInfo);
            }
            updated = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure counts as not updated
        }
        return updated;
    }

    /**
     * Returns one user's rows with isDelete 0 in one listen list, newest updateTime first, with no
     * isWavLoad2Net filter.
     */
    public final List<TbRecordInfo> queryListenRecords(int menuId, String userId) {
        try {
            List<TbRecordInfo> list = dao
                    .queryBuilder()
                    .orderBy("updateTime", false)
                    .where()
                    .eq("menuId", menuId)
                    .and()
                    .eq("userInfoID", userId)
                    .and()
                    .eq("isDelete", 0)
                    .query();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

}
