/*
 * Immutable event holding one route url string, set in the constructor without any checks.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class RouteEvent extends BaseEvent {
    public final String routeUrl;

    public final String getRouteUrl() {
        return this.routeUrl;
    }

    public RouteEvent(String routeUrl) {
        super();
        this.routeUrl = routeUrl;
    }
}
