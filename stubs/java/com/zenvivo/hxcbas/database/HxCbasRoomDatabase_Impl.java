// Stand-in for the maker's CBAS analytics SDK (com.zenvivo.hxcbas), which no registry serves: the
// implementation Room's compiler makes for HxCbasRoomDatabase (Room.databaseBuilder loads it by
// name), holding the table of captured records.
package com.zenvivo.hxcbas.database;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import app.capture.store.dao.CaptureDao;
import app.capture.store.dao.CaptureDaoImpl;

public final class HxCbasRoomDatabase_Impl extends HxCbasRoomDatabase {

    private static final String TABLE = "tb_cbas_data";
    /**
     * This identity hash is a fixed string, so changing the table's columns does not change it.
     * Room's compiler derives the hash from the schema itself, so a schema change there makes the
     * stored hash stop matching.
     */
    private static final String IDENTITY_HASH = "hxcbas-capture-1";

    private volatile CaptureDao captureDao;

    @Override
    public CaptureDao captureDao() {
        if (captureDao == null) {
            synchronized (this) {
                if (captureDao == null) {
                    captureDao = new CaptureDaoImpl(this);
                }
            }
        }
        return captureDao;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "`type` INTEGER NOT NULL, `content` TEXT, `time` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            // In this stub the schema check only looks for tb_cbas_data in sqlite_master. The code
            // Room's compiler generates instead reads the table with TableInfo and fails when any
            // column, type or index differs from the entity.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                        new Object[]{TABLE});
                try {
                    if (cursor.moveToFirst()) {
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                    return new RoomOpenHelper.ValidationResult(false, TABLE + " is missing");
                } finally {
                    cursor.close();
                }
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), TABLE);
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `" + TABLE + "`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
