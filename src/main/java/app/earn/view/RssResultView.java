/*
 * View bound to RssResolvePresenter; it shows a resolve result or a failure message. A static
 * helper substitutes a built-in message when the caller omits it.
 */
package app.earn.view;

import com.zenvivo.recorder.entity.RssResultData;

import app.core.callback.PresenterView;

public interface RssResultView extends PresenterView<RssResolvePresenter> {

    void showRssResult(RssResultData data);

    void showResolveRssLinkFailed(String message /* = "解析失败！" */);

    final class DefaultArgs {
        /**
         * Mask bit 1 replaces message with the built-in text, so mask 1 ignores the passed message
         * and mask 0 keeps it. A non-null handler throws instead of forwarding.
         */
        public static void showResolveRssLinkFailed(RssResultView receiver, String message, int mask, Object handler) {
            if ((mask & 1) != 0) {
                message = "解析失败！";
            }
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showResolveRssLinkFailed");
            } else {
                receiver.showResolveRssLinkFailed(message);
            }
        }
    }
}
