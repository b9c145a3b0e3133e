/*
 * Header component that adds onRefreshingChanged, which takes a flag and returns a boolean.
 */
package ui.refresh.api;

public interface RefreshHeader extends RefreshComponent {
    
    boolean onRefreshingChanged(boolean refreshing);
    
}
