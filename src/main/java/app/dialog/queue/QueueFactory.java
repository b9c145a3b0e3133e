/*
 * Zero-argument function returning a new, empty PriorityQueue of DialogTask; each DialogQueue's
 * lazy queue field calls it once, and ordering comes from DialogTask.compareTo.
 */
package app.dialog.queue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.PriorityQueue;

public final class QueueFactory extends Lambda<PriorityQueue<DialogTask>>
        implements Function0<PriorityQueue<DialogTask>> {
    public static final QueueFactory INSTANCE =
            new QueueFactory();

    @Override
    public final PriorityQueue<DialogTask> invoke() {
        return new PriorityQueue<DialogTask>();
    }

    public QueueFactory() {
        super(0);
    }
}
