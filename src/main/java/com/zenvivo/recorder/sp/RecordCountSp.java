/*
 * Stores a single record-count string in a private preferences file through a lazily created
 * singleton. init must be called with a Context before setRecordCount or getRecordCount, since
 * both open the file through the saved application Context.
 */
package com.zenvivo.recorder.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class RecordCountSp {
    private static final String SP_NAME = "VOICE";
    private static final String RECORD_COUNT = "RECORD_COUNT";
    private Context mContext;
    private static RecordCountSp mInstance;

    public void init(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static RecordCountSp getInstance() {
        if (mInstance == null) {
            synchronized (RecordCountSp.class) {
                if (mInstance == null) {
                    mInstance = new RecordCountSp();
                }
            }
        }
        return mInstance;
    }

    private SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 存储记录数信息
     *
     * @param recordCount 存的信息
     */
    public void setRecordCount(String recordCount) {
        SharedPreferences sp = getSp(mContext);
        // The count is kept as whatever string the caller passes; apply returns before the write
        // reaches disk.
        sp.edit().putString(RECORD_COUNT, recordCount).apply();
    }

    /**
     * 获取保存的记录数信息
     *
     * @return 保存的信息，未保存时为""
     */
    public String getRecordCount() {
        SharedPreferences sp = getSp(mContext);
        return sp.getString(RECORD_COUNT, "");
    }
}
