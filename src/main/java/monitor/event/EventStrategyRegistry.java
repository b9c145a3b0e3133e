/*
 * Holds one shared concurrent map from custom-event module name to its AggregatorConfig.
 */
package monitor.event;

import java.util.concurrent.ConcurrentHashMap;

import monitor.config.AggregatorConfig;

/**
 * The strategy of each custom-event module, by module name.
 */
public final class EventStrategyRegistry {
    public static final EventStrategyRegistry INSTANCE = new EventStrategyRegistry();

    private final ConcurrentHashMap<String, AggregatorConfig> strategies = new ConcurrentHashMap<>();

    private EventStrategyRegistry() {
    }

    public int size() {
        return strategies.size();
    }

    /**
     * A null module or strategy is ignored, since ConcurrentHashMap takes no nulls; a second put
     * for a module replaces the first.
     */
    public void put(String module, AggregatorConfig strategy) {
        if (module != null && strategy != null) {
            strategies.put(module, strategy);
        }
    }

    /**
     * Null for an unknown or null module.
     */
    public AggregatorConfig get(String module) {
        return module == null ? null : strategies.get(module);
    }
}
