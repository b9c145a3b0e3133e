package monitor.core;

import org.json.JSONObject;

/**
 * It's a listener listening the everything moving in network.
 */
public interface ResultListener {
    /**
     * Receive a delivery content.
     */
    void deliver(JSONObject delivery);
}
