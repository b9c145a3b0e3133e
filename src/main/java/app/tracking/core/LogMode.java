/*
 * Declares three logging modes: OFF, ON and FILE.
 */
package app.tracking.core;

/*
 * 日志模式
 */
public enum LogMode {
    OFF, ON, FILE
}
