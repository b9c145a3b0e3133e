/*
 * Presenter contract with one request, which resolves a link from a file path string.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface RssResolvePresenter extends BasePresenter {

    void resolveRssLink(String filePath);
}
