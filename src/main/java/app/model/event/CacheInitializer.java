/*
 * Constructing it at once resets the current user session through UserSession.
 */
package app.model.event;

import app.core2.UserSession;

public final class CacheInitializer {
    public CacheInitializer() {
        this.init();
    }

    private void init() {
        UserSession.Companion.getLazyInstance().resetSession();
    }
}
