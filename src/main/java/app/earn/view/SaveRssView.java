/*
 * View bound to SaveRssPresenter; it reports success, or a failure code with a message. A static
 * helper fills in a built-in message when the caller omits it.
 */
package app.earn.view;

import app.core.callback.PresenterView;

public interface SaveRssView extends PresenterView<SaveRssPresenter> {

    void showSaveSuccess();

    void showSaveRssResultFailed(int code, String message /* = "保存失败，请稍后再试！" */);

    final class DefaultArgs {
        /**
         * Only mask bit 2 is checked, for message, since code has no default: mask 2 swaps in the
         * built-in text and mask 0 forwards the caller's. A non-null handler throws.
         */
        public static void showSaveRssResultFailed(SaveRssView receiver, int code, String message, int mask, Object handler) {
            if ((mask & 2) != 0) {
                message = "保存失败，请稍后再试！";
            }
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showSaveRssResultFailed");
            } else {
                receiver.showSaveRssResultFailed(code, message);
            }
        }
    }
}
