/*
 * View bound to CollectPresenter; it is given two string lists, a single selected flag, or an
 * empty-state call.
 */
package app.earn.view;

import app.core.callback.PresenterView;

import java.util.List;

public interface CollectView extends PresenterView<CollectPresenter> {

    void showCollectEmpty();

    void showCollectLists(List<String> available, List<String> selected);

    void showCollectSelected(boolean selected);
}
