package app.tracking;

/**
 * Another name callers use for {@link CbasTracker}; INSTANCE is CbasTracker itself.
 */
public final class EventTracker {

    public static final CbasTracker INSTANCE = CbasTracker.INSTANCE;

    private EventTracker() {
    }
}
