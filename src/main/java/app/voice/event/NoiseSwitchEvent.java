/*
 * Immutable on/off flag that AudioPlayChannelManager posts for the noiseSwitch call, defaulting to
 * false.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class NoiseSwitchEvent extends BaseEvent {
    public final boolean enabled;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public NoiseSwitchEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
