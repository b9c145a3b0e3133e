package monitor.event.module;

/**
 * The metrics of one custom-event module: register makes a metric, event picks one to record.
 */
public final class MetricRecorder {
    private final EventModule module;

    public MetricRecorder(EventModule module) {
        this.module = module;
    }

    public Recorder register(EventBuilder builder) {
        return module.buildRecorder(builder);
    }

    public Event event(String metricName) {
        return new Event(module.getRecorder(metricName));
    }

    /**
     * One recording: value sets the first dimension, count records.
     */
    public static final class Event {
        private Recorder recorder;

        Event(Recorder recorder) {
            this.recorder = recorder;
        }

        public Event value(String dimensionValue) {
            recorder = recorder.setDimension(dimensionValue);
            return this;
        }

        public void count(int num) {
            recorder.record(num);
        }
    }
}
