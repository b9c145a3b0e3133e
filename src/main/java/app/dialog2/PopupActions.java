/*
 * Declares callbacks for refreshing, showing and dismissing a popup.
 */
package app.dialog2;

public interface PopupActions {
    void onRefresh();

    void onShow();

    void onDismiss();
}
