/*
 * Turns each report into a numbered record and hands it off. nextId assigns an id that cycles
 * through 1..10000. RecordBuilder builds the record from the report and the processor's request
 * params. The JSON is echoed to the console logger and to the log, and, if it is non-empty, sent
 * as a CaptureRecord through RecordStore's sender.
 */
package app.track.upload;

import app.tracking.core.RecordStore;
import app.tracking.errors.RequestParams;
import monitor.util.Logger;
import app.tracking.core.RecordBuilder;
import app.tracking.core.ReportParam;
import app.tracking.core.EventProcessor;
import app.capture.store.RecordSender;
import app.capture.store.CaptureRecord;
import app.tracking.core.JsonParser;
import app.tracking.core.LogRouter;

public final class DataRecordController implements Controller {

    public final EventProcessor processor;

    /**
     * Holds the next id to hand out; it starts at 1 and stays within 1..10000.
     */
    public int counter;

    public DataRecordController(EventProcessor processor) {
        this.processor = processor;
        counter = 1;
    }

    @Override
    public void process(ReportParam paramModel) {
        if (saveRecord(paramModel)) {
        }
    }

    public final int nextId() {
        int value = counter;
        // Worked case: when counter is 10000, nextId returns 10000 and the next call returns 1;
        // when counter is 9999, it returns 9999 and counter becomes 10000.
        counter = value >= 10000 ? 1 : value + 1;
        return value;
    }

    public boolean saveRecord(ReportParam paramModel) {
        RequestParams requestParams = processor.getRequestParams();
        int recordId = nextId();
        Object model = RecordBuilder.instance.buildRecord(paramModel, requestParams, recordId);
        String json = JsonParser.instance.toJson(model, processor);
        LogRouter.instance.logConsole(json);
        Logger.logInfo("DataRecord : \n" + json);
        // Null or empty JSON is logged but not sent; if no sender is set, the record is dropped
        // without notice.
        if (!(json == null || json.length() == 0)) {
            RecordSender sender = RecordStore.instance.getSender();
            if (sender != null) {
                long cTime = System.currentTimeMillis();
                int errorCode = paramModel.getReportType();
                sender.send(new CaptureRecord(null, errorCode, json, cTime));
            }
        }
        // Always returns false, whatever the send outcome.
        return false;
    }
}
