// Stand-in for the HxCbas analytics SDK's Room database (com.zenvivo.hxcbas.database.HxCbasRoomDatabase),
// which holds the captured records in table tb_cbas_data. Room builds HxCbasRoomDatabase_Impl, the
// class its annotation processor would have generated.
package com.zenvivo.hxcbas.database;

import androidx.room.RoomDatabase;

import app.capture.store.dao.CaptureDao;

public abstract class HxCbasRoomDatabase extends RoomDatabase {
    public abstract CaptureDao captureDao();
}
