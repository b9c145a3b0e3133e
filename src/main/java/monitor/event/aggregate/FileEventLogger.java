/*
 * Turns each tracked event into a JSON object of its properties plus an event_id field, and pushes
 * it onto a file log queue tagged with the module.
 */
package monitor.event.aggregate;

import com.hexin.android.monitor.uploads.buffer.message.MonitorFileLogMessage;

import monitor.event.EventSink;
import monitor.core.LogEntry;
import monitor.core.LogQueue;
import monitor.util.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileEventLogger implements EventSink {

    public static final Companion Companion = new Companion();

    public final LogQueue<LogEntry> messageQueue;

    public FileEventLogger(LogQueue<LogEntry> messageQueue) {
        this.messageQueue = messageQueue;
    }

    @Override
    public void onEvent(String module, String eventId, Map<String, ?> map) {
        try {
            Logger.debug("Monitor.Event", module + " " + eventId + " onEvent");
            // A null property map yields an object holding only event_id; an event_id key in the
            // properties is overwritten by the argument.
            JSONObject jsonObject = map != null ? new JSONObject(map) : new JSONObject();
            jsonObject.put("event_id", eventId);
            LogQueue<LogEntry> logQueue = this.messageQueue;
            if (logQueue != null) {
                logQueue.push(MonitorFileLogMessage.Companion.of(jsonObject, module, null));
            }

        } catch (JSONException e) {
            // A JSON failure is logged and the event is dropped rather than thrown to the caller.
            Logger.exception("Monitor.Event", e, e.getMessage());
        }
    }

    public static final class Companion {

    }

}
