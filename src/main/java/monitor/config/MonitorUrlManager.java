/*
 * Builds the monitor's strategy, upload and log endpoints by appending a fixed path to the CBAS
 * address.
 */
package monitor.config;

import com.zenvivo.recorder.util.ServerManager;

/**
 * The monitor's server addresses, all under the app's CBAS address.
 */
public final class MonitorUrlManager {
    private static final MonitorUrlManager INSTANCE = new MonitorUrlManager();

    public static MonitorUrlManager getInstance() {
        return INSTANCE;
    }

    private MonitorUrlManager() {
    }

    /**
     * Asked on every call, so a changed server address applies to the next URL; no slash is added,
     * so the address must end with one.
     */
    private String base() {
        return ServerManager.getInstance().getAddress(ServerManager.ADDRESS_CBAS);
    }

    public String getStrategyUrl() {
        return base() + "apm/strategy";
    }

    public String getUploadUrl() {
        return base() + "apm/base_info";
    }

    public String getLogUploadUrl() {
        return base() + "apm/logs";
    }
}
