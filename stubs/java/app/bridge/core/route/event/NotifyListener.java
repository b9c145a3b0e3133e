// Stand-in for the maker's renamed flutter_thrio navigator (no Maven registry serves it): a page
// that takes notifications sent to its route.
package app.bridge.core.route.event;

public interface NotifyListener {

    void onNotify(String name, Object params);
}
