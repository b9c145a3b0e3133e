package app.capture.store;

import java.util.List;

import app.capture.store.dao.CaptureDao;

/**
 * Stores records in the capture database and reads them back by report type.
 */
public final class RecordSender {
    private final CaptureDao dao;

    public RecordSender(CaptureDao dao) {
        this.dao = dao;
    }

    public void send(CaptureRecord record) {
        dao.insert(record);
    }

    /**
     * At most limit records at or before time, newest first.
     */
    public List<CaptureRecord> queryBeforeTime(long time, int type, int limit) {
        return dao.queryBeforeTime(time, type, limit);
    }

    public int deleteInRange(long start, long end, int type) {
        return dao.deleteInRange(start, end, type);
    }
}
