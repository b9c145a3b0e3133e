/*
 * Marker type for push settings; PushManager holds either a debug or a default implementation.
 */
package app.push.api;

public interface PushConfig {
}
