/*
 * Gson-mapped holder for the integer read from the "log_gate" JSON key.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

/**
 * 控制门
 */
public class GateConfig {
    @SerializedName("log_gate")public int logGate;
}
