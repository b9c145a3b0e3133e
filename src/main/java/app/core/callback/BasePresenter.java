/*
 * Marker interface with no members, used as the bound for presenter types.
 */
package app.core.callback;

public interface BasePresenter {
}
