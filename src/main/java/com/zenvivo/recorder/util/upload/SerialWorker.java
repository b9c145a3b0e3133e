/*
 * Runs queued tasks one at a time on a single background thread that starts when the object is
 * built. add queues a task unless its id is already present, then wakes the thread through the
 * lock's condition. The thread waits while the list is empty, takes the head, runs it outside the
 * lock, then removes it. Because a task stays at the head while it runs, getCurRunningTask and
 * getCurTask report the running task. shutdown empties the list and sets isDone, and the thread
 * then leaves its loop for good.
 */
package com.zenvivo.recorder.util.upload;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 串行工作线程
 */
public final class SerialWorker {


    /**
     * Also serves as the running slot, since the head stays in the list until its run ends.
     * Copy-on-write lets size, getCurRunningTask and remove work without the lock.
     */
    private CopyOnWriteArrayList<Task> queue = new CopyOnWriteArrayList<>();
    private volatile boolean isDone;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition condition;

    private final Thread thread;

    {
        condition = lock.newCondition();
        thread = new Thread(() -> {
            try {
                while (!isDone) {
                    Task task = null;
                    try {
                        lock.lock();
                        while (!isDone && queue != null && queue.isEmpty()) {
                            condition.await();
                        }
                        // The head is read from a snapshot, so a concurrent remove cannot make it fail.
                        for (Task t : queue) {
                            task = t;
                            break;
                        }
                    } finally {
                        lock.unlock();
                    }
                    // Null after a shutdown wake-up, because shutdown clears the list before
                    // signalling; continue then rechecks isDone and ends the loop.
                    if (task == null) {
                        continue;
                    }
                    try {
                        task.getRunnable().run();
                    } catch (RuntimeException e) {
                        // A failing task is dropped so that later tasks still run.
                    } finally {
                        queue.remove(task);
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting ends the worker thread by rethrowing the
                // InterruptedException undeclared.
                throw sneakyThrow(e);
            }
        });
        thread.start();
    }

    public final void add(Task task) {
        try {
            lock.lock();
            // A task whose id is waiting or running is dropped. The signal still fires, and the
            // worker rechecks the list after waking.
            if (get(task.id) == null) {
                queue.add(task);
            }
            condition.signal();
        } finally {
            lock.unlock();
        }
    }


    public final Task get(int id) {
        try {
            lock.lock();
            for (Task t : queue) {
                if (t.id == id) {
                    return t;
                }
            }
        } finally {
            lock.unlock();
        }
        return null;

    }

    public final Task getCurRunningTask(){
        // The worker may remove the head between a size check and get(0), so the head is read
        // from a snapshot.
        for (Task task : queue) {
            return task;
        }
        return null;
    }

    public final int getCurTask(){
        Task task = getCurRunningTask();
        return task == null ? -1 : task.id;
    }

    /**
     * Removing the running task does not stop it, but getCurRunningTask then reports the next
     * task. An unknown id gives null, which removes nothing.
     */
    public final void remove(int id) {
        queue.remove(get(id));
    }

    public final void shutdown() {
        queue.clear();
        isDone = true;
        try {
            lock.lock();
            condition.signal();
        } finally {
            lock.unlock();
        }
    }

    public final int size() {
        return queue.size();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Task {
        private final int id;
        private final Runnable runnable;

        public Task(int id,Runnable runnable) {
            this.id = id;
            this.runnable = runnable;
        }

        public final int getId() {
            return id;
        }

        public final Runnable getRunnable() {
            return runnable;
        }
    }
}
