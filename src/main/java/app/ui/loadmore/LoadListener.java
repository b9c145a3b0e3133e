/*
 * Declares two callbacks: one to fetch the next page, one to retry.
 */
package app.ui.loadmore;

public interface LoadListener {
    void onLoadMore();

    void onRetry();
}
