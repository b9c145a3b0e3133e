/*
 * Bucket bounds for the CPU-rate, memory-amount and memory-rate aggregations built in
 * PerformanceMonitor2.onInit. Each field starts as the shared static array, so writing into an
 * array a getter returns also changes that default for every instance.
 */
package app.monitor.performance;

public class ThresholdConfig {
    public static final int[] DEFAULT_CPU_BUCKETS = new int[]{2, 5, 10, 25, 50, 75};
    public static final int[] DEFAULT_MEMORY_BUCKETS = new int[]{75, 100, 200, 400, 800, 1200};
    public static final int[] DEFAULT_MEMORY_RATE_BUCKETS = new int[]{3, 6, 10, 15, 20, 40};

    public int[] cpuBuckets = DEFAULT_CPU_BUCKETS;                   // CPU 使用概率
    public int[] memoryBuckets = DEFAULT_MEMORY_BUCKETS;                   // 内存使用量
    public int[] memoryRateBuckets = DEFAULT_MEMORY_RATE_BUCKETS;                    // 内存使用率


    public int[] getCpuBuckets() {
        return cpuBuckets;
    }

    public int[] getMemoryRateBuckets() {
        return memoryRateBuckets;
    }

    public int[] getMemoryBuckets() {
        return memoryBuckets;
    }
}
