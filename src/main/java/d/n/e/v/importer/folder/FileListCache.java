/*
 * Caches file lists in one process-wide map and saves or loads them as JSON through FileUtils. The
 * map methods (put, getAll, clear) and the storage methods (readFile, saveFile) work independently
 * of each other. A storage name is the key with each "/" replaced by "-", so "a/b" becomes "a-b".
 */
package d.n.e.v.importer.folder;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenvivo.recorder.ui.activity.avimport.entity.LocalFileInfo;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileListCache {
    public static FileListCache instance;
    public Map<String, List<LocalFileInfo>> cache = new HashMap();

    public static FileListCache getInstance() {
        if (instance == null) {
            instance = new FileListCache();
        }
        return instance;
    }

    public synchronized void put(String key, List<LocalFileInfo> list) {
        this.cache.put(key, list);
    }

    public synchronized void clear() {
        this.cache.clear();
    }

    public synchronized List<LocalFileInfo> getAll() {
        List<LocalFileInfo> all;
        all = new ArrayList<>();
        // Flattens every stored list into one new list and skips null values. The order follows
        // HashMap iteration, not insertion.
        for (List<LocalFileInfo> list : this.cache.values()) {
            if (list != null) {
                all.addAll(list);
            }
        }
        return all;
    }

    public List<LocalFileInfo> readFile(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String json = FileUtils.readContent(key.replace("/", "-"));
        if (json != null) {
            try {
                // Malformed JSON is logged and gives null, the same result as an empty key or no
                // stored content.
                return (List) new Gson().fromJson(json, new TypeToken<List<LocalFileInfo>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                LogUtils.e(e.toString());
            }
        }
        return null;
    }

    public void saveFile(String key, List<LocalFileInfo> list) {
        if (!TextUtils.isEmpty(key)) {
            String json = "";
            // A null or empty list is stored as an empty string rather than as a JSON array.
            if (!(list == null || list.isEmpty())) {
                json = new Gson().toJson(list);
            }
            FileUtils.saveContent(key.replace("/", "-"), json);
        }
    }
}
