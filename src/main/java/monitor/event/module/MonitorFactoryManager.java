/*
 * Keeps one MonitorFactory per module name in a single process-wide map and returns that factory's
 * recorder, building the factory on the first request for a name.
 */
package monitor.event.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One MonitorFactory per module name, made on first use.
 */
public final class MonitorFactoryManager {
    public static final MonitorFactoryManager INSTANCE = new MonitorFactoryManager();

    private final ConcurrentHashMap<String, MonitorFactory> factoryCache = new ConcurrentHashMap<>();

    private MonitorFactoryManager() {
    }

    public MetricRecorder getRecorder(String module) {
        MonitorFactory factory = factoryCache.get(module);
        if (factory == null) {
            // putIfAbsent followed by a fresh get means threads racing on a new name all return
            // the factory that won. A losing thread's newly built factory is dropped.
            factoryCache.putIfAbsent(module, new MonitorFactory(module));
            factory = factoryCache.get(module);
        }
        return factory.getRecorder();
    }

    public Map<String, MonitorFactory> getFactoryCache() {
        return factoryCache;
    }
}
