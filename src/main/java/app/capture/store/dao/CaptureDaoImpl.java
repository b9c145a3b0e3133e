/*
 * Implements the record DAO over a Room database with hand-written SQL on table tb_cbas_data.
 * Writes run inside a transaction that commits only if setTransactionSuccessful is reached before
 * endTransaction, so a thrown error rolls the write back. Reads acquire a pooled RoomSQLiteQuery,
 * run it through DBUtil and map the cursor by column name. Reusable statements are built once in
 * the constructor and shared across calls; each use binds arguments by 1-based index and releases
 * the statement afterwards. Every method first asserts it is not inside a suspending transaction,
 * so all calls block the calling thread.
 */
package app.capture.store.dao;

import android.database.Cursor;

import app.capture.store.CaptureRecord;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CaptureDaoImpl implements CaptureDao {
    public final RoomDatabase __db;

    /**
     * Binds a record's four fields, in column order id, type, content, time, into the insert
     * statement.
     */
    public final EntityInsertionAdapter<CaptureRecord> __insertionAdapterOfCaptureRecord;

    public final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAt;

    public final SharedSQLiteStatement __preparedStmtOfDeleteRange;

    public CaptureDaoImpl(RoomDatabase __db) {
        super();
        this.__db = __db;
        this.__insertionAdapterOfCaptureRecord = new EntityInsertionAdapter<CaptureRecord>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict abort this statement with an exception,
                // which leaves insert's transaction unmarked and rolled back.
                return "INSERT OR ABORT INTO `tb_cbas_data` (`id`,`type`,`content`,`time`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CaptureRecord value) {
                // A null id is bound as SQL NULL rather than a number, so the value in the id
                // column is left to the table definition.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                stmt.bindLong(2, value.getType());
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                stmt.bindLong(4, value.getTime());
            }
        };
        // Shared statements are prepared lazily by Room and reused, so each must be released after
        // use before another caller can take the cached copy.
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tb_cbas_data WHERE time <= ? AND type = ?";
            }
        };
        this.__preparedStmtOfDeleteAt = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tb_cbas_data WHERE time = ?";
            }
        };
        this.__preparedStmtOfDeleteRange = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tb_cbas_data WHERE time >= ? AND time <= ? AND type = ?";
            }
        };
    }

    @Override
    public void insert(CaptureRecord captureRecord) {
        // Throws if called from inside a suspending transaction, since this method blocks on its
        // own transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter binds via bind above and executes the insert; an exception here skips
            // setTransactionSuccessful so endTransaction rolls back.
            this.__insertionAdapterOfCaptureRecord.insert(captureRecord);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int countByType(int type) {
        // COUNT(id) counts only rows with a non-null id that match the type.
        final String _sql = "SELECT COUNT(id) FROM tb_cbas_data WHERE type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        // A blocking count, run once per call.
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // COUNT always returns one row, so 0 is only a guard for an empty cursor.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            // Released after the cursor is closed, returning the query object to Room's pool for
            // reuse.
            _statement.release();
        }
    }

    @Override
    public List<CaptureRecord> queryBeforeTime(long time, int type, int limit) {
        // Returns the newest rows first: with limit 50 and 120 matching rows at or before time,
        // the 50 latest are returned; a negative limit lets SQLite return all of them.
        final String _sql = "SELECT * FROM tb_cbas_data WHERE time <= ? AND type = ? ORDER BY time DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, time);
        _argIndex = 2;
        _statement.bindLong(_argIndex, type);
        _argIndex = 3;
        _statement.bindLong(_argIndex, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are resolved once by name, throwing if a column is missing, and
            // reused for every row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final List<CaptureRecord> _result = new ArrayList<CaptureRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CaptureRecord _item;
                final Long _tmpId;
                // id is read as a nullable Long, so a NULL id yields a record with a null id
                // instead of 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpContent;
                // content stays null when the stored column is NULL.
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item = new CaptureRecord(_tmpId, _tmpType, _tmpContent, _tmpTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }


    @Override
    public int deleteInRange(long start, long end, int type) {
        this.__db.assertNotSuspendingTransaction();
        // The shared delete statement is taken before the transaction and released in finally,
        // even if the delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteRange.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, start);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, end);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, type);
        this.__db.beginTransaction();
        try {
            // Both bounds are inclusive: start 100 and end 300 deletes rows of that type with time
            // 100, 300 and anything between; the returned count is the number of rows removed.
            final int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteRange.release(_stmt);
        }
    }
}
