package app.tracking

import app.tracking.core.EventType
import app.tracking.core.LogRouter
import com.google.gson.JsonObject

/**
 * CBAS 埋点入口。
 *
 * Every tracked click, slide, show and page view of the app comes through [track], the single
 * sink: it writes the event as one JSON line to [LogRouter]'s console logger and keeps it until
 * [flush] hands the held lines to the file logger. BuryPointTracker, EventTracker and StatsTracker
 * all end here.
 */
object CbasTracker {

    /**
     * Oldest lines are dropped once this many are held.
     */
    private const val MAX_PENDING = 500

    private val pending = ArrayDeque<String>()

    @JvmStatic
    fun trackClick(id: String?) {
        track(EventType.CLICK, id, null)
    }

    @JvmStatic
    fun trackSlide(id: String?) {
        track(EventType.SLIDE, id, null)
    }

    @JvmStatic
    fun trackShow(id: String?) {
        track(EventType.SHOW, id, null)
    }

    @JvmStatic
    fun trackClickWithParam(id: String?, key: String?, value: String?) {
        track(EventType.CLICK, id, if (key == null) null else mapOf(key to (value ?: "")))
    }

    /**
     * A page view.
     */
    @JvmStatic
    fun trackPage(id: String?) {
        track(EventType.SHOW, id, null)
    }

    /**
     * trackEvent, onEvent and track(id) are clicks: their ids end in ".click".
     */
    @JvmStatic
    fun trackEvent(id: String?) {
        track(EventType.CLICK, id, null)
    }

    @JvmStatic
    fun onEvent(id: String?) {
        track(EventType.CLICK, id, null)
    }

    @JvmStatic
    fun track(id: String?) {
        track(EventType.CLICK, id, null)
    }

    @JvmStatic
    fun track(type: EventType, id: String?, params: Map<*, *>?) {
        if (id.isNullOrEmpty()) {
            return
        }
        val json = JsonObject()
        json.addProperty("type", type.code)
        json.addProperty("id", id)
        json.addProperty("time", System.currentTimeMillis())
        if (!params.isNullOrEmpty()) {
            val param = JsonObject()
            for ((key, value) in params) {
                param.addProperty(key.toString(), value?.toString() ?: "")
            }
            json.add("param", param)
        }
        val line = json.toString()
        synchronized(pending) {
            if (pending.size >= MAX_PENDING) {
                pending.removeFirst()
            }
            pending.addLast(line)
        }
        LogRouter.instance.logConsole(line)
    }

    /**
     * Hands the held lines to the file logger and forgets them.
     */
    @JvmStatic
    fun flush() {
        val lines: List<String>
        synchronized(pending) {
            lines = pending.toList()
            pending.clear()
        }
        for (line in lines) {
            LogRouter.instance.logFile(line)
        }
    }
}
