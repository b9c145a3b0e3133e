/*
 * Holds one shared sink that init() builds around the file log queue. trackEvent forwards events
 * to that sink and silently drops them until init has run. recorderFor hands metric recorder
 * lookup to the factory manager.
 */
package monitor.event;

import monitor.event.aggregate.FileEventLogger;
import monitor.event.module.MetricRecorder;
import monitor.event.module.MonitorFactoryManager;
import monitor.event.DefaultEventSink;
import monitor.event.EventSink;
import monitor.core.LogQueueRegistry;

import java.util.Map;

public final class EventMonitorFacade {
    public static final EventMonitorFacade INSTANCE = new EventMonitorFacade();

    /**
     * Static and public, so every caller shares it; it is null until init() is called.
     */
    public static EventSink sink;

    public MetricRecorder recorderFor(String module) {
        return MonitorFactoryManager.INSTANCE.getRecorder(module);
    }


    /*
     * 初始化监控模块
     */
    public final void init() {
        sink = new DefaultEventSink(new FileEventLogger(LogQueueRegistry.INSTANCE.getFileQueue()));
    }


    public void trackEvent(String module, String eventId, Map<String, ?> properties) {
        // Read once into a local so the null check and the call use the same sink even if the
        // field is reassigned meanwhile.
        EventSink eventSink = sink;
        if (eventSink != null) {
            eventSink.onEvent(module, eventId, properties);
        }
    }


}
