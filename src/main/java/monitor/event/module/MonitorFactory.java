package monitor.event.module;

/**
 * The event module of one module name and its recorder.
 */
public final class MonitorFactory {
    private final EventModule module;
    private final MetricRecorder recorder;

    public MonitorFactory(String moduleName) {
        this.module = new EventModule(moduleName);
        this.recorder = new MetricRecorder(module);
    }

    public EventModule getModule() {
        return module;
    }

    public MetricRecorder getRecorder() {
        return recorder;
    }
}
