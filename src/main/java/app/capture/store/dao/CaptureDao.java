package app.capture.store.dao;

import app.tracking.core.store.model.CaptureRecord;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

/**
 * 本地数据库访问接口
 */
public interface CaptureDao {

    Flow<Integer> countByType(int type);

    /**
     * Returns at most limit rows at or before time, newest first.
     */
    List<CaptureRecord> queryBeforeTime(long time, int type, int limit);

    int deleteInRange(long start, long end, int type);

    void insert(CaptureRecord record);
}
