package app.monitor.performance;

/**
 * Receives PerformanceBean.toString() for each sample message that passes validation.
 */
public interface MessageListener {

    /**
     * 收到message
     *
     * @param msg
     */
    void onMessage(String msg);
}
