// Stand-in for the class Room's annotation processor generates for the HxCbas analytics SDK's
// database (com.zenvivo.hxcbas.database.HxCbasRoomDatabase_Impl): the schema of tb_cbas_data
// (version 1) and the DAO.
package com.zenvivo.hxcbas.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.capture.store.dao.CaptureDao;
import app.capture.store.dao.CaptureDaoImpl;

public final class HxCbasRoomDatabase_Impl extends HxCbasRoomDatabase {
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `tb_cbas_data` "
            + "(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER NOT NULL, `content` TEXT, `time` INTEGER NOT NULL)";
    private static final String IDENTITY_HASH = "hxcbas-capture-1";

    private volatile CaptureDao captureDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_TABLE);
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.INSERT_QUERY, new Object[]{IDENTITY_HASH});
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `tb_cbas_data`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "tb_cbas_data");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `tb_cbas_data`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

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

    /**
     * Room's own table that records the schema's identity hash.
     */
    private static final class RoomMasterTable {
        static final String CREATE_QUERY = "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)";

        static final String INSERT_QUERY = "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)";
    }
}
