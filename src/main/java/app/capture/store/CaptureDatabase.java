package app.capture.store;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zenvivo.hxcbas.database.HxCbasRoomDatabase;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.room.db.WCDBOpenHelperFactory;

import kotlin.text.Charsets;

/**
 * 管理全局唯一的本地数据库实例。
 */
final public class CaptureDatabase {

    public static final CaptureDatabase shared = new CaptureDatabase();
    public static HxCbasRoomDatabase instance;

    public HxCbasRoomDatabase buildDatabase(Application application) {
        // Page size and KDF iteration count must match the values the encrypted file was created
        // with, or it cannot be opened.
        SQLiteCipherSpec cipherSpec = new SQLiteCipherSpec()
                .setPageSize(4096)
                .setKDFIteration(64000);

        byte[] passphrase = "DB_PASSPHRASE_PLACEHOLDER".getBytes(Charsets.UTF_8);

        WCDBOpenHelperFactory factory = new WCDBOpenHelperFactory()
                .passphrase(passphrase)
                .cipherSpec(cipherSpec)
                .asyncCheckpointEnabled(true);

        // TRUNCATE mode empties the rollback journal after each commit instead of deleting the
        // file.
        return Room.databaseBuilder(application, HxCbasRoomDatabase.class, "hx-cabs-capture-db")
                .openHelperFactory(factory)
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .build();
    }

    /**
     * Built once and then cached, so later calls ignore the application passed in.
     */
    public HxCbasRoomDatabase getDatabase(Application application) {
        if (instance == null) {
            instance = buildDatabase(application);
        }
        return instance;
    }
}
