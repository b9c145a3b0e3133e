/*
 * Starts MMKV, then copies the entries of the "HxRecord" SharedPreferences file into the default
 * MMKV store and clears that file.
 */
package app.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class MmkvHelper {

    public static MMKV defaultStore() {
        return MMKV.defaultMMKV();
    }

    // 将旧的 SharedPreferences 数据导入 MMKV 后清空
    public static void migrateFromPrefs(Context context) {
        SharedPreferences sp = context.getSharedPreferences("HxRecord", 0);
        defaultStore().importFromSharedPreferences(sp);
        sp.edit().clear().apply();
    }

    public static void initStorage(Context context) {
        // MMKV has to be initialized before defaultStore() is used, so this call comes before the
        // migration.
        MMKV.initialize(context);
        migrateFromPrefs(context);
    }
}
