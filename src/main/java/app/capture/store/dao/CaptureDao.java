/*
 * Declares counting, time-bounded querying, inclusive range deletion and insertion of captured
 * records, filtered by integer type except insert.
 */
package app.capture.store.dao;

import app.capture.store.CaptureRecord;

import java.util.List;

/**
 * 本地数据库访问接口
 */
public interface CaptureDao {

    int countByType(int type);

    List<CaptureRecord> queryBeforeTime(long time, int type, int limit);

    int deleteInRange(long start, long end, int type);

    void insert(CaptureRecord record);
}
