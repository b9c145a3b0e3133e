package monitor.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A bounded in-memory queue of records waiting for upload; when full, the oldest record is dropped.
 * A push that makes the queue reach its upload size asks the uploader to send.
 */
public final class LogQueue<T> {
    private final int capacity;
    private final int uploadSize;
    private final ArrayDeque<T> items = new ArrayDeque<>();
    private Runnable onFull;

    public LogQueue(int capacity, int uploadSize) {
        this.capacity = capacity;
        this.uploadSize = uploadSize;
    }

    void setOnFull(Runnable onFull) {
        this.onFull = onFull;
    }

    public void push(T item) {
        if (item == null) return;
        boolean full;
        synchronized (items) {
            if (items.size() >= capacity) items.pollFirst();
            items.addLast(item);
            full = items.size() >= uploadSize;
        }
        Runnable callback = onFull;
        if (full && callback != null) callback.run();
    }

    public int size() {
        synchronized (items) {
            return items.size();
        }
    }

    public List<T> drain(int max) {
        synchronized (items) {
            List<T> list = new ArrayList<>(Math.min(max, items.size()));
            while (list.size() < max && !items.isEmpty()) list.add(items.pollFirst());
            return list;
        }
    }

    /**
     * Puts records back at the head, after a failed upload, as far as there is room.
     */
    public void restore(List<T> records) {
        synchronized (items) {
            for (int i = records.size() - 1; i >= 0 && items.size() < capacity; i--) {
                items.addFirst(records.get(i));
            }
        }
    }
}
