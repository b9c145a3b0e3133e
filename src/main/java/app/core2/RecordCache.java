/*
 * Process-wide holder for a list of record entries, a current position into it and a running flag.
 * getInstance creates one shared instance on first use. setRecords replaces the held entries with
 * the given ones, and getCurrentRecord looks up the entry at currentIndex.
 */
package app.core2;

import com.zenvivo.recorder.entity.TbRecordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordCache {

    public static RecordCache instance;

    public boolean running;
    /**
     * Three hours: 3 * 60 * 60 = 10800 seconds.
     */
    public int maxDurationSeconds = 3 * 60 * 60;
    public int currentIndex;
    /**
     * Never reassigned after construction, so the list returned by getRecords is the live store.
     */
    public List<TbRecordInfo> records;
    public boolean enabled;
    public HashMap<String, Integer> recordIndexMap;

    public RecordCache() {
        this.currentIndex = 0;
        this.records = new ArrayList<>();
        this.recordIndexMap = new HashMap<>();
        this.enabled = true;
    }

    // 获取单例对象
    public static RecordCache getInstance() {
        // The second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (RecordCache.class) {
                if (instance == null) {
                    instance = new RecordCache();
                }
            }
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public List<TbRecordInfo> getRecords() {
        return records;
    }


    public TbRecordInfo getCurrentRecord() {
        // A negative index passes this size check, but get then throws and the catch turns that
        // into null; an index at or past the end also yields null.
        if(records != null && records.size() > currentIndex){
            try {
                return records.get(currentIndex);
            }catch (Exception ignore){}
        }
        return null;
    }

    public void setRecords(List<TbRecordInfo> records) {
        // Copies the entries into the held list, so later changes to the caller's list do not
        // reach it; null leaves the held list empty.
        this.records.clear();
        if(records != null) {
            this.records.addAll(records);
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

}
