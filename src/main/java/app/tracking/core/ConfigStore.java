package app.tracking.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The upload config the server handed out, per config key: its version, batch size, upload interval
 * in seconds and the payload key.
 */
public final class ConfigStore {
    public static final ConfigStore instance = new ConfigStore();

    private final ConcurrentHashMap<String, Saved> configs = new ConcurrentHashMap<>();

    private ConfigStore() {
    }

    public void save(String configKey, String configVersion, int batchSize, int bufferS, byte[] ak) {
        configs.put(configKey, new Saved(configVersion, batchSize, bufferS, ak));
    }

    /**
     * Key: the config key; value: the saved config version (null when none is saved).
     */
    public Entry load(String configKey) {
        Saved saved = configs.get(configKey);
        return new Entry(configKey, saved == null ? null : saved.version);
    }

    /**
     * Key: the payload key; value: the batch size. Throws when no config is saved.
     */
    public Entry getConfig(String configKey) {
        Saved saved = configs.get(configKey);
        if (saved == null) {
            throw new IllegalStateException("no upload config for " + configKey);
        }
        return new Entry(saved.ak, saved.batchSize);
    }

    /**
     * Upload interval in seconds, or the fallback when no config is saved.
     */
    public int getBufferSeconds(String configKey, int fallback) {
        Saved saved = configs.get(configKey);
        return saved == null || saved.bufferS <= 0 ? fallback : saved.bufferS;
    }

    public static final class Entry {
        private final Object key;
        private final Object value;

        Entry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        public Object getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }
    }

    private static final class Saved {
        final String version;
        final int batchSize;
        final int bufferS;
        final byte[] ak;

        Saved(String version, int batchSize, int bufferS, byte[] ak) {
            this.version = version;
            this.batchSize = batchSize;
            this.bufferS = bufferS;
            this.ak = ak;
        }
    }
}
