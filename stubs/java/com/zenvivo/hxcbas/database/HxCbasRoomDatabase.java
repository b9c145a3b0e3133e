// Stand-in for the maker's CBAS analytics SDK (com.zenvivo.hxcbas), which no registry serves: the
// Room database that buffers captured analytics records (table tb_cbas_data) until they are sent.
package com.zenvivo.hxcbas.database;

import androidx.room.RoomDatabase;

import app.capture.store.dao.CaptureDao;

public abstract class HxCbasRoomDatabase extends RoomDatabase {
    public abstract CaptureDao captureDao();
}
