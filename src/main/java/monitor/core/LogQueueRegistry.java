package monitor.core;

/**
 * The two upload queues: the file queue holds JSON records (custom events, failed and slow HTTP
 * calls), the mapped queue holds metric aggregations.
 */
public final class LogQueueRegistry {
    public static final LogQueueRegistry INSTANCE = new LogQueueRegistry();

    private final LogQueue<LogEntry> fileQueue = new LogQueue<>(1000, 50);
    private final LogQueue<LogEntry> mappedQueue = new LogQueue<>(1000, 200);

    private LogQueueRegistry() {
    }

    public LogQueue<LogEntry> getFileQueue() {
        return fileQueue;
    }

    public LogQueue<LogEntry> getMappedQueue() {
        return mappedQueue;
    }

    void setOnFull(Runnable onFull) {
        fileQueue.setOnFull(onFull);
        mappedQueue.setOnFull(onFull);
    }
}
