package app.tracking.logger;

/*
 * 当前SDK的日志标识
 */
public interface LogMarker {
}
