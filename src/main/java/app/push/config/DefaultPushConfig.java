/*
 * Empty push configuration that PushManager uses when debug mode is off, including at
 * construction.
 */
package app.push.config;

import app.push.api.PushConfig;

public final class DefaultPushConfig implements PushConfig {
}
