/*
 * Marker for footer components; adds nothing to RefreshComponent's callbacks.
 */
package ui.refresh.api;

public interface RefreshFooter extends RefreshComponent {
}
