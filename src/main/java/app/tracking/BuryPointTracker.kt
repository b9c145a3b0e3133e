package app.tracking

import app.tracking.core.EventType

/**
 * 埋点（idy_ 事件）。Hands every event to [CbasTracker].
 */
object BuryPointTracker {

    @JvmStatic
    fun trackEvent(id: String?) {
        CbasTracker.track(EventType.CLICK, id, null)
    }

    @JvmStatic
    fun trackPageView(id: String?) {
        CbasTracker.track(EventType.SHOW, id, null)
    }

    @JvmStatic
    fun trackSimple(id: String?) {
        CbasTracker.track(EventType.CLICK, id, null)
    }

    /**
     * A non-empty label is sent as the "label" parameter, next to params.
     */
    @JvmStatic
    fun trackWithParams(id: String?, label: String?, params: HashMap<*, *>?) {
        if (label.isNullOrEmpty()) {
            CbasTracker.track(EventType.CLICK, id, params)
        } else {
            val all = HashMap<Any?, Any?>()
            if (params != null) {
                all.putAll(params)
            }
            all["label"] = label
            CbasTracker.track(EventType.CLICK, id, all)
        }
    }

    /**
     * trackWithParams with defaults: bit 2 of mask takes "" for label, bit 4 an empty map for params
     * (Flutter's type 2 passes 6, both defaults).
     */
    @JvmStatic
    fun trackWithDefaults(tracker: BuryPointTracker, id: String?, label: String?, params: HashMap<*, *>?,
                          mask: Int, marker: Any?) {
        tracker.trackWithParams(id, if ((mask and 2) != 0 || label == null) "" else label,
            if ((mask and 4) != 0 || params == null) HashMap<Any?, Any?>() else params)
    }

    @JvmStatic
    fun flush() {
        CbasTracker.flush()
    }
}
