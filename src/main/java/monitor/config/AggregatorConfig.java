package monitor.config;

/**
 * A module's switch and its upload thresholds, as parsed from the module's strategy.
 */
public interface AggregatorConfig {
    boolean isOpen();

    void changeSwitch(boolean open);

    /**
     * Sampling interval in ms, for modules that sample on a timer.
     */
    int monitorInterval();

    /**
     * Upload once this many ms have passed since the last upload.
     */
    int aggregatorTimeThreshold();

    /**
     * Upload once this many records are pending.
     */
    int aggregatorSizeThreshold();
}
