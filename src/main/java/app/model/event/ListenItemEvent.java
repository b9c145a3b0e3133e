/*
 * Immutable pair of a list position and a non-null TbListen. Unlike the other event types it does
 * not extend BaseEvent, so it cannot be passed where a BaseEvent is required.
 */
package app.model.event;

import com.zenvivo.recorder.entity.TbListen;

import org.jetbrains.annotations.NotNull;

public final class ListenItemEvent {
    public final int position;
    @NotNull
    public final TbListen listen;

    public final int getPosition() {
        return this.position;
    }

    public ListenItemEvent(int position, @NotNull TbListen listen) {
        this.position = position;
        this.listen = listen;
    }
}
