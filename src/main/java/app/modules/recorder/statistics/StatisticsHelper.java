package app.modules.recorder.statistics;

import app.tracking.CbasTracker;

/**
 * Click statistics of the recorder module; the events go to CbasTracker.
 */
public final class StatisticsHelper {

    public static final StatisticsHelper INSTANCE = new StatisticsHelper();

    private StatisticsHelper() {
    }

    public void onEvent(String eventId) {
        CbasTracker.onEvent(eventId);
    }
}
