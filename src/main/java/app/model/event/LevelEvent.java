/*
 * BaseEvent carrying one integer level, set by the constructor and read through getLevel.
 */
package app.model.event;

import app.core2.BaseEvent;

public final class LevelEvent extends BaseEvent {
    public int level;

    public final int getLevel() {
        return this.level;
    }

    public LevelEvent(int level) {
        this.level = level;
    }
}
