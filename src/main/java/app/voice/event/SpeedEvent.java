/*
 * Immutable playback speed, posted for setupSpeed with 1 used when no Double speed arrives.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class SpeedEvent extends BaseEvent {
    public final double speed;

    public final double getSpeed() {
        return this.speed;
    }

    public SpeedEvent(double speed) {
        this.speed = speed;
    }
}
