// Stand-in for the HXMonitor APM SDK's per-module strategy as the server hands it out
// (com.hexin.android.monitor.strategy.bean.StrategyConfigListBean): the module name, the plugin type
// flag it is meant for and the module's config as a JSON text (null when the server gave none).
package com.hexin.android.monitor.strategy.bean;

public class StrategyConfigListBean {
    private String module;
    private int type;
    private String config;

    public StrategyConfigListBean() {
    }

    public StrategyConfigListBean(String module, int type, String config) {
        this.module = module;
        this.type = type;
        this.config = config;
    }

    public String getModule() { return module; }
    public int getType() { return type; }
    public String getConfig() { return config; }
}
