// Stand-in for the HXMonitor APM SDK's one CPU/memory sample
// (com.hexin.android.monitor.performance.bean.PerformanceBean): CPU use in percent, memory use in MB,
// memory use in percent of the device's memory.
package com.hexin.android.monitor.performance.bean;

public class PerformanceBean {
    private final int cpu;
    private final int memory;
    private final int memoryRate;

    public PerformanceBean(int cpu, int memory, int memoryRate) {
        this.cpu = cpu;
        this.memory = memory;
        this.memoryRate = memoryRate;
    }

    public int getCpu() { return cpu; }
    public int getMemory() { return memory; }
    public int getMemoryRate() { return memoryRate; }

    @Override
    public String toString() {
        return "PerformanceBean{cpu=" + cpu + ", memory=" + memory + ", memoryRate=" + memoryRate + "}";
    }
}
