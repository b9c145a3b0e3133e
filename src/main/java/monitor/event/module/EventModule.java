/*
 * Manages the metrics of one module under the strategy registered for it when the module is built.
 * While the strategy is open, buildRecorder creates or reuses one aggregated metric per name.
 * Recorders report counts back through onRecord, which adds them to a pending total and triggers
 * upload once the size or time threshold is reached. upload resets the counters and flushes every
 * cached metric.
 */
package monitor.event.module;

import monitor.config.AggregatorConfig;
import monitor.event.module.EventBuilder;
import monitor.event.EventStrategyRegistry;
import monitor.util.Logger;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public final class EventModule implements CountListener {

    public int pendingCount;
    public long lastUploadTime;
    public final String module;
    /**
     * Looked up once at construction. If no strategy was registered by then it stays null,
     * thresholds never trigger uploads, and buildRecorder returns only no-op recorders.
     */
    public final AggregatorConfig strategy;
    //包含不同埋点下的聚合
    public final ConcurrentHashMap<String, FlushableRecorder> metricCache = new ConcurrentHashMap<>();

    public EventModule(@NotNull String module) {
        this.module = module;
        this.strategy = EventStrategyRegistry.INSTANCE.get(module);
        lastUploadTime = System.currentTimeMillis();
    }

    @Override
    public void onRecord(int num) {
        boolean trigger;
        synchronized (this) {
            pendingCount += num;
            // The count update and the threshold check share the lock used by upload's reset, but
            // the upload itself runs outside the lock so flushing does not hold it.
            trigger = strategy != null && shouldUpload(strategy);
        }
        if (trigger) {
            Logger.debug("Monitor.Event", "onRecord push");
            upload();
        }
    }

    public void stop() {
        if (strategy != null) {
            metricCache.clear();
            strategy.changeSwitch(false);
        }

    }


    @NotNull
    public final Recorder buildRecorder(@NotNull EventBuilder builder) {
        if (strategy != null && strategy.isOpen()) {

            if (builder.getMetricName().length() == 0) {
                Logger.error("Monitor.Event", "builder.getMetricName().isEmpty()");
                return new NoopRecorder(builder.getMetricName());
            }
            FlushableRecorder recorderCache = metricCache.get(builder.getMetricName());
            if(recorderCache!=null){
                return recorderCache;
            }else{
                AggregatedMetric aggregatedMetric = new AggregatedMetric(module, builder.getMetricName(), builder.getDimensions(), builder.getBuckets(), this);
                // putIfAbsent resolves concurrent builds of the same name so all callers share one
                // aggregated metric; later builds reuse it even if they pass different dimensions
                // or buckets.
                FlushableRecorder existing = metricCache.putIfAbsent(builder.getMetricName(), aggregatedMetric);
                return existing != null ? existing : aggregatedMetric;
            }

        }
        Logger.warn("Monitor.Event", "EventMonitorModule create-> strategy?.isOpen == false");
        return new NoopRecorder(builder.getMetricName());
    }

    @NotNull
    public final Recorder getRecorder(@NotNull String name) {
        // Unlike buildRecorder, a null strategy does not short-circuit here; only names already
        // built and cached return a live recorder.
        if (strategy != null && !strategy.isOpen()) {
            return new NoopRecorder(name);
        }
        FlushableRecorder recorder = metricCache.get(name);
        if(recorder!=null){
            return recorder;
        }
        return new NoopRecorder(name);

    }

    /**
     * 是否需要上传
     */
    public final boolean shouldUpload(AggregatorConfig config) {
        //size
        if (pendingCount >= config.aggregatorSizeThreshold()) {
            Logger.debug("Monitor.Event", "need upload, size is over");
            return true;
        }

        //time
        if (System.currentTimeMillis() - lastUploadTime >= config.aggregatorTimeThreshold()) {
            Logger.debug("Monitor.Event", "need upload, time is over");
            return true;
        }

        return false;
    }

     public void upload() {
        // The timestamp is set and pendingCount is reset before flushing, so records arriving
        // during the flush count toward the next upload.
        synchronized (this) {
            this.lastUploadTime = System.currentTimeMillis();
            pendingCount = 0;
        }
        Collection<FlushableRecorder> monitors = metricCache.values();
        for (FlushableRecorder monitor : monitors) {
            monitor.flush();
        }

    }
}
