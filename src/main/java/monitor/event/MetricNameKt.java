/*
 * Normalizes metric names for upload. Names that already carry the apm_client_ prefix keep it,
 * other names get the prefix plus the related module, and dashes always become underscores.
 */
package monitor.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MetricNameKt {

    /**
     * 取指标名称
     * 自埋点指标和apm指标是不一样的，无前缀的是apm的指标
     *
     * @param relatedModule 指的是apm指标的相关模块
     *                      比如apm_client_file_net_error, relatedModule 就是 file
     * @return metricName
     */
    @NotNull
    public static final String buildMetricName(@Nullable String metricName, @Nullable String relatedModule) {
        if (metricName != null) {
            String prefix = "apm_client_";
            if (metricName.startsWith(prefix)) {
                return replaceDashes(metricName);
            }
            // For example, name my-count with module file becomes apm_client_file_my-count and
            // then apm_client_file_my_count; a null module is concatenated as the text null.
            String needPrefix = prefix + relatedModule + "_" + metricName;
            return replaceDashes(needPrefix);
        }
        return "-";
    }

    /**
     * 替换指标名中的横杠
     *
     * @param value metricName
     * @return 替换完的metricName
     */
    @NotNull
    public static final String replaceDashes(@NotNull String value) {
        return value.replace("-", "_");
    }
}
