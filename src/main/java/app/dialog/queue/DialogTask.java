/*
 * Wraps a Dialog with an int priority and an optional dismiss callback, and orders tasks so a
 * PriorityQueue yields the highest priority first. show attaches a dismiss listener that reports
 * the priority to the caller's listener and then runs the task's own callback. It shows the dialog
 * only when its context resolves to a live Activity, and returns false otherwise.
 */
package app.dialog.queue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 对弹窗及其优先级的封装
 */
public final class DialogTask implements Comparable<DialogTask> {

    public final Dialog dialog;
    public final int priority; // 弹窗优先级，数值越大，优先级越高
    public final Function1<DialogTask, Unit> dismissListener; // 弹窗关闭时的回调

    public DialogTask(Dialog dialog, int priority,
            Function1<? super DialogTask, Unit> dismissListener) {
        this.dialog = dialog;
        this.priority = priority;
        // Unchecked cast from the wildcard type; the callback may be null, which the dismiss
        // listener checks.
        this.dismissListener = (Function1<DialogTask, Unit>) dismissListener;
    }

    /**
     * 显示弹窗，关闭时回调 listener；无法显示时返回 false
     */
    public boolean show(Function1<? super Integer, Unit> listener) {

        //监听消失事件
        DialogTask task = this;
        // Installed before the context checks, so it replaces any earlier dismiss listener even
        // when show returns false.
        dialog.setOnDismissListener((dismissedDialog) -> {

            // The queue's callback runs before the task's own callback.
            listener.invoke(task.getPriority());

            if (task.getDismissListener() != null) {
                task.getDismissListener().invoke(task);
            }
        });

        // 检查 dialog 的 Context 是否为 Activity 及其相关状态
        Context context = dialog.getContext();
        // 判断是否是 ContextThemeWrapper 类型
        ContextThemeWrapper containerContext =
                context instanceof ContextThemeWrapper ? ((ContextThemeWrapper) context) : null;
        if (containerContext == null) {
            return false; // 不是 ContextThemeWrapper 类型，无法显示 Dialog
        }

        // 获取 ContextThemeWrapper 的基本上下文
        Context baseContext = containerContext.getBaseContext();
        // 判断是否是 Activity 类型
        Activity activity = baseContext instanceof Activity ? ((Activity) baseContext) : null;
        if (activity == null) {
            return false; // 不是 Activity 类型，无法显示 Dialog
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            return false; // Activity 已经finish或者Destroy，无法显示 Dialog
        }

        dialog.show();
        return true;
    }

    @Override
    public int compareTo(DialogTask other) {
        if (priority > other.priority) {
            // Reversed order: the larger priority compares as smaller, so PriorityQueue, which
            // keeps its least element at the head, puts it first. Equal priorities give 0, so
            // their relative order does not follow insertion.
            return -1;
        } else if (priority < other.priority) {
            return 1;
        } else {
            return 0;
        }
    }

    public final Dialog getDialog() {
        return this.dialog;
    }

    public final Function1<DialogTask, Unit> getDismissListener() {
        return this.dismissListener;
    }

    public final int getPriority() {
        return this.priority;
    }
}
