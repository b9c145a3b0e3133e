/*
 * Keeps one process-wide priority queue of dialogs and shows them one at a time, highest priority
 * first. enqueue adds a task under the shared lock and calls showHead, which shows the queue head
 * only when no task is current. The head's dismiss callback goes through removeTaskFrom to
 * removeTask, which drops the task, clears currentTask and shows the next head if any remain. A
 * priority of exactly 10000 empties the queue before it is added.
 */
package app.dialog.queue;

import android.app.Dialog;

import com.zenvivo.recorder.util.LogUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Iterator;
import java.util.PriorityQueue;

/**
 * 管理全局弹窗队列
 */
public final class DialogQueue {
    /**
     * Created on first getValue through InstanceFactory; SYNCHRONIZED mode gives concurrent first
     * callers the same instance.
     */
    public static final Lazy<DialogQueue> instance = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE
    );
    /**
     * Static, so every DialogQueue instance shares this one monitor for queue changes.
     */
    public static final Object lock = new Object();
    public static final Companion2 companion = new Companion2(null);
    // 当前显示的弹窗
    public DialogTask currentTask;
    // 弹窗队列
    public final Lazy queue = LazyKt.lazy(QueueFactory.INSTANCE);

    /**
     * Static bridge used by the dismiss callback in showHead; it only forwards to removeTask.
     */
    public static final void removeTaskFrom(DialogQueue instance, DialogTask task) {
        instance.removeTask(task);
    }

    // 带默认参数的添加方法，未传入 listener 时为 null
    public static void enqueue$default(DialogQueue instance, Dialog dialog, int dialogPriority,
            Function1 listener, int mask, Object defaultMarker) {
        // Bit value 4 marks the third argument, the listener, as not supplied, so it becomes null;
        // other mask bits are ignored here.
        if ((mask & 4) != 0) {
            listener = null;
        }
        instance.enqueue(dialog, dialogPriority, listener);
    }

    public DialogQueue() {}

    // 添加弹窗，并动态调整优先级
    public final void enqueue(Dialog dialog, int dialogPriority,
            Function1<? super DialogTask, Unit> listener) {
        synchronized (lock) {
            LogUtils.d("addTask");
            // Checked before the new task is added, so the head compared is the existing
            // highest-priority task.
            if (shouldPreempt(dialogPriority)) {
                clearAll();
            }
            DialogTask task = new DialogTask(dialog, dialogPriority, listener);
            this.getQueue().add(task);
            // If a dialog is already current, showHead returns at once and the new task waits in
            // the queue.
            showHead(); // 添加完成后主动调用显示一次
            Unit unitt = Unit.INSTANCE;
        }


    }

    // 清除所有弹窗
    public final void clearAll() {

        synchronized (lock) {
            LogUtils.d("清除所有弹窗");
            // 清除所有弹窗
            Iterator iterTask = this.getQueue().iterator();
            while (iterTask.hasNext()) {
                DialogTask task = ((DialogTask) iterTask.next());
                // Only dialogs reporting isShowing are dismissed before the whole queue is
                // emptied; currentTask is read but not reset.
                if (task.getDialog().isShowing()) {
                    Dialog dialog = task.getDialog();
                    if (dialog == null) {
                        continue;
                    }
                    dialog.dismiss();
                }
            }
            this.getQueue().clear();
            DialogTask current = this.currentTask;
        }

    }

    public static final Lazy getInstanceLazy() {
        return instance;
    }

    public static final class Companion2 {

        public final DialogQueue getInstance() {
            return (DialogQueue) DialogQueue.getInstanceLazy().getValue();
        }

        public Companion2() {}

        public Companion2(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public final PriorityQueue<DialogTask> getQueue() {
        return (PriorityQueue) this.queue.getValue();
    }

    // 判断新弹窗是否应该优先显示
    public final boolean shouldPreempt(int dialogPriority) {
        DialogTask head = getQueue().peek();
        // True only for a priority of exactly 10000 above the head's priority, an empty queue
        // counting as 0. Example: head 500 and new 10000 gives true; head 10000 and new 10000
        // gives false; new 9999 is always false.
        return (head == null ? 0 : head.getPriority()) < dialogPriority && dialogPriority == 10000;
    }

    // 显示队列头部的弹窗
    public final void showHead() {

        // Read before taking the lock, so while a task is on screen no other show is attempted.
        if (currentTask != null) {
            LogUtils.d("当前有显示的弹窗，直接return");
            return;
        }

        //排队执行
        synchronized (lock) {
            DialogTask head = getQueue().peek();
            if (head != null) {
                LogUtils.d("show " + head.getPriority());
                // Set before show, so a nested enqueue or showHead during show returns early.
                currentTask = head;
                // 显示当前弹窗，并在关闭时移除队列中的弹窗
                if (!head.show(priority -> {
                    LogUtils.d("移除弹窗队列 " + head.getPriority());
                    removeTaskFrom(this, head);
                    return Unit.INSTANCE;
                })) {
                    // An unshowable dialog is removed at once, and removeTask moves on to the next
                    // head, so a run of such tasks drains in one call chain.
                    removeTask(head);
                }
            }
            if (head == null) {
                LogUtils.d("暂无弹窗或者弹窗已全部结束");
                currentTask = null;
            }
        }


    }

    public final void removeTask(DialogTask task) {
        getQueue().remove(task);
        // Cleared even when the removed task is not the one on screen.
        currentTask = null;

        if (!getQueue().isEmpty()) {
            showNextDialog();
        }
    }


    public final void showNextDialog() {
        // element() is reached only with a non-empty queue, because removeTask checks isEmpty
        // first.
        DialogTask peek = getQueue().element();
        if (peek != null) {
            LogUtils.d("showNextDialog " + peek.getPriority());
            showHead();
        }
    }

}
