/*
 * Lazily opens one shared Room database for captured records and hands it out. getDatabase builds
 * it on first use under a class-wide lock and returns that same object afterwards, while
 * buildDatabase opens a fresh one on every call.
 */
package app.capture.store;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zenvivo.hxcbas.database.HxCbasRoomDatabase;

/**
 * 管理全局唯一的本地数据库实例。
 */
final public class CaptureDatabase {

    public static final CaptureDatabase shared = new CaptureDatabase();
    public static HxCbasRoomDatabase instance;

    public HxCbasRoomDatabase buildDatabase(Application application) {
        // Uses the TRUNCATE rollback-journal mode, so the journal file is cut to zero length after
        // each commit instead of being deleted; calling this directly skips the shared instance.
        return Room.databaseBuilder(application, HxCbasRoomDatabase.class, "hx-cabs-capture-db")
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .build();
    }

    public HxCbasRoomDatabase getDatabase(Application application) {
        // The lock on the class makes the null check and assignment atomic, so concurrent first
        // calls still build only one database.
        synchronized (CaptureDatabase.class) {
            if (instance == null) {
                instance = buildDatabase(application);
            }
            return instance;
        }
    }
}
