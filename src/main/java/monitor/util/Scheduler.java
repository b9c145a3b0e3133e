package monitor.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one task over and over on its looper, with a pause of the current interval between runs.
 * Messages the task sends to this handler go to the callback.
 */
public final class Scheduler extends Handler {
    private Runnable task;
    private long initialInterval;
    private long interval;
    private int generation;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            Runnable current;
            int gen;
            synchronized (Scheduler.this) {
                current = task;
                gen = generation;
            }
            if (current == null) return;
            current.run();
            synchronized (Scheduler.this) {
                if (gen == generation) postDelayed(this, interval);
            }
        }
    };

    public Scheduler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    public synchronized void schedule(Runnable task, long interval, boolean immediately) {
        cancel();
        this.task = task;
        this.initialInterval = interval;
        this.interval = interval;
        postDelayed(loop, immediately ? 0 : interval);
    }

    public synchronized void updateInterval(long interval) {
        this.interval = interval;
    }

    public synchronized void resetInterval() {
        this.interval = initialInterval;
    }

    public synchronized void cancel() {
        removeCallbacks(loop);
        task = null;
        generation++;
    }
}
