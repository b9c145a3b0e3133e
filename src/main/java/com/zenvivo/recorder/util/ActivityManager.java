/*
 * Keeps one process-wide stack of activities so any code can find the newest one, finish one, or
 * finish them all. The stack is a static field, so every ActivityManager object reads and changes
 * the same entries. Callers reach the shared object through getInstance, which Companion resolves
 * to the instance SingletonHolder builds once. pushActivity and popActivity only change the stack,
 * while the finish methods also call Activity.finish on what they remove.
 */
package com.zenvivo.recorder.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity栈
 */
public final class ActivityManager {
    private static final Stack<android.app.Activity> activityStack = new Stack<>();
    /**
     * Set during class initialization: loading SingletonHolder creates the one holder object, and
     * Companion.getInstance returns this same reference.
     */
    private static final ActivityManager instance = SingletonHolder.INSTANCE.getHolder();

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Drops the top entry without finishing it; on an empty stack Stack.pop throws
     * EmptyStackException.
     */
    public final void popActivity() {
        activityStack.pop();
    }

    public final android.app.Activity pushActivity(android.app.Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        return activityStack.push(activity);
    }

    /**
     * 获取当前activity
     */
    public final android.app.Activity currentActivity() {
        // push appends to the end, so lastElement is the most recently pushed activity; the result
        // is null when the stack is empty.
        return (android.app.Activity) (activityStack.empty() ? null : activityStack.lastElement());
    }


    /**
     * 关闭activity
     *
     * @param activity
     */
    public final void finishActivity(android.app.Activity activity) {
        // Removes only the first equal entry; a null argument matches nothing because pushActivity
        // rejects null, and finish is then skipped.
        activityStack.remove(activity);
        if (activity != null) {
            activity.finish();
        }

    }


    /**
     * 关闭当前activity
     */
    public final void finishActivity() {
        android.app.Activity activity = this.currentActivity();
        this.finishActivity(activity);
    }

    /**
     * 关闭所有activity
     */
    public final void finishAllActivity() {
        // Finishes from the bottom of the stack to the top, then clears it after the loop, since
        // removing entries while the iterator runs would throw ConcurrentModificationException.
        Iterator<android.app.Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            android.app.Activity activity = (android.app.Activity) iterator.next();
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 关闭app
     */
    public final void appExit() {
        finishAllActivity();
    }

    public static final ActivityManager getInstance() {
        return Companion.getInstance();
    }

    public static final class SingletonHolder {

        public static final com.zenvivo.recorder.util.ActivityManager.SingletonHolder INSTANCE = new com.zenvivo.recorder.util.ActivityManager.SingletonHolder();
        private static final com.zenvivo.recorder.util.ActivityManager holder = new com.zenvivo.recorder.util.ActivityManager();


        public final com.zenvivo.recorder.util.ActivityManager getHolder() {
            return holder;
        }

        private SingletonHolder() {

        }
    }

    public static final class Companion {
        public final com.zenvivo.recorder.util.ActivityManager getInstance() {
            return com.zenvivo.recorder.util.ActivityManager.instance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static void getInstance$annotations() {
        }
    }
}
