/*
 * Empty push configuration that PushManager selects when debug mode is on.
 */
package app.push.config;

import app.push.api.PushConfig;

public final class DebugPushConfig implements PushConfig {
}
