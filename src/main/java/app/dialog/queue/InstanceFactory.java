/*
 * Zero-argument function that builds a new DialogQueue; DialogQueue.instance calls it once for its
 * lazy singleton.
 */
package app.dialog.queue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceFactory extends Lambda<DialogQueue>
        implements Function0<DialogQueue> {
    public static final InstanceFactory INSTANCE =
            new InstanceFactory();

    @Override
    public final DialogQueue invoke() {
        return new DialogQueue();
    }

    public InstanceFactory() {
        super(0);
    }
}
