/*
 * View bound to ListenDetailPresenter; it shows a listen list, or an id and message with an
 * optional TbListen. A static helper defaults that last argument to null.
 */
package app.earn.view;

import com.zenvivo.recorder.entity.TbListen;

import app.core.callback.PresenterView;

import java.util.List;

public interface ListenDetailView extends PresenterView<ListenDetailPresenter> {

    void showListens(List<TbListen> listens);

    void showInfo(int id, String message, TbListen tbListen /* = null */);

    final class DefaultArgs {
        /**
         * Only mask bit 4 is checked, for tbListen: mask 4 forwards null, while mask 0 forwards
         * the given tbListen. A non-null handler throws instead.
         */
        public static void showInfo(ListenDetailView receiver, int id, String message, TbListen tbListen, int mask, Object handler) {
            if ((mask & 4) != 0) {
                tbListen = null;
            }
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showInfo");
            } else {
                receiver.showInfo(id, message, tbListen);
            }
        }
    }
}
