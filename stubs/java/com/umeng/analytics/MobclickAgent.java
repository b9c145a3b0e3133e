// Stands in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which no package
// registry serves. Only the members the app calls are here; instead of uploading to Umeng it keeps
// the latest events in memory and writes each one to the Android log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /**
     * Oldest events are dropped once this many are held.
     */
    private static final int MAX_EVENTS = 200;

    private static final Deque<String> events = new ArrayDeque<>();

    /**
     * Page (activity) currently resumed, or null after its onPause.
     */
    private static String currentPage;

    private static long resumeTime;

    public static void onResume(Context context) {
        if (context == null) {
            return;
        }
        synchronized (events) {
            currentPage = context.getClass().getName();
            resumeTime = System.currentTimeMillis();
        }
    }

    public static void onPause(Context context) {
        if (context == null) {
            return;
        }
        String page = context.getClass().getName();
        synchronized (events) {
            if (page.equals(currentPage)) {
                record("page " + page + " " + (System.currentTimeMillis() - resumeTime) + "ms");
                currentPage = null;
            }
        }
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        // Umeng rejects an empty event id; it is only logged here.
        if (eventId == null || eventId.isEmpty()) {
            Log.w(TAG, "onEvent: empty event id");
            return;
        }
        synchronized (events) {
            record(map == null || map.isEmpty() ? "event " + eventId : "event " + eventId + " " + map);
        }
    }

    public static void reportError(Context context, String error) {
        if (error == null || error.isEmpty()) {
            return;
        }
        synchronized (events) {
            record("error " + error.length() + " chars");
        }
        Log.e(TAG, error);
    }

    /**
     * Called with the lock on events held.
     */
    private static void record(String line) {
        if (events.size() >= MAX_EVENTS) {
            events.pollFirst();
        }
        events.addLast(line);
        Log.i(TAG, line);
    }
}
