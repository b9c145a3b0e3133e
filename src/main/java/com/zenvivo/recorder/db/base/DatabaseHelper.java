/*
 * Opens the app's SQLite database through ORMLite as one shared helper and creates its eight
 * tables. getInstance builds the helper once under double-checked locking, and BaseDao gets its
 * per-table DAOs from it. onCreate creates each class in TABLES if it is absent. onUpgrade drops
 * every one of them and then runs onCreate again.
 */
package com.zenvivo.recorder.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zenvivo.recorder.entity.AudioFlag;
import com.zenvivo.recorder.entity.AudioMark;
import com.zenvivo.recorder.entity.RecordFile;
import com.zenvivo.recorder.entity.StickyFile;
import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.entity.TbUser;
import com.zenvivo.recorder.entity.Translation;

import java.sql.SQLException;

/**
 * One ORMLite open helper for the whole app, shared by every DAO through getInstance.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name of the database inside the app's private database folder.
     */
    private static final String DATABASE_NAME = "HxRecord.db";

    /**
     * SQLiteOpenHelper compares this with the version stored in the database, and a higher number
     * makes it call onUpgrade, which here drops all tables and their rows.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Creation and dropping both walk this array in order, so a table class left out of it is
     * neither created nor dropped.
     */
    private static final Class<?>[] TABLES = {
            AudioFlag.class,
            AudioMark.class,
            RecordFile.class,
            StickyFile.class,
            TbListen.class,
            TbRecordInfo.class,
            TbUser.class,
            Translation.class
    };

    /**
     * volatile, so a thread that reads a non-null instance without taking the lock also sees it
     * fully constructed.
     */
    private static volatile DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Built on the application context the first time, so the caller's context is not kept.
     */
    public static DatabaseHelper getInstance(Context context) {
        // The unlocked check avoids the lock once the helper exists. The second check inside the
        // lock stops two threads that both saw null from building two helpers.
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    // The application context lives as long as the process, so holding it keeps no
                    // activity alive. The caller's context is used only when it has no application
                    // context.
                    Context appContext = context.getApplicationContext();
                    instance = new DatabaseHelper(appContext != null ? appContext : context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // createTableIfNotExists leaves an existing table and its rows alone, so running
                // onCreate against a database that already holds some tables is harmless.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // The SQLException is rethrown unchecked, so opening the database fails outright
            // instead of going on with tables missing.
            throw new IllegalStateException("Unable to create the tables", e);
        }
    }

    /**
     * Drops and recreates every table, so rows stored under an older version are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true flag makes the drop ignore errors, so a table that was never created
                // does not stop the loop before the other tables are dropped.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to drop the tables", e);
        }
        // Recreation reuses onCreate, so TABLES is the one list that drives both steps.
        onCreate(database, connectionSource);
    }
}
